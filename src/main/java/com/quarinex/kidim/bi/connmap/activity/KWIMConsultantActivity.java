/*
 * Shows the user's own parenting adviser as a card above a separately hosted group fragment.
 * initView finds the card's views and installs the fragment, and bindData asks KWIMConnMapService
 * for the adviser. The callback fills those same views, so they must be looked up before a
 * response arrives. A response that fails any check goes to the empty onFail, so the card is left
 * as the layout set it and gets no click listeners. onResume and onPause report page statistics as
 * a pair.
 */
package com.quarinex.kidim.bi.connmap.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.connmap.fragment.KWIMConsultantFragment;
import com.quarinex.kidim.bi.connmap.module.KWIMOwnerParentingAdviserResponse;
import com.quarinex.kidim.bi.connmap.service.KWIMConnMapService;
import com.quarinex.kidim.bi.connmap.util.KWIMConnMapUtil;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.ui.view.TitleBarLayout;

import java.util.List;

public class KWIMConsultantActivity extends BaseActivity {

    TitleBarLayout mTitleBar;
    View myConsultRL; //我的顾问模块
    ImageView userAvatarIv; //我的顾问头像
    TextView leavelTv;
    TextView userNameTv; //我的顾问名称
    TextView userInfoTv; //我的顾问年龄、部门等信息
    TextView userSayTv;     // 顾问说
    View userConnTv;    // 直接联系顾问
    KWIMConsultantFragment kwimConsultantFragment; //分组模块
    KWIMConnMapService kwimConnMapService;

    @Override
    public void onResume() {
        super.onResume();
        // Starts page statistics under a fixed page id; the matching end call is made in onPause.
        KWIMStatistics.kwTrackPageOnResume("100052");
    }

    @Override
    protected void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_consultant_activity;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initView(View view) {
        initTitle();

        myConsultRL = findViewById(R.id.myConsultRL);
        userAvatarIv = (ImageView) findViewById(R.id.my_consultant_avatar);
        leavelTv =  (TextView)findViewById(R.id.leavelTv);
        userNameTv = (TextView) findViewById(R.id.my_tv_consultant_name);
        userInfoTv = (TextView) findViewById(R.id.my_tv_consultant_subtitle);
        userSayTv = (TextView) findViewById(R.id.my_tv_consultant_remark);
        userConnTv = findViewById(R.id.my_tv_consultant_call);
        kwimConsultantFragment = new KWIMConsultantFragment();

        // replace swaps out any fragment already in the container, and commitAllowingStateLoss
        // lets the commit go through even after the activity's state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.consultantfl, kwimConsultantFragment).commitAllowingStateLoss();
    }

    @Override
    public void bindData(Bundle bundle) {

        // The service is created lazily and then reused, so calling bindData again issues a new
        // query without building a new service.
        if (kwimConnMapService == null) {
            kwimConnMapService = new KWIMConnMapService();
        }

        kwimConnMapService.kwQUeryOwnerParentingAdviser(new IKWApiClient.Callback<KWIMOwnerParentingAdviserResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(final KWIMOwnerParentingAdviserResponse response) {

                // The null response, null content, null result, unsuccessful flag and empty name
                // are each checked in turn, and every one ends in onFail(null); later steps can
                // then read the result without further null checks.
                if (response == null) {
                    onFail(null);
                    return;
                }
                if (response.getContent() == null) {
                    onFail(null);
                    return;
                }
                if (response.getContent().getResult() == null) {
                    onFail(null);
                    return;
                }

                if (!response.getSuccess()) {
                    onFail(null);
                    return;
                }
                // The result is final so that both click listeners below can capture it and use
                // its uid when clicked.
                final KWIMOwnerParentingAdviserResponse.ResultObj resultObj = response.getContent().getResult();
                // An adviser with no name counts as having no adviser, and the card stays as the
                // layout set it.
                if (TextUtils.isEmpty(resultObj.getName())) {
                    onFail(null);
                    return;
                }

                //设置有没有我的顾问
                myConsultRL.setVisibility(View.VISIBLE);

                //设置我的顾问头像，名称，
                KWIMImageLoadUtils.kwChatDisplayImageWithHeadLogo(userAvatarIv, resultObj.getHeadPicUrl(), ImageSizeType.SMALL, 0, null);
                userNameTv.setText(resultObj.getName());
                // The subtitle is built by the utility from the age and the department name, with
                // AGE_SPLIT passed as its third argument.
                String info = KWIMConnMapUtil.kwConnInfo(resultObj.getAge(),
                        resultObj.getAchievementdeptName(),
                        KWIMConnMapUtil.AGE_SPLIT);
                userInfoTv.setText(info);

                List<KWIMOwnerParentingAdviserResponse.OpenAttrObj> openAttrs = resultObj.getOpenAttrs();
                // The remark text comes from the open attribute list, which the utility formats.
                userSayTv.setText(KWIMConnMapUtil.kwConnUserWorkRangeWithOwner(openAttrs));

                // The level label is only made visible when a level name exists; otherwise it
                // keeps its layout visibility.
                if (!TextUtils.isEmpty(resultObj.getStartLevelName())) {
                    leavelTv.setVisibility(View.VISIBLE);
                    leavelTv.setText(resultObj.getStartLevelName());
                }

                //跳转个人信息页面
                myConsultRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KWIMStatistics.kwTrackPageOnClick("200154");
                        // Records a click statistic, then routes to the adviser's user page by
                        // uid.
                        KWIMRouter.kwChatUserClickRouter(mContext, resultObj.getUid());
                    }
                });

                //跳转对话页面
                userConnTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        KWIMStatistics.kwTrackPageOnClick("200156");
                        // mContext is cast to Activity for the router, and the route string
                        // carries the imconversation command, the adviser's uid and a fixed scene
                        // type "11".
                        KWIMRouter.kwOpenRouter((Activity) mContext,
                                String.format("https://router.example?cmd=%s&userid=%s&scenetype=%s",
                                        "imconversation", resultObj.getUid(), "11"));
                    }
                });
            }

            // Failures are ignored on purpose by this empty body, so nothing on screen changes.
            @Override
            public void onFail(KidException e) {
            }
        });
    }

    /**
     * Sets up the fixed title, a back icon that calls onBackPressed, and the bottom divider
     * colour.
     */
    protected void initTitle() {
        mTitleBar = (TitleBarLayout) findViewById(R.id.layout_titlebar);
        mTitleBar.setTitle("育儿顾问");
        mTitleBar.setLeftImage(R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTitleBar.setBottomDivideView(R.color.title_bar_divide);
    }

}
