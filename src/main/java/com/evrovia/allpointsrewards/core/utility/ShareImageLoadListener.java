/*
 * Takes the Volley ImageLoader result for the tweet dialog preview: it shows the bitmap in the
 * given ImageView and has the owning SocialShareManager save it as a cache PNG, while load errors
 * are dropped.
 */
package com.evrovia.allpointsrewards.core.utility;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

final class ShareImageLoadListener implements ImageLoader.ImageListener {

    final SocialShareManager owner;

    final ImageView imageView;

    ShareImageLoadListener(final SocialShareManager owner, final ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public final void onErrorResponse(final VolleyError error) {
        // a failed preview load is ignored
    }

    @Override
    public final void onResponse(final ImageLoader.ImageContainer response, final boolean isImmediate) {
        // Volley can call this first with a null bitmap when the image is not cached;
        // saveBitmapToFile then writes nothing.
        imageView.setImageBitmap(response.getBitmap());
        owner.saveBitmapToFile(response.getBitmap());
    }
}
