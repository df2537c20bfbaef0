package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.graphics.Bitmap;

import com.norlelor.download.DownloaderAPI;
import com.norlelor.download.base.FileRequest;
import com.norlelor.download.base.IGifCallback;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.util.StringUtil;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Sizes ads against the screen's pixel size and loads ad images. Results go to one listener, which
 * is read when each callback fires.
 */
public class AdHelper {
    private final static String TAG = "Player/AdHelper";

    /**
     * Pause-ad limits as fractions of screen height and width. They are static, so every AdHelper
     * shares them.
     */
    private static float maxPauseHeightRatio = 0.7f;
    private static float minPauseHeightRatio = 0.55f;
    private static float maxPauseWidthRatio = 0.78f;
    private static float maxPauseWidthQrRatio = 0.6f;
    private Context context;
    private AdZone adZone;

    private AdImageLoadListener imgLoadListener;

    public AdHelper(Context context) {
        this.context = context;
    }

    /**
     * Fits width x height into a box of widthRatio x heightRatio of the screen, keeping aspect
     * ratio. The result is centred at centerXRatio, centerYRatio. Returns null for a non-positive
     * box, a non-positive scale or a result under 1 px.
     */
    public AdZone figureAdMaxZone(double widthRatio, double heightRatio, double centerXRatio, double centerYRatio, double width, double height) {
        AdZone adZone = null;
        float maxHeight = context.getResources().getDisplayMetrics().heightPixels;
        float maxWidth = context.getResources().getDisplayMetrics().widthPixels;
        double androidMaxWidth = maxWidth * widthRatio;
        double androidMaxHeight = maxHeight * heightRatio;
        if (androidMaxWidth <= 0 || androidMaxHeight <= 0) {
            return adZone;
        }


        // The larger ratio wins so both sides fit, and small images are scaled up. Example:
        // 1920x1080 screen, ratios 0.5 and 0.5 give a 960x540 box. A 400x300 image gives 0.417 and
        // 0.556, so the ratio is 0.556 and the size 720x540.
        double ratio = width / androidMaxWidth;
        double heightRatio0 = height / androidMaxHeight;
        // Written as !(a > b), so if the width ratio is NaN the height ratio is used.
        if (!(ratio > heightRatio0)) {
            ratio = heightRatio0;
        }

        // Reached when width or height is zero or negative.
        if (ratio <= 0) {
            return null;
        }

        double imgWidth = width / ratio;
        double imgHeight = height / ratio;

        // Not clamped, so margins go negative when the centre sits closer to an edge than half the
        // image. In the 720x540 example, centre 0.5 gives top 270 and left 600.
        double marginTop = maxHeight * centerYRatio - imgHeight / 2;
        double marginLeft = maxWidth * centerXRatio - imgWidth / 2;

        LogUtils.w(TAG, "figureAdMaxZone mImgWidth=" + imgWidth + ", mImgHeight=" + imgHeight +
                ", marginTop=" + marginTop + ", marginLeft=" + marginLeft + ", ratio=" + ratio + ", maxWidth=" + androidMaxWidth + ", maxHeight=" + androidMaxHeight);

        // The adZone field is replaced whenever this point is reached, even when null is then
        // returned. The local adZone shadows it.
        this.adZone = new AdZone();

        if (imgHeight < 1 || imgWidth < 1) {
            adZone = null;
        } else {
            // Each value is rounded to the nearest whole pixel and stored as float.
            adZone = this.adZone.setHeight(Math.round(imgHeight)).setWidth(Math.round(imgWidth))
                    .setMarginLeft(Math.round(marginLeft)).setMarginTop(Math.round(marginTop));
        }
        return adZone;
    }

    /**
     * An empty url only logs; the listener is not called.
     */
    public void loadImg(final String url, final int type, final int key) {
        if (StringUtil.isAllEmpty(url)) {
            LogUtils.w(TAG, "loadImg: no new logo url, return");
        } else {
            final ImageRequest imageRequest = new ImageRequest(url);
            ImageProviderApi.getImageProvider().loadImage(imageRequest, new IImageCallback() {
                @Override
                public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                    {
                        LogUtils.w(TAG, "onSuccess() bitmap=" + bitmap);
                    }
                    {
                        LogUtils.w(TAG, "onSuccess() url=" + imageRequest.getUrl());
                    }

                    if (imgLoadListener != null) {
                        // Success is reported only for a non-null bitmap whose request url equals
                        // the one asked for. Otherwise neither success nor failure is reported.
                        if (bitmap != null && imageRequest != null && url.equals(imageRequest.getUrl())) {
                            imgLoadListener.onImageLoaded(imageRequest.getUrl(), bitmap, type, key);
                        }
                    }

                }

                @Override
                public void onFailure(final ImageRequest imageRequest, final Exception e) {
                    if (imgLoadListener != null) {
                        imgLoadListener.onImageFailure(e, type, key, url);
                    }
                }
            });
            LogUtils.w(TAG, "loadImg start");
        }
    }

    /**
     * Same listener and failure path as loadImg. On success only the key goes to onGifLoaded.
     */
    public void loadGif(final String url, final int type, final int key) {
        if (StringUtil.isAllEmpty(url)) {
            LogUtils.w(TAG, "loadGif: no new logo url, return");
        } else {
            DownloaderAPI.getDownloader().loadGif(new FileRequest(url), new IGifCallback() {
                @Override
                public void onSuccess(FileRequest fileRequest, GifDrawable gifDrawable) {
                    LogUtils.w(TAG, "onSuccess()");
                    if (imgLoadListener != null) {
                        imgLoadListener.onGifLoaded(url, gifDrawable, key);
                    }
                }

                @Override
                public void onFailure(FileRequest fileRequest, Exception exception) {
                    if (imgLoadListener != null) {
                        imgLoadListener.onImageFailure(exception, type, key, url);
                    }
                }
            });
        }
    }


    public void setImgLoadListener(AdImageLoadListener adImageLoadListener) {
        LogUtils.w(TAG, "setImgLoadListener()");
        imgLoadListener = adImageLoadListener;
    }

    public void clearZone() {
        adZone = null;
    }

    /**
     * Scales the image against a screen-ratio box, rejects sizes outside the pause limits, then
     * applies adjustRatio. Returns null for non-positive input or an out-of-range size.
     */
    public AdPauseViewParams figurePauseAdZone(double widthRatio, double heightRatio, int width, int height,
                                               boolean isNeedQR, float adjustRatio) {

        LogUtils.w(TAG, "figurePauseAdZone widthRatio=" + widthRatio + ", heightRatio=" + heightRatio + ", width=" + width + ", height=" + height);

        double ratio = 0;
        AdPauseViewParams pauseViewParams = null;

        float maxHeight = context.getResources().getDisplayMetrics().heightPixels;
        float maxWidth = context.getResources().getDisplayMetrics().widthPixels;

        double androidMaxHeight = maxHeight * heightRatio;
        double androidMaxWidth = maxWidth * widthRatio;

        LogUtils.w(TAG, "figurePauseAdZone maxWidth=" + androidMaxWidth + "=" + maxWidth + "*" + widthRatio);
        LogUtils.w(TAG, "figurePauseAdZone maxHeight=" + androidMaxHeight + "=" + maxHeight + "*" + heightRatio);
        // With positive inputs and box, every branch below yields a positive ratio, so the later
        // divisions never divide by zero.
        if (width <= 0 || height <= 0 || androidMaxHeight <= 0 || androidMaxWidth <= 0) {
            return null;
        }

        // Casts truncate. On 1920x1080, max height is 756, min height 594, max width 1497 and QR
        // max width 1152.
        int screenMaxPauseHeight = (int) (maxPauseHeightRatio * maxHeight);
        int screenMinPauseHeight = (int) (minPauseHeightRatio * maxHeight);


        int screenMaxPauseWidth = (int) (maxPauseWidthRatio * maxWidth);
        int screenMaxPauseWidthQR = (int) (maxPauseWidthQrRatio * maxWidth);
        pauseViewParams = new AdPauseViewParams();

        // Example: 1920x1080 screen with ratios 0.5 and 0.6 gives a 960x648 box. An 800x600 image
        // falls in the last branch with xratio 0.833 and yratio 0.926. The ratio is 0.926, the
        // real size 864x648, and it passes both limits.
        if (width > androidMaxWidth && height > androidMaxHeight) {
            //宽高大于最大的宽高，取一个比例，确定缩放范围。
            double xratio = width / androidMaxWidth;
            double yratio = height / androidMaxHeight;
            if (xratio > yratio) {
                ratio = xratio;
            } else {
                ratio = yratio;
            }
        } else if (width >= androidMaxWidth) {
            //当宽大于最大的宽，缩放
            ratio = width / androidMaxWidth;
        } else if (height >= androidMaxHeight) {
            //当高大于最大的高，缩放
            ratio = height / androidMaxHeight;
        } else if (height < androidMaxHeight && width < androidMaxWidth) {
            //宽高都小于最大的宽高，按比例放大，取比例大的情况下的放大倍数
            double xratio = width / androidMaxWidth;
            double yratio = height / androidMaxHeight;
            if (xratio > yratio) {
                ratio = xratio;
            } else {
                ratio = yratio;
            }

            LogUtils.w(TAG, "figurePauseAdZone xratio=" + xratio + "=width" + width + "/maxWidth" + androidMaxWidth);
            LogUtils.w(TAG, "figurePauseAdZone yratio=" + yratio + "=height" + height + "/maxHeight" + androidMaxHeight);
        }

        // Truncated toward zero, not rounded.
        int realImgWidth = (int) (width / ratio);
        int realImgHeight = (int) (height / ratio);

        LogUtils.w(TAG, "figurePauseAdZone realWidth=" + realImgWidth + "=width" + width
                + "/ratio" + ratio + ", realHeight=" + realImgHeight + "=height"
                + height + "/ratio" + ratio);
        LogUtils.w(TAG, "figurePauseAdZone maxPauseWidthQR=" + screenMaxPauseWidthQR
                + ", maxPauseHeight=" + screenMaxPauseHeight + ", minPauseHeight=" + screenMinPauseHeight
                + ", maxPauseWidth=" + screenMaxPauseWidth);


        // With a QR code the width cap is 0.6 of the screen instead of 0.78; the height bounds are
        // the same.
        if (isNeedQR) {
            if (realImgWidth <= 0 || realImgHeight <= 0 ||
                    realImgWidth > screenMaxPauseWidthQR
                    || realImgHeight > screenMaxPauseHeight
                    || realImgHeight < screenMinPauseHeight) {
                return null;
            }
        } else {
            if (realImgWidth <= 0 || realImgHeight <= 0 ||
                    realImgWidth > screenMaxPauseWidth
                    || realImgHeight > screenMaxPauseHeight
                    || realImgHeight < screenMinPauseHeight) {
                return null;
            }
        }

        // adjustRatio is applied after the range checks, so the returned size may lie outside
        // them.
        int finalImgWidth = (int) (realImgWidth * adjustRatio);
        int finalImgHeight = (int) (realImgHeight * adjustRatio);
        pauseViewParams.setRealHeight(finalImgHeight).setRealWidth(finalImgWidth);
        return pauseViewParams;
    }


    /**
     * Returns 2 for gif, 1 for jpg or png, and 3 otherwise or for an empty url.
     */
    public int getResourceType(String imgUrl) {
        int resourceType = 3;//default when no known image extension
        if (!StringUtil.isAllEmpty(imgUrl)) {
            String[] urlSplit = imgUrl.split("\\.");
            if (urlSplit.length > 2) {
                String urlBack = urlSplit[urlSplit.length - 1];
                // Only the text after the last dot is checked, with contains. Gif is matched in
                // lower case only and is tested before jpg and png.
                if (urlBack.contains("gif")) {
                    resourceType = 2;
                } else if (urlBack.contains("jpg") || urlBack.contains("JPG")
                        || urlBack.contains("png") || urlBack.contains("PNG")) {
                    resourceType = 1;
                }
            }
        }
        return resourceType;
    }


}
