/*
 * Shows a QR code for joining a group and the group's name, and supplies a snapshot of the page as
 * bytes for sharing. getInstance stores the business key in the arguments, and onCreate reads it
 * back. onViewCreated finds the views and then calls kwBindData, which encodes a join link built
 * from the current user id and that key and asks for the group name asynchronously. When a share
 * is requested, kwRequestBeforeShare draws the whole scroll view content into a bitmap and encodes
 * it as a byte array.
 */
package com.quarinex.kidimplugin.groupchat.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.zxing.WriterException;
import com.quarinex.component.base.KidBaseFragment;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.share.IKwShare;
import com.quarinex.component.util.KWQrCodeCreateUtil;
import com.quarinex.component.util.Utils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.config.KWConfigManager;
import com.quarinex.kidim.base.config.tools.KWIMRuleManager;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupInfoResult;
import com.quarinex.kidim.bi.groupchat.util.KWGroupInfoFetchHelper;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidimplugin.R;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class KWGroupQRCodeFragment extends KidBaseFragment implements IKwShare.IKwShareOpenBitmapFragment {

    private ImageView mIvQrcode;
    private ScrollView mScrollView;
    private TextView mTvGroupName;//群名

    private static final int IMAGE_HALFWIDTH = 30;// 宽度值，影响中间图片大小

    /**
     * Read from the arguments in onCreate. It is used as the key in the join link and to look up
     * the group info.
     */
    private String mBusinessKey;

    /**
     * The "business_key" string written here must match the one onCreate reads, or mBusinessKey
     * stays null.
     */
    public static KWGroupQRCodeFragment getInstance(String businessKey) {
        KWGroupQRCodeFragment fra = new KWGroupQRCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("business_key", businessKey);
        fra.setArguments(bundle);
        return fra;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mBusinessKey = args.getString("business_key");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page as shown under a fixed page id; onPause closes the same tracking.
        KWIMStatistics.kwTrackPageOnResume("100046");
    }

    @Override
    public void onPause() {
        super.onPause();
        KWIMStatistics.kwTrackPageOnOnPause();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.implugin_fragment_qrcode, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mIvQrcode = view.findViewById(R.id.iv_qrcode);
        mTvGroupName = view.findViewById(R.id.tv_implugin_group_name);
        mScrollView = view.findViewById(R.id.sv_group_qrcode);
        // Binding runs after the lookups because kwBindData writes into the image view and the
        // group-name text view.
        kwBindData();
    }

    private void kwBindData() {
        Bitmap bitmap = null;
        // The launcher icon is passed to the QR generator with IMAGE_HALFWIDTH as the picture
        // placed in the code.
        Bitmap BitmapOrg = BitmapFactory.decodeResource(getResources(), R.drawable.implugin_ic_launcher);

        try {
            StringBuilder urlBuilder = new StringBuilder();
            // If a join-group URL is configured, the rule manager inserts the user id and then the
            // business key into it. Otherwise a fixed template takes them as the fromuid and key
            // query parameters.
            if (!TextUtils.isEmpty(KWConfigManager.kwObtainJoinGroupUrl())) {
                String fromUid = ChatManager.getInstance().getUserId();
                urlBuilder.append(KWIMRuleManager.ruleBusinessKey(
                        KWIMRuleManager.ruleUid(KWConfigManager.kwObtainJoinGroupUrl(), fromUid), mBusinessKey));
            } else {
                urlBuilder.append(String.format("https://party.example/channel/im/joinchat?fromuid=%s&key=%s",
                        ChatManager.getInstance().getUserId(), mBusinessKey));
            }
            // "&scanSource=1" is added in both branches. If encoding throws WriterException,
            // bitmap stays null and the image view is left unchanged.
            bitmap = KWQrCodeCreateUtil.kwCreateCode(urlBuilder.append("&scanSource=1").toString(), BitmapOrg, IMAGE_HALFWIDTH);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            mIvQrcode.setImageBitmap(bitmap);
        }
        // Only onSuccess is overridden here, so the name text is set only when the lookup
        // succeeds.
        SimpleCallback<IKWGroupInfoResult> simpleCallback =new SimpleCallback<IKWGroupInfoResult>() {
            @Override
            public void onSuccess(IKWGroupInfoResult kwGroupInfoResult) {
                mTvGroupName.setText(kwGroupInfoResult.getGroupName());
            }
        };
        KWGroupInfoFetchHelper.kwQueryGroupInfoWithOnceDataSync(mBusinessKey,simpleCallback);
    }

    @Override
    public Observable<byte[]> kwRequestBeforeShare(String shareParam) {
        // The map step runs only on subscription, so the snapshot shows the scroll view as it is
        // at that moment rather than when this method was called.
        return Observable.just(mScrollView)
                .map(new Function<ScrollView, byte[]>() {
                    @Override
                    public byte[] apply(ScrollView scrollView) throws Exception {
                        Bitmap bitmap = getScrollViewBitmap(mScrollView);
                        return Utils.bmpToByteArray(bitmap, true);
                    }
                });
    }

    /**
     * Renders the full scrollable content, not just the visible part, to a bitmap. The height is
     * the sum of the children's heights, so one child 2400 px tall in a 1080 px wide view gives a
     * 1080×2400 bitmap. At two bytes per pixel in ARGB_4444, that is about 5.2 MB. The view must
     * already be laid out: a width or height of 0 makes Bitmap.createBitmap throw.
     */
    public Bitmap getScrollViewBitmap(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        // get the actual height of scrollview
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }

        // create bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // A new bitmap starts transparent, so it is filled with white first. This way, areas of
        // the layout that draw no background come out white in the shared image.
        canvas.drawColor(Color.WHITE);
        // draw scrollview on canvas
        scrollView.draw(canvas);
        return bitmap;
    }

}
