package com.norlelor.video.lib.share.uikit2.item.image;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.utils.ImageLoader;

/**
 * Wraps one ImageLoader so that only the most recently requested URL reaches the caller's
 * callback.
 */
public class ImageLoaderPresenter {
	private final String logTag;
	private final ImageLoader imageLoader;

	private ImageLoadCallback callback;
	private ImageLoader.ImageCropModel cropModel;
	private ImageLoadListener loadListener;

	private String currentUrl;

	public interface ImageLoadCallback {
		void onSuccess(Bitmap bitmap);

		void onFailure();
	}

	private class ImageLoadListener implements ImageLoader.ImageLoadCallback {

		@Override
		public void onLoadSuccess(Bitmap bitmap, String url) {
			String oldUrl = currentUrl;
			// results for a URL that is no longer requested are dropped
			if (TextUtils.isEmpty(oldUrl) || !TextUtils.equals(oldUrl, url)) {
				// A stale bitmap is released here because no callback will take it.
				ImageUtils.releaseBitmapReference(bitmap);
				LogUtils.w(logTag, "success: current url=", oldUrl, ", old url=", url);
			} else if (callback != null) {
				callback.onSuccess(bitmap);
			}
		}

		@Override
		public void onLoadFailure(String url) {
			LogUtils.e(logTag, "load image failure: url=", url);
			String oldUrl = currentUrl;
			// Stale failures are only logged, so the current callback never hears about another
			// URL.
			if (TextUtils.isEmpty(oldUrl) || !TextUtils.equals(oldUrl, url)) {
				LogUtils.w(logTag, "failure: current url=", oldUrl, ", old url=", url);
			} else if (callback != null) {
				callback.onFailure();
			}
		}
	}

	public ImageLoaderPresenter() {
		logTag = "ImageLoaderPresenter@" + Integer.toHexString(hashCode());
		imageLoader = new ImageLoader();
		cropModel = new ImageLoader.ImageCropModel();
		loadListener = new ImageLoadListener();
	}

	/**
	 * URL and callback are replaced before cancelling, so a late result for the previous request
	 * is treated as stale.
	 */
	private void setRequest(ImageLoadCallback callback, String url) {
		currentUrl = url;

		this.callback = callback;

		imageLoader.cancel();
		imageLoader.setImageLoadCallback(loadListener);
	}

	public void load(String url, int width, int height, View targetView, ImageLoadCallback callback) {
		setRequest(callback, url);

		// only remote and drawable URLs can be loaded
		if (TextUtils.isEmpty(url) || (!url.startsWith("http") && !url.startsWith("drawable"))) {
			LogUtils.e(logTag, "load image failure: url= ", url);
			if (callback != null) {
				callback.onFailure();
			}
		} else {
			imageLoader.loadImage(url, buildCropModel(width, height), targetView);
		}
	}

	public void resumeLoading() {
		if (!imageLoader.isRecycled()) {
			imageLoader.recycle();
		}
	}

	public void release() {
		imageLoader.cancel();
		imageLoader.recycle();
	}

	/**
	 * One crop model is reused across loads, and each call overwrites the previous size.
	 */
	private ImageLoader.ImageCropModel buildCropModel(int width, int height) {
		cropModel.width = width;
		cropModel.height = height;
		cropModel.cropType = ImageRequest.ScaleType.NO_CROP;
		return cropModel;
	}
}
