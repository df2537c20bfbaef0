package com.norlelor.video.player.feature.airecognize.utils;

import com.norlelor.video.lib.framework.core.utils.DisplayUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeController;

/**
 * Desc: Recognize 相关工具类
 */
public class RecognizeAxisUtils {

    /**
     * 按容器的长宽和位置，计算绝对位置
     *
     * @param currentAxis   容器当前的x,y位置
     * @param currentSizes  容器当前的宽高
     * @param rect          rect[0]-rect[3] 分别对应 left,top,right,bottom（千分比）
     * @return [x, y, width, height] 按容器比例计算出来的绝对位置
     */
    public static int[] computeAbsoluteRect(int[] currentAxis, int[] currentSizes, int[] rect) {
        // Stays all zeros when an input is null or rect has fewer than four entries.
        int[] ret = new int[4];
        if (rect != null && rect.length >= 4 && currentAxis != null && currentSizes != null) {
            int frameWidth = currentSizes[0];
            int frameHeight = currentSizes[1];
            // The float casts matter: integer division would turn any per-mille value below 1000
            // into 0. Example: rect {100,200,500,600} in a 1920x1080 frame at {0,0} gives x=192,
            // y=216, width=768, height=432.
            int absX = (int) (((float) rect[0] / 1000 - 0) * frameWidth) + currentAxis[0];
            int absY = (int) (((float) rect[1] / 1000 - 0) * frameHeight) + currentAxis[1];
            // Width and height come from right minus left and bottom minus top. A rect with right
            // < left therefore yields a negative width.
            int absWidth = (int) (((float) rect[2] / 1000 - (float) rect[0] / 1000 + 0) * frameWidth);
            int absHeight = (int) (((float) rect[3] / 1000 - (float) rect[1] / 1000 + 0) * frameHeight);
            LogUtils.d("AIRecognizeAxisUtils", "absX  = ", absX,
                    " absY = ", absY, " absWidth = ", absWidth, " absHeight = ", absHeight);
            ret[0] = absX;
            ret[1] = absY;
            ret[2] = absWidth;
            ret[3] = absHeight;
        }
        return ret;
    }

    public static int[] getAbsoluteRect(int[] rect) {
        int[] ret;
        // Without an adapter axis or size, the full screen is the frame with no offset added.
        if(AIRecognizeController.getInstance().getAdapterAxis() != null
                && AIRecognizeController.getInstance().getAdapterSize() != null) {
            ret = computeAbsoluteRect(AIRecognizeController.getInstance().getAdapterAxis(), AIRecognizeController.getInstance().getAdapterSize(), rect);
        } else { //针对容器为屏幕大小的情况
            ret = new int[4];
            if (rect != null && rect.length >= 4) {
                int frameWidth = DisplayUtils.getScreenWidth();
                int frameHeight = DisplayUtils.getScreenHeight();
                int absX = (int) (((float) rect[0] / 1000 - 0) * frameWidth);
                int absY = (int) (((float) rect[1] / 1000 - 0) * frameHeight);
                int absWidth = (int) (((float) rect[2] / 1000 - (float) rect[0] / 1000 + 0) * frameWidth);
                int absHeight = (int) (((float) rect[3] / 1000 - (float) rect[1] / 1000 + 0) * frameHeight);
                LogUtils.d("AIRecognizeAxisUtils", "absX  = ", absX,
                        " absY = ", absY, " absWidth = ", absWidth, " absHeight = ", absHeight);
                ret[0] = absX;
                ret[1] = absY;
                ret[2] = absWidth;
                ret[3] = absHeight;
            }
        }
        return ret;
    }
}
