/*
 * Applies one shared Typeface to TextViews. setFont loads it from the pacifico-1.ttf asset on the
 * first call that has a non-null context, then reuses it for every later call.
 */
package com.elritor.Berceuse.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class HFont {
	
	private static Typeface mFont;
	
	/** private*/
	private HFont(){}
	
	private static void setup(Context context, String font){
		mFont = Typeface.createFromAsset(context.getAssets(), font);
	}
	
	public static  void setFont(Context context, TextView textView){
	    if(context == null)
	        return;
		if(mFont == null)
			setup(context, "pacifico-1.ttf");
		
		if(textView != null)
			textView.setTypeface(mFont);
	}
}
