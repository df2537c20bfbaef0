// Stand-in (stubs/): Robolectric shadow for UniPlayerSdk's native start-up and getters (the player SDK's native library).
package com.norlelor.sdk.player;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;

/**
 * Stand-in for UniPlayerSdk's natives (the player SDK's native library can't be had): start-up
 * reports success through the weak reference it is given, as the library's postEventFromNative
 * does (a non-zero result is success, as onInitialized reads it), then that the player capability
 * and the white list are known and that its hcdn plugin is loaded (the cube engine, ShadowHcdnManager2); the getters answer what an SDK
 * that knows nothing yet answers: no version, event id, log or js params, the media unchanged, the
 * default player type (-1) and the device clock as server time. (Plain reflection: only
 * Robolectric's annotations are on the main class path.)
 */
@Implements(value = UniPlayerSdk.class, isInAndroidSdk = false)
public class ShadowUniPlayerSdk {

    @Implementation
    protected static void native_init() {
    }

    @Implementation
    protected void native_initialize(Object weakThis, Context context, Parameter parameter) {
        try {
            Method post = UniPlayerSdk.class.getDeclaredMethod("postEventFromNative", Object.class, int.class, SdkError.class);
            post.setAccessible(true);
            post.invoke(null, weakThis, 1, null);
            // What the players can do is known at once (ShadowPlayerCapabilityManager answers it).
            Method capability = UniPlayerSdk.class.getDeclaredMethod("postPlayerCapabilityUpdated", Object.class, int.class);
            capability.setAccessible(true);
            capability.invoke(null, weakThis, 0);
            // So has the white list (the library's own configuration, unknown here: WhiteList stays empty).
            Method whiteList = UniPlayerSdk.class.getDeclaredMethod("postWhiteListUpdated", Object.class, int.class);
            whiteList.setAccessible(true);
            whiteList.invoke(null, weakThis, 0);
            // Its hcdn plugin is loaded: the cube engine's module map and the clean assistant's config folder.
            String hcdn = new java.io.File(context.getFilesDir(), "hcdn").getPath();
            java.util.Map<String, String> plugin = new java.util.HashMap<>();
            plugin.put(UniPlayerSdk.OnNativePluginStateChangedListener.PLUGIN_ID, "libhcdnplugin");
            plugin.put(UniPlayerSdk.OnNativePluginStateChangedListener.MODULE_JSON_PATH, "{\"libCube.so\":\"" + hcdn + "/libCube.so\"}");
            plugin.put(UniPlayerSdk.OnNativePluginStateChangedListener.CONFIG_PATH, hcdn);
            Method loaded = UniPlayerSdk.class.getDeclaredMethod("postPluginOnLoadedEventFromNative", Object.class, java.util.Map.class);
            loaded.setAccessible(true);
            loaded.invoke(null, weakThis, plugin);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected IMedia native_correctMedia(IMedia media) {
        return media;
    }

    @Implementation
    protected String native_getVersion() {
        return "";
    }

    @Implementation
    protected String native_getCurrentEventId() {
        return "";
    }

    @Implementation
    protected String native_getBuildJsParams() {
        return "";
    }

    @Implementation
    protected String native_getLog(int flag) {
        return "";
    }

    @Implementation
    protected int native_getDefaultPlayerType() {
        return -1;
    }

    @Implementation
    protected long native_getServerTimeMillis() {
        return System.currentTimeMillis();
    }
}
