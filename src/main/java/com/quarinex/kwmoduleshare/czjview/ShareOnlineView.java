/*
 * Share card for an online item, using share_czj_online_layout at ratio 0.67. initData sets the
 * title, loads the icon, shows at most one activity badge, and renders the price and
 * struck-through original price as the offline view's default branch does. It then hides the
 * original price whenever a badge is visible and draws the QR code for the link.
 */
package com.quarinex.kwmoduleshare.czjview;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.quarinex.component.imageloader.ImageLoaderUtil;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareUtil;
import com.quarinex.kwmoduleshare.model.CZJShareParam;

import org.json.JSONObject;

public class ShareOnlineView extends BaseShareView {
    public ShareOnlineView(Context context) {
        super(context);
    }

    public ShareOnlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initData(JSONObject obj, CZJShareParam shareParam) {
        super.initData(obj, shareParam);
        titleTextView.setText(mTitle);
        // The icon falls back to share_nomal_bg, not the rectangular placeholder the offline view
        // uses.
        ImageLoaderUtil.glideDisplayImage(mContext, mIcon, mRatioImageView, R.drawable.share_nomal_bg);

        // Same badge rule as the offline view: only a positive activityNum shows a badge, so
        // ruleType "3" with 2 gives "仅剩2份".
        if ("4".equals(ruleType) && activityNum > 0) {
            groupTextView.setVisibility(View.VISIBLE);
            String group = activityNum + "人团";
            groupTextView.setText(group);
        } else if ("3".equals(ruleType) && activityNum > 0) {
            killTextView.setVisibility(View.VISIBLE);
            String kill = "仅剩" + activityNum + "份";
            killTextView.setText(kill);
        }

        // isScenic is not read here, so a single price never gets the qi marker; the rmb view is
        // looked up by id rather than through rmb1TextView.
        if ("0".equals(price)) {
            priceTextView.setText("限时免费");
            priceTextView.setTextSize(14);
            findViewById(R.id.rmb).setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(price) && price.contains("-")) {
            String price_range[] = price.split("-");
            priceTextView.setText(price_range[0].replace("¥", ""));
            if (price_range.length > 1) {
                maxPriceTextView.setText(price_range[1].replace("¥", ""));
            }
            findViewById(R.id.max_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.heng).setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(price)) {
            priceTextView.setText(ShareUtil.remove00(ShareUtil.formatNoMarkPrice(Long.parseLong(price))));
        } else {
            priceTextView.setVisibility(View.GONE);
        }


        // Decided before the badge check below, which can still hide it afterwards.
        if ("0".equals(originPrice) || (!TextUtils.isEmpty(price) && price.equals(originPrice)) || TextUtils.isEmpty(originPrice)) {
            originalPriceTextView.setVisibility(View.GONE);
        } else {
            originalPriceTextView.setVisibility(View.VISIBLE);
            originalPriceTextView.setText(ShareUtil.remove00(ShareUtil.formatNoSpacePrice(originPrice)));
            originalPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            originalPriceTextView.getPaint().setAntiAlias(true);
        }
        //拼团或秒杀时不显示原价
        if (groupTextView.getVisibility() == View.VISIBLE || killTextView.getVisibility() == View.VISIBLE) {
            // Reads the current visibility, so a badge left visible by the layout itself also
            // hides the original price.
            originalPriceTextView.setVisibility(View.GONE);
        }

        //二维码长按识别
        creatImage(mLink);
    }

    @Override
    public int getLayoutId() {
        return R.layout.share_czj_online_layout;
    }

    @Override
    public float getAspectRatio() {
        return 0.67f;
    }
}
