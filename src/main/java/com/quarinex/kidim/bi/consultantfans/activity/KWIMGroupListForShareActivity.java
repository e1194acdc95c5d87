/*
 * Shows the groups returned for a user so that one can be shared with a fan as an invite card.
 * initData reads the uid and fansUid extras and asks the presenter for the group list. The
 * presenter's success and failure callbacks switch between the list and the empty view. Tapping a
 * group fetches a chat session token for the fan, fills a share dialog and builds a LINK message
 * card holding a join link. Confirming in the dialog sends that card through KWIMTransmisHelper,
 * and a successful send closes the activity. mFansUid is set in initData and later read inside the
 * item click path.
 */
package com.quarinex.kidim.bi.consultantfans.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.api.KWIMTransmisHelper;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.config.tools.KWIMRuleManager;
import com.quarinex.kidim.bi.consultantfans.adapter.KWIMGroupListForShareAdapter;
import com.quarinex.kidim.bi.consultantfans.mvp.IKWIMFetchGroupListView;
import com.quarinex.kidim.bi.consultantfans.mvp.KWIMFetchGroupListPresenter;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.chat.ChatMsgListener;
import com.quarinex.kidim.chat.ChatResponse;
import com.quarinex.kidim.model.ChatSessionTokenRequest;
import com.quarinex.kidim.model.ChatSessionTokenResponse;
import com.quarinex.kidim.model.KWIMGroupInfoResponse;
import com.quarinex.kidim.msg.constants.MsgContentType;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.ui.dialog.KWShareTipDialog;
import com.quarinex.kidim.ui.view.TitleBarLayout;
import com.quarinex.kidim.util.KWImToast;

import java.util.List;

import org.json.JSONObject;

public class KWIMGroupListForShareActivity extends BaseActivity implements IKWIMFetchGroupListView, View.OnClickListener {

    private RecyclerView mRvGroupList;

    private KWIMGroupListForShareAdapter kwGroupListForShareAdapter;
    private KWIMFetchGroupListPresenter kwFetchGroupListPresenter;

    private LinearLayout mLlEmptyView;
    private Button mBtnCreateGroupTip;

    private TitleBarLayout mTitleBar;

    /**
     * Fan uid taken from the "fansUid" extra; it is both the token request's target and the
     * fromuid in the join link. It stays null when the intent lacks the extra.
     */
    private String mFansUid;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is created and attached before super.onCreate, so it already exists when
        // initData calls kwFetchGroupList.
        kwFetchGroupListPresenter = new KWIMFetchGroupListPresenter();
        kwFetchGroupListPresenter.attachView(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.kidim_activity_group_list_for_share;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // With no intent, no fetch is made and neither callback runs, so the list and empty view
        // keep their layout visibility.
        if (getIntent()!= null) {
            String uid = getIntent().getStringExtra("uid");
            mFansUid = getIntent().getStringExtra("fansUid");
            kwFetchGroupListPresenter.kwFetchGroupList(uid, "0");
        }
    }

    @Override
    public void bindData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void initView(View rootView) {
        mTitleBar = findViewById(R.id.tbl_kidim_top);
        mTitleBar.setTitle(R.string.im_select_group_chat);
        mTitleBar.setLeftImage(R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's back icon behaves the same as the system back key.
                KWIMGroupListForShareActivity.this.onBackPressed();
            }
        });

        mTitleBar.setBottomDivideView(R.color.title_bar_divide);

        mLlEmptyView = findViewById(R.id.ll_kidim_group_list_for_share_empty);
        mRvGroupList = findViewById(R.id.rv_kidim_group_list);
        mBtnCreateGroupTip = findViewById(R.id.btn_kidim_create_group_chat_tip);
        mBtnCreateGroupTip.setOnClickListener(this);
        mRvGroupList.setLayoutManager(new LinearLayoutManager(this));
        kwGroupListForShareAdapter = new KWIMGroupListForShareAdapter(this);
        mRvGroupList.setAdapter(kwGroupListForShareAdapter);
        kwGroupListForShareAdapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

                KWIMStatistics.kwTrackPageOnClick("200183");

                // A null item ends the tap without a network request or dialog.
                KWIMGroupInfoResponse.KWGroupInfoObj kwGroupInfoObj = kwGroupListForShareAdapter.getItem(position);
                if (kwGroupInfoObj != null) {

                    // The request asks for a session with the fan as target, from the current
                    // ChatManager user, under scene "11". The send below uses that same scene, so
                    // the message goes into this session.
                    KidImHttpService kidImHttpService = new KidImHttpService();
                    ChatSessionTokenRequest request = new ChatSessionTokenRequest();
                    request.setSceneType("11");
                    request.setAppCode(ChatManager.getInstance().getAppCode());
                    request.setFromUserId(ChatManager.getInstance().getUserId());
                    request.setFromUserType(0);
                    request.setTargetId(mFansUid);
                    request.setTargetType(0);


                    kidImHttpService.fetchSessionToken(request, new SimpleCallback<ChatSessionTokenResponse>() {
                        @Override
                        public void onSuccess(ChatSessionTokenResponse response) {
                            // The dialog is shown only when the response succeeds and content,
                            // result and contact info are all present; otherwise the tap shows
                            // nothing.
                            if (response.getSuccess() && response.getContent() != null
                                    && response.getContent().getResult() != null
                                    && response.getContent().getResult().getContactInfo() != null ) {
                                Bundle bundle = new Bundle();
                                bundle.putString("im_share_dialog_title", getString(R.string.im_share_to));
                                bundle.putString("im_share_dialog_icon", response.getContent().getResult().getContactInfo().getContactAvatar());
                                String name = response.getContent().getResult().getContactInfo().getContactName();
                                // When the contact name is null or empty, the im_some_username
                                // template is filled with the contact id and shown instead.
                                bundle.putString("im_share_dialog_name", TextUtils.isEmpty(name) ? (String.format(getString(R.string.im_some_username), response.getContent().getResult().getContactInfo().getContactId())) : name);

                                // The dialog text names the chosen group, while the icon and name
                                // above describe the fan's contact.
                                bundle.putString("im_share_dialog_content", String.format(getString(R.string.im_share_link_tag), kwGroupInfoObj.getGroupName()));


                                // The message card holds the group avatar, a join link, a title
                                // and content text; it is sent later as content type LINK.
                                JSONObject jsonObject = new JSONObject();
                                // jsonObject is captured by the share delegate below and is
                                // serialized only when kwImShare runs.
                                try {
                                    jsonObject.put("icon", kwGroupInfoObj.getGroupAvatar());
                                    StringBuilder sb = new StringBuilder();
                                    // When a join-group URL is configured, the fan uid is applied
                                    // with ruleUid and the group's business key with
                                    // ruleBusinessKey, in that order. Otherwise a fixed template
                                    // takes the same two values as fromuid and key.
                                    if (!TextUtils.isEmpty(KWConfigManager.kwObtainJoinGroupUrl())) {
                                        sb.append(KWIMRuleManager.ruleBusinessKey(KWIMRuleManager.ruleUid(KWConfigManager.kwObtainJoinGroupUrl(), mFansUid), kwGroupInfoObj.getBusinessKey()));
                                    } else {
                                        sb.append(String.format("https://join.example/channel/im/joinchat?fromuid=%s&key=%s", mFansUid, kwGroupInfoObj.getBusinessKey()));
                                    }
                                    jsonObject.put("link", sb.toString());
                                    jsonObject.put("title", getString(R.string.im_invite_join_group_chat));
                                    jsonObject.put("content", getString(R.string.im_join_group_title));
                                } catch (Exception e) {

                                }

                                // This business key comes from the session token response and
                                // becomes the message thread. It is separate from the group
                                // business key placed in the link.
                                final String businessKey = response.getContent().getResult().getBusinessKey();

                                KWShareTipDialog dialog = new KWShareTipDialog();
                                dialog.setArguments(bundle);
                                dialog.show(getSupportFragmentManager(), null);

                                dialog.setKwimShareDelegate(new KWShareTipDialog.KWIMShareDelegate() {
                                    @Override
                                    public void kwImShare() {
                                        // The card is sent as a LINK message to the contact id
                                        // from the token response, with scene "11" and the session
                                        // business key as thread.
                                        KWIMTransmisHelper.kwTransmisChatMsg(new KWIMTransmisHelper.KWIMTransmisMsgParam.Builder()
                                                .activity(KWIMGroupListForShareActivity.this).msgContentType(MsgContentType.LINK)
                                                .msgContent(jsonObject.toString()).scenType("11").thread(businessKey)
                                                .targetUid(response.getContent().getResult().getContactInfo().getContactId()).build(), new ChatMsgListener() {
                                            @Override
                                            public void handleChatMessage(ChatResponse chatResponse) {

                                                // The result is handled through runOnUiThread
                                                // because it toasts and may finish the activity; on
                                                // the main thread it runs at once.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        if (chatResponse == null) {
                                                            return;
                                                        }
                                                        // Code 0 counts as success: the target is posted on
                                                        // the event bus, a toast is shown and the picker
                                                        // closes. Any other code only toasts the response
                                                        // message and keeps the picker open.
                                                        if (chatResponse.getCode() == 0) {
                                                            Events.post(chatResponse.getTarget());
                                                            KWImToast.toast(ChatManager.getInstance().getContext(), R.string.im_send_success);
                                                            finish();
                                                        } else {
                                                            KWImToast.toast(ChatManager.getInstance().getContext(), chatResponse.getMessage());
                                                        }
                                                    }
                                                });

                                            }
                                        });
                                    }
                                });

                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void kwFetchGroupListSuccessed(List<KWIMGroupInfoResponse.KWGroupInfoObj> kwGroupInfoObjList) {
        // An empty result shows the empty view with the create-group tip button and hides the
        // list.
        if (kwGroupInfoObjList.isEmpty()) {
            mLlEmptyView.setVisibility(View.VISIBLE);
            mRvGroupList.setVisibility(View.GONE);

        } else {
            // The adapter is refreshed only for a non-empty list, so an empty result leaves any
            // earlier rows in place but hidden.
            kwGroupListForShareAdapter.kwUpdateDataSource(kwGroupInfoObjList);
            mLlEmptyView.setVisibility(View.GONE);
            mRvGroupList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void kwFetchGroupListFailure(String errorMsg) {
        // Failure looks the same as an empty result; errorMsg is not shown.
        mLlEmptyView.setVisibility(View.VISIBLE);
        mRvGroupList.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Page tracking starts here and is closed by the matching call in onPause.
        KWIMStatistics.kwTrackPageOnResume("100061");

    }

    @Override
    protected void onPause() {
        super.onPause();

        KWIMStatistics.kwTrackPageOnOnPause();
    }

    @Override
    public void onClick(View v) {
        // The activity is registered only on the create-group tip button, and the id check limits
        // the action to that button.
        if (v.getId() == R.id.btn_kidim_create_group_chat_tip) {
            KWIMStatistics.kwTrackPageOnClick("200182");
            // Tapping the tip button opens the create-group tips page through the router.
            KWIMRouter.kwOpenRouter(this, "https://pages.example/publish/997/creategroupchattips.html");
        }
    }

}
