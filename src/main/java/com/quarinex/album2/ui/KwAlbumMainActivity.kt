/*
 * An Android activity that lets the user pick media from device albums and hands the choice back
 * to its caller. onCreate gives up with RESULT_CANCELED unless the shared SelectionSpec is
 * initialized; otherwise it builds the views, restores the selection and starts AlbumCollection
 * loading. onAlbumLoad fills albumList and shows the current album in a MediaSelectionFragment,
 * which is looked up everywhere by its simple class name as tag. Check changes come back through
 * onUpdate, and results leave through the preview, capture or crop branches of onActivityResult or
 * through backWithData, which sets the result intent, invokes resultList and finishes.
 */
package com.quarinex.album2.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.quarinex.album2.R
import com.quarinex.album2.internal.entity.Album
import com.quarinex.album2.internal.entity.MediaItem
import com.quarinex.album2.internal.entity.MediaSelectionManager
import com.quarinex.album2.internal.entity.SelectionSpec
import com.quarinex.album2.internal.event.AlbumEditDeleteEvent
import com.quarinex.album2.internal.event.AlbumSelectCloseEvent
import com.quarinex.album2.internal.model.AlbumCollection
import com.quarinex.album2.internal.model.SelectedItemCollection
import com.quarinex.album2.internal.ui.MediaSelectionFragment
import com.quarinex.album2.internal.ui.adapter.AlbumMediaAdapter
import com.quarinex.album2.internal.ui.preview.AlbumSelectPreviewActivity
import com.quarinex.album2.internal.ui.widget.AlbumListPopWindow
import com.quarinex.album2.internal.ui.widget.MediaQualityPopWindow
import com.quarinex.album2.internal.ui.widget.SwitchButton
import com.quarinex.album2.internal.utils.AlbumConsts
import com.quarinex.album2.internal.utils.AlbumTrackerUtils
import com.quarinex.album2.internal.utils.MediaStoreCompat
import com.quarinex.album2.internal.utils.MediaUtils
import com.quarinex.album2.internal.utils.PathUtils
import com.quarinex.album2.internal.utils.PreferencesUtil
import com.quarinex.album2.internal.utils.SingleMediaScanner
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.dialog.ConfirmDialog
import com.quarinex.component.eventbus.Events
import com.quarinex.component.util.DeviceUtils
import java.io.File

/**
 * Acts as the album loader callback, the fragment's source of the selection, and the adapter's
 * listener for check changes, item clicks and camera capture.
 */
class KwAlbumMainActivity : KidBaseActivity(), AlbumCollection.AlbumCallbacks, MediaSelectionFragment.SelectionProvider, AlbumMediaAdapter.CheckStateListener, AlbumMediaAdapter.OnMediaClickListener, AlbumMediaAdapter.OnPhotoCapture {

    /**
     * Its current selection index is saved and restored with the activity state, so a recreated
     * screen reopens the same album.
     */
    internal val albumCollection = AlbumCollection()

    /**
     * The single holder of what the user has checked; the grid fragment reads it through
     * provideSelectedItemCollection.
     */
    private val selectedCollection = SelectedItemCollection(this)
    private val selectionSpec by lazy {
        SelectionSpec.getInstance()
    }

    /**
     * Created in initState only when capture is enabled; while it is null, capture() does nothing
     * and the capture result carries empty lists.
     */
    private var mediaStoreCompat: MediaStoreCompat? = null

    /**
     * Rebuilt by handleAlbumList from each loaded cursor, shown by the album popup and indexed by
     * onAlbumItemSelected.
     */
    internal val albumList = mutableListOf<Album>()

    private var viewTitleSelect: View? = null
    private var tvTitleSelect: TextView? = null

    /**
     * Rotated by 180 degrees on every popup open and close, so a full open/close pair returns it
     * to its start.
     */
    internal var ivTitleSelect: ImageView? = null

    private var tvSelectNext: TextView? = null

    internal var viewTitle: View? = null

    private var container: View? = null
    private var emptyView: View? = null
    private var emptyTitle: TextView? = null

    internal var viewBottom: View? = null
    internal var tvMediaQuality: TextView? = null

    /**
     * Non-null only while the album popup is open; the title click uses this as its open/closed
     * flag.
     */
    internal var albumPopWindow: AlbumListPopWindow? = null

    /**
     * Non-null only while the quality popup is open, used the same way as albumPopWindow.
     */
    internal var qualityPopWindow: MediaQualityPopWindow? = null

    /**
     * Set when a crop is started and read when the crop result arrives to check the output file.
     */
    private var imageCropPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an initialized spec nothing else runs: no event registration, no layout and no
        // loading.
        if (!selectionSpec.hasInited) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        Events.register(this)
        setContentView(R.layout.album_activity_main)

        // initState runs first and throws if capture is enabled without a capture strategy;
        // loadAlbums runs after initView because the load callbacks write into the views.
        initState()
        initView()
        initListener()
        loadAlbums(savedInstanceState)
        AlbumTrackerUtils.reportPageEvent("121013826")
    }

    /**
     * Called from loadAlbums after selectedCollection.onCreate, so the caller's preselected items
     * are added on top of any restored state.
     */
    private fun initData() {
        val origin: ArrayList<MediaItem>? = intent?.getParcelableArrayListExtra("extra_album_media_selected")
        origin?.forEach {
            selectedCollection.add(it)
        }
    }

    /**
     * Locks orientation only when the spec asks for it; enabling capture without a CaptureStrategy
     * throws and stops onCreate.
     */
    private fun initState() {
        if (selectionSpec.needOrientationRestriction()) {
            requestedOrientation = selectionSpec.orientation
        }
        if (selectionSpec.capture) {
            mediaStoreCompat = MediaStoreCompat(this).apply {
                selectionSpec.captureStrategy?.let {
                    setCaptureStrategy(it)
                } ?: throw RuntimeException("Don't forget to set CaptureStrategy.")
            }
        }
    }

    private fun initView() {
        viewTitleSelect = findViewById(R.id.view_title_select)
        tvTitleSelect = findViewById(R.id.tv_title_select)
        ivTitleSelect = findViewById(R.id.iv_title_select)
        viewTitle = findViewById(R.id.title_view)
        viewBottom = findViewById(R.id.bottom_view)
        tvSelectNext = findViewById(R.id.tv_select_next)
        tvSelectNext?.setOnClickListener {
            clickSelectNext()
        }
        container = findViewById(R.id.container)
        emptyView = findViewById(R.id.empty_view)
        emptyTitle = findViewById(R.id.tv_empty_title)
        tvMediaQuality = findViewById(R.id.tv_media_quality)
        // Hiding the quality label also stores ORIGIN in preferences, so later reads of the stored
        // quality see that value.
        if (selectionSpec.hideQuality) {
            tvMediaQuality?.let {
                it.gone()
            }
            // When the quality choice is hidden, the original quality is always stored.
            PreferencesUtil.setMediaQuality(this, AlbumConsts.ALBUM_MEDIA_QUALITY_ORIGIN)
        } else {
            tvMediaQuality?.show()
        }
        val tvFilterNotUpload = findViewById<TextView>(R.id.tv_filter_not_upload)
        val swFilterNotUpload = findViewById<SwitchButton>(R.id.btn_upload_switch)
        // Toggling forwards the filter state to the fragment currently in the container; before
        // any fragment is attached the lookup finds nothing and the toggle has no effect.
        swFilterNotUpload?.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton, isChecked: Boolean) {
                (supportFragmentManager.findFragmentByTag(MediaSelectionFragment::class.java.simpleName) as? MediaSelectionFragment)?.switchFilter(isChecked)
                AlbumTrackerUtils.reportClickEvent("121013826", "200004")
            }
        })
        if (selectionSpec.hideFilter) {
            tvFilterNotUpload?.let {
                it.gone()
            }
            swFilterNotUpload?.let {
                it.gone()
            }
        } else {
            tvFilterNotUpload?.let {
                it.show()
            }
            swFilterNotUpload?.let {
                it.show()
            }
        }
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack?.let {
            it.setOnClickListener {
                AlbumTrackerUtils.reportClickEvent("121013826", "200003")
                onBackPressed()
            }
        }

        // Sets the quality label from the stored value and the next button from the current
        // selection count.
        selectMediaQuality()
        updateBottomToolbar()
    }

    private fun clickSelectNext() {
        // Cropping is offered only when exactly one item is selected. The crop result comes back
        // with REQUEST_CODE_CROP_IMAGE.
        if (selectionSpec.imageCrop && selectedCollection.count() == 1) {//开启裁剪另起裁剪
            // cropImage returns the output path, kept in imageCropPath for the
            // REQUEST_CODE_CROP_IMAGE branch of onActivityResult; the URI is the only selected
            // item.
            imageCropPath = MediaUtils.cropImage(this@KwAlbumMainActivity, selectedCollection.asListOfUri()?.get(0), selectionSpec.aspectX, selectionSpec.aspectY, AlbumConsts.REQUEST_CODE_CROP_IMAGE)
        } else {
            backWithData(selectedCollection.asCloneList()?.toMutableList())
        }
        AlbumTrackerUtils.reportClickEvent("121013826", "200004")
    }

    private fun initListener() {
        // A tap closes the open album popup, or otherwise opens a new one with albumList and the
        // current album index.
        viewTitleSelect?.setOnClickListener {
            if (albumPopWindow != null) {
                albumPopWindow?.dismiss()
                albumPopWindow = null
                ivTitleSelect?.animate()?.rotationBy(180f)?.setDuration(200)?.start()
            } else {
                albumPopWindow = AlbumListPopWindow(this@KwAlbumMainActivity, albumList, albumCollection.getCurrentSelection()) { pos, checked ->
                    if (checked) {
                        onAlbumItemSelected(pos)
                    }
                    ivTitleSelect?.animate()?.rotationBy(180f)?.setDuration(200)?.start()
                    albumPopWindow = null
                }
                albumPopWindow?.showPop(viewTitle)
                ivTitleSelect?.animate()?.rotationBy(180f)?.setDuration(300)?.start()
                AlbumTrackerUtils.reportClickEvent("121013826", "200001")
            }
        }
        tvMediaQuality?.setOnClickListener {
            if (qualityPopWindow != null) {
                qualityPopWindow?.dismiss()
                qualityPopWindow = null
            } else {
                qualityPopWindow = MediaQualityPopWindow(this@KwAlbumMainActivity) { checked ->
                    if (checked) {
                        selectMediaQuality()
                        val values = mutableMapOf(Pair("name", if (PreferencesUtil.getMediaQuality(this@KwAlbumMainActivity) == AlbumConsts.ALBUM_MEDIA_QUALITY_HIGH) "高清" else "原画"))
                        AlbumTrackerUtils.reportClickEvent("121013826", "200005", values)
                    }
                    qualityPopWindow = null
                }
                // xOffset is the distance from the label's horizontal centre to the right screen
                // edge, e.g. screen 1080, label left 900, width 120 gives 1080 - 900 - 60 = 120.
                val loc: IntArray? = intArrayOf(0, 0)
                tvMediaQuality?.getLocationInWindow(loc)
                val xOffset = DeviceUtils.getScreenWidth() - loc?.get(0)!! - (tvMediaQuality?.measuredWidth ?: 0) / 2
                // The vertical offset passed is the bottom bar's measured height, or 0 if the view
                // is missing.
                qualityPopWindow?.showPop(viewTitle, xOffset, viewBottom?.measuredHeight ?: 0)
            }
        }
    }

    /**
     * Only the HIGH and ORIGIN values change the label; any other stored value leaves the text as
     * it was.
     */
    internal fun selectMediaQuality() {
        when (PreferencesUtil.getMediaQuality(this@KwAlbumMainActivity)) {
            AlbumConsts.ALBUM_MEDIA_QUALITY_HIGH -> {
                tvMediaQuality?.text = getString(R.string.album_media_quality_high)
            }
            AlbumConsts.ALBUM_MEDIA_QUALITY_ORIGIN -> {
                tvMediaQuality?.text = getString(R.string.album_media_quality_origin)
            }
        }
    }

    /**
     * Order matters: the selection is restored before the intent items are added, and the album
     * index is restored before loading so onAlbumLoad moves the cursor to the saved album.
     */
    private fun loadAlbums(savedInstanceState: Bundle?) {
        selectedCollection.onCreate(savedInstanceState)
        initData()
        albumCollection.onCreate(this, this)
        albumCollection.onRestoreInstanceState(savedInstanceState)
        albumCollection.loadAlbums()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Both collections write their state here so loadAlbums can read it back on recreation.
        selectedCollection.onSaveInstanceState(outState)
        albumCollection.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        Events.unregister(this)
        albumCollection.onDestroy()
        // The spec is a shared instance, so the selection listener is cleared to stop it calling
        // into this finished screen.
        selectionSpec.onSelectedListener = null
    }

    override fun onBackPressed() {
        // Only a non-empty selection in publish mode asks for confirmation; there the exit button
        // cancels and calls resultList with null, and the stay button has no listener. Every other
        // back press cancels at once the same way.
        if (!selectedCollection.isEmpty() && selectionSpec.mediaSelectForPublish) {
            ConfirmDialog.getInstance(getString(R.string.album_select_exit_tip), getString(R.string.album_stay), null, getString(R.string.album_exit), DialogInterface.OnClickListener { di: DialogInterface, i: Int ->
                selectionSpec.resultList?.invoke(null)
                setResult(Activity.RESULT_CANCELED)
                super.onBackPressed()
            }).show(supportFragmentManager, null)
        } else {
            setResult(Activity.RESULT_CANCELED)
            selectionSpec.resultList?.invoke(null)
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-OK result, including a cancelled crop or capture, is ignored and the screen
        // stays open.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // The preview screen opened in onMediaClick.
        if (requestCode == AlbumConsts.REQUEST_CODE_PREVIEW) {//预览页
            // The preview returns its selection and collection type in a bundle; the apply flag
            // returns that list straight to the caller, otherwise it replaces the local selection
            // and the grid and toolbar are refreshed.
            val bundle: Bundle? = data?.getBundleExtra("extra_result_bundle")
            var list: ArrayList<MediaItem>? = null
            list = bundle?.getParcelableArrayList("state_selection")
            val collectionType: Int = bundle?.getInt("state_collection_type", 0) ?: 0
            if (data?.getBooleanExtra("extra_result_apply", false) == true) {
                backWithData(list)
            } else {
                selectedCollection.overwrite(list, collectionType)
                (supportFragmentManager.findFragmentByTag(MediaSelectionFragment::class.java.simpleName) as? MediaSelectionFragment)?.refreshMediaGrid()
                updateBottomToolbar()
            }
        } else if (requestCode == AlbumConsts.REQUEST_CODE_CAPTURE) {//拍照
            // A captured photo is returned on its own, ignoring the grid selection; each list
            // holds one entry, or none if the URI or path is null.
            val result = ArrayList<Uri>()
            mediaStoreCompat?.currentPhotoUri?.let {
                result.add((it))
            }
            val resultPath = ArrayList<String>()
            mediaStoreCompat?.currentPhotoPath?.let {
                resultPath.add(it)
            }
            val resultIntent = Intent()
            resultIntent.putParcelableArrayListExtra("extra_result_selection", result)
            resultIntent.putStringArrayListExtra("extra_result_selection_path", resultPath)
            setResult(Activity.RESULT_OK, resultIntent)
            // The new file is handed to SingleMediaScanner, whose finish callback does nothing,
            // and the activity finishes straight after.
            mediaStoreCompat?.currentPhotoPath?.let {
                SingleMediaScanner(this.applicationContext, it, object : SingleMediaScanner.ScanListener {
                    override fun onScanFinish() {
                    }
                })
            }
            finish()
        } else if (requestCode == AlbumConsts.REQUEST_CODE_CROP_IMAGE) {//裁剪返回
            // The crop callback fires only for an existing, non-empty output file; the activity
            // finishes either way.
            imageCropPath?.let {
                val cropFile = File(it)
                if (cropFile.exists() && cropFile.length() > 0) {
                    selectionSpec.cropResult?.invoke(it)
                }
            }
            finish()
        }
    }

    /**
     * Records the choice in MediaSelectionManager first, then builds the result and finishes.
     */
    private fun backWithData(selectMediaList: MutableList<MediaItem>?) {
        // the choice is what the cloud album's uploader and the edit preview read
        MediaSelectionManager.getInstance().mediaSelected(selectMediaList)
        backBindData(selectMediaList)
    }

    /**
     * Each item adds its content URI and resolved path at the same index of the two lists; a null
     * list gives empty lists, RESULT_OK and resultList called with null.
     */
    private fun backBindData(selectMediaList: MutableList<MediaItem>?) {
        var selectUri = ArrayList<Uri>()
        var selectPath = ArrayList<String>()
        selectMediaList?.forEach {
            selectUri.add(it.getContentUri())
            selectPath.add(PathUtils.getPath(this, it.getContentUri()))
        }
        setResult(Activity.RESULT_OK, backBuildIntent(selectUri, selectPath))
        selectionSpec.resultList?.invoke(selectMediaList)
        finish()
    }

    private fun backBuildIntent(selectUri: ArrayList<Uri>, selectPath: ArrayList<String>): Intent {
        val intent = Intent()
        intent.putParcelableArrayListExtra("extra_result_selection", selectUri)
        intent.putStringArrayListExtra("extra_result_selection_path", selectPath)
        return intent
    }

    /**
     * The label always shows the count, and the button is disabled only at zero; the
     * single-selection branch enables it just like the general case.
     */
    private fun updateBottomToolbar() {
        val selectedCount = selectedCollection.count()
        tvSelectNext?.text = getString(R.string.album_next_step_format, selectedCount)
        if (selectedCount == 0) {
            tvSelectNext?.isEnabled = false
        } else if (selectedCount == 1 && selectionSpec.singleSelectionModeEnabled()) {
            tvSelectNext?.isEnabled = true
        } else {
            tvSelectNext?.isEnabled = true
        }
    }

    /**
     * The index is stored even when out of range, but the album only switches when position is
     * below albumList.size.
     */
    internal fun onAlbumItemSelected(position: Int) {
        albumCollection.setStateCurrentSelection(position)
        if (albumList.size <= position) {
            return
        }
        albumList.getOrNull(position)?.let { selectAlbum(it) }
    }

    /**
     * handleAlbumList runs at once and fills albumList; the posted task runs later on the main
     * thread, moves the same cursor to the current index and shows that album.
     */
    override fun onAlbumLoad(cursor: Cursor) {
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                cursor.moveToPosition(albumCollection.getCurrentSelection())
                val album = Album.valueOf(cursor)
                selectAlbum(album)
            }
        })
        handleAlbumList(cursor)
    }

    override fun onAlbumReset() {

    }

    /**
     * With capture enabled, the all-media album gets addCaptureCount before it is shown.
     */
    private fun selectAlbum(album: Album) {
        tvTitleSelect?.text = album.getDisplayName(this)
        if (album.isAll() && SelectionSpec.getInstance().capture) {
            album.addCaptureCount()
        }
        onAlbumSelected(album)
    }

    /**
     * The list is cleared and rebuilt only for a non-empty cursor; an empty or null cursor keeps
     * the previous albums.
     */
    private fun handleAlbumList(cursor: Cursor?) {
        if (cursor != null && cursor.moveToFirst()) {
            var albums = cursor
            if (albums != null) {
                albumList.clear()
                do {
                    val item = Album.valueOf(albums)
                    albumList.add(item)
                } while (albums.moveToNext())
            }
        }
    }

    /**
     * The empty view appears only when the all-media album is empty, and the album selector is
     * hidden with it. Otherwise the container's fragment is replaced under the tag the other
     * lookups use, with commitAllowingStateLoss so a late load does not fail after state is saved.
     */
    private fun onAlbumSelected(album: Album) {
        if (album.isAll() && album.isEmpty()) {
            container?.gone()
            emptyView?.show()
            emptyTitle?.show()
            viewTitleSelect?.gone()
        } else {
            container?.show()
            emptyView?.gone()
            emptyTitle?.gone()
            viewTitleSelect?.show()
            val fragment = MediaSelectionFragment.newInstance(album)
            supportFragmentManager.beginTransaction().replace(R.id.container, fragment, MediaSelectionFragment::class.java.simpleName).commitAllowingStateLoss()
        }
    }

    /**
     * Runs on each check change: refreshes the next button, then passes the selected URIs and
     * their strings to the spec listener if any.
     */
    override fun onUpdate() {
        updateBottomToolbar()
        selectedCollection.asListOfUri()?.let { uri -> selectionSpec.onSelectedListener?.onSelected(uri, selectedCollection.asListOfString()) }
    }

    /**
     * The preview gets the album, the tapped item, the current selection as a bundle and the
     * fragment's upload set; its answer comes back as REQUEST_CODE_PREVIEW.
     */
    override fun onMediaClick(album: Album?, item: MediaItem, adapterPosition: Int) {
        val intent = Intent(this, AlbumSelectPreviewActivity::class.java)
        intent.putExtra("extra_album", album as Parcelable?)
        intent.putExtra("extra_item", item as Parcelable?)
        intent.putExtra("extra_default_bundle", selectedCollection.dataWithBundle())
        (supportFragmentManager.findFragmentByTag(MediaSelectionFragment::class.java.simpleName) as? MediaSelectionFragment)?.let { fragment ->
            intent.putStringArrayListExtra("extra_has_upload_list", ArrayList<String>().apply { fragment.getUploadSet()?.forEach { add(it) } })
        }
        startActivityForResult(intent, AlbumConsts.REQUEST_CODE_PREVIEW)
    }

    override fun provideSelectedItemCollection(): SelectedItemCollection = selectedCollection

    /**
     * Does nothing when capture was not enabled, since mediaStoreCompat is then null.
     */
    override fun capture() {
        mediaStoreCompat?.dispatchCaptureIntent(this, AlbumConsts.REQUEST_CODE_CAPTURE)
    }

    /**
     * Closes the picker without setting a result.
     */
    fun onEventMainThread(event: AlbumSelectCloseEvent) {
        finish()
    }

    /**
     * Keeps only selected items whose id is still in MediaSelectionManager's list, e.g. selected
     * ids 1, 2, 3 with the manager holding 1 and 3 leaves 1 and 3, then refreshes the grid and the
     * button.
     */
    fun onEventMainThread(event: AlbumEditDeleteEvent) {
        val mediaList = MediaSelectionManager.getInstance().getMediaList()
        val list = selectedCollection.getOriginList()?.filter { localItem ->
            mediaList.find { localItem.id == it.id } != null
        }
        selectedCollection.overwrite(list, selectedCollection.collectionType)
        (supportFragmentManager.findFragmentByTag(MediaSelectionFragment::class.java.simpleName) as? MediaSelectionFragment)?.refreshMediaGrid()
        updateBottomToolbar()
    }
}
