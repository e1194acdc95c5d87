/*
 * Shows a list of group-chat rows, each with avatar, name, member count, remark and a join-or-open
 * button. The button's text, background and text color depend on the model's in-group flag.
 * Tapping the button or the row records the tapped model and position, sends a click event with a
 * tracking id chosen from the group type and recommend flag, and opens a group-confirm route keyed
 * by the group's business key. The caller later passes that business key back to
 * kwUpdateGroupModels, which uses the recorded state to mark the group as joined and redraw only
 * that row.
 */
package com.quarinex.kidim.bi.connmap.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.squareview.SquareImageView;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.connmap.module.KWIMGroupModel;
import com.quarinex.kidim.external.ImageSizeType;

public class KWIMContactGroupListAdapter extends ItemAdapter<KWIMGroupModel> {

    /**
     * Last tapped group. It is set only in kwOpenGroupChat and read by kwUpdateGroupModels, so the
     * update applies to the group the user actually opened.
     */
    private KWIMGroupModel mCurrentGroupModel;
    private Context mContext;
    /**
     * Adapter position of the last tap. It stays -1 until a tap happens, which makes
     * kwUpdateGroupModels do nothing before any click.
     */
    private int mCurrentClickPos = -1;
    private LayoutInflater mInflater;
    /**
     * Compared with string codes in kwObtainTrackUploadGroupClickId to pick the click tracking id.
     */
    private String mGroupType;
    /**
     * Only consulted when the group type is "2".
     */
    private String isRecommend;

    public KWIMContactGroupListAdapter(Context context, String groupType, String isRecommend){
        mContext = context;
        mGroupType = groupType;
        this.isRecommend = isRecommend;
        mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        return new KWIMGroupListViewHolder(mInflater.inflate(R.layout.im_rm_group_detail_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ViewHolder holder) {
        if (holder instanceof KWIMGroupListViewHolder) {
            ((KWIMGroupListViewHolder) holder).kwBindDatas(position);
        }
    }

    /**
     * Marks the last tapped group as joined once the caller reports its business key. For example,
     * after a tap on row 3 with key "abc", passing "abc" sets the flag and redraws row 3. Any
     * other key, or no earlier tap, changes nothing.
     */
    public void kwUpdateGroupModels(String businessKey) {
        if (null != mCurrentGroupModel && TextUtils.equals(mCurrentGroupModel.getBusinessKey(), businessKey)
                && mCurrentClickPos >= 0) {
            mCurrentGroupModel.setInGroupFlag(true);
            // Redraws one row only; kwBindDatas then reads the new flag and switches the button to
            // the open-chat text and gray style.
            notifyItemChanged(mCurrentClickPos);
        }

    }

    public class KWIMGroupListViewHolder extends ViewHolder {

        private SquareImageView sivGroupAvatar;
        private TypeFaceTextView tvGroupName;
        private TypeFaceTextView tvGroupMemberNum;
        private TypeFaceTextView tvGroupSubtitle;
        private TypeFaceTextView tvJoinOrOpenGroup;
        private RelativeLayout rlGroupItem;

        public KWIMGroupListViewHolder(View itemView) {
            super(itemView);
            sivGroupAvatar = itemView.findViewById(R.id.siv_group_avatar);
            tvGroupName = itemView.findViewById(R.id.tv_group_name);
            tvGroupMemberNum = itemView.findViewById(R.id.tv_group_member_count);
            tvGroupSubtitle = itemView.findViewById(R.id.tv_group_subtitle);
            tvJoinOrOpenGroup = itemView.findViewById(R.id.tv_one_step_join_group);
            rlGroupItem=itemView.findViewById(R.id.rl_group_detail_item);
        }

        public void kwBindDatas(int pos) {
            // getItem can return null, in which case the row keeps whatever its recycled view
            // showed before.
            final KWIMGroupModel kwGroupModel = getItem(pos);
            if (null != kwGroupModel) {
                KWIMImageLoadUtils.kwChatDisplayImageWithGroup(sivGroupAvatar, kwGroupModel.getGroupAvatar(),
                        ImageSizeType.SMALL, 0, null);
                tvGroupName.setText(kwGroupModel.getGroupName());
                // Wraps the member count in parentheses with the 人 suffix; a count of 12 renders
                // as "(12人)".
                tvGroupMemberNum.setText(String.format("(%s人)", kwGroupModel.getNumberCount()));
                tvGroupSubtitle.setText(kwGroupModel.getGroupRemark());
                // The in-group flag is read three times, for text, background and color. All three
                // must stay in step so that joined rows look uniformly gray.
                tvJoinOrOpenGroup.setText(kwGroupModel.isInGroupFlag() ? mContext.getResources().getString(R.string.im_open_groupchat) : mContext.getResources().getString(R.string
                        .im_join_groupchat));
                tvJoinOrOpenGroup.setBackground(kwGroupModel.isInGroupFlag() ? mContext.getResources().getDrawable(R.drawable.im_connmap_gray_corner) : mContext.getResources
                        ().getDrawable(R.drawable.im_connmap_rect_corner));
                tvJoinOrOpenGroup.setTextColor(kwGroupModel.isInGroupFlag() ? mContext.getResources().getColor(R.color.kidim_666666) : mContext.getResources().getColor(R.color
                        .kidim_FF6EA2));
                // Both listeners capture this row's model and position. A rebind replaces them, so
                // a click always refers to the row's current data.
                tvJoinOrOpenGroup.setOnClickListener(v -> kwOpenGroupChat(kwGroupModel, pos));
                rlGroupItem.setOnClickListener(v -> kwOpenGroupChat(kwGroupModel, pos));
            }


        }

        /**
         * 加群或者进群操作
         *
         */
        private void kwOpenGroupChat(KWIMGroupModel model, int position) {
            // Needs an Activity to route from and a non-empty business key for the route.
            // Otherwise the tap does nothing and the recorded state is left unchanged.
            if (mContext instanceof Activity && !TextUtils.isEmpty(model.getBusinessKey())) {
                mCurrentGroupModel = model;
                mCurrentClickPos = position;
                // Null when the group type is not one of "1" to "4".
                String trackId = kwObtainTrackUploadGroupClickId();
                // The label sent with the event matches the button text at the moment of the tap,
                // so it shows whether the user was joining or opening.
                KWIMStatistics.kwTrackPageOnClick(trackId, model.isInGroupFlag() ? mContext.getResources().getString(R.string.im_open_groupchat) : mContext.getResources().getString(R.string
                        .im_join_groupchat));
                KWIMRouter.kwOpenRouter((Activity) mContext,
                        String.format("https://router.app.example?cmd=imgroupconfirm&key=%s&joinWay=1",
                        model.getBusinessKey()));
            }
        }
    }

    /* Maps the group type (and recommend flag) to the click tracking id */
    private String kwObtainTrackUploadGroupClickId() {
        // Types "1", "3" and "4" each map to one fixed id. Type "2" splits on the recommend flag:
        // "1" picks one id and any other value picks another. Any other type, including null,
        // falls through to null.
        if (TextUtils.equals(mGroupType, "1")) {
            return "200158";
        } else if (TextUtils.equals(mGroupType, "2")) {
            if (TextUtils.equals(isRecommend, "1")) {
                return "200149";
            } else {
                return "200161";
            }
        } else if (TextUtils.equals(mGroupType, "3")) {
            return "200166";
        } else if (TextUtils.equals(mGroupType, "4")) {
            return "200165";
        }
        return null;
    }
}
