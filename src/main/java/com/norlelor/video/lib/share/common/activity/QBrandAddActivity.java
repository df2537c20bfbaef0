package com.norlelor.video.lib.share.common.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.common.drawable.BrandImageView;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResManager;
import com.norlelor.video.lib.share.ifimpl.dynamic.ILoadCallback;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.WeakHandler;
import com.gitvfoxconn.video.R;

/**
 * Overlays a brand logo on the top-right corner of the window's decor view. Logo support is read
 * once in onCreate, and each resume reloads the image and re-places the view.
 */
public class QBrandAddActivity extends QMultiScreenActivity {

    private boolean supportLogo = false;
    private boolean vipMode = false;
    private boolean supportVipLogo = false;
    private int brandMode = 0;

    private BrandImageView brandImageView;
    private Context appContext = AppRuntimeEnv.get().getApplicationContext();
    private WeakHandler brandHelper = new WeakHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        supportLogo = GetInterfaceTools.getLogoImageDownloadHelper().isSupportLogo();
        supportVipLogo = GetInterfaceTools.getLogoImageDownloadHelper().isSupportVipLogo();

        // This resets vipMode to false and brandMode to 0 on every create, so a VIP logo has to be
        // requested again with setShowBrand after creation.
        setShowBrand(supportLogo,false,0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The brand view is created lazily here on the first supported resume. If logos are
        // unsupported and the view was never built, hideBrandView does nothing.
        if (supportLogo) {
            showLoading();
            placeBrandView(brandImageView);
        } else {
            hideBrandView();
        }
    }

    public void updateBrand(){
        if (supportLogo) {
            showLoading();
            placeBrandView(brandImageView);
        } else {
            hideBrandView();
        }
    }

    /**
     * This only stores the flags. Nothing is shown or hidden until the next onResume or
     * updateBrand call.
     */
    public void setShowBrand(boolean isLogoShow,boolean isVip,int warterMarkMode){
        supportLogo = isLogoShow;
        vipMode = isVip;
        brandMode = warterMarkMode;
    }


    private void showLoading() {
        initBrandView();
        // The VIP image is used only when the caller asked for VIP and the helper also supports
        // it. Otherwise the normal logo is loaded.
        if (vipMode && supportVipLogo) {
            loadVIPBrandImage();
        } else {
            loadBrandImage();
        }
    }

    protected BrandImageView initBrandView() {
        if (brandImageView == null) {
            brandImageView = new BrandImageView(appContext);
        }
        // On IPTV builds the view's visibility and focusability are left as they are.
        if (Project.getInstance().getBuild().isOperatorIPTV()) {
            return brandImageView;
        } else {
            brandImageView.setVisibility(View.VISIBLE);
            brandImageView.setFocusable(false);
            return brandImageView;
        }
    }

    /**
     * load logo brand image from cloud.
     */
    protected void loadBrandImage() {
        DynamicResManager.get().loadByCloud("logo_img_url", new ILoadCallback() {
            @Override
            public void onResponse(Bitmap data) {
                setBrandImgBitmap(false, data);
            }
        });
    }

    /**
     * load vip logo brand image from cloud.
     */
    protected void loadVIPBrandImage() {
        DynamicResManager.get().loadByCloud("logo_vip_img_url", new ILoadCallback() {
            @Override
            public void onResponse(Bitmap data) {
                setBrandImgBitmap(true, data);
            }
        });
    }

    /**
     * set brand bitmap.
     *
     * @param bitmap
     */
    public void setBrandImgBitmap(boolean isVip, Bitmap bitmap) {

        if (brandImageView != null) {
            if (bitmap != null) {
                brandImageView.setImageBitmap(bitmap);
            } else {
                // A null bitmap from the cloud load falls back to the bundled drawable that
                // matches the VIP flag.
                if (isVip) {
                    brandImageView.setImageResource(R.drawable.share_status_bar_logo_vip);
                } else {
                    brandImageView.setImageResource(R.drawable.share_status_bar_logo);
                }
            }
        }
    }

    private void placeBrandView(ImageView view) {
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        // The height is fixed at the scaled value of 42, and the width follows the image's aspect
        // ratio because of setAdjustViewBounds.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, ResourceUtil.getPx(42));
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.topMargin = ResourceUtil.getPx(30);
        params.rightMargin = ResourceUtil.getPx(48);

        view.setAdjustViewBounds(true);

        // The view is removed before it is added, so repeated resumes do not add a view that
        // already has this parent, which addView rejects.
        rootView.removeView(view);
        rootView.addView(view, params);
    }

    public void showBrandView() {
        if (brandImageView != null) {
            brandImageView.setVisibility(View.VISIBLE);
        }
    }

    public void hideBrandView() {
        if (brandImageView != null) {
            brandImageView.setVisibility(View.GONE);
        }
    }

    public boolean isBrandShowing() {
        return this.brandImageView != null && this.brandImageView.getVisibility() == View.VISIBLE;
    }

    /**
     * This returns 0 until the view has been laid out, or when no view exists.
     */
    public int getBrandImageWidth() {
        int brandWidth = 0;

        if (this.brandImageView != null) {
            brandWidth = this.brandImageView.getWidth();

        }
        return brandWidth;
    }

    public BrandImageView getBrandImageView() {
        return this.brandImageView;
    }
}
