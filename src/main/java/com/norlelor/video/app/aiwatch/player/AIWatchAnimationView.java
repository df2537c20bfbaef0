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
import com.gitvfoxconn.video.R;

/**
 * Every constructor builds the views, so the public methods work right after construction.
 */
public class AIWatchAnimationView extends FrameLayout {
    private final String logTag = "Player/Ui/AIWatchAnimationView@" + Integer.toHexString(hashCode());
    private ImageView currentImageView;
    private ImageView nextImageView;
    private Bitmap defaultBitmap;
    private Context context;
    private int screenHeight = 1080;
    private int smallHeight = 662;
    /**
     * This starts as the field default of 1080. initViews updates screenHeight but not this, so
     * the distance changes only when switchScreenMode runs.
     */
    private int switchDistance = screenHeight;
    private boolean animationEnded = true;
    private boolean destroyed = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap currentBitmap;

    /**
     * Needs this.context assigned first, as each constructor does before calling it.
     */
    private void initViews() {
        screenHeight = DisplayUtils.getScreenHeight();
        smallHeight = getResources().getDimensionPixelSize(R.dimen.dimen_441dp);
        View animationContainerView = LayoutInflater.from(context).inflate(R.layout.a_aiwatch_player_animation_container, null);
        currentImageView = (ImageView) animationContainerView.findViewById(R.id.a_aiwatch_image_current);
        nextImageView = (ImageView) animationContainerView.findViewById(R.id.a_aiwatch_image_next_pre);
        addView(animationContainerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public AIWatchAnimationView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AIWatchAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public AIWatchAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public interface OnAnimationEndListener {
        void onSwitchEnd();
    }

    private void showView() {
        LogUtils.d(logTag, "show()-AIWatchAnimation");
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        LogUtils.d(logTag, "hide()-AIWatchAnimation");
        setVisibility(View.GONE);
        currentImageView.setImageBitmap(null);
        nextImageView.setImageBitmap(null);
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Order of preference: a supplied bitmap, then an asynchronous fetch of the URL, then the
     * default image.
     */
    public void showFstImage(Bitmap bitmap, String imageUrl) {
        if (bitmap != null) {
            currentBitmap = bitmap;
            showBitmapOrDefault(currentImageView, currentBitmap);
        } else if (!StringUtils.isEmpty(imageUrl)) {
            AIWatchImageUtils.fetchVideoBitmap(new AIWatchImageUtils.UrlRequest(imageUrl), context,
                    new AIWatchImageUtils.FetchCallback() {
                        @Override
                        public void onBitmapLoaded(AIWatchImageUtils.BaseRequest2 request, Bitmap result) {
                            ImageUtils.releaseBitmapReference(result);
                            LogUtils.d(logTag, "showFstImage() loadBitmap onSuccess");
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
                            LogUtils.e(logTag, "showFstImage() loadBitmap onFailure:", exp);
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                loadDefaultImage(currentImageView);
                            } else {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadDefaultImage(currentImageView);
                                    }
                                });
                            }
                        }
                    });

        } else {
            currentBitmap = null;
            showBitmapOrDefault(currentImageView, currentBitmap);
        }
    }

    /**
     * This fills only the next view. It starts no animation and leaves animationEnded unchanged.
     */
    public void startSwitch(Bitmap bitmap) {
        LogUtils.d(logTag, "startSwitch bitmap=", bitmap);
        if (AIGuideShowHelper.isFirstAIWatchVideo(context)) {
            AIGuideShowHelper.setFirstAIWatchVideo(context, false);
        }
        showView();
        currentBitmap = bitmap;
        showBitmapOrDefault(nextImageView, currentBitmap);
    }

    //切换动画
    public void showSwitchAnimation(AIWatchAnimationDirection direction, Bitmap currentImage, Bitmap nextOrPreImage, final OnAnimationEndListener listener) {
        LogUtils.d(logTag, "startSwitchAnimation direction=", direction, "; currentImage=", currentImage, " ;", "nextOrPreImage = ", nextOrPreImage);
        // SHOW skips the slide. The listener is posted, so it runs after this method returns; it
        // never runs if hide() clears the handler first. animationEnded is not touched on this
        // path.
        if (direction == AIWatchAnimationDirection.SHOW) {
            startSwitch(nextOrPreImage);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSwitchEnd();
                    }
                }
            });
            return;
        }
        if (AIGuideShowHelper.isFirstAIWatchVideo(context)) {
            AIGuideShowHelper.setFirstAIWatchVideo(context, false);
        }
        // Set before starting, so isAnimationEnd() reports false until the posted end callback
        // runs.
        animationEnded = false;

        showView();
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
        nextTransY = direction == AIWatchAnimationDirection.DOWN ? -switchDistance : switchDistance;
        currentTransY = direction == AIWatchAnimationDirection.DOWN ? switchDistance : -switchDistance;
        ObjectAnimator currentImageTransYAnimator = ObjectAnimator.ofFloat(currentImageView, "TranslationY", 0, nextTransY);
        ObjectAnimator nextImageTransYAnimator = ObjectAnimator.ofFloat(nextImageView, "TranslationY", currentTransY, 0);

        AnimatorSet animationSet = new AnimatorSet();
        animationSet.setDuration(500);
        animationSet.playTogether(currentImageTransYAnimator, nextImageTransYAnimator);
        animationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The end handling is posted to the main handler, so destroyed is read when the
                // post runs. If hide() clears the handler in between, neither animationEnded nor
                // the listener is updated.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d(logTag, "onAnimationEnd mIsDestroy=", destroyed, "; listener=", this);
                        if (destroyed) {
                            return;
                        }
                        animationEnded = true;

                        if (listener != null) {
                            listener.onSwitchEnd();
                        }
                    }
                });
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
                    LogUtils.e(logTag, "loadDefaultImage onFailure e: ", e);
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

    /**
     * After release, destroyed stays true, so any later animation end notifies nobody.
     */
    public void release() {
        LogUtils.d(logTag, "release()");
        hide();
        defaultBitmap = null;
        destroyed = true;
        currentBitmap = null;
    }
}
