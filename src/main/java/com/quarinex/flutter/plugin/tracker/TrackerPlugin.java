/*
 * Receives tracking calls from Flutter on the module tracker channel and posts each one as a click
 * event or a page event. For each call, a tracker is begun from KWInternal's module tracker.
 * parseArgument then copies every known argument that is present and non-null onto it, and the
 * method name picks which event to post. An exception anywhere along this path is printed and not
 * rethrown.
 */
package com.quarinex.flutter.plugin.tracker;

import androidx.annotation.NonNull;

import com.quarinex.component.function.statisticsnew.IKwTracker;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.proguard.IProguardKeeper;
import com.quarinex.flutter_component.plugin.IPlugin;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.StandardMethodCodec;

import java.util.Map;
import java.util.Objects;

public class TrackerPlugin extends IPlugin<MethodChannel> implements MethodCallHandler, IProguardKeeper {
    public static final String CHANNEL_NAME = "com.flutter.app/moduleTracker";

    @Override
    public MethodChannel createChannel(@NonNull BinaryMessenger messenger) {
        MethodChannel channel = new MethodChannel(messenger, CHANNEL_NAME, StandardMethodCodec.INSTANCE);
        channel.setMethodCallHandler(this);
        return channel;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
        try {
            // Arguments are applied before the method name is checked. A call with an unknown name
            // still begins a tracker and has its arguments parsed before it is answered as not
            // implemented.
            IKwTracker tracker = KWInternal.getInstance().getModuleTracker().beginTracker();
            parseArgument(tracker, call);
            switch (call.method) {
                case "postClickEvent":
                    // The click and page events both reply with null once the tracker has posted.
                    tracker.postClickEvent();
                    result.success(null);
                    break;
                case "postPageEvent":
                    tracker.postPageEvent();
                    result.success(null);
                    break;
                default:
                    result.notImplemented();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A field is set only when its key is present and its value is non-null, so absent keys leave
     * that setter uncalled. Keys are checked in a fixed order, and parsing stops at the first
     * value whose cast fails. For example, a numeric pageId stops the work after bizType has been
     * set.
     */
    private void parseArgument(IKwTracker tracker, MethodCall call) {
        if (call.hasArgument("bizType")) {
            if (null != call.argument("bizType")) {
                tracker.setBizType(Objects.requireNonNull((String) call.argument("bizType")));
            }
        }
        if (call.hasArgument("pageId")) {
            if (null != call.argument("pageId")) {
                tracker.setPageId(Objects.requireNonNull((String) call.argument("pageId")));
            }
        }
        if (call.hasArgument("blockId")) {
            if (null != call.argument("blockId")) {
                tracker.setBlockId(Objects.requireNonNull((String) call.argument("blockId")));
            }
        }
        if (call.hasArgument("positionId")) {
            if (null != call.argument("positionId")) {
                tracker.setPositionId(Objects.requireNonNull((String) call.argument("positionId")));
            }
        }
        if (call.hasArgument("sourceId")) {
            if (null != call.argument("sourceId")) {
                tracker.setSourceId(Objects.requireNonNull((String) call.argument("sourceId")));
            }
        }
        if (call.hasArgument("keyWord")) {
            if (null != call.argument("keyWord")) {
                // The Dart key is spelled keyWord, with a capital W, while the setter is
                // setKeyword.
                tracker.setKeyword(Objects.requireNonNull((String) call.argument("keyWord")));
            }
        }
        if (call.hasArgument("search")) {
            if (null != call.argument("search")) {
                tracker.setSearch(Objects.requireNonNull((String) call.argument("search")));
            }
        }
        if (call.hasArgument("searchengine")) {
            if (null != call.argument("searchengine")) {
                tracker.setSearchengine(Objects.requireNonNull((String) call.argument("searchengine")));
            }
        }
        if (call.hasArgument("hserecomKey")) {
            if (null != call.argument("hserecomKey")) {
                tracker.setHserecomKey(Objects.requireNonNull((String) call.argument("hserecomKey")));
            }
        }
        if (call.hasArgument("pageParam")) {
            if (null != call.argument("pageParam")) {
                // The four map arguments are cast to a raw Map. Their key and value types are not
                // checked here, and whatever the codec decoded from Dart is passed straight to the
                // tracker.
                tracker.setPageParam(Objects.requireNonNull((Map) call.argument("pageParam")));
            }
        }
        if (call.hasArgument("positionParam")) {
            if (null != call.argument("positionParam")) {
                tracker.setPositionParam(Objects.requireNonNull((Map) call.argument("positionParam")));
            }
        }
        if (call.hasArgument("sourceParam")) {
            if (null != call.argument("sourceParam")) {
                tracker.setSourceParam(Objects.requireNonNull((Map) call.argument("sourceParam")));
            }
        }
        if (call.hasArgument("cpm")) {
            if (null != call.argument("cpm")) {
                // cpm is handled like the other maps: it is forwarded as a raw Map only when the
                // key is present and its value is non-null.
                tracker.setCpm(Objects.requireNonNull((Map) call.argument("cpm")));
            }
        }
    }

}
