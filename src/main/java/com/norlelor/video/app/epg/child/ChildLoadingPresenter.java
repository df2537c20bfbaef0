package com.norlelor.video.app.epg.child;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlelor.video.app.epg.home.helper.ResourceHelper;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResConstants;
import com.gitvfoxconn.video.R;

/**
 * Full-screen page shown while the plugin starts. It uses the frame animation from ChildCommonUtil
 * when the local images exist, and otherwise a bundled drawable with ChildLoadingView.
 */
public class ChildLoadingPresenter extends ChildBaseView {

    private ImageView loadingImage;
    private RelativeLayout loadingParent;
    private AnimationDrawable loadingAnimation;

    private ChildLoadingView fallbackLoadingView;
    private boolean useFallback = true;

    public ChildLoadingPresenter(Context context, ViewGroup container) {
        super(context, container);
    }

    private void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.epg_dialog_child_patch_launch, null);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        container.addView(view, params);
        // These are looked up through container, not view, so the ids must resolve under the
        // container.
        loadingImage = (ImageView) container.findViewById(R.id.download_loading);
        loadingParent = (RelativeLayout) container.findViewById(R.id.loading_parent);

        Bitmap backgroundBmp = ResourceHelper.getInstance().getLocalBitmap(DynamicResConstants.EPG_MODE_CHANGE_DIR, "loading_anim_reduce.png");
        // Only the last frame is checked. If it exists, earlier frames may still be missing, and
        // the animation then has fewer frames.
        Bitmap loadingBmp = ResourceHelper.getInstance().getLocalBitmap(DynamicResConstants.EPG_MODE_CHANGE_DIR, "child_loading_00024.png");
        // useFallback records the choice, but startLoading and stopLoading decide by which of
        // fallbackLoadingView and loadingAnimation is non-null.
        if (backgroundBmp != null && loadingBmp != null) {
            showAnimation(backgroundBmp);
            useFallback = false;
        } else {
            showFallback();
            useFallback = true;
        }
    }

    private void showFallback() {
        loadingImage.setVisibility(View.GONE);
        loadingParent.setBackgroundResource(R.drawable.host_child_loading_primary);
        fallbackLoadingView = new ChildLoadingView(loadingParent);
    }

    private void showAnimation(Bitmap backgroundBmp) {
        AnimationDrawable animDrawable = ChildCommonUtil.createLoadingAnimation(context);
        BitmapDrawable backgroundDrawable = new BitmapDrawable(backgroundBmp);
        setBackgroundCompat(loadingParent, backgroundDrawable);
        setBackgroundCompat(loadingImage, animDrawable);
        // Taken from the view's background, so start and stop act on the drawable that
        // setBackgroundCompat attached.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
    }

    /**
     * Only one of the two is set by initView; if both were set, the fallback would take
     * precedence.
     */
    private void startLoading() {
        if (fallbackLoadingView != null) {
            fallbackLoadingView.showLoading();
        } else if (loadingAnimation != null) {
            loadingAnimation.start();
        }
    }

    private void stopLoading() {
        if (fallbackLoadingView != null) {
            fallbackLoadingView.hideLoading();
        } else if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
    }

    @Override
    protected void show() {
        // On the first call, super.show runs before the view has been built.
        super.show();
        if (this.view == null) {
            initView();
        }
        view.bringToFront();
        view.setVisibility(View.VISIBLE);
        startLoading();
    }

    @Override
    protected void hide() {
        super.hide();
        Activity activity = GalaContextCompatHelper.toActivity(getContext());
        // While the activity is finishing, visibility is left alone, but loading is still stopped.
        if (activity == null || !activity.isFinishing()) {
            view.setVisibility(View.GONE);
        }
        stopLoading();
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        if (isVisible() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        }
        return super.onKeyEvent(event);
    }
}
