package com.norlelor.imageprovider.base;

import android.graphics.Bitmap;

import com.norlelor.imageprovider.exception.ImageProviderException;
import com.norlelor.imageprovider.util.ImageLog;

public abstract class IImageCallbackV2
{
	public abstract void onSuccess(ImageRequest imageRequest, Bitmap result);

	public abstract void onFailure(ImageRequest imageRequest, Exception error);

	/**
	 * The default only logs, and only with debug logging on. Override it to react to provider
	 * errors.
	 */
	public void onError(ImageRequest imageRequest, ImageProviderException error) {
		if (ImageLog.debugEnabled) {
			ImageLog.error("ImageProvider/Callback", "onError: imageRequest=" + imageRequest,
						error);
		}
	}
}
