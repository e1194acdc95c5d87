/*
 * Abstract vertical card that shows one group-zone feed entry: a title with an optional mark icon,
 * body text, either a video or an image grid, a share link, the first column tag, counts for
 * likes, comments and views, and the author. All constructors call init, which inflates the layout
 * and wires the fixed listeners, and setData must run before any click that reads the entry.
 * setData stores the entry in mBBSFeedEntry, and the listeners built in init read that field at
 * click time, so they act on whichever entry was bound last. Likes are applied to the entry and
 * the UI at once, then rolled back if the request fails. Subclasses supply toDetail, which handles
 * the card click and any control redirected by clearClickListener.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.base.adapter.IKWAdapter;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.component.view.ExpandableTextView;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.util.DeviceUtil;
import com.quarinex.kidim.util.DisplayUtil;
import com.quarinex.kidim.util.KWImToast;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupBBSFeedEntry;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupBBSTagItem;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupBBSVideo;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupPicItem;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupZanUser;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupZoneBaseBean;
import com.quarinex.kidimplugin.groupchat.groupchatzone.router.KWRouterUrlBuilder;
import com.quarinex.kidimplugin.groupchat.groupchatzone.router.KWUIRouter;
import com.quarinex.kidimplugin.groupchat.groupchatzone.service.KidZoneHttpService;
import com.quarinex.kidimplugin.groupchat.groupchatzone.util.KWZoneUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 圈子通用卡片view
 */

public abstract class BaseTopicCardItemView extends LinearLayout {

    protected ImageView imgMark;//标识
    protected TextView tvTitle;//标题
    public ExpandableTextView tvContent;//文字内容

    public TextView tvToDetail;
    protected ImageView imgPhoto;//用户头像
    protected TextView tvName;//名字
    private LinearLayout llTag;
    protected TextView tvStore;//商品店铺名称
    protected ImageView ivIcon;
    private LinearLayout llZan;//赞
    protected ImageView imgZan;//赞图标
    protected TextView tvZan;//赞数量
    protected TextView tvComment;//评论数量
    private TextView tvView;//浏览量
    protected RelativeLayout rlImage;
    protected ImageGridLayout glImage;//图片集合
    protected TextView tvImgCount;//图片数量
    protected View tvLine;
    protected BBSVideoItemView videoLayout;
    BBSShareLinkView llLink;
    protected Resources resources;

    /**
     * Built with comment=false, so every control routed here calls toDetail(false).
     */
    ToDetailClickListener toDetailClickListener = new ToDetailClickListener(false);

    Context context;
    int mLineSpaceExtra = 0;
    public boolean mShowOneTag;
    public boolean mShowUserInfo = true;   // 展示用户个人信息
    /**
     * Last bound entry; the user-info and video listeners from init read it when clicked, not when
     * created.
     */
    protected KWGroupBBSFeedEntry mBBSFeedEntry;
    /**
     * Filled by the instance initializer, which runs before each constructor body and therefore
     * before init; isSelf refills it when it is empty.
     */
    public String mMyUid;
    /**
     * Created lazily by getBBSService unless a value was assigned first.
     */
    public KidZoneHttpService mBBSService;

    public BaseTopicCardItemView(Context context) {
        super(context);
        init(context);
    }

    public BaseTopicCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseTopicCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    {
        mMyUid = ChatManager.getInstance().getUserId();
    }

    /**
     * Inflating with this view as root attaches the layout's children directly to the card, so
     * each lookup below searches this card.
     */
    protected void init(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        setClickable(true);
        setBackgroundColor(context.getResources().getColor(android.R.color.white));
        // Padding is 10dp on the sides and 15dp on top, with none at the bottom.
        setPadding(DisplayUtil.dip2px(context, 10), DisplayUtil.dip2px(context, 15), DisplayUtil.dip2px(context, 10), 0);

        this.context = context;
        resources = context.getResources();

        View v = LayoutInflater.from(context).inflate(R.layout.implugin_topic_card_item, this);

        imgMark = v.findViewById(R.id.img_mark);
        tvTitle = v.findViewById(R.id.tv_title);
        tvContent = v.findViewById(R.id.tv_content);
        tvToDetail = v.findViewById(R.id.to_detail);
        imgPhoto = v.findViewById(R.id.img_avatar);
        tvName = v.findViewById(R.id.tv_name);
        llTag = v.findViewById(R.id.ll_tag_item);
        tvStore = v.findViewById(R.id.tv_store);
        ivIcon = v.findViewById(R.id.icon);
        llZan = v.findViewById(R.id.ll_zan);
        imgZan = v.findViewById(R.id.img_zan);
        tvZan = v.findViewById(R.id.tv_zan);
        tvComment = v.findViewById(R.id.tv_comment);
        tvView = v.findViewById(R.id.tv_view);
        rlImage = v.findViewById(R.id.rl_image);
        glImage = v.findViewById(R.id.gl_image);
        tvImgCount = v.findViewById(R.id.img_count);
        tvLine = v.findViewById(R.id.tv_line);
        WrapLinearLayoutManager mLayoutManager = new WrapLinearLayoutManager(getContext(), LinearLayout.VERTICAL);
        mLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
        llLink = v.findViewById(R.id.bbs_share_link);
        videoLayout = v.findViewById(R.id.video_item);


        // Extra line spacing in pixels, passed to KWZoneUtil.formatFeedContent when a commodity
        // title has no mark image.
        mLineSpaceExtra = resources.getDimensionPixelSize(R.dimen.implugin_content_line_space);
        tagMargin = DisplayUtil.dip2px(getContext(), 15);

        setOnClickListener(toDetailClickListener);

        View.OnClickListener userInfoClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the author's page with the uid and type of the entry bound at click time.
                KWUIRouter.openBBSUserActivity(context, mBBSFeedEntry.getUid_Str(), mBBSFeedEntry.getType());
            }
        };
        tvName.setOnClickListener(userInfoClickListener);
        imgPhoto.setOnClickListener(userInfoClickListener);

        videoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays inline only when there is internet, it is not Wi-Fi, and the Wi-Fi prompt
                // layout is not visible; every other case opens the "sqtopicDetail" route for this
                // feed id and also calls playVideo.
                if (DeviceUtil.hasInternet(getContext()) && !DeviceUtil.isWifi(getContext()) && videoLayout.videoWifiLayout.getVisibility() != View.VISIBLE) {
                    //移动网络
                    videoLayout.playVideo(mBBSFeedEntry.getVideo());
                } else {
                    //其他情况
                    KWRouterUrlBuilder.instance("sqtopicDetail").addParam("feedId", mBBSFeedEntry.getFeed_id_Str()).go(getContext());
                    videoLayout.playVideo(mBBSFeedEntry.getVideo());
                }

            }
        });


    }

    /**
     * Opens the detail for the bound entry; the only caller shown, ToDetailClickListener, passes
     * false.
     */
    protected abstract void toDetail(boolean scrollComment);

    /**
     * Sends the like, video, tag, link and user-info clicks to toDetail instead. setData
     * reinstalls the like listener and, when the entry has a column tag, the tag listener, so call
     * this after each setData to keep it in effect.
     */
    public void clearClickListener() {
        llZan.setOnClickListener(toDetailClickListener);
        videoLayout.setOnClickListener(toDetailClickListener);
        tvStore.setOnClickListener(toDetailClickListener);
        llLink.setOnClickListener(toDetailClickListener);
        clearUserInfoListener();
    }

    private KidZoneHttpService getBBSService() {
        if (mBBSService == null) {
            mBBSService = new KidZoneHttpService();
        }
        return mBBSService;
    }

    int tagMargin;

    /**
     * bean must be non-null. The video is tried first; if it is shown, the image area is hidden
     * and setImages is skipped.
     */
    public void setData(final KWGroupBBSFeedEntry bean, IKWAdapter adapter) {
        String oldFeedId = mBBSFeedEntry != null ? mBBSFeedEntry.getFeed_id_Str() : null;
        String feedId = bean.getFeed_id_Str();
        mBBSFeedEntry = bean;
        setTextContent(bean, oldFeedId, feedId);
        if (setVideo(bean.getVideo(), adapter)) {
            rlImage.setVisibility(GONE);
        } else {
            setImages(bean);
        }
        setLink(bean);
        setZanComment(bean);
        setStoreInfo(bean);
        setUserInfo(bean);
    }

    private void setStoreInfo(KWGroupBBSFeedEntry bean) {

        // A null entry, a null tag list or an empty one hides the whole tag row.
        if (bean == null || bean.getColumn_tag() == null || bean.getColumn_tag().size() == 0) {
            llTag.setVisibility(GONE);
            return;
        }
        llTag.setVisibility(View.VISIBLE);
        // Only the first column tag is shown.
        final KWGroupBBSTagItem item = bean.getColumn_tag().get(0);
        tvStore.setText(item.getName());

        KWZoneUtil.displaySmallImage(item.getImg(), ivIcon);
        tvStore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the tag list route with the tag id, name and feed type converted to
                // strings.
                KWRouterUrlBuilder.instance("sqTpoicTagList")
                        .addParam("column_tag_id", item.getColumn_tag_id() + "")
                        .addParam("tag_name", item.getName() + "")
                        .addParam("feed_type", item.getFeed_type() + "")
                        .go(BaseTopicCardItemView.this.getContext());
            }
        });

    }

    private void setZanComment(final KWGroupBBSFeedEntry bean) {
        final String feedId = bean.getFeed_id_Str();

        tvView.setText(bean.getView_num() + "");
        tvZan.setText(bean.getDig_num() + "");
        // Overwrites the count set just above, clamping it and choosing the icon for the liked
        // state (feed_is_dig == 1).
        setZanImageAndCount(bean.getFeed_is_dig() == 1, bean.getDig_num());
        tvComment.setText(bean.getComment_num() + "");
        llZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is read again on each tap, so repeated taps toggle; the listener
                // captures bean rather than reading mBBSFeedEntry.
                boolean hasZan = bean.getFeed_is_dig() == 1;
                if (hasZan) {
                    // Optimistic un-like: the entry and the UI change before the "delet" request.
                    // For example, with 5 likes the count shows 4 at once and returns to 5 if the
                    // request fails.
                    cancelZan(bean);
                    setZanImageAndCount(false, bean.getDig_num());
                    getBBSService().setPraise(feedId, mMyUid, "delet",
                            new SimpleCallback<KWGroupZoneBaseBean>() {
                                @Override
                                public void onSuccess(KWGroupZoneBaseBean kidBBSBaseBean) {
                                    if (kidBBSBaseBean instanceof KWGroupZoneBaseBean) {
                                        // A response that arrives but does not report success goes
                                        // through onFail, so the rollback lives in one place.
                                        if (!kidBBSBaseBean.success()) {
                                            onFail(new KidException(kidBBSBaseBean.getMessage()));
                                        }
                                    }

                                }

                                @Override
                                public void onFail(KidException e) {
                                    KWImToast.toast(context, e.getMessage());
                                    // Restores the like that cancelZan removed, in the entry and
                                    // in the UI.
                                    zan(bean);
                                    setZanImageAndCount(true, bean.getDig_num());
                                }
                            });
                } else {
                    // Optimistic like before the "put" request; the icon animation starts before
                    // the server answers.
                    zan(bean);
                    setZanImageAndCount(true, bean.getDig_num());
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.implugin_anim_zan);
                    imgZan.startAnimation(anim);
                    getBBSService().setPraise(feedId, mMyUid, "put",
                            new SimpleCallback<KWGroupZoneBaseBean>() {
                                @Override
                                public void onSuccess(KWGroupZoneBaseBean kidBBSBaseBean) {
                                    if (kidBBSBaseBean instanceof KWGroupZoneBaseBean) {
                                        if (!kidBBSBaseBean.success()) {
                                            onFail(new KidException(kidBBSBaseBean.getMessage()));
                                        }
                                    }
                                }

                                @Override
                                public void onFail(KidException e) {
                                    KWImToast.toast(context, e.getMessage());
                                    // Undoes the optimistic like when the request fails or does
                                    // not report success.
                                    cancelZan(bean);
                                    setZanImageAndCount(false, bean.getDig_num());
                                }
                            });
                }
            }
        });
    }

    /**
     * Marks the entry as liked, adds one to the count and appends the current user to dig_lists,
     * which must be non-null.
     */
    private void zan(KWGroupBBSFeedEntry bean) {
        bean.setFeed_is_dig(1);
        bean.setDig_num(bean.getDig_num() + 1);
        KWGroupZanUser zanUser = new KWGroupZanUser();
        zanUser.setUid(ChatManager.getInstance().getUserId());
        bean.getDig_lists().add(zanUser);
    }

    /**
     * Removes the current user from dig_lists, clears the flag and subtracts one from the count;
     * the result of removeZan is not used.
     */
    private void cancelZan(KWGroupBBSFeedEntry bean) {
        removeZan(bean.getDig_lists());
        bean.setFeed_is_dig(0);
        bean.setDig_num(bean.getDig_num() - 1);
    }

    /**
     * Removal goes through the iterator so the list can change while it is traversed. Only the
     * first entry matching the current user id is removed, and each entry visited must have a
     * non-null uid.
     */
    private boolean removeZan(ArrayList<KWGroupZanUser> list) {
        Iterator<KWGroupZanUser> iterator = list.iterator();
        while (iterator.hasNext()) {
            KWGroupZanUser next = iterator.next();
            String uid = next.getUid();
            if (uid.equals(ChatManager.getInstance().getUserId())) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    private void setZanImageAndCount(boolean hasZan, int count) {
        // The shown count is never negative and never below 1 while liked: liked with 0 shows "1",
        // and un-liked with -1 shows "0".
        count = Math.max(count, (hasZan ? 1 : 0));
        imgZan.setImageResource(hasZan ? R.drawable.implugin_zan : R.drawable.implugin_no_zan);
        tvZan.setText(Integer.toString(count));
    }

    /**
     * With no title, the content is shown in the title view and the body and detail link are
     * hidden. With a title, the title goes in the title view and the content in the body. In both
     * cases a mark image prefixes the text with the implugin_space_placeholder_two string, a
     * commodity without a mark gets formatFeedContent, and anything else is set as is.
     */
    private void setTextContent(KWGroupBBSFeedEntry bean, String oldFeedId, String newFeedId) {
        String img = null;
        if (bean.getMark() != null && bean.getMark().getImg() != null) {
            img = bean.getMark().getImg();
        }
        if (TextUtils.isEmpty(bean.getTitle())) {
            if (TextUtils.isEmpty(img) && bean.hasCommodity()) {
                tvTitle.setText(KWZoneUtil.formatFeedContent(context, bean.getContent(), mLineSpaceExtra));
            } else if (!TextUtils.isEmpty(img)) {
                tvTitle.setText(getContext().getString(R.string.implugin_space_placeholder_two) + bean.getContent());
            } else {
                tvTitle.setText(bean.getContent());
            }
            tvContent.setVisibility(GONE);
            tvToDetail.setVisibility(GONE);
        } else {
            tvContent.setOnMeasureLineCountListener(new ExpandableTextView.OnMeasureLineCountListener() {
                @Override
                public void onMeasureLineCount(ExpandableTextView view, boolean canExpand,
                                               int collapsedCount, int fullDisplayCount) {
                    // The detail link appears only when the collapsed text would take more than 3
                    // lines.
                    if (collapsedCount <= 3) {//正常
                        tvToDetail.setVisibility(View.GONE);
                    } else {
                        tvToDetail.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onExpandOrCollapse(boolean expanded) {
                }
            });
            // Removes any line cap left on the view before new text is set.
            tvContent.setMaxLines(Integer.MAX_VALUE);

            if (TextUtils.isEmpty(img) && bean.hasCommodity()) {
                tvTitle.setText(KWZoneUtil.formatFeedContent(context, bean.getTitle(), mLineSpaceExtra));
            } else if (!TextUtils.isEmpty(img)) {
                tvTitle.setText(getContext().getString(R.string.implugin_space_placeholder_two) + bean.getTitle());
            } else {
                tvTitle.setText(bean.getTitle());
            }

            String content = bean.getContent().replace('\u3000', ' ');
            content = content.replaceAll("\\s*", "");

            tvContent.setText(content);

            tvContent.setVisibility(View.VISIBLE);
        }
        KWZoneUtil.displaySmallImage(img, imgMark, true, null);
    }


    /**
     * A video counts only when it has a non-empty URL; returns true when the video layout was
     * filled, so the caller skips the images.
     */
    private boolean setVideo(KWGroupBBSVideo video, IKWAdapter adapter) {
        if (video != null && !TextUtils.isEmpty(video.getUrl())) {
            videoLayout.setData(video, adapter, false);
            rlImage.setVisibility(GONE);
            return true;
        } else {
            videoLayout.setVisibility(GONE);
            return false;
        }
    }


    private void setImages(KWGroupBBSFeedEntry bean) {
        ArrayList<KWGroupPicItem> imgs = bean.getPic_lists();
        // A null image list counts as 0, which hides the whole image area.
        int count = imgs == null ? 0 : imgs.size();
        // The count badge appears only when there are more than 3 images, for example from 4 up.
        tvImgCount.setVisibility(count > 3 ? VISIBLE : GONE);
        rlImage.setVisibility(count > 0 ? VISIBLE : GONE);

        // Reads the images from mBBSFeedEntry, which setData has already set to the same bean.
        glImage.setData(mBBSFeedEntry, 0, mBBSFeedEntry.getPic_lists(), null, null);


        tvImgCount.setText(getResources().getString(R.string.implugin_pic_count, count));

    }

    private void setLink(KWGroupBBSFeedEntry bean) {
        // The entry's share data is passed to the link view as is.
        llLink.setData(bean.getFeed_share());
    }

    /**
     * Sets the author nickname and loads the avatar, with im_head_logo_circle as the drawable
     * argument to GlideLoader; subclasses may override this.
     */
    protected void setUserInfo(KWGroupBBSFeedEntry bean) {
        String name = bean.getNick();
        tvName.setText(name);
        String iconUrl = bean.getPhoto();
        GlideLoader.INSTANCE.displayAsBitmap(getContext(), iconUrl, imgPhoto, 0, 0, 0, R.drawable.im_head_logo_circle, true);
    }

    /**
     * Fills mMyUid again if it was empty when the view was created; returns false while the id is
     * still null or uid differs.
     */
    protected boolean isSelf(String uid) {
        if (TextUtils.isEmpty(mMyUid)) {
            mMyUid = ChatManager.getInstance().getUserId();
        }
        return mMyUid != null && mMyUid.equals(uid);
    }

    public void clearUserInfoListener() {
        // The name and avatar then open the detail instead of the author's page.
        tvName.setOnClickListener(toDetailClickListener);
        imgPhoto.setOnClickListener(toDetailClickListener);
    }

    /**
     * Forwards every click to toDetail with the flag fixed at construction.
     */
    private class ToDetailClickListener implements OnClickListener {
        private boolean comment;

        public ToDetailClickListener(boolean comment) {
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            toDetail(comment);
        }
    }

}
