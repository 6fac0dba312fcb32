/*
 * Pager adapter for the deal detail image carousel: each page inflates a network image view loaded
 * through the screen's request queue, and the page whose URL matches the video thumbnail gets a
 * play button. The page count comes from the screen's imageUrls list, and each page view doubles
 * as the key object the pager tracks.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.circlekarizona.R;

final class DealImagesPagerAdapter extends android.support.v4.view.PagerAdapter {
    final DealDetailScreen screen;

    public DealImagesPagerAdapter(DealDetailScreen dealDetailScreen) {
        this.screen = dealDetailScreen;
    }

    // Page count
    @Override
    public final int getCount() {
        // Reads imageUrls with no null check, so the list must exist before the pager asks for its
        // count.
        return this.screen.imageUrls.size();
    }

    // Creates the page view for the given position
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View itemView = this.screen.getLayoutInflater().inflate(R.layout.welcome_images_layout, container, false);
        NetworkImageView promotionalImageView = (NetworkImageView) itemView.findViewById(R.id.promotionalImageView);
        ImageView playButton = (ImageView) itemView.findViewById(R.id.playButton);
        itemView.findViewById(R.id.welcome_progressbar);
        // StringUtils.equals is null-safe, so a null thumbnail URL matches only a null entry; with
        // the thumbnail equal to URL 1, only page 1 shows the button.
        if (!(this.screen.imageUrls == null || this.screen.imageUrls.isEmpty() || !org.apache.commons.lang3.StringUtils.equals(this.screen.imageUrls.get(position), this.screen.videoThumbnailUrl))) {
            playButton.setVisibility(View.VISIBLE);
            playButton.setOnClickListener(new DealImageClickListener(this));
        }
        if (this.screen.imageUrls != null) {
            promotionalImageView.setImageUrl(this.screen.imageUrls.get(position), this.screen.requestQueue);
        }
        container.addView(itemView);
        return itemView;
    }

    // Removes the page view
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The cast expects the inflated page root to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void startUpdate(ViewGroup container) {
    }

    @Override
    public final Parcelable saveState() {
        return null;
    }

    @Override
    public final void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }
}
