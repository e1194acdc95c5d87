/*
 * Binds the chance-pool row: a TabLayout and a ViewPager linked both ways, plus an error view
 * shown when there is no data. setData rebuilds the tabs and a new RKChancePoolAdapter only while
 * the model's refresh flag is set, and clears that flag so later binds leave the pages as they
 * are. Selecting a tab styles its custom name text bold in the highlight colour and posts a
 * tracking click; unselecting restores the normal style. Before adapters are swapped, the
 * fragments the old adapter listed by tag are removed in one immediate transaction.
 */
package com.lorlera.customapplication.ui.rkhy.viewholder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.ui.rkhy.RKChancePoolAdapter;
import com.lorlera.customapplication.ui.rkhy.RkhyChildConsultantAdapter;
import com.lorlera.customapplication.ui.rkhy.RkhyChildConsultantAssembleModel;
import com.lorlera.customapplication.ui.rkhy.model.RKChancePoolTabModel;
import com.lorlera.customapplication.view.NetErrorView;
import com.quarinex.component.internal.KWInternal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RKChancePoolViewHolder extends RkhyChildConsultantAdapter.IChildConsultantViewHolder {
    private ViewPager vpChancePool;
    private TabLayout tlChancePoolTab;
    private NetErrorView netErrorView;
    /**
     * The same manager backs the pager adapter and the removal of old page fragments, so the tag
     * lookups find the fragments that adapter added.
     */
    private FragmentManager fragmentManager;
    private Context context;
    /**
     * Only this background is faded by setAlpha, not the whole item.
     */
    private View titleBg;

    public RKChancePoolViewHolder(View itemView, FragmentManager fragmentManager) {
        super(itemView);
        context = itemView.getContext();
        this.fragmentManager = fragmentManager;
        titleBg = itemView.findViewById(R.id.title_bg);
        vpChancePool = itemView.findViewById(R.id.vp_chance_pool);
        tlChancePoolTab = itemView.findViewById(R.id.tl_chance_pool_tab);
        netErrorView = itemView.findViewById(R.id.net_error_view);
        // This extends the library listener so the pager still follows the tab, and adds styling
        // and tracking. Tabs without a custom view return early; this happens for the first tab in
        // setData, which is auto-selected by addTab before setCustomView is called.
        tlChancePoolTab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vpChancePool) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                vpChancePool.setCurrentItem(tab.getPosition());
                super.onTabSelected(tab);
                View customView = tab.getCustomView();
                if (customView == null)  {
                    return;
                }
                TextView tvName = customView.findViewById(R.id.name);
                tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvName.setTextColor(ContextCompat.getColor(context, R.color._FF397E));

                // Fires on every selection, including when a page swipe selects the tab through
                // the page change listener added below.
                Map<String, String> map = new HashMap<>(1);
                map.put("infotitle", "机会分类");
                KWInternal.getInstance().getModuleTracker().beginTracker().setBizType("006").setPageId("040101").setBlockId("20001").setPositionParam(map).postClickEvent();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                View customView = tab.getCustomView();
                if (customView == null)  {
                    return;
                }
                TextView tvName = customView.findViewById(R.id.name);
                tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvName.setTextColor(ContextCompat.getColor(context, R.color._666666));
            }
        });
        // Swipes move the tab indicator; together with the tab listener above, this links tabs and
        // pages in both directions.
        vpChancePool.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tlChancePoolTab));
        vpChancePool.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter pagerAdapter, @Nullable PagerAdapter pagerAdapter1) {
                // Restyles tab 0 after a new adapter is set, because its selection happened before
                // it had a custom view and so skipped the bold styling.
                if (viewPager.getCurrentItem() == 0) {
                    TabLayout.Tab tab = tlChancePoolTab.getTabAt(0);
                    if (tab == null) {
                        return;
                    }
                    View customView = tab.getCustomView();
                    if (customView == null) {
                        return;
                    }
                    TextView tvName = customView.findViewById(R.id.name);
                    tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tvName.setTextColor(ContextCompat.getColor(context, R.color._FF397E));
                }
            }
        });
    }

    @Override
    protected void setData(RkhyChildConsultantAssembleModel.IChildConsultantModel model) {
        int modelType = model.getModelType();
        // Only models of type 102 are bound here; any other type leaves the views untouched.
        if (modelType != 102) {
            return;
        }
        RkhyChildConsultantAssembleModel.ChancePool chancePool = (RkhyChildConsultantAssembleModel.ChancePool) model;
        // The flag is cleared before rebuilding, so rebinding the same model, for example after
        // recycling, does not recreate the tabs and fragments.
        if (!chancePool.isRefresh()) {
            return;
        }
        chancePool.setRefresh(false);
        List<RKChancePoolTabModel.Data> data = chancePool.getDatas();
        // Tabs are cleared in both branches, so an empty result removes the old tabs too.
        tlChancePoolTab.removeAllTabs();
        // Null or empty data hides the pager and tabs and shows the error view with the empty-data
        // text and icon, with its loading button hidden.
        if (data == null || data.isEmpty()) {
            vpChancePool.setVisibility(View.GONE);
            tlChancePoolTab.setVisibility(View.GONE);
            netErrorView.setVisibility(View.VISIBLE);
            netErrorView.setLoadingBtnVisible(View.GONE);
            netErrorView.showErrorAndImg(context.getString(R.string.chance_not_data), R.drawable.icon_empty_common, null);
        } else {
            for (int i = 0; i < data.size(); i++) {
                RKChancePoolTabModel.Data data1 = data.get(i);
                // Because all tabs were removed above, index i of the new tab matches index i of
                // the data.
                tlChancePoolTab.addTab(tlChancePoolTab.newTab());
                TabLayout.Tab tab = tlChancePoolTab.getTabAt(i);
                View view = LayoutInflater.from(context).inflate(R.layout.child_consultant_goods_title, null);
                TextView tvName = view.findViewById(R.id.name);
                tvName.setText(data1.getTaskName());
                tab.setCustomView(view);
            }
            // The adapter still on the pager is the previous one; its tags name the fragments it
            // added to fragmentManager.
            RKChancePoolAdapter adapter = (RKChancePoolAdapter) vpChancePool.getAdapter();
            if (adapter != null) {
                List<String> tags = adapter.tags;
                FragmentTransaction ft = fragmentManager.beginTransaction();
                for (String tag : tags) {
                    Fragment fragment = fragmentManager.findFragmentByTag(tag);
                    ft.remove(fragment);
                }
                // Committing now removes the old pages before the new adapter set below creates
                // its own; allowing state loss lets this run even after the host saved its state.
                ft.commitNowAllowingStateLoss();
            }

            netErrorView.setVisibility(View.GONE);
            tlChancePoolTab.setVisibility(View.VISIBLE);
            vpChancePool.setVisibility(View.VISIBLE);
            // The new adapter gets the same data list that built the tabs, so page and tab
            // positions line up.
            vpChancePool.setAdapter(new RKChancePoolAdapter(fragmentManager, data, chancePool.getShowRobotStatus()));
        }
    }

    public void setAlpha(float alpha) {
        titleBg.setAlpha(alpha);
    }

    class TabAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 0;
        }
    }
}
