/*
 * Renders one row of the notice list for a member-behaviour message. setMessage fills the avatar,
 * name, behaviour, level, identity badge, times, prompt, content and a type-dependent detail line
 * from the NoticeMsgBody8 inside a NoticeSessionMsg, and keeps that body in a field. The listeners
 * set up in bindListener read that field at click time, so they always act on the message bound
 * most recently. A tap on the avatar opens the user route, a tap on the contact area records a
 * tracking event and opens a conversation route, and a tap on the whole row only reports a click
 * event. kwGetMemberBehaviorDetail turns the body's type into a localized string, which serves
 * both as the displayed detail and as the tracking label.
 */
package com.quarinex.kidim.ui.notice;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.view.squareview.SquareImageView;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatisTracker;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.msg.notice.NoticeMsgBody8;
import com.quarinex.kidim.msg.notice.NoticeSessionMsg;
import com.quarinex.kidim.ui.NoticeMsgAdapter;
import com.quarinex.kidim.util.KWIMDateUtil;

/**
 * 会话(新)
 */

public class NoticeView8 extends NoticeView {

    private SquareImageView      sivMemberAvatar;    //会员头像
    private TextView             tvMemberName;       //会员昵称
    private TextView             tvMemberBehavior;   //会员行为标题
    private ImageView            ivMemberIdentity;   //会员黑金标识
    private TextView             tvMemberLevel;      //会员等级
    private TextView             tvMemberBehaviorTime; //会员行为时间
    private TextView             tvPredictPrompt;      //预测会员行为
    private TextView             tvMemberBehaviorContent;   //行为内容
    private TextView             tvMemberBehaviorDetail;   //行为二级标题
    private RelativeLayout mOneStepContact;    //一键触达
    private TextView             tvTimeLine;         //时间线
    /**
     * Body of the message bound most recently. It is null until setMessage runs and is null again
     * if a message carries no body, so each click handler checks it before use.
     */
    private NoticeMsgBody8       mNoticeMsgBody;
    /**
     * Kept for string lookups and routing. The contact click needs it to be an Activity.
     */
    private Context              mContext;

    public NoticeView8(Context context, NoticeMsgAdapter adapter) {
        super(context,adapter);
        mContext=context;
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        sivMemberAvatar = findViewById(R.id.siv_im_notice_member_avatar);
        tvMemberName = findViewById(R.id.tv_im_notice_member_name);
        tvMemberBehavior = findViewById(R.id.tv_notice_member_behavior);
        ivMemberIdentity = findViewById(R.id.iv_notice_member_identity);
        tvMemberLevel=findViewById(R.id.tv_notice_member_level);
        tvMemberBehaviorTime=findViewById(R.id.tv_notice_member_behavior_time);
        tvPredictPrompt=findViewById(R.id.tv_notice_predict_prompt);
        tvMemberBehaviorContent=findViewById(R.id.tv_notice_behavior_content);
        tvMemberBehaviorDetail=findViewById(R.id.tv_notice_behavior_title);
        mOneStepContact=findViewById(R.id.rl_notice_contact_member);
        tvTimeLine=findViewById(R.id.tv_time_divide);
    }


    @Override
    public int getLayoutId() {
        return R.layout.notice_item_8;
    }

    @Override
    protected void bindListener() {
        super.bindListener();
        sivMemberAvatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when no body is bound or the body has an empty uid.
                if(mNoticeMsgBody!=null && !TextUtils.isEmpty(mNoticeMsgBody.getUid())){
                    KWIMRouter.kwChatUserClickRouter(mContext, mNoticeMsgBody.getUid());
                }
            }
        });
        mOneStepContact.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof check is what makes the (Activity) cast in the kwOpenRouter call
                // below safe to perform.
                if(mNoticeMsgBody!=null && !TextUtils.isEmpty(mNoticeMsgBody.getUid()) && (mContext instanceof Activity)){
                    // Tracking happens only for types 0 and 1, because only those produce a
                    // non-empty detail string. Other types open the route without recording the
                    // event.
                    if(!TextUtils.isEmpty(kwGetMemberBehaviorDetail(mNoticeMsgBody.getType()))){
                        KWIMStatistics.kwTrackPageOnClick("200126", kwGetMemberBehaviorDetail(mNoticeMsgBody.getType()));
                    }
                    // The route is built from a fixed command, the member's uid and a fixed scene
                    // type, filled into the template in that order.
                    String url = String.format("https://api.appc.example?cmd=%s&userid=%s&scenetype=%s", "imconversation", mNoticeMsgBody.getUid(), "11");
                    KWIMRouter.kwOpenRouter((Activity) mContext, url);
                }
            }
        });
        // A tap on the row itself only reports statistics and does not navigate.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KWIMStatisTracker.kwimClick("1589894122265", "1589967782576", null);
            }
        });
    }


    @Override
    public void setMessage(int pos, NoticeSessionMsg message) {
        // A null message leaves every field of the row as it was.
        if(message!=null){
            // The divider shows the message's creation time, formatted as a chat date.
            String dateStr = KWIMDateUtil.formatChatDate(message.getCreateTime());
            tvTimeLine.setText(dateStr);
            // The cast assumes this row type is only given messages whose body is a
            // NoticeMsgBody8.
            mNoticeMsgBody= (NoticeMsgBody8) message.getChatMsgBody();
            if (mNoticeMsgBody != null) {
                // Loads the member avatar at the small image size.
                KWIMImageLoadUtils.kwChatDisplayImageWithHeadLogo(sivMemberAvatar, mNoticeMsgBody.getAvatarUrl(), ImageSizeType.SMALL, 0, null);
                tvMemberName.setText(mNoticeMsgBody.getNickName());
                tvMemberBehavior.setText(mNoticeMsgBody.getBehavior());
                tvMemberLevel.setText(mNoticeMsgBody.getLevel());
                // The badge is shown only when the flag is exactly 1. Any other value hides it
                // with GONE, so it takes no layout space.
                ivMemberIdentity.setVisibility(mNoticeMsgBody.getIsBlackGold()==1?View.VISIBLE:View.GONE);
                // The behaviour time comes from the body and is formatted separately from the
                // creation time shown in the divider.
                tvMemberBehaviorTime.setText(KWIMDateUtil.formatDateStr(mNoticeMsgBody.getTime()));
                tvPredictPrompt.setText(mNoticeMsgBody.getPrompt());
                tvMemberBehaviorContent.setText(mNoticeMsgBody.getMsgContent());
                // Only types 0 and 1 set the detail text. For other types the TextView keeps
                // whatever text it already had.
                if(!TextUtils.isEmpty(kwGetMemberBehaviorDetail(mNoticeMsgBody.getType()))){
                    tvMemberBehaviorDetail.setText(kwGetMemberBehaviorDetail(mNoticeMsgBody.getType()));
                }
            }
        }
    }


    /**
     * Type 0 gives the sign-in text, type 1 the shopping text, and any other type null. For
     * example, type 2 returns null, and TextUtils.isEmpty(null) is true, so callers skip both
     * display and tracking.
     */
    private String kwGetMemberBehaviorDetail(int type){
        String content = null;
        switch (type){
            case 0:
                content = mContext.getString(R.string.im_scan_sign_in_content);
                break;
            case 1:
                content = mContext.getString(R.string.im_scan_shopping_content);
                break;
            default:
                break;
        }
        return content;
    }

}
