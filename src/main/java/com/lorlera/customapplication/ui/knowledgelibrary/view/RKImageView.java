/*
 * Shows a knowledge case's media as swipeable full-size images, with a page counter, left and
 * right arrows, a close button and an enlarge button. start() loads one case: it empties the
 * pager, stores the case's media, id and listener, sets up the header and the shared control bar,
 * and shows page one. After that, clicks and page changes use that stored state. The close button
 * reports study progress and exits, but on the last page it may first show a helpful or
 * not-helpful dialog. Answering the dialog reveals the play-again panel. destroy() undoes start().
 */
package com.lorlera.customapplication.ui.knowledgelibrary.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.ui.knowledgelibrary.IKnowledge;
import com.lorlera.customapplication.ui.knowledgelibrary.RKImageHugeHorizontalActivity;
import com.lorlera.customapplication.ui.knowledgelibrary.RKKnowledgeCommentDialog;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.component.util.KWReportClient;

import java.util.ArrayList;
import java.util.List;

public class RKImageView extends FrameLayout implements View.OnClickListener {
    private ImageAdapter adapter;
    private TextView tvExitImage;
    private ViewPager viewPager;
    private ImageView ivLefBtn;
    private ImageView ivRightBtn;
    private TextView tvPage;
    private ConstraintLayout clPlayAgainPanel;
    private TextView tvPlayAgain;
    private IKnowledge knowledgeListener;
    private ImageView ivShareHead;
    private TextView tvImageTitle;
    private ImageView ivHugeBtn;
    /**
     * medias, caseId and headUrl are set only by start(), and start(null) or destroy() clear
     * medias and caseId. The enlarge and close handlers read these fields, so start() must run
     * before those clicks mean anything.
     */
    private List<RKKnowledgeListModel.CaseMedia> medias;
    private String caseId;
    private String caseType;
    private RKKnowledgeListModel.KnowledgeModel mKnowledgeModel;
    private String headUrl;
    private boolean h5KnowledgeList;//true表示H5知识科展示，不隐藏放大按钮
    /**
     * Belongs to the control view passed to start(), not to this layout; it is kept so destroy()
     * can detach the click listener added in initControlView.
     */
    private TextView tvVideoLarge;

    public RKImageView(@NonNull Context context) {
        this(context,null);
    }

    public RKImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {

        // With attachToRoot true, the layout's views become children of this frame and inflate is
        // this view itself, so the later plain findViewById calls search the same tree.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.knowledge_library_images, this, true);
        viewPager = inflate.findViewById(R.id.view_pager);
        tvExitImage = inflate.findViewById(R.id.tv_close);
        ivLefBtn = inflate.findViewById(R.id.iv_left_btn);
        ivRightBtn = inflate.findViewById(R.id.iv_right_btn);
        tvPage = inflate.findViewById(R.id.tv_page);
        clPlayAgainPanel = findViewById(R.id.cl_play_again_panel);
        tvPlayAgain = findViewById(R.id.tv_play_again);
        ivShareHead = findViewById(R.id.iv_share_head);
        tvImageTitle = findViewById(R.id.tv_image_title);
        ivHugeBtn = findViewById(R.id.iv_image_huge_normal);

        adapter = new ImageAdapter();
        viewPager.setAdapter(adapter);
        tvPlayAgain.setOnClickListener(this);
        tvExitImage.setOnClickListener(this);
        ivLefBtn.setOnClickListener(this);
        ivRightBtn.setOnClickListener(this);
        ivHugeBtn.setOnClickListener(this);
        // Keeps the counter and arrows in step with every page change, whether from a swipe, an
        // arrow tap, play-again or setCurrentPage.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index is zero-based, so with five images selecting index 2 shows "3/5" with both
                // arrows, and index 4 shows "5/5" with only the left arrow.
                tvPage.setText(i+1+"/"+ adapter.getCount());
                if (i == 0) {
                    ivLefBtn.setVisibility(GONE);
                    ivRightBtn.setVisibility(VISIBLE);
                } else if (i == adapter.getCount() -1) {
                    ivLefBtn.setVisibility(VISIBLE);
                    ivRightBtn.setVisibility(GONE);
                } else {
                    ivLefBtn.setVisibility(VISIBLE);
                    ivRightBtn.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * view must be non-null whenever the model has media, because initControlView dereferences it;
     * listener may be null, and then close only does nothing.
     */
    public void start(String caseType, RKKnowledgeListModel.KnowledgeModel knowledgeModel, IKnowledge listener, RKKnowledgeControlView view, boolean h5KnowledgeList) {
        setVisibility(VISIBLE);
        // Needed because ImageAdapter.setList appends; without it, pages from the previous case
        // would stay in front of the new ones.
        adapter.clear();
        mKnowledgeModel = knowledgeModel;
        // A null model hides nothing and keeps the previous caseType and listener; only medias and
        // caseId are cleared.
        if (knowledgeModel == null) {
            medias = null;
            caseId = null;
            return;
        }
        this.caseType = caseType;
        knowledgeListener = listener;
        this.h5KnowledgeList = h5KnowledgeList;
        headUrl = knowledgeModel.getCaseAuthorHeaderPic();
        medias = knowledgeModel.getCaseMedias();
        caseId = knowledgeModel.getId();
        // With no media the method stops here, so the header, title, play-again panel and control
        // bar keep whatever the previous start() left.
        if (medias == null || medias.isEmpty()) {
            ivLefBtn.setVisibility(GONE);
            ivRightBtn.setVisibility(GONE);
            return;
        } else if (medias.size() == 1) {
            ivLefBtn.setVisibility(GONE);
            ivRightBtn.setVisibility(GONE);
        } else {
            ivLefBtn.setVisibility(GONE);
            ivRightBtn.setVisibility(VISIBLE);
        }
        adapter.setList(medias);
        tvPage.setText("1/"+ medias.size());
        // Resets to page one and hides play-again so a reopened case starts fresh. The counter
        // text is set above because no page-selected event fires if the pager is already on page
        // 0.
        viewPager.setCurrentItem(0);
        clPlayAgainPanel.setVisibility(View.GONE);
        // The author head is loaded at the dp_25 size for both width and height, with
        // rk_head_logo_circle passed as the drawable.
        GlideLoader.INSTANCE.displayAsBitmap(getContext(), knowledgeModel.getCaseAuthorHeaderPic(), ivShareHead,getContext().getResources().getDimensionPixelOffset(R.dimen.dp_25),
                getContext().getResources().getDimensionPixelOffset(R.dimen.dp_25), 0, R.drawable.rk_head_logo_circle, true);
        tvImageTitle.setText(knowledgeModel.getCaseTitle());
        // The title text is still set in H5 mode while hidden, because the enlarge action reads it
        // from tvImageTitle.
        ivHugeBtn.setVisibility(h5KnowledgeList ? VISIBLE : GONE);
        ivShareHead.setVisibility(h5KnowledgeList ? GONE : VISIBLE);
        tvImageTitle.setVisibility(h5KnowledgeList ? GONE : VISIBLE);
        initControlView(view);
    }

    private void initControlView(RKKnowledgeControlView view) {
        view.setCaseType(caseType);
        // Argument order follows controlViewStatus: list, previous, previous label and next, next
        // label and enlarge are shown, while resume/pause and the audio mini button are hidden.
        view.controlViewStatus(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
        // Points the control bar's enlarge button at this view, so it opens the same horizontal
        // viewer as ivHugeBtn.
        tvVideoLarge= view.findViewById(R.id.tv_video_large);
        tvVideoLarge.setOnClickListener(this);
    }

    public boolean showCommentPanel() {
        // With an empty adapter this compares against -1 and is always false, so the close button
        // exits directly.
        return viewPager.getCurrentItem() == adapter.getCount() -1;
    }

    public void notifyCompleteStudy() {//最后一页，离开时通知完成学习
        // Reports "2" only while visible on the last page and only if the model is not already
        // marked complete. This is the same status the close button sends from the last page.
        if (getVisibility() == View.VISIBLE && showCommentPanel()) {
            if (mKnowledgeModel!= null && !mKnowledgeModel.isCompleteStudy()) {
                knowledgeListener.updateKnowledgeStudyStatus(mKnowledgeModel, "2");
            }
        }
    }

    public void setCommentPanelShowing() {
        // Helpful answers submit "1" and not-helpful answers submit "0" through clickOnComment;
        // the host context must be a KidBaseActivity for the cast to succeed.
        RKKnowledgeCommentDialog.getInstance(R.string.comment_title, R.string.comment_helping, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clickOnComment("1");
            }
        }, R.string.comment_no_help, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clickOnComment("0");
            }
        }).show(((KidBaseActivity)getContext()).getSupportFragmentManager(), null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_close) {
            if (knowledgeListener != null) {
                // On the last page, when the listener's getEvaluateStatus returns true for this
                // case, the dialog replaces exiting; otherwise the view exits and then reports "2"
                // from the last page or "1" from any earlier page.
                if (showCommentPanel() && knowledgeListener.getEvaluateStatus(caseId)) {//最后一页评论
                    setCommentPanelShowing();
                    return;
                }
                knowledgeListener.onExitKnowledgeLibrary();
                knowledgeListener.updateKnowledgeStudyStatus(mKnowledgeModel, showCommentPanel() ? "2" : "1");
            }
        } else if (id == R.id.tv_play_again) {//重新播放按钮
            clPlayAgainPanel.setVisibility(View.GONE);
            viewPager.setCurrentItem(0);
            // The click is reported with this case's id as the last parameter; the other code
            // strings are passed as given.
            KWReportClient.kwSetTrackParamAndReportClickMd("140101",
                    "006", "10001",
                    "", "10003",
                    caseId);
        } else if (id == R.id.iv_left_btn) {
            int cur = viewPager.getCurrentItem();
            // Arrows are hidden at the ends, and ViewPager clamps an out-of-range index anyway, so
            // this cannot move past the first or last image.
            viewPager.setCurrentItem(cur -1);
        } else if (id == R.id.iv_right_btn) {
            int cur = viewPager.getCurrentItem();
            viewPager.setCurrentItem(cur + 1);
        } else if (id == R.id.iv_image_huge_normal || id == R.id.tv_video_large) {
            if (medias == null || medias.isEmpty()) {
                return;
            }
            // Links are collected in media order so that the passed current index points to the
            // same image in the enlarged viewer; the value 200 is passed through as given.
            ArrayList<String> list = new ArrayList<>();
            for (RKKnowledgeListModel.CaseMedia media : medias) {
                list.add(media.getMediaLink());
            }
            RKImageHugeHorizontalActivity.getInstance((KidBaseActivity) getContext(), tvImageTitle.getText().toString(), headUrl, list, viewPager.getCurrentItem(), 200);
        }
    }

    /**
     * 点击结束评论
     */
    private void clickOnComment(String evaluate) {
        // Shown only after an answer, giving the user a way back to page one instead of leaving.
        clPlayAgainPanel.setVisibility(View.VISIBLE);//显示再次播放
        // The close label depends on the orientation when the answer is given.
        if (isPortraitView()) {
            tvExitImage.setText("退出");
        } else {
            tvExitImage.setText("退出全屏");
        }
        if (knowledgeListener != null) {
            //调用接口提交是否帮助用户
            knowledgeListener.rkGetDoEvaluate(caseId, evaluate);
        }
    }

    /**
     * 是否为竖屏状态
     */
    private boolean isPortraitView() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public void setCurrentPage(int page) {
        viewPager.setCurrentItem(page);
    }

    public String getCaseId() {
        return caseId;
    }

    /**
     * A new ImageView is built for each page as the ViewPager asks for it, and views are never
     * reused.
     */
    private class ImageAdapter extends PagerAdapter {
        private List<RKKnowledgeListModel.CaseMedia> imgList;
        public ImageAdapter() {
            imgList = new ArrayList<>();
        }

        public void clear() {
            imgList.clear();
            notifyDataSetChanged();
        }

        public void setList(List<RKKnowledgeListModel.CaseMedia> list) {
            // Appends rather than replaces, so callers clear first, as start() does.
            imgList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return imgList == null ? 0 : imgList.size();
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // A null media entry still adds an empty ImageView, so page positions stay aligned
            // with the list.
            RKKnowledgeListModel.CaseMedia media = imgList.get(position);
            if (media != null) {
                GlideLoader.INSTANCE.displayAsBitmap(getContext(), media.getMediaLink(), imageView);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
            ((ViewGroup)container).removeView((View) object);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View)object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager drop and rebuild every page on notifyDataSetChanged,
            // so clear() followed by setList shows the new images instead of cached views.
            return POSITION_NONE;
        }
    }

    /**
     * Reverses start(): empties the pager, hides the view and detaches the shared enlarge button.
     * The listener, caseType and model stay set until the next start().
     */
    public void destroy() {
        adapter.clear();
        setVisibility(GONE);
        if (tvVideoLarge != null) {
            tvVideoLarge.setOnClickListener(null);
        }
        this.medias = null;
        this.caseId = null;
    }
}
