package com.quarinex.kidim.base.ui.emoj;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.quarinex.kidim.base.ui.emoj.bean.EmojTabItem;
import com.quarinex.kidim.base.ui.emoj.bean.EmojiPage;
import com.quarinex.kidim.base.ui.emoj.bean.EmojiPannelData;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's emoji panel: the pages of the scene's emoji and sticker tabs (from the IM
 * configuration) side by side, the tab row under them; a tap on an emoji goes to the delegate.
 */
public class EmojiBottomPannel extends LinearLayout {

    /** Receives the taps on the panel's emoji. */
    public interface EmojiItemDelegate {
        /** A sticker: its name, the picture to send and the picture's size. */
        void onEmojiItemClick(String name, String sendImg, int width, int height);

        /** A small emoji put into the text: its name and picture. */
        void onSmallEmojiItemClick(String name, String img);
    }

    /** Receives the taps on the tab row. */
    public interface EmojiTabDelegate {
        void onEmojiTabClick(String tabItemId);
    }

    private final ViewPager mViewPager;
    private final RecyclerView mTabView;
    private final List<EmojiPage> mPages = new ArrayList<>();
    private KWEmojiTabAdapter mTabAdapter;

    public EmojiBottomPannel(Context context) {
        this(context, null);
    }

    public EmojiBottomPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        // the pages take the panel's height (the keyboard's last one, as the panel library keeps it): their emoji are
        // sized from it
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, KeyboardUtil.getValidPanelHeight(context)));
        mTabView = new RecyclerView(context);
        mTabView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addView(mTabView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Fills the panel with the emoji of the scene; the fragment manager is not needed by its pages. */
    public void initPannelData(FragmentManager fragmentManager, final EmojiItemDelegate delegate, String sceneType) {
        EmojiPannelData data = null;
        try {
            data = StickerPackDataParseHelper.fetchEmojiPannelData(sceneType);
        } catch (RuntimeException noConfig) {
            // no IM configuration: an empty panel
        }
        mPages.clear();
        List<EmojTabItem> tabs = new ArrayList<>();
        if (data != null) {
            if (data.getEmojiPageList() != null) {
                mPages.addAll(data.getEmojiPageList());
            }
            if (data.getEmojTabItemList() != null) {
                tabs.addAll(data.getEmojTabItemList());
            }
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                EmojiPage page = mPages.get(position);
                RecyclerView grid = new RecyclerView(container.getContext());
                grid.setLayoutManager(new GridLayoutManager(container.getContext(), page.getColums()));
                grid.setAdapter(new KWEmojiPageAdapter(page, delegate));
                container.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return grid;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        mTabAdapter = new KWEmojiTabAdapter(tabs, new EmojiTabDelegate() {
            @Override
            public void onEmojiTabClick(String tabItemId) {
                showTab(tabItemId);
            }
        });
        mTabView.setAdapter(mTabAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < mPages.size() && mTabAdapter != null) {
                    mTabAdapter.letEmojiTabItemSelected(mPages.get(position).getTabItemId());
                }
            }
        });
        if (!mPages.isEmpty()) {
            mTabAdapter.letEmojiTabItemSelected(mPages.get(0).getTabItemId());
        }
    }

    /** A tab was tapped: the panel shows that tab's first page. */
    void showTab(String tabItemId) {
        for (int i = 0; i < mPages.size(); i++) {
            if (tabItemId != null && tabItemId.equals(mPages.get(i).getTabItemId())) {
                mViewPager.setCurrentItem(i, false);
                break;
            }
        }
        if (mTabAdapter != null) {
            mTabAdapter.letEmojiTabItemSelected(tabItemId);
        }
    }

    int getPageCount() {
        return mPages.size();
    }
}
