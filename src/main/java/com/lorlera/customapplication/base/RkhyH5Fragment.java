package com.lorlera.customapplication.base;

import android.os.Bundle;

import com.quarinex.component.h5.KidH5Fragment;
import com.quarinex.component.router.EnterH5Model;

/**
 * An H5 page embedded in one of the app's screens (the home header's bar), opened on a url.
 */
public class RkhyH5Fragment extends KidH5Fragment {

    public static RkhyH5Fragment getInstance(String url) {
        RkhyH5Fragment fragment = new RkhyH5Fragment();
        Bundle args = new Bundle();
        args.putString(EnterH5Model.KEY.KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }
}
