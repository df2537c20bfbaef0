package com.norlelor.video.share.player.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.DetailExpandButton;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.Calendar;

/**
 * Expandable guide button whose first-show flag, guide counters and per-package states live in the
 * "detail_add" preferences file, so every instance shares them and they survive restarts.
 */
public class DetailGuideButton extends DetailExpandButton {

    private Context context;
    public int DETAIL_ADD_APK_FIRST = 0;
    public int DETAIL_ADD_APK_NORMAL = 1;
    public int DETAIL_DOWNLOADING_APK = 2;
    public int DETAIL_DOWNLOAD_SUCCESS = 3;
    public int DETAIL_DOWNLOAD_FAILED = 4;
    public int DETAIL_INSTALL_SUCCESS = 5;
    public int DETAIL_INSTALL_FAILED = 6;
    public int DETAIL_ADD_APK_FIRST_AFTER_FULL_MODE = 7;

    private SharedPreferences sharedPreferences;
    private boolean attachedToWindow;
    private OnAttachedToWindowListener attachListener;
    /**
     * Used both as the expand duration and as the delay before the cleanup in playImageAnimator,
     * so the cleanup starts as the 400 ms expansion ends.
     */
    private final int expandDuration2 = 400;
    public final int MaxClickTimesForDisplayGuide = 3;
    public final int ShowGuideMaxTimes = 7;

    public interface OnAttachedToWindowListener {
        public void onAttachedStateChanged(boolean attachedToWindow);
    }

    private final String PREFS_NAME = "detail_add";

    private final String KEY_STATE_PREFIX = "detail_add_state";
    private final String KEY_FIRST_SHOW = "first_show";
    private final String KEY_CLICK_TIMES = "add_click_times";
    private final String KEY_GUIDE_VIEW_SHOW_TIMES = "guide_view_show_times";
    private final String KEY_GUIDE_VIEW_SHOW_DATE = "guide_view_show_date";
    private final String KEY_FIRST_NEW_TIP = "first_new_tip";

    /**
     * Volatile so that a value written on one thread is seen by reads on another.
     */
    private volatile boolean zoomEnabled = true;

    private int state = DETAIL_ADD_APK_FIRST;

    public void setOnAttachedToWindowListener(OnAttachedToWindowListener listener) {
        attachListener = listener;
    }

    public DetailGuideButton(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public DetailGuideButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public DetailGuideButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * attrs is not read. Every setter below uses apply(), which updates the in-memory value at
     * once and writes to disk in the background, so a get right after sees the new value.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Expansion is allowed only before the first completed guide animation and only while the
     * package is not recorded as installed. Otherwise the button stays collapsed.
     */
    public void initAnimation(String pkgName) {
        if (isFirstShow() && getState(pkgName) != DETAIL_INSTALL_SUCCESS) {
            setCanExpand(true);
            setSrcWidth(ResourceUtil.getDimen(R.dimen.dimen_58dp));
            setExpandDuration(expandDuration2);
        } else {
            setCanExpand(false);
        }
    }

    public void startAnimaror(int expandDelay) {
        if (canExpand()) {
            expandDelayed(expandDelay);
        }
    }

    public void setClickTime(int time) {
        sharedPreferences.edit().putInt(KEY_CLICK_TIMES, time).apply();
    }

    public int getClickTime() {
        return sharedPreferences.getInt(KEY_CLICK_TIMES, 0);
    }

    public void setGuideViewShowTimes(int times) {
        sharedPreferences.edit().putInt(KEY_GUIDE_VIEW_SHOW_TIMES, times).apply();
    }

    public int getGuideViewShowTimes() {
        return sharedPreferences.getInt(KEY_GUIDE_VIEW_SHOW_TIMES, 0);
    }

    /**
     * Stores today's date as "year:month:day".
     */
    public void storeCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        int yearValue = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is stored as 0. shouldGuideShow reads it back
        // the same way.
        int monthValue = calendar.get(Calendar.MONTH);
        int dayValue = calendar.get(Calendar.DAY_OF_MONTH);
        sharedPreferences.edit().putString(KEY_GUIDE_VIEW_SHOW_DATE,
                yearValue + ":" + monthValue + ":" + dayValue).apply();
    }

    /**
     * Returns true unless the guide was already shown today or the stored date is malformed.
     */
    public boolean shouldGuideShow() {
        Calendar calendar = Calendar.getInstance();
        int yearValue = calendar.get(Calendar.YEAR);
        int monthValue = calendar.get(Calendar.MONTH);
        int dayValue = calendar.get(Calendar.DAY_OF_MONTH);

        String dateStr = sharedPreferences.getString(KEY_GUIDE_VIEW_SHOW_DATE, "");

        if ("".equals(dateStr)) {
            return true;
        } else {
            String[] splitValues = dateStr.split(":");
            if (splitValues.length < 3) {
                return false;
            } else {
                int yearStrValue = StringUtils.parseInt(splitValues[0]);
                int monthStrValue = StringUtils.parseInt(splitValues[1]);
                int dayStrValue = StringUtils.parseInt(splitValues[2]);

                // Both sides use the default time zone, so after a time-zone change the stored day
                // may no longer match today.
                return !(yearValue == yearStrValue
                        && monthValue == monthStrValue
                        && dayValue == dayStrValue);
            }
        }

    }

    public boolean isAttachedToWindow2() {
        return attachedToWindow;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener is dropped after this call. A later re-attach notifies nobody until
        // setOnAttachedToWindowListener is called again.
        attachedToWindow = false;

        if (attachListener != null)
            attachListener.onAttachedStateChanged(false);

        attachListener = null;

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;

        if (attachListener != null)
            attachListener.onAttachedStateChanged(true);

    }

    /**
     * The key is the prefix plus the package name: "a.b" gives "detail_add_statea.b", and a null
     * name gives "detail_add_statenull". Packages with no stored state read as
     * DETAIL_ADD_APK_NORMAL, not DETAIL_ADD_APK_FIRST.
     */
    public int getState(String pkgName) {
        return sharedPreferences.getInt(KEY_STATE_PREFIX + pkgName, DETAIL_ADD_APK_NORMAL);
    }

    public void setState(String pkgName, int state) {
        sharedPreferences.edit().putInt(KEY_STATE_PREFIX + pkgName, state).apply();
    }

    public void removeState(String pkgName) {
        sharedPreferences.edit().remove(KEY_STATE_PREFIX + pkgName).apply();
    }

    /**
     * Stays true until the delayed cleanup in playImageAnimator has run once.
     */
    public boolean isFirstShow() {
        return sharedPreferences.getBoolean(KEY_FIRST_SHOW, true);
    }

    public void notifyClickWhenNew() {
        sharedPreferences.edit().putBoolean(KEY_FIRST_NEW_TIP, false).apply();
    }

    public boolean shouldShowNewTip() {
        return sharedPreferences.getBoolean(KEY_FIRST_NEW_TIP, true);
    }

    public boolean isInstalled(String pkgName) {
        return getState(pkgName) == DETAIL_INSTALL_SUCCESS;
    }

    /**
     * After delayTime, and posted on imageView, this shows and focuses the button and pops the
     * image: scale goes 0.8 to 1.2 to 1 and alpha goes 0.7 to 1 over 600 ms. It then expands.
     * listener must be non-null; it is called 400 ms after the pop ends.
     */
    public void playImageAnimator(final ImageView imageView, long delayTime,
            final GuideAnimationListener listener) {
        imageView.postDelayed(new Runnable() {

            @Override
            public void run() {
                DetailGuideButton.this.setVisibility(View.VISIBLE);
                // Zoom stays off through the pop and the expansion, and the delayed cleanup turns
                // it back on.
                DetailGuideButton.this.setZoomEnabled(false);
                DetailGuideButton.this.requestFocus();

                ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 0.8f, 1.2f,
                        1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 0.8f, 1.2f,
                        1f);
                ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "alpha", 0.7f, 1f);
                AnimatorSet animSet = new AnimatorSet();
                animSet.play(scaleX).with(scaleY).with(alpha);
                animSet.setDuration(600);
                animSet.start();
                animSet.addListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        DetailGuideButton.this.setClipChildren(true);
                        DetailGuideButton.this.setClipToPadding(true);
                        DetailGuideButton.this.startAnimaror(0);
                        DetailGuideButton.this.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                DetailGuideButton.this.setZoomEnabled(true);
                                listener.onAnimationEnd3();
                                // The width reset runs before the flag is cleared, so both checks
                                // see the same value. After this, initAnimation never enables
                                // expansion again.
                                if (isFirstShow()) {
                                    setCanExpand(false);
                                    setDstWidth(-1);
                                    setSrcWidth(-1);
                                }
                                if (isFirstShow()) {
                                    sharedPreferences.edit()
                                            .putBoolean(KEY_FIRST_SHOW, false)
                                            .apply();
                                }
                            }
                        }, expandDuration2);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });
            }
        }, delayTime);

    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public interface GuideAnimationListener {
        public void onAnimationEnd3();
    }
}
