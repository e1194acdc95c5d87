/*
 * Loads pages of board feed entries into a recycler list, either by board key or by column tag,
 * depending on the topic type the hosting activity reports. `initData` creates the service and
 * casts the context to the activity. `initView` reads that activity's action view, so `initData`
 * must have run first. `sendRequestData` copies the board key, tag id and type from the activity,
 * and load-more reuses those copies. Both request paths send the user id, the `getSortType` value,
 * a timestamp and a page size of 10. They hand results to the base class's success, error and
 * finish hooks.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.util.DisplayUtil;
import com.quarinex.kidimplugin.groupchat.groupchatzone.base.KWGroupBaseTopicListRecyclerFragment;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupBBSFeedEntry;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupZoneBaseBean;
import com.quarinex.kidimplugin.groupchat.groupchatzone.scrolldetector.RecyclerViewScrollDetectorImpl;
import com.quarinex.kidimplugin.groupchat.groupchatzone.service.KidZoneHttpService;
import com.quarinex.kidimplugin.groupchat.groupchatzone.util.KWZoneUtil;

import java.util.ArrayList;

public class KWGroupZoneAllTopicListFragment extends KWGroupBaseTopicListRecyclerFragment {
  /**
   * Supplies the board key, tag id, topic type and the action view that the scroll detector
   * drives.
   */
  protected KWGroupZoneActivity activity;
  private final int PAGE_SIZE = 10;
  private final int TYPE_ALL = 1;
  private final int DEFAULT_LIST = 1;
  private KidZoneHttpService service;
  /**
   * A value of 1 selects the board-key request; any other value selects the category request.
   */
  private int topic_type = TYPE_ALL;
  private String bk;
  private int column_tag_id;
  private RecyclerViewScrollDetectorImpl mRecyclerViewScrollDetector;

  public void initView(View view) {
    super.initView(view);
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
          // pause image loading while the list is flinging
          Glide.with(mRecyclerView.getContext()).pauseRequests();
        } else {
          // Idle and dragging both land here, so images resume loading once the fling ends or the
          // user touches the list again.
          Glide.with(mRecyclerView.getContext()).resumeRequests();
        }
      }
    });
    // Adds a 10dp gap under every item through the decoration at the end of the class.
    mRecyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dip2px(getContext(), 10)));
    // The detector is kept so `showAction` can force the action view back into sight; it stays
    // null until this line runs.
    mRecyclerViewScrollDetector = KWZoneUtil.detectScroll(mRecyclerView, activity.mTvAction);
  }

  public void showAction() {
    if (mRecyclerViewScrollDetector != null) {
      mRecyclerViewScrollDetector.forceShow();
    }
  }

  public void initData(Bundle bundle) {
    service = new KidZoneHttpService();
    activity = (KWGroupZoneActivity) mContext;
  }

  public void sendRequestData() {
    // These values are cached here so that later load-more calls page through the same board or
    // tag the refresh used.
    bk = activity.getBk();
    column_tag_id = activity.getColumnTagId();
    topic_type = activity.getTopicType();
    if (topic_type == TYPE_ALL) {
      getTopicListByBk(bk);
    } else {
      getCategoryTopicList();
    }
  }

  protected void sendRequestLoadMoreData() {
    if (topic_type == TYPE_ALL) {
      getTopicListByBk(bk);
    } else {
      getCategoryTopicList();
    }
  }

  public void getTopicListByBk(String boardKey) {

    service.getTopicListsByBk(
        ChatManager.getInstance().getUserId(),
        getSortType(),
        getTimeStamp(),
        PAGE_SIZE,
        boardKey,
        new SimpleCallback<KWGroupZoneBaseBean<ArrayList<KWGroupBBSFeedEntry>>>() {
          @Override
          public void onSuccess(KWGroupZoneBaseBean<ArrayList<KWGroupBBSFeedEntry>> kwGroupZoneBaseBean) {
            // A response that arrives but is not marked successful is sent through `onFail`, so
            // both kinds of failure end in the error hook and then the finish hook.
            if (kwGroupZoneBaseBean.success()) {
              executeOnLoadDataSuccess(kwGroupZoneBaseBean.getData());
              executeOnLoadFinish();
            } else {
              onFail(new KidException());
            }
          }

          @Override
          public void onFail(KidException e) {
            // The error hook gets null instead of the exception, and `executeOnLoadFinish` follows
            // on every outcome.
            executeOnLoadDataError(null);
            executeOnLoadFinish();
          }
        });
  }


  private void getCategoryTopicList() {
    // The tag id goes out as a string, and this call takes page size before timestamp, which is
    // the reverse of the board-key request.
    service.getBBSCategoryTagTopicList(ChatManager.getInstance().getUserId(), column_tag_id + "", getSortType(),
        PAGE_SIZE, getTimeStamp(), new SimpleCallback<KWGroupZoneBaseBean<ArrayList<KWGroupBBSFeedEntry>>>() {
          @Override
          public void onSuccess(KWGroupZoneBaseBean<ArrayList<KWGroupBBSFeedEntry>> kwGroupZoneBaseBean) {
            if (kwGroupZoneBaseBean.success()) {
              executeOnLoadDataSuccess(kwGroupZoneBaseBean.getData());
              executeOnLoadFinish();
            } else {
              onFail(new KidException());
            }
          }

          @Override
          public void onFail(KidException e) {
            executeOnLoadDataError(null);
            executeOnLoadFinish();
          }
        });
  }

  /**
   * Default sort is 1. Subclasses override this to change what both requests ask for.
   */
  protected int getSortType() {
    return DEFAULT_LIST;
  }

  private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space) {
      this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
      // Only the bottom offset is set, so items get space below them and none at the top or sides.
      outRect.bottom = space;
    }
  }
}
