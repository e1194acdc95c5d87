/*
 * Static helpers for the search module: a shared toast, turning a search URL's query into a
 * SearchRequestBean, reading a transcription JSON result, preparing brand and category lists,
 * router shortcuts to other screens, login state read from KWInternal, converting between SKU
 * attribute strings and a name-to-values map, and filling a FlexboxLayout with styled tag
 * TextViews. urlParse is the entry for URL parsing: it decodes the string, parseSearchUrl turns
 * the query into a map, and wrapParamsToBean hands each known key to a bean setter, with wrapSort
 * and wrapSkuMeta splitting compound values. skuMetaAttrsToMetaSelected and dealMetaSelected
 * convert in opposite directions between "name_value:name_value" strings and a map, with
 * mapToString building one string per key. The only shared state is the cached Toast; each tag
 * builder clears its layout first, so repeated calls replace the tags rather than append to them.
 */
package com.example.kwmodulesearch.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kwmodulesearch.R;
import com.example.kwmodulesearch.model.CMSBrandBean;
import com.example.kwmodulesearch.model.NavNodeBean;
import com.example.kwmodulesearch.model.SearchRequestBean;
import com.example.kwmodulesearch.model.SearchResponseBean;
import com.google.android.flexbox.FlexboxLayout;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.router.EnterH5Model;
import com.quarinex.component.router.EnterProductModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SearchUtil {
    /**
     * Created with the context passed to the first showToast call and reused afterwards; later
     * calls only replace its text, so one toast instance serves every message.
     */
    private static Toast toast;

    public static void showToast(Context context, String str) {
        if (toast == null) {
            toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        } else {
            toast.setText(str);
        }
        // Gravity is set on every call, so the toast is centred whether it was just created or
        // reused.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Fills searchRequestBean in place; any key the URL does not carry leaves the bean's existing
     * value untouched.
     */
    public static void urlParse(String searchStr, SearchRequestBean searchRequestBean) {
        try {
            // The whole string is decoded before the query is split into pairs; if decoding fails,
            // the raw string is parsed as it is.
            searchStr = URLDecoder.decode(searchStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Map<String, String> valuesMap = parseSearchUrl(searchStr);
        wrapParamsToBean(valuesMap, searchRequestBean);
    }

    /**
     * Each recognised query key goes to one bean setter and unknown keys are ignored. Values
     * arriving here are never empty, because parseSearchUrl drops pairs without a value, and each
     * key appears once since it comes from a map.
     */
    private static void wrapParamsToBean(Map<String, String> valuesMap, SearchRequestBean searchRequestBean) {
        for (String s : valuesMap.keySet()) {
            String value = valuesMap.get(s);
            if (TextUtils.equals(s, "sort")) {
                wrapSort(value, searchRequestBean);
            } else if (TextUtils.equals(s, "key")) {
                searchRequestBean.setKeyStr(value);
            } else if (TextUtils.equals(s, "districtId")) {
                searchRequestBean.setDistrictId(value);
            } else if (TextUtils.equals(s, "sceneId")) {
                // isDigitsOnly rejects signs and other characters, so "-1" is skipped and the bean
                // keeps its old value; a digit string too large for int, such as "99999999999",
                // passes this check, but parseIntForSearch turns it into 0.
                if (TextUtils.isDigitsOnly(value))
                    searchRequestBean.setSceneId(parseIntForSearch(value));
            } else if (TextUtils.equals(s, "siteId")) {
                if (TextUtils.isDigitsOnly(value))
                    searchRequestBean.setSiteId(parseIntForSearch(value));
            } else if (TextUtils.equals(s, "sourceId")) {
                searchRequestBean.setSourceId(value);
            } else if (TextUtils.equals(s, "page")) {
                // The page number is stored as the request start unchanged, e.g. page=3 sets start
                // to 3.
                if (TextUtils.isDigitsOnly(value))
                    searchRequestBean.setStart(parseIntForSearch(value));
            } else if (TextUtils.equals(s, "size")) {
                // Unlike page, size is passed on as the raw string with no digit check.
                searchRequestBean.setRows(value);
            } else if (TextUtils.equals(s, "searchpath")) {
                // Example: searchpath=12_34_56 yields category ids {"12", "34", "56"}.
                String[] categoryIds = value.split("_");
                searchRequestBean.setCategoryIds(categoryIds);
            } else if (TextUtils.equals(s, "metaattrs")) {
                wrapSkuMeta(value, searchRequestBean);
            }
        }
    }

    /**
     * Sets a fresh sort list on the bean, then appends one SoftInfo per recognised token in token
     * order: tokens 1 and 2 give the sale-count field with flag true and false, 3 and 4 the price
     * field with flag true and false, and any other token is skipped. Example: "2_3" gives
     * [(false, areaSaleCountTemp), (true, skuItemPmPrice)].
     */
    private static void wrapSort(String value, SearchRequestBean searchRequestBean) {
        List<SearchRequestBean.SoftInfo> sortInfos = new ArrayList<>();
        searchRequestBean.setSortInfos(sortInfos);
        String[] categorySort = value.split("_");
        for (String s : categorySort) {
            if (TextUtils.equals(s, "1")) {
                sortInfos.add(new SearchRequestBean.SoftInfo(true, "areaSaleCountTemp"));
            } else if (TextUtils.equals(s, "2")) {
                sortInfos.add(new SearchRequestBean.SoftInfo(false, "areaSaleCountTemp"));
            }
            if (TextUtils.equals(s, "3")) {
                sortInfos.add(new SearchRequestBean.SoftInfo(true, "skuItemPmPrice"));
            }
            if (TextUtils.equals(s, "4")) {
                sortInfos.add(new SearchRequestBean.SoftInfo(false, "skuItemPmPrice"));
            }
        }
    }

    /**
     * The dot is escaped because split takes a regex; "color_red:color_blue.size_L" becomes
     * ["color_red:color_blue", "size_L"], each in the name_value:name_value form that
     * skuMetaAttrsToMetaSelected reads.
     */
    private static void wrapSkuMeta(String value, SearchRequestBean searchRequestBean) {
        ArrayList<String> list = new ArrayList<>();
        Collections.addAll(list, value.split("\\."));
        searchRequestBean.setSkuMetaAttrs(list);
    }

    /**
     * Returns an empty map when there is no '?'. Only the text after the first '?' is read, and a
     * trailing "#list" is cut off, so "s?key=milk&page=2#list" gives {key=milk, page=2}.
     */
    private static Map<String, String> parseSearchUrl(String searchStr) {
        Map<String, String> valuesMap = new HashMap<>(16);
        int idx = searchStr.indexOf("?");
        if (idx != -1) {
            String keyValuesStr = searchStr.substring(idx + 1);
            if (keyValuesStr.endsWith("#list")) {
                keyValuesStr = keyValuesStr.substring(0, keyValuesStr.lastIndexOf("#list"));
            }
            String[] keyValuesArr = keyValuesStr.split("&");
            for (String keyValueStr : keyValuesArr) {
                String[] keyValuesItemArr = keyValueStr.split("=");
                // A pair with nothing after '=' or no '=' at all, such as "key=" or "flag", splits
                // into one piece and is dropped; for a repeated key the later pair overwrites the
                // earlier one.
                if (keyValuesItemArr.length > 1) {
                    valuesMap.put(keyValuesItemArr[0], keyValuesItemArr[1]);
                }
            }
        }
        return valuesMap;
    }

    /**
     * Because inflate is called with attachToRoot true, it returns searchEmptyLl itself, so the
     * lookups below search the whole container and the white background is applied to the
     * container, not only to the inflated page.
     */
    public static View createSocialebNonProductEmptyPage(Activity activity, LinearLayout searchEmptyLl, String keyWord) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.kwsearch_empty_page_socialeb, searchEmptyLl, true);
        ImageView imageView = (ImageView) view.findViewById(R.id.search_empty_img);
        TextView textView = (TextView) view.findViewById(R.id.search_empty_txt);
        TextView reload = (TextView) view.findViewById(R.id.search_empty_reload);
        imageView.setImageResource(R.drawable.icon_empty_common);
        textView.setText(activity.getString(R.string.search_non_product_empty_socialeb));
        reload.setText(R.string.no_search_result_return_tip);
        // The reload text is set, but the view is hidden, so the page shows only the image and the
        // message.
        reload.setVisibility(View.GONE);
        view.setBackgroundResource(R.color._FFFFFF);
        return view;
    }

    /**
     * Joins, for each element of the "ws" array, the "w" string of the first entry in its "cw"
     * array. Example: {"ws":[{"cw":[{"w":"baby"}]},{"cw":[{"w":"milk"}]}]} returns "babymilk". Any
     * parse error or missing key ends the loop, and the text gathered so far is returned; input
     * that is not valid JSON gives "".
     */
    public static String parseIatResult(String json) {
        StringBuilder sb = new StringBuilder();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                sb.append(obj.getString("w"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Returns 0 for any text that Integer.parseInt rejects, including values outside int range, so
     * callers never see an exception from here.
     */
    private static int parseIntForSearch(String text) {
        int d = 0;
        try {
            d = Integer.parseInt(text);
        } catch (Throwable tx) {
            d = 0;
        }
        return d;
    }

    /**
     * Returns a new list holding every input brand in its original order, followed by a copy of
     * each brand whose isHot is "1", re-lettered "★". A hot brand therefore appears twice, once
     * under its own letter and once in the star group; copies are made so that setting the star
     * letter leaves the original entry unchanged. Example: [A hot, B, C hot] gives [A, B, C, A★,
     * C★]. A null input gives an empty list.
     */
    public static List<CMSBrandBean.Brand> calculateBrandListWithHot(List<CMSBrandBean.Brand> brandBeans) {
        List<CMSBrandBean.Brand> lists = new ArrayList<>();

        if (brandBeans != null) {
            lists.addAll(brandBeans);
            for (CMSBrandBean.Brand beans : brandBeans) {
                if (TextUtils.equals(beans.getIsHot(), "1")) {
                    CMSBrandBean.Brand brand = cloneBrand(beans);
                    brand.setLetter("★");
                    lists.add(brand);
                }
            }
        }
        return lists;
    }

    /**
     * Copies only isHot, id, image, letter and name into a new Brand; any other state of the
     * source is not carried over.
     */
    private static CMSBrandBean.Brand cloneBrand(CMSBrandBean.Brand brandBean) {
        CMSBrandBean.Brand brand = new CMSBrandBean.Brand();
        brand.setIsHot(brandBean.getIsHot());
        brand.setId(brandBean.getId());
        brand.setImage(brandBean.getImage());
        brand.setLetter(brandBean.getLetter());
        brand.setName(brandBean.getName());
        return brand;
    }

    /**
     * Keeps, in input order, only the non-null subcategories whose node list has at least one
     * item; a null input gives an empty list, never null.
     */
    public static List<NavNodeBean.SubCategory> collectValidateNodeItems(List<NavNodeBean.SubCategory> subCategories) {
        List<NavNodeBean.SubCategory> validSubcategories = new ArrayList<>();
        if (subCategories != null) {
            for (NavNodeBean.SubCategory subCategory : subCategories) {
                if (subCategory != null) {
                    if (subCategory.getNodeList() != null && subCategory.getNodeList().size() > 0) {
                        validSubcategories.add(subCategory);
                    }
                }
            }
        }
        return validSubcategories;
    }

    /**
     * 先尝试拦截器和路由打开，否则作为H5页面打开
     */
    public static void openCmdOrH5(Context context, String url) {
        // The model carries the url into the bundle for the "kwh5" fallback route.
        EnterH5Model model = new EnterH5Model();
        model.setUrl(url);
        try {
            // Only a KidBaseActivity context gets the interceptor and direct-route attempts; any
            // other context goes straight to the H5 route.
            if (context instanceof KidBaseActivity) {
                KidBaseActivity activity = (KidBaseActivity) context;
                // A true result from the interceptor means the url was handled and nothing else
                // opens; otherwise the url is tried as a route, and only when that returns false
                // is it opened as an H5 page.
                if (!KWInternal.getInstance().getInterceptor().intercept(activity, url, null, null)) {
                    if (!KWInternal.getInstance().getRouter().kwOpenRouter(context, url)) {
                        KWInternal.getInstance().getRouter().kwOpenRouter(context, "kwh5", model.toBundle());
                    }
                }
            } else {
                KWInternal.getInstance().getRouter().kwOpenRouter(context, "kwh5", model.toBundle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 孕育宝典
     */
    public static void openBaby(Context context, Bundle bundle) {
        // This default route is used when bundle is null or its "type" is missing or anything
        // other than 1 or 2; type 1 selects command_baby_write and type 2 command_gravity_write.
        // The same bundle, possibly null, is passed to the router.
        String cmd = "command_baby_guide";

        if (bundle != null) {
            int type = bundle.getInt("type", 0);
            switch (type) {
                case 1:
                    cmd = "command_baby_write";
                    break;
                case 2:
                    cmd = "command_gravity_write";
                    break;
            }
        }

        // Nothing opens when the singleton or its router is unavailable.
        if (KWInternal.getInstance() != null && KWInternal.getInstance().getRouter() != null) {
            KWInternal.getInstance().getRouter().kwOpenRouter(context, cmd, bundle);
        }
    }

    /**
     * 详情
     */
    public static void openProductDetailActivity(Context context, String skuId, String act) {
        EnterProductModel productModel = new EnterProductModel();
        productModel.setSkuid(skuId);
        productModel.setChannelid(act);
        try {
            // The router receives only this bundle, with the sku id under "skuid".
            Bundle bundle = new Bundle(1);
            bundle.putString("skuid", skuId);
            KWInternal.getInstance().getRouter().kwOpenRouter(context, "zbproductdetail", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开购物车
     */
    public static void openCartFragment(Context activity) {
        // The cart route is opened with "type" set to 1; exceptions are printed and swallowed.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        try {
            KWInternal.getInstance().getRouter().kwOpenRouter(activity, "kwcart", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开info页面
     */

    public static void openInfoEditActivity(Context context) {
        // An empty bundle is passed, and the call is skipped when the singleton or router is
        // absent.
        Bundle bundle = new Bundle();
        if (KWInternal.getInstance() != null && KWInternal.getInstance().getRouter() != null) {
            KWInternal.getInstance().getRouter().kwOpenRouter(context, "kwusercenter", bundle);
        }
    }

    /**
     * Returns null when KWInternal or its account is unavailable; getSkey follows the same rule.
     */
    public static String getUid() {
        if (KWInternal.getInstance() != null && KWInternal.getInstance().getAuthAccount() != null) {
            return KWInternal.getInstance().getAuthAccount().getUid();
        }
        return null;
    }

    public static String getSkey() {
        if (KWInternal.getInstance() != null && KWInternal.getInstance().getAuthAccount() != null) {
            return KWInternal.getInstance().getAuthAccount().getSkey();
        }
        return null;
    }

    /**
     * Logged in means an account exists with both a non-empty uid and a non-empty skey; a uid
     * alone is not enough.
     */
    public static boolean isLogin() {
        return KWInternal.getInstance() != null && KWInternal.getInstance().getAuthAccount() != null && !TextUtils.isEmpty(KWInternal.getInstance().getAuthAccount().getUid()) && !TextUtils.isEmpty(KWInternal.getInstance().getAuthAccount().getSkey());
    }

    /**
     * Parses entries like "color_red:color_blue" into color -> [red, blue], writing into
     * skuMetaSelected itself when it is non-null, or into a new map otherwise, and returns that
     * map. A later entry with the same name replaces the earlier list. The name comes from the
     * last piece of an entry, so "color_red:size_L" is stored under size with [red, L].
     */
    public static Map<String, List<String>> skuMetaAttrsToMetaSelected(List<String> skuMetaAttrs, Map<String, List<String>> skuMetaSelected) {
        Map<String, List<String>> maps = skuMetaSelected == null ? new HashMap<String, List<String>>(16) : skuMetaSelected;
        // A null skuMetaAttrs throws in the loop header; the exception is caught and the map comes
        // back unchanged.
        try {
            for (String skuMetaAttribute : skuMetaAttrs) {
                String name;
                String[] strs = skuMetaAttribute.split(":");
                List<String> values = new ArrayList<>();
                name = null;
                for (String str : strs) {
                    if (str != null) {
                        // A piece with no underscore, such as "color", has no index 1, so the
                        // exception ends the whole loop while entries already put stay in the map;
                        // an empty value, as in "color__x", is skipped but still sets the name.
                        if (!TextUtils.isEmpty(str.split("_")[1])) {
                            values.add(str.split("_")[1]);
                        }
                        name = str.split("_")[0];
                    }
                }
                if (!TextUtils.isEmpty(name)) {
                    maps.put(name, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maps;
    }


    //map数据转换成指定的string
    public static String mapToString(Map<String, List<String>> map, String key) {
        // Inverse of one entry of skuMetaAttrsToMetaSelected: key "color" with [red, blue] gives
        // "color_red:color_blue". Returns null when the key is absent, its list is empty, or map
        // is null (the exception is caught).
        try {
            StringBuffer sb = new StringBuffer();
            if (map.get(key) != null) {
                for (String value : map.get(key)) {
                    sb.append(key).append("_").append(value).append(":");
                }
            }
            if (!TextUtils.isEmpty(sb)) {
                // Drops the trailing ':' the loop leaves after the last value.
                return sb.substring(0, sb.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 指定格式key_value:key_value2
     */

    public static List<String> dealMetaSelected(Map<String, List<String>> selectMaps) {
        // Builds one "key_value:key_value2" string per map key, skipping keys whose list is
        // missing or empty; order follows the map's iteration order.
        List<String> skuMetaSelected = new ArrayList<>();
        if (selectMaps == null) {
            return skuMetaSelected;
        }

        for (String key : selectMaps.keySet()) {
            if (!TextUtils.isEmpty(mapToString(selectMaps, key))) {
                skuMetaSelected.add(mapToString(selectMaps, key));
            }
        }
        return skuMetaSelected;
    }


    /**
     * Rebuilds promotionFl from promotionList in set order, adding tags while the running total
     * stays within maxEms, which is compared directly with pixel widths from measureText plus the
     * search_15dp padding. The first tag that does not fit ends the loop, so later, shorter tags
     * are not tried. Example: maxEms 300 and padded widths 130, 130, 40 add all three (total 300);
     * a third width of 50 would stop at two.
     */
    public static void onNearbyPromotionMeasure(Context context, FlexboxLayout promotionFl, LinkedHashSet<String> promotionList, int maxEms) {
        if (promotionList == null) {
            return;
        }

        float allWidth = 0;
        promotionFl.removeAllViews();
        for (String pmInfo : promotionList) {
            // The layout root must be a TextView, since it is cast below; it is inflated with no
            // parent, so it has no layout params until addView supplies FlexboxLayout defaults.
            View child = LayoutInflater.from(context).inflate(R.layout.kwsearch_nearby_promotion_item, null);
            float textWidth = ((TextView) child).getPaint().measureText(pmInfo);

            int padding = context.getResources().getDimensionPixelOffset(R.dimen.search_15dp);
            textWidth += padding;

            if (allWidth + textWidth <= maxEms) {
                allWidth += textWidth;
            } else {
                break;
            }

            // Two labels matched against string resources get their own background and text
            // colour; every other label uses promotion_word_nearby_bg with white text.
            if (TextUtils.equals(pmInfo, context.getResources().getString(R.string.search_black_gold_pay))) {
                ((TextView) child).setBackgroundResource(R.drawable.promotion_black_shape);
                ((TextView) child).setTextColor(context.getResources().getColor(R.color._FFD588));
            } else if (TextUtils.equals(pmInfo, context.getResources().getString(R.string.fenqiyouhui))) {
                ((TextView) child).setBackgroundResource(R.drawable.recommend_promotion_fenqi_shape);
                ((TextView) child).setTextColor(context.getResources().getColor(R.color._4F74F5));

            } else {
                ((TextView) child).setBackgroundResource(R.drawable.promotion_word_nearby_bg);
                ((TextView) child).setTextColor(context.getResources().getColor(R.color._FFFFFF));
            }
            ((TextView) child).setText(pmInfo);
            promotionFl.addView(child);

            // Read only after addView, because that is where the child receives
            // FlexboxLayout.LayoutParams; before it the params are null. Only a right margin is
            // set, spacing the tags apart.
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) child.getLayoutParams();
            int out = context.getResources().getDimensionPixelOffset(R.dimen.search_5dp);
            layoutParams.setMargins(0, 0, out, 0);
            child.setLayoutParams(layoutParams);
        }
    }


    /**
     * Same width-budget rule as onNearbyPromotionMeasure, applied to Pminfo items: the label is p1
     * when non-empty, otherwise pmmark, and a null item or empty label is skipped without using
     * any width.
     */
    public static void onPromotionMeasure(Context context, FlexboxLayout promotionFl, List<SearchResponseBean.Pminfo> promotionList, int maxEms) {
        if (promotionList == null) {
            return;
        }
        float allWidth = 0;
        promotionFl.removeAllViews();
        for (SearchResponseBean.Pminfo pminfo : promotionList) {
            String pmInfo = "";
            View child = LayoutInflater.from(context).inflate(R.layout.kwsearch_item_promotion_filter, null);
            if (pminfo == null) {
                continue;
            }
            if (!TextUtils.isEmpty(pminfo.getP1())) {
                pmInfo = pminfo.getP1();
            } else {
                pmInfo = pminfo.getPmmark();
            }

            if (TextUtils.isEmpty(pmInfo)) {
                continue;
            }

            float textWidth = ((TextView) child).getPaint().measureText(pmInfo);

            int padding = context.getResources().getDimensionPixelOffset(R.dimen.search_15dp);
            textWidth += padding;

            if (allWidth + textWidth <= maxEms) {
                allWidth += textWidth;
            } else {
                break;
            }

            ((TextView) child).setText(pmInfo);

            // Five labels matched against string resources get specific backgrounds and text
            // colours; any other label falls back to promotion_word_bg.
            if (TextUtils.equals(pmInfo, context.getResources().getString(R.string.search_global))) {
                ((TextView) child).setBackgroundResource(R.drawable.promotion_word_global_bg);
                ((TextView) child).setTextColor(context.getResources().getColor(R.color._FFFFFF));
            } else if (TextUtils.equals(pmInfo, context.getResources().getString(R.string.search_self))) {
                ((TextView) child).setBackgroundResource(R.drawable.promotion_word_selfsale_bg);
                ((TextView) child).setTextColor(context.getResources().getColor(R.color._FFFFFF));
            } else if (TextUtils.equals(pmInfo, context.getResources().getString(R.string.search_bug_group))) {
                ((TextView) child).setBackgroundResource(R.drawable.promotion_word_pingtuan_bg);
                ((TextView) child).setTextColor(context.getResources().getColor(R.color._FFB637));
            } else if (TextUtils.equals(pmInfo, context.getResources().getString(R.string.search_black_gold_pay))) {
                ((TextView) child).setBackgroundResource(R.drawable.promotion_black_shape);
                ((TextView) child).setTextColor(context.getResources().getColor(R.color._FFD588));
            } else if (TextUtils.equals(pmInfo, context.getResources().getString(R.string.fenqiyouhui))) {
                ((TextView) child).setBackgroundResource(R.drawable.recommend_promotion_price_fenqi_shape);
                ((TextView) child).setTextColor(context.getResources().getColor(R.color._4F74F5));
            } else {
                ((TextView) child).setBackgroundResource(R.drawable.promotion_word_bg);
                ((TextView) child).setTextColor(context.getResources().getColor(R.color._FF397E));
            }

            promotionFl.addView(child);
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) child.getLayoutParams();
            int out = context.getResources().getDimensionPixelOffset(R.dimen.search_5dp);
            layoutParams.setMargins(0, 0, out, 0);
            child.setLayoutParams(layoutParams);
        }
    }

    /**
     * Same label choice and width budget as onPromotionMeasure, but only two labels get special
     * styles, and the default text colour differs.
     */
    public static void onPromotionPopShop(Context context, FlexboxLayout promotionFl, List<SearchResponseBean.Pminfo> promotionList, int maxEms) {
        if (promotionList == null) {
            return;
        }

        float allWidth = 0;
        promotionFl.removeAllViews();
        for (SearchResponseBean.Pminfo pminfo : promotionList) {
            String pmInfo = "";
            View child = LayoutInflater.from(context).inflate(R.layout.kwsearch_item_promotion_filter, null);
            if (pminfo == null) {
                continue;
            }
            if (!TextUtils.isEmpty(pminfo.getP1())) {
                pmInfo = pminfo.getP1();
            } else {
                pmInfo = pminfo.getPmmark();
            }
            if (TextUtils.isEmpty(pmInfo)) {
                continue;
            }

            float textWidth = ((TextView) child).getPaint().measureText(pmInfo);

            int padding = context.getResources().getDimensionPixelOffset(R.dimen.search_15dp);
            textWidth += padding;

            if (allWidth + textWidth <= maxEms) {
                allWidth += textWidth;
            } else {
                break;
            }
            ((TextView) child).setText(pmInfo);

            if (TextUtils.equals(pmInfo, context.getString(R.string.search_black_gold_pay))) {
                ((TextView) child).setBackgroundResource(R.drawable.promotion_black_shape);
                ((TextView) child).setTextColor(context.getResources().getColor(R.color._FFD588));
            } else if (TextUtils.equals(pmInfo, context.getResources().getString(R.string.fenqiyouhui))) {
                ((TextView) child).setBackgroundResource(R.drawable.recommend_promotion_price_fenqi_shape);
                ((TextView) child).setTextColor(context.getResources().getColor(R.color._4F74F5));
            } else {
                ((TextView) child).setBackgroundResource(R.drawable.promotion_word_bg);
                ((TextView) child).setTextColor(context.getResources().getColor(R.color._FF6EA2));
            }

            promotionFl.addView(child);
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) child.getLayoutParams();
            int out = context.getResources().getDimensionPixelOffset(R.dimen.search_5dp);
            layoutParams.setMargins(0, 0, out, 0);
            child.setLayoutParams(layoutParams);
        }
    }

    /**
     * Unlike the other tag builders, no width budget is applied here: every non-null item with a
     * non-empty label is added, using p1 or else pmmark.
     */
    public static void onPromotionRkhy(Context context, FlexboxLayout promotionFl, List<SearchResponseBean.Pminfo> promotionList, int maxEms) {
        if (promotionList == null) {
            return;
        }
        promotionFl.removeAllViews();
        for (SearchResponseBean.Pminfo pminfo : promotionList) {
            String pmInfo = "";
            View child;
            if (pminfo == null) {
                continue;
            }

            // The coupon flag picks the layout here and decides below how the text is set; the
            // coupon layout's root is not cast, so it need not be a TextView.
            if (pminfo.isCoupon()) {
                child = LayoutInflater.from(context).inflate(R.layout.search_item_tag_coupon, null);
            } else {
                child = LayoutInflater.from(context).inflate(R.layout.kwsearch_item_promotion_rdhy, null);
            }

            if (!TextUtils.isEmpty(pminfo.getP1())) {
                pmInfo = pminfo.getP1();
            } else {
                pmInfo = pminfo.getPmmark();
            }
            if (TextUtils.isEmpty(pmInfo)) {
                continue;
            }

            // Coupon labels go into the open_tv_tag child view. Other tags get text size 10, which
            // TextView.setTextSize treats as scaled pixels, and only two labels get special
            // backgrounds.
            if (pminfo.isCoupon()) {
                ((TextView) child.findViewById(R.id.open_tv_tag)).setText(pmInfo);
            } else {
                if (TextUtils.equals(pmInfo, context.getString(R.string.search_bug_group))) {
                    ((TextView) child).setText(pmInfo);
                    ((TextView) child).setBackgroundResource(R.drawable.promotion_word_pingtuan_rk_bg);
                    ((TextView) child).setTextColor(context.getResources().getColor(R.color._FFFFFF));
                    ((TextView) child).setTextSize(10);
                } else if (TextUtils.equals(pmInfo, context.getString(R.string.search_black_gold_pay))) {
                    ((TextView) child).setBackgroundResource(R.drawable.promotion_black_shape);
                    ((TextView) child).setTextColor(context.getResources().getColor(R.color._FFD588));
                    ((TextView) child).setText(pmInfo);
                    ((TextView) child).setTextSize(10);
                } else {
                    ((TextView) child).setBackgroundResource(R.drawable.promotion_word_bg);
                    ((TextView) child).setTextColor(context.getResources().getColor(R.color._FF6EA2));
                    ((TextView) child).setText(pmInfo);
                    ((TextView) child).setTextSize(10);
                }
            }

            promotionFl.addView(child);
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) child.getLayoutParams();
            // Only the right margin is changed, leaving the other margins of the default params as
            // they are.
            layoutParams.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen._5dp);
            child.setLayoutParams(layoutParams);
        }
    }

    /**
     * Same width budget, but with search_9dp padding and no special styling; null entries are
     * skipped, while empty strings are still measured and added.
     */
    public static void onCoreWordMeasure(Context context, FlexboxLayout promotionFl, List<String> promotionList, int maxEms) {
        if (promotionList == null) {
            return;
        }

        float allWidth = 0;
        promotionFl.removeAllViews();
        for (String pminfo : promotionList) {
            View child = LayoutInflater.from(context).inflate(R.layout.kwsearch_item_core_filter, null);
            if (pminfo == null) {
                continue;
            }
            float textWidth = ((TextView) child).getPaint().measureText(pminfo);
            int padding = context.getResources().getDimensionPixelOffset(R.dimen.search_9dp);
            textWidth += padding;

            if (allWidth + textWidth <= maxEms) {
                allWidth += textWidth;
            } else {
                break;
            }

            ((TextView) child).setText(pminfo);
            promotionFl.addView(child);
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) child.getLayoutParams();
            int out = context.getResources().getDimensionPixelOffset(R.dimen.search_5dp);
            layoutParams.setMargins(0, 0, out, 0);
            child.setLayoutParams(layoutParams);
        }
        // After the loop, the last added tag's background is replaced with colour 0, which is
        // fully transparent, so it differs from the tags before it; with no tags added, the method
        // returns early.
        int childCount = promotionFl.getChildCount();
        if (childCount < 1) {
            return;
        }
        promotionFl.getChildAt(childCount - 1).setBackgroundColor(0);
    }

    /**
     * For plain strings: null or empty entries are skipped, the search_15dp padding and maxEms
     * budget apply, and three labels matched against string resources get their own styles, while
     * the rest use promotion_word_bg.
     */
    public static void onPromotionRecMeasure(Context context, FlexboxLayout promotionFl, List<String> promotionList, int maxEms) {
        if (promotionList == null) {
            return;
        }
        float allWidth = 0f;
        promotionFl.removeAllViews();
        for (String pminfo : promotionList) {
            View child = LayoutInflater.from(context).inflate(R.layout.kwsearch_item_promotion_filter, null);
            if (TextUtils.isEmpty(pminfo)) {
                continue;
            }

            float textWidth = ((TextView) child).getPaint().measureText(pminfo);
            int padding = context.getResources().getDimensionPixelOffset(R.dimen.search_15dp);
            textWidth += padding;

            if (allWidth + textWidth <= maxEms) {
                allWidth += textWidth;
            } else {
                break;
            }

            ((TextView) child).setText(pminfo);

            if (TextUtils.equals(pminfo, context.getString(R.string.search_bug_group))) {
                ((TextView) child).setBackgroundResource(R.drawable.promotion_word_pingtuan_bg);
                ((TextView) child).setTextColor(context.getResources().getColor(R.color._FFB637));
            } else if (TextUtils.equals(pminfo, context.getString(R.string.search_black_gold_pay))) {
                ((TextView) child).setBackgroundResource(R.drawable.promotion_black_shape);
                ((TextView) child).setTextColor(context.getResources().getColor(R.color._FFD588));
            } else if (TextUtils.equals(pminfo, context.getString(R.string.fenqiyouhui))) {
                ((TextView) child).setBackgroundResource(R.drawable.recommend_promotion_price_fenqi_shape);
                ((TextView) child).setTextColor(context.getResources().getColor(R.color._4F74F5));
            } else {
                ((TextView) child).setBackgroundResource(R.drawable.promotion_word_bg);
                ((TextView) child).setTextColor(context.getResources().getColor(R.color._FF6EA2));
            }
            promotionFl.addView(child);
            FlexboxLayout.LayoutParams layoutParams = (FlexboxLayout.LayoutParams) child.getLayoutParams();
            int out = context.getResources().getDimensionPixelOffset(R.dimen.search_5dp);
            layoutParams.setMargins(0, 0, out, 0);
            child.setLayoutParams(layoutParams);
        }
    }
}
