package com.norlelor.video.app.epg.home.component.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.TextTile;
import com.norlelor.tileui.utils.ResUtils;
import com.norlelor.video.app.epg.home.component.play.SLVideoPlayerHelper.PositionProvider;
import com.norlelor.video.app.epg.ui.shortvideo.PlayerCallback;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.DefaultDrawableClearListener;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.tileui.LocalStyles;
import com.norlelor.video.lib.share.uikit2.item.image.ImageLoaderPresenter;

/**
 * A video item drawn with tiles. While a video plays it shows a progress label that refreshes
 * every second.
 */
public class SLVideoItemView extends SLVideoBaseItemView<VideoItemSource.DataProvider> implements PlayerCallback.ExtendedPlayerCallback {
    private Handler handler;
    private boolean playing;
    private ImageLoaderPresenter bgImageLoader;
    private ImageLoaderPresenter.ImageLoadCallback bgImageCallback;

    public SLVideoItemView(Context context) {
        super(context);
        // Replaces the base class TAG so logs name this subclass.
        TAG = LogRecordUtils.buildLogTag(this, "SLVideoItemView");
        layoutContent();
    }

    @Override
    public void onBind(VideoItemSource.DataProvider iPresenter) {
        super.onBind(iPresenter);
        if (isIllegalPresenter()) {
            return;
        }
        setLocalStyle(LocalStyles.SL_VIDEO_ITEM);
        initUi();
    }

    @Override
    public void onUnbind(VideoItemSource.DataProvider iPresenter) {
        // The pending progress messages are removed last. The handler also returns early once
        // mPresenter is null.
        super.onUnbind(iPresenter);
        bgImageLoader.release();
        removeAllTile();
        mPresenter = null;
        stopPlaying();
    }

    @Override
    public void onShow(VideoItemSource.DataProvider iPresenter) {
        super.onShow(iPresenter);
        if (isIllegalPresenter()) {
            LogUtils.w(TAG, "onShow: is not illegal presenter");
            return;
        }
        // With no item data the URL stays empty.
        String url = "";
        if (mPresenter.getItemData() != null) {
            url = mPresenter.getItemData().getImageUrl();
        }
        // The loader size falls back to the view size until the tile has been measured.
        bgImageLoader.load(url, getImageTileWidth(), getImageTileHeight(), this, bgImageCallback);
    }

    @Override
    public void onHide(VideoItemSource.DataProvider iPresenter) {
        super.onHide(iPresenter);
        if (isIllegalPresenter()) {
            return;
        }
        resetBgImage();
    }

    @Override
    public void onVideoPause() {
        LogUtils.i(TAG, "onVideoPause");
        ImageTile bgTile = getImageTile();
        if (bgTile != null) {
            bgTile.setVisibility(View.VISIBLE);
        }
        stopPlaying();
        updatePlayDuration();
    }

    @Override
    public void onVideoStartRending(PositionProvider positonProvider) {
        LogUtils.i(TAG, "onVideoStartRending");
        ImageTile bgTile = getImageTile();
        if (bgTile != null) {
            bgTile.setVisibility(-2);
        }
        playing = true;
        updateProgress(positonProvider);
        handler.removeMessages(MSG_DURATION_PROGRESS_UPDATE);
        sendPlayingDelayed(positonProvider);
    }

    @Override
    public void onVideoCompleted() {
        LogUtils.i(TAG, "onVideoCompleted");
        stopPlaying();
        showTotalDuration();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // The animated playing icon is shown only while the item has focus and is cleared when
        // focus leaves.
        if (focused) {
            init();
        } else {
            remeasure();
        }
    }

    @Override
    public void getPlayerViewDrawingRect(int[] rect) {
        rect[0] = getWidth();
        rect[1] = getHeight() - getTitleTileHeight();
    }

    // inner
    private static final int MSG_DURATION_PROGRESS_UPDATE = 100;

    private void sendPlayingDelayed(PositionProvider positonProvider) {
        Message msg = Message.obtain();
        msg.what = MSG_DURATION_PROGRESS_UPDATE;
        msg.obj = positonProvider;
        handler.sendMessageDelayed(msg, 1000);
    }

    private void init() {
        final ImageTile playBtnTile = getPlayBtnTile();
        if (playBtnTile == null) {
            return;
        }
        Drawable gifDrawable = getPlayingGifResource();
        playBtnTile.setImage(gifDrawable);
        // Only an AnimationDrawable is started. Any other drawable is shown as it is.
        if (gifDrawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) gifDrawable;
            animationDrawable.start();
        }
    }

    private void remeasure() {
        final ImageTile playBtnTile = getPlayBtnTile();
        if (playBtnTile == null) {
            return;
        }
        playBtnTile.setImage((Bitmap)null);
    }

    private Drawable getPlayingGifResource() {
        // The "_vip" theme picks the VIP version of the playing animation.
        if (mPresenter != null && "_vip".equals(mPresenter.getTheme())) {
            return ResUtils.getResDrawableUncached("share_playing_gif_vip");
        }

        return ResUtils.getResDrawableUncached("share_playing_gif");
    }

    private void layoutContent() {
        // Updates run on the main looper because they change tiles. Each message carries the
        // PositionProvider to read.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_DURATION_PROGRESS_UPDATE: {
                        if (isIllegalPresenter()) {
                            return;
                        }
                        if (msg.obj == null || !(msg.obj instanceof PositionProvider)) {
                            return;
                        }
                        PositionProvider position = (PositionProvider) msg.obj;
                        updateProgress(position);
                        // Reschedules only while playing. stopPlaying() clears the flag and any
                        // queued message.
                        if (playing) {
                            sendPlayingDelayed(position);
                        }
                    } break;
                }

            }
        };

        bgImageLoader = new ImageLoaderPresenter();
        bgImageCallback = new ImageLoaderPresenter.ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // A bitmap that arrives after unbind is released instead of being shown.
                if (isIllegalPresenter()) {
                    ImageUtils.releaseBitmapReference(bitmap);
                    LogUtils.w(TAG, "onLoadBgImageSuccess: is not illegal presenter");
                    return;
                }
                setImage(bitmap);
            }

            @Override
            public void onFailure() {
                if (isIllegalPresenter()) {
                    LogUtils.w(TAG, "onLoadBgImageFail: is not illegal presenter");
                    return;
                }
                resetBgImage();
            }
        };
    }

    /**
     * Sets the default drawable clear listener on the image tile.
     */
    private void dispatchFocusIfFocused() {
        ImageTile imageTile = getImageTile();
        if (imageTile != null) {
            imageTile.setOnDrawableClearListener(DefaultDrawableClearListener.getInstance());
        }
    }

    private void resetBgImage() {
        bgImageLoader.release();
        resetImage();
    }

    private void initUi() {
        dispatchFocusIfFocused();

        // The old cover is cleared before the data check, so it is reset even when the bean is
        // null.
        resetBgImage();

        SLVideoItem.ItemData bean = mPresenter.getItemData();
        if (bean == null) {
            LogUtils.w(TAG, "initUi warn: bean is null");
            return;
        }
        TextTile itile = getTitleTile();
        if (itile != null) {
            itile.setText(bean.getTitle());
        } else {
            LogUtils.w(TAG, "initUi warn: titleTile is null");
        }
        updatePlayDuration();
    }

    /**
     * Shows zero progress against the total, e.g. 95 gives "00:00/01:35".
     */
    private String formatTotal(int second) {
        return "00:00/" + formatTime(second);
    }

    private String measureLayout(int currentDuration, int duration) {
        // Progress is clamped so the label never passes the total, e.g. (130, 90) gives
        // "01:30/01:30".
        if (currentDuration > duration) {
            LogUtils.w(TAG, "currentDuration is bigger than duration: currentDuration=", currentDuration, " duration=", duration);
            currentDuration = duration;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(formatTime(currentDuration)).append("/").append(formatTime(duration));
        return builder.toString();
    }

    /**
     * Reads the value as seconds and pads both parts to two digits, e.g. 125 gives "02:05".
     * Minutes are not capped, so 6000 gives "100:00".
     */
    private String formatTime(long duration) {
        StringBuilder builder = new StringBuilder();
        long currentMin = duration / 60;
        long currentSecond = duration % 60;
        if (currentMin < 10) {
            builder.append("0");
        }
        builder.append(currentMin).append(":");
        if (currentSecond < 10) {
            builder.append("0");
        }
        builder.append(currentSecond);
        return builder.toString();
    }

    private void updatePlayDuration() {
        TextTile ttile = getPlayDurationTile();
        // getIndex() is used as the total duration in seconds.
        SLVideoItem.ItemData bean = mPresenter.getItemData();
        if (bean != null && ttile != null) {
            ttile.setText(formatTotal(bean.getIndex()));
        }
    }

    private void updateProgress(PositionProvider position) {
        // A null provider counts as position 0.
        int current = position != null ? position.getCurrentPosition() : 0;
        SLVideoItem.ItemData bean = mPresenter.getItemData();
        if (bean != null) {
            setPlayDurationText(measureLayout(current, bean.getIndex()));
        }
    }

    private void showTotalDuration() {
        SLVideoItem.ItemData bean = mPresenter.getItemData();
        if (bean != null) {
            int current = bean.getIndex();
            int duration = current;
            setPlayDurationText(measureLayout(current, duration));
        }
    }

    private void setPlayDurationText(String text) {
        TextTile itile = getPlayDurationTile();
        if (itile != null) {
            itile.setText(text);
        }
    }

    private void stopPlaying() {
        playing = false;
        handler.removeMessages(MSG_DURATION_PROGRESS_UPDATE);
    }

    private void setImage(Bitmap bitmap) {
        ImageTile bgTile = getImageTile();
        if (bgTile == null) {
            // With no tile to hold it, the bitmap is released.
            ImageUtils.releaseBitmapReference(bitmap);
            return;
        }
        bgTile.setImage(bitmap);
    }

    private void resetImage() {
        ImageTile bgTile = getImageTile();
        if (bgTile != null) {
            bgTile.setImage(bgTile.getDefaultImage());
        }
    }

    private int getImageTileWidth() {
        ImageTile bgTile = getImageTile();
        return (bgTile != null && bgTile.getWidth() > 0) ? bgTile.getWidth() : getWidth();
    }

    private int getImageTileHeight() {
        ImageTile bgTile = getImageTile();
        return (bgTile != null && bgTile.getHeight() > 0) ? bgTile.getHeight() : getHeight();
    }

    private ImageTile getImageTile() {
        return getImageTile("ID_IMAGE");
    }

    private TextTile getTitleTile() {
        return getTextTile("ID_TITLE");
    }

    private TextTile getPlayDurationTile() {
        return getTextTile("ID_PLAY_DURATION");
    }

    private ImageTile getPlayBtnTile() {
        return getImageTile("ID_PLAY_BTN");
    }

    private int getTitleTileHeight() {
        TextTile tile = getTitleTile();
        return tile != null ? tile.getHeight() : 0;
    }

}
