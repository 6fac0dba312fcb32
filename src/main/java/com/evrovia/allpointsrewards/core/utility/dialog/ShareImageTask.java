/*
 * Downloads an image on a background thread, then opens an ACTION_SEND intent. The intent carries
 * the owner's share message as subject and its HTML email body, plus the image file when one could
 * be saved. onPreExecute shows the owner's loading dialog and onPostExecute dismisses it, so the
 * dialog stays up for the download. The bitmap travels through the owner's bitmap field rather
 * than the task's result.
 */
package com.evrovia.allpointsrewards.core.utility.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;

import com.evrovia.allpointsrewards.core.utility.SocialShareManager;

import java.io.File;
import java.net.URL;

final class ShareImageTask extends AsyncTask<Object, Object, Object> {
    final TweetTextProvider owner;
    private String url;

    ShareImageTask(TweetTextProvider paramShareDialog, String paramString, byte paramByte)
    {
        this(paramShareDialog, paramString);
    }

    private ShareImageTask(TweetTextProvider paramShareDialog, String paramString)
    {
        this.owner = paramShareDialog;
        this.url = paramString;
    }

    protected final Object doInBackground(Object[] paramArrayOfObject)
    {
        try
        {
            // On any failure, bitmap keeps its previous value, which may be null. Sharing
            // still goes ahead in onPostExecute.
            this.owner.bitmap = BitmapFactory.decodeStream(new URL(this.url).openConnection().getInputStream());
        }
        catch (Exception localException)
        {
        }
        return null;
    }

    protected final void onPostExecute(Object paramObject)
    {
        this.owner.dismissLoadingDialog();
        SocialShareManager localSocialShareManager = new SocialShareManager();
        String subject = this.owner.shareMessage;
        String emailHtml = this.owner.buildEmailHtml();
        String imageUrl = this.owner.imageUrl;
        Bitmap localBitmap = this.owner.bitmap;
        localSocialShareManager.imageUrl = imageUrl;
        // A null file leaves localUri null, so the intent goes out without EXTRA_STREAM.
        File localFile = localSocialShareManager.saveBitmapToFile(localBitmap);
        try
        {
            Intent localIntent = new Intent(Intent.ACTION_SEND);
            Uri localUri = null;
            if (localFile != null)
            {
                try
                {
                    localUri = Uri.fromFile(localFile);
                }
                catch (Exception localException1)
                {
                    Log.v("Test", "In Exception");
                    localException1.printStackTrace();
                }
            }
            localIntent.setType("text/html");
            localIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            localIntent.putExtra(Intent.EXTRA_EMAIL, "");
            // Html.fromHtml turns the owner's HTML into styled text, so receivers get formatted
            // text rather than raw markup.
            localIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailHtml));
            if (localUri != null) {
                localIntent.putExtra(Intent.EXTRA_STREAM, localUri);
            }
            // Started directly, with no chooser. If no app handles the intent, the exception is
            // caught and only logged.
            this.owner.context.startActivity(localIntent);
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    protected final void onPreExecute()
    {
        this.owner.showLoadingDialog();
        super.onPreExecute();
    }
}
