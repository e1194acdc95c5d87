/*
 * Loads course search results page by page for the search word that the shared mix-search view
 * model holds. The base fragment calls createService and initData, and the service's getPageData
 * calls the presenter's getCourse with the search key, page and page size. Each response becomes a
 * flat list of placeholder items, handed to the paging callback along with the next page to
 * request.
 */
package com.example.kwmodulesearch.fragment;

import android.os.Bundle;

import com.example.kwmodulesearch.model.SearchCourseResponseBean;
import com.example.kwmodulesearch.model.SearchDocumentRequestBean;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.base.ItemService;
import com.quarinex.component.base.ServiceCallback;
import com.quarinex.component.function.net.KidException;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class KwCourseSearchResultFragment extends KwSearchResultBaseFragment {

    /**
     * Set to true after every resume.
     */
    private boolean mIsNoFirst;
    SearchDocumentRequestBean requestBean;

    public static KwCourseSearchResultFragment getInstance(Bundle bundle) {
        KwCourseSearchResultFragment fragment = new KwCourseSearchResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        // Falls back to an empty search word when there is no mix-search view model.
        requestBean = new SearchDocumentRequestBean(getMixSearchViewModel() != null
                ? getMixSearchViewModel().getSearchWordKey() : "");
    }


    @Override
    public void onResume() {
        super.onResume();
        mIsNoFirst = true;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected ItemService<ItemPlaceHolder> createService() {
        return new ItemService<ItemPlaceHolder>() {

            @Override
            public void getPageData(int page, int pagesize, ServiceCallback<ItemPlaceHolder> callback) {
                // Clamps the page to at least 1, so a request for page 0 is sent as page 1.
                getDocumentData(Math.max(1, page), pagesize, callback);
            }
        };
    }

    private void getDocumentData(final int page, final int pageSize, final ServiceCallback<ItemPlaceHolder> callback) {
        // Writes a start offset of page × pageSize into requestBean, for example page 3 with size
        // 20 gives 60; the getCourse call below takes the key, page and size as separate
        // arguments.
        KwCourseSearchResultFragment.this.requestBean.setStart(page * pageSize);
        mPresent.getCourse(getMixSearchViewModel() != null ? getMixSearchViewModel().getSearchWordKey() : "",page,pageSize)
                .subscribe(new Consumer<SearchCourseResponseBean>() {
                    @Override
                    public void accept(SearchCourseResponseBean bean) throws Exception {

                        List<ItemPlaceHolder> list = new ArrayList<>();
                        // An unsuccessful response, a null bean or null data all give an empty
                        // list, which counts as a short page.
                        if (bean != null && bean.success() && bean.data != null) {
                            list.addAll(bean.data);
                        }
                        // A page with fewer than pageSize items reports the same page as the next
                        // one, and a full page reports page + 1. For example, with a size of 20,
                        // 12 items report (2, 2) and 20 items report (2, 3).
                        if (list.size() < pageSize) {
                            callback.onSuccess(page, page, list);
                        } else {
                            callback.onSuccess(page, page + 1, list);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Drops the original throwable and reports a fresh KidException.
                        callback.onFail(new KidException());
                    }
                });
    }

}
