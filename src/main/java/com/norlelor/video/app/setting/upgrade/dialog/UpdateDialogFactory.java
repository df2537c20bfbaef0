package com.norlelor.video.app.setting.upgrade.dialog;

import android.content.Context;
import android.view.View;

import com.norlelor.video.lib.share.common.widget.DownloadProgressDialog;

public class UpdateDialogFactory {

    /**
     * When a listener is given, the cancel button stays and is wired to it.
     */
    public static DownloadProgressDialog createDialog(Context context, View.OnClickListener clickListener) {
        final DownloadProgressDialog dlg = new DownloadProgressDialog(context);
        dlg.setCancelClickListener(clickListener);
        return dlg;
    }

    /**
     * With no listener, the cancel button is hidden, so the dialog offers no cancel action.
     */
    public static DownloadProgressDialog createDialog(Context context) {
        final DownloadProgressDialog dlg = new DownloadProgressDialog(context);
        dlg.hideCancelButton();
        return dlg;
    }

}
