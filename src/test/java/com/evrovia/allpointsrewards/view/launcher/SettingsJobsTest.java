/*
 * Runs the settings, other-communications, About and Help jobs of the app under Robolectric. It
 * borrows navigation and alert helpers from an AccountJobsTest instance that is wired to this
 * test's driver before each test. Screens are read through their visible texts, the check boxes
 * beside settings titles, their web views' loaded data or URL, and the intents they start. Some
 * tests change the fake server's data, or stop the server, before acting, so the app meets that
 * state on its next request.
 */
package com.evrovia.allpointsrewards.view.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.circlekarizona.R;
import com.google.gson.JsonElement;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings and information jobs from the program's start: notification settings, other
 * communications, the About list and the help pages.
 */
public class SettingsJobsTest extends JobsTest {
    /**
     * An AccountJobsTest instance, used only for its helpers and not run as a test from here.
     */
    private AccountJobsTest account;

    @Before
    public void shareTheAccountHelpers() {
        account = new AccountJobsTest();
        // With the driver shared, the helpers act on the same screens and the same fake server as
        // this test.
        account.driver = driver;
    }

    @Test
    public void aGuestWhoOpensSettingsIsAskedToLogInAndComesBackToTheDashboard() throws Exception {
        Activity registration = account.openFromDashboardMenu(account.guestDashboard(), "Settings");
        assertEquals(RegistrationScreen.class, registration.getClass());
        driver.tap(registration, "Log In");
        Activity login = driver.follow(registration);
        AppDriver.type(login, R.id.signin_email_EditText, "sam@example.org");
        AppDriver.type(login, R.id.signin_password_EditText, "Secret#123");
        driver.tap(login, "Log In");

        // Logging in from the Settings detour starts the dashboard, carrying the account's email
        // in the "Email Address" extra.
        Intent dashboard = shadowOf(login).getNextStartedActivity();
        assertEquals(MyDashboardScreen.class.getName(), dashboard.getComponent().getClassName());
        assertEquals("sam@example.org", dashboard.getStringExtra("Email Address"));
        // The started dashboard is run, and from there Settings now opens SettingsScreen instead
        // of registration.
        assertEquals(SettingsScreen.class, account.openFromDashboardMenu(driver.start(dashboard, MyDashboardScreen.class), "Settings").getClass());
    }

    @Test
    public void notificationChoicesAreSavedWhenLeavingSettingsAndComeBackOnTheNextOpen() throws Exception {
        Activity dashboard = driver.startLoggedIn("sam@example.org", "Secret#123");
        Activity settings = account.openFromDashboardMenu(dashboard, "Settings");
        List<String> texts = AppDriver.visibleTexts(settings);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("MY ACCOUNT", "NOTIFICATIONS", "LOG OUT", "Deals and rewards near you")));
        assertTrue(checkbox(settings, "Push notifications").isChecked());
        assertFalse(checkbox(settings, "Text messages").isChecked());

        // Each tap flips one box, so push turns off and text messages turn on.
        driver.tapRow(settings, "Push notifications");
        driver.tapRow(settings, "Text messages");
        // Leaving the screen is what saves the choices. The preference is read right after.
        settings.onBackPressed();
        driver.settle();
        assertFalse(AppPreferences.isNotificationEnabled(settings));

        Activity again = account.openFromDashboardMenu(dashboard, "Settings");
        // A fresh open reads the saved choices back.
        assertFalse(checkbox(again, "Push notifications").isChecked());
        assertTrue(checkbox(again, "Text messages").isChecked());
        assertTrue(checkbox(again, "E-mail").isChecked());
    }

    @Test
    public void offersByMailNeedAnAddressWhosePostalCodeTheLookUpKnows() throws Exception {
        Activity dashboard = driver.startLoggedIn("lee@example.org", "Manage#456");
        Activity settings = account.openFromDashboardMenu(dashboard, "Settings");
        Activity other = account.openSetting(settings, "Other Communications");
        assertEquals(OtherCommunicationScreen.class, other.getClass());
        // The address fields are hidden until offers by mail is chosen.
        assertFalse(other.findViewById(R.id.countryLayout).isShown());

        driver.tapRow(other, "Offers by mail");
        assertTrue(other.findViewById(R.id.countryLayout).isShown());
        // a letter beyond plain text in the street is refused, and the loading spinner goes
        AppDriver.type(other, R.id.street_address_editText, "12 Calle Ma\u00f1ana");
        AppDriver.type(other, R.id.zipcode_edittext, "85281");
        other.onBackPressed();
        driver.settle();
        assertEquals("The address may not contain special characters.", AccountJobsTest.alertMessage());
        // The assertion message names the failure: a loading dialog left showing after the
        // refusal.
        assertFalse("the loading spinner stays", ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
        account.answerAlert(DialogInterface.BUTTON_POSITIVE);

        AppDriver.type(other, R.id.street_address_editText, "500 S Mill Ave");
        // A well-formed postal code that the look-up does not know is refused with its own alert.
        AppDriver.type(other, R.id.zipcode_edittext, "99999");
        other.onBackPressed();
        driver.settle();
        assertEquals("Please enter a valid postal code.", AccountJobsTest.alertMessage());
        account.answerAlert(DialogInterface.BUTTON_POSITIVE);
        // After a refusal, the screen stays open.
        assertFalse(other.isFinishing());

        AppDriver.type(other, R.id.zipcode_edittext, "85281");
        other.onBackPressed();
        driver.settle();
        // A known postal code lets leaving finish the screen.
        assertTrue(other.isFinishing());
        settings.onBackPressed();
        driver.settle();

        Activity again = account.openSetting(account.openFromDashboardMenu(dashboard, "Settings"), "Other Communications");
        assertTrue(checkbox(again, "Offers by mail").isChecked());
        // The address and postal code come back as saved.
        assertEquals("500 S Mill Ave", AccountJobsTest.text(again, R.id.street_address_editText));
        assertEquals("85281", AccountJobsTest.text(again, R.id.zipcode_edittext));
    }

    @Test
    public void aPostalCodeLookUpThatCannotReachTheServerSaysSoAndStopsTheSpinner() throws Exception {
        Activity settings = account.openFromDashboardMenu(driver.startLoggedIn("lee@example.org", "Manage#456"), "Settings");
        Activity other = account.openSetting(settings, "Other Communications");
        driver.tapRow(other, "Offers by mail");
        AppDriver.type(other, R.id.street_address_editText, "500 S Mill Ave");
        AppDriver.type(other, R.id.zipcode_edittext, "85281");
        // The server is stopped before leaving, so the postal code look-up cannot reach it.
        driver.server.stop();
        other.onBackPressed();
        driver.settle();
        assertEquals("There was a problem connecting to the network.", AccountJobsTest.alertMessage());
        assertFalse("the loading spinner stays", ShadowDialog.getShownDialogs().stream()
                .anyMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
    }

    @Test
    public void theAboutListOpensTheServersPagesAndTheStoreAndAsksForFeedback() throws Exception {
        Activity about = account.openFromDashboardMenu(driver.startLoggedIn("sam@example.org", "Secret#123"), "About");
        List<String> texts = AppDriver.visibleTexts(about);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("About", "About the App", "Version 5.0.7", "Terms & Conditions",
                "Tell Us What You Think", "Rate the App", "App Feedback")));

        driver.tapRow(about, "Terms & Conditions");
        Activity terms = driver.follow(about);
        assertEquals(InformationScreen.class, terms.getClass());
        // The terms are loaded as data, not from a URL.
        assertTrue(shadowOf(webView(terms)).getLastLoadData().data.contains("Rewards have no cash value."));

        driver.tapRow(about, "Privacy Policy");
        Activity privacy = driver.follow(about);
        // The client claims a mail link by returning true. It then starts a chooser, whose
        // EXTRA_INTENT holds the SENDTO intent.
        assertTrue(shadowOf(webView(privacy)).getWebViewClient().shouldOverrideUrlLoading(webView(privacy), "mailto:privacy@example.org"));
        Intent mail = shadowOf(privacy).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail's address is the link's scheme-specific part.
        assertEquals("privacy@example.org", mail.getData().getSchemeSpecificPart());

        driver.tapRow(about, "Rate the App");
        Intent store = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rating opens the market_url string as a VIEW intent.
        assertEquals(Uri.parse(about.getString(R.string.market_url)), store.getData());

        driver.tapRow(about, "App Feedback");
        Intent feedback = shadowOf(about).getNextStartedActivity();
        assertEquals(FeedBackFormScreen.class.getName(), feedback.getComponent().getClassName());
        // Here "ActivityName" carries the Class object itself.
        assertEquals(FeedBackFormScreen.class, feedback.getSerializableExtra("ActivityName"));
        assertTrue(feedback.getBooleanExtra("fromAboutScreen", false));
    }

    @Test
    public void tellAFriendSharesTheInviteWhenTheServerGivesOneDownloadLabel() throws Exception {
        // the server's download label names no second link
        for (JsonElement message : driver.server.data.getAsJsonArray("Messages")) {
            if ("GetTheAppMessage".equals(message.getAsJsonObject().get("Type").getAsString())) {
                message.getAsJsonObject().addProperty("Message", "Get the app:");
            }
        }
        Activity about = account.openFromDashboardMenu(driver.startLoggedIn("sam@example.org", "Secret#123"), "About");
        driver.tapRow(about, "Tell a Friend");
        Intent share = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share subject is fixed text that does not depend on the server's label.
        assertEquals("Join me on the Rewards app", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void helpShowsTheHowToPageWhoseVideosPlayInThePlayer() throws Exception {
        Activity dashboard = account.guestDashboard();
        // Help starts one more screen, and follow takes the InformationScreen it opens.
        Activity help = driver.follow(account.openFromDashboardMenu(dashboard, "Help"));
        assertEquals(InformationScreen.class, help.getClass());
        assertTrue(AppDriver.describe(help), AppDriver.visibleTexts(help).contains("Help"));
        WebView page = webView(help);
        // The help URL is derived from the base URL by replacing "/api/" with "/site/help". For
        // example, a base ending "/api/" yields a URL ending "/site/help".
        assertEquals(driver.server.baseUrl().replace("/api/", "/site/help"), shadowOf(page).getLastLoadedUrl());

        // The touch goes in before the intercepted request, the order a user's tap on a video
        // would give.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(page).getWebViewClient().shouldInterceptRequest(page, "http://www.youtube.com/embed/abcdefghijk");
        Intent video = shadowOf(help).getNextStartedActivity();
        assertEquals(PlayerViewDemoActivity.class.getName(), video.getComponent().getClassName());
        // The id that ends the embed request's path is passed to the player as "VideoUrl".
        assertEquals("abcdefghijk", video.getStringExtra("VideoUrl"));
    }

    private static WebView webView(Activity screen) {
        return (WebView) screen.findViewById(R.id.informationWebview);
    }

    /** The check box of the settings row with the given title. */
    private static CheckBox checkbox(Activity screen, String title) {
        // The walk starts at the view showing the title and climbs through its parents until it
        // reaches one that holds a settings check box.
        for (View row = find(screen.getWindow().getDecorView(), title); row != null; row = (View) row.getParent()) {
            if (row.findViewById(R.id.settingsCheckbox) != null) {
                return (CheckBox) row.findViewById(R.id.settingsCheckbox);
            }
        }
        throw new AssertionError("no setting " + title);
    }

    /**
     * This is a depth-first search in child order that returns the first TextView whose text
     * equals the given string exactly, or null if none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
