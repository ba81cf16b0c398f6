/*
 * Base of a library tab fragment. Subclasses fill three parallel arrays and answer questions about
 * the tab; this class works out each row's type from them and hands them to an
 * AdapterFragmentReusable. onRefreshList applies overrides in a fixed order: the gift booster
 * slot, then bought SKUs, then files already on disk, so a later step can change an earlier one's
 * result. Button clicks download DOWNLOAD and BOOSTER rows on a worker thread and buy SONGTOBUY
 * and ALBUMTOBUY rows through AMain. Results come back on the main thread and change mBundleTypes
 * in place.
 */
package com.elritor.Berceuse.fragments;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.elritor.Berceuse.R;
import com.elritor.Berceuse.activities.AMain;
import com.elritor.Berceuse.adapter.AdapterFragmentReusable;
import com.elritor.Berceuse.interfaces.MainListListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import system.booster.HGifts;
import util.UPersistent;

/**
 * One library tab: its songs, each row typed from the tab's arrays, the gift, the bought SKUs and
 * the downloaded files. Rows play through AMain, free rows download, paid rows go to the store.
 */
public abstract class FSongsBase extends Fragment implements MainListListener {

	/** Where the song files are served; the berceuse.songs.url setting names another place. */
	private static final String SONGS_URL = "https://songs.example/berceuse/";

	/**
	 * Indexed by row position. getSongResources fills them, and the type strings are then
	 * rewritten in place by refreshes, downloads and purchases.
	 */
	protected String[] mBundleContent;
	protected String[] mBundleDescription;
	protected String[] mBundleTypes;

	private AdapterFragmentReusable mAdapter;

	/** The tab's SKUs, row i selling SKU i; null when nothing is sold. */
	protected abstract String[] getSkus();
	protected abstract void getSongResources();
	protected abstract String getSubclassName();
	/** The tab's page in the library, as ShutUp and RandomHelper number them. */
	protected abstract int getFragmentSongType();
	protected abstract String getPrefix();
	protected abstract boolean hasFirstItemHeader();
	protected abstract boolean soundsAreEligibleForMouthMovement();

	/**
	 * The activity must be an AMain, because of the casts. onRefreshList runs before the adapter
	 * is attached, so the list starts with current types.
	 */
	protected void initList(View rootView) {
		mAdapter = new AdapterFragmentReusable(getActivity(), (AMain) getActivity(), getSubclassName(), com.elritor.Berceuse.helpers.HAds.hasAds());
		mAdapter.setMainListListener(this);
		onRefreshList();
		((ListView) rootView.findViewById(R.id.reusable_list)).setAdapter(mAdapter);
	}

	/** Null until the tab's view exists. */
	public AdapterFragmentReusable getAdapter() {
		return mAdapter;
	}

	/** Works each row's type out again, as RandomHelper reads them, and shows it. */
	@Override
	public void onRefreshList() {
		// The arrays are loaded again before the overrides below are applied.
		getSongResources();
		// The booster row is marked only on the tab whose gift HGifts reports, and only when the
		// shared position falls inside this tab's rows. The value -1 means there is no booster.
		if (isGiftTab() && AMain.BOOSTER_SONG_POSITION >= 0 && AMain.BOOSTER_SONG_POSITION < mBundleTypes.length) {
			mBundleTypes[AMain.BOOSTER_SONG_POSITION] = "BOOSTER";
		}
		String[] skus = getSkus();
		// Row i is matched to SKU i, so skus must not be longer than mBundleTypes. A bought album
		// becomes ALBUM, and any other bought row becomes DOWNLOAD, so the file check below can
		// still raise it.
		for (int i = 0; skus != null && i < skus.length; i++) {
			if (UPersistent.getBoolean(getActivity(), skus[i], false)) {
				mBundleTypes[i] = mBundleTypes[i].equals("ALBUMTOBUY") ? "ALBUM" : "DOWNLOAD";
			}
		}
		// Runs after the SKU pass, so a bought song whose file is already on disk shows as
		// DOWNLOADED.
		for (int i = 0; i < mBundleTypes.length; i++) {
			if ((mBundleTypes[i].equals("DOWNLOAD") || mBundleTypes[i].equals("BOOSTER")) && getSongFile(i).exists()) {
				mBundleTypes[i] = "DOWNLOADED";
			}
		}
		mAdapter.setSongItems(mBundleContent, mBundleDescription, mBundleTypes, false);
		mAdapter.refreshAdapter();
	}

	/**
	 * Example: on page 3 with mouth movement, position 2 gives sound id 301. A value of -1 means
	 * no mouth movement. Returns true in every case.
	 */
	@Override
	public boolean onPlay(int position) {
		// Lullaby sounds are numbered per page: offset 0, 100 or 300 plus the song's index.
		int mouthSoundId = soundsAreEligibleForMouthMovement() ? getFragmentSongType() * 100 + position - 1 : -1;
		((AMain) getActivity()).playBundleSong(mAdapter, position, getFragmentSongType(), mBundleContent, mBundleDescription, mBundleTypes, mouthSoundId);
		return true;
	}

	/**
	 * The position is ignored; all songs are stopped through AMain.
	 */
	@Override
	public void onStop(int position) {
		((AMain) getActivity()).stopSongs();
	}

	/**
	 * A click on the row outside its button does nothing here.
	 */
	@Override
	public void onViewClicked(int position) {
	}

	@Override
	public void onButtonClicked(final int position) {
		// The type is read once and captured, so the purchase callback branches on the type at
		// click time.
		final String type = mBundleTypes[position];
		if (type.equals("DOWNLOAD") || type.equals("BOOSTER")) {
			download(position);
		} else if (type.equals("SONGTOBUY") || type.equals("ALBUMTOBUY")) {
			((AMain) getActivity()).purchase(getSkus()[position], new Runnable() {
				@Override
				public void run() {
					if (type.equals("ALBUMTOBUY")) {
						mBundleTypes[position] = "ALBUM";
						mAdapter.refreshAdapter();
					} else {
						mAdapter.setBuyedItem(position);
					}
				}
			});
		}
	}

	/** The name ShutUp plays a downloaded row from: the header row shifts the others by one. */
	private File getSongFile(int position) {
		// Example: with a header row, position 3 gives file number 02; without one, it gives 04.
		// The number is zero-padded to two digits inside the app's files directory.
		int number = hasFirstItemHeader() ? position - 1 : position + 1;
		return new File(getActivity().getFilesDir(), getPrefix() + String.format("%02d", number) + ".mp3");
	}

	/**
	 * Page 2 and pages above 5 never carry the gift.
	 */
	private boolean isGiftTab() {
		HGifts gifts = HGifts.getInstance(getActivity());
		switch (getFragmentSongType()) {
			case 0: return gifts.isEnglishLullabie();
			case 1: return gifts.isJapaneseLullabie();
			case 3: return gifts.isFrenchLullabie();
			case 4: return gifts.isWhiteNoise();
			case 5: return gifts.isClassic();
			default: return false;
		}
	}

	private void download(final int position) {
		// With no network the download is refused at once and the row keeps its type.
		if (!AMain.networkIsAvailable(getActivity())) {
			Toast.makeText(getActivity(), R.string.item_download_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		final File file = getSongFile(position);
		// If the berceuse.songs.url system property is set, it replaces the base URL. The file
		// name is appended as it is, so the base must end with a slash.
		final String url = System.getProperty("berceuse.songs.url", SONGS_URL) + file.getName();
		// Created on the calling main thread, so work posted from the worker runs
		// onDownloadFinished there.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The data is written to a .part file and renamed only when complete, so an
				// unfinished download never has the name that onRefreshList checks.
				File part = new File(file.getPath() + ".part");
				boolean done = false;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					// Any status other than 200 leaves done false, and the part file is then
					// deleted.
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = connection.getInputStream();
						OutputStream out = new FileOutputStream(part);
						byte[] buffer = new byte[8192];
						// Copies in 8 KB chunks until read reports the end of the stream.
						for (int read; (read = in.read(buffer)) > 0; ) {
							out.write(buffer, 0, read);
						}
						out.close();
						in.close();
						// done is true only if the rename succeeds.
						done = part.renameTo(file);
					}
					connection.disconnect();
				} catch (IOException e) {
					done = false;
				}
				if (!done) {
					part.delete();
				}
				final boolean downloaded = done;
				handler.post(new Runnable() {
					@Override
					public void run() {
						onDownloadFinished(position, downloaded);
					}
				});
			}
		}).start();
	}

	private void onDownloadFinished(int position, boolean downloaded) {
		// If the fragment was detached while the download ran, the result is dropped, although a
		// finished file stays on disk.
		if (!isAdded()) {
			return;
		}
		if (downloaded) {
			// The row is marked in place and played at once, and the adapter is told which row now
			// plays.
			mBundleTypes[position] = "DOWNLOADED";
			onPlay(position);
			mAdapter.notifyPlayChanged(position);
		} else {
			Toast.makeText(getActivity(), R.string.item_download_failed, Toast.LENGTH_SHORT).show();
			// The row's type is left unchanged on failure.
			mAdapter.refreshAdapter();
		}
	}
}
