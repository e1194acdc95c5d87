// Stand-in for FlutterBoost 3.x (a pub plugin, not served by a registry): the app's side of opening pages
// that the Dart side asks for.
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {
    void pushNativeRoute(FlutterBoostRouteOptions options);

    void pushFlutterRoute(FlutterBoostRouteOptions options);
}
