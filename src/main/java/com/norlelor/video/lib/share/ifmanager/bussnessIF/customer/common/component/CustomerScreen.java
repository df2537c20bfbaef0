package com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Passed to CustomerInterface.createScreen, which returns a CustomerNotifier: the image-code
 * sign-in page as its presenter sees it (epg ImageCodeLoginFragment implements it).
 */
public interface CustomerScreen {
    void dismiss();

    String getTitle();

    void hide();

    void refresh();

    void setPoster(Bitmap bitmap);

    void setSubtitle(String subtitle);

    void setTitle(String title);

    void show();

    /**
     * Uses the support-library Fragment.
     */
    void showFragment(Fragment fragment, Bundle bundle);

    /** Clears the typed code. */
    void clear();

    void reset();

    void showMessage(String message);
}
