/*
 * Shows a group's join QR code card and lets the user save it to the photo album. The group's
 * business key arrives as an intent extra and is read in initData. initView looks up the views and
 * adds a save action to the title bar. bindData, which relies on those views, builds the join
 * link, renders it as a QR code with the app icon in the middle, and fills in the group name once
 * it is fetched. Leaving the screen posts a group-member-change event.
 */
package com.quarinex.kidimplugin.groupchat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.quarinex.component.eventbus.Events;
import com.quarinex.component.file.KWPicUtils;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.KWQrCodeCreateUtil;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.config.tools.KWIMRuleManager;
import com.quarinex.kidim.bi.groupchat.event.KWGroupMemberChangeEvent;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupInfoResult;
import com.quarinex.kidim.bi.groupchat.util.KWGroupInfoFetchHelper;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.ui.base.BaseActivity;
import com.quarinex.kidim.ui.view.IAction;
import com.quarinex.kidim.ui.view.TitleBarLayout;
import com.quarinex.kidimplugin.R;

public class KWGcQrCodeShareActivity extends BaseActivity
{
    private static final int IMAGE_HALFWIDTH = 30;//用于设置二维码中间图标的大小

    private TitleBarLayout mTitleBar;
    private TextView       mTvGroupName;
    private ImageView      mIvQrcode;

    private String mBusinessKey;

    /**
     * Callers must pass the key under the same extra name that initData reads; a null key is not
     * rejected here.
     */
    public static void startActivity(Context context, String businessKey) {
        Intent intent = new Intent(context, KWGcQrCodeShareActivity.class);
        intent.putExtra("business_key", businessKey);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.implugin_activity_gcqrcode_share;
    }

    @Override
    public void initData(Bundle bundle) {
        // Null when the activity was started without the extra; nothing in this class checks for
        // that before the key is used in bindData.
        mBusinessKey = getIntent().getStringExtra("business_key");
    }

    @Override
    protected void onResume() {
        super.onResume();
        KWIMStatistics.kwTrackPageOnResume("100025");
    }

    @Override
    protected void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }

    @Override
    public void initView(View view) {
        mTitleBar = (TitleBarLayout) findViewById(R.id.tbl_im_top);
        mTitleBar.setTitle(getString(R.string.implugin_title_groupchat_qrcode_card));
        mTitleBar.setLeftImage(R.drawable.icon_back);
        mTitleBar.setLeftOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow goes through onBackPressed so the member-change event is posted
                // on this path as well as on the system back key.
                onBackPressed();
            }
        });
        mTitleBar.setBottomDivideView(R.color.title_bar_divide);
        mTvGroupName = (TextView) findViewById(R.id.tv_implugin_group_name);
        mIvQrcode = (ImageView) findViewById(R.id.iv_qrcode);
        // Runs last because it adds the save action to mTitleBar, which must already be found and
        // set up above.
        kwCreateSaveQrcode();
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onBackPressed() {
        // Posted before the default back handling closes the screen, so subscribers hear of a
        // possible member change for this group as the user leaves.
        Events.post(new KWGroupMemberChangeEvent(provideId()));
        super.onBackPressed();
    }

    @Override
    public void bindData(Bundle bundle) {
        // Decoded on every bind and handed to the QR generator as the centre logo.
        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.implugin_ic_launcher);
        Bitmap qrCodeBitmap = null;
        try {
            StringBuilder content = new StringBuilder();

            // A configured join-group URL takes priority, and the rule helpers apply the user id
            // and then the business key to it. Otherwise a fixed template is filled in; for
            // example user id u1 and key k9 give a link whose query is fromuid=u1&key=k9.
            if (!TextUtils.isEmpty(KWConfigManager.kwObtainJoinGroupUrl())) {
                content.append(KWIMRuleManager.ruleBusinessKey(KWIMRuleManager.ruleUid(KWConfigManager.kwObtainJoinGroupUrl(), ChatManager.getInstance().getUserId()), mBusinessKey));
            } else {
                content.append(String.format("https://party.host.example/channel/im/joinchat?fromuid=%s&key=%s", ChatManager.getInstance().getUserId(), mBusinessKey));
            }

            // Appended in both branches with a leading ampersand, so the link built above is
            // expected to already carry a query string. With the example above the query becomes
            // fromuid=u1&key=k9&scanSource=1.
            content.append("&scanSource=1");

            qrCodeBitmap = KWQrCodeCreateUtil.kwCreateCode(content.toString(), logoBitmap, IMAGE_HALFWIDTH);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if (qrCodeBitmap != null)
            mIvQrcode.setImageBitmap(qrCodeBitmap);

        // The group name arrives asynchronously and only the success callback is overridden here,
        // so the name view stays unchanged when the lookup gives no result.
        KWGroupInfoFetchHelper.kwQueryGroupInfoWithOnceDataSync(mBusinessKey, new SimpleCallback<IKWGroupInfoResult>() {
            @Override
            public void onSuccess(IKWGroupInfoResult iKWGroupInfoResult) {
                mTvGroupName.setText(iKWGroupInfoResult.getGroupName());
            }
        });
    }

    /**
     * Saving is handed to the picture helper, and the callbacks only show a toast, with the saved
     * location formatted into the success message.
     */
    private void savePic(Bitmap bitmap) {
        KWPicUtils.kwRxSaveBitmapToAlbum(this, bitmap, new KWPicUtils.KWPicSaveCallBack() {
            @Override
            public void kwPicSaveSuccess(String position) {
                KWInternal.getInstance().getToast().kwMakeToast(KWGcQrCodeShareActivity.this, String.format(getString(R.string.implugin_share_save_pic_position), position));
            }

            @Override
            public void kwPicSaveOnFail(Throwable e) {
                KWInternal.getInstance().getToast().kwMakeToast(KWGcQrCodeShareActivity.this, R.string.implugin_share_save_pic_fail);
            }
        });
    }

    /**
     * Builds the title-bar save button. It captures the whole card container as a bitmap, so the
     * saved image holds what the card shows around the code, such as the group name, rather than
     * only the bitmap made in bindData.
     */
    private void kwCreateSaveQrcode() {
        IAction saveQrCodeAction = new IAction() {
            @Override
            public void performAction(View view) {
                // A null view means nothing is saved and no click is tracked.
                if (view != null) {
                    View qrcodeView = findViewById(R.id.sv_groupchat_qrcode);
                    Bitmap bitmap = KWQrCodeCreateUtil.kwGetBitmapByView(qrcodeView);
                    savePic(bitmap);
                    KWIMStatistics.kwTrackPageOnClick("200063");
                }
            }

            @Override
            public View getActionView(Context context) {
                return LayoutInflater.from(context).inflate(R.layout.implugin_text_save_qrcode, null);
            }

            @Override
            public ViewGroup.LayoutParams getActionLayoutParams() {
                return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            }
        };
        mTitleBar.addAction(saveQrCodeAction);
    }

}
