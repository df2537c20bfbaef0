package com.norlelor.video.player.ui.ad.frontad;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.norlelor.data.SdkConfig;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.AdTypes;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.ui.ad.CountDownView;

public class CountDownContentView implements FrontAdCallback {
	private static String TAG;
	
	private Context context;
	private ViewGroup parentView;
	private CountDownView countDownView;
	private boolean fullScreen;
	private float sizeRatio = 1f;
	
	private int adType;
	private int countdownSeconds;
	
	private AdItem adItem;
	private IndexListener listener;
	
	public CountDownContentView(Context context, ViewGroup group) {
		TAG = "CountdownContent@" + Integer.toHexString(hashCode());
		
		this.context = context;
		this.parentView = group;
		
		addCountDownView();
	}
	
	private void addCountDownView() {
		if (countDownView == null) {
			countDownView = new CountDownView(context);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			countDownView.setLayoutParams(lp);
			countDownView.setGravity(Gravity.CENTER);
			countDownView.setVisibility(View.GONE);
			countDownView.setId(AdViewIds.SPARE_ID_6.get());
			
			int position = AdViewPositionManager.getInstance().findInsertPosition(parentView, AdViewIds.SPARE_ID_6.get());
			LogUtils.d(TAG, "position:" + position);
			position = position < 0 ? 0 : position;
			// When badges are disabled, the view is still created but never added to the parent.
			if (isBadgeEnabled()) {
				parentView.addView(countDownView, position, lp);
				switchScreen(fullScreen, sizeRatio);
			}
		}
	}

	@Override
	public void setAdItem(AdItem adItem) {
		this.adItem = adItem;
		if (adItem != null) {
			adType = adItem.getType();
		}
	}

	@Override
	public void updateProgress(int duration, int adType) {
		// This overrides the type taken from setAdItem, so the last call decides.
		this.adType = adType;
		this.countdownSeconds = duration;
	}

	@Override
	public void show() {
		LogUtils.d(TAG, "show()" + isCountdownAllowed() + ", mCountdown.width = " + countDownView.getWidth() + ", mCountdown.getVisibility = " + countDownView.getVisibility());
		if (countDownView != null && isCountdownAllowed()) {
			// If the view is hidden or not yet measured, it waits for the next layout so the
			// listener is told once it is visible.
			if (countDownView.getVisibility() != View.VISIBLE || countDownView.getWidth() <= 0) {
				removeLayoutListener();
				countDownView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
			}
			countDownView.show(countdownSeconds);
		}
	}

	@Override
	public void hide() {
		removeLayoutListener();
		if (countDownView != null) {
			countDownView.setVisibility(View.GONE);
		}
		// Clearing the item stops a pending layout callback from reporting and blocks type 2 until
		// setAdItem is called again.
		this.adItem = null;
	}
	
	@Override
	public void switchScreen(boolean full, float ratio) {
		LogUtils.d(TAG, "switchScreen, isFullScreen=" + full + ", ratio=" + ratio);
		fullScreen = full;
		this.sizeRatio = ratio;
		if (countDownView != null) {
			countDownView.switchScreen(full, ratio);
			removeLayoutListener();
			countDownView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		} 
	}
	
	@Override
	public void setSize(int width, int height) {
		
	}
	
	@Override
	public void setAdIndex(int next) {
		
	}
	
	private boolean isCountdownAllowed() {
		// The countdown is allowed for type 1, or for type 2 with a current item whose deliver
		// type is not 4. Type 10 never passes.
		return adType != 10 && (adType == 1 || adType == 2 && adItem != null && adItem.getAdDeliverType() != AdTypes.AdDeliverType.ORIGINAL_ROLL);
	}

	@Override
	public void hideTemporarily() {
		
	}

	/**
	 * Description: 移除过期的监听。
	 */
	private void removeLayoutListener() {
		if (countDownView != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				countDownView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
			} else {
				countDownView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
			}
		}
	}
	
	public void setListener(IndexListener listener) {
		this.listener = listener;
	}
	
	/**
	 * This is a one-shot listener. It removes itself, then reports only while an item is set and
	 * the view is visible.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			removeLayoutListener();
			if (adItem != null && countDownView != null && countDownView.getVisibility() == View.VISIBLE && listener != null) {
				listener.setIndex(countDownView.getVisibility());
			}
		}
	};
	
	/**
	 * This is enabled unless the build type is 1 and the "EnableShowAdBadge" extra equals "0". A
	 * missing value counts as enabled.
	 */
	private boolean isBadgeEnabled() {
		return com.norlelor.sdk.player.Build.getBuildType() != 1 || !"0".equals(SdkConfig.getInstance().getExtraInfo("EnableShowAdBadge"));
	}

	@Override
	public void onAdFinished() {
		if (countDownView != null) {
			countDownView.show(countdownSeconds);
		}
	}

}
