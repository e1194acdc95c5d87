// Stand-in for the Flutter engine's Android embedding (v2; not served by a registry): the engine's Dart
// isolate and its messenger. There is no Dart VM here and the Dart side of the pages is not in the tree:
// the messenger delivers what the platform side sends to the handlers set for the Dart side with
// setDartMessageHandler (none: the reply is empty, as when Dart has no handler), and sendFromDart delivers
// a message from the Dart side to the platform handler of its channel (none: the reply is empty).
// Messages are delivered at once on the calling thread; a buffer is read from 0 to its position.
package io.flutter.embedding.engine.dart;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

import io.flutter.Log;
import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {
    private static final String TAG = "DartExecutor";
    private final Map<String, BinaryMessageHandler> platformHandlers = new HashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new HashMap<>();
    private DartEntrypoint entrypoint;

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        if (entrypoint != null) {
            Log.w(TAG, "Attempted to run a DartExecutor that is already running.");
            return;
        }
        entrypoint = dartEntrypoint;
    }

    public boolean isExecutingDart() {
        return entrypoint != null;
    }

    /** The entrypoint that runs, or null before executeDartEntrypoint. */
    public DartEntrypoint getDartEntrypoint() {
        return entrypoint;
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler;
        synchronized (dartHandlers) {
            handler = dartHandlers.get(channel);
        }
        deliver(handler, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        synchronized (platformHandlers) {
            if (handler == null) {
                platformHandlers.remove(channel);
            } else {
                platformHandlers.put(channel, handler);
            }
        }
    }

    /** The Dart side's handler of a channel: it receives what the platform side sends there. */
    public void setDartMessageHandler(String channel, BinaryMessageHandler handler) {
        synchronized (dartHandlers) {
            if (handler == null) {
                dartHandlers.remove(channel);
            } else {
                dartHandlers.put(channel, handler);
            }
        }
    }

    /** A message that the Dart side sends on a channel, answered by the platform handler of the channel. */
    public void sendFromDart(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler;
        synchronized (platformHandlers) {
            handler = platformHandlers.get(channel);
        }
        deliver(handler, message, callback);
    }

    private static void deliver(BinaryMessageHandler handler, ByteBuffer message, final BinaryReply callback) {
        BinaryReply reply = new BinaryReply() {
            private boolean done;

            @Override
            public void reply(ByteBuffer answer) {
                if (done) {
                    throw new IllegalStateException("Reply already submitted");
                }
                done = true;
                if (callback != null) {
                    callback.reply(readable(answer));
                }
            }
        };
        if (handler == null) {
            reply.reply(null);
            return;
        }
        try {
            handler.onMessage(readable(message), reply);
        } catch (RuntimeException e) {
            Log.e(TAG, "Uncaught exception in binary message listener", e);
            if (callback != null) {
                try {
                    reply.reply(null);
                } catch (IllegalStateException ignored) {
                }
            }
        }
    }

    private static ByteBuffer readable(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        ByteBuffer copy = message.duplicate();
        if (copy.position() > 0) {
            copy.flip();
        }
        return copy.slice().order(ByteOrder.nativeOrder());
    }

    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        @Override
        public String toString() {
            return "DartEntrypoint( bundle path: " + pathToBundle + ", function: " + dartEntrypointFunctionName + " )";
        }
    }
}
