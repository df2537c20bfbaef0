package com.norlelor.video.app.player.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.norlelor.video.app.player.ui.overlay.ToastManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Shows a toast naming the new playback rate.
 */
public class RateChangeToast {
    public static void showRateChangeToast(Context context, int value) {
        String rateString = context.getResources().getString(R.string.has_change_rate);
        // The 1x label is the default, so any value other than 100, 125, 150 or 200 is shown as
        // 1x.
        String rateNum = context.getResources().getString(R.string.play_rate_100x);

        switch (value) {
            case 100:
                rateNum = context.getResources().getString(R.string.play_rate_100x);
                break;
            case 125:
                rateNum = context.getResources().getString(R.string.play_rate_125x);
                break;
            case 150:
                rateNum = context.getResources().getString(R.string.play_rate_150x);
                break;
            case 200:
                rateNum = context.getResources().getString(R.string.play_rate_200x);
                break;
            default:
                break;
        }

        // has_change_rate must contain one format placeholder for the rate label.
        String content = String.format(rateString, rateNum);

        // The first three characters use the plain text color, the rest is highlighted
        SpannableStringBuilder styled = new SpannableStringBuilder(content);
        ForegroundColorSpan span1 = new ForegroundColorSpan(ResourceUtil.getColor(R.color.share_qtoast_text_color));
        ForegroundColorSpan span2 = new ForegroundColorSpan(ResourceUtil.getColor(R.color.share_qtoast_colortext));
        // The formatted text must be at least three characters long, or these spans fall outside
        // the text.
        styled.setSpan(span1, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styled.setSpan(span2, 3, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ToastManager.getInstance().showUnqueuedToast2(context, styled, 1);
    }
}
