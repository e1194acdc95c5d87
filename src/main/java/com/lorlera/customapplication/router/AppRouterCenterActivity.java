package com.lorlera.customapplication.router;

import com.quarinex.router.RouterCenterActivity;

/**
 * The app's deep-link trampoline (the manifest gives it the router's scheme, rkhy): RouterCenterActivity starts the
 * splash with the link when the app or its home is not running, else the home (RouterConfig's home activity), which
 * opens the link.
 */
public class AppRouterCenterActivity extends RouterCenterActivity {
}
