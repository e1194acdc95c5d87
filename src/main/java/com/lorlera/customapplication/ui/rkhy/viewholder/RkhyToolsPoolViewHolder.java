/*
 * Binds one row of up to four tool slots from a ToolsPoolModel with type 9. Slot i shows entry i
 * of the function list: an icon loaded through Glide, a name and a badge count. Slots beyond the
 * list size are made INVISIBLE, so they keep their space in the row. Each shown slot stores
 * "link;name" as its tag, and the shared onClick reads the tag back to open the link and post a
 * tracking click.
 */
package com.lorlera.customapplication.ui.rkhy.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.RkhyIntercepterHelper;
import com.lorlera.customapplication.modle.rkhy.model.RkhyMenuResponse;
import com.lorlera.customapplication.ui.rkhy.RkhyChildConsultantAdapter;
import com.lorlera.customapplication.ui.rkhy.RkhyChildConsultantAssembleModel;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.component.internal.KWInternal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The holder itself is the click listener for all four slots. The clicked view's tag tells the
 * slots apart.
 */
public class RkhyToolsPoolViewHolder extends RkhyChildConsultantAdapter.IChildConsultantViewHolder implements View.OnClickListener{

    public RkhyToolsPoolViewHolder(View itemView) {
        super(itemView);
        llToolsItemRoot = (LinearLayout) itemView.findViewById(R.id.tools_item_root);
        LL1 = itemView.findViewById(R.id.LL1);
        iv1 = itemView.findViewById(R.id.iv1);
        tv1 = itemView.findViewById(R.id.tv1);
        tipTv1 = itemView.findViewById(R.id.tipTv1);

        LL2 = itemView.findViewById(R.id.LL2);
        iv2 = itemView.findViewById(R.id.iv2);
        tv2 = itemView.findViewById(R.id.tv2);
        tipTv2 = itemView.findViewById(R.id.tipTv2);

        LL3 = itemView.findViewById(R.id.LL3);
        iv3 = itemView.findViewById(R.id.iv3);
        tv3 = itemView.findViewById(R.id.tv3);
        tipTv3 = itemView.findViewById(R.id.tipTv3);

        LL4 = itemView.findViewById(R.id.LL4);
        iv4 = itemView.findViewById(R.id.iv4);
        tv4 = itemView.findViewById(R.id.tv4);
        tipTv4 = itemView.findViewById(R.id.tipTv4);

        mContext = itemView.getContext();
        LL1.setOnClickListener(this);
        LL2.setOnClickListener(this);
        LL3.setOnClickListener(this);
        LL4.setOnClickListener(this);
    }

    private LinearLayout llToolsItemRoot;

    private Context mContext;
    public LinearLayout LL1;
    public ImageView iv1;
    public TextView tv1;
    public TextView tipTv1;

    public LinearLayout LL2;
    public ImageView iv2;
    public TextView tv2;
    public TextView tipTv2;

    public LinearLayout LL3;
    public ImageView iv3;
    public TextView tv3;
    public TextView tipTv3;

    public LinearLayout LL4;
    public ImageView iv4;
    public TextView tv4;
    public TextView tipTv4;
    private List<RkhyMenuResponse.ItemObj> funs;

    @Override
    protected void setData(RkhyChildConsultantAssembleModel.IChildConsultantModel modelBase) {
        if (modelBase.getModelType() != 9) {
            return;
        }

        RkhyChildConsultantAssembleModel.ToolsPoolModel model = (RkhyChildConsultantAssembleModel.ToolsPoolModel) modelBase;

        // The last tools row gets the bottom background drawable, and the other rows get plain
        // white.
        if (model.isLastOne()){
            llToolsItemRoot.setBackgroundResource(R.drawable.tools_bottom_bg);
        }else{
            llToolsItemRoot.setBackgroundColor(Color.WHITE);
        }

        funs = model.getFunctionList();
        // With a null or empty list the method returns here. The slot views keep whatever state
        // the previous bind left on them.
        if (funs == null || funs.isEmpty()){
            return;
        }
        RkhyMenuResponse.ItemObj item1 = funs.get(0);
        showView(iv1, tv1, LL1, tipTv1, item1);

        // Each check hides the remaining slots and stops once the list runs out. A list of size 2
        // shows slots 1 and 2 and makes slots 3 and 4 INVISIBLE. Entries past index 3 are never
        // shown.
        if (1 >= funs.size()) {
            LL2.setVisibility(View.INVISIBLE);
            LL3.setVisibility(View.INVISIBLE);
            LL4.setVisibility(View.INVISIBLE);
            return;
        }
        RkhyMenuResponse.ItemObj item2 = funs.get(1);
        showView(iv2, tv2, LL2, tipTv2, item2);

        if (2 >= funs.size()) {
            LL3.setVisibility(View.INVISIBLE);
            LL4.setVisibility(View.INVISIBLE);
            return;
        }
        RkhyMenuResponse.ItemObj item3 = funs.get(2);
        showView(iv3, tv3, LL3, tipTv3, item3);

        if (3 >= funs.size()) {
            LL4.setVisibility(View.INVISIBLE);
            return;
        }
        RkhyMenuResponse.ItemObj item4 = funs.get(3);
        showView(iv4, tv4, LL4, tipTv4, item4);
    }

    private void showView(ImageView iv, TextView tv, LinearLayout ll, TextView tipTv, RkhyMenuResponse.ItemObj itemObj) {

        // A null entry returns without changing visibility, text or tag, so the slot keeps its
        // earlier content.
        if (itemObj == null) return;

        ll.setVisibility(View.VISIBLE);
        iv.setVisibility(View.VISIBLE);
        tv.setVisibility(View.VISIBLE);

        // R.drawable.empty_icon is passed as the image Glide falls back to for this slot.
        GlideLoader.INSTANCE.displayAsBitmap(mContext, itemObj.getImageUrl(), iv, 0, 0, 0, R.drawable.empty_icon);
        tv.setText(itemObj.getName());
        // tag holds "link;name", read back in onClick
        ll.setTag(itemObj.getLink()+";"+itemObj.getName());

        controlTipNumber(itemObj,tipTv);
    }

    /**
     * The badge is shown only for a non-empty, digits-only number above zero, and anything over 99
     * reads "99+". For example, "7" shows 7, "150" shows 99+, and "0", "-3" or "" hide the badge.
     */
    private void controlTipNumber(RkhyMenuResponse.ItemObj itemObj, TextView tipTv) {
        String tipNumber = itemObj.getNumber();
        if (!TextUtils.isEmpty(tipNumber)&& TextUtils.isDigitsOnly(tipNumber) && Integer.parseInt(tipNumber)>0){
            tipTv.setText(tipNumber);
            if (Integer.parseInt(tipNumber) > 99){
                tipTv.setText("99+");
            }
            tipTv.setVisibility(View.VISIBLE);
        }else{
            tipTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The item view's context must be an Activity, or this cast throws ClassCastException.
        Activity context = (Activity) mContext;
        Object objUrl = view.getTag();
        // The tag is null for a slot that showView has never filled.
        if (objUrl == null) {
            return;
        }
        // The tag is split on ";". A link that itself holds ";" yields a wrong url and title, and
        // an empty name gives an empty title.
        String url = objUrl.toString().split(";", -1)[0];
        // The limit of -1 keeps trailing empty parts. "link;" then splits into ["link", ""], so
        // index 1 exists. Without it the split would give ["link"] and index 1 would throw.
        String title = objUrl.toString().split(";", -1)[1];
        // A slot with an empty link does nothing and posts no tracking event.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RkhyIntercepterHelper.interrupt(context, url);
        Map<String,String> positionParams = new HashMap<>(1);
        positionParams.put("infotitle",title);
        KWInternal.getInstance()
                .getModuleTracker()
                .beginTracker()
                .setBizType("006")
                .setPageId("040101")
                .setBlockId("20001")
                .setPositionParam(positionParams)
                .postClickEvent();
    }
}
