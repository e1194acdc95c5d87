package com.quarinex.router.facade;

import android.content.Context;
import android.os.Bundle;

import com.quarinex.router.Router;
import com.quarinex.router.facade.callback.NavigationCallback;
import com.quarinex.router.facade.template.IProvider;

import java.io.Serializable;

/**
 * One navigation: the path (a cmd, a route path or a url carrying cmd=...), its extras and
 * options. LogisticsCenter fills in the key, destination and type before it is started.
 */
public final class Postcard {

    /**
     * What the destination class is; decides what navigation does with it.
     */
    public enum Type {
        ACTIVITY, FRAGMENT, PROVIDER
    }

    private String path;
    private String destinationKey;
    private Class<?> destination;
    private Type type;
    private IProvider provider;
    private Bundle mBundle;
    private int flags = -1;
    private boolean greenChannel;
    // No caller sets these; _Router reads them.
    private Bundle optionsBundle;
    private int enterAnim;
    private int exitAnim;
    private boolean skip;

    public Postcard() {
        this(null);
    }

    public Postcard(String path) {
        this.path = path;
        this.mBundle = new Bundle();
    }

    public String getPath() {
        return path;
    }

    /**
     * The cmd the route was looked up by: the url's cmd parameter, else the path itself.
     */
    public String getDestinationKey() {
        return destinationKey;
    }

    public void setDestinationKey(String destinationKey) {
        this.destinationKey = destinationKey;
    }

    public Class<?> getDestination() {
        return destination;
    }

    public void setDestination(Class<?> destination) {
        this.destination = destination;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public IProvider getProvider() {
        return provider;
    }

    public void setProvider(IProvider provider) {
        this.provider = provider;
    }

    public Bundle getExtras() {
        return mBundle;
    }

    public int getFlags() {
        return flags;
    }

    public Bundle getOptionsBundle() {
        return optionsBundle;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public boolean isGreenChannel() {
        return greenChannel;
    }

    public boolean isSkip() {
        return skip;
    }

    /**
     * Interceptors are not run for this navigation.
     */
    public Postcard greenChannel() {
        this.greenChannel = true;
        return this;
    }

    public Object navigation() {
        return navigation(null);
    }

    public Object navigation(Context context) {
        return navigation(context, null);
    }

    public Object navigation(Context context, NavigationCallback callback) {
        return Router.getInstance().navigation(context, this, -1, callback);
    }

    /**
     * A null bundle keeps the extras already set.
     */
    public Postcard with(Bundle bundle) {
        if (null != bundle) {
            mBundle = bundle;
        }
        return this;
    }

    public Postcard withFlags(int flag) {
        this.flags = flag;
        return this;
    }

    public Postcard withString(String key, String value) {
        mBundle.putString(key, value);
        return this;
    }

    public Postcard withSerializable(String key, Serializable value) {
        mBundle.putSerializable(key, value);
        return this;
    }
}
