package com.elritor.Berceuse.callbacks;

import android.view.MotionEvent;
import android.view.View;

/**
 * This class is responsible for managing the on touch event on a list item
 */
public class ListItemTouchCallback<T> implements View.OnTouchListener {

    /** The listener */
    private OnListItemTouchListener mListener;

    /** The item */
    private T mItem;

    /** The position */
    private int mPosition;

    /**
     * Constructor.
     *
     * @param listener The listener
     * @param song     The item
     * @param position The position
     */
    public ListItemTouchCallback(OnListItemTouchListener listener, T song, int position) {
        mListener = listener;
        // Item and position are fixed here, so a view reused for another row needs a new callback.
        mItem = song;
        mPosition = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no listener the touch is not consumed, and the view handles it normally.
        if (mListener != null) {
            return mListener.onListItemTouch(v, event, mItem, mPosition);
        }
        return false;
    }

    ////////////////////////////////////////////////////////////////////////
    ////// Public Interface /////
    ////////////////////////////


    /**
     * Listener to touch on list items
     */
    public interface OnListItemTouchListener<T> {
        /**
         * Called when a Touch is done
         *
         * @param view  The view
         * @param event The touch event
         * @param item  The item
         * @param index The index of the item
         * @return true if the touch event was consumed
         */
        boolean onListItemTouch(View view, MotionEvent event, T item, int index);
    }


}
