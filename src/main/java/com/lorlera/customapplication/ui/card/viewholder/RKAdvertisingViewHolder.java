/*
 * Shows an advertising card as a banner carousel with a page indicator. The constructor finds the
 * views and registers a page listener that writes the one-based current page into the indicator.
 * For an advertising model, setData sets the total count and builds a banner adapter whose pages
 * load each banner image and pass taps to a shared click listener. That listener hands the banner
 * link to RkhyIntercepterHelper and posts a click tracking event with the banner title.
 */
package com.lorlera.customapplication.ui.card.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.ui.card.adapter.RKCardAdapter;
import com.lorlera.customapplication.ui.card.model.RKAssembleCardModel;
import com.lorlera.customapplication.ui.card.model.RKSoulWordModel;
import com.lorlera.customapplication.ui.customlisttogether.IAssembleModel;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.view.banner.BannerLayout;
import com.quarinex.component.view.banner.BaseBannerAdapter;
import com.quarinex.component.view.banner.OnItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RKAdvertisingViewHolder extends RKCardAdapter.RKCardViewHolder {
    private Context context;
    private BannerLayout bannerLayout;
    private View flPage;
    private TextView tvCurrentPage;
    private TextView tvPageSize;

    public RKAdvertisingViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        bannerLayout = itemView.findViewById(R.id.banner);
        flPage = itemView.findViewById(R.id.ll_indicator);
        tvCurrentPage = itemView.findViewById(R.id.tv_indicator_index);
        tvPageSize = itemView.findViewById(R.id.tv_indicator_sum);
        // Only onPageSelected does work. Page 0 is shown as "1", so together with the "/n" text
        // set in setData the indicator reads like "1/3".
        bannerLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvCurrentPage.setText(String.valueOf(position + 1));
            }

            @Override
            public void onPageScrolled(int position, float offfset, int offfsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void setData(IAssembleModel model) {
        // Models of any other type are ignored, so the cast below only runs on advertising models.
        if (model.getType() != RKAssembleCardModel.TYPE_ADVERTISING) {
            return;
        }

        RKAssembleCardModel.Advertising advertising = (RKAssembleCardModel.Advertising) model;
        // The model's refresh flag is cleared each time it is bound.
        advertising.setRefresh(false);
        List<RKSoulWordModel.Banner> banners = advertising.getBanners();
        // A null or empty banner list leaves the current adapter and indicator as they were.
        if (banners != null && !banners.isEmpty()) {
            // The indicator shows only with two or more banners. With one banner it is gone,
            // because "1/1" would say nothing.
            flPage.setVisibility(banners.size() > 1 ? View.VISIBLE : View.GONE);
            tvPageSize.setText("/" + banners.size());
            bannerLayout.setBannerAdapter(new BaseBannerAdapter<RKSoulWordModel.Banner>(banners, new OnItemClickListener<RKSoulWordModel.Banner>() {
                @Override
                public void onItemClick(ViewGroup container, View item, int position, RKSoulWordModel.Banner data) {
                    // A null banner gets neither navigation nor tracking.
                    if (data == null) {
                        return;
                    }
                    RkhyIntercepterHelper.interrupt(context, data.getLink());
                    // The click event carries the banner title under the key "infotitle". The biz,
                    // page and block ids are the same as in the other card holders.
                    Map<String, String> map = new HashMap<>(1);
                    map.put("infotitle", data.getTitle());
                    KWInternal.getInstance()
                            .getModuleTracker()
                            .beginTracker().setBizType("006")
                            .setPageId("030101")
                            .setBlockId("20001")
                            .setPositionParam(map)
                            .postClickEvent();
                }
            }) {
                @Override
                public View getView(ViewGroup container, int position, RKSoulWordModel.Banner data) {
                    // The page is inflated unattached, with attachToRoot false, and is added to
                    // the container by hand just before it is returned.
                    final View view = LayoutInflater.from(container.getContext()).
                            inflate(R.layout.card_advertising_image,container,false);
                    final ImageView imageView = view.findViewById(R.id.iv_ad);
                    // The final copies let the anonymous click listener below capture this page's
                    // position and banner.
                    final int p = position;
                    final RKSoulWordModel.Banner item = data;
                    // Loads the banner image into the page's ImageView, with ren_dan_default_image
                    // passed as the drawable argument.
                    GlideLoader.INSTANCE.displayAsBitmap(
                            container.getContext(),
                            item.getImage(),
                            imageView,
                            0,
                            0,
                            0,
                            R.drawable.ren_dan_default_image);
                    container.addView(view);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tap is forwarded with this page's position and banner to the
                            // adapter's itemClickListener, but only when one is set.
                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(container,imageView,p,item);
                            }
                        }
                    });
                    return view;
                }
            });
            // After the adapter is installed, the carousel is moved to item 1.
            bannerLayout.setCurrentItem(1);
        }
    }
}
