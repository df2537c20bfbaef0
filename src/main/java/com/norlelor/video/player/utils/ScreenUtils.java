package com.norlelor.video.player.utils;

import android.content.Context;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

public class ScreenUtils {
    public static int getScreenWidth() {
        return AppRuntimeEnv.get().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppRuntimeEnv.get().getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // The +0.5f rounds to the nearest pixel: density 1.5 and dp 3 give 4.5 + 0.5, which
        // truncates to 5.
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    /**
     * Mode 1 fits the video inside the screen keeping its ratio, mode 2 gives a 4:3 box, and mode
     * 3 gives a 16:9 box. Any other mode returns the full screen. The result is always clamped to
     * the screen size.
     */
    public static int[] computeAspectSize(int aspectMode, int videoWith, int videoHeight) {
        int viewWidth = getScreenWidth();
        int viewHeight = getScreenHeight();
        switch (aspectMode) {
            case 1:
                float scaleByWidth = ((float) getScreenWidth()) / ((float) videoWith);
                float scaleByHeight = ((float) getScreenHeight()) / ((float) videoHeight);
                // On a 1920x1080 screen with a 1440x1080 video, scaling by width gives height 1440
                // > 1080, so height is used instead: 1440x1080.
                if (((float) videoHeight) * scaleByWidth > ((float) getScreenHeight())) {
                    viewWidth = Math.round(((float) videoWith) * scaleByHeight);
                    viewHeight = getScreenHeight();
                    break;
                } else {
                    viewWidth = getScreenWidth();
                    viewHeight = Math.round(scaleByWidth * ((float) videoHeight));
                    break;
                }
            case 2:
                // Cross-multiplying compares ratios without division. For 1920x1080, 5760 >= 4320,
                // so the screen is wider than 4:3 and width becomes 1440.
                if (viewWidth * 3 >= viewHeight * 4) {
                    viewWidth = Math.round((((float) viewHeight) * 4.0f) / 3.0f);
                    break;
                } else {
                    viewHeight = Math.round((((float) viewWidth) / 4.0f) * 3.0f);
                    break;
                }
            case 3:
                if (viewWidth * 9 >= viewHeight * 16) {
                    viewWidth = Math.round((((float) viewHeight) * 16.0f) / 9.0f);
                    break;
                } else {
                    viewHeight = Math.round((((float) viewWidth) / 16.0f) * 9.0f);
                    break;
                }
        }
        if (viewWidth > getScreenWidth()) {
            viewWidth = getScreenWidth();
        }
        if (viewHeight > getScreenHeight()) {
            viewHeight = getScreenHeight();
        }
        return new int[]{viewWidth, viewHeight};
    }
}
