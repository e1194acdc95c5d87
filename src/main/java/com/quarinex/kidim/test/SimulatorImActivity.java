/*
 * A test screen that walks through three IM HTTP calls: it creates a session token, sends a
 * message into that session, then queries the message back. The steps share state only through the
 * text views. The business key shown in targetTokenTv becomes the send's thread and the query's
 * key. The message id shown in inMsgResultTv becomes the query's id range. The buttons therefore
 * have to be pressed in that order; otherwise the next request carries empty text, or an error
 * message, where a key or id belongs. Two more buttons show and hide the bottom panel.
 */
package com.quarinex.kidim.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.model.ChatComOutMsgRequest;
import com.quarinex.kidim.model.ChatComOutMsgResponse;
import com.quarinex.kidim.model.ChatSendMsgResponse;
import com.quarinex.kidim.model.ChatSessionTokenRequest;
import com.quarinex.kidim.model.ChatSessionTokenResponse;
import com.quarinex.kidim.msg.constants.MsgContentType;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.ui.view.ImBottomPannel;
import com.quarinex.kidim.util.ImToast;

public class SimulatorImActivity extends KidBaseActivity {

    private String uid;
    private String appCode;
    private String targetId;
    private KidImHttpService kidImHttpService;

    private TextView targetTokenTv;
    private TextView inMsgResultTv;
    private TextView queryMsgResultTv;
    private TextView showPannelTv;
    private TextView closePannelTv;
    private ImBottomPannel imBottomPannel;

    /**
     * Packs the three values under the same extra keys that onCreate reads back; renaming a key on
     * one side only leaves that field null.
     */
    public static void startActivity(Activity activity, String uid, String appCode, String targetId) {
        Intent intent = new Intent(activity, SimulatorImActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("appCode", appCode);
        intent.putExtra("targetId", targetId);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initPannelData, because the panel is handed this same service instance.
        kidImHttpService = new KidImHttpService();
        setContentView(com.quarinex.kidim.R.layout.activity_simulator_im);
        // getStringExtra returns null for a missing key, so starting this screen without the
        // helper makes every request carry null ids.
        uid = getIntent().getStringExtra("uid");
        appCode = getIntent().getStringExtra("appCode");
        targetId = getIntent().getStringExtra("targetId");

        targetTokenTv = (TextView) findViewById(com.quarinex.kidim.R.id.targetTokenTv);
        inMsgResultTv  = (TextView) findViewById(com.quarinex.kidim.R.id.inMsgResultTv);
        queryMsgResultTv  = (TextView) findViewById(com.quarinex.kidim.R.id.queryMsgResultTv);
        imBottomPannel = (ImBottomPannel) findViewById(com.quarinex.kidim.R.id.imBottomPannel);
        showPannelTv = (TextView) findViewById(com.quarinex.kidim.R.id.showPannelTv);
        closePannelTv = (TextView) findViewById(com.quarinex.kidim.R.id.closePannelTv);
        // The panel loads its configuration from a remote JSON document and shares this screen's
        // fragment manager and HTTP service.
        imBottomPannel.initPannelData("https://cms.shop.example/publish/997/imChatPanelConfig.json",getSupportFragmentManager(),kidImHttpService);


        // Step one: fetch the session business key that the other two steps read from
        // targetTokenTv.
        findViewById(com.quarinex.kidim.R.id.creatTargetTokenTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creatTargetToken();
            }
        });
        // Step two: send a message into the session created in step one.
        findViewById(com.quarinex.kidim.R.id.inMsgTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMsg();
            }
        });
        // Step three: look up the message whose id step two displayed.
        findViewById(com.quarinex.kidim.R.id.queryMsgTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryMsg();
            }
        });
        showPannelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imBottomPannel.setVisibility(View.VISIBLE);
            }
        });
        closePannelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE, unlike INVISIBLE, also frees the panel's space in the layout.
                imBottomPannel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Narrows the query to exactly one message by setting both maxId and minId to the id that
     * sendMsg displayed, with limit 1. ignoreCount is set so the server can skip the total count.
     * Because the key and id are read as displayed text, a failed earlier step sends its error
     * message instead.
     */
    private void queryMsg(){
        ChatComOutMsgRequest request=new ChatComOutMsgRequest();
        request.setBusinessKey(targetTokenTv.getText().toString());
        request.setLimit(1);
        String msgId = inMsgResultTv.getText().toString();
        request.setMaxId(msgId);
        request.setMinId(msgId);
        request.setIgnoreCount(true);
        request.setFromUserId(uid);

        kidImHttpService.comOutMsg(request, new SimpleCallback<ChatComOutMsgResponse>() {

            @Override
            public void onSuccess(ChatComOutMsgResponse sessionTokenResponse) {

                // On success, shows the display content of the first returned row; on a
                // server-side failure, shows the server's message instead.
                if (sessionTokenResponse.getSuccess()){
                    queryMsgResultTv.setText(sessionTokenResponse.getContent().getResult().getRows().get(0).getShowContent());
                }else {
                    queryMsgResultTv.setText(sessionTokenResponse.getMsg());
                }
            }

            @Override
            public void onFail(KidException e) {
                // A transport failure only shows a toast; the result view keeps whatever it showed
                // before.
                ImToast.toast(getApplicationContext(), "查消息异常");
            }
        });
    }

    /**
     * Sends a fixed text message from targetId into the thread named by the displayed business
     * key. On success, the returned message id is written to inMsgResultTv, where queryMsg picks
     * it up.
     */
    public void sendMsg(){
        ChatMsg chatMsg= new ChatMsg();
        chatMsg.thread=targetTokenTv.getText().toString();
        chatMsg.fromUserID=targetId;
        chatMsg.whoSay="testuser";
        chatMsg.msgContent="hello temaiapp,i am rkhy's sampleuser";
        chatMsg.contentType=MsgContentType.TEXT;
        kidImHttpService.sendMsg(chatMsg, "rkhy", new SimpleCallback<ChatSendMsgResponse>() {

            @Override
            public void onSuccess(ChatSendMsgResponse sessionTokenResponse) {

                if (sessionTokenResponse.getSuccess()){
                    // Concatenating with "" turns the id into a String, so the CharSequence
                    // overload of setText is used.
                    inMsgResultTv.setText(sessionTokenResponse.getContent().getResult().getMsgId()+"");
                }else {
                    inMsgResultTv.setText(sessionTokenResponse.getMsg());
                }
            }

            @Override
            public void onFail(KidException e) {
                ImToast.toast(getApplicationContext(), "发消息异常");
            }
        });
    }

    /**
     * Asks for a session between uid and targetId under appCode, passing fixed user type, target
     * type and scene values. The resulting business key is the input for both other steps.
     */
    public void creatTargetToken(){
        ChatSessionTokenRequest request=new ChatSessionTokenRequest();
        request.setFromUserId(uid);
        request.setAppCode(appCode);
        request.setFromUserType(0);
        request.setSceneType("11");
        request.setTargetId(targetId);
        request.setTargetType(0);
        kidImHttpService.fetchSessionToken(request, new SimpleCallback<ChatSessionTokenResponse>() {

            @Override
            public void onSuccess(ChatSessionTokenResponse sessionTokenResponse) {

                if (sessionTokenResponse.getSuccess()){
                    // On success the business key replaces the button's prompt; on failure the
                    // server message lands in the same view, and later steps would then send it as
                    // the key.
                    targetTokenTv.setText(sessionTokenResponse.getContent().getResult().getBusinessKey());
                }else {
                    targetTokenTv.setText(sessionTokenResponse.getMsg());
                }
            }

            @Override
            public void onFail(KidException e) {
                ImToast.toast(getApplicationContext(), "创建会话标识异常");
            }
        });
    }
}
