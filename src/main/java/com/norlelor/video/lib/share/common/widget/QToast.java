/*
 * Wraps android.widget.Toast behind static factories and one shared instance. Every path maps its
 * millisecond duration through toToastDuration onto the platform's two lengths. The static helpers
 * build a new toast on each call, and the delayed one posts to a main-thread Handler. The shared
 * instance from get keeps the last toast it showed in mToast, so that showUnqueuedToast and
 * cancelAll can cancel it.
 */
package com.norlelor.video.lib.share.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's toasts. Durations are in milliseconds: 3500 and more show a long toast, less a short
 * one.
 */
public class QToast {

    /**
     * Bound to the main looper, so a delayed toast is built and shown on the UI thread whichever
     * thread asked for it.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static QToast sInstance;

    private Toast mToast;

    private QToast(Context context, Toast toast) {
        mToast = toast;
    }

    private static int toToastDuration(int durationMs) {
        // Toast.LENGTH_LONG itself also maps to long, so the platform constant passes through. For
        // example, 2000 gives short, 3500 or Toast.LENGTH_LONG gives long, and Toast.LENGTH_SHORT
        // gives short.
        return durationMs >= 3500 || durationMs == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }

    public static QToast makeText(Context context, CharSequence text, int duration) {
        return new QToast(context, Toast.makeText(context, text, toToastDuration(duration)));
    }

    public static QToast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getText(resId), duration);
    }

    /** atTop shows the toast at the top of the screen instead of the bottom. */
    public static QToast makeText(Context context, CharSequence text, int duration, boolean atTop) {
        QToast toast = makeText(context, text, duration);
        if (atTop) {
            // Offsets of 0, 0 put it flush at the top centre.
            toast.mToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        return toast;
    }

    public static void makeTextAndShow(Context context, CharSequence text, int duration) {
        makeText(context, text, duration).show();
    }

    public static void makeTextAndShow(Context context, int resId, int duration) {
        makeText(context, resId, duration).show();
    }

    /** Shows the toast after delay milliseconds. */
    public static void makeTextAndShow(final Context context, final CharSequence text, final int duration, int delay) {
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The toast is made when the delay ends, not when the call is made.
                makeText(context, text, duration).show();
            }
        }, delay);
    }

    /** A toast of an icon, a left title and a right title in the given text colour. */
    public static void makeTextWithIcon(Context context, int iconResId, int textColorResId, String leftTitle,
                                        String rightTitle, int duration) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(0xCC000000);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconResId);
        layout.addView(icon);
        int color = context.getResources().getColor(textColorResId);
        // The two titles follow the icon in this order, both in the same colour.
        for (String title : new String[]{leftTitle, rightTitle}) {
            TextView textView = new TextView(context);
            textView.setText(title);
            textView.setTextColor(color);
            // The padding is in pixels, as View.setPadding takes it.
            textView.setPadding(16, 8, 16, 8);
            layout.addView(textView);
        }
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(toToastDuration(duration));
        toast.show();
    }

    /** The toast that shows queued or replaces what shows. */
    public static synchronized QToast get(Context context) {
        if (sInstance == null) {
            // Created once per process under the class lock. It holds no toast until
            // showEnqueuedToast or showUnqueuedToast gives it one, and cancelAll does nothing
            // before then.
            sInstance = new QToast(context, null);
        }
        return sInstance;
    }

    public void show() {
        mToast.show();
    }

    /** Shows the text after any toasts already queued. */
    public void showEnqueuedToast(Context context, CharSequence text, int duration) {
        // Only the newest toast is kept, so a later cancelAll cancels it but not the ones queued
        // before it.
        mToast = Toast.makeText(context, text, toToastDuration(duration));
        mToast.show();
    }

    /** Replaces the toast that shows now with this text. */
    public synchronized void showUnqueuedToast(Context context, CharSequence text, int duration) {
        // Cancels only the toast this instance last showed before it makes the new one.
        cancelAll();
        mToast = Toast.makeText(context, text, toToastDuration(duration));
        mToast.show();
    }

    public synchronized void cancelAll() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
