/*
 * Shows a full-screen, frameless category picker over the current screen and reports the chosen
 * category back to an ICategoryView. The caller builds it through getInstance, which stores the
 * product metadata, the view callback and the id list in fields rather than in the fragment
 * arguments. onViewCreated turns the metadata items into a list headed by a synthetic "all" entry
 * and hands it to KwCategoryAdapter, with this fragment as its click listener. onActivityCreated
 * then sizes and styles the dialog window. A tap on an item, the title bar or the stub view closes
 * the dialog.
 */
package com.example.kwmodulesearch.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kwmodulesearch.R;
import com.example.kwmodulesearch.adapter.KwCategoryAdapter;
import com.example.kwmodulesearch.model.SearchResponseBean;
import com.example.kwmodulesearch.mvp.ICategoryView;
import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class KwCategoryFragment extends KidDialogFragment implements View.OnClickListener,
        KwCategoryAdapter.OnCategoryClickListener {

    private ICategoryView iCategoryView;
    private SearchResponseBean.ProductMeta productMeta;
    private List<String> idList;

    /**
     * Creates the fragment and stores its inputs through setMeta; onViewCreated reads productMeta
     * directly, so it must not be null by then.
     */
    public static KwCategoryFragment getInstance(SearchResponseBean.ProductMeta productMeta, ICategoryView iCategoryView, List<String> idList) {
        KwCategoryFragment fragment = new KwCategoryFragment();
        fragment.setMeta(productMeta, iCategoryView, idList);
        return fragment;
    }

    public void setMeta(SearchResponseBean.ProductMeta productMeta, ICategoryView iCategoryView, List<String> idList) {
        this.idList = idList;
        this.productMeta = productMeta;
        this.iCategoryView = iCategoryView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Product_History);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kwsearch_category_filter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RelativeLayout relativeLayout = view.findViewById(R.id.rl_category_title);
        relativeLayout.setOnClickListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.category);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Copies the metadata items into a new ArrayList so that inserting the extra entry does
        // not change the list held by productMeta.
        List<SearchResponseBean.ProductMetaItem> productMetaItems = new ArrayList<>(productMeta.getMetaAttItems());
        // Builds an item with only a value name set and puts it at index 0, so the adapter shows
        // it above every real category.
        SearchResponseBean.ProductMetaItem all = new SearchResponseBean.ProductMetaItem();
        all.setValueName("全部分类");
        productMetaItems.add(0, all);

        // Passes idList on to the adapter; this fragment receives the adapter's item clicks
        // through onItemClickListener.
        KwCategoryAdapter adapter = new KwCategoryAdapter(productMetaItems, getContext(), this, idList);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.v_stub).setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Requests FEATURE_NO_TITLE before calling super, because the base DialogFragment sets the
        // dialog content in onActivityCreated and a window feature must be requested before
        // content is set.
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), android.R.color.transparent));
        // Uses the real display metrics, which include system bars, so the height counts the full
        // screen. For example, a real height of 2340 with an 80-pixel status bar gives a dialog
        // height of 2260.
        DisplayMetrics metrics = new DisplayMetrics();
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        }
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels,
                    metrics.heightPixels - StatusBarUtil.getStatusBarHeight(getActivity()));
            // Clears the dim flag and also sets dimAmount to 0 below, so the content behind the
            // transparent background stays undimmed.
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.getAttributes().dimAmount = 0;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the stub area and the title bar close the dialog without reporting a category.
        if (id == R.id.v_stub) {
            dismissAllowingStateLoss();
        } else if (id == R.id.rl_category_title) {
            dismissAllowingStateLoss();

        }
    }

    @Override
    public void onItemClickListener(String category) {
        // Forwards the chosen category with false as the second argument, then closes the picker.
        iCategoryView.onItemClickListener(category,false);
        dismissAllowingStateLoss();
    }
}
