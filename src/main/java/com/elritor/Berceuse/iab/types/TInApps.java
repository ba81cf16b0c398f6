package com.elritor.Berceuse.iab.types;

/**
 * in-App purchases types
 */
public class TInApps {
    /**
     * These are plain int codes, not an enum, so the four values must stay distinct.
     */
    public static final int LIGHT = 0;
    public static final int SOUND = 1;
    /**
     * for a pack
     */
    public static final int PACK_LIGHT = 2;
    public static final int PACK_SOUND = 3;
}
