package com.norlelor.video.lib.share.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.BitmapUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;

/**
 * Loads large drawable resources, downsampling them when the picture-compress mode is on.
 */
public class BigPictureUtils
{
    public static Bitmap loadBigPicture(int resourceID)
    {
        return loadCompressedBigPicture(resourceID, false);
    }

    public static Bitmap loadCompressedBigPicture(int resourceID, boolean large)
    {
        int samplingFactor = 1;
        if (FunctionModeTool.get().isSupportPlayerPicCompress()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the width and height without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(AppRuntimeEnv.get().getApplicationContext().getResources(), resourceID, options);

            // A pixel count of at least 921600 samples by 3, and at least 230400 samples by 2. For
            // example 800x600 is 480000, which gives 2. Anything smaller, or compress mode off,
            // keeps 1.
            int size = options.outWidth * options.outHeight;
            if (size >= 921600)
                samplingFactor = 3;
            else if (size >= 230400)
                samplingFactor = 2;
        }
        return BitmapUtils.getBitmap4BigPicture(
                AppRuntimeEnv.get().getApplicationContext(),
                resourceID,
                samplingFactor,
                large
        );
    }
}
