/*
 * Drives the mobile-pay flow under Robolectric and checks both what the screens show and the JSON
 * records that the driver's server keeps under keys such as MobilePaySessions, MobilePayLog and
 * MobilePayTransactions. Most tests log in, open the places list from the navigation drawer, tap a
 * place and a way to pay, sign in, pick a pump and wait for the fueling and receipt screens. The
 * helpers chain in that order: openMobilePay feeds choose, choose feeds signIn, and signIn feeds
 * activatePump. Each of the last two follows a newly started activity when there is one, and
 * otherwise returns the same screen so the test can read its error dialog. The places controller
 * is kept in a field so a test can cycle that screen's lifecycle later. await advances the main
 * looper's clock step by step until a condition holds.
 */
package com.evrovia.allpointsrewards.view.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.model.UserLocation;
import com.evrovia.circlekarizona.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Mobile pay (jobs 49-54) from the program's start: the drawer's Mobile Pay, the places, the
 * card's sign-in at the payment processor, the pump, fueling, the receipts and the card list.
 */
public class MobilePayJobsTest extends JobsTest {
    /**
     * Name of the place in row 0 of the places list, which the sign-in and barcode screens also
     * show.
     */
    private static final String CENTRAL_AVE = "Corner Fuel & Market - Central Ave";
    /**
     * Set by openMobilePay when it builds the places screen, so a test can later pause, stop,
     * restart and resume that same screen and get it again through get().
     */
    private ActivityController<? extends Activity> placesScreen;

    /**
     * Runs before each test and clears the shared location object, so a position left by an
     * earlier test cannot decide which places are listed or how far away they are.
     */
    @Before
    public void prepare() throws Exception {
        // No position is known yet.
        UserLocation.getUserLocationObject().setCurrentApplicationLocation(null);
    }

    /**
     * At openMobilePay's default coordinates, Central Ave reads 0.0 mi and Grand Ave reads 2.08
     * mi, and Mill Ave must not be listed at all.
     */
    @Test
    public void mobilePayListsThePlacesNearbyAndOffersPumpOrStore() throws Exception {
        Activity places = openMobilePay();
        List<String> texts = AppDriver.visibleTexts(places);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(CENTRAL_AVE, "0.0 mi", "Corner Fuel & Market - Grand Ave", "2.08 mi")));
        assertFalse(texts.toString(), texts.contains("Corner Fuel & Market - Mill Ave"));

        // Row 0 offers both ways to pay, so a choice dialog appears before any sign-in screen
        // starts, and choose relies on that when its way argument is not null.
        tapRow(places, 0);
        assertEquals(java.util.Arrays.asList("Pay at the pump", "Pay in the store"), dialogItems());
        chooseInDialog("Pay at the pump");
        Activity signIn = driver.follow(places);
        assertEquals(NPCSigninScreen.class, signIn.getClass());
        assertTrue(AppDriver.describe(signIn), AppDriver.visibleTexts(signIn).containsAll(java.util.Arrays.asList(CENTRAL_AVE, "Corner Pay", "[Sign In]")));
    }

    /**
     * These coordinates are far from the default ones, so the list must show its empty-list
     * message, and no retry button may appear.
     */
    @Test
    public void farFromAnyMobilePayPlaceTheScreenSaysSoWithoutARetry() throws Exception {
        Activity places = openMobilePay(35.1983, -111.6513);
        List<String> texts = AppDriver.visibleTexts(places);
        assertTrue(texts.toString(), texts.contains("There is no mobile pay place near you."));
        assertFalse(texts.toString(), texts.contains("[Try again]"));
    }

    /**
     * The remember-me toggle starts unchecked, and tapping the view whose text is OFF turns it on,
     * so a successful sign-in stores the email as the first MobilePayRememberedCards record.
     */
    @Test
    public void signingInWithRememberMeRegistersTheCardAndFillsInTheEmailNextTime() throws Exception {
        Activity signIn = choose(openMobilePay(), 0, "Pay at the pump");
        assertFalse(((ToggleButton) signIn.findViewById(R.id.rememberMeSwitch)).isChecked());
        driver.tap(signIn, "OFF");
        Activity pump = signIn(signIn, "sam@example.org", "2468");
        assertEquals(NPCFuelPumpScreen.class, pump.getClass());
        assertEquals("sam@example.org", text(kept("MobilePayRememberedCards").get(0).getAsJsonObject(), "Email"));

        // Finishing the pump screen and running the kept places controller through pause, stop,
        // restart, start and resume brings the places screen back as a returning user would see
        // it. The second sign-in screen must then show the toggle on and the email already filled
        // in.
        pump.finish();
        placesScreen.pause().stop().restart().start().resume();
        driver.settle();
        Activity again = choose(placesScreen.get(), 0, "Pay at the pump");
        assertTrue(((ToggleButton) again.findViewById(R.id.rememberMeSwitch)).isChecked());
        assertEquals("sam@example.org", ((EditText) again.findViewById(R.id.npc_login_email_edittext)).getText().toString());
    }

    /**
     * Choosing pump 3 at store 5101 creates a session record, and the first log entry's NpcObject,
     * which is a JSON string, must contain the pump as an unquoted number.
     */
    @Test
    public void choosingAndConfirmingAPumpActivatesItAtTheProcessor() throws Exception {
        Activity pump = signIn(choose(openMobilePay(), 0, "Pay at the pump"), "sam@example.org", "2468");
        Activity fueling = activatePump(pump, "3");
        assertEquals(NPCFuelingScreen.class, fueling.getClass());
        JsonObject session = kept("MobilePaySessions").get(0).getAsJsonObject();
        assertEquals("3", text(session, "PumpID"));
        assertEquals("5101", text(session, "StoreID"));
        assertTrue(kept("MobilePayLog").toString(), text(kept("MobilePayLog").get(0).getAsJsonObject(), "NpcObject").contains("\"PumpID\":3"));
    }

    @Test
    public void fuelingPollsTheTransactionUntilItIsCompleteThenShowsAndSavesTheReceipt() throws Exception {
        Activity fueling = activatePump(signIn(choose(openMobilePay(), 0, "Pay at the pump"), "sam@example.org", "2468"), "3");
        assertTrue(AppDriver.describe(fueling), AppDriver.visibleTexts(fueling).contains("A free coffee with every fill-up paid by phone"));
        // Gallons above 0 in the session means fueling has begun, and at that moment no receipt
        // screen may have been started yet.
        await(() -> number(session(), "Gallons") > 0);
        assertNull("still fueling", shadowOf(fueling).peekNextStartedActivity());

        // The second wait ends only when the fueling screen starts the next activity, which must
        // be the receipt.
        await(() -> shadowOf(fueling).peekNextStartedActivity() != null);
        Activity receipt = driver.follow(fueling);
        assertEquals(NPCTransactionReceiptScreen.class, receipt.getClass());
        // 10.500 gal at $3.459 comes to 36.3195, so both the receipt text and the saved Amount
        // read 36.32.
        assertTrue(AppDriver.describe(receipt), AppDriver.visibleTexts(receipt).containsAll(java.util.Arrays.asList(
                "Thank you for paying with Corner Pay!", "Regular 10.500 gal @ $3.459", "$36.32")));
        JsonObject saved = kept("MobilePayTransactions").get(0).getAsJsonObject();
        assertEquals(36.32, number(saved, "Amount"), 0.001);
        assertEquals("u-1001", text(saved, "LoginId"));
        assertEquals("3", text(saved, "PumpID"));
    }

    /**
     * In the store no pump is chosen: the barcode screen comes straight after sign-in, and its
     * done button leads to the in-store receipt.
     */
    @Test
    public void payingInTheStoreShowsTheBarcodeScreenThenTheThankYou() throws Exception {
        Activity barcode = signIn(choose(openMobilePay(), 0, "Pay in the store"), "sam@example.org", "2468");
        assertEquals(InStoreBarcodeActivity.class, barcode.getClass());
        assertTrue(AppDriver.describe(barcode), AppDriver.visibleTexts(barcode).containsAll(java.util.Arrays.asList(CENTRAL_AVE, "Show this code at the counter.")));

        barcode.findViewById(R.id.doneButton).performClick();
        Activity receipt = driver.follow(barcode);
        assertEquals(InStoreReceiptScreen.class, receipt.getClass());
        assertTrue(AppDriver.describe(receipt), AppDriver.visibleTexts(receipt).contains("Thank you for paying with Corner Pay!"));
    }

    @Test
    public void theCardListShowsTheMobilePayCards() throws Exception {
        // Nothing in the program starts the card list; this is its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NPCHomeFragmentActivity.class);
        intent.putExtra("isFromSideBar", false);
        Activity cards = driver.start(intent, NPCHomeFragmentActivity.class);
        List<String> texts = AppDriver.visibleTexts(cards);
        assertTrue(texts.toString(), texts.contains("Corner Pay"));
        assertFalse(texts.toString(), texts.contains("No cards available."));
    }

    /**
     * Stopping the driver's server before the card list starts makes its request fail, and the
     * screen must then offer a retry button.
     */
    @Test
    public void theCardListOffersTryAgainWhenTheServerCannotBeReached() throws Exception {
        driver.server.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NPCHomeFragmentActivity.class);
        intent.putExtra("isFromSideBar", false);
        Activity cards = driver.start(intent, NPCHomeFragmentActivity.class);
        assertTrue(AppDriver.describe(cards), AppDriver.visibleTexts(cards).contains("[Try again]"));
    }

    /**
     * Each wrong PIN brings up an error dialog, and after OK the PIN field must be empty and the
     * screen still open. The first refusal is logged with error number 101. The third wrong PIN
     * brings the locked message instead, and OK on that dialog finishes the sign-in screen.
     */
    @Test
    public void aWrongPinIsRefusedAndClearedUntilTheAccountLocksAndTheSignInCloses() throws Exception {
        Activity signIn = choose(openMobilePay(), 0, "Pay at the pump");
        signIn(signIn, "sam@example.org", "1111");
        assertEquals("The email/pin combination you entered is not correct. Please try again.", dialogMessage());
        tapInDialog("OK");
        assertEquals("", ((EditText) signIn.findViewById(R.id.npc_login_password_edittext)).getText().toString());
        assertFalse(signIn.isFinishing());
        assertTrue(kept("MobilePayLog").toString(), text(kept("MobilePayLog").get(0).getAsJsonObject(), "NpcObject").contains("\"ErrorNumber\":101"));

        signIn(signIn, "sam@example.org", "2222");
        tapInDialog("OK");
        signIn(signIn, "sam@example.org", "3333");
        assertEquals("Your account is locked due to several unsuccessful login attempts.", dialogMessage());
        tapInDialog("OK");
        assertTrue(signIn.isFinishing());
    }

    /**
     * Row 1 offers only one way to pay, so choose gets null and taps no dialog item. Pump 10 still
     * passes the confirmation in activatePump, but after OK an error dialog appears instead of the
     * fueling screen, and activatePump returns the pump screen unchanged.
     */
    @Test
    public void aPumpTheStoreDoesNotHaveIsRefusedAndAnotherMayBeChosen() throws Exception {
        Activity signIn = choose(openMobilePay(), 1, null);
        Activity pump = signIn(signIn, "sam@example.org", "2468");
        activatePump(pump, "10");
        assertEquals("The pump ID you entered is not valid. Please enter a valid pump ID.", dialogMessage());
        tapInDialog("OK");
        assertFalse(pump.isFinishing());
        assertNull(shadowOf(pump).peekNextStartedActivity());
    }

    @Test
    public void aCardNotYetLiveShowsTheReceiptOnlyAfterAWait() throws Exception {
        // Marks the first card as not live before the flow starts, which delays the receipt.
        kept("MobilePayCards").get(0).getAsJsonObject().addProperty("IsNpcLIVE", false);
        Activity fueling = activatePump(signIn(choose(openMobilePay(), 0, "Pay at the pump"), "sam@example.org", "2468"), "3");
        await(() -> kept("MobilePayTransactions").size() > 0);
        // The clock is measured from the moment the transaction is saved: 10 more seconds leave no
        // receipt started, and 6 after that (16 in all) do start it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull("the receipt waits", shadowOf(fueling).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(NPCTransactionReceiptScreen.class.getName(), shadowOf(fueling).peekNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Only the email is typed, so the toast asks for both values and no session record appears.
     */
    @Test
    public void signingInWithoutAPinAsksForItAndSendsNothing() throws Exception {
        Activity signIn = choose(openMobilePay(), 0, "Pay at the pump");
        AppDriver.type(signIn, R.id.npc_login_email_edittext, "sam@example.org");
        driver.tap(signIn, "Sign In");
        assertEquals("Please enter your email and PIN.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, kept("MobilePaySessions").size());
    }

    // ---- the user's steps ----

    /** Logs in as Sam at Central Ave and opens Mobile Pay from the drawer. */
    private Activity openMobilePay() throws Exception {
        // Central Ave lies at these coordinates, which is why it reads 0.0 mi in the first test.
        return openMobilePay(33.4495, -112.0740);
    }

    /**
     * Places the device, logs in, reloads the drawer and clicks the row that shows Mobile Pay. The
     * resulting intent goes through FakeLauncherActivity to the places screen, which setup()
     * drives to resumed. If no row shows Mobile Pay, it throws an AssertionError.
     */
    private Activity openMobilePay(double latitude, double longitude) throws Exception {
        AppDriver.placeDeviceAt(latitude, longitude);
        Activity dashboard = driver.startLoggedIn("sam@example.org", "Secret#123");
        // The drawer's items are the server's side bar, asked for as the drawer does when it reloads.
        ((NavDrawerBaseActivity) dashboard).requestSplashScreen();
        driver.settle();
        ListView drawer = dashboard.findViewById(R.id.navdrawer_list);
        // Each row is built afresh from the adapter with no view to reuse, so rows the ListView
        // has not laid out as children are still searched.
        for (int position = 0; position < drawer.getCount(); position++) {
            View row = drawer.getAdapter().getView(position, null, drawer);
            if (showsText(row, "Mobile Pay")) {
                drawer.performItemClick(row, position, drawer.getItemIdAtPosition(position));
                driver.settle();
                // The drawer opens its screens through FakeLauncherActivity, which hands on in onCreate.
                Activity hop = Robolectric.buildActivity(FakeLauncherActivity.class, shadowOf(dashboard).getNextStartedActivity()).create().get();
                Intent next = shadowOf(hop).getNextStartedActivity();
                placesScreen = Robolectric.buildActivity(MobilePayPlacesScreen.class, next).setup();
                // The device reports its position again while the screen waits for it.
                AppDriver.placeDeviceAt(latitude, longitude);
                driver.settle();
                return placesScreen.get();
            }
        }
        throw new AssertionError("no Mobile Pay in the drawer of " + AppDriver.describe(dashboard));
    }

    /** Taps a place and, when it offers more than one, the way to pay; follows to the sign-in. */
    private Activity choose(Activity places, int row, String way) throws Exception {
        // The row index counts only the RecyclerView's attached children.
        tapRow(places, row);
        if (way != null) {
            chooseInDialog(way);
        }
        // Follows whatever activity the places screen started last, which is the sign-in screen.
        return driver.follow(places);
    }

    /** Types the e-mail and PIN, taps Sign In and waits for the processor's answer. */
    private Activity signIn(Activity signIn, String email, String pin) throws Exception {
        AppDriver.type(signIn, R.id.npc_login_email_edittext, email);
        AppDriver.type(signIn, R.id.npc_login_password_edittext, pin);
        // The dialog already showing is remembered so that errorDialogAfter ignores it and counts
        // only a newer one as the processor's answer.
        Dialog before = ShadowDialog.getLatestDialog();
        driver.tap(signIn, "Sign In");
        // The wait ends on either outcome. A started activity is followed; otherwise the sign-in
        // screen itself is returned, with its error dialog still up for the test to read.
        await(() -> shadowOf(signIn).peekNextStartedActivity() != null || errorDialogAfter(before));
        return shadowOf(signIn).peekNextStartedActivity() != null ? driver.follow(signIn) : signIn;
    }

    /** Picks the pump from the list, taps Next, confirms; follows to the fueling screen when the pump is activated. */
    private Activity activatePump(Activity pump, String number) throws Exception {
        // Clicking the pump field opens a list dialog of pump numbers, and chooseInDialog fails if
        // the requested number is not offered.
        pump.findViewById(R.id.pump_id_EditText).performClick();
        chooseInDialog(number);
        driver.tap(pump, "Next");
        // Before anything is sent, the confirmation dialog must name the chosen pump.
        assertTrue(dialogMessage(), dialogMessage().startsWith("You chose pump " + number + " at "));
        // As in signIn, the confirmation dialog is remembered so that only a dialog appearing
        // after OK counts as an error.
        Dialog confirm = ShadowDialog.getLatestDialog();
        tapInDialog("OK");
        await(() -> shadowOf(pump).peekNextStartedActivity() != null || errorDialogAfter(confirm));
        return shadowOf(pump).peekNextStartedActivity() != null ? driver.follow(pump) : pump;
    }

    private static boolean errorDialogAfter(Dialog before) {
        Dialog latest = ShadowDialog.getLatestDialog();
        // True only for a dialog that is newer, still showing, not a ProgressDialog and has a
        // message view, so a spinner shown while a request runs does not end a wait early.
        return latest != before && latest != null && latest.isShowing() && !(latest instanceof android.app.ProgressDialog)
                && latest.findViewById(android.R.id.message) != null;
    }

    /** Taps the row of the places list at the index, as a finger does. */
    private void tapRow(Activity screen, int index) {
        RecyclerView list = screen.findViewById(R.id.checkInListview);
        View row = list.getChildAt(index);
        // Taps the row's centre. For example, a row at left 0, width 480, top 100 and height 120
        // is tapped at (240, 160).
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN then an UP 50 ms apart, both at the same point, pass through the list's own touch
        // handling as a real tap would.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        driver.settle();
    }

    private static List<String> dialogItems() {
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are turned into strings with String.valueOf, so their order matches the
            // indexes that clickOnItem takes.
            texts.add(String.valueOf(items.getItemAtPosition(i)));
        }
        return texts;
    }

    private void chooseInDialog(String item) {
        int index = dialogItems().indexOf(item);
        // Fails with the list of offered items when the text is absent, instead of clicking index
        // -1.
        assertTrue(item + " not in " + dialogItems(), index >= 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        driver.settle();
    }

    private static String dialogMessage() {
        // Reads whichever dialog appeared last, whether a confirmation or an error.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    private void tapInDialog(String text) {
        // Searches the dialog's whole decor view for a view whose trimmed text equals the label,
        // so buttons are found by what they show.
        View button = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertTrue("no " + text + " in the dialog", button != null);
        button.performClick();
        driver.settle();
    }

    /** Lets the program run, the clock move and the servers answer, until the condition holds. */
    private void await(BooleanSupplier done) throws Exception {
        // Allows at most 100 rounds, each moving the main looper's clock 250 ms and sleeping 30 ms
        // of real time so that replies from other threads can arrive. That is up to 25 s of clock
        // and about 3 s of real time before the assertion fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(30);
        }
        assertTrue("waited in vain", done.getAsBoolean());
        driver.settle();
    }

    private JsonObject session() {
        // The first session record, which the fueling test reads again on every check of its wait.
        return kept("MobilePaySessions").get(0).getAsJsonObject();
    }

    /** What the stand-in keeps under a data key. */
    private JsonArray kept(String key) {
        // Returns the server's own array, so a change made through it, such as turning IsNpcLIVE
        // off, is what the app later reads.
        return driver.server.data.getAsJsonArray(key);
    }

    private static String text(JsonObject object, String key) {
        // A missing key reads as an empty string, so checks made before a record is complete fail
        // on the comparison.
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    private static double number(JsonObject object, String key) {
        // A missing key reads as 0, so the Gallons wait keeps looping until the value exists.
        return object.has(key) ? object.get(key).getAsDouble() : 0;
    }

    private static boolean showsText(View view, String text) {
        return findText(view, text) != null;
    }

    private static View findText(View view, String text) {
        // Searches depth first, the view itself before its children in order, and compares trimmed
        // text; the first match is returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
