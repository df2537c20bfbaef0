package com.norlelor.video.player.hcdn;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.hcdndownloader.HCDNDownloaderCreator;
import com.norlelor.sdk.util.StringUtil;
import com.norlelor.sdk.player.utils.LogUtils;

/**
 * Process-wide state: one native downloader and one flag, shared by every caller.
 */
public class HcdnManager2
{
    private static final HCDNDownloaderCreator downloader = new HCDNDownloaderCreator();
    private static boolean initialized = false;

    /**
     * Synchronized so only one caller loads the library and starts the downloader. The flag is set
     * only when StartCube returns true, so after a failed start the next call runs the whole
     * sequence again.
     */
    public static synchronized void initialize3(Context context, String JsonMapString, String root_config_path, boolean clean_switch)
    {
        LogUtils.d("HCDNManager", "initialize(), mInitialized:" + initialized + ",isCleanEnable:" + clean_switch);
        if (!initialized)
        {
            // A missing key or empty map ends the call without loading anything and without
            // setting the flag.
            String libCubePath = getLibCubePath("libCube.so", JsonMapString);
            if (StringUtil.isAllEmpty(new String[]{libCubePath}))
            {
                LogUtils.d("HCDNManager", "initialize(), libCubePath:" + libCubePath + ", return");
                return;
            }
            LogUtils.d("HCDNManager", "libCubePath:" + libCubePath);
            // System.load throws UnsatisfiedLinkError if the path cannot be loaded. The flag then
            // stays false.
            System.load(libCubePath);
            String packageName = context.getPackageName();
            downloader.SetContext(context);
            downloader.SetAssistantParam("root_config_path", root_config_path);
            // Switches are passed to the downloader as the strings "1" and "0".
            String clean_switch_str = clean_switch ? "1" : "0";
            downloader.SetAssistantParam("clean_switch", clean_switch_str);
            downloader.SetAssistantParam("package_name", packageName);//包名
            initialized = downloader.StartCube();
            LogUtils.d("HCDNManager", "StartCube(), mSuccessed:" + initialized);
        }
    }

    /**
     * Not synchronized. Does nothing until initialize3 has started the downloader successfully.
     */
    public static void setCleanAvailable2(boolean isCleanAvailable)
    {
        if (initialized)
        {
            LogUtils.d("HCDNManager", "setCleanAvailable() " + isCleanAvailable);
            String value = isCleanAvailable ? "1" : "0";
            downloader.SetAssistantParam("clean_available", value);
        }
    }

    /**
     * JsonMapString is a JSON object keyed by library file name. Returns null for empty input or a
     * missing key. Malformed JSON throws out of JSON.parseObject and up through initialize3.
     */
    private static String getLibCubePath(String libName, String JsonMapString)
    {
        String libPath = null;
        if (!(StringUtil.isAllEmpty(new String[]{JsonMapString})))
        {
            JSONObject jObject = JSON.parseObject(JsonMapString);
            if (jObject.containsKey(libName))
            {
                libPath = jObject.getString(libName);
            }
        }
        return libPath;
    }
}
