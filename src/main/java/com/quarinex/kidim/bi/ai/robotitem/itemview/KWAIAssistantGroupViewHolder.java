/*
 * Renders one group-chat card with avatar, name, member count, introduction and a button whose
 * label and action depend on whether the user is already a member. The constructor inflates the
 * card layout and caches its views, and kwBindData fills them from a GroupObj and wires the
 * button. A member's tap routes straight to the group chat. A non-member's tap first sends a join
 * request through the group-chat module API and routes only after it succeeds. The membership flag
 * on the bound GroupObj is the state shared by the bind step, the click listener and the join
 * callback.
 */
package com.quarinex.kidim.bi.ai.robotitem.itemview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.view.squareview.SquareImageView;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.basecomponent.KWModuleApiHelper;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.ai.cons.KWAIAssistantConstants;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMGroupMsgBody;
import com.quarinex.kidim.bi.groupchat.model.KWGcPartersRequest;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupChatResposity;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.util.KWImToast;

public class KWAIAssistantGroupViewHolder extends KWAIAssistantViewHolder {

    /**
     * Kept so binding can read string resources and so the click handlers can check for an
     * Activity and route from it.
     */
    private Context mContext;
    private SquareImageView mSivGroupAvatar;
    private TextView mTvGroupName;
    private TextView mTvGroupMemberCount;
    private TextView mTvGroupIntroduction;
    private Button mBtnJoinGroup;
    private RelativeLayout mRlGroupCard;

    public KWAIAssistantGroupViewHolder(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.kidim_assistant_group_card_layout, parent, false));
        this.mContext = context;
        if (itemView != null) {
            // Views are looked up once here, so each bind only writes to cached references.
            mSivGroupAvatar = itemView.findViewById(R.id.siv_kidim_assistant_group_avatar);
            mTvGroupName = itemView.findViewById(R.id.tv_kidim_assistant_group_name);
            mTvGroupMemberCount = itemView.findViewById(R.id.tv_kidim_assistant_group_subtitle);
            mTvGroupIntroduction = itemView.findViewById(R.id.tv_kidim_assistant_group_introduction);
            mBtnJoinGroup = itemView.findViewById(R.id.btn_kidim_assistant_join_group);
            mRlGroupCard = itemView.findViewById(R.id.rl_kidim_assistant_group_card);
        }
    }

    @Override
    public void kwBindData(Object data, int position) {
        // Any other data type is ignored, and the views keep whatever a previous bind wrote.
        if (data instanceof KWIMGroupMsgBody.GroupObj) {
            KWIMGroupMsgBody.GroupObj groupObj = (KWIMGroupMsgBody.GroupObj) data;
            KWIMImageLoadUtils.kwChatDisplayImageWithHeadLogo(mSivGroupAvatar, groupObj.getGroupAvatar(), ImageSizeType.SMALL, 0, null);
            mTvGroupName.setText(groupObj.getGroupName());
            // The member count is filled into a resource format template.
            mTvGroupMemberCount.setText(String.format(mContext.getString(R.string.im_groupmember_number_talk), groupObj.getGroupNum()));

            // A null or empty remark falls back to the default introduction resource, so the
            // introduction line is never left without text.
            String groupRemake = TextUtils.isEmpty(groupObj.getGroupRemark()) ? mContext.getString(R.string.im_group_default_introduction) : groupObj.getGroupRemark();
            mTvGroupIntroduction.setText(String.format(mContext.getString(R.string.im_group_introduction), groupRemake));

            // Membership is the string "1". Any other value, including null, counts as not joined
            // and gets the join label.
            if (TextUtils.equals(groupObj.getInGroup(), "1")) {
                mBtnJoinGroup.setText(mContext.getString(R.string.im_open_groupchat));
            } else {
                mBtnJoinGroup.setText(mContext.getString(R.string.im_join_groupchat));
            }

            mBtnJoinGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read again at click time rather than captured at bind time. Once
                    // a join succeeds and sets it to "1", later taps on the same card object take
                    // this direct route.
                    if (TextUtils.equals(groupObj.getInGroup(), "1")) {
                        if (mContext instanceof Activity) {
                            // Without a business key there is no chat address to build, so the tap
                            // does nothing.
                            if (!TextUtils.isEmpty(groupObj.getBusinessKey())) {
                                KWIMStatistics.kwTrackPageOnClick("200105");
                                KWIMRouter.kwOpenRouter((Activity) mContext, String.format(KWAIAssistantConstants.URL.APP_GROUPCHAT, groupObj.getBusinessKey()));
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(groupObj.getBusinessKey())) {
                            // The request carries the current user's id and identity 0. The join
                            // call also passes the business key, an empty string and 3.
                            KWGcPartersRequest kwGcPartersRequest = new KWGcPartersRequest();
                            kwGcPartersRequest.setUid(ChatManager.getInstance().getUserId());
                            kwGcPartersRequest.setUserIdentity(0);
                            KWModuleApiHelper.getModuleApi(IKWGroupChatResposity.class).kwJoinGroupChat(groupObj.getBusinessKey(), "", 3, kwGcPartersRequest, new SimpleCallback<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    // Marking membership, tracking the click and routing all
                                    // happen only when the context is an Activity.
                                    if (mContext instanceof Activity) {
                                        groupObj.setInGroup("1");
                                        KWIMStatistics.kwTrackPageOnClick("200104");
                                        KWIMRouter.kwOpenRouter((Activity) mContext, String.format(KWAIAssistantConstants.URL.APP_GROUPCHAT, groupObj.getBusinessKey()));
                                    }
                                }

                                @Override
                                public void onFail(KidException e) {
                                    // A failure with a null exception or an empty message shows no
                                    // toast.
                                    if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                                        KWImToast.toast(mContext, e);
                                    }
                                }
                            });
                        }
                    }
                }
            });

            // The cast requires the card's layout params to be RecyclerView params, which holds
            // when the card is the item's root view. Any other parent type would throw
            // ClassCastException.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mRlGroupCard.getLayoutParams();
            if (layoutParams != null) {
                // Every card after the first gets a 20-pixel left gap: position 0 gives 0 and
                // position 1 gives 20. Writing 0 explicitly clears the gap when a recycled holder
                // is bound at the first position.
                layoutParams.leftMargin = position > 0 ? 20 : 0;
                mRlGroupCard.setLayoutParams(layoutParams);
            }
        }
    }
}
