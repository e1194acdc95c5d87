/*
 * Marker supertype shared by the Flutter method and message handler interfaces.
 */
package com.quarinex.flutter_component.plugin

interface IFlutterHandler
