/*
 * Fetches a share key from the server before content is shared. kwRequestKeyBeforeShare reads the
 * title, link and related fields from the extra map, builds request JSON through ShareKeyRuleForRk
 * and queries KwActiveService. The returned Observable emits the key string, or signals an error
 * when the response result is not "0".
 */
package com.lorlera.customapplication.share;

import android.text.TextUtils;

import com.quarinex.component.function.net.KWServiceGenerator;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.share.IKwShare;
import com.quarinex.kwmoduleshare.model.KwKeyRespModel;
import com.quarinex.kwmoduleshare.service.KwActiveService;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

public class KWShareKeyProvider implements IKwShare.IKwShareKeyProvider {
    @Override
    public Observable<String> kwRequestKeyBeforeShare(final Map<String, String> extra) {
        final String title = extra.get("share_key_title");
        final String link = extra.get("share_key_link");
        final String linkPath = extra.get("share_key_link_id");
        final String requestJson = ShareKeyRuleForRk.getShareKeyRequestJson(
                extra.get("share_key_link_type"),
                link,
                extra.get("share_key_remark"),
                linkPath,
                extra.get("share_key_second_type"),
                title);
        // The whole request JSON is sent as the single form value jsonobj.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("jsonobj", requestJson);
        // Without a link, no request is made and an empty key is emitted at once; the JSON built
        // above is then simply discarded.
        if (TextUtils.isEmpty(link)) {
            return Observable.just("");
        }

        return KWServiceGenerator.createService(KwActiveService.class)
                .kwQueryShareKey(requestParams)
                .map(new Function<KwKeyRespModel, String>() {
                    @Override
                    public String apply(KwKeyRespModel kwKeyRespModel) throws Exception {
                        // Any result other than "0" throws KidException inside map, which RxJava
                        // delivers to the subscriber as an error instead of a key.
                        if (!TextUtils.equals(kwKeyRespModel.getResult(), "0")) {
                            throw new KidException();
                        }
                        return kwKeyRespModel.getData();

                    }
                });

    }

}
