package com.norlelor.video.app.epg.home.component.item;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.tileui.group.TileGroup;
import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.Tile;
import com.norlelor.tileui.utils.ResUtils;
import com.norlelor.uikit.utils.Constants;
import com.norlelor.video.app.epg.home.component.play.FocusedPreviewPlayer;
import com.norlelor.video.app.epg.home.data.FocusPreviewConfig;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.activity.ActivityLifeCycleDispatcher;
import com.norlelor.video.lib.share.common.activity.IActivityLifeCycle;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.tileui.helper.TileGroupHelper;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.OffLightListener;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimHelper;
import com.norlelor.video.lib.share.uikit2.view.standard.wrapper.AbsStandardItemWrapperView;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

public class FocusedPreviewItemView extends AbsStandardItemWrapperView<FocusedPlayItemContracts.Presenter> implements FocusedPlayItemContracts.View2, IActivityLifeCycle {
    private final String logTag = "FocusedPreviewItemView@" + Integer.toHexString(hashCode());
    private Context context;
    private boolean enablePreview = false;

    private FocusedPlayItemContracts.Presenter presenter;

    private ValueAnimator playAnimator;
    private ValueAnimator stopAnimator;

    private FrameLayout playerBackgroundLayout;
    private FrameLayout playerLayout;
    private FrameLayout.LayoutParams playerLayoutParams;

    private List<TileInfo> topTiles = new ArrayList<>();
    private List<TileInfo> bottomTiles = new ArrayList<>();
    private Drawable notPlayingDrawable;

    private int yMoveDistance;
    private int contentBottomOffset;
    private boolean hasRequestedPlayInfo = false;

    public FocusedPreviewItemView(@NonNull Context context) {
        super(context);
        init(context);
    }

    protected void init(Context context) {
        this.context = context;
        // Read once. The player layouts exist only if preview was enabled when the view was
        // constructed.
        this.enablePreview = FocusPreviewConfig.getInstance().isPreviewEnabled();
        LogUtils.d(logTag, "enablePreview=", enablePreview);
        if (enablePreview) {
            this.playerBackgroundLayout = new FrameLayout(getContext());
            this.playerLayout = new FrameLayout(getContext());
        }
        this.setTag(Constants.TAG_FOCUS_SHAKE, true);
    }

    @Override
    public void onBind(FocusedPlayItemContracts.Presenter presenter) {
        LogUtils.d(logTag, "onBind: presenter=", presenter);
        super.onBind(presenter);
        this.presenter = presenter;
        presenter.bindView(this);
        if (enablePreview) {
            // The view is registered only while preview is enabled. onUnbind and onActivityDestroy
            // remove it.
            ActivityLifeCycleDispatcher.getInstance().addLifeCycle(this);
        }
    }

    /**
     * The super method runs before requestPlayInfo() when focus is gained
     * and after releasePlayInfo() when focus is lost.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        LogUtils.d(logTag, "onFocusChanged: gainFocus = ", gainFocus);
        // focus is gained
        if (gainFocus) {
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        }

        if (enablePreview) {
            if (gainFocus) {
                // Taken on focus gain and used as the fixed base of every later focus delta.
                contentBottomOffset = mStandardItemView.getContentBounds().bottom - mStandardItemView.getHeight();
                requestPlayInfo();
            } else {
                releasePlayInfo();
            }
        }
        // focus is lost
        if (!gainFocus) {
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onUnbind(FocusedPlayItemContracts.Presenter presenter) {
        LogUtils.d(logTag, "onUnbind: presenter=", presenter);
        super.onUnbind(presenter);
        if (enablePreview) {
            releasePlayInfo();
            // The next bind recomputes sizes for whatever item size it gets.
            resetPlayerLayoutParams();
            ActivityLifeCycleDispatcher.getInstance().removeLifeCycle(this);
        }
    }

    @Override
    public void onShow(FocusedPlayItemContracts.Presenter presenter) {
        boolean hasFocus = hasFocus();
        LogUtils.d(logTag, "onShow: presenter=", presenter, " hasFocus=", hasFocus);
        super.onShow(presenter);
        if (enablePreview && hasFocus) {
            requestPlayInfo();
        }
    }

    @Override
    public void onHide(FocusedPlayItemContracts.Presenter presenter) {
        LogUtils.d(logTag, "onHide: presenter=", presenter, " hasFocus=", hasFocus());
        super.onHide(presenter);
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {
        boolean focused = hasFocus();
        LogUtils.d(logTag, "onActivityResume focused=", focused);
        if (focused) {
            requestPlayInfo();
        }
    }

    @Override
    public void onActivityPause() {
        LogUtils.d(logTag, "onActivityPause");
        releasePlayInfo();
    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {
        LogUtils.d(logTag, "onActivityDestroy");
        ActivityLifeCycleDispatcher.getInstance().removeLifeCycle(this);
    }

    @Override
    public FrameLayout getPlayerLayout() {
        return playerLayout;
    }

    @Override
    public FrameLayout.LayoutParams getPlayerLayoutParams() {
        ensurePlayerLayoutParams();
        return playerLayoutParams;
    }

    @Override
    public FocusedPreviewPlayer.PlayerExtraInfo getPlayerExtraInfo() {
        ensurePlayerLayoutParams();

        FocusedPreviewPlayer.PlayerExtraInfo info = new FocusedPreviewPlayer.PlayerExtraInfo();

        float scaleX = this.getScaleX();
        float scaleY = this.getScaleY();
        LogUtils.d(logTag, "scaleX=", scaleX, " scaleY=", scaleY);

        info.originWidth = this.getWidth();
        info.originHeight = this.getHeight();

        info.scaleX = scaleX;
        info.scaleY = scaleY;

        info.extraBottomHeight = yMoveDistance;
        return info;
    }

    public void enableOffLightEffect() {
        LogUtils.d(logTag, "enableOffLightEffect");
        OffLightListener.getInstance().setContextEnabled(getContext(), true);
    }

    public void disableOffLightEffect() {
        LogUtils.d(logTag, "disableOffLightEffect");
        OffLightListener.getInstance().setContextEnabled(getContext(), false);
    }

    @Override
    public void doAnimationBeforeStartPlay() {
        if (stopAnimator != null) {
            // Finish the previous stop before the new play sets anything up.
            cancelStopAnimator();
            restoreTiles();
        }
        ensurePlayerLayoutParams();

        startWaveAnimation();
        disableOffLightEffect();
        collectTiles();
        addPlayerBackground();
        showPlayButtonGif();
        startPlayAnimation();
    }

    @Override
    public void doOnPlayerStoped(boolean immediately) {
        // Both animators are cancelled before the tiles are reset, so no later update can
        // overwrite the restored state.
        if (immediately) {
            cancelAnimations();
            restoreTiles();
            restoreAfterStop();
        } else {
            startStopAnimation();
        }
    }

    private void createStandardItemView() {
        int width = getWidth();
        int height = getHeight();
        if (width > 0 && height > 0) {
            // The ratio of the item's aspect to 16:9. For a 640x240 item it is 2.667 / 1.778 =
            // 1.5, above 1.2, so yMoveDistance = 360 - 240 = 120 and the player area becomes
            // 640x360. For a 400x240 item it is 0.94, so nothing moves.
            float factor = width * 1.0f / height / (16.0f / 9.0f);
            // items wider than 1.2 times 16:9 get extra height for a 16:9 player
            if (factor > 1.2f) {
                yMoveDistance = Math.max((int) (width / (16.0f / 9.0f)) - height, 0);
            } else {
                yMoveDistance = 0;
            }
            LogUtils.d(logTag, "y move distance=", yMoveDistance, " width=", width, " height=", height);
        } else {
            LogUtils.w(logTag, "y move distance=0 width=", width, " height=", height);
            yMoveDistance = 0;
        }
    }

    private void ensurePlayerLayoutParams() {
        // The params are built once and kept until onUnbind resets them. If the view has no size
        // yet, zero sizes and a yMoveDistance of 0 are kept until then.
        if (playerLayoutParams == null) {
            createStandardItemView();

            // get old width and height except scale factor
            int width = getWidth();
            int height = getHeight();
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(width, height);

            LogUtils.d(logTag, "width=", width, " height=", height, " mYMoveDistance=", yMoveDistance);
            layoutParam.width = width;
            layoutParam.height = yMoveDistance + height;

            layoutParam.gravity = Gravity.CENTER;
            playerLayoutParams = layoutParam;
        }
    }

    private FrameLayout.LayoutParams getUpdatedPlayerLayoutParams() {
        FrameLayout.LayoutParams layoutParams = getPlayerLayoutParams();
        FrameLayout.LayoutParams updateLayoutParam = new FrameLayout.LayoutParams(layoutParams.width,
                layoutParams.height);
        // This is a copy with TOP gravity, so the player starts at the item's top and takes the
        // extra height below it. The cached params keep CENTER gravity.
        updateLayoutParam.gravity = Gravity.TOP;
        return updateLayoutParam;
    }

    private void stopWaveAnimation() {
        WaveAnimHelper.getInstance().onFocusChanged((ViewGroup) null, this, true);
    }

    private void startWaveAnimation() {
        WaveAnimHelper.getInstance().stopWaveAnim(getContext());
    }

    private void addPlayerBackground() {
        FrameLayout.LayoutParams backgroundLayoutParam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundLayoutParam.width = getWidth();
        backgroundLayoutParam.height = getHeight();
        backgroundLayoutParam.gravity = Gravity.TOP;

        playerBackgroundLayout.setLayoutParams(backgroundLayoutParam);
        playerBackgroundLayout.setBackgroundColor(getResources()
                .getColor(R.color.black));

        // Index 0 keeps the background behind every tile.
        this.addView(playerBackgroundLayout, 0);
    }

    private void applyItemDelta(float fraction) {
        // The item grows toward the bottom, so the tag is negative. With yMoveDistance 120, fraction 0.5
        // and offset 10, deltaHigh is 70 and the tag is -70.
        int deltaHigh = (int) (yMoveDistance * fraction) + contentBottomOffset;
        mStandardItemView.setTag(CardFocusHelper.TAG_ITEM_DELTA_HIGH, -deltaHigh);
        CardFocusHelper.updateFocusDraw(getContext());
    }

    private void refreshFocusDraw() {
        TileGroupHelper.updateItemDeltaHigh(mStandardItemView);
        CardFocusHelper.updateFocusDraw(getContext());
    }

    private void startPlayAnimation() {
        cancelPlayAnimator();
        playAnimator = ValueAnimator.ofFloat(0, 1);
        playAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                fadeTopTiles(fraction);
                moveBottomTiles(fraction);
                resizeBackground(fraction);
                applyItemDelta(fraction);
            }
        });
        playAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogUtils.d(logTag, "start play: onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.d(logTag, "start play: onAnimationEnd");
                attachPlayerLayout();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtils.d(logTag, "start play: onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                LogUtils.d(logTag, "start play: onAnimationRepeat");
            }
        });
        playAnimator.setDuration(350);
        playAnimator.start();
    }

    private void startStopAnimation() {
        cancelStopAnimator();
        // The update steps are the same as in the play animation, run from 1 to 0. At 0 the top
        // tiles have alpha 1, the bottom tiles their stored margins, and the background the item
        // height.
        stopAnimator = ValueAnimator.ofFloat(1, 0);
        stopAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();

                fadeTopTiles(fraction);
                moveBottomTiles(fraction);
                resizeBackground(fraction);
                applyItemDelta(fraction);
            }
        });
        stopAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogUtils.d(logTag, "stop play: onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.d(logTag, "stop play: onAnimationEnd");
                restoreAfterStop();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LogUtils.d(logTag, "stop play: onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                LogUtils.d(logTag, "stop play: onAnimationRepeat");
            }
        });
        stopAnimator.setDuration(350);
        stopAnimator.start();
    }

    private void restoreAfterStop() {
        removeOverlayViews();
        hidePlayButtonGif();
        enableOffLightEffect();
        stopWaveAnimation();
    }

    private void attachPlayerLayout() {
        int index = this.indexOfChild(playerBackgroundLayout);
        // The background is gone when overlays were removed during the animation, for example on
        // focus loss. In that case the player is not attached.
        if (index >= 0) {
            playerLayout.setLayoutParams(getUpdatedPlayerLayoutParams());
            // The player sits just above the black background and below the item's other children.
            this.addView(playerLayout, index + 1);

            notifyPresenterReady();
        }
    }

    private void notifyPresenterReady() {
        if (presenter != null) {
            presenter.getThemeName();
        }
    }

    private void moveBottomTiles(float fraction) {
        if (yMoveDistance > 0) {
            // A negative margin pushes the tile below its original bottom into the added area.
            // With fraction 1, yMoveDistance 120 and a stored margin of 8, the margin becomes -112.
            int moveDistance = -(int) (yMoveDistance * fraction);
            int size = bottomTiles.size();
            for (int i = 0; i < size; ++i) {
                TileInfo tileInfo = bottomTiles.get(i);
                Tile tile = tileInfo.tile;
                TileGroup.LayoutParams layoutParams = tile.getLayoutParams();
                // The stored margin is the baseline, so repeated updates never add up and fraction = 0
                // puts the tile back exactly.
                layoutParams.bottomMargin = tileInfo.bottomMargin + moveDistance;
                tile.requestLayout();
            }
        }
    }

    private void resizeBackground(float fraction) {
        if (yMoveDistance > 0) {
            int oldHeigh = getHeight();
            int deltaHigh = (int) (yMoveDistance * fraction);
            ViewGroup.LayoutParams layoutParams = playerBackgroundLayout
                    .getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = oldHeigh + deltaHigh;
                playerBackgroundLayout.setLayoutParams(layoutParams);
            } else {
                LogUtils.w(logTag, "mPlayerBackgroundLayout.getLayoutParams() is null");
            }
        }
    }

    private void showPlayButtonGif() {
        ImageTile imgTile = getPlayBtnTile();
        if (imgTile != null) {
            // The current image is kept so hidePlayButtonGif can put it back.
            notPlayingDrawable = imgTile.getImage();
            Drawable d = getPlayingGifResource();
            LogUtils.d(logTag, "show mNotPlayingDrawable=", notPlayingDrawable, " playDrawable=", d);
            imgTile.setImage(d);
            // An AnimationDrawable does not run until start() is called.
            if (d instanceof AnimationDrawable) {
                ((AnimationDrawable) d).start();
            }
        }
    }

    private void hidePlayButtonGif() {
        ImageTile imgTile = getPlayBtnTile();
        // The saved image is cleared after restoring it. Hiding again without a new show does
        // nothing.
        if (imgTile != null && notPlayingDrawable != null) {
            LogUtils.d(logTag, "hide mNotPlayingDrawable=", notPlayingDrawable);
            imgTile.setImage(notPlayingDrawable);
            notPlayingDrawable = null;
        }
    }

    private ImageTile getPlayBtnTile() {
        return mStandardItemView.getImageTile("ID_PLAY_BTN");
    }

    private void fadeTopTiles(float fraction) {
        float alpha = 1.0f - fraction;
        for (int i = 0, size = topTiles.size(); i < size; ++i) {
            TileInfo tileInfo = topTiles.get(i);
            tileInfo.tile.setAlpha(alpha);
        }
    }

    private void restoreTiles() {
        for (int i = 0, size = topTiles.size(); i < size; ++i) {
            TileInfo tileInfo = topTiles.get(i);
            Tile tile = tileInfo.tile;
            tile.setAlpha(1.0f);
        }

        for (int i = 0, size = bottomTiles.size(); i < size; ++i) {
            TileInfo tileInfo = bottomTiles.get(i);
            Tile tile = tileInfo.tile;
            TileGroup.LayoutParams layoutParams = tile.getLayoutParams();
            layoutParams.bottomMargin = tileInfo.bottomMargin;
            tile.requestLayout();
        }

        // The immediate stop path and a play after an animated stop reach this. The focus delta is
        // recomputed from the restored layout and not from the last animated value.
        if (mStandardItemView.isNeedMeasureChildren()) {
            mStandardItemView.measureChildrenNow();
            refreshFocusDraw();
        }
    }

    /**
     * The lists are rebuilt on each play start, so the split follows the current tile layout and
     * margins.
     */
    private void collectTiles() {
        clearTileLists();

        // height of divider line.
        int height = getHeight();
        int dividerHeight = height / 2 - 5;
        int tileCount = mStandardItemView.getTileCount();
        for (int i = 0; i < tileCount; ++i) {
            Tile tile = mStandardItemView.getTileAt(i);
            if (tile != null && tile.isVisible()) {
                LogUtils.d(logTag, "top ", tile.getTop(), " height ", tile.getHeight(),
                        " dividerHeight ", dividerHeight, " parentHeight ", height);
                // A full-height tile, or one whose centre is at or above the divider, fades. Every
                // other tile slides down. With height 240 the divider is 115: a tile at top 80
                // with height 60 (centre 110) fades, and one at top 100 with height 40 (centre
                // 120) moves.
                if ((tile.getHeight() == height) || (tile.getTop() + tile.getHeight() / 2 <= dividerHeight)) {
                    LogUtils.d(logTag, "top tile: ", tile.getId());
                    topTiles.add(TileInfo.obtain(tile, false));
                } else {
                    LogUtils.d(logTag, "bottom tile: ", tile.getId());
                    bottomTiles.add(TileInfo.obtain(tile, true));
                }
            }
        }
    }

    private void resetPlayerLayoutParams() {
        clearTileLists();
        playerLayoutParams = null;
    }

    private void clearTileLists() {
        topTiles.clear();
        bottomTiles.clear();
    }

    private void cancelAnimations() {
        cancelPlayAnimator();
        cancelStopAnimator();
    }

    /**
     * Android's cancel() also delivers onAnimationEnd, so cancelling a running play animation
     * still runs attachPlayerLayout. On the immediate stop path, restoreAfterStop runs next and
     * removes that layout again.
     */
    private void cancelPlayAnimator() {
        if (playAnimator != null) {
            playAnimator.cancel();
            playAnimator = null;
        }
    }

    private void cancelStopAnimator() {
        if (stopAnimator != null) {
            stopAnimator.cancel();
            stopAnimator = null;
        }
    }

    private static class TileInfo {
        Tile tile;
        int bottomMargin;

        /**
         * Only bottom tiles need a margin. For top tiles it stays 0 and is never read.
         */
        static TileInfo obtain(Tile tile, boolean storeBottomMargin) {
            TileInfo info = new TileInfo();
            info.tile = tile;
            if (storeBottomMargin) {
                TileGroup.LayoutParams layoutParams = tile.getLayoutParams();
                if (layoutParams != null) {
                    info.bottomMargin = layoutParams.bottomMargin;
                } else {
                    info.bottomMargin = 0;
                }
            }

            return info;
        }
    }

    private Drawable getPlayingGifResource() {
        // The equals call is made on the literal, so a null td picks the normal drawable.
        boolean qiyu = presenter != null && "_vip".equals(presenter.getPingBackTd());
        return qiyu ? ResUtils.getResDrawableUncached("share_playing_gif_vip") :
                ResUtils.getResDrawableUncached("share_playing_gif");
    }

    private void requestPlayInfo() {
        // Focus gain, onShow and onActivityResume can all fire while the item is focused, so only
        // the first one is acted on. releasePlayInfo clears the flag.
        if (hasRequestedPlayInfo) {
            LogUtils.d(logTag, "load play info: has already requested");
        } else {
            hasRequestedPlayInfo = true;
            if (presenter != null) {
                presenter.resetScale();
            }
        }
    }

    private void releasePlayInfo() {
        hasRequestedPlayInfo = false;
        if (presenter != null) {
            presenter.hasBackgroundVideo();
        }
        removeOverlayViews();
    }

    private void removeOverlayViews() {
        removeView(playerBackgroundLayout);
        removeView(playerLayout);
    }
}
