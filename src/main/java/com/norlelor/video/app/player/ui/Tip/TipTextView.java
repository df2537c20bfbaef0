package com.norlelor.video.app.player.ui.Tip;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.sdk.player.TipStyle;
import com.gitvfoxconn.video.R;

/**
 * A tip row with an optional icon, a message and an action button that carries a repeating flash.
 */
public class TipTextView extends LinearLayout {
    private Context context;
    private ImageView iconView;
    private TextView messageView;
    private TextView buttonView;
    private TipFlashyAnimationView flashyView;
    // Replays the button flash animation every 5 seconds
    private Handler loopHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (TipTextView.this.flashyView != null) {
                TipTextView.this.flashyView.startAnimation();
                // Message 10 re-posts itself, so the loop runs until hide() or detaching removes
                // it.
                TipTextView.this.loopHandler.sendEmptyMessageDelayed(10, 5000);
            }
        }
    };

    public TipTextView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public TipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public TipTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.player_tip_text_view, this);
        this.iconView = (ImageView) view.findViewById(R.id.icon);
        this.messageView = (TextView) view.findViewById(R.id.tipmessage);
        this.buttonView = (TextView) view.findViewById(R.id.button);
        this.flashyView = (TipFlashyAnimationView) view.findViewById(R.id.player_tip_button_flashy_anim);
        this.flashyView.setAnchorView(this.buttonView);
        // In this build the button and its flash are hidden from the start, and show() never
        // reveals them.
        if (Project.getInstance().getBuild().isOpenApkMixShieldVipBuy()) {
            this.buttonView.setVisibility(View.GONE);
            this.flashyView.setVisibility(View.GONE);
        }
    }

    public void show(int resId, CharSequence text, TipStyle tipStyle) {
        if (this.iconView != null) {
            setRotationX(0.0f);
            // A negative resId hides the icon.
            if (resId < 0) {
                this.iconView.setVisibility(View.GONE);
            } else {
                this.iconView.setImageResource(resId);
                this.iconView.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isEmpty(text)) {
                this.messageView.setVisibility(View.GONE);
            } else {
                this.messageView.setVisibility(View.VISIBLE);
                // Text containing "font" is parsed as HTML. Any other text is set as it is.
                if (text.toString().contains("font")) {
                    this.messageView.setText(Html.fromHtml(text.toString()));
                } else {
                    this.messageView.setText(text);
                }
            }
            // No style, an empty label or a negative marginTop hides the button. Otherwise
            // marginTop serves as the button's background resource and marginBottom as its text
            // colour.
            if (tipStyle == null || StringUtils.isEmpty(tipStyle.getLabel()) || tipStyle.getMarginTop() < 0) {
                this.buttonView.setVisibility(View.GONE);
                this.flashyView.setVisibility(View.GONE);
                return;
            }
            if (!Project.getInstance().getBuild().isOpenApkMixShieldVipBuy()) {
                this.buttonView.setText(tipStyle.getLabel());
                this.buttonView.setTextColor(tipStyle.getMarginBottom());
                this.buttonView.setBackgroundResource(tipStyle.getMarginTop());
                this.buttonView.setVisibility(View.VISIBLE);
                this.flashyView.setVisibility(View.VISIBLE);
                // The first flash comes after 100 ms, and the handler then repeats it every 5 s.
                this.loopHandler.removeMessages(10);
                this.loopHandler.sendEmptyMessageDelayed(10, 100);
            }
        }
    }

    public void hide() {
        LogUtils.e("Player/Ui/TipTextView", "hide()");
        if (this.iconView != null) {
            this.iconView.setImageDrawable(null);
            this.iconView.setVisibility(View.GONE);
            this.messageView.setVisibility(View.GONE);
            this.buttonView.setVisibility(View.GONE);
            this.flashyView.stopAnimation();
            this.flashyView.setVisibility(View.GONE);
            this.loopHandler.removeMessages(10);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtils.e("Player/Ui/TipTextView", "onVisibilityChanged:" + visibility);
        // GONE (8) clears the content and stops the flash loop.
        if (visibility == 8) {
            hide();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops all pending flash messages so none are handled after detaching.
        this.loopHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
