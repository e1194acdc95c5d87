/*
 * Looks up and adds phone contacts through the content resolver of the app context that
 * AppContextWrapper holds. hasPhone runs a phone-number lookup query, and addContact writes a new
 * raw contact with its name and number in one batch.
 */
package com.lorlera.customapplication.common;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;

/**
 * The phone's contacts: whether a number is in them, and adding a name with a number (asked by H5
 * pages through the js bridge).
 */
public class ContactsUtil {

    private static ContentResolver resolver() {
        Context context = AppContextWrapper.getAppContextWrapper().getmAppContext();
        return context.getContentResolver();
    }

    public static boolean hasPhone(String phone) {
        // PhoneLookup's filter URI takes the encoded number and matches it against stored numbers;
        // any returned row means true, and a query error gives false. The cursor is closed in
        // finally on every path.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        Cursor cursor = null;
        try {
            cursor = resolver().query(uri, new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Adds a contact with the name and a mobile number; false when the phone refuses it. */
    public static boolean addContact(String name, String phone) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // The raw contact with a null account type and name is kept on the device only; the two
        // data rows after it get its new id from the first operation's result through the back
        // reference to index 0.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
        // The three inserts go in one batch, and any exception gives false; nothing checks
        // hasPhone first, so two calls add two contacts.
        try {
            resolver().applyBatch(ContactsContract.AUTHORITY, ops);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
