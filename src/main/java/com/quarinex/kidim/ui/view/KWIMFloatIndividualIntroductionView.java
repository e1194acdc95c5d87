/*
 * A floating panel with two tabs, one for an introduction and one for a group, filled from two
 * models passed in through setters. Each setter stores its model and calls kwUpdateLayout, which
 * rebuilds the whole panel from both fields. Without group info the tabs are hidden and only the
 * introduction shows. With it, the introduction tab starts selected and the group's avatar, name
 * and remark are filled in. onClick switches tabs, reports each tab tap, and opens a
 * group-confirmation route from the join button.
 */
package com.quarinex.kidim.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.view.squareview.SquareImageView;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.model.KWIMGroupInfoResponse;
import com.quarinex.kidim.model.KWIMParentingAdviserResponse;

public class KWIMFloatIndividualIntroductionView extends LinearLayout implements View.OnClickListener {
    private TextView mTvIntroductionTab, mTvGroupTab, mTvIntroductionContent, mTvGroupIntroduction, mTvGroupName;
    private View mVIntroductionUnderLine, mVGroupUnderLine;
    private RelativeLayout mRlIndividualIntroductionTab, mRlIndividualGroupTab, mRlGroupContent;
    /**
     * Used both for inflation and for the Activity check before routing from the join button.
     */
    private Context mContext;
    private LinearLayout mllFloatContent, mllTabs;
    private SquareImageView mSivGroupAvatar;
    /**
     * Null means there is no group, and kwUpdateLayout then shows only the introduction.
     */
    private KWIMGroupInfoResponse.KWGroupInfoObj kwGroupInfoObj;
    private KWIMParentingAdviserResponse.KWIMParentingAdviserModel kwParentingAdviserModel;
    private Button mBtnOpenGroupChat;

    public KWIMFloatIndividualIntroductionView(Context context) {
        this(context, null);
    }

    public KWIMFloatIndividualIntroductionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the views are always inflated and bound before any setter
     * can run.
     */
    public KWIMFloatIndividualIntroductionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.im_float_personal_introduction_view, this);
        mRlIndividualIntroductionTab = findViewById(R.id.rl_tab_individual_introduction);
        mRlIndividualGroupTab = findViewById(R.id.rl_tab_individual_group);
        mllTabs = findViewById(R.id.ll_introduction_tabs);
        mllFloatContent = findViewById(R.id.ll_chat_float_layout);
        mVIntroductionUnderLine = findViewById(R.id.v_chat_individual_introduction_underline);
        mVGroupUnderLine = findViewById(R.id.v_chat_individual_group_underline);
        mTvIntroductionContent = findViewById(R.id.tv_chat_individual_introduction);
        mTvGroupIntroduction = findViewById(R.id.tv_chat_individual_group_introduction);
        mRlGroupContent = findViewById(R.id.rl_chat_individual_group);
        mSivGroupAvatar = findViewById(R.id.siv_personal_group_avatar);
        mTvGroupName = findViewById(R.id.tv_chat_individual_group_name);
        mBtnOpenGroupChat = findViewById(R.id.btn_chat_open_groupchat);

        mTvIntroductionTab = findViewById(R.id.tv_chat_individual_introduction_tab);
        mTvGroupTab = findViewById(R.id.tv_chat_individual_group_tab);
        mRlIndividualIntroductionTab.setOnClickListener(this);
        mRlIndividualGroupTab.setOnClickListener(this);
        mBtnOpenGroupChat.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both tab branches set the same views to opposite states: the selected tab gets its
        // underline, its content and the highlight colour, and the other tab gets the plain
        // colour.
        int id = view.getId();
        if (id == R.id.rl_tab_individual_introduction) {
            mRlIndividualIntroductionTab.setVisibility(View.VISIBLE);
            mVIntroductionUnderLine.setVisibility(View.VISIBLE);
            mVGroupUnderLine.setVisibility(View.INVISIBLE);
            mTvIntroductionContent.setVisibility(View.VISIBLE);
            mRlGroupContent.setVisibility(View.GONE);
            mTvIntroductionTab.setTextColor(getResources().getColor(R.color.kidim_FF6EA2));
            mTvGroupTab.setTextColor(getResources().getColor(R.color.kidim_121212));
            // Reports the tab tap with a fixed statistics id; the group tab below uses its own id.
            KWIMStatistics.kwTrackPageOnClick("200134");
        } else if (id == R.id.rl_tab_individual_group) {
            mRlIndividualGroupTab.setVisibility(View.VISIBLE);
            mVIntroductionUnderLine.setVisibility(View.INVISIBLE);
            mVGroupUnderLine.setVisibility(View.VISIBLE);
            mTvIntroductionContent.setVisibility(View.GONE);
            mRlGroupContent.setVisibility(View.VISIBLE);
            mTvIntroductionTab.setTextColor(getResources().getColor(R.color.kidim_121212));
            mTvGroupTab.setTextColor(getResources().getColor(R.color.kidim_FF6EA2));
            KWIMStatistics.kwTrackPageOnClick("200135");
        } else if (id == R.id.btn_chat_open_groupchat) {
            // The join button does nothing unless the context is an Activity and group info has
            // been set.
            if (mContext instanceof Activity) {
                if (kwGroupInfoObj != null) {
                    // String.format writes the business key into the key parameter; a null key
                    // comes out as the text "null".
                    KWIMRouter.kwOpenRouter((Activity) mContext, String.format("https://api.shop.example?cmd=imgroupconfirm&key=%s&joinWay=1", kwGroupInfoObj.getBusinessKey()));
                }
            }
        }
    }

    private void kwHideTabs() {
        mllTabs.setVisibility(View.GONE);
    }

    /**
     * Used when there is no group: the tab strip and group content are hidden, and the
     * introduction text is shown alone.
     */
    private void kwOnlyShowIntroduction() {
        kwHideTabs();
        mRlGroupContent.setVisibility(View.GONE);
        mTvIntroductionContent.setVisibility(View.VISIBLE);
    }

    /**
     * Resets to the introduction tab selected, whatever tab was active before a model update.
     */
    private void kwShowDefaultTabs() {
        mllTabs.setVisibility(View.VISIBLE);
        mRlIndividualGroupTab.setVisibility(View.VISIBLE);
        mRlIndividualIntroductionTab.setVisibility(View.VISIBLE);
        mTvIntroductionContent.setVisibility(View.VISIBLE);
        mRlGroupContent.setVisibility(View.GONE);
        mVIntroductionUnderLine.setVisibility(View.VISIBLE);
        // GONE here removes the underline's space, while onClick uses INVISIBLE, which keeps it.
        mVGroupUnderLine.setVisibility(View.GONE);
        mTvIntroductionTab.setTextColor(getResources().getColor(R.color.kidim_FF6EA2));
        mTvGroupTab.setTextColor(getResources().getColor(R.color.kidim_121212));
    }

    private void kwHideLayouts() {
        mllTabs.setVisibility(View.GONE);
        mRlIndividualGroupTab.setVisibility(View.GONE);
        mRlIndividualIntroductionTab.setVisibility(View.GONE);
        mTvIntroductionContent.setVisibility(View.GONE);
        mRlGroupContent.setVisibility(View.GONE);
    }

    /**
     * Can be called again at any time. The introduction text is refreshed in both branches, and
     * the panel itself is made visible at the end.
     */
    public void kwUpdateLayout() {
        if (kwGroupInfoObj == null) {
            kwOnlyShowIntroduction();
        } else {
            kwShowDefaultTabs();
            // An empty avatar falls back to the bundled group icon.
            if (TextUtils.isEmpty(kwGroupInfoObj.getGroupAvatar())) {
                mSivGroupAvatar.setImageResource(R.drawable.im_groupchat_icon);
            } else {
                KWIMImageLoadUtils.displayImage(mSivGroupAvatar, kwGroupInfoObj.getGroupAvatar());
            }
            mTvGroupName.setText(kwGroupInfoObj.getGroupName());
            // An empty remark falls back to a fixed placeholder sentence.
            mTvGroupIntroduction.setText(TextUtils.isEmpty(kwGroupInfoObj.getGroupRemark()) ? "群主太懒，还没有维护…" : kwGroupInfoObj.getGroupRemark());
        }
        mTvIntroductionContent.setText(kwGetIntroductionContent());
        setVisibility(VISIBLE);
    }

    /**
     * A profile is required. With profile "P" and consultation time "T", the result is the time
     * label with "T", a newline, then "P". A time alone is ignored, and a null model or empty
     * profile gives the fixed default greeting.
     */
    private String kwGetIntroductionContent() {
        StringBuilder stringBuilder = new StringBuilder();
        if (kwParentingAdviserModel != null && !TextUtils.isEmpty(kwParentingAdviserModel.getProfile())) {
            if (!TextUtils.isEmpty(kwParentingAdviserModel.getConsultationTime())) {
                stringBuilder.append("咨询时间:" + kwParentingAdviserModel.getConsultationTime());
                stringBuilder.append("\n");
            }
            stringBuilder.append(kwParentingAdviserModel.getProfile());
        } else {
            stringBuilder.append("尊敬的会员您好，我是乐宝的育儿服务人员，能为您提供专业的母婴指导以及到店到家的贴心服务");
        }
        return stringBuilder.toString();
    }

    /**
     * Either setter re-renders from both fields, so the order of the two calls does not matter.
     */
    public void setKwGroupInfoObj(KWIMGroupInfoResponse.KWGroupInfoObj kwGroupInfoObj) {
        this.kwGroupInfoObj = kwGroupInfoObj;
        kwUpdateLayout();
    }

    public void setKwParentingAdviserModel(KWIMParentingAdviserResponse.KWIMParentingAdviserModel kwParentingAdviserModel) {
        this.kwParentingAdviserModel = kwParentingAdviserModel;
        kwUpdateLayout();
    }
}
