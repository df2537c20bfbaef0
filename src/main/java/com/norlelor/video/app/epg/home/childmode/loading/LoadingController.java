package com.norlelor.video.app.epg.home.childmode.loading;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResManager;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.gitvfoxconn.video.R;

/**
 * Owns the child mode loading overlay. It shows a dynamic or default background and an animated
 * logo, and recycles the bitmaps it loaded when hidden.
 */
public class LoadingController {
    private Bitmap loadingBitmap;
    private Bitmap logoBitmap;
    private Bitmap starBitmap;
    private Bitmap switchLightBitmap;
    private View animView;
    private View defaultLoadingView;
    private View rootView;
    private View loadingView;
    private ImageView loadingIconImage;
    private ImageView starImage;
    private ImageView switchLightImage;

    public LoadingController(View view) {
        this.rootView = view;
        this.loadingView = this.rootView.findViewById(R.id.view_loading);
        this.defaultLoadingView = this.rootView.findViewById(R.id.default_loading);
        this.animView = this.rootView.findViewById(R.id.fl_anim_view);
        this.starImage = (ImageView) this.rootView.findViewById(R.id.iv_child_loading_icon_star);
        this.switchLightImage = (ImageView) this.rootView.findViewById(R.id.iv_child_switch_light);
        this.loadingIconImage = (ImageView) this.rootView.findViewById(R.id.iv_child_loading_icon);
    }

    public void showLoading() {
        LogUtils.d("ChildModeLoadingController", "showLoading()");
        Drawable drawable = null;
        // A locally cached dynamic background comes first, then the background manager's child
        // default. If both are null, the view keeps its existing background.
        Bitmap bitmap = DynamicResManager.get().loadByLocal("child_mode_page_bg");
        if (bitmap != null) {
            drawable = new BitmapDrawable(this.rootView.getResources(), bitmap);
        } else {
            drawable = GetInterfaceTools.getIBackgroundManager().getChildDefaultDrawable();
        }
        if (drawable != null) {
            this.loadingView.setBackgroundDrawable(drawable);
        }
        this.logoBitmap = ResourceHelper.getInstance().getLocalBitmap565(DynamicResConstants.EPG_MODE_CHANGE_DIR, "epg_child_mode_logo.png", false);
        this.starBitmap = ResourceHelper.getInstance().getLocalBitmap565(DynamicResConstants.EPG_MODE_CHANGE_DIR, "epg_child_mode_star.png", false);
        this.switchLightBitmap = ResourceHelper.getInstance().getLocalBitmap565(DynamicResConstants.EPG_MODE_CHANGE_DIR, "epg_mode_switch_light.png", false);
        // The animated logo needs all three images. If any one is missing, only the static default
        // loading view is shown and no animation starts.
        if (this.logoBitmap == null || this.starBitmap == null || this.switchLightBitmap == null) {
            this.defaultLoadingView.setVisibility(View.VISIBLE);
        } else {
            this.loadingIconImage.setImageBitmap(this.logoBitmap);
            this.starImage.setImageBitmap(this.starBitmap);
            this.switchLightImage.setImageBitmap(this.switchLightBitmap);
            startAnimation();
        }
        // bringToFront keeps the overlay above its siblings in the same parent.
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingView.bringToFront();
    }

    /**
     * Three animations run together: the container, the star and the switch light. The light uses
     * a linear interpolator so it moves at a constant speed.
     */
    public void startAnimation() {
        LogUtils.d("ChildModeLoadingController", "startAnimation()");
        Animation containerAnimation = AnimationUtils.loadAnimation(this.animView.getContext(), R.anim.epg_child_mode_loading1);
        Animation starAnimation = AnimationUtils.loadAnimation(this.animView.getContext(), R.anim.epg_child_mode_loading2);
        Animation switchLightAnimation = AnimationUtils.loadAnimation(this.animView.getContext(), R.anim.epg_child_mode_loading3);
        switchLightAnimation.setInterpolator(new LinearInterpolator());
        containerAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LogUtils.d("ChildModeLoadingController", "onAnimationStart()");
                // The container is shown only while its animation runs. When it ends, it becomes
                // invisible rather than gone, so the layout space is kept.
                LoadingController.this.animView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtils.d("ChildModeLoadingController", "onAnimationEnd()");
                LoadingController.this.animView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                LogUtils.d("ChildModeLoadingController", "onAnimationRepeat()");
            }
        });
        this.starImage.startAnimation(starAnimation);
        this.animView.startAnimation(containerAnimation);
        this.switchLightImage.startAnimation(switchLightAnimation);
    }

    public void stopAnimation() {
        LogUtils.d("ChildModeLoadingController", "stopAnimation()");
        this.switchLightImage.clearAnimation();
        this.starImage.clearAnimation();
        this.animView.clearAnimation();
    }

    /**
     * Order matters: animations stop and the views are hidden before the bitmaps are recycled.
     * Fields are nulled so a second call does not recycle twice.
     */
    public void hideLoading() {
        LogUtils.d("ChildModeLoadingController", "hideLoading()");
        stopAnimation();
        this.defaultLoadingView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        BitmapUtils.releaseDrawable(this.loadingView);
        if (this.loadingBitmap != null) {
            this.loadingBitmap.recycle();
            this.loadingBitmap = null;
        }
        if (this.logoBitmap != null) {
            this.logoBitmap.recycle();
            this.logoBitmap = null;
        }
        if (this.starBitmap != null) {
            this.starBitmap.recycle();
            this.starBitmap = null;
        }
        if (this.switchLightBitmap != null) {
            this.switchLightBitmap.recycle();
            this.switchLightBitmap = null;
        }
    }

    /**
     * Relies on hideLoading setting the overlay to GONE. Any visibility other than VISIBLE
     * counts as not loading.
     */
    public boolean isLoading() {
        return this.loadingView.getVisibility() == View.VISIBLE;
    }
}
