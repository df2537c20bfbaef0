package com.norlelor.video.player.feature.airecognize.ui.viewcontroller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.utils.QRUtils;
import com.gitvfoxconn.video.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a QR image for a URL, either generated locally or downloaded. Bitmaps and remind texts are
 * cached per URL. Asynchronous results are applied only while their URL is still currentUrl.
 */
public class QrController {
    private final String logTag = "Player/Ui/AIRecognizeQRController";

    private View rootView;
    private ImageView qrImage;
    private TextView remindText;
    private Context context;

    private final int msgSuccess = 0;
    private final int msgError = 1;
    /**
     * Keyed by URL. Entries are added here but never removed.
     */
    private Map<String, Bitmap> bitmapCache = new HashMap();
    private Map<String, String> textCache = new HashMap();
    private String currentUrl;

    /**
     * Drops any result whose URL is no longer current, so a late reply for an earlier URL cannot
     * overwrite newer content. On success the text comes from textCache, which was filled before
     * the load started.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String url = (String) msg.obj;
            if (TextUtils.equals(url, QrController.this.currentUrl)) {
                switch (msg.what) {
                    case msgSuccess:
                        qrImage.setImageBitmap(QrController.this.bitmapCache.get(url));
                        remindText.setText((CharSequence) QrController.this.textCache.get(url));
                        break;
                    case msgError:
                        qrImage.setImageResource(R.drawable.ai_recognize_error_qr);
                        remindText.setText(R.string.airecognize_recognize_qr_error);
                        break;
                }
            }
        }
    };

    public QrController(Context context) {
        this.context = context;
    }

    public void bindView(View rootView) {
        this.rootView = rootView;
        this.qrImage = ((ImageView) this.rootView.findViewById(R.id.player_airecognizing_result_qrimg));
        this.remindText = ((TextView) this.rootView.findViewById(R.id.player_airecognizing_qr_remind));
    }

    /**
     * Removes queued results so none land after the reset. bindView must have run first.
     */
    public void reset() {
        this.handler.removeMessages(this.msgSuccess);
        this.handler.removeMessages(this.msgError);
        this.qrImage.setImageResource(R.drawable.share_default_qr_bg);
        recycleBitmaps();
    }

    private void recycleBitmaps() {
        LogUtils.d(this.logTag, "recyleBitmaps");
    }

    /**
     * Generates the bitmap off the main thread at 198dp square. The cache is written on that
     * worker thread, and the view is updated through the handler.
     */
    private void createQRImage(final String url) {
        LogUtils.d(this.logTag, "createQRImage getCircleUrl = ", url);
        ThreadUtils.execute(new Runnable() {
            public void run() {
                Bitmap bitmap = QRUtils.createQRImage(url,
                        (int) QrController.this.context.getResources().getDimension(R.dimen.dimen_198dp),
                        (int) QrController.this.context.getResources().getDimension(R.dimen.dimen_198dp));
                Message msg;
                if (bitmap != null) {
                    LogUtils.d(QrController.this.logTag, "createQRImage bitmap = ", bitmap.getHeight(),
                            bitmap.getWidth());
                    QrController.this.bitmapCache.put(url, bitmap);
                    msg = handler.obtainMessage(QrController.this.msgSuccess);
                } else {
                    msg = handler.obtainMessage(QrController.this.msgError);
                }
                msg.obj = url;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Requests a 178dp square bitmap. Without an Activity nothing is requested, and the loading
     * placeholder stays.
     */
    private void loadQR(final String url) {
        LogUtils.d(this.logTag, "loadQR url = ", url);
        final ImageRequest imageRequest = new ImageRequest(url);
        imageRequest.setDecodeConfig(Bitmap.Config.ARGB_8888);
        imageRequest.setTargetWidth((int) this.context.getResources().getDimension(R.dimen.dimen_178dp));
        imageRequest.setTargetHeight((int) this.context.getResources().getDimension(R.dimen.dimen_178dp));
        Activity activity = GalaContextCompatHelper.toActivity(this.context);

        if (activity != null)
            ImageProviderApi.getImageProvider().loadImage(imageRequest, activity, new IImageCallbackV2() {
                public void onSuccess(ImageRequest request, Bitmap bitmap) {
                    LogUtils.d(QrController.this.logTag, "ImageProviderApi onSuccess ", " curUrl = ", QrController.this.currentUrl, " imageRequest.getUrl() = ", imageRequest.getUrl());
                    Message msg;
                    if (bitmap != null) {
                        LogUtils.d(QrController.this.logTag, "ImageProviderApi onSuccess ", " bitmap = ", bitmap.getWidth(), bitmap.getHeight());
                        QrController.this.bitmapCache.put(url, bitmap);
                        msg = handler.obtainMessage(QrController.this.msgSuccess);
                    } else {
                        msg = handler.obtainMessage(QrController.this.msgError);
                    }
                    msg.obj = url;
                    handler.sendMessage(msg);
                }

                public void onFailure(ImageRequest request, Exception e) {
                    LogUtils.d(QrController.this.logTag, "ImageProviderApi onFailure  request = ", request.getUrl());
                    Message msg = handler.obtainMessage(QrController.this.msgError);
                    msg.obj = url;
                    handler.sendMessage(msg);
                }
            });
    }

    /**
     * currentUrl is set first so any result still in flight for an earlier URL is dropped. A null
     * URL shows the loading image, and the literal "error" shows the error image.
     */
    public void setQRContent(String url, String remindText, boolean loadFromUrl) {
        this.currentUrl = url;
        showResult();
        if (url == null) {
            this.remindText.setText(remindText);
            this.qrImage.setImageResource(R.drawable.ai_recognize_qr_loading);
        } else if (TextUtils.equals(url, "error")) {
            this.remindText.setText(remindText);
            this.qrImage.setImageResource(R.drawable.ai_recognize_error_qr);
        } else {
            // A missing or recycled bitmap triggers a new load. Only a live cached bitmap is shown
            // at once.
            if ((!this.bitmapCache.containsKey(url)) || (this.bitmapCache.get(url).isRecycled())) {
                // Stored so the handler can show the text together with the bitmap once it
                // arrives.
                this.textCache.put(url, remindText);
                this.remindText.setText("");
                this.qrImage.setImageResource(R.drawable.ai_recognize_qr_loading);
                if (loadFromUrl) loadQR(url);
                else createQRImage(url);
            } else {
                this.remindText.setText(remindText);
                this.qrImage.setImageBitmap(this.bitmapCache.get(url));
            }
        }
    }

    public void hideResult() {
        this.handler.removeMessages(this.msgSuccess);
        this.handler.removeMessages(this.msgError);
        this.remindText.setVisibility(View.GONE);
        this.qrImage.setVisibility(View.GONE);
        this.rootView.findViewById(R.id.player_airecognizing_result_bg).setVisibility(View.GONE);
    }

    public void showResult() {
        this.remindText.setVisibility(View.VISIBLE);
        this.qrImage.setVisibility(View.VISIBLE);
        this.rootView.findViewById(R.id.player_airecognizing_result_bg).setVisibility(View.VISIBLE);
    }
}
