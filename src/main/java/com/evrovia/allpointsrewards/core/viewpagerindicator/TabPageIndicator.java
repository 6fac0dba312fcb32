/*
 * Shows one tab per page of a ViewPager in a horizontally scrollable row and keeps the selected
 * tab in step with the pager. setViewPager rebuilds the tabs from the adapter and registers this
 * view as page listener. onPageSelected goes through setCurrentItem, which marks the tab and posts
 * a TabSelectorRunnable that later calls scrollToTab. onMeasure derives maxTabWidth from the width
 * it is given, and recentres the selection when a fixed width changes.
 */
package com.evrovia.allpointsrewards.core.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Row of tab views, one per page of a ViewPager, each titled by the adapter's page title and
 * styled by vpiTabPageIndicatorStyle. The tab of the current page is selected and scrolled into
 * the middle; tapping a tab shows its page.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPagerAware {

    /** Holds the tab views, in page order. */
    private final LinearLayout tabLayout;

    /**
     * The pager followed; set by setViewPager.
     */
    ViewPager viewPager;

    /** Widest a tab may be, worked out from the indicator's width; -1 for no limit. */
    int maxTabWidth;

    /**
     * Index of the selected tab, kept so onMeasure can recentre it after a width change.
     */
    private int selectedTabIndex;

    /**
     * One listener shared by all tabs; each TabView carries its own position for it.
     */
    private final View.OnClickListener tabClickListener = new TabClickListener(this);

    /** Pending scroll to the selected tab, run once the tabs are laid out. */
    private Runnable tabSelector;

    // Constructors
    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);

        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With a fixed width the tabs stretch to fill it.
        final boolean lockedExpanded = widthMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        // Two tabs may each take up to half the width, more tabs up to 40 % each.
        final int childCount = tabLayout.getChildCount();
        // Example: an exact or at-most width of 1000px gives 400px per tab with 3 tabs and 500px
        // with 2. One tab or an unspecified width means no limit.
        if (childCount > 1 && (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            maxTabWidth = -1;
        }

        // The width is compared before and after super.onMeasure to detect a change.
        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth) {
            // Recentre the selected tab for the new width
            setCurrentItem(selectedTabIndex);
        }
    }

    private void animateToTab(final int position) {
        final View tabView = tabLayout.getChildAt(position);
        // Cancels a pending scroll, so only the latest selection scrolls.
        if (tabSelector != null) {
            removeCallbacks(tabSelector);
        }
        // Posted rather than run at once, so the tab's position is read after layout.
        tabSelector = new TabSelectorRunnable(this, tabView);
        post(tabSelector);
    }

    /**
     * Scrolls so that tabView sits in the middle of the indicator.
     */
    final void scrollToTab(View tabView) {
        // Example: a 400px indicator and a tab at left 600 that is 100px wide give 600 - (400 -
        // 100) / 2 = 450.
        final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
        smoothScrollTo(scrollPos, 0);
        // Null means no scroll is pending any more.
        tabSelector = null;
    }

    private void addTab(int index, CharSequence text) {
        final TabView tabView = new TabView(this, getContext());
        tabView.position = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        tabView.setText(text);

        // Width 0 with weight 1 shares out equally the width that the fill-viewport stretch
        // provides.
        tabLayout.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Goes through setCurrentItem, which also tells the pager to show this page and scrolls
        // the tab into view.
        setCurrentItem(position);
    }

    /**
     * Follows view from now on, with one tab per page of its adapter. The adapter must already be
     * set.
     */
    @Override
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        final PagerAdapter adapter = view.getAdapter();
        // Tabs are built from the adapter, so a pager without one is refused.
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        view.addOnPageChangeListener(this);

        // Old tabs are dropped so that switching pagers does not append duplicates.
        tabLayout.removeAllViews();
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        // Selects the tab of whatever page the pager already shows.
        setCurrentItem(viewPager.getCurrentItem());
        requestLayout();
    }

    /**
     * Shows page item and selects its tab.
     */
    private void setCurrentItem(int item) {
        selectedTabIndex = item;
        // Also tells the pager to show item; when this is reached from onPageSelected, that is
        // already its page.
        viewPager.setCurrentItem(item);

        final int tabCount = tabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = tabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            if (isSelected) {
                // Only the selected tab is scrolled to.
                animateToTab(item);
            }
        }
    }
}
