package com.norlelor.video.app.albumdetail.ui.overlay;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.GlobalQRFeedbackPanel;
import com.gitvfoxconn.video.R;

/**
 * Inflates the loading view and the failure view from ViewStubs on first use, once each. root must
 * still contain the matching stub at that moment.
 */
public class FeedbackStatusPanel {
    private LinearLayout loadingLayout;
    private GlobalQRFeedbackPanel loadingFailedLayout;
    private View root;
    public FeedbackStatusPanel(View root) {
        this.root = root;
    }

    private LinearLayout getLoadingLayout() {
        if (loadingLayout == null) {
            ViewStub loadLayoutStub = root.findViewById(R.id.player_stars_status_loadding);
            loadingLayout = (LinearLayout) loadLayoutStub.inflate();
        }
        return loadingLayout;
    }

    public GlobalQRFeedbackPanel getFeedbackPanel() {
        if (loadingFailedLayout == null) {
            ViewStub loadFailedLayoutStub = root.findViewById(R.id.player_stars_status_layout);
            loadingFailedLayout = (GlobalQRFeedbackPanel) loadFailedLayoutStub.inflate();
        }
        return loadingFailedLayout;
    }

    /**
     * Checks the field directly, so hiding never inflates a loading view that was never shown.
     */
    private void hideLoadingLayout() {
        if (loadingLayout != null) {
            if (getLoadingLayout().getVisibility() != View.GONE) {
                getLoadingLayout().setVisibility(View.GONE);
            }
        }
    }

    public void showFeedbackPanel() {
        hideLoadingLayout();
        getFeedbackPanel().setVisibility(View.VISIBLE);
        requestButtonFocus();
    }

    private void requestButtonFocus() {
        final Button button = getFeedbackPanel().getButton();
        if (button != null && button.getVisibility() == View.VISIBLE) {
            // Posted so focus is requested after the current pass, once the panel just made
            // visible can take it. Skipped when the button is missing or not visible.
            button.post(new Runnable() {
                @Override
                public void run() {
                    button.requestFocus();
                }
            });
        }
    }
}
