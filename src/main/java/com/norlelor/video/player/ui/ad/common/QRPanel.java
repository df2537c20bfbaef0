package com.norlelor.video.player.ui.ad.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.video.player.ui.ad.frontad.ResourceHelper;
import com.gitvfoxconn.video.R;

/**
 * title QRCode
 * description
 * line
 */
public class QRPanel extends FrameLayout {
    private TextView titleView;
    private TextView descriptionView;
    private ImageView lineView;
    private ImageView qrView;
    private QRLayoutParams titleParams;
    private QRLayoutParams qrParams;
    private QRLayoutParams descriptionParams;
    private QRLayoutParams lineParams;
    private QRLayoutParams panelParams;
    private float scale = 1f;
    private Context context;

    public QRPanel(Context context) {
        super(context);
        this.context=context;

    }

    public QRPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public QRPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    /**
     * Builds the four children once, in the order title, line, QR, description. In a FrameLayout
     * later children draw over earlier ones, so the margins in the params do the placing.
     */
    public void init() {
        if (titleView == null) {
            titleView = new TextView(context);
            LayoutParams fl1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleView.setIncludeFontPadding(false);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            titleView.setSingleLine(true);
            addView(titleView, fl1);

            lineView = new ImageView(context);
            LayoutParams fl2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lineView.setScaleType(ImageView.ScaleType.FIT_XY);
            lineView.setImageDrawable(ResourceHelper.getDrawable(context, R.drawable.ad_qr_line));
            addView(lineView, fl2);

            qrView = new ImageView(context);
            LayoutParams fl3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            qrView.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(qrView, fl3);

            descriptionView = new TextView(context);
            LayoutParams fl4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            descriptionView.setIncludeFontPadding(false);
            // The description wraps to at most two lines and ends in an ellipsis, while the title
            // stays on one line.
            descriptionView.setMaxLines(2);
            descriptionView.setEllipsize(TextUtils.TruncateAt.END);
            addView(descriptionView, fl4);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setDescription(String description) {
        if (descriptionView != null) {
            descriptionView.setText(description);
        }
    }


    public void setBitmap(Bitmap bitmap) {
        if (qrView != null) {
            qrView.setImageBitmap(bitmap);
        }
    }

    /**
     * Call init first. The params are kept so that resetSize can apply them again at a new scale.
     */
    public void setTitleParams(QRLayoutParams params) {
        titleParams = params;
        applyTextColor(params.getTextColor(), titleView);
        applyLayoutParams(titleView, titleParams, scale);
    }

    public void setQRParams(QRLayoutParams params) {
        qrParams = params;
        // Only the QR view takes a background color. The text views take a text color instead.
        applyBackgroundColor(params.getBackgroundColor(), qrView);
        applyLayoutParams(qrView, qrParams, scale);
    }

    public void setDescriptionParams(QRLayoutParams params) {
        descriptionParams = params;
        applyTextColor(params.getTextColor(), descriptionView);
        applyLayoutParams(descriptionView, descriptionParams, scale);
    }

    public void setLineParams(QRLayoutParams params) {
        lineParams = params;
        applyLayoutParams(lineView, lineParams, scale);
    }

    /**
     * These params size the panel itself, so the panel's own layout params must already be
     * FrameLayout.LayoutParams.
     */
    public void setPanelParams(QRLayoutParams params) {
        panelParams = params;
        applyLayoutParams(this, panelParams, scale);
    }

    public void resetSize(float scale) {
        this.scale = scale;
        // Returns early until the title, QR and description params are all set. The panel params
        // are not applied again on rescale.
        if (titleView == null || titleParams == null || qrParams == null || descriptionParams == null) {
            return;
        }
        applyLayoutParams(titleView, titleParams, this.scale);
        applyLayoutParams(qrView, qrParams, this.scale);
        applyLayoutParams(descriptionView, descriptionParams, this.scale);
        applyLayoutParams(lineView, lineParams, this.scale);
    }

    private void applyTextColor(int color, View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    private void applyBackgroundColor(int color, View view) {
        view.setBackgroundColor(color);
    }

    public void clear(){
        if (titleView != null) {
            titleView.setText(null);
        }
        if (descriptionView != null) {
            descriptionView.setText(null);
        }
        if (qrView != null) {
            qrView.setImageBitmap(null);
        }
    }

    private void applyLayoutParams(View view, QRLayoutParams QRParams, float scale) {
        // The cast needs a FrameLayout parent. The children added in init always meet this.
        FrameLayout.LayoutParams LayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (QRParams.getWidth() >= 0) {
            LayoutParams.width = (int) (QRParams.getWidth() * scale);
        }
        if (QRParams.getHeight() >= 0) {
            LayoutParams.height = (int) (QRParams.getHeight() * scale);
        }
        if (QRParams.getLeftMargin() >= 0) {
            LayoutParams.leftMargin = (int) (QRParams.getLeftMargin() * scale);
        }
        if (QRParams.getTopMargin() >= 0) {
            LayoutParams.topMargin = (int) (QRParams.getTopMargin() * scale);
        }
        if (QRParams.getRightMargin() >= 0) {
            LayoutParams.rightMargin = (int) (QRParams.getRightMargin() * scale);
        }
        if (QRParams.getBottomMargin() >= 0) {
            LayoutParams.bottomMargin = (int) (QRParams.getBottomMargin() * scale);
        }
        if (QRParams.getPaddingBottom() >= 0 || QRParams.getPaddingLeft() >= 0 || QRParams.getPaddingRight() >= 0
                || QRParams.getPaddingTop() >= 0) {
            view.setPadding((int) (QRParams.getPaddingLeft() * scale), (int) (QRParams.getPaddingTop() * scale),
                    (int) (QRParams.getPaddingRight() * scale), (int) (QRParams.getPaddingBottom() * scale));
        }
        // Text size is in pixels, scaled and truncated. For example, 24 at scale 1.5 gives 36.
        if (QRParams.getTextSize() > 0 && (view instanceof TextView)) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (QRParams.getTextSize() * scale));
        }
        view.setLayoutParams(LayoutParams);
    }
}
