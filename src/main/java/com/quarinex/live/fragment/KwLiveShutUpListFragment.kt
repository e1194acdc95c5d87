/*
 * Supplies a paged list to a refresh-list fragment. The service from createService passes each
 * page request to getData, which asks the view model's kwBlackList for 20 items per page, running
 * on the main thread inside the fragment's lifecycle scope. Results go to the ServiceCallback,
 * with a marker item standing in for an empty response and a failure path that reports through
 * onFail.
 */
package com.quarinex.live.fragment

import androidx.lifecycle.lifecycleScope
import com.quarinex.component.base.ItemAdapter
import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.base.ItemService
import com.quarinex.component.base.RefreshListFragment
import com.quarinex.component.base.ServiceCallback
import com.quarinex.component.function.net.KidException
import com.quarinex.live.adapter.KwLiveShutUpListAdapter
import com.quarinex.live.model.KwLiveBlackListResp
import com.quarinex.live.viewmodel.KwLiveViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class KwLiveShutUpListFragment:RefreshListFragment<ItemPlaceHolder>{

    val viewModel : KwLiveViewModel?

    constructor(viewModel: KwLiveViewModel?){
        this.viewModel = viewModel
    }

    /**
     * A fragment built this way has no view model, so kwBlackList is never called, resp stays null
     * and page 0 shows only the empty marker.
     */
    constructor(){
        this.viewModel = null
    }

    override fun createAdapter(): ItemAdapter<ItemPlaceHolder> {
        return KwLiveShutUpListAdapter(this,viewModel)
    }

    override fun createService(): ItemService<ItemPlaceHolder> {
        return object  : ItemService<ItemPlaceHolder>{
            /**
             * The pageSize argument is not passed on, and getData always requests 20.
             */
            override fun getPageData(page: Int, pageSize: Int, callback: ServiceCallback<ItemPlaceHolder>) {
                getData(page,callback)
            }
        }
    }

    fun getData(page:Int,callback: ServiceCallback<ItemPlaceHolder>){

        // any failure while loading is reported to the list as a failed page
        val handler = CoroutineExceptionHandler { _, _ ->
            GlobalScope.launch(Dispatchers.Main) {
                callback.onFail(KidException())
            }
        }

        lifecycleScope.launch(Dispatchers.Main + handler) {
            val resp = viewModel?.kwBlackList(context, page, 20)

            val dataList = ArrayList<ItemPlaceHolder>()
            if (resp?.data.isNullOrEmpty()) {
                if (page == 0) {
                    val empty = KwLiveBlackListResp.KwLiveBlackEmpty()
                    dataList.add(empty)
                } else {
                    val end = KwLiveBlackListResp.KwLiveBlackEnd()
                    dataList.add(end)
                }
                callback.onSuccess(page, page, dataList)
            } else {
                resp?.data?.let {
                    // For example, 20 items on page 3 report (3, 4) and 12 items report (3, 3), so
                    // only a full page advances the second argument.
                    if (it.size >= 20) {
                        callback.onSuccess(page, page+1, it)
                    } else {
                        callback.onSuccess(page, page, it)
                    }
                }
            }

        }
    }

}
