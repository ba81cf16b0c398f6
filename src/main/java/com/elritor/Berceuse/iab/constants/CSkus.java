/*
 * Lists the product ids sold in-app, grouped by catalogue. Each group's ids are private constants
 * that are reachable only through one public array, which holds the album id first and then the
 * songs in order. INAPP_NOAD is the one id published on its own, outside every array. Classic,
 * white-noise and French ids are short names, while English and Japanese ids are dotted strings.
 */
package com.elritor.Berceuse.iab.constants;

/**
 * Code that looks up a song in one of the arrays must add one to its number, because index 0 is
 * always the album; for example, SONG_FRENCH_3 sits at index 4.
 */
public class CSkus {
    // All the different inApps (in-app purchases) :

    //classic lullabies iab
	private static final String SONG_CLASSIC_0 = "song_classic_0";
	/**
	 * Classic songs run from 0 to 7, so with the album INAPPS_IDS_CLASSIC has nine entries.
	 */
	private static final String SONG_CLASSIC_1 = "song_classic_1";
	private static final String SONG_CLASSIC_2 = "song_classic_2";
	private static final String SONG_CLASSIC_3 = "song_classic_3";
	private static final String SONG_CLASSIC_4 = "song_classic_4";
	private static final String SONG_CLASSIC_5 = "song_classic_5";
	private static final String SONG_CLASSIC_6 = "song_classic_6";
	private static final String SONG_CLASSIC_7 = "song_classic_7";
	/**
	 * A new classic song needs both a constant here and an entry in INAPPS_IDS_CLASSIC, since
	 * these private constants are reachable only through that array.
	 */
	private static final String ALBUM_CLASSIC = "album_classic";

	//english lullabies iab
	private static final String SONG_ENGLISH_0 = "com.elritor.berceuse.lullaby.en.00";
	/**
	 * English songs use two-digit suffixes, so SONG_ENGLISH_5 is the id ending in .05; with the
	 * album, the English array has seven entries.
	 */
	private static final String SONG_ENGLISH_1 = "com.elritor.berceuse.lullaby.en.01";
	private static final String SONG_ENGLISH_2 = "com.elritor.berceuse.lullaby.en.02";
	private static final String SONG_ENGLISH_3 = "com.elritor.berceuse.lullaby.en.03";
	private static final String SONG_ENGLISH_4 = "com.elritor.berceuse.lullaby.en.04";
	private static final String SONG_ENGLISH_5 = "com.elritor.berceuse.lullaby.en.05";
	/**
	 * The album id follows the same dotted pattern, with an album segment before the language
	 * code, and is the first entry of INAPPS_IDS_ENGLISH_LULLABIES.
	 */
	private static final String ALBUM_ENGLISH = "com.elritor.berceuse.lullaby.album.en.00";

	//white noises lullabies iab
	private static final String SONG_WHITE_NOISE_0 = "song_whitenoise_0";
	/**
	 * Six white-noise songs, numbered 0 to 5, plus the album make seven entries in
	 * INAPPS_IDS_WHITE_NOISES.
	 */
	private static final String SONG_WHITE_NOISE_1 = "song_whitenoise_1";
	private static final String SONG_WHITE_NOISE_2 = "song_whitenoise_2";
	private static final String SONG_WHITE_NOISE_3 = "song_whitenoise_3";
	private static final String SONG_WHITE_NOISE_4 = "song_whitenoise_4";
	private static final String SONG_WHITE_NOISE_5 = "song_whitenoise_5";
	private static final String ALBUM_WHITE_NOISES = "album_whitenoises";


	//french lullabies iab
	private static final String SONG_FRENCH_0 = "song_frenchlullaby_0";
	/**
	 * French is the largest group: ten songs, numbered 0 to 9, plus the album give
	 * INAPPS_IDS_FRENCH_LULLABIES eleven entries, so its last index is 10.
	 */
	private static final String SONG_FRENCH_1 = "song_frenchlullaby_1";
	private static final String SONG_FRENCH_2 = "song_frenchlullaby_2";
	private static final String SONG_FRENCH_3 = "song_frenchlullaby_3";
	private static final String SONG_FRENCH_4 = "song_frenchlullaby_4";
	private static final String SONG_FRENCH_5 = "song_frenchlullaby_5";
	private static final String SONG_FRENCH_6 = "song_frenchlullaby_6";
	private static final String SONG_FRENCH_7 = "song_frenchlullaby_7";
	private static final String SONG_FRENCH_8 = "song_frenchlullaby_8";
	private static final String SONG_FRENCH_9 = "song_frenchlullaby_9";
	private static final String ALBUM_FRENCH = "album_frenchlullaby";

	//japanese lullabies iab
	private static final String SONG_JAPANESE_0 = "com.elritor.berceuse.lullaby.jp.00";
	/**
	 * Japanese ids follow the English pattern with jp in place of en, and
	 * INAPPS_IDS_JAPANESE_LULLABIES also has seven entries.
	 */
	private static final String SONG_JAPANESE_1 = "com.elritor.berceuse.lullaby.jp.01";
	private static final String SONG_JAPANESE_2 = "com.elritor.berceuse.lullaby.jp.02";
	private static final String SONG_JAPANESE_3 = "com.elritor.berceuse.lullaby.jp.03";
	private static final String SONG_JAPANESE_4 = "com.elritor.berceuse.lullaby.jp.04";
	private static final String SONG_JAPANESE_5 = "com.elritor.berceuse.lullaby.jp.05";
	private static final String ALBUM_JAPANESE = "com.elritor.berceuse.lullaby.album.jp.00";
	/**
     * Also, one no ad for removing the banner
     */
    public static final String INAPP_NOAD = "no_ad";

	//english inapps
	public static String[] INAPPS_IDS_ENGLISH_LULLABIES = new String[]{
			ALBUM_ENGLISH,
			SONG_ENGLISH_0,
			SONG_ENGLISH_1,
			SONG_ENGLISH_2,
			SONG_ENGLISH_3,
			SONG_ENGLISH_4,
			SONG_ENGLISH_5
	};


	//japanese inapps
	public static String[] INAPPS_IDS_JAPANESE_LULLABIES = new String[]{
			ALBUM_JAPANESE,
			SONG_JAPANESE_0,
			SONG_JAPANESE_1,
			SONG_JAPANESE_2,
			SONG_JAPANESE_3,
			SONG_JAPANESE_4,
			SONG_JAPANESE_5
	};


	//french inapps
	public static String[] INAPPS_IDS_FRENCH_LULLABIES = new String[]{
			ALBUM_FRENCH,
			SONG_FRENCH_0,
			SONG_FRENCH_1,
			SONG_FRENCH_2,
			SONG_FRENCH_3,
			SONG_FRENCH_4,
			SONG_FRENCH_5,
			SONG_FRENCH_6,
			SONG_FRENCH_7,
			SONG_FRENCH_8,
			SONG_FRENCH_9
	};


	//white noises inapps
	public static String[] INAPPS_IDS_WHITE_NOISES = new String[]{
			ALBUM_WHITE_NOISES,
			SONG_WHITE_NOISE_0,
			SONG_WHITE_NOISE_1,
			SONG_WHITE_NOISE_2,
			SONG_WHITE_NOISE_3,
			SONG_WHITE_NOISE_4,
			SONG_WHITE_NOISE_5
	};

	//classic inapps
	public static String[] INAPPS_IDS_CLASSIC = new String[]{
			ALBUM_CLASSIC,
			SONG_CLASSIC_0,
			SONG_CLASSIC_1,
			SONG_CLASSIC_2,
			SONG_CLASSIC_3,
			SONG_CLASSIC_4,
			SONG_CLASSIC_5,
			SONG_CLASSIC_6,
			SONG_CLASSIC_7
	};
}
