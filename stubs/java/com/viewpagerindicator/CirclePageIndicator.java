package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the project's modified CirclePageIndicator (the library is not served): one dot a
 * page, the current one filled. The page count comes from the count listener when one is set,
 * else from the pager's adapter.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    public interface ICirclePageIndicator {
        int getCircleIndicatorCount();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ICirclePageIndicator mCountListener;
    private ViewPager mViewPager;
    private int mCurrentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2f);
    }

    public void setCountListener(ICirclePageIndicator listener) {
        mCountListener = listener;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    public int getCount() {
        if (mCountListener != null) {
            return mCountListener.getCircleIndicatorCount();
        }
        return mViewPager != null && mViewPager.getAdapter() != null ? mViewPager.getAdapter().getCount() : 0;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
    }

    /**
     * Scrolls are ignored here, so the filled dot jumps only when a page is selected, whereas the
     * library's indicator by default follows the scroll offset as the pages move.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        float radius = getHeight() / 4f;
        float step = radius * 3;
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++, x += step) {
            mPaint.setStyle(i == mCurrentPage ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x, getHeight() / 2f, radius, mPaint);
        }
    }
}
