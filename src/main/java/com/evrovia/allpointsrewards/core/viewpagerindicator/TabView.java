package com.evrovia.allpointsrewards.core.viewpagerindicator;

import android.content.Context;
import android.widget.TextView;

import com.evrovia.circlekarizona.R;

/**
 * TabView wrapper for tabs on the TabPageIndicator.
 */
final class TabView extends TextView {
    final TabPageIndicator indicator;

    /** Position for this tab. */
    protected int position;

    // Constructor
    public TabView(TabPageIndicator indicator, Context context) {
        super(context, null, R.attr.vpiTabPageIndicatorStyle);
        this.indicator = indicator;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure once normally; only when the result is wider than a positive maxTabWidth is the
        // tab measured again using that width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Re-measure if we went beyond our maximum size.
        if (indicator.maxTabWidth > 0 && getMeasuredWidth() > indicator.maxTabWidth) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(indicator.maxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    // Getters
    public final int getPosition() {
        return position;
    }
}
