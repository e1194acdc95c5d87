/*
 * RecyclerView adapter that lists the user's own phrases as loaded by
 * PreferencesUtil.kwGetPhraseBook. The owner calls kwReloadPhraseBooks after any change, then uses
 * kwHasPhraseBook to choose between the list and an empty view. Each row shows one phrase in a
 * single TextView. A tap passes the phrase text to the listener, and a long press passes the row
 * view and its index. Set the listener before rows can be touched, because both click handlers
 * call it without a null check.
 */
package com.quarinex.kidim.ui.view.phrasebook.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.model.KWPhraseBook;
import com.quarinex.kidim.util.PreferencesUtil;

import java.util.ArrayList;

//个人常用语
public class KWIndividualPhraseBookAdapter extends RecyclerView.Adapter<KWIndividualPhraseBookAdapter.KWIndividualPhraseBookViewHolder> {
    private Context context;

    public KWIndividualPhraseBookAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null until the first kwReloadPhraseBooks; while null, getItemCount reports 0 and bindViews
     * writes nothing.
     */
    private ArrayList<KWPhraseBook> phraseBooks;
    private onPhreaseBookItemClickListener onPhreaseBookItemClickListener;

    /**
     * Empties the previous list object, points the field at whatever
     * PreferencesUtil.kwGetPhraseBook returns, and redraws every row. If that call returns null,
     * the adapter shows 0 items and kwHasPhraseBook is false.
     */
    public void kwReloadPhraseBooks() {
        if (phraseBooks != null) {
            phraseBooks.clear();
        }

        phraseBooks = PreferencesUtil.kwGetPhraseBook(context);
        notifyDataSetChanged();
    }

    /**
     * True only when a non-null, non-empty list is loaded; both fragments and the click handler
     * rely on this before indexing.
     */
    public boolean kwHasPhraseBook() {
        return phraseBooks != null && !phraseBooks.isEmpty();
    }

    @NonNull
    @Override
    public KWIndividualPhraseBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout_* attributes on the item layout's root are
        // not resolved against the RecyclerView.
        return new KWIndividualPhraseBookViewHolder(View.inflate(parent.getContext(), R.layout.kidim_item_phrasebook, null));
    }

    @Override
    public void onBindViewHolder(@NonNull KWIndividualPhraseBookViewHolder holder, int position) {
        if (holder != null) {
            // Both listeners capture the position of this bind, so the text sent on tap and the
            // index sent on long press belong to the row as it was bound.
            holder.bindViews(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the phrase text, or null when the list is empty.
                    onPhreaseBookItemClickListener.onItemClick(kwHasPhraseBook() ? phraseBooks.get(position).getPhraseBook() : null);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Highlights the pressed row; the individual fragment restores the white
                    // background when its popup is dismissed.
                    v.setBackgroundColor(context.getResources().getColor(R.color.chat_bg_color));
                    onPhreaseBookItemClickListener.onItemLongClick(v, position);
                    // Returning true consumes the long press, so the ordinary click listener is
                    // not fired as well.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return phraseBooks == null ? 0 : phraseBooks.size();
    }

    class KWIndividualPhraseBookViewHolder extends RecyclerView.ViewHolder {

        private TextView tvPhraseBook;

        public KWIndividualPhraseBookViewHolder(View itemView) {
            super(itemView);
            tvPhraseBook = itemView.findViewById(R.id.tv_kidim_phrasebook_item);
        }

        private void bindViews(int position) {
            // Skips writing text when no list is loaded, leaving the row's previous text in place.
            if (phraseBooks != null && !phraseBooks.isEmpty()) {
                tvPhraseBook.setText(phraseBooks.get(position).getPhraseBook());
            }
        }
    }

    public onPhreaseBookItemClickListener getOnPhreaseBookItemClickListener() {
        return onPhreaseBookItemClickListener;
    }

    public void setOnPhreaseBookItemClickListener(onPhreaseBookItemClickListener onPhreaseBookItemClickListener) {
        this.onPhreaseBookItemClickListener = onPhreaseBookItemClickListener;
    }

    public interface onPhreaseBookItemClickListener {
        void onItemClick(String phraseBook);

        void onItemLongClick(View view, int position);
    }
}
