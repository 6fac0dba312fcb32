/*
 * Drives the app's reward screens end to end under Robolectric through the shared driver, and
 * checks each screen by its visible texts and by the intents it starts. Each test builds its
 * starting point from the helpers at the bottom. startAsReturningGuest skips the welcome slides,
 * startLoggedIn logs in from the dashboard, and openRewardsHome and openEarnedCoffee walk further
 * in from there. Location fixes are fed in with deviceReports, which places the device and then
 * lets queued work run. Several tests edit driver.server.data, the fake server's JSON, before the
 * screens ask for it, so the order of edits, taps and settles matters.
 */
package com.evrovia.allpointsrewards.view.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovia.allpointsrewards.model.CountInfoList;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 41 to 46: the reward programmes, their rewards, a reward's details and its claim. */
public class RewardsJobsTest extends JobsTest {
    /** Beside place 101, "Corner Fuel & Market - Central Ave". */
    private static final double AT_CENTRAL_LATITUDE = 33.4496, AT_CENTRAL_LONGITUDE = -112.0741;


    /**
     * A member of a single programme is checked on both ways in: the drawer item and the dashboard
     * tile.
     */
    @Test
    public void aMemberOfOneProgrammeGoesFromTheDrawerOrTheDashboardTileStraightToItsRewards() throws Exception {
        // The device is placed beside place 101 before the first screen starts.
        AppDriver.placeDeviceAt(AT_CENTRAL_LATITUDE, AT_CENTRAL_LONGITUDE);
        Activity dashboard = startLoggedIn("sam@example.org", "Secret#123");
        openFromDrawer(dashboard, "SB_Rewards");
        // The drawer does not open the rewards screen itself. It starts FakeLauncherActivity, and
        // the target class travels as the serializable extra "ActivityName".
        assertEquals(NewRewardActivity.class, started(dashboard, FakeLauncherActivity.class).getSerializableExtra("ActivityName"));

        driver.tapRow(dashboard, "My Rewards");
        // There are two hops with no tap between them: the dashboard opens the rewards home, and
        // the home moves on by itself to the list for a member of one programme.
        Activity home = driver.followDrawn(dashboard);
        Activity rewards = driver.followDrawn(home);
        assertEquals(RewardListActivity.class, rewards.getClass());
        // "1" is the retailer id of the only programme in this account's membership.
        assertEquals("1", rewards.getIntent().getStringExtra("RetailerId"));
        List<String> texts = AppDriver.visibleTexts(rewards);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Corner Rewards", "[MY REWARDS]", "[ALL REWARDS]",
                "Any size hot coffee, on us", "Ready to use", "750 points to go", "250 points to go", "Drinks", "Car care")));
    }

    @Test
    public void aMemberOfSeveralProgrammesPicksOneFromTheList() throws Exception {
        // The helper adds the programme with RetailerId "2" and a second loyalty id, then opens
        // the rewards home.
        Activity home = rewardsHomeOfSamInTheFuelClubToo();
        List<String> texts = AppDriver.visibleTexts(home);
        // Each programme row shows its loyalty id. "6025550005" is the id the helper added, so its
        // presence proves that the server edits reached the screen.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Corner Rewards", "C12X24", "1", "Fuel Club", "6025550005")));

        driver.tapRow(home, "Fuel Club");
        Activity rewards = driver.followDrawn(home);
        // The list is keyed by the RetailerId that the helper wrote into the membership's
        // Programs.
        assertEquals("2", rewards.getIntent().getStringExtra("RetailerId"));
        assertTrue(AppDriver.visibleTexts(rewards).toString(), AppDriver.visibleTexts(rewards).containsAll(
                Arrays.asList("10 cents off a gallon", "180 points to go", "Fuel")));
    }

    /**
     * This fails if two RewardListActivity instances share one set of rows: opening the second
     * programme's list must not change the rows of the first list beneath it.
     */
    @Test
    public void aSecondProgrammesListOpenedOnTopLeavesTheFirstListAsItWas() throws Exception {
        Activity home = rewardsHomeOfSamInTheFuelClubToo();
        driver.tapRow(home, "Corner Rewards");
        Activity corner = driver.followDrawn(home);
        // as a check-in's reward opens its programme's list
        Intent fuel = new Intent(corner, RewardListActivity.class).putExtra("RetailerId", "2").putExtra("RewardName", "Fuel Club");
        // The intent is started directly, bypassing any tap, with the same extras a check-in's
        // reward would put on it.
        assertTrue(AppDriver.visibleTexts(driver.startDrawn(fuel)).contains("10 cents off a gallon"));
        List<String> texts = AppDriver.visibleTexts(corner);
        assertTrue(texts.toString(), texts.contains("Any size hot coffee, on us") && !texts.contains("10 cents off a gallon"));
    }

    @Test
    public void aMemberOfNoProgrammeIsAskedToAddALoyaltyCard() throws Exception {
        // This account has no reward membership, so the home shows the info_reward text instead of
        // a programme list.
        Activity home = openRewardsHome("lee@example.org", "Manage#456");
        assertTrue(AppDriver.describe(home), AppDriver.visibleTexts(home).contains(home.getString(
                com.evrovia.circlekarizona.R.string.info_reward)));

        driver.tap(home, "Add card");
        Intent form = started(home, MyRewardsProfileForm3.class);
        // The extra tells the card form that it was opened from the rewards screen.
        assertTrue(form.getBooleanExtra("FromRewardsScreen", false));

        // a card of Corner Rewards, its check digits right, joins that programme
        Activity cards = driver.start(form, MyRewardsProfileForm3.class);
        driver.tap(cards, "Add a card");
        ViewGroup table = cards.findViewById(com.evrovia.circlekarizona.R.id.myTableLayout);
        ((TextView) table.getChildAt(0).findViewById(com.evrovia.circlekarizona.R.id.loyaltyIdET)).setText("C7X44");
        shadowOf(cards).clickMenuItem(com.evrovia.circlekarizona.R.id.action_update);
        driver.settle();
        // Accepting the dialog that follows the save lets the app move on toward the rewards.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        driver.settle();
        // There are two hops from the card form to the list of the programme just joined.
        Activity rewards = driver.followDrawn(driver.followDrawn(cards));
        assertTrue(AppDriver.describe(rewards), AppDriver.visibleTexts(rewards).containsAll(Arrays.asList("Corner Rewards", "500 points to go")));
    }

    @Test
    public void aGuestIsAskedToLogInBeforeTheRewards() throws Exception {
        Activity dashboard = startAsReturningGuest();
        openFromDrawer(dashboard, "SB_Rewards");
        Intent next = started(dashboard, RegistrationScreen.class);
        // In this case "ActivityName" carries the class name as a String, whereas the launcher
        // intent at the first test carries the Class object itself.
        assertEquals(NewRewardActivity.class.getName(), next.getStringExtra("ActivityName"));
    }

    @Test
    public void aRewardsDetailsShowItsStateAndLeadToItsProductsPlacesAndFeedback() throws Exception {
        // The details open on the earned reward, with a fix already reported at the store.
        Activity details = openEarnedCoffee();
        List<String> texts = AppDriver.visibleTexts(details);
        // "0.0 mi" follows from the device standing at the point of the place it is beside.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Free coffee", "Any size hot coffee, on us",
                "0.0 mi", "12/31/2030", "[Claim It]", "Products", "Places")));

        driver.tapRow(details, "Products");
        Intent products = started(details, ProductScreen.class);
        // "501" is the earned reward's id, and the feedback intent below reuses it as entityId.
        assertEquals("501", products.getStringExtra("rewardId"));
        assertTrue(products.getBooleanExtra("navigatedFromRewardScreen", false));

        driver.tapRow(details, "Places");
        // Places goes through the launcher. The captured launcher intent is run, and follow then
        // takes the screen that it starts.
        Activity places = driver.follow(driver.start(started(details, FakeLauncherActivity.class), FakeLauncherActivity.class));
        assertEquals(PlacesListScreen.class, places.getClass());
        texts = AppDriver.visibleTexts(places);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Free coffee", "Corner Fuel & Market - Central Ave",
                "Corner Fuel & Market - Grand Ave", "2.07 mi")));
        // The place the device stands beside is listed before the farther one.
        assertTrue(texts.indexOf("Corner Fuel & Market - Central Ave") < texts.indexOf("Corner Fuel & Market - Grand Ave"));

        driver.tapRow(details, "Give feedback on this reward");
        Intent feedback = started(details, FeedBackFormScreen.class);
        assertEquals("501", feedback.getStringExtra("entityId"));
        // Feedback on a reward is opened with screenMode 2.
        assertEquals(2, feedback.getIntExtra("screenMode", -1));

        driver.tap(details, "Share");
        // The share dialog is looked for among all dialogs shown, not only the latest one, and it
        // must still be showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing()
                && dialog instanceof com.evrovia.allpointsrewards.core.utility.dialog.TweetTextProvider));
    }

    @Test
    public void claimingAnEarnedRewardAtTheStoreShowsItsCouponOnce() throws Exception {
        Activity details = openEarnedCoffee();
        // The claim waits for a location fix. The fix at the store is what brings up the confirm
        // dialog.
        driver.tap(details, "Claim It");
        deviceReports(AT_CENTRAL_LATITUDE, AT_CENTRAL_LONGITUDE);
        AlertDialog confirm = latestDialog();
        assertEquals("Show the coupon to the cashier within 5 minutes.", dialogMessage(confirm));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        driver.settle();

        Activity coupon = driver.followDrawn(details);
        assertEquals(ClaimItScreen.class, coupon.getClass());
        assertTrue(AppDriver.describe(coupon), AppDriver.visibleTexts(coupon).containsAll(
                Arrays.asList("Any size hot coffee, on us", "Free coffee", "05:00")));
        // The server side records the claim: "9001" must appear in the first membership's
        // ClaimedRewards.
        assertTrue(driver.server.data.getAsJsonArray("RewardMemberships").get(0).getAsJsonObject()
                .getAsJsonArray("ClaimedRewards").toString().contains("9001"));

        driver.tap(coupon, "Done");
        // Done asks before leaving, with the leaveClaimItScreenText message.
        assertEquals(coupon.getString(com.evrovia.circlekarizona.R.string.leaveClaimItScreenText), dialogMessage(latestDialog()));
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        driver.settle();
        // The rewards home intent that the coupon started is run, and the list it opens is taken.
        Activity rewards = driver.followDrawn(driver.startDrawn(started(coupon, NewRewardActivity.class)));
        assertTrue(AppDriver.describe(rewards), AppDriver.visibleTexts(rewards).contains("Used"));
        driver.tapRow(rewards, "Used");
        Activity used = driver.followDrawn(rewards);
        // As in openEarnedCoffee, the details get a fix before their claim button is read.
        deviceReports(AT_CENTRAL_LATITUDE, AT_CENTRAL_LONGITUDE);
        TextView claim = used.findViewById(com.evrovia.circlekarizona.R.id.btnRewardsDetailClaimIt);
        assertEquals("Used", claim.getText().toString());
        // A used reward's button reads "Used" and is disabled, so it cannot be claimed a second
        // time.
        assertFalse(claim.isEnabled());
    }

    @Test
    public void aClaimAwayFromTheStoreIsRefused() throws Exception {
        Activity details = openEarnedCoffee();
        driver.tap(details, "Claim It");
        // The fix is away from the store's point, so the claim is refused with a dialog.
        deviceReports(33.30, -111.80);
        assertTrue(dialogMessage(latestDialog()), dialogMessage(latestDialog()).startsWith("You need to be at the store"));
        // A null result means that no ClaimItScreen intent was among the ones started since the
        // previous drain.
        assertEquals(null, started(details, ClaimItScreen.class));
    }

    @Test
    public void aPlacesRewardsOpenOnTheirDetailsWhereAGuestIsAskedToLogInToGiveFeedback() throws Exception {
        Activity dashboard = startAsReturningGuest();
        // as the place's detail screen (places area) opens its rewards row
        Intent fromPlace = new Intent(dashboard, MyRewardsScreen.class);
        fromPlace.putExtra("screenMode", 1);
        fromPlace.putExtra("placeId", "102");
        fromPlace.putExtra("isFromPlaceDetail", true);
        fromPlace.putExtra("headerValue", "Corner Fuel & Market - Mill Ave");
        fromPlace.putExtra("name", "GetRewardListByPlaceId");
        Activity atPlace = driver.startDrawn(fromPlace);
        List<String> texts = AppDriver.visibleTexts(atPlace);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Drinks", "Any size hot coffee, on us", "A large fountain drink")));
        // Only that place's rewards are listed. A reward of the same programme that is not offered
        // there stays out.
        assertFalse(texts.toString(), texts.contains("A deluxe wash for your car"));

        driver.tapRow(atPlace, "A large fountain drink");
        Activity details = driver.followDrawn(atPlace);
        // The details wait for a fix, so one is reported after they open.
        deviceReports(33.4226, -111.9401);
        texts = AppDriver.visibleTexts(details);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Free fountain drink", "Join the programme to earn this reward")));
        driver.tapRow(details, "Give feedback on this reward");
        // A guest's feedback tap leads to registration, flagged as coming from a detail screen.
        assertTrue(started(details, RegistrationScreen.class).getBooleanExtra("fromDetailScreen", false));
    }

    @Test
    public void aProductsRewardsAreListed() throws Exception {
        Activity dashboard = startAsReturningGuest();
        // as the product's detail screen (products area) opens its rewards
        Intent fromProduct = new Intent(dashboard, MyRewardsScreen.class);
        fromProduct.putExtra("productId", "301");
        fromProduct.putExtra("navigatedFromProductScreen", true);
        fromProduct.putExtra("headerValue", "Coffee");
        Activity forProduct = driver.startDrawn(fromProduct);
        List<String> texts = AppDriver.visibleTexts(forProduct);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Drinks", "Any size hot coffee, on us")));
        // Only rewards tied to product "301" appear.
        assertFalse(texts.toString(), texts.contains("A large fountain drink"));
    }

    @Test
    public void aProgrammeNotJoinedShowsItsRewardsAndItsTermsWithTheWayToJoin() throws Exception {
        Activity dashboard = startLoggedIn("sam@example.org", "Secret#123");
        // as a tap on the AVAILABLE tab's programme does (RewardsListFragment2.onItemClick): it
        // asks for the programme's rewards, then opens the programme
        Intent available = new Intent(dashboard, MyRewardsScreen.class);
        available.putExtra("AppRetailerId", "2");
        available.putExtra("fromAvailableRewards", true);
        available.putExtra("RetailerName", "Fuel Club");
        available.putExtra("headerValue", "Fuel Club");
        available.putExtra("screenMode", 2);
        // The request is sent before the screen starts, in the same order as the tap, so the
        // screen finds the programme's rewards.
        new com.evrovia.allpointsrewards.api.RewardService().fetchRewards("2");
        Activity programme = driver.startDrawn(available);
        List<String> texts = AppDriver.visibleTexts(programme);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Fuel Club", "[Join]", "10 cents off a gallon")));
        android.webkit.WebView terms = programme.findViewById(com.evrovia.circlekarizona.R.id.joinprogramm_webview);
        // The terms are loaded as data. The data is URL-decoded before the search, so the words
        // can be found even when they are encoded.
        assertTrue(android.net.Uri.decode(shadowOf(terms).getLastLoadData().data).contains("Add your loyalty card to join."));

        driver.tap(programme, "Join");
        // Join leads to the card form with the same "FromRewardsScreen" flag that Add card sets.
        assertTrue(started(programme, MyRewardsProfileForm3.class).getBooleanExtra("FromRewardsScreen", false));
    }

    @Test
    public void theActiveAndAvailableRewardsTabs() throws Exception {
        Activity dashboard = startLoggedIn("sam@example.org", "Secret#123");
        // nothing in the program starts this screen: its intent
        Activity tabs = driver.startDrawn(new Intent(dashboard, RewardsFragmentActivity.class));
        assertTrue(AppDriver.describe(tabs), AppDriver.visibleTexts(tabs).containsAll(Arrays.asList("Rewards", "[ACTIVE]", "[AVAILABLE]",
                "Corner Rewards", "(1)")));

        // a programme opens to its kinds of rewards, each kind to its list
        driver.tapRow(tabs, "Corner Rewards");
        // the tap asks for the list; its answer comes after the screen is up, as over a network
        AppDriver.holdRequests();
        // The request for this kind is held, so the screen opens before its answer arrives.
        driver.tapRow(tabs, "Earned rewards");
        Activity earned = driver.followDrawn(tabs);
        assertEquals(MyRewardsScreen.class, earned.getClass());
        assertTrue(AppDriver.describe(earned), AppDriver.visibleTexts(earned).contains("Any size hot coffee, on us"));
    }

    @Test
    @Config(qualifiers = "h800dp") // all kinds of rewards of the programme in sight
    public void aKindOfRewardsThatFailedToLoadLoadsOnTryAgain() throws Exception {
        Activity dashboard = startLoggedIn("sam@example.org", "Secret#123");
        Activity tabs = driver.startDrawn(new Intent(dashboard, RewardsFragmentActivity.class));
        driver.tapRow(tabs, "Corner Rewards");
        // The first entry of RewardPrograms is removed and kept. The server then knows no such
        // programme, and the held request for this kind fails.
        JsonElement corner = driver.server.data.getAsJsonArray("RewardPrograms").remove(0);
        AppDriver.holdRequests();
        driver.tapRow(tabs, "In progress");
        Activity inProgress = driver.followDrawn(tabs);
        assertTrue(AppDriver.describe(inProgress), AppDriver.visibleTexts(inProgress).contains("There is no such reward programme."));

        // The removed entry is put back at the end of the array, so the next request finds it
        // again.
        driver.server.data.getAsJsonArray("RewardPrograms").add(corner);
        // Try again resends the request for the same kind and fills the list in place, without a
        // new screen.
        driver.tap(inProgress, "Try again");
        assertTrue(AppDriver.describe(inProgress), AppDriver.visibleTexts(inProgress).contains("Free car wash"));
    }

    @Test
    public void claimingWithLocationOffAsksToTurnItOn() throws Exception {
        Activity details = openEarnedCoffee();
        // Location mode is switched off through the secure settings. The claim then cannot wait
        // for a fix.
        android.provider.Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.LOCATION_MODE, android.provider.Settings.Secure.LOCATION_MODE_OFF);
        // This call drains every intent started so far. Without it, error screens started by
        // earlier fixes would still be queued, and the next call could return one of them.
        started(details, LocationErrorScreen.class); // the ones before, see started()
        driver.tap(details, "Claim It");
        // The error screen is told the condition "B" for location turned off.
        assertEquals("B", started(details, LocationErrorScreen.class).getStringExtra("condition"));
    }

    // ---- helpers ----

    /**
     * Starts the program as a user who has seen the welcome slides before: the launcher goes on
     * to the dashboard as a guest. (A second run through the slides in one JVM fails: the slider
     * of an earlier test keeps turning its pages over TutorialFragment's static slide list.)
     */
    private Activity startAsReturningGuest() throws Exception {
        // The preference is set before the tutorial screen starts, so the launcher goes straight
        // on.
        com.evrovia.allpointsrewards.core.presenters.AppPreferences.markTutorialSeen(RuntimeEnvironment.getApplication());
        // TutorialScreen starts the dashboard, and follow returns it.
        return driver.follow(driver.start(TutorialScreen.class));
    }

    /** From the start through the dashboard's "Sign Up or Log In", logged in with the given account. */
    private Activity startLoggedIn(String email, String password) throws Exception {
        Activity dashboard = startAsReturningGuest();
        driver.tap(dashboard, "Sign Up or Log In");
        Activity registration = driver.follow(dashboard);
        driver.tap(registration, "Log In");
        Activity login = driver.follow(registration);
        AppDriver.type(login, com.evrovia.circlekarizona.R.id.signin_email_EditText, email);
        AppDriver.type(login, com.evrovia.circlekarizona.R.id.signin_password_EditText, password);
        driver.tap(login, "Log In");
        // The screen that the login starts is returned as the logged-in dashboard.
        return driver.follow(login);
    }

    /** Logs in from the start and taps the dashboard's "My Rewards" tile. */
    /** Sam, a member of the Fuel Club as well (card 6025550005), on the rewards home. */
    private Activity rewardsHomeOfSamInTheFuelClubToo() throws Exception {
        // These edits must happen before login, because the server answers the app's requests from
        // this data.
        JsonObject membership = driver.server.data.getAsJsonArray("RewardMemberships").get(0).getAsJsonObject();
        // The programme with RetailerId "2" is added with 120 points to the first membership.
        membership.getAsJsonArray("Programs").add(JsonParser.parseString("{\"RetailerId\": \"2\", \"Points\": 120}"));
        // The card id is added to the first account's loyalty ids. It is the id the programme list
        // shows for the new programme.
        driver.server.data.getAsJsonArray("Accounts").get(0).getAsJsonObject().getAsJsonArray("LoyaltyIds").add("6025550005");
        return openRewardsHome("sam@example.org", "Secret#123");
    }

    /**
     * The class check makes every caller stop right here if the tile leads somewhere other than
     * the rewards home.
     */
    private Activity openRewardsHome(String email, String password) throws Exception {
        AppDriver.placeDeviceAt(AT_CENTRAL_LATITUDE, AT_CENTRAL_LONGITUDE);
        Activity dashboard = startLoggedIn(email, password);
        driver.tapRow(dashboard, "My Rewards");
        Activity home = driver.followDrawn(dashboard);
        assertEquals(NewRewardActivity.class, home.getClass());
        return home;
    }

    /** From the start to the details of Sam's earned coffee through the MY REWARDS tab. */
    private Activity openEarnedCoffee() throws Exception {
        // The home moves on to the list by itself, as for a member of one programme.
        Activity rewards = driver.followDrawn(openRewardsHome("sam@example.org", "Secret#123"));
        driver.tapRow(rewards, "Ready to use");
        Activity details = driver.followDrawn(rewards);
        // The details wait for a fix at the store before they show distance and allow a claim.
        deviceReports(AT_CENTRAL_LATITUDE, AT_CENTRAL_LONGITUDE);
        return details;
    }

    /** The device's location providers report a fix, as they do while a screen waits for one. */
    private void deviceReports(double latitude, double longitude) {
        AppDriver.placeDeviceAt(latitude, longitude);
        // Settling runs the work that the new fix queues, so callers see its results at once.
        driver.settle();
    }

    /** Taps the drawer's item of the given key. */
    private void openFromDrawer(Activity activity, String key) {
        ListView list = activity.findViewById(com.evrovia.circlekarizona.R.id.navdrawer_list);
        // Only CountInfoList items are compared by key, and the first match is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CountInfoList && key.equals(((CountInfoList) item).getKey())) {
                // The click goes through the list with a null view, at the item's position.
                list.performItemClick(null, i, 0);
                driver.settle();
                return;
            }
        }
        // A key missing from the drawer fails the test, rather than silently tapping nothing.
        throw new AssertionError("no " + key + " in the drawer");
    }

    /**
     * The screen of the given class that the activity started last, if any. (Under Robolectric
     * each location fix is also followed by a failed one, whose error screen the app starts too:
     * saving the fix as JSON reflects into Robolectric's shadow of it and throws.)
     */
    private static Intent started(Activity activity, Class<?> screen) {
        Intent found = null;
        // Every started intent is consumed, and the last one that matches is kept. A later call
        // therefore sees only intents started after this one, and null means none of them matched.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // The match is by the component's class name, so extras play no part.
            if (screen.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }

    private static AlertDialog latestDialog() {
        // The latest dialog shown is assumed to be an AlertDialog. Any other dialog type throws on
        // the cast.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String dialogMessage(AlertDialog dialog) {
        // The text is read from the dialog's message view, android.R.id.message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
