package com.norlelor.video.app.epg.home.suikevideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.view.GalaImageView;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.app.epg.home.suikevideo.SuikeVideoContract2.WindowLifecycle;
import com.norlelor.video.app.epg.home.suikevideo.SuikeVideoContract2.WindowView;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.PicSizeUtils;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.gitvfoxconn.video.R;

/**
 * The home-page video window card. The whole view takes focus as one unit and switches between the
 * focused and normal title styles and several cover states.
 */
public class SuikeVideoWindowView extends RelativeLayout implements IViewLifecycle<WindowLifecycle>, WindowView {
    private final String logTag = LogRecordUtils.buildLogTag(this, "suike/windowView");

    /**
     * Tracks window attachment so the presenter can ask isAttached() before working with the view.
     */
    private boolean attached = false;

    private WindowLifecycle presenter;
    private RelativeLayout coverLayout;
    private GalaImageView coverImage;
    private TextView errorText;
    private TextView titleText;
    private FrameLayout titleLayout;
    private ImageView playIcon;

    public SuikeVideoWindowView(Context context) {
        this(context, null);
    }

    public SuikeVideoWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuikeVideoWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LogUtils.i(logTag, "initView");
        // Inflating the layout must come before the lookups below, because findViewById only
        // searches views already added to this layout.
        inflate(context, R.layout.epg_suike_shortvideo_window, this);

        coverLayout = findViewById(R.id.rl_cover);
        coverImage = findViewById(R.id.iv_cover);
        errorText = findViewById(R.id.tv_error);
        titleText = findViewById(R.id.tv_title);
        titleLayout = findViewById(R.id.fl_title);
        playIcon = findViewById(R.id.play_icon);

        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The window gets focus as a whole, so children inside the layout never take focus away
        // from it.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // Lets children draw outside their own bounds and padding instead of being clipped.
        setClipChildren(false);
        setClipToPadding(false);


        showNormalStyle();
        // Starts the play icon animation once, here. Later style changes only toggle the icon's
        // visibility, so the animation is never restarted.
        startIconAnimation();
    }

    @Override
    public void onBind(WindowLifecycle presenter) {
        LogUtils.i(logTag, "onBind");
        // A null presenter is not stored, but the focus tags below are set anyway.
        if (presenter != null) {
            this.presenter = presenter;
            presenter.bindView(getContext(), this);
            presenter.onBind();
        }
        setTag(CardFocusHelper.TAG_FOCUS_RES, CardFocusHelper.FOCUS_HOME_V2);
        setTag(CardFocusHelper.TAG_FOCUS_RES_ENDS_WITH, "");
    }

    @Override
    public void onShow(WindowLifecycle presenter) {
        LogUtils.i(logTag, "onShow");
        if (presenter != null) {
            presenter.onShow();
        }
    }

    @Override
    public void onUnbind(WindowLifecycle presenter) {
        LogUtils.i(logTag, "onUnbind");
        if (presenter != null) {
            presenter.onUnBind();
        }
    }

    @Override
    public void onHide(WindowLifecycle presenter) {
        LogUtils.i(logTag, "onHide");
        if (presenter != null) {
            presenter.onHide();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.i(logTag, "onAttachedToWindow");
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.i(logTag, "onDetachedFromWindow");
        attached = false;
        // Uses the presenter stored in onBind. onUnbind does not clear it, so a detach after
        // unbind still reaches it.
        if (presenter != null) {
            presenter.onDetachedFromWindow();
        }
    }

    @Override
    public boolean isAttached() {
        return attached;
    }

    @Override
    public void getLocation(int[] location) {
        // Reports the cover area's window position, not this view's. The array needs at least two
        // elements, for x and y.
        coverLayout.getLocationInWindow(location);
    }

    @Override
    public int getPlayerWidth() {
        // Returns 0 before the first layout pass, as well as when the cover layout is missing.
        return coverLayout != null ? coverLayout.getWidth() : 0;
    }

    @Override
    public int getPlayerHeight() {
        return coverLayout != null ? coverLayout.getHeight() : 0;
    }

    @Override
    public void showFocusStyle() {
        //设置标题背景
        titleLayout.setBackgroundColor(Color.parseColor("#FEF5F8"));
        //设置标题文字颜色
        titleText.setTextColor(Color.parseColor("#2B2B2B"));
        //显示播放图标
        playIcon.setVisibility(View.VISIBLE);
    }

    /**
     * The eight-digit form is alpha first, so the normal background is the focused colour made
     * mostly transparent.
     */
    @Override
    public void showNormalStyle() {
        //设置标题背景
        titleLayout.setBackgroundColor(Color.parseColor("#26FEF5F8"));
        //设置标题文字颜色
        titleText.setTextColor(Color.parseColor("#F8F8F8"));
        //隐藏播放图标
        playIcon.setVisibility(View.GONE);
    }

    @Override
    public void showWindowErrorView() {
        // Error state: the cover area stays visible with the error text shown over it instead of
        // an image. The title is cleared.
        coverLayout.setVisibility(VISIBLE);
        coverImage.setVisibility(GONE);
        errorText.setVisibility(VISIBLE);
        titleText.setText("");
    }

    @Override
    public void showPlaybackCoverView(String picUrl) {
        coverLayout.setVisibility(VISIBLE);
        coverImage.setVisibility(VISIBLE);
        errorText.setVisibility(GONE);
        titleText.setText("");
        // Requests the 480x270 size variant of the picture rather than the raw URL.
        String picUrl480 = PicSizeUtils.getUrlWithSize(PicSizeUtils.PhotoSize._480_270, picUrl);
        ImageRequest imageRequest = new ImageRequest(picUrl480);
        coverImage.setImageRequest(imageRequest);
    }

    @Override
    public void showWindowCoverView() {
        coverLayout.setVisibility(VISIBLE);
        coverImage.setVisibility(GONE);
        errorText.setVisibility(GONE);
        titleText.setText("");
    }

    @Override
    public void hideWindowCoverView() {
        coverLayout.setVisibility(GONE);
    }

    @Override
    public void updateTitle(String title) {
        titleText.setText(title);
    }

    private void startIconAnimation() {
        // A null drawable is skipped. A drawable that is not an AnimationDrawable throws
        // ClassCastException here.
        AnimationDrawable ad = (AnimationDrawable) playIcon.getDrawable();
        if (ad != null) {
            if (!ad.isRunning()) {
                ad.start();
            }
        }
    }
}
