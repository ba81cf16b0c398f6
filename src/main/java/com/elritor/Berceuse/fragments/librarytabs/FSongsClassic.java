/*
 * Backs the classic-music tab of the library: it inflates the shared tab layout and passes it to
 * the inherited initList. It answers the FSongsBase hooks with this tab's purchase ids, its three
 * string arrays, type code 5, its file prefix and its flags.
 */
package com.elritor.Berceuse.fragments.librarytabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elritor.Berceuse.R;
import com.elritor.Berceuse.fragments.FSongsBase;
import com.elritor.Berceuse.iab.constants.CSkus;

public class FSongsClassic extends FSongsBase {

	/**
	 * Creates the fragment without an arguments bundle, so its setup comes only from the overrides
	 * below.
	 */
	public static FSongsClassic newInstance() {
		FSongsClassic fragment = new FSongsClassic();      
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_reusable_tab_content, container, false);	       
		initList(rootView);
		return rootView;
	}

	@Override
	protected String[] getSkus() {
		return CSkus.INAPPS_IDS_CLASSIC;
	}

	@Override
	protected void getSongResources() {
		mBundleContent = getResources().getStringArray(R.array.bundle_content_classic);
		mBundleDescription = getResources().getStringArray(R.array.bundle_description_classic);
		mBundleTypes = getResources().getStringArray(R.array.bundle_type_classic);	
	}

	@Override
	protected String getSubclassName() {
		return getClass().getName();
	}
	
	@Override
	protected int getFragmentSongType() {
		return 5;
	}
	
	@Override
	protected String getPrefix() {
		return "classic_00_";
	}

	@Override
	protected boolean hasFirstItemHeader() {
		return true;
	}

	@Override
	protected boolean soundsAreEligibleForMouthMovement() {
		return false;
	}

}
