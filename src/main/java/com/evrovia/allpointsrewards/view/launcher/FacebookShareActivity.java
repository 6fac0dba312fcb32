/*
 * Shows a preview of a share post built from intent extras, then posts a photo to Facebook when
 * the header button is pressed. onCreate reads the extras into fields, fills the preview text from
 * buildShareDescription, and loads the share picture into shareLogo. The button click builds the
 * message, opens progressDialog and calls sharePhoto with the logo's drawing cache as the bitmap.
 * The callback that sharePhoto stores in shareCallback dismisses that dialog, so the dialog must
 * exist before the share starts.
 */
package com.evrovia.allpointsrewards.view.launcher;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.evrovia.allpointsrewards.core.baseclasses.BaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.ServiceConfig;
import com.handmark.pulltorefresh.library.extras.CustomTextView;
import com.evrovia.circlekarizona.R;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;

public class FacebookShareActivity extends BaseActivity {

    /**
     * Chooses both the preview description and the posted message; read from the
     * "facebook_screenMode" extra, defaulting to 0.
     */
    private int screenMode;
    private String retailerPublicName;
    FacebookCallback<Sharer.Result> shareCallback;

    EditText commentBox;
    String shareName;
    Context context;
    ProgressDialog progressDialog;
    String shareLink;
    String caption;
    String sharePicture;
    private String description;

    // Shares the bitmap with the given caption through the Graph API
    static void sharePhoto(final FacebookShareActivity activity, String caption, Bitmap bitmap) {
        // Success closes the screen; cancel only hides the dialog so the user can try again; error
        // also shows a toast.
        activity.shareCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                activity.progressDialog.dismiss();
                activity.finish();
            }

            @Override
            public void onCancel() {
                activity.progressDialog.dismiss();
            }

            @Override
            public void onError(FacebookException e) {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, activity.getString(R.string.fb_post_error), Toast.LENGTH_LONG).show();
            }
        };
        BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
        SharePhoto photo = new SharePhoto.Builder()
                .setCaption(caption)
                .setBitmap(bitmap)
                .build();
        ArrayList<SharePhoto> photos = new ArrayList<>();
        photos.add(photo);
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhotos(photos)
                .build();
        ShareApi.share(content, activity.shareCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facebook_share_activity);
        context = this;
        caption = getIntent().getStringExtra("facebook_caption");
        sharePicture = getIntent().getStringExtra("facebook_sharePicture");
        shareName = getIntent().getStringExtra("facebook_shareName");
        screenMode = getIntent().getIntExtra("facebook_screenMode", 0);
        description = getIntent().getStringExtra("facebook_description");
        retailerPublicName = getIntent().getStringExtra("facebook_retailerPublicName");



        ImageView upCaretView = (ImageView) findViewById(R.id.upCaretIcon);

        ImageLoader imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();

        TextView shareDescription = (TextView) findViewById(R.id.shareDescription);
        TextView shareDataAddress = (TextView) findViewById(R.id.shareDataAddress);

        shareDataAddress.setText(caption);
        shareDescription.setText(buildShareDescription());

        final NetworkImageView shareLogo = (NetworkImageView) findViewById(R.id.shareLogo);
        // Lets getDrawingCache return the rendered logo as the bitmap that gets posted.
        shareLogo.setDrawingCacheEnabled(true);
        commentBox = (EditText) findViewById(R.id.commentBox);


        upCaretView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        CustomTextView shareButton = (CustomTextView) findViewById(R.id.headerButton);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String extraMessage = commentBox.getText().toString();
                String constructedMessage = "";
                String downloadAppMessage = "Download " + ServiceConfig.appName + " mobile app to find places near me where it's fun to SHOP, SAVE and WIN";
                if (screenMode == 3) {
                    constructedMessage = downloadAppMessage;
                } else {
                    constructedMessage = "I find places near me where it's fun to SHOP, SAVE and WIN with my " + ServiceConfig.appName + " mobile app.\n" +
                            downloadAppMessage;
                }

                // The user's comment is added after a blank line only when the box is not empty.
                if (!extraMessage.equals("")) {
                    constructedMessage += "\n\n" + extraMessage;
                }

                // Created before sharePhoto because every callback path dismisses this dialog.
                progressDialog = ProgressDialog.show(context, "", "Sharing...", true);

                sharePhoto(FacebookShareActivity.this, constructedMessage, shareLogo.getDrawingCache());
            }
        });
        // Rebuilding through the multi-argument URI constructor percent-encodes characters that
        // are illegal in a URL, such as a space becoming %20. On any failure the exception is
        // printed and sharePicture keeps its original value.
        try {
            if (sharePicture != null) {
                URL url;
                url = new URL(sharePicture);
                URI uri = null;
                uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
                sharePicture = uri.toURL().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        shareLogo.setImageUrl(sharePicture, imageLoader);



    }


    /**
     * Modes 0, 2 and 5 share one text, and 3 and 4 each have their own. Any other mode, such as 1,
     * leaves the description from the "facebook_description" extra in place, which may be null.
     * The result also overwrites the description field.
     */
    final String buildShareDescription() {
        if (screenMode == 0 || screenMode == 2 || screenMode == 5) {
            description = "Available at participating " + retailerPublicName + " locations. Download " + ServiceConfig.appName
                    + " mobile app. Get your chance to SAVE and WIN PRIZES with this FREE app";
        } else if (screenMode == 3) {
            description = "I find places near me where it's fun to SHOP, SAVE and WIN with my " + ServiceConfig.appName + " mobile app";
        } else if (screenMode == 4) {
            description = "It's fun to SHOP, SAVE and WIN  with my " + ServiceConfig.appName + " mobile app. I hope this place joins soon!";
        }

        return description;
    }


}
