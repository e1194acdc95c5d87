// Stand-in for the Flutter engine's Android embedding (v2; not served by a registry): how a Flutter view
// renders.
package io.flutter.embedding.android;

public enum RenderMode {
    surface,
    texture,
    image
}
