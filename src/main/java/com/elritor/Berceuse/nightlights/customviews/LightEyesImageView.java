/*
 * Shows a light's eyes as one of a numbered series of drawables, sized and positioned by scaling
 * the light's reference-pixel values to the screen width. configureEyes must be called with a
 * light before any frame is shown, since frame lookups read that light. It stores the margins and
 * size, cancels a running animation and shows frame 0. triggerAnimationSequence then runs a
 * one-second animator whose updates step the frame index up to the last frame and back down to 0,
 * swapping the drawable only when the index changes.
 */
package com.elritor.Berceuse.nightlights.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.elritor.Berceuse.debugging.CrashReport;
import com.elritor.Berceuse.nightlights.helpers.HLightColors;
import com.elritor.Berceuse.nightlights.jsondata.entities.ELight;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HLights;

import util.UScreen;

public class LightEyesImageView extends AdjustedHViewBoundsIV {
    /**
     * Frame index computed by the latest animation update.
     */
    private int pos;

    private int mScreenW;
    private final int EYES_ANIMATION_DURATION_MS = 1000;

    private float mAnimFrac;
    /**
     * Step count along the forward-and-back path, before it is folded back into a frame index.
     */
    private int modulo;

    private ValueAnimator mValueAnimator;

    private ELight mLight;
    private Resources mRes;
    private String mPackageName;

    private int mTopMargin = 0;
    private int mLeftMargin = 0;
    /**
     * Eye drawable size in reference pixels, scaled to the screen width in onMeasure.
     */
    private int mOriginalWidth = 0;
    private int mDrawableHeight = 0;
    private int mCalculatedTopMargin = 0;
    private int mCalculatedLeftMargin = 0;
    /**
     * Frame last requested through getImageResFromPosition, used to skip redundant swaps.
     */
    private int mCurPositionShowing = 0;

    /**
     * Cached on the first margin calculation and then edited in place.
     */
    private ViewGroup.MarginLayoutParams mLayoutParams;

    public LightEyesImageView(Context context) {
        super(context);
        init();
    }

    public LightEyesImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LightEyesImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Coming into view resets to the first, visible frame; leaving view does nothing.
     */
    public void onLightInView() {
        setDefaultEyes();
    }

    public void onLightOutOfView() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        calculateAndSetTopMargin();

        // Overrides the aspect-based size from the superclass: width and height scale the light's
        // eye size by screen width over the reference width, multiplying first so integer division
        // loses less.
        setMeasuredDimension(mScreenW * mOriginalWidth / HLights.EYES_AND_MOUTH_WIDTH_REFERENCE_PX,
                mScreenW * mDrawableHeight / HLights.EYES_AND_MOUTH_WIDTH_REFERENCE_PX);
    }

    private void init() {
        mScreenW = UScreen.getScreenWidth(getContext());
        mRes = getResources();
        mPackageName = getContext().getPackageName();
    }

    public void configureEyes(final ELight light, final int position) {
        // A null light, or a missing or empty eyes_res, reports a non-fatal crash and exits the
        // process.
        if (light != null && light.eyes_res != null && light.eyes_res.length != 0) {

            setMarginsPX(light.eyes_left_px, light.eyes_top_px);

            mOriginalWidth = light.eyes_width_px;
            mDrawableHeight = light.eyes_height_px;
            mLight = light;

            // A running animation is cancelled so its updates do not keep painting frames of the
            // previous light.
            if (mValueAnimator != null)
                mValueAnimator.cancel();
            onLightInView();
        } else {
            final String shownInfo = "Light for eyes is null or length zero :: " + light + "::" + (light == null ? "-" : light.eyes_res) + "::" + ((light != null && (light == null || light.eyes_res != null)) ? light.eyes_res.length : "-");
            CrashReport.generateNonFatalException(shownInfo);
            System.exit(0);
        }
    }

    /**
     * Runs one forward-and-back pass over the eye frames lasting EYES_ANIMATION_DURATION_MS.
     */
    public void triggerAnimationSequence() {
        startValueAnimator(0f, 1f, mValueAnimatorListener, EYES_ANIMATION_DURATION_MS);
    }

    public void startValueAnimator(final float from, final float to, final ValueAnimator.AnimatorUpdateListener l, final int duration) {
        // Any previous animator is cancelled and replaced, so only one drives the frames at a
        // time.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
            mValueAnimator.removeAllListeners();
        }

        mValueAnimator = ValueAnimator.ofFloat(from, to);
        mValueAnimator.addUpdateListener(l);
        mValueAnimator.setDuration(duration);
        mValueAnimator.start();
    }

    private ValueAnimator.AnimatorUpdateListener mValueAnimatorListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(final ValueAnimator animation) {
            mAnimFrac = animation.getAnimatedFraction();
            pos = 0;

            if (mLight != null) {
                // Eyes run forward through the frames and back again
                modulo = (int) Math.floor(mAnimFrac / (1f / ((2f * mLight.eyes_count) - 2f)));

                if (modulo <= mLight.eyes_count - 1)
                    pos = modulo;
                else
                    pos = (mLight.eyes_count * 2) - modulo - 2;

                // Any index outside the frame range resets to frame 0.
                if (pos < 0 || pos >= mLight.eyes_count) {
                    pos = 0;
                }
            }

            // Skips the resource lookup while the frame is unchanged.
            if (mCurPositionShowing != pos) {
                setImageResource(getImageResFromPosition(pos));
            }
        }
    };

    /**
     * Invisible keeps the view's layout space, unlike gone.
     */
    public void setDefaultEyes(final boolean visible) {
        setImageResource(getImageResFromPosition(0));
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setDefaultEyes() {
        setDefaultEyes(true);
    }

    private void setMarginsPX(final int leftPx, final int topPx) {
        mTopMargin = topPx;
        mLeftMargin = leftPx;
        calculateAndSetTopMargin();
        requestLayout();
    }

    /**
     * Top and left reference-pixel margins scale by screen width over the reference width. When
     * the scaled top margin is 0 the layout params are not touched, so earlier margins stay in
     * place.
     */
    private void calculateAndSetTopMargin() {
        if (mLayoutParams == null)
            mLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();

        mCalculatedTopMargin = mScreenW * mTopMargin / HLights.EYES_AND_MOUTH_WIDTH_REFERENCE_PX;
        mCalculatedLeftMargin = mScreenW * mLeftMargin / HLights.EYES_AND_MOUTH_WIDTH_REFERENCE_PX;
        if (mCalculatedTopMargin != 0) {
            mLayoutParams.setMargins(mCalculatedLeftMargin, mCalculatedTopMargin, 0, 0);
        }
    }

    /**
     * Records the position first, then looks up the drawable named from eyes_base, a zero, the
     * position and the colour index of the light's current colour scale; for position 2 the name
     * ends in "02" followed by that index. If that drawable is absent it retries without the
     * colour index, and it reports a non-fatal crash when both fail, still returning 0.
     */
    private int getImageResFromPosition(final int position) {
        mCurPositionShowing = position;
        int id = mRes.getIdentifier(mLight.eyes_base + ("0" + position) + HLightColors.getIndexFromColor(mLight.curColorScale), "drawable", mPackageName);

        if (id == 0)
            id = mRes.getIdentifier(mLight.eyes_base + ("0" + position), "drawable", mPackageName);

        if (id == 0)
            CrashReport.generateNonFatalException("The getIdentifier could not find a resource ID for the light's eyes at pos :: " + position + "|" + mLight.eyes_base);
        return id;
    }

}
