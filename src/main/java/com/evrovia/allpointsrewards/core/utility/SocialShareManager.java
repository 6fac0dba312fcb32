/*
 * Drives sharing an image with a short text. showTweetDialog builds a dialog whose text is capped
 * at charLimit characters, loads a preview through Volley and wires its buttons to companion
 * listener classes, which read this object's package-private fields. saveBitmapToFile and
 * downloadImageToFile write the image as a PNG under AppState.cachePath and both set imageFile.
 * sendShareAcknowledgement posts the share to the acknowledgement endpoint. The context-taking
 * constructor registers with the default EventBus, and onEvent turns one CheckInPlaceResponse into
 * a reward notification for each earned reward, unregistering first.
 */
package com.evrovia.allpointsrewards.core.utility;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.evrovia.allpointsrewards.api.CheckInSuccessListener;
import com.evrovia.allpointsrewards.api.SplashNoOpErrorListener;
import com.evrovia.allpointsrewards.api.SplashService;
import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.endpoints.ComponentsEndpoints;
import com.evrovia.allpointsrewards.core.network.GsonRequest;
import com.evrovia.allpointsrewards.core.network.HttpStreamOpener;
import com.evrovia.allpointsrewards.core.utility.dialog.TweetTextProvider;
import com.evrovia.allpointsrewards.model.CheckInPlaceResponse;
import com.evrovia.allpointsrewards.model.EarnReward;
import com.evrovia.allpointsrewards.model.SmoAcknowledgementRequest;
import com.evrovia.allpointsrewards.model.UserLocation;
import com.evrovia.allpointsrewards.view.launcher.AllPointRewardsApplication;
import com.evrovia.allpointsrewards.view.launcher.MyRewardsDetailsScreen;
import com.evrovia.circlekarizona.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import org.apache.commons.lang3.StringUtils;

public final class SocialShareManager {
    /**
     * Set by showTweetDialog; saveBitmapToFile builds its file name from it, so it must be set
     * before a preview is saved.
     */
    public String imageUrl;

    /**
     * Set only by the context-taking constructor; onEvent, sendShareAcknowledgement and
     * showTweetDialog all read it.
     */
    Context context;

    /**
     * The file most recently chosen by saveBitmapToFile or downloadImageToFile; each call
     * overwrites it.
     */
    File imageFile;

    /**
     * Replaced by a new dialog on every showTweetDialog call; DismissDialogListener and
     * ShareClickListener dismiss whichever one is current.
     */
    Dialog tweetDialog;

    EditText tweetInput;

    /**
     * TweetTextWatcher writes charLimit minus the text length here on every edit.
     */
    TextView tweetCounter;

    /**
     * Set to 110 by showTweetDialog before the length filter and the watcher that read it are
     * attached.
     */
    int charLimit;

    /**
     * One watcher per manager, added to each new tweetInput that showTweetDialog creates.
     */
    TextWatcher textWatcher = new TweetTextWatcher(this);

    private com.android.volley.toolbox.ImageLoader imageLoader;

    /**
     * Leaves context null and does not register with EventBus, so this instance never gets onEvent
     * calls; saveBitmapToFile and downloadImageToFile do not read context.
     */
    public SocialShareManager() {

        imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();

    }

    public SocialShareManager(final Context context) {
        this.context = context;

        imageLoader = AllPointRewardsApplication.getInstance().getImageLoader();

        // Calls EventBus.getDefault().register(this) only when EventBus.getDefault().isRegistered(this) is false, so the same instance is never
        // passed to it twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters before looking at the response, so this instance handles at most one
     * CheckInPlaceResponse per registration; a null response is consumed with no notification.
     */
    public final void onEvent(final CheckInPlaceResponse checkInPlaceResponse) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (checkInPlaceResponse != null) {
            String smoResponseErrorCode = checkInPlaceResponse.getErrorCode();
            String smoResponseErrorMessage = checkInPlaceResponse.getErrorMessage();
            // Notifications are posted only when both the error code and the error message pass
            // StringUtils.isBlank, points are above zero and the reward list is not empty.
            if (StringUtils.isBlank(smoResponseErrorCode)) {
                if (StringUtils.isBlank(smoResponseErrorMessage)) {
                    if (checkInPlaceResponse.getRewardPoints() > 0) {
                        checkInPlaceResponse.getRewardPoints();
                        ArrayList<EarnReward> rewardDetail = checkInPlaceResponse.getRewards();
                        final String infoId = checkInPlaceResponse.getInfoId();
                        if (rewardDetail != null && !rewardDetail.isEmpty()) {
                            // Looked up once and reused for every reward in the loop below.
                            final NotificationManager mNotificationManager = (NotificationManager) context
                                    .getSystemService(Context.NOTIFICATION_SERVICE);
                            for (EarnReward rd : rewardDetail) {
                                Intent intent = new Intent(context, MyRewardsDetailsScreen.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // Appending "" turns the numeric reward id into a String extra,
                                // e.g. 42 becomes "42".
                                intent.putExtra("rewardId", rd.getRewardId() + "");
                                intent.putExtra("InfoID", infoId);
                                intent.putExtra("RewardEarnedId",
                                        rd.getRewardEarnedId() + "");
                                intent.putExtra("isStackCleared", true);
                                // The flag is set when the notification is built, not when the
                                // user opens it.
                                AppState.openedFromRewardNotification = true;

                                // The reward id is the request code, and FLAG_UPDATE_CURRENT
                                // replaces the extras of an existing PendingIntent with that code,
                                // so two notifications for one reward open with the later extras.
                                PendingIntent pendingIntent = PendingIntent.getActivity(
                                        context, rd.getRewardId(), intent,
                                        PendingIntent.FLAG_UPDATE_CURRENT);
                                String subTxt = context
                                        .getString(R.string.earnd_reward);
                                android.support.v4.app.NotificationCompat.Builder mBuilder = new android.support.v4.app.NotificationCompat.Builder(context)
                                                .setTicker("Reward")
                                                .setSmallIcon(AllPointsUtils.getNotificationIcon());
                                mBuilder.setColor(context.getResources()
                                        .getColor(R.color.toolbar));
                                mBuilder = mBuilder
                                                .setContentTitle(rd.getRewardName() + "")
                                                .setContentText(subTxt).setAutoCancel(true)
                                                .setWhen(System.currentTimeMillis());
                                mBuilder.setContentIntent(pendingIntent);

                                Notification notification = mBuilder.build();
                                // Alert only once, clear on tap, and play the default sound.
                                notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_AUTO_CANCEL;
                                notification.defaults |= Notification.DEFAULT_SOUND;
                                // The id is the reward id plus a running counter: reward 7 with
                                // counter 3 gives id 10, and the next notification for reward 7
                                // gets 11, so it does not replace the first.
                                mNotificationManager.notify(rd.getRewardId() + AppState.notificationCounter, notification);
                                AppState.notificationCounter++;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * featureType is sent as the share feature type, and dealId fills the combined
     * deal/reward/place id.
     */
    public final void sendShareAcknowledgement(final String socialMediaType, final String featureType, final String dealId, final String placeId) {
        final SmoAcknowledgementRequest smoRequest = new SmoAcknowledgementRequest();
        smoRequest.setDealRewardPlaceId(dealId);
        smoRequest.setPlaceId(placeId);
        smoRequest.setShareFeatureType(featureType);
        smoRequest.setSocialMediaType(socialMediaType);
        // The login id is read through this.context, so this needs a manager built with a context.
        smoRequest.setLoginId(AllPointsUtils.getLoginId(this.context));

        // Accuracy is attached only when a current location exists; otherwise the request is sent
        // without it.
        UserLocation userLocation = UserLocation.getUserLocationObject();
        final Location userLocationObj = userLocation
                .getCurrentApplicationLocation();
        if (userLocationObj != null) {
            // meters to feet
            float accuracy = userLocationObj.getAccuracy() * 3.28F;
            // A 10 m accuracy is sent as about 32.8.
            smoRequest.setAccuracy(String.valueOf(accuracy));
        }

        // With no connected network the acknowledgement is dropped, not queued for later.
        if (AllPointsUtils.hasConnectedNetwork(this.context)) {
            final SplashService splashService = new SplashService();
            // POSTs the request as JSON; the parsed CheckInPlaceResponse goes to
            // CheckInSuccessListener and errors go to SplashNoOpErrorListener.
            final GsonRequest<CheckInPlaceResponse> gsonCheckInRequest = new GsonRequest<>(
                Request.Method.POST, ComponentsEndpoints.setSmoAcknowledgementUrl,
                    AllPointsUtils.toJson(smoRequest),
                    CheckInPlaceResponse.class, new CheckInSuccessListener(
                        splashService),
                    new SplashNoOpErrorListener(splashService));
            AllPointRewardsApplication.getInstance()
                    .addToRequestQueue(gsonCheckInRequest);
        }
    }

    /**
     * Writes the bitmap as a PNG to the cache path named from imageUrl. A null bitmap leaves the
     * file unwritten, and write failures are printed and swallowed, so the returned File may not
     * exist.
     */
    public final File saveBitmapToFile(final Bitmap bitmap) {
        try {
            // If building the name throws, imageFile keeps its previous value and that file is
            // written instead.
            final String filePath = AppState.cachePath + "/"
                    + AllPointsUtils.buildNameFromPath(imageUrl);
            imageFile = new File(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            OutputStream out = null;
            try {
                out = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return imageFile;
    }

    /**
     * Returns the cache path for url and downloads the image only when no file, or only an empty
     * one, is there; an existing non-empty file is reused as is.
     */
    final String downloadImageToFile(final String url) throws IOException {
        final String path = AppState.cachePath + "/"
                + AllPointsUtils.buildNameFromPath(url);
        this.imageFile = new File(path);
        if (!imageFile.exists() || imageFile.length() <= 0L) {
            // Spaces are the only characters escaped here: "a b.png" becomes "a%20b.png".
            String escapedUrl = StringUtils.replace(url, " ", "%20");
            new HttpStreamOpener();
            InputStream imageStream = HttpStreamOpener.getInputStream(HttpStreamOpener.openConnection(escapedUrl));
            // decodeStream returns null for data it cannot decode; then nothing is written, but
            // the path is still returned.
            Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
            OutputStream out = null;
            if (bitmap != null) {
                try {
                    out = new FileOutputStream(this.imageFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        // Unlike in saveBitmapToFile, a failure to close propagates to the caller
                        // as the method's IOException.
                        out.close();
                    }
                }
            }
        }
        return path;
    }

    /**
     * Builds a fresh dialog on each call and replaces tweetDialog, tweetInput and tweetCounter; it
     * needs a manager built with a context.
     */
    public final void showTweetDialog(final String imageUrl) {
        charLimit = 110;
        tweetDialog = new Dialog(context);
        tweetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tweetDialog.setContentView(R.layout.twitter_dialog);
        tweetDialog.setCanceledOnTouchOutside(false);
        this.imageUrl = imageUrl;
        tweetCounter = (TextView) tweetDialog.findViewById(R.id.tweetCount);
        tweetCounter.setText("110");
        tweetInput = (EditText) tweetDialog.findViewById(R.id.tweetDescription);
        tweetInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                charLimit) });
        // The watcher is added before setText, so the prefilled title immediately sets the counter
        // to 110 minus its length.
        tweetInput.addTextChangedListener(textWatcher);
        tweetInput.setText(TweetTextProvider.buildShareTitle());
        // Puts the cursor after the prefilled title.
        tweetInput.setSelection(tweetInput.getText().length());

        ImageView imageView = (ImageView) tweetDialog
                .findViewById(R.id.tweetImage);

        // The preview is requested only when StringUtils.isNotBlank accepts imageUrl; otherwise no preview file is
        // saved.
        if (StringUtils.isNotBlank(imageUrl)) {
            ShareImageLoadListener imageLoadListener = new ShareImageLoadListener(
                    this, imageView);
            imageLoader.get(imageUrl, imageLoadListener);
        }

        TextView cancelButton = (TextView) tweetDialog
                .findViewById(R.id.cancelButton);

        // Cancel only dismisses the dialog; nothing is posted.
        cancelButton.setOnClickListener(new DismissDialogListener(this));

        TextView tweetButton = (TextView) tweetDialog
                .findViewById(R.id.postButton);

        // Post starts the image tweet task and then dismisses the dialog.
        tweetButton.setOnClickListener(new ShareClickListener(this));
        tweetDialog.show();
    }

    /**
     * Runs TextTweetTask with the tweet text as its only parameter, through AsyncTask's default
     * execute.
     */
    final void postTweetWithImage(final String tweet) {
        new TextTweetTask(this, (byte) 0).execute(new String[] { tweet });

    }

}
