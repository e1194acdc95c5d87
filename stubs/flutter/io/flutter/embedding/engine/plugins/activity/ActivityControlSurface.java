// Stand-in for the Flutter engine's Android embedding (v2; not served by a registry): attaches an engine
// (and its ActivityAware plugins) to an Activity.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityControlSurface {
    void attachToActivity(Activity activity);

    void detachFromActivityForConfigChanges();

    void detachFromActivity();
}
