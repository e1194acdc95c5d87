/*
 * Drives every row from the item's getOrder value. That value becomes the view type, the view type
 * picks one holder class and layout in onCreateViewHolder, and onBindViewHolder hands the item to
 * that holder's bindView. Each holder sets its click listeners once, in its constructor. The
 * listeners read the item stored by the last bindView, so a recycled holder always reports the row
 * it shows now. Prices go through yuan and pictures through showImage, which both guard their
 * inputs the same way for every holder.
 */
package com.example.kwmodulesearch.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kwmodulesearch.R;
import com.example.kwmodulesearch.holder.SearchResultCorrectWordsViewHolder;
import com.example.kwmodulesearch.model.KwSocialebSearchProductResponseModule;
import com.example.kwmodulesearch.model.MMZSearchStoreResponseModel;
import com.example.kwmodulesearch.model.RecommendRespModel;
import com.example.kwmodulesearch.model.SearchConsultantResponseBean;
import com.example.kwmodulesearch.model.SearchCourseResponseBean;
import com.example.kwmodulesearch.model.SearchDocumentResponseBean;
import com.example.kwmodulesearch.model.SearchRecipeResponseBean;
import com.example.kwmodulesearch.model.SearchRecommendModel;
import com.example.kwmodulesearch.model.SearchResponseBean;
import com.example.kwmodulesearch.model.SearchShopResponseBean;
import com.example.kwmodulesearch.util.SearchUtils;
import com.example.kwmodulesearch.view.KwSearchNearByShopView;
import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.imageloader.ImageLoaderUtil;

import java.util.List;

/**
 * Adapter of every search result list. The item's order is its view type: products (list, grid and
 * inventory), nearby shops, recommendations, stores, shops, consultants, documents, courses,
 * recipes, social e-commerce products, category wall, precise attributes, choice rows, the
 * advertising picture, word corrections and the tip rows (head, end, empty, error, ...). Taps go
 * to the OnSearchResultClickListener, normally the hosting result fragment.
 */
public class KwSearchBaseAdapter extends ItemAdapter<ItemPlaceHolder> {
    /**
     * Each item's getOrder must return one of these values to get its own holder; any other order
     * falls to TipViewHolder.
     */
    private static final int TYPE_PRODUCT = 4;
    /**
     * Each grid type here equals its list type times ten: 4 and 40, 109 and 1090, 17 and 170, 131
     * and 1310, 104 and 1040.
     */
    private static final int TYPE_PRODUCT_GRID = 40;
    /**
     * Uses the product list layout. The add tap sends it to the guide list instead of the cart.
     */
    private static final int TYPE_PRODUCT_INVENTORY = 106;
    private static final int TYPE_NEARBY = 109;
    private static final int TYPE_NEARBY_GRID = 1090;
    private static final int TYPE_RECOMMEND = 17;
    private static final int TYPE_RECOMMEND_GRID = 170;
    private static final int TYPE_STORE = 122;
    private static final int TYPE_SHOP = 5;
    private static final int TYPE_RECIPE = 6;
    private static final int TYPE_DOCUMENT = 7;
    private static final int TYPE_COURSE = 13;
    private static final int TYPE_CONSULTANT = 14;
    private static final int TYPE_SOCIALEB = 701;
    private static final int TYPE_CATEGORY_WALL = 130;
    private static final int TYPE_TOP_ATTRS = 131;
    private static final int TYPE_TOP_ATTRS_GRID = 1310;
    private static final int TYPE_CHOICE = 104;
    private static final int TYPE_CHOICE_GRID = 1040;
    private static final int TYPE_ADVERTISE = 139;
    /**
     * TYPE_SPELL_WORD, TYPE_ERROR and TYPE_FILTER have no case of their own in onCreateViewHolder;
     * they reach TipViewHolder through the default branch.
     */
    private static final int TYPE_SPELL_WORD = 111;
    private static final int TYPE_CORRECT_WORDS = 138;
    private static final int TYPE_ERROR = 100;
    private static final int TYPE_FILTER = 129;

    private final Context context;
    /**
     * Handed to every holder that takes taps; it gets the callbacks of all the rows this adapter
     * shows.
     */
    private final OnSearchResultClickListener listener;

    public KwSearchBaseAdapter(Context context, OnSearchResultClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected int onGetItemViewType(int position) {
        // The view type is the item's order itself, so two items with the same order share
        // holders. For example, a ProductRow with order 40 gets a grid product holder.
        return getItem(position).getOrder();
    }

    @Override
    protected ItemAdapter.ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_PRODUCT:
            case TYPE_PRODUCT_INVENTORY:
                // List products and inventory products share one holder and one layout. The holder
                // tells them apart on tap by row.getOrder().
                return new SearchResultProductViewHolder(inflater.inflate(R.layout.kwsearch_result_product_item, parent, false), listener);
            case TYPE_PRODUCT_GRID:
                return new SearchResultProductViewHolder(inflater.inflate(R.layout.kwsearch_result_product_grid_item, parent, false), listener);
            case TYPE_NEARBY:
                return new NearbyShopViewHolder(inflater.inflate(R.layout.kwsearch_result_nearby_item, parent, false));
            case TYPE_NEARBY_GRID:
                // The grid holder uses the same nearby layout as the list holder; only the class
                // differs.
                return new NearbyShopGridViewHolder(inflater.inflate(R.layout.kwsearch_result_nearby_item, parent, false));
            case TYPE_RECOMMEND:
            case TYPE_RECOMMEND_GRID:
                // Recommendations use the grid product layout in both list and grid mode.
                return new SearchRecommendViewHolder(inflater.inflate(R.layout.kwsearch_result_product_grid_item, parent, false), listener);
            case TYPE_TOP_ATTRS:
            case TYPE_TOP_ATTRS_GRID:
                // The precise-attribute, choice and category-wall rows all inflate the same chips
                // layout. Their holder classes decide how the chips are filled.
                return new SearchTopAttrsViewHolder(inflater.inflate(R.layout.kwsearch_result_chips_item, parent, false), listener);
            case TYPE_CHOICE:
            case TYPE_CHOICE_GRID:
                return new SearchChoiceAttrViewHolder(inflater.inflate(R.layout.kwsearch_result_chips_item, parent, false), listener);
            case TYPE_CATEGORY_WALL:
                return new CategoryWallViewHolder(inflater.inflate(R.layout.kwsearch_result_chips_item, parent, false), listener);
            case TYPE_ADVERTISE:
                return new SearchAdvertiseHolder(inflater.inflate(R.layout.kwsearch_result_advertise_item, parent, false), listener);
            case TYPE_CORRECT_WORDS:
                return new SearchResultCorrectWordsViewHolder(inflater.inflate(R.layout.kwsearch_result_correct_words_item, parent, false), listener);
            case TYPE_STORE:
            case TYPE_SHOP:
            case TYPE_RECIPE:
            case TYPE_DOCUMENT:
            case TYPE_COURSE:
            case TYPE_CONSULTANT:
            case TYPE_SOCIALEB:
                // Seven result kinds share one holder; CommonResultViewHolder checks the item's
                // class at bind and at tap time.
                return new CommonResultViewHolder(inflater.inflate(R.layout.kwsearch_result_common_item, parent, false), listener);
            default:
                // Every order not listed above, including unknown ones, becomes a one-line tip
                // row.
                return new TipViewHolder(inflater.inflate(R.layout.kwsearch_result_tip_item, parent, false), listener);
        }
    }

    @Override
    protected void onBindViewHolder(int position, ItemAdapter.ViewHolder holder) {
        // Position is stored before bindView because some holders use it there or in their taps.
        // NearbyShopViewHolder checks position == 0, and the recommend and social holders pass it
        // to the listener. Holders that are not this adapter's ViewHolder are left unbound.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).position = position;
            ((ViewHolder) holder).bindView(getItem(position));
        }
    }

    /**
     * Callbacks of the result rows.
     */
    public interface OnSearchResultClickListener {
        /**
         * The recommend holder passes its adapter position and a null posCode.
         */
        void onProductForRecommend(String skuid, int position, String posCode);

        /**
         * The product holder sends the row's current page index as posCode and always 0 as type.
         */
        void onProductClick(String skuid, String posCode, int type);

        void onAddProduct2GuideList(String skuId, String posCode);

        void onStoreClick(String storeId, String storeCode, int cookDataInfoVersionType);

        void onCategoryWallItemClick(String catalogId);

        void onProductForStoreClick(String skuid);

        void onProductForStoreInnerClick(String skuid);

        void onProductForStoreInnerClick2(String skuid, String posCode);

        void onStoreAdd2Cart(View view, String skuid);

        /**
         * The product holder sends the store id as type, and opt "1" when the row has city stock
         * or "2" when it does not.
         */
        void onStockClick(String id, String type, String opt);

        void onRecipeClick(SearchRecipeResponseBean.RowObj object);

        void onCourseClick(SearchCourseResponseBean.Content content);

        void onShopClick(SearchShopResponseBean.RowObj object);

        void onConsultantClick(String number);

        /**
         * The common holder sends the document's id, object sku id, object id and event type, in
         * that order.
         */
        void onDocumentClick(String id, String skuId, String activityId, int version);

        void onSpellWordClick();

        void updateDetailCount();

        void feedbackClick();

        /**
         * The choice holder passes the tapped chip's own text as posCode.
         */
        void choiceClick(String posCode);

        void advertiseClick(String gotoUrl);

        void correctWordsClick(SearchResponseBean.CorrectWordTag correctWordTag);

        void accurateClick(SearchResponseBean.TopAttr topAttr);

        /**
         * The product holder always passes 0 as accompanyFrom.
         */
        void onAddCartClick(View view, String itemSkuId, String itemName, int accompanyFrom);

        void onSocialebShareProductClick(KwSocialebSearchProductResponseModule.Product product);

        void onSocialebProductClick(String skuId);

        void onSocialebJoinStoreClick(KwSocialebSearchProductResponseModule.Product product, int position);

        void onFansClick(String uid);

        void cancelFilter();

        void openFilterClick();
    }

    /**
     * The advertising picture above the results (the search recommendation of the CMS).
     */
    public static class AdvertiseModel implements ItemPlaceHolder {
        private final String image;
        private final String link;

        public AdvertiseModel(String image, String link) {
            this.image = image;
            this.link = link;
        }

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }

        @Override
        public int getOrder() {
            // This order routes the model to SearchAdvertiseHolder.
            return TYPE_ADVERTISE;
        }
    }

    public abstract static class ViewHolder extends ItemAdapter.ViewHolder {
        /**
         * Set by the adapter just before each bindView and read again in click handlers, so it
         * holds the position of the most recent bind.
         */
        protected int position;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindView(ItemPlaceHolder item);
    }

    /**
     * Prefixes the text from SearchUtils.getUnitYuan with "¥"; used for product, recommend and
     * social product prices.
     */
    private static String yuan(long fen) {
        return "¥" + SearchUtils.getUnitYuan(fen);
    }

    private static void showImage(String url, ImageView imageView) {
        // Skips the load when a layout has no such view, so findViewById returning null does not
        // crash the bind.
        if (imageView != null) {
            ImageLoaderUtil.displayImage(url, imageView);
        }
    }

    /**
     * A product of the product search, in list or grid form; an inventory product (order 106) is
     * added to the guide list instead of the cart.
     */
    public static class SearchResultProductViewHolder extends ViewHolder {
        private final OnSearchResultClickListener listener;
        private final ImageView ivProduct;
        private final TextView tvTitle;
        private final TextView tvPrice;
        private final TextView tvComment;
        private final TextView tvStock;
        private final ImageView ivAdd2Cart;
        /**
         * The last bound row; null before the first bind, which makes every tap a no-op until
         * then.
         */
        private SearchResponseBean.ProductRow row;

        public SearchResultProductViewHolder(View itemView, OnSearchResultClickListener l) {
            super(itemView);
            listener = l;
            ivProduct = itemView.findViewById(R.id.iv_product);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvComment = itemView.findViewById(R.id.tv_comment);
            tvStock = itemView.findViewById(R.id.tv_stock);
            ivAdd2Cart = itemView.findViewById(R.id.iv_add2cart);
            // The listeners are set once here and read row at tap time, so a recycled holder
            // reports the row it shows now.
            itemView.setOnClickListener(v -> {
                if (row != null) {
                    listener.onProductClick(row.getSkuId(), row.getCurrentPageIndex(), 0);
                }
            });
            ivAdd2Cart.setOnClickListener(v -> {
                if (row == null) {
                    return;
                }
                // The row's order decides the target. Order 106 goes to the guide list; orders 4
                // and 40 go to the cart through onAddCartClick.
                if (row.getOrder() == TYPE_PRODUCT_INVENTORY) {
                    listener.onAddProduct2GuideList(row.getSkuId(), row.getCurrentPageIndex());
                } else {
                    listener.onAddCartClick(v, row.getSkuId(), row.getSkuTitle(), 0);
                }
            });
            tvStock.setOnClickListener(v -> {
                if (row != null) {
                    listener.onStockClick(row.getSkuId(), row.getStoreId(), row.isHasCityStock() ? "1" : "2");
                }
            });
        }

        @Override
        public void bindView(ItemPlaceHolder item) {
            // Items of another class are ignored, and the views keep whatever the previous bind
            // put in them.
            if (!(item instanceof SearchResponseBean.ProductRow)) {
                return;
            }
            row = (SearchResponseBean.ProductRow) item;
            showImage(row.getSkuPicCdnUrl(), ivProduct);
            tvTitle.setText(row.getSkuTitle());
            tvPrice.setText(yuan(row.getItemPmPrice()));
            String comment = SearchUtils.formatSellCount(row.getSkuCommentNum());
            tvComment.setText(comment);
            // The count is hidden when it is 0 or less, even though its text was already set.
            tvComment.setVisibility(row.getSkuCommentNum() > 0 ? View.VISIBLE : View.GONE);
            // The stock link shows only when the local store has none but the city or the mall
            // does. For example, hasStock false and hasCityStock true shows the city text;
            // hasStock true hides it whatever the others are.
            boolean otherStock = !row.isHasStock() && (row.isHasCityStock() || row.isHasMallStock());
            tvStock.setVisibility(otherStock ? View.VISIBLE : View.GONE);
            // City stock takes priority for the text. The mall text shows only when hasCityStock
            // is false.
            tvStock.setText(row.isHasCityStock() ? R.string.search_city_stock : R.string.search_mall_app_stock);
        }
    }

    /**
     * Shops nearby that have the searched products.
     */
    public static class NearbyShopViewHolder extends ViewHolder {
        protected final KwSearchNearByShopView nearbyView;

        public NearbyShopViewHolder(View itemView) {
            super(itemView);
            nearbyView = itemView.findViewById(R.id.nearby_view);
        }

        @Override
        public void bindView(ItemPlaceHolder item) {
            if (item instanceof SearchResponseBean.ExtendInfo) {
                // The nearby view gets a flag saying whether this row is first in the list.
                nearbyView.bindView((SearchResponseBean.ExtendInfo) item, position == 0);
            }
        }
    }

    /**
     * Binds exactly like the list holder; the separate class only gives view type 1090 its own
     * holder.
     */
    public static class NearbyShopGridViewHolder extends NearbyShopViewHolder {
        public NearbyShopGridViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A recommended product under an empty or short result.
     */
    public static class SearchRecommendViewHolder extends ViewHolder {
        private final OnSearchResultClickListener listener;
        private final ImageView ivProduct;
        private final TextView tvTitle;
        private final TextView tvPrice;
        private RecommendRespModel.RecommendModel model;

        public SearchRecommendViewHolder(View itemView, OnSearchResultClickListener l) {
            super(itemView);
            listener = l;
            ivProduct = itemView.findViewById(R.id.iv_product);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvPrice = itemView.findViewById(R.id.tv_price);
            // This holder reuses the grid product layout but never offers add-to-cart, so the icon
            // is hidden once here.
            itemView.findViewById(R.id.iv_add2cart).setVisibility(View.GONE);
            itemView.setOnClickListener(v -> {
                if (model != null) {
                    // The adapter position is passed as the recommendation's position, and posCode
                    // is null.
                    listener.onProductForRecommend(model.getSkuid(), position, null);
                }
            });
        }

        @Override
        public void bindView(ItemPlaceHolder item) {
            if (!(item instanceof RecommendRespModel.RecommendModel)) {
                return;
            }
            model = (RecommendRespModel.RecommendModel) item;
            showImage(model.getPicurl(), ivProduct);
            tvTitle.setText(model.getSkuname());
            tvPrice.setText(yuan(model.getSellprice()));
        }
    }

    /**
     * One row of chips; subclasses fill them and handle the taps.
     */
    abstract static class ChipsViewHolder extends ViewHolder {
        protected final OnSearchResultClickListener listener;
        protected final TextView tvTitle;
        protected final LinearLayout llChips;

        ChipsViewHolder(View itemView, OnSearchResultClickListener l) {
            super(itemView);
            listener = l;
            tvTitle = itemView.findViewById(R.id.tv_title);
            llChips = itemView.findViewById(R.id.ll_chips);
        }

        /**
         * Inflates a chip with attachToRoot false and then adds it by hand. That way each chip
         * gets llChips' layout params and is added exactly once.
         */
        protected TextView addChip(String text, View.OnClickListener onClick) {
            TextView chip = (TextView) LayoutInflater.from(itemView.getContext())
                    .inflate(R.layout.kwsearch_item_hotword, llChips, false);
            chip.setText(text);
            chip.setOnClickListener(onClick);
            llChips.addView(chip);
            return chip;
        }
    }

    /**
     * Precise attributes: tapping one narrows the search to it.
     */
    public static class SearchTopAttrsViewHolder extends ChipsViewHolder {
        SearchTopAttrsViewHolder(View itemView, OnSearchResultClickListener l) {
            super(itemView, l);
        }

        @Override
        public void bindView(ItemPlaceHolder item) {
            // Recycled holders still hold the last row's chips, so every bind clears them first;
            // without this, chips would pile up across binds.
            llChips.removeAllViews();
            tvTitle.setVisibility(View.GONE);
            if (!(item instanceof SearchRecommendModel.SearchTopAttrsModel)) {
                return;
            }
            List<SearchResponseBean.TopAttr> attrs = ((SearchRecommendModel.SearchTopAttrsModel) item).getTopAttrs();
            // Null attributes leave an empty row with no title.
            if (attrs == null) {
                return;
            }
            for (SearchResponseBean.TopAttr attr : attrs) {
                // Each chip's lambda captures its own attr, so a tap narrows the search by that
                // attribute alone.
                addChip(attr.getValueName(), v -> listener.accurateClick(attr));
            }
        }
    }

    /**
     * A choice row ("choose by ..."): tapping a value reports its position code.
     */
    public static class SearchChoiceAttrViewHolder extends ChipsViewHolder {
        SearchChoiceAttrViewHolder(View itemView, OnSearchResultClickListener l) {
            super(itemView, l);
        }

        @Override
        public void bindView(ItemPlaceHolder item) {
            // Clears the previous chips. The title is shown only below, once a choice meta with
            // data is present.
            llChips.removeAllViews();
            if (!(item instanceof SearchRecommendModel.SearchChoiceModel)) {
                return;
            }
            SearchResponseBean.ChoiceMeta meta = ((SearchRecommendModel.SearchChoiceModel) item).getChoiceMeta();
            if (meta == null || meta.getDatas() == null) {
                return;
            }
            tvTitle.setVisibility(View.VISIBLE);
            // The meta's type is used as the row's heading, for example the dimension being
            // chosen.
            tvTitle.setText(meta.getType());
            for (String data : meta.getDatas()) {
                addChip(data, v -> listener.choiceClick(data));
            }
        }
    }

    /**
     * Category wall: the categories of the searched word.
     */
    public static class CategoryWallViewHolder extends ChipsViewHolder {
        CategoryWallViewHolder(View itemView, OnSearchResultClickListener l) {
            super(itemView, l);
        }

        @Override
        public void bindView(ItemPlaceHolder item) {
            llChips.removeAllViews();
            tvTitle.setVisibility(View.GONE);
            if (!(item instanceof SearchResponseBean.CategoryWall)) {
                return;
            }
            List<SearchResponseBean.CategoryItem> data = ((SearchResponseBean.CategoryWall) item).getData();
            if (data == null) {
                return;
            }
            for (SearchResponseBean.CategoryItem categoryItem : data) {
                // The tap reports the category's nav id, while the chip shows its nav name.
                addChip(categoryItem.getNavName(), v -> listener.onCategoryWallItemClick(categoryItem.getNavId()));
            }
        }
    }

    public static class SearchAdvertiseHolder extends ViewHolder {
        private final OnSearchResultClickListener listener;
        private final ImageView ivAdvertise;
        private AdvertiseModel model;

        SearchAdvertiseHolder(View itemView, OnSearchResultClickListener l) {
            super(itemView);
            listener = l;
            ivAdvertise = itemView.findViewById(R.id.iv_advertise);
            itemView.setOnClickListener(v -> {
                // Taps before the first bind, or on an ad with an empty link, do nothing.
                if (model != null && !TextUtils.isEmpty(model.getLink())) {
                    listener.advertiseClick(model.getLink());
                }
            });
        }

        @Override
        public void bindView(ItemPlaceHolder item) {
            if (item instanceof AdvertiseModel) {
                model = (AdvertiseModel) item;
                showImage(model.getImage(), ivAdvertise);
            }
        }
    }

    /**
     * Picture, title and one line of detail: stores, shops, consultants, documents, courses,
     * recipes and social e-commerce products.
     */
    public static class CommonResultViewHolder extends ViewHolder {
        private final OnSearchResultClickListener listener;
        private final ImageView ivIcon;
        private final TextView tvTitle;
        private final TextView tvDesc;
        private final TextView tvAction;
        /**
         * The last bound item, read by both tap handlers to decide which callback to call.
         */
        private ItemPlaceHolder item;

        CommonResultViewHolder(View itemView, OnSearchResultClickListener l) {
            super(itemView);
            listener = l;
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvAction = itemView.findViewById(R.id.tv_action);
            itemView.setOnClickListener(v -> onItemClick());
            tvAction.setOnClickListener(v -> {
                // Only social products have an action; the action view is visible only for them,
                // so other kinds never reach this branch.
                if (item instanceof KwSocialebSearchProductResponseModule.Product) {
                    listener.onSocialebJoinStoreClick((KwSocialebSearchProductResponseModule.Product) item, position);
                }
            });
        }

        private void onItemClick() {
            // Each kind of item goes to its own callback. An item of an unlisted class makes the
            // tap do nothing.
            if (item instanceof MMZSearchStoreResponseModel.RowsBean) {
                MMZSearchStoreResponseModel.RowsBean store = (MMZSearchStoreResponseModel.RowsBean) item;
                // The store's business id is passed as storeCode and its operation as the version
                // type.
                listener.onStoreClick(store.getShopId(), store.getBusinessId(), store.getOperation());
            } else if (item instanceof SearchShopResponseBean.RowObj) {
                listener.onShopClick((SearchShopResponseBean.RowObj) item);
            } else if (item instanceof SearchRecipeResponseBean.RowObj) {
                listener.onRecipeClick((SearchRecipeResponseBean.RowObj) item);
            } else if (item instanceof SearchDocumentResponseBean.RowObj) {
                SearchDocumentResponseBean.RowObj doc = (SearchDocumentResponseBean.RowObj) item;
                listener.onDocumentClick(doc.getId(), doc.getObjectSkuId(), doc.getObjectId(), doc.getEventType());
            } else if (item instanceof SearchCourseResponseBean.Content) {
                listener.onCourseClick((SearchCourseResponseBean.Content) item);
            } else if (item instanceof SearchConsultantResponseBean.RowObj) {
                listener.onConsultantClick(((SearchConsultantResponseBean.RowObj) item).getNumber());
            } else if (item instanceof KwSocialebSearchProductResponseModule.Product) {
                listener.onSocialebProductClick(((KwSocialebSearchProductResponseModule.Product) item).getSkuId());
            }
        }

        private void show(String image, String title, String desc) {
            showImage(image, ivIcon);
            tvTitle.setText(title);
            tvDesc.setText(desc);
        }

        @Override
        public void bindView(ItemPlaceHolder item) {
            this.item = item;
            // Hidden on every bind, because a recycled holder may have shown the button for a
            // social product before.
            tvAction.setVisibility(View.GONE);
            if (item instanceof MMZSearchStoreResponseModel.RowsBean) {
                MMZSearchStoreResponseModel.RowsBean store = (MMZSearchStoreResponseModel.RowsBean) item;
                // Stores and recipes pass null as detail, so that line is shown empty.
                show(store.getIcon(), store.getShopName(), null);
            } else if (item instanceof SearchShopResponseBean.RowObj) {
                SearchShopResponseBean.RowObj shop = (SearchShopResponseBean.RowObj) item;
                show(shop.getStoreLogo(), shop.getStoreName(), shop.getAddress());
            } else if (item instanceof SearchRecipeResponseBean.RowObj) {
                SearchRecipeResponseBean.RowObj recipe = (SearchRecipeResponseBean.RowObj) item;
                show(recipe.getCoverPath(), recipe.getTitleText(), null);
            } else if (item instanceof SearchDocumentResponseBean.RowObj) {
                SearchDocumentResponseBean.RowObj doc = (SearchDocumentResponseBean.RowObj) item;
                show(doc.getCoverPath(), doc.getTitleText(), doc.getArtClassName());
            } else if (item instanceof SearchCourseResponseBean.Content) {
                SearchCourseResponseBean.Content course = (SearchCourseResponseBean.Content) item;
                // A course without an image gets a null url instead of a null-pointer error.
                show(course.img == null ? null : course.img.url, course.name, course.desc);
            } else if (item instanceof SearchConsultantResponseBean.RowObj) {
                SearchConsultantResponseBean.RowObj consultant = (SearchConsultantResponseBean.RowObj) item;
                show(consultant.getPhoto(), consultant.getName(), consultant.getStoreName());
            } else if (item instanceof KwSocialebSearchProductResponseModule.Product) {
                KwSocialebSearchProductResponseModule.Product product = (KwSocialebSearchProductResponseModule.Product) item;
                // A social product with no promotion shows no price line. Otherwise the promotion
                // price goes through yuan.
                show(product.getSkuPicCdnUrl(), product.getSkuTitle(), product.getPromotion() == null ? null : yuan(product.getPromotion().getPmprice()));
                tvAction.setVisibility(View.VISIBLE);
                // The label follows isJoinStore, so after the join tap the row must be bound again
                // to show the new state.
                tvAction.setText(product.isJoinStore() ? "移出店铺" : "加入店铺");
            }
        }
    }

    /**
     * One line of text: list head and end, empty result, "did you mean", filter and other tips.
     */
    public static class TipViewHolder extends ViewHolder {
        private final OnSearchResultClickListener listener;
        private final TextView tvTip;
        private ItemPlaceHolder item;

        TipViewHolder(View itemView, OnSearchResultClickListener l) {
            super(itemView);
            listener = l;
            tvTip = itemView.findViewById(R.id.tv_tip);
            // Only three tip kinds react to taps: spell word, search error and filter. Taps on the
            // others do nothing.
            itemView.setOnClickListener(v -> {
                if (item instanceof SearchRecommendModel.SpellWordModel) {
                    listener.onSpellWordClick();
                } else if (item instanceof SearchRecommendModel.SearchRecommendError) {
                    listener.feedbackClick();
                } else if (item instanceof SearchRecommendModel.FilterModel) {
                    listener.cancelFilter();
                }
            });
        }

        @Override
        public void bindView(ItemPlaceHolder item) {
            this.item = item;
            Context context = itemView.getContext();
            // Stays null for item kinds not listed below, so the tip line is hidden for them.
            String text = null;
            if (item instanceof SearchRecommendModel.SearchRecommendHead) {
                text = "为您推荐";
            } else if (item instanceof SearchRecommendModel.SearchRecommendEnd
                    || item instanceof RecommendRespModel.RecommendModelEnd) {
                text = "没有更多了";
            } else if (item instanceof SearchRecommendModel.SearchOtherEmptyModel) {
                text = context.getString(R.string.no_search_result_return_tip);
            } else if (item instanceof SearchRecommendModel.SearchRecommendError) {
                // Puts the keyword into the fixed sentence; a null keyword shows as the text
                // "null".
                text = "没有找到“" + ((SearchRecommendModel.SearchRecommendError) item).getKeyWord() + "”相关的商品";
            } else if (item instanceof SearchRecommendModel.SpellWordModel) {
                SearchRecommendModel.SpellWordModel spell = (SearchRecommendModel.SpellWordModel) item;
                text = "您是不是要找：" + spell.getSpellWord();
            } else if (item instanceof SearchRecommendModel.RecommendWordModel) {
                text = "已为您搜索：" + ((SearchRecommendModel.RecommendWordModel) item).getCorrectWord();
            } else if (item instanceof SearchRecommendModel.FilterModel) {
                text = "取消筛选条件";
            }
            tvTip.setText(text);
            // Visibility is set on every bind, so a recycled holder does not keep the previous
            // row's state.
            tvTip.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
    }
}
