// Stand-in for the Flutter engine's Android embedding (v2; not served by a registry): finds the Dart
// app's assets. There is no compiled Dart app here (the Dart side of the pages is not in the tree); the
// path is where Flutter's build puts it in the app's assets.
package io.flutter.embedding.engine.loader;

public class FlutterLoader {
    public static final String DEFAULT_FLUTTER_ASSETS_DIR = "flutter_assets";

    public String findAppBundlePath() {
        return DEFAULT_FLUTTER_ASSETS_DIR;
    }
}
