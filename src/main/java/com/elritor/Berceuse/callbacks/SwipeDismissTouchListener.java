package com.elritor.Berceuse.callbacks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import com.elritor.Berceuse.nightlights.jsondata.entities.ELight;

import util.Trifecta;

/**
 * A {@link android.view.View.OnTouchListener} that makes a single view dismissable by
 * swiping it to the left or to the right. Touches that are not swipes are forwarded to
 * the black overlay touch callback, if one is set.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

    /**
     * The token
     */
    private Object mToken;

    /**
     * The view width
     */
    private int mViewWidth = 1; // 1 and not 0 to prevent dividing by zero

    /**
     * The dismiss callback
     */
    private DismissCallbacks mCallbacks;

    /**
     * The size of the slop
     */
    private int mSlop;

    /**
     * The values for the speed
     */
    private int mMinFlingVelocity;
    private int mMaxFlingVelocity;

    /**
     * The time the animation takes
     */
    private long mAnimationTime;

    /**
     * The view
     */
    private View mView;

    /**
     * The touch callback of the black overlay
     */
    private ListItemTouchCallback<Trifecta<ELight, View, Trifecta>> mBlackOverlayTouchCallback;

    /**
     * The initial position of the touch down
     */
    private float mDownX;
    private float mDownY;

    /**
     * The size of the translation
     */
    private float mTranslationX;

    /**
     * The boolean indicating if we are currently swiping in left or right
     */
    private boolean mSwiping;
    private int mSwipingSlop;

    /**
     * The object speed
     */
    private VelocityTracker mVelocityTracker;

    /**
     * Constructor
     *
     * @param view          The view
     * @param token         The token
     * @param callbacks     The callback
     */
    public SwipeDismissTouchListener(View view,
                                     Object token,
                                     DismissCallbacks callbacks) {

        // Initialize the structure
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        mSlop = vc.getScaledTouchSlop();
        // The fling threshold is 16 times the system minimum. Example: a system minimum of 50 px/s
        // needs 800 px/s.
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mAnimationTime = view.getContext().getResources().getInteger(
                android.R.integer.config_shortAnimTime);

        // Initialze the element
        mView = view;
        mToken = token;
        mCallbacks = callbacks;
    }


    /**
     * Set the touch callback of the black overlay
     */
    public void setTouchCallback(ListItemTouchCallback<Trifecta<ELight, View, Trifecta>> cb) {
        mBlackOverlayTouchCallback = cb;
    }

    /**
     * Called when the touch on the view
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {


        // offset because the view is translated during the swipe
        event.offsetLocation(mTranslationX, 0);

        // get the size of the view
        if (mViewWidth < 2) {
            mViewWidth = mView.getWidth();
        }

        // Check the action
        switch (event.getActionMasked()) {

            /**
             * On screen down
             */
            case MotionEvent.ACTION_DOWN: {
                // Get the initial position
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                // A tracker is made only when canDismiss is true. Without one, CANCEL, UP and MOVE
                // all return early, so the view never swipes and the overlay only receives
                // ACTION_DOWN.
                if (mCallbacks.canDismiss(mToken)) {
                    // Start the tracking to the speed
                    mVelocityTracker = VelocityTracker.obtain();
                    mVelocityTracker.addMovement(event);
                }

                // Forward the touch to the black overlay
                if (mBlackOverlayTouchCallback != null) {
                    // Whatever the overlay returns, returning true below keeps the rest of the
                    // gesture coming to this listener.
                    mBlackOverlayTouchCallback.onTouch(view, event);
                }

                // Allow the touch
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (mVelocityTracker == null) {
                    break;
                }

                // Restore to normal
                mView.animate()
                        .translationX(0)
                        .alpha(1)
                        .setDuration(mAnimationTime)
                        .setListener(null);

                // Finish touch
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mTranslationX = 0;
                mDownX = 0;
                mDownY = 0;
                mSwiping = false;
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (mVelocityTracker == null) {
                    break;
                }


                // Compute the current movement
                float deltaX = event.getRawX() - mDownX;
                mVelocityTracker.addMovement(event);
                // Units of 1000 give pixels per second, matching the ViewConfiguration fling
                // bounds.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityX = mVelocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(mVelocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;
                // Dragging past half the width dismisses, using integer division of the width.
                // Example: with width 600, a drag of 301 px dismisses.
                if (Math.abs(deltaX) > mViewWidth / 2 && mSwiping) {
                    // The user has swiped more than half the view, dismiss now.
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (mMinFlingVelocity <= absVelocityX && absVelocityX <= mMaxFlingVelocity
                        && absVelocityY < absVelocityX && absVelocityY < absVelocityX && mSwiping) {
                    // The user has swiped really fast, dismiss now. We check the X velocity to
                    // ensure that it is higher than the Y velocity.
                    dismiss = (velocityX < 0) == (deltaX < 0);
                    dismissRight = mVelocityTracker.getXVelocity() > 0;
                }
                // A direction refused by canDismissRight or canDismissLeft falls to the restore
                // branch, since a dismiss already requires mSwiping.
                if (dismiss
                        && ((dismissRight && mCallbacks.canDismissRight())
                        || (!dismissRight && mCallbacks.canDismissLeft()))) {
                    // Animate the dismissal
                    final boolean dismissToRight = dismissRight;
                    // Slides out by the full width while fading. performDismiss then collapses the
                    // height once this animation ends.
                    mView.animate()
                            .translationX(dismissToRight ? mViewWidth : -mViewWidth)
                            .alpha(0)
                            .setDuration(mAnimationTime)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    performDismiss(dismissToRight);
                                }
                            });
                } else if (mSwiping) {
                    // Restore the first view
                    mView.animate()
                            .translationX(0)
                            .alpha(1)
                            .setDuration(mAnimationTime)
                            .setListener(null);
                    if (mCallbacks != null) {
                        mCallbacks.onCancel();
                    }
                }
                // The reset runs on every UP that has a tracker, even while the dismiss animation
                // plays. The direction was copied into a final local above.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mTranslationX = 0;
                mDownX = 0;
                mDownY = 0;
                mSwiping = false;

                // Forward the touch to the black overlay
                if (mBlackOverlayTouchCallback != null) {
                    // The overlay also sees the UP after a swipe or a dismissal.
                    mBlackOverlayTouchCallback.onTouch(view, event);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mVelocityTracker == null) {
                    break;
                }


                // Move the view archieving the illusion of movemnt
                mVelocityTracker.addMovement(event);
                float deltaX = event.getRawX() - mDownX;
                float deltaY = event.getRawY() - mDownY;
                // A swipe starts once horizontal travel passes the slop and vertical travel stays
                // under half of it. Example: with a slop of 16, dx 20 and dy 9 starts a swipe, but
                // dy 10 does not.
                if (Math.abs(deltaX) > mSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    // Notify the start of the swipe
                    if (!mSwiping && mCallbacks != null) {
                        mCallbacks.startedSwiping();
                    }
                    mSwiping = true;
                    // Holds the slop with the sign of the swipe, so the view starts moving from
                    // zero instead of jumping by the slop.
                    mSwipingSlop = (deltaX > 0 ? mSlop : -mSlop);

                    // When we are swiping, we dont want other view to catch this event
                    mView.getParent().requestDisallowInterceptTouchEvent(true);

                    // Cancel the view's touch (un-highlighting the item)
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    // Sends the view an ACTION_CANCEL with the same pointer index, so it drops its
                    // pressed state once the swipe takes over.
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                            (event.getActionIndex()
                                    << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    mView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }

                // If we are swiping
                if (mSwiping) {
                    // Added to the next event's local x at the top of onTouch, so forwarded events
                    // keep untranslated coordinates. Raw coordinates are unaffected.
                    mTranslationX = deltaX;
                    mView.setTranslationX(deltaX - mSwipingSlop);
                    // Alpha is 1 - 2|dx|/width, clamped to [0, 1]. It reaches 0 at half the width,
                    // the same distance that triggers a dismiss. Example: width 600 and dx 150
                    // give 0.5.
                    mView.setAlpha(Math.max(0f, Math.min(1f,
                            1f - 2f * Math.abs(deltaX) / mViewWidth)));
                    return true;
                }

                // Else we are not swiping. The Listener is now the Black overlay
                if (mBlackOverlayTouchCallback != null) {
                    // Only moves that are not part of a swipe reach the overlay. Once swiping
                    // starts, it gets no more moves.
                    mBlackOverlayTouchCallback.onTouch(view, event);
                }


                break;
            }
        }
        // CANCEL, UP and non-swipe MOVE events are not consumed.
        return false;
    }


    /**
     * Perform the dismiss animation
     *
     * @param dismissRight true if the view was swiped to the right
     */
    private void performDismiss(boolean dismissRight) {

        // Animate the dismissed item to zero-height and fire the dismiss callback when
        // the animation has completed. This triggers layout on each animation frame.
        final ViewGroup.LayoutParams lp = mView.getLayoutParams();
        final int originalHeight = mView.getHeight();
        // Height shrinks from its current value to 1 px. Layout params are set on every frame, so
        // each frame triggers a layout.
        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(mAnimationTime);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                // Tell the Callback
                mCallbacks.onDismiss(mView, mToken, dismissRight);

                // Restore the view to its original state
                mView.setAlpha(1f);
                mView.setTranslationX(0);
                // lp is the view's own LayoutParams object, changed in place and set back.
                lp.height = originalHeight;
                mView.setLayoutParams(lp);


            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                lp.height = (Integer) valueAnimator.getAnimatedValue();
                mView.setLayoutParams(lp);
            }
        });

        animator.start();
    }

    /**
     * This is the interface containing all the callback that this class will triggers
     */
    public interface DismissCallbacks {

        /**
         * Can the row be dismissed
         *
         * @param token The token
         * @return true if the row can be dismissed
         */
        boolean canDismiss(Object token);

        /**
         * Can the row be swiped right
         *
         * @return true if the row can be swiped right
         */
        boolean canDismissRight();

        /**
         * Can the row be swiped left
         *
         * @return true if the row can be swiped left
         */
        boolean canDismissLeft();


        /**
         * Called by the SwipeDismissTouchListener when the list item (row) has been dismissed
         *
         * @param pView          The view dismissed
         * @param pToken         The token object that was passed to
         *                       {@link SwipeDismissTouchListener#SwipeDismissTouchListener(View,
         *                       Object, DismissCallbacks)}
         * @param pDismissRight  true if the view was swiped to the right
         */
        void onDismiss(View pView, Object pToken, boolean pDismissRight);

        /**
         * Called when a swipe ends without dismissing the view
         */
        void onCancel();

        /**
         * Called when a swipe on the view starts
         *
         */
        void startedSwiping();
    }
}
