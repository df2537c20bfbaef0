package com.norlelor.video.app.albumdetail.ui.card;

import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.app.albumdetail.view.DetailOverlayController;
import com.norlelor.video.app.albumdetail.view.DetailPanel;
import com.norlelor.video.app.albumdetail.view.PlayerController;
import com.norlelor.video.app.player.ui.overlay.contents.ContentHolder;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * The first card of the detail page: the play window, the album's info and buttons, the ad banner
 * and, for non-episode lists, the list card. Its height is the play window's plus the banner's
 * while a banner is bound.
 */
public class BasicInfoContent {
    private static final String TAG = "BasicInfoContent";
    private final View view;
    private DetailPanel adPanel;
    private ContentHolder contentHolder;
    private PlayerController playWindowPanel;
    private DetailOverlayController ctrlButtonPanel;
    private boolean backResponse = true;
    private int contentHeight;

    public BasicInfoContent(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    /**
     * Whether BACK on the card is answered by the page (false while a panel of the card takes it).
     */
    public void setIsBackResponse(boolean isBackResponse) {
        this.backResponse = isBackResponse;
    }

    public boolean isBackResponse() {
        return backResponse;
    }

    public void setAdPanel(DetailPanel adPanel) {
        this.adPanel = adPanel;
    }

    public void setContentHolder(ContentHolder contentHolder) {
        this.contentHolder = contentHolder;
    }

    public void setPlayWindowPanel(PlayerController playWindowPanel) {
        this.playWindowPanel = playWindowPanel;
    }

    public void setCtrlButtonPanel(DetailOverlayController ctrlButtonPanel) {
        this.ctrlButtonPanel = ctrlButtonPanel;
    }

    /**
     * Sets the card to the play window's height; the banner is added by addAdBannerHeight.
     */
    public void changeHeight() {
        contentHeight = playWindowPanel != null ? playWindowPanel.getCurrentPosition() : 0;
        applyHeight(contentHeight);
    }

    public void addAdBannerHeight() {
        applyHeight(contentHeight + bannerHeight());
    }

    /**
     * Called before the banner panel updates its state: the card follows whether it will show.
     */
    public void changeAdBannerHeight() {
        applyHeight(contentHeight + bannerHeight());
    }

    private int bannerHeight() {
        if (adPanel == null || !adPanel.isShowing() || adPanel.getContainer() == null) {
            return 0;
        }
        ViewGroup.LayoutParams lp = adPanel.getContainer().getLayoutParams();
        return lp != null && lp.height > 0 ? lp.height : adPanel.getContainer().getMeasuredHeight();
    }

    private void applyHeight(int height) {
        LogUtils.d(TAG, "card height ", height, ", content ", contentHolder, ", buttons ", ctrlButtonPanel);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null || height <= 0) {
            view.requestLayout();
            return;
        }
        lp.height = height;
        view.setLayoutParams(lp);
    }
}
