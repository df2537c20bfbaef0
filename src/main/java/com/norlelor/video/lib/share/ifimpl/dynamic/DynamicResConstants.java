package com.norlelor.video.lib.share.ifimpl.dynamic;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class DynamicResConstants {
    /**
     * Resolved once, when the class initialises, so the application context must exist by then.
     * All directories sit under the app's files directory, for example
     * <filesDir>/resource/dynamic_res.
     */
    public final static String RESOURCE_DIR = AppRuntimeEnv.get().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "resource";
    public final static String NEW_USER_GIFT_DIR = RESOURCE_DIR + File.separator + "new_user_gift";
    public final static String EPG_MODE_CHANGE_DIR = RESOURCE_DIR + File.separator + "epg_mode_change";
    public final static String DYNAMIC_RES_DIR = RESOURCE_DIR + File.separator + "dynamic_res";

    /**
     * Fourteen file names with two-digit, zero-padded numbers, listed from 01 to 14. The two lists
     * below follow the same pattern.
     */
    public final static ArrayList<String> FREE_AD_ANIM_FILES = new ArrayList<String>(Arrays.asList(
            "free_ad_anim_01.png",
            "free_ad_anim_02.png",
            "free_ad_anim_03.png",
            "free_ad_anim_04.png",
            "free_ad_anim_05.png",
            "free_ad_anim_06.png",
            "free_ad_anim_07.png",
            "free_ad_anim_08.png",
            "free_ad_anim_09.png",
            "free_ad_anim_10.png",
            "free_ad_anim_11.png",
            "free_ad_anim_12.png",
            "free_ad_anim_13.png",
            "free_ad_anim_14.png"));

    public final static ArrayList<String> VIP_CARD_ANIM_FILES = new ArrayList<String>(Arrays.asList(
            "vip_card_anim_01.png",
            "vip_card_anim_02.png",
            "vip_card_anim_03.png",
            "vip_card_anim_04.png",
            "vip_card_anim_05.png",
            "vip_card_anim_06.png",
            "vip_card_anim_07.png",
            "vip_card_anim_08.png",
            "vip_card_anim_09.png",
            "vip_card_anim_10.png",
            "vip_card_anim_11.png",
            "vip_card_anim_12.png",
            "vip_card_anim_13.png",
            "vip_card_anim_14.png"));

    public final static ArrayList<String> VIP_VOUCHER_ANIM_FILES = new ArrayList<String>(Arrays.asList(
            "vip_voucher_anim_01.png",
            "vip_voucher_anim_02.png",
            "vip_voucher_anim_03.png",
            "vip_voucher_anim_04.png",
            "vip_voucher_anim_05.png",
            "vip_voucher_anim_06.png",
            "vip_voucher_anim_07.png",
            "vip_voucher_anim_08.png",
            "vip_voucher_anim_09.png",
            "vip_voucher_anim_10.png",
            "vip_voucher_anim_11.png",
            "vip_voucher_anim_12.png",
            "vip_voucher_anim_13.png",
            "vip_voucher_anim_14.png"));
}
