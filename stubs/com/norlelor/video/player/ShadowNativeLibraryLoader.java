// Stand-in (stubs/): Robolectric shadow for the player SDK's native library loading (nothing to load).
package com.norlelor.video.player;

import android.content.Context;

import com.norlelor.sdk.player.Parameter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for NativeLibraryLoader: the player SDK's native libraries can't be had and their JNI
 * methods are served by Java shadows (ShadowUniPlayerSdk), so there is nothing to load.
 */
@Implements(value = NativeLibraryLoader.class, isInAndroidSdk = false)
public class ShadowNativeLibraryLoader {
    /**
     * Replaces the whole real method, so none of its work runs, not only the library loading.
     */
    @Implementation
    protected static void loadLibraries(Context context, Parameter params) {
    }
}
