/*
 * A ListView adapter that shows media folders. Each row has a Glide thumbnail, the folder name,
 * the item count, a video badge and a selected marker. The marker is on the row whose id equals
 * mSelectedFolderId. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.quarinex.album.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.quarinex.album.R;
import com.quarinex.album.model.PhotoFolder;

import java.util.ArrayList;

public class PhotoFolderAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<PhotoFolder> mDatas;
	/**
	 * Initial selection, compared against PhotoFolder.id in getView.
	 */
	private String mSelectedFolderId = "all_folder";
	private LayoutInflater mInflater;

	public PhotoFolderAdapter(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	public void setSelectedFolderId(String folderId) {
		this.mSelectedFolderId = folderId;
		notifyDataSetChanged();
	}

	/**
	 * Keeps the given list reference. Null is accepted and shows zero rows.
	 */
	public void setData(ArrayList<PhotoFolder> datas) {
		mDatas = datas;
		notifyDataSetChanged();
	}

	public ArrayList<PhotoFolder> getData() {
		return mDatas;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public PhotoFolder getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a row and looks up its child views only when no recycled view is supplied.
	 * Otherwise it reuses the holder from the tag.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.album_folder_item, null);
			holder = new ViewHolder();
			holder.imgThumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
			holder.tvFolderName = (TextView) convertView.findViewById(R.id.folderName);
			holder.tvImgCount = (TextView) convertView.findViewById(R.id.count);
			holder.imgSelected = (ImageView) convertView.findViewById(R.id.folderSelected);
			holder.imgVideo = (ImageView) convertView.findViewById(R.id.img_video);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PhotoFolder folder = mDatas.get(position);

		if (folder.type == 1) {

			Glide.with(mContext.getApplicationContext()).load(folder.imagePath).override(300, 300).into(holder.imgThumbnail);

		} else {

			Glide.with(mContext.getApplicationContext())
					.load(folder.imagePath).placeholder(R.drawable.album_default_pic).override(300, 300).transition(DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop().into(holder.imgThumbnail);
		}

		holder.tvFolderName.setText(folder.name);
		holder.tvImgCount.setText("(" + folder.count + ")");
		// folder.id must be non-null here, because equals is called on it.
		holder.imgSelected.setSelected(folder.id.equals(mSelectedFolderId));
		holder.imgVideo.setVisibility(folder.type == 1 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private static class ViewHolder {

		ImageView imgThumbnail;
		TextView tvFolderName;
		TextView tvImgCount;
		ImageView imgSelected;
		ImageView imgVideo;
	}
}
