package com.norlelor.video.lib.share.sdk.player.params;

import android.view.ViewGroup.LayoutParams;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.lang.reflect.Constructor;

/**
 * Holds the screen mode and one layout per mode. copy() is shallow, so copies share the layout
 * objects.
 */
public class PlayerWindowParams implements Cloneable {
	private ScreenMode screenMode = ScreenMode.FULLSCREEN;
	private LayoutParams fullLayout;
	private LayoutParams windowLayout;

	private ViewLayout2 windowInfo;

	private boolean supportWindowMode = false;

	@Override
	public Object clone() {
		return copy();
	}

	/**
	 * Fullscreen mode with both layouts matching the parent. supportWindowMode stays false.
	 */
	public PlayerWindowParams() {
		init(ScreenMode.FULLSCREEN, null, null);
	}

	/**
	 * @param screenMode ScreenMode
	 */
	public PlayerWindowParams(ScreenMode screenMode) {
		init(screenMode, null, null);
	}

	/**
	 * <pre>
	 * if layoutParam==null
	 * 		FULLSCREEN: 
	 * 			fullLayout width=LayoutParams.MATCH_PARENT, height=LayoutParams.MATCH_PARENT
	 * 		WINDOWED:
	 * 			windowLayout width=LayoutParams.MATCH_PARENT, height=LayoutParams.MATCH_PARENT
	 * 			fullLayout width=LayoutParams.MATCH_PARENT, height=LayoutParams.MATCH_PARENT
	 * endif
	 * </pre>
	 * 
	 * @param screenMode ScreenMode
	 * @param layoutParam LayoutParams
	 */
	public PlayerWindowParams(ScreenMode screenMode, LayoutParams layoutParam) {
		init(screenMode, layoutParam, null);
	}


	public ScreenMode getScreenMode() {
		return screenMode;
	}

	/**
	 * Any mode other than FULLSCREEN, including null, gets the window layout.
	 */
	public LayoutParams getLayout(ScreenMode screenMode) {
		return screenMode == ScreenMode.FULLSCREEN ? fullLayout : windowLayout;
	}

	public LayoutParams getLayoutParams() {
		return getLayout(screenMode);
	}

	public boolean isSupportWindowMode() {
		return supportWindowMode;
	}

	public void setScreenMode(ScreenMode screenMode) {
		this.screenMode = screenMode;
	}

	public void setSupportWindowMode(boolean supportWindowMode) {
		this.supportWindowMode = supportWindowMode;
	}

	/**
	 * Layouts are copied by reference. A null source resets mode and layouts but keeps
	 * supportWindowMode. windowInfo is not changed in either case.
	 */
	public void copyFrom(PlayerWindowParams params) {
		if (params != null) {
			this.screenMode = params.screenMode;
			this.fullLayout = params.fullLayout;
			this.windowLayout = params.windowLayout;
			this.supportWindowMode = params.supportWindowMode;
		} else {
			init(ScreenMode.FULLSCREEN, null, null);
		}
	}

	public PlayerWindowParams copy() {
		PlayerWindowParams cloned = null;
		try {
			cloned = (PlayerWindowParams) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return cloned;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("PlayerWindowParams@" + Integer.toHexString(hashCode()));
		sb.append("{");
		sb.append("initScreenMode=").append(screenMode);
		sb.append(", supportWindowMode=").append(supportWindowMode);
		sb.append(", windowLayout=").append(windowLayout)
			.append("(").append(windowLayout.width).append(",").append(windowLayout.height).append(")");
		sb.append(", fullLayout=").append(fullLayout)
			.append("(").append(fullLayout.width).append(",").append(fullLayout.height).append(")");
		sb.append("}");
		return sb.toString();
	}

	private void init(ScreenMode screenMode, LayoutParams windowLayout, LayoutParams layoutFull) {
		// A null screenMode keeps the current mode, which is FULLSCREEN unless it was set earlier.
		if (screenMode != null) {
			this.screenMode = screenMode;
		}

		if (windowLayout == null) {
			this.windowLayout = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// With no window layout, both fields point to one shared MATCH_PARENT object, so
			// changing one changes the other.
			if (layoutFull == null) {
				layoutFull = this.windowLayout;
			}
		} else {
			this.windowLayout = windowLayout;
			// Only a caller-supplied window layout turns window mode on. Nothing here turns it off
			// again.
			supportWindowMode = true;
		}
		if (layoutFull == null) {
			// Keeps the window layout's LayoutParams subclass. It is sized to match the parent
			// just below.
			LayoutParams params = createEmptyLayoutParams(this.windowLayout);
			params.width = LayoutParams.MATCH_PARENT;
			params.height = LayoutParams.MATCH_PARENT;
			this.fullLayout = params;
		} else {
			this.fullLayout = layoutFull;
		}
	}

	/**
	 * Tries a public (int, int) constructor, then a no-arg one. If both fail it falls back to a
	 * plain LayoutParams copy, which loses the subclass. The caller overwrites width and height.
	 */
	private LayoutParams createEmptyLayoutParams(LayoutParams layoutParams) {
		if (layoutParams == null) {
			return null;
		}

		Class<?> clazz = layoutParams.getClass();
		try {
			Constructor<?> constructor = clazz.getConstructor(int.class, int.class);
			return (LayoutParams) constructor.newInstance(0, 0);
		} catch (Exception e) {
			if (LogUtils.mIsDebug) {
				LogUtils.e("PlayerWindowParams",
						"createEmptyLayoutParamsWithSameType: exception happened with (int, int) constructor:", e);
			}
		}

		try {
			return (LayoutParams) clazz.newInstance();
		} catch (Exception e) {
			if (LogUtils.mIsDebug) {
				LogUtils.e("PlayerWindowParams",
						"createEmptyLayoutParamsWithSameType: exception happened with default constructor:", e);
			}
		}

		return new LayoutParams(layoutParams);
	}

	public ViewLayout2 getWindowInfo() {
		return windowInfo;
	}

	public void setWindowInfo(ViewLayout2 wnd) {
		windowInfo = wnd;
	}
}
