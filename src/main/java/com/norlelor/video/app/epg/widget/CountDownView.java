package com.norlelor.video.app.epg.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.FontCache;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.WeakHandler;

public class CountDownView extends TextView {	
	private int count = 0;
	private boolean running = false;
	private boolean scaleEnabled = false;
	
	private WeakHandler ticker = new WeakHandler(Looper.getMainLooper());
	private ObjectAnimator scaleAnimator;
	private WidgetListener listener;

	public CountDownView(Context context) {
		super(context);
		applyFont(context);
	}

	public CountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont(context);
	}

	public CountDownView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyFont(context);
	}

	private void applyFont(Context context) {
		Typeface typeFace = FontCache.get(context, "fonts/DS-DIGI.TTF");		
		setTypeface(typeFace, Typeface.BOLD);
	}

	public void init(int count, WidgetListener listener, boolean scaleEnabled) {
		LogUtils.d("Ui/CountDownView", "init = ", count);
		// A count of zero or less keeps the previous count. If that is 0, start() ends at once and
		// calls onRefresh.
		if (count > 0) {
			this.count = count;
		}
		this.listener = listener;
		this.scaleEnabled = scaleEnabled;
		if (scaleEnabled) {
			initScaleAnimator();
		}
	}

	public void init(int count, WidgetListener listener) {
		init(count, listener, false);
	}

	private void initScaleAnimator() {
		LogUtils.d("Ui/CountDownView", "initAnimator");
		// Built once; later init calls with scaling enabled reuse it.
		if (scaleAnimator != null) {
			LogUtils.d("Ui/CountDownView",
					"initAnimator, scaleAnimator has already been init");
			return;
		}
		// Each number grows from 20% to full size over 400 ms.
		scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
				PropertyValuesHolder.ofFloat("scaleX", 0.2f, 1.0f),
				PropertyValuesHolder.ofFloat("scaleY", 0.2f, 1.0f));
		scaleAnimator.setDuration(400);
	}

	private void startScaleAnim() {
		LogUtils.d("Ui/CountDownView", "startScaleAnim");
		if (scaleAnimator == null) {
			LogUtils.d("Ui/CountDownView",
					"startScaleAnim, scaleAnimator == null");
			return;
		}
		scaleAnimator.start();
	}

	private void stopScaleAnim() {
		LogUtils.d("Ui/CountDownView", "stopScaleAnim");
		if (scaleAnimator == null) {
			LogUtils
					.d("Ui/CountDownView", "stopScaleAnim, scaleAnimator == null");
			return;
		}
		// end() jumps to full scale so the text is not left shrunk.
		scaleAnimator.end();
	}

	/**
	 * Count 3 shows 3, 2, 1 one second apart, passing each to onPositionChanged. The next tick
	 * stops and calls onRefresh.
	 */
	private void tick() {
		if (count <= 0) {
			// Stops first so running is false inside onRefresh, letting the listener init and
			// start again.
			stop();
			listener.onRefresh();
		} else {
			setText(String.valueOf(count));

			if (scaleEnabled) {
				startScaleAnim();
			}

			listener.onPositionChanged(count);
			--count;
			ticker.postDelayed(new Runnable() {

				@Override
				public void run() {
					tick();
				}
			}, 1000);
		}
	}

	/**
	 * 停止倒计时
	 */
	public void stop() {
		// Without a listener from init, both stop and start do nothing.
		if (running && listener != null) {
			LogUtils.d("Ui/CountDownView", "stop = ", count);
			// count is not reset: after stopping while 3 is shown, start() continues from 2.
			ticker.removeCallbacksAndMessages(null);
			running = false;
			if (scaleEnabled) {
				stopScaleAnim();
			}
		}
	}

	/**
	 * 启动倒计时
	 */
	public void start() {
		if (!running && listener != null) {
			LogUtils.d("Ui/CountDownView", "start = ", count);
			running = true;
			tick();
		}
	}

	/**
	 * 是否正在倒计时
	 */
	public boolean isStart() {
		return running;
	}

}
