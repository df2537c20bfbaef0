package com.norlelor.video.app.epg.home.eldermode.loading;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.norlelor.video.app.epg.home.helper.ResourceHelper;
import com.norlelor.video.lib.framework.core.utils.BitmapUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResConstants;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.gitvfoxconn.video.R;

/**
 * Elder mode loading page logic controller
 */
public class ElderModeLoadingController {

    private Bitmap logoBitmap;
    private Bitmap starBitmap;
    private Bitmap switchLightBitmap;

    private View loadingView;
    private View defaultLoadingView;
    private ImageView starIcon;
    private ImageView switchLightIcon;
    private ImageView loadingIcon;
    private View animView;
    private View rootView;

    /**
     * Every view is looked up once here; rootView must contain all these ids, or later calls fail
     * on a null view.
     */
    public ElderModeLoadingController(View rootView) {
        this.rootView = rootView;
        loadingView = this.rootView.findViewById(R.id.elder_mode_loading);
        defaultLoadingView = this.rootView.findViewById(R.id.default_loading);
        animView = this.rootView.findViewById(R.id.fl_elder_anim_view);
        starIcon = (ImageView) this.rootView.findViewById(R.id.iv_elder_loading_icon_star);
        switchLightIcon = (ImageView) this.rootView.findViewById(R.id.iv_elder_switch_light);
        loadingIcon = (ImageView) this.rootView.findViewById(R.id.iv_elder_loading_icon);

    }

    /**
     * Show loading
     */
    public void showLoading() {
        LogUtils.d("ElderModeLoadingController", "showLoading()");
        // Applied only when the background manager returns a drawable; otherwise the view keeps
        // its current background.
        Drawable elderModeDefaultDrawable = GetInterfaceTools.getIBackgroundManager().getElderDefaultDrawable();
        if (null != elderModeDefaultDrawable) {
            loadingView.setBackgroundDrawable(elderModeDefaultDrawable);
        }

        //Get bitmap of loading page
        logoBitmap = ResourceHelper.getInstance().getLocalBitmap565(DynamicResConstants.EPG_MODE_CHANGE_DIR, "epg_elder_mode_logo.png", false);
        starBitmap = ResourceHelper.getInstance().getLocalBitmap565(DynamicResConstants.EPG_MODE_CHANGE_DIR, "epg_elder_mode_star.png", false);
        switchLightBitmap = ResourceHelper.getInstance().getLocalBitmap565(DynamicResConstants.EPG_MODE_CHANGE_DIR, "epg_mode_switch_light.png", false);
        // All three images are needed. If any is missing, the default loading view shows and no
        // animation starts, and any bitmaps that did load are held until hideLoading recycles
        // them.
        if (logoBitmap == null || starBitmap == null || switchLightBitmap == null) {
            defaultLoadingView.setVisibility(View.VISIBLE);
        } else {
            loadingIcon.setImageBitmap(logoBitmap);
            starIcon.setImageBitmap(starBitmap);
            switchLightIcon.setImageBitmap(switchLightBitmap);
            startAnimation();
        }
        // Shown in both branches and brought to the front so it covers its siblings.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.bringToFront();
    }

    public void startAnimation() {
        LogUtils.d("ElderModeLoadingController", "startAnimation()");
        // loading view animation
        Animation containerAnimation = AnimationUtils.loadAnimation(animView.getContext(), R.anim.epg_child_mode_loading1);
        // star animation
        Animation starAnimation = AnimationUtils.loadAnimation(animView.getContext(), R.anim.epg_child_mode_loading2);
        // switch light animation
        Animation switchLightAnimation = AnimationUtils.loadAnimation(animView.getContext(), R.anim.epg_child_mode_loading3);
        // A linear interpolator gives the switch light a constant speed.
        switchLightAnimation.setInterpolator(new LinearInterpolator());

        // animView is visible only while containerAnimation runs and is hidden again when it ends.
        containerAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LogUtils.d("ElderModeLoadingController", "onAnimationStart()");
                animView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtils.d("ElderModeLoadingController", "onAnimationEnd()");
                animView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                LogUtils.d("ElderModeLoadingController", "onAnimationRepeat()");
            }
        });

        starIcon.startAnimation(starAnimation);
        animView.startAnimation(containerAnimation);
        switchLightIcon.startAnimation(switchLightAnimation);
    }

    public void stopAnimation() {
        LogUtils.d("ElderModeLoadingController", "stopAnimation()");
        // Clears all three animations that startAnimation started.
        switchLightIcon.clearAnimation();
        starIcon.clearAnimation();
        animView.clearAnimation();
    }

    /**
     * 隐藏加载页
     */
    public void hideLoading() {
        LogUtils.d("ElderModeLoadingController", "hideLoading()");
        // Animations stop and views hide before the bitmaps are recycled. A repeated call finds
        // the fields null and recycles nothing.
        stopAnimation();
        defaultLoadingView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        BitmapUtils.releaseDrawable(loadingView);
        if (null != logoBitmap) {
            logoBitmap.recycle();
            logoBitmap = null;
        }
        if (null != starBitmap) {
            starBitmap.recycle();
            starBitmap = null;
        }
        if (null != switchLightBitmap) {
            switchLightBitmap.recycle();
            switchLightBitmap = null;
        }
    }

    public boolean isLoading() {
        // Reads only the visibility of loadingView: true from showLoading until hideLoading.
        return loadingView.getVisibility() == View.VISIBLE;
    }
}
