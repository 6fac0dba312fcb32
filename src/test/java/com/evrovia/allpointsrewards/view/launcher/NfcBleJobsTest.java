/*
 * Runs the dashboard under Robolectric with an NFC-discovered or VIEW intent and checks which
 * screen it starts and with which extras. Each test builds an intent, logs in through the shared
 * driver when asked, starts MyDashboardScreen with it, and then drains the activity's queue of
 * started screens through started or startedScreen. Tag intents come from tag, which packs a
 * 23-byte payload with a rolling checksum into a URL-safe Base64 path and puts the hex tag id in
 * EXTRA_ID. The register test primes the shadow Bluetooth adapter before the dashboard starts,
 * because its assertions follow the start directly.
 */
package com.evrovia.allpointsrewards.view.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.SystemClock;
import android.util.Base64;


import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * NFC tags and deep links given to the dashboard: its TagInterceptor drives the app's BLE/NFC
 * library (com.evrovia.ble) against the beacon API's stand-in and opens what the tag or link names.
 */
public class NfcBleJobsTest extends JobsTest {

    /** Lee logs in; then the dashboard is given the intent, as the system gives it a tag or a link. */
    private Activity dashboardGiven(Intent intent, boolean loggedIn) throws Exception {
        // The login runs first, so the dashboard opened for the tag sees a member; a guest run
        // skips it and is shown the intent without one.
        if (loggedIn) {
            driver.startLoggedIn("lee@example.org", "Manage#456");
        }
        // setClass makes the intent explicit for the dashboard while it keeps its action, data and
        // extras, so the system-style tag or link intent reaches that screen.
        intent.setClass(RuntimeEnvironment.getApplication(), MyDashboardScreen.class);
        return driver.start(intent, MyDashboardScreen.class);
    }

    /** The screens the activity started, in order. */
    private static List<Intent> started(Activity activity) {
        List<Intent> intents = new ArrayList<>();
        // Each getNextStartedActivity call removes the intent it returns, so the loop empties the
        // queue; a second call on the same activity lists only screens started after the first.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            intents.add(next);
        }
        return intents;
    }

    private static Intent startedScreen(Activity activity, Class<?> screen) {
        List<Intent> intents = started(activity);
        for (Intent intent : intents) {
            // Implicit intents, such as a VIEW with only data, have no component and are skipped,
            // so this only finds screens started by class.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        // Because started empties the queue, the message lists every intent of this batch, and a
        // later lookup on the same activity will not see them.
        throw new AssertionError(screen.getSimpleName() + " was not started: " + intents);
    }

    /**
     * An NFC tag of the store's tap devices: its id, and the URI it holds with its placement
     * (place, location 1 register or 2 pump, instance, POS MAC) in the tag data format.
     */
    private static Intent tag(String id, int location, String posMac) {
        byte[] data = new byte[23];
        data[0] = 'N';
        data[1] = 0x10;
        data[5] = 101;
        data[6] = (byte) location;
        data[7] = 1;
        data[8] = 1;
        for (int i = 0; i < 6; i++) {
            data[15 + i] = (byte) Integer.parseInt(posMac.substring(2 * i, 2 * i + 2), 16);
        }
        // Each step rotates the 16-bit sum left by one bit and XORs in the next unsigned byte,
        // over bytes 0 to 20; from 0, 'N' (0x4E) gives 0x4E, then 0x10 gives 0x9C ^ 0x10 = 0x8C.
        int sum = 0;
        for (int i = 0; i < 21; i++) {
            sum = ((sum & 0x8000) >> 15 | (sum & 0x7FFF) << 1) ^ (data[i] & 0xFF);
        }
        // The checksum goes high byte first into the last two bytes, which the loop above left out
        // of the sum.
        data[21] = (byte) (sum >> 8);
        data[22] = (byte) sum;
        // The hex id is read two characters per byte, so "04a1b2c3d4e580" gives a 7-byte uid; an
        // odd length drops the last character.
        byte[] uid = new byte[id.length() / 2];
        for (int i = 0; i < uid.length; i++) {
            uid[i] = (byte) Integer.parseInt(id.substring(2 * i, 2 * i + 2), 16);
        }
        // URL-safe Base64 with no wrapping or padding turns the 23 bytes into 31 characters: seven
        // full groups give 28, and the last two bytes give 3.
        Uri uri = Uri.parse("https://tags.example/" + Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
        return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED, uri).putExtra(NfcAdapter.EXTRA_ID, uid);
    }

    @Test
    public void aTagAtAPumpOpensTheDealItsBeaconOffers() throws Exception {
        // The MAC of all zeros is packed into the tag as is; the test asserts that a pump tag
        // opens deal 202 without any Bluetooth scan being prepared.
        Activity dashboard = dashboardGiven(tag("04a1b2c3d4e580", 2, "000000000000"), true);
        Intent deal = startedScreen(dashboard, DealDetailScreen.class);
        assertEquals("202", deal.getStringExtra("dealId"));
        assertTrue(deal.getBooleanExtra("fromBeaconDetection", false));
        assertTrue(deal.getBooleanExtra("isFromDashboard", false));
        // These are the same coordinates NotificationJobsTest uses as its store's position,
        // compared to within 1e-9.
        assertEquals(33.4495, deal.getDoubleExtra("beaconLatitude", 0), 1e-9);
        assertEquals(-112.074, deal.getDoubleExtra("beaconLongitude", 0), 1e-9);
    }

    @Test
    public void aDeepLinkToADealOpensItWithoutABeaconPosition() throws Exception {
        Activity dashboard = dashboardGiven(new Intent(Intent.ACTION_VIEW, Uri.parse("rewards://[mail]show/deal/201")), true);
        Intent deal = startedScreen(dashboard, DealDetailScreen.class);
        assertEquals("201", deal.getStringExtra("dealId"));
        // With a default of -1, reading 0.0 shows the extra is present and set to zero, not left
        // out.
        assertEquals(0.0, deal.getDoubleExtra("beaconLatitude", -1), 0);
    }

    @Test
    public void aDeepLinkToARewardOpensTheReward() throws Exception {
        // This link uses the rewardstag scheme, while the register test expects the rewards scheme
        // to be started; both lead to a reward by its id.
        Activity dashboard = dashboardGiven(new Intent(Intent.ACTION_VIEW, Uri.parse("rewardstag://show/reward/501")), true);
        assertEquals("501", startedScreen(dashboard, MyRewardsDetailsScreen.class).getStringExtra("rewardId"));
    }

    @Test
    public void aTagAtTheRegisterAwaitsThePurchaseAndOpensWhatTheBeaconApiOffersForIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The register's dongle broadcasts the code of the item just bought.
        byte[] broadcast = {0x02, 0x01, 0x06, 0x04, 0x09, 'S', 'S', 'I', 0x15, (byte) 0xFF, 0x01, 0x01, 0x01, 0x05, 0x00,
                0x01, 0x23, 0x45, 0x67, (byte) 0x89, 0x05, (byte) 0xFF, 0x00,
                (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
        // The scanned device's address holds the same six bytes as the POS MAC written into the
        // tag below, which ties the broadcast to that register.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(adapter.getRemoteDevice("00:07:80:7B:A5:80"),
                ScanRecord.parseFromBytes(broadcast), -50, SystemClock.elapsedRealtimeNanos()));

        // Location 1 marks the tag as one at the register, unlike the pump tags with location 2.
        Activity dashboard = dashboardGiven(tag("04a1b2c3d4e581", 1, "0007807BA580"), true);
        assertTrue(ShadowToast.showedToast("Purchase item detected"));
        List<Intent> intents = started(dashboard);
        // The intent list is the message, so a failure shows every screen that was started.
        assertEquals(intents.toString(), 1, intents.size());
        assertEquals(Intent.ACTION_VIEW, intents.get(0).getAction());
        assertEquals("rewards://show/reward/501", intents.get(0).getDataString());
    }

    @Test
    public void aGuestsTagOpensNothing() throws Exception {
        // The app_information flag is set in tutoria_shared_pref before the start, and no login
        // follows.
        RuntimeEnvironment.getApplication().getSharedPreferences("tutoria_shared_pref", 0).edit().putBoolean("app_information", true).commit();
        Activity dashboard = dashboardGiven(tag("04a1b2c3d4e580", 2, "000000000000"), false);
        assertEquals("One moment please...", ShadowToast.getTextOfLatestToast());
        // An empty list shows the guest's tap started no screen at all, not just no deal screen.
        assertEquals(Collections.emptyList(), started(dashboard));
    }
}
