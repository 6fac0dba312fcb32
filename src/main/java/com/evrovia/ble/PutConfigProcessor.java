/*
 * Applies a configuration request either by writing an NFC tag at once or by connecting to a BLE
 * device and writing pairing characteristics one at a time. onExecute requires a logged-in
 * session, range-checks the optional numeric fields, maps posType to a code and branches on
 * writeType: NFC writes to the Tag held in payload within onExecute, while SSI, USI, M3S, M3U and
 * TAP choose which MAC to connect to and which to write as target, then call super.onExecute.
 * After discovery, writeConfigSteps runs from onDiscovered and again from each onValueWritten,
 * with the step field carrying progress between callbacks.
 */
package com.evrovia.ble;

import android.content.Context;
import android.nfc.Tag;
import android.util.Base64;
import android.util.Log;

import org.json.JSONObject;

final class PutConfigProcessor extends BleConnectProcessor {

    /**
     * Next write stage for writeConfigSteps, advanced before each write so a callback resumes at
     * the following field; starts at 0 and ends at 6.
     */
    private int step = 0;

    private String writeType;
    private String posMacAddress;
    private String tapMacAddress;
    private String posType;
    private int placeId;
    private byte location;
    private byte instance;
    private int adInterval;
    private byte outPowerInd;
    private String url;

    /**
     * 0 when posType is empty, otherwise 1 to 5 by the name matched in onExecute; only the NFC tag
     * data uses it.
     */
    private byte posTypeCode;

    /**
     * The MAC written to the connected device: the POS MAC when configuring a TAP, otherwise the
     * TAP MAC.
     */
    private String targetMacAddress;
    private boolean hasTarget;

    /**
     * Set only for fields present in the details and inside their ranges; writeConfigSteps skips
     * the write for a stage whose flag is false.
     */
    private boolean hasLocation;
    private boolean hasInstance;
    private boolean hasAdInterval;
    private boolean hasOutPower;
    private boolean hasPlaceId;

    public PutConfigProcessor(BteApi host, EnvConfig config, Context context, JSONObject command) {
        super(host, config, context, command);
    }

    /**
     * Returns true without reading anything; macAddress is assigned in onExecute from the TAP or
     * POS MAC instead.
     */
    @Override
    protected boolean readMacAddress() { return true; }

    @Override
    public void onExecute() {
        Log.d("BTEAPI", "PutCfgProcessor!");
        Session session = getPreferences();

        if (!session.isLoggedIn()) {
            setResult(ResultCode.RC_USER_IS_NOT_LOGGED_IN);
            return;
        }

        writeType   = detailsReader.getString("writeType").trim();
        // Colons are stripped and letters uppercased, so "aa:bb:cc:dd:ee:ff" becomes
        // "AABBCCDDEEFF" and can match the 12-hex-digit check below.
        posMacAddress = detailsReader.getString("posMacAddress").replace(":","").trim().toUpperCase();

        tapMacAddress = detailsReader.getString("tapMacAddress").replace(":","").trim().toUpperCase();

        posType     = detailsReader.getString("posType").trim();
        url         = detailsReader.getString("url").trim();

        int defVal = -1, value = detailsReader.getIntOrDefault("placeID", defVal);
        // Optional numeric fields: a negative value means the field is absent
        if (value >= 0) {
            // 1048576 is 2^20, so placeId must fit in 20 bits: 0 to 1048575.
            if (value >= 1048576) {
                setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
                return;
            } else {
                placeId = value;
                hasPlaceId = true;
            }
        }

        value = detailsReader.getIntOrDefault("location", defVal);
        if (value >= 0) {
            // Location must fit in four bits, 0 to 15.
            if (value >= 16) {
                setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
                return;
            } else {
                location = (byte)value;
                hasLocation = true;
            }
        }

        value = detailsReader.getIntOrDefault("instance", defVal);
        if (value >= 0) {
            // Instance 0 to 255 fits one unsigned byte; the cast keeps the bits, so 200 is stored
            // as -56.
            if (value >= 256) {
                setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
                return;
            } else {
                instance = (byte)value;
                hasInstance = true;
            }
        }

        value = detailsReader.getIntOrDefault("adInterval", defVal);
        if (value >= 0) {
            // Accepted range is 160 to 8000 inclusive; writeConfigSteps scales it by 16/10 before
            // writing.
            if (value < 160 || value > 8000) {
                setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
                return;
            } else {
                adInterval = value;
                hasAdInterval = true;
            }
        }

        // 127 is the absent sentinel here because negative values are valid; accepted values run
        // from -99 to 9.
        value = detailsReader.getIntOrDefault("outPowerInd", 127);
        if (value != 127) {
            if (value < -99 || value > 9) {
                setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
                return;
            } else {
                outPowerInd = (byte)value;
                hasOutPower = true;
            }
        }

        // If this is not for NFC URI, validate the required parameters
        if (url.isEmpty() && ((!posMacAddress.isEmpty() && !posMacAddress.matches("[0-9A-F]{12}")) ||
                (!tapMacAddress.isEmpty() && !tapMacAddress.matches("[0-9A-F]{12}")) ||
                (placeId == 0) || (location == 0) || (instance == 0))) {
            // Because absent fields leave placeId, location and instance at 0, all three are
            // required when url is empty, while each MAC may be empty but otherwise needs exactly
            // 12 hex digits.
            setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
            return;
        }

        // Determine device type
        posTypeCode = 0;
        // Names match ignoring case; an empty posType keeps code 0 and any unknown name is
        // rejected.
        if (!posType.isEmpty()) {
            if (posType.compareToIgnoreCase("DONGLE") == 0) posTypeCode = 0x01;
            else if (posType.compareToIgnoreCase("SSI") == 0) posTypeCode = 0x02;
            else if (posType.compareToIgnoreCase("USI") == 0) posTypeCode = 0x03;
            else if (posType.compareToIgnoreCase("M3S") == 0) posTypeCode = 0x04;
            else if (posType.compareToIgnoreCase("M3U") == 0) posTypeCode = 0x05;
            else {
                setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
                return;
            }
        }

        // NFC needs payload to be a Tag with a non-empty id; otherwise the result is
        // RC_INVALID_DETAIL_FIELD.
        if (writeType.compareToIgnoreCase("NFC") == 0) {
            if (payload != null) {
                Tag tag = (Tag) payload;
                byte[] id = tag.getId();
                if (id != null && id.length > 0) {
                    NfcUriTag tagInfo = new NfcUriTag();

                    // Without a url the tag holds packed binary data: bytes 2-5 placeId high byte
                    // first, 6 location, 7 instance, 8 posTypeCode, 9-14 TAP MAC, 15-20 POS MAC,
                    // and 21-22 the checksum. For placeId 70000 (0x11170), bytes 2-5 are 00 01 11
                    // 70.
                    if (url.isEmpty()) {
                        tagInfo.tagData[2] = (byte) ((placeId >> 24) & 0xFF);
                        tagInfo.tagData[3] = (byte) ((placeId >> 16) & 0xFF);
                        tagInfo.tagData[4] = (byte) ((placeId >> 8) & 0xFF);
                        tagInfo.tagData[5] = (byte) ((placeId) & 0xFF);
                        tagInfo.tagData[6] = location;
                        tagInfo.tagData[7] = instance;
                        tagInfo.tagData[8] = posTypeCode;

                        // An empty MAC parses to six zero bytes, so an omitted address is stored
                        // as zeros.
                        byte[] mac = parseMac(posMacAddress);
                        for (int i = 0; i < 6; ++i) {
                            tagInfo.tagData[15 + i] = mac[i];
                        }

                        mac = parseMac(tapMacAddress);
                        for (int i = 0; i < 6; ++i) {
                            tagInfo.tagData[9 + i] = mac[i];
                        }

                        tagInfo.tagData[0] = 0x4E;
                        tagInfo.tagData[1] = 0x10;

                        // The checksum is computed only after bytes 0 to 20 are filled, and is
                        // stored high byte first.
                        int checksum = tagInfo.computeChecksum();

                        tagInfo.tagData[21] = (byte)(checksum >> 8);
                        tagInfo.tagData[22] = (byte)(checksum & 0xFF);

                        // URL-safe Base64 without padding lets the bytes sit in the URI path after
                        // a fixed prefix.
                        tagInfo.uri = "https://links.example/" + Base64.encodeToString(tagInfo.tagData, Base64.NO_CLOSE | Base64.URL_SAFE | Base64.NO_PADDING);
                        boolean success = tagInfo.writeUri(tag, tagInfo.uri);
                        // The generated URI is put into proceeds even when the tag write above
                        // failed.
                        try { proceeds.put("url", tagInfo.uri); }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!success) setResult(ResultCode.RC_CANT_WRITE_TO_NFC_TAG);
                    } else {
                        if (!url.contains(":")) url = "http://" + url;
                        if (!tagInfo.writeUri(tag, url))
                            setResult(ResultCode.RC_CANT_WRITE_TO_NFC_TAG);
                    }
                } else setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
            } else setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
        } else if (writeType.compareToIgnoreCase("SSI") == 0 ||
                   writeType.compareToIgnoreCase("USI") == 0 ||
                   writeType.compareToIgnoreCase("M3S") == 0 ||
                   writeType.compareToIgnoreCase("M3U") == 0 ||
                   writeType.compareToIgnoreCase("TAP") == 0)
        {
            // Determine what we are configuring
            if (writeType.compareToIgnoreCase("TAP") == 0) {
                // For TAP the tap device is connected and the POS MAC becomes its target; the
                // other write types reverse the roles.
                macAddress = tapMacAddress;
                targetMacAddress = posMacAddress;
            } else {
                macAddress = posMacAddress;
                targetMacAddress = tapMacAddress;
            }

            if (!targetMacAddress.isEmpty()) hasTarget = true;   // Assign new target
            super.onExecute();
        } else {
            setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
        }
    }

    /**
     * Expects 12 hex digits as validated in onExecute, two per byte, so "0A1B2C3D4E5F" gives 0A 1B
     * 2C 3D 4E 5F; an empty string gives six zero bytes.
     */
    private static byte[] parseMac(String mac) {
        byte[] results = new byte[6];
        if (!mac.isEmpty()) {
            for (int i = 0; i < 6; ++i) {
                String part = mac.substring(i * 2, (i + 1) * 2);
                results[i] = (byte) (Integer.parseInt(part, 16) & 0xFF);
            }
        }
        return results;
    }

    /**
     * Each branch advances step first. A present field issues one write and breaks to wait for the
     * next onValueWritten; an absent field loops straight on to the next step. Step 6 reports success.
     */
    private void writeConfigSteps() {
        while (true) {
            if (step == 0) {
                step = 1;
                if (hasPlaceId) {
                    // Write Place ID
                    byte[] value = new byte[4];
                    // Sent low byte first, unlike the NFC data: placeId 70000 becomes 70 11 01 00.
                    value[3] = (byte)((placeId >> 24) & 0xFF);
                    value[2] = (byte)((placeId >> 16) & 0xFF);
                    value[1] = (byte)((placeId >> 8) & 0xFF);
                    value[0] = (byte)(placeId & 0xFF);
                    ResultCode rc = writeValue(PAIRING_SERVICE_UUID, PAIRING_CHARACTERISTIC_K_UUID, value);
                    if (rc != ResultCode.RC_SUCCESS)
                        sendResultWithUuid(rc, PAIRING_CHARACTERISTIC_K_UUID);  // immediate response
                    // Break ends this call whether or not the write started; on failure step has
                    // already advanced but no further write is issued in this call.
                    break;
                }
            } else if (step == 1) {
                step = 2;
                if (hasLocation) {
                    // Write Location ID
                    byte[] value = new byte[1];
                    value[0] = location;
                    ResultCode rc = writeValue(PAIRING_SERVICE_UUID, PAIRING_CHARACTERISTIC_I_UUID, value);
                    if (rc != ResultCode.RC_SUCCESS)
                        sendResultWithUuid(rc, PAIRING_CHARACTERISTIC_I_UUID);  // immediate error response
                    break;
                }
            } else if (step == 2) {
                step = 3;
                if (hasInstance) {
                    // Write Instance ID
                    byte[] value = new byte[1];
                    value[0] = instance;
                    ResultCode rc = writeValue(PAIRING_SERVICE_UUID, PAIRING_CHARACTERISTIC_J_UUID, value);
                    if (rc != ResultCode.RC_SUCCESS)
                        sendResultWithUuid(rc, PAIRING_CHARACTERISTIC_J_UUID);  // immediate error response
                    break;
                }
            } else if (step == 3) {
                step = 4;
                if (hasTarget) {
                    // Write Target MAC Address
                    String targetMac = targetMacAddress;
                    // With a validated 12-digit target, byteCnt is 6 and each pair of digits
                    // becomes one byte.
                    int byteCnt = targetMac.length() / 2;
                    byte[] value = new byte[byteCnt];

                    if (byteCnt > 0) {
                        for (int i = 0; i < byteCnt; ++i) {
                            String part = targetMac.substring(i * 2, (i + 1) * 2);
                            value[i] = (byte) (Integer.parseInt(part, 16) & 0xFF);
                        }
                    }

                    ResultCode rc = writeValue(PAIRING_SERVICE_UUID, PAIRING_CHARACTERISTIC_M_UUID, value); // TAP or POS MAC Address
                    if (rc != ResultCode.RC_SUCCESS)
                        sendResultWithUuid(rc, PAIRING_CHARACTERISTIC_M_UUID);  // immediate error response
                    break;
                }
            } else if (step == 4) {
                step = 5;
                if (hasAdInterval) {
                    // Scales by 1.6 with integer division: 160 gives 256, 1000 gives 1600 and 8000
                    // gives 12800, then sent low byte first.
                    int value = adInterval * 16 / 10;

                    byte[] buffer = new byte[4];
                    buffer[3] = (byte)((value >> 24) & 0xFF);
                    buffer[2] = (byte)((value >> 16) & 0xFF);
                    buffer[1] = (byte)((value >> 8) & 0xFF);
                    buffer[0] = (byte)(value & 0xFF);

                    ResultCode rc = writeValue(PAIRING_SERVICE_UUID, PAIRING_CHARACTERISTIC_L_UUID, buffer);
                    if (rc != ResultCode.RC_SUCCESS)
                        sendResultWithUuid(rc, PAIRING_CHARACTERISTIC_L_UUID);  // immediate error response
                    break;
                }
            } else if (step == 5) {
                step = 6;
                // This stage never writes, so the loop runs straight on to step 6 in the same
                // call.
                if (hasOutPower) {
                    // The output power is not written to the device
                }
            } else if (step == 6) {
                // All BLE Configurations are complete
                sendResult(ResultCode.RC_SUCCESS);
                break;
            } else {
                // Reached only if step holds a value outside 0 to 6.
                sendResult(ResultCode.RC_FUNCTION_NOT_IMPLEMENTED);
                break;
            }
        }
    }

    @Override
    protected void onDiscovered() {
        // Starts the write chain from the current step, which is 0 until the first stage runs.
        writeConfigSteps();
    }

    @Override
    protected void onDataReceived(final byte[] value) {
        // Incoming data is not part of this flow and is reported as not implemented.
        onNotImplemented();
    }

    @Override
    protected void onValueWritten() {
        // Each completed write resumes the chain at the next stage.
        writeConfigSteps();
    }
}
