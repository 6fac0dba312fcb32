package com.evrovia.allpointsrewards.view.launcher;

import android.os.Parcelable;
import android.support.v4.view.be;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.circlekarizona.R;

import d.a.a.a.b_2;

/**
 * Pager adapter for the reward detail images.
 */
final class WelcomeImagePagerAdapter extends be {

    final MyRewardsDetailsScreen screen;

    public WelcomeImagePagerAdapter(MyRewardsDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public int b() {
        // The count comes from the screen's live list each time. A null list throws here.
        return screen.promotionalImages.size();
    }

    @Override
    public Object a(ViewGroup container, int position) {

        View v = screen.getLayoutInflater().inflate(R.layout.welcome_images_layout,
                container, false);
        NetworkImageView promotionalImageImgView = (NetworkImageView)
                v.findViewById(R.id.promotionalImageView);
        v.findViewById(R.id.welcome_progressbar);
        ImageView playImageBtn = (ImageView) v.findViewById(R.id.playButton);
        // The play button is shown only when this position's entry and videoMediaType pass the
        // check. Otherwise it keeps its inflated visibility.
        if (screen.promotionalImages != null && !screen.promotionalImages.isEmpty()
                && b_2.a(screen.promotionalImages.get(position),
                screen.videoMediaType)) {
            playImageBtn.setVisibility(View.VISIBLE);
            playImageBtn.setOnClickListener(new WelcomeVideoClickListener(this));
        }

        if (screen.promotionalImages != null) {
            // The same entry is loaded as an image URL whether or not it got a play button.
            promotionalImageImgView.setImageUrl(screen.promotionalImages.get(position),
                    screen.imageLoader);
        }
        // The inflated view is both added to the container and returned. The identity check below
        // compares against it.
        container.addView(v);

        return v;
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // The cast assumes the layout root is a RelativeLayout. Any other root type throws
        // ClassCastException.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean a(View view, Object object) {
        return view == object;
    }

    @Override
    public void a(ViewGroup container) {
    }

    @Override
    public void a(Parcelable bundle, ClassLoader classloader) {
    }

    @Override
    public Parcelable a() {
        return null;
    }
}
