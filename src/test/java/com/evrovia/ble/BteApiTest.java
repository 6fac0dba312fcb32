package com.evrovia.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The library runs inside any host application.
@Config(application = android.app.Application.class)
public class BteApiTest {
    private final List<JSONObject> delivered = new ArrayList<>();
    private final BteApi api = new BteApi();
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
        JSONObject open = api.open(new JSONObject()
                .put("apiKey", "key")
                .put("schemes", new JSONArray().put(" Rewards ").put("cpg")), host, "qa");
        assertEquals(0, open.getInt("result"));
        // The session is a process-wide singleton: start every test logged out.
        run(new JSONObject().put("command", "logout"));
    }

    @After
    public void close() {
        api.close();
    }

    private JSONObject run(JSONObject command) throws Exception {
        delivered.clear();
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
        assertEquals(ResultCode.RC_API_IS_ALREADY_OPEN.ordinal(),
                api.open(new JSONObject(), host, "qa").getInt("result"));
        assertTrue(api.close().contains("\"result\":0"));
        assertEquals(ResultCode.RC_API_IS_NOT_OPEN.ordinal(),
                api.execute(new JSONObject().put("command", "user")).getInt("result"));
    }

    @Test
    public void anEmptySchemeNameRefusesTheOpen() throws Exception {
        api.close();
        JSONObject bad = new JSONObject().put("schemes", new JSONArray().put("one").put("  "));
        assertEquals(ResultCode.RC_INVALID_DETAIL_FIELD.ordinal(), api.open(bad, host, "qa").getInt("result"));
        assertEquals(ResultCode.RC_API_IS_NOT_OPEN.ordinal(),
                api.execute(new JSONObject().put("command", "user")).getInt("result"));
    }

    @Test
    public void unknownOrMissingCommandsAreRefused() throws Exception {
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
        assertEquals(ResultCode.RC_INVALID_DETAIL_FIELD.ordinal(), attach("1990.12.31").getInt("result"));
        JSONObject ok = attach("12-31-1990");
        assertEquals(0, ok.getInt("result"));
        assertEquals("1990/12/31", Session.getInstance(host.getContext()).birthDate);
        assertEquals(ResultCode.RC_MUST_LOGOUT_FIRST.ordinal(), attach("1990-12-31").getInt("result"));
    }

    @Test
    public void interpretShowsTheEntityOfARegisteredScheme() throws Exception {
        attach("1990-12-31");
        JSONObject proceeds = interpret("REWARDS://show/deal/42").getJSONObject("proceeds");
        assertEquals("rewards", proceeds.getString("scheme"));
        assertEquals("show", proceeds.getString("operation"));
        assertEquals("deal", proceeds.getString("type"));
        assertEquals(42, proceeds.getInt("entityID"));

        proceeds = interpret("cpg://{77}activate/reward/5").getJSONObject("proceeds");
        assertEquals("77", proceeds.getString("scheme"));
        assertEquals("activate", proceeds.getString("operation"));
        assertEquals("reward", proceeds.getString("type"));
    }

    @Test
    public void interpretRefusesBadPathsAndReturnsOtherSchemes() throws Exception {
        attach("1990-12-31");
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
        assertTrue(registry.add(key, (byte) 1, (byte) 0, "111"));
        assertFalse(registry.add(key, (byte) 1, (byte) 0, "111"));
        assertTrue(registry.add(key, (byte) 2, (byte) 0, "222"));
        assertFalse(registry.add(key, (byte) 3, (byte) 0, "333"));
        assertFalse(registry.add((byte) 4, (byte) 1, (byte) 0, ""));

        // An entry at age 45 seconds or more has expired and its bucket is pruned.
        registry.add((byte) 5, (byte) 1, (byte) 45, "555");
        registry.prune();
        assertFalse(registry.buckets.containsKey((byte) 5));
        assertTrue(registry.buckets.containsKey(key));
        assertTrue(registry.add((byte) 5, (byte) 1, (byte) 0, "555"));
    }
}
