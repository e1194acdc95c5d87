/*
 * Plain value class holding a single read-only Boolean flag named show.
 */
package com.quarinex.flutter.activity

class FlutterAlbumDetailShowWidgetEvent(val show: Boolean)
