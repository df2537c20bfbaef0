package com.norlelor.video.lib.share.uikit2.view.widget.vip;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Particle burst overlay: four pieces fly out and fade, two trailing pieces follow the inner pair,
 * and an optional bound view pulses. It starts GONE and is shown only while startAnim runs it.
 */
public class FireWorkView extends FrameLayout{

	private View animView1, animView2, animView3, animView4;
	private View animView2Mid, animView3Mid;

	private View bounceTarget;
	
	private boolean animRunning = false;

	/**
	 * Field initializers run before the constructor body, so these sizes are ready when initViews
	 * places the pieces.
	 */
	private int dimen40 = ResourceUtil.getDimen(R.dimen.dimen_40dp);

	private int dimen93 = ResourceUtil.getDimen(R.dimen.dimen_93dp);

	private int dimen147 = ResourceUtil.getDimen(R.dimen.dimen_147dp);

	private int dimen200 = ResourceUtil.getDimen(R.dimen.dimen_200dp);

	//delta
	private int dimen60 = ResourceUtil.getDimen(R.dimen.dimen_60dp);
	
	private int dimen65 = ResourceUtil.getDimen(R.dimen.dimen_65dp);
	
	private int dimen70 = ResourceUtil.getDimen(R.dimen.dimen_70dp);
	
	private int dimen100 = ResourceUtil.getDimen(R.dimen.dimen_100dp);
	
	private int rotationUp = 60;
	
	private int rotationDown = 45;
	
	private int startDelay = 200;
	
	private int animDuration = 1000;
	
	private int shortDuration = 500;

	AnimatorSet firstAnimSet, secondAnimSet, thirdAnimSet, fourthAnimSet;

	AnimatorSet midAnimSet2, midAnimSet3;

	private AnimatorSet bounceAnimSet;

	private FireWorkAnimListener animListener;

	public FireWorkView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	public FireWorkView(Context context) {
		this(context, null);
	}

	public FireWorkView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	private void initViews(){
		LayoutInflater.from(getContext()).inflate(R.layout.share_layout_firework_view,this,true);

		this.animView1 = findViewById(R.id.view_anim1);
		this.animView2 = findViewById(R.id.view_anim2);
		this.animView3 = findViewById(R.id.view_anim3);
		this.animView4 = findViewById(R.id.view_anim4);

		this.animView2Mid = findViewById(R.id.view_anim2_mid);
		this.animView3Mid = findViewById(R.id.view_anim3_mid);

		// init translationX
		animView1.setTranslationX(dimen40);
		animView2.setTranslationX(dimen93);
		animView3.setTranslationX(dimen147);
		animView4.setTranslationX(dimen200);

		animView2Mid.setTranslationX(dimen93);
		animView3Mid.setTranslationX(dimen147);
		setupAnimators();
		setVisibility(GONE);
	}


	private void setupAnimators(){
		// Left and right are mirrored. Outer pieces spread 60dp, rise 70dp, tilt 60° and wait 200
		// ms more; inner pieces spread 65dp, rise 100dp and tilt 45°. For example, piece 1 goes
		// from x=40 to 40-60 = -20dp.
		this.firstAnimSet = buildFireworkAnimator(animView1,dimen40,0,dimen40 - dimen60,-dimen70,-rotationUp, 200);
		this.secondAnimSet = buildFireworkAnimator(animView2,dimen93,0,dimen93 - dimen65,-dimen100,-rotationDown);
		this.thirdAnimSet = buildFireworkAnimator(animView3,dimen147,0,dimen147 + dimen65,-dimen100,rotationDown);
		this.fourthAnimSet = buildFireworkAnimator(animView4,dimen200,0,dimen200 + dimen60,-dimen70,rotationUp, 200);

		this.midAnimSet2 = buildSecondaryAnimator(animView2Mid, dimen93, 0, dimen93 - dimen65, -dimen100, -rotationDown);
		this.midAnimSet3 = buildSecondaryAnimator(animView3Mid, dimen147 , 0, dimen147 + dimen65, -dimen100, rotationDown);
		// bounceTarget is still null at construction, so bounceAnimSet stays null until
		// bindBounceTarget builds it for a bound target.
		buildBounceAnimator(bounceTarget);
	}


	public void startAnim(){
		LogUtils.d("FireWorkView","startAnim");
		// Sets are null only after unbindAnim; rebuild them before use.
		if(firstAnimSet == null){
			setupAnimators();
		}
		if(!firstAnimSet.isRunning()){
			setVisibility(VISIBLE);
			// Rewire the replay listener on every start so each startAnim gets a fresh count of
			// three runs.
			playInSequenceThen(firstAnimSet, secondAnimSet, thirdAnimSet, fourthAnimSet,midAnimSet2,midAnimSet3,bounceAnimSet);
			firstAnimSet.start();
			if (animListener != null) {
				animListener.onAnimStart();
			}
			animRunning = true;
		}
	}


	public void stopAnim(){
		if(firstAnimSet == null){
			LogUtils.d("FireWorkView", "stopAnim animatorSet1 == null" );
			return;
		}
		LogUtils.d("FireWorkView","stopAnim");
		setVisibility(GONE);
		// Listeners must go before end(), or the end callback would start the replay loop again.
		firstAnimSet.removeAllListeners();

		// end() jumps each piece to its final values; cancel() after it stops anything still
		// pending.
		firstAnimSet.end();
		secondAnimSet.end();
		thirdAnimSet.end();
		fourthAnimSet.end();
		midAnimSet2.end();
		midAnimSet3.end();
		firstAnimSet.cancel();
		secondAnimSet.cancel();
		thirdAnimSet.cancel();
		fourthAnimSet.cancel();

		midAnimSet2.cancel();
		midAnimSet3.cancel();

		stopBounceAnim();
		
		// Reported on every call past the null check, even if nothing was playing.
		if (animListener != null) {
			animListener.onAnimEnd();
		}
		animRunning = false;
	}


	public void unbindAnim(){
		if(firstAnimSet == null){
			LogUtils.d("FireWorkView", "unbindAnim animatorSet1 == null" );
			return;
		}
		LogUtils.d("FireWorkView","unbindAnim");
		setVisibility(GONE);
		firstAnimSet.removeAllListeners();

		firstAnimSet.end();
		secondAnimSet.end();
		thirdAnimSet.end();
		fourthAnimSet.end();
		midAnimSet2.end();
		midAnimSet3.end();
		firstAnimSet.cancel();
		secondAnimSet.cancel();
		thirdAnimSet.cancel();
		fourthAnimSet.cancel();

		midAnimSet2.cancel();
		midAnimSet3.cancel();

		// Nulling forces startAnim to rebuild, and so to pick up a newly bound bounce target.
		firstAnimSet = null;
		secondAnimSet = null;
		thirdAnimSet = null;
		fourthAnimSet = null;
		midAnimSet2 = null;
		midAnimSet3 = null;

		unbindBounceAnim();

		if (animListener != null) {
			animListener.onAnimEnd();
		}
		animRunning = false;
	}

	private AnimatorSet buildFireworkAnimator(View target, float fromX, float fromY, float toX, float toY, float rotation){
		return buildFireworkAnimator(target, fromX, fromY, toX, toY, rotation, 0);
	}

	/**
	 * Burst, repeat burst, then hold the piece at its start offset. The hold is shortDuration -
	 * startDelay long, so both delay variants last 2700 ms: 200+200+1000+1000+300 and
	 * 200+0+1000+1000+500. startDelay above 500 gives a negative duration, which setDuration
	 * rejects.
	 */
	private AnimatorSet buildFireworkAnimator(View target, float fromX, float fromY, float toX, float toY,
											  float rotation, long startDelay) {
		if (target == null) {
			throw new NullPointerException("FireWorkView # buildFireworkAnimator #  param 'target' can not be null ");
		}
		//scale
		Keyframe scaleFrame1 = Keyframe.ofFloat(0,0);
		Keyframe scaleFrame2 = Keyframe.ofFloat(0.3f,0.8f);
		Keyframe scaleFrame3 = Keyframe.ofFloat(1,1f);

		PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe("scaleX",scaleFrame1,scaleFrame2,scaleFrame3);
		PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe("scaleY",scaleFrame1,scaleFrame2,scaleFrame3);

		//alpha
		PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha",1,0);

		//trans
		PropertyValuesHolder transXHolder = PropertyValuesHolder.ofFloat("translationX",fromX,toX);
		PropertyValuesHolder transYHolder = PropertyValuesHolder.ofFloat("translationY",fromY,toY);
		PropertyValuesHolder rotationHolder = PropertyValuesHolder.ofFloat("rotation",0,rotation);

		ObjectAnimator firstAnim = ObjectAnimator.ofPropertyValuesHolder(target,alphaHolder,rotationHolder,transXHolder,transYHolder,
				scaleXHolder,scaleYHolder);
		firstAnim.setStartDelay(this.startDelay + startDelay);
		firstAnim.setDuration(this.animDuration);

		ObjectAnimator secondAnim = ObjectAnimator.ofPropertyValuesHolder(target, alphaHolder, rotationHolder, transXHolder,
				transYHolder, scaleXHolder, scaleYHolder);
		secondAnim.setDuration(this.animDuration);

		// Only translation is reset here, so the piece stays at alpha 0 while it waits for the
		// next run.
		ObjectAnimator thirdAnim = ObjectAnimator.ofPropertyValuesHolder(target, PropertyValuesHolder.ofFloat("translationX",
				fromX, fromX), PropertyValuesHolder.ofFloat("translationY", fromY, fromY));
		thirdAnim.setDuration(this.shortDuration - startDelay);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playSequentially(firstAnim, secondAnim, thirdAnim);
		// Applies to every child animator in the set.
		animatorSet.setInterpolator(new DecelerateInterpolator());

		return animatorSet;
	}

	/**
	 * Holds the piece at its start for 200+500 ms, then bursts for 1000 ms. It trails the matching
	 * inner piece by 500 ms, 1700 ms in total. No null check on target.
	 */
	private AnimatorSet buildSecondaryAnimator(View target, float fromX, float fromY, float toX, float toY, float rotation) {
		ObjectAnimator transAnim = ObjectAnimator.ofPropertyValuesHolder(target, PropertyValuesHolder.ofFloat("translationX",
				fromX, fromX), PropertyValuesHolder.ofFloat("translationY", fromY, fromY));
		transAnim.setStartDelay(this.startDelay);
		transAnim.setDuration(this.animDuration / 2);

		//scale
		Keyframe scaleFrame1 = Keyframe.ofFloat(0, 0);
		Keyframe scaleFrame2 = Keyframe.ofFloat(0.3f,0.8f);
		Keyframe scaleFrame3 = Keyframe.ofFloat(1, 1f);
		PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe("scaleX",
				scaleFrame1, scaleFrame2, scaleFrame3);
		PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe("scaleY",
				scaleFrame1, scaleFrame2, scaleFrame3);

		//alpha
		PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1, 0);

		//trans
		PropertyValuesHolder transXHolder = PropertyValuesHolder.ofFloat("translationX", fromX, toX);
		PropertyValuesHolder transYHolder = PropertyValuesHolder.ofFloat("translationY", fromY, toY);
		PropertyValuesHolder rotationHolder = PropertyValuesHolder.ofFloat("rotation", 0, rotation);

		ObjectAnimator secondAnim = ObjectAnimator.ofPropertyValuesHolder(target, alphaHolder, rotationHolder, transXHolder,
				transYHolder, scaleXHolder, scaleYHolder);
		secondAnim.setDuration(this.animDuration);

		AnimatorSet animSet = new AnimatorSet();
		animSet.playSequentially(transAnim, secondAnim);
		animSet.setInterpolator(new DecelerateInterpolator());

		return animSet;
	}

	/**
	 * Null is ignored, so a bound target cannot be cleared through this call.
	 */
	public void bindBounceTarget(View target) {
		LogUtils.d("FireWorkView", new Object[]{"bindBounceTarget, bounceTarget == ", target});
		if (target != null) {
			this.bounceTarget = target;
			unbindBounceAnim();
			buildBounceAnimator(target);
		}
	}

	private void buildBounceAnimator(View target) {
		if (target == null) {
			return;
		}
		// Pulses 1 → 1.15 → 1.05 → 1.15 → 1.05 → 1 at 240 ms steps over 1200 ms, after a 480 ms
		// delay.
		Keyframe frame1 = Keyframe.ofFloat(0f, 1f);
		Keyframe frame2 = Keyframe.ofFloat(0.2f, 1.15f);
		Keyframe frame3 = Keyframe.ofFloat(0.4f, 1.05f);
		Keyframe frame4 = Keyframe.ofFloat(0.6f, 1.15f);
		Keyframe frame5 = Keyframe.ofFloat(0.8f, 1.05f);
		Keyframe frame6 = Keyframe.ofFloat(1.0f, 1.0f);

		PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe("scaleX", frame1,
				frame2, frame3, frame4, frame5, frame6);
		PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe("scaleY", frame1,
				frame2, frame3, frame4, frame5, frame6);

		ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(target,scaleXHolder,scaleYHolder);
		bounceAnimSet = new AnimatorSet();
		bounceAnimSet.setDuration(1200);
		bounceAnimSet.setStartDelay(480);
		bounceAnimSet.playTogether(scaleAnim);
		bounceAnimSet.setInterpolator(new LinearInterpolator());
	}

	private void stopBounceAnim() {
		LogUtils.d("FireWorkView", "stopBounceAnim");
		if (bounceAnimSet != null) {
			bounceAnimSet.end();
			bounceAnimSet.cancel();
			bounceAnimSet.removeAllListeners();
		}
	}
	
	private void unbindBounceAnim() {
		LogUtils.d("FireWorkView", "unbindBounceAnim");
		if (bounceAnimSet != null) {
			bounceAnimSet.end();
			bounceAnimSet.cancel();
			bounceAnimSet.removeAllListeners();
			bounceAnimSet = null;
		}
	}
	
	public boolean isAnimatorRunning(){
		return animRunning;
	}

	/**
	 * Starts the followers whenever animSet starts and replays everything until animSet has run three times.
	 */
	private void playInSequenceThen(final AnimatorSet animSet,final AnimatorSet... followers){
		if (animSet != null) {
			animSet.removeAllListeners();
			animSet.addListener(new Animator.AnimatorListener() {

				private AtomicInteger counter = new AtomicInteger(0);

				@Override
				public void onAnimationStart(Animator animator) {
					counter.incrementAndGet();
					if (followers != null) {
						for (AnimatorSet sets:followers){
							if (sets != null) {
								sets.start();
							}
						}
					}
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					LogUtils.d("FireWorkView",new Object[]{"onAnimationEnd ",counter.get()});
					if (counter.get() >= 3) {
						animSet.removeAllListeners();
						if (animListener != null) {
							animListener.onAnimEnd();
						}
						animRunning = false;
					} else {
						animSet.start();
						if (followers != null){
							for (AnimatorSet sets:followers){
								if (sets != null) {
									sets.start();
								}
							}
						}
					}
				}

				@Override
				public void onAnimationCancel(Animator animator) {

				}

				@Override
				public void onAnimationRepeat(Animator animator) {

				}
			});
		}
	}
	
	public interface FireWorkAnimListener {
		void onAnimStart();
		
		void onAnimEnd();
	}

	public void setOnFireWorkAnimListener(FireWorkAnimListener l) {
		this.animListener = l;
	}
}
