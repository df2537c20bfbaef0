package com.norlelor.video.app.epg.ui.ucenter.account.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;

/**
 * TextView that draws a blinking vertical cursor, centered, while its text is empty. A
 * HandlerThread drives the blink by posting invalidates.
 */
public class SMSCusorTextView extends TextView {
    private boolean running = false;
    private boolean cursorVisible = false;
    private HandlerThread thread = null;
    private CursorHandler handler = null;
    private Drawable cursorDrawable = null;
    private int cursorColor;
    private int cursorWidth = ResourceUtil.getPx(3);

    public SMSCusorTextView(Context context) {
        super(context);
        initCursorColor();
    }

    public SMSCusorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCursorColor();
    }

    public SMSCusorTextView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initCursorColor();
    }

    private void initCursorColor() {
        cursorColor = ResourceUtil.getColor(R.color.local_common_select_text_color);
    }

    /**
     * Stops any earlier cursor first so only one thread runs. Each tick toggles the cursor, so
     * delay 500 means 500 ms on and 500 ms off.
     */
    public void startCursor(long delay) {
        stopCursor();
        running = true;
        thread = new HandlerThread(getId()+ "");
        thread.start();
        handler = new CursorHandler(thread.getLooper(), this, delay);
        handler.sendEmptyMessage(0);
    }

    public void stopCursor() {
        if(handler != null) {
            // Pending ticks are removed before the looper quits. postInvalidate then redraws with
            // running false, which hides the cursor.
            handler.removeMessages(0);
            handler = null;
        }

        if(thread != null) {
            thread.quit();
            thread.interrupt();
            thread = null;
        }

        running = false;
        postInvalidate();
    }

    public boolean isRunning() {
        return running;
    }

    private void reset() {
        running = false;
        cursorVisible = false;
        thread = null;
        cursorDrawable = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the thread and clears the cached drawable before detaching, so a later attach
        // rebuilds the cursor.
        stopCursor();
        reset();
        super.onDetachedFromWindow();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawCursor(canvas);
    }

    private void drawCursor(Canvas canvas) {
        // The cursor is drawn only while the text is empty.
        if(getText().toString().isEmpty()) {
            if(cursorDrawable == null) {
                // Created once and cached, so setCursorColor and height changes apply only while
                // cursorDrawable is null. An eighth of the height is trimmed top and bottom, e.g.
                // height 80 gives y 10 to 70.
                cursorDrawable = new ColorDrawable(cursorColor);
                cursorDrawable.setBounds(0, getHeight() / 8, cursorWidth, getHeight() - getHeight() / 8);
            }
            // Every draw flips visibility while running. When not running, the cursor is always
            // hidden.
            if(running && !cursorVisible) {
                cursorDrawable.setAlpha(0xff);
                cursorVisible = true;
            }else {
                cursorDrawable.setAlpha(0x00);
                cursorVisible = false;
            }
            // Integer division runs before widening to float. For example, width 200 and
            // cursorWidth 3 give 197 / 2 = 98.
            float offset = (getWidth() -  cursorWidth) / 2;
            canvas.save();
            canvas.translate(offset, 0);
            cursorDrawable.draw(canvas);
            canvas.restore();
        }
    }

    public int getCursorColor() {
        return cursorColor;
    }

    public void setCursorColor(int color) {
        cursorColor = color;
    }

    /**
     * Holds the view weakly so the handler thread does not keep a detached view alive. It stops
     * rescheduling once the view is gone or stopped.
     */
    private static class CursorHandler extends Handler {
        private WeakReference<SMSCusorTextView> viewRef;
        private long interval;

        public CursorHandler(Looper looper, SMSCusorTextView view, long interval) {
            super(looper);
            viewRef = new WeakReference<SMSCusorTextView>(view);
            this.interval = interval;
        }

        @Override
        public void handleMessage(Message msg) {
            SMSCusorTextView view = viewRef.get();
            if(view != null && view.isRunning()) {
                view.postInvalidate();
                sendEmptyMessageDelayed(0, interval);
            }
        }
    }
}
