package com.norlelor.video.app.epg.home.widget.tabmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.app.epg.home.widget.tabmanager.base.ToggleSwitchButton;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Row built from a toggle switch, a subtitle and a tip text, which passes toggles on to a single
 * outer listener.
 */
public class SwitchView extends RelativeLayout {
    private ToggleSwitchButton.OnToggledListener toggledListener;
    private View rootView;
    private ToggleSwitchButton toggleButton;
    private TextView tipView;
    private TextView subtitleView;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Lets children draw beyond this view's bounds.
        setClipChildren(false);
        // With attachToRoot true the returned view is this layout itself, so the inflated children
        // sit directly in this RelativeLayout.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.epg_layout_tab_manager_switch, this, true);
        subtitleView = (TextView) rootView.findViewById(R.id.epg_tv_tab_manage_sort_desc);
        tipView = (TextView) rootView.findViewById(R.id.epg_tv_tab_manage_intelli_sort_tip);
        toggleButton = (ToggleSwitchButton) rootView.findViewById(R.id.epg_btn_tab_manage_intelli_sort);
        toggleButton.setOnButtonFocusChangeListener(new ToggleSwitchButton.ButtonFocusChangeListener() {
            @Override
            public void onButtonFocusChange(View btnView, boolean hasFocus) {
                // Subtitle uses the light color only while the button is focused.
                if (hasFocus) {
                    subtitleView.setTextColor(ResourceUtil.getColor(R.color.share_color_tab_manage_subtitle_text_light));
                } else {
                    subtitleView.setTextColor(ResourceUtil.getColor(R.color.share_color_tab_manage_subtitle_text_normal));
                }
            }
        });
        toggleButton.setOnToggledListener(new ToggleSwitchButton.OnToggledListener() {
            @Override
            public void onToggled(View view, boolean on) {
                if (SwitchView.this.toggledListener != null) {
                    SwitchView.this.toggledListener.onToggled(view, on);
                    // The tip is shown only while the switch is off.
                    tipView.setVisibility(on ? INVISIBLE : VISIBLE);
                }
            }
        });
    }

    public void setState(boolean on) {
        if (toggleButton != null && tipView != null) {
            toggleButton.setToggled(on);
            // Same rule for the tip as in the toggle callback.
            tipView.setVisibility(on ? INVISIBLE : VISIBLE);
        }
    }

    public ToggleSwitchButton getToggleSwitchButton() {
        return toggleButton;
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops forwarding.
     */
    public void setOnToggledListener(ToggleSwitchButton.OnToggledListener listener) {
        toggledListener = listener;
    }

    /**
     * Each call wraps the view in a new observable.
     */
    public static SwitchToggleObservable onToggled(SwitchView switchView) {
        return new SwitchToggleObservable(switchView);
    }
}
