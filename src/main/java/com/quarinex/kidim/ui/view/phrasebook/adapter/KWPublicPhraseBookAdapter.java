/*
 * RecyclerView adapter listing shared phrases for one scene type. kwLoadPublicPhraseBooks fetches
 * the strings from KWExpressionHelper.kwGetExpressionList and redraws the list. The owner then
 * asks kwHasPhraseBook whether to show the list or an empty view. Tapping a row hands its raw
 * string to the IKWPublicPhraseBookSelectedListener, which must be set before rows can be tapped
 * because onClick calls it without a null check.
 */
package com.quarinex.kidim.ui.view.phrasebook.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.config.KWExpressionHelper;

import java.util.ArrayList;

//公共常用语
public class KWPublicPhraseBookAdapter extends RecyclerView.Adapter<KWPublicPhraseBookAdapter.KWPublicPhraseBookViewHolder> {

    /**
     * Null until kwLoadPublicPhraseBooks runs; getItemCount reports 0 and rows stay blank until
     * then.
     */
    private ArrayList<String> phraseBooks;
    private IKWPublicPhraseBookSelectedListener ikwPublicPhraseBookSelectedListener;

    @NonNull
    @Override
    public KWPublicPhraseBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null root leaves the item layout's root layout_* attributes unresolved against the
        // parent.
        return new KWPublicPhraseBookViewHolder(View.inflate(parent.getContext(), R.layout.kidim_item_phrasebook, null));
    }

    @Override
    public void onBindViewHolder(@NonNull KWPublicPhraseBookViewHolder holder, int position) {
        if (holder != null) {
            holder.bindViews(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The string comes from the position captured at bind time, or is null when
                    // the list is empty.
                    ikwPublicPhraseBookSelectedListener.kwOnItemSelect(kwHasPhraseBook() ? phraseBooks.get(position) : null);
                }
            });
        }
    }

    //加载公共常用语数据
    public void kwLoadPublicPhraseBooks(String senceType) {
        // Clears only this adapter's own copy from any earlier load, never the helper's list.
        if (phraseBooks != null) {
            phraseBooks.clear();
        }

        // Copies into a new ArrayList, so later clears here leave the helper's data alone.
        // kwGetExpressionList must not return null, or the ArrayList constructor throws.
        phraseBooks = new ArrayList<>(KWExpressionHelper.kwGetExpressionList(senceType));
        notifyDataSetChanged();
    }

    /**
     * True only for a loaded, non-empty list; the public fragment uses it to choose between the
     * list and the empty view.
     */
    public boolean kwHasPhraseBook() {
        return phraseBooks != null && !phraseBooks.isEmpty();
    }

    @Override
    public int getItemCount() {
        return phraseBooks == null ? 0 : phraseBooks.size();
    }

    class KWPublicPhraseBookViewHolder extends RecyclerView.ViewHolder {

        private TextView tvPhraseBook;

        public KWPublicPhraseBookViewHolder(View itemView) {
            super(itemView);
            tvPhraseBook = itemView.findViewById(R.id.tv_kidim_phrasebook_item);
        }

        private void bindViews(int position) {
            if (phraseBooks != null && !phraseBooks.isEmpty()) {
                tvPhraseBook.setText(phraseBooks.get(position));
            }
        }
    }

    public IKWPublicPhraseBookSelectedListener getIkwPublicPhraseBookSelectedListener() {
        return ikwPublicPhraseBookSelectedListener;
    }

    public void setIkwPublicPhraseBookSelectedListener(IKWPublicPhraseBookSelectedListener ikwPublicPhraseBookSelectedListener) {
        this.ikwPublicPhraseBookSelectedListener = ikwPublicPhraseBookSelectedListener;
    }

    public interface IKWPublicPhraseBookSelectedListener {
        void kwOnItemSelect(String publicPhraseBook);
    }
}
