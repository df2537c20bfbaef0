/*
 * A static pass-through to ReLinker.loadLibrary with the given context and name. The private
 * constructor prevents instances.
 */
package com.norlelor.imageprovider.internal;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;

/**
 * Loads a native library System.loadLibrary couldn't find, by unpacking it from the app's apk.
 */
final class NativeLibraryFallback {
    private NativeLibraryFallback() {
    }

    static void loadLibrary(Context context, String libName) {
        ReLinker.loadLibrary(context, libName);
    }
}
