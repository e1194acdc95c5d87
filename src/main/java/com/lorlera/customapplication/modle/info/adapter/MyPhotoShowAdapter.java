/*
 * Shows photos in a RecyclerView, loading each URL into its item's ImageView through
 * ImageLoaderUtil. Taps and long presses on an item are forwarded to a listener with the item's
 * position. setUrlList sets the URLs and listener together and redraws everything; before that
 * call the adapter is empty.
 */
package com.lorlera.customapplication.modle.info.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.modle.info.listener.IPhotoItemClickListener;
import com.lorlera.customapplication.util.ImageLoaderUtil;

import java.util.List;

public class MyPhotoShowAdapter extends RecyclerView.Adapter<MyPhotoShowAdapter.ViewHolder> {

    List<String> urlList;
    IPhotoItemClickListener iPhotoItemClickListener;


    public List<String> getUrlList(){
        return urlList;
    }

    /**
     * Precondition: the listener must be non-null, because the holder calls it on every tap
     * without a check.
     */
    public void setUrlList(List<String> urlList, IPhotoItemClickListener listener){this.urlList = urlList;
        this.iPhotoItemClickListener = listener;
        notifyDataSetChanged();}

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.my_photo_show_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // Each bind loads its URL into a possibly recycled ImageView, replacing whatever an
        // earlier position showed there.
        String url = urlList.get(i);
        ImageLoaderUtil.displayImage(url, viewHolder.imageView);
    }

    @Override
    public int getItemCount() {return null == urlList ? 0 : urlList.size();}

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{

        ImageView imageView;
        RelativeLayout phoneItemRL;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.imageView);
            phoneItemRL = (RelativeLayout)itemView.findViewById(R.id.phoneItemRL);
            // Presses are caught on the item's RelativeLayout, not the ImageView, and the holder
            // itself handles both kinds.
            phoneItemRL.setOnClickListener(this);
            phoneItemRL.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getPosition is read at click time, so the index reflects the holder's current
            // position, not the one it was created for.
            iPhotoItemClickListener.onItemClick(v, getPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            iPhotoItemClickListener.onItemLongClick(v, getPosition());
            // Returning true consumes the long press.
            return true;
        }
    }
}
