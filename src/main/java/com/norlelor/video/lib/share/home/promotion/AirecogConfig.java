package com.norlelor.video.lib.share.home.promotion;

/**
 * Settings of the AI recognition promotions.
 */
public class AirecogConfig {

    /** The position keys whose promotions the AI recognition guide asks for, comma separated. */
    public static String ids = "";
}
