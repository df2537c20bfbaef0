package com.norlelor.video.player.player.surface;

import android.view.View;

import com.norlelor.sdk.player.utils.LogUtils;

public class VideoSizeMeasurer {
    /**
     * Modes 1 and 5 use the video's own shape, mode 2 is 4:3 and mode 3 is 16:9. An unknown mode,
     * or an unknown size in modes 1 and 5, gives -1. For example, 1920x1080 gives 1.777.
     */
    public static float computeVideoRatio(int videoRatio, int videoWidth, int videoHeight) {
        float ratio;
        switch (videoRatio) {
            case 1:
            case 5: {
                if (videoWidth > 0 && videoHeight > 0) {
                    ratio = (float) videoWidth / videoHeight;

                } else {
                    ratio = -1f;
                }
                break;
            }
            case 2:
                ratio = 4f / 3;
                break;
            case 3:
                ratio = 16f / 9;
                break;
            default:
                ratio = -1f;
        }
        return ratio;
    }

    /**
     * Callers pass the computed ratio as originalVideoRatio, and the mode as videoRatio, which is
     * only logged.
     */
    public static MeasuredSize measure(String tag, int widthMeasureSpec, int heightMeasureSpec,
                                       float originalVideoRatio, float videoRatio, int videoWidth,
                                       int videoHeight, int fixSizeType, int scaleWidth,
                                       int scaleHeight, float mWidthScaleRatio,
                                       float mHeightScaleRatio, int mYMoveDistance) {
        // With an UNSPECIFIED spec the video size is used; otherwise the spec size is used.
        final int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        final int height = View.getDefaultSize(videoHeight, heightMeasureSpec);

        final float fwidth;
        final float fheight;

        // type 102 measures against the scaled size instead of the measure specs
        if (fixSizeType == 102) {
            fwidth = scaleWidth * mWidthScaleRatio;
            fheight = (scaleHeight + mYMoveDistance) * mHeightScaleRatio;
        } else {
            fwidth = width;
            fheight = height;
        }

        float existingRatio = fwidth / fheight;

        LogUtils.i(tag, "measureFixedRatio: widthMeasureSpec=" + widthMeasureSpec
                + ", heightMeasureSpec=" + heightMeasureSpec + ", mVideoWidth=" + videoWidth
                + ", mVideoHeight=" + videoHeight + ", mVideoRatio=" + videoRatio + ", width=" + width
                + ", height=" + height + ", fwidth=" + fwidth + ", fheight=" + fheight
                + ",mFixSizeType=" + fixSizeType + ", originalVideoRatio=" + originalVideoRatio
                + ", existingRatio=" + existingRatio + ",mYMoveDistance=" + mYMoveDistance);
        boolean widthPriority;
        if (existingRatio > 0f && originalVideoRatio > 0f) {
            // A video wider than the box fills the width, and a narrower one fills the height. For
            // example, 4:3 video in a 1920x1080 box: 1.333 < 1.777, so the result is 1440x1080.
            widthPriority = originalVideoRatio > existingRatio;
        } else {
            widthPriority = true;
        }
        // type 103 inverts the fitting direction
        if (fixSizeType == 103) {
            // Filling the other dimension makes the video cover the box and overflow it. In the
            // example above the result would be 1920x1440.
            widthPriority = !widthPriority;
        }

        int measuredWidth;
        int measuredHeight;
        if (widthPriority) {
            // When the video size is unset (-1), for example in modes 2 and 3 before setVideoSize,
            // the default size is returned unchanged.
            if (videoWidth > 0) {
                measuredWidth = Math.round(fwidth);
                measuredHeight = Math.round(fwidth / originalVideoRatio);
            } else {
                measuredWidth = width;
                measuredHeight = height;
            }
        } else {
            if (videoHeight > 0) {
                measuredWidth = Math.round(fheight * originalVideoRatio);
                measuredHeight = Math.round(fheight);
            } else {
                measuredWidth = width;
                measuredHeight = height;
            }
        }
        LogUtils.i(tag, "measureFixedRatio: measured w/h=" + measuredWidth + "/" + measuredHeight);
        return new MeasuredSize(measuredWidth, measuredHeight);
    }

    public  static class MeasuredSize {
        public int width;
        public int height;

        public MeasuredSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
