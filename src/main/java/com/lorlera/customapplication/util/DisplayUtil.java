package com.lorlera.customapplication.util;

/**
 * The app's dp/px helpers: the base part's (dip2px, sp2px, screen size).
 */
public class DisplayUtil extends com.quarinex.component.util.DisplayUtil {
}
