/*
 * Same list as the all-topic fragment, but requests sort type 2 instead.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.ui;

public class KWGroupZoneHotTopicListFragment extends KWGroupZoneAllTopicListFragment {
  private final int TYPE_HOT = 2;

  protected int getSortType() {
    return TYPE_HOT;
  }

}
