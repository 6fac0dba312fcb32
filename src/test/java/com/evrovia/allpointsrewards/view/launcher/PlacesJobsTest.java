/*
 * Drives the places features from the app's start under Robolectric against the test server. It
 * covers the Places pager tabs (nearby, categories, favourites), keyword search with location
 * suggestions, the map, the place details and the favourite and rating updates. Each test first
 * places the device at LATITUDE/LONGITUDE, and reportPosition repeats that once a screen is open
 * so the screen gets a fix. Screens are reached through driver.follow, through
 * FakeLauncherActivity via throughLauncher, or through open. open builds the started activity
 * while the server holds its answers and keeps the controller in controllers, so that back can
 * later pause, stop and destroy it. Static helpers (page, texts, placeNames, items, tapRow, find)
 * read and tap the view tree directly.
 */
package com.evrovia.allpointsrewards.view.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovia.allpointsrewards.model.CountInfoList;
import com.evrovia.circlekarizona.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The places jobs (browse, categories, favourites, search, map, details, favourite and rating),
 * each from the program's start, against the backend stand-in.
 */
public class PlacesJobsTest extends JobsTest {
    /** Central Ave (place 101) is 0.23 miles away, Mill Ave (102) 7.7 miles, Grand Ave (103) 2 miles. */
    static final double LATITUDE = 33.45, LONGITUDE = -112.07;

    /**
     * Holds only activities built by open; back moves these through their lifecycle, while others
     * are merely told Back.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @Before
    public void prepare() throws Exception {
        // Runs before any screen is opened, so the first location read already gets these
        // coordinates.
        AppDriver.placeDeviceAt(LATITUDE, LONGITUDE);
    }

    @Test
    public void nearbyTabListsTheFeaturedPlacesNearestFirst() throws Exception {
        Activity places = openPlaces(driver.startLoggedIn("sam@example.org", "Secret#123"));
        // Page 0 is the nearby tab.
        List<String> nearby = texts(page(places, 0));
        // Central Ave, at 0.23 mi, must come first because rows are sorted by distance.
        assertEquals(nearby.toString(), "Corner Fuel & Market - Central Ave", nearby.get(0));
        // Each row shows its distance and fuel price; Mill Ave is 7.73 mi away.
        assertTrue(nearby.toString(), nearby.containsAll(java.util.Arrays.asList("0.23 mi", "3.459", "Corner Fuel & Market - Mill Ave", "7.73 mi", "3.399")));
        // Grand Ave is nearer than Mill Ave yet absent, so the tab filters by more than distance.
        assertTrue(nearby.toString(), !nearby.contains("Corner Fuel & Market - Grand Ave"));

        tapRow(page(places, 0), "Corner Fuel & Market - Mill Ave");
        Intent detail = shadowOf(places).getNextStartedActivity();
        assertEquals(PlacesDetailScreen.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the tapped place's id: 102 for Mill Ave.
        assertEquals("102", detail.getStringExtra("placeId"));
    }

    @Test
    public void categoriesTabOpensTheCategorysPlacesAndItsSubCategories() throws Exception {
        Activity places = openPlaces(driver.startLoggedIn("sam@example.org", "Secret#123"));
        assertEquals(java.util.Arrays.asList("Fuel Stations", "Car Wash", "Convenience Stores"), texts(page(places, 1)));

        // Car Wash opens a plain PlacesScreen, while Fuel Stations, which has subcategories, opens
        // PlacesSubFragmentActivity.
        Activity carWash = open(places, page(places, 1), "Car Wash");
        assertEquals(PlacesScreen.class, carWash.getClass());
        assertEquals(java.util.Arrays.asList("Corner Fuel & Market - Central Ave"), placeNames(carWash.findViewById(R.id.listview)));
        // Destroys the car-wash screen so that places is the top screen again before the next tap.
        back(carWash);

        Activity fuel = open(places, page(places, 1), "Fuel Stations");
        assertEquals(PlacesSubFragmentActivity.class, fuel.getClass());
        List<String> all = texts(page(fuel, 0));
        assertTrue(all.toString(), all.containsAll(java.util.Arrays.asList("Corner Fuel & Market - Central Ave", "Corner Fuel & Market - Mill Ave")));
        // Page 1 of the category screen lists its subcategories, and E85 then narrows the list to
        // Mill Ave.
        assertEquals(java.util.Arrays.asList("Diesel", "E85"), texts(page(fuel, 1)));

        Activity e85 = open(fuel, page(fuel, 1), "E85");
        assertEquals(java.util.Arrays.asList("Corner Fuel & Market - Mill Ave"), placeNames(e85.findViewById(R.id.listview)));
    }

    @Test
    public void placesTileOfTheDashboardOpensTheFavouritePlaces() throws Exception {
        Activity dashboard = driver.startLoggedIn("sam@example.org", "Secret#123");
        tapRow(dashboard.findViewById(R.id.favoriteLinearLayout), "Places");
        Activity places = reportPosition(driver.follow(dashboard));
        // The dashboard tile opens the pager on index 2, the favourites tab, and not on the first
        // tab.
        assertEquals(2, ((android.support.v4.view.ViewPager) places.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(java.util.Arrays.asList("Corner Fuel & Market - Central Ave", "Corner Fuel & Market - Mill Ave"), placeNames(page(places, 2)));
    }

    @Test
    public void aGuestsFavouritesTabOffersLogInAndSignUp() throws Exception {
        // Goes through the tutorial slides and skips registration, so the session has no logged-in
        // user.
        Activity registration = driver.throughSlides(driver.start(TutorialScreen.class));
        driver.tap(registration, "Skip");
        Activity dashboard = driver.follow(registration);
        Activity places = openPlaces(dashboard);
        // For a guest, page 2 shows a prompt and two buttons instead of a list.
        assertEquals(java.util.Arrays.asList("Log in or sign up to see your favourite places.", "Log In", "Sign Up"), texts(page(places, 2)));

        page(places, 2).findViewById(R.id.loginButton).performClick();
        assertEquals(MyRewardsLoginScreen.class.getName(), shadowOf(places).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favouritesTabTellsWhenTheServerCannotBeReached() throws Exception {
        Activity dashboard = driver.startLoggedIn("sam@example.org", "Secret#123");
        // The server is stopped after login, so the favourites request fails and the tab shows its
        // no-data text.
        driver.stop();
        Activity places = openPlaces(dashboard);
        assertEquals(java.util.Arrays.asList("No data available."), texts(page(places, 2)));
    }

    @Test
    public void searchFindsPlacesByKeywordNearAChosenLocationAndRemembersTheKeyword() throws Exception {
        Activity places = openPlaces(driver.startLoggedIn("sam@example.org", "Secret#123"));
        driver.tap(places, "Search");
        AppDriver.type(places, R.id.edtTxtFinderSeachField, "coffee");
        AppDriver.type(places, R.id.edtTxtSeachField, "tem");
        // Lets the suggestion request for the partial location "tem" finish before the list is
        // read.
        driver.settle();
        ListView suggestions = places.findViewById(R.id.autoCompleteListview);
        // Google's establishments are left out: only places to search near are offered
        assertEquals(java.util.Arrays.asList("Current Location", "Tempe, AZ, United States", "Tempe, AZ 85281, United States"), items(suggestions));

        // Position 1 is the first real place, after the Current Location entry; the id passed is 1
        // as well.
        suggestions.performItemClick(null, 1, 1);
        Activity results = driver.follow(places);
        assertEquals(PlacesScreen.class, results.getClass());
        // nearest to Tempe first; the coffee shop is one of Google's places
        assertEquals(java.util.Arrays.asList("Desert Bean Coffee", "Corner Fuel & Market - Central Ave"), placeNames(results.findViewById(R.id.listview)));

        driver.tap(results, "Search");
        AppDriver.type(results, R.id.edtTxtFinderSeachField, "cof");
        // Typing "cof" offers "coffee" from KeywordListview, which shows the earlier search stored
        // its keyword.
        assertEquals(java.util.Arrays.asList("coffee"), items(results.findViewById(R.id.KeywordListview)));
    }

    @Test
    public void searchAsksToChooseTheNearLocationFromTheListAndRefusesOddCharacters() throws Exception {
        Activity places = openPlaces(driver.startLoggedIn("sam@example.org", "Secret#123"));
        driver.tap(places, "Search");
        AppDriver.type(places, R.id.edtTxtFinderSeachField, "coffee");
        AppDriver.type(places, R.id.edtTxtSeachField, "Tempe");
        ((TextView) places.findViewById(R.id.edtTxtFinderSeachField)).onEditorAction(EditorInfo.IME_ACTION_GO);
        // The location was typed but not chosen from the suggestions, so the search is refused
        // with this message.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Please choose a location from the list."));
        dialogButton(android.R.id.button1);
        driver.settle();

        AppDriver.type(places, R.id.edtTxtSeachField, "");
        // A keyword with an accented letter and a symbol triggers the second refusal.
        AppDriver.type(places, R.id.edtTxtFinderSeachField, "caf\u00e9 \u2615");
        ((TextView) places.findViewById(R.id.edtTxtFinderSeachField)).onEditorAction(EditorInfo.IME_ACTION_GO);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Please use plain letters and numbers."));
        dialogButton(android.R.id.button1);
        driver.settle();
        // Each message's OK only closed it: neither the results nor the location settings opened.
        assertEquals(null, shadowOf(places).getNextStartedActivity());
    }

    @Test
    public void mapShowsThePlacesAndSearchesInTheAreaShown() throws Exception {
        Activity places = openPlaces(driver.startLoggedIn("sam@example.org", "Secret#123"));
        driver.tap(places, "Map");
        Activity mapScreen = driver.follow(places);
        com.google.android.gms.maps.GoogleMap map = map(mapScreen);
        // Titles take the form "index|name", with the index following the order of the markers.
        assertEquals(java.util.Arrays.asList("0|Corner Fuel & Market - Central Ave", "1|Corner Fuel & Market - Mill Ave"), markerTitles(map));

        map.clickMarker(map.getMarkers().get(0));
        // The info window of the tapped marker shows the name and the street address.
        assertEquals(java.util.Arrays.asList("Corner Fuel & Market - Central Ave", "100 N Central Ave"), texts(map.getInfoWindowView()));
        map.clickInfoWindow();
        Intent detail = shadowOf(mapScreen).getNextStartedActivity();
        assertEquals(PlacesDetailScreen.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("placeId"));

        // the user moves the map to Tempe and searches there: Mill Ave comes first
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new com.google.android.gms.maps.model.LatLng(33.4255, -111.94)));
        // Lets the camera move reach the screen before the area search is tapped.
        driver.settle();
        tapRow(mapScreen.getWindow().getDecorView(), "Search in this area");
        // Polls at most 10 times at 100 ms, about one second, because the address lookup runs on a
        // background thread that settle alone does not wait for.
        for (int i = 0; i < 10 && !markerTitles(map).contains("0|Corner Fuel & Market - Mill Ave"); i++) {
            Thread.sleep(100); // the address of the area is looked up in the background first
            driver.settle();
        }
        // After the search near Tempe, Mill Ave is listed first.
        assertEquals(java.util.Arrays.asList("0|Corner Fuel & Market - Mill Ave", "1|Corner Fuel & Market - Central Ave"), markerTitles(map));
    }

    @Test
    public void placeDetailCallsGivesDirectionsAndOpensThePlacesDealsRewardsProductsInfoFeedbackAndMobilePay() throws Exception {
        Activity places = openPlaces(driver.startLoggedIn("sam@example.org", "Secret#123"));
        Activity detail = open(places, page(places, 0), "Corner Fuel & Market - Central Ave");
        List<String> shown = AppDriver.visibleTexts(detail);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Corner Fuel & Market - Central Ave",
                "100 N Central Ave,\nPhoenix, AZ", "602-555-0101", "3.459", "[Check In]", "Mobile Pay", "Deals", "Rewards",
                "Products", "Feedback", "Store Hours")));

        driver.tap(detail, "Call");
        // The confirmation shows the detail's 602-555-0101 reformatted as (602) 555-0101.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("(602) 555-0101"));
        dialogButton(android.R.id.button1);
        driver.settle();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent's tel: URI holds the same reformatted number.
        assertEquals("tel:(602) 555-0101", call.getDataString());

        driver.tap(detail, "Directions");
        // The source is the device position set by this test (LATITUDE, LONGITUDE) and the
        // destination is the place's coordinates.
        assertEquals("http://maps.google.com/maps?saddr=33.45,-112.07&daddr=33.4495,-112.074",
                shadowOf(detail).getNextStartedActivity().getDataString());

        tapRow(detail.getWindow().getDecorView(), "Deals");
        Intent deals = shadowOf(detail).getNextStartedActivity();
        // screenOf is used because some of these starts go through FakeLauncherActivity.
        assertEquals(PlacesDealScreen.class.getName(), screenOf(deals));
        assertEquals("101", deals.getStringExtra("placeId"));
        assertEquals("Corner Fuel & Market - Central Ave", deals.getStringExtra("headerValue"));

        tapRow(detail.getWindow().getDecorView(), "Rewards");
        Intent rewards = shadowOf(detail).getNextStartedActivity();
        assertEquals(MyRewardsScreen.class.getName(), screenOf(rewards));
        assertEquals("101", rewards.getStringExtra("placeId"));
        // The rewards screen is told that it was opened from a place detail.
        assertTrue(rewards.getBooleanExtra("isFromPlaceDetail", false));

        tapRow(detail.getWindow().getDecorView(), "Products");
        Intent products = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProductFragmentActivity.class.getName(), screenOf(products));
        assertEquals("101", products.getStringExtra("placeId"));

        tapRow(detail.getWindow().getDecorView(), "Store Hours");
        Intent hours = shadowOf(detail).getNextStartedActivity();
        assertEquals(InformationScreen.class.getName(), screenOf(hours));
        // The hours are passed as HTML in the information extra, with the tapped title used as the
        // header.
        assertEquals("<p>Open 24 hours, every day.</p>", hours.getStringExtra("information"));
        assertEquals("Store Hours", hours.getStringExtra("headerValue"));

        tapRow(detail.getWindow().getDecorView(), "Feedback");
        Intent feedback = shadowOf(detail).getNextStartedActivity();
        assertEquals(FeedBackFormScreen.class.getName(), screenOf(feedback));
        assertEquals("101", feedback.getStringExtra("entityId"));

        // two ways to pay here: at the pump or in the store
        tapRow(detail.getWindow().getDecorView(), "Mobile Pay");
        // Item 1 is the second of the two payment choices, which carries paymentLocationId 2 as
        // checked below.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(NPCSigninScreen.class.getName(), screenOf(pay));
        assertEquals("101", ((com.evrovia.allpointsrewards.model.PlaceDetails) pay.getParcelableExtra("placeDetails")).getPlaceID());
        assertEquals(2, ((com.evrovia.allpointsrewards.model.npc.PaymentLocation) pay.getParcelableExtra("paymentLocation")).getPaymentLocationId());
        // the sign-in opens for the place, though the place's detail names no card
        Activity signIn = driver.start(pay, NPCSigninScreen.class);
        assertTrue(AppDriver.describe(signIn), AppDriver.visibleTexts(signIn).contains("Corner Fuel & Market - Central Ave"));
    }

    @Test
    public void googlePlaceDetailCallsGivesDirectionsAndLinksToMoreInformation() throws Exception {
        Activity results = searchNearTempe(openPlaces(driver.startLoggedIn("sam@example.org", "Secret#123")), "coffee");
        Activity detail = open(results, results.findViewById(R.id.listview), "Desert Bean Coffee");
        assertEquals(GooglePlacesDetailScreen.class, detail.getClass());
        List<String> shown = AppDriver.visibleTexts(detail);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Desert Bean Coffee", "300 E Van Buren St", "602-555-0188")));

        driver.tap(detail, "Call");
        dialogButton(android.R.id.button1);
        driver.settle();
        // Google places use the same confirm-then-call path and the same number formatting as the
        // app's own places.
        assertEquals("tel:(602) 555-0188", shadowOf(detail).getNextStartedActivity().getDataString());

        driver.tap(detail, "Directions");
        String directions = shadowOf(detail).getNextStartedActivity().getDataString();
        // Only the destination is fixed; the start depends on the device fix, so the check covers
        // just the prefix and suffix.
        assertTrue(directions, directions.startsWith("http://maps.google.com/maps?saddr=") && directions.endsWith("&daddr=33.4515,-112.07"));

        tapRow(detail.getWindow().getDecorView(), "More information");
        Intent site = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // More information opens a VIEW intent on the test server's site page for place gp-501.
        assertEquals("http://127.0.0.1:" + driver.server.port() + "/site/places/gp-501", site.getDataString());
    }

    @Test
    public void favouriteAndRatingAreSentWhenLeavingTheDetailAndComeBackOnTheNextOpen() throws Exception {
        Activity dashboard = driver.startLoggedIn("sam@example.org", "Secret#123");
        Activity places = openPlaces(dashboard);
        Activity detail = open(places, page(places, 0), "Corner Fuel & Market - Mill Ave");
        // Mill Ave starts as a favourite, so the first toggle removes it.
        assertEquals("Remove from favorites", favouriteItem(detail).getTitle());
        toggleFavourite(detail);
        assertEquals("Add to favorites", favouriteItem(detail).getTitle());
        // The changed favourite is sent when the detail is left, which is why back is needed
        // before checking.
        back(detail);

        Activity results = searchNearTempe(places, "coffee");
        Activity coffee = open(results, results.findViewById(R.id.listview), "Desert Bean Coffee");
        toggleFavourite(coffee);
        ((android.widget.RatingBar) coffee.findViewById(R.id.ratingBarForUserRating)).setRating(4);
        back(coffee);

        // the next open of the favourites shows the change, and the coffee shop keeps its stars
        tapRow(dashboard.findViewById(R.id.favoriteLinearLayout), "Places");
        Activity again = reportPosition(driver.follow(dashboard));
        List<String> favourites = placeNames(page(again, 2));
        // Sorted because only the set of favourites is checked, not their order.
        Collections.sort(favourites);
        assertEquals(java.util.Arrays.asList("Corner Fuel & Market - Central Ave", "Desert Bean Coffee"), favourites);
        Activity coffeeAgain = open(again, page(again, 2), "Desert Bean Coffee");
        // A delta of 0 demands exactly 4 stars.
        assertEquals(4f, ((android.widget.RatingBar) coffeeAgain.findViewById(R.id.ratingBarForUserRating)).getRating(), 0);
        assertEquals("Remove from favorites", favouriteItem(coffeeAgain).getTitle());
    }

    @Test
    public void aGuestIsAskedToJoinBeforeMakingAPlaceAFavourite() throws Exception {
        Activity registration = driver.throughSlides(driver.start(TutorialScreen.class));
        driver.tap(registration, "Skip");
        Activity places = openPlaces(driver.follow(registration));
        Activity detail = open(places, page(places, 0), "Corner Fuel & Market - Central Ave");
        toggleFavourite(detail);
        Intent join = shadowOf(detail).getNextStartedActivity();
        assertEquals(RegistrationScreen.class.getName(), join.getComponent().getClassName());
        assertTrue(join.getBooleanExtra("fromDetailScreen", false));
        // A guest's toggle starts registration with fromDetailScreen and leaves the item as Add.
        assertEquals("Add to favorites", favouriteItem(detail).getTitle());
    }

    // ---- helpers ----

    /** Searches places for a keyword near Tempe, chosen from the suggestions; the results' screen. */
    private Activity searchNearTempe(Activity places, String keyword) throws Exception {
        driver.tap(places, "Search");
        AppDriver.type(places, R.id.edtTxtFinderSeachField, keyword);
        AppDriver.type(places, R.id.edtTxtSeachField, "tem");
        driver.settle();
        ((ListView) places.findViewById(R.id.autoCompleteListview)).performItemClick(null, 1, 1);
        return driver.follow(places);
    }

    /** Opens Places from the drawer of the given screen, as a user does; the device then reports its position. */
    private Activity openPlaces(Activity screen) throws Exception {
        // Matches the drawer item by its key, not its title.
        tapDrawerItem(screen, "SB_Places");
        // The drawer starts Places through FakeLauncherActivity, so throughLauncher resolves the
        // forwarded screen.
        return reportPosition(throughLauncher(screen));
    }

    /** Taps the item of the screen's drawer that has the given key. */
    static void tapDrawerItem(Activity screen, String key) {
        ListView drawer = screen.findViewById(R.id.navdrawer_list);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            Object item = drawer.getAdapter().getItem(i);
            if (item instanceof CountInfoList && key.equals(((CountInfoList) item).getKey())) {
                // Every matching item is clicked, there being no break, and each gets a real row
                // view from the adapter's getView.
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
            }
        }
    }

    /**
     * Taps the row with the given text and starts the screen the tap starts before the server's
     * answers to the requests sent on the way are in, as over a real network, then lets them in.
     */
    private Activity open(Activity from, View list, String row) {
        // The lambda cannot assign to a local variable, so the built controller is passed out
        // through this list.
        List<ActivityController<? extends Activity>> started = new ArrayList<>();
        // Runs the block while the server holds back its answers, so the new screen goes through
        // create and resume before any data arrives.
        driver.server.whileHoldingAnswers(() -> {
            tapRow(list, row);
            Intent next = shadowOf(from).getNextStartedActivity();
            try {
                // setup runs create, start, postCreate, resume and visible on the activity class
                // named in the intent.
                started.add(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        // The held answers are let in after the block, and settle lets the screen handle them.
        driver.settle();
        controllers.add(started.get(0));
        return started.get(0).get();
    }

    /** Leaves a screen this test started with Back, back to the one below it. */
    private void back(Activity screen) {
        // onBackPressed only finishes the screen; Robolectric runs no lifecycle by itself, so a
        // controller from open is driven to destroyed here.
        screen.onBackPressed();
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == screen) {
                controller.pause().stop().destroy();
            }
        }
        driver.settle();
    }

    /** Follows a start that goes through FakeLauncherActivity to the screen it forwards to. */
    private Activity throughLauncher(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Only create runs on the launcher, which is enough for it to forward its start to follow.
        return driver.follow(Robolectric.buildActivity(FakeLauncherActivity.class, next).create().get());
    }

    /** The device reports its position again, as it does every few seconds, and the screen takes it. */
    private <T extends Activity> T reportPosition(T screen) {
        // Setting the same coordinates again delivers a new location update that the open screen
        // receives.
        AppDriver.placeDeviceAt(LATITUDE, LONGITUDE);
        driver.settle();
        return screen;
    }

    /** The view of a pager's page (0 = first tab). */
    static View page(Activity screen, int index) {
        android.support.v4.view.ViewPager pager = screen.findViewById(R.id.pager);
        // instantiateItem returns the adapter's fragment for that index; its view is read
        // directly.
        return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    /** The texts shown in a part of a screen. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Hidden subtrees are skipped entirely, and each text is trimmed, with blank ones dropped;
        // the order is depth first.
        if (root.getVisibility() == View.VISIBLE) {
            if (root instanceof TextView && !((TextView) root).getText().toString().trim().isEmpty()) {
                texts.add(((TextView) root).getText().toString().trim());
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** The map of a screen's map fragment, once it is ready. */
    private com.google.android.gms.maps.GoogleMap map(Activity screen) {
        List<com.google.android.gms.maps.GoogleMap> ready = new ArrayList<>();
        for (android.support.v4.app.Fragment fragment : ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.google.android.gms.maps.SupportMapFragment) {
                ((com.google.android.gms.maps.SupportMapFragment) fragment).getMapAsync(ready::add);
            }
        }
        driver.settle();
        return ready.get(0);
    }

    private static android.view.MenuItem favouriteItem(Activity detail) {
        return ((android.support.v7.widget.Toolbar) detail.findViewById(R.id.toolbar)).getMenu().findItem(R.id.favoriteToggleButton);
    }

    /** Taps the favourite button of a place's detail. */
    private void toggleFavourite(Activity detail) {
        ((android.support.v7.widget.Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.favoriteToggleButton, 0);
        driver.settle();
    }

    /** The screen an intent starts, also when it goes through FakeLauncherActivity. */
    private static String screenOf(Intent intent) {
        // For a start through FakeLauncherActivity, the real screen class is carried as a Class in
        // the ActivityName extra.
        return intent.getComponent().getClassName().equals(FakeLauncherActivity.class.getName())
                ? ((Class<?>) intent.getSerializableExtra("ActivityName")).getName() : intent.getComponent().getClassName();
    }

    /** The titles of a map's markers, each once ("index|name"). */
    private static List<String> markerTitles(com.google.android.gms.maps.GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (com.google.android.gms.maps.model.Marker marker : map.getMarkers()) {
            // A title is kept only on its first occurrence, in marker order, so a marker added
            // twice does not change the list.
            if (!titles.contains(marker.getTitle())) {
                titles.add(marker.getTitle());
            }
        }
        return titles;
    }

    /** The entries of a list view. */
    static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        // A list that is not visible gives an empty result; each item becomes text through
        // String.valueOf.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++) {
            items.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return items;
    }

    /** The texts of the dialog shown last. */
    static List<String> dialogTexts() {
        return texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Taps a button of the dialog shown last (android.R.id.button1 is the positive one). */
    static void dialogButton(int id) {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The names of the places a list shows, in its order. */
    static List<String> placeNames(View root) {
        List<String> names = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE) {
            // Only views with the id txtPlaceName count, so distances and prices in the same rows
            // are left out.
            if (root.getId() == R.id.txtPlaceName) {
                names.add(((TextView) root).getText().toString());
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    names.addAll(placeNames(((ViewGroup) root).getChildAt(i)));
                }
            }
        }
        return names;
    }

    /** Taps the list row that shows the given text; a screen it starts opens before the answers are in. */
    static void tapRow(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        // Climbs from the text to its nearest clickable ancestor, which is usually the list row.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View root, String text) {
        // A match must be exact after trimming, and the first match in depth-first order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
