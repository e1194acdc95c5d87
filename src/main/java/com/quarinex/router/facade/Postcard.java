package com.quarinex.router.facade;

import android.app.Activity;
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
    private Bundle optionsBundle;
    private int enterAnim;
    private int exitAnim;
    private boolean greenChannel;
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

    /**
     * An activity route only answers its class and is not started.
     */
    public Postcard skip() {
        this.skip = true;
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

    public void navigation(Activity mContext, int requestCode) {
        Router.getInstance().navigation(mContext, this, requestCode, null);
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

    public Postcard withTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    public Postcard withOptionsBundle(Bundle optionsBundle) {
        this.optionsBundle = optionsBundle;
        return this;
    }
}
