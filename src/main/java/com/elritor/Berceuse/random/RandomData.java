package com.elritor.Berceuse.random;

/**
 * Plain holder for a random-play choice. The setters store values without checking them.
 */
public class RandomData {

    /**
     * Values for mRandomType. setRandomType does not restrict it to these.
     */
    public static final int RANDOM_TYPE_BUNDLE = 0;
    public static final int RANDOM_TYPE_CUSTOM = 1;
    public static final int RANDOM_TYPE_ALL = 2;
    private String mRandomAlbumTitle;
    private int mRandomAlbumPage;
    private int mRandomType;
    private boolean mIsSongsAvailable;

    public RandomData() {}

    /**
     * mIsSongsAvailable stays false here. Only setIsSongsAvailable changes it.
     */
    public RandomData(String randomAlbumTitle, int randomAlbumPage, int randomType) {
        this.mRandomAlbumTitle = randomAlbumTitle;
        this.mRandomAlbumPage = randomAlbumPage;
        setRandomType(randomType);
    }

    public String getRandomAlbumTitle() {
        return mRandomAlbumTitle;
    }

    public void setRandomAlbumTitle(String mRandomAlbumTitle) {
        this.mRandomAlbumTitle = mRandomAlbumTitle;
    }

    public int getRandomAlbumPage() {
        return mRandomAlbumPage;
    }

    public void setRandomAlbumPage(int mRandomAlbumPage) {
        this.mRandomAlbumPage = mRandomAlbumPage;
    }

    public boolean isSongsAvailable() {
        return mIsSongsAvailable;
    }

    public void setIsSongsAvailable(boolean mIsSongsAvailable) {
        this.mIsSongsAvailable = mIsSongsAvailable;
    }

    public int getRandomType() {
        return mRandomType;
    }

    public void setRandomType(int mRandomType) {
        this.mRandomType = mRandomType;
    }

    @Override
    public String toString() {
        return "RandomData{" +
                "mRandomAlbumTitle='" + mRandomAlbumTitle + '\'' +
                ", mRandomAlbumPage=" + mRandomAlbumPage +
                ", mRandomType=" + mRandomType +
                ", mIsSongsAvailable=" + mIsSongsAvailable +
                '}';
    }
}
