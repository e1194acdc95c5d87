/*
 * Supplies the Flutter fragments behind the app's main screens. Each one is built with
 * RKFlutterEngineBuilder, given its own route, and has group engines turned off with an opaque
 * background. The three tab fragments ("tabmine", "tabtool", "tabhome") use
 * FlutterHomeTextureFragment with texture rendering. The home page uses FlutterHomeMainFragment
 * with surface rendering.
 */
package com.quarinex.flutter.fragment;

import androidx.fragment.app.Fragment;

import com.lorlera.customapplication.flutter.FlutterInterface;

import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.android.TransparencyMode;

public class FlutterFragmentInterfaceInstance implements FlutterInterface {

    @Override
    public Fragment getFlutterMineFragment() {
        // Texture rendering places the Flutter output in a TextureView, which lets this tab be
        // composed like an ordinary view inside the host layout.
        return new RkKidFlutterFragment.RKFlutterEngineBuilder(FlutterHomeTextureFragment.class)
                .initialRoute("tabmine")
                .useGroupEngine(false)
                .renderMode(RenderMode.texture)
                .transparencyMode(TransparencyMode.opaque)
                .build();
    }

    @Override
    public Fragment getFlutterToolFragment() {
        return new RkKidFlutterFragment.RKFlutterEngineBuilder(FlutterHomeTextureFragment.class)
                .initialRoute("tabtool")
                .useGroupEngine(false)
                .renderMode(RenderMode.texture)
                .transparencyMode(TransparencyMode.opaque).build();
    }

    @Override
    public Fragment getFlutterHomeFragment() {
        // build() returns the base fragment type, so the cast is needed to reach setHomePage().
        // That cast works only because FlutterHomeTextureFragment.class is passed to the builder.
        FlutterHomeTextureFragment flutterHomeTextureFragment = (FlutterHomeTextureFragment) new RkKidFlutterFragment.RKFlutterEngineBuilder(FlutterHomeTextureFragment.class)
                .initialRoute("tabhome")
                .useGroupEngine(false)
                .renderMode(RenderMode.texture)
                .transparencyMode(TransparencyMode.opaque).build();
        // Only the "tabhome" instance is marked as the home page, and this happens after it is
        // built.
        flutterHomeTextureFragment.setHomePage();
        return flutterHomeTextureFragment;
    }

    @Override
    public Fragment getFlutterHomePage() {
        // Unlike the tabs, this page uses surface rendering and a different fragment class.
        return new RkKidFlutterFragment.RKFlutterEngineBuilder(FlutterHomeMainFragment.class)
                .initialRoute("rkHome")
                .useGroupEngine(false)
                .renderMode(RenderMode.surface)
                .transparencyMode(TransparencyMode.opaque).build();
    }
}
