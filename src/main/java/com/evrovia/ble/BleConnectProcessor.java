/*
 * Runs a connect command against one BLE device and, when ready is set, wraps the conversation in
 * a chained byte-scrambling key exchange. onExecute checks hardware, OS level, login, scan state,
 * Bluetooth and the MAC address, then asks BleGattClient to connect with this object as listener,
 * and the client drives the rest through onConnected, onServicesDiscovered and the read and write
 * callbacks. With ready set, discovery writes a framed local nonce, the write callback reads the
 * device's reply, and the nonce in that reply rekeys the scrambler before onKeyVerified runs.
 * Subclasses override the onDiscovered and onData hooks, and every path ends in sendResult, which
 * closes the timers, disconnects and posts a JSON result to the host.
 */
package com.evrovia.ble;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

class BleConnectProcessor extends BaseCommand implements BleListener {
    protected static final UUID GENERIC_ACCESS_SERVICE_UUID = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
    protected static final UUID DEVICE_NAME_CHARACTERISTIC_UUID = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb");
    private static final UUID SECURE_SERVICE_UUID = UUID.fromString("c6cbf53f-58da-416e-8603-131f79e85a08");
    private static final UUID SECURE_CHARACTERISTIC_UUID = UUID.fromString("ab4f6e6b-cf75-466c-a319-ff110c12210a");
    protected static final UUID PAIRING_SERVICE_UUID = UUID.fromString("F152C705-1175-464F-8E5A-A24d1FAC30B2");
    protected static final UUID PAIRING_CHARACTERISTIC_I_UUID = UUID.fromString("71CBF82F-98F5-4CA9-BD70-E5FFA9641F03");
    protected static final UUID PAIRING_CHARACTERISTIC_J_UUID = UUID.fromString("34E8F022-3A06-496E-AE55-29AD20656C21");
    protected static final UUID PAIRING_CHARACTERISTIC_K_UUID = UUID.fromString("F483117A-6922-4146-84CA-D7C3394E86A1");
    protected static final UUID PAIRING_CHARACTERISTIC_L_UUID = UUID.fromString("18704B4A-C934-4885-A196-8B1777F36BA4");
    protected static final UUID PAIRING_CHARACTERISTIC_M_UUID = UUID.fromString("9B17AA60-468A-4FA0-8B5A-3559768A9BE7");
    protected static final UUID PAIRING_CHARACTERISTIC_N_UUID = UUID.fromString("D0306A92-F444-4FDC-B5DE-40450DFFB3FE");

    /**
     * Twelve uppercase hex digits without separators once readMacAddress succeeds.
     */
    protected String macAddress;
    protected BleGattClient gatt;
    /**
     * Chooses between the scrambled key-exchange path and plain pass-through in the discovery,
     * read and write callbacks.
     */
    protected boolean ready;

    // Logged-in user ID
    protected int userId;

    // Security
    protected byte[] scrambleKey = new byte[3];
    /**
     * Previous output of scrambleByte; each new cipher byte is XORed with it, so outgoing bytes
     * must be scrambled in exact send order.
     */
    protected byte lastCipherByte;
    /**
     * Selects the scrambleKey byte for the next outgoing byte, cycling 0, 1, 2.
     */
    protected int cipherIndex;
    /**
     * Holds the previous received cipher byte, not the decoded one, and is chained into the next
     * descramble as lastCipherByte is on the sending side.
     */
    protected byte lastPlainByte;
    /**
     * Receive-side counterpart of cipherIndex, cycling 0, 1, 2 once per descrambled byte.
     */
    protected int plainIndex;
    /**
     * Filled in onConnected, sent in the first frame and mixed into scrambleKey when the device's
     * reply arrives.
     */
    protected byte[] localNonce = new byte[6];
    /**
     * Bytes 1 to 6 of the device's seven-byte key reply.
     */
    protected byte[] remoteNonce = new byte[6];
    /**
     * Once true, further reads of the secure characteristic go to onKeyRepeat instead of rekeying.
     */
    protected boolean keyVerified;

    // Profilers
    protected TimingStats connectTimer;
    protected TimingStats discoverTimer;
    protected TimingStats writeKeyTimer;
    protected TimingStats readKeyTimer;
    protected TimingStats writeDataTimer;
    protected TimingStats readDataTimer;
    protected TimingStats conversationTimer;

    /**
     * Copies the user ID from the stored session, leaving 0 when there is none, which
     * onServicesDiscovered sends as a single zero byte instead of an ID.
     */
    public BleConnectProcessor(BteApi host,
                               EnvConfig envConfig,
                               Context context,
                               JSONObject jobj)
    {
        super(host, envConfig, context, jobj);
        Session session = Session.getInstance(context);
        if (session != null) userId = session.userId;

        // Setup timers
        connectTimer = new TimingStats("Connect");
        discoverTimer = new TimingStats("Discover");
        writeKeyTimer = new TimingStats("WriteKey");
        readKeyTimer = new TimingStats("ReadKey");
        writeDataTimer = new TimingStats("WriteData");
        readDataTimer = new TimingStats("ReadData");
        conversationTimer = new TimingStats("Conversation");
    }

    /**
     * Strips colons, trims and uppercases the detail field, for example "aa:bb:cc:dd:ee:ff"
     * becomes "AABBCCDDEEFF", whose length of 12 makes this return true.
     */
    protected boolean readMacAddress() {
        macAddress = detailsReader.getString("macAddress")
                .replace(":", "")
                .trim().toUpperCase();
        return macAddress.length() == 12;
    }

    @Override
    public void onExecute() {
        Log.d("BTEAPI", "ConnectProcessor!");

        // Make sure BLE is supported in hardware
        if (!context.getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            setResult(ResultCode.RC_BLE_IS_NOT_SUPPORTED);
            return;
        }

        // Make sure BLE is supported by OS
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setResult(ResultCode.RC_BLE_IS_NOT_SUPPORTED);
            return;
        }

        // Verify session
        if (!getPreferences().isLoggedIn()) {
            setResult(ResultCode.RC_USER_IS_NOT_LOGGED_IN);
            return;
        }

        // Make sure BLE scan is not in progress
        BleScanner scanner = BleScanner.getInstance();
        // A running scan blocks connecting; the command fails at once rather than waiting for the
        // scan to end.
        if (scanner.isInitialized()) {
            setResult(ResultCode.RC_SCAN_ALREADY_IN_PROGRESS);
            return;
        }

        // Make sure Bluetooth is enabled on the phone
        if (!scanner.isBluetoothEnabled(context)) {
            setResult(ResultCode.RC_BLUETOOTH_IS_DISABLED);
            return;
        }

        // Create protocol instance
        gatt = new BleGattClient();

        // Get MAC address from command JSON
        if (!readMacAddress()) {
            setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
            return;
        }

        // Validate MAC address from command JSON
        if (macAddress.length() != 12) {
            setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
            return;
        }

        // Validate protocol instance
        if (gatt == null) {
            setResult(ResultCode.RC_FUNCTION_NOT_IMPLEMENTED);
            return;
        }

        // Start profiling timers
        conversationTimer.startedAt = SystemClock.elapsedRealtime();
        connectTimer.startedAt = SystemClock.elapsedRealtime();
        // connect only starts the attempt; progress arrives later through onConnected and
        // onServicesDiscovered, while a false return is reported through setResult.
        if (!gatt.connect(context, macAddress, this)) {
            setResult(ResultCode.RC_CANT_CONNECT_TO_BLE_DEVICE);
        }
    }

    // Once connected, the scrambler and descrambler are reset to a canonical state and a
    // fresh local nonce is generated for the key exchange.
    @Override
    public final void onConnected() {
        // Both directions start over here, so every connection begins the exchange from the same
        // fixed state.
        connectTimer.finish(true);

        // Start scrambler/descrambler from a canonical state
        scrambleKey[0] = 'C';
        scrambleKey[1] = 'v';
        scrambleKey[2] = (byte)0x98;
        // Each direction chains on a previous byte, so these seeds and the zero indices must match
        // the device's starting state or the first frame decodes wrongly.
        lastCipherByte = (byte)0xa5;
        cipherIndex = 0;
        lastPlainByte = 'Z';
        plainIndex = 0;
        // Cleared so that the next secure read is treated as the key reply.
        keyVerified = false;

        // Generate 6 bytes of randomness
        Random rand = new SecureRandom();
        // nextInt gives a sign-extended 32-bit value that is XORed with the nanosecond clock; only
        // its low 32 bits reach the nonce.
        long first32ofRand = rand.nextInt();
        long first48ofRand = first32ofRand ^ SystemClock.elapsedRealtimeNanos();
        long last32ofRand = rand.nextInt();
        long last48ofRand = last32ofRand ^ SystemClock.elapsedRealtimeNanos();

        // Convert 48 bits from randomness into 6-byte local nonce
        localNonce[0] = (byte)(0xff & (first48ofRand >> 0));
        localNonce[1] = (byte)(0xff & (first48ofRand >> 8));
        // Byte 2 folds bits 16 to 23 with bits 24 to 31, so each half of the nonce takes three
        // bytes from one mix, for example 0x12345678 gives 78, 56 and 34^12 = 26.
        localNonce[2] = (byte)(0xff & ((first48ofRand >> 16) ^ (first48ofRand >> 24)));
        localNonce[3] = (byte)(0xff & (last48ofRand >> 0));
        localNonce[4] = (byte)(0xff & (last48ofRand >> 8));
        localNonce[5] = (byte)(0xff & ((last48ofRand >> 16) ^ (last48ofRand >> 24)));

        // Start timing service discovery
        discoverTimer.startedAt = SystemClock.elapsedRealtime();
    }

    // Success and failure handling: every result stops the timers, disconnects and reports
    // the result code to the host.

    private void updateTimers(boolean success)
    {
        // Closes all seven timers with one outcome, then averages and logs them, so each
        // connection's figures are logged at the end.
        connectTimer.finish(success);
        discoverTimer.finish(success);
        writeKeyTimer.finish(success);
        readKeyTimer.finish(success);
        writeDataTimer.finish(success);
        readDataTimer.finish(success);
        conversationTimer.finish(success);

        connectTimer.computeAverages();
        discoverTimer.computeAverages();
        writeKeyTimer.computeAverages();
        readKeyTimer.computeAverages();
        writeDataTimer.computeAverages();
        readDataTimer.computeAverages();
        conversationTimer.computeAverages();

        Log.d("BTEAPI", connectTimer.summary());
        Log.d("BTEAPI", discoverTimer.summary());
        Log.d("BTEAPI", writeKeyTimer.summary());
        Log.d("BTEAPI", readKeyTimer.summary());
        Log.d("BTEAPI", writeDataTimer.summary());
        Log.d("BTEAPI", readDataTimer.summary());
        Log.d("BTEAPI", conversationTimer.summary());
    }

    // Disconnects and reports the result code to the host
    protected final void sendResult(ResultCode resultCode)
    {
        // Update transaction's timers
        boolean success = resultCode.ordinal() == ResultCode.RC_SUCCESS.ordinal();
        // Only RC_SUCCESS counts as success; comparing ordinals matches comparing the enum
        // constants.
        updateTimers(success);

        resultCode.name();
        // The link is dropped before the host is told, so every hook that calls sendResult also
        // ends the connection.
        gatt.disconnect();

        try {
            JSONObject responseJSON = new JSONObject();
            // echo and command are copied from the request params so the host can match this
            // response to its request.
            responseJSON.put("echo", paramsReader.getString("echo"));
            responseJSON.put("event", paramsReader.getString("command"));
            responseJSON.put("result", resultCode.ordinal());
            responseJSON.put("message", resultCode.name());
            responseJSON.put("proceeds", proceeds);
            // Any JSON or host exception is printed and swallowed, so the host then receives no
            // response for this command.
            host.execute(responseJSON);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same flow as sendResult, with the characteristic UUID added to the response under
     * "characteristic".
     */
    protected final void sendResultWithUuid(ResultCode resultCode, UUID uuid)
    {
        // Update transaction's timers
        boolean success = resultCode.ordinal() == ResultCode.RC_SUCCESS.ordinal();
        updateTimers(success);

        resultCode.name();
        gatt.disconnect();

        try {
            JSONObject responseJSON = new JSONObject();
            responseJSON.put("echo", paramsReader.getString("echo"));
            responseJSON.put("event", paramsReader.getString("command"));
            responseJSON.put("result", resultCode.ordinal());
            responseJSON.put("message", resultCode.name());
            responseJSON.put("characteristic", uuid.toString());
            responseJSON.put("proceeds", proceeds);
            host.execute(responseJSON);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Every disconnect the client reports is reported as a connect failure, whatever stage the
     * conversation had reached.
     */
    @Override
    public final void onDisconnected() {
        connectTimer.finish(false);
        sendResult(ResultCode.RC_CANT_CONNECT_TO_BLE_DEVICE);
    }

    /**
     * With ready set, this starts the key exchange by writing the local nonce; otherwise the
     * subclass takes over in onDiscovered.
     */
    @Override
    public final void onServicesDiscovered()
    {
        discoverTimer.finish(true);

        // Without the secure exchange, the subclass handles discovery itself
        if (!ready) { onDiscovered(); return; }

        // Start profiling timer
        writeKeyTimer.startedAt = SystemClock.elapsedRealtime();

        // 1a. Submit our 6 bytes of randomness
        ArrayList<Byte> plainBytes = new ArrayList<>();
        // The first six plain bytes are always the local nonce.
        for (int i = 0; i < localNonce.length; i++) { plainBytes.add(localNonce[i]); }

        // 1b. Append user ID if it is valid
        if (userId != 0) {
            // A length byte of 4 then the user ID low byte first, for example 258 gives 04 02 01
            // 00 00, making 11 plain bytes in all.
            plainBytes.add((byte)4);
            plainBytes.add((byte)userId);
            plainBytes.add((byte)(userId >> 8));
            plainBytes.add((byte)(userId >> 16));
            plainBytes.add((byte)(userId >> 24));
        }

        // 1c. Otherwise, append a zero byte
        else {
            // With no user the plain frame is 7 bytes: the nonce plus this zero.
            plainBytes.add((byte)0);
        }

        // 1d. Start the data-write timer if the key-write timer isn't running
        if (!writeKeyTimer.isRunning()) {
            writeDataTimer.startedAt = SystemClock.elapsedRealtime();
        }

        // 2. Compute the encoded string
        byte[] encodedBytes = encodeFrame(plainBytes);

        // 3. Send the key
        ResultCode resultCode = gatt.writeCharacteristic(SECURE_SERVICE_UUID, SECURE_CHARACTERISTIC_UUID, encodedBytes);
        // A refused write ends the command now; an accepted one continues in onWriteSuccess, which
        // sees writeKeyTimer running and reads the device's reply.
        if (resultCode != ResultCode.RC_SUCCESS) {
            sendResult(resultCode);
        }
    }

    /**
     * Reads any characteristic; onReadSuccess still descrambles the value when ready is set, and
     * hands values from non-secure characteristics to onDataReceived.
     */
    protected final ResultCode readValue(UUID serviceUuid, UUID characteristicUuid) {
        // Read profiler timer starts
        readDataTimer.startedAt = SystemClock.elapsedRealtime();
        return gatt.readCharacteristic(serviceUuid, characteristicUuid);
    }

    /**
     * The data timer starts only when this read is not the key reply, because onWriteSuccess
     * starts readKeyTimer before calling here.
     */
    protected final ResultCode readSecureData() {
        // 4. Read the device's answer
        if (!readKeyTimer.isRunning()) {
            readDataTimer.startedAt = SystemClock.elapsedRealtime();
        }
        return gatt.readCharacteristic(SECURE_SERVICE_UUID, SECURE_CHARACTERISTIC_UUID);
    }

    /**
     * Writes the bytes unscrambled; onWriteSuccess reports completion through onValueWritten
     * unless the characteristic is the secure one.
     */
    protected final ResultCode writeValue(UUID serviceUuid, UUID characteristicUuid, byte[] plainBytes) {
        writeDataTimer.startedAt = SystemClock.elapsedRealtime();
        return gatt.writeCharacteristic(serviceUuid, characteristicUuid, plainBytes);
    }

    /**
     * Scrambles text and writes it to the secure characteristic; completion arrives through
     * onWriteSuccess as onDataWritten.
     */
    protected final ResultCode writeString(String plainText) {

        writeDataTimer.startedAt = SystemClock.elapsedRealtime();

        // 1. Package the plaintext as a list of bytes
        ArrayList<Byte> plainBytes = new ArrayList<>();
        for (int i = 0; i < plainText.length(); i++) {
            // Each char contributes only its low 8 bits, so text goes out as single bytes.
            plainBytes.add((byte)plainText.charAt(i));
        }

        // 2. Compute the encoded string
        byte[] encodedBytes = encodeFrame(plainBytes);

        // 3. Send the data
        return gatt.writeCharacteristic(SECURE_SERVICE_UUID, SECURE_CHARACTERISTIC_UUID, encodedBytes);
    }

    /**
     * Builds one scrambled length byte followed by the scrambled payload, all through the same
     * chained scrambler, so 7 plain bytes give 8 output bytes whose first encodes 7; the length
     * byte holds the size modulo 256.
     */
    private byte[] encodeFrame(ArrayList<Byte> plainBytes) {

        int i;

        // Compute the encoded string, prefixed with its scrambled length
        byte[] encodedBytes = new byte[plainBytes.size() + 1];
        encodedBytes[0] = scrambleByte((byte)plainBytes.size());
        for (i = 0; i < plainBytes.size(); i++) {
            byte plainByte = plainBytes.get(i);
            byte encodedByte = scrambleByte(plainByte);
            encodedBytes[i+1] = encodedByte;
        }
        return encodedBytes;
    }

    @Override
    public final void onServicesDiscoveryFailed() {
        sendResult(ResultCode.RC_CANT_DISCOVER_BLE_SERVICES);
    }

    protected final void onNotImplemented() { sendResult(ResultCode.RC_FUNCTION_NOT_IMPLEMENTED); }
    protected final void onSucceeded() { sendResult(ResultCode.RC_SUCCESS); }

    /**
     * Default hooks report not-implemented; an override either starts the next GATT operation or
     * calls sendResult, since nothing else produces a response for the host.
     */
    protected void onDiscovered() { sendResult(ResultCode.RC_FUNCTION_NOT_IMPLEMENTED); }
    protected void onKeyVerified() { sendResult(ResultCode.RC_FUNCTION_NOT_IMPLEMENTED); }
    protected void onKeyRepeat() { sendResult(ResultCode.RC_FUNCTION_NOT_IMPLEMENTED); }
    protected void onEmptyData() { sendResult(ResultCode.RC_FUNCTION_NOT_IMPLEMENTED); }
    protected void onDataWritten() { sendResult(ResultCode.RC_FUNCTION_NOT_IMPLEMENTED); }
    protected void onValueWritten() { sendResult(ResultCode.RC_FUNCTION_NOT_IMPLEMENTED); }
    /**
     * Receives the bytes as read, not the descrambled copy.
     */
    protected void onDataReceived(byte[] bytes) { sendResult(ResultCode.RC_FUNCTION_NOT_IMPLEMENTED); }

    /**
     * Masking with 0xFF prevents sign extension, so {0x0A, (byte)0xFF} gives "0AFF".
     */
    private static String toHex(final byte[] bytes) {
        final StringBuilder hex = new StringBuilder(2 * bytes.length);
        for (final byte b : bytes) {
            hex.append(String.format("%02X", 0xFF & b));
        }
        return hex.toString();
    }

    @Override
    public final void onReadSuccess(UUID characteristicUuid, byte[] rawValue) {
        Log.d("BTEAPI", Integer.toString(rawValue.length) + " bytes (" + toHex(rawValue)+ ")");

        // Without ready, every read goes straight to onDataReceived with no timing or
        // descrambling.
        if (!ready) {
            onDataReceived(rawValue);
            return;
        }

        // A running key timer means this read answers the key exchange
        if (readKeyTimer.isRunning()) {
            // A running key timer marks this read as the reply to the nonce frame.
            readKeyTimer.finish(true);
        } else {
            readDataTimer.finish(true);
        }

        if (rawValue != null && rawValue.length > 0) {

            // Descramble
            byte[] cipherBytes = rawValue;
            byte[] decipherBytes = new byte[cipherBytes.length];
            for (int i = 0; i < cipherBytes.length; i++) {
                byte cipherByte = cipherBytes[i];
                // Mirrors scrambleByte on the sender: plainIndex plays the sender's cipherIndex,
                // so thisIndex and nextIndex pick the same key bytes it used.
                int thisIndex = (plainIndex + 1) % 3;
                int nextIndex = (thisIndex + 1) % 3;
                // Reverses scrambleByte step by step: undo the XOR with the previous cipher byte,
                // add back key[next], XOR with key[this], then subtract key[plainIndex].
                byte tmp = (byte)(lastPlainByte ^ cipherByte);
                byte decipherByte = (byte)((byte)(tmp + scrambleKey[nextIndex]) ^ scrambleKey[thisIndex]);
                decipherByte = (byte)(decipherByte - scrambleKey[plainIndex]);
                // Chains on the received byte, matching the sender, which XORs each byte with its
                // own previous output.
                lastPlainByte = cipherByte;
                plainIndex = thisIndex;
                decipherBytes[i] = decipherByte;
            }

            // Only the secure characteristic takes part in the exchange; values from any other
            // characteristic go to onDataReceived.
            if (characteristicUuid.equals(SECURE_CHARACTERISTIC_UUID)) {
                if (!keyVerified) {
                    boolean keyIsInvalid = true;
                    // A valid reply is exactly 7 decoded bytes, a length of 6 followed by the
                    // device's nonce; anything else fails with RC_SCRAMBLE_KEY_IS_INVALID.
                    if (decipherBytes.length == 7 && decipherBytes[0] == 6) {
                        for (int i = 1; i < decipherBytes.length; i++) {
                            remoteNonce[i - 1] = decipherBytes[i];
                        }

                        keyIsInvalid = false;

                        // Construct the scramble key from the remote nonce
                        scrambleKey[0] = (byte)(remoteNonce[5] ^ remoteNonce[2]);
                        scrambleKey[1] = (byte)(remoteNonce[4] ^ remoteNonce[1]);
                        scrambleKey[2] = (byte)(remoteNonce[3] ^ remoteNonce[0]);

                        // Mix in the local nonce
                        scrambleKey[0] ^= (byte)(localNonce[5] ^ localNonce[2]);
                        scrambleKey[1] ^= (byte)(localNonce[4] ^ localNonce[1]);
                        scrambleKey[2] ^= (byte)(localNonce[3] ^ localNonce[0]);

                        keyVerified = true;
                        onKeyVerified();
                    }

                    if (keyIsInvalid) {
                        sendResult(ResultCode.RC_SCRAMBLE_KEY_IS_INVALID);
                    }
                } else {
                    // Any secure read after the exchange lands here.
                    onKeyRepeat();
                }
            } else {
                onDataReceived(rawValue);
            }
        } else {
            // Null or zero-length values skip descrambling and go to onEmptyData.
            onEmptyData();
        }
    }

    @Override
    public final void onReadFailure(ResultCode resultCode) { sendResult(resultCode); }

    @Override
    public final void onWriteSuccess(UUID characteristicUuid) {
        // Completions are routed by state: without ready to onValueWritten, during the key write
        // to the secure read, otherwise by characteristic.
        if (!ready) {
            onValueWritten();
        } else if (writeKeyTimer.isRunning()) {
            writeKeyTimer.finish(true);
            // Starting readKeyTimer here makes onReadSuccess treat the coming read as the key
            // reply and stops readSecureData from starting the data timer.
            readKeyTimer.startedAt = SystemClock.elapsedRealtime();

            ResultCode resultCode = readSecureData();
            if (resultCode != ResultCode.RC_SUCCESS) {
                sendResult(resultCode);
            }
        } else {
            writeDataTimer.finish(true);
            if (characteristicUuid.equals(SECURE_CHARACTERISTIC_UUID)) {
                onDataWritten();
            } else {
                onValueWritten();
            }
        }
    }

    @Override
    public final void onWriteFailure(ResultCode resultCode) {
        sendResult(resultCode);
    }

    /**
     * By operator precedence this computes (key[c] + p) ^ key[t], then (tmp - key[n]) ^
     * lastCipherByte; with cipherIndex 0 it uses key bytes 0, 1 and 2, with 1 it uses 1, 2 and 0.
     */
    private byte scrambleByte(byte plainByte) {
        int thisIndex = (cipherIndex + 1) % 3;
        int nextIndex = (thisIndex + 1) % 3;
        byte tmp = (byte)(scrambleKey[cipherIndex] + plainByte ^ scrambleKey[thisIndex]);
        lastCipherByte = (byte)(tmp - scrambleKey[nextIndex] ^ lastCipherByte) ;
        cipherIndex = thisIndex;
        return lastCipherByte;
    }

    /**
     * Forwards client log messages to the same log tag as this class.
     */
    @Override public final void onLog(String message) { Log.d("BTEAPI", message); }
}
