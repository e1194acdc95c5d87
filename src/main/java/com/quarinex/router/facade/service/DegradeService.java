package com.quarinex.router.facade.service;

import android.content.Context;

import com.quarinex.router.facade.Postcard;
import com.quarinex.router.facade.template.IProvider;

/**
 * Degrade service.
 */
public interface DegradeService extends IProvider {

    /**
     * When lost route
     */
    void onLost(Context context, Postcard postcard);

}
