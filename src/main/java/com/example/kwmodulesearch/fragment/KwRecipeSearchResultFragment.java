/*
 * Loads recipe search results page by page for the search word that the shared mix-search view
 * model holds. initData builds a SearchRecipeRequestBean, and the service from createService sets
 * its start offset before each call to the presenter's getRecipe. Each returned list of rows goes
 * into the paging callback together with the next page to request.
 */
package com.example.kwmodulesearch.fragment;

import android.os.Bundle;

import com.example.kwmodulesearch.model.SearchRecipeRequestBean;
import com.example.kwmodulesearch.model.SearchRecipeResponseBean;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.base.ItemService;
import com.quarinex.component.base.ServiceCallback;
import com.quarinex.component.function.net.KidException;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class KwRecipeSearchResultFragment extends KwSearchResultBaseFragment {


    private SearchRecipeRequestBean recipeRequestBean;
    public static KwRecipeSearchResultFragment getInstance(Bundle bundle) {
        KwRecipeSearchResultFragment fragment = new KwRecipeSearchResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        // Builds the request once with the current search word, or an empty string when there is
        // no view model; later pages reuse this request and change only its start offset.
        recipeRequestBean = new  SearchRecipeRequestBean(getMixSearchViewModel() != null
        ? getMixSearchViewModel().getSearchWordKey() : "");
    }


    @Override
    protected ItemService<ItemPlaceHolder> createService() {
        return new ItemService<ItemPlaceHolder>() {

            @Override
            public void getPageData(int page, int pagesize, ServiceCallback<ItemPlaceHolder> callback) {
                // Ignores the requested page size and always uses 10.
                kwGetPageData(page,10,callback);
            }
        };
    }


    private void kwGetPageData(final int page, final int pageSize, final ServiceCallback<ItemPlaceHolder> callback) {
        // Sets the start offset to page × 10, so page 2 starts at row 20; the page is not clamped
        // here.
        recipeRequestBean.setStart(page * pageSize);
        mPresent.getRecipe(recipeRequestBean)
                .subscribe(new Consumer<List<SearchRecipeResponseBean.RowObj>>() {
                    @Override
                    public void accept(List<SearchRecipeResponseBean.RowObj> list) throws Exception {
                        List<ItemPlaceHolder> items = new ArrayList<>();
                        // A null list reports an empty page and keeps the same page number as the
                        // next one.
                        if (list == null) {
                            callback.onSuccess(page, page, items);
                            return;
                        }

                        items.addAll(list);
                        // Compares the count against the request's row count, not pageSize. A
                        // shorter list repeats the current page as the next one, and a full list
                        // reports page + 1.
                        if (items.size() < recipeRequestBean.getRows()) {
                            callback.onSuccess(page, page, items);
                        } else {
                            callback.onSuccess(page, page + 1, items);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Replaces any error with a fresh KidException; the throwable's details
                        // are not passed on.
                        callback.onFail(new KidException());
                    }
                });
    }

}
