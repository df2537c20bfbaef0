package com.norlelor.video.app.epg.home.eldermode.bottom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarAnimaitonUtils;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarCustomView;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * 长辈模式底部View
 */
public class ElderModeBottomView extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, IViewLifecycle<ElderBottomCallbacks.ElderBottomClickListener> {
    private ActionBarCustomView bottomButton;
    /**
     * Time of the last shake in each direction, kept apart so each direction is limited to one
     * shake per 500 ms.
     */
    private long lastVerticalShakeTime;
    private long lastHorizontalShakeTime;

    /**
     * Set by onBind and cleared by onUnbind; clicks outside that span do nothing.
     */
    private ElderBottomCallbacks.ElderBottomClickListener actionListener;
    private Context context;
    public ElderModeBottomView(Context context) {
        this(context, null);
    }

    public ElderModeBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElderModeBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // Attached to this view, so the layout's children become children of this LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.epg_elder_mode_bottom, this, true);

        setGravity(Gravity.CENTER_HORIZONTAL);

        bottomButton = (ActionBarCustomView) findViewById(R.id.elder_mode_bottom_button);
        // Starts with the unfocused colour; onFocusChange switches between the two colours.
        bottomButton.setTextColor(context.getResources().getColor(R.color.action_bar_text_normal));
        bottomButton.setText(ResourceUtil.getStr(R.string.elder_mode_back_to_normal));
        // Pixel unit because the dimension resource is already resolved to pixels.
        bottomButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimensionPixelSize(R.dimen.dimen_27dp));
        bottomButton.setOnFocusChangeListener(this);
        bottomButton.setOnClickListener(this);

        setFocusable(true);
        // The button takes focus before this container, which takes focus only when no descendant
        // can.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    public void onClick(View view) {
        if (actionListener != null) {
            actionListener.onBottomClick(view);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == bottomButton.getId()) {
            ActionBarCustomView customView = (ActionBarCustomView) v;
            if (hasFocus) {
                customView.setTextColor(context.getResources().getColor(R.color.action_bar_text_focus));
            } else {
                customView.setTextColor(context.getResources().getColor(R.color.action_bar_text_normal));
            }
            // Gaining focus scales the button to 1.1 times its size; losing focus scales it back.
            AnimationUtil.zoomAnimation(v, hasFocus, 1.1f, ActionBarAnimaitonUtils.getDelay());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //底部按钮获焦时，下键和右键抖动按钮
        if (bottomButton.hasFocus() && handleArrowKey(event)) {
            return true;
        }
        // Other keys, and all keys while the button lacks focus, go through normal dispatch.
        return super.dispatchKeyEvent(event);
    }

    private boolean handleArrowKey(KeyEvent event) {
        boolean handled = false;
        // Only key-down of down or right is consumed, so up and left still move focus away, and
        // key-up falls through.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
            shakeVertical(bottomButton);
            handled = true;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            shakeHorizontal(bottomButton);
            handled = true;
        }
        return handled;
    }

    /**
     * 垂直抖动效果
     */
    private void shakeVertical(View v) {
        // Both shake times start at 0, so the first press shakes. After that, presses within 500
        // ms are consumed without a shake. Example: last shake at 1000 ms, press at 1400 gives no
        // shake, press at 1600 does.
        if (AnimationUtils.currentAnimationTimeMillis() - lastVerticalShakeTime > 500) {
            Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.share_shake_y);
            v.startAnimation(loadAnimation);
            lastVerticalShakeTime = AnimationUtils.currentAnimationTimeMillis();
        }
    }

    /**
     * 水平抖动效果
     */
    private void shakeHorizontal(View v) {
        if (AnimationUtils.currentAnimationTimeMillis() - lastHorizontalShakeTime > 500) {
            Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.share_shake);
            v.startAnimation(loadAnimation);
            lastHorizontalShakeTime = AnimationUtils.currentAnimationTimeMillis();
        }
    }

    @Override
    public void onBind(ElderBottomCallbacks.ElderBottomClickListener data) {
        // The bound data is the click listener itself.
        actionListener = data;
    }

    @Override
    public void onUnbind(ElderBottomCallbacks.ElderBottomClickListener data) {
        actionListener = null;
    }

    @Override
    public void onShow(ElderBottomCallbacks.ElderBottomClickListener data) {

    }

    @Override
    public void onHide(ElderBottomCallbacks.ElderBottomClickListener data) {

    }
}
