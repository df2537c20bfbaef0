/*
 * Loads a fixed, ordered list of native libraries into the process. For each library it picks one
 * of three sources: a debug override copied out of the app's files directory, an absolute-path
 * System.load from a resolved library directory, or ReLinker by name. loadLibraries builds the
 * list first, then loads the entries strictly in array order. Only after every load returns
 * without throwing does it mark LogUtils load success and log the elapsed time. An
 * UnsatisfiedLinkError on the normal path is not caught, so it leaves the method before success is
 * recorded.
 */
package com.norlelor.video.player;

import android.content.Context;
import android.os.SystemClock;

import com.norlelor.sdk.player.Build;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.runtime.RuntimeConfig;
import com.norlelor.sdk.util.Logger2;
import com.norlelor.video.player.utils.DeviceInfoUtils;
import com.getkeepsafe.relinker.ReLinker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NativeLibraryLoader {

    /**
     * Core libraries, always loaded in this order, after any extra libraries that are prepended.
     */
    private static final String[] coreLibraries = {
            "gnustl_shared",
            "universal_foundation",
            "universal_api",
            "universal_nd",
            "fingerprint",
            "mctocurl",
            "cupid",
            "tvjson",
            "galauniutil",
            "galauniplayersdk",
            "galauniplayersdk_jni",
    };

    private static String[] getExtraLibraries() {
        return extraLibraries;
    }

    private static String[] getCoreLibraries() {
        return coreLibraries;
    }

    /**
     * Added only when the build type is 1, and then placed ahead of every core library.
     */
    private static final String[] extraLibraries = {
            "qtpclient",
    };

    /**
     * Copies in 1 KB chunks and returns true only when the whole copy finishes; an IOException is
     * logged and gives false. loadLibraries ignores this result, so a failed copy still leads to a
     * System.load attempt on the destination.
     */
    private static boolean copyFile(String oldPath, String newPath) {//复制单个文件
        boolean result = false;
        try {
            int byteRead = 0;//读取的字节数
            FileInputStream fileInputStream = new FileInputStream(oldPath);
            File file = new File(newPath);
            // createNewFile returns false when the file already exists, but the output stream
            // below truncates it, so an earlier copy is always overwritten.
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            while ((byteRead = fileInputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, byteRead);
            }
            fileOutputStream.close();
            fileInputStream.close();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.error("LibrariesLoader@", "[copyFile] IOException " + e.toString());
        }
        return result;
    }

    public static void loadLibraries(Context context, Parameter params) {
        Logger2.debug("LibrariesLoader@", "params:" + params.toString());

        // get library path
        String librarypath = DeviceInfoUtils.getLibraryDirectory(RuntimeConfig.getInstance().getNativeLibPath());
        // Same directory as debugPath, so an override is copied from files/debugso into the root
        // of files.
        String privatepath = context.getFilesDir().getAbsolutePath();
        String[] libraries = getCoreLibraries();

        // debug build: extra libraries are loaded before the core ones
        if (1 == com.norlelor.sdk.player.Build.getBuildType()) {
            // Prepends the extras, for example giving qtpclient, gnustl_shared, …,
            // galauniplayersdk_jni, which is 12 entries.
            List<String> result = new ArrayList<>();
            List<String> vlibraries = Arrays.asList(libraries);
            List<String> elibraries = Arrays.asList(getExtraLibraries());
            result.addAll(elibraries);
            result.addAll(vlibraries);
            libraries = new String[result.size()];
            result.toArray(libraries);
        }

        String debugPath = context.getFilesDir().getAbsolutePath();

        Logger2.debug("LibrariesLoader@", "debugPath: " + debugPath);
        long startTime = SystemClock.elapsedRealtime();
        if (librarypath != null && !librarypath.isEmpty()) // load with absolute path
        {
            for (int i = 0; i < libraries.length; i++) {
                boolean loaded = false;
                // For example, files/debugso/libcupid.so for the entry "cupid".
                String debugSoPath = debugPath + "/debugso/lib" + libraries[i] + ".so";
                File debugfile = new File(debugSoPath);
                // The override needs both the b_is_debug parameter and an existing file; the copy
                // made in the files root is what gets loaded.
                if (params.getBoolean("b_is_debug") && debugfile.exists()) {
                    try {
                        Logger2.debug("LibrariesLoader@", "System.load: debug library path: " + debugfile.getAbsoluteFile());
                        String debugPrivateSoPath = privatepath + "/lib" + libraries[i] + ".so";

                        copyFile(debugSoPath, debugPrivateSoPath);

                        System.load(debugPrivateSoPath);
                        loaded = true;
                    } catch (Exception | UnsatisfiedLinkError e) {
                        e.printStackTrace();
                    }
                }

                if (!loaded) {
                    // With build type 1 the library loads from librarypath/lib<name>.so. Other
                    // builds ignore that path and force ReLinker, using the RuntimeConfig context
                    // rather than the context passed in.
                    if (1 == com.norlelor.sdk.player.Build.getBuildType()) {
                        String librarypathabs = librarypath + "/lib" + libraries[i] + ".so";
                        Logger2.debug("LibrariesLoader@", "System.load: library path: " + librarypathabs);
                        System.load(librarypathabs);
                    } else {
                        Logger2.debug("LibrariesLoader@", "ReLinker.loadLibrary: library name: " + libraries[i]);
                        ReLinker
                                .force()
                                .loadLibrary(RuntimeConfig.getInstance().getContext(), libraries[i]);
                    }
                }
            }
        } else {
            for (int i = 0; i < libraries.length; i++) {
                Logger2.debug("LibrariesLoader@", "ReLinker.loadLibrary[2]: library name: " + libraries[i]);
                ReLinker.force().loadLibrary(RuntimeConfig.getInstance().getContext(), libraries[i]);
            }
        }
        long endTime = SystemClock.elapsedRealtime();
        // Reached only if no load in either branch threw.
        LogUtils.setLoadSoSuccess(true);
        Logger2.debug("LibrariesLoader@", "initialize elapsedRealtime: load library cost " + (endTime - startTime) + "ms");
    }
}
