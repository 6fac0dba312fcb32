/*
 * Drives the account screens end to end under Robolectric, always from the launcher: through the
 * welcome slides to the registration gate, then to log in, join, forgot password, or the dashboard
 * menu's Settings rows for change password, the three profile forms and log out. Each step taps or
 * types with AppDriver, then uses follow to start the screen the last one started, so a tap that
 * starts nothing fails at follow. Answers come from the driver's BackendServer, whose accounts and
 * data the assertions expect. Shared state is read back through AppPreferences and the server's
 * JSON data. Alerts are read with alertMessage and dismissed with answerAlert before the next
 * action, so a later read never finds a stale alert still showing.
 */
package com.evrovia.allpointsrewards.view.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.DatePickerDialog;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.evrovia.circlekarizona.R;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The account jobs from the program's start: log in (and back to the screen that asked for it),
 * join, forgot and change password, the three profile forms and log out.
 */
public class AccountJobsTest extends JobsTest {

    @Test
    public void aMemberLogsInFromTheStartAndSeesTheirDashboard() throws Exception {
        Activity login = loginScreenFromTheStart();
        AppDriver.type(login, R.id.signin_email_EditText, "sam@example.org");
        AppDriver.type(login, R.id.signin_password_EditText, "Secret#123");
        driver.tap(login, "Log In");

        // The login screen only starts the dashboard; follow runs it, and the greeting must carry
        // the account's first name.
        Activity dashboard = driver.follow(login);
        assertEquals(MyDashboardScreen.class, dashboard.getClass());
        assertTrue(AppDriver.describe(dashboard), AppDriver.visibleTexts(dashboard).contains("Sam"));
        // The login is kept in preferences, so any screen's context reads the same state and user
        // key.
        assertTrue(AppPreferences.isLoggedIn(dashboard));
        assertEquals("u-1001", AppPreferences.getUserKey(dashboard));
    }

    @Test
    public void aWrongPasswordOrAnUnknownEmailIsRefusedAndAMalformedEmailNeverLeavesThePhone() throws Exception {
        Activity login = loginScreenFromTheStart();
        AppDriver.type(login, R.id.signin_email_EditText, "sam@example.org");
        AppDriver.type(login, R.id.signin_password_EditText, "Secret#999");
        driver.tap(login, "Log In");
        // A wrong password and an unknown email give the same message; the email stays and the
        // password field is emptied for another try.
        assertEquals("Invalid email or password.", alertMessage());
        assertEquals("sam@example.org", ((TextView) login.findViewById(R.id.signin_email_EditText)).getText().toString());
        assertEquals("", ((TextView) login.findViewById(R.id.signin_password_EditText)).getText().toString());

        AppDriver.type(login, R.id.signin_email_EditText, "nobody@example.org");
        AppDriver.type(login, R.id.signin_password_EditText, "Secret#123");
        driver.tap(login, "Log In");
        assertEquals("Invalid email or password.", alertMessage());

        // An address without "@" is refused with its own message, and neither login nor any screen
        // start follows.
        AppDriver.type(login, R.id.signin_email_EditText, "sam.example.org");
        AppDriver.type(login, R.id.signin_password_EditText, "Secret#123");
        driver.tap(login, "Log In");
        assertEquals("Please enter a valid email address.", alertMessage());
        assertFalse(AppPreferences.isLoggedIn(login));
        // peek, unlike getNextStartedActivity, leaves the intent in place, so this checks that no
        // screen was started by any of the three tries.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void aGuestAskedToLogInForAppFeedbackIsTakenOnToTheFeedbackFormAfterLoggingIn() throws Exception {
        // A guest reaches the feedback row, which sends them to the registration gate and from
        // there to log in.
        Activity about = openFromDashboardMenu(guestDashboard(), "About");
        driver.tapRow(about, "App Feedback");
        Activity registration = driver.follow(about);
        assertEquals(RegistrationScreen.class, registration.getClass());
        driver.tap(registration, "Log In");
        Activity login = driver.follow(registration);
        AppDriver.type(login, R.id.signin_email_EditText, "sam@example.org");
        AppDriver.type(login, R.id.signin_password_EditText, "Secret#123");
        driver.tap(login, "Log In");

        // getNextStartedActivity takes the intent, which carries the feedback screen's class as a
        // Serializable extra and the fromAboutScreen flag.
        Intent feedback = shadowOf(login).getNextStartedActivity();
        assertEquals(FeedBackFormScreen.class.getName(), feedback.getComponent().getClassName());
        assertEquals(FeedBackFormScreen.class, feedback.getSerializableExtra("ActivityName"));
        assertTrue(feedback.getBooleanExtra("fromAboutScreen", false));
        // Both the login screen and the gate finish, so Back from the feedback form does not land
        // on either of them.
        assertTrue(login.isFinishing());
        assertTrue(registration.isFinishing());
        assertTrue(AppPreferences.isLoggedIn(login));
    }

    @Test
    public void aLogInScreenRestoredWithoutItsRegistrationGateStillGoesOnToTheFeedbackForm() throws Exception {
        // The process was restored with the log-in screen on top; the gate below it was not made again.
        RegistrationScreen.currentActivity = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyRewardsLoginScreen.class);
        // Here the screen to go on to is given as a class name string, not a Class, and no gate
        // exists to pass it on; the login must still reach the feedback form.
        intent.putExtra("ActivityName", FeedBackFormScreen.class.getName());
        intent.putExtra("fromAboutScreen", true);
        Activity login = driver.start(intent, MyRewardsLoginScreen.class);
        AppDriver.type(login, R.id.signin_email_EditText, "sam@example.org");
        AppDriver.type(login, R.id.signin_password_EditText, "Secret#123");
        driver.tap(login, "Log In");
        assertEquals(FeedBackFormScreen.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBirthDatePickerOpenWhenTheJoinScreenTurnsComesBackAndFillsInTheDate() throws Exception {
        Activity registration = driver.throughSlides(driver.start(TutorialScreen.class));
        driver.tap(registration, "Sign Up");
        // Built with its own controller instead of follow, so the test can recreate the screen as
        // a rotation would.
        ActivityController<MyRewardsJoinScreen> join = Robolectric.buildActivity(MyRewardsJoinScreen.class,
                shadowOf(registration).getNextStartedActivity()).setup();
        driver.settle();
        // The birth date field opens its picker on a touch that ends (ACTION_UP), not on a click.
        join.get().findViewById(R.id.joinScreen_BirthDay_EditText).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        driver.settle();
        // recreate destroys and re-creates the screen; the picker must be shown again on the new
        // one.
        join.recreate();
        driver.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The picker's months run from 0, so 4 is May; only a non-empty field is checked, not its
        // format.
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        assertFalse(text(join.get(), R.id.joinScreen_BirthDay_EditText).isEmpty());
    }

    @Test
    public void aGuestJoinsWithTheServersFormAddsNoCardAndLandsOnTheDashboard() throws Exception {
        Activity join = joinScreenFromTheStart();
        List<String> texts = AppDriver.visibleTexts(join);
        // These labels come from the join form the server sends, not from fixed layouts.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("E-mail", "Birth date", "Mailing address", "By joining you agree to these")));
        // A birth date 30 years back shows all three age-restricted categories; 19 years back
        // shows only Lottery in the next test.
        fillJoinForm(join, "kim@example.org", "Lane", LocalDate.now().minusYears(30));
        assertTrue(AppDriver.visibleTexts(join).containsAll(java.util.Arrays.asList("Lottery", "Tobacco", "Alcohol")));
        driver.tap(join, "Terms & Conditions");
        // The terms page is loaded into the web view as data rather than a URL, so its loaded data
        // holds the text.
        WebView terms = driver.follow(join).findViewById(R.id.informationWebview);
        assertTrue(shadowOf(terms).getLastLoadData().data.contains("Rewards have no cash value."));

        categorySwitch(join, "Alcohol").performClick();
        AppDriver.type(join, R.id.street_address_editText, "200 W Jefferson St");
        AppDriver.type(join, R.id.zipcode_edittext, "85007");
        ((Spinner) join.findViewById(R.id.country_spinner)).setSelection(1);
        driver.tap(join, "Join");

        // Joining leads to the reward ID form, flagged as coming from sign-up so Skip goes on to
        // the dashboard.
        Activity cards = driver.follow(join);
        assertEquals(MyRewardsProfileForm3.class, cards.getClass());
        assertTrue(cards.getIntent().getBooleanExtra("FromSignUpScreen", false));
        driver.tap(cards, "Skip");
        Activity dashboard = driver.follow(cards);
        assertEquals(MyDashboardScreen.class, dashboard.getClass());
        assertTrue(AppDriver.describe(dashboard), AppDriver.visibleTexts(dashboard).contains("Kim"));

        // The new account gets the server's next user key, and it is saved as the current one.
        assertEquals("u-2002", AppPreferences.getUserKey(dashboard));

        // The profile read back from the server shows that the address and the Alcohol switch from
        // the join form were stored.
        Activity profile = openSetting(openFromDashboardMenu(dashboard, "Settings"), "Profile");
        assertEquals("200 W Jefferson St", text(profile, R.id.street_address_editText));
        assertTrue(categorySwitch(profile, "Alcohol").isChecked());
        assertFalse(categorySwitch(profile, "Tobacco").isChecked());
    }

    @Test
    public void joiningChecksTheNameTheAgeAndAnEmailAlreadyJoined() throws Exception {
        Activity join = joinScreenFromTheStart();
        // A digit in the last name fails the check; at 19 years only Lottery is offered.
        fillJoinForm(join, "sam@example.org", "L4ne", LocalDate.now().minusYears(19));
        assertTrue(AppDriver.visibleTexts(join).contains("Lottery"));
        assertFalse(AppDriver.visibleTexts(join).contains("Tobacco"));
        driver.tap(join, "Join");
        assertEquals("Please enter a valid last name.", alertMessage());
        // The alert must be dismissed first, since alert only returns a dialog still showing and
        // would otherwise find this one again.
        answerAlert(DialogInterface.BUTTON_POSITIVE);

        AppDriver.type(join, R.id.joinScreen_LastName_EditText, "Lane");
        driver.tap(join, "Join");
        // With the name corrected, the server refuses an email that already has an account, and
        // nobody is logged in.
        assertEquals("sam@example.org is already a member. Please log in.", alertMessage());
        assertFalse(AppPreferences.isLoggedIn(join));
    }

    @Test
    public void aMemberWhoForgotThePasswordAsksForANewOneAndReturnsToTheLogIn() throws Exception {
        Activity login = loginScreenFromTheStart();
        driver.tap(login, "Forgot password?");
        Activity forgot = driver.follow(login);
        assertEquals(MyRewardsForgotPasswordScreen.class, forgot.getClass());

        AppDriver.type(forgot, R.id.forgotPassword_email_EditText, "nobody@example.org");
        // Submit is an options menu item; settle lets the request and its answer complete before
        // the alert is read.
        shadowOf(forgot).clickMenuItem(R.id.action_submit);
        driver.settle();
        assertEquals("No member uses nobody@example.org.", alertMessage());
        answerAlert(DialogInterface.BUTTON_POSITIVE);
        // An unknown email keeps the member on this screen.
        assertNull(shadowOf(forgot).getNextStartedActivity());

        AppDriver.type(forgot, R.id.forgotPassword_email_EditText, "sam@example.org");
        shadowOf(forgot).clickMenuItem(R.id.action_submit);
        driver.settle();
        assertEquals("We sent the instructions to reset your password to sam@example.org.", alertMessage());
        answerAlert(DialogInterface.BUTTON_POSITIVE);
        // Dismissing the success alert starts the login screen.
        assertEquals(MyRewardsLoginScreen.class, driver.follow(forgot).getClass());
    }

    @Test
    public void aMemberChangesThePasswordFromSettingsAndLogsInWithTheNewOne() throws Exception {
        Activity settings = settingsOf("sam@example.org", "Secret#123");
        driver.tapRow(settings, "Change Password");
        Activity change = driver.follow(settings);
        assertEquals(MyRewardsChangePasswordScreen.class, change.getClass());

        AppDriver.type(change, R.id.edtTxtOldPassword, "Secret#999");
        AppDriver.type(change, R.id.edtTxtNewPassword, "River#2024");
        shadowOf(change).clickMenuItem(R.id.action_update);
        driver.settle();
        assertEquals("Your current password is not correct.", alertMessage());
        answerAlert(DialogInterface.BUTTON_POSITIVE);
        // A wrong current password leaves the screen open for another try.
        assertFalse(change.isFinishing());

        AppDriver.type(change, R.id.edtTxtOldPassword, "Secret#123");
        shadowOf(change).clickMenuItem(R.id.action_update);
        driver.settle();
        assertEquals("Your password has been changed.", alertMessage());
        answerAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(change.isFinishing());

        // The old password must now be refused and the new one accepted, which finishes the login
        // screen.
        Activity login = driver.start(MyRewardsLoginScreen.class);
        AppDriver.type(login, R.id.signin_email_EditText, "sam@example.org");
        AppDriver.type(login, R.id.signin_password_EditText, "Secret#123");
        driver.tap(login, "Log In");
        assertEquals("Invalid email or password.", alertMessage());
        AppDriver.type(login, R.id.signin_password_EditText, "River#2024");
        driver.tap(login, "Log In");
        assertTrue(login.isFinishing());
    }

    @Test
    public void aMemberEditsTheProfileFromSettingsAndFindsTheChangesOnTheNextOpen() throws Exception {
        Activity settings = settingsOf("sam@example.org", "Secret#123");
        Activity profile = openSetting(settings, "Profile");
        assertEquals(MyRewardsProfileForm1.class, profile.getClass());
        // These values come from the account's server data; the birth date shows as a short month
        // name, day and year.
        assertEquals("Rivers", text(profile, R.id.profile_LastName_EditText));
        assertEquals("Apr 12, 1985", text(profile, R.id.profile_BirthDate_EditText));
        assertEquals("12 W Washington St", text(profile, R.id.street_address_editText));
        assertEquals("Male", ((Spinner) profile.findViewById(R.id.profile_Gender_Spinner)).getSelectedItem());
        assertTrue(categorySwitch(profile, "Tobacco").isChecked());

        AppDriver.type(profile, R.id.profile_LastName_EditText, "Brook");
        AppDriver.type(profile, R.id.street_address_editText, "200 W Jefferson St");
        AppDriver.type(profile, R.id.zipcode_edittext, "85007");
        categorySwitch(profile, "Alcohol").performClick();
        shadowOf(profile).clickMenuItem(R.id.action_update);
        driver.settle();
        assertEquals("Your profile has been updated.", alertMessage());
        answerAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(profile.isFinishing());

        // Opened again from the same Settings screen, the form reloads from the server, so it
        // shows the saved changes, not the finished form's fields.
        Activity again = openSetting(settings, "Profile");
        assertEquals("Brook", text(again, R.id.profile_LastName_EditText));
        assertEquals("200 W Jefferson St", text(again, R.id.street_address_editText));
        assertEquals("85007", text(again, R.id.zipcode_edittext));
        assertTrue(categorySwitch(again, "Alcohol").isChecked());
    }

    @Test
    public void theProfileChecksTheMobileNumberThePostalCodeAndTheAgeOfTheBirthDate() throws Exception {
        Activity profile = openSetting(settingsOf("sam@example.org", "Secret#123"), "Profile");
        // Six digits fail the mobile number check; ten pass, so the postal code check is reached
        // next.
        AppDriver.type(profile, R.id.profile_PhoneNumber_EditText, "602555");
        shadowOf(profile).clickMenuItem(R.id.action_update);
        driver.settle();
        assertEquals("Please enter a valid mobile number.", alertMessage());
        answerAlert(DialogInterface.BUTTON_POSITIVE);

        AppDriver.type(profile, R.id.profile_PhoneNumber_EditText, "6025550147");
        AppDriver.type(profile, R.id.zipcode_edittext, "99999");
        shadowOf(profile).clickMenuItem(R.id.action_update);
        driver.settle();
        assertEquals("Please enter a valid postal code.", alertMessage());
        answerAlert(DialogInterface.BUTTON_POSITIVE);
        // Neither refusal closes the form.
        assertFalse(profile.isFinishing());

        // A birth date 20 years back leaves only Lottery among the categories; Tobacco, checked
        // before, is hidden.
        pickDate(profile.findViewById(R.id.profile_BirthDate_EditText), LocalDate.now().minusYears(20));
        List<String> texts = AppDriver.visibleTexts(profile);
        assertTrue(texts.toString(), texts.contains("Lottery") && !texts.contains("Tobacco") && !texts.contains("Alcohol"));
    }

    @Test
    public void aMemberTurnsOnSpecialOffersByPostWithAnAddressTheLookUpKnows() throws Exception {
        Activity settings = settingsOf("sam@example.org", "Secret#123");
        Activity alerts = openSetting(settings, "Alert Preferences");
        assertEquals(MyRewardsProfileForm2.class, alerts.getClass());
        assertTrue(AppDriver.visibleTexts(alerts).contains("Alert Preferences"));
        // Email alerts are on and SMS off for this account as the server holds it.
        assertTrue(((CompoundButton) alerts.findViewById(R.id.profile_Email_CheckBox)).isChecked());
        assertFalse(((CompoundButton) alerts.findViewById(R.id.profile_Sms_CheckBox)).isChecked());

        // Turning on offers by post fills the zip field with 85004.
        alerts.findViewById(R.id.profile_special_offers_CheckBox).performClick();
        assertEquals("85004", text(alerts, R.id.alert_pref_zip_EditText));
        AppDriver.type(alerts, R.id.alert_pref_address_EditText, "200 W Jefferson St");
        // An empty zip is caught as a missing field before any postal code check.
        AppDriver.type(alerts, R.id.alert_pref_zip_EditText, "");
        shadowOf(alerts).clickMenuItem(R.id.action_update);
        driver.settle();
        assertEquals("Please fill in all the fields.", alertMessage());
        answerAlert(DialogInterface.BUTTON_POSITIVE);

        AppDriver.type(alerts, R.id.alert_pref_zip_EditText, "99999");
        shadowOf(alerts).clickMenuItem(R.id.action_update);
        driver.settle();
        assertEquals("Please enter a valid postal code.", alertMessage());
        answerAlert(DialogInterface.BUTTON_POSITIVE);

        // A known zip saves the form and leads to the dashboard.
        AppDriver.type(alerts, R.id.alert_pref_zip_EditText, "85007");
        shadowOf(alerts).clickMenuItem(R.id.action_update);
        driver.settle();
        assertEquals("Your profile has been updated.", alertMessage());
        answerAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MyDashboardScreen.class, driver.follow(alerts).getClass());
        // Sam's account: the lookup's place and state go with the address
        com.google.gson.JsonObject sam = driver.server.data.getAsJsonArray("Accounts").get(0).getAsJsonObject();
        assertEquals("Phoenix, Arizona", sam.get("City").getAsString() + ", " + sam.get("State").getAsString());

        Activity again = openSetting(settings, "Alert Preferences");
        assertTrue(((CompoundButton) again.findViewById(R.id.profile_special_offers_CheckBox)).isChecked());
        assertEquals("85007", text(again, R.id.alert_pref_zip_EditText));
        assertEquals("200 W Jefferson St", text(again, R.id.alert_pref_address_EditText));
    }

    @Test
    public void anAddressLookUpThatCannotReachTheServerSaysSoAndShowsTheFormAgain() throws Exception {
        Activity alerts = openSetting(settingsOf("sam@example.org", "Secret#123"), "Alert Preferences");
        alerts.findViewById(R.id.profile_special_offers_CheckBox).performClick();
        AppDriver.type(alerts, R.id.alert_pref_address_EditText, "200 W Jefferson St");
        AppDriver.type(alerts, R.id.alert_pref_zip_EditText, "85007");
        // With the server stopped, the update's request fails and the network error alert is shown
        // over the form.
        driver.server.stop();
        shadowOf(alerts).clickMenuItem(R.id.action_update);
        driver.settle();
        assertEquals("There was a problem connecting to the network.", alertMessage());
        assertTrue(alerts.findViewById(R.id.alert_pref_address_EditText).isShown());
    }

    @Test
    public void aMemberAddsALoyaltyCardWhoseCheckDigitIsRight() throws Exception {
        Activity settings = settingsOf("sam@example.org", "Secret#123");
        Activity cards = openSetting(settings, "My Reward IDs");
        assertEquals(MyRewardsProfileForm3.class, cards.getClass());
        // The account starts with one reward ID.
        assertEquals("[C12X24]", cardIds(cards).toString());

        driver.tap(cards, "Add a card");
        ViewGroup table = cards.findViewById(R.id.myTableLayout);
        // Add a card appends a row at the end of the table, so the last child is the new one.
        TextView added = table.getChildAt(table.getChildCount() - 1).findViewById(R.id.loyaltyIdET);
        added.setText("6025550001");
        shadowOf(cards).clickMenuItem(R.id.action_update);
        driver.settle();
        // 6025550001 is refused by the reward ID check and 6025550005 accepted; the test name ties
        // this to the check digit.
        assertEquals("Please enter a valid reward ID.", alertMessage());
        answerAlert(DialogInterface.BUTTON_POSITIVE);

        added.setText("6025550005");
        shadowOf(cards).clickMenuItem(R.id.action_update);
        driver.settle();
        assertEquals("Your profile has been updated.", alertMessage());
        answerAlert(DialogInterface.BUTTON_POSITIVE);
        assertTrue(cards.isFinishing());

        // The new ID is stored after the existing one, in table order.
        assertEquals("[C12X24, 6025550005]", cardIds(openSetting(settings, "My Reward IDs")).toString());
    }

    @Test
    public void aMemberLogsOutFromSettingsAndIsAGuestAgainOnTheDashboard() throws Exception {
        Activity settings = settingsOf("sam@example.org", "Secret#123");
        // A Facebook token is made current first, so log out can be seen clearing it.
        LoginManager.getInstance().logInWithPublishPermissions(settings, java.util.Collections.singleton("publish_actions"));
        driver.settle();
        assertNotNull(AccessToken.getCurrentAccessToken());

        driver.tapRow(settings, "Log Out");
        assertEquals("Do you want to log out?", alertMessage());
        // Only the confirmation's positive button logs out: preferences, user key and token are
        // all cleared.
        answerAlert(DialogInterface.BUTTON_POSITIVE);

        assertFalse(AppPreferences.isLoggedIn(settings));
        assertNull(AppPreferences.getUserKey(settings));
        assertNull(AccessToken.getCurrentAccessToken());
        Activity dashboard = driver.follow(settings);
        assertEquals(MyDashboardScreen.class, dashboard.getClass());
        // The bracket marks a clickable text, the guest's sign-up or log-in entry.
        assertTrue(AppDriver.describe(dashboard), AppDriver.visibleTexts(dashboard).contains("[Sign Up or Log In]"));
    }

    @Test
    public void theSavedSessionComesBackWhenTheProgramStartsAgain() throws Exception {
        driver.startLoggedIn("sam@example.org", "Secret#123");
        // Clearing these static fields imitates a new process's memory while the saved preferences
        // remain; onCreate then reloads the session from them.
        AllPointRewardsApplication.loginUserKey = null;
        AllPointRewardsApplication.consumerId = null;
        RuntimeEnvironment.getApplication().onCreate();
        // The launcher skips the slides and the gate and goes straight to the dashboard of the
        // saved member.
        Activity dashboard = driver.follow(driver.start(TutorialScreen.class));
        assertEquals(MyDashboardScreen.class, dashboard.getClass());
        assertTrue(AppDriver.describe(dashboard), AppDriver.visibleTexts(dashboard).contains("Sam"));
    }

    /**
     * Reads the ID field of each row in the table's order, one entry per row.
     */
    private static List<String> cardIds(Activity cards) {
        List<String> ids = new java.util.ArrayList<>();
        for (View row : rowsOf((ViewGroup) cards.findViewById(R.id.myTableLayout))) {
            ids.add(((TextView) row.findViewById(R.id.loyaltyIdET)).getText().toString());
        }
        return ids;
    }

    /** Taps a row of the Settings list and follows to the screen it opens. */
    Activity openSetting(Activity settings, String row) throws Exception {
        // Tapping a row starts its screen, so follow always follows it.
        driver.tapRow(settings, row);
        return driver.follow(settings);
    }

    /**
     * Fails with a ClassCastException or a NullPointerException if the id is not a TextView on
     * this screen.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The switch of an age-restricted category on the join or profile form. */
    private static CompoundButton categorySwitch(Activity screen, String category) {
        // Matches the first row whose name is exactly the category; an absent category fails the
        // test.
        for (View row : rowsOf((ViewGroup) screen.findViewById(R.id.categoryContainer))) {
            if (category.equals(((TextView) row.findViewById(R.id.categoryName)).getText().toString())) {
                return (CompoundButton) row.findViewById(R.id.categoryOnOffToggleButton);
            }
        }
        throw new AssertionError("no category " + category);
    }

    /** Logs in from the start and opens Settings from the dashboard's menu. */
    Activity settingsOf(String email, String password) throws Exception {
        // Logs in through the gate with the given account before the menu is opened.
        Activity settings = openFromDashboardMenu(driver.startLoggedIn(email, password), "Settings");
        assertEquals(SettingsScreen.class, settings.getClass());
        return settings;
    }

    /** Launcher, welcome slides, then Sign Up on the registration gate. */
    Activity joinScreenFromTheStart() throws Exception {
        Activity registration = driver.throughSlides(driver.start(TutorialScreen.class));
        driver.tap(registration, "Sign Up");
        Activity join = driver.follow(registration);
        assertEquals(MyRewardsJoinScreen.class, join.getClass());
        return join;
    }

    /**
     * The password and the first name Kim are fixed; only email, last name and birth date vary
     * across calls.
     */
    void fillJoinForm(Activity join, String email, String lastName, LocalDate birthDate) {
        AppDriver.type(join, R.id.joinScreen_email_EditText, email);
        AppDriver.type(join, R.id.joinScreen_newpassword_EditText, "Maple42");
        AppDriver.type(join, R.id.joinScreen_FirstName_EditText, "Kim");
        AppDriver.type(join, R.id.joinScreen_LastName_EditText, lastName);
        pickDate(join.findViewById(R.id.joinScreen_BirthDay_EditText), birthDate);
    }

    /** Touches a birth date field and sets the date in the picker that opens. */
    void pickDate(View field, LocalDate date) {
        // The field reacts to a touch ending, like a finger lifting; settle lets the picker
        // appear.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        driver.settle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // LocalDate counts months 1 to 12 and the picker 0 to 11, so May 17 becomes month 4, day
        // 17.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
    }

    /**
     * Only direct children are returned, one per row of a table or category list.
     */
    private static List<View> rowsOf(ViewGroup group) {
        List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            rows.add(group.getChildAt(i));
        }
        return rows;
    }

    /** Launcher, welcome slides, then Skip on the registration gate. */
    Activity guestDashboard() throws Exception {
        // Skip on the gate enters the dashboard as a guest.
        Activity registration = driver.throughSlides(driver.start(TutorialScreen.class));
        driver.tap(registration, "Skip");
        return driver.follow(registration);
    }

    /** Opens the dashboard's menu and follows its entry (Settings, About, Help). */
    Activity openFromDashboardMenu(Activity dashboard, String entry) throws Exception {
        ((ViewGroup) dashboard.findViewById(R.id.userlayout)).getChildAt(1).performClick();
        // The click on the second child of the user layout opens the pop-up menu; its entry is
        // then tapped and followed.
        driver.tapPopupEntry(dashboard, entry);
        return driver.follow(dashboard);
    }

    /** Launcher, welcome slides, then Log In on the registration gate. */
    private Activity loginScreenFromTheStart() throws Exception {
        // Log In on the gate opens the login screen, checked here so later steps fail clearly.
        Activity registration = driver.throughSlides(driver.start(TutorialScreen.class));
        driver.tap(registration, "Log In");
        Activity login = driver.follow(registration);
        assertEquals(MyRewardsLoginScreen.class, login.getClass());
        return login;
    }

    /** The alert dialog shown last (the app's AlertDialogHelper shows support-library alerts). */
    static AlertDialog alert() {
        // Scans from the newest shown dialog back, skipping dismissed ones and any that is not a
        // support-library alert, such as a date picker.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof AlertDialog && dialogs.get(i).isShowing()) {
                return (AlertDialog) dialogs.get(i);
            }
        }
        throw new AssertionError("no alert is shown");
    }

    static String alertMessage() {
        // The alert's message is held in the standard android.R.id.message text view.
        return ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE, _NEGATIVE) of the alert shown last. */
    void answerAlert(int button) {
        // settle after the tap lets whatever the button starts or sends run before the test reads
        // on.
        alert().getButton(button).performClick();
        driver.settle();
    }
}
