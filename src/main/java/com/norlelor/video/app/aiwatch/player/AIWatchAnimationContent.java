package com.norlelor.video.app.aiwatch.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.video.app.aiwatch.player.views.AIGuideShowHelper;
import com.norlelor.video.app.aiwatch.player.views.AIWatchImageUtils;
import com.norlelor.video.lib.framework.core.utils.DisplayUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.share.player.module.aiwatch.OnAIProgramChangeListener;
import com.gitvfoxconn.video.R;

/**
 * Two stacked image views slide vertically to switch programs: the outgoing picture leaves by one
 * edge while the incoming one enters from the opposite edge.
 */
public class AIWatchAnimationContent extends FrameLayout {
    private final String logTag = "Player/Ui/AIWatchAnimationContent@" + Integer.toHexString(hashCode());
    private ImageView currentImageView;
    private ImageView nextImageView;
    private Bitmap defaultBitmap;
    private Context context;
    private int screenHeight = 1080;
    private int smallHeight = 662;
    /**
     * This starts as the field default of 1080. initView updates screenHeight but not this, so the
     * distance changes only when switchScreenMode runs.
     */
    private int switchDistance = screenHeight;
    /**
     * This is false only while a switch animation runs. It becomes true again in onAnimationEnd,
     * and only if not destroyed.
     */
    private boolean animationEnded = true;
    /**
     * Once onDestroy sets this, nothing clears it, so later animation ends are ignored for good.
     */
    private boolean destroyed = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnSwitchEndListener animationListener;
    private Bitmap currentBitmap;

    public AIWatchAnimationContent(Context context) {
        super(context);
        this.context = context;
    }

    public AIWatchAnimationContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AIWatchAnimationContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public static enum Direction {
        DOWN, UP
    }

    public void setAnimationListener(OnSwitchEndListener switchEndListener) {
        animationListener = switchEndListener;
    }

    /**
     * Call this before show, hide or any switch, since they use the image views created here. A
     * null or empty URL shows the default image at once; otherwise the picture loads
     * asynchronously.
     */
    public void initView(String imageUrl) {
        screenHeight = DisplayUtils.getScreenHeight();
        smallHeight = getResources().getDimensionPixelSize(R.dimen.dimen_441dp);
        View animationContainerView = LayoutInflater.from(context).inflate(R.layout.a_aiwatch_player_animation_container, null);
        currentImageView = (ImageView) animationContainerView.findViewById(R.id.a_aiwatch_image_current);
        nextImageView = (ImageView) animationContainerView.findViewById(R.id.a_aiwatch_image_next_pre);
        addView(animationContainerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (!StringUtils.isEmpty(imageUrl)) {
            AIWatchImageUtils.fetchVideoBitmap(new AIWatchImageUtils.UrlRequest(imageUrl), context,
                    new AIWatchImageUtils.FetchCallback() {
                        @Override
                        public void onBitmapLoaded(AIWatchImageUtils.BaseRequest2 request, Bitmap result) {
                            ImageUtils.releaseBitmapReference(result);
                            LogUtils.d(logTag, "initView() loadBitmap onSuccess");
                            currentBitmap = result;
                            // The fetch callback may arrive off the main thread, so the ImageView
                            // update is posted to the main looper. hide() drops a post that is
                            // still pending.
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                showBitmapOrDefault(currentImageView, currentBitmap);
                            } else {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showBitmapOrDefault(currentImageView, currentBitmap);
                                    }
                                });
                            }

                        }

                        @Override
                        public void onError(Exception exp) {
                            LogUtils.e(logTag, "initView() loadBitmap onFailure:", exp);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadDefaultImage(currentImageView);
                                }
                            });
                        }
                    });

        } else {
            currentBitmap = null;
            showBitmapOrDefault(currentImageView, currentBitmap);
        }
    }

    public void show() {
        LogUtils.d(logTag, "show()-AIWatchAnimation");
        setVisibility(View.VISIBLE);
    }

    /**
     * Removing pending callbacks keeps a late fetch result from repainting the view after it is
     * hidden.
     */
    public void hide() {
        LogUtils.d(logTag, "hide()-AIWatchAnimation");
        setVisibility(View.GONE);
        currentImageView.setImageBitmap(null);
        nextImageView.setImageBitmap(null);
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * This fills only the next view. It starts no animation and leaves animationEnded unchanged.
     */
    public void startSwitch(Bitmap bitmap) {
        LogUtils.d(logTag, "startSwitch bitmap=", bitmap);
        if (AIGuideShowHelper.isFirstAIWatchVideo(context)) {
            AIGuideShowHelper.setFirstAIWatchVideo(context, false);
        }
        show();
        currentBitmap = bitmap;
        showBitmapOrDefault(nextImageView, currentBitmap);
    }

    //切换动画
    public void startSwitchAnimation(Direction direction, Bitmap currentImage, Bitmap nextOrPreImage,
                                     final OnAIProgramChangeListener.Type type, final IAIWatchVideo video) {
        LogUtils.d(logTag, "startSwitchAnimation direction=", direction, "; currentImage=", currentImage, " ;", "nextOrPreImage = ", nextOrPreImage);

        if (AIGuideShowHelper.isFirstAIWatchVideo(context)) {
            AIGuideShowHelper.setFirstAIWatchVideo(context, false);
        }
        // Set before starting, so isAnimationEnd() reports false for the whole 500 ms.
        animationEnded = false;

        show();
        nextImageView.setVisibility(View.VISIBLE);
        // currentBitmap points at the incoming image from the start, so getCurrentVideoBitmap()
        // returns it even mid-animation.
        currentBitmap = nextOrPreImage;
        showBitmapOrDefault(currentImageView, currentImage);
        showBitmapOrDefault(nextImageView, nextOrPreImage);
        int nextTransY;
        int currentTransY;
        // Example with distance 1080 and DOWN: the current view moves 0 → -1080 (out at the top)
        // while the next view moves 1080 → 0 (in from below). UP mirrors both signs.
        nextTransY = direction == Direction.DOWN ? -switchDistance : switchDistance;
        currentTransY = direction == Direction.DOWN ? switchDistance : -switchDistance;
        ObjectAnimator currentImageTransYAnimator = ObjectAnimator.ofFloat(currentImageView, "TranslationY", 0, nextTransY);
        ObjectAnimator nextImageTransYAnimator = ObjectAnimator.ofFloat(nextImageView, "TranslationY", currentTransY, 0);

        AnimatorSet animationSet = new AnimatorSet();
        animationSet.setDuration(500);
        animationSet.playTogether(currentImageTransYAnimator, nextImageTransYAnimator);
        animationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogUtils.d(logTag, "onAnimationEnd mIsDestroy=", destroyed, "; listener=", this);
                // After onDestroy the listener is not notified and animationEnded stays false.
                if (destroyed) {
                    return;
                }
                animationEnded = true;

                if (null != animationListener) {
                    animationListener.onProgramChanged(type, video);
                }
            }
        });
        animationSet.start();
    }

    /**
     * A null bitmap falls back to the default image. A null view does nothing.
     */
    private void showBitmapOrDefault(ImageView imageView, Bitmap bitmap) {
        if (imageView != null) {
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                loadDefaultImage(imageView);
            }
        }
    }

    /**
     * The default bitmap is cached after its first successful load and reused after that. The load
     * decodes at 1280x720, center-inside, RGB_565. On failure the view keeps whatever it showed.
     */
    private void loadDefaultImage(final ImageView view) {
        LogUtils.d(logTag, "loadDefaultImage() mDefaultBitmap=", defaultBitmap);
        if (defaultBitmap != null) {
            view.setImageBitmap(defaultBitmap);
        } else {
            ImageRequest request = new ImageRequest("drawable://player_aiwatch_default");
            request.setTargetWidth(1280);
            request.setTargetHeight(720);
            request.setScaleType(ImageRequest.ScaleType.CENTER_INSIDE);
            request.setDecodeConfig(Bitmap.Config.RGB_565);
            Activity activity = GalaContextCompatHelper.toActivity(context);
            ImageProviderApi.getImageProvider().loadImage(request, activity, new IImageCallbackV2() {
                @Override
                public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                    LogUtils.d(logTag, "loadDefaultImage onSuccess : ", bitmap);
                    ImageUtils.releaseBitmapReference(bitmap);
                    if (bitmap != null) {
                        view.setImageBitmap(bitmap);
                        defaultBitmap = bitmap;
                    }
                }

                @Override
                public void onFailure(ImageRequest imageRequest, Exception e) {
                    LogUtils.d(logTag, "loadDefaultImage onFailure e: ", e);
                }
            });
        }
    }

    public Bitmap getCurrentVideoBitmap() {
        return currentBitmap;
    }

    public boolean isAnimationEnd() {
        return animationEnded;
    }

    /**
     * scale is not used. The new distance applies to the next animation only.
     */
    public void switchScreenMode(boolean isFullScreen, float scale) {
        if (isFullScreen) {
            switchDistance = screenHeight;
        } else {
            switchDistance = smallHeight;
        }
    }

    public void onDestroy() {
        LogUtils.d(logTag, "onDestroy()");
        hide();
        defaultBitmap = null;
        destroyed = true;
        currentBitmap = null;
    }

    public interface OnSwitchEndListener {
        void onProgramChanged(OnAIProgramChangeListener.Type type, IAIWatchVideo video);
    }
}
