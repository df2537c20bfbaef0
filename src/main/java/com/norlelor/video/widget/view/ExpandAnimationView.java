package com.norlelor.video.widget.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.norlelor.video.widget.util.LogUtils;

import java.util.Arrays;

/**
 * 以扩大动画显示一张图片：请通过{@link #show(ExpandDirection)}显示，通过{@link #hide()}隐藏
 * 
 * 显示的过程： 1.通过{@link #setBitmap(Bitmap)}设置图片 2.通过{@link #show(ExpandDirection)}或{@link #show(ExpandDirection, AnimatorListenerAdapter)}显示
 * 3.按扩大方向ExpandDirection，在{@link #setDuration(long)}设定的时间内，图片和绘制区域同步从无到有扩大到完整大小
 * 
 * 隐藏的过程： 调用{@link #hide()}方法，取消动画，清除图片并隐藏view
 * 
 * 调用{@link #clear()}方法，取消动画并清除绘制区域
 */
public class ExpandAnimationView extends View {

	private static final String TAG = "Player/widget/ExpandAnimationView";
	/**
	 * pop弹出视图
	 */
	private Bitmap mPopBitmap;
	/**
	 * mSrcRect is in bitmap pixels and mDestRect in view pixels. Both are null until the first
	 * update, so onDraw draws nothing before then.
	 */
	private Rect mSrcRect;
	private Rect mDestRect;
	/**
	 * 扩大视图时间，默认500ms
	 */
	private long mDuration = 500;

	/**
	 * Overwritten with the view's real size before the animator starts.
	 */
	private int mPopViewWidth = 682;
	private int mPopViewHeight = 208;

	public ExpandAnimationView(Context context) {
		super(context);
	}

	public ExpandAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setBitmap(Bitmap bitmap) {
		mPopBitmap = bitmap;
	}

	public void setDuration(long duration) {
		mDuration = duration;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mSrcRect != null && mPopBitmap != null && getVisibility() == View.VISIBLE) {
			canvas.drawBitmap(mPopBitmap, mSrcRect, mDestRect, null);
		}
	}

	public void show(ExpandDirection expandDirection) {
		// Cancels any running expansion and drops its rects, so a new show starts from an empty
		// frame.
		clear();
		setVisibility(View.VISIBLE);
		startExpandAnimation(expandDirection, null);
	}

	public void show(ExpandDirection expandDirection, AnimatorListenerAdapter listener) {
		clear();
		setVisibility(View.VISIBLE);
		startExpandAnimation(expandDirection, listener);
	}

	public void hide() {
		clear();
		// Done after clear(), so the end callback that cancel triggers finds no bitmap and sets no
		// rects.
		mPopBitmap = null;
		setVisibility(View.GONE);
	}

	/**
	 * 开始扩大动画；view尚未布局时，等布局完成后再取宽高并开始
	 * 
	 * @param expandDirection
	 *            扩大方向
	 */
	private void startExpandAnimation(final ExpandDirection expandDirection, final AnimatorListenerAdapter listener) {
		LogUtils.d(TAG, "startExpandAnimation()");
		mDrawBitmapAnimator = ValueAnimator.ofFloat(0f, 1.0f);
		mDrawBitmapAnimator.setDuration(mDuration);
		mDrawBitmapAnimator.setInterpolator(new LinearInterpolator());
		mDrawBitmapAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if(listener != null){
					listener.onAnimationEnd(animation);
				}
				// Runs after the caller's listener. It forces the complete frame (ratio 1), so the
				// last drawn frame is always full size even if the final update fell short of 1.
				updateExpandAnimation(1,expandDirection);
			}
		});
		mDrawBitmapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float animatedValue = (float) animation.getAnimatedValue();
				updateExpandAnimation(animatedValue, expandDirection);
			}
		});
		LogUtils.d(TAG, "startExpandAnimation() mPopViewWidth=" + getWidth() + "; mPopViewHeight=" + getHeight());
		// A width of 0 means the view has not been laid out yet. post() defers the size read and
		// start() until after layout, so the fractions are not applied to a zero size.
		if(getWidth() == 0){
			post(new Runnable() {
				@Override
				public void run() {
					mPopViewWidth = getWidth();
					mPopViewHeight = getHeight();
					LogUtils.d(TAG, "startExpandAnimation() post mPopViewWidth=" + mPopViewWidth + "; mPopViewHeight=" + mPopViewHeight);
					// clear() may have dropped the animator before this ran
					if (mDrawBitmapAnimator != null) {
						mDrawBitmapAnimator.start();
					}
				}
			});
		} else{
			mPopViewWidth = getWidth();
			mPopViewHeight = getHeight();
			mDrawBitmapAnimator.start();
		}
	}

	public enum ExpandDirection {
		LEFT_TO_RIGHT, TOP_TO_BOTTOM, RIGHT_TO_LEFT, BOTTOM_TO_TOP
	}
	
	/**
	 * 按扩大比例计算Bitmap中要截取的区域
	 * 
	 * @param ratio
	 *            百分比
	 * @param expandDirection
	 *            扩大方向
	 * @return 截取区域 {left, top, right, bottom}
	 */
	private int[] calDrawBitmapLocation(float ratio, int bitmapWidth, int bitmapHeight, ExpandDirection expandDirection) {
		int[] drawLocation = new int[4];
		if (expandDirection == ExpandDirection.LEFT_TO_RIGHT) {// 高度保持，宽度从无到有
			drawLocation[0] = 0;
			drawLocation[1] = 0;
			drawLocation[2] = (int) (bitmapWidth * ratio);
			drawLocation[3] = bitmapHeight;
		} else if (expandDirection == ExpandDirection.RIGHT_TO_LEFT) {// 高度保持，宽度从无到有
			// Subtracting the truncated width keeps the right edge exact. With width 682 and ratio
			// 0.5, left is 682 - 341 = 341, giving the same 341 px as LEFT_TO_RIGHT.
			drawLocation[0] = bitmapWidth - (int) (bitmapWidth * ratio);
			drawLocation[1] = 0;
			drawLocation[2] = bitmapWidth;
			drawLocation[3] = bitmapHeight;
		} else if (expandDirection == ExpandDirection.BOTTOM_TO_TOP) {// 宽度保持，高度从无到有
			drawLocation[0] = 0;
			drawLocation[1] = bitmapHeight - (int) (bitmapHeight * ratio);
			drawLocation[2] = bitmapWidth;
			drawLocation[3] = bitmapHeight;
		} else if (expandDirection == ExpandDirection.TOP_TO_BOTTOM) {// 宽度保持，高度从无到有
			drawLocation[0] = 0;
			drawLocation[1] = 0;
			drawLocation[2] = bitmapWidth;
			drawLocation[3] = (int) (bitmapHeight * ratio);
		}
		LogUtils.d(TAG, "calDrawBitmapLocation() drawLocation= " + Arrays.toString(drawLocation));
		return drawLocation;
	}

	/**
	 * 按扩大比例计算view中的绘制区域（以mPopViewWidth, mPopViewHeight为完整大小）
	 */
	private int[] calDrawViewLocation(float ratio,  ExpandDirection expandDirection) {
        int[] drawLocation = new int[4];
        if (expandDirection == ExpandDirection.LEFT_TO_RIGHT) {// 高度保持，宽度从无到有
            int width = (int) (mPopViewWidth * ratio);
            drawLocation[0] = 0;
            drawLocation[1] = 0;
            drawLocation[2] = width ;
            drawLocation[3] = mPopViewHeight;
        } else if (expandDirection == ExpandDirection.RIGHT_TO_LEFT) {// 高度保持，宽度从无到有
            int width = (int) (mPopViewWidth * ratio);
            drawLocation[0] = mPopViewWidth - width;
            drawLocation[1] = 0;
            drawLocation[2] = mPopViewWidth;
            drawLocation[3] = mPopViewHeight;
        } else if (expandDirection == ExpandDirection.BOTTOM_TO_TOP) {// 宽度保持，高度从无到有
            int height = (int) (mPopViewHeight * ratio);
            drawLocation[0] = 0;
            drawLocation[1] = mPopViewHeight - height;
            drawLocation[2] = mPopViewWidth;
            drawLocation[3] =  mPopViewHeight;
        } else if (expandDirection == ExpandDirection.TOP_TO_BOTTOM) {// 宽度保持，高度从无到有
            int height = (int) (mPopViewHeight * ratio);
            drawLocation[0] = 0;
            drawLocation[1] = 0;
            drawLocation[2] = mPopViewWidth;
            drawLocation[3] = height;
        }
        LogUtils.d(TAG, "calDrawViewLocation() drawLocation= " + Arrays.toString(drawLocation));
        return drawLocation;
    }

	/**
	 * 根据扩大系数，截取bitmap，绘制
	 * 
	 * @param fraction
	 *            扩大系数
	 */
	private void updateExpandAnimation(float fraction, ExpandDirection expandDirection) {
		LogUtils.d(TAG, "updateExpandAnimation() fraction= " + fraction);
		if (mPopBitmap != null) {
			// A size read after posting can still be 0, for example when the view gets no space.
			// The frame is skipped, so no empty rects are drawn.
			if (mPopViewWidth == 0 || mPopViewHeight == 0) {
				LogUtils.e(TAG, "updateExpandAnimation(): mPopViewWidth:" + mPopViewWidth + "; mPopViewHeight="
						+ mPopViewHeight);
				return;
			}

			int bitmapWidth = mPopBitmap.getWidth();
			int bitmapHeight = mPopBitmap.getHeight();

			// Source and destination use the same fraction but different full sizes, so the
			// visible slice is scaled to the view. A 0.5 ratio shows half the bitmap across half
			// the view.
			int[] drawViewLocation = calDrawViewLocation(fraction, expandDirection );
			int[] drawBitmapLocation = calDrawBitmapLocation(fraction, bitmapWidth, bitmapHeight, expandDirection);
			if (mSrcRect == null) {
				mSrcRect = new Rect();
			}
			mSrcRect.left = drawBitmapLocation[0];
			mSrcRect.top = drawBitmapLocation[1];
			mSrcRect.right = drawBitmapLocation[2];
			mSrcRect.bottom = drawBitmapLocation[3];
			if (mDestRect == null) {
				mDestRect = new Rect();
			}
			mDestRect.left = drawViewLocation[0];
			mDestRect.top = drawViewLocation[1];
			mDestRect.right = drawViewLocation[2];
			mDestRect.bottom = drawViewLocation[3];

			// Redraws from whichever thread runs the animator callbacks.
			postInvalidate();

		} else {
			LogUtils.e(TAG, "updateExpandAnimation(): mPopBitmap is null");
		}
	}

	/**
	 * 画图片界面扩大动画
	 */
	private ValueAnimator mDrawBitmapAnimator;

	public void clear() {
		if (mDrawBitmapAnimator != null) {
			mDrawBitmapAnimator.cancel();
			// cancel() also runs the end listener, which calls the outer listener and sets the
			// full frame; the rects are nulled after it so that frame is not drawn.
			mDrawBitmapAnimator = null;
		}
		mSrcRect = null;
		mDestRect = null;
	}
}
