package com.norlelor.video.app.epg.home.widget.tabmanager.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Focusable horizontal row holding a toggle image and a description. A click flips the state and
 * notifies the listener. Gaining focus zooms the row to 1.1x and losing it zooms back.
 */
public class ToggleSwitchButton extends LinearLayout
        implements View.OnClickListener, View.OnFocusChangeListener {
    private ImageView toggleImage;
    private TextView descText;
    private boolean toggled = false;
    private OnToggledListener toggledListener;
    private ButtonFocusChangeListener focusChangeListener;
    private String descriptionText;
    private View rootView;

    public ToggleSwitchButton(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The description comes from styleable index 0. It is read before inflating because
        // initViews() puts it into descText.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.norlelor.video.app.epg.R.styleable.ToggleSwitchButton);
        descriptionText = ta.getString(0);
        ta.recycle();

        // With attachToRoot true, rootView is this layout itself, and initViews() looks its
        // children up through it.
        rootView = LayoutInflater.from(context).inflate(R.layout.epg_layout_toggle_switch_button, this, true);
        initViews();
    }

    public ToggleSwitchButton(Context context) {
        this(context, null);
    }

    public ToggleSwitchButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * On key down, LEFT and UP are always consumed with a shake, so focus never leaves this way.
     * DOWN and RIGHT are consumed only while toggled. Key up and every other key pass through.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;

        if (event.getAction() == KeyEvent.ACTION_UP)
            result = super.dispatchKeyEvent(event);
        else if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                AnimationUtil.shakeAnimation(getContext(), this,
                        View.FOCUS_LEFT, 500L, 3.0f, 4.0f);
                result = true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                AnimationUtil.shakeAnimation(getContext(), this,
                        View.FOCUS_UP, 500L, 3.0f, 4.0f);
                result = true;
            } else if (toggled && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                AnimationUtil.shakeAnimation(getContext(), this,
                        View.FOCUS_UP, 500L, 3.0f, 4.0f);
                result = true;
            } else if (toggled && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                AnimationUtil.shakeAnimation(getContext(), this,
                        View.FOCUS_LEFT, 500L, 3.0f, 4.0f);
                result = true;
            } else
                result = super.dispatchKeyEvent(event);
        } else
            result = super.dispatchKeyEvent(event);
        return result;
    }

    private void initViews() {
        this.setOrientation(HORIZONTAL);
        this.setClickable(true);
        this.setOnClickListener(this);
        this.setFocusable(true);
        this.setOnFocusChangeListener(this);

        toggleImage = (ImageView) rootView.findViewById(R.id.epg_iv_toggle_button_toggle);
        descText = (TextView) rootView.findViewById(R.id.epg_tv_toggle_button_desc);

        toggleImage.setImageResource(R.drawable.epg_tab_manager_intelli_btn_toggle_inactive);
        descText.setText(descriptionText);
        setBackgroundResource(R.drawable.share_btn_corner_normal_bg);
    }

    /**
     * If either child view is missing, only an error is logged and the image stays unchanged.
     */
    private void updateToggleImage(boolean toggled) {
        if (toggleImage != null && descText != null) {
            LogUtils.i("ToggleSwitchButton", "bindState toggled = ", toggled);
            if (toggled)
                toggleImage.setImageResource(R.drawable.epg_tab_manager_intelli_btn_toggle_active);
            else
                toggleImage.setImageResource(R.drawable.epg_tab_manager_intelli_btn_toggle_inactive);
        } else {
            LogUtils.e("ToggleSwitchButton",
                    "bindState ivToggle == null || tvDesc == null");
        }
    }

    @Override
    public void onClick(View view) {
        // The state flips before the listener runs, so the listener gets the new value.
        toggled = !toggled;
        updateToggleImage(toggled);

        if (toggledListener != null)
            toggledListener.onToggled(view, toggled);

        LogUtils.i("ToggleSwitchButton", "after onClick toggled = ", toggled);
    }

    /**
     * Sets the state without calling the listener, unlike onClick.
     */
    public void setToggled(boolean toggled) {
        this.toggled = toggled;
        updateToggleImage(this.toggled);
    }

    public void setOnToggledListener(OnToggledListener toggledListener) {
        this.toggledListener = toggledListener;
    }

    public void setOnButtonFocusChangeListener(ButtonFocusChangeListener listener) {
        focusChangeListener = listener;
    }

    @Override
    public void onFocusChange(View eView, boolean hasFocus) {
        if (focusChangeListener != null)
            focusChangeListener.onButtonFocusChange(eView, hasFocus);
        if (hasFocus) {
            descText.setTextColor(Color.WHITE);
            setBackgroundResource(R.drawable.share_btn_corner_focus_bg);
            // The end scale stored by the previous focus change; 1.0 if none has been stored yet.
            float preZoomTo = getTag(R.id.focus_end_scale) != null ? (float) getTag(R.id.focus_end_scale) : 1.0f;
            // Skips a new zoom if the row already sits at 1.1 or a zoom toward 1.1 is running.
            // Text colour and background above are still applied.
            if ((1.1f == getScaleX() && 1.1f != 1.0 && preZoomTo != 1.0)
                    || (preZoomTo == 1.1f && AnimationUtil.isZoomStarted(this))) {
                return;
            }
            // These tags are read back at the next focus change to decide whether a zoom is
            // needed.
            setTag(R.id.focus_start_scale, 1f);
            setTag(R.id.focus_end_scale, 1.1f);
        } else {
            descText.setTextColor(ResourceUtil.getColor(R.color.share_color_tab_manage_subtitle_text_light));
            setBackgroundResource(R.drawable.share_btn_corner_normal_bg);
            setTag(R.id.focus_start_scale, 1.1f);
            setTag(R.id.focus_end_scale, 1f);
        }
        AnimationUtil.zoomAnimation(this, hasFocus, 1.1f, 200, false,
                null);
    }

    public interface OnToggledListener {
        void onToggled(View switcher, boolean on);
    }

    public interface ButtonFocusChangeListener {
        void onButtonFocusChange(View buttonView, boolean hasFocus);
    }

}
