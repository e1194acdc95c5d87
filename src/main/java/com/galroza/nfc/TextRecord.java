package com.galroza.nfc;

import android.nfc.NdefRecord;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * An NFC Forum Text record: status byte (bit 7 UTF-16, bits 0-5 language code length), the
 * language code, then the text.
 */
public class TextRecord implements ParsedNdefRecord {
    private final String text;

    private TextRecord(String text) {
        this.text = text;
    }

    public static boolean isText(NdefRecord record) {
        return record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT);
    }

    public static TextRecord parse(NdefRecord record) {
        byte[] payload = record.getPayload();
        Charset charset = Charset.forName((payload[0] & 0x80) == 0 ? "UTF-8" : "UTF-16");
        int langLength = payload[0] & 0x3F;
        return new TextRecord(new String(payload, 1 + langLength, payload.length - 1 - langLength, charset));
    }

    @Override
    public String getViewText() {
        return text + "\n";
    }
}
