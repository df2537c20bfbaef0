package com.norlelor.video.app.epg.ui.search.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlelor.video.lib.share.utils.QSizeUtils;
import com.gitvfoxconn.video.R;

/**
 * 矩阵数字适配器
 *
 */

public class TextCountAdapter extends BaseAdapter {

    private Context context;
    private int count;

    public TextCountAdapter(Context context, int count) {
        this.context = context;
        this.count = count;

    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new centered TextView is made for each of count cells; convertView is not reused, and
        // no text is set here.
        TextView tv = new TextView(context);
        tv.setBackgroundResource(R.drawable.epg_t9_layer_bg);
        tv.setTextColor(resolveColor(R.color.local_common_focus_background_start_color));
        QSizeUtils.setTextSize(tv, R.dimen.dimen_29dp);
        tv.setGravity(Gravity.CENTER);
        convertView = tv;
        return convertView;
    }

    /**
     * container must be a TextView from getView, otherwise the cast fails.
     */
    public void setTextFocus(View container, boolean hasFocus) {
        int textColor = 0;
        textColor = hasFocus ? R.color.gala_write : R.color.local_common_focus_background_start_color;
        TextView tv = (TextView) container;
        tv.setTextColor(resolveColor(textColor));

    }


    public void onItemReset(View view) {
    }

    private int resolveColor(int colorRes) {
        return context.getResources().getColor(colorRes);
    }

}
