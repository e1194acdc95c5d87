package com.lorlera.customapplication.base;

/**
 * The list of past sing-along sessions (cmd history_list), an H5 page in the app's container.
 */
public class RKSingHistoryListH5Activity extends RkhyH5Activity {
}
