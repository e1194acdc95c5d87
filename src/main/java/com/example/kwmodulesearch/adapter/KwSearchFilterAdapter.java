/*
 * Backs a search filter list with three row kinds, chosen by each item's order value: a price
 * range row with two text boxes, attribute rows of multi-select tags, and a category row of
 * single-select tags that can open a category dialog. The adapter keeps the shared filter state:
 * the price bounds, the map from property id to selected value ids, and per-property expand flags
 * and selected-name summaries. It hands those same map objects to the row holders at bind time.
 * Holders write user choices into the maps and call back through ISelectView, and the adapter then
 * passes the updated selection or a rebuilt price string to the MetaItemListener. Category choices
 * go straight to ICategoryView.
 */
package com.example.kwmodulesearch.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.example.kwmodulesearch.KwSearchSingIeIntance;
import com.example.kwmodulesearch.R;
import com.example.kwmodulesearch.flowlayout.FlowLayout;
import com.example.kwmodulesearch.flowlayout.TagAdapter;
import com.example.kwmodulesearch.flowlayout.TagFlowLayout;
import com.example.kwmodulesearch.fragment.KwCategoryFragment;
import com.example.kwmodulesearch.fragment.KwSearchFilterFragment;
import com.example.kwmodulesearch.model.SearchFilterModel;
import com.example.kwmodulesearch.model.SearchResponseBean;
import com.example.kwmodulesearch.mvp.ICategoryView;
import com.example.kwmodulesearch.mvp.ISelectView;
import com.example.kwmodulesearch.util.TrackUtil;
import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemPlaceHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the ISelectView for its price and attribute rows, so edits there come back to this
 * adapter before reaching the outer listener; setListener has to run before the price row is first
 * bound, because binding it already fires the price callbacks, which use the listener without a
 * null check.
 */
public class KwSearchFilterAdapter extends ItemAdapter<ItemPlaceHolder> implements ISelectView {
    /**
     * Selected value ids keyed by property id; rebuilt from the incoming filter in setData and
     * replaced by changeMetaSelected, while attribute and category holders keep the reference from
     * their last bind and put into it directly.
     */
    private Map<String,List<String>> mTemp;
    private FragmentManager fm;
    /**
     * Price bounds without the two trailing digits the filter string carries; null or empty means
     * that side is unbounded.
     */
    private String mPriceMin;
    private String mPriceMax;
    private ICategoryView iCategoryView;
    private KwSearchFilterFragment.MetaItemListener metaItemListener;
    private Context mContext;
    /**
     * Expand flag per property name, 0 collapsed and 1 expanded; attribute holders receive this
     * same map and write into it, so the state outlives view recycling.
     */
    private Map<String, Integer> wrap = new HashMap<>();
    /**
     * Comma-joined names of the selected values per property name, shown as each attribute row's
     * summary label.
     */
    private Map<String, String> nameMap = new HashMap<>();

    /**
     * Parses the initial filters at once, before any listener is set; setListener is expected to
     * follow before rows are bound.
     */
    public KwSearchFilterAdapter(Context context, String priceFilter, Map<String, List<String>> metaFilter, FragmentManager fm) {
        this.mContext = context;
        this.fm = fm;
        setData(priceFilter, metaFilter);
    }

    public void setListener(ICategoryView iCategoryView, KwSearchFilterFragment.MetaItemListener metaItemListener) {
        this.iCategoryView = iCategoryView;
        this.metaItemListener = metaItemListener;
    }

    /**
     * Reads price as "min,max" with "*" for an open side and strips the last two characters of
     * each bound, so "1500,*" gives a minimum of "15"; a null price clears both bounds, while a
     * "*" side or a string without exactly two parts leaves that bound as it was.
     */
    public void setData(String priceFilter, Map<String, List<String>> metaFilter) {
        if (priceFilter != null) {
            String[] prices = priceFilter.split(",");
            if (prices.length == 2) {
                if (!prices[0].equals("*")) {
                    mPriceMin = prices[0].substring(0, prices[0].length() - 2);
                }
                if (!prices[1].equals("*")) {
                    mPriceMax = prices[1].substring(0, prices[1].length() - 2);
                }
            }
        } else {
            mPriceMin = null;
            mPriceMax = null;
        }
        // Copies only entries with non-null lists into a fresh map, so holders never see a null
        // list for a present key; a null metaFilter yields an empty map.
        Map<String,List<String>> tempMetas = new HashMap<String,List<String>>(16);
        if(metaFilter != null) {
            Set<String> metaKeys = metaFilter.keySet();

            for(String key : metaKeys) {
                List<String> temp = metaFilter.get(key);
                if(temp != null) {
                    tempMetas.put(key,temp);
                }
            }
        }
        mTemp = tempMetas;

        notifyDataSetChanged();
    }

    /**
     * Appends "00" to each present bound: min "15" and max "30" give "1500,3000", only max gives
     * "*,3000", only min gives "1500,*", and neither gives "*"; the four branches cover every
     * case, so the result is never null.
     */
    private String getPriceFilter() {
        String priceFilter = null;
        if (TextUtils.isEmpty(mPriceMax) && TextUtils.isEmpty(mPriceMin)) {
            priceFilter = "*";
        } else if (!TextUtils.isEmpty(mPriceMax) && !TextUtils.isEmpty(mPriceMin)) {
            priceFilter = mPriceMin + "00,"+mPriceMax+"00";
        } else if (!TextUtils.isEmpty(mPriceMax) && TextUtils.isEmpty(mPriceMin)) {
            priceFilter = "*,"+mPriceMax+"00";
        } else if (TextUtils.isEmpty(mPriceMax) && !TextUtils.isEmpty(mPriceMin)) {
            priceFilter = mPriceMin + "00,*";
        }
        return priceFilter;
    }

    /**
     * The item's order value doubles as the view type that onCreateViewHolder switches on.
     */
    @Override
    protected int onGetItemViewType(int position) {
        return getItem(position).getOrder();
    }

    /**
     * Each holder kind overrides just one bindView overload, so the call is chosen by the holder's
     * concrete type.
     */
    @Override
    protected void onBindViewHolder(int position, ItemAdapter.ViewHolder holder) {
        if ((holder instanceof SearchMetaViewHolder)) {
            ((SearchMetaViewHolder) holder).bindView(getItem(position), mTemp, wrap,nameMap);
        } else if (holder instanceof SearchPriceViewHolder){
            ((SearchPriceViewHolder) holder).bindView(getItem(position), mPriceMin, mPriceMax);
        } else if (holder instanceof SearchCategoryViewHolder){
            ((SearchCategoryViewHolder) holder).bindView(getItem(position), mTemp);
        }
    }

    /**
     * Types 1, 2 and 3 map to the price, attribute and category rows; any other order value yields
     * no holder.
     */
    @Override
    protected ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                viewHolder = new SearchPriceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.kwsearch_filter_head_item, parent, false), this);
                break;
            case 2:
                viewHolder = new SearchMetaViewHolder(LayoutInflater.from(mContext).inflate(R.layout.kwsearch_filter_content_item, parent, false),mContext, this);
                break;
            case 3:
                viewHolder = new SearchCategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.kwsearch_filter_category_item, parent, false),fm, iCategoryView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    /**
     * Adopts the holder's map as the current selection and forwards it at once, so the outer
     * listener hears of every tag toggle.
     */
    @Override
    public void changeMetaSelected(Map<String, List<String>> selectedMap) {
        mTemp = selectedMap;
        metaItemListener.itemClick(mTemp);
    }

    /**
     * Each price edit, including the one fired when the price row is bound, recomputes the whole
     * filter string and passes it on.
     */
    @Override
    public void setMinPrice(String priceMin) {
        mPriceMin = priceMin;
        metaItemListener.setPriceFilter(getPriceFilter());
    }

    @Override
    public void setMaxPrice(String priceMax) {
        mPriceMax = priceMax;
        metaItemListener.setPriceFilter(getPriceFilter());
    }

    /**
     * Holders pass back the very maps they got at bind time, so these setters normally reassign
     * the same object.
     */
    @Override
    public void setWrap(Map<String, Integer> wrap) {
        this.wrap = wrap;
    }
    @Override
    public void setName(Map<String, String> nameMap) {
        this.nameMap = nameMap;
    }


    /**
     * Base holder whose empty bindView overloads let each row kind override only the one it needs.
     */
    public static class ViewHolder extends ItemAdapter.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void bindView(ItemPlaceHolder item, String priceMin, String priceMax) {

        }

        public void bindView(ItemPlaceHolder item, Map<String, List<String>> mTemp) {

        }

        public void bindView(ItemPlaceHolder item, Map<String, List<String>> mTemp,Map<String,Integer> wrap,Map<String,String> nameMap) {

        }
    }

    /**
     * 价格区间
     */
    private static class SearchPriceViewHolder extends ViewHolder {
        private EditText mEdtPriceMin;
        private EditText mEdtPriceMax;
        private TextWatcher minTextWatcher;
        private TextWatcher maxTextWatcher;
        private ISelectView iSelectView;

        /**
         * Watchers are attached once here, so every later setText in bindView also reports through
         * them.
         */
        private SearchPriceViewHolder(View itemView, ISelectView iSelectView) {
            super(itemView);
            this.iSelectView = iSelectView;
            mEdtPriceMin = itemView.findViewById(R.id.searchFilterMinPriceEdt);
            mEdtPriceMax = itemView.findViewById(R.id.searchFilterMaxPriceEdt);
            initTextWatcher();
            mEdtPriceMin.addTextChangedListener(minTextWatcher);
            mEdtPriceMax.addTextChangedListener(maxTextWatcher);
        }

        /**
         * Setting the text fires afterTextChanged, which sends the bound values straight back
         * through setMinPrice and setMaxPrice; a null bound shows as an empty box, comes back as
         * an empty string and still counts as unbounded.
         */
        @Override
        public void bindView(ItemPlaceHolder item, String priceMin, String priceMax) {
                mEdtPriceMin.setText(priceMin);
                mEdtPriceMax.setText(priceMax);
        }

        private void initTextWatcher() {
            minTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Trims before reporting, so " 20 " is stored as "20" and a box holding only
                    // blanks counts as empty.
                    iSelectView.setMinPrice(editable.toString().trim());
                }
            };

            maxTextWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    iSelectView.setMaxPrice(editable.toString().trim());
                }
            };
        }
    }

    /**
     * 动态属性
     */
    private static class SearchMetaViewHolder extends ViewHolder implements TagFlowLayout.OnSelectListener, FlowLayout.OnListener, View.OnClickListener {
        private LayoutInflater mLayoutInflater;
        private TagFlowLayout mTagFlowLayout;
        private Context mContext;
        private ImageView mIvMore;
        private View mWrapView;
        private ISelectView iview;
        private final TextView mTvNameList;
        private TextView mTvTitle;
        /**
         * The adapter's selection map from the last bind; onSelected writes this property's ids
         * into it.
         */
        private Map<String,List<String>> selectedList;
        private List<SearchResponseBean.ProductMetaItem> productMetaItemList;
        private String propertyId;
        /**
         * Value ids in the same order as productMetaItemList, so a tag position indexes straight
         * into it.
         */
        private List<String> metaIdList;
        /**
         * Shared with the adapter rather than copied, so puts here are seen by every later bind of
         * any row.
         */
        private Map<String, Integer> wrap;
        Map<String, String> nameMap;
        private String propertyName;

        private SearchMetaViewHolder(View itemView, Context context, ISelectView iview) {
            super(itemView);
            mContext = context;
            this.iview = iview;
            mLayoutInflater = LayoutInflater.from(context);
            mTagFlowLayout = itemView.findViewById(R.id.search_content_tfl);
            mWrapView = itemView.findViewById(R.id.wrapButton);
            mIvMore = itemView.findViewById(R.id.search_more_icon);
            mTvNameList = itemView.findViewById(R.id.name_list);
            mTvTitle = itemView.findViewById(R.id.search_title_tv);
            mTagTypeAdapter = new BaseTagFilterAdapter<SearchResponseBean.ProductMetaItem>(new ArrayList<>()) {
                @Override
                public View getView(FlowLayout parent, int position, SearchResponseBean.ProductMetaItem productMetaItem) {
                    View tagView = mLayoutInflater.inflate(R.layout.kwsearch_item_filter, parent, false);
                    // Each tag gets a third of six-sevenths of the screen width minus the _44dp
                    // offset, in integer division: with a 1080-pixel screen and a 132-pixel
                    // offset, 1080/7*6 is 924, minus 132 is 792, so each tag is 264 pixels wide.
                    tagView.getLayoutParams().width = (context.getResources().getDisplayMetrics().widthPixels / 7 * 6 -
                            context.getResources().getDimensionPixelOffset(R.dimen._44dp)) / 3;
                    if (tagView instanceof TextView) {
                        ((TextView) tagView).setText(productMetaItem.getValueName());
                    }
                    return tagView;
                }
            };
            // The holder itself handles the toggle click, the layout's line report and tag
            // selection.
            mWrapView.setOnClickListener(this);
            mTagFlowLayout.setOnListener(this);
            mTagFlowLayout.setOnSelectListener(this);
            mTagFlowLayout.setAdapter(mTagTypeAdapter);
        }

        @Override
        public void bindView(ItemPlaceHolder item, Map<String, List<String>> mTemp,Map<String,Integer> wrap,Map<String,String> nameMap) {
            // Anything other than a MetaModel with a product is ignored, leaving the row's
            // previous content in place.
            if (item instanceof SearchFilterModel.MetaModel) {
                SearchResponseBean.ProductMeta productMeta = ((SearchFilterModel.MetaModel) item).getProduct();
                if (productMeta != null) {
                    selectedList =mTemp;
                    this.wrap = wrap;
                    this.nameMap=nameMap;
                    propertyName = productMeta.getPropertyName();
                    propertyId = productMeta.getPropertyId();
                    productMetaItemList = productMeta.getMetaAttItems();
                    // Rebuilt on every bind so positions match the items of the property now
                    // shown.
                    metaIdList = new ArrayList<>();
                    for (SearchResponseBean.ProductMetaItem productMetaItem : productMetaItemList) {
                        metaIdList.add(productMetaItem.getValueId());
                    }
                    // Turns stored ids into tag positions: with items a, b, c and stored ids [c,
                    // a], the set is {0, 2}.
                    Set<Integer> set = new HashSet<>();
                    if (mTemp != null && mTemp.get(propertyId) != null) {
                        List<String> selectedListTemp = mTemp.get(propertyId);
                        int size = metaIdList.size();
                        for (int index = 0; index < size; index++) {
                            if (selectedListTemp.contains(metaIdList.get(index))) {
                                set.add(index);

                            }
                        }
                    }
                    // Refreshes the summary from the current selection before the label reads it;
                    // with nothing selected this stores null and the label falls back to 全部.
                    nameMap.put(propertyName,getNameById());

                    if (TextUtils.isEmpty(nameMap.get(propertyName))){
                        mTvNameList.setText("全部");
                        mTvNameList.setSelected(false);
                    }else{
                        mTvNameList.setText(nameMap.get(propertyName));
                        mTvNameList.setSelected(true);
                    }

                    mTvTitle.setText(propertyName);
                    // Preselected positions go into the tag adapter before setData hands it this
                    // property's items.
                    mTagTypeAdapter.setSelects(set);
                    mTagTypeAdapter.setData(productMetaItemList);
                    // A property seen for the first time starts collapsed; storing 0 also keeps
                    // the unboxing comparisons below and in onClick from meeting a missing entry.
                    if(wrap.get(propertyName) == null){
                        wrap.put(propertyName,0);
                    }
                    // Expanded rows wrap their content and show the up arrow; collapsed rows are
                    // clipped to the _40dp height with the down arrow.
                    if(wrap.get(propertyName) == 1){
                        RelativeLayout.LayoutParams flParams = (RelativeLayout.LayoutParams) mTagFlowLayout.getLayoutParams();
                        flParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        mTagFlowLayout.setLayoutParams(flParams);
                        mIvMore.setImageResource(R.drawable.search_arrow_up);
                    }else{
                        RelativeLayout.LayoutParams flParams2 = (RelativeLayout.LayoutParams) mTagFlowLayout.getLayoutParams();
                        flParams2.height = mContext.getResources().getDimensionPixelOffset(R.dimen._40dp);
                        mTagFlowLayout.setLayoutParams(flParams2);
                        mIvMore.setImageResource(R.drawable.search_arrow_down);
                    }
                }
            }
        }
        /**
         * 由id获取name
         */
        private String getNameById() {
            // Joins the names of the selected values in item order, not selection order, then
            // drops the trailing comma: with items Red then Blue both selected it returns
            // "Red,Blue". It returns null when nothing matches, including when the property has no
            // stored list.
            StringBuffer buffer =new StringBuffer();
            if (selectedList!=null && selectedList.get(propertyId) != null) {
                List<String> selectedListTemp = selectedList.get(propertyId);
                for (SearchResponseBean.ProductMetaItem productMetaItem : productMetaItemList) {
                    if (selectedListTemp.contains(productMetaItem.getValueId())){
                        buffer.append(productMetaItem.getValueName());
                        buffer.append(",");
                    }

                }
            }
            if (!TextUtils.isEmpty(buffer)){
                return buffer.substring(0,buffer.length()-1);
            }
            return null;
        }

        @Override
        public void onSelected(Set<Integer> posSet) {
            // Maps tag positions back to value ids, skipping any position past the end of
            // metaIdList, and replaces this property's entry in the shared map.
            List<String> list = new ArrayList<String>();
            for (Integer index : posSet) {
                if (index < metaIdList.size()) {
                    list.add(metaIdList.get(index));
                }
            }
            selectedList.put(propertyId, list);
            // Builds the same comma-joined summary as getNameById, from the new list, and stores
            // null for an empty selection.
            StringBuffer buffer =new StringBuffer();
            for (SearchResponseBean.ProductMetaItem productMetaItem : productMetaItemList) {
                if (list.contains(productMetaItem.getValueId())){
                    buffer.append(productMetaItem.getValueName());
                    buffer.append(",");

                }

            }
            if (!TextUtils.isEmpty(buffer)){
                mTvNameList.setText(buffer.substring(0,buffer.length()-1));
                nameMap.put(propertyName,buffer.substring(0,buffer.length()-1));
                mTvNameList.setSelected(true);
            }else{
                mTvNameList.setText("全部");
                nameMap.put(propertyName,null);
                mTvNameList.setSelected(false);
            }
            // setName runs before changeMetaSelected, so the adapter already holds the new summary
            // when the outer listener hears of the selection.
            iview.setName(nameMap);
            iview.changeMetaSelected(selectedList);
        }


        @Override
        public void getLines(int children) {
            // A count of 1 hides the toggle, arrow and summary; any other count shows them and
            // refreshes the summary from nameMap, with 全部 when empty.
            if (children == 1) {
                mIvMore.setVisibility(View.GONE);
                mWrapView.setVisibility(View.GONE);
                mTvNameList.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(nameMap.get(propertyName))){
                    mTvNameList.setText("全部");
                }else{
                    mTvNameList.setText(nameMap.get(propertyName));
                }
                mIvMore.setVisibility(View.VISIBLE);
                mWrapView.setVisibility(View.VISIBLE);
                mTvNameList.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Created in the constructor as an anonymous subclass that inflates one fixed-width text
         * tag per item.
         */
        private BaseTagFilterAdapter<SearchResponseBean.ProductMetaItem> mTagTypeAdapter;

        @Override
        public void onClick(View v) {
            ViewGroup.LayoutParams params;
            if (v.getId() == R.id.wrapButton) {
                // Flips between collapsed and expanded, records the new flag under this property's
                // name and hands the map back, so a rebind of any holder for this property
                // restores the choice.
                if(wrap.get(propertyName)==1){
                    params = mTagFlowLayout.getLayoutParams();
                    params.height = mContext.getResources().getDimensionPixelOffset(R.dimen._40dp);
                    mTagFlowLayout.setLayoutParams(params);
                    mIvMore.setImageResource(R.drawable.search_arrow_down);
                    wrap.put(propertyName, 0);
                    iview.setWrap(wrap);
                }else{
                    params = mTagFlowLayout.getLayoutParams();
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) params;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mTagFlowLayout.setLayoutParams(lp);
                    mIvMore.setImageResource(R.drawable.search_arrow_up);
                    wrap.put(propertyName, 1);
                    iview.setWrap(wrap);
                }
            }
        }
    }

    /**
     * Tag adapter that can preset which positions start checked.
     */
    private abstract static class BaseTagFilterAdapter<T> extends TagAdapter<T> {
        private BaseTagFilterAdapter(List<T> data) {
            super(data);
        }

        /**
         * Replaces the contents of the pre-checked set in place rather than swapping the set; a
         * null argument clears it, and if the base adapter returns no set nothing changes.
         */
        private void setSelects(Set<Integer> posList) {
            if (posList == null) {
                posList = new HashSet<>();
            }
            HashSet<Integer> preSelectedList = getPreCheckedList();
            if (preSelectedList != null) {
                preSelectedList.clear();
                preSelectedList.addAll(posList);
            }
        }
    }

    /**
     * 类目
     */
    private static class SearchCategoryViewHolder extends ViewHolder implements View.OnClickListener,  TagFlowLayout.OnSelectListener {
        private LayoutInflater mLayoutInflater;
        private TagFlowLayout mTagFlowLayout;
        private SearchResponseBean.ProductMeta productMeta;
        /**
         * Selected ids for this property from the last bind, or a fresh empty list; passed to the
         * category dialog on header click.
         */
        private List<String> idList;
        private ICategoryView iCategoryView;
        private ImageView mIvMoreIcon;
        private TextView mTvName;
        private ConstraintLayout  mRelativelayout;
        private Map<String, List<String>> selectedList;
        /**
         * Only the first five items, which are the ones shown as tags.
         */
        private List<SearchResponseBean.ProductMetaItem> lightMetaItemList;
        private String propertyId;
        private FragmentManager fm;

        private SearchCategoryViewHolder(View itemView,FragmentManager fm, ICategoryView iCategoryView) {
            super(itemView);
            this.fm = fm;
            mLayoutInflater = LayoutInflater.from(itemView.getContext());
            this.iCategoryView = iCategoryView;
            mTvName = itemView.findViewById(R.id.tv_category_name);
            mRelativelayout = itemView.findViewById(R.id.search_title_rl);
            mRelativelayout.setOnClickListener(this);
            mTagFlowLayout = itemView.findViewById(R.id.search_category_tfl);
            mIvMoreIcon = itemView.findViewById(R.id.search_more_icon);
            mTagTypeAdapter = new BaseTagFilterAdapter<SearchResponseBean.ProductMetaItem>(new ArrayList<>()) {
                @Override
                public View getView(FlowLayout parent, int position, SearchResponseBean.ProductMetaItem productMetaItem) {
                    View tagView = mLayoutInflater.inflate(R.layout.kwsearch_item_filter, parent, false);
                    tagView.getLayoutParams().width = (tagView.getContext().getResources().getDisplayMetrics().widthPixels / 7 * 6 -
                            tagView.getContext().getResources().getDimensionPixelOffset(R.dimen._44dp)) / 3;
                    if (tagView instanceof TextView) {
                        ((TextView) tagView).setText(productMetaItem.getValueName());
                    }
                    return tagView;
                }
            };
            // Limits the row to one checked tag at a time.
            mTagFlowLayout.setMaxSelectCount(1);
            mTagFlowLayout.setAdapter(mTagTypeAdapter);
            mTagFlowLayout.setOnSelectListener(this);
        }

        @Override
        public void bindView(ItemPlaceHolder item, Map<String, List<String>> selectedList) {
            // Only a CategoryModel is bound; a missing product or item list returns early and
            // leaves the previous tags on screen.
            if (item instanceof SearchFilterModel.CategoryModel) {
                productMeta = ((SearchFilterModel.CategoryModel) item).getProduct();
                this.selectedList = selectedList;
                if (productMeta != null) {
                    propertyId = productMeta.getPropertyId();
                    if (productMeta.getMetaAttItems() == null) {
                        return;
                    }
                    // Keeps at most the first five items as tags; with eight items only indices 0
                    // to 4 become tags.
                    lightMetaItemList = new ArrayList<>();
                    for (int index = 0; index < productMeta.getMetaAttItems().size(); index++) {
                        SearchResponseBean.ProductMetaItem productMetaItemTemp = productMeta.getMetaAttItems().get(index);
                        if (index < 5) {
                            lightMetaItemList.add(productMetaItemTemp);
                        }
                    }
                    // A missing map or a missing entry for this property is read as having no
                    // selection.
                    if (selectedList == null) {
                        selectedList = new HashMap<>(16);
                    }
                    Set<Integer> set = new HashSet<>();
                    List<String> selectedListTemp;
                    if (selectedList.get(propertyId) == null) {
                        selectedListTemp = new ArrayList<>();
                    } else {
                        selectedListTemp = selectedList.get(propertyId);
                    }
                    idList = selectedListTemp;
                    int size = lightMetaItemList.size();
                    // A selected id among the items past the fifth yields no checked tag, though
                    // the header below can still name it.
                    for (int index = 0; index < size; index++) {
                        if (selectedListTemp.contains(lightMetaItemList.get(index).getValueId())) {
                            set.add(index);
                        }
                    }
                    mTagTypeAdapter.setSelects(set);
                    mTagTypeAdapter.setData(lightMetaItemList);

                    // The header with its arrow and name is shown and clickable only with more
                    // than five items; otherwise it is hidden and its click listener removed.
                    if (productMeta.getMetaAttItems().size() > 5) {
                        mIvMoreIcon.setVisibility(View.VISIBLE);
                        mTvName.setVisibility(View.VISIBLE);
                        if (selectedListTemp.isEmpty()){
                            mTvName.setText("全部");
                            mTvName.setSelected(false);
                            // With no selection, this returns early, so the click listener is
                            // restored here before returning.
                            mRelativelayout.setOnClickListener(this);
                            return;
                        }else {
                            // Looks up the first selected id across all items, not just the five
                            // tags, so a selected value past the fifth is still named.
                            for (SearchResponseBean.ProductMetaItem productMetaItem : productMeta.getMetaAttItems()) {
                                if (TextUtils.equals(productMetaItem.getValueId(), selectedListTemp.get(0))){
                                    mTvName.setText(productMetaItem.getValueName());
                                    mTvName.setSelected(true);
                                    break;
                                }
                            }

                        }
                        mRelativelayout.setOnClickListener(this);
                    }else {
                        mRelativelayout.setOnClickListener(null);
                        mIvMoreIcon.setVisibility(View.GONE);
                        mTvName.setVisibility(View.GONE);
                    }
                }
            }
        }


        @Override
        public void onClick(View view) {
            // Opens the category dialog with the full property, the category callback and the
            // current selected ids, then posts a click-tracking event that carries the keyword
            // only when the search singleton exists and has a non-empty keyword.
            if (view.getId() == R.id.search_title_rl) {
                //弹出类目弹窗
                KwCategoryFragment categoryFragment = KwCategoryFragment.getInstance(productMeta, iCategoryView,idList);
                categoryFragment.show(fm,null);
                Map<String,String> map=new HashMap<>();
                if (KwSearchSingIeIntance.getInstance()!=null&&!TextUtils.isEmpty(KwSearchSingIeIntance.getInstance().getKewWord())){
                    map.put("keyword",KwSearchSingIeIntance.getInstance().getKewWord());
                }
                TrackUtil.postResultClickEventId("200149",map);
            }
        }

        private BaseTagFilterAdapter<SearchResponseBean.ProductMetaItem> mTagTypeAdapter;

        @Override
        public void onSelected(Set<Integer> posSet) {
            // Maps the checked position to its id within the first five items and stores the list
            // under this property; the callback gets the first id, or null when none is checked.
            List<String> list = new ArrayList<String>();
            for (Integer index : posSet) {
                if (index < lightMetaItemList.size()) {
                    list.add(lightMetaItemList.get(index).getValueId());
                }
            }
            selectedList.put(propertyId, list);
            if(!list.isEmpty()){
                iCategoryView.onItemClickListener(list.get(0), true);
            }else{
                iCategoryView.onItemClickListener(null, true);
            }
        }
    }
}
