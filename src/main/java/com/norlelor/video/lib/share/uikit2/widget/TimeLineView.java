package com.norlelor.video.lib.share.uikit2.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.norlelor.uikit.utils.LogUtils;
import com.norlelor.uikit.utils.ResourceUtil;

/**
 * Draws text centred in the view, with a horizontal line on each side.
 */
public class TimeLineView extends View {

    private String tag = TimeLineView.class.getSimpleName();

    private static final int lineHeight = ResourceUtil.getPx(2);
    private static final int lineColor = Color.parseColor("#4EF8F8F8");
    private static final int[] focusedStateSet = new int[]{android.R.attr.state_focused};

    /**
     * Sizes are converted to pixels via ResourceUtil.getPx.
     */
    private int textSize = ResourceUtil.getPx(30); // 字体大小
    private ColorStateList textColor = ResourceUtil.getColorStateListFromResidStr("share_normal_item_text_color"); // 字体颜色
    private int timeTextMaxWidth = ResourceUtil.getPx(300); // 时间最大宽度
    private int lineMargin = ResourceUtil.getPx(24); // 时间左右两侧横线距离时间的间距

    private Paint paint;
    private Path path;
    private String text = "快上线呀"; // 默认文字

    public TimeLineView(Context context) {
        this(context, null);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tag = TimeLineView.class.getSimpleName() + "@" + Integer.toHexString(hashCode());
        setFocusable(false);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画文字, 居中绘制, 且固定在行中心
        if (null != textColor) {
            int color = textColor.getDefaultColor();
            // The view is never focusable, so the selected state reuses the focused-state colour.
            if (this.isSelected()) {
                color = textColor.getColorForState(focusedStateSet, 0);
            }
            paint.setColor(color);
        }
        paint.setTypeface(null);
        paint.setTextSize(textSize);

        // 获取文字起点x
        int textWidth = (int) paint.measureText(text);
        // The clamp to timeTextMaxWidth affects only positioning, not the drawn text. Example:
        // view width 1000 with text width 400 and max 300 gives x = 500 - 150 = 350. The right
        // line then starts at 350 + 300 + 24 = 674, while the text runs to 750.
        int x = (getWidth() / 2) - (Math.min(textWidth, timeTextMaxWidth) / 2);

        // 获取文字基线y轴
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        LogUtils.d(tag, "onDraw fontMetrics.bottom = ", fontMetrics.bottom, " fontMetrics.top = ", fontMetrics.top);
        LogUtils.d(tag, "onDraw fontMetrics.ascent = ", fontMetrics.ascent, " fontMetrics.descent = ", fontMetrics.descent);
        LogUtils.d(tag, "onDraw fontMetrics.leading = ", fontMetrics.leading);
        // Integer division on the height. Example: height 60, descent 8 and bottom - top = 40 give
        // baseline 22 and y1 = 20 + 22 = 42.
        float baseLine = getHeight() / 2 - fontMetrics.descent;
        int y1 = (int) ((fontMetrics.bottom - fontMetrics.top) /2 + baseLine);

        canvas.save();
        canvas.drawText(text, x, y1, paint);
        canvas.restore();

        // 画两边横线
        drawLine(canvas, 0, x - lineMargin);
        drawLine(canvas, x + Math.min(textWidth, timeTextMaxWidth) + lineMargin, getWidth());
    }

    private void drawLine(Canvas canvas, int startX, int endX) {
        paint.setColor(lineColor);

        // Lines start at the vertical centre and extend lineHeight pixels downward.
        int y = getHeight() / 2;
        canvas.save();
        canvas.drawRect(startX, y, endX, y + lineHeight, paint);
        canvas.restore();
    }

    public int getTimeTextMaxWidth() {
        return timeTextMaxWidth;
    }

    public void setTimeTextMaxWidth(int timeTextMaxWidth) {
        this.timeTextMaxWidth = timeTextMaxWidth;
    }

    public String getText() {
        return text;
    }

    /**
     * Does not invalidate, so the new text appears on the next draw.
     */
    public void setText(String text) {
        this.text = text;
    }

}
