/*
 * An ImageView that, when it holds a drawable, takes the full width offered by its measure spec
 * and sets its height from the drawable's aspect ratio; without a drawable it measures as a plain
 * ImageView.
 */
package com.elritor.Berceuse.nightlights.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AdjustedHViewBoundsIV extends ImageView {
    public AdjustedHViewBoundsIV(final Context context) {
        super(context);
    }

    public AdjustedHViewBoundsIV(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustedHViewBoundsIV(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final Drawable d = this.getDrawable();
        if (d != null) {
            final int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // The height is rounded up, so a 200 x 100 drawable at 501 px wide gives ceil(250.5) =
            // 251 px high. The height spec is ignored.
            final int height = (int) Math.ceil(width * (float) d.getIntrinsicHeight() / d.getIntrinsicWidth());
            this.setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
