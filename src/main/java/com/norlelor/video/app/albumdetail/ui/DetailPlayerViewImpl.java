/*
 * The constructor builds both fixed cards up front, reusing a pre-inflated basic info view from
 * DetailXmlLoader when one is ready. It puts them in a two-item VerticalGridView and attaches the
 * list to the layer's root group, or else to the given root view. The card engine is created
 * lazily by getUiKitEngine and torn down by release, and pause, resume and onStop reach it only
 * while it exists. setPresenter also creates the engine, because it registers the action policy on
 * the engine's page. Play calls go to the presenter and are dropped while it is null.
 */
package com.norlelor.video.app.albumdetail.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.uikit.UIKitEngine;
import com.norlelor.video.albumlist.layout.ListLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.albumlist.widget.VerticalGridView;
import com.norlelor.video.app.albumdetail.data.AlbumDetailActionPolicy;
import com.norlelor.video.app.albumdetail.data.PageInfoListener;
import com.norlelor.video.app.albumdetail.data.loader.DetailXmlLoader;
import com.norlelor.video.app.albumdetail.player.PlayerScreenListener;
import com.norlelor.video.app.albumdetail.ui.card.BasicInfoContent;
import com.norlelor.video.app.albumdetail.ui.card.EpisodeItemView;
import com.norlelor.video.app.player.ui.config.PlayerUiConfig;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.IMultiSubjectInfoModel;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.uikit2.UikitEngineFactory;
import com.gitvfoxconn.video.R;

import java.util.Collections;
import java.util.List;

/**
 * The card list of the detail page: a vertical list whose first card is the basic info card (play
 * window, info, buttons) and whose second holds the episode or program list. The page's
 * recommendation cards come from a card engine whose page knows the detail presenter.
 */
public class DetailPlayerViewImpl implements DetailPlayerView {
    private static final String TAG = "DetailPlayerViewImpl";
    private final Context context;
    private final PlayerScreenListener host;
    /**
     * Used as the container only when the layer has no root group.
     */
    private final View rootView;
    private final PlayerUiConfig config;
    private final DetailUiLayerView layer;
    private final VerticalGridView contentView;
    private final BasicInfoContent basicInfo;
    private final EpisodeItemView episodeView;
    private UIKitEngine engine;
    private DetailViewBase presenter;
    private PageInfoListener detailData;
    private IMultiSubjectInfoModel multiSubjectModel;
    /**
     * Starts windowed; updated by both setScreenMode and changeScreenMode.
     */
    private ScreenMode screenMode = ScreenMode.WINDOWED;
    private boolean loading;

    public DetailPlayerViewImpl(PlayerScreenListener host, View rootView, PlayerUiConfig config, DetailUiLayerView layer) {
        this.host = host;
        this.context = host.getContext();
        this.rootView = rootView;
        this.config = config;
        this.layer = layer;
        // DetailXmlLoader may hand over a view inflated ahead of time. When it has none, the
        // layout is inflated here with no parent, which is why layout params are set just below.
        View basicInfoView = DetailXmlLoader.getInstance(context.getApplicationContext()).takeBasicInfoView();
        if (basicInfoView == null) {
            basicInfoView = LayoutInflater.from(context).inflate(R.layout.player_detail_basicinfo_card, null);
        }
        // BlocksView params are required because the view becomes an item of the grid: full width,
        // with the height taken from the content.
        basicInfoView.setLayoutParams(new BlocksView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        basicInfo = new BasicInfoContent(basicInfoView);
        episodeView = new EpisodeItemView(context);
        episodeView.setLayoutParams(new BlocksView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView = new VerticalGridView(context);
        contentView.setClipChildren(false);
        // The adapter has no data of its own; it only serves the two prebuilt views.
        contentView.setAdapter(new CardAdapter());
        ListLayout layout = new ListLayout();
        // Must match CardAdapter.getCount, which is also 2.
        layout.setItemCount(2);
        contentView.getLayoutManager().setLayouts(Collections.singletonList(layout));
        // When the layer has no root group, the given rootView must be a ViewGroup or the cast
        // fails.
        ViewGroup container = layer.getRootViewGroup() != null ? layer.getRootViewGroup() : (ViewGroup) rootView;
        attachView(container);
    }

    @Override
    public void attachView(ViewGroup attachedView) {
        // Adds the list only when it has no parent, so a second attach does not throw. Attaching
        // to a different group while the list is still attached does nothing; call detachView on
        // the old parent first.
        if (contentView.getParent() == null) {
            attachedView.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void attachViewAt(ViewGroup blocksView, int dy) {
        attachView(blocksView);
        // The scroll runs even when attachView added nothing, so each repeated call scrolls by dy
        // again.
        contentView.scrollBy(0, dy);
    }

    @Override
    public void detachView(ViewGroup rootView) {
        // If the given group is not the list's parent, nothing is removed and the list stays where
        // it was.
        rootView.removeView(contentView);
    }

    @Override
    public List<AbsVoiceAction> filterVoiceActions(List<AbsVoiceAction> voiceActions) {
        return voiceActions;
    }

    /**
     * The card engine's page gets a policy through which its cards reach the presenter.
     */
    @Override
    public void setPresenter(DetailViewBase presenter) {
        this.presenter = presenter;
        // getUiKitEngine creates the engine if it does not exist yet, so this call alone brings
        // the engine into being.
        getUiKitEngine().getPage().registerActionPolicy(new AlbumDetailActionPolicy(presenter));
    }

    @Override
    public void setDetailData(PageInfoListener model) {
        this.detailData = model;
    }

    @Override
    public void setMultiSubjectModel(IMultiSubjectInfoModel model) {
        this.multiSubjectModel = model;
    }

    @Override
    public void setScreenMode(ScreenMode mode, boolean isVr) {
        // Only stored; unlike changeScreenMode, the list's visibility is left as it is.
        this.screenMode = mode;
    }

    @Override
    public void playVideo(IVideo video) {
        if (presenter != null) {
            presenter.playVideo(video);
        }
    }

    @Override
    public void setVisible(boolean isVisible) {
        contentView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void changeScreenMode(int visible, ScreenMode mode) {
        // visible is a View visibility constant such as View.GONE and is applied as given.
        screenMode = mode;
        contentView.setVisibility(visible);
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        // The return value tells the caller whether the list consumed the key.
        return contentView.dispatchKeyEvent(event);
    }

    @Override
    public void setLoading(boolean isLoading) {
        loading = isLoading;
    }

    @Override
    public boolean isViewVisible(View view) {
        // True only when the view is non-null, shown up its whole parent chain, and at least
        // partly inside its visible area; getLocalVisibleRect returns false when the view is fully
        // clipped.
        return view != null && view.isShown() && view.getLocalVisibleRect(new Rect());
    }

    @Override
    public void reset() {
        // Focus returns to the basic info card at position 0, then the list scrolls back to the
        // top.
        contentView.setFocusPosition(0);
        contentView.scrollTo(0, 0);
    }

    @Override
    public boolean isPlaying() {
        return presenter != null && presenter.isPlaying();
    }

    @Override
    public void showContent() {
        setVisible(true);
    }

    @Override
    public void hideContent() {
        setVisible(false);
    }

    @Override
    public void pause() {
        // Each forward checks the engine because it exists only after getUiKitEngine or
        // setPresenter has run, and is null again after release.
        if (engine != null) {
            engine.pause();
        }
    }

    @Override
    public void resume() {
        if (engine != null) {
            engine.start();
        }
    }

    @Override
    public void release() {
        if (engine != null) {
            // Nulling the field lets a later getUiKitEngine build a fresh engine instead of
            // handing out a destroyed one.
            engine.destroy();
            engine = null;
        }
    }

    @Override
    public void play() {
        if (presenter != null) {
            presenter.play();
        }
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public EpisodeItemView getEpisodeView() {
        return episodeView;
    }

    @Override
    public BasicInfoContent getBasicInfoContent() {
        return basicInfo;
    }

    @Override
    public boolean isAlbumVisible() {
        return isViewVisible(basicInfo.getView());
    }

    @Override
    public void setVisibleAt(boolean isVisible, int dy) {
        setVisible(isVisible);
        if (isVisible) {
            // Scrolls only when the list is made visible; hiding it leaves the scroll position
            // unchanged.
            contentView.scrollBy(0, dy);
        }
    }

    @Override
    public UIKitEngine getUiKitEngineRef() {
        // Returns null before the engine is created or after release, and never creates one,
        // unlike getUiKitEngine.
        return engine;
    }

    @Override
    public UIKitEngine getUiKitEngine() {
        // Lazy creation without locking, so concurrent first calls from two threads could each
        // build an engine; keep calls on one thread.
        if (engine == null) {
            engine = UikitEngineFactory.createEngine(context);
        }
        return engine;
    }

    @Override
    public View getTopView() {
        return basicInfo.getView();
    }

    /**
     * The always-shown info panel sits over the list's top, so the list starts below it.
     */
    @Override
    public void onPanelVisibilityChanged(boolean visible, int height) {
        // Example: a visible panel of height 120 sets the top padding to 120, and hiding it sets
        // 0; the other paddings are kept.
        contentView.setPadding(contentView.getPaddingLeft(), visible ? height : 0,
                contentView.getPaddingRight(), contentView.getPaddingBottom());
    }

    @Override
    public void onDestroy() {
        release();
    }

    @Override
    public void onReset() {
        reset();
    }

    @Override
    public void onStop() {
        if (engine != null) {
            engine.stop();
        }
    }

    @Override
    public void refresh() {
        // onBindViewHolder is empty, so this call changes no card content by itself.
        contentView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void clear() {
        // Removes the episode card's children; the card itself stays in the list.
        episodeView.removeAllViews();
    }

    @Override
    public void onShow() {
        showContent();
        // Shows the list and restarts the engine; onHide only pauses the engine and leaves the
        // list visible.
        resume();
    }

    @Override
    public void onHide() {
        pause();
    }

    @Override
    public void onRelease() {
        LogUtils.d(TAG, "onRelease");
        release();
    }

    /**
     * Always two items, and each position is its own view type, so each type maps to exactly one
     * of the two prebuilt views.
     */
    private class CardAdapter extends BlocksView.Adapter<CardHolder> {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // No view is inflated here: a holder of type 0 always wraps the basic info view and
            // any other type wraps episodeView, the same objects made in the constructor.
            return new CardHolder(viewType == 0 ? basicInfo.getView() : episodeView);
        }

        @Override
        public void onBindViewHolder(CardHolder holder, int position) {
        }
    }

    private static class CardHolder extends BlocksView.ViewHolder {
        CardHolder(View itemView) {
            super(itemView);
        }
    }
}
