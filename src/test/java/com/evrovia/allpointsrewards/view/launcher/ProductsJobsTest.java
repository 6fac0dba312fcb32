/*
 * Robolectric tests that walk the app's product screens end to end through the shared driver
 * inherited from JobsTest. Helpers reach the product home either as a guest, by setting a
 * preference flag and tapping the drawer, or as a logged-in member, by tapping the dashboard's
 * Products tile. Each test then taps visible texts, follows the screens those taps start, and
 * checks the shown texts, intent extras and widget states. Some tests point static
 * ProductsEndpoints URLs at a failing path and put them back, and dialog texts are read by walking
 * the latest dialog's views.
 */
package com.evrovia.allpointsrewards.view.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RatingBar;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.core.endpoints.ProductsEndpoints;
import com.evrovia.circlekarizona.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The product jobs from the program's start: the product home, browsing by category and brand,
 * product lists, a product's details, favourite products and product feedback.
 */
public class ProductsJobsTest extends JobsTest {

    /** A guest who has seen the welcome slides before opens the drawer's Products item. */
    private Activity productHomeAsGuest() throws Exception {
        // Two follows are needed because the drawer row first opens a screen that itself starts
        // the product home; the first test's cast to ProductNewHomeScreen depends on the second
        // follow landing there.
        return driver.follow(driver.follow(guestTapsProducts()));
    }

    /** A guest who has seen the welcome slides before taps the drawer's Products item; the dashboard. */
    private Activity guestTapsProducts() throws Exception {
        // The flag is written with commit, which is synchronous, before TutorialScreen starts. The
        // tutorial therefore reads it already set and the first follow lands on the dashboard
        // rather than the slides.
        RuntimeEnvironment.getApplication().getSharedPreferences("tutoria_shared_pref", Context.MODE_PRIVATE)
                .edit().putBoolean("app_information", true).commit();
        // The cast is needed for drawerLayout and navDrawerList; a screen that is not a
        // NavDrawerBaseActivity fails here with a ClassCastException.
        NavDrawerBaseActivity dashboard = (NavDrawerBaseActivity) driver.follow(driver.start(TutorialScreen.class));
        // The drawer opens without animation (false), and settling lets the list rows be laid out
        // before the row is looked up by its text.
        dashboard.drawerLayout.openDrawer(GravityCompat.START, false);
        driver.settle();
        // The dashboard is returned, not the screen the tap started, so callers decide how many
        // follows to take.
        driver.tapRow(dashboard.navDrawerList, "Products");
        return dashboard;
    }

    /** A member logs in from the start and taps the dashboard's Products tile. */
    private Activity productTabsOf(String email, String password) throws Exception {
        // The tile is found by its text anywhere in the dashboard's window, and the follow returns
        // the screen the tile started.
        Activity dashboard = driver.startLoggedIn(email, password);
        tapOn(dashboard, "Products");
        return driver.follow(dashboard);
    }

    /** Taps the row, tile or list item that shows the text. */
    private void tapOn(Activity screen, String text) {
        // The search starts at the window's decor view, so the text may sit in any list, pager
        // page or toolbar of the screen.
        driver.tapRow(screen.getWindow().getDecorView(), text);
    }

    /**
     * containsAll ignores order, extra texts and repeats, so this only proves each text is present
     * at least once; on failure the message is the driver's description of the screen.
     */
    private static void assertShows(Activity screen, String... texts) {
        List<String> shown = AppDriver.visibleTexts(screen);
        assertTrue(AppDriver.describe(screen), shown.containsAll(Arrays.asList(texts)));
    }

    /** The texts of the dialog shown last. */
    private static List<String> dialogTexts() {
        // This returns an empty list when no dialog was ever shown or the latest one is dismissed,
        // which is why a failing check prints [] as its message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new java.util.ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /**
     * Depth-first, a parent's text before its children's; buttons are TextViews, so their labels
     * are collected too, and visibility is not checked.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent from the queue it returns, so each
     * tap's intent can be read only once.
     */
    private static Intent nextStarted(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The screen an intent opens; every second detail row goes through FakeLauncherActivity. */
    private static Class<?> screenOf(Intent intent) throws ClassNotFoundException {
        // For FakeLauncherActivity the real target travels as a Class in the ActivityName extra;
        // any other intent names its screen class directly.
        if (intent.getComponent().getClassName().equals(FakeLauncherActivity.class.getName())) {
            return (Class<?>) intent.getSerializableExtra("ActivityName");
        }
        return Class.forName(intent.getComponent().getClassName());
    }

    // ---- job 35: the product home ----

    @Test
    public void theProductHomeShowsItsSlidesAndTilesAndASlideOrTheVideoOpensItsProduct() throws Exception {
        ProductNewHomeScreen home = (ProductNewHomeScreen) productHomeAsGuest();
        assertShows(home, "View All", "Drinks", "Snacks", "Fresh Food", "Deals", "Rewards", "Favorites", "New");
        // The guest product home holds three slides in its pager.
        assertEquals(3, home.productPager.getAdapter().getCount());

        // The product id is read before the click because the image opens whichever slide is
        // current, and the detail screen must carry that same id.
        String shownProduct = home.productImageList.get(home.productPager.getCurrentItem()).getProductId();
        home.findViewById(R.id.promotionalImageView).performClick();
        Activity detail = driver.follow(home);
        assertEquals(ProductDetailScreen.class, detail.getClass());
        assertEquals(shownProduct, detail.getIntent().getStringExtra("productId"));

        // The video screen is only checked through its intent, by class name, so the test never
        // has to run the player.
        home.findViewById(R.id.productimageVideo).performClick();
        Intent video = nextStarted(home);
        assertEquals(PlayerViewDemoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("prodhome01", video.getStringExtra("VideoUrl"));
    }

    @Test
    public void theProductHomeLeftBeforeItsSlidesCameShowsThemWhenBack() throws Exception {
        // This follows to the in-between screen and takes the intent it started for the product
        // home without launching it, so the test can build that activity itself.
        Intent next = nextStarted(driver.follow(guestTapsProducts()));
        List<ActivityController<ProductNewHomeScreen>> started = new java.util.ArrayList<>();
        // The user leaves the product home before the server's answers are in, and comes back.
        driver.server.whileHoldingAnswers(() -> started.add(Robolectric.buildActivity(ProductNewHomeScreen.class, next).setup().pause().stop()));
        // Settling here lets the held replies arrive while the screen is stopped.
        driver.settle();
        // restart, start and resume bring it back from stopped; the second settle lets any reload
        // finish before the pager is checked for non-null and three pages.
        ProductNewHomeScreen home = started.get(0).restart().start().resume().get();
        driver.settle();
        assertTrue(AppDriver.describe(home), home.productPager != null && home.productPager.getAdapter().getCount() == 3);
    }

    // ---- job 36: browsing by category and brand ----

    @Test
    public void aCategoryShowsItsFeaturedProductsPageByPageItsSubCategoriesAndBrandsDownToAProductList() throws Exception {
        Activity home = productHomeAsGuest();
        tapOn(home, "Drinks");
        Activity drinks = driver.follow(home);
        assertEquals(ProductSubFragmentActivity.class, drinks.getClass());
        assertShows(drinks, "[Featured]", "[Sub-categories]", "[Brands]", "Coffee", "Soft Drinks", "Sunrise Roasters", "Fizz Co");
        // Two featured products a page: the first page is full, so the list asks for the next
        // one, which is short and ends the list. Each product shows once.
        List<String> shown = AppDriver.visibleTexts(drinks);
        // An exact count of 1 catches a page that is loaded twice. With three featured products at
        // two a page, page one is full and triggers page two, and page two holds one item, which
        // is short and ends the list.
        for (String product : new String[] {"House Blend Coffee", "Cold Brew", "Power Up Energy"}) {
            assertEquals(shown.toString(), 1, Collections.frequency(shown, product));
        }
        // Lemon Soda belongs further down under Sodas, so it must not leak into Drinks' featured
        // products.
        assertFalse(shown.contains("Lemon Soda"));

        tapOn(drinks, "Soft Drinks");
        Activity softDrinks = driver.follow(drinks);
        assertEquals(ProductSubFragmentActivity.class, softDrinks.getClass());
        assertShows(softDrinks, "[Sub-categories]", "[Brands]", "Energy Drinks", "Sodas", "Fizz Co");
        // Below the top category no featured section is shown, only sub-categories and brands.
        assertFalse(AppDriver.visibleTexts(softDrinks).contains("[Featured]"));

        tapOn(softDrinks, "Sodas");
        Activity sodas = driver.follow(softDrinks);
        // Sodas has no sub-categories of its own, so the tap opens a plain product list instead of
        // another ProductSubFragmentActivity.
        assertEquals(ProductScreen.class, sodas.getClass());
        assertShows(sodas, "Sodas", "Lemon Soda", "2 for $3");
    }

    @Test
    public void aCategoryWhoseProductsHaveNoBrandListsNoBrands() throws Exception {
        Activity home = productHomeAsGuest();
        tapOn(home, "Fresh Food");
        Activity freshFood = driver.follow(home);
        // The empty message must appear while none of the three brands seen in other categories
        // does.
        assertShows(freshFood, "Sandwiches", "No data available.");
        List<String> shown = AppDriver.visibleTexts(freshFood);
        for (String brand : new String[] {"Sunrise Roasters", "Fizz Co", "Crunch Time"}) {
            assertFalse(shown.toString(), shown.contains(brand));
        }
    }

    @Test
    public void viewAllShowsCategoriesAndBrandsAndABrandListsItsProducts() throws Exception {
        Activity home = productHomeAsGuest();
        tapOn(home, "View All");
        Activity all = driver.follow(home);
        assertEquals(ProductFragmentActivity.class, all.getClass());
        assertShows(all, "[Categories]", "[Brands]", "[Favorites]", "Drinks", "Snacks", "Fresh Food",
                "Sunrise Roasters", "Fizz Co", "Crunch Time");

        tapOn(all, "Crunch Time");
        Activity brand = driver.follow(all);
        assertEquals(ProductScreen.class, brand.getClass());
        assertShows(brand, "Crunch Time", "Sea Salt Chips", "Pretzel Bites");
        // Cold Brew is a Drinks product of another brand, so its absence shows the list is
        // filtered by the tapped brand.
        assertFalse(AppDriver.visibleTexts(brand).contains("Cold Brew"));
    }

    @Test
    public void tryAgainOnACategoryReloadsItsFeaturedProductsAndSubCategories() throws Exception {
        Activity home = productHomeAsGuest();
        // The featured and sub-category calls fail while the screen opens.
        String featuredUrl = ProductsEndpoints.featuredProductsUrl;
        String subCategoriesUrl = ProductsEndpoints.productSubCategoriesUrl;
        ProductsEndpoints.featuredProductsUrl = driver.server.baseUrl() + "products/unavailable";
        // Both calls point at the same failing path, so featured products and sub-categories fail
        // together.
        ProductsEndpoints.productSubCategoriesUrl = ProductsEndpoints.featuredProductsUrl;
        tapOn(home, "Drinks");
        Activity drinks = driver.follow(home);
        ProductsEndpoints.featuredProductsUrl = featuredUrl;
        ProductsEndpoints.productSubCategoriesUrl = subCategoriesUrl;
        assertFalse(AppDriver.visibleTexts(drinks).contains("Soft Drinks"));
        assertFalse(AppDriver.visibleTexts(drinks).contains("Cold Brew"));

        // The endpoints are restored by now, so the retry reaches the working server and both
        // parts fill in.
        driver.tap(drinks, "Try again");
        assertShows(drinks, "Coffee", "Soft Drinks", "House Blend Coffee", "Cold Brew");
    }

    // ---- job 37: a product list ----

    @Test
    public void aCategoryWithoutSubCategoriesListsItsProductsAndATapOpensTheProduct() throws Exception {
        Activity home = productHomeAsGuest();
        tapOn(home, "Snacks");
        Activity snacks = driver.follow(home);
        assertEquals(ProductScreen.class, snacks.getClass());
        assertShows(snacks, "Snacks", "Sea Salt Chips", "Pretzel Bites", "Two for one", "Crunch Time");

        tapOn(snacks, "Pretzel Bites");
        Activity detail = driver.follow(snacks);
        assertEquals(ProductDetailScreen.class, detail.getClass());
        // This is the id the test server's data gives Pretzel Bites; the Deals intent must pass
        // the same id along.
        assertEquals("306", detail.getIntent().getStringExtra("productId"));
        assertShows(detail, "Pretzel Bites", "Two for one", "Crunch Time", "Places", "Deals");
        tapOn(detail, "Deals");
        Intent deals = nextStarted(detail);
        // Deals opens through FakeLauncherActivity, so screenOf unwraps the real target.
        assertEquals(PlacesDealScreen.class, screenOf(deals));
        assertEquals("306", deals.getStringExtra("productId"));
        assertEquals("Pretzel Bites", deals.getStringExtra("headerValue"));
    }

    // ---- job 38: a product's details ----

    /** From the dashboard's Products tile through the Drinks category; returns the Drinks screen. */
    private Activity drinksOf(String email, String password) throws Exception {
        Activity tabs = productTabsOf(email, password);
        tapOn(tabs, "Drinks");
        return driver.follow(tabs);
    }

    private ProductDetailScreen open(Activity list, String product) throws Exception {
        tapOn(list, product);
        return (ProductDetailScreen) driver.follow(list);
    }

    @Test
    public void aMemberMarksAProductFavouriteAndRatesItAndSeesBothWhenBack() throws Exception {
        Activity drinks = drinksOf("sam@example.org", "Secret#123");
        ProductDetailScreen detail = open(drinks, "House Blend Coffee");
        assertShows(detail, "House Blend Coffee", "Any size $1.49", "Sunrise Roasters", "Your rating", "Places", "Rewards",
                "Watch the video", "Tell us about our coffee");
        // The detail pager holds three items for this product.
        assertEquals(3, detail.pagerItems.size());

        // This clicks the toolbar's favourite action the way a menu tap would.
        shadowOf(detail).clickMenuItem(R.id.action_fav);
        tapOn(detail, "Your rating");
        detail.ratingBar.setRating(4);
        // The rating only counts once the dialog's positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
        // Leaving the screen sends the favourite and the rating.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(detail);
        driver.settle();

        // A fresh detail screen for the same product, opened from the same list, reads the stored
        // rating and favourite back: 4 stars and favourite set.
        ProductDetailScreen again = open(drinks, "House Blend Coffee");
        assertEquals(4f, ((RatingBar) again.findViewById(R.id.productUserRatingBar)).getRating(), 0f);
        assertTrue(again.isFavorite);
    }

    @Test
    public void theDetailsRowsOpenThePlacesDealsRewardsAndVideoOfTheProduct() throws Exception {
        // The device location is set before any screen opens, so the places list is built for this
        // point; the order check below expects the order the list gives for it.
        AppDriver.placeDeviceAt(33.4495, -112.0740);
        ProductDetailScreen detail = open(drinksOf("sam@example.org", "Secret#123"), "House Blend Coffee");
        tapOn(detail, "Places");
        Activity places = driver.follow(detail);
        // Whether Places goes through the launcher depends on the row's position, so the extra
        // follow is taken only when needed.
        if (places instanceof FakeLauncherActivity) {
            // every second detail row opens through it
            places = driver.follow(places);
        }
        assertEquals(PlacesListScreen.class, places.getClass());
        List<String> texts = AppDriver.visibleTexts(places);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("House Blend Coffee", "Corner Fuel & Market - Central Ave",
                "Corner Fuel & Market - Grand Ave")));
        assertTrue(texts.indexOf("Corner Fuel & Market - Central Ave") < texts.indexOf("Corner Fuel & Market - Grand Ave"));

        tapOn(detail, "Rewards");
        Intent rewards = nextStarted(detail);
        assertEquals(MyRewardsScreen.class, screenOf(rewards));
        // 301 is House Blend Coffee's id, the same one the favourites test checks.
        assertEquals("301", rewards.getStringExtra("productId"));
        assertTrue(rewards.getBooleanExtra("navigatedFromProductScreen", false));

        tapOn(detail, "Watch the video");
        Intent video = nextStarted(detail);
        assertEquals(PlayerViewDemoActivity.class, screenOf(video));
        assertEquals("coffee01", video.getStringExtra("VideoUrl"));
    }

    @Test
    public void favouritesNeedALogIn() throws Exception {
        Activity home = productHomeAsGuest();
        tapOn(home, "Favorites");
        Activity favourites = driver.follow(home);
        // A guest sees the log-in message on the favourites screen instead of a list.
        assertShows(favourites, "Please log in to see your favourite products.", "[Try again]");

        // The product home is still the one the guest opened, so Snacks is reached without logging
        // in.
        tapOn(home, "Snacks");
        Activity snacks = driver.follow(home);
        ProductDetailScreen detail = open(snacks, "Sea Salt Chips");
        shadowOf(detail).clickMenuItem(R.id.action_fav);
        // The favourite action sends a guest to registration, and the flag stays false.
        assertEquals(RegistrationScreen.class, screenOf(nextStarted(detail)));
        assertFalse(detail.isFavorite);
    }

    // ---- job 39: favourite products ----

    @Test
    public void theDashboardsProductsTileAndTheFavouritesScreenListTheMembersFavouriteProducts() throws Exception {
        Activity tabs = productTabsOf("lee@example.org", "Manage#456");
        assertEquals(ProductFragmentActivity.class, tabs.getClass());
        // Item 2 is the third tab, Favorites, after Categories and Brands, and it is the one
        // selected when coming from the dashboard tile.
        assertEquals(2, ((ViewPager) tabs.findViewById(R.id.pager)).getCurrentItem());
        assertShows(tabs, "[Favorites]", "House Blend Coffee");
        // Cold Brew is not one of this member's favourites, so it must not appear in the tab.
        assertFalse(AppDriver.visibleTexts(tabs).contains("Cold Brew"));

        // The favourites screen is started directly from the tabs screen rather than through a
        // tap.
        Activity favourites = driver.start(new Intent(tabs, MyFavoriteProductActivity.class), MyFavoriteProductActivity.class);
        assertShows(favourites, "Favorites", "House Blend Coffee", "Any size $1.49");
        ProductDetailScreen detail = open(favourites, "House Blend Coffee");
        assertEquals("301", detail.getIntent().getStringExtra("productId"));
        assertTrue(detail.isFavorite);
    }

    // ---- job 40: product feedback ----

    /** A member opens the Snacks from the dashboard's Products tile. */
    private Activity snacksOf(String email, String password) throws Exception {
        Activity tabs = productTabsOf(email, password);
        tapOn(tabs, "Snacks");
        return driver.follow(tabs);
    }

    private Activity feedbackFormOf(Activity list, String product) throws Exception {
        ProductDetailScreen detail = open(list, product);
        tapOn(detail, "Give feedback on this product");
        return driver.follow(detail);
    }

    @Test
    public void aMemberGivesFeedbackOnAProductAndSeesItReadOnlyAfterwards() throws Exception {
        Activity snacks = snacksOf("sam@example.org", "Secret#123");
        Activity form = feedbackFormOf(snacks, "Sea Salt Chips");
        assertEquals(ProductFeedbackFormScreen.class, form.getClass());
        assertShows(form, "How often do you buy it?", "[Every day]", "What could be better?", "[Taste]", "What do you buy with it?");
        driver.tap(form, "Every day");
        // OK is tapped right after Every day, before the other answers.
        driver.tap(form, "OK");
        driver.tap(form, "Taste");
        driver.tap(form, "Fuel");
        AppDriver.type(form, R.id.comments_ET, "A bit salty");
        driver.tap(form, "Submit");
        // The first call supplies the failure message and the second does the check.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Thank you for your feedback."));

        // Opened again, the form shows the saved answers and cannot be sent again.
        Activity saved = feedbackFormOf(snacks, "Sea Salt Chips");
        // Opened again, the detail screen passes IsFeedbackSaved, which switches the form to
        // showing the saved answers.
        assertTrue(saved.getIntent().getBooleanExtra("IsFeedbackSaved", false));
        // The checked views are the ones the earlier taps set; Taste is firstCheckBox, and
        // secondCheckBox, never tapped, stays clear.
        assertTrue(((CompoundButton) saved.findViewById(R.id.firstRB)).isChecked());
        assertTrue(((CompoundButton) saved.findViewById(R.id.smileRadobtn)).isChecked());
        assertTrue(((CompoundButton) saved.findViewById(R.id.firstCheckBox)).isChecked());
        assertTrue(((CompoundButton) saved.findViewById(R.id.sixthCheckBox)).isChecked());
        assertFalse(((CompoundButton) saved.findViewById(R.id.secondCheckBox)).isChecked());
        assertEquals("A bit salty", ((android.widget.EditText) saved.findViewById(R.id.comments_ET)).getText().toString());
        // The read-only state is checked through headerButton no longer being shown.
        assertFalse(saved.findViewById(R.id.headerButton).isShown());
    }

    @Test
    public void nothingToImproveUnticksTheImprovementTickedBefore() throws Exception {
        Activity form = feedbackFormOf(snacksOf("sam@example.org", "Secret#123"), "Sea Salt Chips");
        driver.tap(form, "Taste");
        driver.tap(form, "Nothing, it is perfect");
        // Ticking the nothing-to-improve option, fourthCheckBox, clears Taste, firstCheckBox,
        // which had been ticked just before.
        assertFalse(((CompoundButton) form.findViewById(R.id.firstCheckBox)).isChecked());
        assertTrue(((CompoundButton) form.findViewById(R.id.fourthCheckBox)).isChecked());
    }

    @Test
    public void aCommentNeedsATickedImprovementAndPlainText() throws Exception {
        Activity form = feedbackFormOf(snacksOf("sam@example.org", "Secret#123"), "Sea Salt Chips");
        driver.tap(form, "Every day");
        AppDriver.type(form, R.id.comments_ET, "A bit salty");
        driver.tap(form, "Submit");
        // With no improvement ticked, the form refuses the comment even though a frequency was
        // chosen.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Please choose an option."));
        // Dismissing this dialog means that if the next submit shows none, dialogTexts returns
        // empty instead of this dialog's stale text.
        ShadowDialog.getLatestDialog().dismiss();

        driver.tap(form, "Taste");
        // The escape is a surrogate pair, one character outside plain letters and numbers, and it
        // alone triggers the second message now that Taste is ticked.
        AppDriver.type(form, R.id.comments_ET, "Too salty \uD83D\uDE22");
        driver.tap(form, "Submit");
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Please use plain letters and numbers."));
    }
}
