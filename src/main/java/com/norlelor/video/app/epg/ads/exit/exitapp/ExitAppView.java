package com.norlelor.video.app.epg.ads.exit.exitapp;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Binds the exit ad layout. Every method except onResult needs initView to have run first, because
 * the fields are looked up there.
 */
public class ExitAppView implements View.OnClickListener, View.OnFocusChangeListener, ExitAppContract.View2 {

    private ExitAppContract.Presenter presenter = null;

    private ImageView imageView;

    private View qrLayout;

    private ImageView qrImageView;

    private TextView qrTitleView;

    private TextView qrDescView;

    private TextView labelView;

    private TextView clickTipsView;

    private View contentView;

    private ImageView defaultImageView;

    private View layoutContent;

    private View rootView;

    public ExitAppView(View root) {
        rootView = root;
    }

    @Override
    public void initView() {
        // A ViewStub inflates only once and then leaves the hierarchy, so initView can run once
        // per root.
        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.epg_global_dialog_exit_ad_content);
        contentView = viewStub.inflate();
        // Kept hidden until showImage has a bitmap.
        contentView.setVisibility(View.GONE);
        imageView = (ImageView) rootView.findViewById(R.id.epg_exit_app_ad_imv_image);
        qrLayout = rootView.findViewById(R.id.epg_exit_app_ad_layout_qr);
        qrImageView = (ImageView) rootView.findViewById(R.id.epg_exit_app_ad_imv_qr);
        qrTitleView = (TextView) rootView.findViewById(R.id.epg_exit_app_ad_txv_qr_title);
        qrDescView = (TextView) rootView.findViewById(R.id.epg_exit_app_ad_txv_qr_desc);
        labelView = (TextView) rootView.findViewById(R.id.epg_exit_app_ad_txv_ad_label);
        clickTipsView = (TextView) rootView.findViewById(R.id.epg_exit_app_ad_click_tips);
        defaultImageView = (ImageView) rootView.findViewById(R.id.epg_exit_app_default_imv_image);
        layoutContent = rootView.findViewById(R.id.epg_exit_app_layout_content);
    }

    @Override
    public void onResult(ExitAppContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setTipsVisible(boolean visible) {
        clickTipsView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLabelVisible(boolean visible) {
        labelView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setContentFocusable(boolean focusable) {
        // When focusable, the content takes focus as a whole and blocks its children. Because of
        // this, the click and focus listeners set here receive the key events.
        if (focusable) {
            layoutContent.setFocusable(true);
            layoutContent.setClickable(true);
            ((ViewGroup) layoutContent).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            layoutContent.setOnClickListener(this);
            layoutContent.setOnFocusChangeListener(this);
        } else {
            layoutContent.setFocusable(false);
            layoutContent.setClickable(false);
            ((ViewGroup) layoutContent).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    @Override
    public void showImage(Bitmap bitmap) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);

        // INVISIBLE rather than GONE keeps the placeholder's layout space.
        defaultImageView.setVisibility(View.INVISIBLE);
        this.contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showQr(String title, String desc, Bitmap bitmap) {
        qrLayout.setVisibility(View.VISIBLE);
        qrImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        qrImageView.setImageBitmap(bitmap);
        // Gives the QR image a white backing behind the bitmap.
        qrImageView.setBackgroundResource(R.color.white);
        qrTitleView.setText(title);
        qrDescView.setText(desc);
    }

    @Override
    public void onClick(View v) {
        // Relies on onResult having run. The presenter sets itself in loadAd, before content can
        // become focusable.
        presenter.jumpToActivity();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Zooms the focused content to 1.05 scale, with 200 as the duration.
        AnimationUtil.zoomAnimation(v, hasFocus, 1.05f, 200);

        // The tip colours switch between the selected and unselected scheme with focus.
        if (hasFocus) {
            clickTipsView.setBackgroundColor(ResourceUtil.getColor(R.color.local_common_focus_background_start_color));
            clickTipsView.setTextColor(ResourceUtil.getColor(R.color.dialog_text_color_sel));
        } else {
            clickTipsView.setBackgroundColor(ResourceUtil.getColor(R.color.share_exit_dialog_tips_gray));
            clickTipsView.setTextColor(ResourceUtil.getColor(R.color.dialog_text_color_unsel));
        }
    }
}
