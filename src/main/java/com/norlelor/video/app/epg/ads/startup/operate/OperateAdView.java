package com.norlelor.video.app.epg.ads.startup.operate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlelor.video.app.epg.ads.model.StartOperateImageModel;
import com.norlelor.video.app.epg.ads.startup.StartUpAdController;
import com.norlelor.video.app.epg.ads.startup.StartupBitmapHelper;
import com.norlelor.video.app.epg.home.setting.HomeOperatePingbackHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.home.data.ResourceOperatePingbackModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.gitvfoxconn.video.R;

/**
 * The start-screen operate image: shown over the cover while the start screen waits; OK opens
 * its content (when it can be opened) and ends the start screen, Back ends it at once.
 */
public class OperateAdView {
    private static final String TAG = "StartScreen/-OperateAdView";
    private final Activity activity;
    private ImageView imageView;
    private StartUpAdController callback;
    private final StartOperateImageModel model;

    public OperateAdView(Activity activity, ViewGroup container, ImageView coverView, StartUpAdController callback) {
        this.activity = activity;
        this.callback = callback;
        this.model = StartupBitmapHelper.getInstance().getOperateModel();
        Bitmap bitmap = StartupBitmapHelper.getInstance().getOperateBitmap();
        if (container != null) {
            imageView = (ImageView) container.findViewById(R.id.epg_screen_pic);
        }
        if (imageView != null && bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
            if (coverView != null) {
                coverView.setVisibility(View.GONE);
            }
        }
        LogUtils.i(TAG, "show operate image, model = ", model);
    }

    public void setCallback(StartUpAdController callback) {
        this.callback = callback;
    }

    public boolean onKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (model != null && HomeOperatePingbackHelper.isJumpSupported(model.getEpgData())) {
                ResourceOperatePingbackModel pingbackModel = HomeOperatePingbackHelper.createPingbackModel(
                        model.getEpgData(), IDynamicResult.OperationImageType.START);
                HomeOperatePingbackHelper.onOperateClick(activity, model.getEpgData(), pingbackModel);
                finish();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }

    private void finish() {
        if (callback != null) {
            callback.onFinished(0);
        }
    }

    public void release() {
        if (imageView != null) {
            imageView.setImageBitmap(null);
        }
        callback = null;
    }
}
