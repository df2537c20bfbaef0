package com.norlelor.video.app.player.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.app.player.inspectcap.PlayerLibraryActivity;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.List;

public class LibraryItemView extends FrameLayout {
    private View leftView;
    private TextView titleText;
    private View optionsContainer;
    private TextView optionText;
    private String tag;
    private String title;
    private List<String> options;
    private String defaultOption;
    private ImageView arrowLeft;
    private ImageView arrowRight;
    private PlayerLibraryActivity.OptionChangedCallback optionChangedListener;

    public LibraryItemView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public LibraryItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LibraryItemView(@NonNull Context context, @Nullable AttributeSet attrs, int extraStyle) {
        super(context, attrs, extraStyle);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.player_item_library, this);
        leftView = findViewById(R.id.player_setting_item_left);
        titleText = (TextView) findViewById(R.id.player_setting_item_name);
        optionsContainer = findViewById(R.id.player_setting_item_options);
        optionText = (TextView) findViewById(R.id.player_option_text);
        arrowLeft = (ImageView) findViewById(R.id.player_option_arrow_left);
        arrowRight = (ImageView) findViewById(R.id.player_option_arrow_right);
        refreshTextColors();
        setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                refreshTextColors();
                AnimationUtil.zoomAnimation(LibraryItemView.this, hasFocus, 1.1f, 300, false);
            }
        });
        setFocusable(true);
        setClipChildren(false);
        setClipToPadding(false);
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setTitle(String title) {
        this.title = title;
        titleText.setText(title);
    }

    public void setDefaultOption(String option) {
        this.defaultOption = option;
    }

    public String getDefaultOption() {
        return this.defaultOption;
    }

    public void setSelectedOption(String text) {
        this.optionText.setText(text);
    }

    /**
     * This overloads View.setTag(Object) rather than overriding it. String arguments only reach
     * this field, and getTag() still returns the View tag.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * This acts like one fresh DPAD_LEFT press (repeat count 0), so it steps one option back with
     * wrap-around.
     */
    public void switchOptinByInspect() {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
        switchOption(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Left and right presses are always consumed, held repeats included, so focus never leaves
        // the item sideways. Key-up events still go to super.
        if(event.getAction() == KeyEvent.ACTION_DOWN &&
                (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            switchOption(event);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Options cycle with wrap-around. For [A, B, C], LEFT from A gives C and RIGHT from C gives A.
     * Returns null when the list is empty, on key repeats, or when the shown text matches no
     * option.
     */
    private String switchOption(KeyEvent event) {
        if (ListUtils.isEmpty(this.options)) {
            return null;
        }
        if (event.getRepeatCount() > 0) {
            return null;
        }
        String currentText = "";
        // While the options row is hidden, the lookup uses "" and the change is returned without
        // being shown or reported.
        if (optionsContainer.getVisibility() == VISIBLE) {
            currentText = optionText.getText().toString();
        }
        currentText = currentText.trim();
        int index = -1;
        for (int i = 0; i < options.size(); i++) {
            String option = options.get(i);
            // Both sides are trimmed, so padded option strings still match the displayed text.
            if (option.trim().equals(currentText)) {
                index = i;
                break;
            }
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (index > 0 && index < options.size()) {
                index -= 1;
            } else if (index == 0){
                index = options.size() - 1;
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (index >= 0 && index < options.size() - 1) {
                index += 1;
            } else if (index == options.size() - 1) {
                index = 0;
            }
        }
        if (index < 0) {
            return null;
        }
        String selectedOption = options.get(index);
        if (optionsContainer.getVisibility() == VISIBLE) {
            optionText.setText(selectedOption);
            // The listener must be set before a visible option changes, otherwise this call fails.
            optionChangedListener.onOptionChanged(tag, selectedOption);
        }
        return selectedOption;
    }

    private void refreshTextColors() {
        int titleTextColor = hasFocus() ? R.color.player_ui_text_color_focused : R.color.player_library_option_defualte;
        int optionTextColor = hasFocus() ? R.color.player_library_reset_btn_color : R.color.local_common_select_text_color;
        titleText.setTextColor(ResourceUtil.getColor(titleTextColor));
        optionText.setTextColor(ResourceUtil.getColor(optionTextColor));
    }

    /**
     * Restores the default text without calling the option-changed listener.
     */
    public void reset() {
        optionText.setText(defaultOption);
    }

    public void updateOption(String title) {
        optionText.setText(title);
    }

    public void setCanSelected(boolean canSelected){
        if(canSelected){
            setFocusable(true);
            refreshTextColors();
            arrowLeft.setImageResource(R.drawable.epg_setting_option_left);
            arrowRight.setImageResource(R.drawable.epg_setting_option_right);
            setBackgroundResource(R.drawable.share_setting_item_bg);
            // These fixed colors override the focus-dependent ones set just above, so the item
            // shows unfocused colors even while it has focus.
            titleText.setTextColor(getResources().getColor(R.color.player_library_option_defualte));
            optionText.setTextColor(getResources().getColor(R.color.local_common_select_text_color));
            arrowLeft.setAlpha(1f);
            arrowRight.setAlpha(1f);
        } else {
            setFocusable(false);
            setBackgroundResource(R.drawable.player_library_unenable);
            titleText.setTextColor(getResources().getColor(R.color.player_library_option_unselected));
            optionText.setTextColor(getResources().getColor(R.color.player_library_option_unselected));
            arrowLeft.setAlpha(0.5f);
            arrowRight.setAlpha(0.5f);
        }
    }

    public void setOptionChangedListener(PlayerLibraryActivity.OptionChangedCallback optionChangedListener) {
        this.optionChangedListener = optionChangedListener;
    }
}
