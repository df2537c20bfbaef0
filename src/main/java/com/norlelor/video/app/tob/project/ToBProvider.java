package com.norlelor.video.app.tob.project;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class ToBProvider {

    private static String TAG = "ToBBuildProviderInner";
    private CustomConfigLoader configLoader;

    public static ToBProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The first getInstance call builds the loader, which fills ProjectConfigStore before this
     * class reads any flag.
     */
    private ToBProvider() {
        configLoader = new CustomConfigLoader();
    }

    /**
     * Only "true" in any case counts; null, "1" or "yes" give false.
     */
    private boolean parseBoolean(String value) {
        boolean result = "true".equalsIgnoreCase(value);
        return result;
    }

    /**
     * Null or non-numeric text returns 0; for example, "30s" gives 0.
     */
    private int parseInt(String tmp) {
        int result = 0;
        try {
            result = Integer.parseInt(tmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * A key that is missing from the store reads as "false".
     */
    public boolean isCustomerSupport(String key) {
        String tmp = ProjectConfigStore.getInstance().getValue(key, "false");
        LogUtils.d(TAG, "isCustomerSupport,key=" + key + ",value=" + parseBoolean(tmp));
        return parseBoolean(tmp);
    }

    public String getCustomValue(String key) {
        LogUtils.d(TAG, "getToBCustomValue,key=" + key + ",value=" + ProjectConfigStore.getInstance().getValue(key, ""));
        return ProjectConfigStore.getInstance().getValue(key, "");
    }

    public int getWatchTrackUpdateFreq() {
        String result = ProjectConfigStore.getInstance().getValue("TOB_WATCH_TRACK_UPDATE_PLAY_RECORD_FREQ", "0");
        int freq = parseInt(result);
        LogUtils.d(TAG, "getWatchTrackUpdatePlayRecordFreq, result = ", freq);
        return freq;
    }

    private static class SingletonHolder {
        private static ToBProvider INSTANCE = new ToBProvider();
    }
}
