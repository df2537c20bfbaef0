/*
 * Installs a plugin on one lazily started background thread. startInstall queues the work. install
 * then copies the source APK from assets or from a file into the version's unpack directory and
 * parses it. It checks the package name, unpacks native libraries when the saved library version
 * differs, registers the parsed package and fills in the caller's info. The result goes to the
 * callback: 0 is success, anything else is reported with one of the ERROR_ codes. copy closes both
 * streams it is given, and close tolerates null, which the error paths rely on.
 */
package com.norlelor.video.plugincenter.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.text.TextUtils;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.module.plugincenter.bean.PluginLiteInfo;
import com.norlelor.video.plugincenter.install.pm.PluginPackageInfo;
import com.norlelor.video.plugincenter.util.PluginConfig;
import com.norlelor.video.plugincenter.util.PluginInstallUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Installs a plugin APK (downloaded, or built in under assets): copies it to the plugin's unpack
 * directory, unpacks its native libraries for this device and checks that it is the package and
 * version expected. Runs on the install thread; the result goes to the callback.
 */
public class PluginInstaller {
    private static final String TAG = "PluginInstaller";
    private static final String ASSETS_PREFIX = "file:///android_asset/";

    /**
     * Codes handed to onPackageInstallFail; install uses 0 for success, so no code here may be 0.
     */
    public static final int ERROR_SOURCE_NOT_FOUND = 1;
    public static final int ERROR_COPY_FAILED = 2;
    public static final int ERROR_PARSE_FAILED = 3;
    public static final int ERROR_PACKAGE_MISMATCH = 4;

    /**
     * Created once under the class lock in startInstall; its single thread runs installs one at a
     * time in the order they were posted.
     */
    private static Handler sInstallHandler;

    public static synchronized void startInstall(final Context context, final PluginLiteInfo info, final IInstallCallBack callBack) {
        if (sInstallHandler == null) {
            HandlerThread thread = new HandlerThread("plugin-install");
            thread.start();
            sInstallHandler = new Handler(thread.getLooper());
        }
        sInstallHandler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the install thread. A RemoteException from the callback is only logged;
                // the files already written stay on disk.
                int error = install(context, info);
                try {
                    if (error == 0) {
                        callBack.onPackageInstalled(info);
                    } else {
                        callBack.onPackageInstallFail(info, error);
                    }
                } catch (RemoteException e) {
                    PluginDebugLog.error(TAG, "install callback " + e);
                }
            }
        });
    }

    private static int install(Context context, PluginLiteInfo info) {
        String source = info.pluginPath;
        if (TextUtils.isEmpty(source)) {
            return ERROR_SOURCE_NOT_FOUND;
        }
        File dir = PluginConfig.getSinglePluginUnPackPath(context, info.packageName, info.pluginVersion);
        File apk = new File(dir, info.packageName + ".apk");
        InputStream in = null;
        try {
            in = source.startsWith(ASSETS_PREFIX)
                    ? context.getAssets().open(source.substring(ASSETS_PREFIX.length()))
                    : new FileInputStream(source);
            copy(in, apk);
        } catch (IOException e) {
            PluginDebugLog.installLog(TAG, "copy " + source + " failed: " + e);
            // Tells the two failures apart: an asset source or a file that exists means copying
            // failed (ERROR_COPY_FAILED); a missing file means ERROR_SOURCE_NOT_FOUND.
            return source.startsWith(ASSETS_PREFIX) || new File(source).exists() ? ERROR_COPY_FAILED : ERROR_SOURCE_NOT_FOUND;
        } finally {
            // copy closes the input itself, but when the output file cannot be opened copy throws
            // before taking ownership; this close covers that case, and it skips a null stream
            // that never opened.
            close(in);
        }

        PluginPackageInfo packageInfo;
        try {
            // Any RuntimeException raised while parsing becomes ERROR_PARSE_FAILED; the copied APK
            // is left in place.
            packageInfo = new PluginPackageInfo(context, apk, info.pluginVersion);
        } catch (RuntimeException e) {
            PluginDebugLog.installLog(TAG, "parse " + apk + " failed: " + e);
            return ERROR_PARSE_FAILED;
        }
        PackageInfo parsed = packageInfo.getPackageInfo();
        // The archive must declare exactly the package the info names, or the install stops before
        // any libraries are unpacked or anything is registered.
        if (!TextUtils.equals(parsed.packageName, info.packageName)) {
            return ERROR_PACKAGE_MISMATCH;
        }
        // Unpacks only when the saved library version for the package differs from this plugin
        // version. The version is saved only after a successful unpack, so a failed unpack is
        // retried on the next install.
        if (!TextUtils.equals(PluginInstallUtils.getSoVersion(context, info.packageName), info.pluginVersion)) {
            try {
                unpackNativeLibs(apk, PluginConfig.getSinglePluginUnPackNativePath(context, info.packageName, info.pluginVersion));
            } catch (IOException e) {
                return ERROR_COPY_FAILED;
            }
            PluginInstallUtils.saveSoVersion(context, info.packageName, info.pluginVersion);
        }
        // Registers the parsed package under package name and version before the info fields below
        // are filled.
        PluginInstallUtils.putPackageInfo(info.packageName, info.pluginVersion, packageInfo);

        // These fields are written into the caller's info object, which the callback then
        // receives.
        info.srcApkPath = apk.getAbsolutePath();
        info.srcApkPkgName = parsed.packageName;
        info.srcApkVersion = parsed.versionName;
        info.installStatus = "installed";
        PluginDebugLog.installLog(TAG, "installed " + info);
        return 0;
    }

    /**
     * The libraries of the device's first supported ABI that the APK has.
     */
    private static void unpackNativeLibs(File apk, File libDir) throws IOException {
        ZipFile zip = null;
        try {
            zip = new ZipFile(apk);
            for (String abi : android.os.Build.SUPPORTED_ABIS) {
                String prefix = "lib/" + abi + "/";
                boolean found = false;
                for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                    ZipEntry entry = entries.nextElement();
                    // Only files right in the ABI folder, as the system installs them; a name
                    // with a further '/' (a sub folder or "..") is not a library of this ABI.
                    if (entry.getName().startsWith(prefix) && entry.getName().endsWith(".so")
                            && entry.getName().indexOf('/', prefix.length()) < 0) {
                        found = true;
                        // The directory is created only when at least one library exists for the
                        // ABI.
                        libDir.mkdirs();
                        // "lib/arm64-v8a/libx.so" is written as libDir/libx.so.
                        copy(zip.getInputStream(entry), new File(libDir, entry.getName().substring(prefix.length())));
                    }
                }
                // Stopping at the first ABI that has libraries keeps libraries of two ABIs from
                // mixing in one directory.
                if (found) {
                    break;
                }
            }
        } catch (IOException e) {
            PluginDebugLog.installLog(TAG, "unpack libs of " + apk + " failed: " + e);
            // Logged, then rethrown so that install reports ERROR_COPY_FAILED.
            throw e;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void copy(InputStream in, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at end of stream, which ends the loop.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } finally {
            // copy owns both streams and closes the input too, so callers must not use it
            // afterwards.
            close(out);
            close(in);
        }
    }

    /**
     * A null argument is skipped and close errors are ignored, so error paths can call this on
     * streams that never opened.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
