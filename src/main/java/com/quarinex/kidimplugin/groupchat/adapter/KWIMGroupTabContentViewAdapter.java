/*
 * Supplies the rows of one tab's content list, choosing each row's layout from the tab's show type
 * combined with the row's show style. getItemViewType builds a "type-style" key and asks the
 * factory for an integer view type; onCreateViewHolder hands that integer back to the same factory
 * to create the holder, which then binds its row model.
 */
package com.quarinex.kidimplugin.groupchat.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.kidim.bi.groupchat.model.KWGroupTabModel;
import com.quarinex.kidimplugin.groupchat.util.KWIMGroupTabContentViewHolderFactory;
import com.quarinex.kidimplugin.groupchat.view.tabviewholder.KWIMGroupBaseTabContentViewHolder;

import java.util.List;

public class KWIMGroupTabContentViewAdapter extends
        RecyclerView.Adapter<KWIMGroupBaseTabContentViewHolder> {

    private List<KWGroupTabModel.KWGroupTabContentModel> tabContentModels;
    /**
     * One factory serves both steps, so its key-to-number mapping and its holder creation must
     * agree with each other.
     */
    private KWIMGroupTabContentViewHolderFactory tabContentViewHolderFactory;
    /**
     * Show type of the whole tab, shared by every row when building view type keys.
     */
    private int tabContentType;

    public KWIMGroupTabContentViewAdapter(
            List<KWGroupTabModel.KWGroupTabContentModel> tabContentModels, int kwShowType) {
        this.tabContentModels = tabContentModels;
        tabContentType = kwShowType;
        tabContentViewHolderFactory = new KWIMGroupTabContentViewHolderFactory();
    }


    public void kwUpdateDataSource(List<KWGroupTabModel.KWGroupTabContentModel> tabContentModels, int kwShowType) {
        this.tabContentModels = tabContentModels;
        tabContentType = kwShowType;
        // Replaces the list and show type together and redraws every row, since the type of all
        // rows may change.
        notifyDataSetChanged();
    }

    @Override
    public KWIMGroupBaseTabContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return tabContentViewHolderFactory
                .kwGetContentViewHolderByType(viewType, parent);
    }

    @Override
    public void onBindViewHolder(KWIMGroupBaseTabContentViewHolder holder,
                                 int position) {
        holder.kwBindsView(tabContentModels.get(position));
    }


    @Override
    public int getItemCount() {
        return tabContentModels == null ? 0 : tabContentModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (tabContentModels == null || tabContentModels.isEmpty()) {
            // An empty or absent list gives view type 0.
            return 0;
        }
        //tabType-规格类型
        KWGroupTabModel.KWGroupTabContentModel model = tabContentModels.get(position);
        // For example show type 2 and style 1 give the key "2-1".
        String uiStyle = tabContentType + "-" + model.getShowStyle();

        return tabContentViewHolderFactory.kwCreateIntType(uiStyle);
    }
}
