package com.quarinex.router.core;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.quarinex.router.AbstractRouter;
import com.quarinex.router.RouterConfig;
import com.quarinex.router.exception.HandlerException;
import com.quarinex.router.exception.NoRouteFoundException;
import com.quarinex.router.facade.Postcard;
import com.quarinex.router.facade.template.IProvider;
import com.quarinex.router.util.Consts;
import com.quarinex.router.util.RouterUtils;
import com.quarinex.router.util.TextUtils;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Completes a postcard: finds the cmd it names (a url's cmd parameter, else the path), resolves it
 * through the path routes in Warehouse, then the registered cmd tables, and sets its type.
 */
public class LogisticsCenter {
    /**
     * Nothing to load: no route tables are generated, cmd tables and routes are registered in code.
     */
    public synchronized static void init(ThreadPoolExecutor tpe) {
    }

    /**
     * @throws NoRouteFoundException when neither the routes nor the cmd tables know the cmd.
     */
    public synchronized static void completion(Context context, Postcard postcard) {
        if (null == postcard) {
            throw new NoRouteFoundException("No postcard!");
        }
        String path = postcard.getPath();
        String key = path;
        Uri uri = Uri.parse(path);
        if (uri.isHierarchical() && !TextUtils.isEmpty(uri.getQueryParameter(Consts.CMD))) {
            // A url: its query becomes string extras and the raw url (scheme made http) is kept.
            key = uri.getQueryParameter(Consts.CMD);
            for (String name : uri.getQueryParameterNames()) {
                postcard.withString(name, uri.getQueryParameter(name));
            }
            postcard.withString(AbstractRouter.RAW_PATH, RouterUtils.changeUrlScheme(RouterConfig.scheme, path, postcard.getExtras()));
        }
        postcard.setDestinationKey(key);

        Class<?> destination = Warehouse.routes.get(key);
        if (null == destination) {
            destination = CmdValueCenter.findValueByCmd(key);
            // a cmd opened by itself carries it as a url's query does (the home picks its tab by it)
            if (null != destination && !postcard.getExtras().containsKey(Consts.CMD)) {
                postcard.withString(Consts.CMD, key);
            }
        }
        if (null == destination) {
            throw new NoRouteFoundException(Consts.TAG + "There is no route match the path [" + path + "]");
        }
        postcard.setDestination(destination);

        if (Activity.class.isAssignableFrom(destination)) {
            postcard.setType(Postcard.Type.ACTIVITY);
        } else if (IProvider.class.isAssignableFrom(destination)) {
            // One provider instance per class; providers and fragments skip the interceptors.
            IProvider provider = Warehouse.providers.get(destination);
            if (null == provider) {
                try {
                    provider = (IProvider) destination.getConstructor().newInstance();
                } catch (Exception e) {
                    throw new HandlerException("Init provider failed! " + e.getMessage());
                }
                provider.init(context);
                Warehouse.providers.put(destination, provider);
            }
            postcard.setType(Postcard.Type.PROVIDER);
            postcard.setProvider(provider);
            postcard.greenChannel();
        } else {
            postcard.setType(Postcard.Type.FRAGMENT);
            postcard.greenChannel();
        }
    }

    /**
     * Forgets the routes, providers, interceptors and cmd tables.
     */
    public static void suspend() {
        Warehouse.clear();
        CmdValueCenter.clear();
    }
}
