/*
 * Static checks that pick which WebView URLs are cacheable and serve font requests from the app
 * assets. A URL is cacheable only when its host is one of two fixed authorities and its text ends
 * in .css or .js. Font URLs carry a marker, and the part after the marker names an asset file.
 */
package com.norlelor.video.webview.cache;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.norlelor.video.webview.utils.WebLog;

import java.io.IOException;

public class WebCacheHelper {

    private static final String TAG = "WebCacheHelper";

    public static boolean isValidResourceType(String url) {
        Uri uri = Uri.parse(url);
        return isResourceAuthority(uri) && isResourceSuffix(url);
    }

    public static boolean isResourceAuthority(Uri uri) {
        String[] allowUri = {"res.vendor.example", "content.vendor.example"};
        if (uri != null) {
            String authority = uri.getAuthority();
            for (String value : allowUri) {
                if (value.equals(authority)) {
                    return true;
                }
            }
        }
        return false;
    }

    // cache *.css and *.js only.
    public static boolean isResourceSuffix(String url) {
        return !TextUtils.isEmpty(url) && (url.endsWith(".css") || url.endsWith(".js"));
    }

    private static final String injectTll = "#injection-ttf#/";
    public static WebResourceResponse getInjectTtfResponse(Context context, String url) {
        WebLog.i(TAG, "getInjectTtfResponse:" + url);
        WebResourceResponse response = null;
        String assetsFile = url.substring(url.indexOf(injectTll)+injectTll.length());
        AssetManager assets = context.getApplicationContext().getAssets();
        try {
            response = new WebResourceResponse("application/x-font-ttf", "UTF-8", assets.open(assetsFile));
        } catch (IOException e) {
            WebLog.e(TAG, "getInjectTtfResponse failed:" + url);
            e.printStackTrace();
        }
        return response;
    }

    public static boolean isInjectTtfRequest(String url) {
        if (url != null && url.contains(injectTll)) {
            return true;
        }
        return false;
    }

    private static String ico = "ico";
    /**
     * Only fileSuffix decides the result; url is used just for the log line.
     */
    public static boolean isIcoRequest(String url, String fileSuffix) {
        if (TextUtils.equals(fileSuffix, ico)) {
            WebLog.i(TAG, "fileExtension is ico: " + url + ", return image/ico response");
            return true;
        }
        return false;
    }
}
