package com.elritor.Berceuse.helpers;

/**
 * Helper that holds whether ads are shown.
 */
public class HAds {

    //region FIELDS

	public static boolean mHasAds = true;

    //endregion FIELDS

    //region STATIC METHODS

    public static final boolean hasAds(){
        System.out.println("PLM::hasAds"+mHasAds);
        return mHasAds;
    }

    /**
     * The argument is stored unchanged into mHasAds, so passing true turns ads on.
     */
    public static final void setHasAds (boolean hasNoAds){
        System.out.println("PLM::set hasNoAds = [" + hasNoAds + "]");
        mHasAds = hasNoAds;
    }

    //endregion STATIC METHODS
}
