/*
 * Shows today's day of month and month on a soul-word card, reading the device calendar on each
 * bind.
 */
package com.lorlera.customapplication.ui.card.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.ui.card.adapter.RKCardAdapter;
import com.lorlera.customapplication.ui.card.model.RKAssembleCardModel;
import com.lorlera.customapplication.ui.customlisttogether.IAssembleModel;
import com.lorlera.customapplication.util.DateUtil;

import java.util.Calendar;

public class RKSoulWordsViewHolder extends RKCardAdapter.RKCardViewHolder {
    private Context context;
    private ConstraintLayout clSoulWordRoot;
    private TextView tvDay;
    private TextView tvMonth;
    private TextView tvWords;

    /**
     * Holds the most recently bound soul-word model.
     */
    private RKAssembleCardModel.SoulWord soulWord;
    public RKSoulWordsViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        tvDay = itemView.findViewById(R.id.tv_day);
        tvMonth = itemView.findViewById(R.id.tv_month);
        tvWords = itemView.findViewById(R.id.tv_words);
        clSoulWordRoot = itemView.findViewById(R.id.cl_soul_word_root);
    }

    @Override
    protected void setData(IAssembleModel model) {
        // The guard makes sure only soul-word models are cast and bound.
        if (model.getType() != RKAssembleCardModel.TYPE_SOUL_WORDS) {
            return;
        }

        soulWord = (RKAssembleCardModel.SoulWord)model;
        // Calendar.getInstance gives the current time in the default time zone and locale.
        Calendar instance = Calendar.getInstance();
        int day = instance.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so March yields 2 here, and that value is passed to
        // DateUtil.monthToChina.
        int month = instance.get(Calendar.MONTH);
        tvDay.setText(String.valueOf(day));
        // The in_month format string receives the result of monthToChina.
        tvMonth.setText(String.format(context.getString(R.string.in_month),
                DateUtil.monthToChina(month)));

        if (soulWord == null) {
            tvWords.setText(R.string.default_soul_word_title);
            clSoulWordRoot.setBackgroundResource(R.drawable.sould_word_default);
        }
    }
}
