package com.norlelor.video.player.ui.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ViewPositionManager;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.DisplayUtils;
import com.norlelor.video.player.Tip.DimenUtils;

/**
 * Draws the live label into an ImageView placed in parentView. The view is shown only when
 * shouldShow is set and no ad is playing.
 */
public class LiveWaterMark implements ILiveWaterMark {
	private String logTag = "LiveWaterMark/@";
	private ImageView imageView;
	private Context context;
	private ViewGroup parentView;
	private boolean shouldShow = false;
	private int displayType = 1;
	/**
	 * Starts true, so nothing appears until onStarted clears it.
	 */
	private boolean adShowing = true;
	private int videoWidth;
	private int videoHeight;
	private float currentRatio = 1f;
	private boolean firstDisplay = true;
	private float lastSizeRatio = 1f;

	public LiveWaterMark(Context context, ViewGroup parentView) {
		Log.d(logTag, " LiveWaterMark");
		this.context = context;
		this.parentView = parentView;
		imageView = new ImageView(this.context);
		// Base 128x32 box with 84 margins, all scaled to the screen; onSizeChanged rescales these
		// params in place.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				DimenUtils.scaleToScreen(128), DimenUtils.scaleToScreen(32));
		layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
		layoutParams.rightMargin = DimenUtils.scaleToScreen(84);
		layoutParams.topMargin = DimenUtils.scaleToScreen(84);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setTag(ViewPositionManager.POSITION_TAG, 1);
		this.parentView.addView(imageView,
				ViewPositionManager.getPosition(this.parentView, 1),
				layoutParams);
		// Kept in the layout but invisible until show succeeds.
		imageView.setVisibility(View.INVISIBLE);
	}

	public void setShouldShow(boolean show) {
		LogUtils.d(logTag, "setShouldShow = " + show);
		shouldShow = show;
	}

	public void show() {
		LogUtils.d(logTag, "show(),mShouldShow = " + shouldShow
				+ ",mAdShowing = " + adShowing);
		if ((shouldShow) && (!adShowing) && (imageView != null)) {
			// Recycles the previous cache bitmap before a new one is set.
			if (imageView.getDrawingCache() != null)
				imageView.getDrawingCache().recycle();
			imageView.setImageBitmap(createWatermarkBitmap());
			imageView.setVisibility(View.VISIBLE);
		}
	}

	private Bitmap createWatermarkBitmap() {
		LogUtils.d(logTag, "initImageView Width= " + imageView.getWidth()
				+ ",Height= " + imageView.getHeight());
		LogUtils.d(logTag, "mFirstDisplay= " + firstDisplay
				+ ",mCurrentRatio = " + currentRatio + "，lastSizeRatio="
				+ lastSizeRatio);
		int w = 0;
		int h = 0;
		// The first draw uses the laid-out size. Below ratio 1 so do later draws, because
		// onSizeChanged has already scaled the view, e.g. to 64 wide at currentRatio 0.5.
		if (firstDisplay) {
			w = imageView.getWidth();
			h = imageView.getHeight();
			this.firstDisplay = false;
		} else if (currentRatio < 1f) {
			w = imageView.getWidth();
			h = imageView.getHeight();
		} else {
			w = (int) (imageView.getWidth() / lastSizeRatio);
			h = (int) (imageView.getHeight() / lastSizeRatio);
		}
		LogUtils.d(logTag, "Bitmap.getWidth()= " + w + ",Bitmap.getHeight() = "
				+ h);
		// Bitmap.createBitmap throws for zero width or height, so this must run only after the
		// view has been measured.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(DimenUtils.scaleToScreen((int) (32 * currentRatio)));
		// Moving the origin to the center and offsetting by half the text width and half of ascent
		// plus descent centers the label both ways.
		canvas.translate(w / 2, h / 2);
		canvas.drawText("正在直播", -paint.measureText("正在直播") / 2,
				Math.abs(paint.ascent() + paint.descent()) / 2, paint);
		canvas.save(31);
		canvas.restore();
		return bitmap;
	}

	public void hide() {
		if (imageView != null)
			imageView.setVisibility(View.GONE);
	}

	/**
	 * Later calls do nothing because every path checks imageView for null.
	 */
	public void release() {
		LogUtils.d(logTag, "release");
		if (imageView != null) {
			imageView.setImageBitmap(null);
			parentView.removeView(imageView);
			imageView = null;
		}
	}

	public void onPreparing(IMediaPlayer mgr, IMedia media) {
	}

	public void onPrepared(IMediaPlayer mgr, IMedia media) {
	}

	public void onAdStarted(IMediaPlayer mgr, IMedia media, int contentType,
			boolean showTip) {
		// An ad blocks show until the next onStarted.
		adShowing = true;
	}

	public void onAdEnd(IMediaPlayer mgr, IMedia media, int t) {
	}

	public void onAdPaused(IMediaPlayer mgr, IMedia media) {
	}

	public void onAdResumed(IMediaPlayer mgr, IMedia media) {
	}

	public void onStarted(IMediaPlayer mgr, IMedia media, boolean fullScreen) {
		LogUtils.d(logTag, "  onStarted ");
		adShowing = false;
		show();
	}

	public void onPaused(IMediaPlayer mgr, IMedia media) {
	}

	public void onSleeped(IMediaPlayer mgr, IMedia media) {
	}

	public void onWakeuped(IMediaPlayer mgr, IMedia media) {
	}

	public void onStopping(IMediaPlayer mgr, IMedia media) {
		// Makes the next start size the bitmap from the laid-out view again.
		this.firstDisplay = true;
	}

	public void onStopped(IMediaPlayer mgr, IMedia media) {
	}

	public void onCompleted(IMediaPlayer mgr, IMedia media) {
	}

	public boolean onError(IMediaPlayer mgr, IMedia media,
			ISdkError sdkError) {
		return false;
	}

	public void onVideoSizeChanged(IMediaPlayer mgr, IMedia media, int width,
			int height) {
		LogUtils.d(logTag, "mVideoWidth = " + width + " , mVideoHeight = "
				+ height);
		videoWidth = width;
		videoHeight = height;
	}

	public void onSizeChanged(int[] realContentPoint, int[] videoViewGroupSize) {
		if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
			hide();
		}
		// Group width over screen width, e.g. 960 / 1920 = 0.5.
		float ratio = (float) videoViewGroupSize[0]
				/ DisplayUtils.getScreenWidth();
		if (imageView != null) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView
					.getLayoutParams();
			LogUtils.d(logTag, "width= " + layoutParams.width + ",height= "
					+ layoutParams.height + ",ratio =" + ratio
					+ ",mCurrentRatio=" + currentRatio);
			// Below 1 the base size is scaled by ratio. Otherwise dividing by the previous ratio
			// restores them, e.g. 128 to 64 at 0.5, then 64 / 0.5 = 128.
			if (ratio < 1f) {
				layoutParams.width = (int) (DimenUtils.scaleToScreen(128) * ratio);
				layoutParams.height = (int) (DimenUtils.scaleToScreen(32) * ratio);
			} else {
				layoutParams.width = (int) (layoutParams.width / currentRatio);
				layoutParams.height = (int) (layoutParams.height / currentRatio);
			}
			// Saved before overwriting; createWatermarkBitmap divides by it when the ratio is not
			// below 1.
			lastSizeRatio = currentRatio;
			currentRatio = ratio;
			layoutParams.rightMargin = DimenUtils.scaleToScreen((int) (currentRatio * 84));
			layoutParams.topMargin = DimenUtils.scaleToScreen((int) (currentRatio * 84));
			imageView.setLayoutParams(layoutParams);
			// Redraws only after the new params have been laid out, so getWidth reflects them. The
			// listener removes itself on its first call.
			imageView.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						public void onGlobalLayout() {
							if (imageView != null)
								imageView.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
							show();
						}
					});
		}
	}

	/**
	 * Only logs; all resizing happens in onSizeChanged.
	 */
	public void switchScreen(boolean isFullScreen, float ratio) {
		LogUtils.d(logTag, "switchScreen  ratio = " + ratio);
	}
}
