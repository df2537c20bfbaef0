package com.norlelor.video.lib.share.ifimpl.img.a;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.imageprovider.base.IProcessListener;
import com.norlelor.imageprovider.base.ImageRequest;

/**
 * Rewrites an image request URL to its webp form when WebpDomains allows both the suffix and the
 * host.
 */
public class WebpConvertor implements IProcessListener {

    private StringBuilder urlBuilder = new StringBuilder();
    private int sdkSupportState = -1;

    @Override
    public void onCreateImageRequest(ImageRequest request) {
        if (isWebpSupported()) {
            String url = request.getUrl();
            // startsWith("http") lets both http and https through.
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                int suffixIndex = url.lastIndexOf('.');
                String imageSuffix = getImageSuffix(url, suffixIndex);
                String domain = getDomain(url);

                boolean canConvert = WebpDomains.getInstance().canConvert(imageSuffix, domain);

                if (canConvert) {
                    request.setRealUrl(replaceSuffix(url, suffixIndex));
                }
            }
        }
    }

    public String replaceSuffix(String url, int index) {
        String result = null;

        try {
            // One builder is shared by all calls, so it is reset first and calls must not overlap.
            urlBuilder.setLength(0);
            urlBuilder.append(url);
            urlBuilder.replace(index + 1, url.length(), "webp");

            result = urlBuilder.toString();
        } catch (Exception e) {
            Log.e("WebpConvertor", "replaceSuffix: error url =" + url, e);
        }

        return result;
    }

    public String getImageSuffix(String url, int index) {
        String suffix = "";

        try {
            suffix = url.substring(index + 1);
        } catch (Exception e) {
            Log.e("WebpConvertor", "getImageSuffix: error, url = " + url, e);
        }

        return suffix;
    }

    public String getDomain(String url) {
        String domain = "";

        try {
            int start = url.indexOf("://");
            if (start <= 0){
                return domain;
            }

            // The host is the text between "://" and the next '/'. With no '/' after it, substring
            // throws and "" is returned.
            domain = url.substring(start + 3, url.indexOf('/', start + 3));
        } catch (Exception e) {
            Log.e("WebpConvertor", "getDomain: error url =" + url, e);
        }

        return domain;
    }

    private boolean isWebpSupported() {
        // -1 means not checked yet; the SDK level is read once and then kept as 1 or 0.
        if (sdkSupportState < 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {//only support >=4.3 sdk
                sdkSupportState = 1;
            } else {
                sdkSupportState = 0;
            }
        }
        return sdkSupportState == 1;
    }
}
