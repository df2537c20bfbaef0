package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResManager;
import com.norlelor.video.lib.share.ifimpl.dynamic.ILoadCallback;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.contract.CardItemContract;
import com.gitvfoxconn.video.R;

/**
 * Bottom logo item. Which logo appears depends on the build type and on whether the bound
 * presenter is focusable.
 */
public class ButtomQiyiLogoItemView extends LinearLayout implements IViewLifecycle<CardItemContract.CardItemCallback> {
    private final String TAG = "ButtomQiyiLogoItemView";
    private CardItemContract.CardItemCallback presenter;
    private ImageView logoView;

    public ButtomQiyiLogoItemView(Context context) {
        this(context, null);
    }

    public ButtomQiyiLogoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtomQiyiLogoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.share_bottom_qiyi_logo_view, this, true);
        logoView = (ImageView) findViewById(R.id.qiyi_logo_view);

        setFocusable(false);
    }

    /**
     * Three cases: operator fusion builds use the bundled logo, operator IPTV builds hide it, and
     * all others load it by a cloud key. The VIP key is used when the presenter is focusable and
     * the helper supports it.
     */
    private void loadLogo() {
        if (Project.getInstance().getBuild().isOprProject() && Project.getInstance().getBuild().isOprFusion()) {
            setDefaultLogo();
        } else if (Project.getInstance().getBuild().isOperatorIPTV()){
            // Nothing in this class makes the view visible again.
            logoView.setVisibility(View.GONE);
        } else {
            String key = "logo_botton_img_url";

            if (isVipLogoSupported() && GetInterfaceTools.getLogoImageDownloadHelper().isSupportVipLogo()) {
                key = "logo_page_bottom_viptab_img_url";
            }

            DynamicResManager.get().loadByCloud(key, new ILoadCallback() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    // A null bitmap falls back to the bundled logo.
                    updateLogoView(bitmap);
                }
            });
        }
    }

    private void updateLogoView(Bitmap bitmap) {
        LogUtils.d(TAG, "updateLogoView");
        if (logoView != null) {
            if (bitmap != null) {
                logoView.setImageBitmap(bitmap);
            } else {
                setDefaultLogo();
            }
        }
    }

    private void setDefaultLogo() {
        if (logoView != null) {
            if (Project.getInstance().getBuild().isOprProject() && Project.getInstance().getBuild().isOprFusion()) {
                logoView.setImageResource(R.drawable.share_page_button_logo);
            } else {
                // Same condition as the cloud key choice, so the fallback matches the requested
                // variant.
                if (isVipLogoSupported() && GetInterfaceTools.getLogoImageDownloadHelper().isSupportVipLogo()) {
                    logoView.setImageResource(R.drawable.share_page_buttom_viptab_logo);
                } else {
                    logoView.setImageResource(R.drawable.share_page_button_logo);
                }
            }
        }
    }

    private boolean isVipLogoSupported() {
        // With no presenter bound, the VIP variant is never chosen.
        return (presenter == null) ? false : presenter.isFocusable();
    }

    @Override
    public void onBind(CardItemContract.CardItemCallback callback) {
        LogUtils.d(TAG, "onBind");
        // Set before loadLogo, because isVipLogoSupported reads it.
        presenter = callback;

        loadLogo();
    }

    @Override
    public void onUnbind(CardItemContract.CardItemCallback callback) {
        LogUtils.d(TAG, "onUnbind");
        presenter = null;
    }

    @Override
    public void onShow(CardItemContract.CardItemCallback callback) {
        // onShow and onHide also store the callback, so a show after onUnbind restores the
        // presenter.
        presenter = callback;
    }

    @Override
    public void onHide(CardItemContract.CardItemCallback callback) {
        presenter = callback;
    }
}
