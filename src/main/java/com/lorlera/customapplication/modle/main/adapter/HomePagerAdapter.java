/*
 * Builds the pages of a ViewPager2 from a list of menu items, turning each item's link command
 * into one fragment. The constructor fills the fragment list once through build, and
 * createFragment and getItemCount both read that same list, so page positions follow the order of
 * the matched items. An item whose link matches none of the known commands adds no page, so there
 * can be fewer pages than items.
 */
package com.lorlera.customapplication.modle.main.adapter;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lorlera.customapplication.flutter.FlutterUtil;
import com.lorlera.customapplication.modle.chat.fragment.ChatFragment;
import com.lorlera.customapplication.modle.main.fragment.HomeH5Fragment;
import com.lorlera.customapplication.modle.mine.model.RKMineCmsMenuResponse;
import com.lorlera.customapplication.ui.rkhy.RkhyChildConsultantFragment;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.util.PreferencesUtil;
import com.quarinex.kwmoduleopenness.fragment.OpenHomeTabFragment;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends FragmentStateAdapter {
    /**
     * Filled only during construction, and the index is the pager position.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    public HomePagerAdapter(FragmentActivity fa, List<RKMineCmsMenuResponse.Item> tavLst) {
        super(fa);
        build(tavLst);
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the prebuilt instance rather than making a new one, so asking for the same
        // position again hands back the same fragment object.
        return mFragments.get(position);
    }



    private void build(List<RKMineCmsMenuResponse.Item> tavLst) {
        for (int i = 0; i < tavLst.size(); i++) {
            RKMineCmsMenuResponse.Item item=tavLst.get(i);
            // TextUtils.equals accepts a null link, which just matches no branch and adds no page.
            if(TextUtils.equals(item.getLink(),"cmd=tabHome")){
                mFragments.add(FlutterUtil.INSTANCE.getInterface().getFlutterHomeFragment());
            }else if(TextUtils.equals(item.getLink(),"cmd=tabNews")){
                mFragments.add(new ChatFragment());
            }else if(TextUtils.equals(item.getLink(),"cmd=tabAnalysis")){
                // The page URL is read from preferences once, at construction, so a later change
                // to that preference does not reach this page.
                mFragments.add(HomeH5Fragment.Companion.getInstance(PreferencesUtil.getMessageWebPageUrl(KWInternal.getInstance().getAppProxy().kwGetContext())));
            }else if(TextUtils.equals(item.getLink(),"cmd=tabRenKe")){
                mFragments.add(new RkhyChildConsultantFragment());
            }else if(TextUtils.equals(item.getLink(),"cmd=tabRenDan") || TextUtils.equals(item.getLink(),"cmd=rkDaily")){
                mFragments.add(new OpenHomeTabFragment());
            }else if(TextUtils.equals(item.getLink(),"cmd=tabMine")){
                mFragments.add(FlutterUtil.INSTANCE.getInterface().getFlutterMineFragment());
            }else if(TextUtils.equals(item.getLink(),"cmd=tabTool")){
                mFragments.add(FlutterUtil.INSTANCE.getInterface().getFlutterToolFragment());
            }
        }


    }

    @Override
    public int getItemCount() {
        return mFragments.size();
    }

}
