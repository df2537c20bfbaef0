package com.norlelor.video.app.epg.utils;

import android.os.Build;
import android.util.Log;

import com.norlelor.basecore.utils.StringUtils;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.getkeepsafe.relinker.ReLinker;

import java.io.IOException;
import java.io.InputStream;

/**
 * CPU和GPU相关信息
 */
public class CpuAndGpuInfo {
    private static final String TAG = "CpuAndGpuInfo";
    /**
     * Compared with Build.MODEL after its spaces become hyphens. On these models the native
     * library is never loaded and every native getter is skipped.
     */
    private static final String[] CRASH_MODEL = {"6108V9C", "EC6108V9", "VA_3128", "ideatv-K82", "ideatv-S31",
            "ideatv-S61", "EC6110-T", "QZX_C1"};
    /**
     * Empty means the model check has not run yet. After the first isForbid() call it holds "true"
     * or "false", so the model list is scanned only once.
     */
    private static String sForbid = "";

    private static String mVendor = null;
    private static String mUarch = null;
    private static String mGpu = null;

    static {
        // Listed models skip the load. The getters check isForbid() again, so the native methods
        // are never called on those models. A failed load is logged and the getters return "N/A".
        if (!isForbid()) {
            try {
                ReLinker.force().loadLibrary(AppRuntimeEnv.get().getApplicationContext(), "galacpuandgpu");
            } catch (Throwable e) {
                Log.e(TAG, "load library failed", e);
            }
        }
    }

    private static native String getVendor();

    private static native String getUarch();

    private static native String getGpu();

    /**
     * @return the cpu name, return "N/A" if failed.
     */
    public static String getCpuName() {
        // Only a non-null result is cached, so a failed native call is tried again on the next
        // call.
        if (mVendor == null)
            mVendor = getNVendor();

        if (mUarch == null)
            mUarch = getNUarch();

        // Both vendor and uarch must be present; with either one missing the result is "N/A".
        String cpuName = "N/A";
        if (mVendor != null && mUarch != null)
            cpuName = mVendor + " " + mUarch;

        Log.d(TAG, "cpuName = " + cpuName);
        return cpuName;
    }

    /**
     * @return the gpu name ,return "N/A" if failed.
     */
    public static String getGpuName() {
        if (mGpu == null)
            mGpu = getNGpu();

        String gpuName = "N/A";
        if (mGpu != null)
            gpuName = mGpu;

        Log.d(TAG, "gpu name = " + gpuName);
        return gpuName;
    }

    /**
     * @return the max cpu freq, "N/A" if failed.
     */
    public static String getMaxCpuFreq() {
        String freqOfMax = "";
        try {
            String[] cmd = {
                    "/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"
            };
            ProcessBuilder builder = new ProcessBuilder(cmd);

            Process p = builder.start();
            InputStream in = p.getInputStream();
            byte re[] = new byte[24];
            // Output is gathered in 24-byte chunks. The trim() on return drops the newline from
            // cat and the zero bytes left in the unused end of the buffer.
            while (in.read(re) != -1) {
                String rs = new String(re);
                freqOfMax += rs;
            }

            in.close();
        } catch (IOException e) {
            Log.e(TAG, "max cpu freq = ", e);
            // Only an IOException gives "N/A". The exit status is not read, so a cat that prints
            // nothing returns "".
            freqOfMax = "N/A";
        }

        return freqOfMax.trim();
    }

    /**
     * @return the min cpu freq, "N/A" if failed.
     */
    public static String getMinCpuFreq() {
        String freqOfMin = "";
        try {
            String[] cmd = {
                    "/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"
            };
            ProcessBuilder builder = new ProcessBuilder(cmd);

            Process p = builder.start();
            InputStream in = p.getInputStream();
            byte re[] = new byte[24];
            while (in.read(re) != -1) {
                String rs = new String(re);
                freqOfMin += rs;
            }

            in.close();
        } catch (IOException e) {
            Log.e(TAG, "min cpu freq = ", e);
            freqOfMin = "N/A";
        }

        return freqOfMin.trim();
    }

    private static String getNVendor() {
        String vendor = null;
        if (!isForbid()) {
            try {
                // Throwable is caught so that an UnsatisfiedLinkError from a failed load yields
                // null, which callers show as "N/A".
                vendor = getVendor();
            } catch (Throwable e) {
            }
        }

        return vendor;
    }

    private static String getNUarch() {
        String uarch = null;
        if (!isForbid()) {
            try {
                uarch = getUarch();
            } catch (Throwable e) {

            }
        }

        return uarch;
    }

    private static String getNGpu() {
        String gpu = null;
        if (!isForbid()) {
            try {
                gpu = getGpu();
            } catch (Throwable e) {
            }
        }

        return gpu;
    }

    private static boolean isForbid() {
        if (StringUtils.isEmpty(sForbid)) {
            String model = Build.MODEL.replace(" ", "-");
            for (String crashModel : CRASH_MODEL) {
                if (crashModel.equals(model)) {
                    sForbid = "true";
                    return true;
                }
            }
            sForbid = "false";
        }

        return Boolean.parseBoolean(sForbid);
    }
}
