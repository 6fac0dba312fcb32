/*
 * End-to-end Robolectric tests of the feedback forms and sharing. Each test walks the screens from
 * the app's start as the logged-in member, against the local test server, and then checks both
 * what the screens show and what the server recorded. The server keeps its records in
 * driver.server.data as JSON arrays named Feedback, Shares and Tweets. Some work runs off the main
 * looper, such as the mail, the tweet and the Twitter authorization, so those steps poll with
 * waitFor instead of a single settle. Dialog texts are gathered by walking the dialog's view tree
 * in layout order.
 */
package com.evrovia.allpointsrewards.view.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.utility.dialog.TweetTextProvider;
import com.evrovia.allpointsrewards.model.PMPlaceDetails;
import com.evrovia.circlekarizona.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 47 and 48: feedback on a deal, place, reward or the app, and sharing by e-mail, Facebook and Twitter. */
public class FeedbackJobsTest extends JobsTest {
    /** Beside place 101, "Corner Fuel & Market - Central Ave". */
    private static final double AT_CENTRAL_LATITUDE = 33.4496, AT_CENTRAL_LONGITUDE = -112.0741;


    // ---- job 47: feedback ----

    @Test
    public void aMemberGivesFeedbackOnADealAndIsThanked() throws Exception {
        // This form belongs to deal 201, "Two snacks for one".
        Activity form = feedbackFormOfTheSnackDeal();
        assertShows(form, "Two snacks for one", "What is your feedback about?", "Do you like this deal?", "[Loved it]", "[Please reply to me]");
        choose(form, "The offer");
        driver.tap(form, "Loved it");
        driver.tap(form, "Please reply to me");
        AppDriver.type(form, R.id.feedback_comment_edittext, "Great value");
        driver.tap(form, "Submit");
        assertEquals(Arrays.asList("Thank you for your feedback.", "OK"), dialogTexts());
        // The first saved entry is read because this test submits only once.
        JsonObject kept = driver.server.data.getAsJsonArray("Feedback").get(0).getAsJsonObject();
        // Form type, entity id and login id are joined with spaces so that one comparison checks
        // all three fields: a deal form for deal 201 from member u-1001.
        assertEquals("Deal 201 u-1001", kept.get("FormType").getAsString() + " " + kept.get("EntityId").getAsString() + " "
                + kept.get("LoginId").getAsString());
        // There is one answer per question in the form's order: the subject, the like rating and
        // the reply request. The typed comment rides only on the first answer; the others carry
        // empty Comments.
        assertEquals(JsonParser.parseString("[{\"QuestionId\": \"31\", \"OptionId\": \"31\", \"Comments\": \"Great value\"},"
                + "{\"QuestionId\": \"32\", \"OptionId\": \"36\", \"Comments\": \"\"}, {\"QuestionId\": \"33\", \"OptionId\": \"37\", \"Comments\": \"\"}]"),
                kept.get("Answers"));

        // Dismissing the thank-you dialog closes the form as well.
        tapInDialog("OK");
        assertTrue(form.isFinishing());
    }

    @Test
    public void feedbackGivenBeforeShowsItsAnswersAndIsNotTakenTwice() throws Exception {
        Activity details = openEarnedCoffee();
        Activity form = feedbackFormOf(details, "Give feedback on this reward");
        assertShows(form, "Free coffee", "Do you like this reward?", "[Please reply to me]");
        // "It was OK" is checked below through the smile radio button, so that button is the one
        // this tap selects.
        choose(form, "Earning points");
        driver.tap(form, "It was OK");
        AppDriver.type(form, R.id.feedback_comment_edittext, "Easy to earn");
        driver.tap(form, "Submit");
        tapInDialog("OK");

        // Reopening the form for the same reward shows the answers submitted before it.
        Activity again = feedbackFormOf(details, "Give feedback on this reward");
        assertEquals("Earning points", ((Spinner) again.findViewById(R.id.feedback_subject_Spinner)).getSelectedItem());
        assertTrue(((CompoundButton) again.findViewById(R.id.smileRadobtn)).isChecked());
        assertEquals("Easy to earn", ((TextView) again.findViewById(R.id.feedback_comment_edittext)).getText().toString());
        // Submitting again is refused in a dialog, and the server still holds exactly one entry.
        driver.tap(again, "Submit");
        assertEquals(Arrays.asList("You have already given feedback on this.", "OK"), dialogTexts());
        assertEquals(1, driver.server.data.getAsJsonArray("Feedback").size());
    }

    @Test
    public void feedbackWithoutASubjectOrWithSignsBeyondPlainTextIsNotSent() throws Exception {
        Activity form = feedbackFormOfTheSnackDeal();
        driver.tap(form, "Loved it");
        // No subject was chosen, so Submit stops at a dialog and the form stays open.
        driver.tap(form, "Submit");
        assertEquals(Arrays.asList("Please choose what your feedback is about.", "OK"), dialogTexts());
        tapInDialog("OK");
        assertFalse(form.isFinishing());

        choose(form, "Redeeming it");
        // The surrogate pair is an emoji, which falls outside the accepted plain letters and
        // numbers, so this comment is rejected too.
        AppDriver.type(form, R.id.feedback_comment_edittext, "Too good \uD83D\uDE00");
        driver.tap(form, "Submit");
        assertEquals(Arrays.asList("Please use plain letters and numbers.", "OK"), dialogTexts());
        // Neither rejected attempt reached the server, since no Feedback array was ever created.
        assertFalse(driver.server.data.has("Feedback"));
    }

    @Test
    public void submitTappedBeforeTheFormHasComeAsksForTheSubject() throws Exception {
        Activity details = dealDetailOfTheSnacks();
        driver.tapRow(details, "Give feedback on this deal");
        // The started intent is taken here so the form can be built by hand inside the held block
        // instead of through driver.follow.
        Intent next = shadowOf(details).getNextStartedActivity();
        // The form is kept in a list because the lambda can only capture an effectively final
        // holder.
        List<Activity> form = new ArrayList<>();
        // While the block runs, the server holds back its answers. The form therefore exists, and
        // Submit is clicked, before its questions arrive.
        driver.server.whileHoldingAnswers(() -> {
            form.add(Robolectric.buildActivity(FeedBackFormScreen.class, next).setup().get());
            // Idling 100 ms lets the main looper run what the form has already posted without the
            // server's reply.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppDriver.find(form.get(0).getWindow().getDecorView(), "Submit").performClick();
        });
        // Once the answers are released, the settle lets them arrive. The earlier click must still
        // have asked for a subject and left the form open.
        driver.settle();
        assertEquals(Arrays.asList("Please choose what your feedback is about.", "OK"), dialogTexts());
        assertFalse(form.get(0).isFinishing());
    }

    @Test
    public void aPlaceAndTheAppTakeTheirOwnQuestions() throws Exception {
        Activity dashboard = startLoggedIn();
        // A place's detail screen labels its row just "Feedback".
        Activity place = feedbackFormOf(placeDetailOfCentralAve(dashboard), "Feedback");
        assertShows(place, "What is your feedback about?", "Do you like this place?", "[Please reply to me]");
        choose(place, "The staff");
        driver.tap(place, "Not really");
        driver.tap(place, "Submit");
        // Place questions use their own ids: 41 for the subject and 43 for the like rating, with
        // 47 as the "Not really" option.
        assertEquals("[{\"QuestionId\":\"41\",\"OptionId\":\"42\",\"Comments\":\"\"},{\"QuestionId\":\"43\",\"OptionId\":\"47\",\"Comments\":\"\"}]",
                lastFeedback().get("Answers").toString());

        // About's App Feedback, from the dashboard's menu
        ((ViewGroup) dashboard.findViewById(R.id.userlayout)).getChildAt(1).performClick();
        driver.tapPopupEntry(dashboard, "About");
        Activity about = driver.follow(dashboard);
        driver.tapRow(about, "App Feedback");
        Activity app = driver.follow(about);
        assertShows(app, "What is your feedback about?", "Do you like the app?");
        // The app form has no reply question, unlike the deal, reward and place forms.
        assertFalse(AppDriver.visibleTexts(app).contains("[Please reply to me]"));
        choose(app, "An idea");
        AppDriver.type(app, R.id.feedback_comment_edittext, "A dark theme");
        driver.tap(app, "Submit");
        // App feedback is not tied to any entity, so its EntityId is 0.
        assertEquals("App 0", lastFeedback().get("FormType").getAsString() + " " + lastFeedback().get("EntityId").getAsString());
        tapInDialog("OK");
        assertTrue(app.isFinishing());
    }

    // ---- job 48: sharing ----

    @Test
    public void aMemberMailsARewardAndEarnsAnotherForSharingIt() throws Exception {
        Activity details = openEarnedCoffee();
        Intent mail = mailFrom(details);
        // The mail has a fixed subject, and its body starts with the reward's description and
        // title and includes the download link built from the test server's port.
        assertEquals("My Reward", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(text, text.startsWith("Any size hot coffee, on us \nFree coffee\n\nAvailable at participating Corner Fuel & Market locations."));
        assertTrue(text, text.contains("Get the app for Android:\nhttp://127.0.0.1:" + driver.server.port() + "/site/download/android"));
        // The attached picture must be a file that exists and is not empty.
        assertTrue(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        // The share is recorded on the server after the mail intent starts, so queued work runs
        // first.
        driver.settle();
        JsonObject share = driver.server.data.getAsJsonArray("Shares").get(0).getAsJsonObject();
        assertEquals("Email Reward 501", share.get("SocialMediaType").getAsString() + " " + share.get("ShareFeatureType").getAsString()
                + " " + share.get("DealRewardPlaceId").getAsString());
        // Sharing earns another reward, announced by a notification whose tap opens reward 503's
        // details.
        Notification earned = earnedNotification(details, "Free fountain drink");
        Intent open = shadowOf(earned.contentIntent).getSavedIntent();
        assertEquals(MyRewardsDetailsScreen.class.getName(), open.getComponent().getClassName());
        assertEquals("503", open.getStringExtra("rewardId"));
    }

    @Test
    public void aMemberMailsAPlace() throws Exception {
        Activity detail = placeDetailOfCentralAve(startLoggedIn());
        Intent mail = mailFrom(detail);
        String text = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(text, text.contains("Corner Fuel & Market - Central Ave") && text.contains("Phoenix, AZ"));
        driver.settle();
        JsonObject share = driver.server.data.getAsJsonArray("Shares").get(0).getAsJsonObject();
        assertEquals("Email Place 101", share.get("SocialMediaType").getAsString() + " " + share.get("ShareFeatureType").getAsString()
                + " " + share.get("DealRewardPlaceId").getAsString());
    }

    @Test
    public void aMemberMailsAPlaceThatHasNoPictureAsTextAlone() throws Exception {
        PlacesDetailScreen detail = (PlacesDetailScreen) placeDetailOfCentralAve(startLoggedIn());
        // Reflection clears the place details' private imageName, so the mail is built for a place
        // with no picture.
        java.lang.reflect.Field picture = PMPlaceDetails.class.getDeclaredField("imageName");
        picture.setAccessible(true);
        picture.set(detail.placeDetails, null);
        Intent mail = mailFrom(detail);
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Corner Fuel & Market - Central Ave"));
        // With no picture there is no attachment stream, only text.
        assertFalse(mail.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aMemberSharesADealOnFacebook() throws Exception {
        Activity detail = dealDetailOfTheSnacks();
        driver.tapRow(openShare(detail).getWindow().getDecorView(), "Facebook");
        driver.settle();
        assertEquals("Shared on Facebook.", ShadowToast.getTextOfLatestToast());
        // The Facebook session ends up with the publish permission that posting needs.
        assertTrue(com.facebook.AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions"));
    }

    @Test
    public void aMemberLetsTheAppTweetAndTweetsADealWithItsPicture() throws Exception {
        Activity detail = dealDetailOfTheSnacks();
        Dialog tweet = tweetDialog(detail, true);
        String title = "Buy one snack, get one free, Two snacks for one http://127.0.0.1:" + driver.server.port() + "/site/";
        // The count label shows how many characters remain out of 110. For a title of n characters
        // it reads 110 - n.
        assertEquals(Arrays.asList("Tweet", title, String.valueOf(110 - title.length()), "Cancel", "Tweet"), texts(tweet));
        ((TextView) tweet.findViewById(R.id.tweetDescription)).append(" #snacks");
        // The appended " #snacks" is 8 characters long, so the count drops by 8.
        assertEquals(String.valueOf(110 - title.length() - 8), ((TextView) tweet.findViewById(R.id.tweetCount)).getText().toString());

        tweet.findViewById(R.id.postButton).performClick();
        // Posting runs off the main looper, so the test polls until a toast appears.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Tweet posted.", ShadowToast.getTextOfLatestToast());
        JsonObject kept = driver.server.data.getAsJsonArray("Tweets").get(0).getAsJsonObject();
        // The server keeps the edited text, not the prefilled title alone.
        assertEquals(title + " #snacks", kept.get("Text").getAsString());
        assertTrue(kept.get("WithPicture").getAsBoolean());
        driver.settle();
        JsonObject share = driver.server.data.getAsJsonArray("Shares").get(0).getAsJsonObject();
        assertEquals("Twitter Deal 201", share.get("SocialMediaType").getAsString() + " " + share.get("ShareFeatureType").getAsString()
                + " " + share.get("DealRewardPlaceId").getAsString());
    }

    @Test
    public void theSameTweetTwiceIsRefusedAsADuplicate() throws Exception {
        Activity detail = dealDetailOfTheSnacks();
        tweetDialog(detail, true).findViewById(R.id.postButton).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // The toast record is reset so that the next wait sees only the second post's toast.
        ShadowToast.reset();
        // Authorization is already granted from the first round, so the tweet dialog opens without
        // the Twitter page.
        tweetDialog(detail, false).findViewById(R.id.postButton).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You have already tweeted this.", ShadowToast.getTextOfLatestToast());
        // The duplicate was neither stored as a tweet nor counted as a share.
        assertEquals(1, driver.server.data.getAsJsonArray("Tweets").size());
        assertEquals(1, driver.server.data.getAsJsonArray("Shares").size());
    }

    // ---- helpers ----

    /** From the start through the dashboard's "Sign Up or Log In", logged in as Sam. */
    private Activity startLoggedIn() throws Exception {
        // Marking the tutorial as seen makes the start screen forward to the dashboard instead of
        // the slides.
        com.evrovia.allpointsrewards.core.presenters.AppPreferences.markTutorialSeen(RuntimeEnvironment.getApplication());
        Activity dashboard = driver.follow(driver.start(TutorialScreen.class));
        driver.tap(dashboard, "Sign Up or Log In");
        Activity registration = driver.follow(dashboard);
        driver.tap(registration, "Log In");
        Activity login = driver.follow(registration);
        AppDriver.type(login, R.id.signin_email_EditText, "sam@example.org");
        AppDriver.type(login, R.id.signin_password_EditText, "Secret#123");
        driver.tap(login, "Log In");
        // After a successful login, the screen started next is returned.
        return driver.follow(login);
    }

    /** From the start to Sam's favourite deal: the dashboard's Deals tile, the deal's row. */
    private Activity dealDetailOfTheSnacks() throws Exception {
        // The device location is placed before the dashboard starts, so the deals are looked up
        // near place 101.
        AppDriver.placeDeviceAt(AT_CENTRAL_LATITUDE, AT_CENTRAL_LONGITUDE);
        Activity dashboard = startLoggedIn();
        driver.tapRow(dashboard, "Deals");
        Activity deals = driver.followDrawn(dashboard);
        driver.tapRow(deals, "Two snacks for one");
        return driver.followDrawn(deals);
    }

    /** From the dashboard's drawer to Places, then the Central Ave store's detail. */
    private Activity placeDetailOfCentralAve(Activity dashboard) throws Exception {
        AppDriver.placeDeviceAt(AT_CENTRAL_LATITUDE, AT_CENTRAL_LONGITUDE);
        driver.openDrawer((NavDrawerBaseActivity) dashboard);
        driver.tapRow(((NavDrawerBaseActivity) dashboard).navDrawerList, "Places");
        // Places is reached after two started screens, each followed in turn.
        Activity places = driver.follow(driver.follow(dashboard));
        // The location is placed again once Places exists, and settle lets the list fill with
        // stores near it before the row is tapped.
        AppDriver.placeDeviceAt(AT_CENTRAL_LATITUDE, AT_CENTRAL_LONGITUDE);
        driver.settle();
        driver.tapRow(places, "Corner Fuel & Market - Central Ave");
        return driver.followDrawn(places);
    }

    private Activity feedbackFormOfTheSnackDeal() throws Exception {
        return feedbackFormOf(dealDetailOfTheSnacks(), "Give feedback on this deal");
    }

    private Activity feedbackFormOf(Activity details, String row) throws Exception {
        driver.tapRow(details, row);
        return driver.follow(details);
    }

    /** From the start to the details of Sam's earned coffee: the My Rewards tile, Ready to use. */
    private Activity openEarnedCoffee() throws Exception {
        AppDriver.placeDeviceAt(AT_CENTRAL_LATITUDE, AT_CENTRAL_LONGITUDE);
        Activity dashboard = startLoggedIn();
        driver.tapRow(dashboard, "My Rewards");
        // My Rewards, like Places, is reached through two started screens.
        Activity rewards = driver.followDrawn(driver.followDrawn(dashboard));
        driver.tapRow(rewards, "Ready to use");
        Activity details = driver.followDrawn(rewards);
        // The location is placed again on the details screen, and settle lets it take effect
        // before the caller uses the screen.
        AppDriver.placeDeviceAt(AT_CENTRAL_LATITUDE, AT_CENTRAL_LONGITUDE);
        driver.settle();
        return details;
    }

    /** Picks the subject in the form's drop-down list. */
    private void choose(Activity form, String subject) {
        Spinner spinner = form.findViewById(R.id.feedback_subject_Spinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are compared by value, so the subject must match an adapter item exactly.
            if (subject.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                // Settle lets the spinner's selection listener run before the caller goes on.
                driver.settle();
                return;
            }
        }
        // A subject missing from the list fails the test at once instead of submitting without
        // one.
        throw new AssertionError("no subject " + subject);
    }

    private JsonObject lastFeedback() {
        JsonArray kept = driver.server.data.getAsJsonArray("Feedback");
        // The entry added last is returned, so at least one submission must have reached the
        // server.
        return kept.get(kept.size() - 1).getAsJsonObject();
    }

    /** Taps Share on a detail screen: the share dialog it shows. */
    private Dialog openShare(Activity details) {
        driver.tap(details, "Share");
        // Among all dialogs shown so far, the share dialog is the one that implements
        // TweetTextProvider and is still showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof TweetTextProvider && dialog.isShowing()) {
                return dialog;
            }
        }
        throw new AssertionError("no share dialog on " + AppDriver.describe(details));
    }

    /** Taps Share, then Email: the mail that the detail screen then sends. */
    private Intent mailFrom(Activity detail) throws Exception {
        driver.tapRow(openShare(detail).getWindow().getDecorView(), "Email");
        // The mail is started asynchronously. Peeking polls without consuming, and the next line
        // then takes the intent.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent mail = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        return mail;
    }

    /**
     * Taps Share, then Twitter; the first time the member lets the app use the account on
     * Twitter's page, which the dialog's web view shows. The tweet dialog that opens then.
     */
    private Dialog tweetDialog(Activity detail, boolean firstTime) throws Exception {
        Dialog share = openShare(detail);
        driver.tapRow(share.getWindow().getDecorView(), "Twitter");
        if (firstTime) {
            // The authorization dialog is the latest dialog that is not the share dialog and is
            // showing.
            waitFor(() -> ShadowDialog.getLatestDialog() != share && ShadowDialog.getLatestDialog().isShowing());
            // Its web view is the first child of the dialog's content view.
            WebView page = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
            String html;
            // The test fetches the page itself from the web view's last loaded URL on the test
            // server and reads its HTML.
            try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // The link of the "Authorize app" anchor is picked out of the HTML.
            Matcher allow = Pattern.compile("href=\"([^\"]*)\">Authorize app").matcher(html);
            assertTrue(html, allow.find());
            // That link is handed to the web view's client as if the member had followed it, which
            // completes authorization.
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, allow.group(1));
        }
        // The tweet dialog counts as open once the latest dialog contains the tweet description
        // field.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tweetDescription) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The notification of an earned reward with the given name. */
    private static Notification earnedNotification(Activity activity, String reward) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a missing title into text, so a notification without a title is
            // skipped instead of failing.
            if (reward.equals(String.valueOf(shadowOf(notification).getContentTitle()))) {
                return notification;
            }
        }
        throw new AssertionError("no notification of " + reward);
    }

    /** Lets the main looper and the app's own threads run until the condition holds. */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 100 rounds of a settle and 50 ms of sleep, about five seconds in
        // all, and stops as soon as the condition holds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            driver.settle();
            Thread.sleep(50);
        }
        // If the condition still fails after the last round, the test fails.
        assertTrue("waited in vain", condition.getAsBoolean());
    }

    private static void assertShows(Activity screen, String... texts) {
        assertTrue(AppDriver.describe(screen), AppDriver.visibleTexts(screen).containsAll(Arrays.asList(texts)));
    }

    private void tapInDialog(String text) {
        driver.tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The texts of the dialog shown last, if it shows. */
    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty list is returned when no dialog was shown or when the latest dialog has been
        // dismissed.
        return dialog != null && dialog.isShowing() ? texts(dialog) : Collections.<String>emptyList();
    }

    private static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Only shown, non-empty TextViews count, and buttons are TextViews too, so their labels
        // are included.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Children are visited depth-first after their parent, which keeps the texts in layout
        // order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
