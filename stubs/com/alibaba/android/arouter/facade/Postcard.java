/*
 * Part of the stand-in for the maker's fork of ARouter (see launcher/ARouter): one navigation, its
 * path, extras and flags; the route's target is filled in when it is found. A route's interceptor
 * or the callback's onFound may stop it with intercept(); finalNavigation goes on from there.
 */
package com.alibaba.android.arouter.facade;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;

public final class Postcard extends RouteMeta {
    private Uri uri;
    private Object tag;
    private final Bundle mBundle = new Bundle();
    private int flags;
    private IProvider provider;
    private int requestCode = -1;
    private NavigationCallback navigationCallback;
    private volatile boolean intercepted;

    public Postcard(String path) {
        setPath(path);
    }

    public Uri getUri() {
        return uri;
    }

    public Postcard setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public Postcard setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Bundle getExtras() {
        return mBundle;
    }

    public int getFlags() {
        return flags;
    }

    public Postcard withFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public Postcard addFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    public IProvider getProvider() {
        return provider;
    }

    public Postcard setProvider(IProvider provider) {
        this.provider = provider;
        return this;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public NavigationCallback getNavigationCallback() {
        return navigationCallback;
    }

    /**
     * Stops this navigation before it reaches its target.
     */
    public void intercept() {
        intercepted = true;
    }

    public boolean isIntercepted() {
        return intercepted;
    }

    public Postcard withString(String key, String value) {
        mBundle.putString(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        mBundle.putInt(key, value);
        return this;
    }

    public Postcard withLong(String key, long value) {
        mBundle.putLong(key, value);
        return this;
    }

    public Postcard withBoolean(String key, boolean value) {
        mBundle.putBoolean(key, value);
        return this;
    }

    public Postcard withSerializable(String key, Serializable value) {
        mBundle.putSerializable(key, value);
        return this;
    }

    public Postcard withParcelable(String key, Parcelable value) {
        mBundle.putParcelable(key, value);
        return this;
    }

    public Postcard with(Bundle bundle) {
        if (bundle != null) {
            mBundle.putAll(bundle);
        }
        return this;
    }

    public Object navigation() {
        return navigation(null, null);
    }

    public Object navigation(Context context) {
        return navigation(context, null);
    }

    public Object navigation(Context context, NavigationCallback callback) {
        return start(context, -1, callback);
    }

    /**
     * Opens an activity route for a result, when the context is an activity.
     */
    public Object navigation(Context context, int requestCode) {
        return start(context, requestCode, null);
    }

    private Object start(Context context, int requestCode, NavigationCallback callback) {
        this.requestCode = requestCode;
        this.navigationCallback = callback;
        this.intercepted = false;
        return ARouter.getInstance().navigation(context, this, requestCode, callback);
    }

    @Override
    public String toString() {
        return "Postcard{path=" + getPath() + ", uri=" + uri + ", extras=" + mBundle + ", flags=" + flags + "}";
    }
}
