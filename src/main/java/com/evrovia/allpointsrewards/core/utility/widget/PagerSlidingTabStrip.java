/*
 * Builds a horizontally scrolling row of text tabs from a ViewPager's adapter and keeps it in step
 * with the pager. setViewPager fills tabsContainer and registers a TabStripPageListener. That
 * listener writes currentPosition and currentPositionOffset straight into the strip, calls
 * scrollToChild and updateSelection, then forwards each event to delegatePageListener. onDraw
 * reads the same two fields to place the indicator line, so they must be updated before
 * invalidate. The padding fields and scrollOffset are only settled once a TabCenteringListener
 * sees the first layout.
 */
package com.evrovia.allpointsrewards.core.utility.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovia.circlekarizona.R;

/**
 * Row of tabs, one per page of a ViewPager, titled by the pager adapter's page titles. Tapping a
 * tab shows its page; a line under the tabs follows the pager while it scrolls, and the row
 * scrolls so the current tab stays in view.
 */
public class PagerSlidingTabStrip
        extends HorizontalScrollView
{
    /** Holds the tab views, in page order. */
    final LinearLayout tabsContainer;

    /**
     * The pager being followed; null until setViewPager. TabStripPageListener reads it when
     * scrolling goes idle.
     */
    ViewPager pager;

    /** Listener of the screen, told about every page event after the strip has handled it. */
    ViewPager.OnPageChangeListener delegatePageListener;

    /**
     * A single instance for the strip's lifetime, so setViewPager can remove exactly the listener
     * it added to a previous pager.
     */
    private final TabStripPageListener pageListener = new TabStripPageListener(this);

    /** Told when the already selected tab is tapped again. */
    OnTabReselectedListener tabReselectedListener;

    /** When set, the strip is padded so that the first tab starts in the middle. */
    boolean paddingMiddle = false;
    /**
     * Horizontal padding as the view had it at construction; later padding changes do not update
     * these two fields.
     */
    int paddingLeft;
    int paddingRight;

    /** Distance from the left edge at which the current tab is kept; 0 until first laid out. */
    int scrollOffset = 0;

    /** Page at the left of the pager's view, and how far (0 to 1) it is scrolled toward the next. */
    int currentPosition = 0;
    /**
     * Fraction from 0 to 1 of the way toward page currentPosition + 1; onDraw blends the line
     * between the two tabs with it.
     */
    float currentPositionOffset = 0f;

    /**
     * Last x given to scrollTo, so scrollToChild skips repeated scrolls to the same spot; 0
     * matches an unscrolled row.
     */
    private int lastScrollX = 0;

    /**
     * Styling worked out once in the constructor and never changed: a 3dp line, 12dp of side
     * padding per tab and 14sp text.
     */
    private final Paint indicatorPaint;
    private final int indicatorHeight;
    private final int tabPadding;
    private final float tabTextSize;
    private final int selectedTextColor;
    private final int textColor;

    public PagerSlidingTabStrip(Context context)
    {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // Filling the viewport lets the weighted tabs stretch across the whole strip when together
        // they are narrower than it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // LayoutParams here resolves to FrameLayout's, inherited through HorizontalScrollView,
        // since the container is this view's only child.
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // Converts dp to pixels with a truncating cast; at density 2, 3dp gives 6px and 12dp gives
        // 24px.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tabTextSize = 14;

        // White titles on the toolbar colour; the unselected ones at 70 % alpha.
        selectedTextColor = ContextCompat.getColor(context, R.color.toolbar_title);
        // Keeps the RGB of the selected colour and replaces only its alpha.
        textColor = Color.argb(0xB3, Color.red(selectedTextColor), Color.green(selectedTextColor), Color.blue(selectedTextColor));

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setStyle(Paint.Style.FILL);
        indicatorPaint.setColor(selectedTextColor);

        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
    }

    /**
     * Shows one tab per page of the pager's adapter, so the adapter must be set first, and follows
     * the pager from now on. Calling it again rebuilds the tabs.
     */
    public void setViewPager(ViewPager pager)
    {
        // Detach from the old pager first, so it stops moving this strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        // The adapter must already be set: getAdapter() is dereferenced without a null check just
        // below.
        pager.addOnPageChangeListener(pageListener);

        // Old tabs are dropped so that a second call rebuilds the row instead of appending
        // duplicates.
        tabsContainer.removeAllViews();
        int tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            addTab(i, pager.getAdapter().getPageTitle(i));
        }

        // Padding, scroll offset and the first selection need the laid out widths.
        getViewTreeObserver().addOnGlobalLayoutListener(new TabCenteringListener(this));
    }

    /**
     * Sets the listener that is told about the pager's page events after the strip.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
    {
        this.delegatePageListener = listener;
    }

    /**
     * Builds one tab, starting unselected, whose click listener carries position, so a tap knows
     * which page to show.
     */
    private void addTab(int position, CharSequence title)
    {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
        tab.setTypeface(null, Typeface.BOLD);
        tab.setTextColor(textColor);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new TabClickListener(this, position));

        // Tabs share the width equally when they fit, and keep their own width when they do not.
        tabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
    }

    /**
     * Scrolls the row so that the tab at position, moved on by offset pixels, is centred on
     * scrollOffset. The first tab at offset 0 scrolls the row back to its start.
     */
    void scrollToChild(int position, int offset)
    {
        if (tabsContainer.getChildCount() == 0) {
            return;
        }

        View tab = tabsContainer.getChildAt(position);
        int newScrollX = tab.getLeft() + offset;
        // The first tab at offset 0 keeps newScrollX at its left edge instead of centring it,
        // which would give a negative scroll. Example: tab at left 300 and 100 wide, offset 40,
        // scrollOffset 150 gives 300 + 40 + 50 - 150 = 240.
        if (position > 0 || offset > 0) {
            newScrollX = newScrollX + tab.getWidth() / 2 - scrollOffset;
        }

        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * Marks the tab at position as selected and every other tab as not selected.
     */
    void updateSelection(int position)
    {
        // Walks every tab so that exactly one is selected; a position outside the range leaves
        // every tab deselected.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            if (i == position) {
                select(tab);
            } else {
                deselect(tab);
            }
        }
    }

    private void select(View tab)
    {
        tab.setSelected(true);
        ((TextView) tab).setTextColor(selectedTextColor);
    }

    /**
     * Package-visible, unlike select, so other classes in this package can reset a tab.
     */
    void deselect(View tab)
    {
        tab.setSelected(false);
        ((TextView) tab).setTextColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (tabsContainer.getChildCount() == 0) {
            return;
        }

        // The line sits under the current tab; while the pager scrolls it slides toward the next
        // tab by the scrolled fraction.
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Blends only when there is a next tab. Example: offset 0.25, current tab 0 to 100, next
        // tab 100 to 220, gives a line from 25 to 130.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }

        // Tab positions are relative to the container, which starts after the left padding.
        int left = tabsContainer.getLeft();
        // The line fills the bottom indicatorHeight pixels of the strip's own height.
        canvas.drawRect(left + lineLeft, getHeight() - indicatorHeight, left + lineRight, getHeight(), indicatorPaint);
    }
}
