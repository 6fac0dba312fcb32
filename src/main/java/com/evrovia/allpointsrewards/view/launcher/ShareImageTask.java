/*
 * Downloads the share picture off the UI thread and then posts it to Facebook. onPreExecute shows
 * a non-cancelable "Loading" dialog on the activity. doInBackground fetches and decodes the
 * picture into the bitmap field. onPostExecute calls sharePhoto with activity.shareLink and that
 * bitmap, then dismisses the dialog. shareLink and sharePicture must be set before execute().
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;
import java.net.URL;

final class ShareImageTask extends AsyncTask {
    /**
     * Written on the worker thread in downloadBitmap and read in onPostExecute. It stays null if
     * the download fails.
     */
    Bitmap bitmap;
    final FacebookShareActivity activity;

    private ShareImageTask(FacebookShareActivity facebookshareactivity) {
        activity = facebookshareactivity;
    }

    /**
     * The byte parameter is ignored. It only exposes the private constructor inside the package.
     */
    ShareImageTask(FacebookShareActivity facebookshareactivity, byte byte0) {
        this(facebookshareactivity);
    }

    @Override
    protected final Object doInBackground(Object[] aobj) {
        return downloadBitmap();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        // If the download threw an IOException, bitmap is still null here, and sharePhoto is
        // called with null.
        FacebookShareActivity.sharePhoto(activity, activity.shareLink, bitmap);
        FacebookShareActivity facebookshareactivity = activity;
        try {
            // The null and isShowing checks keep dismiss from running when onPreExecute failed to
            // create or show the dialog.
            if (facebookshareactivity.progressDialog != null && facebookshareactivity.progressDialog.isShowing()) {
                facebookshareactivity.progressDialog.dismiss();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected final void onPreExecute() {
        FacebookShareActivity facebookshareactivity = activity;
        try {
            // Above API 10 the dialog uses the Holo Light theme. Older devices get the default
            // dialog.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                facebookshareactivity.progressDialog = new ProgressDialog(facebookshareactivity.context, ProgressDialog.THEME_HOLO_LIGHT);
            } else {
                facebookshareactivity.progressDialog = new ProgressDialog(facebookshareactivity.context);
            }
            facebookshareactivity.progressDialog.setProgressStyle(3);
            facebookshareactivity.progressDialog.setMessage("Loading");
            facebookshareactivity.progressDialog.setCancelable(false);
            facebookshareactivity.progressDialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private Void downloadBitmap() {
        try {
            // decodeStream returns null for data it cannot decode, so a reachable but non-image
            // URL also leaves bitmap null.
            bitmap = BitmapFactory.decodeStream((new URL(activity.sharePicture)).openConnection().getInputStream());
            return null;
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        return null;
    }
}
