/*
 * Checks video playback from the Help page and analytics from the app's real start.
 * playVideoInHelp reaches Help through the tutorial screen and the dashboard's drawer, touches the
 * help web view and hands its client a YouTube address; the tests then check which player screen,
 * if any, was started and with which video id. The analytics test reads the hits kept by the
 * global tracker. The ad-conversion test runs under RetailerApp, whose resources answer chosen
 * string ids from a static map that cleanUp empties after every test so settings can't leak into
 * the next one.
 */
package com.evrovia.allpointsrewards.view.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.presenters.AppPreferences;
import com.evrovia.allpointsrewards.core.sidebar.SidebarController;
import com.evrovia.allpointsrewards.core.utility.AnalyticsEventTask;
import com.evrovia.allpointsrewards.core.utility.AnalyticsTrackingFactory;
import com.evrovia.allpointsrewards.model.DealDetails;
import com.evrovia.circlekarizona.R;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Video and analytics (jobs 68 and 69) from the program's start. */
public class MediaJobsTest extends JobsTest {

    @After
    public void cleanUp() {
        // settings is static and outlives the test, so it is cleared after each one.
        RetailerApp.settings.clear();
    }

    @Test
    public void aVideoInTheHelpPagePlaysInThePlayer() throws Exception {
        // Follows the activity that Help started for the video.
        Activity player = driver.follow(playVideoInHelp("http://www.youtube.com/embed/M7lc1UVf-VE"));

        assertEquals(PlayerViewDemoActivity.class, player.getClass());
        assertEquals("M7lc1UVf-VE", ((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getLoadedVideoId());
    }

    @Test
    public void aVideoIdStartingWithVKeepsItsV() throws Exception {
        // The id is taken from the v parameter with its own leading v kept: "watch?v=vQ7aB3kLm9x"
        // must give "vQ7aB3kLm9x", not "Q7aB3kLm9x".
        Intent player = shadowOf(playVideoInHelp("http://www.youtube.com/watch?v=vQ7aB3kLm9x")).getNextStartedActivity();

        assertEquals("vQ7aB3kLm9x", player.getStringExtra("VideoUrl"));
    }

    @Test
    public void aYouTubePageWithoutAVideoPlaysNothing() throws Exception {
        // A channel page carries no video id, so Help starts no activity.
        assertNull(shadowOf(playVideoInHelp("http://www.youtube.com/user/cornerfuel")).getNextStartedActivity());
    }

    @Test
    public void screensAndEventsReachAnalyticsAndCrashReportingStarts() throws Exception {
        // Going through the slides runs the app's start and the screens that send screen views.
        driver.throughSlides(driver.start(TutorialScreen.class));
        assertTrue(Fabric.isInitialized());
        DealDetails deal = new Gson().fromJson("{\"DealId\": \"201\", \"DealName\": \"Two snacks for one\"}", DealDetails.class);
        // The analytics task is run directly with a deal click event; settle lets it send before
        // the hits are read.
        new AnalyticsEventTask().execute(AnalyticsTrackingFactory.forDeal(deal, "Click"));
        driver.settle();

        List<String> sent = new ArrayList<>();
        for (Map<String, String> hit : AllPointRewardsApplication.getInstance().getTracker(TrackerType.GLOBAL_TRACKER).getSentHits()) {
            // Each hit is reduced to its type and screen name, or for events to
            // category/action/label: an event hit with &ec Deals, &ea Click and &el the deal's
            // name gives "event:Deals/Click/Two snacks for one".
            sent.add(hit.get("&t") + ":" + ("event".equals(hit.get("&t")) ? hit.get("&ec") + "/" + hit.get("&ea") + "/" + hit.get("&el") : hit.get("&cd")));
        }
        assertTrue(sent.toString(), sent.contains("screenview:AppLaunchTutorial"));
        assertTrue(sent.toString(), sent.contains("screenview:Register"));
        assertTrue(sent.toString(), sent.contains("event:Deals/Click/Two snacks for one"));
    }

    @Test
    @Config(application = RetailerApp.class)
    public void theAdConversionIsSentOnceAndOnlyForItsRetailer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The secure Android id is set so that the conversion request carries it; the last
        // assertion looks for it as hid in the log.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5");
        // Points the conversion host at the driver's server.
        RetailerApp.settings.put(R.string.ad_conversion_host_uri, "http://127.0.0.1:" + driver.server.port() + "/adconversion/");
        // Calling onCreate again reruns the app's start code with the new settings.
        app.onCreate();
        Thread.sleep(500);
        // With no retailer value set, nothing is sent; the half-second sleep first gives any
        // background request time to reach the log.
        assertEquals("[]", conversionAnswers().toString());

        RetailerApp.settings.put(R.string.app_retailer_value, "348");
        // Two more starts follow, yet only one answer is expected, which shows that the conversion
        // is sent once.
        app.onCreate();
        app.onCreate();
        // Polls for up to five seconds for the first answer, since the request runs off the test
        // thread.
        long deadline = System.currentTimeMillis() + 5000;
        while (conversionAnswers().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        // The extra wait lets a second send, if any, be logged before the answers are counted.
        Thread.sleep(500);
        assertEquals("[OK]", conversionAnswers().toString());
        assertTrue(ShadowLog.getLogs().toString(), ShadowLog.getLogs().toString().contains("hid=a1b2c3d4e5&app="));
    }

    // ---- helpers of these tests ----

    /** The program with the retailer and the ad-conversion host its tests give as its settings. */
    public static final class RetailerApp extends AllPointRewardsApplication {
        /**
         * Keyed by string resource id; only the ids put here are overridden.
         */
        static final Map<Integer, String> settings = new HashMap<>();
        private Resources resources;

        @Override
        public Resources getResources() {
            // The wrapper is built once and cached, sharing the base assets, display metrics and
            // configuration, so only getString changes.
            if (resources == null) {
                Resources base = super.getResources();
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // Ids absent from the map fall through to the app's real strings.
                        return settings.containsKey(id) ? settings.get(id) : super.getString(id);
                    }
                };
            }
            return resources;
        }
    }

    /** The answers of the ad-conversion host, as the app logs them. */
    private static List<String> conversionAnswers() {
        List<String> answers = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Answers are the messages of log entries whose tag starts with
            // "sendReportForAdTracking", the tag the conversion code logs under.
            if (item.tag.startsWith("sendReportForAdTracking")) {
                answers.add(item.msg);
            }
        }
        return answers;
    }

    /** Opens Help, the drawer's last item, from the dashboard. */
    private InformationScreen help() throws Exception {
        AppPreferences.markTutorialSeen(RuntimeEnvironment.getApplication());
        // As in a new process, no drawer item was tapped last (a repeated Help tap is ignored).
        SidebarController.lastAction = null;
        // As with Places, the drawer's screens open through one intermediate activity, hence the
        // two follows below.
        NavDrawerBaseActivity dashboard = (NavDrawerBaseActivity) driver.follow(driver.start(TutorialScreen.class));
        driver.openDrawer(dashboard);
        ListView list = dashboard.navDrawerList;
        // Selecting the last position makes the list lay out the Help row even when it is off
        // screen; the last laid-out child is then that row.
        list.setSelection(list.getCount() - 1);
        driver.settle();
        View row = list.getChildAt(list.getChildCount() - 1);
        assertEquals("Help", ((TextView) row.findViewById(R.id.text)).getText().toString());
        // The position doubles as the item id in the click.
        list.performItemClick(row, list.getCount() - 1, list.getCount() - 1);
        driver.settle();
        return (InformationScreen) driver.follow(driver.follow(dashboard));
    }

    /** Opens Help, touches its page and lets the page ask for a YouTube address, as an embedded video does. */
    private InformationScreen playVideoInHelp(String url) throws Exception {
        InformationScreen help = help();
        WebView page = help.findViewById(R.id.informationWebview);
        // A touch at (10, 10) comes before the request, as a member's tap on an embedded video
        // would.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // shouldInterceptRequest is called directly with the address, the point where the help
        // screen's web view client sees video requests.
        shadowOf(page).getWebViewClient().shouldInterceptRequest(page, url);
        driver.settle();
        return help;
    }
}
