/*
 * Shows a paged list of recommended products and, when shop access is on, marks each product's
 * shelf status. queryData combines one page of products with a recommendation-reason
 * configuration, which is fetched once and then cached in the view model, and hands the result to
 * the adapter. Scrolling to the end moves to the next page, and a failed load steps the page back.
 * Shelf status is refreshed after each page, on every onResume, and for a single row when the view
 * model reports an added commodity. Every Rx chain is bound to fragment DESTROY.
 */
package com.lorlera.customapplication.ui.customlisttogether.fragment

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorlera.customapplication.R
import com.lorlera.customapplication.base.BaseFragment
import com.lorlera.customapplication.citycode.RKLocationManager
import com.lorlera.customapplication.common.SharePreferenceUtil
import com.lorlera.customapplication.modle.rkhy.service.KwRkService
import com.lorlera.customapplication.ui.customlisttogether.adapter.RKFansLoveAdapter
import com.lorlera.customapplication.ui.customlisttogether.lifecycle.LoadingStatus
import com.lorlera.customapplication.ui.customlisttogether.lifecycle.SMGProductDetailViewModel
import com.lorlera.customapplication.ui.customlisttogether.model.RKCommodityStatusModel
import com.lorlera.customapplication.ui.customlisttogether.model.RKFansLoveModel
import com.lorlera.customapplication.ui.customlisttogether.model.ReasonModel
import com.lorlera.customapplication.ui.customlisttogether.model.ReasonWrapper
import com.lorlera.customapplication.ui.customlisttogether.viewmodel.RkOpenHomeViewModel
import com.lorlera.customapplication.view.NetErrorView
import com.lorlera.customapplication.view.recyclerview.LoadMoreRecyclerView
import com.lorlera.customapplication.view.recyclerview.LoadingMoreFooter
import com.quarinex.component.function.net.KWServiceGenerator
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import kotlin.math.min
import kotlin.random.Random

open class RKFansLoveFragment : BaseFragment(), View.OnClickListener {

    companion object {
        /**
         * Pager position and shop-access flag go into the arguments, but the click listener is
         * held only in an instance field, so a fragment the system rebuilds from its arguments has
         * no listener.
         */
        fun getInstance(position: Int, accessShop: Boolean, clickListener: View.OnClickListener): RKFansLoveFragment {
            val fragment = RKFansLoveFragment()
            val bundle = Bundle()
            bundle.putInt("viewpager_position", position)
            bundle.putBoolean("access_shop", accessShop)
            fragment.arguments = bundle
            fragment.setClickListener(clickListener)
            return fragment
        }
    }

    /**
     * Kept across view recreation so onCreateView can hand back the same inflated hierarchy.
     */
    private var root: View? = null
    private var recyclerView: LoadMoreRecyclerView? = null
    internal var netErrorView: NetErrorView? = null
    private var position: Int = 0
    /**
     * Zero-based page index sent as pagenum: load-more raises it before querying and a failed
     * non-first load lowers it again.
     */
    var page:Int = 0
    val pageSize:Int = 10


    private var cityCode:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // The cast needs the key to hold an Int, which getInstance always puts there.
            position = args["viewpager_position"] as Int
            mAccessShop = args.getBoolean("access_shop")
        }

        // cityCode starts null, so on the first onCreate the city is read and the observers are
        // registered once, tied to the fragment's own lifecycle.
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = RKLocationManager.getCityCode(activity)
            initObserver()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflates only once, so a pager that destroys and recreates the view gets the same
        // hierarchy back with its list intact.
        if (root == null) {
            root = inflater.inflate(R.layout.ren_dan_herat_recycle_view, container, false)
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup and the first query run only on the first onViewCreated; later calls keep the
        // adapter, page and scroll state.
        if (recyclerView == null) {
            recyclerView = view.findViewById(R.id.rv_heart_recycle_view)
            recyclerView?.layoutManager = LinearLayoutManager(activity)
            recyclerView?.setFooterView(LoadingMoreFooter(activity))
            recyclerView?.adapter = adapter
            // Tag built from the pager position, for example "inner_2" for position 2.
            recyclerView?.tag = "inner_$position"
            recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Every row, including the first, gets the _10dp dimension as its top gap.
                    outRect.top = resources.getDimensionPixelOffset(R.dimen._10dp)
                }
            })
            netErrorView = view.findViewById(R.id.net_error_view)
            netErrorView?.setLoadingBtnVisible(View.GONE)
            // Shows the loading text until the first response replaces or hides it.
            netErrorView?.showErrorAndImg(getString(R.string.is_loading),R.drawable.icon_empty_common, null )
            recyclerView?.setOnLoadingMoreListener(object : LoadMoreRecyclerView.OnLoadingMoreListener {
                override fun onLoadMore() {
                    // The page is advanced before the query, and the error branch of queryData
                    // rolls it back if the request fails.
                    page += 1
                    queryData()
                }
            })
            queryData()
        }
    }

    override fun onResume() {
        super.onResume()
        updateShelfState()
    }

    private fun updateShelfState() {
        // Status is only relevant with shop access, and there is nothing to check until the
        // adapter holds rows.
        if (!mAccessShop) return
        val items = adapter.items
        if (items.isNullOrEmpty()) return
        queryCommodityStatus(items)
    }


    fun autoScrollTop() {
        recyclerView?.scrollToPosition(0)
    }


    private fun initObserver() {
        // Each sku id posted here refreshes only that product's row.
        viewModel.mAddCommodityLiveData.observe(this, Observer<String> { skuId ->
            notifyGoodsOnShelf(skuId)
        })

        viewModel.mLoginLiveData.observe(this, Observer {
            // Any emission opens login with argument 0, whatever the value.
            openLogin(0)
        })

        viewModel.mLoadingStatusLiveData.observe(this, Observer { status ->
            if (status == LoadingStatus.LOADING) {
                showLoadingProgress()
            } else if (status == LoadingStatus.HIDE) {
                hideLoadingProgress()
            }
        })

        val _8 = resources.getDimensionPixelOffset(R.dimen.dp_8)
        val _20 = resources.getDimensionPixelOffset(R.dimen.dp_20)

        // The tab-top value comes from a view model scoped to the host activity, so the host
        // drives this list's top margin.
        activity?.also {
            ViewModelProvider(it).get(RkOpenHomeViewModel::class.java)
                    .getMTabTop()
                    .observe(this, Observer<Int> { t ->
                        recyclerView?.let { view ->
                            val cs = ConstraintSet()
                            cs.clone(requireView().findViewById<ConstraintLayout>(R.id.cl_root))
                            // Top margin is t plus 8dp, capped at 20dp: t of 4dp gives 12dp, and t
                            // of 16dp gives 20dp.
                            cs.connect(view.id, ConstraintSet.TOP, R.id.cl_root, ConstraintSet.TOP, min(t + _8, _20))
                            cs.applyTo(requireView().findViewById<ConstraintLayout>(R.id.cl_root))
                        }
                    })
        }
    }

    private var mAccessShop: Boolean = false
    /**
     * Created with the fragment rather than the view, so loaded rows survive view recreation.
     */
    private val adapter = RKFansLoveAdapter()

    /**
     * Fragment-scoped, and it also holds the cached reason configuration read by queryFansConfig.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(SMGProductDetailViewModel::class.java)
    }

    /**
     * Requests the current page on the io scheduler and updates the list and error view on the
     * main thread.
     */
    internal fun queryData() {
        queryRemoteData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose<List<RKFansLoveModel.Product>>(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe({ productList ->
                    netErrorView?.hideError()
                    // The empty state appears only when nothing has ever loaded; an empty later
                    // page falls to the else branch instead.
                    if (productList.isEmpty() && adapter.getItemCount() == 0) {
                        netErrorView?.visibility = View.VISIBLE
                        netErrorView?.showErrorAndImg(getString(R.string.no_goods_area), R.drawable.icon_empty_common, null)
                    } else {
                        adapter.setData(productList, mAccessShop, this)
                        if (mAccessShop) queryCommodityStatus(productList)
                        // An empty page turns off further load-more, so paging stops at the first
                        // empty response.
                        recyclerView?.setHasMoreData(productList.isNotEmpty())
                        recyclerView?.onLoadComplete(true)
                    }
                }, {
                    netErrorView?.hideError()
                    // With no rows shown, the retry button reloads the same page, because page was
                    // never advanced or was rolled back to its earlier value.
                    if (adapter.getItemCount() == 0) {
                        netErrorView?.setLoadingBtnVisible(View.VISIBLE)
                        netErrorView?.visibility = View.VISIBLE
                        netErrorView?.showErrorAndImg(getString(R.string.ren_dan_network_bad), R.drawable.rkhy_icon_failure, View.OnClickListener {
                            netErrorView?.setLoadingBtnVisible(View.GONE)
                            netErrorView?.showErrorAndImg(getString(R.string.is_loading), R.drawable.icon_empty_common, null)
                            queryData()
                        })
                    } else {
                        // Undoes the increment from onLoadMore so the next scroll asks for the
                        // same page again.
                        if (page > 0) page -= 1
                        recyclerView?.onLoadComplete(true)
                    }
                })


    }

    /**
     * zip emits only once both the products and the configuration have arrived. Each product's
     * recReason comes in as a type code and is replaced with the text of a random config entry of
     * that type: with three matches, Random.nextInt(3) picks index 0, 1 or 2. With no match it
     * becomes null. The products are changed in place.
     */
    open fun queryRemoteData(): Observable<List<RKFansLoveModel.Product>> {
        return Observable.zip(queryFansLoveData(), queryFansConfig(),
                BiFunction<List<RKFansLoveModel.Product>,
                        ReasonWrapper, List<RKFansLoveModel.Product>> { fansLoveResp, fansConfig ->
                    for (product in fansLoveResp) {
                        var reasonList: List<ReasonModel>?
                        reasonList = fansConfig.reasonList?.filter { reasonModel ->
                            TextUtils.equals(reasonModel.type, product.recReason)
                        }
                        if (reasonList.isNullOrEmpty()) {
                            product.recReason = null
                        } else {
                            val size = reasonList.size
                            val nextInt = Random.nextInt(size)
                            product.recReason = reasonList.get(nextInt).text
                        }
                    }
                    fansLoveResp
                })
    }

    private fun queryFansLoveData() :Observable<List<RKFansLoveModel.Product>>{
        val params = mutableMapOf<String, String>()
        params.put("version", "v2")
        params.put("source", "4")
        params.put("pagenum", page.toString())
        params.put("pagesize", pageSize.toString())
        // An empty city code falls back to a fixed default code.
        params.put("citycode", if (TextUtils.isEmpty(cityCode)) {"320100"}else {cityCode?:""})
        params.put("scene", "RMD_RDHY_FNCS")
        params.put("busiVersion", "7")
        params.put("uid", SharePreferenceUtil(activity).getUid())

        return KWServiceGenerator.createService(KwRkService::class.java)
                .fansLove(params)
                .map { fansLoveResp ->
                    val products = ArrayList<RKFansLoveModel.Product>()
                    for (floor in fansLoveResp.rmdlist ?: ArrayList()) {
                        // Only floors whose moduleId equals "10006" contribute products; null
                        // floors and null products are skipped, and order is kept.
                        if (floor == null || !TextUtils.equals(floor.moduleId, "10006")) {
                            continue
                        }
                        for (product in floor.data ?: ArrayList()) {
                            if (product != null) {
                                products.add(product)
                            }
                        }
                    }
                    products
                }
    }

    private fun queryFansConfig(): Observable<ReasonWrapper> {
            // A cached configuration is reused without a request. A fetched one is stored before
            // it is returned.
            if (viewModel.mFansConfig != null) {
                return Observable.just<ReasonWrapper>(viewModel.mFansConfig)
            } else {
                return KWServiceGenerator.createService(KwRkService::class.java)
                    .fansReason
                    .map { it ->
                        viewModel.mFansConfig =it.data
                        it.data!!
                    }
                    .onErrorReturn { ReasonWrapper() }
            }

    }

    private fun queryCommodityStatus(rows: List<RKFansLoveModel.Product>?) {

        if (rows.isNullOrEmpty())
            return

        Observable.just(rows)
                .flatMap { row ->
                    val ids = StringBuilder()
                    for (product in row) {
                        // Ids are joined with a trailing comma, for example "a,b," for two
                        // products.
                        product ?: continue
                        ids.append(product.skuid)
                        ids.append(",")
                    }
                    val data = mutableMapOf<String, String>()
                    data.put("userUid", SharePreferenceUtil(activity!!).uid)
                    data.put("skuIds", ids.toString())
                    // A null activity or employee number throws inside flatMap, and the empty
                    // error handler below swallows it.
                    data.put("businessKey", SharePreferenceUtil(activity!!).getEmpleeNo()!!)
                    data.put("type", "2")

                    KWServiceGenerator.createService(KwRkService::class.java)
                            .queryCommodityStatus(data)
                            .onErrorReturn {
                                // A failed status request yields an empty model, so the subscriber
                                // finds no content and changes nothing.
                                RKCommodityStatusModel()
                            }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose<RKCommodityStatusModel>(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe({ resp ->
                    resp.content?.let {
                        it.result?.let {
                            if (it.isNotEmpty()) {
                                setStoreInfo(it)
                            }
                        }
                    }
                }, { })
    }

    /**
     * The adapter compares shelf status on the computation scheduler and returns the positions
     * that changed. Each position is then emitted on its own and refreshed on the main thread.
     */
    fun setStoreInfo(results: List<RKCommodityStatusModel.Result>?) {
        if (results.isNullOrEmpty())
            return
        Observable.just(results)
                .flatMap { status ->
                    val notifyPositions = adapter.compareSearchGoodsShelfStatus(status)
                    Observable.create<Int> { e ->
                        for (i in notifyPositions) {
                            e.onNext(i)
                        }
                        e.onComplete()
                    }
                }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent<Int>(FragmentEvent.DESTROY))
                .subscribe({ integer -> adapter.notifyItemChangedView(integer) }, { throwable -> })
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.ll_shelf_op) {
            // For the shelf button the tag carries the sku id; an empty tag does nothing, and any
            // other id is sent to addCommodity with type "2".
            val tag = v?.tag as String
            if (TextUtils.isEmpty(tag)) return
            viewModel.addCommodity(tag, "2", null)
        } else if (v?.id == R.id.tv_add_detail_list) {
            // Add-to-list clicks are forwarded to the host's listener, if one was set.
            mClickListener?.onClick(v)
        }
    }

    /**
     * The sku's position is looked up on the io scheduler, and only that row is refreshed on the
     * main thread.
     */
    fun notifyGoodsOnShelf(skuid: String) {
        Observable.just(skuid)
                .map { s -> adapter.getPositionBySkuId(s) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe({ integer -> adapter.notifyItemChangedView(integer) }, { throwable -> })
    }

    private var mClickListener: View.OnClickListener? = null
    fun setClickListener(listener: View.OnClickListener) {
        mClickListener = listener
    }
}
