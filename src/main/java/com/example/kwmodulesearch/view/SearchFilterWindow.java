/*
 * Presents a popup with a two-column grid of filter values for one product attribute, backed by an
 * adapter that keeps a temporary selection. The constructor stores selects and meta before
 * initView, because initView sizes the grid from meta and creates the adapter from both. setData
 * swaps the data into the existing adapter without resizing the grid. The reset button reloads the
 * adapter with its empty selection. Confirm and background taps both report the adapter's
 * temporary selection together with the attribute's property id, then dismiss.
 */
package com.example.kwmodulesearch.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kwmodulesearch.R;
import com.example.kwmodulesearch.adapter.KwSearchHeadFilterAdapter;
import com.example.kwmodulesearch.model.SearchResponseBean;
import com.example.kwmodulesearch.mvp.IPopupWindowView;
import com.quarinex.component.util.DisplayUtil;

import java.util.List;

public class SearchFilterWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private SearchResponseBean.ProductMeta meta;
    private KwSearchHeadFilterAdapter headFilterAdapter;
    private IPopupWindowView popupWindowView;
    private RecyclerView mRecyclerView;
    private List<String> selects;

    public SearchFilterWindow(Context context, List<String> selects, SearchResponseBean.ProductMeta meta, IPopupWindowView popupWindowView) {
        this.mContext = context;
        this.selects = selects;
        this.meta = meta;
        this.popupWindowView = popupWindowView;
        initView();
    }

    /**
     * The fields and the adapter are updated together so later clicks report against the same
     * meta. The grid height set by adjustHeight is left unchanged.
     */
    public void setData(List<String> selects, SearchResponseBean.ProductMeta meta){
        this.selects = selects;
        this.meta = meta;
        headFilterAdapter.setProductMeta(selects,meta);
        headFilterAdapter.notifyDataSetChanged();
    }

    private void initView(){
        View contentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.kwsearch_top_filter, null);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(false);

        mRecyclerView = contentView.findViewById(R.id.filterRecyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext,2);
        mRecyclerView.setLayoutManager(layoutManager);
        View bgView = contentView.findViewById(R.id.searchPopupBgLL);
        TextView topReset = contentView.findViewById(R.id.topReset);
        TextView topConfirm = contentView.findViewById(R.id.topConfirm);

        bgView.setOnClickListener(this);
        topReset.setOnClickListener(this);
        topConfirm.setOnClickListener(this);
        // adjustHeight runs before the adapter exists and reads only meta, so meta must be
        // non-null when the popup is constructed.
        adjustHeight();
        headFilterAdapter = new KwSearchHeadFilterAdapter(mContext,selects,meta);
        mRecyclerView.setAdapter(headFilterAdapter);
    }

    /**
     * When the item list is null, the layout height is left as inflated. For more than six items
     * the grid is capped at 205 dp. Otherwise it gets ceil(n / 2) rows of 45 dp plus 25 dp.
     */
    public void adjustHeight(){
        if (meta.getMetaAttItems() == null) {
            return;
        }
        //根据搜索属性个数返回高差
        if (meta.getMetaAttItems().size() > 6) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext,205));
            mRecyclerView.setLayoutParams(params);
            return;
        }
        // Example: 5 items gives ceil(2.5) = 3 rows, so 3 * 45 + 25 = 160 dp. Six items also give
        // 160 dp, and seven jump to the 205 dp cap.
        int heightIndex = (int) Math.ceil(meta.getMetaAttItems().size()/2.0);
        int height = heightIndex * 45 + 25;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext,height));
        mRecyclerView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.topReset) {
            // Reset only clears the adapter's selection and keeps the popup open, so nothing is
            // reported until confirm or a background tap.
            setData(headFilterAdapter.getEmptySelects(),meta);
        } else if (id == R.id.topConfirm) {
            popupWindowView.getSelects(headFilterAdapter.getTempSelects(),meta.getPropertyId());
            dismiss();
        } else if (id == R.id.searchPopupBgLL) {
            // A background tap reports the temporary selection exactly as confirm does, so leaving
            // by tapping outside still applies the choices.
            popupWindowView.getSelects(headFilterAdapter.getTempSelects(),meta.getPropertyId());
            dismiss();
        }
    }
}
