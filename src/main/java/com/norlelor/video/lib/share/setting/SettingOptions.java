package com.norlelor.video.lib.share.setting;

import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * All strings are resolved once, when the class first loads, so resources must be ready then and
 * later locale changes are not picked up.
 */
public class SettingOptions {
    public static final String[] SCALE_OPTIONS = new String[]{ResourceUtil.getStr(R.string.scale_options_origin), ResourceUtil.getStr(R.string.scale_options_force_fullscreen)};
    public static final String[] STREAM_OPTIONS = new String[]{ResourceUtil.getStr(R.string.stream_options_hq), ResourceUtil.getStr(R.string.stream_options_720p), ResourceUtil.getStr(R.string.stream_options_1080p), ResourceUtil.getStr(R.string.definition_standard)};
    public static final String[] ON_OFF_OPTIONS = new String[]{ResourceUtil.getStr(R.string.open), ResourceUtil.getStr(R.string.close)};
    /**
     * Holds the same strings as ON_OFF_OPTIONS, but in a separate array.
     */
    public static final String[] ON_OFF_OPTIONS_B = new String[]{ResourceUtil.getStr(R.string.open), ResourceUtil.getStr(R.string.close)};
    public static final String[] ON_OFF_OPTIONS_ALT = new String[]{ResourceUtil.getStr(R.string.open), ResourceUtil.getStr(R.string.close)};
    public static final String[] ON_OFF_OPTIONS_C = new String[]{ResourceUtil.getStr(R.string.open), ResourceUtil.getStr(R.string.close)};
}
