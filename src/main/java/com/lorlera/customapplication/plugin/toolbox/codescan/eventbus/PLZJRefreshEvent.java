/*
 * Event class with no fields, so only its type tells listeners apart.
 */
package com.lorlera.customapplication.plugin.toolbox.codescan.eventbus;

public class PLZJRefreshEvent {
}
