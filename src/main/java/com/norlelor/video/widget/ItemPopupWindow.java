/*
 * Builds one single-line TextView as the popup content, then on each show trims the text, measures
 * it unconstrained and works out window coordinates from the anchor's position. A bubble that is
 * already showing is moved and resized in place rather than shown again. Both public constructors
 * go through one private constructor that fixes the colour and the length limit.
 */
package com.norlelor.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlelor.video.widget.episode.PopWindowParams;

/**
 * A small text bubble shown next to a focused item (an episode's one-line focus, a tab's hint).
 * It is not focusable, so keys stay with the list. show() places it above (DROPUP) or below
 * (DROPDOWN) the anchor, horizontally centred on it; a text longer than the configured maximum is
 * cut with an ellipsis.
 */
public class ItemPopupWindow extends PopupWindow {

    /** Where the bubble goes relative to its anchor. */
    public enum VerticalPosition {
        DROPUP,
        DROPDOWN
    }

    /** The hint text an item shows when focused. */
    public interface ItemHint {
        String getHintContent();
    }

    /** Text size and background of a hint bubble, as resource ids. */
    public interface HintWindowStyle {
        int getTextSizeResId();

        int getTextBgResId();
    }

    private final TextView textView;
    /**
     * 0 or less means no cut; the short constructor always passes 0.
     */
    private final int maxTextNum;

    /** textSizePx in pixels; bgResId 0 for no background. */
    public ItemPopupWindow(Context context, int textSizePx, int bgResId) {
        this(context, textSizePx, bgResId, Color.WHITE, 0);
    }

    public ItemPopupWindow(Context context, PopWindowParams params) {
        // A colour of 0 in the params falls back to white; the maximum length is passed through as
        // is.
        this(context, params.getSize(), params.getBg(),
                params.getColor() == 0 ? Color.WHITE : params.getColor(), params.getMaxNum());
    }

    private ItemPopupWindow(Context context, int textSizePx, int bgResId, int textColor, int maxTextNum) {
        super(context);
        this.maxTextNum = maxTextNum;
        textView = new TextView(context);
        if (textSizePx > 0) {
            // A size of 0 or less keeps the TextView's default text size.
            textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSizePx);
        }
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (bgResId != 0) {
            textView.setBackgroundResource(bgResId);
        }
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Neither focusable nor touchable, so it never takes keys or touches away from the list
        // beneath it.
        setFocusable(false);
        setTouchable(false);
        setOutsideTouchable(false);
        setBackgroundDrawable(null);
    }

    /** Shows the text above the anchor, moved down by yOffset pixels (negative lifts it). */
    public void show(View anchor, String content, int yOffset) {
        showAt(anchor, content, VerticalPosition.DROPUP, yOffset);
    }

    public void show(View anchor, String content, VerticalPosition position) {
        showAt(anchor, content, position, 0);
    }

    /** The text shown, after cutting to the maximum length. */
    public CharSequence getText() {
        return textView.getText();
    }

    private void showAt(View anchor, String content, VerticalPosition position, int yOffset) {
        // A detached anchor has no window token and showAtLocation needs one, so nothing is shown;
        // an empty text leaves a bubble that is already showing with its old text.
        if (anchor == null || TextUtils.isEmpty(content) || anchor.getWindowToken() == null) {
            return;
        }
        String text = content;
        // For example, a maximum of 5 turns "Episode" into "Episo…", six characters counting the
        // ellipsis.
        if (maxTextNum > 0 && text.length() > maxTextNum) {
            text = text.substring(0, maxTextNum) + "…";
        }
        textView.setText(text);
        // Measured with no limits, so the popup takes the text's natural size and the single-line
        // ellipsize never cuts here.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = textView.getMeasuredWidth();
        int popupHeight = textView.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Centres on the anchor; for example, an anchor at x 100 and 200 wide with an 80-wide
        // popup gives x = 100 + 60 = 160, and a popup wider than its anchor gets x left of the
        // anchor.
        int x = location[0] + (anchor.getWidth() - popupWidth) / 2;
        // DROPDOWN puts the popup's top on the anchor's bottom edge; DROPUP puts its bottom on the
        // anchor's top edge.
        int y = position == VerticalPosition.DROPDOWN
                ? location[1] + anchor.getHeight()
                : location[1] - popupHeight;
        y += yOffset;
        if (isShowing()) {
            // Moves and resizes the open popup instead of dismissing and reshowing it.
            update(x, y, popupWidth, popupHeight);
        } else {
            showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }
    }
}
