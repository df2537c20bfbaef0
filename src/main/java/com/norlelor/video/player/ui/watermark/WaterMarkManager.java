package com.norlelor.video.player.ui.watermark;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlelor.sdk.player.Build;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.ViewPositionManager;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.DisplayUtils;
import com.norlelor.video.player.ui.ad.frontad.ResourceHelper;
import com.norlelor.video.player.utils.ScreenUtils;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one watermark ImageView near the top right of the displayed video and cycles through
 * imagePaths every rotationTime ms. The view is visible only when enabled, in fullscreen and with
 * no ad playing.
 */
public class WaterMarkManager implements WaterMarkPlayerListener {

    private final String logTag = "WaterMarkManager";
    private boolean enabled;

    private boolean fullScreen;
    protected List<String> imagePaths;

    private final int startIndex = 0;
    protected int currentIndex;
    /**
     * Rotation period in milliseconds. The default of 120000 is two minutes.
     */
    private int rotationTime = 120000;
    protected WaterMarkHandler rotationHandler;

    /**
     * Starts true, so nothing shows until onStarted clears it.
     */
    private boolean adPlaying = true;

    private Context context;

    private ViewGroup container;
    private ImageView imageView;

    /**
     * store the size of the video
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * store the current ratio of the video
     */
    private int videoRatio = 1;

    private WaterMarkImageStrategy imageStrategy;

    public WaterMarkManager(Context context, ViewGroup container) {
        currentIndex = startIndex;

        this.context = context;
        this.container = container;
        if (Build.getBuildType() == 1) {
            imageStrategy = new FactoryWaterMarkImageStrategy(new WeakReference<Context>(
                    context));
        } else {
            imageStrategy = new LocalWaterMarkImageStrategy(new WeakReference<Context>(context));
        }
        rotationHandler = new WaterMarkHandler(Looper.getMainLooper());
        // Results arrive on the main looper, or synchronously from updateImage on a cache hit. The
        // first image is set directly, and later ones go through the fade swap.
        imageStrategy.setCallback(new WaterMarkImageCallback() {

            @Override
            public void onFailure(Exception exception) {
                LogUtils.d(logTag, "onFail exception = " + exception);
            }

            @Override
            public void onSuccess(final Bitmap bitmap) {
                LogUtils.d(logTag, "onSuccess  bitmap = " + bitmap);
                if (imageView != null && bitmap != null && !bitmap.isRecycled()) {
                    if (imageView.getDrawable() == null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        LogUtils.d(logTag, "onSuccess   animation");
                        animateImage(bitmap);
                    }
                }
            }

        });
        // Until onVideoSizeChanged arrives, positioning assumes the video fills the screen.
        videoWidth = DisplayUtils.getScreenWidth();
        videoHeight = DisplayUtils.getScreenHeight();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void show() {
        LogUtils.d(logTag, "show(" + enabled + "/" + fullScreen + "/" + adPlaying + ")");
        if (!enabled) {
            return;
        }

        // The view is created on the first enabled show and positioned from the current video
        // size.
        if (imageView == null) {
            initImageView();
            updatePosition();
        }
        // Once created, the view stays GONE until no ad is playing and the player is fullscreen.
        if (!adPlaying && fullScreen) {
            imageView.setVisibility(View.VISIBLE);
            // Loads only when nothing is displayed yet. scheduleRotation restarts the full period
            // on every show.
            if (imageView.getDrawable() == null) {
                showImageAt(currentIndex);
            }
            scheduleRotation();
        }
    }

    @Override
    public void hide() {
        cancelRotation();
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void addImagePath(int receiveValue, String value) {

        LogUtils.d(logTag, "addImagePath(" + value + ")");
        if (imagePaths == null) {
            imagePaths = new ArrayList<String>();
        }
        // Null, empty and already-listed paths are ignored, so the list holds each path once.
        if (value == null || value.isEmpty() || imagePaths.contains(value)) {
            return;
        }

        // receiveValue 1 puts the path first and shows it at once. Any other value appends it.
        if (receiveValue == 1) {
            imagePaths.add(0, value);
            currentIndex = 0;
            showNewImage();
        } else {
            imagePaths.add(value);
            // An appended path is shown at once only when the view exists and has no background.
            // Otherwise it waits for rotation.
            if (imageView != null && imageView.getBackground() == null) {
                showNewImage();
            }
        }
    }

    @Override
    public void setRotationTime(int rotationValue) {
        LogUtils.d(logTag, "addRotationTime(" + rotationValue + ")");
        rotationTime = rotationValue;
    }

    @Override
    public void updateExistImage(int imageNumberPlusOne, String infoOfImage) {

        // The caller's number is 1-based; for example, 1 replaces imagePaths[0].
        final int imagePostion = imageNumberPlusOne - 1;
        LogUtils.d(logTag, "receiveUpdateExistImage(" + imagePostion + ", " + infoOfImage + ")");
        // A path already in the list is ignored, which keeps entries unique.
        if (imagePaths == null || infoOfImage == null || infoOfImage.isEmpty()
                || imagePaths.contains(infoOfImage)) {
            return;
        }
        if (imagePostion >= imagePaths.size()) {
            LogUtils.d(logTag, "updateExistImage(), ImageLists is : " + imagePaths);
        } else {

            imagePaths.set(imagePostion, infoOfImage);
            refreshImage(imagePostion);
        }
    }

    private void refreshImage(final int position) {

        LogUtils.d(logTag, "updateExistImage(), pos: " + position);

        // Redraws only when the replaced entry is the one on screen and the view may be visible.
        // Rotation timing is left unchanged.
        if (position == currentIndex && !adPlaying && imageView != null && fullScreen) {
            imageView.setVisibility(View.VISIBLE);
            showImageAt(currentIndex);
        }
    }

    private void showNewImage() {
        LogUtils.d(logTag, "updateImageForAdd()");
        // Shows at once and restarts the rotation period.
        if (!adPlaying && imageView != null && fullScreen) {
            imageView.setVisibility(View.VISIBLE);
            showImageAt(currentIndex);
            scheduleRotation();
        }
    }

    @Override
    public void switchScreen(boolean full, float ratio) {
        LogUtils.d(logTag, "switchScreen(" + full + ")");
        fullScreen = full;
        if (full) {
            show();
        } else {
            hide();
        }
    }

    /**
     * @param displayPosition
     *            the position of the displayed video
     * @param displaySize
     *            the size of the displayed video
     * @description moves the watermark to the top right corner of the displayed video
     */
    public void setDisplayRect(int[] displayPosition, int[] displaySize) {

        LogUtils.d(logTag, "displayRectChanged(" + displayPosition + displaySize + ")");

        // This holds the x of the video's right edge, e.g. left 160 + width 1600 = 1760.
        int leftMargin = displayPosition[0];
        int topMargin = displayPosition[1];
        int rightMargin = leftMargin + displaySize[0];

        if (imageView != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView
                    .getLayoutParams();
            // FrameLayout right margin is measured from the screen's right edge. On a 1920-wide
            // screen, 1920 - 1760 plus the 32dp inset puts the image 32dp inside the video's right
            // edge.
            int rightPosition = DisplayUtils.getScreenWidth() - rightMargin
                    + ResourceHelper.getDimen(context, R.dimen.dimen_32dp);
            int topPosition = topMargin
                    + ResourceHelper.getDimen(context, R.dimen.dimen_32dp);
            // A new layout is requested only when a margin actually changes.
            if ((layoutParams.rightMargin != rightPosition)
                    || (layoutParams.topMargin != topPosition)) {
                LogUtils.d(logTag, "displayRectChanged updateview position");
                layoutParams.rightMargin = rightPosition;
                layoutParams.topMargin = topPosition;
                imageView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * @description: according to the size of the video and the ratio of it,update the position of
     *               the watermark
     */
    public void updatePosition() {
        LogUtils.d(logTag, "updateWaterPos() orginWidth = " + videoWidth + "/ orginHeight "
                + videoHeight);
        // Skipped while the size is 0 or the view is not yet created. show() calls this right
        // after creating the view.
        if (0 != videoWidth && 0 != videoHeight && imageView != null) {
            int sizeData[] = ScreenUtils.computeAspectSize(videoRatio, videoWidth, videoHeight);
            // Centres the aspect-fitted video on screen. For example, 1440x1080 on a 1920x1080
            // screen gives left 240 and top 0.
            int positionData[] = {
                    (DisplayUtils.getScreenWidth() - sizeData[0]) / 2,
                    (DisplayUtils.getScreenHeight() - sizeData[1]) / 2
            };
            setDisplayRect(positionData, sizeData);
            LogUtils.d(logTag, "updateWaterPos() + " + positionData[0] + "/" + positionData[1]
                    + "///" + sizeData[0] + "/" + sizeData[1]);
        }
    }

    @Override
    public void release() {
        LogUtils.d(logTag, "release");
        // Clears the bitmap before the strategy recycles it, since drawing a recycled bitmap
        // throws.
        if (imageView != null) {
            imageView.setImageBitmap(null);
            container.removeView(imageView);
            imageView = null;
        }
        if (imageStrategy != null) {
            imageStrategy.release();
        }
        // With the handler nulled, scheduleRotation and cancelRotation do nothing afterwards.
        if (rotationHandler != null) {
            rotationHandler.removeMessages(0);
            rotationHandler = null;
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer player, IMedia media, int width, int height) {

        videoWidth = width;
        videoHeight = height;
        updatePosition();
    }

    @Override
    public void setVideoRatio(int value) {
        // A ratio of 0 is ignored and the previous ratio kept.
        if (value != 0) {
            LogUtils.d(logTag, "setVideoRatio ratio = " + value);
            videoRatio = value;
            updatePosition();
        }
    }

    @Override
    public void onPreparing(IMediaPlayer player, IMedia media) {
    }

    @Override
    public void onPrepared(IMediaPlayer player, IMedia media) {
    }

    @Override
    public void onStarted(IMediaPlayer player, IMedia media, boolean isFirst) {
        // Main content started. Build type 1 skips the watermark for live media and for liveType
        // 3.
        adPlaying = false;
        LogUtils.d(logTag, "onStarted" + Build.getBuildType()  + "/" + isFirst);
        if (Build.getBuildType() == 1) {
            if (!media.isLive() && (media.getLiveType() != 3)) {
                show();
            }
        }
        if (Build.getBuildType() == 0) {
            show();
        }
    }

    @Override
    public void onStopping(IMediaPlayer player, IMedia media) {
    }

    @Override
    public void onStopped(IMediaPlayer player, IMedia media) {
    }

    @Override
    public void onCompleted(IMediaPlayer player, IMedia media) {
    }

    @Override
    public boolean onError(IMediaPlayer player, IMedia media, ISdkError error) {
        return false;
    }

    @Override
    public void onAdStarted(IMediaPlayer player, IMedia media, int position, boolean isAdInBlock) {
        LogUtils.d(logTag, "onAdStarted");
        // Only ads in a block hide the watermark. onAdEnd clears adPlaying but does not show the
        // watermark again; that waits for the next show call.
        if (isAdInBlock) {
            adPlaying = true;
            hide();
        }
    }

    @Override
    public void onAdEnd(IMediaPlayer player, IMedia media, int position) {
        adPlaying = false;
    }

    @Override
    public void onAdPaused(IMediaPlayer player, IMedia media) {
    }

    @Override
    public void onAdResumed(IMediaPlayer player, IMedia media) {
    }

    @Override
    public void onPaused(IMediaPlayer player, IMedia media) {
    }

    @Override
    public void onSleeped(IMediaPlayer player, IMedia media) {
        LogUtils.d(logTag, "onSleeped");
        hide();
    }

    @Override
    public void onWakeuped(IMediaPlayer player, IMedia media) {
        LogUtils.d(logTag, "onWakeuped");
        if (Build.getBuildType() == 1) {
            if (!media.isLive() && (media.getLiveType() != 3)) {
                show();
            }
        }
        if (Build.getBuildType() == 0) {
            show();
        }
    }

    /**
     * show the image at the given index, wrapping to the start past the end of the list
     *
     * @param index
     */
    private void showImageAt(int index) {
        LogUtils.d(logTag, "updateImage : " + index);
        if (imagePaths == null || imagePaths.isEmpty()) {
            return;
        }
        // Indexes at or past the end wrap to 0; for example, with 3 paths, index 3 shows path 0.
        currentIndex = (index >= imagePaths.size()) ? startIndex : index;
        if (imagePaths.size() > currentIndex) {
            imageStrategy.updateImage(imagePaths.get(currentIndex));
        }
    }

    /**
     * excute automatic polling action
     */
    private void scheduleRotation() {
        // Replaces any pending tick so repeated calls never stack timers.
        if (rotationHandler != null && canRotate()) {
            rotationHandler.removeMessages(0);
            rotationHandler.sendEmptyMessageDelayed(0, rotationTime);
        }
    }

    /**
     * cancel the action of automatic polling
     */
    private void cancelRotation() {
        if (rotationHandler != null) {
            rotationHandler.removeMessages(0);
        }
    }

    /**
     * Build type 0 rotates even with a single image, reloading the same path each period. Type 1
     * needs at least two images.
     */
    private boolean canRotate() {
        return ((Build.getBuildType() == 0) || (Build
                .getBuildType() == 1 && imagePaths != null && imagePaths
                .size() > 1));
    }

    /**
     * Animation running for switch the picture: fades out, swaps the bitmap, then fades back in
     *
     * @param bitmap
     */
    private void animateImage(final Bitmap bitmap) {
        // Two 250 ms alpha animations run back to back. The bitmap is swapped at 250 ms, when the
        // view is fully transparent.
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator animatorChangeImageFirst = ObjectAnimator
                .ofFloat(imageView, "alpha", 1.0f, 0.0f);
        animatorChangeImageFirst.setDuration(250L);
        animatorChangeImageFirst.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view may have been released, or the bitmap recycled, during the fade-out.
                if (imageView != null && bitmap != null && !bitmap.isRecycled()) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        ObjectAnimator animatorChangeImageSecond = ObjectAnimator
                .ofFloat(imageView, "alpha", 0.0f, 1.0f);
        animatorChangeImageSecond.setDuration(250L);

        animatorSet.playSequentially(animatorChangeImageFirst, animatorChangeImageSecond);
        animatorSet.start();
    }

    private void initImageView() {
        LogUtils.d(logTag, "initImageView ");

        imageView = new ImageView(context);
        // Height is fixed from dimen_31dp and width follows the image. CENTER_INSIDE only scales
        // down to fit.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, ResourceHelper.getDimen(context,
                        R.dimen.dimen_31dp));
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        layoutParams.rightMargin = ResourceHelper.getDimen(context, R.dimen.dimen_32dp);
        layoutParams.topMargin = ResourceHelper.getDimen(context, R.dimen.dimen_32dp);
        imageView.setVisibility(View.GONE);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Tagged with position 1 and inserted at the index ViewPositionManager returns for that
        // position.
        imageView.setTag(ViewPositionManager.POSITION_TAG, 1);
        container.addView(imageView,
                ViewPositionManager.getPosition(container, 1),
                layoutParams);
    }

    private class WaterMarkHandler extends Handler {

        public WaterMarkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Each tick advances one image and re-arms itself, so rotation continues until
                    // message 0 is removed.
                    showImageAt(currentIndex + 1);
                    sendEmptyMessageDelayed(0, rotationTime);
                    break;
                default:
                    break;
            }
        }
    }
}
