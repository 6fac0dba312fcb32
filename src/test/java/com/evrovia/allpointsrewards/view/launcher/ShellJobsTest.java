/*
 * Drives the app's launcher, dashboard and drawer under Robolectric through the shared driver
 * inherited from JobsTest, and checks which screen each tap launches and with which intent extras.
 * Tests switch connectivity with network, take each launched intent off the activity's queue with
 * started, and read or press the latest dialog with dialogMessage and pressDialogButton. Tests
 * that need other backend data build a second BackendServer with serverWith and then call use,
 * which types that server's address into the runtime configuration screen; this must happen before
 * the screen under test loads. The second server is kept in otherServer so that cleanUp can stop
 * it.
 */
package com.evrovia.allpointsrewards.view.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.ServiceConfig;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.circlekarizona.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

/**
 * The shell's jobs from the program's start: the registration gate, the dashboard, the drawer,
 * offline and quit handling, and the server switch (jobs 2-5 and 70; the slides are in AppStartTest).
 */
public class ShellJobsTest extends JobsTest {
    /**
     * Set only by tests that call serverWith and null in all others, which is why cleanUp checks
     * it before stopping.
     */
    private BackendServer otherServer;

    /**
     * Runs after every test, failing ones included, so a server started by serverWith is not left
     * running into the next test.
     */
    @After
    public void cleanUp() {
        if (otherServer != null) {
            otherServer.stop();
        }
    }

    @Test
    public void offlineFirstStartOffersTheWifiSettingsInsteadOfTheSlides() {
        // The network is turned off before the first start, so the tutorial screen sees no
        // connection when it is created; the expected texts replace the slides with the error
        // message.
        network(false);
        Activity tutorial = driver.start(TutorialScreen.class);
        assertEquals(Arrays.asList("No network connection", "Tap here to open the Wi-Fi settings."), AppDriver.visibleTexts(tutorial));

        // Clicking the message must launch the system Wi-Fi settings action; started fails the
        // test if nothing was launched.
        tutorial.findViewById(R.id.location_service_error_msg).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started(tutorial).getAction());
    }

    @Test
    public void theRegistrationGateOpensLogInOrSignUpAndSkipMarksTheTutorialSeen() throws Exception {
        Activity gate = driver.throughSlides(driver.start(TutorialScreen.class));
        driver.tap(gate, "Log In");
        // Each started call consumes one launched intent, so every tap is followed by exactly one
        // started call; a left-over intent would be read by the next call instead.
        Intent login = started(gate);
        assertEquals(MyRewardsLoginScreen.class.getName(), login.getComponent().getClassName());
        assertEquals(TutorialScreen.class.getName(), login.getStringExtra("ActivityName"));
        // The login screen is flagged FromSideBar even though it was opened from the gate.
        assertTrue(login.getBooleanExtra("FromSideBar", false));
        driver.tap(gate, "Sign Up");
        Intent join = started(gate);
        assertEquals(MyRewardsJoinScreen.class.getName(), join.getComponent().getClassName());
        assertEquals(TutorialScreen.class.getName(), join.getStringExtra("ActivityName"));

        // Skip from the gate at the end of the slides goes on to the dashboard and records the
        // tutorial as seen, which is why the next start of TutorialScreen lands straight on the
        // dashboard.
        driver.tap(gate, "Skip");
        assertEquals(MyDashboardScreen.class, driver.follow(gate).getClass());
        // The next start skips the slides.
        assertEquals(MyDashboardScreen.class, driver.follow(driver.start(TutorialScreen.class)).getClass());
    }

    @Test
    public void skipOnTheGateOpenedFromTheDashboardOnlyClosesIt() throws Exception {
        // dashboardAsGuest marks the tutorial seen and follows the tutorial screen to the
        // dashboard without logging in.
        Activity dashboard = dashboardAsGuest();
        driver.tap(dashboard, "Sign Up or Log In");
        Activity gate = driver.follow(dashboard);
        // The gate receives the dashboard as its caller in ActivityName, and that caller changes
        // what Skip does here.
        assertEquals(MyDashboardScreen.class.getName(), gate.getIntent().getStringExtra("ActivityName"));

        driver.tap(gate, "Skip");
        // With the dashboard as caller, Skip only finishes the gate; the empty launch queue shows
        // that nothing else was started.
        assertTrue(gate.isFinishing());
        assertNull(shadowOf(gate).getNextStartedActivity());
    }

    @Test
    public void theDashboardShowsTheMembersNameAndCountsAndEachTileOpensItsScreen() throws Exception {
        // Logs in with an account from the backend's data, so the name and counts below come from
        // that data.
        Activity dashboard = driver.startLoggedIn("sam@example.org", "Secret#123");
        List<String> texts = AppDriver.visibleTexts(dashboard);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Sam", "1250", "Points", "My Rewards", "[Check In]")));
        // tileCounts reads the counter of each tile in order: five tiles are expected, and the
        // first shows the same 1250 as the points figure.
        assertEquals(Arrays.asList("1250", "1", "1", "2", "0"), tileCounts(dashboard));

        ViewGroup tiles = dashboard.findViewById(R.id.favoriteLinearLayout);
        // The first tile is the points tile; it must open reward details for InfoID "4", flagged
        // as coming from the dashboard.
        tiles.getChildAt(0).performClick();
        Intent points = started(dashboard);
        assertEquals(MyRewardsDetailsScreen.class.getName(), points.getComponent().getClassName());
        assertEquals("4", points.getStringExtra("InfoID"));
        assertTrue(points.getBooleanExtra("isFromDashboard", false));
        // the reward the member's points reach next, its video's picture from this machine
        MyRewardsDetailsScreen reward = driver.start(points, MyRewardsDetailsScreen.class);
        assertTrue(AppDriver.describe(reward), AppDriver.visibleTexts(reward).containsAll(Arrays.asList("Free fountain drink", "250 points to go")));
        // Index 1 of imageUrls is the video picture, whose host is the locally running test
        // backend.
        assertEquals("http://127.0.0.1:8090/img/video/drink503/hqdefault.jpg", reward.imageUrls.get(1));
        // Any dialog the details screen showed while loading must be gone once it has settled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tiles.getChildAt(1).performClick();
        assertEquals(NewRewardActivity.class.getName(), started(dashboard).getComponent().getClassName());
        // Tiles 2 to 4 map, in this order, to these three screens, and each launch carries
        // fromDashboardScreen.
        Class<?>[] favourites = {DealsFragmentActivity.class, PlacesFragmentActivity.class, ProductFragmentActivity.class};
        for (int i = 0; i < favourites.length; i++) {
            tiles.getChildAt(2 + i).performClick();
            Intent favourite = started(dashboard);
            assertEquals(favourites[i].getName(), favourite.getComponent().getClassName());
            assertTrue(favourite.getBooleanExtra("fromDashboardScreen", false));
        }
    }

    @Test
    public void aNewerMarketVersionAsksOnceToUpgrade() throws Exception {
        // The second server's data differs only in MarketVersion, and it is selected before the
        // dashboard loads.
        use(otherServer = serverWith("MarketVersion", "5.1.0"));
        dashboardAsGuest();
        assertEquals("A new version of the app is available in the store.", dialogMessage());
        // Once the prompt has been answered, a second start of the dashboard leaves the latest
        // dialog not showing, which is how the test checks that the prompt does not come back.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        driver.start(MyDashboardScreen.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anUnsupportedVersionMustQuitToTheStore() throws Exception {
        // The second server's data differs only in MinimumVersion.
        use(otherServer = serverWith("MinimumVersion", "5.1.0"));
        Activity dashboard = dashboardAsGuest();
        assertEquals("This version of the app is no longer supported. Please update it from the store.", dialogMessage());

        // The only button here launches an ACTION_VIEW intent and also finishes the dashboard.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW, started(dashboard).getAction());
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void theDrawerShowsTheServersItemsAndEachOpensItsScreen() throws Exception {
        // The device location is set before the dashboard loads and builds its drawer.
        AppDriver.placeDeviceAt(33.4495, -112.0740);
        NavDrawerBaseActivity dashboard = (NavDrawerBaseActivity) dashboardAsGuest();
        driver.openDrawer(dashboard);
        List<String> texts = AppDriver.visibleTexts(dashboard);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("[Sign Up or Log In]", "Home", "Places", "Deals",
                "Products", "Rewards", "Mobile Pay", "Settings")));
        // A guest's drawer has no Place Manager item; the logged-in account in
        // afterLogInTheDrawerIsReloadedForTheAccount does have one.
        assertFalse(texts.contains("Place Manager"));

        // These items go through FakeLauncherActivity, and the forwarded intent carries the target
        // class in ActivityName.
        assertEquals(PlacesFragmentActivity.class, throughTrampoline(dashboard, "Places").getSerializableExtra("ActivityName"));
        assertEquals(DealsFragmentActivity.class, throughTrampoline(dashboard, "Deals").getSerializableExtra("ActivityName"));
        assertEquals(ProductNewHomeScreen.class, throughTrampoline(dashboard, "Products").getSerializableExtra("ActivityName"));
        assertEquals(MobilePayPlacesScreen.class, throughTrampoline(dashboard, "Mobile Pay").getSerializableExtra("ActivityName"));
        Intent help = throughTrampoline(dashboard, "Help");
        assertEquals(InformationScreen.class, help.getSerializableExtra("ActivityName"));
        assertEquals("AndroidHowToContent", help.getStringExtra("type"));
        // A guest is asked to log in first for rewards and settings.
        tapItem(dashboard, "Rewards");
        // For a guest, Rewards launches an intent that names NewRewardActivity in ActivityName,
        // while Settings launches RegistrationScreen directly.
        assertEquals(NewRewardActivity.class.getName(), started(dashboard).getStringExtra("ActivityName"));
        tapItem(dashboard, "Settings");
        assertEquals(RegistrationScreen.class.getName(), started(dashboard).getComponent().getClassName());
        tapItem(dashboard, "About");
        Intent about = started(dashboard);
        // About opens SettingsScreen with isForAbout set rather than a separate screen.
        assertEquals(SettingsScreen.class.getName(), about.getComponent().getClassName());
        assertTrue(about.getBooleanExtra("isForAbout", false));
        // tapItem may have left the list scrolled to its end, so the drawer is reopened and
        // scrolled back to position 0, where the name header is; settle runs the layout so that
        // isShown gives the right answer.
        driver.openDrawer(dashboard);
        dashboard.navDrawerList.setSelection(0);
        driver.settle();
        assertTrue(dashboard.usernameView.isShown());
        dashboard.usernameView.performClick();
        // Tapping the name header as a guest launches an intent whose ActivityName names the
        // dashboard.
        assertEquals(MyDashboardScreen.class.getName(), started(dashboard).getStringExtra("ActivityName"));
    }

    @Test
    public void afterLogInTheDrawerIsReloadedForTheAccount() throws Exception {
        // Logs in with the second backend account, whose drawer is rebuilt with a Place Manager
        // item.
        NavDrawerBaseActivity dashboard = (NavDrawerBaseActivity) driver.startLoggedIn("lee@example.org", "Manage#456");
        driver.openDrawer(dashboard);
        assertTrue(AppDriver.visibleTexts(dashboard).contains("Place Manager"));

        assertEquals(PlaceManagerFragmentActivity.class, throughTrampoline(dashboard, "Place Manager").getSerializableExtra("ActivityName"));
    }

    @Test
    public void offlineTheDashboardHandsOverToTheErrorScreenUntilTheNetworkIsBack() throws Exception {
        // With no network, the dashboard finishes straight away and hands over to an error screen
        // that carries condition "A".
        network(false);
        Activity dashboard = driver.follow(skipTutorialAndStart());
        assertTrue(dashboard.isFinishing());
        Activity error = driver.follow(dashboard);
        assertEquals("A", error.getIntent().getStringExtra("condition"));
        assertTrue(AppDriver.visibleTexts(error).containsAll(Arrays.asList("No network connection", "Tap here to open the Wi-Fi settings.")));
        error.findViewById(R.id.location_service_error_msg).performClick();
        // This error screen opens the general settings action, while the tutorial's offline
        // message opens the Wi-Fi settings action.
        assertEquals(Settings.ACTION_SETTINGS, started(error).getAction());

        network(true);
        // Restarting the error screen from its own intent once the network is back finishes it and
        // launches the dashboard.
        Activity back = driver.start(error.getIntent(), LocationErrorScreen.class);
        assertTrue(back.isFinishing());
        assertEquals(MyDashboardScreen.class.getName(), started(back).getComponent().getClassName());
    }

    @Test
    public void checkInWithLocationOffAsksToTurnItOnFirst() throws Exception {
        Activity dashboard = driver.startLoggedIn("sam@example.org", "Secret#123");
        // Turns location mode off in the secure settings after login, so that Check In finds
        // location off.
        Settings.Secure.putInt(dashboard.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        driver.tap(dashboard, "Check In");
        Intent request = started(dashboard);
        assertEquals("B", request.getStringExtra("condition"));
        Activity error = driver.start(request, LocationErrorScreen.class);
        // While location is off, the error screen built from the Check In intent stays open.
        assertFalse(error.isFinishing());
        assertTrue(AppDriver.visibleTexts(error).contains("Location services are off"));

        Settings.Secure.putInt(dashboard.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // With location mode on again, the same intent gives an error screen that finishes itself
        // and returns to the dashboard.
        Activity back = driver.start(request, LocationErrorScreen.class);
        assertTrue(back.isFinishing());
        assertEquals(MyDashboardScreen.class.getName(), started(back).getComponent().getClassName());
    }

    @Test
    public void aLostConnectionOffersTheWifiSettingsOrQuitsTheApp() throws Exception {
        Activity dashboard = dashboardAsGuest();
        network(false);
        // network only changes the shadow state and sends nothing, so the connectivity broadcast
        // is sent by hand, and settle lets receivers run.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        driver.settle();
        assertEquals("No internet connection.", dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started(dashboard).getAction());

        network(true);
        // A fresh dashboard is started so that the second broadcast shows a new dialog for the
        // negative-button path.
        dashboard = driver.start(MyDashboardScreen.class);
        network(false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        driver.settle();
        assertEquals("No internet connection.", dialogMessage());
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // The negative button leads to ShutdownActivity, which finishes itself straight away.
        Activity shutdown = driver.follow(dashboard);
        assertEquals(ShutdownActivity.class, shutdown.getClass());
        assertTrue(shutdown.isFinishing());
    }

    @Test
    public void backOnTheNetworkErrorScreenLeavesTheApp() throws Exception {
        // Nothing in the program starts this screen: it is started by its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetworkErrorScreen.class)
                .putExtra("title", "No network connection").putExtra("condition", "A");
        network(false);
        // The screen is started offline; its back press must launch ShutdownActivity.
        Activity screen = driver.start(intent, NetworkErrorScreen.class);
        screen.onBackPressed();
        assertEquals(ShutdownActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void aServerOfAnotherEnvironmentLogsTheMemberOut() throws Exception {
        driver.startLoggedIn("sam@example.org", "Secret#123");
        // The member logs in first, then the app is switched to a server whose data sets
        // Environment to "Qa"; the next dashboard start must find the member logged out and show
        // the guest entry.
        use(otherServer = serverWith("Environment", "Qa"));

        Activity dashboard = driver.start(MyDashboardScreen.class);
        assertFalse(AppPreferences.isLoggedIn(dashboard));
        assertTrue(AppDriver.visibleTexts(dashboard).contains("[Sign Up or Log In]"));
    }

    @Test
    public void clearingTheServerFieldKeepsTheLastServer() {
        Activity configuration = driver.start(RuntimeConfiguration.class);
        // Choosing Demo fills in the demo address; clearing the field afterwards leaves
        // serviceBaseUrl at that address, and a new configuration screen shows it again.
        driver.tap(configuration, "Demo");
        AppDriver.type(configuration, R.id.editApiEndpoint, "");

        assertEquals(configuration.getString(R.string.host_uri_demo), ServiceConfig.serviceBaseUrl);
        assertEquals(configuration.getString(R.string.host_uri_demo), ((TextView) driver.start(RuntimeConfiguration.class)
                .findViewById(R.id.editApiEndpoint)).getText().toString());
    }

    // ---- helpers of these tests ----

    private Activity skipTutorialAndStart() {
        // Marks the tutorial seen before the start, so TutorialScreen forwards to the dashboard,
        // which callers get through follow.
        AppPreferences.markTutorialSeen(RuntimeEnvironment.getApplication());
        return driver.start(TutorialScreen.class);
    }

    private Activity dashboardAsGuest() throws Exception {
        return driver.follow(skipTutorialAndStart());
    }

    /** The screen the activity started last, taken off its list. */
    private static Intent started(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call returns
        // the next launch or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            // Failing with a message that names the screen is clearer than the
            // NullPointerException a null would cause later.
            throw new AssertionError(activity.getClass().getSimpleName() + " started no screen");
        }
        return intent;
    }

    /** Turns every network of the device on or off. */
    static void network(boolean connected) {
        // Changes every NetworkInfo the ConnectivityManager reports, not only the active one.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            // Both the connection state and the availability are set, so every check the app might
            // make gives the same answer.
            shadowOf(info).setConnectionStatus(connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            shadowOf(info).setAvailableStatus(connected);
        }
    }

    private static List<String> tileCounts(Activity dashboard) {
        // Expects each tile to contain an R.id.scrollcount_textView; a tile without one fails with
        // an exception rather than an empty count.
        ViewGroup tiles = dashboard.findViewById(R.id.favoriteLinearLayout);
        String[] counts = new String[tiles.getChildCount()];
        for (int i = 0; i < counts.length; i++) {
            counts[i] = ((TextView) tiles.getChildAt(i).findViewById(R.id.scrollcount_textView)).getText().toString();
        }
        return Arrays.asList(counts);
    }

    /** Opens the drawer, scrolls to the item with the given text when it is below, and taps it. */
    private void tapItem(NavDrawerBaseActivity screen, String text) {
        driver.openDrawer(screen);
        ListView list = screen.navDrawerList;
        // Makes at most two passes: the first searches the rows on screen; if the item is not
        // there, the list jumps to its last item and the rows are searched again, so an item that
        // is neither on the first screen nor on the last one is never found.
        for (int attempt = 0; attempt < 2; attempt++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView label = list.getChildAt(i).findViewById(R.id.text);
                // Rows without an R.id.text label, such as the header, and hidden labels are
                // skipped.
                if (label != null && label.isShown() && text.equals(label.getText().toString())) {
                    // A ListView only holds its visible rows as children, so child index i is
                    // offset by the first visible position to get the adapter position and item id
                    // that performItemClick needs.
                    int position = list.getFirstVisiblePosition() + i;
                    list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                    driver.settle();
                    return;
                }
            }
            list.setSelection(list.getCount() - 1);
            driver.settle();
        }
        throw new AssertionError("no drawer item " + text + " on " + AppDriver.describe(screen));
    }

    /** Taps a drawer item that opens its screen through FakeLauncherActivity; the intent it forwards. */
    private Intent throughTrampoline(NavDrawerBaseActivity screen, String text) throws Exception {
        tapItem(screen, text);
        // follow returns the activity the drawer tap launched, which must be FakeLauncherActivity.
        Activity trampoline = driver.follow(screen);
        assertEquals(FakeLauncherActivity.class, trampoline.getClass());
        Intent forwarded = started(trampoline);
        // The forwarded intent must target the class named in its own ActivityName extra and carry
        // fromFakeActivity.
        assertEquals(((Class<?>) forwarded.getSerializableExtra("ActivityName")).getName(), forwarded.getComponent().getClassName());
        assertTrue(forwarded.getBooleanExtra("fromFakeActivity", false));
        return forwarded;
    }

    /** A second backend stand-in whose data differs from data.json in the given top-level values. */
    private static BackendServer serverWith(String key, String value) throws Exception {
        JsonObject data;
        // The path is relative to the working directory of the test run.
        try (Reader reader = new FileReader("stubs/stubserver/data.json")) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // addProperty replaces the key's value when the key is already present in the top-level
        // object.
        data.addProperty(key, value);
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The property is set only around BackendServer.start and cleared in finally, so servers
        // started later read the default data; port 0 lets the system pick a free port.
        System.setProperty("stubserver.data", file.getPath());
        try {
            return BackendServer.start(0);
        } finally {
            System.clearProperty("stubserver.data");
        }
    }

    /** Points the app at a server by typing its address into the Runtime Configuration screen. */
    private void use(BackendServer server) {
        Activity configuration = driver.start(RuntimeConfiguration.class);
        // Types the new server's base URL into the endpoint field; settle then runs the pending
        // main-looper work before the next screen starts.
        AppDriver.type(configuration, R.id.editApiEndpoint, server.baseUrl());
        driver.settle();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is merely the latest one may already be dismissed, so it must also be
        // showing.
        assertTrue("no dialog shown", dialog != null && dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private void pressDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        driver.settle();
    }
}
