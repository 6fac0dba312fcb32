/*
 * Gives ProductListFragment's list view endless paging: when the last visible row is fully on
 * screen, it shows the footer spinner, increments currentPage and asks the fragment to load that
 * page. Nothing loads once initialLoadDone or lastPageReached is set, or while fewer than
 * itemsPerPage products are held.
 */
package com.evrovia.allpointsrewards.view.deals2;

import android.view.View;
import android.widget.AbsListView;

import com.evrovia.circlekarizona.R;

/**
 *  Loads the next page of products when the list is scrolled to its end.
 * */
final class ListScrollListener implements android.widget.AbsListView.OnScrollListener {

    final ProductListFragment fragment;

    ListScrollListener(ProductListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

        // At the end when the rows reach totalItemCount and the last visible child's bottom fits
        // the list height; e.g. first 10 plus 5 visible equals 15 total, with the fifth child
        // fully shown.
        boolean loadMore = firstVisibleItem + visibleItemCount == totalItemCount && this.fragment
                .listView.getChildAt(visibleItemCount - 1) != null
                && this.fragment.listView.getChildAt(visibleItemCount - 1).getBottom()
                <= this.fragment.listView.getHeight();

        boolean shouldLoad = loadMore && !this.fragment.initialLoadDone;

        if (shouldLoad) {
            if (this.fragment.products.size() >= this.fragment.itemsPerPage && !this.fragment
                    .initialLoadDone && !this.fragment.lastPageReached) {
                this.fragment.startLoading();

                if (this.fragment.footerView != null) {
                    this.fragment.footerView.findViewById(R.id.progressBar1).setVisibility(View
                            .VISIBLE);
                }

                this.fragment.listView.addFooterView(this.fragment.footerView, null, false);
                // Incremented before loadPage, so the fragment receives the number of the next
                // page.
                this.fragment.currentPage++;
                this.fragment.loadPage(this.fragment.currentPage);
            }
        }
    }
}
