package com.evrovia.allpointsrewards.view.launcher;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.circlekarizona.R;

/**
 * Pages through the deal's image URLs. The page count is imageUrls.size(), so imageUrls must be
 * non-null before the pager asks for it.
 */
final class DealImagesPagerAdapter extends android.support.v4.view.be {
    final DealDetailScreen screen;

    public DealImagesPagerAdapter(DealDetailScreen dealDetailScreen) {
        this.screen = dealDetailScreen;
    }

    // Page count
    @Override
    public final int b() {
        return this.screen.imageUrls.size();
    }

    // Creates the page view for the given position
    @Override
    public final Object a(ViewGroup container, int position) {
        View itemView = this.screen.getLayoutInflater().inflate(R.layout.welcome_images_layout, container, false);
        NetworkImageView promotionalImageView = (NetworkImageView) itemView.findViewById(R.id.promotionalImageView);
        ImageView playButton = (ImageView) itemView.findViewById(R.id.playButton);
        itemView.findViewById(R.id.welcome_progressbar);
        // The play button appears only on the page whose URL passes the check against
        // videoThumbnailUrl.
        if (!(this.screen.imageUrls == null || this.screen.imageUrls.isEmpty() || !d.a.a.a.b_2.a(this.screen.imageUrls.get(position), this.screen.videoThumbnailUrl))) {
            playButton.setVisibility(View.VISIBLE);
            playButton.setOnClickListener(new DealImageClickListener(this));
        }
        if (this.screen.imageUrls != null) {
            // The image loads through the screen's request queue.
            promotionalImageView.a(this.screen.imageUrls.get(position), this.screen.requestQueue);
        }
        container.addView(itemView);
        return itemView;
    }

    // Removes the page view
    @Override
    public final void a(ViewGroup container, int position, Object object) {
        // The cast requires the root of welcome_images_layout to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public final boolean a(View view, Object object) {
        // Each page is keyed by its own view.
        return view == object;
    }

    @Override
    public final void a(ViewGroup container) {
    }

    @Override
    public final Parcelable a() {
        // No pager state is saved or restored.
        return null;
    }

    @Override
    public final void a(Parcelable parcelable, ClassLoader classLoader) {
    }
}
