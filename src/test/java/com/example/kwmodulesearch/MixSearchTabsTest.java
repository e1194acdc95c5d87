package com.example.kwmodulesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.example.kwmodulesearch.model.MixedSearchResponseBean;
import com.example.kwmodulesearch.viewmodel.MixSearchViewModel;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The mixed result page: each kind of result the mixed search answers becomes a tab, with the
 * arguments its page needs; counts over 99 show as 99+.
 */
@RunWith(RobolectricTestRunner.class)
public class MixSearchTabsTest {

    private static MixedSearchResponseBean.RowsBean row(int type, String title, int records) {
        MixedSearchResponseBean.RowsBean row = new MixedSearchResponseBean.RowsBean();
        row.setType(type);
        row.setTitle(title);
        row.setRecords(records);
        return row;
    }

    @Test
    public void resultKindsBecomeTabs() {
        Application app = RuntimeEnvironment.getApplication();
        MixSearchViewModel model = new MixSearchViewModel(app);
        model.setSearchWordKey("奶粉");
        model.setStoreId("s1");
        TabLayout tabs = new TabLayout(new ContextThemeWrapper(app, androidx.appcompat.R.style.Theme_AppCompat_Light));

        model.setItems(tabs, Arrays.asList(row(1, "商品", 120), row(5, "店铺", 3), row(2, "服务", 4), row(99, "未知", 1)));

        assertEquals(4, tabs.getTabCount());
        assertEquals("商品(99+)", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tab_item_textview)).getText().toString());
        assertEquals("店铺(3)", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_item_textview)).getText().toString());
        // product and shop pages get the keyword and counts, web pages their url; unknown kinds nothing
        assertEquals("120", model.getParams().get("1").getString("search_type_count"));
        assertEquals("奶粉", model.getParams().get("5").getString("key"));
        Bundle service = model.getParams().get("2");
        assertTrue(service.getString("search_url").contains("key=奶粉&entityid=s1"));
        assertFalse(model.getParams().containsKey("99"));

        // a new search without results clears the tabs
        model.setItems(tabs, null);
        assertEquals(0, tabs.getTabCount());
        assertTrue(model.getItems().isEmpty());
    }
}
