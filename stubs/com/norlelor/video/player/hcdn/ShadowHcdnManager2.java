// Stand-in (stubs/): Robolectric shadow for HcdnManager2's loading of the native cube engine (libCube), which can't be had.
package com.norlelor.video.player.hcdn;

import android.content.Context;

import com.norlelor.hcdndownloader.HCDNDownloaderCreator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stand-in for initialize3's load of the native cube engine: libCube.so can't be had, so nothing
 * is loaded; the rest runs as written: the library named in the plugin's module map, the clean
 * assistant's parameters, and the cube started (HCDNDownloaderCreator runs the clean assistant),
 * kept in HcdnManager2's own state. (Plain reflection: only Robolectric's annotations are on the
 * main class path.)
 */
@Implements(value = HcdnManager2.class, isInAndroidSdk = false)
public class ShadowHcdnManager2 {
    @Implementation
    protected static synchronized void initialize3(Context context, String jsonMapString, String rootConfigPath, boolean cleanSwitch) {
        try {
            Field initialized = HcdnManager2.class.getDeclaredField("initialized");
            Field downloaderField = HcdnManager2.class.getDeclaredField("downloader");
            Method libCubePath = HcdnManager2.class.getDeclaredMethod("getLibCubePath", String.class, String.class);
            initialized.setAccessible(true);
            downloaderField.setAccessible(true);
            libCubePath.setAccessible(true);
            if ((Boolean) initialized.get(null) || libCubePath.invoke(null, "libCube.so", jsonMapString) == null) {
                return;
            }
            HCDNDownloaderCreator downloader = (HCDNDownloaderCreator) downloaderField.get(null);
            downloader.SetContext(context);
            downloader.SetAssistantParam("root_config_path", rootConfigPath);
            downloader.SetAssistantParam("clean_switch", cleanSwitch ? "1" : "0");
            downloader.SetAssistantParam("package_name", context.getPackageName());
            initialized.set(null, downloader.StartCube());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
