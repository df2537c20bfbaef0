package com.norlelor.video.app.epg.home.widget.tabmanager.base;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.ProgressBarGlobal;
import com.gitvfoxconn.video.R;

/**
 * Full-screen loading overlay with no dimming. Back press can be forwarded to a listener.
 */
public class LoadingDialog extends AlertDialog {

    public interface BackPressListener {
        void onBack();
    }

    private BackPressListener listener;
    private ProgressBarGlobal progressBar;

    public LoadingDialog(Context context, BackPressListener listener) {
        super(context, R.style.Theme_Dialog_Loading_Notitle);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.epg_layout_tab_manage_loading_progress);
        setupWindow();

    }

    private void setupWindow() {
        // Runs after setContentView, so the progress bar can be found.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().dimAmount = 0.0f;
        getWindow().setBackgroundDrawableResource(R.color.tab_manage_loading_background);
        progressBar = (ProgressBarGlobal) findViewById(R.id.epg_progressbar_tab_manager);
        progressBar.init(0);
    }

    @Override
    public void show() {
        super.show();
        LogUtils.i("TabManageLoading", "#show");
        // progressBar is null until onCreate, which super.show() triggers on the first show.
        if (progressBar != null)
            progressBar.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        LogUtils.i("TabManageLoading", "#dismiss");
        // Stopped after dismissing, even if show() was never called.
        if (progressBar != null)
            progressBar.stop();
    }

    @Override
    public void onBackPressed() {
        // super handles the default cancel, then the listener is notified.
        super.onBackPressed();
        if (listener != null)
            listener.onBack();
    }
}
