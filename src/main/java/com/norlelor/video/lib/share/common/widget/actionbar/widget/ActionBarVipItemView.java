package com.norlelor.video.lib.share.common.widget.actionbar.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.uikit2.view.IQMarqueeView;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Action bar VIP entry with a scrolling tip. While the tip is visible, each focus change in the
 * window restarts the scroll after 2 s, at most 3 times per window focus.
 */
public class ActionBarVipItemView extends FrameLayout implements IActionBarOperation {
    /**
     * Milliseconds before showVipTipInfo starts the marquee: none where marquee is supported,
     * otherwise 90000 ms (90 s).
     */
    private static int marqueeDelay = FunctionModeTool.get().isSupportMarquee() ? 0 : 90000;
    private Context context;
    private TextView messageView;
    private TextView nameView;
    private ImageView iconView;
    private IQMarqueeView marqueeView;
    private Handler handler = new Handler(Looper.getMainLooper());
    private ViewGroup vipParentView;
    private int marqueeCount = 0;
    private ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            // Only acts while the tip is on screen and its text is long enough to scroll.
            if (ActionBarVipItemView.this.marqueeView.isShown() && ActionBarVipItemView.this.marqueeView.shouldMarquee()) {
                if (ActionBarVipItemView.this.marqueeView.isMarqueeRunning()) {
                    ActionBarVipItemView.this.stopMarquee();
                }
                if (ActionBarVipItemView.this.marqueeCount < 3) {
                    // Drops any pending restart, so a burst of focus moves schedules a single
                    // restart 2000 ms after the last one. This also clears anything else posted to
                    // this handler.
                    ActionBarVipItemView.this.handler.removeCallbacksAndMessages(null);
                    ActionBarVipItemView.this.handler.postDelayed(new Runnable() {
                        public void run() {
                            ActionBarVipItemView.this.startMarqueeImmediately();
                            ActionBarVipItemView.this.marqueeCount = ActionBarVipItemView.this.marqueeCount + 1;
                        }
                    }, 2000);
                    return;
                }
                // After 3 runs the listener removes itself. Only onWindowFocusChanged resets the
                // count, and only startMarquee adds the listener back.
                ActionBarVipItemView.this.getViewTreeObserver().removeOnGlobalFocusChangeListener(ActionBarVipItemView.this.focusChangeListener);
                LogUtils.i("home/TopBarItemView", "marquee count in current page has been limited to 3！");
            }
        }
    };

    public ActionBarVipItemView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ActionBarVipItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActionBarVipItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.share_home_topbar_vip_item_view_new, this, true);
        this.iconView = (ImageView) findViewById(R.id.share_item_vip_icon);
        this.nameView = (TextView) findViewById(R.id.share_item_vip_name);
        this.marqueeView = (IQMarqueeView) findViewById(R.id.share_item_vip_tip);
        this.messageView = (TextView) findViewById(R.id.share_item_vip_message);
        this.vipParentView = (ViewGroup) findViewById(R.id.share_action_bar_vip_parent);
        this.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ResourceUtil.getDimensionPixelSize(R.dimen.dimen_19dp));
        this.nameView.setTextColor(getResources().getColor(R.color.action_bar_text_normal));
        this.nameView.setIncludeFontPadding(false);
        this.marqueeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ResourceUtil.getDimensionPixelSize(R.dimen.dimen_19dp));
        this.marqueeView.setTextColor(getResources().getColor(R.color.action_bar_text_normal));
        this.marqueeView.setMaxEms(11);
        this.marqueeView.setRepeatLimit(2);
        setFocusable(true);
        setBackgroundResource(R.drawable.share_action_bar_bg_unfocused);
        // The children never take focus, so this view is focused as a whole.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void showVipTipInfo(CharSequence info, boolean isSport) {
        LogUtils.d("home/TopBarItemView", new Object[]{"showVipTipInfo: ", info});
        this.marqueeView.setVisibility(View.VISIBLE);
        this.marqueeView.setText(info);
        if (!isSport) {
            setBackgroundResource(hasFocus() ? R.drawable.vip_market_focused : R.drawable.vip_market_unfocus);
        } else if (hasFocus()) {
            setBackgroundResource(R.drawable.sport_vip_market_focused);
        } else {
            setBackgroundResource(R.drawable.sport_vip_market_unfocus);
        }
        // This posts to a handler on the calling thread's looper, not to the member handler, so
        // onWindowFocusChanged does not cancel it. startMarquee checks isShown again, so a tip
        // hidden in the meantime makes it a no-op.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            public void run() {
                ActionBarVipItemView.this.startMarquee();
            }
        }, (long) marqueeDelay);
    }

    public void hideVipTipInfo(boolean isSport) {
        this.marqueeView.setVisibility(View.GONE);
        if (!isSport) {
            setBackgroundResource(hasFocus() ? R.drawable.share_action_bar_vip_bg_focused : R.drawable.share_action_bar_bg_unfocused);
        } else if (hasFocus()) {
            setBackgroundDrawable(FocusThemeUtils.getInstance().getFocusDrawable(true));
        } else {
            setBackgroundDrawable(FocusThemeUtils.getInstance().getFocusDrawable(false));
        }
        this.marqueeView.setSelected(false);
    }

    public void startMarquee() {
        if (this.marqueeView != null && this.marqueeView.isShown() && this.marqueeView.shouldMarquee()) {
            // Removing before adding keeps the listener registered only once when startMarquee
            // runs repeatedly.
            getViewTreeObserver().removeOnGlobalFocusChangeListener(this.focusChangeListener);
            getViewTreeObserver().addOnGlobalFocusChangeListener(this.focusChangeListener);
            // Runs the listener by hand so the first restart is scheduled now rather than on the
            // next focus move.
            this.focusChangeListener.onGlobalFocusChanged(null, null);
        }
    }

    public void startMarqueeImmediately() {
        if (isVipTipShown()) {
            this.marqueeView.setSelected(true);
        }
    }

    public void stopMarquee() {
        if (isVipTipShown()) {
            this.marqueeView.setSelected(false);
        }
    }

    /**
     * Checks only this view's own visibility. Unlike isShown, it stays true while
     * an ancestor is hidden.
     */
    public boolean isVipTipShown() {
        return this.marqueeView.getVisibility() == View.VISIBLE;
    }

    public void setFocusBackgroundColor(int focusBackgroundColor) {
    }

    /**
     * Both arguments are ignored; the background comes from the theme's current focus colors.
     */
    public void setFocusBackgroundColor(int focusBackgroundColor, int unfocusBackgroundColor) {
        setBackgroundDrawable(FocusThemeUtils.getInstance().getFocusBackground());
    }

    /**
     * Backgrounds go to the inner parent view, so these overrides need init to have set
     * vipParentView first.
     */
    public void setBackgroundResource(int resid) {
        this.vipParentView.setBackgroundResource(resid);
    }

    public void setBackgroundDrawable(Drawable background) {
        this.vipParentView.setBackgroundDrawable(background);
    }

    public void setIconDrawable(Drawable drawable) {
        this.iconView.setImageDrawable(drawable);
    }

    /**
     * dimen is a resource id, not pixels. The new width is not laid out until the next layout
     * pass.
     */
    public void setIconDrawableWidth(int dimen) {
        this.iconView.getLayoutParams().width = this.context.getResources().getDimensionPixelSize(dimen);
    }

    public void setText(CharSequence text) {
        this.nameView.setText(text);
    }

    public void setMessageText(String text) {
        this.messageView.setText(text);
    }

    public void setMessageBGDrawable(int textResource) {
        this.messageView.setBackgroundResource(textResource);
    }

    public void setMessageVisible(int visibility) {
        this.messageView.setVisibility(visibility);
    }

    public String getName() {
        return String.valueOf(this.nameView.getText());
    }

    public void setTextColor(int color) {
        this.nameView.setTextColor(color);
        this.marqueeView.setTextColor(color);
    }

    /**
     * Losing window focus allows 3 more marquee runs and cancels pending restarts on the member
     * handler.
     */
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            this.marqueeCount = 0;
            getViewTreeObserver().removeOnGlobalFocusChangeListener(this.focusChangeListener);
            this.handler.removeCallbacksAndMessages(null);
        }
    }
}
