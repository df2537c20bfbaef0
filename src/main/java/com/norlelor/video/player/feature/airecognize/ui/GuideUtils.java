package com.norlelor.video.player.feature.airecognize.ui;

import android.graphics.Bitmap;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.player.feature.airecognize.ui.views.AIRecognizeGuideView;
import com.gitvfoxconn.video.R;

public class GuideUtils {

    /**
     * Resolved once, when the class loads.
     */
    private final static int maxImageWidth = ResourceUtil.getDimen(R.dimen.dimen_145dp);
    private final static int maxImageHeight = ResourceUtil.getDimen(R.dimen.dimen_120dp);
    private final static int popMaxHeight = ResourceUtil.getDimen(R.dimen.dimen_120dp);
    private final static int popOffset = ResourceUtil.getDimen(R.dimen.dimen_2dp);


    /**
     * Returns a square whose side is the larger dimension, centred on the rectangle along the
     * shorter axis. Example: left 100, top 50, width 40, height 20 gives x 100, y 40, side 40.
     */
    public static int[] computeAnchorPosition(int left, int top, int width, int height) {
        int x;
        int y;
        int w;
        int h;
        if (width > height) {
            x = left;
            y = top - width / 2 + height / 2;
        } else {
            x = left - height / 2 + width / 2;
            y = top;
        }
        w = h = width > height ? width : height;

        return new int[] { x, y, w, h };
    }

    /**
     * Goods pops anchor at the rectangle centre with no offset. Other types anchor at the corner
     * named by location, pulled inward by popOffset on both axes.
     */
    public static int[] computePopPosition(int left, int top, int width, int height,
                                           AIRecognizeGuideView.PopViewType type,
                                           AIRecognizeGuideView.PopViewLocation location) {
        int offset = popOffset;
        if (type == AIRecognizeGuideView.PopViewType.TYPE_GOODS) {
            offset = 0;
        }
        int[] xy = new int[] { 0, 0 };
        if (type == AIRecognizeGuideView.PopViewType.TYPE_GOODS) {
            xy = getCenter(left, top, width, height);
        } else {
            if (location == AIRecognizeGuideView.PopViewLocation.LEFT_TOP
                    || location == AIRecognizeGuideView.PopViewLocation.LEFT_BOTTOM) {
                xy[0] = left + offset;
            } else {
                xy[0] = left + width - offset;
            }
            if (location == AIRecognizeGuideView.PopViewLocation.LEFT_TOP
                    || location == AIRecognizeGuideView.PopViewLocation.RIGHT_TOP) {
                xy[1] = top + offset;
            } else {
                xy[1] = top + height - offset;
            }
        }
        return xy;
    }

    /**
     * Images larger than the max box are scaled by the larger of the two ratios, which keeps the
     * aspect ratio. Example: width twice the max width with height equal to the max height gives
     * ratio 2, so both sides are halved. Images that already fit are unchanged, and null gives {0,
     * 0}.
     */
    public static int[] getGoodsImageSize(Bitmap bitmap) {
        int[] ret;
        if (bitmap != null) {
            ret = new int[] {0, 0};
            int goodsImageWidth = bitmap.getWidth();
            int goodsImageHeight = bitmap.getHeight();
            LogUtils.d("Player/Ui/AIRecognizeGuideUtils","getGoodsImageSize width:", goodsImageWidth, "; height:", goodsImageHeight);
            if (goodsImageWidth > maxImageWidth || goodsImageHeight > maxImageHeight) {
                float ratio1 = (float) goodsImageWidth / maxImageWidth;
                float ratio2 = (float) goodsImageHeight / maxImageHeight;
                float ratio = ratio1 > ratio2 ? ratio1 : ratio2;
                ret[0] = Math.round(goodsImageWidth / ratio);
                ret[1] = Math.round(goodsImageHeight / ratio);
            } else {
                ret[0] = goodsImageWidth;
                ret[1] = goodsImageHeight;
            }
            LogUtils.d("Player/Ui/AIRecognizeGuideUtils","getGoodsImageSize mGoodsImageWidth:", ret[0], "; mGoodsImageHeight:", ret[1]);

        } else {
            ret = new int[]{0, 0};
        }
        return ret;
    }

    /**
     * Places the image dimen_373dp left or right of the anchor and dimen_70dp above or below it,
     * depending on location. The image is centred on that point using half its size. Images wider
     * than popMaxHeight use the separate x expressions.
     */
    public static int[] getGoodsStartXY(int[] anchorXY, AIRecognizeGuideView.PopViewLocation
            popViewLocation, int imageWidth, int imageHeight) {
        int[] xy = new int[2];
        if (popViewLocation == AIRecognizeGuideView.PopViewLocation.LEFT_TOP
                || popViewLocation == AIRecognizeGuideView.PopViewLocation.LEFT_BOTTOM) {
            if (imageWidth > popMaxHeight) {
                xy[0] = anchorXY[0] - ResourceUtil.getDimen(R.dimen.dimen_373dp)
                        - (imageWidth - popMaxHeight / 2);
            } else {
                xy[0] = anchorXY[0] - ResourceUtil.getDimen(R.dimen.dimen_373dp) - imageWidth / 2;
            }
        } else {
            if (imageWidth > popMaxHeight) {
                xy[0] = anchorXY[0] + ResourceUtil.getDimen(R.dimen.dimen_373dp)
                        - popMaxHeight / 2;
            } else {
                xy[0] = anchorXY[0] + ResourceUtil.getDimen(R.dimen.dimen_373dp) - imageWidth / 2;
            }
        }
        if (popViewLocation == AIRecognizeGuideView.PopViewLocation.LEFT_TOP
                || popViewLocation == AIRecognizeGuideView.PopViewLocation.RIGHT_TOP) {
            xy[1] = anchorXY[1] - ResourceUtil.getDimen(R.dimen.dimen_70dp) - imageHeight / 2;
        } else {
            xy[1] = anchorXY[1] + ResourceUtil.getDimen(R.dimen.dimen_70dp) - imageHeight / 2;
        }

        LogUtils.d("Player/Ui/AIRecognizeGuideUtils","getGoodsStartXY mGoodsLocationX:", xy[0], "; mGoodsLocationY:", xy[1]);

        return xy;
    }

    /**
     * Integer division drops odd halves, e.g. left 0, width 5 gives x 2.
     */
    public static int[] getCenter(int left, int top, int width, int height) {
        return new int[]{left + width / 2, top + height / 2};
    }
}
