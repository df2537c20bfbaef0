package com.norlelor.video.app.albumlist.message.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.gift.LocalTimeStore;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;
import com.norlelor.video.player.feature.audio.AudioPlayManager;
import com.norlelor.video.player.feature.audio.request.AudioPlayRequest;
import com.gitvfoxconn.video.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Floating message popup pinned to the top-right corner. Its size is laid out for a
 * 1920-pixel-wide screen and scaled to the real width. It shows itself once the poster load
 * settles, then counts down each second and may play a prompt sound.
 */
public class FloatDialog extends BaseMsgDialog {
    private ImageView bottomView;
    private TextView titleView;
    private Window window;
    private TextView hintView;
    private ImageView posterView;
    private TextView countdownView;
    private String hintText;
    private String titleText;
    protected DialogEventListener listener;
    private float scaleFactor;
    private int elapsedSeconds;
    private CompositeDisposable disposables;
    private AudioPlayRequest soundHandle;

    public FloatDialog(Context context) {
        super(context, R.style.a_message_theme_dialog_loading_notitle);
        window = null;
        // -1 marks the value as unset until initWindow replaces it.
        scaleFactor = -1.0F;
        elapsedSeconds = 0;
        disposables = new CompositeDisposable();

        initWindow();

        // 清空Pingback偏好
        PingbackUtils2.clearBiPreference();
    }

    private void initWindow() {
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        scaleFactor = (displayMetrics.widthPixels / 1920.0F);
        window = getWindow();
        // This must come before setContentView, or Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        // The window never takes key focus, so key presses reach the window below it.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        setContentView(R.layout.a_message_msg_float_dialog_layout);
        findViews();
    }

    private void findViews() {
        this.countdownView = (TextView) findViewById(R.id.a_albumlist_tv_msg_time_last);
        this.titleView = (TextView) findViewById(R.id.a_albumlist_tv_msg_title);
        this.hintView = (TextView) findViewById(R.id.a_albumlist_tv_tip);
        this.posterView = (ImageView) findViewById(R.id.a_albumlist_msg_float_dialog_img);
        this.bottomView = (ImageView) findViewById(R.id.a_albumlist_iv_bottom);
        this.hintText = "\u6309\u3010\u83dc\u5355\u952e\u3011\u67e5\u770b\u8be6\u60c5";
    }

    private int scale(float value) {
        // The factor is widthPixels / 1920, so at 1920 the value is unchanged.
        return Math.round(scaleFactor * value);
    }

    public void refreshDismissTimer() {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 53 is Gravity.TOP | Gravity.RIGHT. Width and height scale with screen width: on a
        // 1280-wide screen they come to 827 x 345.
        layoutParams.gravity = 53;
        layoutParams.dimAmount = 0.0F;
        layoutParams.windowAnimations = R.style.a_message_float_dialog_anim_style;
        layoutParams.width = scale(1241);
        layoutParams.height = scale(518);
        window.setAttributes(layoutParams);
    }

    @Override
    public void onInit() {
        // Every branch of loadImage2 ends in show(): success, failure, empty url and a thrown
        // exception. So the dialog appears even without a poster.
        loadImage2(msgData.imgUrl, posterView);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if ((this.disposables != null) && (!this.disposables.isDisposed())) {
            // Once this composite is disposed, any countdown that a later show() adds to it is
            // disposed at once and never ticks.
            this.disposables.dispose();
        }
    }

    @Override
    public void show() {
        playVoicePrompt();
        bindData();
        super.show();
        refreshDismissTimer();
        startCountdown();
    }

    private void startCountdown() {
        // elapsedSeconds is not reset here. It starts at 0 only from the constructor.
        final Long startTime = Long.valueOf(SystemClock.elapsedRealtime());
        Disposable disposable = Observable.interval(200L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long counter) {
                        return shouldTick(counter);
                    }

                    // Passes one tick per elapsed second since the countdown started
                    public boolean shouldTick(Long counter) {
                        // One tick passes once roughly a second has elapsed beyond the seconds
                        // already counted, with 10 ms of slack for timer jitter. With 200 ms
                        // ticks, the first pass comes at about 200 ms (elapsedSeconds becomes 1)
                        // and the next at about 1000 ms (it becomes 2).
                        long diff = SystemClock.elapsedRealtime() - startTime.longValue() - elapsedSeconds * 1000;
                        boolean result = false;
                        if (-10L < diff) {
                            elapsedSeconds = (1 + elapsedSeconds);
                            result = true;
                        }
                        return result;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        // displayTime is in milliseconds here. For example, with displayTime 10000
                        // the text reads 9 after the first pass and 8 at about one second. The
                        // value is not clamped, so it goes below zero if ticks keep coming.
                        countdownView.setText(String.valueOf(displayTime / 1000L - elapsedSeconds));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Log.d("iMsg/FloatDialog", "on error, dismiss");
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                });
        disposables.add(disposable);
    }

    private void playVoicePrompt() {
        if (LocalTimeStore.getInstance().isStoredFlagOn(context)) {
            // The request is loaded first and played only from the load-success callback. Its
            // cache entry is dropped when playback ends.
            soundHandle = AudioPlayManager.getInstance().newRequest()
                    .setRawResId(R.raw.a_albumlist_subscriptionpromptsound)
                    .setVolume(0.5F)
                    .setLoadListener(new AudioPlayManager.LoadListener() {
                        @Override
                        public void onLoadSuccess() {
                            LogUtils.d("iMsg/FloatDialog", "load voice success");
                            AudioPlayManager.getInstance().playAudio(new AudioPlayManager.PlaybackListener() {
                                                                         @Override
                                                                         public void onPlaybackEnd(AudioPlayRequest request) {
                                                                             AudioPlayManager.getInstance().removeCache(FloatDialog.this.soundHandle);
                                                                             LogUtils.d("iMsg/FloatDialog", "onPlaybackEnd");
                                                                         }
                                                                     }
                                    , FloatDialog.this.soundHandle);
                        }

                        @Override
                        public void onLoadError(int code) {
                            LogUtils.d("iMsg/FloatDialog", new Object[]{"load voice faild, code = ", Integer.valueOf(code)});
                        }
                    });
            AudioPlayManager.getInstance().load(soundHandle);
        }
    }

    private void bindData() {
        this.countdownView.setText(displayTime + "");
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/UnidreamLED.ttf");
        this.countdownView.setTextColor(Color.parseColor("#FFB400"));
        this.countdownView.setTypeface(typeface);
        this.hintView.setText(hintText);
        Spannable hintSpannable = new SpannableString(this.hintView.getText());
        // This colours characters 1 to 5 of hintText, so the text must be at least 6 characters
        // long. 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
        hintSpannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB400")), 1, 6, 33);
        this.hintView.setText(hintSpannable, TextView.BufferType.SPANNABLE);
        if (!TextUtils.isEmpty(msgData.showName)) {
            String title = msgData.showName;
            int lIndex = title.indexOf("\u300a");
            int rIndex = title.lastIndexOf("\u300b");
            // Only the text between the first opening marker and the last closing marker is
            // shortened. A marker at index 0, or a missing one, leaves the title as it is.
            if ((lIndex > 0) && (rIndex > lIndex)) {
                String prefix = title.substring(0, lIndex + 1); // 前缀
                String suffix = title.substring(rIndex); // 后缀
                String dramaName = title.substring(1 + lIndex, rIndex); // 剧名
                Log.d("iMsg/FloatDialog", "\u5267\u540d->" + dramaName);
                Log.d("iMsg/FloatDialog", "\u524d\u7f00->" + prefix);
                Log.d("iMsg/FloatDialog", "\u540e\u7f00->" + suffix);

                dramaName = ellipsize(titleView.getPaint(), dramaName, 8.0F);

                titleText = prefix + dramaName + suffix;

            } else {
                titleText = title;
            }
            int size = msgData.contents.size();
            if (size > 1) {
                Spannable titleSpannable = new SpannableString(titleText);
                //设置标签的Span
                titleSpannable.setSpan(new RoundRectTagSpan(Color.parseColor("#FFB100"), Color.parseColor("#582C00")), 0, 2, 33);
                this.titleView.setText(titleSpannable, TextView.BufferType.SPANNABLE);
            } else if (size == 1) {
                this.bottomView.setVisibility(View.GONE);
                this.titleView.setText(titleText);
            }
        }
    }

    private String ellipsize(TextPaint textPaint, String title, float size) {
        // The limit is size times the width of one reference character. For size 8 with
        // equal-width characters, the first 8 are kept. A character that would push the sum past
        // the limit ends the loop.
        if ((title != null) && !(textPaint.measureText(title) < size * textPaint.measureText("\u4e00"))) {
            float sum = 0.0F;
            StringBuffer buffer = new StringBuffer();
            char[] chars = title.trim().toCharArray();
            for (int i = 0; i < chars.length; i++) {
                sum = sum + textPaint.measureText(chars[i] + "");
                if (sum > size * textPaint.measureText("\u4e00")) {
                    break;
                }
                buffer.append(chars[i]);
            }
            // Only the truncated result is trimmed, and it gets a line break plus "..." added.
            title = buffer.append("\n" + "...").toString();
            return title;
        }
        return title;
    }

    private void loadImage2(String url, final ImageView imageView) {
        try {
            if (!TextUtils.isEmpty(url)) {
                ImageRequest imageRequest = new ImageRequest(url, imageView);
                imageRequest.setLasting(true);
                Activity activity = GalaContextCompatHelper.toActivity(context);
                ImageProviderApi.getImageProvider().loadImage(imageRequest, activity, new IImageCallbackV2() {
                    @Override
                    public void onSuccess(ImageRequest request, Bitmap bitmap) {
                        ImageUtils.releaseBitmapReference(bitmap);
                        try {
                            ImageView view = (ImageView) request.getCookie();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                view.setImageBitmap(bitmap);
                            } else {
                                view.setImageBitmap(bitmap);
                            }
                            show();
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(ImageRequest request, Exception e) {
                        Log.e("iMsg/FloatDialog", "imageRequest = " + request, e);
                        show();
                    }
                });
            } else {
                show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            show();
        }
    }

    public void onMenuKey() {
        // onDialogAttached must have run first, otherwise listener is null. The menu press is
        // reported through onTimeout with KEYCODE_MENU.
        listener.onTimeout(this, msgData, KeyEvent.KEYCODE_MENU);
    }

    @Override
    public void onDialogAttached(DialogEventListener listener) {
        this.listener = listener;
    }
}
