/*
 * Shows a light's mouth as an image whose size and margins are given for a reference screen width
 * and scaled to the real screen width. configureMouth must run first. It stores the light, the
 * reference margins and the size, and picks frame 0. Each measure pass then recomputes the scaled
 * margins and size. Frames are found by resource name from the stored light, so setMouth and the
 * default and in/out-of-view calls need configureMouth to have run.
 */
package com.elritor.Berceuse.nightlights.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.elritor.Berceuse.debugging.CrashReport;
import com.elritor.Berceuse.nightlights.helpers.HLightColors;
import com.elritor.Berceuse.nightlights.jsondata.entities.ELight;
import com.elritor.Berceuse.nightlights.jsondata.helpers.HLights;

import util.UScreen;

public class LightMouthImageView
    extends AdjustedHViewBoundsIV {

    /**
     * Screen width in pixels, read once at construction; it is the numerator of every scaling
     * step.
     */
    private int mScreenW;
    /**
     * Reference-screen margins taken from the light; the mCalculated fields hold their scaled
     * copies.
     */
    private int mTopMargin = 0;
    private int mLeftMargin = 0;
    private ViewGroup.MarginLayoutParams mLayoutParams;
    /**
     * Reference-screen mouth size; both stay 0 until configureMouth runs, so an earlier measure
     * pass gives a 0x0 view.
     */
    private int mOriginalWidth = 0;
    private int mDrawableHeight = 0;
    private ELight mLight;
    private Resources mRes;
    private String mPackageName;
    private int mCalculatedTopMargin = 0;
    private int mCalculatedLeftMargin = 0;

    public LightMouthImageView(Context context) {
        super(context);
        init();
    }

    public LightMouthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LightMouthImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, int heightMeasureSpec) {
        // Integer scaling truncates. For example, a width of 100 on a 1080-pixel screen gives 100
        // * 1080 / 720 = 150.
        calculateAndPositionMouth();
        // sizes are defined for a 720px wide reference screen
        setMeasuredDimension(
                (mOriginalWidth * mScreenW) / HLights.EYES_AND_MOUTH_WIDTH_REFERENCE_PX,
                (mScreenW * mDrawableHeight) / HLights.EYES_AND_MOUTH_WIDTH_REFERENCE_PX
        );
    }

    private void init() {
        mScreenW = UScreen.getScreenWidth(getContext());
        mRes = getResources();
        mPackageName = getContext().getPackageName();
    }

    public void configureMouth(ELight light, int position) {
        // Without mouth frames nothing can be drawn, so the problem is reported and the process
        // ends here.
        if (light == null || light.mouth_res == null || light.mouth_res.length == 0) {
            CrashReport.generateNonFatalException("Light for mouth is null or length zero :: "
                    + light
                    + "::"
                    + (light == null ? "-" : light.mouth_res)
                    + "::"
                    + ((light != null && (light == null || light.mouth_res != null)) ?
                       light.mouth_res.length :
                       "-")
            );
            System.exit(0);
            return;
        }

        // The margins are set before the size is stored, but requestLayout only schedules a
        // measure pass, so onMeasure still sees the new size.
        setMarginsPX(light.mouth_left_px, light.mouth_top_px);
        mOriginalWidth = light.mouth_width_px;
        mDrawableHeight = light.mouth_height_px;
        mLight = light;

        setImageResource(getImageResFromPosition(0));
        onMouthInView();
    }

    public void onMouthInView() {
        setDefaultMouth();
    }

    public void onMouthOutOfView() {
        setDefaultMouth(false);
    }

    /**
     * Always resets to frame 0. Visibility is only ever raised to VISIBLE, so passing false keeps
     * whatever visibility the view already has.
     */
    public void setDefaultMouth(boolean show) {
        setImageResource(getImageResFromPosition(0));
        if (show) {
            setVisibility(View.VISIBLE);
        }
    }

    public void setDefaultMouth() {
        setDefaultMouth(true);
    }

    public void setMouth(int position) {
        setImageResource(getImageResFromPosition(position));
    }

    private void setMarginsPX(int left, int top) {
        mTopMargin = top;
        mLeftMargin = left;

        calculateAndPositionMouth();
        requestLayout();
    }

    /**
     * Caches the layout params on first use and expects them to be MarginLayoutParams. For
     * example, a top of 40 on a 1080-pixel screen becomes 60. A scaled top of 0 skips setMargins,
     * so the left margin is not applied either.
     */
    private void calculateAndPositionMouth() {
        if (mLayoutParams == null) {
            mLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        }

        mCalculatedTopMargin = (mTopMargin * mScreenW) / HLights.EYES_AND_MOUTH_WIDTH_REFERENCE_PX;
        mCalculatedLeftMargin = (mScreenW * mLeftMargin) / HLights.EYES_AND_MOUTH_WIDTH_REFERENCE_PX;

        if (mCalculatedTopMargin != 0) {
            mLayoutParams.setMargins(mCalculatedLeftMargin, mCalculatedTopMargin, 0, 0);
        }
    }

    /**
     * The name is mouth_base, a literal 0, the position and the colour suffix: base m, position 2
     * and GREEN give m02_2. A missing name is retried without the suffix (m02), and a final 0 is
     * reported and returned.
     */
    private int getImageResFromPosition(int position) {
        int result = mRes.getIdentifier(
                mLight.mouth_base + "0" + position + HLightColors.getIndexFromColor(mLight.curColorScale),
                "drawable",
                mPackageName
        );
        if (result == 0) {
            result = mRes.getIdentifier(mLight.mouth_base + "0" + position, "drawable", mPackageName);
        }
        if (result == 0) {
            CrashReport.generateNonFatalException("The getIdentifier could not find a resource ID for the mouth's eyes at pos :: " + position + "|" + mLight.mouth_base);
        }
        return result;
    }

    @Override
    public void setImageResource(int res) {
        super.setImageResource(res);
    }

}
