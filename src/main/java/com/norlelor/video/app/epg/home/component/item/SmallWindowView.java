package com.norlelor.video.app.epg.home.component.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.view.GalaLifecycleImageView;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.app.epg.home.setting.EpgItemConverter;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.common.widget.compat.GalaCompatRelativeLayout;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.uikit2.flag.ViewFlagHelper;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimView;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.gitvfoxconn.video.R;

/**
 * Player tile with a cover image above a video container. The title and play icon are inflated
 * lazily from ViewStubs, and wave-animation values come from WaveAnimDelegate.
 */
public class SmallWindowView extends GalaCompatRelativeLayout implements IViewLifecycle<VideoPlayerContract.PlayerController>, VideoPlayerContract.PlayerView, WaveAnimView.WaveItem {
    protected GalaLifecycleImageView coverView;
    protected FrameLayout flTitle;
    private int focusDirection;
    protected VideoPlayerContract.PlayerController localPresenter;
    private boolean mTitleOut = false;
    private WaveAnimDelegate mWaveAnimDelegate = new WaveAnimDelegate(this);
    protected ImageView playIcon;
    private ViewStub playIconStub;
    private final Rect scratchRect = new Rect();
    protected FrameLayout smallWindowVideo;
    protected String TAG = LogRecordUtils.buildLogTag(this, "SmallWindowView");
    protected TextView title;
    private ViewStub titleStub;
    private final ViewFlagHelper itemStateGuard = new ViewFlagHelper();

    public SmallWindowView(@NonNull Context context) {
        this(context, null);
    }

    public SmallWindowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallWindowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        LogUtils.i(this.TAG, "init");
        inflate(context, R.layout.epg_layout_small_window_player, this);
        this.smallWindowVideo = (FrameLayout) findViewById(R.id.fl_small_window_video);
        this.coverView = (GalaLifecycleImageView) findViewById(R.id.iv_cover_view);
        this.titleStub = (ViewStub) findViewById(R.id.vs_small_window_player_title);
        this.playIconStub = (ViewStub) findViewById(R.id.vs_small_window_player_icon);
        setFocusable(true);
        // The tile takes focus itself and its children never do.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setClickable(true);
        setClipChildren(false);
        setClipToPadding(false);
    }

    public void setOnFocusListener(OnFocusChangeListener onFocusListener) {
        setOnFocusChangeListener(onFocusListener);
    }

    public FrameLayout getVideoShowInView() {
        return this.smallWindowVideo;
    }

    public Context getViewContext() {
        return getContext();
    }

    public ImageView getPlayIcon() {
        return this.playIcon;
    }

    /**
     * The null checks keep each ViewStub from being inflated twice, which ViewStub does not allow.
     * setTitle and setTitleColor do nothing until this has run.
     */
    public void showTitleAndPlayIcon() {
        if (this.playIcon == null) {
            this.playIcon = (ImageView) this.playIconStub.inflate();
        }
        if (this.flTitle == null) {
            this.flTitle = (FrameLayout) this.titleStub.inflate();
        }
        if (this.title == null && this.flTitle != null) {
            this.title = (TextView) this.flTitle.findViewById(R.id.tv_title);
        }
        // Only an INVISIBLE icon is shown again. An icon made GONE by hidePlayCuteImage
        // stays hidden.
        if (this.playIcon != null && this.playIcon.getVisibility() == View.INVISIBLE) {
            this.playIcon.setVisibility(View.VISIBLE);
        }
        if (this.flTitle != null) {
            this.flTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the layout space. Before inflation this does nothing.
     */
    public void hideTitleAndPlayIcon() {
        if (this.playIcon != null) {
            this.playIcon.setVisibility(View.INVISIBLE);
        }
        if (this.flTitle != null) {
            this.flTitle.setVisibility(View.INVISIBLE);
        }
    }

    public void setTitle(CharSequence text) {
        if (this.title != null) {
            this.title.setText(text);
        }
    }

    public void setTitleColor(int color) {
        if (this.title != null) {
            this.title.setTextColor(color);
        }
    }

    public void setTitleBackground(Drawable drawable) {
        if (this.flTitle != null) {
            setBackgroundCompat(this.flTitle, drawable);
        }
    }

    private void setBackgroundCompat(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public void setPlayIcon(Drawable drawable) {
        if (this.playIcon != null) {
            this.playIcon.setImageDrawable(drawable);
        }
    }

    public void fadeIn() {
        AnimationUtil.fadeInAnimation(this.coverView, 0.2f);
    }

    public void fadeOut() {
        AnimationUtil.fadeOutAnimation(this.coverView, 1.0f);
    }

    public void setCoverBitmap(Bitmap bitmap) {
        // The tag string is the cover state read by isAlbumShowing and isDefaultOrNoneShowing, so
        // every image change sets it too.
        this.coverView.setTag("album_cover");
        this.coverView.setImageBitmap(bitmap);
    }

    public boolean isCoverShowing() {
        return this.coverView.getVisibility() == View.VISIBLE;
    }

    public void showCover() {
        this.coverView.setVisibility(View.VISIBLE);
    }

    public void hideCover(boolean showAnim) {
        // The view is GONE before fadeOut starts, and the tag marks it as default or none whether
        // or not the animation runs.
        this.coverView.setVisibility(View.GONE);
        this.coverView.setTag("default_or_none_cover");
        if (showAnim) {
            fadeOut();
        }
    }

    public void setSingleDefaultCover() {
        this.coverView.setImageDrawable(getResources().getDrawable(R.drawable.share_default_image));
        this.coverView.setTag("default_or_none_cover");
    }

    public void setTextChainDefaultCover() {
        this.coverView.setImageDrawable(getResources().getDrawable(R.drawable.small_window_default_bg));
        this.coverView.setTag("default_or_none_cover");
    }

    public boolean isDefaultOrNoneShowing() {
        return "default_or_none_cover".equals(this.coverView.getTag());
    }

    public boolean isAlbumShowing() {
        return "album_cover".equals(this.coverView.getTag());
    }

    public void clearCoverView() {
        // The tag is cleared at once, so both state checks return false right away, while the
        // bitmap is released on a later pass of the main loop.
        this.coverView.setTag(null);
        post(new Runnable() {
            public void run() {
                SmallWindowView.this.coverView.setImageBitmap(null);
            }
        });
    }

    public void hideVideo() {
    }

    public void hideAndRemoveVideo() {
        LogUtils.i(this.TAG, "hideAndRemoveVideo");
        if (this.smallWindowVideo.getChildCount() > 0) {
            this.smallWindowVideo.removeAllViews();
        }
    }

    public void showVideo() {
        LogUtils.i(this.TAG, "showVideo");
    }

    public boolean isInFocused() {
        return isFocused();
    }

    public void onBind(VideoPlayerContract.PlayerController presenter) {
        Log.i(this.TAG, "onBind: " + presenter);
        Item item = presenter == null ? null : presenter.getItem();
        // setPlayerView comes before showPlayer so that the presenter already holds this view when
        // it shows the player.
        if (!this.itemStateGuard.checkSkipBind(item)) {
            this.localPresenter = presenter;
            if (this.localPresenter != null) {
                this.localPresenter.setPlayerView(this);
                this.localPresenter.showPlayer();
                setTag(CardFocusHelper.TAG_FOCUS_RES, this.localPresenter.getVideoName());
                setTag(CardFocusHelper.TAG_FOCUS_RES_ENDS_WITH, this.localPresenter.getTheme());
                // The scale tags are set only when not offline.
                if (!EpgItemConverter.isOffline()) {
                    setTag(CardFocusHelper.TAG_NOT_SCALE, Boolean.valueOf(true));
                    setTag(CardFocusHelper.TAG_FOCUS_END_SCALE, Float.valueOf(1.0f));
                }
                this.localPresenter.hideCover2();
            }
            this.itemStateGuard.markBound(item);
            // isTitleOut reads localPresenter, so this must run after localPresenter is assigned.
            this.mTitleOut = this.localPresenter != null && isTitleOut();
            this.mWaveAnimDelegate.bind(item);
        }
    }

    /**
     * Requires localPresenter to be non-null.
     */
    protected boolean isTitleOut() {
        return this.localPresenter.getPosition() == 1;
    }

    public void onUnbind(VideoPlayerContract.PlayerController presenter) {
        Log.i(this.TAG, "onUnbind: " + presenter);
        Item item = presenter == null ? null : presenter.getItem();
        // Works on the stored localPresenter rather than the argument, and leaves it assigned
        // after unbinding.
        if (!this.itemStateGuard.checkSkipUnbind(item)) {
            if (this.localPresenter != null) {
                this.localPresenter.setVisibleAll(true, false, true);
                this.localPresenter.hidePlayer();
                clearCoverView();
            }
            this.itemStateGuard.resetFlags(item);
        }
    }

    public void onShow(VideoPlayerContract.PlayerController presenter) {
        Log.i(this.TAG, "onShow: " + presenter);
        Item item = presenter == null ? null : presenter.getItem();
        if (!this.itemStateGuard.checkSkipShow(item)) {
            if (this.localPresenter != null) {
                // Every show the guard lets through resets the playing flag to false.
                this.localPresenter.setPlaying(false);
            }
            this.itemStateGuard.updateShownState(item);
        }
    }

    public void onHide(VideoPlayerContract.PlayerController presenter) {
        Log.i(this.TAG, "onHide: " + presenter);
        Item item = presenter == null ? null : presenter.getItem();
        if (!this.itemStateGuard.resetItemState(item)) {
            if (this.localPresenter != null) {
                this.localPresenter.resetPlayer();
            }
            this.itemStateGuard.onHide(item);
        }
    }

    // When searching downwards, report a narrow focus rect at the left edge.
    public void getFocusedRect(Rect r) {
        super.getFocusedRect(r);
        // The direction is the one most recently passed to focusSearch and stays in effect until
        // the next search. The rect keeps its top and bottom but is 1 pixel wide.
        if (this.focusDirection == View.FOCUS_DOWN) {
            r.set(r.left, r.top, r.left + 1, r.bottom);
        }
    }

    public View focusSearch(int direction) {
        // Stored for getFocusedRect, which runs during the search.
        this.focusDirection = direction;
        return super.focusSearch(direction);
    }

    // Extend the drawing rect to include a title laid out below the view.
    public void getDrawingRect(Rect outRect) {
        super.getDrawingRect(outRect);
        if (this.mTitleOut && this.flTitle != null && this.flTitle.getVisibility() != View.GONE) {
            // An unmeasured title is measured with UNSPECIFIED specs so that its height counts.
            // For example, a view 200 high with a 40-high title gives a bottom of 240.
            if (this.flTitle.getMeasuredHeight() == 0) {
                this.flTitle.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            outRect.bottom += this.flTitle.getMeasuredHeight();
        }
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!this.mTitleOut) {
            // Without an outside title, scaling pivots on the view's own center.
            setPivotY(getHeight() / 2);
            setPivotX(getWidth() / 2);
        } else {
            // Title sits below the view's own bounds; the play icon stays anchored to the bottom.
            if (this.flTitle != null && this.flTitle.getVisibility() != View.GONE) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.flTitle.getLayoutParams();
                // The title is placed below the view's bounds, which is drawn only because
                // clipChildren is off. The pivot centers on view plus title: height 200, topMargin
                // 10 and title 40 give a pivotY of 125.
                this.flTitle.layout(this.flTitle.getLeft(), getHeight() + lp.topMargin, this.flTitle.getRight(), (getHeight() + lp.topMargin) + this.flTitle.getMeasuredHeight());
                setPivotX(getWidth() / 2);
                setPivotY(((lp.topMargin + getHeight()) + this.flTitle.getMeasuredHeight()) / 2);
            }
            if (this.playIcon != null && this.playIcon.getVisibility() != View.GONE) {
                RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) this.playIcon.getLayoutParams();
                // The icon's bottom edge sits bottomMargin above the view's bottom. For example,
                // height 200, margin 12 and icon 48 give top 140 and bottom 188.
                this.playIcon.layout(this.playIcon.getLeft(), (getHeight() - lp2.bottomMargin) - this.playIcon.getMeasuredHeight(), this.playIcon.getRight(), getHeight() - lp2.bottomMargin);
            }
        }
    }

    public float getPlayBtnCenterX() {
        return this.mWaveAnimDelegate.getPlayBtnCenterX();
    }

    public float getPlayBtnCenterY() {
        return this.mWaveAnimDelegate.getPlayBtnCenterY();
    }

    public boolean enableWaveAnim() {
        return this.mWaveAnimDelegate.enableWaveAnim();
    }

    public void hidePlayCuteImage() {
        if (this.playIcon != null) {
            // GONE, so showTitleAndPlayIcon will not bring it back; only showPlayCuteImage does.
            this.playIcon.setVisibility(View.GONE);
        }
    }

    public void showPlayCuteImage() {
        if (this.playIcon == null) {
            this.playIcon = (ImageView) this.playIconStub.inflate();
        }
        if (this.playIcon != null) {
            this.playIcon.setVisibility(View.VISIBLE);
        }
    }

    public float getItemScale() {
        return this.mWaveAnimDelegate.getItemScale();
    }

    public int getWaveColor() {
        return this.mWaveAnimDelegate.getWaveColor();
    }

    public Drawable getPlayBtn() {
        return this.mWaveAnimDelegate.getPlayBtn();
    }
}
