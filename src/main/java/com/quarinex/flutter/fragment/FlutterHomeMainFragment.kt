package com.quarinex.flutter.fragment

/**
 * The Flutter home page ("rkHome") as a whole page of its own, opened through
 * FlutterInterface.getFlutterHomePage().
 */
class FlutterHomeMainFragment : RkKidFlutterFragment()
