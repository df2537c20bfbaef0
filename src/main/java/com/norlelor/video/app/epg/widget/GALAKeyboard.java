/*
 * An on-screen keyboard of 42 character, delete and clear keys plus a full-width confirm key, all
 * editing one shared text buffer. initKeyLayout builds the keys from two layouts, and until it
 * runs, clicks, setConfirmTextAndDrawable and restoreFocus have nothing to act on. Each edit
 * reports the whole buffer through onSubtitleChanged, while the confirm key reports it through
 * onTitleChanged without changing it.
 */
package com.norlelor.video.app.epg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The on-screen keyboard of the account pages: letters, digits and the signs of account names,
 * delete, clear and a confirm key. It edits one text buffer (the field being typed in) and tells
 * the listener of each change (onSubtitleChanged) and of the confirm key (onTitleChanged).
 */
public class GALAKeyboard extends FrameLayout {
    private static final String KEY_DELETE = "\u2190";
    private static final String KEY_CLEAR = "C";
    /**
     * Six rows of seven. onKeyClick recognizes the delete and clear keys by their labels, so no
     * character key may reuse those labels.
     */
    private static final String[][] ROWS = {
            {"a", "b", "c", "d", "e", "f", "g"},
            {"h", "i", "j", "k", "l", "m", "n"},
            {"o", "p", "q", "r", "s", "t", "u"},
            {"v", "w", "x", "y", "z", "@", "."},
            {"1", "2", "3", "4", "5", "6", "7"},
            {"8", "9", "0", "_", "-", KEY_DELETE, KEY_CLEAR}};
    /**
     * Holds the keys in creation order, row by row, with the confirm key last at index 42;
     * restoreFocus indexes into this list.
     */
    private final List<TextView> keys = new ArrayList<>();
    private final StringBuilder textBuffer = new StringBuilder();
    private WidgetTextListener listener;
    private TextView confirmKey;

    public GALAKeyboard(Context context) {
        this(context, null);
    }

    public GALAKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lays the keys out: keyboardLayoutId is the keys' container, keyLayoutId one key. */
    public void initKeyLayout(int keyboardLayoutId, int keyLayoutId) {
        // Clearing the old views and keys first means a second call rebuilds the keyboard instead
        // of adding a second set of keys.
        removeAllViews();
        keys.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewGroup board = (ViewGroup) inflater.inflate(keyboardLayoutId, this, false);
        for (String[] row : ROWS) {
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (String key : row) {
                line.addView(createKey(inflater, line, keyLayoutId, key));
            }
            board.addView(line);
        }
        LinearLayout line = new LinearLayout(getContext());
        // A null label marks the confirm key. Its width is then stretched to the row while the
        // height from its inflated layout is kept.
        confirmKey = createKey(inflater, line, keyLayoutId, null);
        confirmKey.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                confirmKey.getLayoutParams().height));
        line.addView(confirmKey);
        board.addView(line);
        addView(board);
    }

    private TextView createKey(LayoutInflater inflater, ViewGroup parent, int keyLayoutId, final String key) {
        TextView view = (TextView) inflater.inflate(keyLayoutId, parent, false);
        view.setText(key);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyClick(key);
            }
        });
        keys.add(view);
        return view;
    }

    private void onKeyClick(String key) {
        // The confirm key reports the buffer unchanged and sends no edit notification.
        if (key == null) {
            if (listener != null) {
                listener.onTitleChanged(textBuffer.toString());
            }
            return;
        }
        if (KEY_DELETE.equals(key)) {
            // Delete on an empty buffer changes nothing but still notifies, with an empty string.
            if (textBuffer.length() > 0) {
                textBuffer.deleteCharAt(textBuffer.length() - 1);
            }
        } else if (KEY_CLEAR.equals(key)) {
            textBuffer.setLength(0);
        } else {
            textBuffer.append(key);
        }
        if (listener != null) {
            listener.onSubtitleChanged(textBuffer.toString());
        }
    }

    /** The text the keys edit from now on (that of the field chosen). */
    public void updateTextBuffer(String text) {
        // Replaces the buffer without notifying the listener; null gives an empty buffer.
        textBuffer.setLength(0);
        if (text != null) {
            textBuffer.append(text);
        }
    }

    public void setKeyListener(WidgetTextListener listener) {
        this.listener = listener;
    }

    /** The confirm key's text and the drawable beside it (0 for none). */
    public void setConfirmTextAndDrawable(int textResId, int drawableResId) {
        if (confirmKey != null) {
            confirmKey.setText(textResId);
            confirmKey.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
        }
    }

    /** Focuses the key at index (the first key when there is none such). */
    public void restoreFocus(int index) {
        if (!keys.isEmpty()) {
            // An out-of-range index falls back to key 0. With 43 keys, index 43 or -1 focuses the
            // first letter key.
            keys.get(index >= 0 && index < keys.size() ? index : 0).requestFocus();
        }
    }
}
