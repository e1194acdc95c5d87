/*
 * Wraps a single url for routing and moves it in and out of a Bundle under KEY_URL.
 */
package com.quarinex.component.router;

import android.os.Bundle;

public class EnterH5Model implements IEnterModel<EnterH5Model> {

    private String url;

    public String getUrl() {
        return url;
    }

    public EnterH5Model() {
    }

    /**
     * Returns this so the call can be chained after the constructor, e.g. new
     * EnterH5Model().setUrl(url).toBundle().
     */
    public EnterH5Model setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY.KEY_URL, url);
        return bundle;
    }

    @Override
    public EnterH5Model fromBundle(Bundle bundle) {
        // Reads into a new instance; a bundle without the key gives a null url.
        EnterH5Model model = new EnterH5Model();
        model.setUrl(bundle.getString(KEY.KEY_URL));
        return model;
    }

    public interface KEY {
        /**
         * H5地址
         */
        String KEY_URL = "key_web_url";
    }
}
