package com.evrovia.allpointsrewards.view.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.evrovia.allpointsrewards.core.utility.dialog.TweetTextProvider;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 47 and 48: feedback on a deal, place, reward or the app, and sharing, from the start. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {
    /** Beside place 101, "Corner Fuel & Market - Central Ave". */
    private static final double AT_CENTRAL_LATITUDE = 33.4496, AT_CENTRAL_LONGITUDE = -112.0741;

    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = new AppDriver();
        // The app runs in the foreground: its task, with more than one screen, is on top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MyDashboardScreen.class);
        task.numRunning = 2;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        // twitter4j reaches Twitter at this machine's default port (twitter4j.properties)
        final java.net.Proxy here = new java.net.Proxy(java.net.Proxy.Type.HTTP,
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), driver.server.port()));
        java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
            @Override
            public List<java.net.Proxy> select(java.net.URI uri) {
                System.out.println("SELECT " + uri + " " + here); return uri.getPort() == stubserver.BackendServer.DEFAULT_PORT ? Collections.singletonList(here) : SYSTEM_PROXIES.select(uri);
            }

            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress address, java.io.IOException e) {System.out.println("FAILED " + uri + " " + address + " " + e);
            }
        });
    }

    private static final java.net.ProxySelector SYSTEM_PROXIES = java.net.ProxySelector.getDefault();

    @After
    public void stopServer() {
        java.net.ProxySelector.setDefault(SYSTEM_PROXIES);
        driver.stop();
    }

    @Test
    public void aMemberGivesFeedbackOnARewardAndIsThanked() throws Exception {
        Activity details = openEarnedCoffee();
        tapRow(details, "Give feedback on this reward");
        Activity form = driver.follow(details);
        ((Spinner) form.findViewById(R.id.feedback_subject_Spinner)).setSelection(2);
        driver.tap(form, "Loved it");
        driver.tap(form, "Please reply to me");
        AppDriver.type(form, R.id.feedback_comment_edittext, "Easy to earn");
        driver.tap(form, "Submit");
        System.out.println(dialogTexts());
        System.out.println(driver.server.data.get("Feedback"));
    }

    @Test
    public void aMemberSharesARewardByEmail() throws Exception {
        Activity details = openEarnedCoffee();
        Dialog share = openShare(details);
        driver.tapRow(share.getWindow().getDecorView(), "Email");
        waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        Intent email = shadowOf(details).getNextStartedActivity();
        System.out.println(email + " " + email.getExtras());
        System.out.println(driver.server.data.get("Shares"));
        System.out.println(shadowOf((android.app.NotificationManager) details.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications());
    }

    @Test
    public void aMemberSharesARewardOnFacebook() throws Exception {
        Activity details = openEarnedCoffee();
        Dialog share = openShare(details);
        driver.tapRow(share.getWindow().getDecorView(), "Facebook");
        driver.settle();
        System.out.println(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMemberTweetsAReward() throws Exception {
        Activity details = openEarnedCoffee();
        Dialog share = openShare(details);
        driver.tapRow(share.getWindow().getDecorView(), "Twitter");
        waitFor(() -> ShadowDialog.getLatestDialog() != share);
        System.out.println(ShadowDialog.getLatestDialog());
        android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        System.out.println(url);
        twitter4j.conf.Configuration c = new twitter4j.conf.ConfigurationBuilder().build();
        System.out.println("CONF " + c.getOAuthAccessTokenURL() + " " + c.getOAuthRequestTokenURL() + " " + c.getRestBaseURL() + " " + c.getHttpClientConfiguration().getHttpProxyHost());
        String html = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
        System.out.println(html);
        java.util.regex.Matcher allow = java.util.regex.Pattern.compile("href=\"([^\"]*)\">Authorize app").matcher(html);
        assertTrue(allow.find());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, allow.group(1).replace("&amp;", "&"));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tweetDescription) != null);
        Dialog tweet = ShadowDialog.getLatestDialog();
        System.out.println(dialogTexts());
        tweet.findViewById(R.id.postButton).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        System.out.println(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println(driver.server.data.get("Tweets"));
        driver.settle();
        System.out.println(driver.server.data.get("Shares"));
    }

    // ---- helpers ----

    /** Taps Share on a detail screen: the share dialog it shows. */
    private Dialog openShare(Activity details) {
        driver.tap(details, "Share");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof TweetTextProvider && dialog.isShowing()) {
                return dialog;
            }
        }
        throw new AssertionError("no share dialog");
    }

    /** Lets the main looper and the app's own threads run until the condition holds. */
    private void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            driver.settle();
            Thread.sleep(50);
        }
        assertTrue("waited in vain", condition.getAsBoolean());
    }

    /** From the start through the dashboard's "Sign Up or Log In", logged in as Sam. */
    private Activity startLoggedIn() throws Exception {
        com.evrovia.allpointsrewards.core.presenters.AppPreferences.markTutorialSeen(RuntimeEnvironment.getApplication());
        Activity dashboard = driver.follow(driver.start(TutorialScreen.class));
        driver.tap(dashboard, "Sign Up or Log In");
        Activity registration = driver.follow(dashboard);
        driver.tap(registration, "Log In");
        Activity login = driver.follow(registration);
        AppDriver.type(login, R.id.signin_email_EditText, "sam@example.org");
        AppDriver.type(login, R.id.signin_password_EditText, "Secret#123");
        driver.tap(login, "Log In");
        return driver.follow(login);
    }

    /** From the start to the details of Sam's earned coffee: the My Rewards tile, Ready to use. */
    private Activity openEarnedCoffee() throws Exception {
        AppDriver.placeDeviceAt(AT_CENTRAL_LATITUDE, AT_CENTRAL_LONGITUDE);
        Activity dashboard = startLoggedIn();
        tapRow(dashboard, "My Rewards");
        Activity rewards = driver.followDrawn(driver.followDrawn(dashboard));
        tapRow(rewards, "Ready to use");
        Activity details = driver.followDrawn(rewards);
        AppDriver.placeDeviceAt(AT_CENTRAL_LATITUDE, AT_CENTRAL_LONGITUDE);
        driver.settle();
        return details;
    }

    /** The texts of the dialog shown last. */
    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Taps the row (the nearest clickable view) that holds the given text. */
    private void tapRow(Activity activity, String text) {
        driver.tapRow(activity.getWindow().getDecorView(), text);
    }
}
