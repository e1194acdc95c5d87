package com.quarinex.flutter;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.StandardMethodCodec;

/**
 * What the Dart side of a page (not in the tree) does on the app's channels: calls a method and
 * keeps the answer, and records the calls the app makes to it.
 */
final class FlutterDart {

    /** The answer to one call: done once the app replied; notImplemented, an error code, or a value. */
    static final class Answer {
        boolean done;
        boolean notImplemented;
        String errorCode;
        Object value;
    }

    static Answer call(FlutterEngine engine, String channel, String method, Object arguments) {
        return call(engine, channel, StandardMethodCodec.INSTANCE, method, arguments);
    }

    static Answer call(FlutterEngine engine, String channel, MethodCodec codec, String method, Object arguments) {
        Answer answer = new Answer();
        engine.getDartExecutor().sendFromDart(channel, codec.encodeMethodCall(new MethodCall(method, arguments)),
                (ByteBuffer reply) -> {
                    if (reply == null) {
                        answer.notImplemented = true;
                    } else {
                        try {
                            answer.value = codec.decodeEnvelope(reply);
                        } catch (FlutterException e) {
                            answer.errorCode = e.code;
                        }
                    }
                    answer.done = true;
                });
        return answer;
    }

    /** The method calls the app sends on a channel from now on (answered with null). */
    static List<MethodCall> listen(FlutterEngine engine, String channel) {
        List<MethodCall> calls = new ArrayList<>();
        engine.getDartExecutor().setDartMessageHandler(channel, (message, reply) -> {
            calls.add(StandardMethodCodec.INSTANCE.decodeMethodCall(message));
            reply.reply(StandardMethodCodec.INSTANCE.encodeSuccessEnvelope(null));
        });
        return calls;
    }

    private FlutterDart() {
    }
}
