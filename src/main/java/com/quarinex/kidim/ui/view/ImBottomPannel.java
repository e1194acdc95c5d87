/*
 * Shows a paged grid of tappable action items at the bottom of a chat screen. The panel first
 * draws the page data cached for the current chat business type, or a built-in one-item default.
 * It then asks the HTTP service for fresh items, splits them into pages of eight, and redraws only
 * if the serialized result differs from the cache. The pager adapter builds one PannelItemFragment
 * per ImBottomPannelResponseGroup, and dot indicators follow the selected page. A tap opens the
 * album, a web page or a router target, and a hosting Activity that implements
 * IMBottomPanelListener is told of each tap.
 */
package com.quarinex.kidim.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.imageloader.ImageLoaderUtil;
import com.quarinex.kidim.R;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.model.ImBottomPannelResponse;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidim.ui.IChatViewCallback;
import com.quarinex.kidim.ui.IMWebShareActivity;
import com.quarinex.kidim.util.DisplayUtil;
import com.quarinex.kidim.util.PreferencesUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客服聊天页面的底部Panel
 */
public class ImBottomPannel extends LinearLayout {


    private Context mContext;
    private ViewPager pannelViewPager;
    /**
     * Replaced by a new instance on every showPannel call, so it always belongs to the latest
     * data.
     */
    private PagerAdapter pagerAdapter;
    /**
     * Holds one dot per page, and is only filled when there is more than one page, so it is null
     * or empty for a single page.
     */
    private List<ImageView> imageViewList;
    /**
     * Container for the page dots; it is emptied and refilled on each showPannel.
     */
    private LinearLayout pointLL;

    /**
     * Used when inflated from XML; init builds the child views here so pannelViewPager and pointLL
     * exist before initPannelData runs.
     */
    public ImBottomPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(mContext);
    }

    /** The chat's scene type and its order (when the chat is about one), handed to the items opened. */
    private String mSceneType;
    private String mOrderId;

    /**
     * The value is read from this panel when an item is tapped, not copied into the page
     * fragments, so calling this later still affects later taps.
     */
    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    /**
     * Same as the four-argument form with a null scene type, which then reaches the router map as
     * a null value.
     */
    public void initPannelData(String url, final FragmentManager fm, KidImHttpService kidImHttpService) {
        initPannelData(url, fm, kidImHttpService, null);
    }

    /**
     * Draws from the cache first so the panel appears without waiting for the network, then
     * redraws once the request brings different data; it needs init to have succeeded, because
     * pannelViewPager is used directly.
     */
    public void initPannelData(String url, final FragmentManager fm, KidImHttpService kidImHttpService, String sceneType) {
        mSceneType = sceneType;
        showPannel(fm);
        pannelViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dark dot on the page the user has swiped to.
                selImageView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The reply only updates the cache and the view; nothing is returned to the caller.
        kidImHttpService.queryPannelData(url, new SimpleCallback<ImBottomPannelResponse>() {
            @Override
            public void onSuccess(ImBottomPannelResponse imBottomPannelResponse) {
                // Any failure while grouping, serializing or caching is swallowed, leaving the
                // panel already on screen as it is.
                try {
                    if (imBottomPannelResponse != null && imBottomPannelResponse.getData() != null) {
                        List<ImBottomPannelResponse.ItemObj> itemObjList = imBottomPannelResponse.getData().getItems();
                        // With no items the cached or default panel stays shown, and the cache is
                        // not cleared.
                        if (itemObjList == null || itemObjList == null || itemObjList.size() == 0) {
                            return;
                        }

                        List<ImBottomPannelResponseGroup> imBottomPannelResponseGroupList = new ArrayList<>();
                        ImBottomPannelResponseGroup imBottomPannelResponseGroup = null;
                        // A new page starts at every eighth index, so 10 items give two pages:
                        // indices 0 to 7 and 8 to 9. No page ever holds more than the fragment's
                        // eight slots.
                        for (int i = 0; i < itemObjList.size(); i++) {
                            if (i % 8 == 0) {
                                imBottomPannelResponseGroup = new ImBottomPannelResponseGroup();
                                List<ImBottomPannelResponse.ItemObj> itemObjListForGroup = new ArrayList<>();
                                imBottomPannelResponseGroup.setItemObjList(itemObjListForGroup);
                                imBottomPannelResponseGroupList.add(imBottomPannelResponseGroup);
                            }
                            imBottomPannelResponseGroup.getItemObjList().add(itemObjList.get(i));
                        }

                        // The JSON string is both the cache value and the change check; showPannel
                        // parses it back from preferences rather than using this list.
                        String netPannelData = JSON.toJSONString(imBottomPannelResponseGroupList);
                        // The cache is keyed by chat business type, so each kind of chat keeps its
                        // own panel, and identical data causes no redraw.
                        if (!TextUtils.equals(netPannelData, PreferencesUtil.getImPannelData(getContext(),getChatBusinessType(getContext())))) {
                            PreferencesUtil.setImPannelData(getContext(),getChatBusinessType(getContext()), netPannelData);
                            showPannel(fm);
                        }
                    }
                } catch (Throwable e) {

                }
            }
        });
    }


    /**
     * 展示出来Panel
     *
     * @param fm
     */
    private void showPannel(final FragmentManager fm) {
        try {

            // A fresh adapter drops fragments built from older data; it has no data until the last
            // step, so it reports zero pages until then.
            pagerAdapter = new PagerAdapter(fm);
            pannelViewPager.setAdapter(pagerAdapter);

            // The panel is made visible before parsing, so it shows even if the parse below fails.
            setVisibility(VISIBLE);

            String pannelData = PreferencesUtil.getImPannelData(getContext(), getChatBusinessType(getContext()));
            if (TextUtils.isEmpty(pannelData)) {
                // With nothing cached, a single page holding one item whose type equals TYPE_PHOTO
                // is shown.
                pannelData = "[{\"itemObjList\":[{\"image\":\"https://cdn.example/pannel-photo.png\",\"link\":\"\",\"title\":\"照片\",\"type\":\"0\"}]}]";
            }
            List<ImBottomPannelResponseGroup> imBottomPannelResponseGroupList = JSON.parseArray(pannelData, ImBottomPannelResponseGroup.class);
            int size = imBottomPannelResponseGroupList.size();
            // Old dots are removed first so a redraw does not add a second row.
            pointLL.removeAllViews();
            if (imageViewList != null) {
                imageViewList.clear();
            }
            // A single page gets no dots; imageViewList then stays null or cleared, and
            // selImageView does nothing.
            if (size > 1) {
                imageViewList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    View view = View.inflate(getContext(), R.layout.im_pannel_point, null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.pointIv);
                    // The first page starts selected, matching the pager's initial position 0.
                    if (i > 0) {
                        imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.point_shallow));
                    } else {
                        imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.point_dark));
                    }
                    imageViewList.add(imageView);
                    pointLL.addView(view);
                }
            }
            // Passing the data last triggers notifyDataSetChanged, and the pager then builds the
            // page fragments.
            pagerAdapter.setImBottomPannelResponseGroupList(imBottomPannelResponseGroupList);
        } catch (Throwable e) {

        }
    }

    /**
     * Marks the dot at position dark and every other dot light; a position past the last dot
     * leaves all of them light.
     */
    private void selImageView(int position) {
        try {
            if (imageViewList != null && imageViewList.size() > 0) {
                for (int i = 0; i < imageViewList.size(); i++) {
                    ImageView imageView = imageViewList.get(i);
                    if (i == position) {
                        imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.point_dark));
                    } else {
                        imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.point_shallow));
                    }
                }
            }
        } catch (Throwable e) {

        }
    }

    /**
     * 初始化页面
     *
     * @param context
     */
    private void init(Context context) {
        // With a null context nothing is inflated, and pannelViewPager and pointLL stay null.
        if (context == null) {
            return;
        }
        View view = View.inflate(context, R.layout.im_bottom_pannel, null);
        // The panel content has a fixed height of 226 dp whatever the item count.
        addView(view, LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 226));
        pannelViewPager = (ViewPager) findViewById(R.id.pannelViewPager);
        pointLL = (LinearLayout) findViewById(R.id.pointLL);
    }


    /**
     * Non-static, so it keeps a reference to the panel; being state-based, it may destroy
     * off-screen page fragments and rebuild them from their arguments.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {

        private List<ImBottomPannelResponseGroup> imBottomPannelResponseGroupList;

        public void setImBottomPannelResponseGroupList(List<ImBottomPannelResponseGroup> imBottomPannelResponseGroupList) {
            this.imBottomPannelResponseGroupList = imBottomPannelResponseGroupList;
            // Tells the pager that the page count and pages have changed so it asks for new
            // fragments.
            notifyDataSetChanged();
        }

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Each page fragment gets only its own group of up to eight items.
            return PannelItemFragment.getInstance(imBottomPannelResponseGroupList.get(position));
        }

        @Override
        public int getCount() {
            // Reports no pages until data has been set, which keeps the pager empty between
            // adapter creation and setImBottomPannelResponseGroupList.
            return imBottomPannelResponseGroupList == null ? 0 : imBottomPannelResponseGroupList.size();
        }
    }


    /**
     * 定义每个条目的Fragment
     */
    public static class PannelItemFragment extends Fragment implements View.OnClickListener {

        /**
         * Read back from the arguments in onCreateView; onClick uses it to map a slot's tag index
         * back to its item.
         */
        private ImBottomPannelResponseGroup mImBottomPannelResponseGroup;

        /**
         * Left margin in pixels put on four of the slots; computed once in onCreate.
         */
        private int margin = 0;

        /**
         * The group travels in the arguments under the key "group", so a fragment recreated by the
         * framework can read it again.
         */
        public static PannelItemFragment getInstance(ImBottomPannelResponseGroup group) {
            Bundle bundle = new Bundle();
            PannelItemFragment fragment = new PannelItemFragment();
            bundle.putSerializable("group", group);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The four 60 dp columns share the width left after 30 dp on each side across three
            // gaps; for example, with a width of 1080 px, 30 dp as 90 px and 60 dp as 180 px, the
            // margin is (1080 - 180 - 720) / 3 = 60 px.
            int screewidth = getResources().getDisplayMetrics().widthPixels;
            int leftAndRightSpace = DisplayUtil.dip2px(getContext(), 30) * 2;
            int itemsWidth = DisplayUtil.dip2px(getContext(), 60) * 4;
            margin = (screewidth - leftAndRightSpace - itemsWidth) / 3;

            getArguments();

        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.im_bottom_pannel_item, container, false);
            LinearLayout LL2 = (LinearLayout) v.findViewById(R.id.LL2);
            LinearLayout LL3 = (LinearLayout) v.findViewById(R.id.LL3);
            LinearLayout LL6 = (LinearLayout) v.findViewById(R.id.LL6);
            LinearLayout LL7 = (LinearLayout) v.findViewById(R.id.LL7);
            // Only slots LL2, LL3, LL6 and LL7 get the computed left margin.
            setMargin(LL2);
            setMargin(LL3);
            setMargin(LL6);
            setMargin(LL7);

            mImBottomPannelResponseGroup = (ImBottomPannelResponseGroup) getArguments().getSerializable("group");
            if (mImBottomPannelResponseGroup != null) {
                List<ImBottomPannelResponse.ItemObj> itemObjList = mImBottomPannelResponseGroup.getItemObjList();
                if (itemObjList != null) {
                    // Item i goes to slot LL(i+1) with tv(i+1) and iv(i+1), is made visible, and
                    // is tagged with i; items past index 7 match no slot, and slots without an
                    // item keep the visibility the layout gives them.
                    for (int i = 0; i < itemObjList.size(); i++) {
                        ImBottomPannelResponse.ItemObj itemObj = itemObjList.get(i);
                        TextView textView = null;
                        ImageView imageView = null;
                        if (i == 0) {
                            LinearLayout LL1 = (LinearLayout) v.findViewById(R.id.LL1);
                            LL1.setVisibility(View.VISIBLE);
                            // The tag holds the item's index within this page, which onClick
                            // parses back.
                            LL1.setTag(i);
                            LL1.setOnClickListener(this);
                            textView = (TextView) v.findViewById(R.id.tv1);
                            imageView = (ImageView) v.findViewById(R.id.iv1);
                        } else if (i == 1) {
                            LinearLayout LL = (LinearLayout) v.findViewById(R.id.LL2);
                            LL.setTag(i);
                            LL.setOnClickListener(this);
                            LL.setVisibility(View.VISIBLE);
                            textView = (TextView) v.findViewById(R.id.tv2);
                            imageView = (ImageView) v.findViewById(R.id.iv2);
                        } else if (i == 2) {
                            LinearLayout LL = (LinearLayout) v.findViewById(R.id.LL3);
                            LL.setVisibility(View.VISIBLE);
                            LL.setTag(i);
                            LL.setOnClickListener(this);
                            textView = (TextView) v.findViewById(R.id.tv3);
                            imageView = (ImageView) v.findViewById(R.id.iv3);
                        } else if (i == 3) {
                            LinearLayout LL = (LinearLayout) v.findViewById(R.id.LL4);
                            LL.setVisibility(View.VISIBLE);
                            LL.setTag(i);
                            LL.setOnClickListener(this);
                            textView = (TextView) v.findViewById(R.id.tv4);
                            imageView = (ImageView) v.findViewById(R.id.iv4);
                        } else if (i == 4) {
                            LinearLayout LL = (LinearLayout) v.findViewById(R.id.LL5);
                            LL.setVisibility(View.VISIBLE);
                            LL.setTag(i);
                            LL.setOnClickListener(this);
                            textView = (TextView) v.findViewById(R.id.tv5);
                            imageView = (ImageView) v.findViewById(R.id.iv5);

                        } else if (i == 5) {
                            LinearLayout LL = (LinearLayout) v.findViewById(R.id.LL6);
                            LL.setVisibility(View.VISIBLE);
                            LL.setTag(i);
                            LL.setOnClickListener(this);
                            textView = (TextView) v.findViewById(R.id.tv6);
                            imageView = (ImageView) v.findViewById(R.id.iv6);

                        } else if (i == 6) {
                            LinearLayout LL = (LinearLayout) v.findViewById(R.id.LL7);
                            LL.setVisibility(View.VISIBLE);
                            LL.setTag(i);
                            LL.setOnClickListener(this);
                            textView = (TextView) v.findViewById(R.id.tv7);
                            imageView = (ImageView) v.findViewById(R.id.iv7);
                        } else if (i == 7) {
                            LinearLayout LL = (LinearLayout) v.findViewById(R.id.LL8);
                            LL.setVisibility(View.VISIBLE);
                            LL.setTag(i);
                            LL.setOnClickListener(this);
                            textView = (TextView) v.findViewById(R.id.tv8);
                            imageView = (ImageView) v.findViewById(R.id.iv8);
                        }

                        // Both views are still null for an index past 7, so such an item is
                        // skipped.
                        if (textView != null) {
                            textView.setText(itemObj.getTitle());
                        }
                        if (imageView != null) {
                            ImageLoaderUtil.displayImage(itemObj.getImage(), imageView);
                        }
                    }
                    return v;
                }
            }


            // Without a group or item list the layout is returned with no item filled in.
            return v;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
        }

        /**
         * The slot must sit in a RelativeLayout, because its layout params are cast to
         * RelativeLayout.LayoutParams; only the left margin is set, and the other margins become
         * 0.
         */
        private void setMargin(LinearLayout linearLayout) {
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
            lp2.setMargins(margin, 0, 0, 0);
            linearLayout.setLayoutParams(lp2);
        }

        @Override
        public void onClick(View view) {
            try {
                // Errors from a missing tag or a bad index are swallowed, so the tap does nothing.
                int index = Integer.parseInt(view.getTag().toString());
                ImBottomPannelResponse.ItemObj itemObj = mImBottomPannelResponseGroup.getItemObjList().get(index);
                handle(itemObj);
            } catch (Throwable e) {

            }
        }

        /** The panel this page is shown in. */
        private ImBottomPannel pannel() {
            // Climbs from the fragment's view through its parents to the enclosing panel; it
            // returns null if the view is not created yet or sits in no ImBottomPannel.
            android.view.ViewParent parent = getView() == null ? null : getView().getParent();
            while (parent != null && !(parent instanceof ImBottomPannel)) {
                parent = parent.getParent();
            }
            return (ImBottomPannel) parent;
        }

        private void handle(ImBottomPannelResponse.ItemObj itemObj) {

            // A fragment detached from its activity ignores the tap, and the listener is not
            // called.
            Activity activity = getActivity();

            if (activity != null) {
                // Type "0" opens the album, "10000" opens the link in the web page activity, and
                // any other type, such as TYPE_KTALK or TYPE_COUPON, goes to the router.
                if (TextUtils.equals(itemObj.getType(), PannelItemType.TYPE_PHOTO)) {
                    //照片
                    ChatManager.getInstance().openAlbum(activity);
                } else if (TextUtils.equals(itemObj.getType(), PannelItemType.TYPE_COMMON)) {
                    //普通跳转
                    IMWebShareActivity.startActivity(activity, itemObj.getLink());
                } else {
                    //路由跳转
                    String targetUid = "";
                    // The target uid stays an empty string when the activity does not implement
                    // the listener.
                    if (activity instanceof IMBottomPanelListener) {
                        targetUid = ((IMBottomPanelListener) activity).onPanelItemTargetId();
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("im_target_uid", targetUid);
                    // The scene type and order id come from the enclosing panel at tap time and
                    // are left out of the map when no panel is found.
                    ImBottomPannel pannel = pannel();
                    if (pannel != null) {
                        map.put("im_scene_type", pannel.mSceneType);
                        map.put("im_order_id", pannel.mOrderId);
                    }
                    ChatManager.getInstance().chatRouter(activity, itemObj.getType(), itemObj.getLink(), map);
                }
                // The listener hears of every handled tap, whatever its type, always with a null
                // wrapInfo.
                if (activity instanceof IMBottomPanelListener) {
                    ((IMBottomPanelListener) activity).onPanelItemClickListener(itemObj.getType(), itemObj.getLink(), null);
                }
            }

        }
    }


    /**
     * One pager page of up to eight items; it is saved as JSON under the key itemObjList for the
     * cache and passed as Serializable in fragment arguments.
     */
    public static class ImBottomPannelResponseGroup implements Serializable {

        List<ImBottomPannelResponse.ItemObj> itemObjList;

        public List<ImBottomPannelResponse.ItemObj> getItemObjList() {
            return itemObjList;
        }

        public void setItemObjList(List<ImBottomPannelResponse.ItemObj> itemObjList) {
            this.itemObjList = itemObjList;
        }
    }

    /**
     * Item type codes compared as strings with the type of each item.
     */
    public interface PannelItemType {

        /**
         * 拍照
         */
        String TYPE_KTALK = "20000";
        /**
         * 照片
         */
        String TYPE_PHOTO = "0";

        /**
         * 发优惠券
         */
        String TYPE_COUPON = "1";

        /**
         * 跳转通用链接
         */
        String TYPE_COMMON = "10000";
    }


    /**
     * Implemented by the hosting Activity; the panel finds it by checking its context and the
     * fragment's activity with instanceof.
     */
    public interface IMBottomPanelListener {

        /**
         * 跳转的目标对象id
         */
        String onPanelItemTargetId();

        /**
         * pannel item click
         *
         * @param type
         * @param link
         * @param wrapInfo
         */
        void onPanelItemClickListener(String type, String link, Map<String, String> wrapInfo);

        /**
         * 返回当前对话的 业务 类型
         */
        IChatViewCallback.ChatBusinessType getChatBusinessType();

        /**
         * 跳转的目标群id（没有则为null）
         */
        String onPanelItemTargetGroup();
    }

    /**
     * Picks the cache key, falling back to the NORMAL business type's value when the context does
     * not implement IMBottomPanelListener.
     */
    private int getChatBusinessType(Context context) {
        if (context instanceof IMBottomPanelListener) {
            IMBottomPanelListener listener = (IMBottomPanelListener) context;
            return listener.getChatBusinessType().getValue();
        } else {
            return IChatViewCallback.ChatBusinessType.NORMAL.getValue();
        }
    }
}
