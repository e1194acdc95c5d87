/*
 * Shows one tab fragment at a time inside a container view. Callers register a TabFragmentModule
 * per tag, chaining rigesterFragment calls. Registration keeps insertion order, which
 * getFragmentRegisterMap exposes, for example for building tab bars. showFragment adds a
 * registered fragment to the container the first time its tag is shown and records it in
 * historyFragmentMap. Each later call hides every recorded fragment and shows the requested one in
 * a single transaction. Fragments are therefore created once and kept attached, and switching tabs
 * only toggles visibility.
 */
package com.quarinex.kidim.bi.kfb.util;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FragmentShowManager {
    /**
     * Holds the fragments already added to the container, keyed by tag. Membership here decides
     * whether showFragment adds the fragment or just reveals it.
     */
    private Map<String, Fragment> historyFragmentMap = new HashMap<>();
    /**
     * Stays null until the first registration, so getFragmentRegisterMap can return null.
     */
    private Map<String, TabFragmentModule> fragmentRegisterMap;
    private AppCompatActivity activity;

    public Map<String, TabFragmentModule> getFragmentRegisterMap() {
        return fragmentRegisterMap;
    }

    public FragmentShowManager(AppCompatActivity activity) {
        super();
        this.activity = activity;
    }

    public FragmentShowManager rigesterFragment(String tag, TabFragmentModule moduleFragment) {
        if (fragmentRegisterMap == null) {
            fragmentRegisterMap = new LinkedHashMap<String, FragmentShowManager.TabFragmentModule>();
        }
        fragmentRegisterMap.put(tag, moduleFragment);
        return this;
    }


    /**
     * Does nothing until at least one fragment is registered.
     */
    public void showFragment(@IdRes int contentView, String tag) {
        if (activity == null || historyFragmentMap == null || fragmentRegisterMap == null) {
            return;
        }
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (!historyFragmentMap.containsKey(tag)) {
            if (fragmentRegisterMap.containsKey(tag)) {
                historyFragmentMap.put(tag, fragmentRegisterMap.get(tag).getFragment());
                transaction.add(contentView, historyFragmentMap.get(tag));
            }
        }
        // The loop also hides the target fragment, but the show that follows is applied after it
        // in the same transaction, so the target ends up visible.
        hideFragment(transaction);
        transaction.show(historyFragmentMap.get(tag));

        // Commits even after the activity state is saved, so a call made then still goes through,
        // though the change can be lost if the state is restored.
        transaction.commitAllowingStateLoss();

    }

    private void hideFragment(FragmentTransaction transaction) {
        if (historyFragmentMap != null) {
            Iterator<String> iterator = historyFragmentMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Fragment fragment = historyFragmentMap.get(key);
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            }
        }
    }

    /**
     * Fragment模型
     */
    public static class TabFragmentModule {
        private String text;
        private Fragment fragment;
        private int img_on;
        private int img_off;
        private boolean isSel = false;
        private String extraText;
        private String clickId;


        /**
         * The tag argument is stored as the display text, and extraText starts null. The same
         * fragment instance is returned on every getFragment call.
         */
        public TabFragmentModule(Fragment fragment, String tag, int on, int off,String clickId) {
            this.fragment = fragment;
            this.text = tag;
            this.img_on = on;
            this.img_off = off;
            this.clickId=clickId;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Fragment getFragment() {
            return fragment;
        }

        public void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }

        public int getImg_on() {
            return img_on;
        }

        public void setImg_on(int img_on) {
            this.img_on = img_on;
        }

        public int getImg_off() {
            return img_off;
        }

        public void setImg_off(int img_off) {
            this.img_off = img_off;
        }

        public boolean isSel() {
            return isSel;
        }

        public void setSel(boolean isSel) {
            this.isSel = isSel;
        }

        public String getExtraText() {
            return extraText;
        }

        public void setExtraText(String extraText) {
            this.extraText = extraText;
        }

        public String getClickId() {
            return clickId;
        }

        public void setClickId(String clickId) {
            this.clickId = clickId;
        }
    }

}
