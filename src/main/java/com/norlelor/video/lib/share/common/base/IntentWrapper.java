package com.norlelor.video.lib.share.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.Serializable;

/**
 * An Intent that keeps Serializable and Parcelable extras in a nested Bundle stored under
 * KEY_INTENT_EXTRAS_DELEGATE. String extras stay as plain extras.
 */
public class IntentWrapper extends Intent {
    private Bundle extrasDelegate;

    private static final String KEY_INTENT_EXTRAS_DELEGATE = "key_intent_extras_delegate";
    private static final String TAG = "IntentWrapper";

    /**
     * An intent that is already wrapped is returned as the same object.
     */
    public static Intent wrapIntent(Intent intent) {
        if (!(intent instanceof IntentWrapper)) {
            return new IntentWrapper(intent);
        } else {
            return intent;
        }
    }

    public IntentWrapper() {
        super();
    }

    public IntentWrapper(Intent intent){
        super(intent);

        Log.d(TAG, "initIntentWrapper, EXTRAS_DELEGATE_ENABLED=true");
        // This restores the nested bundle from the source intent. It stays null if the source
        // never held one.
        extrasDelegate = getBundleExtra(KEY_INTENT_EXTRAS_DELEGATE);
    }

    public IntentWrapper(String action) {
        super(action);
    }

    @Nullable
    @Override
    public Bundle getExtras() {
        Bundle extras = super.getExtras();

        if (extrasDelegate != null) {
            if (extras == null) {
                extras = new Bundle();
            }

            // Delegate entries overwrite plain extras of the same name. The result also still
            // contains the nested bundle under its own key.
            extras.putAll(extrasDelegate);
        }

        return extras;
    }

    @Override
    public Bundle getBundleExtra(String name) {
        return super.getBundleExtra(name);
    }

    @Override
    public Serializable getSerializableExtra(String name) {
        Log.d(TAG, "getSerializable, name=" + name);

        Serializable extra = null;

        // The nested bundle is checked first, then the plain extras.
        if (extrasDelegate != null) {
            extra = extrasDelegate.getSerializable(name);
        }

        if (extra == null) {
            extra = super.getSerializableExtra(name);
        }

        return extra;
    }

    @NonNull
    @Override
    public Intent putExtra(String name, Serializable value) {
        Log.d(TAG, "putSerializable, name=" + name + ", value=" + value);

        if (extrasDelegate == null) {
            // The nested bundle is created and registered once. Later puts change that same Bundle
            // object without re-registering it. This uses the Bundle overload, not this method, so
            // it does not recurse.
            extrasDelegate = new Bundle();
            putExtra(KEY_INTENT_EXTRAS_DELEGATE, extrasDelegate);
        }

        extrasDelegate.putSerializable(name, value);

        return this;
    }

    @Override
    public <T extends Parcelable> T getParcelableExtra(String name) {
        Log.d(TAG, "getParcelable, name=" + name);

        Parcelable extra = null;

        if (extrasDelegate != null) {
            extra = extrasDelegate.getParcelable(name);
        }

        if (extra == null) {
            extra = super.getParcelableExtra(name);
        }

        // Unchecked cast: a stored value of another type fails with ClassCastException in the
        // caller.
        return (T) extra;
    }

    @NonNull
    @Override
    public Intent putExtra(String name, Parcelable value) {
        Log.d(TAG, "putParcelable, name=" + name + ", value=" + value);

        if (extrasDelegate == null) {
            extrasDelegate = new Bundle();
            putExtra(KEY_INTENT_EXTRAS_DELEGATE, extrasDelegate);
        }

        extrasDelegate.putParcelable(name, value);

        return this;
    }

    @Override
    public void removeExtra(String name) {
        Log.d(TAG, "removeExtra, name=" + name);

        // The name is removed from both the nested bundle and the plain extras.
        if (extrasDelegate != null) {
            extrasDelegate.remove(name);
        }

        super.removeExtra(name);
    }

    @Override
    public String getStringExtra(String name) {
        Log.d(TAG, "getString, name=" + name);

        return super.getStringExtra(name);
    }

    @NonNull
    @Override
    public Intent putExtra(String name, String value) {
        Log.d(TAG, "putString, name=" + name + ", value=" + value);

        return super.putExtra(name, value);
    }
}
