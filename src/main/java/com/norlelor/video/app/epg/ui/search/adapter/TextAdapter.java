package com.norlelor.video.app.epg.ui.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.share.utils.QSizeUtils;
import com.gitvfoxconn.video.R;

import java.util.List;

/**
 * Plain list adapter whose cells are TextViews styled as keyboard keys.
 */
public class TextAdapter<T> extends BaseImageAdapter<T> {
    protected List<T> items;
    protected Context context;
    protected LayoutInflater inflater;

    public TextAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return ListUtils.getCount(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextHolder holder = null;
        // A TextView is built only when no view is recycled; the holder is kept as its tag so a
        // recycled view hands it back.
        if (convertView == null) {
            holder = new TextHolder();

            TextView textView = new TextView(context);
            convertView = holder.textView = textView;
            convertView.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
        }

        // Styling runs on every call, so recycled views are restyled before binding.
        styleTextView(convertView, position);
        bindHolder(holder, convertView, position);

        return convertView;

    }

    /**
     * Subclass hook for setting the text; empty here, so cells show no text by default.
     */
    protected void bindHolder(TextHolder holder, View convertView, int position) {

    }

    protected void styleTextView(View convertView, int position) {
        TextView textView = (TextView) convertView;
        textView.setBackgroundResource(R.drawable.share_keyboard_key_bg);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(context.getResources().getColor(R.color.search_right_text_color));
        QSizeUtils.setTextSize(textView, R.dimen.dimen_24dp);
    }

    static class TextHolder {
        TextView textView;
    }

}
