/*
 * Plays knowledge items (video, image or audio) over a web page, and tracks which items the user
 * has studied and rated. Items come from two sources. Lists arrive through rkRefreshKnowledgeList
 * and are kept per type in mKnowledgeMap, where playPosition indexes the current one. Single items
 * are requested by the page through lookKnowledge. clickOnKnowledge and showKnowledgeH5 pick one
 * of three media views, destroy the other two, and report the study status to the server. A list
 * of cases still awaiting a rating, filled from server checks, can block leaving an image item.
 * The one video view is moved between the portrait column and a full-screen container as
 * orientation changes.
 */
package com.lorlera.customapplication.ui.knowledgelibrary;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseResponse;
import com.lorlera.customapplication.base.RkhyH5Activity;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.lorlera.customapplication.modle.main.activity.HomeActivity;
import com.lorlera.customapplication.modle.rkhy.service.KwRkService;
import com.lorlera.customapplication.router.command.CommandRouter;
import com.lorlera.customapplication.ui.knowledgelibrary.view.RKAudioView;
import com.lorlera.customapplication.ui.knowledgelibrary.view.RKImageView;
import com.lorlera.customapplication.ui.knowledgelibrary.view.RKKnowledgeControlView;
import com.lorlera.customapplication.ui.knowledgelibrary.view.RKKnowledgeListModel;
import com.lorlera.customapplication.ui.knowledgelibrary.view.RkVideoView;
import com.lorlera.customapplication.ui.knowledgelibrary.view.ViewDragFrameLayout;
import com.lorlera.outcomm.util.SchemeUtils;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.interceptor.IUrlInterceptor;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.KWReportClient;
import com.quarinex.component.util.StringUtils;
import com.quarinex.kwmoduleopenness.OpenConstants;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class RkhyKnowledgeLibraryH5Activity extends RkhyH5Activity implements RkhyKnowledgeLibraryDialog.ClickOnKnowledgeLibrary, IKnowledge {

    /**
     * Case ids the server reports as not yet evaluated. It is an ArrayList, so contains is a
     * linear scan and the same id can be added more than once.
     */
    private List<String> mUnCommentList;
    /**
     * Knowledge lists keyed by type string. initData creates lists only under "1" and "2", and the
     * lookups that follow use the result without a null check.
     */
    private Map<String, List<RKKnowledgeListModel.KnowledgeModel>> mKnowledgeMap;
    private LinearLayout llRootView;
    private FrameLayout flVideoContainer;
    private FrameLayout flKnowledgeBox;
    private ImageView ivAudioMini;
    /**
     * Frame animation taken from ivAudioMini's drawable, run while audio plays in the mini box.
     */
    private AnimationDrawable animationDrawable;
    private RKKnowledgeControlView flLibraryControl;
    private RKImageView rkImageView;
    private RKAudioView rkAudioView;
    private RkVideoView videoView;
    private String url;
    /**
     * Index into the current type's list of the item on screen; -1 means nothing is playing, which
     * showBox checks.
     */
    private int playPosition = -1;
    /**
     * Set to true by lookKnowledge and not cleared in this class. When true, the box and control
     * bar stay hidden after playback from a web request.
     */
    private boolean h5KnowledgeList;
    private String empCode;
    /**
     * Id last requested by lookKnowledge, used to skip a repeat request for the same item; cleared
     * by updateKnowledgeStudyStatus and onExitKnowledgeLibrary.
     */
    private String mKnowledgeId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏改为白色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.WHITE);
        }
        // The page address arrives as the "key_web_url" extra; without it url stays null and
        // checkKnowledgeBox skips its server check.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("key_web_url");
        }
        empCode = new SharePreferenceUtil(this).getEmpleeNo();
        // initData must run before checkKnowledgeBox, because the check's callbacks write to
        // flKnowledgeBox, which initData looks up.
        initData();
        checkKnowledgeBox();
    }

    @Override
    protected int createContentView() {
        return R.layout.activity_knowledge_library;
    }


    /**
     * Creates the empty state and binds the views. The cast below requires iv_audio_mini's
     * drawable in the layout to be an AnimationDrawable, or it throws ClassCastException.
     */
    private void initData() {
        mUnCommentList = new ArrayList<>();
        mKnowledgeMap = new HashMap<>();
        mKnowledgeMap.put("1", new ArrayList<RKKnowledgeListModel.KnowledgeModel>());
        mKnowledgeMap.put("2", new ArrayList<RKKnowledgeListModel.KnowledgeModel>());

        llRootView = findViewById(R.id.ll_root_view);
        flVideoContainer = findViewById(R.id.fl_video_container);
        flKnowledgeBox = findViewById(R.id.fl_knowledge_box);
        ivAudioMini = findViewById(R.id.iv_audio_mini);
        animationDrawable = (AnimationDrawable) ivAudioMini.getDrawable();
        flLibraryControl = findViewById(R.id.fl_library_control);
        rkImageView = findViewById(R.id.rk_image_view);
        rkAudioView = findViewById(R.id.rk_audio_view);
        // The video view is built in code, not inflated, so it has no parent until addVideoInRoot
        // places it.
        videoView = new RkVideoView(this, this);
        ViewDragFrameLayout dragContainer = findViewById(R.id.fl_root_container);
        dragContainer.setDragView(flKnowledgeBox);

        flLibraryControl.findViewById(R.id.tv_knowledge_list).setOnClickListener(this);
        flLibraryControl.findViewById(R.id.iv_next).setOnClickListener(this);
        flLibraryControl.findViewById(R.id.iv_previous).setOnClickListener(this);
        flKnowledgeBox.setOnClickListener(this);

    }
    /**
     * Moves the single video view into rootContainer at index 0 with the given height. It first
     * detaches the view from any current parent, since Android throws IllegalStateException when
     * adding a view that already has one.
     */
    private void addVideoInRoot(ViewGroup rootContainer, int height) {
        ViewGroup bgvgParent = (ViewGroup) videoView.getParent();
        if (bgvgParent != null) {
            bgvgParent.removeView(videoView);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        rootContainer.addView(videoView, 0, layoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape moves the video into the full-size container with immersive, hidden-bar flags.
        // Portrait moves it back to the top of the column at the rk_210dp height and restores
        // visible system UI.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            addVideoInRoot(flVideoContainer, ViewGroup.LayoutParams.MATCH_PARENT);
            videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            videoView.monitorScreenChange(true);
        } else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            addVideoInRoot(llRootView, getResources().getDimensionPixelOffset(R.dimen.rk_210dp));
            videoView.monitorScreenChange(false);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The box's selected state marks mini audio mode (set by playAudioMini). Selected restores
        // the full audio view, and the control bar only for list playback. Unselected opens the
        // list dialog with a null type and reports the click.
        if (id == R.id.fl_knowledge_box) {
            if (v.isSelected()) {
                flKnowledgeBox.setVisibility(View.GONE);
                rkAudioView.setVisibility(View.VISIBLE);
                flLibraryControl.setVisibility(h5KnowledgeList ? View.GONE : View.VISIBLE);
                if (h5KnowledgeList) {
                    knowledgeCloseNotify("true");
                }
            } else {
                flKnowledgeBox.setVisibility(View.GONE);
                RkhyKnowledgeLibraryDialog.getInstance(null, playPosition, url, this).show(getSupportFragmentManager(), null);
                KWReportClient.kwSetTrackParamAndReportClickMd(
                        "140101",
                        "006",
                        "10001",
                        "",
                        "10002",
                        "");
            }
        } else if (id == R.id.tv_knowledge_list) {
            // Each control button first gives showCommentPanel a chance to block leaving an
            // unrated image item.
            if (showCommentPanel()) {
                return;
            }
            flKnowledgeBox.setVisibility(View.GONE);
            RkhyKnowledgeLibraryDialog.getInstance(flLibraryControl.getCaseType(), playPosition, url, this).show(getSupportFragmentManager(), null);
        } else if (id == R.id.iv_previous) {
            if (showCommentPanel()) {
                return;
            }
            // Bounds are checked in clickOnKnowledge. With playPosition 0, index -1 shows the
            // "first item" toast and nothing changes.
            int index = playPosition - 1;
            clickOnKnowledge(flLibraryControl.getCaseType(), index);
        } else if (id == R.id.iv_next) {
            if (showCommentPanel()) {
                return;
            }
            int index = playPosition + 1;
            clickOnKnowledge(flLibraryControl.getCaseType(), index);
        }
    }

    /**
     * Returns true, and shows a toast asking for a rating, when the image view is visible, wants
     * its comment panel and its case is still in mUnCommentList. Callers then abandon navigation.
     * notifyCompleteStudy runs first on every call, even when nothing blocks.
     */
    public boolean showCommentPanel() {
        rkImageView.notifyCompleteStudy();
        if (rkImageView.getVisibility() == View.VISIBLE && rkImageView.showCommentPanel()) {
            if (getEvaluateStatus(rkImageView.getCaseId())) {
                Toast.makeText(RkhyKnowledgeLibraryH5Activity.this, "亲，给个评价再走哦~", Toast.LENGTH_SHORT).show();
                rkImageView.setCommentPanelShowing();
                return true;
            }
        }
        return false;
    }

    /**
     * True means the case still awaits a rating, i.e. its id is in mUnCommentList.
     */
    @Override
    public boolean getEvaluateStatus(String caseId) {
        return mUnCommentList.contains(caseId);
    }

    @Override
    public void rkGetDoEvaluate(String caseId, String isUseful) {
        // The id is removed locally before the request, so the user is not blocked again even if
        // publishing fails. A failure shows nothing, and a success toasts the server's message.
        if (caseId == null) {
            return;
        }
        mUnCommentList.remove(caseId);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("empCode", empCode);
        paramMap.put("caseId", caseId);
        paramMap.put("isUseful", isUseful);
        KWServiceGenerator.createService(KwRkService.class)
                .rkPublishEvaluate(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        Toast.makeText(RkhyKnowledgeLibraryH5Activity.this, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public List<RKKnowledgeListModel.KnowledgeModel> rkGetKnowledgeList(String type, int position) {
        // position is ignored. The map's own list is returned, so the caller sees later appends
        // from rkRefreshKnowledgeList.
        return mKnowledgeMap.get(type);
    }

    @Override
    public void clickOnKnowledge(String type, int index) {
        // Any open list dialog is dismissed before the bounds checks, so it closes even when the
        // index turns out to be out of range.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof RkhyKnowledgeLibraryDialog) {
                ((RkhyKnowledgeLibraryDialog) fragment).dismissAllowingStateLoss();
            }
        }
        List<RKKnowledgeListModel.KnowledgeModel> knowledgeModels = mKnowledgeMap.get(type);
        if (knowledgeModels == null || knowledgeModels.isEmpty()) {
            return;
        }
        // Example: with 4 items and playPosition 3, next gives index 4; 4 >= 4 shows the "last
        // item" toast and keeps playPosition at 3.
        if (index >= knowledgeModels.size()) {
            Toast.makeText(RkhyKnowledgeLibraryH5Activity.this, "已经是最后一个知识了", Toast.LENGTH_SHORT).show();
            return;
        }
        if (index < 0) {
            Toast.makeText(RkhyKnowledgeLibraryH5Activity.this, "已经是第一个知识了", Toast.LENGTH_SHORT).show();
            return;
        }
        // playPosition moves only after both bounds checks pass. A null entry at that index still
        // updates it but plays nothing.
        playPosition = index;
        RKKnowledgeListModel.KnowledgeModel knowledgeModel = knowledgeModels.get(index);
        if (knowledgeModel == null) {
            return;
        }

        KWReportClient.kwSetTrackParamAndReportClickMd("140101",
                "006",
                "10001",
                "",
                "10003",
                knowledgeModel.getId());
        // Media type 1 starts the video view, 3 the image view and 2 the audio view, each after
        // destroying the other two. Any other type only updates the position and reports the
        // click. An item not yet studied is then marked with study flag "1".
        if (knowledgeModel.getMediaType() == 1) {
            rkAudioView.destroy();
            rkImageView.destroy();
            addVideoInRoot(llRootView, getResources().getDimensionPixelOffset(R.dimen.rk_210dp));
            // The control bar receives the index and the whole list, which lets it enable or
            // disable its previous and next controls.
            flLibraryControl.controlViewEnable(index, knowledgeModels);
            // Passes false as the last argument here, while showKnowledgeH5 passes true for items
            // requested by the page.
            videoView.start(type, knowledgeModel, flLibraryControl, false);
            if (knowledgeModel.isKnowledgeNoStusy()) {
                updateKnowledgeStudyStatus(knowledgeModel, "1");
            }
        } else if (knowledgeModel.getMediaType() == 3) {
            videoView.destroy();
            flLibraryControl.setVisibility(View.VISIBLE);
            rkAudioView.destroy();
            flLibraryControl.controlViewEnable(index, knowledgeModels);
            rkImageView.start(type, knowledgeModel, this, flLibraryControl, false);
            if (knowledgeModel.isKnowledgeNoStusy()) {
                updateKnowledgeStudyStatus(knowledgeModel, "1");
            }
        } else if (knowledgeModel.getMediaType() == 2) {
            rkImageView.destroy();
            videoView.destroy();
            flLibraryControl.controlViewEnable(index, knowledgeModels);
            rkAudioView.start(type, knowledgeModel, this, flLibraryControl, false);
            if (knowledgeModel.isKnowledgeNoStusy()) {
                updateKnowledgeStudyStatus(knowledgeModel, "1");
            }
        }

    }

    @Override
    public void rkRefreshKnowledgeList(String type, List<RKKnowledgeListModel.KnowledgeModel> thisModel) {
        // New items are appended to the type's list, and only this batch is checked for pending
        // ratings. A type other than "1" or "2" has no list in the map.
        if (thisModel == null || thisModel.isEmpty()) {
            return;
        }
        List<RKKnowledgeListModel.KnowledgeModel> modelList = mKnowledgeMap.get(type);
        modelList.addAll(thisModel);
        checkEvaluateBatch(thisModel);
    }

    @Override
    public void showBox() {
        // The entry box reappears only when no item is playing.
        if (playPosition == -1) {
            flKnowledgeBox.setVisibility(View.VISIBLE);
            flKnowledgeBox.setSelected(false);
        }
    }

    @Override
    protected void onPause() {
        videoView.onPause();
        rkAudioView.onPause();

        // The animation runs only in mini audio mode, which is a visible and selected box, so only
        // that state needs stopping.
        if (flKnowledgeBox.getVisibility() == View.VISIBLE && flKnowledgeBox.isSelected()) {
            animationDrawable.stop();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // While any ConfirmDialog fragment is present, back does nothing at all.
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof ConfirmDialog) {
                    return;
                }
            }
        }
        // In requested landscape, back leaves full screen (video removed, large view hidden,
        // portrait requested) instead of closing the screen.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            llRootView.removeView(videoView);
            videoView.showHugeVideo(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sends the back key through onBackPressed so the dialog and landscape checks apply,
            // and does not pass it on to super.onKeyDown.
            onBackPressed();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Clears the lists, releases all three media views, and tells the page the knowledge view
        // is closed ("false").
        mUnCommentList.clear();
        mKnowledgeMap.clear();
        rkImageView.destroy();
        rkAudioView.destroy();
        videoView.destroy();
        knowledgeCloseNotify("false");
        super.onDestroy();
    }

    @Override
    public void exitFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void audioPlayEnd() {
        // When audio ends, mini mode is left: the control bar returns and the box, mini icon and
        // animation stop.
        flLibraryControl.setVisibility(View.VISIBLE);
        flKnowledgeBox.setVisibility(View.GONE);
        ivAudioMini.setVisibility(View.GONE);
        animationDrawable.stop();
    }

    @Override
    public void onExitKnowledgeLibrary() {
        // Resets to the idle state. playPosition -1 lets showBox work again, and the null
        // mKnowledgeId lets lookKnowledge reload the same id. The box reappears only outside
        // web-requested mode.
        flKnowledgeBox.setVisibility(h5KnowledgeList ? View.GONE : View.VISIBLE);
        flKnowledgeBox.setSelected(false);
        animationDrawable.stop();
        videoView.destroy();
        rkAudioView.destroy();
        llRootView.removeView(videoView);
        rkImageView.setVisibility(View.GONE);
        rkAudioView.setVisibility(View.GONE);
        flLibraryControl.setVisibility(View.GONE);
        playPosition = -1;
        mKnowledgeId = null;
        knowledgeCloseNotify("false");
    }

    @Override
    public void closeKnowledgeContralNotify() {
        knowledgeCloseNotify("false");
    }

    @Override
    public void playVideoFullScreen(int type, int orientation) {
        // Type 2 enters full screen and type 1 leaves it. orientation is the current one: when
        // already landscape the view is moved directly, otherwise only the requested orientation
        // is changed.
        if (type == 2) {
            // 全屏播放
            llRootView.setLayoutTransition(null);
            llRootView.removeView(videoView);
            videoView.showHugeVideo(View.VISIBLE);
            if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                addVideoInRoot(flVideoContainer, ViewGroup.LayoutParams.MATCH_PARENT);
                videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                videoView.monitorScreenChange(true);
            } else {
                // The landscape move itself is then done by onConfigurationChanged when it
                // receives the new orientation.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (type == 1) {
            // 退出全屏
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Leaving full screen while the device is landscape puts the video back in the
                // column without requesting portrait.
                videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                addVideoInRoot(llRootView, getResources().getDimensionPixelOffset(R.dimen.rk_210dp));
                videoView.monitorScreenChange(false);
            } else {
                llRootView.removeView(videoView);
                videoView.showHugeVideo(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void showKnowledgeList(String type) {
        RkhyKnowledgeLibraryDialog.getInstance(type, playPosition, url, this).show(getSupportFragmentManager(), null);
    }

    @Override
    public void playPreviousKnowledge(String type) {
        int index = playPosition - 1;
        // The check only guards the upper end, and index -1 still passes, leaving clickOnKnowledge
        // to toast. Only types "1" and "2" have a list here.
        List<RKKnowledgeListModel.KnowledgeModel> knowledgeModels = mKnowledgeMap.get(type);
        if (knowledgeModels.size() > index) {
            clickOnKnowledge(type, index);
        }
    }

    @Override
    public void playNextKnowledge(String type) {
        int index = playPosition + 1;
        List<RKKnowledgeListModel.KnowledgeModel> knowledgeModels = mKnowledgeMap.get(type);
        if (knowledgeModels.size() > index) {
            clickOnKnowledge(type, index);
        }
    }

    @Override
    public String invokeKnowledgeLibrary(String url) {
        // Hands the address to RkhyIntercepterHelper and always answers the page with the string
        // "true".
        RkhyIntercepterHelper.interrupt(this, url);
        return "true";
    }

    @Override
    public void openKnowledgeBox() {

    }

    @Override
    public void playAudioMini() {
        // Enters mini audio mode: the selected box shows the animated icon, while the full audio
        // view and the control bar hide. onClick uses the selected state to restore them.
        ivAudioMini.setVisibility(View.VISIBLE);
        flKnowledgeBox.setVisibility(View.VISIBLE);
        flKnowledgeBox.setSelected(true);
        rkAudioView.setVisibility(View.GONE);
        flLibraryControl.setVisibility(View.GONE);

        animationDrawable.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 200 with data moves the image view to the returned "position" extra,
        // defaulting to page 0.
        if (resultCode == 200) {
            if (data != null) {
                rkImageView.setCurrentPage(data.getIntExtra("position", 0));
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // An empty address returns false so the WebView handles it itself.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // An address with no scheme and no http prefix is appended as the query of a fixed base
        // address before it is intercepted.
        if (!SchemeUtils.hasScheme(url) && !url.startsWith("http")) {
            url = "https://knowledge.example?" + url;
        }
        // The app-wide interceptor receives this screen as context, with id 0, and the callback
        // below as its fallback handler.
        KWInternal.getInstance().getInterceptor().intercept(new IUrlInterceptor.IContextProvider() {
            @Override
            public Context provideContext() {
                return RkhyKnowledgeLibraryH5Activity.this;
            }

            @Override
            public int provideId() {
                return 0;
            }
        }, url, null, new IUrlInterceptor() {
            @Override
            public boolean intercept(IUrlInterceptor.IContextProvider contextProvider, String link, String s1, IUrlInterceptor iUrlInterceptor) {
                // Routing order: the photo command opens the picker with REQUEST_CODE_CMDPHOTO,
                // and tabRenKe opens the home screen on that tab. Anything else is opened as a
                // command or page.
                if (link.contains("cmd=" + CommandRouter.COMMADN_OPEN_PHOTO)) {
                    showAvatarPop(REQUEST_CODE_CMDPHOTO,link);
                } else if (link.contains("cmd=tabRenKe")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tab", "cmd=tabRenKe");
                    HomeActivity.Companion.startActivity(RkhyKnowledgeLibraryH5Activity.this, bundle);
                } else {
                    // A kwb2csearch command without keyType gets keyType=0 added first.
                    if (TextUtils.equals(StringUtils.getUriParamValue(link, "cmd"), "kwb2csearch") && TextUtils.isEmpty(StringUtils.getUriParamValue(link, "keyType"))) {
                        link = StringUtils.addUrlParam(link, "keyType", "0");
                    }
                    OpenConstants.openCmdOrH5(contextProvider.provideContext(), link);
                }
                return true;
            }
        });
        // Always returns true, so the WebView never loads an intercepted address by itself.
        return true;

    }

    /**
     * Asks the server whether the current page offers a knowledge box. The result is dropped if
     * the screen is destroyed first.
     */
    private void checkKnowledgeBox() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("currentUrl", url);
        KWServiceGenerator.createService(KwRkService.class)
                .rkCheckKnowledgeBox(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {
                        // The box shows only for code 10000 with flag "SUCCESS"; every other reply
                        // and any error hide it.
                        if (baseResponse.getCode() == 10000 && TextUtils.equals(baseResponse.getFlag(), "SUCCESS")) {
                            flKnowledgeBox.setVisibility(View.VISIBLE);
                        } else {
                            flKnowledgeBox.setVisibility(View.GONE);
                        }
                        flKnowledgeBox.setSelected(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        flKnowledgeBox.setVisibility(View.GONE);

                    }
                });

    }

    /**
     * Sends all ids in one request. For example, ids a and b give "a,b," with a trailing comma.
     * Each reply entry then adds or removes its case id in mUnCommentList.
     */
    public void checkEvaluateBatch(List<RKKnowledgeListModel.KnowledgeModel> modelList) {
        StringBuilder caseId = new StringBuilder();
        for (RKKnowledgeListModel.KnowledgeModel knowledgeModel : modelList) {
            caseId.append(knowledgeModel.getId()).append(",");
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("empCode", empCode);
        paramMap.put("caseId", caseId.toString());
        KWServiceGenerator.createService(KwRkService.class)
                .rkCheckEvaluateBatch(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<RKCheckEvaluateBatchModel>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<RKCheckEvaluateBatchModel>() {
                    @Override
                    public void accept(RKCheckEvaluateBatchModel model) throws Exception {
                        List<RKCheckEvaluateBatchModel.EvaluateData> data = model.getData();
                        if (data != null && !data.isEmpty()) {
                            for (RKCheckEvaluateBatchModel.EvaluateData evaluateData : data) {
                                if (evaluateData == null) {
                                    continue;
                                }
                                // An evaluated case is removed; an unevaluated one is added, and
                                // may be added again if it is already present.
                                if (evaluateData.getIsEval()) {
                                    mUnCommentList.remove(evaluateData.getCaseId());
                                } else {
                                    mUnCommentList.add(evaluateData.getCaseId());
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }


    @Override
    public void lookKnowledge(String id) {
        // The flag is set before any check, so even a rejected or repeated call switches to
        // web-requested mode.
        h5KnowledgeList = true;
        // A repeat of the id already being loaded is ignored, and an empty id tells the page the
        // view is closed.
        if (TextUtils.equals(mKnowledgeId, id)) {
            return;
        }
        if (TextUtils.isEmpty(id)) {
            knowledgeCloseNotify("false");
            Toast.makeText(RkhyKnowledgeLibraryH5Activity.this, "知识id不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // An unrated image item on screen blocks opening a new one.
        if (showCommentPanel()) {
            return;
        }
        mKnowledgeId = id;

        Map<String, String> paramMap = new HashMap<>();
        // The id is placed inside a JSON array literal. For example, id 42 gives
        // {"caseIdList":[42]}.
        paramMap.put("param", String.format("{\"caseIdList\":[" + id + "]}"));
        // Both requests substitute an empty model on error, so zip always gets one value from each
        // and combines them.
        Observable<RKKnowledgeListModel> listObservable = KWServiceGenerator.createService(KwRkService.class)
                .getKnowledgeDetail(paramMap)
                .onErrorReturn(new Function<Throwable, RKKnowledgeListModel>() {
                    @Override
                    public RKKnowledgeListModel apply(Throwable throwable) throws Exception {
                        return new RKKnowledgeListModel();
                    }
                });
        Map<String, String> paramMap2 = new HashMap<>();
        paramMap2.put("empCode", empCode);
        paramMap2.put("caseId", id);
        Observable<RKCheckEvaluateBatchModel> checkObservable = KWServiceGenerator.createService(KwRkService.class)
                .rkCheckEvaluateBatch(paramMap2)
                .onErrorReturn(new Function<Throwable, RKCheckEvaluateBatchModel>() {
                    @Override
                    public RKCheckEvaluateBatchModel apply(Throwable throwable) throws Exception {
                        return new RKCheckEvaluateBatchModel();
                    }
                });
        // Updates mUnCommentList from the rating check, then returns the first item of the detail
        // list. Missing data yields an empty KnowledgeModel instead of null, because RxJava 2 does
        // not allow null values in a stream.
        Observable.zip(listObservable, checkObservable, new BiFunction<RKKnowledgeListModel, RKCheckEvaluateBatchModel, RKKnowledgeListModel.KnowledgeModel>() {
            @Override
            public RKKnowledgeListModel.KnowledgeModel apply(RKKnowledgeListModel rkKnowledgeListModel, RKCheckEvaluateBatchModel model) throws Exception {
                RKKnowledgeListModel.KnowledgeData data = rkKnowledgeListModel.getData();
                if (data == null) {
                    return new RKKnowledgeListModel.KnowledgeModel();
                }
                List<RKKnowledgeListModel.KnowledgeModel> dataList = data.getDataList();
                if (dataList == null || dataList.isEmpty()) {
                    return new RKKnowledgeListModel.KnowledgeModel();
                }

                List<RKCheckEvaluateBatchModel.EvaluateData> data2 = model.getData();
                if (data2 != null && !data2.isEmpty()) {
                    for (RKCheckEvaluateBatchModel.EvaluateData evaluateData : data2) {
                        if (evaluateData == null) {
                            continue;
                        }
                        if (evaluateData.getIsEval()) {
                            mUnCommentList.remove(evaluateData.getCaseId());
                        } else {
                            mUnCommentList.add(evaluateData.getCaseId());
                        }
                    }
                }
                RKKnowledgeListModel.KnowledgeModel knowledgeModel = dataList.get(0);
                if (knowledgeModel == null) {
                    return new RKKnowledgeListModel.KnowledgeModel();
                }
                return knowledgeModel;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RKKnowledgeListModel.KnowledgeModel>() {
                    @Override
                    public void accept(RKKnowledgeListModel.KnowledgeModel model) throws Exception {
                        showKnowledgeH5(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }

    /**
     * Plays a single item requested by the page. The control bar and box are hidden, and the page
     * is told the knowledge view is open ("true"). The view type is the item's case type as a
     * string.
     */
    private void showKnowledgeH5(RKKnowledgeListModel.KnowledgeModel model) {
        if (model == null) {
            knowledgeCloseNotify("false");
            return;
        }
        flLibraryControl.setVisibility(View.GONE);
        flKnowledgeBox.setVisibility(View.GONE);
        if (model.getMediaType() == 1) {
            rkAudioView.destroy();
            rkImageView.destroy();
            knowledgeCloseNotify("true");
            addVideoInRoot(llRootView, getResources().getDimensionPixelOffset(R.dimen.rk_210dp));
            videoView.start(String.valueOf(model.getCaseType()), model, flLibraryControl, true);
            if (model.isKnowledgeNoStusy()) {
                updateKnowledgeStudyStatus(model, "1");
            }
        } else if (model.getMediaType() == 3) {
            videoView.destroy();
            rkAudioView.destroy();
            knowledgeCloseNotify("true");
            rkImageView.start(String.valueOf(model.getCaseType()), model, this, flLibraryControl, true);
            if (model.isKnowledgeNoStusy()) {
                updateKnowledgeStudyStatus(model, "1");
            }
        } else if (model.getMediaType() == 2) {
            rkImageView.destroy();
            videoView.destroy();
            knowledgeCloseNotify("true");
            rkAudioView.start(String.valueOf(model.getCaseType()), model, this, flLibraryControl, true);
            if (model.isKnowledgeNoStusy()) {
                updateKnowledgeStudyStatus(model, "1");
            }
        }
    }

    @Override
    public void updateKnowledgeStudyStatus(final RKKnowledgeListModel.KnowledgeModel knowledgeModel, final String studyFlag) {
        // mKnowledgeId is cleared on every call, before validation, so once a study update is sent
        // the same id can be requested again.
        mKnowledgeId = null;
        if (knowledgeModel == null || TextUtils.isEmpty(knowledgeModel.getId())) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("caseId", knowledgeModel.getId());
        paramMap.put("studyFlag", studyFlag);
        // The current time in milliseconds is sent with each update.
        paramMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        KWServiceGenerator.createService(KwRkService.class)
                .getKnowledgeStudyStatus(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseResponse>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                        // On code 10000 the item keeps the new flag locally. Flag "2" also reports
                        // the study status to the page as "true".
                        if (response.getCode() == 10000) {
                            knowledgeModel.setStudyStatus(studyFlag);
                            if (TextUtils.equals(studyFlag, "2")) {
                                knowledgeStudtStatus("true");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private void placeholder() {
    }

}
