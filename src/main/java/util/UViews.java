package util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AbsListView;
import android.widget.TextView;

public class UViews
{
	/**
	 * Sets an {@link OnClickListener} to every view that exists (is not null)
	 * 
	 * @param l
	 * @param views
	 */
	public final static void setOnClickListenerToViews(OnClickListener l, View... views)
	{
		if (views == null || l == null)
		{
			return;
		}
		for (View v : views)
		{
			// Null entries are skipped, so optional views can be passed without checks.
			if (v != null)
			{
				v.setOnClickListener(l);
			}
		}
	}

	/**
	 * Sets an {@link OnClickListener} to resource ids of a host view. This is useful when you have a holder view in which you initialise X number of views
	 * with certain ids
	 * 
	 * @param l
	 *            listener pointing to the click event
	 * @param hostView
	 *            host view in which some child views need a click listener to be set
	 * @param resourceIds
	 *            resources ids to set
	 */
	public final static void setOnClickListenerToViews(OnClickListener l, View hostView, int... resourceIds)
	{
		if (l == null || hostView == null || resourceIds == null)
		{
			return;
		}
		for (int id : resourceIds)
		{
			View v = hostView.findViewById(id);
			if (v != null)
			{
				v.setOnClickListener(l);
			}
		}
	}

	/**
	 * Sets text to the given text view. If the text view is null, nothing happens. If the passed text is null, the view is set to have the default text
	 * 
	 * @param view
	 *            view to set text to
	 * @param textToSet
	 *            the text to assign to the view
	 * @param defaultTextToSet
	 *            the text to assign the view if the text is null
	 * @return true if the text has been set, false otherwise
	 */
	public static boolean setTextToView(TextView view, String textToSet, String defaultTextToSet)
	{
		if (view != null)
		{
			if (textToSet != null)
			{
				view.setText(textToSet);
				return true;
			}
			else
			{
				view.setText(defaultTextToSet);
				return true;
			}
		}
		else
		{
			return false;
		}
	}

	/**
	 * Sets the text to the view if it exists (is not null). If the passed text is null it sets an empty string to it.
	 * 
	 * @param view
	 *            view to set text to
	 * @param textToSet
	 */
	public static boolean setTextToView(TextView view, String textToSet)
	{
		return setTextToView(view, textToSet, "");
	}

	/**
	 * @param views
	 *            the different views
	 * @return whether all the views exist. If a view is null, the method will return false.
	 */
	public static boolean allViewsExist(View... views)
	{
		if (views == null)
		{
			return false;
		}
		for (View v : views)
		{
			if (v == null)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Sets specific flags to enable {@link View#onDraw(Canvas)} method for layouts that are native ones(Hence never calling onDraw)
	 * 
	 * @param layout
	 *            layout to intercept the onDraw method calls
	 */
	public final static void enableOnDrawCalls(View layout)
	{
		if (layout == null)
		{
			return;
		}
		// Layout containers skip onDraw by default, and clearing willNotDraw makes the framework
		// call it.
		layout.setWillNotDraw(false);
		layout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * Makes the {@link View} gone if it exists, otherwise nothing happens. This is equivalent to calling view.setVisibility(View.GONE)
	 * 
	 * @param views
	 */
	public final static void makeGone(View... views)
	{
		if (views == null)
		{
			return;
		}
		for (View v : views)
		{
			if (v != null)
			{
				v.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Makes the {@link View} invisible if it exists, otherwise nothing happens. This is equivalent to calling v.setVisibility(View.INVISIBLE)
	 * 
	 * @param views
	 */
	public final static void makeInvisible(View... views)
	{
		if (views == null)
		{
			return;
		}
		for (View v : views)
		{
			if (v != null)
			{
				v.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Makes the {@link View} visible if it exists, otherwise nothing happens. This is equivalent to calling view.setVisibility(View.VISIBLE)
	 * 
	 * @param views
	 */
	public final static void makeVisible(View... views)
	{
		if (views == null)
		{
			return;
		}
		for (View v : views)
		{
			if (v != null)
			{
				v.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Sets the visibility of a view if it exists Views can be made visible ({@link View#VISIBLE}) or invisible ({@link View#INVISIBLE}) depending on the
	 * boolean value passed
	 * 
	 * @param isVisible
	 *            true to make views visible, false to make them invisible
	 * @param views
	 */
	public final static void setVisibility(boolean isVisible, View... views)
	{
		if (views == null)
		{
			return;
		}
		for (View v : views)
		{
			if (v != null)
			{
				// Passing false sets INVISIBLE, which keeps the view's space in the layout. Use
				// makeGone to release that space.
				v.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
			}
		}
	}

	/**
	 * Sets the visibility of a view if it exists
	 * <p>
	 * Views can be made visible ({@link View#VISIBLE}) or invisible ({@link View#INVISIBLE}) depending on the boolean value passed
	 * 
	 * @param isVisible
	 *            true to make views visible, false to make them invisible
	 * @param view
	 *            the {@link View} to set visibility to
	 */
	public final static void setVisibility(boolean isVisible, View view)
	{
		if (view == null)
		{
			return;
		}
		view.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Sets the height of the view's layout object (if it can handle the size change)
	 * 
	 * @param v
	 *            the view to modify the size
	 * @param height
	 *            the value of the height in pixels or one defined by the {@link ViewGroup#LayoutParams LayoutParams} class, or ignores the value if less
	 *            than 0
	 * @return true if the operation was successful, false otherwise
	 */
	public static boolean setViewHeightInLayoutParams(View v, int height)
	{
		// Values below 0 return false, and this includes MATCH_PARENT (-1) and WRAP_CONTENT (-2).
		if (v == null || height < 0)
		{
			return false;
		}
		try
		{
			ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
			// When the view has no layout params yet, nothing changes but true is still returned.
			if (layoutParams != null)
			{
				layoutParams.height = height;
				// Setting the params again is what makes the view request a new layout with the
				// changed size.
				v.setLayoutParams(layoutParams);
			}
		}
		catch (ClassCastException e)
		{
			return false;
		}
		return true;
	}

	/**
	 * Sets the width of the view's layout object (if it can handle the size change)
	 * 
	 * @param v
	 *            the view to modify the size
	 * @param width
	 *            the value of the size in pixels or one defined by the {@link ViewGroup#LayoutParams LayoutParams} class, or ignores the value if less than
	 *            0
	 * @return true if the operation was successful, false otherwise
	 */
	public static boolean setViewWidthInLayoutParams(View v, int width)
	{
		// Values below 0 return false, and this includes MATCH_PARENT (-1) and WRAP_CONTENT (-2).
		if (v == null || width < 0)
		{
			return false;
		}
		try
		{
			ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
			// When the view has no layout params yet, nothing changes but true is still returned.
			if (layoutParams != null)
			{
				layoutParams.width = width;
				v.setLayoutParams(layoutParams);
			}
		}
		catch (ClassCastException e)
		{
			return false;
		}
		return true;
	}

	/**
	 * Adds a view to a layout if the view and layout are not null
	 * 
	 * @param v
	 * @param parentLayout
	 * @return true if the add operation was successful
	 */
	public static boolean addView(View v, ViewGroup parentLayout)
	{
		if (v != null && parentLayout != null)
		{
			parentLayout.addView(v);
			return true;
		}
		return false;
	}

	/**
	 * @return a two dimensional size object for the dimensions of the view. If the View is null, an instance with default (-1) values is returned
	 */
	public static Vector2 getDimensions(View v)
	{
		if (v == null)
		{
			// A null view gives all fields as -1, which dimensionsExist() reports as unset.
			return Vector2.instance();
		}
		// Before the first layout pass, width and height are 0 and not -1, so dimensionsExist()
		// returns true.
		return Vector2.instanceDimen(v.getWidth(), v.getHeight());
	}

	/**
	 * Sets the color to the drawable's normal state (when no other states are active, such as pressed state)
	 * 
	 * @param resId
	 *            the id of the drawable
	 * @param color
	 *            the color to be set
	 */
	public static void setColorToSelectorNormalState(View mainView, int resId, int color)
	{
		// The drawable resource must be a shape (GradientDrawable), or the cast throws
		// ClassCastException.
		if(mainView != null) {
			// Set bg color section
			GradientDrawable bgShape = (GradientDrawable) mainView.getResources().getDrawable(resId).mutate();
			bgShape.setColor(color);

			// Set to corresponding view
			StateListDrawable sld = new StateListDrawable();
			// An empty state set matches every state, so this single entry is used whatever state
			// the view is in.
			sld.addState(new int[] {}, bgShape);
			setBackgroundDrawable(mainView, sld);
		}
	}

	@SuppressLint("NewApi")
	public static void setBackgroundDrawable(View v, Drawable d)
	{
		if(v != null) {
			// setBackground exists only from API 16 (JELLY_BEAN), so older versions need the
			// deprecated call.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			{
				v.setBackgroundDrawable(d);
			}
			else
			{
				v.setBackground(d);
			}
		}
	}

	/**
	 * Awaits for the pre draw of the {@link View} and executes the callback when it is invoked
	 * 
	 * @param view
	 *            view to be called
	 * @param listener
	 *            callback listener
	 */
	public static void waitForOnPreDraw(final View view, final IOnPreDrawListener listener)
	{
		if (view == null)
		{
			return;
		}

		ViewTreeObserver observer = view.getViewTreeObserver();
		// With no observer, the callback runs immediately and synchronously.
		if (observer == null)
		{
			if (listener != null)
			{
				listener.onPreDraw(view);
			}
			return;
		}
		observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{

			@Override
			public boolean onPreDraw()
			{
				if (view == null)
				{
					if (listener != null)
					{
						listener.onPreDraw(null);
					}
					return true;
				}
				ViewTreeObserver observer = view.getViewTreeObserver();
				// The observer may have been replaced since registration, and removing from one
				// that is no longer alive throws IllegalStateException. The current observer is
				// therefore fetched and checked.
				if (observer != null && observer.isAlive())
				{
					// Removing the listener here makes the callback fire only once.
					observer.removeOnPreDrawListener(this);
				}
				if (listener != null)
				{
					listener.onPreDraw(view);
				}
				// Returning true lets the pending draw go ahead.
				return true;
			}
		});
	}

	/**
	 * Listener for OnPredraw Event
	 */
	public static interface IOnPreDrawListener
	{
		void onPreDraw(View view);
	}

	/**
	 * Waits for the View to obtain its width and height and then be called. Useful to retrieve the View's aspect ratio. Once it is called it will remove itself
	 * from the Listener
	 * @param view
	 * @param listener
	 */
	@TargetApi(16)
	public static void waitForOnGlobalLayout(final View view, final IOnGlobalLayoutListener listener)
	{
		if (view == null)
		{
			return;
		}
		ViewTreeObserver observer = view.getViewTreeObserver();
		if (observer == null)
		{
			if (listener != null)
			{
				listener.onGlobalLayout(view);
			}
			return;
		}
		observer.addOnGlobalLayoutListener(new OnGlobalLayoutListener()
		{

			@Override
			public void onGlobalLayout()
			{
				if (view == null)
				{
					if (listener != null)
					{
						listener.onGlobalLayout(null);
					}
					return;
				}
				ViewTreeObserver observer = view.getViewTreeObserver();
				if (observer != null && observer.isAlive())
				{
					// removeOnGlobalLayoutListener exists only from API 16, which matches the
					// TargetApi annotation.
					observer.removeOnGlobalLayoutListener(this);
				}
				if (listener != null)
				{
					listener.onGlobalLayout(view);
				}
			}

		});
	}

	/**
	 * Listener for Global Layout Event
	 */
	public static interface IOnGlobalLayoutListener
	{
		void onGlobalLayout(View view);
	}

	/**
	 * Sets dimensions to a view object. The current dimensions fo the view are not changed if the dimension values inside {@link Dimensions} object are -1
	 * 
	 * @param view
	 *            view to set dimensions to
	 * @param dimensions
	 *            the dimensions whether they are margins or paddings
	 */
	public static final void setDimensions(View view, Dimensions dimensions)
	{
		// Each padding and margin getter receives the view's current value as its fallback.
		if (view == null || dimensions == null)
		{
			return;
		}
		// Set padding
		view.setPadding(dimensions.getLeftPadding(view.getPaddingLeft()), // Set view's left padding
				dimensions.getTopPadding(view.getPaddingTop()), // Set view's top padding
				dimensions.getRightPadding(view.getPaddingRight()), // Set view's right padding
				dimensions.getBottomPadding(view.getPaddingBottom()) // Set view's bottom padding
		);

		// AbsListView.LayoutParams has no margins, so list items only get size changes. Any other
		// params are cast to MarginLayoutParams.
		if (view.getLayoutParams() instanceof AbsListView.LayoutParams)
		{
			// Set dimensions
			AbsListView.LayoutParams marginLayoutParams = ((AbsListView.LayoutParams) view.getLayoutParams());

			if (dimensions.isHeightAvailable())
			{
				marginLayoutParams.height = dimensions.getHeight();
			}
			if (dimensions.isWidthAvailable())
			{
				marginLayoutParams.width = dimensions.getWidth();
			}
		}
		else if (view.getLayoutParams() != null)
		{
			// Set dimensions
			ViewGroup.MarginLayoutParams marginLayoutParams = ((ViewGroup.MarginLayoutParams) view.getLayoutParams());

			marginLayoutParams.setMargins(
					dimensions.getLeftMargin(marginLayoutParams.leftMargin), // Left margin
					dimensions.getTopMargin(marginLayoutParams.topMargin), // Top margin
					dimensions.getRightMargin(marginLayoutParams.rightMargin), // Right margin
					dimensions.getBottomMargin(marginLayoutParams.bottomMargin) // Bottom margin
			);

			if (dimensions.isHeightAvailable())
			{
				marginLayoutParams.height = dimensions.getHeight();
			}
			if (dimensions.isWidthAvailable())
			{
				marginLayoutParams.width = dimensions.getWidth();
			}
		}
		// Apply new layout params
		view.requestLayout();
	}
}
