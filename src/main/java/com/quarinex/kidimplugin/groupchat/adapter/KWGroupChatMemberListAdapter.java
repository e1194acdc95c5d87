/*
 * Shows group members in a list grouped under pinned pinyin-letter headers; each entry is a
 * KWGcParter that is either a header or a member. memberListAction selects row behaviour. With 1,
 * a selection checkbox is shown, and each toggle posts a KWSelGroupMemberEventWithRemove carrying
 * the whole item list. With 0, a tap records statistics, syncs the nickname and opens the member's
 * profile or a robot's link. With any other value, a tap hands the member to the
 * IKWSelectGroupMemberListener. kwGetAlphabetTitlePos lets a letter index jump to its header, and
 * mBusinessKey is passed into the nickname sync request.
 */
package com.quarinex.kidimplugin.groupchat.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.squareview.SquareImageView;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.config.submodule.KWIMGroupRobotUserAvatarList;
import com.quarinex.kidim.base.user.factory.KWUserRequestFactory;
import com.quarinex.kidim.base.user.util.KWIMUserUtil;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.util.KWIMUtils;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.constants.KWGcConstants;
import com.quarinex.kidimplugin.groupchat.event.KWSelGroupMemberEventWithRemove;
import com.quarinex.kidimplugin.groupchat.model.KWGcParter;
import com.quarinex.kidimplugin.groupchat.util.KWGroupChatUtils;

public class KWGroupChatMemberListAdapter extends ItemAdapter<KWGcParter> {

    private Context mContext;
    /**
     * Read on every bind, so it decides the row behaviour for the adapter's whole lifetime.
     */
    private int memberListAction;
    private final int MEMBERLIST_VIEWHOLDER = 0;
    private final int PIND_HEADER_VIEWHOLDER = 1;
    private IKWSelectGroupMemberListener kwSelectGroupMemberListener;
    private LayoutInflater mInflater;

    /**
     * Passed unchanged into the user request built when a member is tapped with action 0.
     */
    private String mBusinessKey;

    /**
     * @param memberListAction 群操作行为，0：默认群聊详情操作（点击查看用户信息），1：添加群成员，2：移除群成员
     */
    public KWGroupChatMemberListAdapter(Context context, int memberListAction) {
        mContext = context;
        this.memberListAction = memberListAction;
        // Obtained once from the system service and reused by onCreateViewHolder.
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        if(viewType == MEMBERLIST_VIEWHOLDER){
            return new KWGcMemberListViewHolder(mInflater.inflate(R.layout.implugin_item_group_member_list, parent, false));
        }else {
            return new KWGCPinnedViewHolder(mInflater.inflate(R.layout.implugin_item_pinned_header, parent, false));
        }
    }

    @Override
    protected void onBindViewHolder(int position, ViewHolder holder) {
        if(holder instanceof KWGcMemberListViewHolder){
            KWGcMemberListViewHolder gcMemberListViewHolder = (KWGcMemberListViewHolder) holder;
            gcMemberListViewHolder.bindViews(getItem(position));
        }else if (holder instanceof KWGCPinnedViewHolder) {
            KWGCPinnedViewHolder pinnedViewHolder = (KWGCPinnedViewHolder) holder;
            pinnedViewHolder.bindView(getItem(position));
        }
    }

    @Override
    protected int onGetItemViewType(int position) {
        // Header entries and member entries share one list, so the item's isHeader flag alone
        // picks the layout.
        if (getItems().get(position).isHeader()) {
            return PIND_HEADER_VIEWHOLDER;
        } else {
            return MEMBERLIST_VIEWHOLDER;
        }
    }

    /**
     * 根据字母悬挂标题查找对应的下标
     */
    public int kwGetAlphabetTitlePos(String stringAlphabet) {
        if (TextUtils.isEmpty(stringAlphabet) || getItems() == null || getItems().isEmpty()) {
            return -1;
        }
        // Linear scan that returns the first header whose getFirstPinYin equals the letter; for
        // example, "B" gives the index of the B header row. It returns -1 for an empty letter, an
        // empty list or no match.
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i).isHeader() && getItems().get(i).getFirstPinYin().equals(stringAlphabet)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 切换item的选中状态
     */
    private void kwSelectItem(KWGcParter parter) {
        // Flips the flag, then redraws every row so the checkbox backgrounds rebind from the new
        // state.
        parter.setSelected(!parter.isSelected());
        notifyDataSetChanged();
    }

    public class KWGcMemberListViewHolder extends ViewHolder {
        private CheckBox mCbSelect;
        private SquareImageView mSivAvatar;
        private TextView mTvUserName;
        private TypeFaceTextView mTvUserRole;
        private LinearLayout mLlItem;

        private ImageView mIvBlackGoldenCrown;

        public KWGcMemberListViewHolder(View itemView) {
            super(itemView);
            mCbSelect = itemView.findViewById(R.id.cb_implugin_select);
            mSivAvatar = itemView.findViewById(R.id.siv_implugin_avatar);
            mTvUserName = itemView.findViewById(R.id.tv_implugin_username);
            mLlItem = itemView.findViewById(R.id.ll_implugin_select_item);
            mTvUserRole = itemView.findViewById(R.id.tv_im_group_chairman);
            mIvBlackGoldenCrown = itemView.findViewById(R.id.iv_implugin_memberlist_black_gold_crown);
        }

        public void bindViews(ItemPlaceHolder item) {
            if (item instanceof KWGcParter) {
                KWGcParter kwGcParter = (KWGcParter) item;
                // kwIMGetValue picks between the group-defined name and the user name. If the
                // result is empty, the name becomes "用户" plus the user id; for example, id 123
                // shows 用户123.
                String userName = KWIMUtils.kwIMGetValue(kwGcParter.getUserDefineName(), kwGcParter.getUserName());
                if (TextUtils.isEmpty(userName)) {
                    userName = "用户" + kwGcParter.getUserId();
                }

                //VIP金冠
                if ((kwGcParter.getUserIdentity() == 0) && TextUtils.equals(kwGcParter.getMemberLevel(), "4")) {
                    mIvBlackGoldenCrown.setVisibility(View.VISIBLE);
                } else {
                    mIvBlackGoldenCrown.setVisibility(View.GONE);
                }

                mTvUserName.setText(userName);
                if (memberListAction == 1) {//添加群成员
                    mCbSelect.setVisibility(View.VISIBLE);
                    if (kwGcParter.isSelected()) {
                        mCbSelect.setBackgroundResource(R.drawable.implugin_icon_member_checked);
                    } else {
                        mCbSelect.setBackgroundResource(R.drawable.implugin_icon_member_default);
                    }
                    // Each toggle posts an event with every item, selected or not, so subscribers
                    // can read the full selection state from it.
                    mCbSelect.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            kwSelectItem(kwGcParter);
                            Events.post(new KWSelGroupMemberEventWithRemove(getItems()));
                        }
                    });
                    //点击直接跳转到个人信息
                    mLlItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KWIMRouter.kwChatUserClickRouter(mContext, kwGcParter.getUserId(), kwGcParter.getEmpCode(),KWGroupChatUtils.kwConvertGroupIdentityToContactUserType(kwGcParter.getUserIdentity()));
                        }
                    });
                } else {
                    mCbSelect.setVisibility(View.GONE);
                    // In the other modes the listener sits on the whole itemView, and header rows
                    // ignore taps.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!kwGcParter.isHeader()) {
                                if(memberListAction == 0) {
                                    //统计相关数据
                                    StringBuilder values = new StringBuilder();
                                    // The chairman label takes precedence over the
                                    // parenting-adviser label. When neither applies, the event is
                                    // sent without a value.
                                    if (kwGcParter.getGroupIdentity() == KWGcConstants.KWGcMemberIdentity.CHAIR_MAN) {//群主
                                        values.append(mContext.getString(R.string.implugin_group_chairman));
                                    } else if (kwGcParter.getIsParentingAdviser() == 1) {//育儿顾问
                                        values.append(mContext.getString(R.string.implugin_parentingconsultant));
                                    }
                                    if (TextUtils.isEmpty(values)) {//其他情况，如群主、育儿顾问以外的其他用户
                                        KWIMStatistics.kwTrackPageOnClick("200061");
                                    } else {
                                        String member = values.toString();
                                        KWIMStatistics.kwTrackPageOnClick("200061", member);
                                    }

                                    // isSelf compares the tapped member with the logged-in user's
                                    // id.
                                    boolean isSelf = TextUtils.equals(kwGcParter.getUserId(), ChatManager.getInstance().getUserId());
                                    //个人信息同步
                                    KWIMUserUtil.kwSyncIndividualNickNameInGroup(KWUserRequestFactory.fetchKWUserRequest(kwGcParter.getUserId(), "15", getmBusinessKey(), isSelf));

                                    //根据uid判断是否为机器人
                                    KWIMGroupRobotUserAvatarList robotUserInfo = KWIMUserUtil.kwObtainGroupRobotInfoByUid(kwGcParter.getUserId());
                                    if (robotUserInfo != null) {//是机器人，打开其链接
                                        KWIMRouter.kwOpenRouter((Activity) mContext, robotUserInfo.getLink());
                                    } else {//跳转到用户信息页
                                        KWIMRouter.kwChatUserClickRouter(mContext, kwGcParter.getUserId(), kwGcParter.getEmpCode(),KWGroupChatUtils.kwConvertGroupIdentityToContactUserType(kwGcParter.getUserIdentity()));
                                    }

                                    // The same event is recorded again without a label, so each
                                    // profile tap in this mode produces two records.
                                    KWIMStatistics.kwTrackPageOnClick("200061");
                                }else{
                                    //当 action = 2 ，为移除群成员是时，点击回调
                                    if(kwSelectGroupMemberListener != null){
                                        // With no listener set, taps in this mode do nothing.
                                        kwSelectGroupMemberListener.kwOnMemberSelected(kwGcParter);
                                    }
                                }
                            }
                        }
                    });
                }

                //用户头像设置
                if (!kwGcParter.isAtAllMember()) {
                    KWIMGroupRobotUserAvatarList robotInfo = KWIMUserUtil.kwObtainGroupRobotInfoByUid(kwGcParter.getUserId());
                    String memberAvatar = kwGcParter.getUserAvatar();
                    if(robotInfo != null && !TextUtils.isEmpty(robotInfo.getAvatar())){
                        memberAvatar = robotInfo.getAvatar();
                    }
                    KWIMImageLoadUtils.kwChatDisplayImageWithHeadLogo(mSivAvatar, memberAvatar, ImageSizeType.SMALL, 0, null);

                } else {
                    mSivAvatar.setImageResource(R.drawable.im_groupchat_icon);
                }
            }

        }
    }

    public class KWGCPinnedViewHolder extends ViewHolder {

        private TextView mTipView;

        public KWGCPinnedViewHolder(View itemView) {
            super(itemView);
            mTipView = itemView.findViewById(R.id.tv_kidimplugin_pinned);
        }

        public void bindView(ItemPlaceHolder item) {
            if (item instanceof KWGcParter) {
                KWGcParter contact = (KWGcParter) item;
                if (contact != null) {
                    // A header row shows only its pinyin letter.
                    mTipView.setText(contact.getFirstPinYin());
                }
            }
        }

    }

    public String getmBusinessKey() {
        return mBusinessKey;
    }

    public void setmBusinessKey(String mBusinessKey) {
        this.mBusinessKey = mBusinessKey;
    }

    public IKWSelectGroupMemberListener getKwSelectGroupMemberListener() {
        return kwSelectGroupMemberListener;
    }

    public void setKwSelectGroupMemberListener(IKWSelectGroupMemberListener kwSelectGroupMemberListener) {
        this.kwSelectGroupMemberListener = kwSelectGroupMemberListener;
    }

    /**
     * Called only when memberListAction is neither 0 nor 1 and a non-header row is tapped.
     */
    public interface IKWSelectGroupMemberListener {
        /**
         * 当 action = 2 ，为移除群成员是时，点击回调
         */
        void kwOnMemberSelected(KWGcParter parter);
    }
}
