// Stand-in for the Flutter engine's Android embedding (not served by a registry): the v1 plugin
// registrar type, named only by plugins' leftover static registerWith(Registrar).
package io.flutter.plugin.common;

import android.content.Context;

public interface PluginRegistry {
    interface Registrar {
        Context context();

        BinaryMessenger messenger();
    }
}
