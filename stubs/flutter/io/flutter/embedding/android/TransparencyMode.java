// Stand-in for the Flutter engine's Android embedding (v2; not served by a registry): whether a Flutter
// view is see-through.
package io.flutter.embedding.android;

public enum TransparencyMode {
    opaque,
    transparent
}
