package com.norlelor.video.app.aiwatch.player.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Static helpers that fetch a cover image and cap its size at 1280x720 before handing it to a
 * callback.
 */
public class AIWatchImageUtils {

    /**
     * A request carries the value it was made for, so a caller can later check with matches()
     * whether a loaded bitmap still belongs to the current item.
     */
    public static abstract class BaseRequest2<T> {
        protected T value;
        public abstract boolean matches(T t);
        public abstract String getUrl();
        public BaseRequest2(T v) {
            value = v;
        }
    }

    public static class UrlRequest extends BaseRequest2<String> {

        public UrlRequest(String url) {
            super(url);
        }
        @Override
        public boolean matches(String url) {
            // An empty URL on either side never matches, even if both are empty.
            if (StringUtils.isEmpty(value) || StringUtils.isEmpty(url)) {
                return false;
            }
            return value.equalsIgnoreCase(url);
        }

        @Override
        public String getUrl() {
            return value;
        }
    }

    public static class VideoRequest extends BaseRequest2<IVideo> {

        public VideoRequest(IVideo video) {
            super(video);
        }

        @Override
        public boolean matches(IVideo video) {
            if (value == null || video == null) {
                return false;
            }
            String tvID = value.getTvId();
            // A request without a tvId matches nothing, so two videos lacking ids are not treated
            // as equal.
            if (StringUtils.isEmpty(tvID)) {
                return false;
            }
            return tvID.equals(video.getTvId());
        }

        @Override
        public String getUrl() {
            return value == null ? "" : value.getFstFrmCover();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("VideoRequest@").append(Integer.toHexString(super.hashCode()));
            sb.append("; tvId=").append(value != null ? value.getTvId() : "");
            sb.append("; url=").append(getUrl());
            return sb.toString();
        }
    }

    public interface FetchCallback {

        void onBitmapLoaded(BaseRequest2 request, Bitmap bitmap);

        void onError(Exception e);
    }

    public static void fetchVideoBitmap(final BaseRequest2 request, Context context, final FetchCallback callback) {
        LogUtils.d("Player/Ui/AIWatchImageUtils", "fetchVideoBitmap: request=", request);
        if (request == null || StringUtils.isEmpty(request.getUrl())) {
            LogUtils.e("Player/Ui/AIWatchImageUtils", "fetchVideoBitmap: request is null or url is empty");
            return;
        }

        // The image server is asked for a 1280-wide variant, e.g. a.jpg becomes a_1280_0.jpg.
        String url = appendSuffixToUrl(request.getUrl());
        ImageRequest imageRequest = new ImageRequest(url);
        imageRequest.setTargetWidth(1280);
        imageRequest.setScaleType(ImageRequest.ScaleType.CENTER_INSIDE);
        imageRequest.setDecodeConfig(Bitmap.Config.RGB_565);
        final Activity activity = GalaContextCompatHelper.toActivity(context);
        ImageProviderApi.getImageProvider().loadImage(imageRequest, activity, new IImageCallbackV2() {

            @Override
            public void onSuccess(ImageRequest imageRequest, final Bitmap bitmap) {
                LogUtils.d("Player/Ui/AIWatchImageUtils", "fetchVideoBitmap onSuccess : ", bitmap);
                if (bitmap != null) {
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    // Oversized bitmaps are scaled inside a ThreadUtils.execute task, so the
                    // callback then runs from that task rather than directly inside onSuccess.
                    if (w > 1280 || h > 720) {
                        ThreadUtils.execute(new Runnable(){

                            @Override
                            public void run() {
                                Bitmap newBitmap = scaleBitmap(bitmap, 1280, 720);
                                LogUtils.d("Player/Ui/AIWatchImageUtils", "fetchVideoBitmap newBitmap : w=", newBitmap.getWidth(), ";h=", newBitmap.getHeight());
                                callback.onBitmapLoaded(request, newBitmap);
                            }});
                    } else { //if w <= 1280, h <= 720, just return bitmap
                        callback.onBitmapLoaded(request, bitmap);
                    }
                }
            }

            @Override
            public void onFailure(ImageRequest imageRequest, Exception e) {
                callback.onError(e);
            }
        });
    }

    //image_1.jpg  -> image_1_1280_0.jpg
    private static String appendSuffixToUrl(String url) {
        String outUrl = "";
        if (TextUtils.isEmpty(url)) {
            return outUrl;
        }

        // Only the last dot is split on, so a dot earlier in the path is kept; a URL with no dot
        // at all yields an empty string.
        if (url.contains(".")) {
            int lastindex = url.lastIndexOf(".");
            String postfix = url.substring(lastindex, url.length());
            outUrl = url.substring(0,lastindex) + "_1280_0" + postfix;
        }

        LogUtils.d("Player/Ui/AIWatchImageUtils", "appendSuffixToUrl--url=", outUrl);
        return outUrl;
    }

    /**
     * Shrinks to fit inside maxWidth x maxHeight while keeping the aspect ratio; it never
     * enlarges, and a bitmap that already fits is returned as the same object.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return null;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w <= maxWidth && h <= maxHeight) { //Don't need to resize
            return bitmap;
        }

        LogUtils.d("Player/Ui/AIWatchImageUtils", "scaleBitmap");
        Bitmap newBitmap = null;
        Rect rectSrc = null;
        Rect rectDst = null;

        // The larger ratio decides, so both sides fit: 1920x1080 gives r=1.5 and 1280x720;
        // 2000x720 gives r=1.5625 and 1280x461.
        float r = Math.max( w / (float) maxWidth,  h / (float) maxHeight);

        rectSrc = new Rect(0, 0, w, h); //source
        newBitmap = Bitmap.createBitmap(
                Math.round(w / r),
                Math.round(h / r),
                bitmap.getConfig());

        rectDst = new Rect(0, 0, newBitmap.getWidth(), newBitmap.getHeight()); //target

        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(bitmap, rectSrc, rectDst, null);

        return newBitmap;
    }
}
