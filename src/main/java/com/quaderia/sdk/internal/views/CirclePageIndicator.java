/*
 * Draws one dot per page of the attached ViewPager's adapter, filling the current page's dot and
 * optionally outlining every dot. setViewPager makes this view the pager's page listener. Page
 * events are forwarded to the listener given through setOnPageChangeListener, and onPageSelected
 * also updates the current page and redraws.
 */
package com.quaderia.sdk.internal.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * A dot for each page of a pager, the current one filled. It follows the pager and passes the
 * pager's page events on to its own listener.
 */
public final class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private boolean centered;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        super(context);
        // Dot radius is 3 dp. Dot centres are 3 radii apart, which leaves one radius of space
        // between neighbouring dots.
        radius = 3 * context.getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Takes the pager's single page-listener slot, so other code that wants page events should
        // register through setOnPageChangeListener here, which forwards them. The pager must not
        // be null.
        pager.setOnPageChangeListener(this);
        currentPage = pager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int count() {
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Height is the dot diameter plus stroke width plus vertical padding, plus one pixel. With
        // radius 6 px and no stroke or padding, that is 13 px.
        int height = (int) (2 * radius + strokePaint.getStrokeWidth()) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize(height, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) {
            return;
        }
        float gap = 3 * radius;
        float left = getPaddingLeft() + radius;
        if (centered) {
            // Centres the row and ignores left padding. Width 100, three dots and radius 6 (gap
            // 18) give left = (100 - 36) / 2 = 32, so the centres fall at 32, 50 and 68.
            left = (getWidth() - (count - 1) * gap) / 2f;
        }
        float y = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * gap, y, radius, i == currentPage ? fillPaint : pagePaint);
            // Stroke width starts at 0, so outlines appear only after setStrokeWidth is given a
            // positive width.
            if (strokePaint.getStrokeWidth() > 0) {
                canvas.drawCircle(left + i * gap, y, radius, strokePaint);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
