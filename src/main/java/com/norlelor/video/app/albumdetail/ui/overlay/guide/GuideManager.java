package com.norlelor.video.app.albumdetail.ui.overlay.guide;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.PopupHelper;

/**
 * Keeps at most one guide current. Showing a guide first dismisses the previous one.
 */
public class GuideManager {
	private Guide currentGuide;
	private Context context;
	private final String logTag = "DetailGuideManager";
	private final int MSG_DISMISS = 0;
	private final int MSG_SHOW = MSG_DISMISS + 1;
	private final int MSG_HIDE = MSG_SHOW + 1;

	/**
	 * Only MSG_DISMISS does anything. The no-arg Handler binds to the constructing thread's
	 * Looper, so create this on a Looper thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_DISMISS) {
				// Dismisses whichever guide is current when the message arrives, not when it was
				// sent.
				if(currentGuide != null){
					currentGuide.dismiss();
				}
			} else if (msg.what == MSG_SHOW) {

			} else if (msg.what == MSG_HIDE) {

			}
		}

	};

	public GuideManager(Context context) {
		this.context = context;
	}

	public PopGuideProxy createInteractGuide(View anchor) {
		Guide guide = new SharedPrefGuide(context, "interact_fullscreen_guide", anchor);
		return new PopGuideProxy(context, this, guide);
	}

	public PopGuideProxy createSubscribeGuide(View anchor) {
		Guide guide = new SharedPrefGuide(context, "detail_subscribe_guide", anchor);
		return new PopGuideProxy(context, this, guide);
	}

	public PopGuideProxy createHomeTopGuide(View anchor) {
		Guide guide = new SharedPrefGuide(context, "detail_home_top_guide", anchor);
		return new PopGuideProxy(context, this, guide);
	}

	/**
	 * A delay > 0 replaces any queued dismiss and leaves currentGuide set. A delay of 0 or less
	 * closes and clears it now. With no current guide, nothing happens and a queued dismiss stays.
	 */
	public void dismissGuide(long delayTime) {
		LogUtils.i(logTag, "dismissGuideWindow " );
		if (currentGuide != null) {
			LogUtils.i(logTag, "dismissGuideWindow name :", currentGuide.getName(), " delay ", delayTime);
			handler.removeMessages(MSG_DISMISS);
			if (delayTime > 0) {
				handler.sendEmptyMessageDelayed(MSG_DISMISS, delayTime);
			} else {
				currentGuide.dismiss();
				currentGuide = null;
			}
		}
	}

	public void showGuideDropDown(Guide guide, PopupHelper.OnShowListener listener, View anchor,
			int xoff, int yoff) {
		LogUtils.i(logTag, "showGuideDropDown name :", guide.getName());
		// Closes the previous guide and drops its queued dismiss before the new guide becomes
		// current.
		dismissGuide(0);
		currentGuide = guide;
		guide.showDropDown(listener, anchor, xoff, yoff);
	}

	public void showGuideDropDownCenter(Guide guide, PopupHelper.OnShowListener listener,
			View anchor, int xoff, int yoff) {
		LogUtils.i(logTag, "showGuideDropDownCenter name :", guide.getName());
		dismissGuide(0);
		currentGuide = guide;
		guide.showDropDownCenter(listener, anchor, xoff, yoff);
	}

	public boolean isGuideShowing(Guide guide) {
		boolean isShowing = false;
		// Guides are matched by name, not identity, so two instances with the same prefs name
		// count as the same guide.
		if (currentGuide != null && !StringUtils2.isAllEmpty(currentGuide.getName())
				&& currentGuide.getName().equals(guide.getName())) {
			isShowing = currentGuide.isWindowShowing();
		}
		return isShowing;
	}

}
