/*
 * Drives the check-in flows through the running screens. A member logs in and reaches the check-in
 * list from the dashboard or from a place's detail, then touches a place. The device's fix is sent
 * again so the screen can judge the distance. Three helpers share the instance field position:
 * reportPosition re-sends that fix and settles, touchRow taps a list row, and openDetail starts a
 * place's detail while the server's answers are held back. The tests check dialog texts, visible
 * texts, button states, notifications and the intents started.
 */
package com.evrovia.allpointsrewards.view.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.evrovia.circlekarizona.R;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Check-in at a nearby place (job 34), from the dashboard's Check In button and from a place's
 * detail, against the backend stand-in.
 */
public class CheckInJobsTest extends JobsTest {

    @Before
    public void prepare() throws Exception {
        // The static field outlives each test instance, so it is zeroed here. Otherwise a wait
        // started by one test's check-in would still hold in the next test.
        CheckInScreen.nextCheckInTime = 0;
        // The fix is placed before the program starts, so the first screens already see the device
        // at Central Ave.
        AppDriver.placeDeviceAt(position[0], position[1]);
    }

    @Test
    public void checkInFromTheDashboardEarnsPointsAndStartsTheWaitForTheNextOne() throws Exception {
        Activity dashboard = driver.startLoggedIn("sam@example.org", "Secret#123");
        driver.tap(dashboard, "Check In");
        // The check-in list needs a fix, so the position is reported again right after following
        // to the screen.
        Activity checkIn = reportPosition(driver.follow(dashboard));
        assertEquals(java.util.Arrays.asList("Corner Fuel & Market - Central Ave", "Corner Fuel & Market - Mill Ave"),
                PlacesJobsTest.placeNames(checkIn.findViewById(R.id.checkinListView)));

        // The touch alone does not finish the check-in. The fix reported next lets the screen
        // measure the distance to the row's place.
        touchRow(checkIn, "Corner Fuel & Market - Central Ave");
        reportPosition(checkIn);
        assertTrue(PlacesJobsTest.dialogTexts().toString(),
                PlacesJobsTest.dialogTexts().contains("You checked in at Corner Fuel & Market - Central Ave and earned 50 points."));
        // After a check-in the screen shows a one-hour countdown, 1:00:00.
        assertTrue(AppDriver.visibleTexts(checkIn).toString(), AppDriver.visibleTexts(checkIn).contains("You can check in again in 1:00:00."));

        // the member leaves the screen for longer than the wait and comes back: the wait is over
        Instrumentation system = new Instrumentation();
        // A member away longer than the one-hour wait is played by pausing, moving the main
        // looper's clock 61 minutes and resuming. The extra minute leaves a margin past the hour.
        system.callActivityOnPause(checkIn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        system.callActivityOnResume(checkIn);
        driver.settle();
        assertTrue(AppDriver.visibleTexts(checkIn).toString(), AppDriver.visibleTexts(checkIn).stream().noneMatch(text -> text.startsWith("You can check in again")));

        // OK takes the user to the dashboard, where the points show
        PlacesJobsTest.dialogButton(android.R.id.button1);
        driver.settle();
        Activity home = driver.follow(checkIn);
        // The dashboard's point total after the 50 points have been added.
        assertTrue(AppDriver.visibleTexts(home).toString(), AppDriver.visibleTexts(home).contains("1300"));
    }

    @Test
    public void checkInIsRefusedOutsideThePlaceAndDuringTheWait() throws Exception {
        Activity dashboard = driver.startLoggedIn("sam@example.org", "Secret#123");
        driver.tap(dashboard, "Check In");
        Activity checkIn = reportPosition(driver.follow(dashboard));
        // The device stays at Central Ave, so the Mill Ave row is refused once the fix is
        // reported, and the message gives the distance.
        touchRow(checkIn, "Corner Fuel & Market - Mill Ave");
        reportPosition(checkIn);
        assertTrue(PlacesJobsTest.dialogTexts().toString(),
                PlacesJobsTest.dialogTexts().contains("You need to be at the store to do this. You are 8.0 miles away."));

        touchRow(checkIn, "Corner Fuel & Market - Central Ave");
        reportPosition(checkIn);
        // This second touch comes within the wait the first one started, so the refusal shows at
        // once, without a new fix. Its countdown reads 1:00:00, or 59:5x if a few seconds tick by
        // in between, for example 59:58.
        touchRow(checkIn, "Corner Fuel & Market - Central Ave");
        assertTrue(PlacesJobsTest.dialogTexts().toString(), PlacesJobsTest.dialogTexts().get(0).matches("You can check in again in (1:00:00|59:5\\d)\\."));
    }

    @Test
    public void checkInAtAPlacesDetailEarnsTheCheckInReward() throws Exception {
        Activity dashboard = driver.startLoggedIn("sam@example.org", "Secret#123");
        Activity places = openPlaces(dashboard);
        // The controller is kept rather than just the activity, so the screen can be paused,
        // stopped and destroyed before the next detail opens.
        ActivityController<PlacesDetailScreen> central = openDetail(places, "Corner Fuel & Market - Central Ave");
        driver.tap(central.get(), "Check In");
        reportPosition(central.get());
        assertTrue(PlacesJobsTest.dialogTexts().toString(),
                PlacesJobsTest.dialogTexts().contains("You checked in at Corner Fuel & Market - Central Ave and earned 50 points."));
        // The detail's Check In button is turned off once the check-in is made.
        assertTrue(!central.get().findViewById(R.id.btnCheckin).isEnabled());
        central.pause().stop().destroy();

        // at Mill Ave, the second check-in earns the reward for two check-ins
        position = new double[] {33.4226, -111.9401};
        // position was just moved to the Mill Ave store, so every fix reported from here on puts
        // the device there.
        ActivityController<PlacesDetailScreen> mill = openDetail(places, "Corner Fuel & Market - Mill Ave");
        driver.tap(mill.get(), "Check In");
        reportPosition(mill.get());
        assertTrue(PlacesJobsTest.dialogTexts().toString(), PlacesJobsTest.dialogTexts().contains(
                "You checked in at Corner Fuel & Market - Mill Ave and earned 50 points. You also earned a reward!"));
        List<android.app.Notification> notifications = shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification is posted: the one for the reward the second check-in earned.
        assertEquals(1, notifications.size());
        assertEquals("Free fountain drink", shadowOf(notifications.get(0)).getContentTitle().toString());
        mill.pause().stop().destroy();

        // the detail of a place checked in at shows the wait the server tells
        assertTrue(!openDetail(places, "Corner Fuel & Market - Central Ave").get().findViewById(R.id.btnCheckin).isEnabled());

        // the member's rewards show it ready to use, and it is claimed at Mill Ave
        driver.tapRow(dashboard, "My Rewards");
        // followDrawn is applied twice from the dashboard to reach the rewards list.
        Activity rewards = driver.followDrawn(driver.followDrawn(dashboard));
        driver.tapRow(rewards, "A large fountain drink");
        // The reward's detail gets a fix at Mill Ave before Claim It is tapped.
        Activity details = reportPosition(driver.followDrawn(rewards));
        assertTrue(AppDriver.describe(details), AppDriver.visibleTexts(details).containsAll(java.util.Arrays.asList("Free fountain drink", "[Claim It]")));
        driver.tap(details, "Claim It");
        reportPosition(details);
        // The positive button confirms the claim.
        PlacesJobsTest.dialogButton(android.R.id.button1);
        driver.settle();
        Activity coupon = driver.followDrawn(details);
        // The coupon opens with its five-minute countdown, 05:00.
        assertTrue(AppDriver.describe(coupon), AppDriver.visibleTexts(coupon).containsAll(java.util.Arrays.asList("Free fountain drink", "05:00")));
    }

    @Test
    public void aGuestIsAskedToLogInToCheckIn() throws Exception {
        // Going through the tutorial's slides and skipping registration leaves the user a guest.
        Activity registration = driver.throughSlides(driver.start(TutorialScreen.class));
        driver.tap(registration, "Skip");
        Activity central = openDetail(openPlaces(driver.follow(registration)), "Corner Fuel & Market - Central Ave").get();
        driver.tap(central, "Check In");
        // getNextStartedActivity also takes the intent off the shadow's queue.
        android.content.Intent join = shadowOf(central).getNextStartedActivity();
        assertEquals(RegistrationScreen.class.getName(), join.getComponent().getClassName());
        // The extra marks that registration was asked for from a place's detail.
        assertTrue(join.getBooleanExtra("fromDetailScreen", false));
    }

    // ---- helpers ----

    /** Where the device is: at Central Ave (place 101), 7.7 miles from Mill Ave (102). */
    private double[] position = {33.4496, -112.0741};

    /** Opens Places from the screen's drawer. */
    private Activity openPlaces(Activity screen) throws Exception {
        // The drawer item starts an intent to FakeLauncherActivity. That activity is built with
        // the intent and created, just as Android would start it.
        PlacesJobsTest.tapDrawerItem(screen, "SB_Places");
        android.content.Intent next = shadowOf(screen).getNextStartedActivity();
        // driver.follow runs on from the created FakeLauncherActivity to the screen it opens. A
        // fix is then reported so the screen's lists can fill.
        return reportPosition(driver.follow(org.robolectric.Robolectric.buildActivity(FakeLauncherActivity.class, next).create().get()));
    }

    /**
     * Opens the detail of a place of the Nearby tab; it is up (its menu made) before the server's
     * answer is in, as over a real network.
     */
    private ActivityController<PlacesDetailScreen> openDetail(Activity places, String name) {
        // Page 0 of the pager is the Nearby tab. The row's tap only queues the intent, which is
        // taken on the next line.
        PlacesJobsTest.tapRow(PlacesJobsTest.page(places, 0), name);
        android.content.Intent detail = shadowOf(places).getNextStartedActivity();
        List<ActivityController<PlacesDetailScreen>> started = new java.util.ArrayList<>();
        // The detail is built and set up (created, started, resumed and made visible) inside
        // whileHoldingAnswers, so the server's answers wait. The settle that follows lets them
        // arrive after the screen is up. The list holds the controller because a lambda cannot
        // assign a local variable.
        driver.server.whileHoldingAnswers(() -> started.add(org.robolectric.Robolectric.buildActivity(PlacesDetailScreen.class, detail).setup()));
        driver.settle();
        return started.get(0);
    }

    /** The device reports its position again, as it does every few seconds, and the screen takes it. */
    private <T extends Activity> T reportPosition(T screen) {
        // The position field is read on every call, so a test that replaces the array moves all
        // later reports.
        AppDriver.placeDeviceAt(position[0], position[1]);
        driver.settle();
        // The same screen is returned so a call can wrap a follow, as in
        // reportPosition(driver.follow(...)).
        return screen;
    }

    /** Touches the row of the check-in list that shows the given text. */
    private void touchRow(Activity checkIn, String text) {
        RecyclerView list = checkIn.findViewById(R.id.checkinListView);
        // Only the rows the RecyclerView has laid out are its children, so a row scrolled out of
        // view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (PlacesJobsTest.texts(row).contains(text)) {
                // The centre is in the list's own coordinates, matching events sent to the list
                // itself. For example, a row at top 100 with height 80 is touched at y 140.
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                long time = SystemClock.uptimeMillis();
                // Down and up share the same down time, and the up comes 50 ms later, which makes
                // a tap rather than a long press.
                list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
                driver.settle();
                return;
            }
        }
        // The failure message lists the texts the list does show.
        throw new AssertionError("no \"" + text + "\" in " + PlacesJobsTest.texts(list));
    }
}
