/*
 * Supplies the image pages for the reward details pager from the screen's imageUrls list, reading
 * that list at call time. Each page inflates a layout and loads its url through the screen's
 * imageLoader. When the url equals videoThumbnailUrl, the page also shows a play button wired to
 * WelcomeVideoClickListener. Pages are added to and removed from the container directly, and no
 * state is saved.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.evrovia.circlekarizona.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Pager adapter for the reward detail images.
 */
final class WelcomeImagePagerAdapter extends PagerAdapter {

    final MyRewardsDetailsScreen screen;

    public WelcomeImagePagerAdapter(MyRewardsDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public int getCount() {
        // The size is read on each call, so imageUrls must be non-null whenever the pager asks for
        // a count. After the list changes, the pager needs notifyDataSetChanged to see the new
        // size.
        return screen.imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View v = screen.getLayoutInflater().inflate(R.layout.welcome_images_layout,
                container, false);
        NetworkImageView promotionalImageImgView = (NetworkImageView)
                v.findViewById(R.id.promotionalImageView);
        v.findViewById(R.id.welcome_progressbar);
        ImageView playImageBtn = (ImageView) v.findViewById(R.id.playButton);
        // The play button is shown only when this position's entry and videoThumbnailUrl pass the
        // check. Otherwise it keeps its inflated visibility.
        if (screen.imageUrls != null && !screen.imageUrls.isEmpty()
                && StringUtils.equals(screen.imageUrls.get(position),
                screen.videoThumbnailUrl)) {
            playImageBtn.setVisibility(View.VISIBLE);
            playImageBtn.setOnClickListener(new WelcomeVideoClickListener(this));
        }

        if (screen.imageUrls != null) {
            promotionalImageImgView.setImageUrl(screen.imageUrls.get(position),
                    screen.imageLoader);
        }
        // The page view is added here and also returned as the page's key, which is why
        // isViewFromObject compares the two by identity.
        container.addView(v);

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the inflated layout's root view to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public void restoreState(Parcelable bundle, ClassLoader classloader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager keeps no adapter state across recreation, and
        // restoreState has an empty body to match.
        return null;
    }
}
