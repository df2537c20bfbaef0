package com.norlelor.video.app.epg.home.widget.sportFloating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.video.lib.framework.core.utils.FontCache;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Floating layer that becomes visible only after its image has loaded. States run REQUEST, SHOW,
 * SHOWED. DISMISSED and REQUEST_FAILED are numbered highest, so showLayer's >= check blocks both.
 */
public class SportFloatingLayerView extends RelativeLayout {
    private static final int DELAY_TIME = 500;
    private static final String ENGLISH_TYPEFACE = "fonts/DS-DIGI.TTF";
    private static final int MILLISECONDS = 1000;
    private static final int REQUEST = 0;
    private static final int SHOW = 1;
    private static final int SHOWED = 2;
    private static final int DISMISSED = 3;
    private static final int REQUEST_FAILED = 4;
    /**
     * Character offsets into the back tip string. setSpan throws if that string is shorter than 10
     * characters.
     */
    private static final int TOTAL_TIME_LENGTH = 10;
    private static final int START_TEXT = 1;
    private static final int END_TEXT = 6;
    public static final String TAG = "SportFloatingLayerView";
    private static final float imgSize = 1.2f;
    private int showState;
    private Context context;
    private long countDownTime;
    private CountDownTimer countDownTimer;
    private TextView countDownText;
    private FloatingStatusListener statusListener;
    private View contentView;
    private ImageView iconImage;
    private Button jumpButton;
    private String imageUrl;
    private TextView tipText;
    private Bitmap bitmap;
    /**
     * Image callbacks post their view work through this handler, so views change only on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Focusing the button stops the countdown, so a focused layer never times out.
            if (hasFocus) {
                jumpButton.setTextColor(ResourceUtil.getColor(R.color.action_bar_vip_text_focus));
                hideCountDown();
            } else {
                jumpButton.setTextColor(ResourceUtil.getColor(R.color.net_chat_bottom_description_normal));
            }

            AnimationUtil.zoomAnimation(jumpButton, hasFocus, imgSize, 300,
                    false);
            AnimationUtil.zoomAnimation(iconImage, hasFocus, imgSize, 300,
                    false);
        }
    };

    public SportFloatingLayerView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SportFloatingLayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SportFloatingLayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        contentView = inflate(getContext(), R.layout.epg_layout_sport_float_layer, this);

        iconImage = (ImageView) contentView.findViewById(R.id.epg_sport_float_layer_icon_img);
        jumpButton = (Button) contentView.findViewById(R.id.epg_sport_float_layer_icon_button);
        countDownText = (TextView) contentView.findViewById(R.id.epg_sport_float_layer_time);
        Typeface typeface = FontCache.get(this.context, ENGLISH_TYPEFACE);
        countDownText.setTypeface(typeface, Typeface.BOLD);
        tipText = (TextView) contentView.findViewById(R.id.epg_sport_float_layer_tip);
        // Lets the children, the jump button in particular, take focus before this layout does.
        this.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        jumpButton.setOnFocusChangeListener(focusListener);
        showState = REQUEST;
    }

    /**
     * Given in seconds. Zero or less shows no countdown, and the layer then never times out.
     */
    public void setCountDownTime(long time) {
        countDownTime = time;
    }

    public void setImageUrl(String url) {
        imageUrl = url;
    }

    /**
     * Becoming visible waits for the image. An empty URL sets REQUEST_FAILED, and the layer is
     * never shown.
     */
    public void show() {
        showState = SHOW;
        setImage();
    }

    private void showLayer() {
        // An image that arrives after dismiss or after a failure does not show the layer.
        if (showState >= DISMISSED) {
            LogUtils.i(TAG, "floatingLayer has been dismissed" + ", mShowState: " + showState);
            return;
        }
        if (countDownTime > 0L) {
            startCountDown();
        }
        setVisibility(VISIBLE);
        if (statusListener != null) {
            statusListener.onShown();
        }

        showState = SHOWED;
    }

    public void setImage() {
        iconImage.setImageDrawable(null);
        if (!StringUtils.isEmpty(imageUrl)) {
            loadImage8(imageUrl);
        } else {
            LogUtils.e(TAG, "floatingLayer imgUrl is empty");
            showState = REQUEST_FAILED;
        }
    }

    private void loadImage8(String url) {
        LogUtils.d(TAG, "floatingLayer request img, url: " + url);
        ImageRequest request = new ImageRequest(url);
        ImageProviderApi.getImageProvider().loadImage(
                request, this, new IImageCallbackV2() {

                    @Override
                    public void onSuccess(ImageRequest imageRequest, final Bitmap loadedBitmap) {
                        // A missing bitmap or view counts as a failed request, and the layer stays
                        // hidden.
                        if (iconImage == null || loadedBitmap == null) {
                            LogUtils.e(TAG, "floatingLayer img request error! bmp is null");
                            ImageUtils.releaseBitmapReference(loadedBitmap);
                            showState = REQUEST_FAILED;
                            return;
                        }

                        LogUtils.i(TAG, "floatingLayer img request success");
                        // The previous bitmap is released before the new one is kept. The field is
                        // set at once, while the view is only updated on the main thread.
                        ImageUtils.releaseBitmapReference(bitmap);

                        bitmap = loadedBitmap;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                iconImage.setImageBitmap(loadedBitmap);
                                showLayer();
                            }
                        });
                    }

                    @Override
                    public void onFailure(ImageRequest request, Exception e) {
                        LogUtils.e(TAG, "floatingLayer imgUrl request failed! ",
                                e);
                        showState = REQUEST_FAILED;
                    }
                });
    }

    /**
     * hideLayer drops any queued showLayer, and DISMISSED blocks any later show.
     */
    public void dismiss() {
        LogUtils.i(TAG, "floatingLayer dismiss");
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        hideLayer();
        if (statusListener != null) {
            statusListener.onDismissed();
        }

        showState = DISMISSED;
    }

    /**
     * Needs both SHOWED and VISIBLE. Unlike View.isShown, it ignores whether the ancestors are
     * visible.
     */
    @Override
    public boolean isShown() {
        return showState == SHOWED && getVisibility() == VISIBLE;
    }

    private void hideLayer() {
        setVisibility(GONE);
        handler.removeCallbacksAndMessages(null);
        iconImage.setImageBitmap(null);
        if (bitmap != null) {
            ImageUtils.releaseBitmapReference(bitmap);
            bitmap = null;
        }
    }

    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // The extra 500 ms keeps the truncated seconds from dropping early. For example, 5 s gives
        // 5500 ms, shown as 5, then about 4500 ms, shown as 4.
        long totalTime = DELAY_TIME + countDownTime * MILLISECONDS;
        updateCountDown(totalTime);
        countDownTimer = new CountDownTimer(totalTime, MILLISECONDS) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateCountDown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // A timeout hides the layer and reports onTimeout, not onDismissed. The state
                // stays SHOWED, but isShown turns false because the view is GONE.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                LogUtils.i(TAG, "floatingLayer dismiss on timeout");
                hideLayer();
                if (statusListener != null) {
                    statusListener.onTimeout();
                }
            }
        };
        countDownTimer.start();
    }

    private void updateCountDown(long millis) {
        countDownText.setVisibility(VISIBLE);
        tipText.setVisibility(VISIBLE);
        countDownText.setText(formatSeconds(millis));
        tipText.setText(ResourceUtil.getStr(R.string.vip_float_layer_time_tip));
    }

    private String formatSeconds(long millis) {
        // Truncates, so 5999 ms shows as 5.
        return String.valueOf((int) (millis / MILLISECONDS));
    }

    /**
     * Cancels the timer, so no timeout follows. Sets text size 30 px on characters 0–9, and
     * colours on ranges [0,1), [1,6) and [6,10).
     */
    public void hideCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownText.setVisibility(GONE);
        SpannableString spannableString;
        spannableString = new SpannableString(ResourceUtil.getStr(R.string.vip_float_layer_back_tip));
        spannableString.setSpan(new AbsoluteSizeSpan(
                ResourceUtil.getPx(30)), 0,
                9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new ForegroundColorSpan(ResourceUtil.getColor(R.color.search_message_text_color)),
                0, START_TEXT, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new ForegroundColorSpan(ResourceUtil.getColor(R.color.albumview_yellow_color)),
                START_TEXT, END_TEXT, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new ForegroundColorSpan(ResourceUtil.getColor(R.color.search_message_text_color)),
                END_TEXT, TOTAL_TIME_LENGTH, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(spannableString);
    }

    public Button getJumpButton() {
        return jumpButton;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;
        // Only key-down events are intercepted; key-up events go through the normal dispatch.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            result = super.dispatchKeyEvent(event);
        } else {
            switch (event.getKeyCode()) {
                // Left and right are always consumed, so focus cannot leave the layer sideways.
                // The button only shakes when it has focus.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    shakeLeft();
                    result = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    shakeRight();
                    result = true;
                    break;
                default:
                    result = super.dispatchKeyEvent(event);
                    break;
            }
        }

        return result;
    }

    private void shakeLeft() {
        if(jumpButton.hasFocus()) {
            // 17 and 66 equal View.FOCUS_LEFT and View.FOCUS_RIGHT.
            AnimationUtil.shakeAnimation(context, jumpButton,
                    17, 500L, 3.0F, 4.0F);
        }
    }

    private void shakeRight() {
        if(jumpButton.hasFocus()) {
            AnimationUtil.shakeAnimation(context, jumpButton,
                    66, 500L, 3.0F, 4.0F);
        }
    }

    public void setOnFloatingStatusChangedListener(FloatingStatusListener listener) {
        statusListener = listener;
    }

    /**
     * onShown follows the layer becoming visible, onDismissed follows dismiss(), and onTimeout
     * follows the end of the countdown.
     */
    public interface FloatingStatusListener {

        void onShown();

        void onDismissed();

        void onTimeout();
    }

}
