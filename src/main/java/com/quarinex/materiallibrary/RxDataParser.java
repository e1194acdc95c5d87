/*
 * Offers a transformer that parses each material answer body into a list of the given class, and
 * raises an error for a failed answer.
 */
package com.quarinex.materiallibrary;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.KidException;
import com.quarinex.materiallibrary.model.ContentDataResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import okhttp3.ResponseBody;

/** Turns a material answer ({errno, errmsg, data}) into the list in its data, or an error. */
public class RxDataParser {

    public static <T> ObservableTransformer<ResponseBody, List<T>> res2List(final Class<T> clazz) {
        return new ObservableTransformer<ResponseBody, List<T>>() {
            @Override
            public ObservableSource<List<T>> apply(Observable<ResponseBody> upstream) {
                return upstream.map(new Function<ResponseBody, List<T>>() {
                    @Override
                    public List<T> apply(ResponseBody body) throws Exception {
                        // string() reads the whole body and closes it, so the body cannot be read
                        // again.
                        ContentDataResponse response = new ContentDataResponse(body.string());
                        if (!response.success()) {
                            // An exception thrown inside map ends the stream through onError,
                            // carrying the server's message.
                            throw new KidException(response.getMessage());
                        }
                        List<T> list = response.getData() == null ? null : JSON.parseArray(response.getData(), clazz);
                        // Missing data, or a parse that yields null, becomes an empty ArrayList,
                        // so subscribers never receive null.
                        return list == null ? new ArrayList<T>() : list;
                    }
                });
            }
        };
    }
}
