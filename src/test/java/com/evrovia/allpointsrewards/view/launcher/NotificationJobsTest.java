/*
 * Runs the app's push, in-app notification and background location jobs under Robolectric against
 * the driver's server data, which tests read and change as JSON. Services are not run by Android
 * here: lastStartOf collects the starts the app asked for, run builds and starts the service by
 * hand and marks it running in the shadow ActivityManager, and assertStopped consumes a stop and
 * marks it gone. Worker threads are awaited by polling, as in savedToken and push, while the main
 * looper is moved on by driver.settle or by idling it. Pushes are handed straight to
 * MessageReceiverService, and locations are simulated on the shadow LocationManager.
 */
package com.evrovia.allpointsrewards.view.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrovia.allpointsrewards.core.gcm.MessageReceiverService;
import com.evrovia.allpointsrewards.core.gcm.MyInstanceIDListenerService;
import com.evrovia.allpointsrewards.core.gcm.RegistrationIntentService;
import com.evrovia.allpointsrewards.core.location.LocationService;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.utility.AllPointsUtils;
import com.evrovia.allpointsrewards.model.InAppNotification;
import com.evrovia.circlekarizona.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The notification and background jobs from the program's start: the device's push token sent to
 * the server, a push that opens what it names, the dashboard's in-app notifications, and the
 * background location reports that take the server's push flag and interval.
 */
public class NotificationJobsTest extends JobsTest {
    private static final double STORE_LATITUDE = 33.4495;
    private static final double STORE_LONGITUDE = -112.0740;

    private Application app;
    private final List<Intent> started = new ArrayList<>();

    @Before
    public void prepare() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The restart delay is a static field, so a value left by one test would carry into the
        // next one in the same JVM; each test starts from 0.
        AllPointRewardsApplication.serviceRestartDelaySeconds = 0;
    }

    /** The member starts the app again from the launcher and lands on the dashboard. */
    private Activity dashboardAgain() throws ClassNotFoundException {
        // follow takes the launch screen on to where the app leads, which for a logged-in member
        // is the dashboard.
        return driver.follow(driver.start(TutorialScreen.class));
    }

    /** The last start of the service the app asked for since the last look, or null. */
    private Intent lastStartOf(Class<? extends Service> service) {
        // Every start not yet seen is moved into the started list, so starts of other services
        // kept there wait for a later call.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(intent);
        }
        Intent last = null;
        for (java.util.Iterator<Intent> each = started.iterator(); each.hasNext(); ) {
            Intent intent = each.next();
            // All matching starts are removed while only the last one is kept, so each call
            // consumes them; a call right after another returns null until the app starts the
            // service again.
            if (intent.getComponent().getClassName().equals(service.getName())) {
                last = intent;
                each.remove();
            }
        }
        return last;
    }

    /** Runs the service as Android does for the start the app asked for, and lists it as running. */
    private void run(Class<? extends Service> service, Intent start) {
        assertNotNull(service.getSimpleName() + " was not started", start);
        // create then onStartCommand with flags 0 and start id 1, the order Android uses for a
        // first start.
        Robolectric.buildService(service, start).create().startCommand(0, 1);
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, service);
        // Listing the service as running lets the app's checks for a running service see it; the
        // list holds only this one service.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        // settle lets the main-thread work the service queued run before the test goes on.
        driver.settle();
    }

    /** Checks that the app stopped the service, and lists it as no longer running. */
    private void assertStopped(Class<? extends Service> service) {
        // getNextStoppedService consumes one stop, so stops left over from earlier steps must be
        // drained first or this sees the wrong one.
        Intent stop = shadowOf(app).getNextStoppedService();
        assertNotNull(service.getSimpleName() + " was not stopped", stop);
        assertEquals(service.getName(), stop.getComponent().getClassName());
        // The running list is emptied, so the app sees no service running after the stop.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.<ActivityManager.RunningServiceInfo>emptyList());
    }

    /** The token RegistrationIntentService saved, once its worker thread has saved one other than the given one. */
    private String savedToken(String other) throws InterruptedException {
        SharedPreferences saved = app.getSharedPreferences("device_token_shared_pref", Context.MODE_PRIVATE);
        // Up to 100 waits of 50 ms, 5 seconds in all, for a token other than the given one; with
        // null this waits for the first token.
        for (int i = 0; i < 100 && java.util.Objects.equals(saved.getString("DeviceToken", null), other); i++) {
            Thread.sleep(50);
        }
        // After the wait runs out, this returns whatever is saved, even if it still equals the
        // given token, and the caller's assertion then fails.
        return saved.getString("DeviceToken", null);
    }

    private JsonArray serverArray(String key) {
        return driver.server.data.getAsJsonArray(key);
    }

    private JsonObject account(String loginId) {
        for (JsonElement account : serverArray("Accounts")) {
            if (account.getAsJsonObject().get("LoginId").getAsString().equals(loginId)) {
                return account.getAsJsonObject();
            }
        }
        // An unknown login id fails the test with that id as the message.
        throw new AssertionError(loginId);
    }

    private List<String> notificationIds(String loginId) {
        List<String> ids = new ArrayList<>();
        for (JsonElement notification : account(loginId).getAsJsonArray("Notifications")) {
            ids.add(notification.getAsJsonObject().get("InAppNotificationId").getAsString());
        }
        return ids;
    }

    // ---- 60: the push token ----

    @Test
    public void theDevicesPushTokenReachesTheServerAfterJoin() throws Exception {
        // The join steps of AccountJobsTest are borrowed with this test's driver, so both work on
        // the same app and server data.
        AccountJobsTest joining = new AccountJobsTest();
        joining.driver = driver;
        Activity join = joining.joinScreenFromTheStart();
        // The registration service was asked for during the start of the join screen, and its
        // token is saved before the form is sent.
        run(RegistrationIntentService.class, lastStartOf(RegistrationIntentService.class));
        String token = savedToken(null);
        assertNotNull(token);

        joining.fillJoinForm(join, "kim@example.org", "Lane", java.time.LocalDate.now().minusYears(30));
        driver.tap(join, "Join");

        JsonObject device = serverArray("DeviceTokens").get(0).getAsJsonObject();
        assertEquals(token, device.get("DeviceToken").getAsString());
        // u-2002 is the login id the server gives the member who just joined.
        assertEquals("u-2002", device.get("LoginId").getAsString());
        assertEquals(AllPointRewardsApplication.deviceId, device.get("DeviceId").getAsString());
    }

    @Test
    public void aRefreshedTokenReplacesTheDevicesTokenOnTheServer() throws Exception {
        driver.startLoggedIn("sam@example.org", "Secret#123");
        run(RegistrationIntentService.class, lastStartOf(RegistrationIntentService.class));
        String first = savedToken(null);
        // Sending the token once and settling leaves the first token on the server before the
        // reset.
        AllPointsUtils.sendGpnNotification(app);
        driver.settle();

        // Instance ID resets the tokens and tells the app to ask again
        Intent reset = new Intent("com.google.android.gms.iid.InstanceID").putExtra("CMD", "RST");
        run(MyInstanceIDListenerService.class, reset);
        run(RegistrationIntentService.class, lastStartOf(RegistrationIntentService.class));
        // Waits until the saved token differs from the first one, so the new registration has
        // finished.
        String second = savedToken(first);
        assertNotEquals(first, second);
        AllPointsUtils.sendGpnNotification(app);
        driver.settle();

        // One entry with the second token shows the refresh replaced the device's entry rather
        // than adding one.
        assertEquals(1, serverArray("DeviceTokens").size());
        assertEquals(second, serverArray("DeviceTokens").get(0).getAsJsonObject().get("DeviceToken").getAsString());
    }

    // ---- 61: a push ----

    /** Hands a push to the app's listener as Google Play services does, and returns what it posted. */
    private Notification push(String title, String text, String entityType, String entityId) throws InterruptedException {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The count before the push is what the polling below compares against.
        int before = shadowOf(manager).getAllNotifications().size();
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender");
        for (String[] pair : new String[][] {{"title", title}, {"val", text}, {"EntityType", entityType}, {"EntityId", entityId}}) {
            // A null value leaves its extra out, so tests can send pushes without a title or text.
            if (pair[1] != null) {
                message.putExtra(pair[0], pair[1]);
            }
        }
        Robolectric.buildService(MessageReceiverService.class, message).create().startCommand(0, 1);
        // Up to 40 waits of 50 ms, 2 seconds in all, for a new notification to be posted from the
        // receiver's work.
        for (int i = 0; i < 40 && shadowOf(manager).getAllNotifications().size() == before; i++) {
            Thread.sleep(50);
        }
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // null means no notification was posted within the wait; otherwise the newest one is
        // returned.
        return all.size() == before ? null : all.get(all.size() - 1);
    }

    /** The screen a tap on the notification opens. */
    private static Intent tapOn(Notification notification) {
        // Returns the intent saved in the notification's content PendingIntent, which a tap would
        // start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aPushShowsANotificationWhoseTapOpensTheDeal() throws Exception {
        // Only the app's launch screen is started, with no login.
        driver.start(TutorialScreen.class);
        Notification notification = push("Two snacks for one", "This week at your store", "DEAL", "201");

        assertEquals("Two snacks for one", shadowOf(notification).getContentTitle().toString());
        assertEquals("This week at your store", shadowOf(notification).getContentText().toString());
        Intent opens = tapOn(notification);
        assertEquals(DealDetailScreen.class.getName(), opens.getComponent().getClassName());
        assertEquals("201", opens.getStringExtra("dealId"));
        assertTrue(opens.getBooleanExtra("fromNotificationClick", false));

        // a later push of another deal leaves the first notification's tap on its own deal
        assertEquals("202", tapOn(push("Save on fuel", "10 cents off a gallon", "DEAL", "202")).getStringExtra("dealId"));
        // Tapping the first notification still gives deal 201 after the second push, so each
        // notification keeps its own intent and extras.
        assertEquals("201", tapOn(notification).getStringExtra("dealId"));
    }

    @Test
    public void eachPushTypeOpensItsScreenAndAnEmptyPushShowsNothing() throws Exception {
        driver.start(TutorialScreen.class);
        Intent place = tapOn(push("Near you", "A store has deals", "placedetails", "101"));
        assertEquals(PlacesDetailScreen.class.getName(), place.getComponent().getClassName());
        assertEquals("101", place.getStringExtra("placeId"));
        Intent product = tapOn(push("New", "Cold brew is in", "ProductDetails", "302"));
        assertEquals(ProductDetailScreen.class.getName(), product.getComponent().getClassName());
        assertEquals("302", product.getStringExtra("productId"));
        Intent reward = tapOn(push(null, "A reward for you", "RewardDetails", "501"));
        assertEquals(MyRewardsDetailsScreen.class.getName(), reward.getComponent().getClassName());
        assertEquals("501", reward.getStringExtra("rewardId"));
        assertEquals("4", reward.getStringExtra("InfoID"));
        // A push whose type is not handled opens the launch screen.
        Intent other = tapOn(push("Hello", null, "Survey", "1"));
        assertEquals(TutorialScreen.class.getName(), other.getComponent().getClassName());

        // A push with empty text posts no notification, so push returns null.
        assertNull(push(null, "", "DEAL", "201"));
    }

    // ---- 62: the dashboard's in-app notifications ----

    /** The dashboard row of the in-app notification with the given header. */
    private static View rowOf(Activity dashboard, String header) {
        View row = find(dashboard.findViewById(R.id.notification_linearLayout), header);
        assertNotNull("no notification \"" + header + "\" on " + AppDriver.describe(dashboard), row);
        return row;
    }

    private static View find(View view, String header) {
        // A row is a view tagged with an InAppNotification that holds a delete icon; a row with
        // another header returns null without searching inside it.
        if (view.getTag() instanceof InAppNotification && view.findViewById(R.id.deleteIV) != null) {
            return header.equals(((InAppNotification) view.getTag()).getHeaderText()) ? view : null;
        }
        // The instanceof test is part of the loop condition, so a plain view ends the search
        // there; the first match in depth-first order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View row = find(((ViewGroup) view).getChildAt(i), header);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void aMemberOpensAndDismissesTheDashboardsNotifications() throws Exception {
        Activity dashboard = driver.startLoggedIn("sam@example.org", "Secret#123");
        // The dashboard description is the message, so a failure shows what was on screen.
        assertTrue(AppDriver.describe(dashboard), AppDriver.visibleTexts(dashboard).contains("Two snacks for the price of one this week"));

        rowOf(dashboard, "New deal").performClick();
        Intent deal = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DealDetailScreen.class.getName(), deal.getComponent().getClassName());
        assertEquals("201", deal.getStringExtra("dealId"));
        // 7001 is the id of the "New deal" notification in the server's data for u-1001.
        assertEquals("7001", deal.getStringExtra("notificationId"));
        assertTrue(deal.getBooleanExtra("isFromDashboard", false));

        rowOf(dashboard, "Happy birthday").findViewById(R.id.deleteIV).performClick();
        driver.settle();
        assertFalse(AppDriver.visibleTexts(dashboard).contains("Happy birthday"));
        // The delete must also take 7002 off the member's server list, not only off the screen.
        assertFalse(notificationIds("u-1001").contains("7002"));

        // A fresh start of the app loads the list from the server, so the dismissed notification
        // stays gone there too.
        Activity again = dashboardAgain();
        assertFalse(AppDriver.visibleTexts(again).contains("Happy birthday"));
        assertTrue(AppDriver.visibleTexts(again).contains("New deal"));
    }

    @Test
    public void aDealOrARewardThatHasEndedTakesItsNotificationOffTheServerWhenOpened() throws Exception {
        Activity dashboard = driver.startLoggedIn("sam@example.org", "Secret#123");
        // Taking the deal and reward off the server lists before the taps makes both entries ended
        // when opened.
        withdraw("Deals", "DealId", "201");
        withdraw("Rewards", "RewardId", "501");
        for (String[] row : new String[][] {{"New deal", "deal"}, {"New reward", "reward"}}) {
            rowOf(dashboard, row[0]).performClick();
            // follow lets the opened screen load, find the entry gone, and show its alert.
            driver.follow(dashboard);
            assertEquals("This " + row[1] + " is no longer available.", AccountJobsTest.alertMessage());
        }
        // After each alert, the notifications for the ended deal and reward are off the member's
        // server list.
        assertFalse(notificationIds("u-1001").contains("7001"));
        assertFalse(notificationIds("u-1001").contains("7003"));
    }

    /** Takes the entry of the given id off the server's list, as when a deal or a reward ends. */
    private void withdraw(String key, String idKey, String id) {
        for (JsonElement entry : serverArray(key)) {
            if (entry.getAsJsonObject().get(idKey).getAsString().equals(id)) {
                // The method returns at once after removing the entry, so the array is not
                // iterated after it changes; an id not found leaves the list alone.
                serverArray(key).remove(entry);
                return;
            }
        }
    }

    /** The screen the row's tap opens, and the row's icon. */
    private static String opens(Activity dashboard, String header) {
        View row = rowOf(dashboard, header);
        row.performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        // getCreatedFromResId returns -1 when the drawable came from no resource, which is shown
        // as "none" below.
        int icon = shadowOf(((ImageView) row.findViewById(R.id.notificationIV)).getDrawable()).getCreatedFromResId();
        // The greedy regex strips everything up to the last dot, so a class in a package keeps
        // only its simple name.
        StringBuilder extras = new StringBuilder(intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // TreeSet sorts the keys by String order, where upper case comes first, which is why
        // "InfoID" and "RewardEarnedId" come before "isFromDashboard"; an intent without extras
        // gives an empty set.
        for (String key : new java.util.TreeSet<>(intent.getExtras() == null ? Collections.<String>emptySet() : intent.getExtras().keySet())) {
            extras.append(' ').append(key).append('=').append(intent.getExtras().get(key));
        }
        return extras + " icon=" + (icon == -1 ? "none" : dashboard.getResources().getResourceEntryName(icon));
    }

    @Test
    public void eachNotificationActionOpensItsScreen() throws Exception {
        Activity dashboard = driver.startLoggedIn("sam@example.org", "Secret#123");
        String[][] expected = {
                {"Happy birthday", "MyRewardsProfileForm1 fromDashBoard=true icon=icn_notification_profile"},
                {"New reward", "MyRewardsDetailsScreen InfoID=3 RewardEarnedId=null isFromDashboard=true notificationId=7003 rewardId=501 icon=icn_notification_reward"},
                {"Near you", "PlacesDetailScreen isFromDashboard=true notificationId=7004 placeId=101 icon=icn_notification_deal"},
                {"New product", "ProductDetailScreen isFromDashboard=true notificationId=7005 productId=301 icon=icn_notification_product"},
                {"Welcome", "MyRewardsProfileForm1 fromDashBoard=true icon=icn_notification_profile"},
                {"Rewards to join", "NewRewardActivity icon=icn_notification_profile"},
                {"Stores around you", "PlacesFragmentActivity icon=icn_notification_profile"},
                {"Your reward card", "MyRewardsProfileForm3 FromDashboardScreen=true icon=icn_notification_profile"}};
        // Each header is tapped in order on the same dashboard, and opens takes that tap's started
        // screen from the queue.
        for (String[] row : expected) {
            assertEquals(row[1], opens(dashboard, row[0]));
        }
    }

    // ---- 63: background location reports ----

    /** Ten minutes on, the device's GPS and network providers report a fix at the position. */
    private void moveDeviceTo(double latitude, double longitude) {
        // Ten minutes pass on the main looper first, so timed work in the app runs, and the fixes
        // are new to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            // Both providers get the same fix, with 10 m accuracy and the current wall and boot
            // clocks, so neither fix looks stale or rough to the app.
            fix.setAccuracy(10);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(fix);
        }
        driver.settle();
    }

    @Test
    public void theServiceReportsAMoveAndRestartsAfterTheServersInterval() throws Exception {
        // The store's interval is set to 2 on the server before login, so the app reads it when it
        // loads its data.
        driver.server.data.getAsJsonObject("LocationReporting").addProperty("NearPlaceInterval", "2");
        AppDriver.placeDeviceAt(STORE_LATITUDE, STORE_LONGITUDE);
        driver.startLoggedIn("sam@example.org", "Secret#123");
        run(RegistrationIntentService.class, lastStartOf(RegistrationIntentService.class));
        String token = savedToken(null);
        run(LocationService.class, lastStartOf(LocationService.class));

        moveDeviceTo(STORE_LATITUDE, STORE_LONGITUDE);
        // A fix at the position the device started at sends no report.
        assertEquals(0, serverArray("LocationReports").size());
        // Moving 0.01 degrees of latitude, about 1.1 km, is what brings the one report below.
        moveDeviceTo(STORE_LATITUDE + 0.01, STORE_LONGITUDE);

        JsonObject report = serverArray("LocationReports").get(0).getAsJsonObject();
        assertEquals("u-1001", report.get("LoginId").getAsString());
        assertEquals(token, report.get("DeviceToken").getAsString());
        assertEquals(STORE_LATITUDE + 0.01, report.get("Latitude").getAsDouble(), 1e-6);
        assertStopped(LocationService.class);
        // No new start right after the stop; the restart must wait for the server's interval.
        assertNull(lastStartOf(LocationService.class));
        // 2.5 seconds is longer than the 2 set on the server, so the restart should be asked for
        // by now.
        Thread.sleep(2500);
        assertNotNull(lastStartOf(LocationService.class));
    }

    @Test
    public void whenTheServerTurnsPushesOffTheServiceStopsAndStaysStopped() throws Exception {
        AppDriver.placeDeviceAt(STORE_LATITUDE, STORE_LONGITUDE);
        driver.startLoggedIn("sam@example.org", "Secret#123");
        run(LocationService.class, lastStartOf(LocationService.class));
        // The server's flag for this account is turned off while the service runs, so the app
        // learns of it from the server's answer.
        account("u-1001").addProperty("PushNotifications", false);

        moveDeviceTo(STORE_LATITUDE, STORE_LONGITUDE);
        moveDeviceTo(STORE_LATITUDE + 0.01, STORE_LONGITUDE);
        assertEquals(1, serverArray("LocationReports").size());
        assertStopped(LocationService.class);
        // With pushes off, no restart delay is taken from the server, so the field stays at the 0
        // set in prepare.
        assertEquals(0, AllPointRewardsApplication.serviceRestartDelaySeconds);

        // a screen's start runs the service again; the dashboard, shown with pushes off, stops it
        dashboardAgain();
        run(LocationService.class, lastStartOf(LocationService.class));
        // Drains every stop recorded so far, so assertStopped below sees only the stop from the
        // next dashboard.
        while (shadowOf(app).getNextStoppedService() != null) {
            continue;
        }
        dashboardAgain();
        assertStopped(LocationService.class);
    }

    @Test
    public void withNotificationsOffInTheAppAMoveIsNotReportedNorTrackedInTheBackground() throws Exception {
        AppDriver.placeDeviceAt(STORE_LATITUDE, STORE_LONGITUDE);
        MyDashboardScreen dashboard = (MyDashboardScreen) driver.startLoggedIn("sam@example.org", "Secret#123");
        run(LocationService.class, lastStartOf(LocationService.class));
        // what Settings saves when the member clears the location alerts
        AppPreferences.setNotificationEnabled(false, app);

        moveDeviceTo(STORE_LATITUDE, STORE_LONGITUDE);
        moveDeviceTo(STORE_LATITUDE + 0.01, STORE_LONGITUDE);
        assertEquals(0, serverArray("LocationReports").size());
        dashboard.onBackPressed();
        // null shows that leaving the app with the setting off asked for no new start of the
        // service.
        assertNull(lastStartOf(LocationService.class));
    }

    @Test
    public void theServiceStartsAtBootAndWithTheServersModesWhenTheAppLeaves() throws Exception {
        MyDashboardScreen dashboard = (MyDashboardScreen) driver.startLoggedIn("sam@example.org", "Secret#123");
        // Consumes the starts from the login, so the next call sees only the start from leaving
        // the app.
        lastStartOf(LocationService.class);
        dashboard.onBackPressed();
        Intent leaving = lastStartOf(LocationService.class);
        assertTrue(leaving.getBooleanExtra("isAppMinimising", false));
        assertTrue(leaving.getBooleanExtra("isGPSOn", false));
        assertTrue(leaving.getBooleanExtra("isHighAccuracyOn", false));
        // The defaults are the opposite of the expected values, so a missing extra fails each
        // check; battery saving must be present and false.
        assertFalse(leaving.getBooleanExtra("isBatterySavingOn", true));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // settle lets the app's boot receiver ask for the service before the check.
        driver.settle();
        assertNotNull(lastStartOf(LocationService.class));
    }
}
