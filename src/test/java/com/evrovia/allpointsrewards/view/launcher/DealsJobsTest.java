/*
 * Each test starts the program as a member or a guest at a fixed place. It then reaches the deal
 * screens through the drawer, the dashboard, a place or a product, and checks what is shown and
 * which screen is started next. Taps go through touch, which sends a down and an up at a view's
 * centre and then runs the main looper only until a screen starts. That way a new screen opens
 * before the answers to the tap's requests come in. followThroughTrampoline and nextScreen pass
 * through FakeLauncherActivity when it stands between a tap and the screen aimed at. onScreenTexts
 * and findOnScreen count only views shown within the window, so a pager's pages to either side are
 * left out.
 */
package com.evrovia.allpointsrewards.view.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovia.allpointsrewards.core.endpoints.AppState;
import com.evrovia.allpointsrewards.core.maps.DealsMapScreen;
import com.evrovia.allpointsrewards.core.utility.dialog.TweetTextProvider;
import com.evrovia.allpointsrewards.model.CountInfoList;
import com.evrovia.allpointsrewards.model.DealDetails;
import com.evrovia.circlekarizona.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The deal jobs, each from the program's start: the drawer's Deals item or the dashboard's Deals
 * tile, then the taps a user makes, against the backend stand-in.
 */
public class DealsJobsTest extends JobsTest {
    /** A few hundred yards from the store on Central Ave (place 101). */
    private static final double[] CENTRAL = {33.45, -112.07};
    /** By the store on Mill Ave in Tempe (place 102). */
    private static final double[] TEMPE = {33.4226, -111.9401};


    @Test
    public void theDrawersDealsItemShowsTheFeaturedDealsNearestToTheDeviceFirst() throws Exception {
        // Seen from Mill Ave, the deal whose store is there comes first.
        Activity deals = openDeals(false, TEMPE);
        // From index 4 come the two featured deals, three texts each (description, title,
        // distance), nearest first: 0.0 mi, then 7.9 mi.
        assertEquals(Arrays.asList("Buy one snack, get one free", "Two snacks for one", "0.0 mi",
                "Save 10 cents a gallon", "10 cents off a gallon", "7.9 mi"), onScreenTexts(deals).subList(4, 10));
        // A deal that is not featured stays off this tab.
        assertFalse(onScreenTexts(deals).contains("Free coffee with a fill-up"));
    }

    @Test
    public void aCategoryLeadsToItsSubCategoriesAndASubCategoryToItsDeals() throws Exception {
        Activity deals = openDeals(false, CENTRAL);
        showTab(deals, "CATEGORIES");
        // Category rows show their deal counts in parentheses.
        assertTrue(onScreenTexts(deals).containsAll(Arrays.asList("Food & Drink (2)", "Fuel (1)")));

        // A category with sub-categories opens the sub-category screen.
        Activity subCategories = open(deals, "Food & Drink (2)");
        assertEquals(DealsSubCategoryFragmentActivity.class, subCategories.getClass());
        assertTrue(onScreenTexts(subCategories).containsAll(Arrays.asList("Snacks (1)", "Hot Drinks (1)")));

        Activity categoryDeals = open(subCategories, "Hot Drinks (1)");
        assertEquals(DealsScreen.class, categoryDeals.getClass());
        assertTrue(onScreenTexts(categoryDeals).containsAll(Arrays.asList("Hot Drinks", "Free coffee with a fill-up")));
        // Only the tapped sub-category's deals are listed.
        assertFalse(onScreenTexts(categoryDeals).contains("Two snacks for one"));
    }

    @Test
    public void subCategoriesThatFailedToLoadLoadOnTryAgain() throws Exception {
        Activity deals = openDeals(false, CENTRAL);
        showTab(deals, "CATEGORIES");
        // Taking the category out of the server's data makes the load of its sub-categories fail.
        com.google.gson.JsonArray categories = driver.server.data.getAsJsonArray("DealCategories");
        com.google.gson.JsonElement food = categories.remove(0);
        Activity subCategories = open(deals, "Food & Drink (2)");
        assertTrue(onScreenTexts(subCategories).containsAll(Arrays.asList("No such category.", "[Try again]")));

        // Putting it back, now at the end of the array, lets Try again load the sub-categories.
        categories.add(food);
        driver.tap(subCategories, "Try again");
        assertTrue(onScreenTexts(subCategories).containsAll(Arrays.asList("Snacks (1)", "Hot Drinks (1)")));
    }

    @Test
    public void aCategoryWithoutSubCategoriesOpensItsDealsAtOnce() throws Exception {
        Activity deals = openDeals(false, CENTRAL);
        showTab(deals, "CATEGORIES");
        // Fuel has no sub-categories, so its tap opens its deals list straight away.
        Activity categoryDeals = open(deals, "Fuel (1)");
        assertEquals(DealsScreen.class, categoryDeals.getClass());
        assertTrue(onScreenTexts(categoryDeals).containsAll(Arrays.asList("Fuel", "10 cents off a gallon", "0.2 mi")));
    }

    @Test
    public void theDashboardsDealsTileOpensTheMembersFavouriteDeals() throws Exception {
        // The fix is placed before start by hand, since this test does not go through startAt.
        AppDriver.placeDeviceAt(CENTRAL[0], CENTRAL[1]);
        Activity dashboard = driver.startLoggedIn("sam@example.org", "Secret#123");
        Activity favourites = driver.follow(tapped(dashboard, "Deals"));
        assertEquals(DealsFragmentActivity.class, favourites.getClass());
        List<String> texts = onScreenTexts(favourites);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Two snacks for one", "0.2 mi")));
        // The tile lists only the member's favourites, so a deal that is not among them is absent.
        assertFalse(texts.contains("10 cents off a gallon"));
    }

    @Test
    public void aGuestIsAskedToLogInForFavouriteDeals() throws Exception {
        Activity deals = openDeals(false, CENTRAL);
        showTab(deals, "FAVORITES");
        assertTrue(onScreenTexts(deals).containsAll(Arrays.asList("Log in or sign up to see your favourite deals.", "[Log In]", "[Sign Up]")));
        driver.tap(deals, "Log In");
        // Log In starts the log-in screen, not registration.
        assertEquals(MyRewardsLoginScreen.class.getName(), shadowOf(deals).getNextStartedActivity().getComponent().getClassName());

        showTab(deals, "FEATURED");
        Activity detail = open(deals, "Two snacks for one");
        // The favourite menu item on a deal's detail sends a guest to registration, marked as
        // asked for from a detail.
        shadowOf(detail).clickMenuItem(R.id.action_fav);
        Intent registration = shadowOf(detail).getNextStartedActivity();
        assertEquals(RegistrationScreen.class.getName(), registration.getComponent().getClassName());
        assertTrue(registration.getBooleanExtra("fromDetailScreen", false));
    }

    @Test
    public void aDealsDetailShowsItsPicturesVideoTextAndRows() throws Exception {
        Activity detail = open(openDeals(true, CENTRAL), "Two snacks for one");
        assertEquals(DealDetailScreen.class, detail.getClass());
        assertEquals("201", detail.getIntent().getStringExtra("dealId"));
        List<String> texts = onScreenTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Coupon", "Two snacks for one", "Buy one snack, get one free",
                "Unlimited", "[Claim It]", "Places", "0.2 mi", "Products", "Feedback")));
        // The pager has three pages. The third one's image address, checked next, is the video's
        // preview.
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.awesomepager)).getAdapter().getCount());
        assertEquals("http://127.0.0.1:8090/img/video/snacks201/hqdefault.jpg", ((DealDetailScreen) detail).imageUrls.get(2));

        // Products starts ProductScreen with the deal id and the deal's description as its name.
        touch(detail, "Products");
        Intent products = nextScreen(detail);
        assertEquals(ProductScreen.class.getName(), products.getComponent().getClassName());
        assertEquals("201", products.getStringExtra("dealId"));
        assertEquals("Buy one snack, get one free", products.getStringExtra("name"));

        shadowOf(detail).clickMenuItem(R.id.action_share);
        Dialog share = null;
        // Dialogs shown earlier stay in the list, so the loop keeps the last one that is a
        // TweetTextProvider and is still showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            share = dialog instanceof TweetTextProvider && dialog.isShowing() ? dialog : share;
        }
        assertTrue(share != null);
        // Opening the share sets the static AppState fields to the deal's type and id.
        assertEquals("Deal", AppState.shareType);
        assertEquals("201", AppState.shareId);
        share.dismiss();

        touch(detail, "Feedback");
        Intent feedback = nextScreen(detail);
        assertEquals(FeedBackFormScreen.class.getName(), feedback.getComponent().getClassName());
        assertEquals("201", feedback.getStringExtra("entityId"));
        // Feedback gets the deal id as entityId and the screen's name.
        assertEquals("DealDetailScreen", feedback.getStringExtra("ScreenName"));
    }

    @Test
    public void aFavouriteTickedOnTheDetailIsSavedWhenTheMemberLeavesIt() throws Exception {
        Activity deals = openDeals(true, CENTRAL);
        Activity detail = open(deals, "10 cents off a gallon");
        // Instrumentation makes the lifecycle calls Android would make: the deals list is paused
        // while the detail is on top of it.
        Instrumentation android = new Instrumentation();
        android.callActivityOnPause(deals);
        assertTrue(onScreenTexts(detail).contains("Store Special"));
        shadowOf(detail).clickMenuItem(R.id.action_fav);
        // Back, then pause, closes the detail the way a member leaving it would. The list is then
        // resumed, and its Favorites tab must show the ticked deal.
        detail.onBackPressed();
        android.callActivityOnPause(detail);
        driver.settle();

        android.callActivityOnResume(deals);
        driver.settle();
        showTab(deals, "FAVORITES");
        assertTrue(onScreenTexts(deals).contains("10 cents off a gallon"));
    }

    @Test
    public void aMemberAtTheStoreClaimsADealAndGetsTheCouponWithItsCountdown() throws Exception {
        Activity detail = open(openDeals(true, CENTRAL), "Two snacks for one");
        // claim taps Claim It, reports a fix at the store and confirms.
        Activity coupon = claim(detail);
        assertEquals(ClaimItScreen.class, coupon.getClass());
        // The coupon screen receives the claimed deal as a parcelable extra.
        assertEquals("201", ((DealDetails) coupon.getIntent().getParcelableExtra("dealDetails")).getDealId());
        List<String> texts = onScreenTexts(coupon);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Coupon", "Buy one snack, get one free", "Two snacks for one")));
        // The countdown starts at 05:00 and may tick to 04:59 before it is read, so both 05:xx and
        // 04:xx are accepted.
        assertTrue(texts.toString(), texts.stream().anyMatch(text -> text.matches("0[45]:[0-5][0-9]")));
        // The coupon's HTML is loaded into the web view. Its last loaded data must hold both the
        // barcode image's path and the printed code, which share a prefix.
        String barcode = shadowOf((WebView) coupon.findViewById(R.id.claimDescriptionWebView)).getLastLoadData().data;
        assertTrue(barcode, barcode.contains("/img/barcode_D201-1001-") && barcode.contains("<p>D201-1001-"));
    }

    @Test
    public void aClaimAwayFromTheDealsStoresIsRefused() throws Exception {
        Activity detail = open(openDeals(true, CENTRAL), "Two snacks for one");
        touch(detail, "Claim It");
        // The fix reported after the tap lies away from the deal's stores, so the claim is refused
        // with a dialog and no screen starts.
        reportPosition(33.47, -112.04);
        assertEquals("Visit a store of this deal to claim it.", shownDialogMessage());
        assertTrue(shadowOf(detail).peekNextStartedActivity() == null);
    }

    @Test
    public void aDealTheMemberHasUsedUpCanNoLongerBeClaimed() throws Exception {
        Activity deals = openDeals(true, TEMPE);
        showTab(deals, "CATEGORIES");
        Activity detail = open(open(open(deals, "Food & Drink (2)"), "Hot Drinks (1)"), "Free coffee with a fill-up");
        assertTrue(onScreenTexts(detail).containsAll(Arrays.asList("Coupon", "[Claim It]")));
        // Claim It is shown but disabled, since the member has used this deal up.
        assertFalse(detail.findViewById(R.id.btnClaimIt).isEnabled());
    }

    @Test
    public void aGuestWhoTapsClaimItIsSentToLogInFirst() throws Exception {
        Activity detail = open(openDeals(false, CENTRAL), "Two snacks for one");
        touch(detail, "Claim It");
        Intent registration = shadowOf(detail).getNextStartedActivity();
        assertEquals(RegistrationScreen.class.getName(), registration.getComponent().getClassName());
        // A guest gets no dialog; registration starts at once.
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }

    @Test
    public void theDealsPlacesAreListedNearestFirstAndShownOnTheMapToTheirDetail() throws Exception {
        // From Tempe the Mill Ave store is nearest, at 0.01 mi, so it is listed before Central
        // Ave.
        Activity detail = open(openDeals(false, TEMPE), "Two snacks for one");
        Activity places = open(detail, "Places");
        assertEquals(PlacesListScreen.class, places.getClass());
        List<String> texts = onScreenTexts(places);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Places", "Buy one snack, get one free",
                "Corner Fuel & Market - Mill Ave", "500 S Mill Ave, Tempe", "0.01 mi", "Corner Fuel & Market - Central Ave")));
        assertTrue(texts.indexOf("Corner Fuel & Market - Mill Ave") < texts.indexOf("Corner Fuel & Market - Central Ave"));

        touch(places, "Corner Fuel & Market - Mill Ave");
        // nextScreen rewrites a FakeLauncherActivity intent to its target, so the place detail and
        // its id can be checked.
        assertPlaceDetail(nextScreen(places), "102");

        GoogleMap smallMap = map(places, R.id.btnMapit);
        // Clicking the small map at its camera's centre opens the full map screen.
        smallMap.clickMap(smallMap.getCameraPosition().target);
        DealsMapScreen map = (DealsMapScreen) driver.follow(places);
        GoogleMap bigMap = map(map, R.id.mapview);
        // There are three markers. Their titles end in "|" followed by the place name, so the
        // Central Ave marker is found by that ending.
        assertEquals(3, bigMap.getMarkers().size());
        Marker central = null;
        for (Marker marker : bigMap.getMarkers()) {
            central = marker.getTitle().endsWith("|Corner Fuel & Market - Central Ave") ? marker : central;
        }
        bigMap.clickMarker(central);
        // Clicking the marker and then its info window starts place 101's detail.
        assertTrue(bigMap.clickInfoWindow());
        assertPlaceDetail(nextScreen(map), "101");
    }

    @Test
    public void theDealsOfAPlaceAndOfAProductOpenTheirDetail() throws Exception {
        Activity dashboard = startAt(false, CENTRAL);
        Activity places = openFromDrawer(dashboard, "SB_Places");
        // The Places list needs a fix before its rows can be touched.
        reportPosition(CENTRAL[0], CENTRAL[1]);
        touch(places, "Corner Fuel & Market - Central Ave");
        // followDrawn reaches the place's detail, whose Deals row opens that place's deals.
        Activity placeDeals = open(driver.followDrawn(places), "Deals");
        List<String> texts = onScreenTexts(placeDeals);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Deals", "Corner Fuel & Market - Central Ave",
                "Two snacks for one", "10 cents off a gallon")));
        touch(placeDeals, "10 cents off a gallon");
        assertEquals("202", nextScreen(placeDeals).getStringExtra("dealId"));

        Activity screen = openFromDrawer(dashboard, "SB_Products");
        // Products leads to a category, then a product, then the product's deals, each followed
        // through FakeLauncherActivity when it stands between.
        for (String row : new String[] {"Snacks", "Pretzel Bites", "Deals"}) {
            driver.tapRow(screen, row);
            screen = followThroughTrampoline(screen);
        }
        texts = onScreenTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Pretzel Bites", "Two snacks for one")));
        // Only the product's own deals are listed.
        assertFalse(texts.contains("10 cents off a gallon"));
    }

    // ---- helpers of these tests ----

    /**
     * Starts the program (logged in as Sam, or skipping the log-in as a guest), opens Deals from
     * the drawer, and lets the device report its position there.
     */
    private Activity openDeals(boolean asMember, double[] position) throws Exception {
        // A fix is reported again at the same place once Deals is open, so the opened screen gets
        // one.
        Activity deals = openFromDrawer(startAt(asMember, position), "SB_Deals");
        reportPosition(position[0], position[1]);
        return deals;
    }

    /** Starts the program at the position, logged in as Sam or skipping the log-in as a guest: the dashboard. */
    private Activity startAt(boolean asMember, double[] position) throws Exception {
        // The fix is set before the program starts, so the first screens already see it.
        AppDriver.placeDeviceAt(position[0], position[1]);
        Activity dashboard;
        if (asMember) {
            dashboard = driver.startLoggedIn("sam@example.org", "Secret#123");
        } else {
            // A guest goes through the tutorial's slides and skips registration.
            Activity registration = driver.throughSlides(driver.start(TutorialScreen.class));
            driver.tap(registration, "Skip");
            dashboard = driver.follow(registration);
        }
        return dashboard;
    }

    /** The device's location providers report a new fix, as they keep doing while the app waits for one. */
    private void reportPosition(double latitude, double longitude) {
        AppDriver.placeDeviceAt(latitude, longitude);
        driver.settle();
    }

    /** Taps the drawer's item of the given key, and follows through the screens it starts. */
    private Activity openFromDrawer(Activity screen, String key) throws Exception {
        // The first ListView found in the window is taken as the drawer's list.
        ListView list = (ListView) find(screen.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only CountInfoList items carry keys; any other item is passed over.
            if (item instanceof CountInfoList && key.equals(((CountInfoList) item).getKey())) {
                // performItemClick with no view still calls the list's item click listener, with
                // position and id both i.
                list.performItemClick(null, i, i);
                driver.settle();
                return followThroughTrampoline(screen);
            }
        }
        throw new AssertionError("no drawer item " + key);
    }

    /** Follows the screen the last one started; through FakeLauncherActivity, as Android would. */
    private Activity followThroughTrampoline(Activity from) throws Exception {
        // peek leaves the intent queued, so driver.follow can take it itself when it is not for
        // FakeLauncherActivity.
        Intent next = shadowOf(from).peekNextStartedActivity();
        if (next != null && FakeLauncherActivity.class.getName().equals(next.getComponent().getClassName())) {
            // The FakeLauncherActivity intent is taken off the queue, and that activity is built
            // and created with it. The driver then follows from it to the screen it starts.
            shadowOf(from).getNextStartedActivity();
            from = Robolectric.buildActivity(FakeLauncherActivity.class, next).create().get();
        }
        return driver.follow(from);
    }

    /** The screen the activity started last, as it arrives there (through FakeLauncherActivity or not). */
    private static Intent nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && FakeLauncherActivity.class.getName().equals(next.getComponent().getClassName())) {
            // FakeLauncherActivity names its target class in the "ActivityName" extra. The copy
            // keeps every extra and gets that class, so callers check the final screen and its
            // extras.
            next = new Intent(next).setClass(activity, (Class<?>) next.getSerializableExtra("ActivityName"));
        }
        return next;
    }

    /** Taps the shown view of the text and follows to the screen the tap opens. */
    private Activity open(Activity activity, String text) throws Exception {
        touch(activity, text);
        return followThroughTrampoline(activity);
    }

    /** Taps the shown view of the text and lets the answers come in. */
    private Activity tapped(Activity activity, String text) {
        // Unlike open, this stays on the same screen and just runs the looper until it settles.
        touch(activity, text);
        driver.settle();
        return activity;
    }

    /** Taps a tab and lets the screen draw its frames while the pages slide. */
    private void showTab(Activity activity, String tab) {
        driver.tap(activity, tab);
        View root = activity.getWindow().getDecorView();
        // The bitmap is as large as the window. Drawing into it each frame is what steps the
        // pager's slide; the root must already be laid out, since a zero size would fail.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each give about a second of screen time: 60 × 16 = 960 ms.
        for (int frame = 0; frame < 60; frame++) {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        driver.settle();
    }

    /**
     * Touches the view with the given text at its centre, as a finger does. A screen the tap
     * opens starts at once, before the answers of the requests the tap sent come in.
     */
    private void touch(Activity activity, String text) {
        View view = findOnScreen(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on " + AppDriver.describe(activity));
        }
        // scrolled into the window first, as a user does
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The coordinates are in the window, matching the root view the events are sent to.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Queued tasks then run one at a time, up to 500 ms past the tap. The loop stops as soon
        // as a screen starts, when nothing is queued (a zero time), when the next task is later
        // than that limit, or after 1000 tasks. So a started screen opens before answers scheduled
        // later arrive.
        long until = SystemClock.uptimeMillis() + 500;
        for (int task = 0; task < 1000 && shadowOf(activity).peekNextStartedActivity() == null; task++) {
            long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
            if (next == 0 || next > until) {
                break;
            }
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** The texts of the shown views inside the window (not on the pager's pages beside it). */
    private static List<String> onScreenTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (String text : AppDriver.visibleTexts(activity)) {
            // visibleTexts writes buttons in square brackets, as in "[Claim It]". The brackets are
            // stripped to find the view but kept in the result.
            String plain = text.startsWith("[") ? text.substring(1, text.length() - 1) : text;
            if (findOnScreen(activity.getWindow().getDecorView(), plain) != null) {
                texts.add(text);
            }
        }
        return texts;
    }

    /**
     * Depth-first search for the first shown TextView whose trimmed text equals the given text. A
     * hidden view, or one whose left edge is below 0 or at or past the root's width, is dropped
     * with all its children. With a 480 px root, a page starting at x 480 is skipped. Only the
     * horizontal position is checked.
     */
    private static View findOnScreen(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (at[0] < 0 || at[0] >= view.getRootView().getWidth()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findOnScreen(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search returning the first view that is an instance of the type, the root
     * included, or null if there is none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps Claim It where the device is, lets it report its position, and confirms the claim. */
    private Activity claim(Activity detail) throws Exception {
        touch(detail, "Claim It");
        // The fix is by the Central Ave store, so the claim is accepted and asks to be confirmed.
        reportPosition(33.4495, -112.0740);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        // The confirmed claim starts the coupon screen, which is followed to.
        return driver.follow(detail);
    }

    /**
     * Reads the latest dialog's message through android.R.id.message.
     */
    private static String shownDialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The map fragment is found by its id. getMapAsync's callback comes on the main looper, so
     * idling it fills the one-slot array; a lambda can set an array slot but cannot assign a
     * local.
     */
    private static GoogleMap map(Activity activity, int fragmentId) throws Exception {
        SupportMapFragment fragment = (SupportMapFragment) ((android.support.v4.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(fragmentId);
        final GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(ready -> map[0] = ready);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /**
     * Checks that the intent aims at the place detail with the given place id.
     */
    private static void assertPlaceDetail(Intent intent, String placeId) {
        assertEquals(PlacesDetailScreen.class.getName(), intent.getComponent().getClassName());
        assertEquals(placeId, intent.getStringExtra("placeId"));
    }
}
