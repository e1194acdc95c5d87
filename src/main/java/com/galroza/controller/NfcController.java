package com.galroza.controller;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.galroza.base.BaseNfcManagerActy;
import com.galroza.model.xmodem.XModem;
import com.galroza.utils.PreferenceUtils;

import java.io.IOException;

/**
 * Label commands for screens outside the tool (the shell's NfcUtils): the same session as
 * BaseNfcManagerActy, with the key the tool saved.
 */
public class NfcController {
    private static final String DEFAULT_KEY = "/////////////////////w==";

    public static byte[] light(byte color, short count) throws IOException {
        byte[] key = BaseNfcManagerActy.key != null ? BaseNfcManagerActy.key : Base64.decode(DEFAULT_KEY, Base64.DEFAULT);
        return new XModem(key).light(color, count);
    }

    /** Sends request to the label of intent; the answer codes of BaseNfcManagerActy.sendEslIdNfcMessage. */
    public static int SendNfcData(Activity activity, Intent intent, byte[] request) {
        if (BaseNfcManagerActy.xModem == null) {
            BaseNfcManagerActy.initShopwebKey(activity, PreferenceUtils.getPrefString(activity, "key", DEFAULT_KEY));
        }
        return BaseNfcManagerActy.sendEslIdNfcMessage(activity, intent, request);
    }
}
