package com.norlelor.video.lib.share.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.norlelor.video.lib.share.R;

/**
 * Draws its children clipped to a size that a Scroller animates between src and dst; the
 * scroller's x carries the width and its y carries the height. Each expand or collapse asks the
 * registered DetailExpandLayout to lay out again until the animation ends.
 */
public class DetailExpandButton extends LinearLayout {

	public interface CapsuleListener {
		void onCapsuleStateChanged(boolean expanded, DetailExpandButton child, boolean animate);
	}
	
	DetailExpandLayout controller = null;
	
	
	int srcWidth = -1;
	int dstWidth = -1;
	int srcHeight = -1;
	int dstHeight = -1;
	
	boolean expanded = false;
	boolean expandScheduled = false;
	
	/**
	 * Last state sent to the listener; a notification repeating both values is dropped, and
	 * nothing is recorded while no listener is set.
	 */
	boolean lastNotifiedExpanded = true;
	boolean lastNotifiedAnimate = true;
	
	boolean canExpand = true;
	
	Scroller scroller = new Scroller(getContext(), new DecelerateInterpolator());
	int expandDuration = 200;
	
	CapsuleListener capsuleListener = null;
	ExpandToggleTask toggleTask = new ExpandToggleTask();

	boolean capsuleFinished = true;
	
	 Rect clipBounds = new Rect(0,0,0,0);
	
	public DetailExpandButton(Context context) {
		super(context);
	}
	
	public DetailExpandButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}
	
	public DetailExpandButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {
	    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DetailExpandButton);
	    srcWidth = a.getDimensionPixelSize(1, 0);
	    dstWidth = a.getDimensionPixelSize(0, 0);
	    canExpand = a.getBoolean(2, false);
	    setCanExpand(canExpand);  
	    a.recycle();
	}	
	
	public void setBounds(int left, int top, int right, int bottom) {
		clipBounds.set(left, top, right, bottom);
	}
	
	public void setCapsuleListener(CapsuleListener listener) {
		this.capsuleListener = listener;
	}
	
	public void registerController(DetailExpandLayout controller) {
		this.controller = controller;
	}
	
	public void setExpandDuration(int duration) {
		expandDuration = duration;
	}
	
	public void setCanExpand(boolean canExpand) {
		this.canExpand = canExpand;
	}
	
	public boolean canExpand() {
		return canExpand;
	}
	
	public void setSrcWidth(int width) {
		this.srcWidth = width;
	}
	
	public int getSrcWidth() {
		return srcWidth;
	}
	
	public void setDstWidth(int width) {
		this.dstWidth = width;
	}
	
	public int getDstWidth() {
		return dstWidth;
	}
	
	public void setSrcHeight(int height) {
		this.srcHeight = height;
	}
	
	public int getSrcHeight() {
		return srcHeight;
	}
	
	public void setDstHeight(int height) {
		this.dstHeight = height;
	}
	
	public int getDstheight() {
		return dstHeight;
	}
	
	public boolean isExpand() {
		return expanded;
	}
	
	/**
	 * Does nothing while an expand is already pending. collipseDelayed clears expandScheduled, so
	 * the same toggleTask then collapses; removing it first keeps at most one toggle queued.
	 */
	public void expandDelayed(int delay) {
		if (!expandScheduled) {
			removeCallbacks(toggleTask);
			postDelayed(toggleTask, delay);
			expandScheduled = true;
		}
	}
	
	/**
	 * If an animation is running, it starts from the current animated size, so reversing midway
	 * has no jump. For example, with src 100 and dst 300, a collapse interrupted at 200 expands
	 * from 200 by 100.
	 */
	public void expand() {
		
		if (!expanded) {
			int expandWidth;
			if (scroller.isFinished()) expandWidth = srcWidth;
			else expandWidth = scroller.getCurrX();
			
			int expandDx = dstWidth - expandWidth;
			
			int expandHeight;
			if (scroller.isFinished()) expandHeight = srcHeight;
			else expandHeight = scroller.getCurrY();
			
			int expandDy = dstHeight - expandHeight;
			
			// The interrupted animation is reported as settled in its old state, without
			// animation, before the new one is announced.
			if (!scroller.isFinished()) {
				notifyCapsuleListener(expanded, false);
				scroller.forceFinished(true);
			}
			
			notifyCapsuleListener(true, true);

			scroller.startScroll(expandWidth, expandHeight, expandDx, expandDy, expandDuration);
			
			capsuleFinished = false;
			// Requires registerController to have run, which DetailExpandLayout does on each of
			// its layouts.
			controller.notifyCapsule();
			
			expanded = true;			
			
		}
	}

	public boolean isCapsuleFinished() {
		return capsuleFinished;
	}
	
	public void collipseDelayed(int delay) {
		if (expandScheduled) {
			removeCallbacks(toggleTask);
			postDelayed(toggleTask, delay);
			expandScheduled = false;			
		}
	}
	
	public void collipse() {
		if (expanded) {
			int collipseWidth;
			if (scroller.isFinished()) collipseWidth = dstWidth;
			else collipseWidth = scroller.getCurrX();
			
			int collipseDx = srcWidth - collipseWidth;

			int collipseHeight;
			if (scroller.isFinished()) collipseHeight = dstHeight;
			else collipseHeight = scroller.getCurrY();
			
			int collipseDy = srcHeight - collipseHeight;
			
			if (!scroller.isFinished()) {
				notifyCapsuleListener(expanded, false);
				scroller.forceFinished(true);
			}
			
			notifyCapsuleListener(false, true);
			
			scroller.startScroll(collipseWidth, collipseHeight, collipseDx, collipseDy, expandDuration);
			
			capsuleFinished = false;
			controller.notifyCapsule();
			
			expanded = false;			
			
		}
	}
	

	/**
	 * Must run before getActualWidth or getActualHeight, since it refreshes capsuleFinished and
	 * steps the scroller one frame. Once finished, it reports the final state without animation.
	 */
	public void computeActualSize() {
		
		capsuleFinished = scroller.isFinished();
		
		if (!capsuleFinished) {
			scroller.computeScrollOffset();
		} else {
			notifyCapsuleListener(expanded, false);
		}
	}
	
	public int getActualWidth() {

		if (!canExpand)     return super.getMeasuredWidth();
		
		// dstWidth starts at -1, so while it is unset the measured width is used.
		if (dstWidth < 0)	return super.getMeasuredWidth();

		if (!capsuleFinished) return scroller.getCurrX();

		return expanded ? dstWidth : srcWidth;	
	}
	
	public int getActualHeight() {

		if (!canExpand)     return super.getMeasuredHeight();
		
		if (dstHeight < 0)	return super.getMeasuredHeight();

		if (!capsuleFinished) return scroller.getCurrY();
		
		return expanded ? dstHeight : srcHeight;	
	}
	
	void notifyCapsuleListener(boolean expanded, boolean animate) {
		
		if (lastNotifiedExpanded != expanded || lastNotifiedAnimate != animate) {
			if (capsuleListener != null) {
				lastNotifiedExpanded = expanded;
				lastNotifiedAnimate = animate;
				capsuleListener.onCapsuleStateChanged(expanded, this, animate);
			}
		}

	}
	
	@Override
    protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		
		// clipBounds right and bottom are insets taken from the animated size, so children beyond
		// the current capsule size are hidden.
		canvas.clipRect(clipBounds.left, clipBounds.top, getActualWidth() - clipBounds.right, getActualHeight() - clipBounds.bottom);
		
		super.dispatchDraw(canvas);
		
		canvas.restore();
		
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// A button that cannot expand takes its measured size as its src size, so its growth in
		// getActualTotalLength is zero.
		if (!canExpand) {
			srcWidth = getMeasuredWidth();
			srcHeight = getMeasuredHeight();
		}
	}
	
	class ExpandToggleTask implements Runnable {

		@Override
		public void run() {
			// Reads expandScheduled when the task runs, not when it was posted, so the latest
			// delayed call decides the direction.
			if (expandScheduled) {
				expand();
			} else {
				collipse();
			}
		}
		
	}
	
}
