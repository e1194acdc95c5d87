/*
 * Lets the user compose a single message (text, emoji, picture, voice, or a message JSON received
 * over the event bus) and send it to the recipients in a JSON model carried by the launching
 * intent. The launcher puts the JSON string in an extra. initData and onNewIntent parse it into
 * kwimjsMassendModel. initView wires the input bar, the switchable panels and their listeners, and
 * bindData builds the list adapter and prefills the text. Every input callback goes through a
 * typed helper into sendMessage. That method uploads any media on a worker thread, then posts a
 * group-send request; on success it records the result, opens KWMassListActivity and finishes. The
 * scene type handed to the panels is read from the model, so it is null unless the model was
 * parsed by the time initView runs.
 */
package com.quarinex.kidim.bi.massend.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.alibaba.fastjson.JSON;
import com.quarinex.album.model.Photo;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.bridge.web.KWIMJSMassendModel;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.ui.activity.KWChatInputActivityWithNotSensor;
import com.quarinex.kidim.base.ui.emoj.EmojiBottomPannel;
import com.quarinex.kidim.base.ui.view.KWImInputBar;
import com.quarinex.kidim.bi.kfb.task.KfTaskManager;
import com.quarinex.kidim.bi.massend.adapter.KWMassChatAdapter;
import com.quarinex.kidim.bi.massend.model.KWGroupSendRequest;
import com.quarinex.kidim.bi.massend.model.KWGroupSendResponse;
import com.quarinex.kidim.bi.massend.model.factory.KWGourpModleFactory;
import com.quarinex.kidim.bi.massend.service.KWMASSHttpService;
import com.quarinex.kidim.bi.massend.util.KWMassHttpPacketWriter;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.chat.ChatMsgListener;
import com.quarinex.kidim.chat.ChatMsgResponse;
import com.quarinex.kidim.chat.IChatSendManager;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.msg.constants.MsgContentType;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.ChatMsgJsonObject;
import com.quarinex.kidim.msg.model.ChatNotSupportMsgBody;
import com.quarinex.kidim.msg.model.factory.ChatMsgBodyFactory;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.ui.chat.ShareIMPicture;
import com.quarinex.kidim.ui.chat.ShareIMVideo;
import com.quarinex.kidim.ui.view.ImBottomPannel;
import com.quarinex.kidim.ui.view.TitleBarLayout;
import com.quarinex.kidim.util.KWImToast;
import com.quarinex.kidim.util.MaxTextLengthFilter;
import com.quarinex.kidim.util.MediaCompressTask;
import com.quarinex.kidim.util.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Chat-style screen whose input bar, multi-media panel and emoji panel report back through the
 * three implemented interfaces. Each send callback becomes a message body passed to sendMessage
 * with send mode 0.
 */
public class KWMassendActivity extends KWChatInputActivityWithNotSensor implements KWImInputBar.ViewDelegate, ImBottomPannel.IMBottomPanelListener, EmojiBottomPannel.EmojiItemDelegate{

    /**
     * Extra name for the JSON text that toSendModel parses into kwimjsMassendModel.
     */
    private static final String H5_SEND_JSON_KEY = "h5sendjson";



    private ListView mListView;
    protected TitleBarLayout mTitleBar;
    protected TextView tvSocketState;
    protected KWMassChatAdapter mAdapter;

    private EmojiBottomPannel emojiBottomPannel;
    private KPSwitchPanelLinearLayout mPanelRoot;
    private View editLayout;
    private EditText editContent;
    private View btnAddFace;
    private View btnSend;
    private View btnAddMultiMedia;

    private ImBottomPannel imBottomPannel;

    private MaxTextLengthFilter mChatBodyLengthFilter;
    private View mSubPanel1;
    private View mSubPanel2;
    private final String TAG = KWMassendActivity.class.getSimpleName();
    /**
     * Saved and restored across instance state under "camera_picture_url"; it may be null when
     * saved.
     */
    private Uri mCameraPicUri = null;
    /**
     * Null when the extra is missing or parsing fails; sendMessage refuses to send while it is
     * null or has no broadcast users.
     */
    private KWIMJSMassendModel kwimjsMassendModel;
    /**
     * Performs the group-send request; onDestroy cancels it.
     */
    protected KWMASSHttpService kwmassHttpService = new KWMASSHttpService();

    /**
     * The writer is used here only for kwMassUploadFile. Its send manager does nothing for sending
     * or callback registration and returns false from both register methods; only
     * notifyMsgResponse has behaviour.
     */
    private KWMassHttpPacketWriter kwMassHttpPacketWriter = new KWMassHttpPacketWriter(new IChatSendManager() {
        @Override
        public void sendMsg(IChatMsg chatMsg) {

        }

        @Override
        public boolean registerCallback(ChatMsgListener callback) {
            return false;
        }

        @Override
        public boolean unRegisterCallback(ChatMsgListener callback) {
            return false;
        }

        @Override
        public void release() {

        }

        @Override
        public void notifyMsgResponse(ChatMsgResponse chatMsgResponse) {
            // Only response code 2 produces a toast with the response message; all other codes are
            // ignored.
            if (chatMsgResponse.getCode() == 2) {
                KWImToast.toast(getContext(), chatMsgResponse.getMessage());
            }
        }
    });

    /**
     * The value is put in the extra as is and later parsed directly as JSON, so callers pass the
     * JSON text itself.
     */
    public static void startActivity(Context context, String jsonKey) {
        Intent intent = new Intent(context, KWMassendActivity.class);
        intent.putExtra(H5_SEND_JSON_KEY, jsonKey);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, this + ": onCreate");
        super.onCreate(savedInstanceState);

        // isFirstEnter is true here, so keyboard type "1" toggles the soft input mode instead of
        // calling showKeyboard.
        initKeyboardState(getIntent().getStringExtra("keyshowtype"), true);
        if (savedInstanceState != null) {
            // Restores the camera picture URI written by onSaveInstanceState.
            mCameraPicUri = savedInstanceState.getParcelable("camera_picture_url");
        }
        // Registering lets onEventMainThread receive posted ChatMsgJsonObject events; onDestroy
        // unregisters.
        Events.register(this);
    }

    private String kwGetSenceType(){
        // Returns null when no model has been parsed, and the panels and input bar then receive a
        // null scene type.
        return null==kwimjsMassendModel?null:kwimjsMassendModel.getSceneType();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, this + ": onNewIntent");
        super.onNewIntent(intent);
        // The new intent replaces the old one, so its keyboard type and send JSON are used.
        setIntent(intent);
        initKeyboardState(getIntent().getStringExtra("keyshowtype"), false);
        // Rebinds with the model parsed again from the new intent.
        toSendModel();
        // bindData builds a fresh adapter from the reparsed model and prefills its content text
        // again.
        bindData(null);
    }

    @Override
    protected void onResume() {
        Log.i(TAG, this + ": onResume");
        super.onResume();
        // The base check always passes; a subclass returning false makes every resume finish the
        // activity.
        if(!checkChatParams()) {
            finish();
            return;
        }
        setChatBg();
        // Paired with kwTrackPageOnOnPause in onPause.
        KWIMStatistics.kwTrackPageOnResume("100007");
    }

    protected boolean checkChatParams(){
        return true;
    }

    @Override
    protected void onPause() {
        Log.i(TAG, this + ": onPause");
        // The keyboard is hidden before the pause so it does not stay open over the next screen.
        hideSoftInputFromWindow();
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i(TAG, this + ": onSaveInstanceState");
        outState.putParcelable("camera_picture_url", mCameraPicUri);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        Log.i(TAG, this + ": onLowMemory");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        Log.i(TAG, this + ": onTrimMemory");
        super.onTrimMemory(level);
    }

    @Override
    public void initView(View v) {
        initTitle();
        mPanelRoot = findViewById(R.id.panel_root);
        // Passing this as the delegate routes onSendClick and onSendAudio from the input bar into
        // this class.
        getKWInputBar().init(mPanelRoot,this);
        mSubPanel1 = mPanelRoot.findViewById(R.id.sub_panel_1);
        mSubPanel2 = mPanelRoot.findViewById(R.id.sub_panel_2);
        mListView = (ListView) findViewById(R.id.listview);
        tvSocketState = (TextView) findViewById(R.id.chat_socket_state);

        btnAddMultiMedia = getKWInputBar().getPlusMainPannelView();
        editContent = getKWInputBar().getEditView();
        editLayout = getKWInputBar().getEditLayout();
        // Stays disabled until the edit text gains focus; mEditTextOnFocusChangeListener keeps it
        // in step with focus.
        editLayout.setEnabled(false);
        btnAddFace = getKWInputBar().getPlusEmojiView();
        btnSend = getKWInputBar().getSendView();

        // This uses the same id as mSubPanel1, so both fields refer to one view; the emoji panel
        // below likewise shares sub_panel_2 with mSubPanel2.
        imBottomPannel = findViewById(R.id.sub_panel_1);
        imBottomPannel.initPannelData(KWConfigManager.obtainBroadcastKeyboardItemCmsURL(), getSupportFragmentManager(),new KidImHttpService(), kwGetSenceType());
        emojiBottomPannel = findViewById(R.id.sub_panel_2);
        emojiBottomPannel.initPannelData(getSupportFragmentManager(), this, kwGetSenceType());
        // If chat_body_max_length were 500, input past 500 characters is blocked by the filter,
        // which is given a hint string formatted with 500.
        int chatMaxLength = getResources().getInteger(R.integer.chat_body_max_length);
        mChatBodyLengthFilter = new MaxTextLengthFilter(this, chatMaxLength, getString(R.string.im_max_text_length_hint, chatMaxLength));
        editContent.setFilters(new InputFilter[]{mChatBodyLengthFilter});
        getKWInputBar().setmSenceType(kwGetSenceType());
        bindListener();
    }

    private void initTitle() {
        mTitleBar = findViewById(R.id.layout_titlebar);
        mTitleBar.setTitle(R.string.im_massend_title);
        mTitleBar.setLeftImage(R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishChat();
            }
        });
        mTitleBar.setBottomDivideView(R.color.title_bar_divide);
    }

    public void bindListener() {
        // Keyboard show and hide events are forwarded so the input bar can update its own state.
        KeyboardUtil.attach(this, mPanelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                getKWInputBar().kwKeyBoardEvent(isShowing);
            }
        });
        // btnAddFace toggles the emoji sub-panel and btnAddMultiMedia toggles the multi-media
        // sub-panel. Each switch is reported to onClickSwitchKisListener with whether a panel is
        // now shown.
        KPSwitchConflictUtil.attach(mPanelRoot, editContent, new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(View v, boolean switchToPanel) {
                onClickSwitchKisListener(switchToPanel);
            }
        }, new KPSwitchConflictUtil.SubPanelAndTrigger(mSubPanel2, btnAddFace),
                new KPSwitchConflictUtil.SubPanelAndTrigger(mSubPanel1, btnAddMultiMedia));

        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A touch-down or drag on the list closes the panel and the keyboard. Returning
                // false leaves the event to the list, so scrolling still works.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    hidePanelAndKeyboard();
                    getKWInputBar().onBlankClick();
                }
                return false;
            }
        });
        editContent.addTextChangedListener(mEditTextWatcher);
        editContent.setOnFocusChangeListener(mEditTextOnFocusChangeListener);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initManagers();
        toSendModel();
    }

    @Override
    public void bindData(Bundle bundle) {
        // A new adapter is built on every bind; the model passed to it may be null.
        mAdapter = new KWMassChatAdapter(kwimjsMassendModel);
        mListView.setAdapter(mAdapter);

        // Prefilling happens only when the model carries non-empty content text; otherwise the
        // edit text keeps its current contents.
        if (null!=kwimjsMassendModel && !TextUtils.isEmpty(kwimjsMassendModel.getContentText())) {
            editContent.setText(kwimjsMassendModel.getContentText());
            editContent.setFocusable(true);
            editContent.setFocusableInTouchMode(true);
            KeyboardUtil.showKeyboard(editContent);
            // STATE_VISIBLE makes the window open the keyboard when it is shown.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

            // After 2000 ms the mode changes to STATE_HIDDEN, so the forced-visible state affects
            // only the initial showing, and focus is then requested on the edit text.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                    editContent.requestFocus();
                }
            }, 2000L);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.im_massend_main;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, this + ": onDestroy");
        super.onDestroy();
        // Hides the keyboard using the window token of the view that still has focus; this is
        // skipped when no view has focus.
        if (getCurrentFocus() != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        Events.unregister(this);
        // Tears down the task manager whose thread pool compressImage runs on.
        KfTaskManager.getInstance().destory();
        if(null != kwmassHttpService){
            kwmassHttpService.cancel();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int keyCode = event.getKeyCode();
        final int action = event.getAction();
        // On back key-down, an open panel is closed and the event consumed. With no open panel,
        // onFinishChat finishes the screen and the event still reaches super. Back key-up always
        // goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (action == KeyEvent.ACTION_DOWN) {
                if (mPanelRoot.getVisibility() == View.VISIBLE) { // 面板展示
                    hidePanelAndKeyboard();
                    return true;
                } else {
                    onFinishChat();
                }
            }
            return super.dispatchKeyEvent(event);
        }
        // Menu long-press and search keys are consumed so they have no effect here.
        if (KeyEvent.KEYCODE_MENU == keyCode && event.isLongPress()) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Handles album results under request code 999 that carry data; a missing or empty
        // "data_album_media" list sends nothing.
        if (requestCode == 999 && data != null) {
            hidePanelAndKeyboard();
            ArrayList<Photo> photos = data
                    .getParcelableArrayListExtra("data_album_media");
            if (photos == null || photos.isEmpty()) {
                return;
            }
            // Each compressed photo arrives separately through mCompressListener and is sent as
            // its own picture message.
            compressImage(photos.toArray(new Photo[0]));
        }
    }

    private void toSendModel() {
        // Clearing first means a new intent with a bad or missing extra leaves no model rather
        // than the previous one.
        kwimjsMassendModel = null;
        try {
            Intent intent = getIntent();
            String jsonStr = intent.getStringExtra(H5_SEND_JSON_KEY);
            // A parse failure is caught and logged, so the model simply stays null.
            kwimjsMassendModel = JSON.parseObject(jsonStr,KWIMJSMassendModel.class);
        } catch (Throwable e) {
            KWLogUtils.e("masssssssssss toSendModle异常",e);
        }
    }

    private void hidePanelAndKeyboard() {
        KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
    }

    protected void onClickSwitchKisListener(boolean isShow){
        getKWInputBar().notifyPannelChange(isShow);
    }

    protected void setTitleName(String name) {
        mTitleBar.setTitle(name);
    }

    private void initManagers() {

    }

    private void setChatBg() {

    }

    /**
     * saveDraft runs before finishing; it does nothing in this class.
     */
    protected void onFinishChat() {
        saveDraft();
        finish();
    }

    private void initKeyboardState(String keyShowType, boolean isFirstEnter) {
        // Type "1" on first entry toggles the soft input mode to visible and back to hidden after
        // 2000 ms; on a new intent it shows the keyboard directly.
        if (TextUtils.equals(keyShowType, "1")) {
            if (isFirstEnter) {
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    }
                }, 2000L);
            } else {
                showSoftInputFromWindow();
            }

        } else if (TextUtils.equals(keyShowType, "4")) {
            KPSwitchConflictUtil.showPanel(mPanelRoot);
        } else {
            hidePanelAndKeyboard();
        }
    }

    /**
     * A compressed image is sent as a picture message with its upload path and size in send mode
     * 0; compressed videos are not sent.
     */
    private MediaCompressTask.MediaCompressListener mCompressListener = new MediaCompressTask.MediaCompressListener() {

        @Override
        public void onImageCompressListener(ShareIMPicture picture) {
            sendPicMessage(picture.uploadPath, picture.width, picture.height, 0);
        }

        @Override
        public void onVideoCompressListener(ShareIMVideo video) {

        }
    };

    /**
     * The send button and the plus button swap only on a transition. Typing "a" into an empty
     * field hides plus and shows send; deleting back to empty reverses this, and further edits
     * change nothing.
     */
    private TextWatcher mEditTextWatcher = new SimpleTextWatcher() {
        public void afterTextChanged(Editable s) {

            if ("".equals(editContent.getText().toString())) {
                if (btnSend.getVisibility() == View.VISIBLE) {
                    btnAddMultiMedia.setVisibility(View.VISIBLE);
                    btnSend.setVisibility(View.GONE);
                }
            } else if (btnSend.getVisibility() == View.GONE) {
                btnAddMultiMedia.setVisibility(View.GONE);
                btnSend.setVisibility(View.VISIBLE);
            }
        }
    };

    private View.OnFocusChangeListener mEditTextOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Enables the edit layout exactly while the edit text has focus.
            editLayout.setEnabled(hasFocus);
        }
    };

    /**
     * Null or empty input returns without starting a task; otherwise compression runs on the task
     * manager's thread pool.
     */
    private void compressImage(Photo... photos) {
        if (photos == null || photos.length == 0) {
            return;
        }
        MediaCompressTask task = new MediaCompressTask(this, mCompressListener);
        task.executeOnExecutor(KfTaskManager.getInstance().getmThreadPool(), photos);
    }

    /**
     * type is forwarded as the send mode.
     */
    private void sendTextMessage(int type, String text) {
        ChatMsgBody chatMsgBody = ChatMsgBuilder.buildTextMsgBody(text);
        // Content types used by these helpers: TEXT, IMG, SMILEY, VOICE.
        sendMessage(chatMsgBody, MsgContentType.TEXT, type);
    }

    private void sendPicMessage(String key, int w, int h, int type) {
        // The second argument is passed as an empty string.
        ChatMsgBody chatMsgBody = ChatMsgBuilder.buildPicMsgBody(key, "", w, h);
        sendMessage(chatMsgBody, MsgContentType.IMG, type);
    }

    private void sendEmjMessage(String key, String name, int w, int h, int type) {
        ChatMsgBody chatMsgBody = ChatMsgBuilder.buildEmjMsgBody(key, name, w, h);
        sendMessage(chatMsgBody, MsgContentType.SMILEY, type);
    }

    /**
     * onSendAudio passes the recording length in the w slot and 0 for h.
     */
    private void sendAudioMessage(String key, int w, int h, int type) {
        ChatMsgBody chatMsgBody = ChatMsgBuilder.buildAudioMsgBody(key, "", w, h);
        sendMessage(chatMsgBody, MsgContentType.VOICE, type);
    }

    /**
     * Requires a model with non-null broadcast users, otherwise it shows an error toast. The
     * loading indicator is shown before the worker thread starts and is hidden on each exit:
     * upload failure, send success, and send failure.
     */
    protected void sendMessage(final ChatMsgBody chatMsgBody, final int msgContentType, int sendMode) {
        if(null==kwimjsMassendModel || kwimjsMassendModel.getBroadcastUsers()==null){
            KWImToast.toast(this,R.string.im_massend_empty_error);
            return ;
        }
        showLoadingProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {

                KWLogUtils.i("upppppppppppppp:"+Thread.currentThread().getId());

                // Builds a ChatMsg around the body with the current user id, empty ids, 0 and the
                // current time; it is used for the upload step.
                ChatMsg chatMsg = ChatMsgBuilder.buildSendMsg(chatMsgBody, "", ChatManager.getInstance().getUserId(),
                        "", "", 0, msgContentType, System.currentTimeMillis());
                // When the upload reports false, only the loading indicator is hidden and no
                // group-send request is made.
                if (!kwMassHttpPacketWriter.kwMassUploadFile(chatMsg)) {
                    runOnUiThread( new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingProgress();
                        }
                    });
                    return;
                }
                // The content type goes into the request as its decimal string form.
                final KWGroupSendRequest kwGroupSendRequest  = KWGourpModleFactory.kWGroupSendRequestCreate(kwimjsMassendModel,chatMsgBody,msgContentType+"");
                kwmassHttpService.kwGroupSendMsg(kwGroupSendRequest, new IKWApiClient.Callback<KWGroupSendResponse>() {
                    @Override
                    public void onSuccess(KWGroupSendResponse kwGroupSendResponse) {
                        if(null!=kwGroupSendResponse){
                            // Code 0 means success: the result is saved, the list screen opens,
                            // and this activity finishes. A non-zero code goes to onFail with the
                            // server message.
                            if(kwGroupSendResponse.getCode() == 0){
                                KWGourpModleFactory.kWMassSendSave(kwGroupSendRequest,kwGroupSendResponse.getContent().getResult());
                                KWLogUtils.i("masssssssss:群发成功" );
                                runOnUiThread( new Runnable() {
                                    @Override
                                    public void run() {
                                        KWMassListActivity.startActivity(KWMassendActivity.this);
                                        hideLoadingProgress();
                                        finish();
                                    }
                                });
                            }else{
                                onFail(new KidException(kwGroupSendResponse.getMessage()));

                            }
                        }else{
                            KWLogUtils.e("masssssssss:群发异常 kwGroupSendResponse==null");
                            // A null response is treated as a failure with a message-less
                            // exception.
                            onFail(new KidException());
                        }
                    }

                    @Override
                    public void onFail(KidException e) {
                        KWLogUtils.e("masssssssss:群发异常",e);
                        // Shows the exception message, or an empty string when the exception is
                        // null.
                        KWImToast.toast(getApplicationContext(),null==e?"":e.getMessage());
                        runOnUiThread( new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingProgress();
                            }
                        });
                    }

                    @Override
                    public void onStart() {

                    }
                });
            }
        }).start();
    }

    protected void saveDraft() {
    }

    protected void showDraft() {
    }

    private int getSelectionIndex(int index) {
        // Clamps an index to the filter maximum. With a maximum of 500, index 620 gives 500 and
        // index 300 stays 300.
        int maxLength = mChatBodyLengthFilter.getMaxLength();
        return index > maxLength ? maxLength : index;
    }


    private void showSoftInputFromWindow() {
        KeyboardUtil.showKeyboard(editContent);
    }

    private void hideSoftInputFromWindow() {
        KeyboardUtil.hideKeyboard(editContent);
    }

    /**
     * Receives a posted JSON with "msgType" and "msgContent" and rebuilds the body through
     * ChatMsgBodyFactory. If the JSON text itself fails to parse, the type stays
     * Integer.MAX_VALUE. A missing "msgType" reads as 0.
     */
    public void onEventMainThread(ChatMsgJsonObject jsonObject) {
        ChatMsgBody chatMsgBody;
        int msgContentType = Integer.MAX_VALUE;
        try {
            JSONObject jsonObj = new JSONObject(jsonObject.getMsgJson());
            msgContentType = jsonObj.optInt("msgType");
            String msgJson = jsonObj.optString("msgContent");
            chatMsgBody = ChatMsgBodyFactory.getInstance().createMsgBody(msgContentType);
            chatMsgBody.dePersistent(msgJson);
        } catch (Exception e) {
            // Any parse or factory failure falls back to an unsupported-message body; the message
            // is still sent afterwards.
            chatMsgBody = new ChatNotSupportMsgBody();
            e.printStackTrace();
        }
        sendMessage(chatMsgBody, msgContentType, 0);

    }

    @Override
    public void onEmojiItemClick(String unicode, String drawable, int width, int height) {
        // Emoji clicks are sent right away in send mode 0 with the emoji's unicode key, drawable
        // name and size.
        sendEmjMessage(unicode, drawable, width, height, 0);
    }

    @Override
    public void onSendClick(String message) {
        sendTextMessage(0, message);
    }

    @Override
    public void onSendAudio(int length, String path) {
        // Voice is sent with the file path as key and the length as width, in send mode 0.
        sendAudioMessage(path, length, 0, 0);
    }

    @Override
    public void onPanelItemClickListener(String action, String targetGroup, Map<String, String> target) {
    }

    @Override
    public String onPanelItemTargetGroup() {
        // No target group is provided to the panel, so it receives null, while the target id below
        // is an empty string.
        return null;
    }

    @Override
    public String onPanelItemTargetId() {
        return "";
    }

    @Override
    public void onSmallEmojiItemClick(String name, String key) {

    }
}
