/*
 * Plain holder describing one random-play choice: an album title, a page number, a mode and
 * whether songs are available.
 */
package com.elritor.Berceuse.random;

public class RandomData {

    /**
     * The three type values are the same as the BUNDLE, CUSTOM and ALL mode values that
     * RandomHelper passes to ShutUpManual.Start.
     */
    public static final int RANDOM_TYPE_BUNDLE = 0;
    public static final int RANDOM_TYPE_CUSTOM = 1;
    public static final int RANDOM_TYPE_ALL = 2;
    private String mRandomAlbumTitle;
    private int mRandomAlbumPage;
    /**
     * Meant to hold one of the RANDOM_TYPE constants, but no setter or constructor checks the
     * range.
     */
    private int mRandomType;
    /**
     * Only set through setIsSongsAvailable; both constructors leave it false.
     */
    private boolean mIsSongsAvailable;

    public RandomData() {}

    /**
     * The songs-available flag is not a parameter here and stays false until set.
     */
    public RandomData(String randomAlbumTitle, int randomAlbumPage, int randomType) {
        this.mRandomAlbumTitle = randomAlbumTitle;
        this.mRandomAlbumPage = randomAlbumPage;
        setRandomType(randomType);
    }

    public String getRandomAlbumTitle() {
        return mRandomAlbumTitle;
    }

    public void setRandomAlbumTitle(String randomAlbumTitle) {
        this.mRandomAlbumTitle = randomAlbumTitle;
    }

    public int getRandomAlbumPage() {
        return mRandomAlbumPage;
    }

    public void setRandomAlbumPage(int randomAlbumPage) {
        this.mRandomAlbumPage = randomAlbumPage;
    }

    public boolean isSongsAvailable() {
        return mIsSongsAvailable;
    }

    public void setIsSongsAvailable(boolean isSongsAvailable) {
        this.mIsSongsAvailable = isSongsAvailable;
    }

    public int getRandomType() {
        return mRandomType;
    }

    public void setRandomType(int randomType) {
        this.mRandomType = randomType;
    }

    @Override
    public String toString() {
        // Text meant for logging; it prints every field, including a null title as "null".
        return "RandomData{" +
                "mRandomAlbumTitle='" + mRandomAlbumTitle + '\'' +
                ", mRandomAlbumPage=" + mRandomAlbumPage +
                ", mRandomType=" + mRandomType +
                ", mIsSongsAvailable=" + mIsSongsAvailable +
                '}';
    }
}
