package com.norlelor.video.app.epg.feature;

import android.content.Context;

import com.norlelor.video.app.epg.feedback.GlobalQRFeedBackDialog;
import com.norlelor.video.lib.share.common.widget.GlobalDialog;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Static accessors through which the epg module reads build-dependent choices: feedback dialog
 * type, MAC auth flag, layout and drawable ids, album list cache support.
 */
public class EpgFeatureHelper {

    public static GlobalDialog createFeedbackDialog(Context context) {
        return new GlobalQRFeedBackDialog(context);
    }

    public static boolean shouldAuthMac() {
        return Project.getInstance().getBuild().shouldAuthMac();
    }

    public static int getDigitKeyboardLayoutId() {
        return R.layout.epg_net_diagnose_digit_keyboard;
    }

    public static int getWelcomePluginDrawableId() {
        // The drawable is looked up by resource name at runtime, not through a generated R
        // constant.
        return ResourceUtil.getDrawableId("_0_epg_gitv_welcome_plugin");
    }

    public static boolean isAlbumListCacheSupported() {
        return FunctionModeTool.get().isSupportAlbumListCache();
    }
}
