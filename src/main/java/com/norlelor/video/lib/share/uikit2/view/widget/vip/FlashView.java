package com.norlelor.video.lib.share.uikit2.view.widget.vip;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Light sweep: an image moves across a pill-shaped clip to the right of its start slot.
 */
public class FlashView extends LinearLayout implements IViewLifecycle{


	private Handler handler;
	private Runnable startRunnable;
	private ImageView flashImage;
	private PaintFlagsDrawFilter drawFilter;
	private int imageSize = ResourceUtil.getDimen(R.dimen.dimen_140dp);
	private float cornerRadius = ResourceUtil.getDimen(R.dimen.dimen_29dp);
	private int totalWidth = ResourceUtil.getDimen(R.dimen.dimen_302dp);

	private Path clipPath;
	private RectF leftArcRect;
	private RectF middleRect;
	private RectF rightArcRect;

	ObjectAnimator translateAnimator;
	public FlashView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		handler = new Handler(Looper.getMainLooper());
		initView();
	}
	
	public FlashView(Context context){
		this(context,null);
	}

	public FlashView(Context context,@Nullable AttributeSet attrs){
		this(context,attrs,0);
	}


	private void initView(){
		// clipPath with a non-rectangular path needs a software layer on hardware-accelerated
		// canvases of older platform levels.
		setLayerType(LAYER_TYPE_SOFTWARE,null);
		// LinearLayout skips onDraw unless this is cleared, and the clip is set there.
		setWillNotDraw(false);
		flashImage = new ImageView(getContext());
		LayoutParams imageParams = new LayoutParams(imageSize,imageSize);
		imageParams.gravity = Gravity.CENTER_VERTICAL;
		flashImage.setScaleType(ImageView.ScaleType.FIT_XY);
		flashImage.setImageResource(R.drawable.share_vipinfo_login_btn_light);
		addView(flashImage,imageParams);
		
		// Blank spacer of totalWidth, so the flash has room to travel imageSize + totalWidth.
		ImageView transView = new ImageView(getContext());

		LayoutParams params = new LayoutParams(totalWidth,imageSize);
		params.gravity = Gravity.CENTER_VERTICAL;
		addView(transView,params);


		clipPath = new Path();
		leftArcRect = new RectF();
		middleRect = new RectF();
		rightArcRect = new RectF();
		drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		setVisibility(VISIBLE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The clip is set after the own drawing, so it applies to the children drawn next in
		// dispatchDraw.
		super.onDraw(canvas);
		clipPath.reset();
		clipPath.moveTo(cornerRadius,cornerRadius);
		// If the dimens are 140, 29 and 302: the pill spans y 12..70 and x 140..442, with arc
		// boxes at 140..198 and 384..442.
		leftArcRect.set(imageSize,imageSize/2 - cornerRadius *2,imageSize + cornerRadius * 2,imageSize / 2);
		clipPath.addArc(leftArcRect,90,180);//弧

		clipPath.moveTo(0, cornerRadius);
		int midWidth = totalWidth - (int)cornerRadius;
		middleRect.set(imageSize + cornerRadius,imageSize / 2 - cornerRadius * 2,imageSize + midWidth,imageSize / 2);
		clipPath.addRect(middleRect, Path.Direction.CCW);

		clipPath.moveTo(midWidth,cornerRadius);

		rightArcRect.set(midWidth + imageSize - cornerRadius,imageSize / 2 - cornerRadius * 2,imageSize + totalWidth,imageSize / 2);
		clipPath.addArc(rightArcRect,-90,180);//弧

		canvas.setDrawFilter(drawFilter);
		
		try{
			canvas.clipPath(clipPath);
		}catch (Exception e){
			LogUtils.e("FlashView", e);
			// If clipping fails, the whole view is hidden rather than drawn unclipped.
			setVisibility(INVISIBLE);
		}
	}
	
	/**
	 * 开启动画
	 */
	public void startAnimation(){
		if(startRunnable == null) {
			startRunnable = new Runnable() {
				@Override
				public void run() {
					startFlash(imageSize + totalWidth, 0);
				}
			};
		}
		// The same runnable is reused so stopAnimation and unBindAnimation can remove it.
		// isFlashing is false during this 500 ms wait.
		handler.postDelayed(startRunnable,500);
	}

	private void startFlash(int distanceX, int distanceY){
		flashImage.setVisibility(View.VISIBLE);
		// Built once and reused; unBindAnimation clears it so the next call rebuilds it with its
		// listener.
		if(translateAnimator == null){

			PropertyValuesHolder transXHolder = PropertyValuesHolder.ofFloat("translationX",0,distanceX);
			PropertyValuesHolder transYHolder = PropertyValuesHolder.ofFloat("translationY",0,-distanceY);

			translateAnimator = ObjectAnimator.ofPropertyValuesHolder(flashImage,transXHolder,transYHolder);
			translateAnimator.setDuration(1000);
			translateAnimator.setInterpolator(new AccelerateInterpolator());
			
			
			translateAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					if (flashImage != null) {
						flashImage.setVisibility(INVISIBLE);
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					if (flashImage != null) {
						flashImage.setVisibility(INVISIBLE);
					}
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
		}
		translateAnimator.start();
	}
	
	public void stopAnimation() {
		if (startRunnable != null) {
			handler.removeCallbacks(startRunnable);
		}
		
		if (translateAnimator!=null&&translateAnimator.isRunning()) {
			// end() fires onAnimationEnd, which hides the image.
			translateAnimator.end();
			translateAnimator.cancel();
		}

	}
	
	public void unBindAnimation() {
		if (startRunnable != null) {
			handler.removeCallbacks(startRunnable);
		}
		startRunnable = null;
		// Teardown runs on the main looper, after messages already queued.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (translateAnimator!=null) {
					translateAnimator.end();
					translateAnimator.cancel();
					translateAnimator.removeAllListeners();
					translateAnimator = null;
				}
			}
		});
		
	}
	
	public boolean isFlashing(){
		boolean isFlashing = false;
		if(translateAnimator != null){
			isFlashing = translateAnimator.isRunning();
		}
		return  isFlashing;
	}

	@Override
	public void onBind(Object o) {
		flashImage.setImageResource(R.drawable.share_vipinfo_login_btn_light);
	}

	@Override
	public void onUnbind(Object o) {
		// Releases the drawable while unbound; onBind sets it again.
		flashImage.setImageResource(0);
	}

	@Override
	public void onShow(Object o) {

	}

	@Override
	public void onHide(Object o) {

	}
}
