package com.norlelor.video.player.ui.ad.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Hosts a single QR image view, sized by a QRLayoutParams multiplied by the current scale.
 */
public class QRMaxViewPanel extends FrameLayout{
    private ImageView imageView;
    private QRLayoutParams qrParams;
    private float scale = 1f;
    private Context context;

    public QRMaxViewPanel(Context context) {
        super(context);
        this.context=context;

    }

    public QRMaxViewPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public QRMaxViewPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    /**
     * init all child views
     */
    public void init() {
        // Guarded, so calling init more than once adds the child only once.
        if (imageView == null) {
            imageView = new ImageView(context);
            LayoutParams fl1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(imageView, fl1);
        }
    }

    /**
     * set the QR code bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * set MaxView layout params
     */
    public void setQRParams(QRLayoutParams qrParams) {
        // Call init first, because the background and layout go straight onto imageView.
        this.qrParams = qrParams;
        applyBackgroundColor(qrParams.getBackgroundColor(), imageView);
        applyLayoutParams(imageView, qrParams, scale);
    }

    /**
     * adjust view size according to view scale
     */
    public void resetSize(float scale) {
        // The scale is kept even before params arrive, so a later setQRParams uses it.
        this.scale = scale;
        if (imageView == null || qrParams == null) {
            return;
        }
        applyLayoutParams(imageView, qrParams, this.scale);
    }

    private void applyBackgroundColor(int color, View view) {
        view.setBackgroundColor(color);
    }

    /**
     * clear the QR code bitmap
     */
    public void clear(){
        if (imageView != null) {
            imageView.setImageBitmap(null);
        }
    }

    /**
     * apply layout params for child views
     */
    private void applyLayoutParams(View view, QRLayoutParams params, float scale){
        FrameLayout.LayoutParams LayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        // A negative value means unset and keeps the current layout value. For example, width 200
        // at scale 1.5 becomes 300, truncated toward zero.
        if (params.getWidth() >= 0) {
            LayoutParams.width = (int) (params.getWidth() * scale);
        }
        if (params.getHeight() >= 0) {
            LayoutParams.height = (int) (params.getHeight() * scale);
        }
        if (params.getLeftMargin() >= 0) {
            LayoutParams.leftMargin = (int) (params.getLeftMargin() * scale);
        }
        if (params.getTopMargin() >= 0) {
            LayoutParams.topMargin = (int) (params.getTopMargin() * scale);
        }
        if (params.getRightMargin() >= 0) {
            LayoutParams.rightMargin = (int) (params.getRightMargin() * scale);
        }
        if (params.getBottomMargin() >= 0) {
            LayoutParams.bottomMargin = (int) (params.getBottomMargin() * scale);
        }
        // Padding is set on all four sides at once as soon as any one side is non-negative.
        if (params.getPaddingBottom() >= 0 || params.getPaddingLeft() >= 0 || params.getPaddingRight() >= 0
                || params.getPaddingTop() >= 0) {
            view.setPadding((int) (params.getPaddingLeft() * scale), (int) (params.getPaddingTop() * scale),
                    (int) (params.getPaddingRight() * scale), (int) (params.getPaddingBottom() * scale));
        }
        if (params.getTextSize() > 0 && (view instanceof TextView)) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (params.getTextSize() * scale));
        }
        // Assigning the params back asks the view for a new layout pass.
        view.setLayoutParams(LayoutParams);
    }
}
