/*
 * Fills an ItemAdapter with two kinds of row: video pages bound from feed entries, and an end row
 * for a VideoEndModel. Each VideoViewHolder keeps its current entry and an unsent comment draft.
 * The host calls attachedToWindow when a page settles, the pause, resume and destroy methods with
 * the page lifecycle, and putCommentForVideo or remainMessage with the keyboard page's result.
 * Every request goes through call, and each successful answer writes its counts into the feed
 * entry before they are redrawn, so the entry always holds the numbers on screen.
 */
package com.quarinex.kwmodelvideoandimage.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.kwmodelvideoandimage.R;
import com.quarinex.kwmodelvideoandimage.activity.KwKeyboardActivity;
import com.quarinex.kwmodelvideoandimage.model.DigResponseModel;
import com.quarinex.kwmodelvideoandimage.model.KwStoreVideoResponseModel;
import com.quarinex.kwmodelvideoandimage.model.PutCommentModel;
import com.quarinex.kwmodelvideoandimage.model.StoreVideoDetailModel;
import com.quarinex.kwmodelvideoandimage.model.VideoEndModel;
import com.quarinex.kwmodelvideoandimage.service.KwAppdynService;
import com.quarinex.kwmodelvideoandimage.view.DigView;
import com.quarinex.kwmodelvideoandimage.view.StoreVideo;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The store's video feed, one full-screen video a page: the video plays when its page settles,
 * and the page shows its likes and comments; the user can like it and comment on it.
 */
public class KwStoreVideoAdapter extends ItemAdapter<ItemPlaceHolder> {
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_END = 2;

    private final Context mContext;
    /**
     * The owning page, asked to show sign-in when a user who is not signed in taps like.
     */
    private final IStoreVideo mStoreVideo;

    public KwStoreVideoAdapter(Context context, IStoreVideo storeVideo) {
        mContext = context;
        mStoreVideo = storeVideo;
    }

    /** What the feed asks of its page. */
    public interface IStoreVideo {
        void openLogin();
    }

    @Override
    protected int onGetItemViewType(int position) {
        // Anything other than a VideoEndModel gets the video layout.
        return getItem(position) instanceof VideoEndModel ? TYPE_END : TYPE_VIDEO;
    }

    @Override
    protected ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_END) {
            return new ViewHolder(inflater.inflate(R.layout.media_item_store_video_end, parent, false));
        }
        return new VideoViewHolder(inflater.inflate(R.layout.media_item_store_video, parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ViewHolder holder) {
        // Both checks guard the cast: an end holder, or an item that is not a DataBean, is left
        // unbound.
        if (holder instanceof VideoViewHolder && getItem(position) instanceof KwStoreVideoResponseModel.DataBean) {
            ((VideoViewHolder) holder).bind((KwStoreVideoResponseModel.DataBean) getItem(position));
        }
    }

    /**
     * Signed in means an account exists and its uid is neither null nor "".
     */
    private static boolean loggedIn() {
        return KWInternal.getInstance().getAuthAccount() != null
                && !TextUtils.isEmpty(KWInternal.getInstance().getAuthAccount().getUid());
    }

    /**
     * Every request carries feed_id, and uid and skey are added only when an account exists. The
     * map is new on each call, so a caller can add keys such as content without touching other
     * requests.
     */
    private static Map<String, String> params(KwStoreVideoResponseModel.DataBean video) {
        Map<String, String> map = new HashMap<>();
        map.put("feed_id", video.getFeed_id());
        if (KWInternal.getInstance().getAuthAccount() != null) {
            map.put("uid", KWInternal.getInstance().getAuthAccount().getUid());
            map.put("skey", KWInternal.getInstance().getAuthAccount().getSkey());
        }
        return map;
    }

    /**
     * The request runs on the IO scheduler and its result arrives on the main thread, so onSuccess
     * can update views. A failed request reaches the empty error consumer and leaves the page as
     * it was.
     */
    private static <T> void call(Observable<T> observable, Consumer<T> onSuccess) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    public class VideoViewHolder extends ViewHolder {
        private final StoreVideo storeVideo;
        private final DigView digView;
        private final TextView tvDigNum;
        private final TextView tvCommentNum;
        private final TextView tvTitle;
        private final TextView tvMessage;
        private KwStoreVideoResponseModel.DataBean video;
        /**
         * Text typed but not sent, handed to the keyboard page when the message line is tapped;
         * null means nothing is kept.
         */
        private String draft;

        VideoViewHolder(View itemView) {
            super(itemView);
            storeVideo = itemView.findViewById(R.id.store_video);
            digView = itemView.findViewById(R.id.dig_view);
            tvDigNum = itemView.findViewById(R.id.tv_dig_num);
            tvCommentNum = itemView.findViewById(R.id.tv_comment_num);
            tvTitle = itemView.findViewById(R.id.tv_video_title);
            tvMessage = itemView.findViewById(R.id.tv_message);
            digView.setDigViewListener(new DigView.DigViewListener() {
                @Override
                public void onDigClick() {
                    toggleDig();
                }
            });
            tvMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("video_message", draft);
                    KwKeyboardActivity.startActivity(mContext, bundle);
                }
            });
        }

        void bind(KwStoreVideoResponseModel.DataBean video) {
            this.video = video;
            // Holders are reused for other videos, so the previous video's draft and message line
            // are cleared here.
            draft = null;
            tvTitle.setText(video.getTitle());
            tvMessage.setText(null);
            storeVideo.setCoverView(video.getCover_url());
            showCounts();
        }

        private void showCounts() {
            tvDigNum.setText(String.valueOf(video.getDig_num()));
            tvCommentNum.setText(String.valueOf(video.getComment_num()));
            // The background flag passed is the inverse of is_dig.
            digView.setDigBackground(!video.isIs_dig());
        }

        /** The page settled on this video: it plays, is counted as viewed and its counts refreshed. */
        public void attachedToWindow() {
            // Nothing is played before the first bind.
            if (video == null) {
                return;
            }
            storeVideo.checkNetWorkForStart(video.getVideo_url());
            digView.startRotation();
            KwAppdynService service = KWServiceGenerator.createService(KwAppdynService.class);
            // The view count is posted and its answer is not read.
            call(service.postPlayVideoCount(params(video)), new Consumer<com.quarinex.kwmodelvideoandimage.model.PlayVideoModel>() {
                @Override
                public void accept(com.quarinex.kwmodelvideoandimage.model.PlayVideoModel model) {
                }
            });
            call(service.getStoreVideoDetailRes(params(video)), new Consumer<StoreVideoDetailModel>() {
                @Override
                public void accept(StoreVideoDetailModel model) {
                    KwStoreVideoResponseModel.DataBean detail = model.getData();
                    // Only the two counts and the like flag are copied from the detail, so the
                    // feed's title and urls stay as they were.
                    if (detail != null && video != null) {
                        video.setDig_num(detail.getDig_num());
                        video.setComment_num(detail.getComment_num());
                        video.setIs_dig(detail.isIs_dig());
                        showCounts();
                    }
                }
            });
        }

        /** Like or unlike; a user who is not signed in is sent to sign in first. */
        void toggleDig() {
            if (video == null) {
                return;
            }
            if (!loggedIn()) {
                mStoreVideo.openLogin();
                return;
            }
            // The wanted state is fixed when the user taps: an unliked video is sent to praise and
            // a liked one to unPraise. The local entry changes only after the server reports
            // success.
            final boolean dig = !video.isIs_dig();
            KwAppdynService service = KWServiceGenerator.createService(KwAppdynService.class);
            call(dig ? service.praiseData(params(video)) : service.unPraiseData(params(video)), new Consumer<DigResponseModel>() {
                @Override
                public void accept(DigResponseModel model) {
                    if (model.success()) {
                        video.setIs_dig(dig);
                        // The count is clamped at zero: an unlike at 0 likes stays 0 instead of
                        // -1, and a like at 5 shows 6.
                        video.setDig_num(Math.max(0, video.getDig_num() + (dig ? 1 : -1)));
                        showCounts();
                        if (dig) {
                            // The like animation plays only for a new like, not an unlike.
                            digView.start();
                        }
                    }
                }
            });
        }

        public void pauseVideoView() {
            storeVideo.onPause();
            digView.stopRotation();
        }

        public void resumeVideoView() {
            storeVideo.checkNetworkForResume();
            digView.startRotation();
        }

        public void destroyVideoView() {
            storeVideo.onDestroy();
            digView.destroyRotation();
        }

        /** Sends the comment typed on the keyboard page. */
        public void putCommentForVideo(final String message) {
            // TextUtils.isEmpty rejects null and "" but lets whitespace through.
            if (video == null || TextUtils.isEmpty(message)) {
                return;
            }
            Map<String, String> map = params(video);
            map.put("content", message);
            call(KWServiceGenerator.createService(KwAppdynService.class).putComment(map), new Consumer<PutCommentModel>() {
                @Override
                public void accept(PutCommentModel model) {
                    if (model.success()) {
                        // On success the draft is dropped, the sent text stays on the message
                        // line, and the comment count goes up by one locally without asking the
                        // server again.
                        draft = null;
                        tvMessage.setText(message);
                        video.setComment_num(video.getComment_num() + 1);
                        showCounts();
                    }
                }
            });
        }

        /** Keeps a comment that was typed but not sent, for the next time the keyboard opens. */
        public void remainMessage(String message) {
            draft = message;
            tvMessage.setText(message);
        }
    }
}
