/*
 * Extends the shared ad click data with getters and setters for the QR fields; ExitAdLoader sets
 * them only when the ad's creative carries a QR URL.
 */
package com.norlelor.video.app.epg.ads.model;

import android.graphics.Bitmap;

import com.norlelor.video.lib.share.uikit2.action.data.CommonAdData;

/**
 * The ad of the exit dialog: its click data and, when the ad asks for one, a QR code with a
 * title and a description shown next to the image.
 */
public class ExitAppAdModel extends CommonAdData {
    private boolean showQr = false;
    private Bitmap qrBitmap;
    /**
     * Title and description default to empty strings, so a model without a QR returns "" rather
     * than null from their getters.
     */
    private String mQrTitle = "";
    private String mQrDesc = "";

    public boolean shouldShowQr() {
        return showQr;
    }

    public void setShowQr(boolean showQr) {
        this.showQr = showQr;
    }

    public Bitmap getQrBitmap() {
        return qrBitmap;
    }

    public void setQrBitmap(Bitmap qrBitmap) {
        this.qrBitmap = qrBitmap;
    }

    public String getmQrTitle() {
        return mQrTitle;
    }

    public void setmQrTitle(String qrTitle) {
        this.mQrTitle = qrTitle;
    }

    public String getmQrDesc() {
        return mQrDesc;
    }

    public void setmQrDesc(String qrDesc) {
        this.mQrDesc = qrDesc;
    }
}
