/*
 * Shows a search result as a web page in the base H5 fragment and posts a result-page tracking
 * event each time the page resumes. The overloaded getInstance methods chain into the last one. It
 * puts the URL and the display options into the arguments bundle, and it stores the search type
 * and type id in fields that onResume reads.
 */
package com.example.kwmodulesearch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.example.kwmodulesearch.R;
import com.example.kwmodulesearch.util.TrackUtil;
import com.quarinex.component.h5.KidH5Fragment;

public class KwH5SearchFragment extends KidH5Fragment {
    private int typeId;
    private String searchType;


    public static KwH5SearchFragment getInstance(String url, String searchType, int typeId) {
        // Defaults to no sale picture, no WeChat share and no listener, and opens in a new H5
        // window.
        return getInstance(url, searchType, typeId, null, false, true, null);
    }

    public static KwH5SearchFragment getInstance(String url, String searchType, int typeId,
                                                 String salePic, boolean showWxShare, boolean newWindow, OnWebviewListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("key_web_url", url);
        bundle.putString("sale_pic", salePic);
        bundle.putBoolean("show_wx_share", showWxShare);
        bundle.putBoolean("new_h5_window", newWindow);
        return getInstance(searchType, typeId, bundle, listener);
    }

    public static KwH5SearchFragment getInstance(String searchType, int typeId, Bundle bundle, OnWebviewListener listener) {
        KwH5SearchFragment fragment = new KwH5SearchFragment();
        // A null bundle leaves the arguments unset, but the listener and the tracking data are
        // still stored.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        fragment.setOnWebviewListener(listener);
        fragment.setData(searchType, typeId);
        return fragment;
    }

    private void setData(String searchType, int typeId) {
        this.searchType = searchType;
        this.typeId = typeId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this page posts the event again.
        TrackUtil.postResultPageEventId(searchType, typeId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent, so the layout's root parameters are not resolved against a
        // container.
        return inflater.inflate(R.layout.kwsearch_fragment_h5_page, null, false);
    }

    @Override
    protected boolean showProgressBar() {
        // Returns false to the base class's progress bar hook.
        return false;
    }


}
