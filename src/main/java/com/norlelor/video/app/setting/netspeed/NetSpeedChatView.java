package com.norlelor.video.app.setting.netspeed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.norlelor.video.app.setting.R;
import com.norlelor.video.app.setting.netspeed.model.NetSpeedSeriesDataSet;
import com.norlelor.video.lib.framework.core.utils.ListUtils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NetSpeedChatView extends View {
    private NetSpeedSeriesDataSet dataSet;
    private NetSpeedSeriesDataSet normalizedSet;
    private Paint linePaint = new Paint();
    private Paint gridPaint = new Paint();
    private Paint fillPaint = new Paint();
    private Rect clipBounds = new Rect();
    private Rect chartRect = new Rect();
    private Rect textBounds = new Rect();
    private List<String> labels = new ArrayList<String>();

    private int rightMargin = 0;
    private int labelPadding = 0;
    private int leftMargin = 0;
    private int endMargin = 0;

    private boolean compactLabels = false;
    private String selectedLabel = "";

    private boolean showAll = false;

    private int alpha = 0;
    private Drawable areaDrawable;
    private Drawable sideDrawable;
    private Drawable iconDrawable;
    private Drawable gridDrawable;
    private int labelColor;

    private int chartWidth;

    private int chartHeight;


    private int valueColor;

    private float valueTextSize;


    private int gridStrokeWidth;


    private int gridColor;


    private int lineColor;


    private int secondaryColor;

    private int highlightColor;
    private final TextPaint valuePaint;
    private final Paint labelPaint;
    private final Paint backgroundPaint;
    private Bitmap pointBitmap;
    private Handler animHandler;


    public NetSpeedChatView(Context context)
    {
        this(context, null);
    }

    public NetSpeedChatView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public NetSpeedChatView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.chatview);
        this.areaDrawable = a.getDrawable(19);
        this.sideDrawable = a.getDrawable(20);
        this.iconDrawable = a.getDrawable(21);
        this.gridDrawable = a.getDrawable(2);

        //标签文字大小
        int labelHeight = a.getDimensionPixelSize(5, 24);
        this.labelColor = getResources().getColor(com.gitvfoxconn.video.R.color.net_chat_Label_text);
        this.rightMargin = a.getDimensionPixelSize(16, 60);    //边线距离
        this.chartWidth = a.getDimensionPixelSize(22, 945);
        this.chartHeight = a.getDimensionPixelSize(23, 403);
        this.labelPadding = a.getDimensionPixelSize(18, 17);    //文字到边线的距离
        this.valueColor = a.getColor(0, -1);
        this.valueTextSize = a.getDimensionPixelSize(1, 24);
        this.gridStrokeWidth = a.getDimensionPixelSize(9, 2);
        this.leftMargin = a.getDimensionPixelSize(13, 20);
        this.endMargin = a.getDimensionPixelSize(14, 20);
        this.gridColor = getResources().getColor(com.gitvfoxconn.video.R.color.net_chat_divider_line);
        this.lineColor = a.getColor(11, -1);
        this.secondaryColor = a.getColor(12, -1);
        this.highlightColor = a.getColor(17, 1619560584);
        int img = a.getResourceId(3, com.gitvfoxconn.video.R.drawable.a_setting_net_chat_current_speed);
        a.recycle();

        this.gridPaint.setColor(this.gridColor);
        this.gridPaint.setAntiAlias(true);
        this.gridPaint.setStrokeWidth(this.gridStrokeWidth);
        this.gridPaint.setDither(true);

        this.linePaint.setAntiAlias(true);
        this.linePaint.setStrokeWidth(2.0F);
        this.linePaint.setDither(true);
        this.linePaint.setColor(lineColor);

        this.valuePaint = new TextPaint(1);
        this.valuePaint.setColor(valueColor);
        this.valuePaint.setTextSize(valueTextSize);

        this.labelPaint = new TextPaint(1);
        this.labelPaint.setColor(labelColor);
        this.labelPaint.setTextSize(labelHeight);
        this.labelPaint.setStyle(Paint.Style.FILL);

        this.backgroundPaint = new Paint();
        this.backgroundPaint.setColor(234881023);

        this.fillPaint.setColor(highlightColor);
        this.pointBitmap = BitmapFactory.decodeResource(getResources(), img);
        animHandler = new AlphaHandler(this);
    }

    /**
     * Holds the view only weakly, so queued fade messages do not keep a detached view alive.
     */
    private static class AlphaHandler extends Handler {
        WeakReference<NetSpeedChatView> viewRef;

        public AlphaHandler(NetSpeedChatView view) {
            viewRef = new WeakReference<NetSpeedChatView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            if (viewRef.get() == null) {
                return;
            }

            NetSpeedChatView view = viewRef.get();
            // Fades in by 10 every 40 ms. From 0 the last invalidate happens at 250, and the step
            // to 260 ends the loop.
            view.alpha += 10;
            if (viewRef.get().alpha < 255) {
                viewRef.get().invalidate();
                sendEmptyMessageDelayed(0, 40);
            }
        }

    }



    public void setDataSet(NetSpeedSeriesDataSet data)
    {
        // Full opacity, so a label that is still selected draws without fading.
        this.alpha = 255;
        this.dataSet = data;
        this.showAll = false;
        invalidate();
    }

    public void setAllDataSet(NetSpeedSeriesDataSet data, String selectLabel) {
        this.dataSet = data;
        this.selectedLabel = selectLabel;
        this.showAll = true;
        this.alpha = 0;
        // No invalidate here; the first handler message triggers the redraw.
        animHandler.sendEmptyMessage(0);
    }

    public void clear()
    {
        // normalizedSet exists only after a draw with data, so clear does nothing before the first
        // such draw.
        if ((this.dataSet == null) || (this.normalizedSet == null)) {
            return;
        }
        this.dataSet.clear();
        this.normalizedSet.clear();
        this.showAll = false;
        this.selectedLabel = "";
        invalidate();
    }

    public void setLabels(List<String> labels)
    {
        this.labels = labels;
        // compactLabels is only ever set false here, for lists of fewer than 4 labels. A null list
        // makes onDraw draw nothing.
        if ((this.labels != null) && (this.labels.size() < 4)) {
            this.compactLabels = false;
        }
    }

    @Override
    @SuppressLint({"DrawAllocation"})
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (this.labels == null) {
            return;
        }

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.getClipBounds(this.clipBounds);

        // Local names are swapped: topMargin is the horizontal inset and leftMargin the vertical
        // inset that centre the chartWidth x chartHeight box, e.g. a 1045 px wide view with
        // chartWidth 945 gives 50 px on each side. The local rightMargin is the box's right edge,
        // not the field.
        int topMargin = (getWidth() - this.chartWidth) / 2;
        int leftMargin = (getHeight() - this.chartHeight) / 2;
        int top = this.clipBounds.top + leftMargin;
        int labelLeft = this.clipBounds.left + topMargin;
        int labelBottom = this.clipBounds.bottom - leftMargin;

        int rightMargin = this.clipBounds.right - topMargin;
        int availableHeight = this.clipBounds.height() - leftMargin - leftMargin;

        RectF backgroundRectF = new RectF(labelLeft, top, rightMargin, labelBottom);
        canvas.drawRect(new RectF(backgroundRectF), backgroundPaint);

        // Leaves leftMargin before the plot and room for endMargin and the side strip on the
        // right.
        this.chartRect.set(this.leftMargin + labelLeft, top, rightMargin - this.endMargin - this.rightMargin, labelBottom);
        canvas.save();
        if (this.dataSet != null) {
            // Recomputed on every draw, so the points follow the current chart size.
            this.normalizedSet = NetSpeedSeriesDataSet.normalizeSeries(this.chartRect.width(), availableHeight, this.dataSet, this.compactLabels);
        } else {
            this.normalizedSet = null;
        }
        // Everything up to restore uses chart-local coordinates. Normalised y counts up from the
        // bottom, hence availableHeight - y.
        canvas.translate(this.chartRect.left, leftMargin);

        // With default sizes this is 945 - 20 - 20 - 60 = 845.
        drawGridLines(canvas, 0, this.chartWidth - this.endMargin - this.leftMargin - this.rightMargin, availableHeight);
        if ((this.normalizedSet != null) && (this.normalizedSet.getSize() > 0)) {
            // Starts at 1 because each segment joins a point to the one before it; a single point
            // draws no line.
            for (int row = 1; row < this.normalizedSet.getSize(); row++) {
                canvas.drawLine(this.normalizedSet.getXByIndex(row - 1), availableHeight - this.normalizedSet.getYByIndex(row - 1), this.normalizedSet.getXByIndex(row), availableHeight - this.normalizedSet.getYByIndex(row), this.linePaint);
            }
            drawPoints(canvas, this.chartRect.width(), availableHeight);
            if (!this.showAll) {
                drawLastValue(canvas, availableHeight);
            }
        }
        canvas.restore();

        // Drawn after restore in view coordinates, so chartRect.left is added back in
        // drawAreaFill.
        if ((this.normalizedSet != null) && (this.normalizedSet.getSize() > 0)) {
            if (!this.showAll) {
                drawAreaFill(canvas, labelLeft, top, availableHeight);
            } else {
                drawAreaFillRange(canvas, labelLeft, top, rightMargin - this.rightMargin - 2, availableHeight);
            }
        }

        drawLabels(canvas, new Rect(labelLeft, top, rightMargin, labelBottom));
    }

    //画边距和文字
    private void drawLabels(Canvas canvas, Rect rect) {
        int sideLeft = rect.right - this.rightMargin;
        this.sideDrawable.setBounds(sideLeft, rect.top, rect.right, rect.bottom);
        this.sideDrawable.draw(canvas);

        if ((this.labels != null) && (this.labels.size() > 0)) {
            // Labels sit on the same evenly spaced lines as drawGridLines. A height of 400 with 3
            // labels puts them 100, 200 and 300 px above the bottom.
            int dy = rect.height() / (this.labels.size() + 1);
            for (int a = 0; a < this.labels.size(); a++) {
                Rect r = new Rect();
                this.labelPaint.getTextBounds(this.labels.get(a), 0, this.labels.get(a).length(), r);
                if ((!TextUtils.isEmpty(this.selectedLabel)) && (this.selectedLabel.equals(this.labels.get(a)))) {
                    this.labelPaint.setColor(getResources().getColor(com.gitvfoxconn.video.R.color.skin_net_yellow_tip_txt));
                    this.labelPaint.setAlpha(this.alpha);
                    // Adding half the text height moves the text down so it sits centred on its
                    // grid line.
                    canvas.drawText(this.labels.get(a), this.labelPadding + sideLeft, rect.bottom - (a + 1) * dy + r.height() / 2, this.labelPaint);
                    // setColor also replaces the alpha, so this undoes setAlpha too.
                    this.labelPaint.setColor(this.labelColor);

                    int imgW = this.iconDrawable.getIntrinsicWidth();
                    int imgH = this.iconDrawable.getIntrinsicHeight();
                    // The icon goes 10 px right of the highlighted text and is centred on its
                    // line.
                    int posX = sideLeft + this.labelPadding + r.width() + 10;
                    int posY = rect.bottom - (a + 1) * dy - imgH / 2;

                    this.iconDrawable.setBounds(posX, posY, posX + imgW, posY + imgH);
                    this.iconDrawable.setAlpha(this.alpha);
                    this.iconDrawable.draw(canvas);
                } else {
                    canvas.drawText(this.labels.get(a), this.labelPadding + sideLeft, rect.bottom - (a + 1) * dy + r.height() / 2, this.labelPaint);
                }
            }
        }
    }

    private void drawGridBackground(Canvas canvas, Rect area) {
        if (this.gridDrawable != null) {
            this.gridDrawable.setBounds(area);
            this.gridDrawable.draw(canvas);
        }
    }


    private void drawLastValue(Canvas canvas, int yOrigin) {
        int startX = this.normalizedSet.getXByIndex(this.normalizedSet.getSize() - 1);
        int startY = this.normalizedSet.getYByIndex(this.normalizedSet.getSize() - 1);

        String str = formatSpeed(this.dataSet.getYByIndex(this.dataSet.getSize() - 1));
        this.valuePaint.getTextBounds(str, 0, str.length(), this.textBounds);

        // The box ends 5 px left of the last point and is centred on it vertically, with 10 px
        // padding on each side and 6 px above and below. The text is the raw speed; the position
        // comes from the normalised set.
        Rect area = new Rect(startX - this.textBounds.width() - 20 - 5, yOrigin - startY - this.textBounds.height() / 2 - 6, startX - 5, yOrigin - startY + 6 + this.textBounds.height() / 2);

        drawGridBackground(canvas, area);
        canvas.drawText(str, area.left + 10, area.bottom - 6, this.valuePaint);
    }

    private void drawAreaFill(Canvas canvas, int startX, int top, int height) {
        int w = this.normalizedSet.getXByIndex(this.normalizedSet.getSize() - 1);
        this.areaDrawable.setBounds(startX, top, w + this.chartRect.left, top + height);
        this.areaDrawable.draw(canvas);
    }

    private void drawAreaFillRange(Canvas canvas, int startX, int top, int w, int height) {
        this.areaDrawable.setBounds(startX, top, w, top + height);
        this.areaDrawable.draw(canvas);
    }

    private void drawPoints(Canvas canvas, int width, int yOffset) {
        int bw = this.pointBitmap.getWidth();
        int bh = this.pointBitmap.getHeight();
        for (int a = 0; a < this.normalizedSet.getSize(); a++) {
            int x = this.normalizedSet.getXByIndex(a);
            int y = this.normalizedSet.getYByIndex(a);
            // The bitmap is centred on each point.
            canvas.drawBitmap(this.pointBitmap, x - bw / 2, yOffset - y - bh / 2, null);
        }
    }

    private void drawGridLines(Canvas canvas, int leftSep, int rightSep, int availableHeight)
    {
        // Same spacing as drawLabels, so each line matches a label.
        int lineSep = availableHeight / (ListUtils.getCount(this.labels) + 1);
        // -1 never matches, because line numbers start at 1. With duplicate labels the last match
        // wins.
        int iLabel = -1;
        if (this.showAll) {
            for (int a = 0; a < ListUtils.getCount(this.labels); a++) {
                if (this.selectedLabel.equals(this.labels.get(a))) {
                    iLabel = a;
                }
            }
        }

        for (int a = 1; a < ListUtils.getCount(this.labels) + 1; a++) {
            if (iLabel + 1 == a) {
                this.gridPaint.setColor(getResources().getColor(com.gitvfoxconn.video.R.color.skin_net_yellow_tip_txt));
                // The selected line fades in at half the label's alpha.
                this.gridPaint.setAlpha(this.alpha / 2);
                canvas.drawLine(leftSep, availableHeight - lineSep * a, rightSep, availableHeight - lineSep * a, this.gridPaint);
                // Resetting the colour also restores full grid alpha.
                this.gridPaint.setColor(this.gridColor);
            } else {
                canvas.drawLine(leftSep, availableHeight - lineSep * a, rightSep, availableHeight - lineSep * a, this.gridPaint);
            }
        }
    }

    private String formatSpeed(int speed) {
        // At 1024 and above the value is shown in Mb with one decimal, e.g. 1536 gives "1.5Mb/s"
        // and 512 gives "512Kb/s".
        if (speed >= 1024) {
            return new DecimalFormat("0.0").format(speed / 1024.0F) + "Mb/s";
        }
        return speed + "Kb/s";
    }
}
