/*
 * Draws one ring per page of an attached ViewPager, centred in the padded area, plus a filled
 * circle that marks the current page. setViewPager makes the view the pager's page listener.
 * onPageScrolled and onPageSelected store currentPage and pageOffset and call invalidate, and
 * onDraw turns those two into the filled circle's x. onMeasure asks for just enough room for the
 * row. SavedState carries currentPage across a configuration change.
 */
package com.evrovia.allpointsrewards.core.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Row of small circles, one per page of a ViewPager, centred in the view. The filled circle marks
 * the current page and slides toward the next one while the pager scrolls.
 */
public class CirclePageIndicator extends View implements ViewPagerAware {

    private final float radius;
    private final Paint pagePaint;
    private final Paint strokePaint;
    private final Paint fillPaint;

    /**
     * Null until setViewPager; onDraw and onMeasure treat null as no pages.
     */
    private ViewPager viewPager;
    /**
     * Together with pageOffset this gives the filled circle's place in steps: page 1 with offset
     * 0.5 sits halfway between the second and third ring.
     */
    private int currentPage;
    private float pageOffset;

    // Constructors
    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Circle radius in pixels, 4dp converted for the display.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        // Other pages: translucent white rings; the current page: solid white.
        pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pagePaint.setStyle(Paint.Style.FILL);
        // 0x66 alpha is 102 of 255, about 40 % opaque.
        pagePaint.setColor(0x66FFFFFF);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing to show until a pager is attached
        if (viewPager == null) {
            return;
        }
        final int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }

        // Circle centres are three radii apart, the row centred in the padded area.
        final float step = radius * 3;
        // Example: 4 pages with an 8px radius give a 24px step and 72px between the first and last
        // centre. In a 200px width without padding, left = (200 - 72) / 2 = 64.
        final float rowWidth = (count - 1) * step;
        final float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
        // Vertical centre of the padded area, shared by every circle.
        final float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        for (int i = 0; i < count; i++) {
            final float cx = left + i * step;
            // The translucent fill is drawn first and the white ring on top of it.
            canvas.drawCircle(cx, cy, radius, pagePaint);
            canvas.drawCircle(cx, cy, radius, strokePaint);
        }

        // Drawn last so it covers the ring beneath. With the numbers above, page 1 at offset 0.5
        // gives x = 64 + 1.5 × 24 = 100.
        canvas.drawCircle(left + (currentPage + pageOffset) * step, cy, radius, fillPaint);
    }

    /**
     * Follows view from now on, with one circle per page of its adapter.
     */
    @Override
    public void setViewPager(ViewPager view) {
        // The same pager again does nothing, so this view is never added as its listener twice.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // Starts from the pager's current page, with no scroll in progress.
        currentPage = viewPager.getCurrentItem();
        pageOffset = 0f;
        // The page count may have changed, so the measured width is asked for again.
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called repeatedly while the pager moves; positionOffset runs from 0 toward 1 on the way
        // to position + 1.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        // Snaps the circle onto the chosen page; later onPageScrolled calls overwrite both fields
        // while a scroll goes on.
        pageOffset = 0f;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless the layout fixes a size, take just the row of circles plus padding.
        final int count = viewPager == null ? 0 : viewPager.getAdapter().getCount();
        // Spans count - 1 steps between centres plus one radius at each end. Example: 4 pages with
        // an 8px radius give 3 × 24 + 16 = 88px.
        final float rowWidth = count == 0 ? 0 : (count - 1) * radius * 3 + 2 * radius;
        // The added 1 keeps the truncating cast from cutting off the last partial pixel.
        final int wantedWidth = (int) (getPaddingLeft() + getPaddingRight() + rowWidth + 1);
        final int wantedHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        // resolveSize uses the spec's size when it is exact, the smaller of the two under an upper
        // bound, and the wanted size otherwise.
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast holds because onSaveInstanceState always returns a SavedState.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Only the page is restored; pageOffset is not touched here.
        currentPage = savedState.currentPage;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.currentPage = currentPage;
        return savedState;
    }

    /**
     * The current page, kept across a configuration change.
     */
    public static class SavedState extends BaseSavedState {
        int currentPage;

        /**
         * Parcelable rebuilds instances through this static field.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new CirclePageIndicatorSavedStateCreator();

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            // Read in the same order writeToParcel writes: the super state first, then the page.
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }
    }
}
