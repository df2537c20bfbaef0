/*
 * Builds a message-centre row in code as a horizontal LinearLayout of a fixed-size dot, a title
 * that takes the remaining width, and a time label. setData fills the row from a
 * MessageCenterModel and then calls updateUIState, which can also be called on its own to switch
 * the row between its read and unread look without touching the text.
 */
package com.norlelor.video.app.albumlist.message.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gitvfoxconn.video.R;
import com.norlelor.video.lib.share.utils.ResourceUtil;

/**
 * One row of the message centre: an unread dot, the title and the time. Read rows are dimmed.
 */
public class MsgCenterView extends LinearLayout {
    private final View dot;
    private final TextView title;
    private final TextView time;

    /**
     * Plain holder of what setData shows; mIsReaded selects the read or unread look.
     */
    public static class MessageCenterModel {
        public boolean mIsReaded;
        public String mTitle;
        public String mTime;
    }

    public MsgCenterView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setFocusable(true);
        setBackgroundResource(R.drawable.a_message_item_bg);
        int padding = ResourceUtil.getDimen(R.dimen.dimen_24dp);
        setPadding(padding, 0, padding, 0);
        // The row always fills the parent's width and has the fixed dimen_90dp height, whatever
        // the title length.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ResourceUtil.getDimen(R.dimen.dimen_90dp)));

        dot = new View(context);
        dot.setBackgroundResource(R.drawable.a_message_unread_dot);
        int dotSize = ResourceUtil.getDimen(R.dimen.dimen_12dp);
        LayoutParams dotParams = new LayoutParams(dotSize, dotSize);
        // The gap between the dot and the title is half the side padding.
        dotParams.rightMargin = padding / 2;
        addView(dot, dotParams);

        title = new TextView(context);
        title.setSingleLine(true);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.dimen_30dp));
        // Width 0 with weight 1 gives the title all space left after the dot and the time, so a
        // long single-line title is cut instead of pushing the time off the row.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        time = new TextView(context);
        time.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.dimen_24dp));
        addView(time, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(MessageCenterModel model) {
        title.setText(model.mTitle);
        time.setText(model.mTime);
        updateUIState(model.mIsReaded);
    }

    public void updateUIState(boolean read) {
        // INVISIBLE rather than GONE keeps the dot's space, so titles of read and unread rows stay
        // aligned.
        dot.setVisibility(read ? INVISIBLE : VISIBLE);
        // 0x99 alpha on white dims read rows to about 60% opacity, for both title and time.
        int color = read ? Color.parseColor("#99FFFFFF") : Color.WHITE;
        title.setTextColor(color);
        time.setTextColor(color);
    }
}
