/*
 * Builds a centred error card in code: a FrameLayout root holding a vertical LinearLayout with a
 * message TextView above a hint TextView. The root starts GONE. showPanel applies a PanelStyle's
 * colours, fills both texts, shows the root and raises it over its siblings; hide sets it GONE
 * again. Text sizes are kept in dp and multiplied by zoomRatio. setScreenMode updates that ratio
 * and applyTextSize puts it on the live views at once, so a screen change resizes the text without
 * showing the panel again.
 */
package com.norlelor.video.app.player.ui.overlay.panels;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

/**
 * The error panel ErrorPanelOverlay lays over the player: a message and a hint line centred on a
 * background, in the style PlayerPanelHelper gives for the kind of error. In a window the text is
 * scaled by the window's zoom ratio.
 */
public class PlayerErrorPanel {
    private static final String TAG = "Player/ui/PlayerErrorPanel";
    /**
     * Base sizes before the zoom ratio; for example a window ratio of 0.5 gives 12 dp message text
     * and 9 dp hint text.
     */
    private static final float MESSAGE_TEXT_DP = 24f;
    private static final float HINT_TEXT_DP = 18f;

    /** What the panel says. */
    public static class PlayerErrorPanelInfo {
        private final String message;
        private final String hint;

        public PlayerErrorPanelInfo(String message, String hint) {
            this.message = message;
            this.hint = hint;
        }

        public String getMessage() {
            return message;
        }

        public String getHint() {
            return hint;
        }

        @Override
        public String toString() {
            return "PlayerErrorPanelInfo{message=" + message + ", hint=" + hint + "}";
        }
    }

    /** How the panel looks: its background and text colours. */
    public static class PanelStyle {
        private final int backgroundColor;
        private final int messageColor;
        private final int hintColor;

        public PanelStyle(int backgroundColor, int messageColor, int hintColor) {
            this.backgroundColor = backgroundColor;
            this.messageColor = messageColor;
            this.hintColor = hintColor;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public int getMessageColor() {
            return messageColor;
        }

        public int getHintColor() {
            return hintColor;
        }
    }

    private final Context context;
    private final FrameLayout rootView;
    private final TextView messageView;
    private final TextView hintView;
    /**
     * Multiplier for both dp sizes. It is 1 until setScreenMode stores a window ratio, and it is
     * never 0 or below because setScreenMode falls back to 1.
     */
    private float zoomRatio = 1f;

    public PlayerErrorPanel(Context context) {
        this.context = context;
        rootView = new FrameLayout(context);
        // Hidden from the start, so the panel takes no room until showPanel is called.
        rootView.setVisibility(View.GONE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        content.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        content.addView(hintView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The content wraps its texts and is centred by gravity, so the root's background covers
        // the whole root while the text stays in the middle.
        rootView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Applies the base sizes at ratio 1, so both views have a defined size before any
        // setScreenMode call.
        applyTextSize();
    }

    public View getView() {
        return rootView;
    }

    public void showPanel(PanelStyle style, PlayerErrorPanelInfo info) {
        LogUtils.d(TAG, "showPanel ", info);
        // Without a style the previous colours, or the TextView defaults, stay in place; only the
        // text and visibility change.
        if (style != null) {
            rootView.setBackgroundColor(style.getBackgroundColor());
            messageView.setTextColor(style.getMessageColor());
            hintView.setTextColor(style.getHintColor());
        }
        String message = info == null ? null : info.getMessage();
        String hint = info == null ? null : info.getHint();
        // A null info or a null field is shown as empty text.
        messageView.setText(message == null ? "" : message);
        hintView.setText(hint == null ? "" : hint);
        // The empty hint line is collapsed so the message is centred on its own, as for carousel
        // errors whose info carries a null hint.
        hintView.setVisibility(StringUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
        rootView.setVisibility(View.VISIBLE);
        // Moves the root to the end of its parent's child list, so it is drawn over the other
        // overlay views in that parent.
        rootView.bringToFront();
    }

    /** Full screen shows the text at its size; a window scales it by the window's ratio. */
    public void setScreenMode(ScreenMode mode, float ratio) {
        // Full screen, or a ratio of 0 or below, gives 1. For example a window with ratio 0.6
        // gives 14.4 dp message text and 10.8 dp hint text.
        zoomRatio = (mode == ScreenMode.FULLSCREEN || ratio <= 0f) ? 1f : ratio;
        applyTextSize();
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    public boolean isShown() {
        // False both before the first show and after hide, since both leave the root GONE.
        return rootView.getVisibility() == View.VISIBLE;
    }

    public CharSequence getMessage() {
        return messageView.getText();
    }

    private void applyTextSize() {
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MESSAGE_TEXT_DP * zoomRatio);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, HINT_TEXT_DP * zoomRatio);
    }
}
