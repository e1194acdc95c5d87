/*
 * Renders one product card with title, price and image, and opens the product page on tap.
 * kwBindData takes the price from getPmprice when that is positive and otherwise parses the
 * reference price. The result is formatted behind a ¥ sign, and any failure in that step leaves
 * the price blank. The tap sends a tracking event carrying the product address and then routes to
 * the same address.
 */
package com.quarinex.kidim.bi.ai.robotitem.itemview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.util.StringUtils;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.ai.cons.KWAIAssistantConstants;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMProductMsgBody;

public class KWAIAssistantProductViewHolder extends KWAIAssistantViewHolder {

    /**
     * Checked at click time, because routing needs an Activity.
     */
    private Context mContext;
    private ImageView mIvProdcutImage;
    private TextView mTvProductTitle;
    private TextView mTvProductPrice;
    private RelativeLayout mRlProductCard;

    public KWAIAssistantProductViewHolder(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.kidim_assistant_product_card_layout, parent, false));
        this.mContext = context;
        if (itemView != null) {
            mIvProdcutImage = itemView.findViewById(R.id.iv_kidim_assistant_product_img);
            mTvProductTitle = itemView.findViewById(R.id.tv_kidim_assistant_product_title);
            mTvProductPrice = itemView.findViewById(R.id.tv_kidim_assistant_product_price);
            mRlProductCard = itemView.findViewById(R.id.rl_kidim_assistant_product_card);
        }
    }

    @Override
    public void kwBindData(Object data, int position) {
        // Any other data type is ignored.
        if (data instanceof KWIMProductMsgBody.ProductObj) {
            KWIMProductMsgBody.ProductObj productObj = (KWIMProductMsgBody.ProductObj) data;
            mTvProductTitle.setText(productObj.getSkuTitle());
            try {
                int price;
                // Selection by example: getPmprice 25.9 gives 25 after the int cast. getPmprice 0
                // with a reference price of "199" gives 199.
                if (productObj.getPmprice() > 0) {
                    price = (int) productObj.getPmprice();
                } else {
                    // A non-numeric or null reference price throws here and is caught below,
                    // where the price text is cleared.
                    price = Integer.valueOf(productObj.getSkuReferPrice());
                }
                // The chosen int is converted by StringUtils.getUnitYuan and prefixed with ¥.
                mTvProductPrice.setText(String.format("¥%s", StringUtils.getUnitYuan(price)));
            }catch (Exception e){
               // Clearing the text also keeps a recycled holder from showing the previous
               // product's price.
               mTvProductPrice.setText("");
               e.printStackTrace();
            }
            KWIMImageLoadUtils.displayImage(mIvProdcutImage, productObj.getSkuPicCdnUrl());

            mRlProductCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof Activity) {
                        // The product template takes the SKU id twice, and the formatted address
                        // doubles as the tracking label.
                        KWIMStatistics.kwTrackPageOnClick("200109", String.format(KWAIAssistantConstants.URL.APP_PRODUCT, productObj.getSkuId(),productObj.getSkuId()));
                        KWIMRouter.kwOpenRouter((Activity) mContext, String.format(KWAIAssistantConstants.URL.APP_PRODUCT, productObj.getSkuId(),productObj.getSkuId()));
                    }
                }
            });

            // The cast needs RecyclerView layout params. The margin is 0 for the first card and 20
            // pixels for later ones, written on each bind.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mRlProductCard.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.leftMargin = position > 0 ? 20 : 0;
                mRlProductCard.setLayoutParams(layoutParams);
            }
        }
    }
}
