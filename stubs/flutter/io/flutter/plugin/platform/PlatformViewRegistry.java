// Stand-in for the Flutter engine's Android embedding (v2; not served by a registry): the view types a
// Flutter page may embed.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
