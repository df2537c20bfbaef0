/*
 * Vertical, centred panel that builds its QR image, hint text and feedback button in code, in that
 * top-to-bottom order. setQRExcetion turns an ApiException into a QR picture and hides the image
 * when there is none. setQRText replaces the hint. On each click the button asks
 * CreateInterfaceTools for a feedback controller and opens the dialog with no result callback.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gitvfoxconn.video.R;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.utils.QRUtils;

/**
 * The error panel of a page that failed to load: a QR code carrying the error (for the user to
 * report it from a phone), a hint, and a button that opens the feedback dialog.
 */
public class GlobalQRFeedbackPanel extends LinearLayout {
    /**
     * Side of the square QR picture; it sizes both the image view's layout and the picture QRUtils
     * draws, so the two match.
     */
    private static final int QR_SIZE = 240;

    private ImageView mQRView;
    private TextView mTextView;
    private Button mButton;

    public GlobalQRFeedbackPanel(Context context) {
        super(context);
        init(context);
    }

    public GlobalQRFeedbackPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors call this, so the children exist before any setter runs; the QR view stays
     * empty until setQRExcetion gives it a picture.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mQRView = new ImageView(context);
        addView(mQRView, new LayoutParams(QR_SIZE, QR_SIZE));
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setText(R.string.share_feedback_error_hint);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mButton = new Button(context);
        mButton.setText(R.string.share_feedback_button);
        mButton.setFocusable(true);
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetched on each click rather than held; a null controller makes the click do
                // nothing.
                FeedbackDialogController controller = CreateInterfaceTools.createFeedbackDialogController();
                if (controller != null) {
                    // With a null callback the panel does not hear how the feedback ended.
                    controller.init(getContext(), null);
                }
            }
        });
        addView(mButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the error as a QR code; returns the code's picture (null without an error). */
    public Bitmap setQRExcetion(ApiException e) {
        Bitmap qr = null;
        if (e != null) {
            // Packs the code, API name and detail message into one query-like string; e.g. code
            // 500 for API albumInfo with message timeout gives
            // "code=500&api=albumInfo&msg=timeout".
            qr = QRUtils.createQRImage("code=" + e.getCode() + "&api=" + e.getApiName() + "&msg=" + e.getDetailMessage(), QR_SIZE, QR_SIZE);
        }
        mQRView.setImageBitmap(qr);
        // GONE rather than INVISIBLE, so with no picture (no error, or none drawn) the hint and
        // button move up into its space.
        mQRView.setVisibility(qr == null ? GONE : VISIBLE);
        return qr;
    }

    public void setQRText(String text) {
        mTextView.setText(text);
    }

    /**
     * A listener that a caller sets on this button replaces the one init set.
     */
    public Button getButton() {
        return mButton;
    }
}
