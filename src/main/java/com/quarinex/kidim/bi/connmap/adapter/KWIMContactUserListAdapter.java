/*
 * Builds rows of contact users in one of two layouts, picked once per adapter from the identity
 * type: 4 gives store-manager rows and anything else gives consultant rows. Every row shows an
 * avatar, a name and a subtitle built by KWIMConnMapUtil from age and department. Consultant rows
 * also draw a five-slot star rating, a level label and a work-range remark. Row taps and
 * call-button taps each send a fixed click event, then open either the user's chat-user route or a
 * conversation route built from the user's uid.
 */
package com.quarinex.kidim.bi.connmap.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.squareview.SquareImageView;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.connmap.module.KWIMContactUserModel;
import com.quarinex.kidim.bi.connmap.util.KWIMConnMapUtil;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.util.KWIMUtils;

import java.util.List;

public class KWIMContactUserListAdapter extends ItemAdapter<KWIMContactUserModel> {

    private Context mContext;
    /**
     * Fixed for the adapter's life. Holders are created from this value rather than from each
     * item, so switching layouts means building a new adapter.
     */
    private int mIdentityType; /*4:店长*/
    private LayoutInflater mInflater;

    public KWIMContactUserListAdapter(Context context, int identityType) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mIdentityType = identityType;
    }

    @Override
    protected ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        // Only the value 4 selects the store-manager layout; every other value gets the consultant
        // layout.
        if (mIdentityType == 4) { /*店长*/
            return new KWIMStoreManagerViewHolder(mInflater.inflate(R.layout.im_store_manager_detail_item, parent, false));

        } else {  /*顾问*/
            return new KWIMConsultantViewHolder(mInflater.inflate(R.layout.im_consultant_detail_item, parent, false));
        }
    }

    @Override
    protected void onBindViewHolder(int position, ViewHolder holder) {
        // Dispatches on the holder's class; holders of any other class are left unbound.
        if (holder instanceof KWIMStoreManagerViewHolder) {
            ((KWIMStoreManagerViewHolder) holder).kwBindViews(position);
        } else if (holder instanceof KWIMConsultantViewHolder) {
            ((KWIMConsultantViewHolder) holder).kwBindDatas(position);
        }
    }

    @Override
    protected int onGetItemViewType(int position) {
        // Returning the identity type for every position gives a single view type, so recycled
        // holders always match the layout chosen in onCreateViewHolder.
        return mIdentityType;
    }

    public class KWIMStoreManagerViewHolder extends ViewHolder {

        private SquareImageView sivStoreManagerAvatar;
        private TypeFaceTextView tvStoreManagerName;
        private TypeFaceTextView tvStoreManagerIdentity;
        private TypeFaceTextView tvStoreManagerSubtitle;
        private TypeFaceTextView tvCallStoreManager;
        private RelativeLayout rlStoreManagerItem;

        public KWIMStoreManagerViewHolder(View itemView) {
            super(itemView);
            sivStoreManagerAvatar = itemView.findViewById(R.id.siv_store_manager_avatar);
            tvStoreManagerName = itemView.findViewById(R.id.tv_store_manager_name);
            tvStoreManagerIdentity = itemView.findViewById(R.id.tv_store_manager_identity);
            tvStoreManagerSubtitle = itemView.findViewById(R.id.tv_store_manager_subtitle);
            tvCallStoreManager = itemView.findViewById(R.id.tv_call_store_manager);
            rlStoreManagerItem=itemView.findViewById(R.id.rl_store_manager_item);
        }

        public void kwBindViews(int position) {
            final KWIMContactUserModel storeManagerModel = getItem(position);
            if (null != storeManagerModel) {
                KWIMImageLoadUtils.kwChatDisplayImageWithHeadLogo(sivStoreManagerAvatar, storeManagerModel.getHeadPicUrl(),
                        ImageSizeType.SMALL, 0, null);
                tvStoreManagerName.setText(storeManagerModel.getName());
                // The identity tag is hidden when the type name is null or empty, so recycled rows
                // don't keep another user's tag.
                tvStoreManagerIdentity.setVisibility(TextUtils.isEmpty(storeManagerModel.getUserTypeName()) ? View.GONE : View.VISIBLE);
                tvStoreManagerIdentity.setText(storeManagerModel.getUserTypeName());
                // kwConnInfo joins age and department using the AGE_SPLIT separator.
                String highQualityVipSubtitle =
                        KWIMConnMapUtil.kwConnInfo(storeManagerModel.getAge(), storeManagerModel.getAchievementdeptName(), KWIMConnMapUtil.AGE_SPLIT);
                tvStoreManagerSubtitle.setText(highQualityVipSubtitle);
                // The call button opens a conversation route with the uid and scene type "11".
                // Both this and the row tap require an Activity context and a non-empty uid;
                // otherwise the tap is ignored.
                tvCallStoreManager.setOnClickListener(v -> {
                    if (mContext instanceof Activity && !TextUtils.isEmpty(storeManagerModel.getUid())) {
                        KWIMStatistics.kwTrackPageOnClick("200157");
                        KWIMRouter.kwOpenRouter((Activity) mContext, String.format("https://router.app.example?cmd=%s&userid=%s&scenetype=%s",
                                "imconversation", storeManagerModel.getUid(), "11"));
                    }
                });
                // The row tap sends the same event id as the call button but goes to the chat-user
                // route instead of a conversation.
                rlStoreManagerItem.setOnClickListener(v->{
                    if (mContext instanceof Activity && !TextUtils.isEmpty(storeManagerModel.getUid())) {
                        KWIMStatistics.kwTrackPageOnClick("200157");
                        KWIMRouter.kwChatUserClickRouter(mContext,storeManagerModel.getUid());
                    }
                });

            }

        }

    }

    public class KWIMConsultantViewHolder extends ViewHolder {

        private SquareImageView sivConsultantAvatar;
        private TextView tvConsultantName;
        private TextView tvConsultantSubtitle;
        private TextView tvConsultantRemark;
        private TextView tvCallConsultant;
        /**
         * Rebuilt on each bind so it holds exactly five stars, yellow first and then gray.
         */
        private LinearLayout mLlFiveStars;
        private View consultantDetailItemRL;
        private TextView leavelTv;

        public KWIMConsultantViewHolder(View itemView) {
            super(itemView);
            consultantDetailItemRL=itemView.findViewById(R.id.consultantDetailItemRL);
            sivConsultantAvatar = itemView.findViewById(R.id.siv_consultant_avatar);
            tvConsultantName = itemView.findViewById(R.id.tv_consultant_name);
            tvConsultantRemark = itemView.findViewById(R.id.tv_consultant_remark);
            tvConsultantSubtitle = itemView.findViewById(R.id.tv_consultant_subtitle);
            tvCallConsultant = itemView.findViewById(R.id.tv_consultant_call);
            leavelTv = itemView.findViewById(R.id.leavelTv);
            mLlFiveStars = itemView.findViewById(R.id.ll_kidim_assistant_consultant_star);
        }

        /**
         * Clears the container before the null check, so a null model leaves an empty star row
         * rather than the previous user's stars.
         */
        private void kwBindStar(final KWIMContactUserModel model) {
            int starLevel = 0;
            try {
                if (null != mLlFiveStars) {
                    mLlFiveStars.removeAllViews();
                }
                if (null == model) {
                    return;
                }

                // Any exception here or below is caught at the end and swallowed, which leaves
                // whatever stars were already added.
                Integer level = KWIMUtils.kwConvertToInt(model.getStartLevel());
                starLevel = level.intValue();
                // Caps the level at five; a level of 7 draws five yellow stars and no gray ones.
                if (starLevel >= 5) {
                    starLevel = 5;
                }
                for (int i = 0; i < starLevel; i++) {
                    ImageView iv = new ImageView(mContext);
                    // The star is added before its layout params are read because addView supplies
                    // LinearLayout params. A left margin of 4 pixels then spaces every yellow star
                    // after the first.
                    mLlFiveStars.addView(iv);
                    iv.setImageResource(R.drawable.im_icon_yellow_star);
                    if (i != 0) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
                        if (lp != null) {
                            lp.leftMargin = 4;
                            iv.setLayoutParams(lp);
                        }
                    }
                }
                // Fills the rest of the five slots with gray stars. Level 3 draws 3 yellow stars,
                // then i=2 and i=1 add two gray ones. i equals 5 only when the level is 0; that
                // gray star is then leftmost and gets no margin.
                for (int i = 5 - starLevel; i > 0; i--) {
                    ImageView iv = new ImageView(mContext);
                    mLlFiveStars.addView(iv);
                    iv.setImageResource(R.drawable.im_icon_gray_star);
                    if (i != 5) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
                        if (lp != null) {
                            lp.leftMargin = 4;
                            iv.setLayoutParams(lp);
                        }
                    }
                }
            } catch (Throwable throwable) {
            }
        }
        public void kwBindDatas(int position) {
            final KWIMContactUserModel consultantModel = getItem(position);
            if (null != consultantModel) {
                // Stars are bound first; kwBindStar contains its own failures, so the rest of the
                // row still binds.
                kwBindStar(consultantModel);
                KWIMImageLoadUtils.kwChatDisplayImageWithHeadLogo(sivConsultantAvatar, consultantModel.getHeadPicUrl(),
                        ImageSizeType.SMALL, 0, null);
                // The level label is hidden when its name is null or empty, so recycled rows don't
                // show a stale label.
                if(!TextUtils.isEmpty(consultantModel.getStartLevelName())){
                    leavelTv.setVisibility(View.VISIBLE);
                    leavelTv.setText(consultantModel.getStartLevelName());
                }else{
                    leavelTv.setVisibility(View.GONE);
                }
                tvConsultantName.setText(consultantModel.getName());
                String subTitle = KWIMConnMapUtil.kwConnInfo(consultantModel.getAge(), consultantModel.getAchievementdeptName(), KWIMConnMapUtil.AGE_SPLIT);
                tvConsultantSubtitle.setText(subTitle);
                tvConsultantRemark.setText("");
                final List<KWIMContactUserModel.OpenAttrObj> mOperAttrList = consultantModel.getOpenAttrs();
                // Remark text comes from the user's open attributes via kwConnUserWorkRange.
                tvConsultantRemark.setText(KWIMConnMapUtil.kwConnUserWorkRange(mOperAttrList));
                // Consultant taps use two separate event ids, one for the row and one for the call
                // button, and both route with the uid as given.
                consultantDetailItemRL.setOnClickListener(v->{
                    KWIMStatistics.kwTrackPageOnClick("200155");
                    KWIMRouter.kwChatUserClickRouter(mContext, consultantModel.getUid());
                });
                tvCallConsultant.setOnClickListener(v -> {
                    KWIMStatistics.kwTrackPageOnClick("200156");
                    KWIMRouter.kwOpenRouter((Activity) mContext, String.format("https://router.app.example?cmd=%s&userid=%s&scenetype=%s",
                            "imconversation", consultantModel.getUid(), "11"));
                });
            }

        }

    }

}
