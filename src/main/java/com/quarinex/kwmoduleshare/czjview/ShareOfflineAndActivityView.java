/*
 * Share card for either an offline course or an activity, using share_view_offline_layout at ratio
 * 0.67 and adding subtitle, score, category and main-layout views to the base set. initSkin
 * extends the base colour scheme to the score text. initData picks one of three presentations: the
 * course block when isSchool is set, a custom image with the price hidden when qrImgUrl is
 * non-empty, or otherwise the icon with an activity badge, a price and a struck-through original
 * price. Every path ends by drawing the QR code for the link.
 */
package com.quarinex.kwmoduleshare.czjview;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.component.imageloader.ImageLoaderUtil;
import com.quarinex.kwmoduleshare.R;
import com.quarinex.kwmoduleshare.ShareUtil;
import com.quarinex.kwmoduleshare.model.CZJShareParam;
import com.quarinex.kwmoduleshare.model.CZJShareSkinBean;

import org.json.JSONObject;

public class ShareOfflineAndActivityView extends BaseShareView {

    private TextView subtitleTextView;
    private TextView scoreTextView;
    private TextView categoryTextView;
    private LinearLayout mainLinearLayout;


    public ShareOfflineAndActivityView(Context context) {
        super(context);
        initView();
    }

    public ShareOfflineAndActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.share_view_offline_layout;
    }

    @Override
    public float getAspectRatio() {
        return 0.67f;
    }

    /**
     * Called after the super constructor has inflated the layout, so these ids resolve against it.
     */
    private void initView() {
        subtitleTextView = (TextView) findViewById(R.id.subtitle);
        scoreTextView = (TextView) findViewById(R.id.score);
        categoryTextView = (TextView) findViewById(R.id.school_category);
        mainLinearLayout = (LinearLayout) findViewById(R.id.main_layout);
    }

    /**
     * The score colour follows the base rule: blue for "2", red for "3" and for every other value.
     * A null bean is left unchanged.
     */
    @Override
    public void initSkin(CZJShareSkinBean shareSkinBean) {
        super.initSkin(shareSkinBean);
        if (shareSkinBean == null) {
            return;
        }
        if ("2".equals(shareSkinBean.getColors_type())) {
            scoreTextView.setTextColor(getResources().getColor(R.color.share_czj_blue));
        } else if ("3".equals(shareSkinBean.getColors_type())) {
            scoreTextView.setTextColor(getResources().getColor(R.color.share_czj_red));
        } else {
            scoreTextView.setTextColor(getResources().getColor(R.color.share_czj_red));
        }
    }

    @Override
    public void initData(JSONObject obj, CZJShareParam shareParam) {
        super.initData(obj, shareParam);
        titleTextView.setText(mTitle);
        // Deferred with post so it runs after the text has been laid out, since getLayout is null
        // before that. When the title wraps to exactly two lines, the main layout's bottom margin
        // becomes share_bottom_40; one line, or three or more, leave it as it is.
        titleTextView.post(new Runnable() {
            @Override
            public void run() {

                if (titleTextView.getLayout() != null && titleTextView.getLayout().getLineCount() == 2) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mainLinearLayout.getLayoutParams();
                    if (params != null) {
                        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.share_bottom_40);
                        mainLinearLayout.setLayoutParams(params);
                    }
                }
            }
        });

        // Course mode: the school block replaces the price block, and no activity badge or
        // original price is set.
        if (isSchool) {
            findViewById(R.id.school_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.price_layout).setVisibility(View.GONE);
            if (TextUtils.isEmpty(categoryName)) {
                categoryTextView.setVisibility(View.GONE);
            } else {
                // Commas become two spaces, so "Art,Music" shows as "Art  Music".
                categoryTextView.setText(categoryName.replace(",", "  "));
            }
            // Scores under 3 are hidden; others are shown with one decimal, so 2.9 is hidden and
            // 4.0 shows as "4.0".
            if (schoolScore < 3f) {
                scoreTextView.setVisibility(View.GONE);
            } else {
                scoreTextView.setText(String.format("%.1f", schoolScore));
            }
            ImageLoaderUtil.glideDisplayImage(mContext, mIcon, mRatioImageView, R.drawable.share_icon_load_rect_default);
        } else if (!TextUtils.isEmpty(qrImgUrl)) {
            findViewById(R.id.price_layout).setVisibility(View.GONE);//隐藏掉
            if (!"0".equals(style)) {
                mRatioImageView.setAspectRatio(1.5f);
                titleTextView.setMaxLines(1);
            } else {
                subtitleTextView.setVisibility(View.VISIBLE);
                subtitleTextView.setText(promotion);
            }
            ImageLoaderUtil.glideDisplayImage(mContext, qrImgUrl, mRatioImageView, R.drawable.share_icon_load_rect_default);
        } else {
            ImageLoaderUtil.glideDisplayImage(mContext, mIcon, mRatioImageView, R.drawable.share_icon_load_rect_default);
            // A badge needs a positive count: ruleType "4" with 3 shows "3人团", and ruleType "3"
            // with 5 shows "仅剩5份". A count of 0 shows neither.
            if ("4".equals(ruleType) && activityNum > 0) {
                groupTextView.setVisibility(View.VISIBLE);
                String group = activityNum + "人团";
                groupTextView.setText(group);
            } else if ("3".equals(ruleType) && activityNum > 0) {
                killTextView.setVisibility(View.VISIBLE);
                String kill = "仅剩" + activityNum + "份";
                killTextView.setText(kill);
            }

            // Price "0" shows the free label at 14sp and hides rmb1. A value containing "-" is a
            // range: "¥10-¥20" splits into "10" and "20" and shows the max block and separator,
            // while "10-" splits into one element, so the max text keeps its layout value. Any
            // other non-empty value must parse as a long before ShareUtil formats it; an empty or
            // null price hides the price view.
            if ("0".equals(price)) {
                priceTextView.setText("限时免费");
                priceTextView.setTextSize(14);
                rmb1TextView.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(price) && price.contains("-")) {
                String price_range[] = price.split("-");
                priceTextView.setText(price_range[0].replace("¥", ""));
                if (price_range.length > 1) {
                    maxPriceTextView.setText(price_range[1].replace("¥", ""));
                }
                findViewById(R.id.max_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.heng).setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(price)) {
                // isScenic only adds the qi view, and only for a single price.
                if (isScenic) {
                    findViewById(R.id.qi).setVisibility(View.VISIBLE);
                }
                priceTextView.setText(ShareUtil.remove00(ShareUtil.formatNoMarkPrice(Long.parseLong(price))));
            } else {
                priceTextView.setVisibility(View.GONE);
            }


            // The original price is hidden when it is "0", empty or null, or textually equal to
            // price. Otherwise it is formatted and drawn with strike-through, as for price "1000"
            // and originPrice "1500".
            if ("0".equals(originPrice) || (!TextUtils.isEmpty(price) && price.equals(originPrice)) || TextUtils.isEmpty(originPrice)) {
                originalPriceTextView.setVisibility(View.GONE);
            } else {
                originalPriceTextView.setVisibility(View.VISIBLE);
                originalPriceTextView.setText(ShareUtil.remove00(ShareUtil.formatNoSpacePrice(originPrice)));
                originalPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceTextView.getPaint().setAntiAlias(true);
            }
        }
        //二维码长按识别
        creatImage(mLink);
    }
}
