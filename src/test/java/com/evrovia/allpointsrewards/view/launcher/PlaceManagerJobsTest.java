/*
 * Drives the place-manager screens under Robolectric while logged in as a manager account, and
 * checks each screen against the records the driver's server holds. openFromDrawer clicks a drawer
 * item by its title and follows through FakeLauncherActivity, and openTile and beaconsOfCentralAve
 * build on it. press taps a text in whichever window shows it last, so one helper serves screens,
 * dialogs and pop-up menus alike. ask posts JSON directly to the server as the manager, both to
 * read back stored fuel prices and beacons and to change data while a screen is open, as another
 * device of the same manager would.
 */
package com.evrovia.allpointsrewards.view.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.evrovia.allpointsrewards.core.baseclasses.NavDrawerBaseActivity;
import com.evrovia.allpointsrewards.model.CountInfoList;
import com.evrovia.allpointsrewards.model.ScanProduct;
import com.evrovia.circlekarizona.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PlaceManagerJobsTest extends JobsTest {

    /** Logs in with the account and opens the drawer item with the given title. */
    private Activity openFromDrawer(String email, String password, String title) throws Exception {
        // Items are matched by the CountInfoList title held in the adapter, so no row has to be
        // rendered. performItemClick gets a null view and uses the position as the id.
        NavDrawerBaseActivity dashboard = (NavDrawerBaseActivity) driver.startLoggedIn(email, password);
        ListView drawer = dashboard.navDrawerList;
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            Object item = drawer.getAdapter().getItem(i);
            if (item instanceof CountInfoList && title.equals(((CountInfoList) item).getTitle())) {
                drawer.performItemClick(null, i, i);
                driver.settle();
                // The drawer starts its screens through the FakeLauncherActivity trampoline.
                Activity trampoline = Robolectric.buildActivity(FakeLauncherActivity.class,
                        shadowOf(dashboard).getNextStartedActivity()).create().get();
                return driver.follow(trampoline);
            }
        }
        throw new AssertionError("no \"" + title + "\" in the drawer of " + AppDriver.describe(dashboard));
    }

    private Activity placeManager() throws Exception {
        // This account's drawer has a Place Manager item; the account used in
        // onlyAPlaceManagerFindsPlaceManagerInTheDrawer has none.
        return openFromDrawer("lee@example.org", "Manage#456", "Place Manager");
    }

    @Test
    public void thePlaceManagerOpensHisDashboardFromTheDrawer() throws Exception {
        Activity pm = placeManager();
        assertEquals(PlaceManagerFragmentActivity.class, pm.getClass());
        List<String> texts = AppDriver.visibleTexts(pm);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Fuel Price", "Scan Link", "Beacons")));
    }

    /** Opens a tile of the place-manager dashboard and follows to the screen it starts. */
    private Activity openTile(String title) throws Exception {
        Activity pm = placeManager();
        press(title);
        // Follows the activity the dashboard started when the tile was pressed.
        return driver.follow(pm);
    }

    /** Opens the beacons of place 101 from the Beacons tile. */
    private Activity beaconsOfCentralAve() throws Exception {
        Activity places = openTile("Beacons");
        press("Corner Fuel & Market - Central Ave");
        // Follows from the places list to the beacon list of the place that was tapped.
        return driver.follow(places);
    }

    /**
     * Taps the text in the newest window that shows it (a screen, a dialog or a pop-up menu): a
     * list row through its list, else the nearest view that listens for clicks.
     */
    private void press(String text) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // Root names are tried from last to first, so a dialog or pop-up registered after the
        // screen is searched before it.
        for (int i = names.length - 1; i >= 0; i--) {
            // Walks from the view showing the text up through its ancestors.
            for (View view = AppDriver.find(windows.getRootView(names[i]), text); view != null;
                    view = view.getParent() instanceof View ? (View) view.getParent() : null) {
                // The first ancestor with a click listener is clicked.
                if (view.hasOnClickListeners()) {
                    view.performClick();
                    driver.settle();
                    return;
                }
                // A view whose parent is an AdapterView is clicked as a list row instead, using
                // its position and item id.
                if (view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                    driver.settle();
                    return;
                }
            }
        }
        throw new AssertionError("nothing to tap shows \"" + text + "\"");
    }

    /** Whether a window (a screen, a dialog) shows the text. */
    private static boolean shows(String text) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Unlike press, every window is searched and any match counts.
        for (String name : windows.getViewRootNames()) {
            if (AppDriver.find(windows.getRootView(name), text) != null) {
                return true;
            }
        }
        return false;
    }

    /** Asks the stand-in as place manager Lee (another device of his), e.g. for the beacons of place 101. */
    private JsonObject ask(String call, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(driver.server.baseUrl() + call).openConnection();
        // Setting doOutput makes HttpURLConnection send a POST. For example, the body "PlaceId":
        // "101" goes out as {"LoginId": "u-2001", "PlaceId": "101"}.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"LoginId\": \"u-2001\", " + body + "}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // The reply must be a JSON object; other replies fail in getAsJsonObject.
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The stand-in's record of the entry of the answer's array with the given id, or null. */
    private static JsonObject entry(JsonObject answer, String array, String idKey, String id) {
        // Searches the named array linearly and compares ids as strings. Returning null when no
        // entry carries the id is what the deletion test asserts.
        for (JsonElement element : answer.getAsJsonArray(array)) {
            if (id.equals(element.getAsJsonObject().get(idKey).getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject storedPrice(String placeId) throws Exception {
        // Reads every fuel-price place from the server and picks the one with the given PlaceId.
        return entry(ask("pm/fuel-price-places", "\"DeviceId\": \"test\""), "PMPlace", "PlaceId", placeId);
    }

    private JsonObject storedBeacon(String idKey, String id) throws Exception {
        // Reads the beacons of place 101, looked up by either PlaceBeaconId or BeaconId.
        return entry(ask("pm/beacons", "\"PlaceId\": \"101\""), "BeaconsByPlaceId", idKey, id);
    }

    /** The fuel price field of the first place row, touched as a user starts to edit it. */
    private EditText touchFirstPrice(Activity prices) {
        View row = ((ViewGroup) prices.findViewById(R.id.pmlinearLayout)).getChildAt(0);
        EditText price = (EditText) row.findViewById(R.id.fuelPriceEditText);
        // A single touch-down at (0, 0) is enough to change the field to its editing form, as the
        // next test's check of 3.45 shows.
        price.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        return price;
    }

    @Test
    public void thePlaceManagerUpdatesTheFuelPriceOfHisPlace() throws Exception {
        Activity prices = openTile("Fuel Price");
        assertEquals(PMPlaceListScreen.class, prices.getClass());
        List<String> texts = AppDriver.visibleTexts(prices);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Corner Fuel & Market - Central Ave", "Corner Fuel & Market - Mill Ave")));
        EditText price = touchFirstPrice(prices);
        // The tenth of a cent is dropped for editing and a typed third decimal is cut as well.
        assertEquals("3.45", price.getText().toString());
        price.setText("3.599");
        press("Update");
        assertTrue(shows("Fuel prices updated."));
        // After Update, the server's record for place 101 holds the typed 3.599.
        assertEquals("3.599", storedPrice("101").get("FuelPrice").getAsString());
    }

    @Test
    public void aFuelPriceUnderOneDollarIsRefusedBeforeItIsSent() throws Exception {
        Activity prices = openTile("Fuel Price");
        // 0.99 is under one dollar, so the refusal text must show and the server must still hold
        // 3.459, proving nothing was sent.
        touchFirstPrice(prices).setText("0.99");
        press("Update");
        assertTrue(shows(prices.getString(R.string.invalid_fuelprice)));
        assertEquals("3.459", storedPrice("101").get("FuelPrice").getAsString());
    }

    @Test
    public void onlyAPlaceManagerFindsPlaceManagerInTheDrawer() throws Exception {
        NavDrawerBaseActivity dashboard = (NavDrawerBaseActivity) driver.startLoggedIn("sam@example.org", "Secret#123");
        ListView drawer = dashboard.navDrawerList;
        List<String> titles = new ArrayList<>();
        // Only items of type CountInfoList count as titles.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            Object item = drawer.getAdapter().getItem(i);
            if (item instanceof CountInfoList) {
                titles.add(((CountInfoList) item).getTitle());
            }
        }
        assertTrue(titles.toString(), titles.contains("Deals"));
        assertFalse(titles.toString(), titles.contains("Place Manager"));
    }

    @Test
    public void scanLinkPicksAPlaceThenChecksForTheCamera() throws Exception {
        Activity places = openTile("Scan Link");
        assertTrue(AppDriver.describe(places), AppDriver.visibleTexts(places).contains("Corner Fuel & Market - Mill Ave"));
        press("Corner Fuel & Market - Mill Ave");
        // Tapping a place makes the screen look for a rear camera, and without one the toast
        // appears.
        assertEquals("Rear Facing Camera Unavailable", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkedProductsAreListedAndDoneLeadsBackToThePlaceManagerDashboard() throws Exception {
        ArrayList<ScanProduct> products = new ArrayList<>();
        products.add(new Gson().fromJson("{\"ProductCode\": \"012345678905\", \"ProductName\": \"Cold brew coffee\", \"Size\": \"12 oz\"}", ScanProduct.class));
        // Starts the screen directly with one ScanProduct parsed from JSON and passed as a
        // parcelable list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceLinkProductScreen.class)
                .putParcelableArrayListExtra("scanProductList", products);
        Activity link = driver.start(intent, PlaceLinkProductScreen.class);
        List<String> texts = AppDriver.visibleTexts(link);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("012345678905", "Cold brew coffee", "12 oz")));
        // Done asks a question, and answering No must start the dashboard with
        // FLAG_ACTIVITY_CLEAR_TOP set.
        press("Done");
        press("No");
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(PlaceManagerFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void thePlaceManagerDeletesABeaconOfHisPlace() throws Exception {
        Activity beacons = beaconsOfCentralAve();
        assertEquals(PMBeaconListScreen.class, beacons.getClass());
        assertTrue(AppDriver.describe(beacons), AppDriver.visibleTexts(beacons).containsAll(Arrays.asList("Register 1", "Pump 1")));
        openMenuOf(beacons, "Pump 1");
        press("Delete");
        // Pump 1's record has PlaceBeaconId 802; after Yes it must be gone from both the list and
        // the server.
        assertTrue(shows("Delete the beacon Pump 1?"));
        press("Yes");
        assertFalse(AppDriver.describe(beacons), AppDriver.visibleTexts(beacons).contains("Pump 1"));
        assertEquals(null, storedBeacon("PlaceBeaconId", "802"));
    }

    @Test
    public void deletingABeaconThatIsAlreadyGoneShowsTheServersMessage() throws Exception {
        Activity beacons = beaconsOfCentralAve();
        openMenuOf(beacons, "Pump 1");
        press("Delete");
        // Someone else removes it meanwhile.
        ask("pm/beacons/delete", "\"PlaceId\": \"101\", \"PlaceBeaconId\": \"802\"");
        press("Yes");
        assertTrue(shows("That beacon is no longer registered."));
    }

    @Test
    public void aDeletionConfirmedWithoutANetworkLeavesTheBeaconListShown() throws Exception {
        Activity beacons = beaconsOfCentralAve();
        openMenuOf(beacons, "Pump 1");
        press("Delete");
        // The network is switched off only after the confirmation appears, so the request made on
        // Yes is the one that cannot go out.
        ShellJobsTest.network(false);
        press("Yes");
        assertTrue(AppDriver.describe(beacons), AppDriver.visibleTexts(beacons).contains("Pump 1"));
    }

    private void openMenuOf(Activity beacons, String beacon) {
        // The row is the grandparent of the view showing the beacon's name, so this lookup depends
        // on that nesting in the row layout.
        View row = (View) AppDriver.find(beacons.getWindow().getDecorView(), beacon).getParent().getParent();
        row.findViewById(R.id.beaconMenu).performClick();
        driver.settle();
    }

    /**
     * Bluetooth on, Bluetooth LE on the device; the app may scan.
     */
    private static BluetoothAdapter bluetoothOn() {
        // Grants scan, connect and fine-location permissions, declares Bluetooth LE support and
        // enables the adapter. Tests that skip this see Bluetooth off.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /** What a beacon (a TAP dongle) broadcasts: its name APD and one purchase code. */
    private static ScanResult dongleBroadcast(BluetoothAdapter adapter, String mac) {
        byte[] data = {0x02, 0x01, 0x06, 0x04, 0x09, 'A', 'P', 'D', 0x15, (byte) 0xFF, 0x01, 0x00, 0x01, 0x01, 0x00,
                0x01, 0x23, 0x45, 0x67, (byte) 0x89, 0x01, 0x2F, 0x00,
                (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
        // Wraps the fixed advertisement bytes in a ScanResult for the given MAC, with RSSI -60 and
        // the current elapsed-realtime time.
        return new ScanResult(adapter.getRemoteDevice(mac), ScanRecord.parseFromBytes(data), -60, SystemClock.elapsedRealtimeNanos());
    }

    @Test
    public void aFoundBeaconIsRegisteredWithATypeAndANumber() throws Exception {
        BluetoothAdapter adapter = bluetoothOn();
        // The new beacon broadcasts near the phone.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(dongleBroadcast(adapter, "00:07:80:7B:A5:99"));
        Activity beacons = beaconsOfCentralAve();
        press("Add a new beacon");
        Activity search = driver.follow(beacons);
        assertTrue(AppDriver.describe(search), AppDriver.visibleTexts(search).containsAll(Arrays.asList("Beacon found", "[Next]")));
        assertTrue(search.findViewById(R.id.beacon_foundView).isShown());
        press("Next");
        Activity edit = driver.follow(search);
        // The MAC arrives without colons: 00:07:80:7B:A5:99 becomes 0007807BA599, which is also
        // the stored BeaconId.
        assertEquals("0007807BA599", edit.getIntent().getStringExtra("beacon_mac"));
        // Save waits for both a type and a number.
        assertEquals(null, AppDriver.find(edit.getWindow().getDecorView(), "Save"));
        press("Beacon type");
        press("Pump");
        assertEquals(null, AppDriver.find(edit.getWindow().getDecorView(), "Save"));
        press("Beacon number");
        press("2");
        press("Save");
        assertEquals("Beacon saved.", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        JsonObject saved = storedBeacon("BeaconId", "0007807BA599");
        assertEquals("101", saved.get("PlaceId").getAsString());
        // Choosing Pump as the type is stored as BeaconTypeId 2, alongside the chosen number 2.
        assertEquals("2", saved.get("BeaconTypeId").getAsString());
        assertEquals("2", saved.get("BeaconNumber").getAsString());
    }

    @Test
    public void anEditedBeaconCannotTakeANumberThatIsAlreadyInUse() throws Exception {
        Activity beacons = beaconsOfCentralAve();
        openMenuOf(beacons, "Pump 1");
        press("Edit");
        Activity edit = driver.follow(beacons);
        press("Beacon number");
        // Another beacon takes pump 3 meanwhile.
        ask("pm/beacons/save", "\"PlaceId\": \"101\", \"PlaceBeaconId\": \"0\", \"BeaconId\": \"0007807BA5AA\", \"BeaconTypeId\": \"2\", \"BeaconNumber\": \"3\"");
        press("3");
        press("Save");
        assertEquals("Pump 3 is already in use at this place.", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        press("Beacon number");
        press("4");
        press("Save");
        assertEquals("Beacon saved.", ShadowToast.getTextOfLatestToast());
        assertEquals("4", storedBeacon("PlaceBeaconId", "802").get("BeaconNumber").getAsString());
        // The unchanged BeaconId shows that editing keeps the beacon's own MAC and changes only
        // its number.
        assertEquals("0007807BA581", storedBeacon("PlaceBeaconId", "802").get("BeaconId").getAsString());
    }

    @Test
    public void withBluetoothOffTheBeaconSearchOffersTheBluetoothSettings() throws Exception {
        // bluetoothOn is not called, so the adapter stays disabled and the search offers Settings,
        // which must start ACTION_BLUETOOTH_SETTINGS.
        Activity beacons = beaconsOfCentralAve();
        press("Add a new beacon");
        Activity search = driver.follow(beacons);
        assertTrue(shows(search.getString(R.string.bluetooth_off_msg)));
        press("Settings");
        assertEquals(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(search).getNextStartedActivity().getAction());
    }
}
