package com.norlelor.video.app.epg.home.childmode;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.video.app.epg.home.helper.ResourceHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.activity.ActivityLifeCycleDispatcher;
import com.norlelor.video.lib.share.common.dialog.BaseDialog;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResConstants;
import com.norlelor.video.lib.share.uikit2.utils.ImageLoader;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

public class PickModeDialogNew extends BaseDialog implements View.OnClickListener
{

	private String currentMode;
	private View rightView;
	private AnimatorSet normalAnimSet;
	private View leftView;
	private TextView olderHeadText;
	private TextView normalHeadText;
	private AnimatorSet elderFocusAnimSet;
	private RelativeLayout normalLayout;
	private RelativeLayout olderLayout;
	private RelativeLayout childLayout;
	private RelativeLayout olderFrame;
	private RelativeLayout childFrame;
	private ImageView normalBg;
	private ImageView olderBg;
	private ImageView childBg;
	private RelativeLayout leftContainer;
	private ImageView leftImage;
	private RelativeLayout rightContainer;
	private ImageView rightImage;
	private ImageView midNormalImage;
	private ImageView lightImage;
	private RelativeLayout midOlderContainer;
	private ImageView midOlderImage;
	private ImageView midOlderArmImage;
	private ImageView midOlderArmUpImage;
	private ElderWaveView waveView;
	private ImageView midChildImage;
	private ImageView logoImage;
	private ImageView pointImage;
	private ImageView starImage;
	private ImageView normalHeadImage;
	private ImageView childHeadImage;
	private ImageView olderHeadImage;
	private TextView childHeadText;
	private ImageView normalSelectImage;
	private ImageView olderSelectImage;
	private ImageView childSelectImage;
	private ImageView normalPopImage;
	private ImageView olderPopImage;
	private ImageView childPopImage;
	private TextView modeNameText;
	private TextView modeTipOneText;
	private TextView modeTipSecText;
	private static final String TAG = "PickModeDialogNew";
	private boolean bitmapsLoaded;
	private LinearLayout bottomLayout;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private Bitmap normalLeftBitmap;
	private Bitmap normalRightBitmap;
	private Bitmap midNormalBitmap;
	private Bitmap normalLightBitmap;
	private Bitmap olderLeftBitmap;
	private Bitmap olderRightBitmap;
	private Bitmap midOlderBitmap;
	private Bitmap olderArmBitmap;
	private Bitmap childPointBitmap;
	private Bitmap olderArmUpBitmap;
	private Bitmap leftChildBitmap;
	private Bitmap childRightBitmap;
	private Bitmap childMidBitmap;
	private Bitmap childLogoBitmap;
	private Bitmap starChildBitmap;
	private int normalTextColor;
	private int focusTextColor;
	private boolean closed = false;
	private String mode;
	private AnimatorSet elderAnimSet;
	private AnimatorSet childAnimSet;
	
	public static PickModeDialogNew createDialog() {
		LogUtils.i(TAG, "createEngine");
		return new PickModeDialogNew();
	}

	/**
	 * Must run before onInit, which reads the bitmaps loaded here to decide whether animations are
	 * possible.
	 */
	public PickModeDialogNew initMode(String mode) {
		LogUtils.i(TAG, "initResource");
		closed = false;
		this.mode = mode;
		// Null, empty or any unknown value falls back to "normal".
		if (TextUtils.isEmpty(this.mode) || !"normal".equals(this.mode)
				&& !"elder".equals(this.mode)
				&& !"child".equals(this.mode)) {
		    this.mode = "normal";
		}
		currentMode = this.mode;
		loadBitmaps(true);
		return this;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setStyle(STYLE_NO_TITLE, R.style.DialogAnimMode);
	}
	
    
	@Override
	protected int getLayoutResId()
	{
		return R.layout.epg_dialog_pick_mode_n;
	}

	@Override
	protected void onInit(View rootView)
	{
		LogUtils.i(TAG, "onInit");
		// The order matters: views first, then the bitmap check that sets bitmapsLoaded, which
		// applyModeState and the focus listeners read.
		findViews();
		initColorsAndCheck();
		bindListeners();
		applyModeState();
		playEnterAnimation();
		// Registered here and removed in onDismiss.
		ActivityLifeCycleDispatcher.getInstance().addLifeCycle(this);	
	}

	private void applyModeState() {
		// Without child mode, the child frame is removed and a spacer shown. Pointing the normal
		// card's right focus at itself keeps D-pad right on that card.
		if (!FunctionModeTool.get().isSupportChildMode()) {
			childFrame.setVisibility(View.GONE);
			leftView.setVisibility(View.VISIBLE);
			normalLayout.setNextFocusRightId(R.id.rl_normal);
		}
		// The same applies to elder mode on the left side.
		if (!FunctionModeTool.get().isSupportElderMode()) {
			olderFrame.setVisibility(View.GONE);
			rightView.setVisibility(View.VISIBLE);
			normalLayout.setNextFocusLeftId(R.id.rl_normal);
		}
		if (bitmapsLoaded) {
			updateModeInfo(mode);
			if ("normal".equals(mode)) {
				// A mode can load partially. The views are then left without bitmaps, but
				// visibility, focus and the selection marker are still set.
				if (midNormalBitmap != null) {
					midNormalImage.setImageBitmap(midNormalBitmap);
					lightImage.setImageBitmap(normalLightBitmap);
				}
				normalBg.setVisibility(View.VISIBLE);
				midNormalImage.setVisibility(View.VISIBLE);
				lightImage.setVisibility(View.VISIBLE);
				normalLayout.requestFocus();
				normalSelectImage.setVisibility(View.VISIBLE);
			} else if ("elder".equals(mode)) {
				if (midOlderBitmap != null) {
					midOlderImage.setImageBitmap(midOlderBitmap);
					midOlderArmImage.setImageBitmap(olderArmBitmap);
					midOlderArmUpImage.setImageBitmap(olderArmUpBitmap);
				}
				olderBg.setVisibility(View.VISIBLE);
				midOlderImage.setVisibility(View.VISIBLE);
				midOlderArmUpImage.setVisibility(View.VISIBLE);
				olderLayout.requestFocus();
				olderSelectImage.setVisibility(View.VISIBLE);
			} else if ("child".equals(mode)) {
				if (childMidBitmap != null) {
					midChildImage.setImageBitmap(childMidBitmap);
					logoImage.setImageBitmap(childLogoBitmap);
					pointImage.setImageBitmap(childPointBitmap);
					starImage.setImageBitmap(starChildBitmap);
				}
				childBg.setVisibility(View.VISIBLE);
				midChildImage.setVisibility(View.VISIBLE);
				logoImage.setVisibility(View.VISIBLE);
				pointImage.setVisibility(View.VISIBLE);
				starImage.setVisibility(View.VISIBLE);
				childLayout.requestFocus();
				childSelectImage.setVisibility(View.VISIBLE);
			}
			// Posting delays building the animators until after layout. Their distances come from
			// getRight() and getMeasuredWidth(), which are 0 before the first layout pass.
			normalLayout.post(new Runnable() {
				@Override
				public void run() {
					initAnimations();
				}
			});
			// Loads the other two modes' bitmaps off the main thread. The results reach the views
			// only through mainHandler, which onDismiss clears and nulls.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					loadBitmaps(false);
				}
			}).start();
		} else {
			// Without bitmaps, only focus and the selection marker are set here. The focus
			// listener fills in the text and background.
			if ("normal".equals(mode)) {
				normalLayout.requestFocus();
				normalSelectImage.setVisibility(View.VISIBLE);
			} else if ("elder".equals(mode)) {
				olderLayout.requestFocus();
				olderSelectImage.setVisibility(View.VISIBLE);
			} else if ("child".equals(mode)) {
				childLayout.requestFocus();
				childSelectImage.setVisibility(View.VISIBLE);
			}
		}
		showPopImage();
	}
	
    /**
     * 显示弹出图片
     */
    private void showPopImage(){
        IDynamicResult mmodel = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
        final String popGuideMode = mmodel.getPopGuideMode();
        final String popGuideModeUrl = mmodel.getPopGuideModeUrl();
        // Maps the guide mode to a local code: 100 for elder, 200 for child, 300 for normal.
        // Anything else gives 0, which skips the pop image.
        final int modeCode = "Agedmode".equals(popGuideMode)?100:"KidMode".equals(popGuideMode)?200:"NormalMode".equals(popGuideMode)?300:0;
                
        LogUtils.i(TAG, new Object[]{"showPopImage -> popGuideMode=", popGuideMode, ", popGuideModeUrl=", popGuideModeUrl});
        
        if(modeCode>0 && !TextUtils.isEmpty(popGuideModeUrl)){
            final ImageLoader loader = new ImageLoader();
            loader.setBitmapLoadCallback(new ImageLoader.BitmapLoadCallback(){
                @Override
                public void onLoadBitmapSuccess(final Bitmap bitmap) {
                    LogUtils.i(TAG, new Object[]{"showPopImage -> onSuccess, bitmap=", bitmap, ", isClosed=", closed});
                    
                    // The dialog may be dismissed before the image arrives. In that case, or for a
                    // null or recycled bitmap, the reference is released instead of being shown.
                    if(closed||bitmap==null||bitmap.isRecycled()){
                        ImageUtils.releaseBitmapReference(bitmap);
                        
                        return;
                    }
                    switch (modeCode) {
                    case 100:// 老人模式
                        olderPopImage.setImageBitmap(bitmap);
                        olderPopImage.setVisibility(View.VISIBLE);
                        break;
                    case 200:// 儿童模式
                        childPopImage.setImageBitmap(bitmap);
                        childPopImage.setVisibility(View.VISIBLE);
                        break;
                    case 300:// 普通模式
                        normalPopImage.setImageBitmap(bitmap);
                        normalPopImage.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                    }
                }
                
                @Override
                public void onLoadBitmapFailed(String url) {
                    LogUtils.e(TAG, "showPopImage -> onFailed");
                }
            });
            loader.loadImage(popGuideModeUrl, null, getActivity());
        }
    }
    
	private void bindListeners() {
		normalLayout.setOnClickListener(this);
		childLayout.setOnClickListener(this);
		olderLayout.setOnClickListener(this);
		normalLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The focused card scales to 1.2x over 200 ms. Losing focus passes false to the
				// same helper.
				AnimationUtil.zoomAnimation(normalLayout, hasFocus, 1.2f, 200);
				// 设置模式信息
				if (hasFocus) {
					normalHeadImage.setImageResource(R.drawable.epg_mode_n_head_focus);
					childHeadImage.setImageResource(R.drawable.epg_mode_c_head);
					olderHeadImage.setImageResource(R.drawable.epg_mode_o_head);
					// The head text colour changes only on the card of the mode the dialog opened
					// with.
					if ("normal".equals(mode)) {
					    normalHeadText.setTextColor(focusTextColor);
					}
					if (bitmapsLoaded) {
						// currentMode still holds the mode whose card just lost focus. Each losing
						// listener writes its own mode, and Android delivers the loss before the
						// gain. So arriving from elder plays the elder-to-normal set, and anything
						// else plays the child-to-normal set.
						if ("elder".equals(currentMode) && elderAnimSet != null) {
							elderAnimSet.start();
						} else if (normalAnimSet != null) {
							normalAnimSet.start();
						}
					} else {
						updateModeInfo("normal");
						normalBg.setVisibility(View.VISIBLE);
						olderBg.setVisibility(View.GONE);
						childBg.setVisibility(View.GONE);
					}
					// This is written after start() on purpose. leftImage1 reads currentMode in
					// its end callback 300 ms later, and by then it names the newly focused mode.
					currentMode = "normal";
					// The focused card's pop image gets a 24 px bottom margin, and it goes back to
					// 0 on focus loss.
					setBottomMargin(normalPopImage, ResourceUtil.getPx(24));
				} else {
					// Setting it on focus loss lets the next card that gains focus tell where
					// focus came from.
					currentMode = "normal";
					if ("normal".equals(mode)) {
					    normalHeadText.setTextColor(normalTextColor);
					}
					if (bitmapsLoaded) {
						// end() jumps the animators to their final values, so a half-played
						// transition leaves the scene in its end state rather than mid-slide.
						if (elderAnimSet != null && elderAnimSet.isRunning()) {
							elderAnimSet.end();
						}
						if (normalAnimSet != null && normalAnimSet.isRunning()) {
							normalAnimSet.end();
						}
					}
					setBottomMargin(normalPopImage, 0);
				}
			}
		});
		olderLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AnimationUtil.zoomAnimation(olderLayout, hasFocus, 1.2f, 200);
				if (hasFocus) {
					normalHeadImage.setImageResource(R.drawable.epg_mode_n_head);
					childHeadImage.setImageResource(R.drawable.epg_mode_c_head);
					olderHeadImage.setImageResource(R.drawable.epg_mode_o_head_focus);
					if ("elder".equals(mode)) {
					    olderHeadText.setTextColor(focusTextColor);
					}
					if (bitmapsLoaded) {
						if (elderFocusAnimSet != null) {
							elderFocusAnimSet.start();
						}
					} else {
						updateModeInfo("elder");
						normalBg.setVisibility(View.GONE);
						olderBg.setVisibility(View.VISIBLE);
						childBg.setVisibility(View.GONE);
					}
					currentMode = "elder";
					setBottomMargin(olderPopImage, ResourceUtil.getPx(24));
				} else {
					currentMode = "elder";
					if ("elder".equals(mode)) {
					    olderHeadText.setTextColor(normalTextColor);
					}
					if (bitmapsLoaded && elderFocusAnimSet != null && elderFocusAnimSet.isRunning()) {
						elderFocusAnimSet.end();
					}
					setBottomMargin(olderPopImage, 0);
				}
			}
		});
		childLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AnimationUtil.zoomAnimation(childLayout, hasFocus, 1.2f, 200);
				if (hasFocus) {
					normalHeadImage.setImageResource(R.drawable.epg_mode_n_head);
					childHeadImage.setImageResource(R.drawable.epg_mode_c_head_focus);
					olderHeadImage.setImageResource(R.drawable.epg_mode_o_head);
					if ("child".equals(mode)) {
					    childHeadText.setTextColor(focusTextColor);
					}
					if (bitmapsLoaded) {
						if (childAnimSet != null) {
							childAnimSet.start();
						}
					} else {
						updateModeInfo("child");
						normalBg.setVisibility(View.GONE);
						olderBg.setVisibility(View.GONE);
						childBg.setVisibility(View.VISIBLE);
					}
					currentMode = "child";
					setBottomMargin(childPopImage, ResourceUtil.getPx(24));
				} else {
					currentMode = "child";
					if ("child".equals(mode)) {
					    childHeadText.setTextColor(normalTextColor);
					}
					if (bitmapsLoaded && childAnimSet != null && childAnimSet.isRunning()) {
						childAnimSet.end();
					}
					setBottomMargin(childPopImage, 0);
				}
			}
		});
	}
	
	/**
	 * Builds four transition sets from one shared pool of animators. From 0 to 300 ms the side
	 * panels and the old middle figure slide out. From 300 ms they slide back in, and the middle
	 * ones use an overshoot over 600 ms. The old background fades 1 to 0 over 600 ms while the new
	 * one fades 0.5 to 1 between 200 and 400 ms. Because the sets share animator instances, the
	 * focus-loss listeners end any running set before the next card's set starts.
	 */
	private void initAnimations() {
		ObjectAnimator normalBgAlpha1 = ObjectAnimator.ofFloat(normalBg, "alpha", 1f, 0f);
		normalBgAlpha1.setDuration(600);
		normalBgAlpha1.addListener(new AnimatorEndListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				normalBg.setVisibility(View.GONE);
			}
		});
		ObjectAnimator olderBgAlpha1 = ObjectAnimator.ofFloat(olderBg, "alpha", 1f, 0f);
		olderBgAlpha1.setDuration(600);
		olderBgAlpha1.addListener(new AnimatorEndListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				olderBg.setVisibility(View.GONE);
			}
		});
		ObjectAnimator childBgAlpha1 = ObjectAnimator.ofFloat(childBg, "alpha", 1f, 0f);
		childBgAlpha1.setDuration(600);
		childBgAlpha1.addListener(new AnimatorEndListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				childBg.setVisibility(View.GONE);
			}
		});
		ObjectAnimator normalBgAlpha2 = ObjectAnimator.ofFloat(normalBg, "alpha", .5f, 1f);
		normalBgAlpha2.setStartDelay(200);
		normalBgAlpha2.setDuration(200);
		normalBgAlpha2.addListener(new AnimatorEndListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				normalBg.setVisibility(View.VISIBLE);
			}
		});
		ObjectAnimator olderBgAlpha2 = ObjectAnimator.ofFloat(olderBg, "alpha", .5f, 1f);
		olderBgAlpha2.setStartDelay(200);
		olderBgAlpha2.setDuration(200);
		olderBgAlpha2.addListener(new AnimatorEndListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				olderBg.setVisibility(View.VISIBLE);
			}
		});
		ObjectAnimator childBgAlpha2 = ObjectAnimator.ofFloat(childBg, "alpha", .5f, 1f);
		childBgAlpha2.setStartDelay(200);
		childBgAlpha2.setDuration(200);
		childBgAlpha2.addListener(new AnimatorEndListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				childBg.setVisibility(View.VISIBLE);
			}
		});
		// Both distances use the container's right edge, so translating by its negative puts that
		// edge at the parent's left edge.
		float containerView1 = leftContainer.getRight();
		float imageView1 = leftContainer.getRight();
		ObjectAnimator leftImage1 = ObjectAnimator.ofFloat(leftImage, "translationX", 0, -imageView1);
		leftImage1.setDuration(300);
		leftImage1.addListener(new AnimatorEndListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				hideModeImages();
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				// Swaps the texts and side bitmaps while both side images are off screen.
				updateModeInfo(currentMode);
			}
		});
		ObjectAnimator leftImage2 = ObjectAnimator.ofFloat(leftImage, "translationX", -imageView1, 0);
		leftImage2.setStartDelay(300);
		leftImage2.setDuration(500);
		ObjectAnimator leftContainer1 = ObjectAnimator.ofFloat(leftContainer, "translationX", 0, -containerView1);
		leftContainer1.setDuration(300);
		ObjectAnimator leftContainer2 = ObjectAnimator.ofFloat(leftContainer, "translationX", -containerView1, 0);
		leftContainer2.setInterpolator(new OvershootInterpolator());
		leftContainer2.setStartDelay(300);
		leftContainer2.setDuration(600);
		// This is the right container's width, and the middle figures slide right by that much.
		// For example, a 600 px container moves them from 0 to 600 and back to 0.
		int containerView2 = rightContainer.getMeasuredWidth();
		int imageView2 = rightImage.getMeasuredWidth();
		ObjectAnimator rightImage1 = ObjectAnimator.ofFloat(rightImage, "translationX", 0, imageView2);
		rightImage1.setDuration(300);
		ObjectAnimator rightImage2 = ObjectAnimator.ofFloat(rightImage, "translationX", imageView2, 0);
		rightImage2.setStartDelay(300);
		rightImage2.setDuration(500);
		ObjectAnimator midNormalImage1 = ObjectAnimator.ofFloat(midNormalImage, "translationX", 0, containerView2);
		midNormalImage1.setDuration(300);
		ObjectAnimator midNormalImage2 = ObjectAnimator.ofFloat(midNormalImage, "translationX", containerView2, 0);
		midNormalImage2.setInterpolator(new OvershootInterpolator());
		midNormalImage2.setStartDelay(300);
		midNormalImage2.setDuration(600);
		midNormalImage2.addListener(new AnimatorEndListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				midNormalImage.setVisibility(View.VISIBLE);
				midOlderImage.setVisibility(View.GONE);
				midOlderArmImage.setVisibility(View.GONE);
				midOlderArmUpImage.setVisibility(View.GONE);
				waveView.setVisibility(View.GONE);
				midChildImage.setVisibility(View.GONE);
				hideModeImages();
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				hideModeImages();
				lightImage.setVisibility(View.VISIBLE);
			}
		});
		ObjectAnimator midOlderImage1 = ObjectAnimator.ofFloat(midOlderContainer, "translationX", 0, containerView2);
		midOlderImage1.setDuration(300);
		ObjectAnimator midOlderImage2 = ObjectAnimator.ofFloat(midOlderContainer, "translationX", containerView2, 0);
		midOlderImage2.setInterpolator(new OvershootInterpolator());
		midOlderImage2.setStartDelay(300);
		midOlderImage2.setDuration(600);
		midOlderImage2.addListener(new AnimatorEndListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				midOlderImage.setVisibility(View.VISIBLE);
				midOlderArmImage.setVisibility(View.VISIBLE);
				midOlderArmUpImage.setVisibility(View.GONE);
				waveView.setVisibility(View.GONE);
				midNormalImage.setVisibility(View.GONE);
				midChildImage.setVisibility(View.GONE);
				hideModeImages();
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				midOlderArmUpImage.setVisibility(View.VISIBLE);
				midOlderArmImage.setVisibility(View.GONE);
				// The wave runs only once the arm-up bitmap exists. Its centre is 450,610 in
				// design units, scaled by ResourceUtil.getPx.
				if (olderArmUpBitmap != null) {
					waveView.setVisibility(View.VISIBLE);
					waveView.setCx(ResourceUtil.getPx(450));
					waveView.setCy(ResourceUtil.getPx(610));
					waveView.start();
				}
			}
		});
		ObjectAnimator midChildImage1 = ObjectAnimator.ofFloat(midChildImage, "translationX", 0, containerView2);
		midChildImage1.setDuration(300);
		ObjectAnimator midChildImage2 = ObjectAnimator.ofFloat(midChildImage, "translationX", containerView2, 0);
		midChildImage2.setInterpolator(new OvershootInterpolator());
		midChildImage2.setStartDelay(300);
		midChildImage2.setDuration(600);
		midChildImage2.addListener(new AnimatorEndListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				midNormalImage.setVisibility(View.GONE);
				midOlderImage.setVisibility(View.GONE);
				midOlderArmImage.setVisibility(View.GONE);
				midOlderArmUpImage.setVisibility(View.GONE);
				waveView.setVisibility(View.GONE);
				midChildImage.setVisibility(View.VISIBLE);
				hideModeImages();
			}
		});
		ObjectAnimator logoImage2 = ObjectAnimator.ofFloat(logoImage, "alpha", 0, 1f);
		logoImage2.setStartDelay(900);
		logoImage2.setDuration(960);
		logoImage2.addListener(new AnimatorEndListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				hideModeImages();
				logoImage.setVisibility(View.VISIBLE);
				pointImage.setVisibility(View.VISIBLE);
				starImage.setVisibility(View.VISIBLE);
			}
		});
		// The keyframes make the star blink on, off, on, then settle at 80% opacity.
		ObjectAnimator starImage2 = ObjectAnimator.ofFloat(starImage, "alpha", 0, 1f, 0, 1f, .8f);
		starImage2.setStartDelay(900);
		starImage2.setDuration(960);
		ObjectAnimator pointImage2 = ObjectAnimator.ofFloat(pointImage, "alpha", 0, 1f, 0, 1f, .8f);
		// The point starts 240 ms after the logo and star, at 1140 ms.
		pointImage2.setStartDelay(900 + 240);
		pointImage2.setDuration(960);
		// Child-to-normal: the child figure slides out, the normal figure slides in, and the child
		// background fades out.
		normalAnimSet = new AnimatorSet();
		normalAnimSet.playTogether(leftContainer1, leftImage1, leftContainer2,
				leftImage2, rightImage1, rightImage2, midChildImage1, midNormalImage2,
				childBgAlpha1, normalBgAlpha2);
		// Elder-to-normal: the elder container slides out and the elder background fades.
		elderAnimSet = new AnimatorSet();
		elderAnimSet.playTogether(leftContainer1, leftImage1, leftContainer2,
				leftImage2, rightImage1, rightImage2, midOlderImage1, midNormalImage2,
				olderBgAlpha1, normalBgAlpha2);
		// Normal-to-elder, played when the elder card gains focus.
		elderFocusAnimSet = new AnimatorSet();
		elderFocusAnimSet.playTogether(leftContainer1, leftImage1, leftContainer2,
				leftImage2, rightImage1, rightImage2, midNormalImage1, midOlderImage2,
				normalBgAlpha1, olderBgAlpha2);
		// Normal-to-child, plus the delayed logo, star and point fade-ins.
		childAnimSet = new AnimatorSet();
		childAnimSet.playTogether(leftContainer1, leftImage1, leftContainer2,
				leftImage2, rightImage1, rightImage2, midNormalImage1, midChildImage2,
				normalBgAlpha1, childBgAlpha2, logoImage2, starImage2, pointImage2);
	}

	private void hideModeImages() {
		lightImage.setVisibility(View.GONE);
		logoImage.setVisibility(View.GONE);
		pointImage.setVisibility(View.GONE);
		starImage.setVisibility(View.GONE);
	}
	
	private void updateModeInfo(String mode) {
		int modeName;
		int modeTipOne;
		int modeTipTwo;
		// The side bitmaps stay null when bitmaps are not loaded, which clears both side images.
		Bitmap leftBitmap = null;
		Bitmap rightBitmap = null;
		if ("normal".equals(mode)) {
			if (bitmapsLoaded) {
				leftBitmap = normalLeftBitmap;
				rightBitmap = normalRightBitmap;
			}
			modeName = R.string.epg_home_mode_normal;
			modeTipOne = R.string.epg_home_mode_normal_tipone;
			modeTipTwo = R.string.epg_home_mode_normal_tiptwo;
		} else if ("elder".equals(mode)) {
			if (bitmapsLoaded) {
				leftBitmap = olderLeftBitmap;
				rightBitmap = olderRightBitmap;
			}
			modeName = R.string.epg_home_mode_older;
			modeTipOne = R.string.epg_home_mode_older_tipone;
			modeTipTwo = R.string.epg_home_mode_older_tiptwo;
		} else if ("child".equals(mode)) {
			if (bitmapsLoaded) {
				leftBitmap = leftChildBitmap;
				rightBitmap = childRightBitmap;
			}
			modeName = R.string.epg_home_mode_child;
			modeTipOne = R.string.epg_home_mode_child_tipone;
			modeTipTwo = R.string.epg_home_mode_child_tiptwo;
		} else {
			// An unknown mode shows the empty string in all three text fields.
			modeName = modeTipOne = modeTipTwo = R.string.epg_home_mode_empty;
		}
		leftImage.setImageBitmap(leftBitmap);
		rightImage.setImageBitmap(rightBitmap);
		modeNameText.setText(modeName);
		modeTipOneText.setText(modeTipOne);
		modeTipSecText.setText(modeTipTwo);
	}
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// The listener is optional. The dialog dismisses after any click, with or without one.
		// ChildModeViewHandler takes the normal mode as onFocusGained, the child mode as
		// onFocusLost and the elder mode as onItemClick.
		if (id == R.id.rl_normal) {
			if (modeClickListener != null) {
				modeClickListener.onFocusGained(v);
			}
		} else if (id == R.id.rl_older) {
			if (modeClickListener != null) {
				modeClickListener.onItemClick(v);
			}
		} else if (id == R.id.rl_child) {
			if (modeClickListener != null) {
				modeClickListener.onFocusLost(v);
			}
		}
		dismiss();
	}

    private void initColorsAndCheck() {
        normalTextColor = ResourceUtil.getColor(R.color.local_common_select_text_color);
        // ARGB: 0xCC alpha (about 80%) over white.
        focusTextColor = Color.parseColor("#CCFFFFFF");
        // If no mid bitmap loaded, the resources are not available locally. A download is started,
        // and the dialog runs without animations, swapping only backgrounds and texts.
        if (midNormalBitmap == null && midOlderBitmap == null && childMidBitmap == null) {
            ResourceHelper.getInstance().startDownload();
        } else {
            bitmapsLoaded = true;
        }
    }
	
	// true: load only the bitmaps of the current mode; false: load the other modes' bitmaps
	private void loadBitmaps(boolean isOnly) {
		// With true, this runs on the caller's thread from initMode. With false, it runs on a
		// worker thread and does nothing unless the first pass found bitmaps.
		if (isOnly) {
			if ("normal".equals(mode)) {
				normalLeftBitmap = loadBitmap("epg_mode_n_left.png");
				midNormalBitmap = loadBitmap("epg_mode_n_mid.png");
				normalRightBitmap = loadBitmap("epg_mode_n_right.png");
				
				normalLightBitmap = loadBitmap("epg_mode_n_light.png");
			} else if ("elder".equals(mode)) {
				olderLeftBitmap = loadBitmap("epg_mode_o_left.png");
				midOlderBitmap = loadBitmap("epg_mode_o_mid_new.png");
				olderArmBitmap = loadBitmap("epg_mode_o_arm.png");
				olderArmUpBitmap = loadBitmap("epg_mode_o_arm_up.png");
				olderRightBitmap = loadBitmap("epg_mode_o_right.png");
			} else if ("child".equals(mode)) {
				leftChildBitmap = loadBitmap("epg_mode_c_left.png");
				childMidBitmap = loadBitmap("epg_mode_c_mid.png");
				childRightBitmap = loadBitmap("epg_mode_c_right.png");
				
				childLogoBitmap = loadBitmap("epg_mode_c_logo.png");
				starChildBitmap = loadBitmap("epg_mode_c_star.png");
				childPointBitmap = loadBitmap("epg_mode_c_point.png");
			}
		} else if (bitmapsLoaded){
			if ("normal".equals(mode)) {
				olderLeftBitmap = loadBitmap("epg_mode_o_left.png");
				midOlderBitmap = loadBitmap("epg_mode_o_mid_new.png");
				olderArmBitmap = loadBitmap("epg_mode_o_arm.png");
				olderArmUpBitmap = loadBitmap("epg_mode_o_arm_up.png");
				olderRightBitmap = loadBitmap("epg_mode_o_right.png");
				leftChildBitmap = loadBitmap("epg_mode_c_left.png");
				childMidBitmap = loadBitmap("epg_mode_c_mid.png");
				childRightBitmap = loadBitmap("epg_mode_c_right.png");
				childLogoBitmap = loadBitmap("epg_mode_c_logo.png");
				starChildBitmap = loadBitmap("epg_mode_c_star.png");
				childPointBitmap = loadBitmap("epg_mode_c_point.png");
				// The views are updated only if both mid bitmaps arrived, and only while
				// mainHandler is non-null, that is, before onDismiss.
				final Handler handler = mainHandler;
				if (midOlderBitmap != null && childMidBitmap != null && handler != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (closed) {
								return;
							}
							midOlderImage.setImageBitmap(midOlderBitmap);
							midOlderArmImage.setImageBitmap(olderArmBitmap);
							midOlderArmUpImage.setImageBitmap(olderArmUpBitmap);
							midChildImage.setImageBitmap(childMidBitmap);
							logoImage.setImageBitmap(childLogoBitmap);
							pointImage.setImageBitmap(childPointBitmap);
							starImage.setImageBitmap(starChildBitmap);
						}
					});
				}
			} else if ("elder".equals(mode)) {
				normalLeftBitmap = loadBitmap("epg_mode_n_left.png");
				midNormalBitmap = loadBitmap("epg_mode_n_mid.png");
				normalRightBitmap = loadBitmap("epg_mode_n_right.png");
				normalLightBitmap = loadBitmap("epg_mode_n_light.png");
				leftChildBitmap = loadBitmap("epg_mode_c_left.png");
				childMidBitmap = loadBitmap("epg_mode_c_mid.png");
				childRightBitmap = loadBitmap("epg_mode_c_right.png");
				childLogoBitmap = loadBitmap("epg_mode_c_logo.png");
				starChildBitmap = loadBitmap("epg_mode_c_star.png");
				childPointBitmap = loadBitmap("epg_mode_c_point.png");
				final Handler handler = mainHandler;
				if (midNormalBitmap != null && childMidBitmap != null && handler != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (closed) {
								return;
							}
							midNormalImage.setImageBitmap(midNormalBitmap);
							lightImage.setImageBitmap(normalLightBitmap);
							midChildImage.setImageBitmap(childMidBitmap);
							logoImage.setImageBitmap(childLogoBitmap);
							pointImage.setImageBitmap(childPointBitmap);
							starImage.setImageBitmap(starChildBitmap);
						}
					});
				}
			} else if ("child".equals(mode)) {
				normalLeftBitmap = loadBitmap("epg_mode_n_left.png");
				midNormalBitmap = loadBitmap("epg_mode_n_mid.png");
				normalRightBitmap = loadBitmap("epg_mode_n_right.png");
				normalLightBitmap = loadBitmap("epg_mode_n_light.png");
				olderLeftBitmap = loadBitmap("epg_mode_o_left.png");
				midOlderBitmap = loadBitmap("epg_mode_o_mid_new.png");
				olderArmBitmap = loadBitmap("epg_mode_o_arm.png");
				olderArmUpBitmap = loadBitmap("epg_mode_o_arm_up.png");
				olderRightBitmap = loadBitmap("epg_mode_o_right.png");
				final Handler handler = mainHandler;
				if (midNormalBitmap != null && midOlderBitmap != null && handler != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (closed) {
								return;
							}
							midNormalImage.setImageBitmap(midNormalBitmap);
							lightImage.setImageBitmap(normalLightBitmap);
							midOlderImage.setImageBitmap(midOlderBitmap);
							midOlderArmImage.setImageBitmap(olderArmBitmap);
							midOlderArmUpImage.setImageBitmap(olderArmUpBitmap);
						}
					});
				}
			}
		}
	}

	private void playEnterAnimation()
	{
		Animation enterAnim = AnimationUtils.loadAnimation(getActivity(),
				R.anim.epg_modechange_anim_enter);
		bottomLayout.startAnimation(enterAnim);
	}
	
	private Bitmap loadBitmap(String name) {
		return ResourceHelper.getInstance().getLocalBitmap565(DynamicResConstants.EPG_MODE_CHANGE_DIR, name, false);
	}
	
	private void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
	
	private void findViews() {
		bottomLayout = (LinearLayout) mRootView.findViewById(R.id.ll_bottom);
		normalLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_normal);
		olderLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_older);
		childLayout = (RelativeLayout) mRootView.findViewById(R.id.rl_child);
		olderFrame = (RelativeLayout) mRootView.findViewById(R.id.fl_older);
		childFrame = (RelativeLayout) mRootView.findViewById(R.id.fl_child);
		leftView = mRootView.findViewById(R.id.view_left);
		rightView = mRootView.findViewById(R.id.view_right);
		
		normalBg = (ImageView) mRootView.findViewById(R.id.bg_normal);
		olderBg = (ImageView) mRootView.findViewById(R.id.bg_older);
		childBg = (ImageView) mRootView.findViewById(R.id.bg_child);
		
		leftContainer = (RelativeLayout) mRootView.findViewById(R.id.rl_left);
		leftImage = (ImageView) mRootView.findViewById(R.id.iv_left);
		
		rightContainer = (RelativeLayout) mRootView.findViewById(R.id.rl_right);
		rightImage = (ImageView) mRootView.findViewById(R.id.iv_right);
		
		midNormalImage = (ImageView) mRootView.findViewById(R.id.iv_mid_normal);
		lightImage = (ImageView) mRootView.findViewById(R.id.iv_light);
		
		midOlderContainer = (RelativeLayout) mRootView.findViewById(R.id.rl_mid_older);
		midOlderImage = (ImageView) mRootView.findViewById(R.id.iv_mid_older);
		midOlderArmImage = (ImageView) mRootView.findViewById(R.id.iv_mid_older_arm);
		midOlderArmUpImage = (ImageView) mRootView.findViewById(R.id.iv_mid_older_arm_up);
		waveView = (ElderWaveView) mRootView.findViewById(R.id.wava_view);
		
		midChildImage = (ImageView) mRootView.findViewById(R.id.iv_mid_child);
		logoImage = (ImageView) mRootView.findViewById(R.id.iv_logo);
		pointImage = (ImageView) mRootView.findViewById(R.id.iv_point);
		starImage = (ImageView) mRootView.findViewById(R.id.iv_star);
		
		normalHeadImage = (ImageView) mRootView.findViewById(R.id.iv_normal_head);
		childHeadImage = (ImageView) mRootView.findViewById(R.id.iv_child_head);
		olderHeadImage = (ImageView) mRootView.findViewById(R.id.iv_older_head);
		
		normalHeadText = (TextView) mRootView.findViewById(R.id.tv_normal_head);
		childHeadText = (TextView) mRootView.findViewById(R.id.tv_child_head);
		olderHeadText = (TextView) mRootView.findViewById(R.id.tv_older_head);
		
		normalSelectImage = (ImageView) mRootView.findViewById(R.id.iv_normal_select);
		olderSelectImage = (ImageView) mRootView.findViewById(R.id.iv_older_select);
		childSelectImage = (ImageView) mRootView.findViewById(R.id.iv_child_select);
		
		normalPopImage = (ImageView) mRootView.findViewById(R.id.iv_normal_pop);
		olderPopImage = (ImageView) mRootView.findViewById(R.id.iv_older_pop);
		childPopImage = (ImageView) mRootView.findViewById(R.id.iv_child_pop);
		
		modeNameText = (TextView) mRootView.findViewById(R.id.tv_modeName);
		modeTipOneText = (TextView) mRootView.findViewById(R.id.tv_modeTipOne);
		modeTipSecText = (TextView) mRootView.findViewById(R.id.tv_modeTipSec);
		Typeface typeface = FontManager.getInstance().getSerifTypeface();
		modeNameText.setTypeface(typeface);
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Set first, so a pop image arriving later is released rather than shown.
		closed = true;
		ActivityLifeCycleDispatcher.getInstance().removeLifeCycle(this);
		// Dropping pending posts and nulling the handler stops the worker thread's view updates,
		// which check mainHandler for null.
		if (mainHandler != null) {
			mainHandler.removeCallbacksAndMessages(null);
			mainHandler = null;
		}
		// The bitmaps are recycled after the handler is cleared, so no queued runnable can hand
		// one of them to a view.
		recycleBitmap(normalLeftBitmap);
		recycleBitmap(midNormalBitmap);
		recycleBitmap(normalRightBitmap);
		recycleBitmap(normalLightBitmap);
		recycleBitmap(olderLeftBitmap);
		recycleBitmap(midOlderBitmap);
		recycleBitmap(olderArmBitmap);
		recycleBitmap(olderArmUpBitmap);
		recycleBitmap(olderRightBitmap);
		recycleBitmap(leftChildBitmap);
		recycleBitmap(childMidBitmap);
		recycleBitmap(childRightBitmap);
		recycleBitmap(childLogoBitmap);
		recycleBitmap(starChildBitmap);
		recycleBitmap(childPointBitmap);
		// The listeners are removed so that focus changes during teardown no longer start
		// transitions.
		if (normalLayout != null && olderLayout != null && childLayout != null) {
			normalLayout.setOnFocusChangeListener(null);
			olderLayout.setOnFocusChangeListener(null);
			childLayout.setOnFocusChangeListener(null);
		}
		super.onDismiss(dialog);
	}
	
	private ChildModeViewHandler modeClickListener;
	public void setModeClickListener(ChildModeViewHandler listener) {
		modeClickListener = listener;
	}

	private View lastFocusedView2 = null;
	/**
	 * Returns false, so default focus navigation still handles every key.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (getDialog() != null) {
			View v = getDialog().getCurrentFocus();
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					// The first ACTION_DOWN records the focused view. A repeated ACTION_DOWN with
					// focus unchanged means the press moved nothing, so the card's parent shakes
					// for 500 ms.
					if (lastFocusedView2 == null || lastFocusedView2 != v) {
						lastFocusedView2 = v;
					} else {
						AnimationUtil.verticalTingleAnimation((ViewGroup) v.getParent(), 500);
					}
				} else if (event.getAction() == KeyEvent.ACTION_UP) {
					// If focus is still on the recorded view at release, the press moved nothing,
					// so the parent shakes. The record is then reset for the next press.
					if (v != null && lastFocusedView2 == v) {
						AnimationUtil.verticalTingleAnimation((ViewGroup) v.getParent(), 500);
					}
					lastFocusedView2 = null;
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Down closes the dialog for both its down and up events.
				dismiss();
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (lastFocusedView2 == null || lastFocusedView2 != v) {
						lastFocusedView2 = v;
					} else {
						AnimationUtil.horizontalTingleAnimation((ViewGroup) v.getParent(), 500);
					}
				} else if (event.getAction() == KeyEvent.ACTION_UP) {
					if (v != null && lastFocusedView2 == v) {
						AnimationUtil.horizontalTingleAnimation((ViewGroup) v.getParent(), 500);
					}
					lastFocusedView2 = null;
				}
				break;
			default:
				break;
			}
		}
		return false;
	}
	private void setBottomMargin(ImageView v, int margin) {
		// Only margin-capable layout params are changed. The left, top and right margins are reset
		// to 0 along with the bottom one.
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			params.setMargins(0, 0, 0, margin);
			v.setLayoutParams(params);
		}
	}

}
