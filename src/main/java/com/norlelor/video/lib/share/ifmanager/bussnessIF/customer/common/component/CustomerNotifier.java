package com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component;

/**
 * Returned by CustomerInterface.createScreen.
 */
public interface CustomerNotifier {
    void cancel();

    void dismiss();

    void hide();

    /**
     * The Boolean is boxed and may be null.
     */
    void onResult(String str, Boolean bool, String str2);

    void refresh();

    void release();

    void reset();

    void retry();

    void setEnabled(boolean z);

    void setMessage(String str);

    void show();
}
