package com.norlelor.video.lib.share.common.widget;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.AnimRes;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Cycles a list of single-line notices vertically, one every flipInterval milliseconds, and only
 * while the view is shown.
 */
public class VerticalMarqueeView extends TextSwitcher {
	/**
	 * Delay in milliseconds between flips.
	 */
	private int flipInterval = 5000;
	/**
	 * Pixel size; createTextView applies it with COMPLEX_UNIT_PX.
	 */
	private int textSize = ResourceUtil.getDimen(R.dimen.dimen_19dp);
	private int textColor = ResourceUtil.getColor(R.color.color_b2b2b2);
	private int textGravity = Gravity.CENTER;

	private int currentIndex;
	@AnimRes
	private int inAnimRes = R.anim.share_anim_bottom_in;
	@AnimRes
	private int outAnimRes = R.anim.share_anim_top_out;
	private List<CharSequence> notices = new ArrayList<CharSequence>();

	private boolean flipping = false;

	/**
	 * Flip ticks run on the main looper. The handler holds the view weakly, so a pending tick does
	 * not keep it alive.
	 */
	private Handler handler = new MarqueeHandler(Looper.getMainLooper(), this);

	public VerticalMarqueeView(Context context) {
		this(context, null);
	}

	public VerticalMarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		setupFactory();
	}

	private void setupFactory() {
		setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				return createTextView();
			}
		});
	}

	public void startWithList(List<CharSequence> notices) {
		updateNotices(notices, inAnimRes, outAnimRes);
	}

	private void updateNotices(List<CharSequence> notices,
			@AnimRes int inAnimRes, @AnimRes int outAnimRes) {
		// An empty list is ignored and the current notices stay.
		if (!ListUtils.isEmpty(notices)) {
			setNotices(notices);
			displayNotices(inAnimRes, outAnimRes);
		}
	}

	private void displayNotices(@AnimRes int inAnimRes, @AnimRes int outAnimRes) {
		LogUtils.d(
				"VerticalMarqueeView",
				new Object[] { "  isFlipping() ", Boolean.valueOf(this.flipping),
				" notices ", this.notices.toString(),
				"  view count : ", Integer.valueOf(getChildCount()), "  isShown() :  ",
				Boolean.valueOf(isShown()), "  getNextView() : ", getNextView() });

		// While already flipping, new notices only replace the list. They show from the first one
		// on the next visibility change.
		if (isShown() && (!this.flipping || getChildCount() <= 0)) {
			clearAnimation();
			// Children are removed on detach and on becoming shown, so the factory is set again to
			// rebuild them before setText.
			if (getChildCount() == 0) {
				setupFactory();
			}
			setText(this.notices.get(0));
			this.currentIndex = 0;
			// A single notice stays still, with no animation and no timer.
			if (this.notices.size() > 1) {
				setAnimations(inAnimRes, outAnimRes);
				stopFlipping();
				scheduleNext();
			}
		}
	}

	private TextView createTextView() {
		TextView textView = new TextView(getContext());
		textView.setGravity(textGravity);
		textView.setTextColor(textColor);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setSingleLine();
		textView.setIncludeFontPadding(false);
		return textView;
	}

	public void setTextColor(@ColorInt int textColor) {
		this.textColor = textColor;
		for (int i=0; i<getChildCount(); i++) {
			TextView child = (TextView)getChildAt(i);
			if (child != null) {
				child.setTextColor(this.textColor);
			}
		}
	}

	public List<CharSequence> getNotices() {
		return this.notices;
	}

	public void setNotices(List<CharSequence> notices) {
		this.notices.clear();
		this.notices.addAll(notices);
		updateWidth();
	}

	private void updateWidth() {
		Paint paint = new Paint();
		paint.setTextSize(ResourceUtil.getDimen(R.dimen.dimen_19dp));
		float maxTextWidth = 0.0F;
		for(int i = 0; i < this.notices.size(); i++) {
			maxTextWidth = Math.max(maxTextWidth, paint.measureText(this.notices.get(i).toString()));
		}

		// Requires FrameLayout.LayoutParams to be set already, so the view must sit in a
		// FrameLayout before setNotices. Width becomes the widest notice measured at the 19dp
		// size, truncated to int.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)getLayoutParams();
		lp.width = (int)maxTextWidth;
		setLayoutParams(lp);
	}

	private void setAnimations(@AnimRes int inAnimRes, @AnimRes int outAnimRes) {
		setInAnimation(AnimationUtils.loadAnimation(getContext(), inAnimRes));
		setOutAnimation(AnimationUtils.loadAnimation(getContext(), outAnimRes));
	}

	private void scheduleNext() {
		if (getNotices().size() > 1) {
			// Clearing first keeps at most one pending tick.
			stopFlipping();
			this.flipping = true;
			this.handler.sendEmptyMessageDelayed(101, this.flipInterval);
		}
	}

	private void stopFlipping() {
		this.flipping = false;
		this.handler.removeMessages(101);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Pending ticks are dropped here. displayNotices rebuilds the children later.
		removeAllViews();
		clearAnimation();
		if (this.handler != null) {
			this.handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		LogUtils.d(
				"VerticalMarqueeView",
				new Object[] { "onVisibilityChanged  : ", Integer.valueOf(visibility), "  isShown() : ",
				Boolean.valueOf(isShown()) });

		if (isShown()) {
			if (!ListUtils.isEmpty(this.notices)) {
				removeAllViews();
				displayNotices(this.inAnimRes, this.outAnimRes);
			}
		} else {
			stopFlipping();
		}

	}

	private static class MarqueeHandler extends Handler {
		private WeakReference<VerticalMarqueeView> viewRef;

		public MarqueeHandler(Looper looper, VerticalMarqueeView view) {
			super(looper);
			this.viewRef = new WeakReference<VerticalMarqueeView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			VerticalMarqueeView view = this.viewRef.get();
			if (view != null)
				switch (msg.what) {
				case 101:
					// The modulo keeps the index in range even if the list changed. With three
					// notices, index 2 becomes 3, shows notice 0, and resets to 0.
					view.currentIndex = (1 + view.currentIndex);
					view.setText(view.getNotices().get(
							view.currentIndex % view.getNotices().size()));
					if (view.currentIndex == view.getNotices().size()) {
						view.currentIndex = 0;
					}
					view.scheduleNext();
					break;
				default:
					break;
				}
		}

	}
}
