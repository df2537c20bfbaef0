package com.norlelor.video.app.player.inspectcap;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norlelor.video.lib.share.common.widget.GlobalDialog;
import com.gitvfoxconn.video.R;

public class InspectCapDialog extends GlobalDialog {
    protected TextView messageView;

    public InspectCapDialog(Context context) {
        super(context);
    }

    @Override
    protected void initLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mContentLayout.getLayoutParams());
        params.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.dimen_0dp),
                mContext.getResources().getDimensionPixelSize(R.dimen.dimen_0dp),
                mContext.getResources().getDimensionPixelSize(R.dimen.dimen_0dp),
                mContext.getResources().getDimensionPixelSize(R.dimen.dimen_0dp));
        mContentLayout.setLayoutParams(params);
        mContentTextView = (TextView) mContentLayout.findViewById(R.id.player_library_dialog_text);
        mContentTextView.setVisibility(View.VISIBLE);
        messageView = (TextView) mContentLayout.findViewById(R.id.player_library_dialog_text_message);
        messageView.setVisibility(View.GONE);
    }

    @Override
    protected void initParams() {
        super.initParams();
        // This runs after super.initParams so that it replaces the default content layout.
        mContentResId = R.layout.layout_player_library_dialog;
    }

    /**
     * text is a string resource id. If the views are not built yet, show() builds them first. If
     * messageView is still null afterwards, the message is dropped.
     */
    public void showMessage(int text) {
        if (messageView == null) {
            show();
        }
        if (messageView != null) {
            messageView.setText(text);
            messageView.setVisibility(View.VISIBLE);
        }
    }

}
