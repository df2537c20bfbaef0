/*
 * Holds the root view of the detail page's first card together with the panels placed on it, and
 * lays that view out again whenever a part changes size. The page hands in the ad, content,
 * play-window and button panels through setters. The resize methods never measure anything
 * themselves: they only log and call requestLayout, so the card wraps its parts on the next layout
 * pass. A separate flag records whether BACK belongs to the page.
 */
package com.norlelor.video.app.albumdetail.ui.card;

import android.view.View;

import com.norlelor.video.app.albumdetail.view.DetailOverlayController;
import com.norlelor.video.app.albumdetail.view.DetailPanel;
import com.norlelor.video.app.albumdetail.view.PlayerController;
import com.norlelor.video.app.player.ui.overlay.contents.ContentHolder;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * The first card of the detail page: the play window, the album's info and buttons, the ad banner
 * and, for non-episode lists, the list card, one under the other.
 */
public class BasicInfoContent {
    private static final String TAG = "BasicInfoContent";
    private final View view;
    private DetailPanel adPanel;
    private ContentHolder contentHolder;
    private PlayerController playWindowPanel;
    private DetailOverlayController ctrlButtonPanel;
    /**
     * Starts true, so the page answers BACK until a panel claims it through
     * setIsBackResponse(false).
     */
    private boolean backResponse = true;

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
     * The card wraps its parts (play window, buttons, banner, list): after one of them changes it
     * is laid out again.
     */
    public void changeHeight() {
        LogUtils.d(TAG, "card content ", contentHolder, ", play window ", playWindowPanel, ", buttons ", ctrlButtonPanel);
        view.requestLayout();
    }

    /**
     * Has the same effect as changeHeight, without the log: one requestLayout on the card view.
     */
    public void addAdBannerHeight() {
        view.requestLayout();
    }

    /**
     * Called before the banner panel updates its state.
     */
    public void changeAdBannerHeight() {
        // Logs false when no ad panel has been set, so this can be called before setAdPanel.
        LogUtils.d(TAG, "banner shown ", adPanel != null && adPanel.isShowing());
        view.requestLayout();
    }
}
