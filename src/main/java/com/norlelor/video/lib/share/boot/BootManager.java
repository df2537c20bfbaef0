package com.norlelor.video.lib.share.boot;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.system.preference.AppPreference;

import java.util.regex.Pattern;

/**
 * Boot preferences plus default device lists whose entries are regular expressions.
 */
public class BootManager {

    /**
     * Splits wildcard on commas, skips empty entries, and treats each entry as a regex that must
     * match the whole of content. A null or empty wildcard gives false, and an invalid entry
     * throws PatternSyntaxException. For example, "MiTV3,MiBOX.*" matches "MiBOX4" but not
     * "MiTV3S".
     */
    public static boolean matchesAnyPattern(final String wildcard, final String content) {
        if (!TextUtils.isEmpty(wildcard)) {
            final String[] split = wildcard.split(",");
            for (final String s : split) {
                if (!TextUtils.isEmpty(s) && Pattern.matches(s, content)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Same behaviour as matchesAnyPattern.
     */
    public static boolean matchesAnyRegex(final String wildcard, final String content) {
        if (!TextUtils.isEmpty(wildcard)) {
            final String[] split = wildcard.split(",");
            for (final String s : split) {
                if (!TextUtils.isEmpty(s) && Pattern.matches(s, content)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    private static final String BOOT_PREFERENCE = "boot";

    private static final String KEY_SHIELD_BOOT = "shield_boot";
    private static final String KEY_SHIELD_LIST = "shield_list";
    private static final String KEY_WHITE_LIST = "white_list";
    private static final String KEY_USER_BOOT = "user_boot";
    private static final String KEY_ENABLE_USER_BOOT = "enable_user_boot";
    private static final String TAG = "BootManager";

    public static void saveShieldList(Context context, String list) {
        AppPreference.get(context, BOOT_PREFERENCE).save(KEY_SHIELD_LIST, list);
    }

    public static String getShieldList(Context context) {
        // A stored list fully replaces SHIELD_LIST rather than merging with it; the default
        // applies only while nothing is stored.
        return AppPreference.get(context, BOOT_PREFERENCE).get(KEY_SHIELD_LIST, SHIELD_LIST);
    }

    public static void saveWhiteList(Context context, String list) {
        AppPreference.get(context, BOOT_PREFERENCE).save(KEY_WHITE_LIST, list);
    }

    public static String getWhiteList(Context context) {
        return AppPreference.get(context, BOOT_PREFERENCE).get(KEY_WHITE_LIST, WHITE_LIST);
    }

    public static void saveEnableUserBoot(Context context, boolean userBoot) {
        AppPreference.get(context, BOOT_PREFERENCE).save(KEY_ENABLE_USER_BOOT, userBoot);
    }

    public static boolean isUserBootEnabled(Context context) {
        // True when the saved flag is set or the "autostart_debug" secret is enabled; the saved
        // flag defaults to false.
        return AppPreference.get(context, BOOT_PREFERENCE).getBoolean(KEY_ENABLE_USER_BOOT, false)
                || SecretManager.getInstance().isEnabled("autostart_debug");
    }

    /**
     * Matching is case-sensitive, so "MiBOX3" and "MIBOX3" are separate entries. Because entries
     * are regexes, "." in an entry matches any character.
     */
    private static final String SHIELD_LIST = "MiTV4A,MiBOX3,MiBOX3_PRO,MiBOX2,MiTV4,MiBOX_mini,CHD3700i_512M,MiTV3S,"
            + "Hi3798MV200"
            + ",MiTV3S-48,"
            + "C3000i"
            + ","
            + "PULIER_RK28_XX"
            + ","
            + "MiTV3"
            + ","
            + "VAM_3128"
            + ","
            + "MiTV2-49"
            + ","
            + "WASU_AND_TERM_512M_PB818"
            + ","
            + "CHD3000iD"
            + ","
            + "we30pro"
            + ","
            + "MiTV2-40"
            + ","
            + "we30c"
            + ","
            + "BSL_R10"
            + ","
            + "VSOON_3128"
            + ","
            + "MiTV3S-43"
            + ","
            + "CH_MST648_73_1G"
            + ","
            + "VAM_3368Y"
            + ","
            + "MiTV2S-48"
            + ","
            + "VAM_3368"
            + ","
            + "GREAT_ALLE4K3"
            + ","
            + "VAM_3229LY"
            + ","
            + "MiTV2-55"
            + ","
            + "C5000i"
            + ","
            + "ider_bba41"
            + ","
            + "PPTV-50C2S4K"
            + ","
            + "32E8_LJ6F"
            + ","
            + "PULIER_H2"
            + ","
            + "MIBOX3"
            + ","
            + "MiBOX4"
            + ","
            + "TL43U1TRE"
            + ","
            + "TL50U1TRE"
            + ","
            + "TL55U1TRE"
            + ","
            + "TL65U1TRE"
            + ","
            + "MiBOX3S"
            + "," + "TL75U1TRE" + "";

    /**
     * Entries are regexes. "i71S+" matches "i71S" or "i71SS" but never a literal plus, and
     * "B860AV2.1" accepts any character in place of the dot. Repeated entries change nothing.
     */
    private static final String WHITE_LIST = "EC6108V9,BRAVIA-4K-GB,VIDAA_TV,BRAVIA-4K-2015,"
            + "BAOFENG_TV-MST_6A338"
            + ","
            + "ChangHong-Android-TV"
            + ","
            + "长虹智能电视"
            + ","
            + "BRAVIA-4K-GB-ATV3"
            + ","
            + "EC6108V9"
            + ","
            + "VIDAA_TV"
            + ","
            + "CM201-2"
            + ","
            + "TCL-Android-TV"
            + ","
            + "EC6108V9_8G"
            + ","
            + "Generic-Android-on-mt5882"
            + ","
            + "BRAVIA-4K-GB-ATV3"
            + ","
            + "rtd299x_tv030"
            + ","
            + "Android-TV-on-Haier-6A600"
            + ","
            + "EC6108V9U_pub_hbjdx"
            + ","
            + "AOSP-on-p331"
            + ","
            + "MStar-Android-TV"
            + ","
            + "EC6108V9_4K"
            + ","
            + "q201"
            + ","
            + "SBox8L44G"
            + ","
            + "Tcl-Android-TV"
            + ","
            + "Generic-Android-on-mt5880"
            + ","
            + "EC6108V9_pub_lnldx"
            + ","
            + "LCD-xxBEL7A-C"
            + ","
            + "CM101s-2"
            + ","
            + "BAOFENG_TV-MST_6A358"
            + ","
            + "dolphin"
            + ","
            + "LCD-xxCAE5A-C"
            + ","
            + "Konka-Android-TV-2992"
            + ","
            + "INPHIC_I9H"
            + ","
            + "B860AV2.1"
            + ","
            + "Konka-Android-TV-818"
            + ","
            + "AOSP-on-p332"
            + ","
            + "AOSP-on-p32a6"
            + ","
            + "E900-S"
            + ","
            + "AOSP-on-p34a5"
            + ","
            + "CM201-2-YS"
            + ","
            + "Hi3798MV100"
            + ","
            + "X950"
            + ","
            + "i71S+"
            + ","
            + "i71"
            + ","
            + "i71S"
            + ","
            + "i71s"
            + ","
            + "i71s+"
            + "";

    public static boolean isBootShielded(Context context) {
        AppPreference preference = AppPreference.get(context, BOOT_PREFERENCE);
        boolean shield = preference.getBoolean(KEY_SHIELD_BOOT, false);

        // Logs only the stored flag, not the returned result.
        LogUtils.d(TAG, "Shield:", shield);

        // This parses as (shield && disableAutoLaunch()) || !isSupportAutoBoot(). The dynamic data
        // model is consulted only when the saved flag is true, and a mode without auto boot
        // support reports shielded regardless of what was saved.
        return shield && GetInterfaceTools.getIDynamicQDataProvider()
                .getDynamicQDataModel().disableAutoLaunch()
                || !FunctionModeTool.get().isSupportAutoBoot();
    }

    public static void saveBootShield(Context  context, boolean shield) {
        LogUtils.d(TAG, "saveShield:", shield);
        AppPreference.get(context, BOOT_PREFERENCE).save(KEY_SHIELD_BOOT, shield);
    }

    /**
     * 判断是自启动还是用户启动
     */
    public static boolean isUserBoot(Context context) {
        // An unset value reads as false, which means auto boot.
        return AppPreference.get(context, BOOT_PREFERENCE).getBoolean(KEY_USER_BOOT, false);
    }

    /**
     * @param userBoot true,save user boot; false,save auto boot
     */
    public static void saveUserBoot(Context context, boolean userBoot) {
        AppPreference.get(context, BOOT_PREFERENCE).save(KEY_USER_BOOT, userBoot);
    }
}
