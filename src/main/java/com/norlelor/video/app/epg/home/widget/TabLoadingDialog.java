package com.norlelor.video.app.epg.home.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.gitvfoxconn.video.R;

public class TabLoadingDialog extends AlertDialog {
    private TabLoadingView loadingView;

    public TabLoadingDialog(Context context) {
        super(context, R.style.Theme_Dialog_Loading_Notitle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_tab_loading_dialog_layout);
        initViews();
    }

    @Override
    public void show() {
        // The first show creates the dialog, and onCreate finds the loading view. The null check
        // covers a view that was not found.
        super.show();
        LogUtils.d("TabChangingDialog", "show");
        if (this.loadingView != null) {
            this.loadingView.startAnimation();
        }
    }

    @Override
    public void dismiss() {
        // If dismiss is called before any show, loadingView is still null and stopping the
        // animation is skipped.
        super.dismiss();
        LogUtils.d("TabChangingDialog", "dismiss");
        if (this.loadingView != null) {
            this.loadingView.stopAnimation();
        }
    }

    private void initViews() {
        // -1 is MATCH_PARENT in both directions, so the window fills the screen. A zero dim amount
        // leaves the content behind it undarkened.
        getWindow().setLayout(-1, -1);
        getWindow().getAttributes().dimAmount = 0.0f;
        getWindow().setBackgroundDrawableResource(R.color.tab_manage_loading_background);
        this.loadingView = (TabLoadingView) findViewById(R.id.epg_tab_loading_view);
    }
}
