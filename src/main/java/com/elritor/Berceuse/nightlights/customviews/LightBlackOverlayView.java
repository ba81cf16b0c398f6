/*
 * A plain view laid over a night light that passes its touch events to an optional
 * ListItemTouchCallback. When the callback handles an event, the parent is asked to stop
 * intercepting touches so the gesture stays with this view.
 */
package com.elritor.Berceuse.nightlights.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elritor.Berceuse.callbacks.ListItemTouchCallback;
import com.elritor.Berceuse.nightlights.jsondata.entities.ELight;

import util.Trifecta;

public class LightBlackOverlayView extends View {
    public LightBlackOverlayView(Context context) {
        super(context);
    }

    public LightBlackOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LightBlackOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ListItemTouchCallback<Trifecta<ELight, View, Trifecta>> mTouchCallback;


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Nothing happens without a callback. The return value is always false, so this view
        // itself never reports the event as consumed.
        if (mTouchCallback != null && mTouchCallback.onTouch(this, event))
            getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    public void setTouchCallback(final ListItemTouchCallback<Trifecta<ELight, View, Trifecta>> touchCallback) {
        mTouchCallback = touchCallback;
    }

}
