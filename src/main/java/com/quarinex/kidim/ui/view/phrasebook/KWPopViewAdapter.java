/*
 * RecyclerView adapter for KWPopView's suggestion rows, built on KWBaseRecyclerAdapter's mDatas
 * list. Each row shows an item's highlighted CharSequence in a TextView, and a tap reports the
 * row's plain string through IKWPopViewItemClickListener. clear empties the list so that KWPopView
 * can load a fresh set.
 */
package com.quarinex.kidim.ui.view.phrasebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.adapter.KWBaseRecyclerAdapter;
import com.quarinex.kidim.R;
import com.quarinex.kidim.model.KWPopViewItem;

public class KWPopViewAdapter extends KWBaseRecyclerAdapter<KWPopViewItem> {
    private Context mContext;

    public KWPopViewAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.kidim_item_popwin, parent, false);
        return new KWPopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        KWPopViewHolder holder = (KWPopViewHolder) viewHolder;
        if (holder != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPopViewItemClickListener != null) {
                        onPopViewItemClickListener.kwItemClick(kwHasDataSoucre() && mDatas.get(position).getHightLightText() != null ? mDatas.get(position).getHightLightText().toString() : null);
                    }
                }
            });
            holder.bindViews(position);
        }

    }

    /** Empties the suggestion list. */
    public void clear() {
        // Notifies the view so the old rows disappear before KWPopView sets the new data.
        mDatas.clear();
        notifyDataSetChanged();
    }

    private boolean kwHasDataSoucre() {
        if (mDatas == null || mDatas.isEmpty()) return false;
        return true;
    }



    //=======================================popview itemclick event==========================================================

    interface IKWPopViewItemClickListener {
        void kwItemClick(String text);
    }

    private IKWPopViewItemClickListener onPopViewItemClickListener;

    public IKWPopViewItemClickListener getOnPopViewItemClickListener() {
        return onPopViewItemClickListener;
    }

    public void setOnPopViewItemClickListener(IKWPopViewItemClickListener onPopViewItemClickListener) {
        this.onPopViewItemClickListener = onPopViewItemClickListener;
    }

    /**
     * holder for popview
     */
    class KWPopViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvPhraseBook;

        public KWPopViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvPhraseBook = itemView.findViewById(R.id.tv_kidim_popwin_item);
        }

        void bindViews(final int position) {
            // Binds nothing when the list is null or empty, leaving the reused row's old text in
            // place.
            if (mDatas != null && !mDatas.isEmpty()) {
                CharSequence charSequence = mDatas.get(position).getHightLightText();
                mTvPhraseBook.setText(charSequence);
            }
        }
    }
}
