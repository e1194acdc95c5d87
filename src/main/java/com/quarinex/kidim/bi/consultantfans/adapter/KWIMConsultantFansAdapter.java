/*
 * Binds a consultant's fans to rows showing avatar, name, level, baby info, a selection checkbox
 * and an invite-to-group action. The mode set through kwUpdateUIByOperator chooses what each row
 * offers. Modes 1 to 4 show the checkbox and hide the invite action, and any other mode does the
 * reverse. Selection is kept on the models themselves, so it survives rebinding and bulk changes.
 * Each toggle recounts the selected models across the whole list and caps the total at 200.
 */
package com.quarinex.kidim.bi.consultantfans.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.view.squareview.SquareImageView;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.consultantfans.event.KWIMCreateGroupChatWithFansEvent;
import com.quarinex.kidim.bi.consultantfans.model.KWIMConsultantFanModel;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.util.KWImToast;

import java.util.List;

public class KWIMConsultantFansAdapter extends ItemAdapter<KWIMConsultantFanModel> {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Starts at 0, which is invite mode: no checkbox, invite action visible.
     */
    private int mOperator;


    public KWIMConsultantFansAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    protected ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        return new KWIMConsultantFansViewHolder(mInflater.inflate(R.layout.kidim_item_consultant_fans, parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ViewHolder viewHolder) {
        // Holders of any other type are not bound.
        if (viewHolder instanceof KWIMConsultantFansViewHolder) {
            ((KWIMConsultantFansViewHolder) viewHolder).kwBindData(position);
        }
    }

    /**
     * Traced: 2 selects every fan and 4 clears every fan, and both then rebind. 1 only rebinds so
     * the checkboxes appear. 3 stores the mode and posts KWIMCreateGroupChatWithFansEvent with the
     * whole item list and its selection flags, without rebinding.
     */
    public void kwUpdateUIByOperator(int operator) {
        mOperator = operator;
        if (operator == 3) {
            Events.post(new KWIMCreateGroupChatWithFansEvent(0, getItems()));
        } else {
            if (operator == 2) {
                kwSelectAllFans(true);
            } else if (operator == 4) {
                kwSelectAllFans(false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * A null or empty list is left unchanged.
     */
    private void kwSelectAllFans(boolean isSelect) {
        List<KWIMConsultantFanModel> consultantFanModels = getItems();
        if (consultantFanModels != null && !consultantFanModels.isEmpty()) {
            for (KWIMConsultantFanModel consultantFanModel : consultantFanModels) {
                consultantFanModel.setSelected(isSelect);
            }
        }

    }

    private class KWIMConsultantFansViewHolder extends ViewHolder {

        private SquareImageView mSivFansAvatar;
        private TextView mTvFansName;
        private TextView mTvFansLevel;
        private ImageView mIvBlackGoldIcon;
        private TextView mTvFansSubInfo;
        private TextView mTvHandleGroupAction;
        private CheckBox mCbSelectFans;

        private LinearLayout mConSultantFansItem;

        public KWIMConsultantFansViewHolder(View itemView) {
            super(itemView);
            mCbSelectFans = (CheckBox) itemView.findViewById(R.id.cb_im_select_consultant_fans);
            mSivFansAvatar = (SquareImageView) itemView.findViewById(R.id.siv_im_consultant_fan_avatar);
            mTvFansName = (TextView) itemView.findViewById(R.id.tv_im_consultant_fans_name);
            mTvFansSubInfo = (TextView) itemView.findViewById(R.id.tv_im_consultant_fans_info);
            mTvFansLevel = (TextView) itemView.findViewById(R.id.tv_im_consultant_fans_level);
            mTvHandleGroupAction = (TextView) itemView.findViewById(R.id.tv_invite_fans_join_group);

            mIvBlackGoldIcon = (ImageView) itemView.findViewById(R.id.iv_im_consultant_blackgold_fans);
            mConSultantFansItem = (LinearLayout) itemView.findViewById(R.id.ll_im_consultant_fan_content);


        }

        public void kwBindData(int position) {
            // Each listener below captures this model, so rebinding a recycled holder replaces
            // them with listeners for the new fan.
            final KWIMConsultantFanModel kwConsultantFanModel = getItem(position);
            if (kwConsultantFanModel != null) {
                KWIMImageLoadUtils.kwChatDisplayImageWithHeadLogo(mSivFansAvatar, kwConsultantFanModel.getFphoto(), ImageSizeType.SMALL, 0, null);
                // When the nickname is null or empty, a fixed label built from fansUid is shown
                // instead.
                mTvFansName.setText(!TextUtils.isEmpty(kwConsultantFanModel.getFnickname()) ? kwConsultantFanModel.getFnickname() : String.format("用户%s", kwConsultantFanModel.getFansUid()));
                // An empty level is shown as "L0"; a level of "5" is shown as "L5".
                mTvFansLevel.setText(String.format("L%s", TextUtils.isEmpty(kwConsultantFanModel.getFuserlevel()) ? 0 : kwConsultantFanModel.getFuserlevel()));
                // The extra icon appears only when member level is exactly 4.
                mIvBlackGoldIcon.setVisibility(kwConsultantFanModel.getFmemberlevel() == 4 ? View.VISIBLE : View.GONE);

                mTvHandleGroupAction.setText(kwHandleFansGroupShowTitle(kwConsultantFanModel.getInPersonalGroup()));

                mTvFansSubInfo.setText(String.format(mContext.getString(R.string.im_baby_info), TextUtils.isEmpty(kwConsultantFanModel.getFbabystagelistString()) ? "暂无" : kwConsultantFanModel.getFbabystagelistString()));

                // The checkbox is shown in exactly the modes that hide the invite action on the
                // line below, so a row never shows both.
                mCbSelectFans.setVisibility((mOperator == 1 || mOperator == 2 || mOperator == 4 || mOperator == 3) ? View.VISIBLE : View.GONE);

                // The checked state is reread from the model on every bind, so recycled rows show
                // the right selection.
                mCbSelectFans.setChecked(kwConsultantFanModel.isSelected());

                // Group state 1 gets the gray background and 666666 text. Any other value gets the
                // other drawable and the FF6EA2 color, together with the invite title.
                mTvHandleGroupAction.setBackgroundResource(kwConsultantFanModel.getInPersonalGroup() == 1 ? R.drawable.im_connmap_gray_corner : R.drawable.im_connmap_rect_corner);

                mTvHandleGroupAction.setTextColor(kwConsultantFanModel.getInPersonalGroup() == 1 ? mContext.getResources().getColor(R.color.kidim_666666) : mContext.getResources().getColor(R.color.kidim_FF6EA2));

                mTvHandleGroupAction.setVisibility(mOperator == 1 || mOperator == 2 || mOperator == 4 || mOperator == 3 ? View.GONE : View.VISIBLE);

                // Only fans not yet in the group (state other than 1) get an invite action. It
                // opens the choose-group route with the consultant uid and the fan uid.
                if (kwConsultantFanModel.getInPersonalGroup() != 1) {

                    mTvHandleGroupAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            KWIMStatistics.kwTrackPageOnClick("200176");
                            if (mContext instanceof Activity) {
                                KWIMRouter.kwOpenRouter((Activity) mContext, String.format("https://router.example?cmd=imchoosegroup&uid=%s&fansUid=%s", kwConsultantFanModel.getUid(), kwConsultantFanModel.getFansUid()));
                            }
                        }
                    });

                } else {
                    // a recycled holder must not keep the invite action of a previously bound fan
                    mTvHandleGroupAction.setOnClickListener(null);
                }


                // The model is toggled first and the count is taken after, so the new state is
                // included. With 200 already selected, a 201st tap counts 201 and fails the check.
                // That fan is then set back to unselected and a toast is shown. Deselecting can
                // never trip the limit.
                mCbSelectFans.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        KWIMStatistics.kwTrackPageOnClick("200175");

                        kwConsultantFanModel.setSelected(!kwConsultantFanModel.isSelected());
                        mCbSelectFans.setChecked(kwConsultantFanModel.isSelected());


                        if (!checkFansNumberLessTwohundre()) {
                            mCbSelectFans.setChecked(false);
                            kwConsultantFanModel.setSelected(false);
                            KWImToast.toast(mContext, mContext.getString(R.string.im_group_chat_max_number_less_than_two_hundred));
                        }

                    }
                });

                // Tapping the whole row runs the same toggle-and-cap logic as the checkbox, with
                // the same statistics event.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        KWIMStatistics.kwTrackPageOnClick("200175");

                        kwConsultantFanModel.setSelected(!kwConsultantFanModel.isSelected());
                        mCbSelectFans.setChecked(kwConsultantFanModel.isSelected());

                        if (!checkFansNumberLessTwohundre()) {
                            mCbSelectFans.setChecked(false);
                            kwConsultantFanModel.setSelected(false);
                            KWImToast.toast(mContext, mContext.getString(R.string.im_group_chat_max_number_less_than_two_hundred));
                        }


                    }
                });

                // The content area and the avatar below both open the member detail page for this
                // fan's uid. Both do nothing unless the context is an Activity.
                mConSultantFansItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mContext instanceof Activity) {
                            KWIMRouter.kwOpenRouter((Activity) mContext, String.format("https://members.example/member/detail-filter.html?uid=%s", kwConsultantFanModel.getFansUid()));
                        }
                    }
                });


                mSivFansAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mContext instanceof Activity) {
                            KWIMRouter.kwOpenRouter((Activity) mContext, String.format("https://members.example/member/detail-filter.html?uid=%s", kwConsultantFanModel.getFansUid()));
                        }
                    }
                });


            }

        }

        /**
         * Only state 1 maps to the already-in-group title; every other value maps to the invite
         * title.
         */
        private int kwHandleFansGroupShowTitle(int inGroupState) {
            return inGroupState == 1 ? R.string.im_already_in_group : R.string.im_invite_join_group;
        }

        /**
         * Counts non-null selected models across all items and returns true while the count is at
         * most 200. Exactly 200 passes and 201 fails.
         */
        private boolean checkFansNumberLessTwohundre() {
            boolean isLessThanTwoHundre = false;
            int i = 0;
            List<KWIMConsultantFanModel> consultantFanModels = KWIMConsultantFansAdapter.this.getItems();
            for (KWIMConsultantFanModel consultantFanModel : consultantFanModels) {
                if (consultantFanModel != null && consultantFanModel.isSelected()) {
                    i += 1;
                }
            }

            if (i <= 200) {
                isLessThanTwoHundre = true;
            }

            return isLessThanTwoHundre;

        }

    }


}
