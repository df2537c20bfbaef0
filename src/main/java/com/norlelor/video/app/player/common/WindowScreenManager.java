package com.norlelor.video.app.player.common;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.sdk.util.ListenerRegistry;
import com.norlelor.video.app.player.listener.ScreenModeLayoutListener;
import com.norlelor.video.app.player.listener.ScreenModeListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.sdk.event.FinishListener;
import com.norlelor.video.lib.share.sdk.player.params.PlayerWindowParams;

/**
 * Builds two fixed entries, fullscreen and windowed, from the params once. currentState is always
 * one of them, or a scroll-windowed entry created per call. After release, mode changes are
 * ignored and no listeners are added.
 */
public class WindowScreenManager implements ScreenModeListener {
	private final String logTag = "WindowScreenManager@" + Integer.toHexString(hashCode());

	private View containerView;
	private final boolean supportWindowMode;
	private final ScreenModeEntry windowedState;
	private final ScreenModeEntry fullScreenState;
	private volatile ScreenModeEntry currentState;
	private volatile boolean released;
	private final ScreenModeListeners listeners = new ScreenModeListeners();
	private FinishListener exitFullScreenCallback;

	/**
	 * 构造
	 * @param view
	 * @param params
	 * @param windowedRatio
	 * @param exitFullScreenCallback
	 */
	public WindowScreenManager(View view, PlayerWindowParams params, float windowedRatio, FinishListener exitFullScreenCallback) {
		LogUtils.d(logTag, "setupScreenModes: " + params);

		this.containerView = view;
		this.supportWindowMode = params.isSupportWindowMode();
		this.fullScreenState = new ScreenModeEntry(ScreenMode.FULLSCREEN,
				params.getLayout(ScreenMode.FULLSCREEN),
				1.0f);
		this.windowedState = new ScreenModeEntry(ScreenMode.WINDOWED,
				params.getLayout(ScreenMode.WINDOWED),
				windowedRatio);
		// Any starting mode other than WINDOWED begins in fullscreen.
		if(params.getScreenMode() == ScreenMode.WINDOWED){
			this.currentState = windowedState;
		}else{
			this.currentState = fullScreenState;
		}
		this.exitFullScreenCallback = exitFullScreenCallback;
	}


	/**
	 * 获取屏幕模式
	 * @return currentState 的屏幕模式
	 */
	public ScreenMode getScreenMode() {
		return currentState.screenMode;
	}


	/**
	 * 获取窗口缩放比例
	 * @return currentState 的窗口缩放比例
	 */
	public float getWindowZoomRatio() {
		return currentState.ratio;
	}


	/**
	 * 获取布局参数
	 * @return currentState 的布局参数
	 */
	public LayoutParams getLayoutParams() {
		return currentState.layoutParams;
	}


	/**
	 * 是否支持窗口模式
	 * @return 是否支持窗口模式
	 */
	public boolean isSupportWindowMode() {
		return this.supportWindowMode;
	}


	/**
	 * 内部修改屏幕模式
	 * @param screenMode 屏幕模式
	 */
	public void innerChangeScreenMode(ScreenMode screenMode) {
		LogUtils.d(logTag, "innerChangeScreenMode ", screenMode, " mOnExitFullScreenModeCallback=",exitFullScreenCallback);
		// When a callback is set, a request to leave fullscreen goes to the callback and nothing
		// switches here. Fullscreen requests, and all requests without a callback, go through
		// onScreenModeChanged.
		if(exitFullScreenCallback != null && screenMode != ScreenMode.FULLSCREEN){
			exitFullScreenCallback.onFinish();
		} else {
			onScreenModeChanged(screenMode);
		}
	}
	@Override
	public void onScreenModeChanged(ScreenMode screenMode) {
		LogUtils.d(logTag, "changeScreenMode current=", currentState.getScreenMode(), ", new=",
				screenMode, " mSupportWindowMode=", supportWindowMode);
		if (released) {
			LogUtils.w(logTag, "changeScreenMode has released");
		} else {
			// A switch happens only to a different mode. A non-fullscreen target also requires
			// window-mode support. Any non-fullscreen target maps to the fixed windowed entry.
			// Same-mode requests only log.
			if (currentState.getScreenMode() != screenMode
					&& (screenMode == ScreenMode.FULLSCREEN || supportWindowMode)) {
                currentState = (screenMode == ScreenMode.FULLSCREEN ? fullScreenState
                        : windowedState);
                currentState.apply();
            } else {
                LogUtils.e(logTag, "changeScreenMode failed!");
            }
        }
	}

	/**
	 * 改变屏幕模式
	 * @param screenMode 屏幕模式
	 * @param params 布局参数
	 * @param ratio 比例
	 */
    public void changeScreenModeWithParams(ScreenMode screenMode,
                                           LayoutParams params,
                                           float ratio) {
		LogUtils.d(logTag, "changeScreenMode: current=", currentState.getScreenMode(), ", new=",
				screenMode, " windowZoomRatio=", ratio, " mSupportWindowMode=", supportWindowMode);
		if (released) {
			LogUtils.d(logTag, "has released");
		} else {
			if (currentState.getScreenMode() != screenMode
					&& (screenMode == ScreenMode.FULLSCREEN || supportWindowMode)) {
                // Scroll-windowed gets a new entry from the given params and ratio on each call.
                // Fullscreen and windowed reuse their fixed entries and ignore params and ratio.
                if (screenMode == ScreenMode.SCROLL_WINDOWED) {
                    currentState = new ScreenModeEntry(screenMode, params, ratio);
                } else {
                    currentState = screenMode == ScreenMode.FULLSCREEN ? fullScreenState : windowedState;
                }
				currentState.apply();
            } else {
                LogUtils.e(logTag, "changeScreenMode failed!");
            }
        }
	}


	/**
	 * 添加屏幕模式布局侦听器
	 * @param listener 屏幕模式布局侦听器
	 */
	public void addScreenModeListener(ScreenModeLayoutListener listener) {
		if (!released) {
			listeners.addListener(listener);
		}
	}

	/**
	 * 释放资源内容
	 */
	public void release() {
		LogUtils.d(logTag, "release()");
		// released is set before the fields are cleared. From then on, mode changes and new
		// listeners are turned away.
		released = true;
		containerView = null;
		listeners.clear();
		exitFullScreenCallback = null;
	}


	/**
	 * 侦听器
	 */
	private static class ScreenModeListeners extends
			ListenerRegistry<ScreenModeLayoutListener> implements ScreenModeLayoutListener {
		@Override
		public void onScreenModeLayoutChanged(ScreenMode screenMode, LayoutParams layoutParams,
				float ratio) {
			for (ScreenModeLayoutListener listener : this.getListeners()) {
				listener.onScreenModeLayoutChanged(screenMode, layoutParams, ratio);
			}
		}
	}

	/**
	 * 屏幕模式条目
	 * 设置容器View的布局
	 */
	private class ScreenModeEntry {
		private ScreenMode screenMode;
		private LayoutParams layoutParams;
		private float ratio;

		ScreenModeEntry(ScreenMode screenMode, LayoutParams layoutParams, float ratio) {
			this.screenMode = screenMode;
			this.layoutParams = layoutParams;
			this.ratio = ratio;
		}

		/**
		 * 获取 当前条目的 屏幕模式
		 * @return 屏幕模式
		 */
		ScreenMode getScreenMode() {
			return this.screenMode;
		}

		/**
		 * 应用布局参数到容器View
		 */
		final void apply() {
			LogUtils.i(logTag, "apply ", screenMode, " w = ", layoutParams.width, " h = ",
					layoutParams.height, " ratio = ", ratio);
			if (Project.getInstance().getBuild().isApkTest()) {
				if (layoutParams instanceof MarginLayoutParams) {
					LogUtils.i(logTag, "apply , leftmargin = ",
							((MarginLayoutParams) layoutParams).leftMargin,
							" topmargin = ",
							((MarginLayoutParams) layoutParams).topMargin, " ratio = ", ratio);
				}
			}
			// Fullscreen sets the layout first, so listeners see the container already resized.
			// Other modes notify first and set the layout last.
			if (screenMode == ScreenMode.FULLSCREEN) {
				// apply first
				containerView.setLayoutParams(layoutParams);

				for (ScreenModeLayoutListener listener : listeners.getListeners()) {
					listener.onScreenModeLayoutChanged(screenMode, layoutParams, ratio);
					// A listener may switch modes inside its callback. When it does, this entry
					// stops notifying the remaining listeners and leaves the layout to the newer
					// entry.
					if (currentState != this) { // changed by listener
						return;
					}
				}
			} else {
				// notify first
				final View view = containerView;

				for (ScreenModeLayoutListener listener : listeners.getListeners()) {
					listener.onScreenModeLayoutChanged(screenMode, layoutParams, ratio);

					if (currentState != this) { // changed by listener
						return;
					}
				}
				view.setLayoutParams(layoutParams);
			}
		}
	}
}
