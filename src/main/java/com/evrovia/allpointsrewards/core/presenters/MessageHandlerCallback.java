/*
 * Turns the message codes sent through HandlerHelper into UI actions on the owner's context:
 * showing or dismissing the loading dialog, showing the error dialog, showing short toasts, and
 * showing an OK alert. Codes it does not list are ignored.
 */
package com.evrovia.allpointsrewards.core.presenters;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.utility.dialog.AlertDialogHelper;
import com.evrovia.allpointsrewards.core.utility.dialog.ErrorDialogLauncher;
import com.evrovia.allpointsrewards.core.utility.dialog.LoadingDialogHelper;
import com.evrovia.circlekarizona.R;

final class MessageHandlerCallback implements Handler.Callback {
    final HandlerHelper owner;

    MessageHandlerCallback(HandlerHelper owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(Message msg)
    {
        // Returns false for every code, so the Handler then also passes the message to its own
        // handleMessage.
        switch (msg.what) {

            // Code 2 dismisses and code 1 shows the loading dialog from
            // LoadingDialogHelper.getInstance; if that returns null, the message does nothing.
            case 2:
                LoadingDialogHelper progressDialogHelper = LoadingDialogHelper
                        .getInstance(owner.context);
                if (progressDialogHelper != null) {
                    progressDialogHelper.dismiss();
                }
                break;

            case 1:
                LoadingDialogHelper progressDialog = LoadingDialogHelper
                        .getInstance(owner.context);
                if (progressDialog != null) {
                    progressDialog.show("Loading...");
                }
                break;


            case 200:
                new ErrorDialogLauncher(owner.context).show();
                // Sets the shared AppState flag each time code 200 arrives, right after the dialog
                // is shown.
                AppState.errorDialogShown = true;
                break;

            // Codes 7, 9 and 10 show string resources, while code 11 shows fixed text.
            case 7:
                Toast.makeText(
                        owner.context,
                        owner.context
                                .getString(R.string.twitter_tweet_duplicate),
                        Toast.LENGTH_SHORT).show();
                break;

            case 9:
                Toast.makeText(
                        owner.context,
                        owner.context
                                .getString(R.string.twitter_tweet_posted),
                        Toast.LENGTH_SHORT).show();
                break;

            case 10:
                Toast.makeText(
                        owner.context,
                        owner.context
                                .getString(R.string.twitter_tweet_error),
                        Toast.LENGTH_SHORT).show();
                break;

            case 11:
                Toast.makeText(owner.context,
                        "Message posted Successfully",
                        Toast.LENGTH_SHORT).show();
                break;

            case 13:
                // Each code 13 replaces the owner's dialogHelper with a new one wired to
                // owner.helper, so the owner's field always refers to the latest alert.
                owner.dialogHelper = new AlertDialogHelper(owner.helper,
                        owner.context);
                owner.dialogHelper.showOkDialog(owner.context
                                .getString(R.string.dataNotAvailableText),
                        owner.context
                                .getString(R.string.okDialogBtnText));
                break;

            default:
                break;
        }
        return false;
    }
}
