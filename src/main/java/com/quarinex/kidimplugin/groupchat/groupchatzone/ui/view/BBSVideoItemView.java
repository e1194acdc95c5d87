/*
 * Video thumbnail tile. The first tap on mobile data shows a data-size prompt, and a second tap
 * starts the player. A static field tracks the tile whose prompt is up, so opening a new prompt
 * closes the old one. Detaching the tile clears that field.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quarinex.component.base.adapter.IKWAdapter;
import com.quarinex.kidim.util.DeviceUtil;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupBBSVideo;
import com.quarinex.kidimplugin.groupchat.groupchatzone.ui.KWGroupVideoPlayerActivity;
import com.quarinex.kidimplugin.groupchat.groupchatzone.util.KWZoneUtil;

public class BBSVideoItemView extends FrameLayout {
  public BBSVideoItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  public BBSVideoItemView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public BBSVideoItemView(Context context) {
    super(context);
    init(context);
  }

  ImageView imgVideo;
  View videoWifiLayout;
  TextView tvVideoSize, tvVideoPlay;

  protected void init(Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.implugin_video_item, this);
    imgVideo = view.findViewById(R.id.img_video);
    videoWifiLayout = view.findViewById(R.id.ll_video_wifi);
    tvVideoSize = view.findViewById(R.id.tv_video_size);
    tvVideoPlay = view.findViewById(R.id.tv_video_play);
  }

  public void setData(KWGroupBBSVideo bbsVideo, IKWAdapter adapter, boolean max) {
    setVideo(bbsVideo, adapter, max);
  }

  /**
   * Returns whether a video with a URL is present; `setData` ignores the result.
   */
  private boolean setVideo(final KWGroupBBSVideo video, IKWAdapter adapter, boolean max) {
    // Resets the prompt on every bind, because a recycled view may still be showing it from an
    // earlier item.
    videoWifiLayout.setVisibility(GONE);
    boolean have_video = video != null && !TextUtils.isEmpty(video.getUrl());
    setVisibility(have_video ? VISIBLE : GONE);
    if (have_video) {
      // `max` picks the original-size image; otherwise the small image loader is used.
      if (max) {
        KWZoneUtil.displayOriginalImage(video.getImg(), imgVideo);
      } else {
        KWZoneUtil.displaySmallImage(video.getImg(), imgVideo, false, null);
      }
    }
    return have_video;
  }

  /**
   * Shared by all instances, so at most one tile is tracked as playing or prompting.
   */
  static BBSVideoItemView currentPlayVideoView;

  public void playVideo(KWGroupBBSVideo video) {
    if (video != null && !TextUtils.isEmpty(video.getUrl())) {
      // With the prompt hidden, a tap either shows the prompt or plays. With the prompt showing, a
      // tap plays and hides it.
      if (videoWifiLayout.getVisibility() != VISIBLE) {
        // Only mobile data triggers the prompt. On Wi-Fi, or with no connection at all, the player
        // starts at once.
        if (DeviceUtil.hasInternet(getContext()) && !DeviceUtil.isWifi(getContext())) {
          if (currentPlayVideoView != null && currentPlayVideoView != this) {
            currentPlayVideoView.stopVideo();
          }
          tvVideoSize.setText("流量 约" + video.getSize());
          videoWifiLayout.setVisibility(VISIBLE);
        } else {
          String url = video.getUrl();
          KWGroupVideoPlayerActivity.startActivity(getContext(), url, video.getImg(), true, true);
        }
        // This tile is recorded even when it opened the player directly.
        currentPlayVideoView = this;
      } else {
        String url = video.getUrl();
        KWGroupVideoPlayerActivity.startActivity(getContext(), url, video.getImg(), true, true);
        videoWifiLayout.setVisibility(GONE);
      }
    }
  }


  /**
   * Only hides the prompt; it does not stop any player activity.
   */
  public void stopVideo() {
    videoWifiLayout.setVisibility(GONE);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // The field is cleared on detach, so a detached tile is not stopped later and is no longer
    // held by the static field.
    if (currentPlayVideoView == this) {
      currentPlayVideoView.stopVideo();
      currentPlayVideoView = null;
    }

  }
}
