/*
 * Answers calls from Flutter on the app method channel. It returns account fields, saved
 * preferences and cached store data, and it runs clipboard, toast, share, QR-code and state-picker
 * actions on the host activity. createChannel makes this object the channel's handler, so every
 * call goes through the single switch in onMethodCall, and any unknown name gets a not-implemented
 * reply. Most cases reply at once on the calling thread. The QR-code case builds its image on the
 * worker pool and posts its reply back through the main-thread handler. The state dialog replies
 * later, from the dialog's selection callback.
 */
package com.quarinex.flutter.plugin.method;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.common.StoreUnionManager;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.proguard.IProguardKeeper;
import com.quarinex.component.share.IKwShare;
import com.quarinex.component.util.KWQrCodeCreateUtil;
import com.quarinex.flutter.plugin.dialog.StateChangeDialog;
import com.quarinex.flutter_component.plugin.IPlugin;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.StandardMethodCodec;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FlutterMethodPlugin extends IPlugin<MethodChannel> implements MethodCallHandler, IProguardKeeper {
    public static final String CHANNEL_NAME = "com.flutter.app/appMethod";
    /**
     * This handler is bound to the main looper, so replies built on pool threads are delivered on
     * the main thread, where Flutter channel results are expected.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The pool has three core threads and a one-second keep-alive for any extra ones. Because the
     * LinkedBlockingDeque has no bound, new tasks wait in the queue instead of adding threads, so
     * it stays at three running threads.
     */
    ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(3, 8,
            1L, TimeUnit.SECONDS,
            new LinkedBlockingDeque<>(),
            Executors.defaultThreadFactory()
    );

    @Override
    public MethodChannel createChannel(@NonNull BinaryMessenger messenger) {
        // StandardMethodCodec carries lists, maps, strings, integers and byte arrays, which the
        // white-list, QR-code and share cases send or receive.
        MethodChannel channel = new MethodChannel(messenger, CHANNEL_NAME, StandardMethodCodec.INSTANCE);
        channel.setMethodCallHandler(this);
        return channel;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        switch (call.method) {
            // The white list is stored as a JSON array of strings. If the stored value fails to
            // parse, the error is printed and an empty list is sent, so this case always replies
            // with a list.
            case "getTreasureWhiteList":
                List<String> list = new ArrayList<>();
                try {
                    list.addAll(JSON.parseArray(new SharePreferenceUtil(getContext()).getWhiteList(), String.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result.success(list);
                break;
            case "getUid":
                // The uid, avatar, skey and employee id are read from the signed-in account held
                // by KWInternal and passed to Flutter as they are.
                result.success(KWInternal.getInstance().getAuthAccount().getUid());
                break;
            case "getUserName":
                result.success(new SharePreferenceUtil(getContext()).getUserName());
                break;
            case "getUserAvatar":
                result.success(KWInternal.getInstance().getAuthAccount().getAvatar());
                break;
            case "getSKey":
                result.success(KWInternal.getInstance().getAuthAccount().getSkey());
                break;
            case "getEmployeeId":
                result.success(KWInternal.getInstance().getAuthAccount().getEmpId());
                break;
            case "setPasteContent":
                // The clipboard service is fetched from the live host activity, so the activity
                // must still exist and not be finishing.
                if (getActivityReference().get() != null && !getActivityReference().get().isFinishing()) {
                    try {
                        String content = call.argument("content");
                        ClipboardManager manager = (ClipboardManager) getActivityReference().get().getSystemService(Context.CLIPBOARD_SERVICE);
                        // The same text serves as both the clip label and its content.
                        manager.setPrimaryClip(ClipData.newPlainText(content, content));
                        result.success(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception while writing the clipboard is answered with false instead
                        // of a channel error.
                        result.success(false);
                    }
                }
                break;
            case "getGuideCacheStoreId":
                // An empty or null store code is sent as an empty string, so Flutter never
                // receives null here. The name case below does the same.
                String storeCode = StoreUnionManager.getStorePair(false).getStoreCode();
                result.success(TextUtils.isEmpty(storeCode) ? "" : storeCode);
                break;
            case "getGuideCacheStoreName":
                String storeName = StoreUnionManager.getStorePair(false).getStoreName();
                result.success(TextUtils.isEmpty(storeName) ? "" : storeName);
                break;
            case "getQrCodeImage":
                // Creating and compressing the bitmap runs off the calling thread, and every reply
                // from this task goes back through mHandler.
                threadPoolExecutor.execute(() -> {
                    // width and height must arrive as ints. A missing value, or a bitmap that
                    // cannot be created, is answered with an error.
                    Integer width = call.argument("width");
                    Integer height = call.argument("height");
                    Bitmap bitmap = width == null || height == null ? null : KWQrCodeCreateUtil.createQRCodeBitmap(
                            (String) call.argument("content"), width, height);
                    if (bitmap == null) {
                        mHandler.post(() -> result.error("createQrCodeFailed", "QR code bitmap was not created", null));
                        return;
                    }
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // The bitmap is encoded as JPEG at quality 100 and sent as raw bytes, which
                    // the standard codec delivers to Dart as a Uint8List.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    byte[] flutterImageData = bos.toByteArray();
                    // The encoded bytes are posted only while the host activity is still alive and
                    // not finishing.
                    if (getActivityReference().get() == null || getActivityReference().get().isFinishing()) {
                        return;
                    }
                    mHandler.post(() -> result.success(flutterImageData));

                });
                break;
            case "guideShare":
                // If imageByteList is absent, the call answers false.
                if (call.hasArgument("imageByteList")) {
                    byte[] imageData = call.argument("imageByteList");
                    IKwShare kwShare = KWInternal.getInstance().getShare();
                    if (kwShare == null) {
                        return;
                    }
                    Activity activity = getActivityReference().get();
                    // Sharing opens on the activity's support fragment manager, so the host must
                    // be a FragmentActivity.
                    if (activity.isFinishing() || !(activity instanceof FragmentActivity)) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("key_share_use_new_qr_page", true);
                    bundle.putBoolean("key_share_skip_crop", true);
                    // shareKey is passed through from the Dart arguments unchanged, alongside the
                    // two fixed boolean flags.
                    bundle.putString("key_share_share_key", (String) call.argument("shareKey"));

                    kwShare.setImageBytes(imageData)
                            .setExtras(bundle)
                            .setChannel("2")
                            .share(((FragmentActivity) activity).getSupportFragmentManager());
                    // The reply is sent right after share() is called on the share builder.
                    result.success(true);
                    break;
                }
                result.success(false);
                break;
            case "getShortUrlBusinessId":
                // The business id is a constant, so no state or arguments are read.
                result.success("mmzshare");
                break;
            case "showToast":
                String message = (String) call.argument("message");
                try {
                    if (getActivityReference() != null) {
                        // Toasts must be shown on the UI thread, so the toast is queued through
                        // the activity. The empty-string reply goes out at once, without waiting
                        // for the toast.
                        getActivityReference().get().runOnUiThread(() ->
                                KWInternal.getInstance().getToast().kwMakeToast(getContext(), message));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result.success("");
                break;
            case "memberPoolSearchLink":
                result.success(new SharePreferenceUtil(getContext()).getNewsSearchUrl());
                break;
            case "getJobName":
                result.success(new SharePreferenceUtil(getContext()).getJobName());
                break;
            case "showStateDialog":
                // The state list arrives from Dart as a list of strings, and the dialog is shown
                // only when that list has at least one entry.
                ArrayList<String> stateList = (ArrayList<String>) call.argument("stateList");
                if (stateList != null && !stateList.isEmpty()) {
                    Activity activity = getActivityReference().get();
                    if (activity.isFinishing() || !(activity instanceof FragmentActivity)) {
                        return;
                    }
                    // The reply is carried by the dialog's callback: Flutter receives the Integer
                    // passed to invoke, and only once the dialog calls back.
                    StateChangeDialog.Companion.showDialog(stateList, ((FragmentActivity) activity).getSupportFragmentManager(), new Function1<Integer, Unit>() {
                        @Override
                        public Unit invoke(Integer integer) {
                            result.success(integer);
                            // Returning null meets the Kotlin Unit return type when the function
                            // is written in Java.
                            return null;
                        }
                    });
                }
                break;
            default:
                // On the Dart side, this surfaces as a MissingPluginException for any call name
                // not listed above.
                result.notImplemented();
                break;
        }

    }
}
