package com.norlelor.video.app.epg.ui.ucenter.account.login;

import android.view.View;

import com.norlelor.video.lib.share.common.widget.GlobalDialog;
import com.norlelor.video.lib.share.common.widget.TextConfirmDialog.OnConfirmListener;

/**
 * Lets a login fragment create and dismiss dialogs through its host. Implementers must also handle
 * every LoginFragmentListener callback.
 */
public interface DialogProvider extends LoginFragmentListener {
    GlobalDialog createDialog(CharSequence charSequence, String str, View.OnClickListener onClickListener, String str2, View.OnClickListener onClickListener2, OnConfirmListener onConfirmListener, boolean z, boolean z2, CharSequence charSequence2);

    void dismissDialog(GlobalDialog globalDialog);
}
