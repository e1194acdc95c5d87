/*
 * Shows the device's local photos and/or videos in a grid, lets the user pick one or several, and
 * can take a new picture or crop the pick. The picked media are returned with setResult, unless
 * AlbumApi.jumpTargetPage handles them first. The static openAlbumActivity methods pack an
 * AlbumMediaOptions into the intent, and initData turns it into maxLimit and mRawCount. Once the
 * permission helper reports a grant, the current folder is loaded through mLocalMediaLoader, which
 * bindData must already have created. The loader callbacks then fill the photo adapter and the
 * folder list, with mSelectedFolderId as the shared state. Local broadcasts to AlbumReceiver let
 * other screens close the album or mark items as checked.
 */
package com.quarinex.album;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.album.adapter.PhotoAdapter;
import com.quarinex.album.adapter.PhotoFolderAdapter;
import com.quarinex.album.model.CameraPhoto;
import com.quarinex.album.model.FakePhoto;
import com.quarinex.album.model.Photo;
import com.quarinex.album.model.PhotoFolder;
import com.quarinex.album.model.TitlePhoto;
import com.quarinex.album.utils.AlbumFileUtils;
import com.quarinex.album.utils.AlbumHandlerThread;
import com.quarinex.album.utils.AlbumPermissionHelper;
import com.quarinex.album.utils.AlbumSysPictureUtil;
import com.quarinex.album.utils.AlbumToast;
import com.quarinex.album.utils.LocalMediaLoader;
import com.quarinex.album.utils.MediaScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册页面
 */
public class AlbumGalleryActivity extends AlbumBaseActivity implements LocalMediaLoader.LocalMediaLoadListener {
	/**
	 * Intent action names. openAlbumActivity compares the action to ACTION_MULTIPLE_PICK, ignoring
	 * case, to decide on multi-photo selection, so any other string means a single pick.
	 */
	public static final String ACTION_SINGLE_PICK = "com.quarinex.ss.picture.ACTION_PICK";
	public static final String ACTION_MULTIPLE_PICK = "com.quarinex.ss.picture.ACTION_MULTIPLE_PICK";
	public static final int MAX_PHOTO_SIZE = 300; // 最大图片大小限制
	public static final int MAX_PHOTO_COUNT_9 = 9;
	public static final int DEFAULT_MAX_PHOTO_COUNT = 1; // 默认一次只能选择一张照片
	/**
	 * Request codes that onActivityResult uses to route the camera, crop and preview results.
	 */
	protected static final int REQUEST_OPEN_PREVIEW = 2455; // 打开预览
	private static final int REQUEST_CAMERA = 2456; // 调用照相
	private static final int REQUEST_CROP = 2457; // 截图照片

	/**
	 * Holds the grid data, which can include camera, title and placeholder cells, and the checked
	 * list that every count and result reads.
	 */
	protected PhotoAdapter adapter;
	/**
	 * Never below 1, because initData clamps it with Math.max against DEFAULT_MAX_PHOTO_COUNT.
	 */
	protected int maxLimit = DEFAULT_MAX_PHOTO_COUNT;
	/**
	 * "all_folder" is the combined folder and "all_video_folder" the all-videos folder; any other
	 * id is treated as a photo folder when loading.
	 */
	protected String mSelectedFolderId = "all_folder";
	private RelativeLayout folderWraper, photoFolderWraper;
	private PhotoFolderAdapter photoFolderAdapter;
	private ListView photoFolderList;
	private RelativeLayout folder;

	private RecyclerView gridGallery;
	private TextView folderName, tvTitle, tvOK;

	private ImageView imgLeft;

	/**
	 * Both URIs are written in onSaveInstanceState and read back in onCreate, so a result that
	 * comes back after the activity was recreated still finds its file.
	 */
	private Uri mCameraPicUri = null; // 拍照的图片Uri
	private Uri mCropPicUri = null; // 裁剪的图片Uri

	/** 原有添加的图片个数 **/
	protected int mRawCount; // 上传列表已选的图片数

	private AlbumPermissionHelper mPermissionHelper;
	protected AlbumMediaOptions mMediaOptions;

	/**
	 * The photo and video totals are summed into the combined folder's count by addAllVideoFolder.
	 * mAllVideoFolder is kept so a later photo-directory load can put the video entry back.
	 */
	private int mAllPhotoCount;
	private int mAllVideoCount;
	private PhotoFolder mAllVideoFolder;

	@Deprecated
    public static void openAlbumActivity(Activity context, int requestCode) {
        // An aspect of -1 disables cropping, because canCrop is set only when both aspect values
        // are positive.
        openAlbumActivity(context, -1, -1, requestCode);
    }

    /**
     * 打开相册选择单张图片,可以设置裁剪比例
     * @param context
     * @param aspectX 裁剪宽度比例
     * @param aspectY 裁剪高度比例
     * @param requestCode
     * @param eventId 行为Id
     */
    @Deprecated
    public static void openAlbumActivity(Activity context, int aspectX, int aspectY, int requestCode, String... eventId) {
        // Single pick, limited to one item, with no preselected media.
        openAlbumActivity(context, ACTION_SINGLE_PICK, aspectX, aspectY, requestCode, DEFAULT_MAX_PHOTO_COUNT, null, eventId);
    }
	@Deprecated
	public static void openAlbumActivityForMultiPics(Activity context, int requestCode, int maxCount, String... eventId) {
		openAlbumActivityForMultiPics(context, requestCode, maxCount, null, eventId);
	}
	/**
	 * 打开相册选择多张图片
	 * @param activity
	 * @param requestCode
	 * @param maxCount 图片最大张数
	 * @param checkUris 已选择的图片
	 * @param eventId
	 */
	@Deprecated
	public static void openAlbumActivityForMultiPics(Activity activity, int requestCode, int maxCount, ArrayList<Uri> checkUris, String... eventId) {
		// Multi-pick with -1 aspects, so no crop.
		openAlbumActivity(activity, ACTION_MULTIPLE_PICK, -1, -1, requestCode, maxCount, checkUris, eventId);
	}
	@Deprecated
	public static void openAlbumActivity(Activity activity, String action, int aspectX, int aspectY, int requestCode, int maxCount, ArrayList<Uri> checkUris, String... eventId) {
		AlbumMediaOptions.Builder builder = new AlbumMediaOptions.Builder();
		// Maps the legacy arguments onto options, with video selection switched off. For example,
		// aspect 1,1 enables crop with a square ratio, while aspect -1,-1 leaves crop off.
		AlbumMediaOptions options = builder.selectMultiPhoto(ACTION_MULTIPLE_PICK.equalsIgnoreCase(action))
				.selectMultiVideo(false).selectPhoto().canCrop(aspectX > 0 && aspectY > 0)
		.setAspectXY(aspectX, aspectY)
		.setMaxCount(maxCount).setMediaListSelected(checkUris).build();
		openAlbumActivity(activity, options, requestCode);
	}
	/**
	 * 打开相册公共入口
	 *
	 * @param activity
	 * @param options       打开相册的选项
	 * @param requestCode   Activity回调的请求标识
	 */
	public static void openAlbumActivity(Activity activity, AlbumMediaOptions options, int requestCode) {
		// Delegates with this class as the target, so subclasses can reuse the overload that takes
		// a class.
		openAlbumActivity(activity, AlbumGalleryActivity.class, options, requestCode);
	}
	/**
	 * 打开相册公共入口
	 *
	 * @param activity
	 * @param cls           打开指定对应的类
	 * @param options       打开相册的选项
	 * @param requestCode   Activity回调的请求标识
	 */
	public static void openAlbumActivity(Activity activity, Class<?> cls, AlbumMediaOptions options, int requestCode) {
		Intent intent = new Intent(activity, cls);
		// If the target activity is already in the task, the activities above it are cleared
		// instead of a second copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("extra_media_options", options);
		// A requestCode of zero or below starts the album without waiting for a result.
		if (requestCode > 0) {
			activity.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivity(intent);
		}
		// The slide-up enter animation, paired with the slide-down exit set in finish.
		activity.overridePendingTransition(R.anim.album_push_up_in, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helper is created here, but its grant callback runs later from checkPermissions in
		// onResume, by which time bindData has created the loader.
		initPermission();
		// Restores the camera and crop targets so the matching onActivityResult branch can read
		// the file.
		if (savedInstanceState != null) {
			mCameraPicUri = savedInstanceState.getParcelable("cameraUri");
			mCropPicUri = savedInstanceState.getParcelable("cropUri");
		}
		// Registered for the activity's lifetime and unregistered in onDestroy.
		mAlbumReceiver.register();
	}

	@Override
	public int getLayoutId() {
		return R.layout.album_gallery;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Falls back to the default options when the caller passed none.
		mMediaOptions = getIntent().getParcelableExtra("extra_media_options");
		if(mMediaOptions == null) {
			mMediaOptions = AlbumMediaOptions.createDefault();
		}
		// For example, getMaxCount 0 gives 1 and getMaxCount 9 gives 9.
		maxLimit = Math.max(DEFAULT_MAX_PHOTO_COUNT, mMediaOptions.getMaxCount());
		// Preselected items count against the limit; mRawCount stays 0 when there are none.
		List<Uri> imageUris = mMediaOptions.getMediaListSelected();
		if (imageUris != null && !imageUris.isEmpty()) {
			mRawCount = imageUris.size();
		}
	}

	@Override
	public void initView(View view) {
		initTitle(view);
        folderWraper = (RelativeLayout) findViewById(R.id.folderWraper);
		photoFolderWraper = (RelativeLayout) findViewById(R.id.photoFolderWraper);
		folder = (RelativeLayout) findViewById(R.id.folder);
		folderName = (TextView) findViewById(R.id.folderName);

		gridGallery = (RecyclerView) findViewById(R.id.gridGallery);
		// The layout manager and the spacing decoration both come from overridable factories that
		// share getColumnCount.
		gridGallery.setLayoutManager(createLayoutManager());
		gridGallery.addItemDecoration(createItemDecoration());
		adapter = createAdapter();
		gridGallery.setAdapter(adapter);

		photoFolderList = (ListView) findViewById(R.id.photoFolderList);
		photoFolderAdapter = new PhotoFolderAdapter(this);
		photoFolderList.setAdapter(photoFolderAdapter);

		folder.setOnClickListener(onFolderClickListener);
		photoFolderList.setOnItemClickListener(mOnPhotoFolderItemListener);

		adapter.setOnPhotoListener(new PhotoAdapter.OnPhotoListener() {
			@Override
			public void onCameraClickListener() {
				// checkLimit returns true and shows a toast when the selection is full, so the
				// camera opens only while there is room.
				if (!checkLimit()) {
					// A unique jpg in the icon directory; the returned URI is what the
					// REQUEST_CAMERA branch of onActivityResult reads.
					String fileName = AlbumFileUtils.getUniquePicName(".jpg", null);
					String filePath = AlbumFileUtils.buildFilePath(mContext, AlbumApi.getInstance().getIconDir(), fileName, true);
					mCameraPicUri = AlbumSysPictureUtil.takePictureFromCamera(AlbumGalleryActivity.this, filePath, REQUEST_CAMERA);
				}
			}

			@Override
			public void onPhotoCheckListener() {
				// Refreshes the OK label. Without multi-video selection, the whole grid is redrawn
				// so every cell shows the current photo/video rule, not just the tapped one.
				updateSelectedText(adapter.getCheckList().size());
				if(!mMediaOptions.canSelectMultiVideo()) {
					// 检测图片视频选择规则
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onPhotoClickListener(View view, int position) {
				onPhotoItemClick(view, position);
			}
		});

		// Tapping the dimmed backdrop around the folder list closes the panel.
		photoFolderWraper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePhotoFolder();
			}
		});
	}

	@Override
	public void bindData(Bundle savedInstanceState) {
		// A video-only pick has no folder bar, so its bottom padding is removed too.
		if(isOnlyVideoPick()) {
			folderWraper.setVisibility(View.GONE);
			gridGallery.setPadding(0, 0, 0,0);
		}
		String allFolderName;
		if(mMediaOptions.canSelectVideo() && mMediaOptions.canSelectPhoto()) {
			allFolderName = "图片和视频";
		} else if(mMediaOptions.canSelectVideo()){
			allFolderName = "视频";
		} else {
			allFolderName = "所有图片";
		}
		updateTitle(allFolderName);
		// The label starts at mRawCount/maxLimit before anything is checked.
		updateSelectedText(0);
		adapter.setMediaOptions(mMediaOptions);
		// Created here because the permission callback and loadPhotoAndVideo both use it.
		mLocalMediaLoader = new LocalMediaLoader(this, this);
	}

	private void initPermission() {
		mPermissionHelper = new AlbumPermissionHelper(this,
				new AlbumPermissionHelper.OnPermissionCallback() {
					@Override
					public boolean onPermissionResult(boolean allow) {
						// On a grant, a video-only pick loads the all-videos folder as type 1.
						// Otherwise it loads the current folder and requests the photo
						// directories, whose completion may then request the video directories.
						if(allow) {
							if (isOnlyVideoPick()) {
								//单独选择视频
								mLocalMediaLoader.loadPhoto("all_video_folder", 1);
							} else {
								loadPhotoAndVideo(mSelectedFolderId);
								// 0: 图片目录
								mLocalMediaLoader.loadMediaDir(0);
							}
						}
						return true;
					}
				});
		mPermissionHelper.setAlwaysProperty(true, false);
	}

	private void initTitle(View view) {
		imgLeft = (ImageView) findViewById(R.id.img_title_left);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvOK = (TextView) findViewById(R.id.tv_title_right);
		imgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow closes an open folder panel first; otherwise it finishes with
				// RESULT_OK and no data.
				if (photoFolderWraper.getVisibility() == View.VISIBLE) {
					togglePhotoFolder();
				} else {
					setResult(Activity.RESULT_OK);
					finish();
				}
			}
		});

		// Only multi-pick needs a confirm button; a single pick finishes when the item is chosen.
		if (isMultiplePick()) {
			tvOK.setVisibility(View.VISIBLE);
			tvOK.setOnClickListener(onFinishClickListener);
		} else {
			tvOK.setVisibility(View.GONE);
		}
	}

	private View.OnClickListener onFinishClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
            // With nothing checked, a toast is shown and the album stays open.
            ArrayList<Photo> selectedList = adapter.getCheckList();
			if (selectedList == null || selectedList.isEmpty()) {
				AlbumToast.toast(mContext, R.string.album_no_pic_selected);
				return;
			}
			doMultipleResult(selectedList);
		}
	};

	private View.OnClickListener onFolderClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			togglePhotoFolder();
		}
	};

	private AdapterView.OnItemClickListener mOnPhotoFolderItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			togglePhotoFolder();
			// The panel always closes. Choosing the folder already shown does nothing more;
			// another folder clears the grid and reloads.
			PhotoFolder folder = (PhotoFolder) parent.getAdapter().getItem(position);
			if (!folder.id.equals(mSelectedFolderId)) {
				// 切换文件夹，重新加载
				mSelectedFolderId = folder.id;
				updateTitle(folder.name);
				photoFolderAdapter.setSelectedFolderId(mSelectedFolderId);
				adapter.clear();
				loadPhotoAndVideo(mSelectedFolderId);
			}
		}
	};

	private void updateSelectedText(int selectCount) {
		// For example, 2 preselected items, 3 newly checked and a limit of 9 give "确定5/9".
		String title = "确定" + String.format("%s/%s", mRawCount + selectCount, maxLimit);
		tvOK.setText(title);
	}

	private void updateTitle(String text) {
		tvTitle.setText(text);
		// The title bar and the folder bar always show the same name.
		folderName.setText(text);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the URIs that are set are saved, so onCreate reads null for the others.
		if (mCameraPicUri != null) {
			outState.putParcelable("cameraUri", mCameraPicUri);
		}
		if (mCropPicUri != null) {
			outState.putParcelable("cropUri", mCropPicUri);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Permissions are checked on every resume, not only at creation.
		checkPermissions();
	}

	@Override
	protected void onDestroy() {
		// Releases the permission helper and the receiver, then the loader, and cancels any folder
		// load still running.
		if (mPermissionHelper != null) {
			mPermissionHelper.destroy();
		}
		mAlbumReceiver.unRegister();
		super.onDestroy();
		mLocalMediaLoader.onDestroy();
		if (mPhotoLoader != null && !mPhotoLoader.isCancelled()) {
			mPhotoLoader.cancel(true);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish path uses the slide-down exit animation.
		overridePendingTransition(0, R.anim.album_push_down_out);
	}

	@Override
	public void onBackPressed() {
		// Back behaves like the title-bar arrow: it closes the folder panel before leaving.
		if (photoFolderWraper.getVisibility() == View.VISIBLE) {
			togglePhotoFolder();
		} else {
			setResult(RESULT_OK);
			finish();
			super.onBackPressed();
		}
	}

	protected void doMultipleResult(ArrayList<Photo> selectedList) {
		/** 多选图片预览执行完成 **/
		boolean jump = AlbumApi.getInstance().jumpTargetPage(AlbumGalleryActivity.this, mMediaOptions.getTargetCmd(), selectedList);
		if (!jump) {
			ArrayList<Uri> selectedUris = getCheckUriList(selectedList);
			Intent intent = new Intent();
			intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, selectedUris);
			intent.putParcelableArrayListExtra("data_album_media", selectedList);
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}

	/**
	 * Single-item form of doMultipleResult: EXTRA_STREAM carries one URI instead of a list.
	 */
	private void doSingleResult(Photo photo) {
		ArrayList<Photo> selectedList = new ArrayList<>();
		selectedList.add(photo);
		boolean jump = AlbumApi.getInstance().jumpTargetPage(AlbumGalleryActivity.this, mMediaOptions.getTargetCmd(), selectedList);
		if (!jump) {
			Intent intent = new Intent();
			intent.putExtra(Intent.EXTRA_STREAM, photo.getMediaUri());
			intent.putParcelableArrayListExtra("data_album_media", selectedList);
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}

	private ArrayList<Uri> getCheckUriList(ArrayList<Photo> checkList) {
		ArrayList<Uri> selectedUris = new ArrayList<Uri>();
		// Null entries are skipped, so the URI list can be shorter than the checked list.
		for (Photo photo : checkList) {
			if (photo != null) {
				selectedUris.add(photo.getMediaUri());
			}
		}
		return selectedUris;
	}

	/**
	 * 加载照片列表
	 * @param folder 图片文件夹id
	 */
	protected void loadPhotoAndVideo(String folder) {
		// Any earlier load is cancelled so its batches do not land in the newly chosen folder.
		if (mPhotoLoader != null && !mPhotoLoader.isCancelled()) {
			mPhotoLoader.cancel(true);
		}
		// Routing: "all_folder" loads photos and videos when video is allowed, and photos only
		// otherwise. "all_video_folder" loads type 1, and any other id loads type 0.
		if("all_folder".equals(folder)) {
			if(mMediaOptions.canSelectVideo()) {
				mPhotoLoader = mLocalMediaLoader.loadPhotoAndVideo();
			} else {
				mPhotoLoader = mLocalMediaLoader.loadPhoto(folder, 0);
			}
		} else {
			// 1: 视频, 0: 图片
			int type = "all_video_folder".equals(folder) ? 1 : 0;
			mPhotoLoader = mLocalMediaLoader.loadPhoto(folder, type);
		}
	}

	private LocalMediaLoader mLocalMediaLoader;
	private AsyncTask mPhotoLoader;

	public boolean checkLimit() {
		// Returns true when full. For example, maxLimit 9 with 2 preselected allows 7, so a
		// seventh checked item blocks further picks. With an extra video allowance of 1 and a
		// limit of 9, the hint shows 8 photos and 1 video.
		if (adapter.getCheckList().size() >= maxLimit - mRawCount) {
			String maxLimitTip;
			if(mMediaOptions.canSelectMultiVideo() && mMediaOptions.canSelectMultiPhoto()) {
				maxLimitTip = mContext.getString(R.string.album_max_pic_video_count_hint, maxLimit);
			} else if(mMediaOptions.canSelectMultiPhoto()) {
				if(mMediaOptions.getExtraVideoExceptPhoto() > 0) {
					maxLimitTip = mContext.getString(R.string.album_extra_video_except_photo, maxLimit - mMediaOptions.getExtraVideoExceptPhoto(), mMediaOptions.getExtraVideoExceptPhoto());
				} else {
					maxLimitTip = mContext.getString(R.string.album_max_pic_count_hint, maxLimit);
				}
			} else if(mMediaOptions.canSelectMultiVideo()) {
				maxLimitTip = mContext.getString(R.string.album_max_video_count_hint, maxLimit);
			} else if(mMediaOptions.canSelectVideo()) {
				maxLimitTip = mContext.getString(R.string.album_max_video_count_hint, maxLimit);
			} else {
				maxLimitTip = mContext.getString(R.string.album_max_pic_count_hint, DEFAULT_MAX_PHOTO_COUNT);
			}
			AlbumToast.toast(mContext, maxLimitTip);
			return true;
		}
		return false;
	}


	/**
	 * Closing slides the list down by its current height while fading the backdrop, and hides it
	 * only at the end. Opening makes it visible at the start so the slide-in can be seen.
	 */
	private void togglePhotoFolder() {
		if (photoFolderWraper.getVisibility() == View.VISIBLE) {
			AnimatorSet outAnimatorSet = new AnimatorSet();
			ObjectAnimator outBgAnim = ObjectAnimator.ofFloat(photoFolderWraper, "alpha", 1f, 0f);
			ObjectAnimator outAnim = ObjectAnimator.ofFloat(photoFolderList, "translationY", 0f, photoFolderList.getHeight());
			outAnimatorSet.play(outAnim).with(outBgAnim);
			outAnimatorSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					photoFolderWraper.setVisibility(View.GONE);
				}
			});
			outAnimatorSet.start();
		} else {
			AnimatorSet inAnimatorSet = new AnimatorSet();
			ObjectAnimator inBgAnim = ObjectAnimator.ofFloat(photoFolderWraper, "alpha", 0f, 1f);
			ObjectAnimator inAnim = ObjectAnimator.ofFloat(photoFolderList, "translationY", photoFolderList.getHeight(), 0f);
			inAnimatorSet.play(inBgAnim).with(inAnim);
			inAnimatorSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					photoFolderWraper.setVisibility(View.VISIBLE);
				}
			});
			inAnimatorSet.start();
		}
	}

	public boolean isMultiplePick() {
		// Multi-pick when either photos or videos may be multiply selected.
		return mMediaOptions.canSelectMultiPhoto() || mMediaOptions.canSelectMultiVideo();
	}

	public boolean isOnlyVideoPick() {
		// Video only: video allowed and photos not.
		return mMediaOptions.canSelectVideo() && !mMediaOptions.canSelectPhoto();
	}

	/**
	 * 照片列表，点击条目事件
	 */
	protected void onPhotoItemClick(View view, int position) {
		// The position indexes the raw adapter data, including non-media cells, until
		// filterPreviewData remaps it.
		int realIndex = position;
		Photo photo = getPhoto(realIndex);
		if (photo != null) {
			if (isMultiplePick()) {
				if(photo.isVideo()) {
					//点击视频
					if(mMediaOptions.canSelectVideo()) {
						// When videos can't be multi-picked, a video is refused if any photo is
						// checked in the grid or preselected through the options.
						if(!mMediaOptions.canSelectMultiVideo() && (adapter.isPhotoSelected() || mMediaOptions.haveMediaSelected())) {
							AlbumToast.toast(mContext, "不能同时选择图片和视频");
						} else {
							if(mMediaOptions.canSelectMultiVideo()) {
                                // With multi-video selection the preview gets the full data and
                                // the unmapped index.
                                ArrayList<Photo> previewData = adapter.getDatas();
								AlbumGalleryPreviewActivity.startActivity(this, realIndex, previewData, mRawCount, maxLimit, adapter.getCheckList(), REQUEST_OPEN_PREVIEW);
							} else{
                                ArrayList<Photo> previewData = new ArrayList<>();
								// Otherwise only videos are previewed, with the index remapped and
								// a limit of one.
								realIndex = filterPreviewData(1, realIndex, previewData);
								previewVideo(realIndex, previewData);
							}
						}
					} else {
						AlbumToast.toast(mContext, "不能选择视频");
					}
				} else {
                    ArrayList<Photo> previewData = new ArrayList<>();
					// A tapped photo previews all real media when multi-video is allowed (type 3),
					// and photos only otherwise (type 2).
					if(mMediaOptions.canSelectVideo() && mMediaOptions.canSelectMultiVideo()) {
						realIndex = filterPreviewData(3, realIndex, previewData);
					} else {
						realIndex = filterPreviewData(2, realIndex, previewData);
					}
					AlbumGalleryPreviewActivity.startActivity(this, realIndex, previewData, mRawCount, maxLimit, adapter.getCheckList(), REQUEST_OPEN_PREVIEW);
				}
			} else {
				// In single pick, a video is previewed alone, while a photo goes to crop or
				// straight to the result.
				if(photo.isVideo()) {
                    ArrayList<Photo> previewData = new ArrayList<>();
					previewData.add(photo);
					previewVideo(realIndex, previewData);
				} else {
					handleSinglePic(photo);
				}
			}
		}
	}

	/**
	 * 过滤预览的数据
	 * @param type 1: 视频, 2: 图片, 3: 图片和视频
	 * @param realIndex
	 * @param previewData
	 * @return
	 */
	protected int filterPreviewData(int type, int realIndex, ArrayList<Photo> previewData) {
		// Copies the matching real media in order and lowers the index once for each skipped cell
		// before it. Example: [camera, title, p1, v1, p2], tapping p2 at 4 with type 2 skips three
		// cells, so the index becomes 1 in [p1, p2]. A null list leaves the index unchanged.
		if(previewData != null) {
			ArrayList<Photo> allData = adapter.getDatas();
			int targetIndex = realIndex;
			int posSize = allData.size();
			for (int i = 0; i < posSize; i++) {
				Photo tPhoto = allData.get(i);
				// 拍照/标题/其他功能相关类剔除
				if(isRealMedia(tPhoto) && ((type == 1 && tPhoto.isVideo())
						|| (type == 2 && !tPhoto.isVideo())
						|| (type == 3))) {
					previewData.add(tPhoto);
				} else if(i < realIndex) {
					targetIndex --;
				}
			}
			realIndex = targetIndex;
		}
		return realIndex;
	}

	private boolean isRealMedia(Photo tPhoto) {
		// Camera, title and placeholder cells are UI items, not media.
		return !(tPhoto instanceof CameraPhoto) && !(tPhoto instanceof TitlePhoto) && !(tPhoto instanceof FakePhoto);
	}

	protected Photo getPhoto(int index) {
		Photo photo = null;
		// Returns null when the lookup throws, such as for an index out of range.
		try {
			photo = adapter.getDatas().get(index);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return photo;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAMERA) {
			// The photo is accepted only if the camera wrote a non-empty file. It is then scanned
			// into the media store, and either checked in the grid or sent to single-pick
			// handling.
			if (resultCode == Activity.RESULT_OK) {
				if (mCameraPicUri != null) {
					String cameraPicPath = mCameraPicUri.getPath();
					File file = new File(cameraPicPath);
					if (file.exists() && file.length() > 0) {
						scanMedia(cameraPicPath);
						Photo photo = new Photo(null, cameraPicPath, mCameraPicUri, Photo.PHOTO);
						if (isMultiplePick()) {
							addCameraPhoto(photo);
							updateSelectedText(adapter.getCheckList().size());
						} else {
							handleSinglePic(photo);
						}
					}
				}
			}
		} else if (requestCode == REQUEST_CROP) {
			if (resultCode == RESULT_OK) {
				// Uses the output URI stored by cropImage, which survives recreation through the
				// saved state.
				handleCroppedPic(mCropPicUri);
			}
		} else if (requestCode == REQUEST_OPEN_PREVIEW ) {
			// The preview returns its Photo list under EXTRA_STREAM. OK finishes with it; cancel
			// copies it back into the grid's checked list. With no data, nothing changes.
			if (data != null ) {
                ArrayList<Photo> selectedList = data.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
				if (resultCode == Activity.RESULT_OK) {
					doMultipleResult(selectedList);
				} else if(resultCode == Activity.RESULT_CANCELED) {
					adapter.setCheckList(selectedList);
					int count = selectedList.size();
					updateSelectedText(count);
				}
			}
		}
	}

	@Override
	public void onPhotoDirLoadComplete(ArrayList<PhotoFolder> folders, int photoCount) {
		// Stored so addAllVideoFolder can sum the combined folder's count.
		mAllPhotoCount = photoCount;
		String allFolderName;
		if(mMediaOptions.canSelectVideo()) {
			allFolderName = "图片和视频";
		} else {
			allFolderName = "所有图片";
		}
		if (folders.size() > 0) {
			// The combined entry takes its cover from the first folder returned; with no folders
			// it gets a zero count and empty cover. The passed list is modified in place.
			PhotoFolder pickerFolder = new PhotoFolder("all_folder", allFolderName, photoCount, folders.get(0).imageId, folders.get(0).imagePath);
			pickerFolder.type = 0;
			folders.add(0, pickerFolder);
		} else {
			PhotoFolder pickerFolder = new PhotoFolder("all_folder", allFolderName, 0, "", "");
			pickerFolder.type = 0;
			folders.add(0, pickerFolder);
		}
		// On the first load mAllVideoFolder is still null, so nothing is added until a video
		// directory load has run.
		addAllVideoFolder(folders, mAllVideoFolder);
		photoFolderAdapter.setData(folders);
		// The video directories are requested only after the photo list is set, because their
		// callback inserts into photoFolderAdapter's data.
		if(mMediaOptions.canSelectVideo()) {
			// 1: 视频目录
			mLocalMediaLoader.loadMediaDir(1);
		}
	}

	@Override
	public void onVideoDirLoadComplete(ArrayList<PhotoFolder> folders, int videoCount) {
		mAllVideoCount = videoCount;
		// Nothing changes when there are no video folders or the first one is empty.
		if(folders == null || folders.size() == 0 || folders.get(0).count == 0) {
			return;
		}
		// Edits the list the folder adapter already holds, then redraws it.
		ArrayList<PhotoFolder> dirs = photoFolderAdapter.getData();
		if(dirs != null) {
			PhotoFolder pickerFolder;
			if (folders.size() > 0) {
				pickerFolder = new PhotoFolder("all_video_folder", "所有视频", videoCount, folders.get(0).imageId, folders.get(0).imagePath);
				pickerFolder.type = 1;
				folders.add(0, pickerFolder);
			} else {
				pickerFolder = new PhotoFolder("all_video_folder", "所有视频", 0, "", "");
				pickerFolder.type = 1;
				folders.add(0, pickerFolder);
			}
			addAllVideoFolder(dirs, pickerFolder);
			photoFolderAdapter.notifyDataSetChanged();
			// Kept so a later photo-directory reload can put the all-videos entry back.
			mAllVideoFolder = pickerFolder;
		}
	}

	@Override
	public void onPhotoAndVideoPublish(ArrayList<Photo> data) {
		if(adapter != null) {
			// Each published batch is appended, so the grid fills in as loading goes on.
			adapter.addData(data);
		}
	}

	@Override
	public void onPhotoAndVideoComplete() {
		// Only the combined folder mixes photos and videos; it is sorted and redrawn on the UI
		// thread.
		if("all_folder".equals(mSelectedFolderId) && adapter != null) {
			AlbumHandlerThread.getInstance().post(new Runnable() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(adapter != null) {
								PhotoAdapter.sortPhotoAndVideo(adapter.getDatas());
								adapter.notifyDataSetChanged();
							}
						}
					});
				}
			});
		}
	}

	/**
	 * With at least two entries, sets the combined count to photos plus videos, then replaces or
	 * inserts the all-videos entry at index 1. Example: [all, DCIM] becomes [all, allVideo, DCIM],
	 * and a second call replaces index 1 instead of adding again. With fewer entries it appends; a
	 * null folder does nothing.
	 */
	private void addAllVideoFolder(ArrayList<PhotoFolder> dirs, PhotoFolder allVideoVolder) {
		if(allVideoVolder != null) {
			if(dirs != null && dirs.size() >= 2) {
				PhotoFolder allVolder = dirs.get(0);
				if(allVolder != null) {
					allVolder.count = mAllPhotoCount + mAllVideoCount;
				}
				if("all_video_folder".equals(dirs.get(1).id)) {
					dirs.set(1, allVideoVolder);
				} else {
					dirs.add(1, allVideoVolder);
				}
			} else {
				dirs.add(allVideoVolder);
			}
		}
	}

	private void scanMedia(String path) {
	    // 是否发现nomedia文件，删掉，下次需要重新发现这个相册文件
		File appFold = AlbumFileUtils.getSaveFolder(mContext, null, true);
		if (appFold != null) {
			// Removing the .nomedia marker lets the media scanner index the app's save folder.
			File nomedia = new File(appFold.getAbsolutePath() + "/" + ".nomedia");
			if (nomedia.exists()) {
				nomedia.delete();
			}
		}
		// 通知系统扫描新拍的照片，否则相册中看不到
		MediaScanner mediaScanner = new MediaScanner(mContext.getApplicationContext());
		String[] filePaths = { path };
		mediaScanner.scanFiles(filePaths, null);
	}

	/**
	 * 裁剪图片
	 *
	 * @param uri
	 * @param outputX
	 * @param outputY
	 * @param requestCode
	 */
	private void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		// The crop output URI is kept for the REQUEST_CROP branch and for saved state.
		String sourcePath = uri != null ? uri.getPath() : null;
		String outPutPath = getCropOutputPath();
		mCropPicUri = AlbumSysPictureUtil.cropImage(this, sourcePath, outPutPath, mMediaOptions.getAspectX(), mMediaOptions.getAspectY(), outputX, outputY, requestCode);
	}

	public String getCropOutputPath() {
		// The crop output gets its own unique "pic_crop" name in the icon directory, so the source
		// picture is not overwritten.
		String fileName = AlbumFileUtils.getUniquePicName(".jpg", "pic_crop");
		String outPutPath = AlbumFileUtils.buildFilePath(mContext, AlbumApi.getInstance().getIconDir(), fileName);
		return outPutPath;
	}

	private void handleCroppedPic(Uri uri) {
        // A cropped result carries only its URI, with no file path.
        Photo photo = new Photo(null, null, uri, Photo.PHOTO);
		doSingleResult(photo);
	}

	private void handleSingleVideo(Photo photo) {
		doSingleResult(photo);
	}

	/**
	 * 处理单张图
	 * @return 是否剪裁图片
	 */
	protected boolean handleSinglePic(Photo photo) {
		// Returns true when a crop was started and the result will come through REQUEST_CROP. The
		// output width is the screen width: 1080 with aspect 4:3 gives outputY = 1080 * 3 / 4 =
		// 810, and equal aspects give a 1080 square.
		boolean cropPic = false;
		int aspectX = mMediaOptions.getAspectX();
		int aspectY = mMediaOptions.getAspectY();
		if (!mMediaOptions.canCrop()) {
			// 如果不需要裁剪，就直接执行完成
			doSingleResult(photo);
		} else {
			cropPic = true;
			// 如果需要裁剪，则进入裁剪图片view
			int outputX = getResources().getDisplayMetrics().widthPixels; // 裁剪图片的截图默认为屏幕宽
			int outputY = outputX; // 默认为正方图
			if (aspectX != aspectY) { // 如果宽度不等于高度，则按比例裁剪
				outputY = (int) (1f * outputX * aspectY / aspectX);
			}
			cropImage(photo.getMediaUri(), outputX, outputY, REQUEST_CROP);
		}
		return cropPic;
	}

	public boolean isShowCamera() {
		// The camera cell is hidden while the all-videos folder is shown.
		return mMediaOptions.isShowCamera() && !"all_video_folder".equals(mSelectedFolderId);
	}

	/**
	 * 添加拍照的图片
	 * @param photo
	 */
	protected void addCameraPhoto(Photo photo) {
		// The photo is checked, then shown right after the first camera cell. If the grid has no
		// camera cell, it is checked but not shown.
		adapter.addCheckList(photo);
		ArrayList<Photo> dataItems = adapter.getDatas();
		if(dataItems != null) {
			int posSize = dataItems.size();
			for (int i =0; i < posSize ; i++) {
				Photo tPhoto = dataItems.get(i);
				if(tPhoto instanceof CameraPhoto) {
					dataItems.add(i + 1, photo);
					adapter.notifyItemInserted(i + 1);
					break;
				}
			}
		}
	}

	/**
	 * One instance, so register and unRegister act on the same receiver.
	 */
	private AlbumReceiver mAlbumReceiver = new AlbumReceiver();

	public class AlbumReceiver extends BroadcastReceiver {
		public static final String ALBUM_DATA = "com.quarinex.ss.ui.bbs.activity.action.ALBUM_DATA";
		private IntentFilter mIntentFilter;
		@Override
		public void onReceive(Context context, Intent intent) {
			// A close flag finishes the album. Otherwise each received URI, wrapped in a bare
			// Photo, and each received Photo is marked checked and passed to setAllCheck. The grid
			// and the count label are then refreshed.
			String action = intent.getAction();
			if (ALBUM_DATA.equals(action)) {
				Bundle bundle = intent.getBundleExtra("album_data");
				boolean close = bundle.getBoolean("close_album");
				if(close) {
					finish();
				} else {
					ArrayList<Uri> uris = bundle.getParcelableArrayList("album_check_pic");
					if(uris != null && !uris.isEmpty()) {
						for(Uri uri : uris) {
                            Photo mediaInfo = new Photo();
							mediaInfo.mediaUri = uri;
							adapter.setCheck(null, mediaInfo);
							setAllCheck(mediaInfo);
						}
						adapter.notifyDataSetChanged();
						int count = adapter.getCheckList().size();
						updateSelectedText(count);
					}
                    ArrayList<Photo> checkPic = bundle.getParcelableArrayList("album_check_pic_photo");
					if(checkPic != null && !checkPic.isEmpty()) {
						for(Photo mediaInfo : checkPic) {
							adapter.setCheck(null, mediaInfo);
							setAllCheck(mediaInfo);
						}
						adapter.notifyDataSetChanged();
						int count = adapter.getCheckList().size();
						updateSelectedText(count);
					}
				}
			}
		}

		public void register() {
			mIntentFilter = new IntentFilter();
			// 添加接收的action
			mIntentFilter.addAction(ALBUM_DATA);
			LocalBroadcastManager.getInstance(AlbumGalleryActivity.this).registerReceiver(this, mIntentFilter);
		}

		public void unRegister() {
			LocalBroadcastManager.getInstance(AlbumGalleryActivity.this).unregisterReceiver(this);
		}
	}

    /**
     * Sends a single Photo to mark as checked; a null photo sends nothing.
     */
    public static void sendCheckBroadcast(Context context, Photo photo) {
        if (photo != null ){
            ArrayList<Photo> picList = new ArrayList<Photo>();
            picList.add(photo);

            Intent intent = new Intent(AlbumReceiver.ALBUM_DATA);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("album_check_pic_photo", picList);
            intent.putExtra("album_data", bundle);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

	/**
	 * Sends the URIs to mark as checked; a null or empty list sends nothing.
	 */
	public static void checkAlbumPic(Context context, ArrayList<Uri> uris, boolean check) {
		if(uris != null && !uris.isEmpty()) {
			Intent intent = new Intent(AlbumReceiver.ALBUM_DATA);
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("album_check_pic", uris);
			intent.putExtra("album_data", bundle);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}

	/**
	 * Asks any registered album to finish.
	 */
	public static void closeAlbum(Context context) {
		Intent intent = new Intent(AlbumReceiver.ALBUM_DATA);
		Bundle bundle = new Bundle();
		bundle.putBoolean("close_album", true);
		intent.putExtra("album_data", bundle);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * Empty hook, called for each item the receiver marks, so subclasses can mirror the check.
	 */
	protected void setAllCheck(Photo photo) {
	}

	// ----------------------UI------方便定制------------------------//
	/**
	 * 照片列显示，一行多个的个数
	 * @return
	 */
	protected int getColumnCount() {
		// Three columns; both the layout manager and the spacing decoration read this value.
		return 3;
	}

	/**
	 * 条目上下左右间距
	 * @return
	 */
	protected RecyclerView.ItemDecoration createItemDecoration() {
		return new GridSpacingItemDecoration(getColumnCount(), getResources().getDimensionPixelSize(R.dimen.album_gallery_space), true);
	}

	/**
	 * 创建布局
	 * @return
	 */
	protected RecyclerView.LayoutManager createLayoutManager() {
		return new GridLayoutManager(mContext, getColumnCount());
	}

	/**
	 * 适配器
	 * @return
	 */
	protected PhotoAdapter createAdapter() {
		return new PhotoAdapter(this);
	}

	public void previewVideo(int realIndex, ArrayList<Photo> previewData) {
		// The video preview always runs with a limit of one, and mRawCount clamped into 0..1 (3
		// becomes 1, 0 stays 0), whatever maxLimit is.
		AlbumGalleryPreviewActivity.startActivity(this, realIndex, previewData, Math.min(1, Math.max(0, mRawCount)), 1, adapter.getCheckList(), AlbumGalleryActivity.REQUEST_OPEN_PREVIEW);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the results so the helper can run its callback, which starts the load on a
		// grant.
		if(mPermissionHelper != null) {
			mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	protected void checkPermissions() {
		if(mPermissionHelper != null) {
			// Camera and storage are requested together; a grant reaches the callback built in
			// initPermission.
			mPermissionHelper.checkPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
	}
}
