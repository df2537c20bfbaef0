package com.norlelor.video.app.epg.ads.exit.exitoperate;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.lib.share.helper.ViewUtils2;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Binds the exit operation-image layout. initView must run before showImage, because the fields
 * are looked up there.
 */
public class ExitOperateView implements View.OnClickListener, View.OnFocusChangeListener, ExitOperateContract.View2 {

    private ExitOperateContract.Presenter presenter;

    private ImageView operateImageView = null;

    private TextView clickTipsView = null;

    private View contentView;

    private ImageView defaultImageView;

    private View layoutContent;


    private View rootView;

    public ExitOperateView(View root) {
        rootView = root;
    }

    @Override
    public void onResult(ExitOperateContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private boolean bitmapLoaded = false;
    private boolean pendingFocus = false;

    /**
     * May be called from a background thread, so all view work is posted to rootView through
     * ViewUtils2.postSafely.
     */
    @Override
    public void showImage(final Bitmap bitmap) {
        bitmapLoaded = false;
        ViewUtils2.postSafely(rootView, new Runnable() {
            @Override
            public void run() {
                // Moves the content to the top of its parent's drawing order.
                layoutContent.bringToFront();
                operateImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                operateImageView.setImageBitmap(bitmap);
                // Tips and focusability follow the presenter's jump check at the moment the posted
                // task runs.
                setTipsVisible(presenter.isJumpEnabled());
                setContentFocusable(presenter.isJumpEnabled());

                // INVISIBLE rather than GONE keeps the placeholder's layout space.
                defaultImageView.setVisibility(View.INVISIBLE);
                contentView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void setTipsVisible(boolean visible) {
        clickTipsView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setContentFocusable(boolean focusable) {
        // When focusable, the content takes focus as a whole and blocks its children, so the
        // listeners set here receive the key events.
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
    public void initView() {
        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.epg_global_dialog_exit_operate_content);
        // A ViewStub inflates only once and then leaves the hierarchy, so initView can run once
        // per root.
        contentView = viewStub.inflate();
        contentView.setVisibility(View.GONE);
        operateImageView = (ImageView) rootView.findViewById(R.id.epg_exit_app_operate_image);
        clickTipsView = (TextView) rootView.findViewById(R.id.epg_exit_app_operate_click_tips);
        defaultImageView = (ImageView) rootView.findViewById(R.id.epg_exit_app_default_imv_image);
        layoutContent = rootView.findViewById(R.id.epg_exit_app_layout_content);
    }

    @Override
    public void onClick(View v) {
        presenter.onAdClicked();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Zooms the focused content to 1.05 scale, with 200 as the duration. The tip colours
        // follow focus.
        AnimationUtil.zoomAnimation(v, hasFocus, 1.05f, 200);

        if (hasFocus) {
            clickTipsView.setBackgroundColor(ResourceUtil.getColor(R.color.local_common_focus_background_start_color));
            clickTipsView.setTextColor(ResourceUtil.getColor(R.color.dialog_text_color_sel));
        } else {
            clickTipsView.setBackgroundColor(ResourceUtil.getColor(R.color.share_exit_dialog_tips_gray));
            clickTipsView.setTextColor(ResourceUtil.getColor(R.color.dialog_text_color_unsel));
        }
    }
}
