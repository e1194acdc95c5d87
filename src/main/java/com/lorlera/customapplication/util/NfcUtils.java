/*
 * Reads NDEF data from NFC tags and routes tag intents to the current activity. start and stop
 * enable and disable foreground dispatch and must be paired with the activity's visible lifecycle.
 * While dispatch is on, tag intents relaunch the same activity through the PendingIntent built
 * below, and readNFCFromTag extracts the first record's payload from them.
 */
package com.lorlera.customapplication.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Parcelable;

import com.quarinex.router.util.TextUtils;
import com.galroza.controller.NfcController;

import java.nio.charset.StandardCharsets;

public class NfcUtils {

    /**
     * 判断手机NFC功能是否可用
     *
     * @param context
     * @return
     */
    private static boolean isNfcEnabled(Context context) {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        if (nfcAdapter == null || !nfcAdapter.isEnabled()) {
            return false;
        }
        return true;
    }

    /**
     * 打开当前页面的前台调度系统
     *
     * @param activity
     */
    public static void start(Activity activity) {
        // Dispatch is enabled only when an adapter exists and NFC is switched on. Otherwise the
        // call does nothing.
        if (isNfcEnabled(activity)) {
            /*
             * 未处理的Intent会被传递给系统去寻找其他可以处理该Intent的Activity。
             * 可以在onCreate()和onNewIntent()方法里面利用getIntent方法获取到该Intent。
            */
            NfcAdapter.getDefaultAdapter(activity).enableForegroundDispatch(activity, rkGeneratePendingIntent(activity), rkGenerateIntentFilter(), null);
        }
    }

    /**
     * 禁用前台调度系统
     *
     * @param activity
     */
    public static void stop(Activity activity) {
        // Only a missing adapter is checked, so the call also runs when NFC is turned off.
        if (NfcAdapter.getDefaultAdapter(activity) != null) {
            NfcAdapter.getDefaultAdapter(activity).disableForegroundDispatch(activity);
        }
    }

    /**
     * Returns "" for a null intent, for other actions or when there are no NDEF messages.
     * Otherwise it returns only the first record of the first message.
     */
    public static String readNFCFromTag(Intent intent) {
        //6. 获取Intent
        if (intent == null) {
            return "";
        }

        String action = intent.getAction();
        //7. 判断NFC触发的Intent-filter中的action类型是否为NDEF_DISCOVERED或TAG_DISCOVERED
        String result = "";
        if (!TextUtils.isEmpty(action)) {
            if (action.equals(NfcAdapter.ACTION_NDEF_DISCOVERED) || action.equals(NfcAdapter.ACTION_TAG_DISCOVERED)) {
                //8. 读取NFC的Tag数据
                Parcelable[] rawArray = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
                //9. 如果有数据，那么这个rawArray其实只有一个元素
                if (rawArray != null) {
                    //10. 把这个元素转换成NdefMessage
                    NdefMessage mNdefMsg = (NdefMessage) rawArray[0];
                    NdefRecord mNdefRecord = mNdefMsg.getRecords()[0];

                    if (mNdefRecord != null) {
                        // The whole raw payload is decoded as UTF-8, including any header bytes
                        // the record type puts before the data, such as a text record's language
                        // prefix.
                        result = new String(mNdefRecord.getPayload(), StandardCharsets.UTF_8);
                    }

                }
            }
        }
        return result;
    }

    /**
     * Targets the activity's own class with SINGLE_TOP so a running instance receives the tag
     * through onNewIntent. The PendingIntent is mutable from Android S onward because the system
     * must add the tag extras to it.
     */
    private static PendingIntent rkGeneratePendingIntent(Activity activity) {

        return PendingIntent.getActivity(activity, 0,
                new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
    }

    private static IntentFilter[] rkGenerateIntentFilter() {
        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        IntentFilter tech = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
        try {
            ndef.addDataType("*/*");
        } catch (Exception e) {
            e.printStackTrace();
        }

        IntentFilter[] mFilters = new IntentFilter[]{
                ndef, tech,
        };
        return mFilters;
    }

    /**
     * Sends the command built by NfcController.light to the tag carried by the intent. Any failure
     * is printed and ignored.
     */
    public static void rkNfcLight(Activity activity, Intent intent) {
        try {
            NfcController.SendNfcData(activity, intent, NfcController.light((byte) 4, (short) 5));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
