package com.norlelor.video.app.epg.ads.startup;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.norlelor.video.app.epg.ads.model.StartOperateImageModel;
import com.norlelor.video.app.epg.ads.startup.operate.StartOperateImageRepository;
import com.norlelor.video.app.epg.feature.EpgFeatureHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.BitmapUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.Thread8K;

/**
 * Process-wide cache of startup bitmaps. preloadBitmaps fills it, StartupPresenter reads it, and
 * release recycles it.
 */
public class StartupBitmapHelper {
    private static final String TAG = "StartScreen/-BitmapHelper";
    private Bitmap coverBitmap;
    private Bitmap operateBitmap;
    private StartOperateImageModel operateModel;

    private static class Holder {
        private static StartupBitmapHelper INSTANCE = new StartupBitmapHelper();
    }

    private StartupBitmapHelper() {
    }

    public static StartupBitmapHelper getInstance() {
        return Holder.INSTANCE;
    }

    public void loadOperateBitmap() {
        // Reloads when the bitmap is missing or recycled or the model is null. If the path is
        // empty or decoding fails, the bitmap stays null and the next call reloads.
        if (operateBitmap == null || operateBitmap.isRecycled() || operateModel == null) {
            operateBitmap = null;
            operateModel = StartOperateImageRepository.getInstance().getModel();
            if (operateModel != null) {
                String filePath = operateModel.getImagePath();
                if (!TextUtils.isEmpty(filePath)) {
                    operateBitmap = BitmapUtils.get565BitmapFromFile(filePath);
                }
            }
            LogUtils.i(TAG, "load operate Image, mStartOperateBitmap = ", operateBitmap);
        }
    }

    public void loadCoverBitmap() {
        if (coverBitmap == null || coverBitmap.isRecycled()) {
            coverBitmap = null;
            coverBitmap = BitmapUtils.get565DrawableBitmap(AppRuntimeEnv.get().getApplicationContext(), EpgFeatureHelper.getWelcomePluginDrawableId());
            LogUtils.i(TAG, "load cover Image, mStartCoverBitmap = ", coverBitmap);
        }
    }

    public void preloadBitmaps() {
        Thread thread = new Thread8K(new Runnable() {
            @Override
            public void run() {
                StartupBitmapHelper.this.loadOperateBitmap();
            }
        });
        // The operate image loads at Thread.MAX_PRIORITY, the cover at default priority.
        thread.setPriority(10);
        thread.start();
        new Thread8K(new Runnable() {
            @Override
            public void run() {
                StartupBitmapHelper.this.loadCoverBitmap();
            }
        }).start();
    }

    /**
     * Recycles both bitmaps. Afterwards the getters return null until the load methods run again.
     */
    public void release() {
        operateModel = null;
        if (operateBitmap != null) {
            operateBitmap.recycle();
            operateBitmap = null;
        }
        if (coverBitmap != null) {
            coverBitmap.recycle();
            coverBitmap = null;
        }
        LogUtils.i(TAG, "release");
    }

    public Bitmap getOperateBitmap() {
        return operateBitmap;
    }

    public Bitmap getCoverBitmap() {
        return coverBitmap;
    }

    public StartOperateImageModel getOperateModel() {
        return operateModel;
    }
}
