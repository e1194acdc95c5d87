/*
 * Extends PhotoAdapter for a grid grouped by date. TitlePhoto rows are full-width date headers
 * with a select-all box, and FakePhoto entries bind as empty Space cells. Group membership and
 * header objects come from the host, which must be an AlbumGalleryTitleActivity, since the
 * constructor casts to it. After any single toggle, the group's header allCheck flag is recomputed
 * and the whole list is redrawn. Header taps add or remove the group's photos while respecting the
 * activity's checkLimit.
 */
package com.quarinex.album.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.quarinex.album.AlbumGalleryActivity;
import com.quarinex.album.AlbumGalleryTitleActivity;
import com.quarinex.album.R;
import com.quarinex.album.model.CameraPhoto;
import com.quarinex.album.model.FakePhoto;
import com.quarinex.album.model.Photo;
import com.quarinex.album.model.TitlePhoto;
import com.quarinex.album.utils.AlbumUtils;

import java.util.ArrayList;

public class PhotoTitleAdapter extends PhotoAdapter {

    private AlbumGalleryTitleActivity mActivity;

    public PhotoTitleAdapter(AlbumGalleryActivity context) {
        super(context);
        this.mActivity = (AlbumGalleryTitleActivity) context;
    }


    /**
     * Unlike the base version, nothing is added to an empty list, and the tile goes at index 1,
     * behind the first entry, instead of at the front.
     */
    @Override
    protected void checkCamera() {
        if (isShowCamera() && mDatas != null && !mDatas.isEmpty()) {
            if (mDatas.size() == 1 || !(mDatas.get(0) instanceof CameraPhoto)) {
                CameraPhoto camera = new CameraPhoto();
                mDatas.add(1, camera);
            }
        }
    }

    /**
     * Runs the base toggle, then recomputes the item's group header flag. Refreshing all rows
     * redraws that header's select-all box too.
     */
    @Override
    public void setCheck(PhotoViewHolder holder, Photo photo) {
        super.setCheck(holder, photo);

        if (holder != null) {
            setAllCheck(holder, photo);
            notifyDataSetChanged();
        }
    }

    /**
     * The group key is the item's addedDate formatted by AlbumUtils.formatDate. The flag is true
     * only when every photo in the group is in mCheckList, and an empty group counts as all
     * checked.
     */
    private void setAllCheck(PhotoViewHolder holder, Photo photo) {

        if (holder != null) {
            String strTime = AlbumUtils.formatDate(photo.addedDate);
            ArrayList<Photo> lists = mActivity.getGroupPhoto(strTime);
            if (lists != null) {
                boolean check = true;
                for (Photo p : lists) {
                    if (!mCheckList.contains(p)) {
                        check = false;
                        break;
                    }
                }
                TitlePhoto title = mActivity.getTitlePhoto(strTime);
                if (title != null) {
                    title.allCheck = check;
                }
            }
        }
    }

    /**
     * Same computation without a holder, and without notifying. The caller must refresh the header
     * row.
     */
    public void setAllCheck(Photo photo) {

        String strTime = AlbumUtils.formatDate(photo.addedDate);
        ArrayList<Photo> lists = mActivity.getGroupPhoto(strTime);
        if (lists != null) {
            boolean check = true;
            for (Photo p : lists) {
                if (!mCheckList.contains(p)) {
                    check = false;
                    break;
                }
            }
            TitlePhoto title = mActivity.getTitlePhoto(strTime);
            if (title != null) {
                title.allCheck = check;
            }
        }

    }

    /**
     * Adds types 2 (header) and 3 (filler) on top of the base 0 and 1. The spans in
     * onAttachedToRecyclerView and onCreateViewHolder depend on these numbers.
     */
    @Override
    public int getItemViewType(int position) {
        if (mDatas.get(position) instanceof TitlePhoto) {
            return 2;
        } else if (mDatas.get(position) instanceof FakePhoto) {
            return 3;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {

            return new PhotoTitleViewHolder(mInflater.inflate(R.layout.album_gallery_item_title, parent, false));
        } else if (viewType == 3) {

            // A bare Space fills one grid cell and shows nothing.
            return new FakePhotoViewHolder(new Space(mContext));
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PhotoTitleViewHolder) {
            final TitlePhoto photo = (TitlePhoto) mDatas.get(position);
            final PhotoTitleViewHolder photoViewHolder = (PhotoTitleViewHolder) holder;

            photoViewHolder.tvTime.setText(photo.time);
            photoViewHolder.imgChecked.setSelected(photo.allCheck);

            // INVISIBLE, not GONE, keeps the header's layout the same when select-all is hidden in
            // video-only picking.
            if (mContext.isOnlyVideoPick()) {
                photoViewHolder.imgChecked.setVisibility(View.INVISIBLE);
                photoViewHolder.tvAllCheck.setVisibility(View.INVISIBLE);
            } else {
                photoViewHolder.tvAllCheck.setVisibility(View.VISIBLE);
                photoViewHolder.imgChecked.setVisibility(View.VISIBLE);
            }
            photoViewHolder.imgChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag flips first, and the loop acts on it. When selecting, each photo is
                    // added until checkLimit reports the cap. Then the flag is reset, but the
                    // photos added so far stay selected. When deselecting, every group photo is
                    // removed. No notify happens here, and the listener is told in both cases.
                    photo.allCheck = !photo.allCheck;
                    // Here the header's time text is the lookup key, so it must match the key the
                    // activity grouped photos under.
                    ArrayList<Photo> photos = mActivity.getGroupPhoto(photo.time);
                    if (photos != null) {
                        int size = photos.size();
                        for (int i = 0; i < size; i++) {
                            Photo temp = photos.get(i);
                            if (photo.allCheck) {
                                if (mContext.checkLimit()) {
                                    photo.allCheck = false;
                                    break;
                                }
                                addCheckList(temp);
                            } else {
                                removeCheckList(temp);
                            }
                        }
                    }

                    if (mOnPhotoListener != null) {
                        mOnPhotoListener.onPhotoCheckListener();
                    }
                }
            });

        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    private static class PhotoTitleViewHolder extends RecyclerView.ViewHolder {

        ImageView imgChecked;
        TextView tvAllCheck;
        TextView tvTime;

        public PhotoTitleViewHolder(View view) {
            super(view);
            imgChecked = (ImageView) view.findViewById(R.id.img_checked);
            tvAllCheck = (TextView) view.findViewById(R.id.tv_all_check);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
        }
    }


    /**
     * Header rows span the full grid width and every other item takes one cell. This applies only
     * if a GridLayoutManager is set on the RecyclerView before the adapter is attached.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == 2 ? gridManager.getSpanCount() : 1);
                }
            });
        }
    }

    /**
     * Holder for FakePhoto filler cells. It has no child views.
     */
    private static class FakePhotoViewHolder extends RecyclerView.ViewHolder {

        public FakePhotoViewHolder(View view) {
            super(view);
        }
    }


}
