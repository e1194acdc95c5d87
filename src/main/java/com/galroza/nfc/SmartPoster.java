/*
 * Parses a Smart Poster record by treating its payload as a nested NDEF message. It joins, in
 * order, the view text of every inner record that NdefMessageParser returns.
 */
package com.galroza.nfc;

import android.nfc.FormatException;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;

import java.util.Arrays;

/**
 * A Smart Poster record: an NDEF message that holds a URI record and optional title text.
 */
public class SmartPoster implements ParsedNdefRecord {
    private final String viewText;

    private SmartPoster(String viewText) {
        this.viewText = viewText;
    }

    public static boolean isPoster(NdefRecord record) {
        return record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_SMART_POSTER);
    }

    public static SmartPoster parse(NdefRecord record) {
        try {
            StringBuilder sb = new StringBuilder();
            for (ParsedNdefRecord inner : NdefMessageParser.parse(new NdefMessage(record.getPayload()))) {
                sb.append(inner.getViewText());
            }
            return new SmartPoster(sb.toString());
        } catch (FormatException e) {
            // A payload that is not a valid NDEF message surfaces as an unchecked
            // IllegalArgumentException, so callers must catch that rather than FormatException.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String getViewText() {
        return viewText;
    }
}
