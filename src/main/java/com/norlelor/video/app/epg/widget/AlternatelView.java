package com.norlelor.video.app.epg.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Rotates between its first two children by sliding and fading them, every intervalTime ms, only
 * in MODE_ALTERNATE.
 */
public class AlternatelView extends FrameLayout{
	public static final int MODE_NORMAL = 0;
	public static final int MODE_ALTERNATE = 1;
	
	
	/**
	 * True while idle: start() acts only when this is true and clears it, stop() acts only when it
	 * is false and sets it, so repeated calls do nothing.
	 */
	private boolean running = true;
	private int intervalTime = 3000;
	private int duration =500;
	private int mode= MODE_NORMAL;
	/**
	 * 如果大于1则使用AlternatelView逻辑
	 */
	private Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each message swaps the children and posts the next one. In MODE_NORMAL or with fewer
			// than two children the chain ends, and only stop() then start() posts again.
			if (mode == MODE_ALTERNATE && getChildCount() > 1) {
				alternateViews();
				sendEmptyMessageDelayed(0, intervalTime);
			}
		}
	};
	
	public AlternatelView(Context context) {
		super(context);
	}
	
	public AlternatelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AlternatelView(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * 设置切换显示时间
	 * @param intervalTime 时间间隔 单位ms 默认3000ms
	 */
	public void setIntervalTime(int intervalTime){
		this.intervalTime = intervalTime;
	}
	
	/**
	 * 设置切换动效时长
	 * @param duration 动效时长 单位ms 默认500ms
	 */
	public void setDuration(int duration){
		this.duration = duration;
	}
	

	private void alternateViews(){
		if (getChildCount() > 1) {
			// The child with the higher alpha counts as shown. On a tie child 0 is hidden, so two
			// opaque children begin by bringing in child 1.
			if (getChildAt(0).getAlpha() >= getChildAt(1).getAlpha()) {
				hideView(getChildAt(0));
				showView(getChildAt(1));
			} else {
				hideView(getChildAt(1));
				showView(getChildAt(0));
			}
		}
		
	}
	
	
	
	/**
	 * 显示显示视图
	 * @param view
	 */
	private void showView(View view) {
		// Enters from one view height below, e.g. a 40 px tall view starts at translationY 40,
		// while fading in over the same duration.
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(),0);
		animatorY.setDuration(duration);
		animatorY.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorY.start();
		
		ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1);
		animatorAlpha.setDuration(duration);
		animatorAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorAlpha.start();
		
	}

	/**
	 * 隐藏显示视图
	 * @param view
	 */
	private void hideView(View view) {
		// Leaves upward by its own height while fading out.
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "translationY", 0f,  -view.getHeight());
		animatorY.setDuration(duration);
		animatorY.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorY.start();
		
		ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 1, 0f);
		animatorAlpha.setDuration(duration);
		animatorAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
		animatorAlpha.start();
	}
	
	/**
	 * 启动轮播显示视图
	 */
	public void start() {
		if (running) {
			LogUtils.d("Ui/AlternatelView", "start.");
			// With fewer than two children nothing is posted, yet the view still counts as
			// started.
			if (getChildCount() > 1) {
				handler.sendEmptyMessageDelayed(0, intervalTime);
			}
			running = false;
		}
	}
	
	/**
	 * 停止轮播显示视图
	 */
	public void stop() {
		if (!running) {
			LogUtils.d("Ui/AlternatelView", "stop.");
			running = true;
			handler.removeCallbacksAndMessages(null);
		}
	}
}
