package com.norlelor.video.app.albumdetail.ui.overlay.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.PopupHelper;

import java.util.Calendar;

/*Guide类 包含有对数据的操作*/

public class SharedPrefGuide implements Guide {
    private View view;
    private Context context;
    private String name;

    private PopupHelper popupWindow = PopupHelper.create();
    private SharedPreferences prefs;

    /**
     * Each guide name is its own prefs file holding click_time, guide_view_show_times and
     * guide_view_show_date.
     */
    public SharedPrefGuide(Context context, String guideName, View anchor) {
        this.context = context;
        view = anchor;
        name = guideName;
        prefs = context.getSharedPreferences(guideName, Context.MODE_PRIVATE);
    }

    @Override
    public void recordClick() {
        // The count starts at 0, so the first click stores 1.
        prefs.edit().putInt("click_time", getClickCount() + 1).apply();
    }

    @Override
    public int getClickCount() {
        return prefs.getInt("click_time", 0);
    }

    @Override
    public int getShowTimes() {
        return prefs.getInt("guide_view_show_times", 0);
    }

    /**
     * Allows at most one show per calendar day. It returns true when no date is stored and false
     * when the stored date is today.
     */
    @Override
    public boolean shouldShow() {
        boolean res = true;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based and is stored the same way, so the comparison matches; 5
        // March is stored as "year:2:5".
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dateStr = prefs.getString("guide_view_show_date", "");
        if (!"".equals(dateStr)) {
            String[] dates = dateStr.split(":");
            // A stored value with fewer than three ':' parts makes this return false.
            if (dates.length < 3) {
                res = false;
            } else {
                int tmpYear = StringUtils.parseInt(dates[0]);
                int tmpMonth = StringUtils.parseInt(dates[1]);
                int tmpDay = StringUtils.parseInt(dates[2]);
                if (year == tmpYear && month == tmpMonth && day == tmpDay) {
                    res = false;
                }
            }
        }
        return res;
    }

    @Override
    public void dismiss() {
        // Releases the popup only; the stored counts and date are untouched.
        popupWindow.release(context);
    }

    @Override
    public void showDropDown(final PopupHelper.OnShowListener listener, View anchor,
                             int xoff, int yoff) {
        popupWindow.setOnShowListener(new PopupHelper.OnShowListener() {

            @Override
            public void onShow() {
                // The count and date are written only when the popup reports it is shown, not when
                // showing is requested.
                prefs.edit().putInt("guide_view_show_times", getShowTimes() + 1).apply();
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                prefs.edit().putString("guide_view_show_date", year + ":" + month + ":" + day).apply();
                // Called after both prefs writes. listener is not null-checked, so it must be
                // non-null.
                listener.onShow();
            }
        });
        popupWindow.showDropDown(context, anchor, view, xoff, yoff);

    }

    @Override
    public void showDropDownCenter(final PopupHelper.OnShowListener listener, View anchor,
                                   int xoff, int yoff) {
        popupWindow.setOnShowListener(new PopupHelper.OnShowListener() {

            @Override
            public void onShow() {
                prefs.edit().putInt("guide_view_show_times", getShowTimes() + 1).apply();
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                prefs.edit().putString("guide_view_show_date", year + ":" + month + ":" + day).apply();
                listener.onShow();
            }
        });
        // Same bookkeeping as showDropDown; only the placement call differs.
        popupWindow.showDropDownCentered(context, anchor, view, xoff, yoff);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isWindowShowing() {
        return popupWindow.isShowing();
    }
}
