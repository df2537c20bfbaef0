package com.norlelor.video.app.epg.ui.search.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.QSizeUtils;
import com.gitvfoxconn.video.R;

import java.util.List;

public class FullKeyBoardAdapter extends TextAdapter<String> {
    private final String logTag = "EPG/search/FullKeyBoardAdapter";

    public FullKeyBoardAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    protected void bindHolder(TextHolder holder, View convertView, int position) {
        super.bindHolder(holder, convertView, position);
        // With a null or empty list this only logs, and the text stays as super.bindHolder left
        // it.
        if (!ListUtils.isEmpty(items)) {
            holder.textView.setText(items.get(position));
        } else {
            LogUtils.e(logTag, ">>>>>>>>>> search suggest list is null");
        }

    }

    @Override
    protected void styleTextView(View view, int position) {
        super.styleTextView(view, position);
        TextView tv = (TextView) view;
        tv.setBackgroundResource(R.drawable.epg_full_keyboard_bg);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(this.context.getResources().getColor(R.color.keyboard_letter));
        QSizeUtils.setTextSize(tv, R.dimen.dimen_33dp);
        // Items from position 26 on use the number color; the first 26 keep the letter color.
        if (position > 25) {
            tv.setTextColor(this.context.getResources().getColor(R.color.keyboard_num));
        }
    }

    /**
     * Sets gala_write for every item, not the letter or number color that styleTextView chose.
     */
    public void resetTextColor(View view) {
        // reset text color
        ((TextView) view).setTextColor(this.context.getResources().getColor(R.color.gala_write));
    }

}
