package com.norlelor.video.lib.share.common.configs;

public class ConfigConstants
{
    public static final String dataUrl = "http://data.service.example/";
    public static final int[] pageTypeIds = {31, 33, 34, 35, 36, 37, 38, 39};
    public static final int[] tabTypeIds = {23, 27};
    public static final int[] rankTypeIds = {22, 23, 24};
    public static final int[] channelIds = {29, 2, 6, 1, 7, 4, 26, 16, 24, 18, 10, 60, 5, 17, 15};


    /**
     * Returns true unconditionally; there is no stored flag that could switch it off.
     */
    public static boolean isEnabled()
    {
        return true;
    }
}
