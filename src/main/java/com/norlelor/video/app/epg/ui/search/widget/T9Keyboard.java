/*
 * A three-column grid whose keys come from T9KeyboardAdapter. Clicking a key reads the string
 * stored on its view under TAG_KEY and opens a focusable popup over that key, with one cell per
 * character. Clicking a cell closes the popup and passes that single character to the listener. At
 * most one popup exists at a time: opening a new one closes the last, and detaching the grid
 * closes it too.
 */
package com.norlelor.video.app.epg.ui.search.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.norlelor.video.app.epg.ui.search.adapter.T9KeyboardAdapter;
import com.norlelor.video.app.epg.ui.search.adapter.TextCountAdapter;
import com.gitvfoxconn.video.R;

/**
 * The T9 keyboard of the search page: nine keys, each holding a digit and its letters ("2ABC",
 * the first key "01"). Choosing a key opens a row with its characters; choosing one of them
 * gives it to the listener.
 */
public class T9Keyboard extends GridView {
    /** tag key of each key view: the characters it offers, e.g. "2ABC" */
    public static final int TAG_KEY = R.id.epg_t9_key_tag;

    public interface OnKeyInputListener {
        void onKeyInput(String character);
    }

    /**
     * May be null; a chosen character is then dropped after the popup closes.
     */
    private OnKeyInputListener listener;
    /**
     * The popup now open, or null; dismissLayer is the only place that clears it.
     */
    private PopupWindow layer;

    public T9Keyboard(Context context) {
        this(context, null);
    }

    public T9Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(3);
        setAdapter(new T9KeyboardAdapter(context));
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object key = view.getTag(TAG_KEY);
                // A key view without the tag opens nothing.
                if (key != null) {
                    showLayer(view, key.toString());
                }
            }
        });
    }

    public void setOnKeyInputListener(OnKeyInputListener listener) {
        this.listener = listener;
    }

    private void showLayer(View anchor, final String chars) {
        // Closing the previous popup first keeps two rows from ever stacking.
        dismissLayer();
        // The adapter is told how many characters the row holds, one view per character.
        final TextCountAdapter adapter = new TextCountAdapter(getContext(), chars.length());
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < chars.length(); i++) {
            final String character = String.valueOf(chars.charAt(i));
            // A null convertView makes the adapter build a fresh cell; the cast on the next line
            // requires that cell to be a TextView.
            View cell = adapter.getView(i, null, row);
            ((android.widget.TextView) cell).setText(character);
            cell.setFocusable(true);
            cell.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focus changes are handed to the adapter, which updates the cell for its
                    // focused or unfocused state.
                    adapter.setTextFocus(v, hasFocus);
                }
            });
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is closed before the listener runs, so the listener never sees it
                    // still open.
                    dismissLayer();
                    if (listener != null) {
                        listener.onKeyInput(character);
                    }
                }
            });
            // Each cell is half the key's width and its full height. For example, an anchor of
            // 200x120 gives cells of 100x120, so a four-character key makes a row 400 wide. Before
            // the key is laid out (size 0), each cell falls back to 80x80 pixels.
            row.addView(cell, new LinearLayout.LayoutParams(anchor.getWidth() > 0 ? anchor.getWidth() / 2 : 80,
                    anchor.getHeight() > 0 ? anchor.getHeight() : 80));
        }
        // Created as focusable, so key events go to the popup's cells rather than the grid.
        layer = new PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The transparent background lets only the cells show.
        layer.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The y offset of minus the anchor's height lifts the row from below the key up to the
        // key's own top, so the row covers the key.
        layer.showAsDropDown(anchor, 0, -anchor.getHeight(), Gravity.START);
        if (row.getChildCount() > 0) {
            // The first character takes focus, so the user can choose from the row at once.
            row.getChildAt(0).requestFocus();
        }
    }

    private void dismissLayer() {
        if (layer != null && layer.isShowing()) {
            layer.dismiss();
        }
        // Cleared even when the popup is not showing, so a popup dismissed by other means is not
        // kept.
        layer = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Closed before super, so the popup does not outlive the grid it is anchored to.
        dismissLayer();
        super.onDetachedFromWindow();
    }
}
