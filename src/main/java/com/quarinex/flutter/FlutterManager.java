/*
 * Builds the Flutter component setup once from the Application and hands it to the shared
 * FlutterComponentManager. It copies the app's existing Retrofit through newBuilder, puts a String
 * converter ahead of the others, and registers one router, four method plugins and four platform
 * views. After that it calls init with the finished setting.
 */
package com.quarinex.flutter;

import android.app.Application;

import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.flutter.fragment.plugin.FlutterChatFragmentPlugin;
import com.quarinex.flutter.fragment.plugin.FlutterRenKeFragmentPlugin;
import com.quarinex.flutter.plugin.album.AppAlbumEventPlugin;
import com.quarinex.flutter.plugin.dialog.FlutterDialogPlugin;
import com.quarinex.flutter.plugin.method.FlutterMethodPlugin;
import com.quarinex.flutter.plugin.router.AppRouter;
import com.quarinex.flutter.plugin.tracker.TrackerPlugin;
import com.quarinex.flutter.view.refresh.FlutterLottiePlugin;
import com.quarinex.flutter.view.refresh.view.FlutterAlbumPreviewView;
import com.quarinex.flutter_component.FlutterComponentManager;
import com.quarinex.flutter_component.FlutterComponentSetting;
import com.quarinex.flutter_component.plugin.network.FlutterRetrofitUtil;

import retrofit2.Retrofit;

public class FlutterManager {

    public static void initFlutter(Application application) {
        FlutterComponentSetting.Builder builder = new FlutterComponentSetting.Builder();
        // NetworkPlugin's service answers raw strings, so the String converter goes before the app's Gson one.
        Retrofit.Builder retrofit = KWServiceGenerator.getRkRetrofitInstance().newBuilder();
        // Retrofit tries converter factories in list order and uses the first one that accepts a
        // type, so index 0 gives this factory the first chance at every response.
        retrofit.converterFactories().add(0, new FlutterRetrofitUtil.StringConverterFactory());
        builder.setRetrofit(retrofit.build());
        builder.setFlutterRouter(new AppRouter());
        builder.addFlutterPlugin(new FlutterMethodPlugin());
        builder.addFlutterPlugin(new FlutterDialogPlugin());
        builder.addFlutterPlugin(new AppAlbumEventPlugin());
        builder.addFlutterPlugin(new TrackerPlugin());
        builder.addFlutterView(new FlutterAlbumPreviewView());
        builder.addFlutterView(new FlutterLottiePlugin());
        builder.addFlutterView(new FlutterChatFragmentPlugin());
        builder.addFlutterView(new FlutterRenKeFragmentPlugin());

        // The setting passed here is built only after all the add calls above have run.
        FlutterComponentManager.INSTANCE.init(application, builder.build(),false);
    }
}
