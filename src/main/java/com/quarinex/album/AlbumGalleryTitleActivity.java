/*
 * The gallery grid is shown with media grouped into sections by their formatted added date, four
 * columns wide. Each published batch is grouped on AlbumHandlerThread by translateData, which adds
 * the batch to the accumulated groups and rebuilds one flat list. That list holds, for each
 * section, a TitlePhoto header, the section's items and FakePhoto fillers, and it is handed to the
 * adapter on the UI thread. mGroupMap, mTitleMap and mTitleList are shared between that thread and
 * the getters the adapter uses. A photo taken with the camera is returned at once as the only
 * result.
 */
package com.quarinex.album;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.quarinex.album.adapter.PhotoAdapter;
import com.quarinex.album.adapter.PhotoTitleAdapter;
import com.quarinex.album.model.FakePhoto;
import com.quarinex.album.model.Photo;
import com.quarinex.album.model.TitlePhoto;
import com.quarinex.album.utils.AlbumHandlerThread;
import com.quarinex.album.utils.AlbumUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AlbumGalleryTitleActivity extends AlbumGalleryActivity {

    public static void openAlbumActivity(Activity activity, AlbumMediaOptions albumOptions, int requestCode) {
        AlbumGalleryActivity.openAlbumActivity(activity, AlbumGalleryTitleActivity.class, albumOptions, requestCode);
    }

    private ArrayList<String> mTitleList = new ArrayList<>();
    /**
     * Maps each title to the header object made on the latest rebuild.
     */
    private Map<String, TitlePhoto> mTitleMap = new HashMap<>();
    /**
     * Maps each title to every item grouped under it so far.
     */
    private Map<String, ArrayList<Photo>> mGroupMap = new HashMap<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AlbumHandlerThread.getInstance().postQuit();
    }

    @Override
    protected int getColumnCount() {
        return 4;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.album_gallery_space));
    }

    @Override
    protected PhotoAdapter createAdapter() {
        return new PhotoTitleAdapter(this);
    }

    @Override
    protected void loadPhotoAndVideo(String folderId) {
        // Grouping state accumulates across publishes, so it is reset on the grouping thread
        // before a new folder loads.
        AlbumHandlerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mTitleList.clear();
                mTitleMap.clear();
                mGroupMap.clear();
            }
        });
        super.loadPhotoAndVideo(folderId);
    }

    @Override
    public void onPhotoAndVideoPublish(final ArrayList<Photo> photos) {
        // Grouping runs on the handler thread and only the adapter update returns to the UI
        // thread, where a missing adapter skips the update.
        AlbumHandlerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Photo> list = translateData(photos);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.setData(list);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onPhotoAndVideoComplete() {
        // An extra full refresh runs only when the selected folder is "all_folder".
        if ("all_folder".equals(mSelectedFolderId) && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPhotoItemClick(View groupView, int position) {
        Photo entity = getPhoto(position);
        if (entity != null) {
            // Videos are filtered with 1 and opened through previewVideo. Images are filtered with
            // 3 and opened in the preview pager with request code 2455, together with the
            // adapter's current checks, mRawCount and maxLimit.
            if (entity.isVideo()) {
                ArrayList<Photo> videoDataList = new ArrayList<Photo>();
                int index = filterPreviewData(1, position, videoDataList);
                previewVideo(index, videoDataList);
            } else {
                ArrayList<Photo> imageDataList = new ArrayList<Photo>();
                int index = filterPreviewData(3, position, imageDataList);
                AlbumGalleryPreviewActivity.startActivity(AlbumGalleryTitleActivity.this, index, imageDataList, mRawCount, maxLimit,
                    adapter.getCheckList(), 2455);
            }
        }
    }

    /**
     * Returns null for null input. Titles enter mTitleList once, in the order they first appear,
     * and new items are appended to existing groups, so the returned list covers every batch since
     * the last reset, not just this one.
     */
    private ArrayList<Photo> translateData(ArrayList<Photo> list) {
        ArrayList<Photo> dataList = null;
        if (list != null) {
            int columnCount = getColumnCount();
            Map<String, ArrayList<Photo>> map = mGroupMap;
            for (Photo entity : list) {
                String time = AlbumUtils.formatDate(entity.addedDate);
                ArrayList<Photo> groupList = map.get(time);
                if (groupList == null) {
                    groupList = new ArrayList<Photo>();
                    map.put(time, groupList);
                    if (!mTitleList.contains(time)) {
                        mTitleList.add(time);
                    }
                }
                groupList.add(entity);
            }
            // Unless only videos are picked, the fixed first title is always present and put at
            // the front, even when it has no items.
            if (!isOnlyVideoPick()) {
                String time = "今天";
                ArrayList<Photo> groupList = map.get(time);
                if (groupList == null) {
                    groupList = new ArrayList<Photo>();
                    map.put(time, groupList);
                    if (!mTitleList.contains(time)) {
                        mTitleList.add(0, time);
                    }
                }
            }

            dataList = new ArrayList<Photo>();
            for (int i = 0; i < mTitleList.size(); i++) {
                String time = mTitleList.get(i);
                // A new header is made on every rebuild, so any allCheck state on an earlier
                // header object is replaced by false.
                TitlePhoto entity = new TitlePhoto();
                entity.allCheck = false;
                entity.time = time;
                mTitleMap.put(time, entity);
                dataList.add(entity);

                ArrayList<Photo> groupList = map.get(time);
                if (groupList == null) {
                    groupList = new ArrayList<Photo>();
                }
                dataList.addAll(groupList);

                int add;
                // The first section counts one extra cell when the camera is shown. For example,
                // with 4 columns, 6 items plus the camera make 7, 7 % 4 is 3, and 1 filler is
                // added; without the camera, 6 % 4 is 2, so 2 fillers are added.
                if (i == 0 && isShowCamera()) {
                    add = groupList.size() + 1;
                } else {
                    add = groupList.size();
                }
                // Pad the group's last row with placeholders so each title starts on a new row
                int mod = add % columnCount;
                if (mod != 0) {
                    mod = columnCount - mod;
                    for (int j = 0; j < mod; j++) {
                        FakePhoto photo = new FakePhoto();
                        dataList.add(photo);
                    }
                }
            }
        }
        return dataList;
    }

    /**
     * Returns null for a title that has no group.
     */
    public ArrayList<Photo> getGroupPhoto(String time) {
        return mGroupMap.get(time);
    }

    public TitlePhoto getTitlePhoto(String time) {
        return mTitleMap.get(time);
    }

    @Override
    protected void setAllCheck(Photo photo) {
        ((PhotoTitleAdapter)adapter).setAllCheck(photo);
    }

    @Override
    protected void addCameraPhoto(Photo photo) {
        // The camera photo skips selection and is returned at once as a single-item result before
        // the activity closes.
        final ArrayList<Photo> list = new ArrayList<Photo>();
        list.add(photo);
        doMultipleResult(list);
        finish();
    }

}
