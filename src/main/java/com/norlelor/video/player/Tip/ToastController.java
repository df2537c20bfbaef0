package com.norlelor.video.player.Tip;

/**
 * Toasts are addressed by their integer type, not by instance.
 */
public interface ToastController {
    void showToast(int type);

    void hideToast(int type);
}
