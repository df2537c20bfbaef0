package com.norlelor.video.app.epg.uikit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.app.epg.utils.AdColorParser;
import com.norlelor.video.app.epg.widget.AlternatelView;
import com.norlelor.video.app.epg.widget.CountDownView;
import com.norlelor.video.app.epg.widget.WidgetListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.uikit2.contract.GiantScreenAdContract;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Home item for a giant-screen ad shown as video or image. The presenter drives playback,
 * countdown and keys; this view mirrors its state.
 */
public class GiantScreenAdItemView extends RelativeLayout implements IViewLifecycle<GiantScreenAdContract.AdPresenter>, GiantScreenAdContract.AdView {
    private static final String TAG = "GiantScreenAdItemView";
    private GiantScreenAdContract.AdPresenter presenter;
    private RelativeLayout coverLayout;
    private ImageView coverUpImage;
    private ImageView lastFrame;
    private RelativeLayout coverDownLayout;
    private GiantScreenAdContract.GiantScreenAdType adType;
    private RelativeLayout rightTopLayout;
    private AlternatelView tipsView;
    private RelativeLayout playLayout;
    private TextView titleView;
    private TextView dspView;
    private TextView badgeView;
    private TextView tipsBackView;
    private TextView tipsOkView;
    private CountDownView countDownView;
    private FrameLayout videoLayout;
    private boolean attached;
    private int[] bgColors;
    private Context context;

    public GiantScreenAdItemView(Context context) {
        super(context);
        attached = false;
        // Default gradient pair, used until the dynamic config yields a parseable pair.
        bgColors = new int[]{0xff264653, 0xff0d212d};
        this.context = context;
        initView();
    }

    private void initView() {
        LogUtils.i(TAG, "initView");
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(getContext()).inflate(R.layout.epg_giant_screen_ad, this, true);
        coverLayout = (RelativeLayout) findViewById(R.id.epg_giant_ad_cover_layout);
        coverDownLayout = (RelativeLayout) findViewById(R.id.epg_giant_ad_cover_layout_down);
        coverUpImage = (ImageView) findViewById(R.id.epg_giant_ad_cover_layout_up);
        lastFrame = (ImageView) findViewById(R.id.epg_giant_ad_cover_last_frame);
        playLayout = (RelativeLayout) findViewById(R.id.epg_giant_ad_play_layout);
        videoLayout = (FrameLayout) findViewById(R.id.epg_giant_ad_video_layout);
        badgeView = (TextView) findViewById(R.id.epg_giant_ad_badge);
        dspView = (TextView) findViewById(R.id.epg_tv_ad_dsp);
        titleView = (TextView) findViewById(R.id.epg_giant_ad_title);
        tipsView = (AlternatelView) findViewById(R.id.epg_giant_ad_tips);
        tipsBackView = (TextView) findViewById(R.id.epg_giant_ad_tips_back);
        tipsOkView = (TextView) findViewById(R.id.epg_giant_ad_tips_ok);
        countDownView = (CountDownView) findViewById(R.id.epg_giant_ad_cut_down);
        rightTopLayout = (RelativeLayout) findViewById(R.id.epg_giant_ad_right_top);
    }

    /**
     * Must run after onBind has stored a presenter, because every branch reads it.
     */
    @Override
    public void setView(GiantScreenAdContract.GiantScreenAdType createType) {
        LogUtils.i(TAG, "setView");
        adType = createType;
        titleView.setText(presenter.getAdTitle());
        String jumpUrl = presenter.getJumpUrl();
        if (!TextUtils.isEmpty(jumpUrl)) {
            dspView.setVisibility(View.VISIBLE);
            // A jump URL over 10 chars shows its first 10 plus "...", so a 14-char URL becomes 13
            // chars.
            if (jumpUrl.length() > 10) {
                try {
                    jumpUrl = jumpUrl.substring(0, 10) + "...";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            dspView.setText(jumpUrl);
        } else {
            dspView.setVisibility(View.GONE);
        }

        if (createType == GiantScreenAdContract.GiantScreenAdType.IMAGE) {
            badgeView.setVisibility(presenter.isCoverShowing() ? View.VISIBLE : View.GONE);
            countDownView.setVisibility(View.VISIBLE);
            countDownView.setShadowLayer(5.0f, -3.0f, 3.0f, Color.parseColor("#99000000"));
            tipsOkView.setText(Html.fromHtml(ResourceUtil.getStr(R.string.giant_ad_tips_ok)));
            tipsBackView.setText(Html.fromHtml(ResourceUtil.getStr(R.string.giant_ad_tips_back)));
            // Starts from the remaining seconds. The play position is divided by 1000 with integer
            // division, so a duration of 15 at position 4500 starts the countdown at 15 - 4 = 11.
            countDownView.init(presenter.getAdDuration() - (presenter.getPlayPosition() / 1000), new WidgetListener() {
                @Override
                public void onRefresh() {
                    presenter.reportAdShow();
                }

                @Override
                public void onPositionChanged(int position) {
                    presenter.onTimeChanged(position);
                }
            });
        }
        updateBackground();
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                titleView.setTextColor(hasFocus ? context.getResources().getColor(R.color.giant_ad_title_focus) : context.getResources().getColor(R.color.giant_ad_title_normal));
                titleView.setBackgroundColor(hasFocus ? context.getResources().getColor(R.color.giant_ad_title_bg_focus) : context.getResources().getColor(R.color.giant_ad_title_bg_normal));
                // Before attachment, focus only recolors the title. Tips, the presenter focus
                // callback and scaling all wait until the view is attached.
                if (GiantScreenAdItemView.this.isAttached()) {
                    if (createType == GiantScreenAdContract.GiantScreenAdType.IMAGE) {
                        updateTips(hasFocus, presenter.isAdAttached());
                    } else {
                        presenter.onViewFocus(v, hasFocus);
                    }
                    scaleItem(hasFocus, createType == GiantScreenAdContract.GiantScreenAdType.IMAGE);
                }
            }
        });
    }

    private void updateBackground() {
        GradientDrawable drawable;
        String giantScreenAdBg = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getGiantScreenAdBg();
        LogUtils.i(TAG, "giantScreenAdBg = ", giantScreenAdBg);
        int[] colors = AdColorParser.parseColorPair(giantScreenAdBg);
        // A value the parser rejects (null) keeps the previous pair, so the last valid colors or
        // the defaults persist.
        if (colors != null) {
            bgColors = colors;
        }
        drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, bgColors);
        coverDownLayout.setBackgroundDrawable(drawable);
    }

    /**
     * Image mode zooms to 1.05, while other modes animate to 1.0 and so never grow. bringToFront
     * keeps a zoomed item drawn above its siblings.
     */
    private void scaleItem(boolean hasFocus, boolean isImageMode) {
        LogUtils.i(TAG, "itemScaleChange");
        float val = isImageMode ? 1.05f : 1.0f;
        if (this != null) {
            this.bringToFront();
        }
        if (hasFocus) {
            float curScale = 1.0f;
            // The end scale stored by the previous call; when absent, the item is taken to be at
            // 1.0.
            if (this.getTag(R.id.focus_end_scale) != null) {
                curScale = (Float) this.getTag(R.id.focus_end_scale);
            }

            // Skips a restart when the item already sits at the enlarged target, or when a zoom to
            // the same target is still running. Repeated focus events therefore do not restart the
            // animation.
            if ((val == this.getScaleX() && val != 1 && curScale != 1) || curScale == val && AnimationUtil.isZoomStarted(this)) {
                return;
            }
            this.setTag(R.id.focus_start_scale, Float.valueOf(1.0f));
            this.setTag(R.id.focus_end_scale, Float.valueOf(val));
        } else {
            this.setTag(R.id.focus_start_scale, Float.valueOf(val));
            this.setTag(R.id.focus_end_scale, Float.valueOf(1.0f));
        }
        // Growing takes 300 ms and shrinking takes 200 ms.
        AnimationUtil.zoomAnimation(this, hasFocus, val, hasFocus ? 300 : 200, false, null);
    }

    /**
     * initAd runs before stopCountDown, so the countdown stays idle until onShow starts it. The
     * focus resource tag is set even when no presenter is passed.
     */
    @Override
    public void onBind(GiantScreenAdContract.AdPresenter adPresenter) {
        LogUtils.i(TAG, "onBind");
        if (adPresenter != null) {
            presenter = adPresenter;
            presenter.initAd(getContext(), this);
            adPresenter.stopCountDown();
        }
        setTag(CardFocusHelper.TAG_FOCUS_RES, CardFocusHelper.FOCUS_HOME_V2);
    }

    @Override
    public void onUnbind(GiantScreenAdContract.AdPresenter adPresenter) {
        LogUtils.i(TAG, "onUnbind");
        if (adPresenter != null) {
            adPresenter.clearAd();
            tipsView.stop();
            countDownView.stop();
        }
    }

    @Override
    public void onShow(GiantScreenAdContract.AdPresenter adPresenter) {
        LogUtils.i(TAG, "onShow");
        requestFocus();
        // The presenter passed here replaces the one stored at bind.
        if (adPresenter != null) {
            presenter = adPresenter;
            presenter.startCountDown();
        }
    }

    @Override
    public void onHide(GiantScreenAdContract.AdPresenter adPresenter) {

    }

    @Override
    public void setCoverImage(Drawable drawable) {
        LogUtils.i(TAG, "showCoverImage = ", drawable);
        // A null drawable also hides any last frame shown over the cover.
        if (drawable == null) {
            coverLayout.setVisibility(View.GONE);
            if (lastFrame.getVisibility() == View.VISIBLE) {
                lastFrame.setVisibility(View.GONE);
            }
        } else {
            coverLayout.setVisibility(View.VISIBLE);
            coverUpImage.setImageDrawable(drawable);
        }
    }

    @Override
    public void showFrame() {
        if (presenter == null) {
            return;
        }
        Bitmap bitmap = presenter.getCoverImage();
        // The last frame needs both a presenter bitmap and a visible cover.
        if (bitmap == null || coverLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        LogUtils.i(TAG, "showFrame");
        lastFrame.setImageBitmap(bitmap);
        lastFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOrHideAdIcon(boolean show) {
        badgeView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void shakeAlternateTips() {
        shakeView(tipsView, false);
    }

    private void updateTips(boolean isFocused, boolean isAdAttached) {
        if (isFocused) {
            tipsView.setVisibility(View.VISIBLE);
            rightTopLayout.setVisibility(View.VISIBLE);
            // Tips rotate only while the ad is attached: mode 1, 500 ms transitions, every 3000
            // ms.
            if (isAdAttached) {
                tipsView.setMode(1);
                tipsView.setDuration(500);
                tipsView.setIntervalTime(3000);
                tipsView.start();
            }
        } else {
            tipsView.setVisibility(View.GONE);
            rightTopLayout.setVisibility(View.GONE);
            if (isAdAttached) {
                tipsView.stop();
            }
        }
    }

    @Override
    public void setCountDownSeconds(boolean isCoveredByttached) {
        LogUtils.i(TAG, "setCountDownSeconds = ", isCoveredByttached);
        if (isCoveredByttached) {
            countDownView.start();
        } else {
            countDownView.stop();
        }
    }

    @Override
    public void changeToImageMode() {
        LogUtils.i(TAG, "changeToImageMode = ", hasFocus());
        // Reapplies the image-mode tips and the 1.05 zoom for the current focus state.
        updateTips(hasFocus(), presenter.isAdAttached());
        scaleItem(hasFocus(), true);
        if (lastFrame.getVisibility() == View.VISIBLE) {
            lastFrame.setVisibility(View.GONE);
        }
    }

    @Override
    public FrameLayout getPlayView() {
        return videoLayout;
    }

    @Override
    protected void onAttachedToWindow() {
        LogUtils.i(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils.i(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        // Cleared first so that later focus changes stop scaling; the presenter then falls back to
        // the image ad.
        attached = false;
        if (presenter != null) {
            presenter.showImageAd();
        }
    }

    @Override
    public boolean isAttached() {
        return attached;
    }

    @Override
    public String getBgColor() {
        // Each color is printed as a signed decimal int, so the default pair gives
        // "-14268845|-15916755" rather than hex.
        return bgColors[0] + "|" + bgColors[1];
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only image ads shake on a left key press. Every key event, down or up, goes to the
        // presenter, and its result is returned; super is never called, so child views get no keys
        // from here.
        if (event.getAction() == KeyEvent.ACTION_DOWN && adType == GiantScreenAdContract.GiantScreenAdType.IMAGE) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                LogUtils.i(TAG, "key left");
                shakeView(this, true);
            }
        }
        return presenter.handleKeyEvent(event);
    }

    private void shakeView(View view, boolean needEdgeEffect) {
        AnimationUtil.shakeAnimation(context, view, View.FOCUS_LEFT, 500, 3, 4);
        if (needEdgeEffect) {
            CardFocusHelper.edgeEffect(context, View.FOCUS_LEFT, 500, 3, 4);
        }
    }
}
