package com.norlelor.video.app.epg.home.actionbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.home.data.constants.HomeConstants;
import com.norlelor.video.app.epg.home.component.HomeTabPage;
import com.norlelor.video.app.epg.home.pingback2.ExternalTabPingBack;
import com.norlelor.video.app.epg.home.tabpage.HomeTabPageHelper;
import com.norlelor.video.app.epg.home.widget.TabPageFrameLayout;
import com.norlelor.video.app.epg.home.widget.tabtip.TabTipManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.albumdetail.api.view.AlbumDetailView;
import com.norlelor.video.lib.share.albumdetail.api.view.FeatureSwitches;
import com.norlelor.video.lib.share.albumdetail.api.view.ScreenModeListener;
import com.norlelor.video.lib.share.bus.HomeObservableManager;
import com.norlelor.video.lib.share.common.keyevent.KeyEventDispatcher;
import com.norlelor.video.lib.share.common.keyevent.KeyListener;
import com.norlelor.video.lib.share.data.callback.UiHandler;
import com.norlelor.video.lib.share.data.lifecycle.LifecycleAdapter;
import com.norlelor.video.lib.share.data.lifecycle.LifecycleListener;
import com.norlelor.video.lib.share.data.lifecycle.LifecycleManager;
import com.norlelor.video.lib.share.helper.MainThreadChecker;
import com.norlelor.video.lib.share.ifimpl.stub.EmptyServiceImpl;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.PingbackPage;
import com.norlelor.video.lib.share.multiscreen.MultiScreenListener;
import com.norlelor.video.lib.share.uikit2.loader.LoadTask;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Adapts the tab-page callbacks to an AlbumDetailView lifecycle. mState moves only along the
 * guarded transitions below, and each lifecycle method is a no-op in any other state. That is why
 * teardown paths can call several of them unconditionally.
 */
public class DetailTabPage extends EmptyPresenterCallback implements KeyListener, LifecycleListener {
    private final String mLogTag = LogRecordUtils.buildLogTag(this, "DetailTabPagePresenter");
    // Detail view lifecycle: 0 initial, 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed
    private int mState = 0;
    /**
     * Set only while mPresenter.selected is true, and cleared only by resetState. A page must be
     * selected before showIfReady will create and resume the detail view.
     */
    private boolean mShowPending = false;
    private boolean mShown = false;
    /**
     * True while this object is registered on EventBus, waiting for the start preview to finish.
     */
    private boolean mWaitingPreview = false;
    private Bundle lastBundle;
    /**
     * Host lifecycle hook. Host pause pauses the detail view, and host destroy tears it down fully
     * through resetState.
     */
    private final LifecycleListener mDataCallback = new LifecycleAdapter() {
        public void onResume() {
            super.onResume();
        }

        public void onPause() {
            super.onPause();
            DetailTabPage.this.onPause();
        }

        public void onDestroy() {
            super.onDestroy();
            DetailTabPage.this.resetState();
        }

        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Stored before forwarding, because onKeyEvent also reads mHasWindowFocus.
            DetailTabPage.this.mHasWindowFocus = visible;
            DetailTabPage.this.onVisibilityChanged(DetailTabPage.this.mHasWindowFocus);
        }

        public boolean onKeyEvent(KeyEvent event) {
            return super.onKeyEvent(event);
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            DetailTabPage.this.onActivityResult(requestCode, resultCode, data);
        }
    };
    /**
     * Layout values handed to the detail view. The total height is the 74dp tab height plus 161dp.
     */
    private final FeatureSwitches mAlbumDetailCallback = new FeatureSwitches() {
        public int getPlaceholderId() {
            return -111;
        }

        public int getTopSpacing() {
            return ResourceUtil.getPx(94);
        }

        public int getHeaderSpacing() {
            return this.getTopSpacing();
        }

        public int getBottomSpacing() {
            return ResourceUtil.getPx(60);
        }

        public int getTotalHeight() {
            return ResourceUtil.getDimensionPixelSize(R.dimen.dimen_74dp) + ResourceUtil.getDimensionPixelSize(R.dimen.dimen_161dp);
        }

        public int getTabHeight() {
            return ResourceUtil.getDimensionPixelSize(R.dimen.dimen_74dp);
        }

        public boolean isShadowEnabled() {
            return false;
        }
    };
    private final ScreenModeListener mScreenModeCallback = new ScreenModeListener() {
        public boolean isSwitchingAllowed() {
            return false;
        }

        public boolean canDisplay(View view) {
            return false;
        }

        public boolean isTabEnabled() {
            return false;
        }

        public void onPingbackPage(PingbackPage page) {
        }

        public void onVideoSwitched(Album album) {
            LogUtils.i(DetailTabPage.this.mLogTag, new Object[]{"onVideoSwitchTotally, album=", album});
            // A null album is only logged. The saved album and the tab title stay as they were.
            if (album != null) {
                HomeTabPageHelper.getInstance().saveAlbumToIntent(album);
                HomeObservableManager.getInstance().tabName.call(HomeTabPageHelper.getTitleOrDefault(album.name));
            }

        }

        public void onScreenModeChanged(ScreenMode screenMode, boolean isBack) {
            LogUtils.i(DetailTabPage.this.mLogTag, new Object[]{"onScreenModeSwitched, screenMode=", screenMode});
            // Drops any header runnable still queued from an earlier change, so an older mode
            // cannot be applied after this one.
            DetailTabPage.this.mDataCallbackHolder.removeCallbacksAndMessages(null);
            // Returning (isBack) never counts as full screen. In full screen the header is hidden
            // and disabled; in any other mode it is shown and enabled.
            boolean fullScreen = !isBack && screenMode == ScreenMode.FULLSCREEN;
            // On the main thread the change applies at once. Otherwise it is posted through
            // mDataCallbackHolder.
            if (MainThreadChecker.isMainThread()) {
                if (fullScreen) {
                    DetailTabPage.this.mExitFullScreenRunnable.run();
                } else {
                    DetailTabPage.this.mFullScreenRunnable.run();
                }
            } else if (fullScreen) {
                DetailTabPage.this.mDataCallbackHolder.post(DetailTabPage.this.mExitFullScreenRunnable);
            } else {
                DetailTabPage.this.mDataCallbackHolder.post(DetailTabPage.this.mFullScreenRunnable);
            }

            if (fullScreen) {
                TabTipManager.getInstance().hideTabTip();
            }

        }

        public void onSurfaceReleased() {
            DetailTabPage.this.mPresenter.getHomeDataRef().getActivity();
        }

        public void onFocusReset() {
        }

        public void onScrollChanged(ViewGroup viewGroup, int state) {
            if (viewGroup instanceof BlocksView) {
                // Only the latest scroll state should reach the header, so both pending runnables
                // are cancelled first.
                DetailTabPage.this.mDataCallbackHolder.removeCallbacks(DetailTabPage.this.mScrollTopRunnable);
                DetailTabPage.this.mDataCallbackHolder.removeCallbacks(DetailTabPage.this.mScrollEndRunnable);
                boolean scroll = isBlocksScrolled((BlocksView)viewGroup);
                LogUtils.i(DetailTabPage.this.mLogTag, new Object[]{"onScrollChanged, isScrolled=", scroll});
                if (MainThreadChecker.isMainThread()) {
                    if (scroll) {
                        DetailTabPage.this.mScrollEndRunnable.run();
                    } else {
                        DetailTabPage.this.mScrollTopRunnable.run();
                    }
                } else if (scroll) {
                    DetailTabPage.this.mDataCallbackHolder.post(DetailTabPage.this.mScrollEndRunnable);
                } else {
                    DetailTabPage.this.mDataCallbackHolder.post(DetailTabPage.this.mScrollTopRunnable);
                }
            }

        }

        public View inflateDetailView(int tabId) {
            DetailTabPage.this.mTabFrame.removeAllViews();
            // Inflating against mTabFrame without attaching gives the view the frame's layout
            // params. It is added exactly once below.
            View view = DetailTabPage.this.mInflater.inflate(tabId, DetailTabPage.this.mTabFrame, false);
            if (view instanceof ViewGroup) {
                ((ViewGroup)view).setClipChildren(false);
                ((ViewGroup)view).setClipToPadding(false);
            }

            DetailTabPage.this.mTabFrame.addView(view);
            // Returns the frame, not the inflated view.
            return DetailTabPage.this.mTabFrame;
        }

        public void setDetailView(@NonNull View view) {
            DetailTabPage.this.mTabFrame.removeAllViews();
            if (view instanceof ViewGroup) {
                ((ViewGroup)view).setClipChildren(false);
                ((ViewGroup)view).setClipToPadding(false);
            }

            DetailTabPage.this.mTabFrame.addView(view);
        }

        public boolean isActivityFinishing() {
            // The constructor rejects non-Activity contexts, so this cast always holds.
            return ((Activity)DetailTabPage.this.mContext).isFinishing();
        }

        public void onMultiScreenChanged(MultiScreenListener screenState) {
        }
    };
    private final Runnable mFullScreenRunnable = new Runnable() {
        public void run() {
            DetailTabPage.this.setHeaderVisible(true);
            DetailTabPage.this.setHeaderEnabled(true);
        }
    };
    private final Runnable mExitFullScreenRunnable = new Runnable() {
        public void run() {
            DetailTabPage.this.setHeaderVisible(false);
            DetailTabPage.this.setHeaderEnabled(false);
        }
    };
    private final Runnable mScrollTopRunnable = new Runnable() {
        public void run() {
            DetailTabPage.this.setHeaderEnabled(true);
        }
    };
    private final Runnable mScrollEndRunnable = new Runnable() {
        public void run() {
            DetailTabPage.this.setHeaderEnabled(false);
        }
    };
    private final Context mContext;
    private final HomeTabPage mPresenter;
    private final UiHandler mDataCallbackHolder;
    private final LayoutInflater mInflater;
    private TabPageFrameLayout mTabFrame;
    private AlbumDetailView mDetailView;
    private boolean mHasWindowFocus;
    private final android.view.View.OnAttachStateChangeListener mAttachListener = new android.view.View.OnAttachStateChangeListener() {
        public void onViewAttachedToWindow(View v) {
        }

        // Detaching the frame deselects the page and destroys the detail view.
        public void onViewDetachedFromWindow(View v) {
            DetailTabPage.this.mPresenter.selected = false;
            DetailTabPage.this.resetState();
        }
    };

    /**
     * Throws IllegalArgumentException unless context is an Activity. The lifecycle and attach
     * listeners registered here are removed only by onRecycle.
     */
    public DetailTabPage(Context context, HomeTabPage presenter) {
        this.mContext = context;
        this.mPresenter = presenter;
        this.mDataCallbackHolder = new UiHandler();
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("The context must implement Activity!");
        } else {
            this.mInflater = LayoutInflater.from(this.mContext);
            this.mTabFrame = new TabPageFrameLayout(this.mContext);
            this.mTabFrame.setInterceptFocusClearEvent(true);
            this.mDetailView = GetInterfaceTools.getPlayerProvider().getAlbumDetailFactory().create((Activity)this.mContext, this.mAlbumDetailCallback, this.mScreenModeCallback);
            // Initial focus. Later values arrive through onVisibilityChanged of mDataCallback.
            this.mHasWindowFocus = this.isActivityFocused(this.mContext);
            LifecycleManager.getInstance().register(this.mContext, this.mDataCallback);
            this.mTabFrame.addOnAttachStateChangeListener(this.mAttachListener);
        }
    }

    private boolean isActivityFocused(Context context) {
        return context instanceof Activity && ((Activity)context).hasWindowFocus();
    }

    public void setPageState(int index) {
    }

    public ViewGroup getContentView() {
        return this.mTabFrame;
    }

    public void setVisible(boolean visible) {
    }

    public void onFocusGained() {
        LogUtils.i(this.mLogTag, new Object[]{"onActivityIn, mState=", this.mState});
        this.updateShowPending();
        this.showIfReady();
    }

    public void onIndexChanged(int currentIndex) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded only in states 2 to 5 (started through stopped). Results are dropped before
        // start or after destroy.
        if (this.mState > 1 && this.mState < 6) {
            this.mDetailView.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Pauses and stops but does not destroy, so a later show resumes from state 5 without
     * onCreate.
     */
    public void onDetach() {
        LogUtils.i(this.mLogTag, new Object[]{"onActivityOut, mState=", this.mState});
        this.onHide();
    }

    public void onFocusLost() {
    }

    public void onForceStop(int dstPageIndex, int dstFocusIndex) {
        LogUtils.i(this.mLogTag, new Object[]{"onPageForceStop, mState=", this.mState});
        this.resetState();
    }

    public void recyclePage() {
        LogUtils.i(this.mLogTag, new Object[]{"recyclePage, mState=", this.mState});
        this.resetState();
    }

    public boolean isBusy() {
        return false;
    }

    public void bindModel(TabModel tabModel) {
    }

    public void onDataReady() {
    }

    /**
     * Undoes the constructor's registrations. mState is left unchanged.
     */
    public void onRecycle() {
        LogUtils.i(this.mLogTag, new Object[]{"cleanDefault, mState=", this.mState});
        this.mTabFrame.removeOnAttachStateChangeListener(this.mAttachListener);
        LifecycleManager.getInstance().unregister(this.mContext, this.mDataCallback);
    }

    /**
     * Marks the page selected before updateShowPending, which needs that flag.
     */
    public void refresh() {
        LogUtils.i(this.mLogTag, new Object[]{"onPageIn, mState=", this.mState});
        ExternalTabPingBack.postExternalTabInto();
        this.mPresenter.selected = true;
        this.updateShowPending();
        this.showIfReady();
    }

    /**
     * Full teardown to state 6, plus a cleared pending show.
     */
    public void onPageOut() {
        LogUtils.i(this.mLogTag, new Object[]{"onPageOut, mState=", this.mState});
        ExternalTabPingBack.postExternalTabExit();
        this.mPresenter.selected = false;
        this.resetState();
    }

    public void setDataListener(LoadTask loadTask) {
    }

    public void onVisibilityChanged(boolean value) {
        // Only in resumed or paused state (3 or 4). onResume reapplies visibility, so a change
        // missed earlier is not lost.
        if (this.mState > 2 && this.mState < 5) {
            this.mDetailView.setVisible(value);
        }

    }

    public void onEnterDetail() {
    }

    public void onScrollIdle() {
    }

    public void onLeaveDetail() {
    }

    public void onDestroyView() {
    }

    public void setHeaderHeight(int headerSize) {
    }

    public void onAnimationEnd() {
    }

    public boolean onKeyEvent(KeyEvent keyEvent) {
        // Keys reach the detail view only when it is resumed and the window has focus. Otherwise
        // the detail view is never asked.
        boolean handled = this.mState == 3 && this.mHasWindowFocus && this.mDetailView.onKeyEvent(keyEvent);
        LogUtils.d(this.mLogTag, new Object[]{"onKeyEvent, event=", keyEvent, ", mState=", this.mState, ", handled=", handled});
        return handled;
    }

    public void onCreate(Bundle savedInstanceState) {
        // Transitions: create 0/6→1, start 1/5→2, resume 2/4→3, pause 3→4, stop 2/4→5, destroy
        // 1/5→6.
        if (this.mState == 0 || this.mState == 6) {
            this.mDetailView.onCreate(savedInstanceState);
            this.mState = 1;
        }

    }

    public void onStart() {
        if (this.mState == 1 || this.mState == 5) {
            this.mDetailView.onStart();
            this.mState = 2;
        }

    }

    public void onResume() {
        if (this.mState == 2 || this.mState == 4) {
            this.mDetailView.onResume();
            this.mState = 3;
            // The key listener is held only while resumed, and onPause removes it.
            KeyEventDispatcher.getInstance().addListener(this);
            this.onVisibilityChanged(this.mHasWindowFocus);
        }

    }

    public void onPause() {
        if (this.mState == 3) {
            this.mDetailView.onPause();
            this.mState = 4;
            KeyEventDispatcher.getInstance().removeListener(this);
        }

    }

    public void onStop() {
        if (this.mState == 2 || this.mState == 4) {
            this.mDetailView.onStop();
            this.mState = 5;
        }

    }

    public void onDestroy() {
        if (this.mState == 1 || this.mState == 5) {
            this.mDetailView.onDestroy();
            this.mState = 6;
        }

    }

    // True when the first child has moved above the top padding, or is no longer laid out
    private static boolean isBlocksScrolled(BlocksView blocksView) {
        boolean scrolled;
        if (blocksView.getChildCount() <= 0) {
            scrolled = false;
        } else {
            View view = blocksView.getViewByPosition(0);
            // Example: child top 40, padding top 48, scrollY 0 gives 40 − 48 − 0 = −8 < 0, so the
            // view counts as scrolled.
            scrolled = view == null || view.getTop() - blocksView.getPaddingTop() - blocksView.getScrollY() < 0;
        }

        return scrolled;
    }

    /**
     * true shows the home's top panel (hideError) and false hides it (refreshData). A null ref
     * does nothing.
     */
    private void setHeaderVisible(boolean visible) {
        if (this.mPresenter.getHomeDataRef() != null) {
            if (visible) {
                this.mPresenter.getHomeDataRef().hideError();
            } else {
                this.mPresenter.getHomeDataRef().refreshData();
            }
        }

    }

    /**
     * true shows the home's tab bar (pauseHome) and false hides it (updateLiveScreen). A null ref
     * does nothing.
     */
    private void setHeaderEnabled(boolean visible) {
        if (this.mPresenter.getHomeDataRef() != null) {
            if (visible) {
                this.mPresenter.getHomeDataRef().pauseHome();
            } else {
                this.mPresenter.getHomeDataRef().updateLiveScreen();
            }
        }

    }

    public boolean onKey(KeyEvent event) {
        return this.onKeyEvent(event);
    }

    public List<AbsVoiceAction> getVoiceActions() {
        return this.mDetailView.getVoiceActions();
    }

    private void updateShowPending() {
        if (this.mPresenter.selected) {
            this.mShowPending = true;
        }

    }

    /**
     * While the start preview is unfinished, this waits for the sticky EventBus event instead.
     * Registration is checked first because EventBus rejects a second register of the same
     * subscriber.
     */
    private void showIfReady() {
        if (this.mShowPending) {
            if (!HomeConstants.mIsStartPreViewFinished) {
                LogUtils.i(this.mLogTag, new Object[]{"onShow: ", false});
                this.mWaitingPreview = true;
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
            } else {
                // Create, start, resume in that order. Each call skips itself if its state does
                // not match, so a page already shown stays resumed.
                this.mShown = true;
                this.onCreate(this.lastBundle);
                this.onStart();
                this.onResume();
            }

        }
    }

    private void onHide() {
        if (!this.mShown) {
            ;
        }

        // Unregisters only if showIfReady registered, so a hide never leaves a waiting
        // subscription behind.
        if (this.mWaitingPreview) {
            this.mWaitingPreview = false;
            EventBus.getDefault().unregister(this);
        }

        this.onPause();
        this.onStop();
        this.mShown = false;
    }

    private void resetState() {
        // The order matters: from resumed (3), calling onDestroy alone would be ignored. Pause,
        // then stop, then destroy reaches 6.
        this.onPause();
        this.onStop();
        this.mShown = false;
        this.onDestroy();
        // After a reset, only a new selection re-arms a show.
        this.mShowPending = false;
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void showPreviewCompleted(EmptyServiceImpl event) {
        // Sticky delivery can arrive at registration. It acts only if a show is still pending and
        // not yet done.
        if (this.mShowPending && !this.mShown && this.mWaitingPreview) {
            LogUtils.i(this.mLogTag, "showPreviewCompleted: ");
            this.showIfReady();
            this.mWaitingPreview = false;
        }

        // One-shot: the subscription always ends after the first delivery.
        EventBus.getDefault().unregister(this);
    }
}
