/*
 * Shows a swipeable gallery of share posters and supplies the poster bytes used when sharing. The
 * gallery starts with the preset poster URLs from the share entity's extras, and one generated
 * poster is appended after them. That poster comes from bytes already in the entity, from a web
 * page that a child fragment loads and drives through JavaScript, from the presenter's getPicture
 * stream, or, when that stream yields empty bytes, from a default poster child fragment. A switch
 * event toggles between the mini-program and other code types, and each type keeps its own cached
 * bytes. Before sharing, kwRequestBeforeShare either returns the shown generated poster or builds
 * a new one from the selected preset through a web page and delivers it through a PublishSubject.
 */
package com.quarinex.kwmoduleshare.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.quarinex.component.base.KidBaseFragment
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.eventbus.Events
import com.quarinex.component.h5.SimpleWebViewListener
import com.quarinex.component.router.EnterH5Model
import com.quarinex.component.share.IKwShare
import com.quarinex.kwmoduleshare.IKwDefaultPosterCallback
import com.quarinex.kwmoduleshare.R
import com.quarinex.kwmoduleshare.ShareUtil
import com.quarinex.kwmoduleshare.adapter.SharePosterGalleryAdapter
import com.quarinex.kwmoduleshare.eventbus.KwSwitchQrMiniCodeEvent
import com.quarinex.kwmoduleshare.model.KwShareGalleryModel
import com.quarinex.kwmoduleshare.model.ShareEntity
import com.quarinex.kwmoduleshare.mvp.KwSharePresenter
import com.quarinex.kwmoduleshare.util.KwTriggerUtil
import com.quarinex.kwmoduleshare.view.gallery.KwGalleryTransformer
import com.quarinex.kwmoduleshare.view.gallery.KwGalleryViewPager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class KwSharePosterListFragment : KidBaseFragment(), IKwShare.IKwShareOpenBitmapFragment {
    /**
     * mShareEntity and mShareKey are set only by getInstance, before any view exists, and are read
     * later by initView, initData and the poster parameter builders.
     */
    private var mShareEntity: ShareEntity? = null
    private var mShareKey: String? = null
    private var mSharePresent: KwSharePresenter? = null
    /**
     * Number of preset URL entries, captured before any generated poster is added;
     * displayOldPoster compares the list size with it to decide between appending and replacing.
     */
    private var mDefaultSize: Int? = null
    /**
     * Per-type poster caches; a null or empty array means the poster for that code type still has
     * to be generated.
     */
    private var mMiniImageBytes: ByteArray? = ByteArray(0)
    private var mOtherImageBytes: ByteArray? = ByteArray(0)
    private var mIsH5CreateImage: Boolean? = false
    private var mImageList: MutableList<KwShareGalleryModel>? = ArrayList()

    //已有图片
    private var mImageByte: ByteArray = ByteArray(0)

    //新生成图片
    private var mNewImageByte: ByteArray? = ByteArray(0)
    private var kwGvpPoster: KwGalleryViewPager<KwShareGalleryModel>? = null
    /**
     * mCurrentPosition and mPosterUrl follow the selected page; isNewPoster and generatePoster
     * read them.
     */
    private var mCurrentPosition: Int? = 0
    private var mPosterUrl: String? = null

    //生成中
    private var mPosterCreating: Boolean = false

    //1其他，2小程序
    private var mCodeType: Int = 2

    /**
     * Holds the getPicture subscriptions; clearing them in onDestroyView stops late results from
     * touching views that are gone.
     */
    private val mPictureDisposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_share_poster_list_view, container, false)
    }


    /**
     * initView must run first: it builds mImageList and mDefaultSize, which initData may use at
     * once through displayOldPoster.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Event registration lasts from onCreate to onDestroy, so onEventMainThread can receive
        // the switch event while the fragment exists.
        Events.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Events.unregister(this)
    }

    override fun onDestroyView() {
        mPictureDisposables.clear()
        super.onDestroyView()
    }

    private fun initView() {
        // The loading view is looked up here because createPosterByType shows it during initData.
        mLoadingVg = view?.findViewById(R.id.share_switch_loading)
        // Each preset URL becomes a model with only data set; generated posters later use bytes
        // instead.
        mShareEntity?.extras?.getStringArrayList("key_share_poster_image_url_list")?.forEach {
            mImageList?.add(KwShareGalleryModel().apply { data = it })
        }
        kwGvpPoster = view?.findViewById(R.id.kw_gvp_poster)
        val posterAdapter = SharePosterGalleryAdapter()
        mImageList?.let {
            // For example, three preset URLs give mDefaultSize 3, so the first generated poster
            // lands at index 3.
            mDefaultSize = it.size
            kwGvpPoster?.apply {
                setCanLoop(false)
                setRevealWidth(52)
                setPageMargin(0)
                addPageTransformer(KwGalleryTransformer())
                setCanShowIndicator(true)
                setAdapter(posterAdapter)
            }
            kwGvpPoster?.setOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    mCurrentPosition = position
                    // getOrNull gives a null URL for a position outside the list instead of
                    // throwing.
                    mPosterUrl = mImageList?.getOrNull(position)?.data
                }

            })
            // create rebuilds the pager from the list; displayOldPoster calls it again after each
            // change.
            kwGvpPoster?.create(it)
        }
    }

    private fun initData() {
        mSharePresent = KwSharePresenter(context)
        // Stays null when the entity or its extras are null, which the H5 check below treats as
        // false.
        mIsH5CreateImage = mShareEntity?.extras?.getBoolean("is_h5_create_image")
        // The entity's bytes seed only the cache of the chosen type; the other type starts empty
        // and is generated on its first switch.
        if (ShareUtil.isSupportMini(mShareEntity)) {
            this.mMiniImageBytes = mShareEntity?.imageBytes
            showMiniBackground()
        } else {
            this.mOtherImageBytes = mShareEntity?.imageBytes
            showOtherBackground()
        }

    }

    private fun showMiniBackground() {
        mCodeType = 2
        // Null or empty cache triggers generation; otherwise the cached bytes are shown again with
        // no request.
        if (mMiniImageBytes == null || mMiniImageBytes?.isEmpty() == true) {
            createPosterByType(true)
        } else {
            displayOldPoster(mMiniImageBytes)
        }
    }

    private fun showOtherBackground() {
        mCodeType = 1
        if (mOtherImageBytes == null || mOtherImageBytes?.isEmpty() == true) {
            createPosterByType(false)
        } else {
            displayOldPoster(mOtherImageBytes)
        }
    }

    private fun createPosterByType(isMini: Boolean) {
        mLoadingVg?.show()
        // Same mapping as mCodeType: "2" for mini-program, "1" for the other code.
        val type = if (isMini) "2" else "1"
        if (mIsH5CreateImage == true) {
            onWebViewCreatedImage(object : SimpleWebViewListener() {
                override fun onPageFinished(webView: WebView, url: String) {
                    super.onPageFinished(webView, url)
                    // The page function is called only if it is defined, with parameters built by
                    // the presenter from the type, key and entity.
                    webView.evaluateJavascript("javascript:if(typeof(window.generatePoster)!='undefined'){window.generatePoster(" +
                            mSharePresent?.getH5PosterParam(type, mShareKey, mShareEntity) + ")}", null)
                    startDrawCountDown()
                }

                override fun onReceivedError() {
                    super.onReceivedError()
                    mLoadingVg?.gone()
                }

                override fun acceptShareImage(image: String) {
                    super.acceptShareImage(image)
                    // An empty image string leaves both caches untouched but still hides the
                    // loading view.
                    if (!TextUtils.isEmpty(image)) {
                        val decode = Base64.decode(image, Base64.DEFAULT)
                        setMiniOrQrImageBytes(decode, isMini)
                        displayOldPoster(decode)
                    }
                    mLoadingVg?.gone()
                }
            }, "https://w.example/poster/")
        } else {
            // The picture request runs on the io scheduler and is observed on the main thread; an
            // error only hides the loading view.
            mSharePresent?.getPicture(type, mShareEntity)?.apply {
                subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({

                    if (it.isEmpty()) {
                        // Empty bytes from the presenter fall back to the default poster fragment,
                        // which reports its bytes through createPosterSuccess.
                        kwBindDefaultPosterFragment(object : IKwDefaultPosterCallback {

                            override fun createPosterSuccess(byteArray: ByteArray) {
                                setMiniOrQrImageBytes(byteArray, isMini)
                                displayOldPoster(byteArray)
                                mLoadingVg?.gone()
                            }

                        }, isMini)
                    } else {
                        setMiniOrQrImageBytes(it, isMini)
                        displayOldPoster(it)
                        mLoadingVg?.gone()
                    }

                }, {
                    mLoadingVg?.gone()
                })?.let { mPictureDisposables.add(it) }
            }

        }
    }

    /**
     * Null bytes are ignored; ifMiniImg picks which cache to overwrite.
     */
    internal fun setMiniOrQrImageBytes(posterByte: ByteArray?, ifMiniImg: Boolean) {
        posterByte?.let {
            if (ifMiniImg) {
                mMiniImageBytes = it
            } else {
                mOtherImageBytes = it
            }
        }
    }

    private fun onWebViewCreatedImage(webViewListener: SimpleWebViewListener?, url: String) {
        // Without a view or container, onReceivedError is called directly so the loading view is
        // still hidden.
        if (view != null && view?.findViewById<View>(R.id.share_web_container) != null) {
            val enterH5Model = EnterH5Model()
            enterH5Model.url = url
            // The web fragment replaces whatever occupies the container; commitAllowingStateLoss
            // lets the commit go through even after state is saved.
            childFragmentManager
                    .beginTransaction()
                    .replace(R.id.share_web_container, KwShareH5Fragment.getInstance(enterH5Model.toBundle(), webViewListener))
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
        } else {
            webViewListener?.onReceivedError()
        }
    }

    /**
     * Uses the same container as the web fragment, so either one replaces the other; no back stack
     * entry is added.
     */
    internal fun kwBindDefaultPosterFragment(callback: IKwDefaultPosterCallback, isMini: Boolean) {
        childFragmentManager
                .beginTransaction()
                .replace(R.id.share_web_container, KwSharePosterFragment.getInstance(this.mShareEntity, callback, isMini))
                .commitAllowingStateLoss()
    }

    /**
     * Null or empty bytes change nothing. With two presets, the first call grows the list from 2
     * to 3; later calls see size 3, not 2, and replace index 2. mImageByte always holds the latest
     * bytes.
     */
    internal fun displayOldPoster(byte: ByteArray?) {
        byte?.apply {
            if (this.isNotEmpty()) {
                mImageByte = this
                val kwGalleryModel = KwShareGalleryModel().also {
                    it.bytes = this
                }
                if (mImageList?.size == mDefaultSize) {
                    //默认海报之后追加生成海报
                    mImageList?.add(kwGalleryModel)
                } else {
                    //已有新生成海报，替换原新生成数据
                    mImageList?.apply {
                        set(lastIndex, kwGalleryModel)
                    }
                }
                mImageList?.let {
                    kwGvpPoster?.create(it)
                }
            }
        }
    }

    fun onEventMainThread(event: KwSwitchQrMiniCodeEvent?) {
        // A null event is ignored; otherwise the matching show method reuses its cache or
        // generates a poster.
        if (event == null) return
        try {
            if (event.isMini) {//小程序
                showMiniBackground()
            } else {//二维码
                showOtherBackground()
            }
        } catch (e: Exception) {

        }

    }

    /**
     * Called only from kwRequestBeforeShare; its result goes to mShareSubject rather than the
     * gallery.
     */
    private fun createNewPoster() {
        mLoadingVg?.show()
        onWebViewCreatedImage(object : SimpleWebViewListener() {
            override fun onPageFinished(webView: WebView, url: String) {
                super.onPageFinished(webView, url)

                // When KwTriggerUtil.isFastTrigger() returns true, this page-finished callback
                // does nothing.
                if (KwTriggerUtil.isFastTrigger()) {
                    Log.e("kwposter", "onPageFinished->isFastTrigger")
                    return
                }
                Log.e("kwposter", "onPageFinished")
                // Runs in lifecycleScope, so the 200 ms wait and the following calls are cancelled
                // if the fragment's lifecycle ends first.
                lifecycleScope.launch(Dispatchers.Main) {
                    delay(200)
                    Log.e("kwposter", "onPageFinished==delay")
                    generatePoster(webView)
                    startDrawCountDown()
                }
            }

            override fun onReceivedError() {
                super.onReceivedError()
                mLoadingVg?.gone()
                mPosterCreating = false
                // Completing without a value gives the share caller an empty stream rather than an
                // error.
                mShareSubject?.onComplete()
                Log.e("kwposter", "onReceivedError")
            }

            override fun acceptShareImage(image: String) {
                super.acceptShareImage(image)
                Log.e("kwposter", "acceptShareImage==$mPosterCreating")
                if (!mPosterCreating) return
                if (!TextUtils.isEmpty(image)) {
                    // The decoded bytes are emitted once and then the subject completes; they are
                    // not added to mImageList or mImageByte.
                    mNewImageByte = Base64.decode(image, Base64.DEFAULT)
                    mNewImageByte?.let {
                        mShareSubject?.onNext(it)
                    }
                }
                mLoadingVg?.gone()
                mShareSubject?.onComplete()
                mPosterCreating = false
            }
        }, "https://community.example/community-poster/poster")
    }

    private fun isNewPoster(): Boolean {
        // True unless the last page is selected. For example, with a list of 3, position 0 gives
        // true and position 2 gives false.
        return !(mCurrentPosition == mImageList?.lastIndex)
    }

    private fun isOldPosterFinish(): Boolean {
        // True once a poster has been displayed, because displayOldPoster stores only non-empty
        // bytes in mImageByte.
        return !(mImageByte == null || mImageByte.isEmpty())
    }

    internal fun generatePoster(webView: WebView) {
        // The parameters include the current code type, the share key and the URL of the selected
        // preset page.
        webView.evaluateJavascript("javascript:if(typeof(window.generatePoster)!='undefined'){window.generatePoster(" +
                mSharePresent?.getNewPosterParam(mCodeType, mShareKey, mPosterUrl, mShareEntity) + ")}", null)
    }

    /**
     * A new subject is created for each share that needs a web-built poster; acceptShareImage and
     * onReceivedError emit on it and complete it.
     */
    internal var mShareSubject: PublishSubject<ByteArray>? = null
    internal var mLoadingVg: ViewGroup? = null

    override fun kwRequestBeforeShare(channel: String?): Observable<ByteArray> {
        // With the last page selected and poster bytes present, those bytes are returned at once;
        // otherwise a poster is built for the selected page.
        if (!isNewPoster() && isOldPosterFinish())
            return Observable.just(mImageByte)
        mShareSubject = PublishSubject.create()
        mPosterCreating = true
        createNewPoster()
        return mShareSubject!!

    }

    companion object {
        @JvmStatic
        fun getInstance(shareEntity: ShareEntity?, shareKey: String?): KwSharePosterListFragment {
            val fragment = KwSharePosterListFragment()
            fragment.mShareKey = shareKey
            fragment.mShareEntity = shareEntity
            return fragment
        }

    }


}
