/*
 * Holds one process-wide background drawable. loadConfig asks the dynamic data provider for the
 * default background URL and, when the URL is non-empty, requests the image asynchronously; the
 * success callback stores the image as a drawable. Until a load has succeeded,
 * getBackgroundDrawable returns null and getErrorBackground returns a black colour.
 */
package com.norlelor.video.app.player.ui.config;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

/**
 * The background of the loading view: the picture the server configures (the dynamic default
 * background), loaded once the player SDK is up; until it is there the loading view keeps its own
 * colour. The error text of the recommendation panel uses it too.
 */
public class LoadingViewConfigManager {
    private static final String TAG = "Player/LoadingViewConfigManager";
    private static final LoadingViewConfigManager INSTANCE = new LoadingViewConfigManager();
    /**
     * volatile, so a drawable written by the image callback is seen by callers on any thread.
     */
    private volatile BitmapDrawable background;

    public static LoadingViewConfigManager getInstance() {
        return INSTANCE;
    }

    public void loadConfig() {
        String url = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getDefaultBackgroundPicUrl();
        // An empty URL skips the request and leaves any earlier drawable in place.
        if (StringUtils.isEmpty(url)) {
            LogUtils.d(TAG, "loadConfig: no background configured");
            return;
        }
        ImageProviderApi.getImageProvider().loadImage(new ImageRequest(url), new IImageCallback() {
            @Override
            public void onSuccess(ImageRequest request, Bitmap bitmap) {
                // Each success replaces the stored drawable; the application context's resources
                // set its density.
                background = new BitmapDrawable(AppRuntimeEnv.get().getApplicationContext().getResources(), bitmap);
            }

            @Override
            public void onFailure(ImageRequest request, Exception e) {
                LogUtils.w(TAG, "loadConfig failed: ", e);
            }
        });
    }

    public BitmapDrawable getBackgroundDrawable() {
        return background;
    }

    public Drawable getErrorBackground() {
        // A fresh black ColorDrawable is made on each call while no picture is loaded.
        return background != null ? background : new ColorDrawable(Color.BLACK);
    }
}
