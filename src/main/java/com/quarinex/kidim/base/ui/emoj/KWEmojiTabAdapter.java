/*
 * Shows a strip of sticker pack tabs, one icon cell per tab item, with the selected tab drawn on
 * white. Selection is stored as a flag on each tab item and is changed only by
 * letEmojiTabItemSelected, which rebinds every row. A tap only forwards the tab id to the
 * delegate, so the delegate must call back to move the highlight.
 */
package com.quarinex.kidim.base.ui.emoj;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.ui.emoj.bean.EmojTabItem;
import com.quarinex.kidim.chat.ChatManager;

import java.util.List;

public class KWEmojiTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<EmojTabItem> mEmojTabItemList;

    private LayoutInflater mInflater;

    private EmojiBottomPannel.EmojiTabDelegate mEmojiTabDelegate;

    public KWEmojiTabAdapter(List<EmojTabItem> emojTabItemList, EmojiBottomPannel.EmojiTabDelegate emojiTabDelegate){
        this.mEmojTabItemList = emojTabItemList;
        mInflater = LayoutInflater.from(ChatManager.getInstance().getContext());
        this.mEmojiTabDelegate = emojiTabDelegate;
    }

    /**
     * Marks every tab whose id equals tabItemId as selected and clears all others, then returns
     * the index of the last match. Example: ids [a, b, c] with "b" returns 1. With no match, all
     * are cleared and 0 is returned, the same as a match on the first tab.
     */
    public int letEmojiTabItemSelected(String tabItemId){
        int returnValue = 0;
        int index = -1;
        for(EmojTabItem item : mEmojTabItemList){
            index++;
            if(TextUtils.equals(item.getTabItemId(), tabItemId)){
                item.setTabItemSelected(true);
                returnValue = index;
            }else{
                item.setTabItemSelected(false);
            }
        }
        // A full refresh is needed because up to every row's background can change.
        notifyDataSetChanged();

        return returnValue;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmojiTabView(mInflater.inflate(R.layout.im_emoji_tab_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
           if(holder instanceof EmojiTabView){
            ((EmojiTabView) holder).bindView(getItem(position));
           }
    }

    @Override
    public int getItemCount() {
        return mEmojTabItemList.size();
    }

    private EmojTabItem getItem(int position){
        return mEmojTabItemList.get(position);
    }

    public class EmojiTabView extends RecyclerView.ViewHolder{

        private ImageView ivTab;

        private RelativeLayout rlTab;

        public EmojiTabView(View itemView) {
            super(itemView);
            ivTab = itemView.findViewById(R.id.ivTab);
            rlTab = itemView.findViewById(R.id.rlTab);
        }

        public void bindView(final EmojTabItem emojTabItem){
            // Both branches set the background so a reused holder never keeps a previous tab's
            // highlight.
            if(emojTabItem.isTabItemSelected()){
                rlTab.setBackgroundResource(android.R.color.white);
            }else{
                rlTab.setBackgroundResource(android.R.color.transparent);
            }
            KWIMImageLoadUtils.displayImage(ivTab,emojTabItem.getTabItemIcon());

            // The listener is reassigned on each bind so it reports the tab currently shown by
            // this holder.
            rlTab.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Selection is not changed here; the highlight only moves when
                    // letEmojiTabItemSelected is called.
                    mEmojiTabDelegate.onEmojiTabClick(emojTabItem.getTabItemId());
                }
            });
        }
    }

}
