package com.norlelor.video.app.epg.ui.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlelor.video.app.epg.ui.search.widget.T9Keyboard;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Nine T9 keys: position 0 uses the typeNum layout, and positions 1 to 8 show digits 2 to 9 with
 * their letter groups.
 */
public class T9KeyboardAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    private final int typeNum = 0;
    private final int typeNormal = 1;

    public T9KeyboardAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Entry 0 is a placeholder, since position 0 uses the typeNum layout. Both arrays must stay
     * the same length, because getCount reads numberLabels.
     */
    private static final String[] numberLabels = {"zhanwei", "2", "3", "4", "5", "6", "7", "8", "9"};
    private static final String[] letterLabels = {"zhanwei", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ"};

    static class KeyViewHolder {
        TextView firstNumView;
        TextView secondNumView;
        TextView normalNumView;
        TextView letterView;
        View lineView;
    }

    @Override
    public int getCount() {
        return numberLabels.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A new view is inflated on every call, even when a convertView is passed in, and the holder
     * is rebuilt each time. All colors start in the unfocused state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case typeNum:
                convertView = inflater.inflate(R.layout.epg_t9_key_item_num, null);
                convertView.findViewById(R.id.epg_key_line).setBackgroundColor(resolveColor(getLineColorRes(false)));
                break;
            case typeNormal:
                convertView = inflater.inflate(R.layout.epg_t9_key_item_nomal, null);
                (convertView.findViewById(R.id.epg_key_line)).setVisibility(View.VISIBLE);
                break;
        }
        if (position == 6 || position == 8) {
            View lineView = convertView.findViewById(R.id.epg_key_line);
            ViewGroup.LayoutParams p = lineView.getLayoutParams();
            p.width = (int) context.getResources().getDimension(R.dimen.dimen_73dp);
            lineView.setLayoutParams(p);
        }
        convertView.setBackgroundResource(R.drawable.epg_full_keyboard_bg);
        KeyViewHolder holder = new KeyViewHolder();
        holder.lineView = convertView.findViewById(R.id.epg_key_line);
        holder.firstNumView = (TextView) convertView.findViewById(R.id.epg_key_num_first);
        holder.secondNumView = (TextView) convertView.findViewById(R.id.epg_key_num_second);
        holder.normalNumView = (TextView) convertView.findViewById(R.id.epg_nomal_key_num);
        holder.letterView = (TextView) convertView.findViewById(R.id.epg_nomal_key_letter);
        convertView.setTag(holder);
        // Each layout holds only one pair of these views, so the absent ones come back null.
        if (holder.firstNumView != null)
            holder.firstNumView.setTextColor(resolveColor(getFirstNumColorRes(false)));
        if (holder.secondNumView != null)
            holder.secondNumView.setTextColor(resolveColor(getSecondNumColorRes(false)));
        if (holder.normalNumView != null)
            holder.normalNumView.setTextColor(resolveColor(getNormalNumColorRes(false)));
        if (holder.letterView != null)
            holder.letterView.setTextColor(resolveColor(getLetterColorRes(false)));
        bindKey(convertView, position, type);
        return convertView;
    }

    private void bindKey(View convertView, int position, int type) {
        if (type == typeNum) {
            // Key tags: the typeNum key is "01", and the others join digit and letters, for
            // example "2ABC".
            convertView.setTag(T9Keyboard.TAG_KEY, "01");
        } else {
            TextView num = (TextView) convertView.findViewById(R.id.epg_nomal_key_num);
            TextView letter = (TextView) convertView.findViewById(R.id.epg_nomal_key_letter);
            String key = numberLabels[position];
            String value = letterLabels[position];
            num.setText(key);
            letter.setText(value);
            convertView.setTag(T9Keyboard.TAG_KEY, key + value);
        }

    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return typeNum;
        }
        return typeNormal;
    }

    /**
     * container must be a view from getView, so that its tag is a KeyViewHolder, and type must
     * match the one it was built with. Android resource ids are never 0, so numColor stays 0 only
     * for typeNum.
     */
    public void setKeyFocus(View container, int type, boolean hasFocus) {
        int firstNumColor = 0;
        int secondNumColor = 0;
        int numColor = 0;
        int letterColor = 0;
        int lineColor = 0;

        KeyViewHolder holder = (KeyViewHolder) container.getTag();

        if (type == typeNum) {
            lineColor = getLineColorRes(hasFocus);
            firstNumColor = getFirstNumColorRes(hasFocus);
            secondNumColor = getSecondNumColorRes(hasFocus);

        } else {

            // Normal keys use gala_write for the focused line, not getLineColorRes.
            lineColor = hasFocus ? R.color.gala_write : R.color.keyboard_letter;

            numColor = getNumColorRes(hasFocus);
            letterColor = getLetterColorRes(hasFocus);
        }

        holder.lineView.setBackgroundColor(resolveColor(lineColor));
        if (numColor == 0) {

            holder.firstNumView.setTextColor(resolveColor(firstNumColor));
            holder.secondNumView.setTextColor(resolveColor(secondNumColor));

        } else {

            holder.normalNumView.setTextColor(resolveColor(numColor));
            holder.letterView.setTextColor(resolveColor(letterColor));
        }

    }

    private int getFirstNumColorRes(boolean hasFocus) {
        return getNumColorRes(hasFocus);
    }

    private int getSecondNumColorRes(boolean hasFocus) {
        return getNumColorRes(hasFocus);
    }

    private int getNormalNumColorRes(boolean hasFocus) {
        return getNumColorRes(hasFocus);
    }

    private int getLetterColorRes(boolean hasFocus) {
        return hasFocus ? R.color.search_t9_line_focus : R.color.keyboard_letter;
    }

    private int getNumColorRes(boolean hasFocus) {
        return hasFocus ? R.color.search_t9_line_focus : R.color.keyboard_num;
    }

    private int getLineColorRes(boolean hasFocus) {
        return hasFocus ? R.color.search_t9_line_focus : R.color.search_t9_line;
    }

    private int resolveColor(int colorRes) {
        return ResourceUtil.getColor(colorRes);
    }

}
