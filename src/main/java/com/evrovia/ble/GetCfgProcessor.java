/*
 * Reads a device's configuration either from an NFC tag or from a BLE device, and puts the fields
 * it finds into proceeds. onExecute chooses the path from the readType detail. The NFC path
 * decodes the tag bytes at once in parseTapTag. The BLE path hands off to the base class
 * connection, whose onDiscovered and onDataReceived callbacks both drive handleStep. handleStep
 * uses step to know which value has just arrived and which characteristic to request next, so
 * step, the value fields and proceeds form state shared across those asynchronous callbacks.
 */
package com.evrovia.ble;

import android.content.Context;
import android.nfc.Tag;
import android.util.Log;

import org.json.JSONObject;

//
// EventProcessor implementation for BteApi.getCfg() command.
//
final class GetCfgProcessor extends BleConnectProcessor {
    //
    // Prefix of tag URLs that carry the tag data.
    //
    private static final String TAP_TAG_URL_PREFIX = "https://tags.example/";

    //
    // Last values read.
    //
    private String deviceTypeText = "";

    /**
     * bleMacAddress holds the address of the connected BLE device, copied from macAddress before
     * the connection starts; the other two are upper-case hex strings taken from tag bytes or from
     * a BLE read.
     */
    private String bleMacAddress;
    private String posMacAddress;
    private String tapMacAddress;
    private String readType;
    /**
     * Built from four bytes: big-endian from an NFC tag, little-endian from the BLE "k" value.
     */
    private int placeId;
    private byte location;
    private byte instance;
    private byte posType;
    private int adInterval;
    private byte outPowerInd;

    //
    // Current step in our read sequence.
    //
    private int step = 0;

    //
    // Constructor.
    //
    public GetCfgProcessor(BteApi bleApi, EnvConfig config, Context context, JSONObject args) {
        super(bleApi, config, context, args);
    }

    //
    // Enables reading the MAC address.
    //
    @Override
    protected final boolean readMacAddress() {
        return true;
    }

    //
    // Read the configuration from an NFC tag or a BLE beacon.
    //
    @Override
    public final void onExecute() {
        Log.d("BTEAPI", "GetCfgProcessor!");

        // Checked before any tag or device is touched, so a logged-out user gets only this result
        // code.
        if (!getPreferences().isLoggedIn()) {
            setResult(ResultCode.RC_USER_IS_NOT_LOGGED_IN);
            return;
        }

        //
        // The read type selects between NFC tag parsing and reading over BLE.
        //
        NfcUriTag nfcTag;
        // Trimmed and compared ignoring case, so " nfc " selects the NFC path; any value other
        // than NFC or BLE is reported as an invalid detail.
        readType = detailsReader.getString("readType").trim();
        if (readType.compareToIgnoreCase("NFC") == 0) {
            // A non-empty url detail takes priority over any discovered tag in payload.
            String url = detailsReader.getString("url");
            if (!url.isEmpty()) {
                String tag = detailsReader.getString("tag");
                nfcTag = new NfcUriTag();
                // Only URLs that start with the prefix are decoded: for prefix followed by "ABC",
                // loadFromBase64 receives "ABC"; any other URL counts as unreadable.
                boolean status = url.startsWith(TAP_TAG_URL_PREFIX)
                        ? nfcTag.loadFromBase64(url.substring(TAP_TAG_URL_PREFIX.length()))
                        : false;
                if (status) {
                    // In this branch the UID comes from the tag detail, not from the hardware.
                    parseTapTag(nfcTag, tag, url);
                } else {
                    setResult(ResultCode.RC_CANT_READ_FROM_NFC_TAG);
                }
            } else if (this.payload != null) {
                // Precondition: payload must be an android.nfc.Tag; here the UID is read from the
                // tag itself.
                Tag discoveredTag = (Tag) this.payload;
                byte[] bytesUid = discoveredTag.getId();
                // A null or zero-length UID is rejected before the tag is read.
                if (bytesUid != null && bytesUid.length > 0) {
                    nfcTag = new NfcUriTag();
                    url = nfcTag.readUri(discoveredTag);
                    if (url != null) {
                        // The raw UID is passed as hex, e.g. bytes 0x04, 0xBE become "04BE".
                        parseTapTag(nfcTag, toHex(bytesUid), url);
                    } else {
                        setResult(ResultCode.RC_CANT_READ_FROM_NFC_TAG);
                    }
                } else {
                    setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
                };
            } else {
                setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
            };
        } else if (readType.compareToIgnoreCase("BLE") == 0 && super.readMacAddress()) {
            //
            // Read the configuration over BLE.
            //
            bleMacAddress = macAddress;
            // The BLE branch checks the base class readMacAddress, not this override; the result
            // arrives later through the step callbacks rather than from this call.
            super.onExecute();
        } else {
            setResult(ResultCode.RC_INVALID_DETAIL_FIELD);
        }
    }

    //
    // Convert bytes to an upper case hex string.
    //
    private static String toHex(byte[] src) {
        String result;
        if (src == null) {
            result = "";
        }
        else {
            // Two hex characters per byte, so the capacity is exact.
            StringBuilder sb = new StringBuilder(src.length * 2);
            for (byte b : src) {
                // Masking with 0xFF stops sign extension: (byte)-1 prints as "FF" rather than a
                // longer negative form.
                sb.append(String.format("%02X", b & 0xFF));
            }
            result = sb.toString();
        }
        return result;
    }

    //
    // Parse a TapTag tag.
    //
    private void parseTapTag(NfcUriTag nfcTag, String uid, String url) {
        // tagData must hold at least 21 bytes (indexes up to 20); a shorter array throws, and the
        // outer catch turns that into an error result.
        try {
            //
            // Add the URL we loaded from to our results.
            //
            proceeds.put("deviceType", "TAP");
            proceeds.put("url", url);

            //
            // Parse out the fields from the tag.
            //
            placeId = ((nfcTag.tagData[2] << 24) & 0xFF000000) |
                      ((nfcTag.tagData[3] << 16) & 0x00FF0000) |
                      ((nfcTag.tagData[4] << 8)  & 0x0000FF00) |
                       (nfcTag.tagData[5]        & 0x000000FF);
            // Bytes 2 to 5 above form placeId big-endian, e.g. 00 00 01 02 gives 258; bytes 6, 7
            // and 8 are kept as single signed bytes.
            location = nfcTag.tagData[6];
            instance = nfcTag.tagData[7];
            posType = nfcTag.tagData[8];

            byte bytes[] = new byte[6];
            int i;
            for (i = 0; i < 6; ++i) {
                // The POS MAC address is tag bytes 15 to 20.
                bytes[i] = nfcTag.tagData[15 + i];
            }
            posMacAddress = toHex(bytes);

            bytes = new byte[6];
            for (i = 0; i < 6; ++i) {
                // The TAP MAC address is tag bytes 9 to 14, which sit before the POS address in
                // the tag.
                bytes[i] = nfcTag.tagData[9 + i];
            }
            tapMacAddress = toHex(bytes);

            // A posType outside 1 to 5 leaves the name empty rather than failing.
            String posTypeName = "";
            if (posType == 1) {
                posTypeName = "DONGLE";
            } else if (posType == 2) {
                posTypeName = "SSI";
            } else if (posType == 3) {
                posTypeName = "USI";
            } else if (posType == 4) {
                posTypeName = "M3S";
            } else if (posType == 5) {
                posTypeName = "M3U";
            }

            // Failures in this inner block are only logged, so proceeds may be left partly filled
            // without an error result.
            try {
                //
                // Send the results back.
                //
                proceeds.put("deviceType", "TAP");
                proceeds.put("placeID", placeId);
                proceeds.put("location", location);
                proceeds.put("instance", instance);
                proceeds.put("posType", posTypeName);
                proceeds.put("posMacAddress", posMacAddress);
                proceeds.put("tapMacAddress", tapMacAddress);
                proceeds.put("tag", uid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            setErrorResult(e);
        }
    }

    //
    // See base class for details.
    //
    @Override
    protected final void onDiscovered() {
        // Discovery starts the chain at step 0 with no data.
        handleStep(null);
    }

    //
    // Handle the next step of the read sequence.
    //
    private void handleStep(byte[] valueBytes) {
        try {
            //
            // Step #zero is reading the device name.
            //
            if (step == 0) {
                // step is advanced before the read is requested, so the callback carrying the
                // device name is handled as step 1.
                step = 1;
                ResultCode rc = readValue(GENERIC_ACCESS_SERVICE_UUID, DEVICE_NAME_CHARACTERISTIC_UUID);
                if (rc != ResultCode.RC_SUCCESS) {
                    // If the read cannot be started, the result is sent now and the chain stops,
                    // because no data callback will follow.
                    sendResultWithUuid(rc, DEVICE_NAME_CHARACTERISTIC_UUID);
                }
            } else if (step == 1) {
                //
                // Append the device name characters.
                //
                for (int i = 0; i < valueBytes.length; ++i) {
                    // Each byte becomes one char, so only single-byte (ASCII) names come through
                    // unchanged; the text is appended to whatever deviceTypeText already holds.
                    deviceTypeText += (char)valueBytes[i];
                }

                //
                // Treat any device name containing "APD" as a dongle.
                //
                boolean finishRequest = false;
                // Matching ignores case, e.g. "myapd-1" becomes "MYAPD-1" and is reported as
                // DONGLE; that ends the command after the name read alone.
                if (deviceTypeText.toUpperCase().contains("APD")) {
                    this.proceeds.put("deviceType", "DONGLE");
                    finishRequest = true;
                } else {
                    this.proceeds.put("deviceType", deviceTypeText);
                    step = 2;
                }

                if (finishRequest) {
                    onSucceeded();
                } else {
                    // Non-dongle devices continue with the "k" characteristic.
                    ResultCode rc = readValue(PAIRING_SERVICE_UUID, PAIRING_CHARACTERISTIC_K_UUID);
                    if (rc != ResultCode.RC_SUCCESS) {
                        sendResultWithUuid(rc, PAIRING_CHARACTERISTIC_K_UUID);
                    }
                }
            } else if (step == 2) {
                //
                // Read the "k" value back.
                //
                placeId = ((((int)valueBytes[3] & 255) << 24) |
                        (((int)valueBytes[2] & 255) << 16) |
                        (((int)valueBytes[1] & 255) << 8) |
                        ((int)valueBytes[0] & 255));
                // The four bytes above are little-endian: 02 01 00 00 gives 258. A value shorter
                // than four bytes throws and ends the command through the catch below.
                this.proceeds.put("placeID", placeId);

                //
                // Next step.
                //
                step = 3;
                ResultCode rc = readValue(PAIRING_SERVICE_UUID, PAIRING_CHARACTERISTIC_I_UUID);
                if (rc != ResultCode.RC_SUCCESS) {
                    sendResultWithUuid(rc, PAIRING_CHARACTERISTIC_I_UUID);
                }
            } else if (step == 3) {
                //
                // Read the "i" value back.
                //
                location = valueBytes[0];
                // Only the first byte of the "i" value is used.
                this.proceeds.put("location", location);

                //
                // Next step.
                //
                step = 4;
                ResultCode rc = readValue(PAIRING_SERVICE_UUID, PAIRING_CHARACTERISTIC_J_UUID);
                if (rc != ResultCode.RC_SUCCESS) {
                    sendResultWithUuid(rc, PAIRING_CHARACTERISTIC_J_UUID);
                }
            } else if (step == 4) {
                //
                // Read the "j" value back.
                //
                instance = valueBytes[0];
                // Only the first byte of the "j" value is used.
                this.proceeds.put("instance", instance);

                //
                // Next step.
                //
                step = 5;
                ResultCode rc = readValue(PAIRING_SERVICE_UUID, PAIRING_CHARACTERISTIC_M_UUID);
                if (rc != ResultCode.RC_SUCCESS) {
                    sendResultWithUuid(rc, PAIRING_CHARACTERISTIC_M_UUID);
                }
            } else if (step == 5)
            {
                //
                // Read the MAC address value back.
                //
                String macString = toHex(valueBytes);
                // The connected device's own address is already in bleMacAddress, so the address
                // read here belongs to the other device.
                if (readType.compareToIgnoreCase("BLE") == 0) {
                    // deviceType here is the device name stored in step 1. A device named "TAP"
                    // (ignoring case) is the tap, so the read value is the POS address; otherwise
                    // the two roles swap.
                    if (this.proceeds.getString("deviceType").compareToIgnoreCase("TAP") == 0) {
                        posMacAddress = macString;
                        this.proceeds.put("posMacAddress", posMacAddress);
                        this.proceeds.put("tapMacAddress", bleMacAddress);
                    } else {
                        tapMacAddress = macString;
                        this.proceeds.put("tapMacAddress", tapMacAddress);
                        this.proceeds.put("posMacAddress", bleMacAddress);
                    }
                }

                //
                // Next step.
                //
                step = 6;
                // Step 6 will handle the "L" value, the last one read.
                ResultCode rc = readValue(PAIRING_SERVICE_UUID, PAIRING_CHARACTERISTIC_L_UUID);
                if (rc != ResultCode.RC_SUCCESS) {
                    sendResultWithUuid(rc, PAIRING_CHARACTERISTIC_L_UUID);
                }
            } else if (step == 6)
            {
                //
                // Read the advertising interval value (sent in units of 0.625 msec).
                //
                adInterval = ((((int)valueBytes[3] & 255) << 24) |
                       (((int)valueBytes[2] & 255) << 16) |
                       (((int)valueBytes[1] & 255) << 8) |
                       ((int)valueBytes[0] & 255));

                //
                // Convert this to milliseconds
                //
                adInterval = (10 * adInterval) / 16;
                // Units of 0.625 ms convert as n * 10 / 16 with integer division: 160 gives 100
                // ms, and 161 also gives 100.
                this.proceeds.put("adInterval", adInterval);

                //
                // All values read; finish.
                //
                onSucceeded();
            }
            else if (step == 7) {
                //
                // Read the outPowerInd value.
                //
                outPowerInd = valueBytes[0];
                this.proceeds.put("outPowerInd", outPowerInd);

                onSucceeded();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // Any exception in a step, such as a missing or short value, ends the command with
            // this code.
            this.sendResult(ResultCode.RC_UNEXPECTED_EXCEPTION);
        }
    }

    //
    // See base class for details.
    //
    @Override
    protected final void onDataReceived(final byte[] valueBytes) {
        // Each value received continues the chain at the current step.
        handleStep(valueBytes);
    }

    //
    // See base class for details.
    //
    @Override
    protected final void onValueWritten() {
        // The sequence only reads, so a completed write is passed to onNotImplemented.
        onNotImplemented();
    }
}
