/*
 * Shows filter conditions, each as a title over a wrapping flexbox of option views, and keeps the
 * chosen state for later collection. The option views of each condition are built on its first
 * bind and cached in optionMap by condition id; later binds move those same views into whichever
 * holder shows the condition. In single-choice conditions a click unchecks the other options'
 * models and refreshes their views. kwResetDatas unchecks every option, and kwObtainResult reads
 * the checked option ids back out of the cached views.
 */
package com.quarinex.kidim.bi.consultantfans.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.quarinex.component.base.ItemAdapter;
import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.consultantfans.model.KWIMConditionModel;
import com.quarinex.kidim.bi.consultantfans.model.KWIMOptionModel;
import com.quarinex.kidim.bi.consultantfans.view.KWIMOptionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class KWIMOptionViewAdapter extends ItemAdapter<KWIMConditionModel> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Owns the option views for each condition id. kwObtainResult reads only this map, so a
     * condition that was never bound has no entry in the result.
     */
    private HashMap<String, List<KWIMOptionView>> optionMap = new HashMap<>();

    public KWIMOptionViewAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        return new KWIMOptionViewHolder(mInflater.inflate(R.layout.kidim_item_filter_option, parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ViewHolder holder) {
        if (holder instanceof KWIMOptionViewHolder) {
            ((KWIMOptionViewHolder) holder).kwBindDatas(position);
        }
    }


    public class KWIMOptionViewHolder extends ViewHolder {

        private TextView mTvConditionTitle;
        private FlexboxLayout mFblOptions;

        public KWIMOptionViewHolder(View itemView) {
            super(itemView);
            mTvConditionTitle = itemView.findViewById(R.id.tv_condition_title);
            mFblOptions = itemView.findViewById(R.id.fbl_options);
            // WRAP lets options flow onto further lines once a row is full.
            mFblOptions.setFlexWrap(FlexWrap.WRAP);
        }

        private void kwBindDatas(int position) {
            KWIMConditionModel kwConditionModel = getItem(position);
            if (kwConditionModel != null) {
                mTvConditionTitle.setText(kwConditionModel.getConditionTitle());
                // The holder may be reused for another condition, so the previous option views are
                // detached before this condition's views are added.
                mFblOptions.removeAllViews();
                List<KWIMOptionModel> optionList = kwConditionModel.getOptionList();
                if (optionList != null && !optionList.isEmpty()) {
                    List<KWIMOptionView> optionViewList;
                    // On the first bind of a condition the views are created and added to
                    // mFblOptions. Later binds move the cached views into this holder's
                    // mFblOptions and refresh their titles and checked state.
                    if (!optionMap.containsKey(kwConditionModel.getConditionId())) {
                        optionViewList = new ArrayList<>();
                    } else {
                        optionViewList = optionMap.get(kwConditionModel.getConditionId());
                    }
                    // A cached list can also be empty when every option model was null, in which
                    // case the views are built again.
                    if (optionViewList.isEmpty()) {
                        for (KWIMOptionModel kwOptionModel : optionList) {
                            // Null option models are skipped, so the view list can be shorter than
                            // optionList.
                            if (kwOptionModel != null) {
                                KWIMOptionView optionView = new KWIMOptionView(mContext);
                                optionView.setOptionModel(kwOptionModel);
                                optionView.setItemClickListener(new KWIMOptionView.KWIMOnOptionItemClickListener() {
                                    @Override
                                    public void onOptionItemClick(String optionId) {
                                        // Multiple-choice clicks do nothing here. For single
                                        // choice with options A, B and C, clicking B unchecks the
                                        // models of A and C, then refreshes the views of A and C;
                                        // B itself is not touched by this listener.
                                        if (!kwConditionModel.isMultipleChoice()) {
                                            kwNotifiDatas(optionId, optionList);
                                            kwNotifiUIs(optionId, optionMap.get(kwConditionModel.getConditionId()));
                                        }
                                    }
                                });
                                optionViewList.add(optionView);
                                mFblOptions.addView(optionView);
                                optionView.kwUpdateTitle();
                            }
                        }
                        optionMap.put(kwConditionModel.getConditionId(), optionViewList);
                    } else {
                        for (KWIMOptionView kwOptionView : optionViewList) {
                            // An Android view can have only one parent and addView throws if it
                            // already has one, so the cached view is first removed from the holder
                            // that showed it before.
                            if (kwOptionView.getParent() instanceof ViewGroup) {
                                ((ViewGroup) kwOptionView.getParent()).removeView(kwOptionView);
                            }
                            mFblOptions.addView(kwOptionView);
                            // Both title and checked state are refreshed because the models may
                            // have changed since the last bind, for example through kwResetDatas.
                            kwOptionView.kwUpdateTitle();
                            kwOptionView.kwUpdateCheckedUI();
                        }
                    }
                }
            }
        }

        private void kwNotifiDatas(String optionId, List<KWIMOptionModel> optionList) {
            for (KWIMOptionModel kwOptionModel : optionList) {
                if (!TextUtils.equals(optionId, kwOptionModel.getOptionId())) {
                    kwOptionModel.setChecked(false);
                }
            }
        }

        private void kwNotifiUIs(String optionId, List<KWIMOptionView> optionList) {
            for (KWIMOptionView option : optionList) {
                if (!TextUtils.equals(optionId, option.getOptionModel().getOptionId())) {
                    option.kwUpdateCheckedUI();
                }
            }
        }

    }


    /**
     * Only the models are changed; the cached views stay in optionMap and pick up the unchecked
     * state when notifyDataSetChanged rebinds them.
     */
    public void kwResetDatas() {
        Iterator<KWIMConditionModel> iterator = getItems().iterator();
        while (iterator.hasNext()) {
            KWIMConditionModel kwConditionModel = iterator.next();
            List<KWIMOptionModel> optionList = kwConditionModel.getOptionList();
            for (KWIMOptionModel kwOptionModel : optionList) {
                kwOptionModel.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Builds one entry per cached condition id, holding the ids of checked options in view order,
     * or an empty list when none is checked. For example, a condition keyed c1 with options o1,
     * o2, o3 where only o2 is checked gives {c1: [o2]}.
     */
    public HashMap<String, List<String>> kwObtainResult() {
        HashMap<String, List<String>> result = new HashMap<>();
        HashMap<String, List<KWIMOptionView>> map = optionMap;
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            List<KWIMOptionView> optionViewList = map.get(key);
            List<String> valueList = new ArrayList<>();
            for (KWIMOptionView kwOptionView : optionViewList) {
                if (kwOptionView.getOptionModel() != null && kwOptionView.getOptionModel().isChecked()) {
                    valueList.add(kwOptionView.getOptionModel().getOptionId());
                }
            }
            result.put(key, valueList);
        }
        return result;
    }
}
