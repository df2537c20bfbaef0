package com.norlelor.video.app.epg.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.gitvfoxconn.video.R;
import com.norlelor.video.lib.share.common.widget.GlobalDialog;
import com.norlelor.video.utils.QRUtils;

/**
 * The result of a sent feedback: a QR code that opens the feedback's page on a phone (to add to
 * it) and a text with the feedback's code.
 */
public class GlobalQRFeedBackDialog extends GlobalDialog {
    private ImageView mQRView;

    public GlobalQRFeedBackDialog(Context context) {
        super(context);
    }

    @Override
    protected void initParams() {
        mContentResId = R.layout.epg_global_qr_feedback_dialog;
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        mQRView = (ImageView) mContentLayout.findViewById(R.id.epg_feedback_qr);
    }

    /** Shows qrContent as a QR code (none when empty) above text. */
    public GlobalQRFeedBackDialog setQRParams(String qrContent, CharSequence text) {
        setParams(text, mContext.getString(R.string.epg_feedback_ok), null);
        Bitmap qr = qrContent == null || qrContent.length() == 0 ? null : QRUtils.createQRImage(qrContent,
                mContext.getResources().getDimensionPixelSize(R.dimen.dimen_200dp),
                mContext.getResources().getDimensionPixelSize(R.dimen.dimen_200dp));
        mQRView.setImageBitmap(qr);
        mQRView.setVisibility(qr == null ? View.GONE : View.VISIBLE);
        return this;
    }
}
