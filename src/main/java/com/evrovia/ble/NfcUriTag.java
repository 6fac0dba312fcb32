/*
 * Reads and writes URI records on NFC tags and validates a 23-byte payload. readUri connects
 * through Ndef and requires bytes 5 through 16 of the serialized message to read "nfc.example/".
 * It takes the characters from byte 17 up to the second-last byte as URL-safe base64, and returns
 * the https URL only when loadFromBase64 accepts them, otherwise null. loadFromBase64 checks the
 * length and the leading 'N' and 0x10, copies the bytes into tagData, and compares bytes 21 and 22
 * with computeChecksum. writeUri writes a URI record to an NDEF tag, or formats a formatable tag
 * with it.
 */
package com.evrovia.ble;

import android.annotation.TargetApi;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NdefFormatable;
import android.os.Build;
import android.util.Base64;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
final class NfcUriTag
{
    /**
     * Holds the last payload that passed the length and header checks, and keeps those bytes even
     * when the checksum then fails.
     */
    byte[] tagData = new byte[23];
    String uri = "";

    /**
     * Rotates a 16-bit value left by one bit and XORs in each of bytes 0 to 20 as unsigned values.
     * Starting from 0, 'N' (0x4E) gives 0x4E; rotation then gives 0x9C, and XOR with 0x10 gives
     * 0x8C.
     */
    final int computeChecksum()
    {
        int checksum = 0;
        for (int i = 0; i < 21; i++)
        {
            int HIBIT = 0x8000;
            int RIGHT_15 = 0x7FFF;
            int LOW_BYTE_MASK = 0xFF;

            checksum = ((checksum & HIBIT) >> 15) | ((checksum & RIGHT_15) << 1);
            checksum ^= tagData[i] & LOW_BYTE_MASK;
        }
        return checksum;
    }

    public final boolean writeUri(Tag discoveredTag, String URI)
    {
        try
        {
            uri = URI;
            NdefRecord record = NdefRecord.createUri(uri);
            NdefMessage message = (record != null) ? new NdefMessage(record) : null;
            // Get an instance of Ndef for the tag.
            Ndef ndef = Ndef.get(discoveredTag);

            // Returns false when the tag supports neither Ndef nor NdefFormatable, or on any I/O
            // or format error.
            if (ndef != null)
            {
                ndef.connect();
                ndef.writeNdefMessage(message);
                ndef.close();
                return true;
            }
            else
            {
                NdefFormatable formatable = NdefFormatable.get(discoveredTag);
                if (formatable != null)
                {
                    try
                    {
                        formatable.connect();
                        formatable.format(message);
                        formatable.close();
                        return true;
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        formatable.close();
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return false;
    }

    public final boolean loadFromBase64(String base64Data)
    {
        // Decode the base64 data chunk. It must be 23 bytes long.
        byte[] tagData = android.util.Base64.decode(base64Data, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_CLOSE);

        // Perform basic formatting validation.
        if ((tagData.length != 23) || (tagData[0] != 'N') || (tagData[1] != 0x10))
            return false;

        // Fill the appropriate 23-byte array.
        for (int i = 0; i < 23; i++)
            this.tagData[i] = tagData[i];

        // Make sure the checksum is correct.
        int sum = computeChecksum();
        // The checksum is stored high byte first: byte 21 holds sum >> 8 and byte 22 the low byte.
        return (this.tagData[21] == (byte)(sum >> 8)) && (this.tagData[22] == (byte)(sum & 0xFF));
    }

    public final String readUri(Tag discoveredTag)
    {
        try
        {
            Ndef ndef = Ndef.get(discoveredTag);
            if (ndef != null)
            {
                try
                {
                    ndef.connect();
                    NdefMessage ndefMsg = ndef.getNdefMessage();
                    // It's one of our URIs if the prefix starts as we expect it to.
                    if (ndefMsg != null)
                    {
                        byte[] contents = ndefMsg.toByteArray();
                        ndef.close();
                        String temp = "";
                        // Reads twelve characters, the length of the expected prefix.
                        for (int i = 5; i <= 16; i++)
                            temp += Character.toString((char)contents[i]);
                        if (temp.compareToIgnoreCase("nfc.example/") == 0)
                        {
                            // Grab the data following the prefix.
                            temp = "";
                            // Stops one byte short of the end, so the message's last byte is never
                            // part of the payload.
                            for (int i = 17; i <= (contents.length - 2); i++)
                                temp += Character.toString((char)contents[i]);
                            // Make sure the data is valid.
                            if (loadFromBase64(temp))
                                return "https://nfc.example/" + temp;
                        }
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                ndef.close();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }
}
