// Stand-in for the Flutter engine's Android embedding (v2; not served by a registry): the Activity an
// engine is attached to.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
