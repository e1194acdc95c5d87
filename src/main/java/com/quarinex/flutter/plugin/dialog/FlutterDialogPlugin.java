/*
 * Receives dialog requests from Flutter on one method channel and shows native dialogs over the
 * current activity. Each method name maps to one dialog type. Before showing anything, each case
 * checks that the activity reference and its activity exist, that the activity is not finishing,
 * and, for every case except the opportunity dialog, that it is a FragmentActivity. Some cases
 * reply to Flutter right away, while others reply only from a dialog callback with the button
 * pressed or the text entered.
 */
package com.quarinex.flutter.plugin.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.lorlera.customapplication.dialog.OpportunityConfirmDialog;
import com.lorlera.customapplication.dialog.OpportunityRemarkDialog;
import com.lorlera.customapplication.modle.mine2.utils.MineWxDialogHelper;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.proguard.IProguardKeeper;
import com.quarinex.flutter_component.plugin.IPlugin;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class FlutterDialogPlugin extends IPlugin<MethodChannel> implements MethodChannel.MethodCallHandler,
        IProguardKeeper {

    /**
     * The Dart side must open its MethodChannel with this exact name, or none of its calls reach
     * onMethodCall.
     */
    public static final String CHANNEL_NAME = "com.flutter.app/dialog";

    @Override
    public MethodChannel createChannel(BinaryMessenger messenger) {
        // Registering this object as the handler here means every call on the channel goes through
        // the switch below.
        MethodChannel channel = new MethodChannel(messenger, CHANNEL_NAME, StandardMethodCodec.INSTANCE);
        channel.setMethodCallHandler(this);
        return channel;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Method names are matched exactly. Anything not listed falls through to notImplemented.
        switch (call.method) {
            case "showOpportunityDialog":
                String scoreMessage = call.argument("scoreMessage");
                String coinMessage = call.argument("coinMessage");
                if (getActivityReference() != null && getActivityReference().get() != null) {
                    Activity activity = getActivityReference().get();
                    if (activity != null) {
                        if (!activity.isFinishing()) {
                            // This is the only case that accepts any Activity, because
                            // OpportunityDialog.show takes a plain Activity rather than a
                            // FragmentActivity.
                            OpportunityDialog.show(activity, scoreMessage, coinMessage);
                        }
                    }
                }
                // The reply is sent without waiting for the user, even when no dialog was shown.
                result.success(null);
                break;
            case "showConfirmDialog":
                String title = call.argument("title");
                String message = call.argument("message");
                String posStr = call.argument("posStr");
                String negStr = call.argument("negStr");
                if (getActivityReference() != null && getActivityReference().get() != null) {
                    Activity activity = getActivityReference().get();
                    if (activity != null) {
                        if (!activity.isFinishing() && activity instanceof FragmentActivity) {
                            // The reply comes only from the button listeners: "confirm" for the
                            // positive button and "cancel" for the negative one.
                            ConfirmDialog.getInstance(title,
                                    message, posStr, (DialogInterface.OnClickListener) (dialog, which) -> result.success("confirm"),
                                    negStr, (DialogInterface.OnClickListener) (dialog, which) -> result.success("cancel")
                            ).show(((FragmentActivity) activity).getSupportFragmentManager(), null);
                        }
                    }
                }
                break;
            case "showOpportunityLadderDialog":
                // The "json" argument is read as a list of maps. A null or empty list gets a null
                // reply right away, and the activity is never checked.
                List<Map<String, Object>> argJson = call.argument("json");
                if (argJson == null || argJson.isEmpty()) {
                    result.success(null);
                    return;
                }
                if (getActivityReference() != null && getActivityReference().get() != null) {
                    Activity activity = getActivityReference().get();
                    if (activity != null) {
                        if (!activity.isFinishing() && activity instanceof FragmentActivity) {
                            OpportunityLadderDialog.Companion.getInstance(argJson).show(((FragmentActivity) activity).getSupportFragmentManager(), null);
                        }
                    }
                }
                // Just like showOpportunityDialog, the reply does not depend on what the user does
                // in the dialog.
                result.success(null);
                break;
            case "showDeleteTaskDialog":
                if (getActivityReference() != null && getActivityReference().get() != null) {
                    Activity activity = getActivityReference().get();
                    if (activity != null) {
                        if (!activity.isFinishing() && activity instanceof FragmentActivity) {
                            // The title, message and positive-button text are fixed here and
                            // cannot be changed from Flutter.
                            OpportunityConfirmDialog dialog = new OpportunityConfirmDialog();
                            dialog.setTitle("不感兴趣");
                            dialog.setMessage("是否设置该机会为不感兴趣？");
                            dialog.setPositiveTxt("填写备注");
                            dialog.setConfirmCallback(new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    // Only confirmation produces a reply, and it is the string
                                    // "confirm".
                                    result.success("confirm");
                                    return null;
                                }
                            });
                            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), null);
                        }
                    }
                }
                break;
            case "showTaskRemarkDialog":
                if (getActivityReference() != null && getActivityReference().get() != null) {
                    // In this case, remark is read only after the activity reference check passes.
                    String remark = call.argument("remark");
                    Activity activity = getActivityReference().get();
                    if (activity != null) {
                        if (!activity.isFinishing() && activity instanceof FragmentActivity) {
                            OpportunityRemarkDialog dialog = new OpportunityRemarkDialog();
                            dialog.setInputMsg(remark);
                            dialog.setConfirmCallback(content -> {
                                // The text the user confirms in the dialog is sent back to Flutter
                                // as the result.
                                result.success(content);
                                return null;
                            });
                            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "");
                        }
                    }
                }
                break;
            case "showRemarkForDeleteTaskDialog":
                // This differs from showTaskRemarkDialog only by calling setDelete(true) on the
                // same remark dialog.
                String remark = call.argument("remark");
                if (getActivityReference() != null && getActivityReference().get() != null) {
                    Activity activity = getActivityReference().get();
                    if (activity != null) {
                        if (!activity.isFinishing() && activity instanceof FragmentActivity) {
                            OpportunityRemarkDialog dialog = new OpportunityRemarkDialog();
                            dialog.setInputMsg(remark);
                            dialog.setDelete(true);
                            dialog.setConfirmCallback(content -> {
                                result.success(content);
                                return null;
                            });
                            dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "");
                        }
                    }
                }
                break;
            case "showWeChatDialog":
                // All four strings go straight to MineWxDialogHelper. An empty-string reply is
                // sent right away, whether or not a dialog was shown.
                String empName = call.argument("empName");
                String jobName = call.argument("jobName");
                String headPic = call.argument("headPic");
                String channelId = call.argument("channelId");
                if (getActivityReference() != null && getActivityReference().get() != null) {
                    Activity activity = getActivityReference().get();
                    if (activity != null) {
                        if (!activity.isFinishing() && activity instanceof FragmentActivity) {
                            new MineWxDialogHelper((FragmentActivity) activity).showDialog(empName, jobName, headPic, channelId);
                        }
                    }
                }
                result.success("");
                break;
            default:
                // notImplemented makes the Dart invokeMethod call fail with a
                // MissingPluginException.
                result.notImplemented();
                break;
        }
    }
}
