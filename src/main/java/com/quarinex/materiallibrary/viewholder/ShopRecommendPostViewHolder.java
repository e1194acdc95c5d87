/*
 * Renders a material post that recommends a product. Besides the date, poster flag, text and
 * three-column picture grid, it shows the product's first picture, title and price, plus a
 * category label for commodity type 2. bind stores the bean in mPostBean, which three click
 * handlers read later. Share and save each post a tracking event with the post id and then push
 * the bean into MutableLiveData injected by the owner. Tapping the product cover opens the bean's
 * link, or a URL built from the SKU id when no link is set, and tracks both the SKU id and the
 * post id.
 */
package com.quarinex.materiallibrary.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.quarinex.album.GridSpacingItemDecoration;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.StringUtils;
import com.quarinex.materiallibrary.PostWhiteType;
import com.quarinex.materiallibrary.R;
import com.quarinex.materiallibrary.adapter.PicGridAdapter;
import com.quarinex.materiallibrary.model.ItemMaterialPostBean;
import com.quarinex.materiallibrary.util.DateUtil;
import com.quarinex.materiallibrary.util.MaterialAppRouterHelper;

import java.util.HashMap;
import java.util.Map;

public class ShopRecommendPostViewHolder extends RecyclerView.ViewHolder {

    private ImageView ivUserType;
    private TextView tvCreateTime;
    private TextView tvContent;
    private RecyclerView rvPicContainer;
    private TextView tvShare;
    private TextView tvSave;
    private final PicGridAdapter mPicGridAdapter;

    private ImageView ivProductAvatar;
    private TextView tvProductName;
    private TextView tvPrice;
    private TextView tvMarketPrice;
    private TextView tvServerFlag;

    /**
     * Set by bind and read by all three click handlers. Before the first bind it is null: the
     * handlers then skip tracking and navigation, but share and save still push null to their
     * LiveData.
     */
    private ItemMaterialPostBean mPostBean;
    private MutableLiveData<ItemMaterialPostBean> sharePostLiveData;
    private MutableLiveData<ItemMaterialPostBean> savePostLiveData;

    /**
     * A field initializer runs before the constructor body, so this listener exists when the
     * constructor attaches it to tvShare.
     */
    private View.OnClickListener onShareClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPostBean != null) {
                Map<String, String> map = new HashMap<>(1);
                map.put("materialid", String.valueOf(mPostBean.getId()));
                // Any app code other than exactly "HZWMALL", including null, gives bizType "006".
                String bizType = TextUtils.equals(KWInternal.getInstance().getMaterialLibrary().getAppCode(), "HZWMALL") ? "001" : "006";
                // Block ids on this page: share 200004, save 200003, product cover 200002. All
                // three share the page id, which differs from the one used by
                // MaterialListViewHolder.
                KWInternal.getInstance().getModuleTracker().beginTracker().setBizType(bizType).setPageId("121011623").setBlockId("200004")
                        .setPositionParam(map).postClickEvent();
            }
            // Forwards whatever mPostBean holds, null included; setValue needs the main thread,
            // where click callbacks run.
            if (sharePostLiveData != null) {
                sharePostLiveData.setValue(mPostBean);
            }
        }
    };

    private View.OnClickListener onSaveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mPostBean != null) {
                Map<String, String> map = new HashMap<>(1);
                map.put("materialid", String.valueOf(mPostBean.getId()));
                String bizType = TextUtils.equals(KWInternal.getInstance().getMaterialLibrary().getAppCode(), "HZWMALL") ? "001" : "006";
                KWInternal.getInstance().getModuleTracker().beginTracker().setBizType(bizType).setPageId("121011623").setBlockId("200003")
                        .setPositionParam(map).postClickEvent();
            }
            if (savePostLiveData != null) {
                savePostLiveData.setValue(mPostBean);
            }
        }
    };

    public ShopRecommendPostViewHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        ivUserType = itemView.findViewById(R.id.iv_user_type);
        tvCreateTime = itemView.findViewById(R.id.tv_create_time);
        tvContent = itemView.findViewById(R.id.tv_content);
        rvPicContainer = itemView.findViewById(R.id.nine_pics);
        tvShare = itemView.findViewById(R.id.tv_share);
        tvSave = itemView.findViewById(R.id.tv_save);

        ivProductAvatar = itemView.findViewById(R.id.iv_product_avatar);
        tvProductName = itemView.findViewById(R.id.tv_product_name);
        tvPrice = itemView.findViewById(R.id.tv_price);
        tvMarketPrice = itemView.findViewById(R.id.tv_market_price);
        tvServerFlag = itemView.findViewById(R.id.tv_server_flag);

        mPicGridAdapter = new PicGridAdapter();
        rvPicContainer.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
        // Same three-column grid and dp_12 spacing as MaterialListViewHolder, except that the
        // decoration's third argument is false here.
        rvPicContainer.addItemDecoration(new GridSpacingItemDecoration(3, itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_12), false));
        rvPicContainer.setAdapter(mPicGridAdapter);

        tvShare.setOnClickListener(onShareClick);
        tvSave.setOnClickListener(onSaveClick);

        // The cover listener is set once in the constructor and reads mPostBean at click time, so
        // it always acts on the currently bound post.
        itemView.findViewById(R.id.product_cover_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPostBean != null) {
                    // A non-empty spuLinkUrl wins; an empty or null one falls back to a URL built
                    // from the SKU id.
                    if (!TextUtils.isEmpty(mPostBean.getSpuLinkUrl())) {
                        MaterialAppRouterHelper.openCmdOrH5(itemView.getContext(), mPostBean.getSpuLinkUrl());
                    } else {
                        // The SKU id fills both placeholders: once in the item path and once as
                        // the id query parameter.
                        String url = String.format("https://w.mall.example/item/%s.html?cmd=kwproduct&id=%s", mPostBean.getSkuId(), mPostBean.getSkuId());
                        MaterialAppRouterHelper.openCmdOrH5(itemView.getContext(), url);
                    }
                    // Tracking comes after navigation has been started, with the SKU id and the
                    // post id as position parameters.
                    Map<String, String> map = new HashMap<>(1);
                    map.put("skuid", mPostBean.getSkuId());
                    map.put("materialid", String.valueOf(mPostBean.getId()));
                    String bizType = TextUtils.equals(KWInternal.getInstance().getMaterialLibrary().getAppCode(), "HZWMALL") ? "001" : "006";
                    KWInternal.getInstance().getModuleTracker().beginTracker().setBizType(bizType).setPageId("121011623").setBlockId("200002")
                            .setPositionParam(map).postClickEvent();
                }
            }
        });
    }

    /**
     * bean must be non-null. The first part mirrors MaterialListViewHolder.bind; the rest fills in
     * the product card.
     */
    public void bind(ItemMaterialPostBean bean) {
        this.mPostBean = bean;
        tvCreateTime.setText(DateUtil.getDataYMD(bean.getPublishTime()));
        if (bean.getWhiteType() == PostWhiteType.OFFICIAL.type) {
            ivUserType.setImageResource(R.drawable.official_flag);
        } else {
            ivUserType.setImageResource(R.drawable.common_flag);
        }
        mPicGridAdapter.appendData(bean.getDetailList(), bean.getWhiteType());
        tvContent.setText(bean.getShowedContent());

        GlideLoader.INSTANCE.displayWithGlide(itemView.getContext(), bean.getFirstPicUrl(), ivProductAvatar, 0, 0, 0, R.color.m_F9F9F9);
        tvProductName.setText(bean.getSkuTitle());
        tvPrice.setText(StringUtils.getUnitYuan(bean.getSkuPrice()));
        // The category text is set only for commodity type 2. Visibility is set on every bind, so
        // a recycled holder that showed a label hides it for any other type.
        if (bean.getCommodityType() == 2) {
            tvServerFlag.setText(bean.getSpuCategoryName());
        }
        tvServerFlag.setVisibility(bean.getCommodityType() == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Must be called by the owner for share clicks to reach an observer; later calls replace the
     * target for subsequent clicks.
     */
    public void setSharePostLiveData(MutableLiveData<ItemMaterialPostBean> sharePostLiveData) {
        this.sharePostLiveData = sharePostLiveData;

    }

    /**
     * Same rule as the share setter: until this is called, save clicks are tracked but not
     * forwarded.
     */
    public void setSavePostLiveData(MutableLiveData<ItemMaterialPostBean> savePostLiveData) {
        this.savePostLiveData = savePostLiveData;
    }
}
