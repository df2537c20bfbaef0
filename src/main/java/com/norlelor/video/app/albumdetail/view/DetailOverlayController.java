package com.norlelor.video.app.albumdetail.view;

import android.view.KeyEvent;
import android.view.View;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.albumdetail.data.model.VipInfo2;
import com.norlelor.video.app.albumdetail.player.PlayerListenerMarker;
import com.norlelor.video.app.albumdetail.ui.DetailUiLayerView;
import com.norlelor.video.app.albumdetail.ui.overlay.OverlayCallbacks;
import com.norlelor.video.app.albumdetail.ui.overlay.guide.GuideManager;
import com.norlelor.video.app.albumdetail.ui.overlay.panels.CtrlButtonPanel;

/**
 * Covers detail, overlay, tip and loading visibility, plus key handling and album binding for the
 * detail screen.
 */
public interface DetailOverlayController {

    void onCreate();

    /**
     * Takes the marker type, so a DefaultCompositePlayerListener fits here.
     */
    void setPlayerListener(PlayerListenerMarker listener);

    void setDetailVisible(boolean visible);

    void setOverlayVisible(boolean visible);

    void setTipVisible(boolean visible);

    void setLoadingVisible(boolean visible);

    void setEnabled(boolean enabled);

    boolean isVisible();

    boolean isLoading();

    boolean isDetailShowing();

    boolean isOverlayShowing();

    boolean handleKeyEvent(KeyEvent event);

    void release();

    /**
     * bindAlbum, updateAlbum and loadAlbum are three distinct ways to hand over an album.
     */
    void bindAlbum(Album album);

    void updateAlbum(Album album);

    void loadAlbum(Album album);

    VipInfo2 getVideoInfo();

    void refresh();

    void setOverlayButtonListener(OverlayCallbacks.ButtonListener listener);

    void setButtonCallback(CtrlButtonPanel.ButtonCallback callback);

    void setButtonListener(CtrlButtonPanel.OnButtonClickListener listener);

    void showOverlay();

    void hideOverlay();

    void showDetail();

    /**
     * Distinct from setEnabled(boolean), which takes a flag instead of having two methods.
     */
    void setElementsDisabled();

    void setElementsEnabled();

    void hideEpisodes();

    void showEpisodes();

    void clearSelection();

    void setSelectedTab(int tab);

    void scrollToIndex(int index);

    void changeScreenMode(ScreenMode mode, boolean isChanged);

    void setUiLayerView(DetailUiLayerView uiView);

    void setPosterPanel(PosterPanel panel);

    void setGuideManager(GuideManager manager);

    void reset();

    void setOverlayView(View view);

    String getAlbumId();
}
