package com.norlelor.video.app.epg.home.eldermode.timesharing;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.app.epg.home.childmode.AnimatorEndListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.common.widget.compat.GalaCompatRelativeLayout;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResManager;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.uikit2.flag.ViewFlagHelper;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimHelper;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimView;
import com.norlelor.video.lib.share.utils.BigPictureUtils;
import com.norlelor.video.lib.share.utils.ImageCacheUtil;
import com.gitvfoxconn.video.R;

/**
 * Elder-mode time-sharing play window. It shows a cover, a pulsing highlight and a play icon until
 * the presenter starts playback in the Activity's container.
 */
public class TimeSharingPlayWindowView extends GalaCompatRelativeLayout implements IViewLifecycle<PlayerContract.PlayerPresenter>,
        PlayerContract.PlayerView, WaveAnimView.WaveItem {
    private TextView titleView;
    private FrameLayout titleLayout;
    private FrameLayout playerContainer;
    private ImageView playIcon;
    private PlayerContract.PlayerPresenter presenter;
    private boolean attached = false;
    private ImageView coverView;
    private ImageView animationView;
    private ObjectAnimator firstAnim;
    private boolean firstAnimPaused = false;

    private final String logTag = LogRecordUtils.buildLogTag(this, "Elder/TSPlayWindowView");

    private TimeSharingWaveAnimHelper playWindowHelper = new TimeSharingWaveAnimHelper(this);

    private final ViewFlagHelper itemStateHelper = new ViewFlagHelper();

    public TimeSharingPlayWindowView(Context context) {
        this(context, null);
    }

    public TimeSharingPlayWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeSharingPlayWindowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        LogUtils.i(logTag, "create NLiveView@", Integer.toHexString(this.hashCode()));
    }

    private void initView(Context context) {
        LogUtils.d(logTag, "init");
        inflate(context, R.layout.epg_time_sharing_play_window_layout, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        playIcon = (ImageView) findViewById(R.id.play_icon);
        playIcon.setImageResource(R.drawable.share_item_play_btn_normal);
        coverView = (ImageView) findViewById(R.id.iv_cover_view);
        animationView = (ImageView) findViewById(R.id.iv_animation_view);
        // The video container is looked up in the hosting Activity's layout, not in this view. The
        // context must be an Activity or the cast throws, and the field stays null if that layout
        // has no such id.
        playerContainer = (FrameLayout) ((Activity) getContext()).findViewById(R.id.epg_elder_play_window);
        titleLayout = (FrameLayout) findViewById(R.id.fl_title);
        titleLayout.setVisibility(View.VISIBLE);
        showNormalStyle();
        showDefaultCover();
        showFirstAnim();
        setClickable(true);
        setFocusable(true);
        // Focus stays on this item; children never take it.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Children may draw outside this view's bounds.
        setClipChildren(false);
        setClipToPadding(false);
    }

    @Override
    protected void onAttachedToWindow() {
        LogUtils.d(logTag, "onAttachedToWindow");
        super.onAttachedToWindow();
        attached = true;
        if (firstAnimPaused) {
            firstAnimPaused = false;
            showFirstAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils.d(logTag, "onDetachedFromWindow");
        // attached is cleared before the presenter is told, so isCoverAttached reports false
        // during onViewDetached.
        super.onDetachedFromWindow();
        attached = false;
        if (firstAnim != null && firstAnim.isStarted()) {
            firstAnim.cancel();
            firstAnimPaused = true;
        }
        if (this.presenter != null) {
            this.presenter.onShow2();
        }
    }

    public boolean isAttached() {
        return attached;
    }

    @Override
    public void onBind(PlayerContract.PlayerPresenter presenter) {
        LogUtils.d(logTag, "onBind");
        Item item = presenter == null ? null : presenter.getItem();
        // When the helper reports this item as already bound, the presenter calls, focus tags and
        // bound mark below are all skipped.
        if (itemStateHelper.checkSkipBind(item)) {
            return;
        }
        if (presenter != null) {
            LogUtils.d(logTag, "presenter onBind");
            this.presenter = presenter;
            // The view is handed to the presenter before release and onCoverShow, so those calls
            // can already reach it.
            presenter.setPlayerView(this);
            presenter.release();
            presenter.onCoverShow();
        }

        setTag(CardFocusHelper.TAG_FOCUS_RES, CardFocusHelper.FOCUS_HOME_V2);
        setTag(CardFocusHelper.TAG_FOCUS_RES_ENDS_WITH, "");
        itemStateHelper.markBound(item);
        playWindowHelper.bindItem(item);
    }

    @Override
    public void onUnbind(PlayerContract.PlayerPresenter presenter) {
        LogUtils.d(logTag, "onUnbind");
        Item item = presenter == null ? null : presenter.getItem();
        if (itemStateHelper.checkSkipUnbind(item)) {
            return;
        }
        if (presenter != null) {
            LogUtils.d(logTag, "presenter onUnbind");
            presenter.onPause();
            presenter.onStart2();
        }
        itemStateHelper.resetFlags(item);
    }

    @Override
    public void onShow(PlayerContract.PlayerPresenter presenter) {
        LogUtils.d(logTag, "onShow");
        Item item = presenter == null ? null : presenter.getItem();
        if (itemStateHelper.checkSkipShow(item)) {
            return;
        }
        if (presenter != null) {
            LogUtils.d(logTag, "presenter onShow");
            presenter.onResume();
        }
        itemStateHelper.updateShownState(item);
    }

    @Override
    public void onHide(PlayerContract.PlayerPresenter presenter) {
        LogUtils.d(logTag, "onHide");
        // Unlike the other callbacks, this reads the presenter stored by onBind rather than the
        // argument, so before the first bind the item is null.
        Item item = this.presenter == null ? null : this.presenter.getItem();
        if (itemStateHelper.resetItemState(item)) {
            return;
        }
        if (this.presenter != null) {
            LogUtils.d(logTag, "presenter onHide");
            this.presenter.onDestroy5();
        }
        itemStateHelper.onHide(item);
    }

    @Override
    public void showFocusStyle() {
        playIcon.setVisibility(View.VISIBLE);
        titleView.setTextColor(Color.parseColor("#202020"));
        titleLayout.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
    }

    @Override
    public void showNormalStyle() {
        playIcon.setVisibility(View.INVISIBLE);
        titleView.setTextColor(Color.parseColor("#b2b2b2"));
        titleLayout.setBackgroundColor(Color.parseColor("#1AFFFFFF"));
    }

    @Override
    public void setTitle(CharSequence text) {
        // A null or empty title becomes "", so any previous title is cleared.
        if (TextUtils.isEmpty(text)) {
            LogUtils.e(logTag, "setTitle: text is empty");
            text = "";
        }
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    @Override
    public void showDefaultCover() {
        LogUtils.d(logTag, "showDefaultCover()");
        // Falls back from the dynamic cover, to a large-bitmap decode of the loading background,
        // to the plain resource.
        Bitmap bitmap = DynamicResManager.get().loadByLocal("time_sharing_cover");
        if (bitmap != null) {
            coverView.setImageBitmap(bitmap);
        } else {
            bitmap = BigPictureUtils.loadBigPicture(R.drawable.share_loadingview_bg);
            if (bitmap != null) {
                coverView.setImageBitmap(bitmap);
            } else {
                coverView.setImageResource(R.drawable.share_loadingview_bg);
            }
        }

        // Marks the placeholder so any real cover tag passed to setCoverBitmap differs and
        // replaces it.
        coverView.setTag("defaultCover");
        coverView.setVisibility(View.VISIBLE);
    }

    public void showFirstAnim() {
        if (firstAnim == null) {
            initFirstAnim();
        }
        // Guards against restarting a pulse that is already running.
        if (!firstAnim.isStarted()) {
            firstAnim.start();
        }
    }

    @Override
    public void hideFirstAnim() {
        // end() snaps alpha to its final value of 0 and fires onAnimationEnd, which hides
        // animationView.
        firstAnimPaused = false;
        if (firstAnim != null && firstAnim.isStarted()) {
            firstAnim.end();
        }
    }

    @Override
    public void showCover() {
        LogUtils.d(logTag, "showCover()");
        coverView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCover() {
        LogUtils.d(logTag, "hideCover()");
        coverView.setVisibility(View.GONE);
        // Resets the tag so the next setCoverBitmap call is accepted even if its tag matches the
        // previous cover.
        coverView.setImageDrawable(ImageCacheUtil.getDefaultDrawable());
        coverView.setTag("default");
        hideFirstAnim();
    }

    @Override
    public void setCoverBitmap(Bitmap bitmap, String tag) {
        if (coverView != null &&
                bitmap != null &&
                !TextUtils.isEmpty(tag) &&
                !tag.equals(coverView.getTag())) {
            coverView.setImageBitmap(bitmap);
            coverView.setTag(tag);
        }
    }

    private void initFirstAnim() {
        // The alpha pulses 0 to 0.6 and back to 0 over 2000 ms, peaking at about 1000 ms, and
        // repeats forever. Because of the infinite repeat, onAnimationEnd fires only through
        // end().
        firstAnim = ObjectAnimator.ofFloat(animationView, "alpha", 0f, 0.6f, 0f);
        firstAnim.setRepeatCount(ValueAnimator.INFINITE);
        firstAnim.setDuration(2000);
        firstAnim.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animationView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public FrameLayout getVideoShowInView() {
        return playerContainer;
    }

    @Override
    public float getPlayBtnCenterX() {
        return playWindowHelper.getPlayBtnCenterX();
    }

    @Override
    public float getPlayBtnCenterY() {
        return playWindowHelper.getPlayBtnCenterY();
    }

    @Override
    public boolean enableWaveAnim() {
        return playWindowHelper.enableWaveAnim();
    }

    @Override
    public void hidePlayCuteImage() {
        playIcon.setVisibility(View.GONE);
    }

    @Override
    public void showPlayCuteImage() {
        playIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public float getItemScale() {
        return playWindowHelper.getItemScale();
    }

    @Override
    public int getWaveColor() {
        return playWindowHelper.getWaveColor();
    }

    @Override
    public Drawable getPlayBtn() {
        return playWindowHelper.getPlayBtn();
    }

    @Override
    public void getLocation(int[] location) {
        this.getLocationOnScreen(location);
    }

    @Override
    public boolean isCoverAttached() {
        return isAttached();
    }

    @Override
    public int getPlayerContainerWidth() {
        return coverView != null ? coverView.getWidth() : 0;
    }

    @Override
    public int getPlayerContainerHeight() {
        // Only the cover height is returned; titleLayout just has to be non-null.
        return coverView != null && titleLayout != null ? coverView.getHeight() : 0;
    }

    /**
     * 获取播放按钮的View
     */
    public ImageView getPlayIcon() {
        return playIcon;
    }


    @Override
    public void showPlayIcon() {
        LogUtils.i(logTag, "showPlayIcon");
        if (playIcon != null && playIcon.getVisibility() != View.VISIBLE) {
            playIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hidePlayIcon() {
        LogUtils.i(logTag, "hidePlayIcon");
        // Unlike onPlaying, the wave animation is hidden whether or not this item is focused.
        WaveAnimHelper.getInstance().hideWaveAnim(getContext());
        playIcon.setVisibility(View.GONE);
    }

    @Override
    public void removeAllViewsInPlayerContainer() {
        playerContainer.removeAllViews();
    }

    @Override
    public void onPlaying() {
        // The shared wave animation is dismissed here only while this item has focus.
        if (isFocused()) {
            WaveAnimHelper.getInstance().hideWaveAnim(getContext());
        }
        hideCover();
        playIcon.setImageResource(R.drawable.share_playing_gif);
        // The cast requires share_playing_gif to inflate as an AnimationDrawable; any other
        // drawable type throws here.
        AnimationDrawable animationDrawable = (AnimationDrawable) playIcon.getDrawable();
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    @Override
    public void onStopped() {
        // Only the icon is reset; the cover stays as it is.
        playIcon.setImageResource(R.drawable.share_item_play_btn_normal);
    }

    @Override
    public void onError() {
        hideCover();
        playIcon.setImageResource(R.drawable.share_item_play_btn_normal);
    }

    public boolean isCoverViewVisible() {
        return coverView != null && coverView.getVisibility() == View.VISIBLE;
    }
}
