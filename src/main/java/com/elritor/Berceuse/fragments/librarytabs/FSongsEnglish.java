/*
 * Backs the English-lullaby tab of the library: it inflates the shared tab layout and passes it to
 * the inherited initList. It answers the FSongsBase hooks with this tab's purchase ids, string
 * arrays, type code 0 and file prefix, and it marks its sounds as eligible for mouth movement.
 */
package com.elritor.Berceuse.fragments.librarytabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elritor.Berceuse.R;
import com.elritor.Berceuse.fragments.FSongsBase;
import com.elritor.Berceuse.iab.constants.CSkus;

public class FSongsEnglish extends FSongsBase {

	/**
	 * Creates the fragment without an arguments bundle, so its setup comes only from the overrides
	 * below.
	 */
	public static FSongsEnglish newInstance() {
		FSongsEnglish fragment = new FSongsEnglish();      
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container.
		View rootView = inflater.inflate(R.layout.fragment_reusable_tab_content, container, false);	       
		initList(rootView);
		return rootView;
	}

	@Override
	protected String[] getSkus() {
		return CSkus.INAPPS_IDS_ENGLISH_LULLABIES;
	}

	@Override
	protected void getSongResources() {
		mBundleContent = getResources().getStringArray(R.array.bundle_content_english_lullabies);
		mBundleDescription = getResources().getStringArray(R.array.bundle_description_english_lullabies);
		mBundleTypes = getResources().getStringArray(R.array.bundle_type_english_lullabies);	
	}

	@Override
	protected String getSubclassName() {
		return getClass().getName();
	}
	
	@Override
	protected int getFragmentSongType() {
		return 0;
	}
	
	@Override
	protected String getPrefix() {
		return "lullaby_en_00_";
	}
	
	@Override
	protected boolean hasFirstItemHeader() {
		return true;
	}

	@Override
	protected boolean soundsAreEligibleForMouthMovement() {
		return true;
	}

}
