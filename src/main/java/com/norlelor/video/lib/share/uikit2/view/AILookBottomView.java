package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.lib.share.common.configs.AppClientUtils;
import com.norlelor.video.lib.share.uikit2.contract.ViewClickContract.OnViewClickListener;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Bottom button view of the AI look card; shakes when focus cannot move down or right.
 */
public class AILookBottomView extends LinearLayout implements View.OnClickListener ,View.OnFocusChangeListener ,IViewLifecycle<OnViewClickListener> {
    private Context context;
    private View bottomButton;
    private OnViewClickListener callback;
    //Last Shake animation time
    private long lastUpAnimTime;
    private long lastDownAnimTime;

    public AILookBottomView(Context context) {
        this(context, null);
    }

    public AILookBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AILookBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.share_ailook_bottom, this, true);

        setOrientation(LinearLayout.VERTICAL);

        setGravity(Gravity.CENTER_HORIZONTAL);

        setFocusable(true);
        // Lets the button take focus first; the container takes focus only when no child does.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

        bottomButton = findViewById(R.id.ailook_bottom_button);
        bottomButton.setOnFocusChangeListener(this);
        bottomButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(callback!=null){
            callback.onClick(v);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateButtonBackground(v, hasFocus);
        AnimationUtil.zoomAnimation(v, hasFocus, 1.1f, 300, false);
    }

    private void updateButtonBackground(View btn, boolean hasFocus) {
        AppClientUtils.ha(btn, hasFocus ? ResourceUtil.getDrawable(R.drawable.share_ailook_bottom_img_focused) :
            ResourceUtil.getDrawable(R.drawable.share_ailook_bottom_img_normal));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Shake handling applies only while the button holds focus. Otherwise keys go through
        // normal dispatch.
        if (bottomButton.hasFocus()) {
            if(handleKeyEvent(event)){
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
    /**
     * Consumes only ACTION_DOWN of DPAD_DOWN and DPAD_RIGHT, so focus cannot leave in those
     * directions. Key-up events and all other keys pass through.
     */
    private boolean handleKeyEvent(final KeyEvent event) {
        boolean isConsume = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            playVerticalShake(bottomButton);
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            playHorizontalShake(bottomButton);
        } else {
            isConsume = false;
        }
        return isConsume;
    }

    /**
     * Play vertical shake animation
     */
    private void playVerticalShake(final View view) {
       // Plays at most one shake per 500 ms, so held-key repeats inside that window are ignored.
       if(AnimationUtils.currentAnimationTimeMillis()-lastUpAnimTime>500){
           Animation shakeAnimationUp = AnimationUtils.loadAnimation(context, R.anim.share_shake_y);
           view.startAnimation(shakeAnimationUp);
           lastUpAnimTime=AnimationUtils.currentAnimationTimeMillis();
       }
    }

    /**
     * Play horizontal shake animation
     */
    private void playHorizontalShake(final View view) {
        // This uses its own timestamp, so the two directions are throttled independently.
        if(AnimationUtils.currentAnimationTimeMillis()-lastDownAnimTime>500){
            Animation shakeAnimationDown = AnimationUtils.loadAnimation(context, R.anim.share_shake);
            view.startAnimation(shakeAnimationDown);
            lastDownAnimTime=AnimationUtils.currentAnimationTimeMillis();
        }
    }

    @Override
    public void onBind(OnViewClickListener callback) {
        this.callback = callback;
    }

    /**
     * Clears the callback, so clicks do nothing until onBind or onShow sets it again.
     */
    @Override
    public void onUnbind(OnViewClickListener callback) {
        this.callback = null;
    }

    /**
     * Showing also restores the callback, which covers a show that follows an unbind.
     */
    @Override
    public void onShow(OnViewClickListener callback) {
        this.callback = callback;
    }

    @Override
    public void onHide(OnViewClickListener callback) {
    }
}
