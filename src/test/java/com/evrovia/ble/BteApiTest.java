/*
 * Exercises the BteApi library through JSON commands under Robolectric, with an ApiHost that
 * records every JSON object the library delivers. Setup starts a local BackendServer, installs a
 * default ProxySelector that sends requests for the host in the qa_db_prefix setting to that
 * server, opens the API and logs out; teardown closes the API, restores the saved selector and
 * stops the server. run executes one command, drains the main looper and expects exactly one
 * delivery; runAll returns all deliveries instead. NfcUriTag and BucketRegistry are also tested
 * directly, and the scan and GATT tests use Robolectric's Bluetooth shadows.
 */
package com.evrovia.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
// The library runs inside any host application.
@Config(application = android.app.Application.class)
public class BteApiTest {
    /**
     * Filled by host.deliver in delivery order, and cleared by run and runAll before each command
     * so that only that command's answers are counted.
     */
    private final List<JSONObject> delivered = new ArrayList<>();
    /**
     * JUnit makes a new instance for each test, so every test gets its own BteApi.
     */
    private final BteApi api = new BteApi();
    private BackendServer server;
    /**
     * Saved in openAndLogOut so that close can put the process-wide default back.
     */
    private ProxySelector systemProxies;
    /**
     * deliver records the object and hands the same object back to the library.
     */
    private final ApiHost host = new ApiHost() {
        @Override
        public JSONObject deliver(JSONObject json) {
            delivered.add(json);
            return json;
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    };

    @Before
    public void openAndLogOut() throws Exception {
        // The beacon API's stand-in; the library calls it at the host of its setting
        // (R.string.qa_db_prefix, on this machine), which this run's stand-in answers for.
        server = BackendServer.start(0);
        // Only the authority of the configured URL is kept, because each request is matched on its
        // authority.
        final String settingHost = Uri.parse(host.getContext().getString(ConfigResIds.qa_db_prefix)).getAuthority();
        final Proxy standIn = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port()));
        systemProxies = ProxySelector.getDefault();
        // Every request to that authority goes through an HTTP proxy at the local server's port,
        // all others connect directly, and connection failures are ignored.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(settingHost.equals(uri.getAuthority()) ? standIn : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, java.io.IOException e) {
            }
        });
        JSONObject open = api.open(new JSONObject()
                .put("apiKey", "YOUR_API_KEY")
                .put("schemes", new JSONArray().put(" Rewards ").put("cpg")), host, "qa");
        // A result of 0 means success throughout; failures are compared with ResultCode ordinals.
        assertEquals(0, open.getInt("result"));
        // The session is a process-wide singleton: start every test logged out.
        run(new JSONObject().put("command", "logout"));
    }

    @After
    public void close() {
        api.close();
        ProxySelector.setDefault(systemProxies);
        server.stop();
    }

    private JSONObject run(JSONObject command) throws Exception {
        delivered.clear();
        // execute returns a result at once, while the answer reaches the host only after the main
        // looper is idle; asserting exactly one delivery catches both missing and extra answers.
        assertEquals(0, api.execute(command).getInt("result"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, delivered.size());
        return delivered.get(0);
    }

    private JSONObject interpret(String url) throws Exception {
        return run(new JSONObject().put("command", "interpret").put("echo", "test")
                .put("details", new JSONObject().put("type", "url").put("url", url)));
    }

    private JSONObject attach(String birthDate) throws Exception {
        return run(new JSONObject().put("command", "attach").put("details", new JSONObject()
                .put("userID", 7).put("email", "a@b.example").put("birthDate", birthDate)));
    }

    @Test
    public void openTwiceAndAfterCloseAreRefused() throws Exception {
        // A second open is refused while the API is open; close returns a JSON string with result
        // 0, and execute is refused afterwards.
        assertEquals(ResultCode.RC_API_IS_ALREADY_OPEN.ordinal(),
                api.open(new JSONObject(), host, "qa").getInt("result"));
        assertTrue(api.close().contains("\"result\":0"));
        assertEquals(ResultCode.RC_API_IS_NOT_OPEN.ordinal(),
                api.execute(new JSONObject().put("command", "user")).getInt("result"));
    }

    @Test
    public void anEmptySchemeNameRefusesTheOpen() throws Exception {
        // Closes the API opened by setup so that this open gets past the already-open check; a
        // blank second scheme name then refuses the open, and the API stays closed.
        api.close();
        JSONObject bad = new JSONObject().put("schemes", new JSONArray().put("one").put("  "));
        assertEquals(ResultCode.RC_INVALID_DETAIL_FIELD.ordinal(), api.open(bad, host, "qa").getInt("result"));
        assertEquals(ResultCode.RC_API_IS_NOT_OPEN.ordinal(),
                api.execute(new JSONObject().put("command", "user")).getInt("result"));
    }

    @Test
    public void unknownOrMissingCommandsAreRefused() throws Exception {
        // An unknown command name and a missing command key give two different result codes.
        assertEquals(ResultCode.RC_INVALID_COMMAND.ordinal(),
                api.execute(new JSONObject().put("command", "fly")).getInt("result"));
        assertEquals(ResultCode.RC_FUNCTION_NOT_IMPLEMENTED.ordinal(),
                api.execute(new JSONObject()).getInt("result"));
    }

    @Test
    public void interpretNeedsALoggedInUser() throws Exception {
        assertEquals(ResultCode.RC_USER_IS_NOT_LOGGED_IN.ordinal(),
                interpret("rewards://show/deal/42").getInt("result"));
    }

    @Test
    public void attachChecksTheBirthDate() throws Exception {
        // A dotted date is refused; "12-31-1990" is accepted and kept in the session as
        // "1990/12/31"; attaching again while attached is refused with RC_MUST_LOGOUT_FIRST.
        assertEquals(ResultCode.RC_INVALID_DETAIL_FIELD.ordinal(), attach("1990.12.31").getInt("result"));
        JSONObject ok = attach("12-31-1990");
        assertEquals(0, ok.getInt("result"));
        assertEquals("1990/12/31", Session.getInstance(host.getContext()).birthDate);
        assertEquals(ResultCode.RC_MUST_LOGOUT_FIRST.ordinal(), attach("1990-12-31").getInt("result"));
    }

    @Test
    public void interpretShowsTheEntityOfARegisteredScheme() throws Exception {
        attach("1990-12-31");
        // An upper-case scheme in the URL is reported in lower case, and the last path segment
        // comes back as the integer 42.
        JSONObject proceeds = interpret("REWARDS://show/deal/42").getJSONObject("proceeds");
        assertEquals("rewards", proceeds.getString("scheme"));
        assertEquals("show", proceeds.getString("operation"));
        assertEquals("deal", proceeds.getString("type"));
        assertEquals(42, proceeds.getInt("entityID"));

        // A URL whose path begins with a braced value reports that value, "77", as its scheme
        // instead of "cpg".
        proceeds = interpret("cpg://{77}activate/reward/5").getJSONObject("proceeds");
        assertEquals("77", proceeds.getString("scheme"));
        assertEquals("activate", proceeds.getString("operation"));
        assertEquals("reward", proceeds.getString("type"));
    }

    @Test
    public void interpretRefusesBadPathsAndReturnsOtherSchemes() throws Exception {
        attach("1990-12-31");
        // An entity ID of 0 and the operation "open" are both refused, while a URL of an
        // unregistered scheme succeeds and comes back as type "url" with its own scheme.
        assertEquals(ResultCode.RC_INVALID_DETAIL_FIELD.ordinal(),
                interpret("rewards://show/deal/0").getInt("result"));
        assertEquals(ResultCode.RC_INVALID_DETAIL_FIELD.ordinal(),
                interpret("rewards://open/deal/3").getInt("result"));
        JSONObject other = interpret("https://example.org/x");
        assertEquals(0, other.getInt("result"));
        assertEquals("url", other.getJSONObject("proceeds").getString("type"));
        assertEquals("https", other.getJSONObject("proceeds").getString("scheme"));
    }

    @Test
    public void nfcTagDataIsCheckedByHeaderAndChecksum() {
        NfcUriTag tag = new NfcUriTag();
        // A valid tag loads and has 19 at index 20 of tagData; the second string differs from the
        // first only in its last character, the third only in its second character, and the fourth
        // is much shorter, and all three must be rejected.
        assertTrue(tag.loadFromBase64("ThABAgMEBQYHCAkKCwwNDg8QERITi-M="));
        assertEquals(19, tag.tagData[20]);
        assertFalse(new NfcUriTag().loadFromBase64("ThABAgMEBQYHCAkKCwwNDg8QERITi-I="));
        assertFalse(new NfcUriTag().loadFromBase64("TxABAgMEBQYHCAkKCwwNDg8QERITi-M="));
        assertFalse(new NfcUriTag().loadFromBase64("ThAB"));
    }

    @Test
    public void scanBucketsReportEachEntryOnceUntilItExpires() {
        BucketRegistry registry = new BucketRegistry();
        Byte key = (byte) 3;
        // add returns true only for an entry that is new to its bucket: repeating (3, 1) is
        // refused, (3, 2) is accepted, and a third distinct entry in bucket 3 is refused, as is an
        // entry with an empty value in a new bucket 4.
        assertTrue(registry.add(key, (byte) 1, (byte) 0, "111"));
        assertFalse(registry.add(key, (byte) 1, (byte) 0, "111"));
        assertTrue(registry.add(key, (byte) 2, (byte) 0, "222"));
        assertFalse(registry.add(key, (byte) 3, (byte) 0, "333"));
        assertFalse(registry.add((byte) 4, (byte) 1, (byte) 0, ""));

        // An entry at age 45 seconds or more has expired and its bucket is pruned.
        registry.add((byte) 5, (byte) 1, (byte) 45, "555");
        // prune removes bucket 5, whose only entry is at age 45, and keeps bucket 3, whose entries
        // are at age 0; after that the same entry for bucket 5 counts as new again.
        registry.prune();
        assertFalse(registry.buckets.containsKey((byte) 5));
        assertTrue(registry.buckets.containsKey(key));
        assertTrue(registry.add((byte) 5, (byte) 1, (byte) 0, "555"));
    }

    /** Runs a command and returns all that the API delivers once the main looper is idle. */
    private List<JSONObject> runAll(JSONObject command) throws Exception {
        delivered.clear();
        assertEquals(0, api.execute(command).getInt("result"));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns a copy, because delivered is cleared by the next command.
        return new ArrayList<>(delivered);
    }

    private JSONObject lookup(JSONObject details) throws Exception {
        return run(new JSONObject().put("command", "lookup").put("details", details));
    }

    private static List<String> urls(JSONObject response) throws Exception {
        List<String> urls = new ArrayList<>();
        // Throws a JSONException when the answer has no proceeds or no urls array, which fails the
        // calling test.
        JSONArray array = response.getJSONObject("proceeds").getJSONArray("urls");
        for (int i = 0; i < array.length(); i++) {
            urls.add(array.getString(i));
        }
        return urls;
    }

    @Test
    public void aMemberRegistersLogsOutAndLogsInAgainAtTheBeaconApi() throws Exception {
        JSONObject registered = run(new JSONObject().put("command", "register").put("details", new JSONObject()
                .put("firstName", "Kim").put("lastName", "Lane").put("email", "kim@example.org").put("password", "Tap#789")
                .put("birthDate", "03/15/1992").put("zipCode", "85004").put("sex", "F")));
        // Registering also logs the member in, so the user command right after it reports the same
        // userID.
        assertEquals(0, registered.getInt("result"));
        int id = registered.getJSONObject("proceeds").getInt("userID");
        assertEquals(id, run(new JSONObject().put("command", "user")).getJSONObject("proceeds").getInt("userID"));
        assertEquals(0, run(new JSONObject().put("command", "logout")).getInt("result"));

        JSONObject login = run(new JSONObject().put("command", "login").put("details", new JSONObject()
                .put("email", "kim@example.org").put("password", "Tap#789")));
        assertEquals(0, login.getInt("result"));
        assertEquals(id, login.getJSONObject("proceeds").getInt("userID"));
        // After login the session holds the birth date given at registration, "03/15/1992", as
        // "1992/03/15".
        assertEquals("1992/03/15", Session.getInstance(host.getContext()).birthDate);
        assertEquals(0, run(new JSONObject().put("command", "detach")).getInt("result"));
        // detach ends the login, so user then reports that no one is logged in.
        assertEquals(ResultCode.RC_USER_IS_NOT_LOGGED_IN.ordinal(), run(new JSONObject().put("command", "user")).getInt("result"));
    }

    @Test
    public void aWrongPasswordOrAnEmailThatIsAlreadyAMemberIsRefused() throws Exception {
        JSONObject login = run(new JSONObject().put("command", "login").put("details", new JSONObject()
                .put("email", "lee@example.org").put("password", "wrong")));
        // A wrong password and registering an email that is already taken are both reported as
        // host response errors, and neither leaves anyone logged in.
        assertEquals(ResultCode.RC_HOST_RESPONSE_ERROR.ordinal(), login.getInt("result"));
        JSONObject again = run(new JSONObject().put("command", "register").put("details", new JSONObject()
                .put("firstName", "Lee").put("lastName", "Stone").put("email", "lee@example.org").put("password", "x")
                .put("birthDate", "1979-09-30").put("zipCode", "85281").put("sex", "F")));
        assertEquals(ResultCode.RC_HOST_RESPONSE_ERROR.ordinal(), again.getInt("result"));
        assertEquals(ResultCode.RC_USER_IS_NOT_LOGGED_IN.ordinal(), run(new JSONObject().put("command", "user")).getInt("result"));
    }

    @Test
    public void aLookupOfABeaconsMacGivesItsPlaceAndTheUrlsForTheApp() throws Exception {
        // A lookup is refused before anyone is attached.
        assertEquals(ResultCode.RC_USER_IS_NOT_LOGGED_IN.ordinal(),
                lookup(new JSONObject().put("type", "MAC").put("macAddress", "0007807BA580")).getInt("result"));
        attach("1979-09-30");
        JSONObject found = lookup(new JSONObject().put("type", "MAC").put("macAddress", "0007807BA580"));
        assertEquals(0, found.getInt("result"));
        assertEquals(Collections.singletonList("rewards://show/reward/501"), urls(found));
        // The place ID and location come from the backend's data for that MAC address.
        assertEquals(101, found.getJSONObject("proceeds").getInt("placeID"));
        assertEquals(1, found.getJSONObject("proceeds").getInt("location"));

        // A UPC lookup gives the product's URL on the local backend.
        JSONObject product = lookup(new JSONObject().put("type", "UPC").put("subtype", "EAN13").put("barcode", "012345678905"));
        assertEquals(Collections.singletonList("http://127.0.0.1:8090/products/301"), urls(product));
    }

    @Test
    public void ageRestrictedActionsAreLeftOutForMembersUnder21() throws Exception {
        // Uses the same UUID, major and minor that the scan test writes into its broadcast.
        JSONObject details = new JSONObject().put("type", "IBEACON").put("uuid", "f7826da6-4fa2-4e98-8024-bc5b71e0893e")
                .put("major", 1).put("minor", 2);
        attach("1979-09-30");
        assertEquals(Arrays.asList("http://127.0.0.1:8090/offers/beer-of-the-month", "http://127.0.0.1:8090/offers/coffee"),
                urls(lookup(details)));
        run(new JSONObject().put("command", "logout"));
        // The birth date is 1 January of the year 20 years before the current one, so the member
        // is 20 for the whole year and under 21, and the first URL is left out.
        attach(String.format(Locale.US, "%d-01-01", Calendar.getInstance().get(Calendar.YEAR) - 20));
        assertEquals(Collections.singletonList("http://127.0.0.1:8090/offers/coffee"), urls(lookup(details)));
    }

    @Test
    public void unknownTagsAndTagsWithoutActionsFindNothing() throws Exception {
        attach("1979-09-30");
        JSONObject unknown = lookup(new JSONObject().put("type", "NFC").put("tag", "04ffffffffff80"));
        assertEquals(ResultCode.RC_HOST_RESPONSE_ERROR.ordinal(), unknown.getInt("result"));
        // The answer without actions falls back to the library's own table, which has no entry for it.
        JSONObject empty = lookup(new JSONObject().put("type", "NFC").put("tag", "04a1b2c3d4e581"));
        assertEquals(ResultCode.RC_HOST_RESPONSE_ERROR.ordinal(), empty.getInt("result"));
        // A QR lookup without any further detail is refused as an invalid field.
        assertEquals(ResultCode.RC_INVALID_DETAIL_FIELD.ordinal(), lookup(new JSONObject().put("type", "QR")).getInt("result"));
    }

    /** Bluetooth LE on the device and Bluetooth on. */
    private static BluetoothAdapter bluetoothOn() {
        // Grants the scan and connect permissions, declares the Bluetooth LE feature and enables
        // the adapter; the scan and GATT tests call this before any command.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    @Test
    public void aScanLooksUpTheIBeaconsItHearsAndFinishes() throws Exception {
        BluetoothAdapter adapter = bluetoothOn();
        // Layout: the nine header bytes first, then at bytes 9 to 28 the UUID's 16 bytes in
        // big-endian order followed by major 1 and minor 2 as two-byte values; byte 29 stays 0.
        byte[] broadcast = new byte[30];
        byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, broadcast, 0, head.length);
        UUID uuid = UUID.fromString("f7826da6-4fa2-4e98-8024-bc5b71e0893e");
        java.nio.ByteBuffer.wrap(broadcast, 9, 20).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits())
                .putShort((short) 1).putShort((short) 2);
        // Registers a scan result from the device at that MAC with RSSI -70 and the current
        // timestamp, for the shadow scanner to report once a scan starts.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(adapter.getRemoteDevice("00:07:80:7B:A5:70"),
                ScanRecord.parseFromBytes(broadcast), -70, SystemClock.elapsedRealtimeNanos()));
        // Attached before the scan, because the lookups the scan triggers need a logged-in user.
        attach("1979-09-30");

        // Scans for 1000 ms at a time with idle gaps of 500 ms; the echo "shelf" comes back as
        // "shelf/lookup" on lookup answers, which is how the loop below finds them.
        List<JSONObject> answers = runAll(new JSONObject().put("command", "scan").put("echo", "shelf").put("details", new JSONObject()
                .put("start", true).put("ibeacon", true).put("scanDuration", 1000).put("idleDuration", 500)
                .put("count", 1).put("oldAge", 5000)));
        JSONObject found = null;
        for (JSONObject answer : answers) {
            found = answer.optString("echo").equals("shelf/lookup") ? answer : found;
        }
        assertTrue(answers.toString(), found != null);
        assertEquals(2, urls(found).size());
        // Logging out is refused while the scan is still running.
        assertEquals(ResultCode.RC_MUST_STOP_SCAN_FIRST.ordinal(), run(new JSONObject().put("command", "logout")).getInt("result"));

        delivered.clear();
        // delivered is cleared first so that only the events from advancing the main looper clock
        // by two seconds count, and these must be exactly STOP followed by FINISH.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<String> reasons = new ArrayList<>();
        for (JSONObject event : delivered) {
            reasons.add(event.optString("reason"));
        }
        assertEquals(Arrays.asList("STOP", "FINISH"), reasons);
    }

    @Test
    public void theConfigurationOfATapTagIsReadFromItsUrl() throws Exception {
        attach("1979-09-30");
        JSONObject read = run(new JSONObject().put("command", "getCfg").put("details", new JSONObject()
                .put("readType", "NFC").put("tag", "04A1B2").put("url", "https://tags.example/ThABAgMEBQYHCAkKCwwNDg8QERITi-M")));
        assertEquals(0, read.getInt("result"));
        JSONObject proceeds = read.getJSONObject("proceeds");
        assertEquals(0x01020304, proceeds.getInt("placeID"));
        assertEquals(5, proceeds.getInt("location"));
        assertEquals("0E0F10111213", proceeds.getString("posMacAddress"));
        assertEquals("08090A0B0C0D", proceeds.getString("tapMacAddress"));
        // The tag given in the command is echoed back in the answer.
        assertEquals("04A1B2", proceeds.getString("tag"));
        JSONObject other = run(new JSONObject().put("command", "getCfg").put("details", new JSONObject()
                .put("readType", "NFC").put("tag", "04A1B2").put("url", "https://example.org/ThABAgMEBQYHCAkKCwwNDg8QERITi-M")));
        assertEquals(ResultCode.RC_CANT_READ_FROM_NFC_TAG.ordinal(), other.getInt("result"));
    }

    /**
     * Order K, I, J, M, L: service pairs its values with characteristics by index, so in the read
     * test the place ID bytes go to K, location to I, instance to J, the POS MAC to M and the
     * interval to L, the same slots the write test checks.
     */
    private static final UUID[] PAIRING = {BleConnectProcessor.PAIRING_CHARACTERISTIC_K_UUID, BleConnectProcessor.PAIRING_CHARACTERISTIC_I_UUID,
            BleConnectProcessor.PAIRING_CHARACTERISTIC_J_UUID, BleConnectProcessor.PAIRING_CHARACTERISTIC_M_UUID,
            BleConnectProcessor.PAIRING_CHARACTERISTIC_L_UUID};

    /**
     * Runs a command that talks to the TAP device at 00:07:80:7B:A5:80 over GATT; the device
     * connects, offers the services, and the command's outcome is returned.
     */
    private JSONObject talkToTapDevice(JSONObject command, BluetoothGattService... services) throws Exception {
        // Enables Bluetooth, registers the device as GATT-connected, attaches a user and runs the
        // command, which must answer once at once; then it adds the services to the first
        // BluetoothGatt the library opened, clears deliveries, simulates a successful connection
        // and returns the one answer that follows.
        BluetoothDevice device = bluetoothOn().getRemoteDevice("00:07:80:7B:A5:80");
        BluetoothManager manager = (BluetoothManager) host.getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
        attach("1979-09-30");
        assertEquals(1, runAll(command).size());
        // Takes the first GATT client opened on this device; if the command opened none, get(0)
        // throws.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        for (BluetoothGattService service : services) {
            shadowOf(gatt).addDiscoverableService(service);
        }
        delivered.clear();
        // The services are added before the connection change is simulated, so they are in place
        // for whatever the library does once connected.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(delivered.toString(), 1, delivered.size());
        return delivered.get(0);
    }

    /** A service of characteristics with the given values (null: none yet). */
    private static BluetoothGattService service(UUID uuid, UUID[] characteristics, byte[]... values) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (int i = 0; i < characteristics.length; i++) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(characteristics[i],
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            // Characteristics beyond the given values start as null; the characteristic objects
            // are the ones the write test reads back.
            characteristic.setValue(values.length > i ? values[i] : null);
            service.addCharacteristic(characteristic);
        }
        return service;
    }

    @Test
    public void aTapDeviceTellsItsPlacementOverGatt() throws Exception {
        JSONObject read = talkToTapDevice(new JSONObject().put("command", "getCfg").put("details", new JSONObject()
                .put("readType", "BLE").put("macAddress", "0007807BA580")),
                service(BleConnectProcessor.GENERIC_ACCESS_SERVICE_UUID, new UUID[] {BleConnectProcessor.DEVICE_NAME_CHARACTERISTIC_UUID},
                        "TAP".getBytes()),
                service(BleConnectProcessor.PAIRING_SERVICE_UUID, PAIRING, new byte[] {101, 0, 0, 0}, new byte[] {2}, new byte[] {3},
                        new byte[] {0x00, 0x07, (byte) 0x80, 0x7B, (byte) 0xA5, (byte) 0x90}, new byte[] {0x40, 0x06, 0, 0}));
        assertEquals(0, read.getInt("result"));
        JSONObject proceeds = read.getJSONObject("proceeds");
        assertEquals("TAP", proceeds.getString("deviceType"));
        // The place ID bytes {101, 0, 0, 0} read low byte first give 101.
        assertEquals(101, proceeds.getInt("placeID"));
        assertEquals(2, proceeds.getInt("location"));
        assertEquals(3, proceeds.getInt("instance"));
        // The six MAC bytes come back as upper-case hex without separators, while tapMacAddress is
        // the address from the command.
        assertEquals("0007807BA590", proceeds.getString("posMacAddress"));
        assertEquals("0007807BA580", proceeds.getString("tapMacAddress"));
        // The interval bytes {0x40, 0x06} read low byte first give 0x0640 = 1600 units, and 1600 ×
        // 0.625 ms = 1000 ms.
        assertEquals(1000, proceeds.getInt("adInterval"));
    }

    @Test
    public void aTapDeviceIsConfiguredByGattWrites() throws Exception {
        BluetoothGattService pairing = service(BleConnectProcessor.PAIRING_SERVICE_UUID, PAIRING);
        // The TAP MAC is given with colons and the POS MAC without; both forms are accepted.
        JSONObject written = talkToTapDevice(new JSONObject().put("command", "putCfg").put("details", new JSONObject()
                .put("writeType", "TAP").put("tapMacAddress", "00:07:80:7B:A5:80").put("posMacAddress", "0007807BA590")
                .put("placeID", 101).put("location", 2).put("instance", 3).put("adInterval", 1000)), pairing);
        assertEquals(0, written.getInt("result"));
        assertEquals("putCfg", written.getString("event"));
        // The place ID 101 is written as four bytes, low byte first, while location 2 and instance
        // 3 take one byte each.
        assertArrayEquals(new byte[] {101, 0, 0, 0}, pairing.getCharacteristic(BleConnectProcessor.PAIRING_CHARACTERISTIC_K_UUID).getValue());
        assertArrayEquals(new byte[] {2}, pairing.getCharacteristic(BleConnectProcessor.PAIRING_CHARACTERISTIC_I_UUID).getValue());
        assertArrayEquals(new byte[] {3}, pairing.getCharacteristic(BleConnectProcessor.PAIRING_CHARACTERISTIC_J_UUID).getValue());
        // The POS MAC hex string is written as its six raw bytes.
        assertArrayEquals(new byte[] {0x00, 0x07, (byte) 0x80, 0x7B, (byte) 0xA5, (byte) 0x90},
                pairing.getCharacteristic(BleConnectProcessor.PAIRING_CHARACTERISTIC_M_UUID).getValue());
        // 1000 ms in units of 0.625 ms.
        assertArrayEquals(new byte[] {0x40, 0x06, 0, 0}, pairing.getCharacteristic(BleConnectProcessor.PAIRING_CHARACTERISTIC_L_UUID).getValue());
    }

    @Test
    public void aDeviceThatAnswersWithoutTheKeyCannotBePersonated() throws Exception {
        // The secure characteristic only gives back what the phone wrote into it.
        JSONObject personate = talkToTapDevice(new JSONObject().put("command", "personate").put("details", new JSONObject()
                .put("macAddress", "00:07:80:7B:A5:80")),
                service(UUID.fromString("c6cbf53f-58da-416e-8603-131f79e85a08"),
                        new UUID[] {UUID.fromString("ab4f6e6b-cf75-466c-a319-ff110c12210a")}));
        // The service has one characteristic with no value; the answer keeps the event name and
        // reports RC_SCRAMBLE_KEY_IS_INVALID.
        assertEquals("personate", personate.getString("event"));
        assertEquals(ResultCode.RC_SCRAMBLE_KEY_IS_INVALID.ordinal(), personate.getInt("result"));
    }
}
