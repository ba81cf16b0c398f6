/*
 * Drives a dialog that already lives in the host layout rather than in its own window. with()
 * finds the header, subheader and button row inside a given view and sizes the inner box to 70% of
 * the portrait screen width. Callers then fill the text, append buttons through btn(), attach a
 * listener and call show(), which only toggles visibility. Each button is tagged with its string
 * resource id; a tap hides the dialog, clears its text and buttons, and passes that id to the
 * listener. with() must come first, because btn() throws without the inflater, resources and
 * button row that it sets.
 */
package com.elritor.Berceuse.nightlights.ioslikedialog;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elritor.Berceuse.R;

import java.util.MissingResourceException;

import util.UScreen;
import util.UViews;

/* CHAIN USAGE:
	new IosLikeDialog()
		.with(container)
		.header(int|string)
		.subheader(int|string)
		.btn(int)
		.btn(int)
		.listen(listener)
		.show();
 */
public class IosLikeDialog implements View.OnClickListener
{
	private final float WIDTH_FRAC = 0.70f; // fraction of the mobile screen's width when in portrait

	/**
	 * Button ids are string resource ids, which serve both as the default label and as the tag
	 * reported to the listener.
	 */
	public final static int BTN_OK = R.string.reusable_ios_dialog_btn_ok;
	public final static int BTN_RETRY = R.string.reusable_ios_dialog_btn_retry;
	public final static int BTN_CANCEL = R.string.reusable_ios_dialog_btn_cancel;

	/**
	 * container is the inner box that gets sized, and main_container is the outer view whose
	 * visibility is toggled; both are looked up in with().
	 */
	private View container, main_container;
	private TextView header, subheader;
	private LinearLayout btns_container;
	private Resources mRes;
	private LayoutInflater mInflater;

	/**
	 * Kept across reset() and cleared only by reset(true).
	 */
	private IIosLikeDialogListener mCallback;

	/**
	 * A null view leaves the dialog unbound, so later calls do nothing, except btn(), which
	 * throws. Only the main container is required; a missing header, subheader or button row stays
	 * null and its setter skips it.
	 */
	public IosLikeDialog with(View container)
	{
		if(container == null)
			return this;

		mRes = container.getContext().getResources();
		mInflater = LayoutInflater.from(container.getContext());

		main_container = container.findViewById(R.id.ios_like_dialog_main_container);
		this.container = container.findViewById(R.id.ios_like_dialog_container);
		header = container.findViewById(R.id.ios_like_dialog_header);
		subheader = container.findViewById(R.id.ios_like_dialog_subheader);
		btns_container = container.findViewById(R.id.ios_like_dialog_btns_container);

		// mRes is already set at this point, so the exception can name the resource entry of the
		// missing id.
		if(main_container == null)
			throw new MissingResourceException("The container for the IosLikeDialog is missing. Please include it in the layout.", IosLikeDialog.class.getSimpleName(),
											   mRes.getResourceEntryName(R.id.ios_like_dialog_main_container));

		setInnerDialogWidth();

		return this;
	}

	public IosLikeDialog listen(IIosLikeDialogListener callback)
	{
		mCallback = callback;
		return this;
	}

	/**
	 * Ignored until with() has bound the views; an unknown res id makes getString throw.
	 */
	public IosLikeDialog header(int res_id)
	{
		if(header != null && mRes != null)
			header.setText(mRes.getString(res_id));
		return this;
	}

	/**
	 * A null text leaves the current header unchanged.
	 */
	public IosLikeDialog header(String text)
	{
		if(text != null && header != null && mRes != null)
			header.setText(text);
		return this;
	}

	public IosLikeDialog subheader(int res_id)
	{
		if(subheader != null && mRes != null)
			subheader.setText(mRes.getString(res_id));
		return this;
	}

	public IosLikeDialog subheader(String text)
	{
		if(text != null && subheader != null && mRes != null)
			subheader.setText(text);
		return this;
	}

	/**
	 * Only makes the outer view visible, so the content must be set beforehand; on an unbound
	 * dialog it does nothing.
	 */
	public IosLikeDialog show()
	{
		if(main_container != null)
			main_container.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * INVISIBLE keeps the dialog's layout space; isShowing() returns false afterwards.
	 */
	public IosLikeDialog hide()
	{
		if(main_container != null)
			main_container.setVisibility(View.INVISIBLE);
		return this;
	}

	/**
	 * Each call appends a separator and then a button, so the row begins with a separator. The res
	 * id is always stored as the tag, even when btn_text replaces the label. For example,
	 * btn(BTN_RETRY, "Again") shows "Again" but reports BTN_RETRY on a tap.
	 */
	public IosLikeDialog btn(int btn_str_res_id, String btn_text, boolean show_bold)
	{
		if(mInflater == null || mRes == null || btns_container == null)
			throw new NullPointerException("Make sure you call the with(...) method before anything else.");

		View separator = mInflater.inflate(R.layout.ios_like_dialog_separator, btns_container, false);
		btns_container.addView(separator);

		// The cast requires the root of the button layout to be a TextView.
		TextView btn = (TextView) mInflater.inflate(R.layout.ios_like_dialog_btn, btns_container, false);
		btn.setText(btn_text == null ? mRes.getString(btn_str_res_id) : btn_text);
		if(show_bold)
			btn.setTypeface(null, Typeface.BOLD);
		// Stored as a boxed Integer and unboxed by the cast in onClick.
		btn.setTag(btn_str_res_id);
		btn.setOnClickListener(this);
		btns_container.addView(btn);

		return this;
	}

	public IosLikeDialog btn(int btn_str_res_id, boolean show_bold)
	{
		return btn(btn_str_res_id, null, show_bold);
	}

	public IosLikeDialog btn(int btn_str_res_id, String btn_text)
	{
		return btn(btn_str_res_id, btn_text, false);
	}

	public IosLikeDialog btn(int btn_str_res_id)
	{
		return btn(btn_str_res_id, false);
	}

	/**
	 * The preset buttons all use bold text.
	 */
	public IosLikeDialog btnOK()
	{
		return btn(BTN_OK, true);
	}

	public IosLikeDialog btnRetry()
	{
		return btn(BTN_RETRY, true);
	}

	public IosLikeDialog btnCancel()
	{
		return btn(BTN_CANCEL, true);
	}

	/**
	 * Removes separators and buttons alike.
	 */
	public IosLikeDialog clearBtns()
	{
		if(btns_container != null)
			btns_container.removeAllViews();
		return this;
	}

	@Override
	public void onClick(View v)
	{
		// Hiding and resetting come before the callback, so the listener can rebuild and show the
		// dialog without its new buttons being wiped afterwards. The callback itself survives,
		// because reset() keeps it.
		hide();
		reset();

		if(mCallback != null)
			mCallback.onIosLikeDialogBtnsClick((int) v.getTag());
	}

	/**
	 * Returns true when it consumed the back press by hiding. Unlike onClick, it neither clears
	 * the content nor notifies the listener, so the buttons remain for the next show().
	 */
	public boolean onBackPressed()
	{
		if(isShowing())
		{
			hide();
			return true;
		}
		return false;
	}

	public boolean isShowing()
	{
		// False while the dialog is unbound.
		return main_container != null && main_container.getVisibility() == View.VISIBLE;
	}

	/*
		Clear callback only if you know that you don't need it anymore
		Use reset() if you want to do a minimal reset.
	 */
	public IosLikeDialog reset(boolean clear_callback)
	{
		clearBtns();

		// The header and subheader are blanked rather than hidden.
		UViews.setTextToView(header, "");
		UViews.setTextToView(subheader, "");

		if(clear_callback)
			mCallback = null;

		return this;
	}

	public IosLikeDialog reset()
	{
		return reset(false);
	}

	/**
	 * The inner container's layout params must be RelativeLayout params, or the cast throws. Using
	 * the portrait width keeps the size the same when the device rotates; for example, a 1080 px
	 * portrait width gives 756 px.
	 */
	private void setInnerDialogWidth()
	{
		RelativeLayout.LayoutParams container_lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
		container_lp.width = (int) (UScreen.getScreenWidthInPortrait(container.getContext()) * WIDTH_FRAC);
		container.setLayoutParams(container_lp);
	}
}
