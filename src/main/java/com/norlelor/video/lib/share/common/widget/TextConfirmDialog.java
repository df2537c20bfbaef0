package com.norlelor.video.lib.share.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Global dialog with an optional focusable text link above the buttons; clicking it calls the
 * confirm listener.
 */
public class TextConfirmDialog extends GlobalDialog{
    private TextView focusableText;
    private View focusableLine;
    private OnConfirmListener confirmListener;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is only attached in setupFocusable, so this runs only after
            // setTextParams with showFocusable true.
            confirmListener.onConfirm();
        }
    };
    private RelativeLayout focusableLayout;

    public TextConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void initParams() {
        super.initParams();
        // Set after super.initParams so this layout replaces the default content.
        mContentResId = R.layout.share_login_dialog_text_view;
    }

    @Override
    protected void initLayout(){
        mContentTextView = (TextView)this.mContentLayout.findViewById(R.id.share_login_dialog_text);
        focusableLayout = (RelativeLayout)this.mContentLayout.findViewById(R.id.share_login_dialog_focusable);
        focusableText = (TextView)this.mContentLayout.findViewById(R.id.share_login_dialog_focusable_text);
        focusableLine = this.mContentLayout.findViewById(R.id.share_login_dialog_focusable_line);
        this.mBtnLine.setVisibility(View.VISIBLE);
        this.mContentTextView.setVisibility(View.VISIBLE);
    }


    /**
     * The focusable text and confirm listener are applied only when showFocusable is true; the
     * rest goes to setParams either way.
     */
    public GlobalDialog setTextParams(CharSequence contentStr, String btn1Str, View.OnClickListener btn1Listener, String btn2Str, View.OnClickListener btn2Listener, OnConfirmListener onConfirmListener, boolean needPop, boolean showFocusable, CharSequence focusableStr) {
        if(showFocusable) {
            this.setFocusableText(focusableStr);
            this.setConfirmListener(onConfirmListener);
        }
        return this.setParams(contentStr, btn1Str, btn1Listener, btn2Str, btn2Listener, needPop);
    }

    private GlobalDialog setFocusableText(CharSequence text) {
        // The view fields are filled in initLayout. When they are still null, show() is called
        // first, and the text is set only if the field exists afterwards.
        if(this.focusableText == null) {
            this.show();
        }

        if(this.focusableText != null) {
            this.focusableText.setText(text);
            this.setupFocusable();
        }

        return this;
    }

    /**
     * Requires the views from initLayout. Up, left and right on the text lead back to itself, so
     * focus can leave only downward to OK. Both buttons move up to the text.
     */
    private void setupFocusable() {
        this.focusableText.setFocusable(true);
        this.focusableText.setOnFocusChangeListener(this);
        this.focusableText.setOnClickListener(this.clickListener);
        this.focusableLayout.setVisibility(View.VISIBLE);
        this.focusableText.setVisibility(View.VISIBLE);
        this.focusableLine.setVisibility(View.VISIBLE);
        this.mButtonOK.setNextFocusUpId(this.focusableText.getId());
        this.mButtonCancel.setNextFocusUpId(this.focusableText.getId());
        this.focusableText.setNextFocusUpId(this.focusableText.getId());
        this.focusableText.setNextFocusLeftId(this.focusableText.getId());
        this.focusableText.setNextFocusRightId(this.focusableText.getId());
        this.focusableText.setNextFocusDownId(this.mButtonOK.getId());
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
        // Focused text and underline use the focus colour, otherwise the unselected dialog colour.
        if(v.getId() == R.id.share_login_dialog_focusable_text) {
            if(hasFocus) {
                this.focusableText.setTextColor(ResourceUtil.getColor(R.color.local_common_focus_background_start_color));
                this.focusableLine.setBackgroundResource(R.color.local_common_focus_background_start_color);
            } else {
                this.focusableText.setTextColor(ResourceUtil.getColor(R.color.dialog_text_color_unsel));
                this.focusableLine.setBackgroundResource(R.color.dialog_text_color_unsel);
            }
        }

    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        boolean consumed = true;
        // Only key-down events can trigger the shake; every event is still passed to super.
        if(event.getAction() != KeyEvent.ACTION_DOWN) {
            consumed = super.dispatchKeyEvent(event);
        } else {
            switch(event.getKeyCode()) {
                // Focus cannot leave the text up, left or right, so the link shakes instead.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if(this.focusableLayout.isShown() && this.focusableText.hasFocus()) {
                        AnimationUtil.shakeAnimation(this.mContext, this.focusableLayout, View.FOCUS_UP, 500L, 3.0F, 4.0F);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if(this.focusableLayout.isShown() && this.focusableText.hasFocus()) {
                        AnimationUtil.shakeAnimation(this.mContext, this.focusableLayout, View.FOCUS_LEFT, 500L, 3.0F, 4.0F);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if(this.focusableLayout.isShown() && this.focusableText.hasFocus()) {
                        AnimationUtil.shakeAnimation(this.mContext, this.focusableLayout, View.FOCUS_RIGHT, 500L, 3.0F, 4.0F);
                    }
                    break;
            }

            consumed = super.dispatchKeyEvent(event);
        }

        return consumed;
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public static interface OnConfirmListener{
        public void onConfirm();
    }
}
