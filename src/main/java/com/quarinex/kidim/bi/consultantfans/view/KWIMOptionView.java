/*
 * A selectable option row. It inflates its layout into itself, shows the title of a
 * KWIMOptionModel and restyles the title when the model's checked flag changes. Callers set the
 * model with setOptionModel, then call kwUpdateTitle and kwUpdateCheckedUI to draw it. Both
 * methods read the model without a null check, so the model must be set first. Each tap reports
 * the option id to the listener, flips the checked flag and redraws. Taps made before a model is
 * set are ignored.
 */
package com.quarinex.kidim.bi.consultantfans.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.bi.consultantfans.model.KWIMOptionModel;

public class KWIMOptionView extends LinearLayout implements View.OnClickListener{
    private KWIMOptionModel optionModel;
    private TextView mTvOptionContent;
    private KWIMOnOptionItemClickListener itemClickListener;
    private Context mContext;

    public KWIMOptionView(Context context) {
        this(context, null);
    }

    public KWIMOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KWIMOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public void initView(){
        // Passing this as the root attaches the inflated layout as children of this view, so the
        // returned view is this and findViewById searches this row's own children.
        View content = LayoutInflater.from(mContext).inflate(R.layout.kidim_view_option, this);
        mTvOptionContent = (TextView) content.findViewById(R.id.tv_kidim_option_title);
        // The whole row is the click target, not just the title text.
        setOnClickListener(this);
    }

    public KWIMOptionModel getOptionModel() {
        return optionModel;
    }

    public void setOptionModel(KWIMOptionModel optionModel) {
        this.optionModel = optionModel;
    }

    public void kwUpdateTitle(){
        // Precondition: optionModel must already be set, or this throws a NullPointerException.
        mTvOptionContent.setText(optionModel.getOptionTitle());
    }

    public void kwUpdateCheckedUI(){
        // Checked options get the pressed background and the accent colour. Unchecked ones get the
        // default background and dark text. Both branches set both properties, so a reused view
        // never keeps stale styling.
        if (optionModel.isChecked()) {
            mTvOptionContent.setBackgroundResource(R.drawable.kidim_bg_option_pressed);
            mTvOptionContent.setTextColor(getResources().getColor(R.color.kidim_FF397E));
        } else {
            mTvOptionContent.setBackgroundResource(R.drawable.kidim_bg_option_default);
            mTvOptionContent.setTextColor(getResources().getColor(R.color.kidim_333333));
        }
    }

    @Override
    public void onClick(View v) {
        // A row with no model does nothing on click: no listener call, no toggle.
        if (optionModel == null) {
            return;
        }

        if (itemClickListener != null) {
            // The listener runs before the flag is flipped, so a listener that reads this model's
            // isChecked sees the state from before the tap.
            itemClickListener.onOptionItemClick(optionModel.getOptionId());
        }
        // The toggle is local to this row; other option rows are not unchecked here.
        optionModel.setChecked(!optionModel.isChecked());
        kwUpdateCheckedUI();
    }

    public KWIMOnOptionItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(KWIMOnOptionItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Callback that receives the id of the tapped option.
     */
    public interface KWIMOnOptionItemClickListener{
        void onOptionItemClick(String optionId);
    }
}
