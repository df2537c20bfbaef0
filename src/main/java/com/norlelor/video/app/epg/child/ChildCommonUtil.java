package com.norlelor.video.app.epg.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.norlelor.video.app.epg.home.helper.ResourceHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResConstants;

/**
 * Shared helpers for the child-mode loading and plugin screens.
 */
public class ChildCommonUtil {
    /**
     * Builds the loop from the even-numbered files child_loading_00002.png to
     * child_loading_00024.png, 12 frames at most. A file that fails to load is skipped, so the
     * result may hold fewer frames or none, but a drawable is always returned. The context
     * argument is not used.
     */
    public static AnimationDrawable createLoadingAnimation(Context context) {
        AnimationDrawable loadingAnimation = new AnimationDrawable();
        Bitmap frame1 = ResourceHelper.getInstance().getLocalBitmap(DynamicResConstants.EPG_MODE_CHANGE_DIR, "child_loading_00002.png");
        Bitmap frame2 = ResourceHelper.getInstance().getLocalBitmap(DynamicResConstants.EPG_MODE_CHANGE_DIR, "child_loading_00004.png");
        Bitmap frame3 = ResourceHelper.getInstance().getLocalBitmap(DynamicResConstants.EPG_MODE_CHANGE_DIR, "child_loading_00006.png");
        Bitmap frame4 = ResourceHelper.getInstance().getLocalBitmap(DynamicResConstants.EPG_MODE_CHANGE_DIR, "child_loading_00008.png");
        Bitmap frame5 = ResourceHelper.getInstance().getLocalBitmap(DynamicResConstants.EPG_MODE_CHANGE_DIR, "child_loading_00010.png");
        Bitmap frame6 = ResourceHelper.getInstance().getLocalBitmap(DynamicResConstants.EPG_MODE_CHANGE_DIR, "child_loading_00012.png");
        Bitmap frame7 = ResourceHelper.getInstance().getLocalBitmap(DynamicResConstants.EPG_MODE_CHANGE_DIR, "child_loading_00014.png");
        Bitmap frame8 = ResourceHelper.getInstance().getLocalBitmap(DynamicResConstants.EPG_MODE_CHANGE_DIR, "child_loading_00016.png");
        Bitmap frame9 = ResourceHelper.getInstance().getLocalBitmap(DynamicResConstants.EPG_MODE_CHANGE_DIR, "child_loading_00018.png");
        Bitmap framea = ResourceHelper.getInstance().getLocalBitmap(DynamicResConstants.EPG_MODE_CHANGE_DIR, "child_loading_00020.png");
        Bitmap frameb = ResourceHelper.getInstance().getLocalBitmap(DynamicResConstants.EPG_MODE_CHANGE_DIR, "child_loading_00022.png");
        Bitmap framec = ResourceHelper.getInstance().getLocalBitmap(DynamicResConstants.EPG_MODE_CHANGE_DIR, "child_loading_00024.png");

        // The order of these appends is the playback order, so keep it in step with the file
        // numbers above.
        if (frame1 != null) {
            appendFrame(loadingAnimation, frame1);
        }
        if (frame2 != null) {
            appendFrame(loadingAnimation, frame2);
        }
        if (frame3 != null) {
            appendFrame(loadingAnimation, frame3);
        }
        if (frame4 != null) {
            appendFrame(loadingAnimation, frame4);
        }
        if (frame5 != null) {
            appendFrame(loadingAnimation, frame5);
        }
        if (frame6 != null) {
            appendFrame(loadingAnimation, frame6);
        }
        if (frame7 != null) {
            appendFrame(loadingAnimation, frame7);
        }
        if (frame8 != null) {
            appendFrame(loadingAnimation, frame8);
        }
        if (frame9 != null) {
            appendFrame(loadingAnimation, frame9);
        }
        if (framea != null) {
            appendFrame(loadingAnimation, framea);
        }
        if (frameb != null) {
            appendFrame(loadingAnimation, frameb);
        }
        if (framec != null) {
            appendFrame(loadingAnimation, framec);
        }
        return loadingAnimation;
    }

    /**
     * Each frame lasts 120 ms, so a full set of 12 frames runs 1440 ms per cycle.
     */
    private static void appendFrame(AnimationDrawable loadingAnimation, Bitmap bitmap) {
        loadingAnimation.addFrame(new BitmapDrawable(bitmap), 120);
    }

    /**
     * The literal is the receiver of equals, so a null action type returns false instead of
     * throwing.
     */
    public static boolean isBaselineOrAutostart(String actionType) {
        return "baseline".equals(actionType) || "autostart".equals(actionType);
    }

    /**
     * Every branch ends with "(e:" plus the code, so 4099 gives its own text followed by
     * "(e:4099)". Codes 3 and 4099 have their own text; every other code shares the generic one.
     */
    public static String getErrorMessage(int errorCode) {
        LogUtils.d("ChildCommonUtil", "onError -> " + errorCode);
        String message;
        switch (errorCode) {
            case 3:
                message = "网络连接异常，儿童模式暂时无法切换";
                message += "(e:" + errorCode + ")";
                break;
            case 4099:
                message = "内存空间不足，儿童模式暂时无法切换";
                message += "(e:" + errorCode + ")";
                break;
            default:
                message = "抱歉，儿童模式暂时无法切换";
                message += "(e:" + errorCode + ")";
                break;
        }

        return message;
    }

    /**
     * Codes 1 to 5 return their text without the code suffix; only unknown codes get "(e:code)".
     * Code 3 here maps to different text than code 3 in getErrorMessage.
     */
    public static String getInstallErrorMessage(int errorCode) {
        LogUtils.d("ChildCommonUtil", "onError -> " + errorCode);
        String message;
        switch (errorCode) {
            case 1:
                message = "安装失败, 儿童模式暂时无法切换";
                break;
            case 2:
                message = "无相关插件信息，儿童模式暂时无法切换";
                break;
            case 3:
                message = "插件信息获取失败，儿童模式暂时无法切换";
                break;
            case 4:
                message = "下载失败, 儿童模式暂时无法切换";
                break;
            case 5:
                message = "插件已卸载, 儿童模式暂时无法切换";
                break;
            default:
                message = "抱歉，儿童模式暂时无法切换";
                message += "(e:" + errorCode + ")";
                break;
        }
        return message;
    }
}
