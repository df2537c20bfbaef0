package com.norlelor.video.app.epg.ui.ucenter.account.login;

import android.view.View;

import com.norlelor.video.lib.share.common.widget.GlobalDialog;
import com.norlelor.video.lib.share.common.widget.TextConfirmDialog.OnConfirmListener;

/**
 * Lets a login fragment create and dismiss dialogs through its host. Implementers must also handle
 * every LoginFragmentListener callback.
 */
public interface DialogProvider extends LoginFragmentListener {
    GlobalDialog createDialog(CharSequence content, String button1Text, View.OnClickListener button1Listener, String button2Text, View.OnClickListener button2Listener, OnConfirmListener onConfirmListener, boolean needPop, boolean showFocusable, CharSequence focusableText);

    void dismissDialog(GlobalDialog globalDialog);
}
