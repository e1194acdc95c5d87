/*
 * Wraps a URI-bearing NDEF record, either absolute-URI or well-known "U". It shows the URI as its
 * string plus a newline.
 */
package com.galroza.nfc;

import android.net.Uri;
import android.nfc.NdefRecord;

import java.util.Arrays;

/**
 * A URI record: well-known type "U" (prefix code + rest) or an absolute URI.
 */
public class UriRecord implements ParsedNdefRecord {
    private final Uri uri;

    private UriRecord(Uri uri) {
        this.uri = uri;
    }

    public static boolean isUri(NdefRecord record) {
        return record.getTnf() == NdefRecord.TNF_ABSOLUTE_URI
                || (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_URI));
    }

    public static UriRecord parse(NdefRecord record) {
        // NdefRecord.toUri does the prefix-code expansion for the well-known form.
        return new UriRecord(record.toUri());
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public String getViewText() {
        return uri + "\n";
    }
}
