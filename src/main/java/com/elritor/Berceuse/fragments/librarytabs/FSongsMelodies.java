/*
 * Backs the melody tab of the library: it inflates the shared tab layout and passes it to the
 * inherited initList. It answers the FSongsBase hooks with its string arrays, type code 2 and file
 * prefix, but with no purchase ids.
 */
package com.elritor.Berceuse.fragments.librarytabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elritor.Berceuse.R;
import com.elritor.Berceuse.fragments.FSongsBase;

public class FSongsMelodies extends FSongsBase {

	/**
	 * Creates the fragment without an arguments bundle, so its setup comes only from the overrides
	 * below.
	 */
	public static FSongsMelodies newInstance() {
		FSongsMelodies fragment = new FSongsMelodies();      
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_reusable_tab_content, container, false);	       
		initList(rootView);
		return rootView;
	}

	@Override
	protected String[] getSkus() {
		// Returns null instead of an id array; each of the other five tabs returns a CSkus array.
		return null;
	}

	@Override
	protected void getSongResources() {
		mBundleContent = getResources().getStringArray(R.array.bundle_content_melody);
		mBundleDescription = getResources().getStringArray(R.array.bundle_description_melody);
		mBundleTypes = getResources().getStringArray(R.array.bundle_type_melody);	
	}

	@Override
	protected String getSubclassName() {
		return getClass().getName();
	}
		
	@Override
	protected int getFragmentSongType() {
		return 2;
	}

	@Override
	protected String getPrefix() {
		return "music_00_";
	}
	

	@Override
	protected boolean hasFirstItemHeader() {
		// Among the six library tabs, this is the only one that answers false here.
		return false;
	}

	@Override
	protected boolean soundsAreEligibleForMouthMovement() {
		return false;
	}

}
