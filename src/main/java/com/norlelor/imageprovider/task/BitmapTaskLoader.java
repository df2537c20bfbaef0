package com.norlelor.imageprovider.task;

import android.content.Context;
import android.graphics.Bitmap;

import com.norlelor.afinal.bitmap.core.BitmapCache;
import com.norlelor.afinal.bitmap.core.BitmapDecoder;
import com.norlelor.afinal.bitmap.core.BitmapProcess;
import com.norlelor.afinal.bitmap.core.memory.BitmapRecycler;
import com.norlelor.afinal.utils.Utils;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.exception.ImageProviderException;
import com.norlelor.imageprovider.internal.BitmapCacheValue;
import com.norlelor.imageprovider.internal.CacheValue;
import com.norlelor.imageprovider.internal.CloseableReference;
import com.norlelor.imageprovider.internal.HttpTaskManager;
import com.norlelor.imageprovider.internal.ImageResult;
import com.norlelor.imageprovider.internal.NetworkFutureManager;
import com.norlelor.imageprovider.util.ImageLog;
import com.norlelor.imageprovider.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapTaskLoader extends BitmapThreadPool {
	private static final String TAG = "ImageProvider/TaskLoader";

	public void downloadBitmap(final Context context, ImageRequest request,
			IImageCallbackV2 callback, BitmapProcess process,
			BitmapCache bitmapCache) {
		final BitmapHttpTask task = new BitmapHttpTask(context, request,
				callback, process, bitmapCache);
		mThreadPoolExecutor.execute(task);
	}

	/**
	 * Runs on the decode pool and takes ownership of baos, which is closed on every exit path. The
	 * task is always removed from HttpTaskManager before this returns.
	 */
	public void decodeBitmap(final BitmapHttpTask task,
			final ByteArrayOutputStream baos, final ImageRequest request,
			final long recordTime, final BitmapCache bitmapCache) {
		getDecodeThreadPool().execute(
				new ByteArrayOutputStreamRunnable(baos) {
					@Override
					public void run() {
						try {

							if (ImageLog.isEnabled()) {
								ImageLog.error("timestamp",
										"decode thread pool active thread count = "
												+ mDecodeThreadPoolExecutor
														.getActiveCount());
							}
							// The same bytes are decoded here and later written to the disk cache,
							// so the disk copy is the downloaded data, not the decoded bitmap.
							final byte[] imageData = mByteArrayOutputStream
									.toByteArray();
							if (ImageLog.debugEnabled) {
								ImageLog.debug(
										TAG,
										">>>>> load bitmap continue [from http] [before decode] url="
												+ request.getRealUrl());
							}

							if (ImageLog.isEnabled()) {
								ImageLog.logTimestamp(task.getImageRequest()
										.getUrlHashcode(), " decode begin");
							}
							ImageResult imageResult = null;
							// Picks the decode target once. The same shouldInJavaHeap check
							// further down picks the matching reference kind, so the two branches
							// must stay in step.
							if (Utils.shouldInJavaHeap()) {
								imageResult = BitmapDecoder
										.decodeSampledBitmapFromByteArray(
												imageData, 0, imageData.length,
												request.getTargetWidth(),
												request.getTargetHeight(),
												request);
							} else {
								imageResult = BitmapDecoder
										.decodeByteArrayInAshmem(
												imageData, 0, imageData.length,
												request.getTargetWidth(),
												request.getTargetHeight(),
												request);
							}

							Bitmap bitmap = imageResult != null ? imageResult.getBitmap()
									: null;

							if (bitmap == null) {
								HttpTaskManager.getInstance().removeTask(task);
								if (mByteArrayOutputStream != null) {
									try {
										mByteArrayOutputStream.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
									mByteArrayOutputStream = null;
								}
								// A decode failure is reported as an error with code 102 only when
								// the request is both stopped and marked to be killed. Otherwise
								// the download is retried.
								if ((request.getStopFlag())
										&& request.getShouldBeKilled()) {
									ImageLog.debug(TAG,
											">>>>> BitmapProcess ExitTasksEarly [from http], decode error, url-"
													+ request.getRealUrl());
									task.error(new ImageProviderException(
											102,
											"decode error"));
								} else {
									task.callRetry();
								}
								return;
							}

							// Scales only when both target sides are positive and the scale type
							// is not NO_CROP. A target of 0 on either side keeps the decoded size.
							if (request.getTargetWidth() > 0
									&& request.getTargetHeight() > 0
									&& request.getScaleType() != ImageRequest.ScaleType.NO_CROP) {
								bitmap = ImageUtils.scaleBitmap(bitmap,
										request.getTargetWidth(),
										request.getTargetHeight());
							}

							imageResult.setBitmap(bitmap);

							if (ImageLog.isEnabled()) {
								ImageLog.logTimestamp(task.getImageRequest()
										.getUrlHashcode(), " decode end");
							}

							if (bitmap == null) {
								task.notifyUIFailure(new Exception(
										"IsDeprecated is true"));
								return;
							}

							if (ImageLog.debugEnabled) {
								ImageLog.debug(TAG,
										">>>>> load bitmap continue [from http] [after decode] ["
												+ (System.currentTimeMillis() - recordTime)
												+ " ms] url="
												+ request.getRealUrl());
							}
							if (!Utils.shouldInJavaHeap()) {
								CloseableReference<CacheValue> imageReference = null;
								CloseableReference<CacheValue> oldImageReference = null;
								try {
									// A second memory lookup happens only when sDetectMemoryAgain
									// is set. Otherwise the reference stays null and the freshly
									// decoded image is always cached.
									oldImageReference = BitmapHttpTask.sDetectMemoryAgain ? bitmapCache
											.getCloseableReferenceFromMemoryCache(request)
											: null;

									if (oldImageReference != null) {
										CacheValue cacheValue = oldImageReference
												.get();
										final ImageResult oldBitmapCacheValue;
										if (cacheValue instanceof BitmapCacheValue) {
											oldBitmapCacheValue = ((BitmapCacheValue) cacheValue)
													.getBitmap();
										} else {
											oldBitmapCacheValue = null;
										}
										if (oldBitmapCacheValue != null
												&& oldBitmapCacheValue
														.getBitmap() != null) {
											// Another decode already cached this image: deliver it and drop ours
											task.notifyUISuccess(
													oldBitmapCacheValue,
													CloseableReference.cloneOrNull(oldImageReference));
											if (ImageLog.debugEnabled) {
												ImageLog.info(
														"ImageProvider/BitmapCounter",
														"BitmapCounter Decrease can ignore once below,url="
																+ request
																		.getRealUrl());
											}
											// The cached image was delivered instead, so the newly
											// decoded result is recycled here.
											BitmapRecycler.getInstance().recycle(imageResult);
											return;
										}
									}

									// Each consumer gets its own reference; the local ones are closed below
									imageReference = BitmapCache
											.getCloseableImageReference4Dalvik(imageResult);
									task.notifyUISuccess(imageResult,
											CloseableReference.cloneOrNull(imageReference));
									// The memory cache holds its own clone of the reference, so
									// the bitmap outlives the local references closed in the
									// finally block.
									bitmapCache.addToMemoryCache(request,
											imageResult, CloseableReference.cloneOrNull(imageReference));
									bitmapCache.addToDiskCache(request,
											imageData);
									if (ImageLog.isEnabled()) {
										ImageLog.logTimestamp(task
												.getImageRequest()
												.getUrlHashcode(),
												" save image file to sdcard complete");
									}
								} finally {
									// Closes only the local references. The clones handed to the
									// callback and the cache stay open.
									CloseableReference.closeSafely(oldImageReference);
									CloseableReference.closeSafely(imageReference);
								}
							} else {
								final CloseableReference<CacheValue> imageReference = BitmapCache
										.getCloseableImageReference4Art(imageResult);
								task.notifyUISuccess(imageResult,
										CloseableReference.cloneOrNull(imageReference));
								// This path passes no reference to the memory cache. The reference
								// built here goes only to the callback and is closed right after.
								bitmapCache.addToMemoryCache(request,
										imageResult, null);
								bitmapCache.addToDiskCache(request, imageData);
								if (ImageLog.isEnabled()) {
									ImageLog.logTimestamp(task
											.getImageRequest().getUrlHashcode(),
											" save image file to sdcard complete");
								}
								CloseableReference.closeSafely(imageReference);
							}

						} finally {
							// Closes the stream on every path, including early returns. Setting it
							// to null makes the failure-path close and this one run only once.
							if (mByteArrayOutputStream != null) {
								try {
									mByteArrayOutputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
								mByteArrayOutputStream = null;
							}
							HttpTaskManager.getInstance().removeTask(task);
							if (ImageLog.debugEnabled) {
								ImageLog.debug(
										TAG,
										String.format(
												">>>>> load bitmap end [from http] [in sub thread] [%d ms],request=%s",
												System.currentTimeMillis()
														- recordTime, request
														.toString()));
							}
						}
					}
				});
	}

	public void addTask(BitmapHttpTask task) {
		mThreadPoolExecutor.execute(task);
	}

	protected void addSaveTask(Runnable runnable) {
		mThreadPoolExecutor.execute(runnable);
	}

	public void addRunningTask(Runnable target) {
		mRunningQueue.add(target);
	}

	public void removeRunningTask(Runnable target) {
		mRunningQueue.remove(target);
	}

	protected void cancelTask(String requestUrl) {
		mWaitingQueue.remove(requestUrl);
	}

	protected void cancelTask(ImageRequest id) {
		mWaitingQueue.remove(id);
	}

	public void cancelAllTasks() {
		// Running tasks are shut down and network futures cancelled only when clearing the waiting
		// queue returns true.
		if (mWaitingQueue.clear()) {
			mRunningQueue.shutdown(mThreadPoolExecutor);
			NetworkFutureManager.getInstance().cancelAll();
		}
	}

	/**
	 * Carries the downloaded stream into a pooled task. run does nothing here, so subclasses
	 * supply the work.
	 */
	public static class ByteArrayOutputStreamRunnable implements Runnable {

		protected ByteArrayOutputStream mByteArrayOutputStream;

		public ByteArrayOutputStreamRunnable(
				ByteArrayOutputStream byteArrayOutputStream) {
			mByteArrayOutputStream = byteArrayOutputStream;
		}

		@Override
		public void run() {

		}

		/**
		 * Setting the field to null makes repeated calls a no-op.
		 */
		public void closeSafely() {
			if (mByteArrayOutputStream != null) {
				try {
					mByteArrayOutputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				mByteArrayOutputStream = null;
			}
		}
	}
}
