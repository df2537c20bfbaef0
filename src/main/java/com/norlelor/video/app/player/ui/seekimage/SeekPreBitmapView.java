package com.norlelor.video.app.player.ui.seekimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Draws one seek-preview frame. In selected mode it is inset by 47 px on every side to match the
 * padding SeekPreView adds around it.
 */
public class SeekPreBitmapView extends View {
    private Bitmap backgroundBitmap;
    private Bitmap bitmap;
    private int height = 124;
    private boolean isBgShown;
    private boolean isSelected = false;
    private int width = 220;
    private Paint paint = new Paint();
    private RectF previewRect;
    private int position = -1;
    private Rect sourceRect;

    public void initView() {
    }

    public SeekPreBitmapView(Context context) {
        this(context, null);
    }

    public SeekPreBitmapView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekPreBitmapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = 21)
    public SeekPreBitmapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @Override // android.view.View
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.isSelected) {
            // The rectangle is built once on first draw. Later width, height or selection changes
            // do not move it. With defaults selected, it spans 47..267 by 47..171.
            if (this.previewRect == null) {
                this.previewRect = new RectF(47.0f, 47.0f, (float) (this.width + 47), (float) (this.height + 47));
            }
        } else if (this.previewRect == null) {
            this.previewRect = new RectF(0.0f, 0.0f, (float) this.width, (float) this.height);
        }
        LogUtils.d("Player/UI/SeekPreBitmapView", "onDraw mPosition=", Integer.valueOf(this.position));
        // A frame bitmap is drawn only with its source rectangle. Otherwise the whole background
        // bitmap (null source) is stretched into the preview area.
        if (this.bitmap != null && this.sourceRect != null) {
            canvas.drawBitmap(this.bitmap, this.sourceRect, this.previewRect, this.paint);
        } else if (this.backgroundBitmap != null) {
            canvas.drawBitmap(this.backgroundBitmap, (Rect) null, this.previewRect, this.paint);
        }
    }

    public void setBitmapAndRect(Bitmap b, Rect rect) {
        this.bitmap = b;
        this.sourceRect = rect;
        // Resetting the flag lets the next ShowBg redraw after a frame has been shown.
        this.isBgShown = false;
        invalidate();
    }

    /**
     * Moving to another position drops the old frame, so the background shows instead of a stale
     * image. No redraw is requested here.
     */
    public void setPosition(int position2) {
        if (this.position != position2) {
            this.position = position2;
            this.bitmap = null;
        }
    }

    public void setWidth(int mWidth) {
        this.width = mWidth;
    }

    public void setHeight(int mHeight) {
        this.height = mHeight;
    }

    public void setSelectView(boolean isSelectedView) {
        this.isSelected = isSelectedView;
    }

    public long getPosition() {
        return (long) this.position;
    }

    public void setBitmap(Bitmap mBitmap) {
        this.bitmap = mBitmap;
    }

    public void setBgBitmap(Bitmap bgBitmap) {
        this.backgroundBitmap = bgBitmap;
    }

    public Bitmap getBitmap() {
        if (this.bitmap != null) {
            return this.bitmap;
        }
        return null;
    }

    public void release() {
        this.bitmap = null;
    }

    /**
     * The flag only avoids repeated invalidates; onDraw already prefers the background whenever no
     * frame is set.
     */
    public void ShowBg() {
        if (!this.isBgShown) {
            this.isBgShown = true;
            invalidate();
        }
    }
}
