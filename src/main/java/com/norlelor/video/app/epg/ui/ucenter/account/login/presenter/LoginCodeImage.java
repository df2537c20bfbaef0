/*
 * Builds the verification-image URL from two dimension resources for its size, the build's agent
 * type and the device id. It then loads the image through the image provider with both disk and
 * memory cache off, so every call fetches a new image. A loaded bitmap is posted through the
 * caller's handler to the view; a failed load changes nothing.
 */
package com.norlelor.video.app.epg.ui.ucenter.account.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.gitvfoxconn.video.R;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.app.epg.ui.ucenter.account.login.view.LoginView;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.share.project.Project;

/**
 * Fetches a fresh image verification code from the passport server (the same image the
 * image-code login page shows) into the page's verify image.
 */
class LoginCodeImage {
    static void load(final LoginView view, final Handler handler) {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        // The dimensions are cast to int and so truncated: a height of 40.5 px is sent as 40.
        String url = "https://passport.tvservice.example/apis/register/vcode.action"
                + "?height=" + (int) context.getResources().getDimension(R.dimen.dimen_40dp)
                + "&width=" + (int) context.getResources().getDimension(R.dimen.dimen_92dp)
                + "&static=0&agenttype=" + Project.getInstance().getBuild().getAgentType()
                + "&QC005=" + DeviceUtils.getDeviceId();
        ImageRequest request = new ImageRequest(url);
        // Both caches are off, so a repeated call never returns an older code image.
        request.setCacheInDisk(false);
        request.setCacheInMemory(false);
        ImageProviderApi.getImageProvider().loadImage(request, (Activity) null, new IImageCallbackV2() {
            @Override
            public void onSuccess(ImageRequest imageRequest, final Bitmap bitmap) {
                // Posted through the given handler, so the view is only touched on that handler's
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setVerifyImage(bitmap);
                    }
                });
            }

            @Override
            public void onFailure(ImageRequest imageRequest, Exception e) {
            }
        });
    }
}
