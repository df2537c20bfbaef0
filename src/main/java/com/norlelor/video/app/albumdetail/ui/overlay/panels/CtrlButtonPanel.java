/*
 * Binds the full-screen, favourite and VIP buttons of the first card and mirrors the page's
 * visibility state for them. onCreate must run before most other calls: it finds the buttons,
 * creates the three helpers that manage them, and wires the clicks and the view-model observation;
 * setDetailVisible, isVisible, bindAlbum and changeScreenMode use what it creates. Helpers report
 * layout changes through panelListener, which lays the root out again. Most setters only record
 * flags that the getters return; among them only detail, overlay, enabled and the selected tab
 * touch views.
 */
package com.norlelor.video.app.albumdetail.ui.overlay.panels;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.model.VipInfo2;
import com.norlelor.video.app.albumdetail.player.PlayerListenerMarker;
import com.norlelor.video.app.albumdetail.player.PlayerScreenListener;
import com.norlelor.video.app.albumdetail.ui.DetailUiLayerView;
import com.norlelor.video.app.albumdetail.ui.overlay.OverlayCallbacks;
import com.norlelor.video.app.albumdetail.ui.overlay.fav.FavPanel;
import com.norlelor.video.app.albumdetail.ui.overlay.guide.GuideManager;
import com.norlelor.video.app.albumdetail.ui.overlay.subscribe.FullButtonUtil;
import com.norlelor.video.app.albumdetail.ui.overlay.subscribe.SubscribeButtonUtil;
import com.norlelor.video.app.albumdetail.ui.overlay.subscribe.VipButtonUtil;
import com.norlelor.video.app.albumdetail.view.DetailOverlayController;
import com.norlelor.video.app.albumdetail.view.PosterPanel;
import com.norlelor.video.app.player.ui.config.PlayerUiConfig;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.DetailGuideTextView;
import com.norlelor.video.lib.share.common.widget.ExpandTextView;
import com.norlelor.video.lib.share.livedata.Observer2;
import com.gitvfoxconn.video.R;

/**
 * The control buttons of the detail page's first card: full screen, favourite (subscribe) and VIP,
 * each driven by its button helper. It keeps the page's album, the visibility of the detail,
 * overlay, tip and loading parts, and hands full-screen clicks to the click listener.
 */
public class CtrlButtonPanel implements DetailOverlayController {
    private static final String TAG = "CtrlButtonPanel";

    /**
     * What the panel's owner is told; the owner gives one at creation.
     */
    public interface Callback {
    }

    /**
     * Told by the panel's buttons.
     */
    public interface ButtonCallback {
    }

    public interface OnButtonClickListener {
        void onButtonClick(View button);
    }

    /**
     * Told by a button helper when a button appeared or went, so the panel lays its buttons out
     * again.
     */
    public interface ButtonPanelListener {
        void onPanelChanged();
    }

    /**
     * Its context is cast to Activity for the VIP helper and for the view model, so it must be an
     * Activity.
     */
    private final PlayerScreenListener host;
    private final View rootView;
    private final PlayerUiConfig config;
    private final Callback callback;
    /**
     * Used only by release, which removes every callback and message queued on it.
     */
    private final Handler handler;
    private View fullButton;
    /**
     * The parent of the full-screen button, set in onCreate; setDetailVisible and isVisible read
     * it, so they need onCreate to have run.
     */
    private View buttonRow;
    /**
     * Told by the button helpers: a button appeared or went, so the card lays its buttons out
     * again.
     */
    private final ButtonPanelListener panelListener = new ButtonPanelListener() {
        @Override
        public void onPanelChanged() {
            refresh();
        }
    };
    private FullButtonUtil fullButtonUtil;
    private SubscribeButtonUtil subscribeButtonUtil;
    private VipButtonUtil vipButtonUtil;
    private View overlayView;
    private Album album;
    private PlayerListenerMarker playerListener;
    private OverlayCallbacks.ButtonListener overlayButtonListener;
    private ButtonCallback buttonCallback;
    private OnButtonClickListener buttonListener;
    private DetailUiLayerView uiLayerView;
    private PosterPanel posterPanel;
    private GuideManager guideManager;
    private ScreenMode screenMode = ScreenMode.WINDOWED;
    private boolean detailVisible = true;
    private boolean overlayVisible;
    private boolean tipVisible;
    private boolean loading;
    /**
     * Gates the full-screen click and the DPAD_CENTER path; clicks on the other two buttons ignore
     * it.
     */
    private boolean enabled = true;
    private boolean episodesVisible = true;
    /**
     * NO_ID stands for no tab; reset and clearSelection return to it.
     */
    private int selectedTab = View.NO_ID;

    public CtrlButtonPanel(PlayerScreenListener host, View rootView, PlayerUiConfig config, Callback callback, Handler handler) {
        this.host = host;
        this.rootView = rootView;
        this.config = config;
        this.callback = callback;
        this.handler = handler;
    }

    /**
     * The buttons sit in the page's first card, which the list may not have attached yet; the
     * favourite button follows the album's favourite state as it is loaded.
     */
    @Override
    public void onCreate() {
        // setUiLayerView must come before onCreate for the card view to be searched. So must
        // setGuideManager, because the guide manager is handed to the helpers here and never
        // again.
        View card = uiLayerView != null ? uiLayerView.getBasicInfoView() : rootView;
        DetailGuideTextView full = (DetailGuideTextView) card.findViewById(R.id.share_detail_btn_album_full);
        DetailGuideTextView fav = (DetailGuideTextView) card.findViewById(R.id.share_detail_btn_album_fav);
        ExpandTextView vip = (ExpandTextView) card.findViewById(R.id.share_detail_btn_album_vip);
        fullButton = full;
        // The row that setDetailVisible hides is the full-screen button's direct parent.
        buttonRow = (View) full.getParent();
        fullButtonUtil = new FullButtonUtil(host, full, panelListener, guideManager);
        subscribeButtonUtil = new SubscribeButtonUtil(host, fav, panelListener, guideManager);
        subscribeButtonUtil.setFavPanel(new FavPanel(fav));
        vipButtonUtil = new VipButtonUtil((Activity) host.getContext(), vip, panelListener);
        full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on the full-screen button reach the listener only while enabled and while
                // a listener is set; setEnabled also disables the view itself.
                if (enabled && buttonListener != null) {
                    buttonListener.onButtonClick(v);
                }
            }
        });
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribeButtonUtil.refreshState();
            }
        });
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipButtonUtil.onVipButtonClicked();
            }
        });
        DetailViewModelProvider.getBasicInfoViewModel((Activity) host.getContext()).observeLoading((Activity) host.getContext(),
                new Observer2<Boolean>() {
                    @Override
                    public void onChanged(Boolean favoured) {
                        // A null value reaches initView as false.
                        subscribeButtonUtil.initView(Boolean.TRUE.equals(favoured));
                    }
                });
    }

    @Override
    public void setPlayerListener(PlayerListenerMarker listener) {
        this.playerListener = listener;
    }

    @Override
    public void setDetailVisible(boolean visible) {
        detailVisible = visible;
        // Needs onCreate to have run, since buttonRow is set there.
        buttonRow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOverlayVisible(boolean visible) {
        overlayVisible = visible;
        // The flag is kept even when there is no overlay view; a view given later through
        // setOverlayView keeps its own visibility until the next call here.
        if (overlayView != null) {
            overlayView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setTipVisible(boolean visible) {
        tipVisible = visible;
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        loading = visible;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Before onCreate only the flag changes, and the click and key paths still honour it once
        // the button exists.
        if (fullButton != null) {
            fullButton.setEnabled(enabled);
        }
    }

    @Override
    public boolean isVisible() {
        // True only when the detail flag is set and the row really is visible, so a row hidden by
        // other code counts as not visible.
        return detailVisible && buttonRow.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean isDetailShowing() {
        return detailVisible;
    }

    @Override
    public boolean isOverlayShowing() {
        return overlayVisible;
    }

    /**
     * DPAD_CENTER on the focused full-screen button clicks it; other keys are the page's.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Only the key-up of DPAD_CENTER fires, so one press clicks once; the key-down and every
        // other key return false to the page.
        if (enabled && fullButton != null && fullButton.hasFocus()
                && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            // Returns performClick's result, which runs the listener set in onCreate along with
            // its enabled check.
            return fullButton.performClick();
        }
        return false;
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        // fullButtonUtil stands for both helpers here: onCreate creates them together, so a panel
        // that was never created skips the helper clean-up.
        if (fullButtonUtil != null) {
            fullButtonUtil.onFinished();
            subscribeButtonUtil.release();
        }
        buttonListener = null;
        overlayButtonListener = null;
        buttonCallback = null;
        playerListener = null;
    }

    /**
     * The VIP button shows what the album offers (join or renew VIP, buy, coupon, unlock).
     */
    @Override
    public void bindAlbum(Album album) {
        this.album = album;
        // vipButtonUtil exists only after onCreate, so bindAlbum and updateAlbum need onCreate
        // first; updateAlbum also lays the card out again.
        vipButtonUtil.updateButton(true, album);
    }

    @Override
    public void updateAlbum(Album album) {
        this.album = album;
        vipButtonUtil.updateButton(true, album);
        refresh();
    }

    @Override
    public void loadAlbum(Album album) {
        this.album = album;
        // Only stores the album and raises the loading flag; the flag drops through
        // setLoadingVisible(false) or reset.
        setLoadingVisible(true);
    }

    @Override
    public VipInfo2 getVideoInfo() {
        // Read fresh each call from the view model of the host Activity, not cached here.
        return DetailViewModelProvider.getBasicInfoViewModel((Activity) host.getContext()).getVideoInfo();
    }

    @Override
    public void refresh() {
        LogUtils.d(TAG, "refresh album ", album == null ? null : album.qpId);
        // A refresh is only a requestLayout on the root; the helpers' changes reach it through
        // panelListener.
        rootView.requestLayout();
    }

    @Override
    public void setOverlayButtonListener(OverlayCallbacks.ButtonListener listener) {
        this.overlayButtonListener = listener;
    }

    @Override
    public void setButtonCallback(ButtonCallback callback) {
        this.buttonCallback = callback;
    }

    @Override
    public void setButtonListener(OnButtonClickListener listener) {
        this.buttonListener = listener;
    }

    @Override
    public void showOverlay() {
        setOverlayVisible(true);
    }

    @Override
    public void hideOverlay() {
        setOverlayVisible(false);
    }

    @Override
    public void showDetail() {
        setDetailVisible(true);
    }

    @Override
    public void setElementsDisabled() {
        setEnabled(false);
    }

    @Override
    public void setElementsEnabled() {
        setEnabled(true);
    }

    @Override
    public void hideEpisodes() {
        episodesVisible = false;
    }

    @Override
    public void showEpisodes() {
        episodesVisible = true;
    }

    @Override
    public void clearSelection() {
        // Clears the stored tab only; the full-screen button keeps the last down-focus id it was
        // given.
        selectedTab = View.NO_ID;
    }

    /**
     * The view with this id becomes the one focus goes down to from the full-screen button.
     */
    @Override
    public void setSelectedTab(int tab) {
        selectedTab = tab;
        if (fullButton != null) {
            // Passing View.NO_ID leaves the down move to normal focus search.
            fullButton.setNextFocusDownId(tab);
        }
    }

    @Override
    public void scrollToIndex(int index) {
        LogUtils.d(TAG, "scrollToIndex ", index, ", episodes shown ", episodesVisible);
    }

    /**
     * The buttons' guides go with the page's content in full screen.
     */
    @Override
    public void changeScreenMode(ScreenMode mode, boolean isChanged) {
        screenMode = mode;
        // Every mode other than FULLSCREEN counts as showing content: going FULLSCREEN hides the
        // row and tells both helpers false, and returning to WINDOWED shows the row and tells them
        // true.
        setDetailVisible(mode != ScreenMode.FULLSCREEN);
        fullButtonUtil.notifyBaseContentVisible(mode != ScreenMode.FULLSCREEN);
        subscribeButtonUtil.notifyBaseContentVisible(mode != ScreenMode.FULLSCREEN);
    }

    @Override
    public void setUiLayerView(DetailUiLayerView uiView) {
        this.uiLayerView = uiView;
    }

    @Override
    public void setPosterPanel(PosterPanel panel) {
        this.posterPanel = panel;
    }

    @Override
    public void setGuideManager(GuideManager manager) {
        this.guideManager = manager;
    }

    @Override
    public void reset() {
        // Detail visibility, the episodes flag and the listeners survive a reset; the overlay is
        // hidden and the buttons are enabled again.
        album = null;
        selectedTab = View.NO_ID;
        loading = false;
        tipVisible = false;
        setOverlayVisible(false);
        setEnabled(true);
    }

    @Override
    public void setOverlayView(View view) {
        this.overlayView = view;
    }

    @Override
    public String getAlbumId() {
        // null when no album is held, as after reset.
        return album == null ? null : album.qpId;
    }
}
