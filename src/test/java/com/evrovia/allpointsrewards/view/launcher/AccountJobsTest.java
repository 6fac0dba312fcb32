package com.evrovia.allpointsrewards.view.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.circlekarizona.R;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The account jobs from the program's start: log in (and back to the screen that asked for it),
 * join, forgot and change password, the three profile forms and log out.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        driver = new AppDriver();
        driver.serveSettingHosts();
    }

    @After
    public void stopServer() {
        driver.stop();
        AppDriver.serveNoSettingHosts();
    }

    @Test
    public void aMemberLogsInFromTheStartAndSeesTheirDashboard() throws Exception {
        Activity login = loginScreenFromTheStart();
        AppDriver.type(login, R.id.signin_email_EditText, "sam@example.org");
        AppDriver.type(login, R.id.signin_password_EditText, "Secret#123");
        driver.tap(login, "Log In");

        Activity dashboard = driver.follow(login);
        assertEquals(MyDashboardScreen.class, dashboard.getClass());
        assertTrue(AppDriver.describe(dashboard), AppDriver.visibleTexts(dashboard).contains("Sam"));
        assertTrue(AppPreferences.isLoggedIn(dashboard));
        assertEquals("u-1001", AppPreferences.getUserKey(dashboard));
    }

    @Test
    public void aWrongPasswordOrAnUnknownEmailIsRefusedAndAMalformedEmailNeverLeavesThePhone() throws Exception {
        Activity login = loginScreenFromTheStart();
        AppDriver.type(login, R.id.signin_email_EditText, "sam@example.org");
        AppDriver.type(login, R.id.signin_password_EditText, "Secret#999");
        driver.tap(login, "Log In");
        assertEquals("Invalid email or password.", alertMessage());
        assertEquals("sam@example.org", ((TextView) login.findViewById(R.id.signin_email_EditText)).getText().toString());
        assertEquals("", ((TextView) login.findViewById(R.id.signin_password_EditText)).getText().toString());

        AppDriver.type(login, R.id.signin_email_EditText, "nobody@example.org");
        AppDriver.type(login, R.id.signin_password_EditText, "Secret#123");
        driver.tap(login, "Log In");
        assertEquals("Invalid email or password.", alertMessage());

        AppDriver.type(login, R.id.signin_email_EditText, "sam.example.org");
        AppDriver.type(login, R.id.signin_password_EditText, "Secret#123");
        driver.tap(login, "Log In");
        assertEquals("Please enter a valid email address.", alertMessage());
        assertFalse(AppPreferences.isLoggedIn(login));
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);
    }

    @Test
    public void aGuestAskedToLogInForAppFeedbackIsTakenOnToTheFeedbackFormAfterLoggingIn() throws Exception {
        Activity about = openFromDashboardMenu(guestDashboard(), "About");
        driver.tapRow(about, "App Feedback");
        Activity registration = driver.follow(about);
        assertEquals(RegistrationScreen.class, registration.getClass());
        driver.tap(registration, "Log In");
        Activity login = driver.follow(registration);
        AppDriver.type(login, R.id.signin_email_EditText, "sam@example.org");
        AppDriver.type(login, R.id.signin_password_EditText, "Secret#123");
        driver.tap(login, "Log In");

        Intent feedback = shadowOf(login).getNextStartedActivity();
        assertEquals(FeedBackFormScreen.class.getName(), feedback.getComponent().getClassName());
        assertEquals(FeedBackFormScreen.class, feedback.getSerializableExtra("ActivityName"));
        assertTrue(feedback.getBooleanExtra("fromAboutScreen", false));
        assertTrue(login.isFinishing());
        assertTrue(registration.isFinishing());
        assertTrue(AppPreferences.isLoggedIn(login));
    }

    /** Launcher, welcome slides, then Skip on the registration gate. */
    Activity guestDashboard() throws Exception {
        Activity registration = driver.throughSlides(driver.start(TutorialScreen.class));
        driver.tap(registration, "Skip");
        return driver.follow(registration);
    }

    /** Opens the dashboard's menu and follows its entry (Settings, About, Help). */
    Activity openFromDashboardMenu(Activity dashboard, String entry) throws Exception {
        ((ViewGroup) dashboard.findViewById(R.id.userlayout)).getChildAt(1).performClick();
        driver.tapPopupEntry(dashboard, entry);
        return driver.follow(dashboard);
    }

    /** Launcher, welcome slides, then Log In on the registration gate. */
    private Activity loginScreenFromTheStart() throws Exception {
        Activity registration = driver.throughSlides(driver.start(TutorialScreen.class));
        driver.tap(registration, "Log In");
        Activity login = driver.follow(registration);
        assertEquals(MyRewardsLoginScreen.class, login.getClass());
        return login;
    }

    /** The alert dialog shown last (the app's AlertDialogHelper shows support-library alerts). */
    static AlertDialog alert() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof AlertDialog && dialogs.get(i).isShowing()) {
                return (AlertDialog) dialogs.get(i);
            }
        }
        throw new AssertionError("no alert is shown");
    }

    static String alertMessage() {
        return ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE, _NEGATIVE) of the alert shown last. */
    void answerAlert(int button) {
        alert().getButton(button).performClick();
        driver.settle();
    }
}
