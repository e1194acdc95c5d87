package com.quarinex.rkfirstbundle;

/**
 * The settings page as the bundle names it (BundleHelper.routerSettingActivity opens it by class
 * name): the app's settings screen.
 */
public class SettingActivity extends com.lorlera.customapplication.ui.setting.SettingActivity {
}
