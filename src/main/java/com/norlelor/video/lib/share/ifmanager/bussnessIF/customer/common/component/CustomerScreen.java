package com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Passed to CustomerInterface.createScreen, which returns a CustomerNotifier.
 */
public interface CustomerScreen {
    void dismiss();

    String getTitle();

    void hide();

    void hideLoading();

    void refresh();

    void setHint(String str);

    void setPoster(Bitmap bitmap);

    void setSubtitle(String str);

    void setTitle(String str);

    void show();

    /**
     * Uses the support-library Fragment.
     */
    void showFragment(Fragment fragment, Bundle bundle);

    void showLoading();
}
