package com.norlelor.video.app.epg.home.widget.sportFloating;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.norlelor.tvapi.tv3.result.model.LinkType;
import com.norlelor.video.app.epg.home.base.BaseLifeCycleComponent;
import com.norlelor.video.app.epg.home.data.hdata.HomeDataLoader;
import com.norlelor.video.app.epg.home.data.hdata.task.SportFloatingRequestTask;
import com.norlelor.video.app.epg.home.data.model.SportFloatingModel;
import com.norlelor.video.app.epg.home.widget.ViewPager;
import com.norlelor.video.app.epg.home.widget.tablayout.HomeTabLayout;
import com.norlelor.video.app.epg.home.widget.tablayout.TabItem;
import com.norlelor.video.job.JobTask;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.bus.ThreadMode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.keyevent.KeyListener;
import com.norlelor.video.lib.share.common.keyevent.KeyEventDispatcher;
import com.norlelor.video.lib.share.pingback.SportNavigationPingback;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;

/**
 * Shows the sports floating layer over the home page. The model arrives on ExtendDataBus after the
 * user has stayed on the sports tab for 500 ms.
 */
public class SportFloatingController extends BaseLifeCycleComponent implements View.OnClickListener, SportFloatingLayerView.FloatingStatusListener {
    private static final String TAG = "SportFloatingController";
    private WeakReference<FrameLayout> rootRef;
    private ViewPager viewPager;
    private SportFloatingLayerView floatingLayer;
    private final HomeTabLayout tabLayout;
    private SportFloatingModel sportModel;
    private String currentTabTitle;
    private Button jumpButton;
    private Handler handler;
    private boolean sportTabFocused;
    private final SportFloatingController.SportModelSubscriber modelListener;
    public SportFloatingController(WeakReference<FrameLayout> rootRef, ViewPager viewPager, HomeTabLayout tabLayout) {
        this.rootRef = rootRef;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        this.handler = new SportFloatingController.SportTabHandler(this);
        modelListener = new SportModelSubscriber();
    }

    private boolean isSportsTabSelected() {
        return tabLayout != null
                && tabLayout.getAdapter() != null
                && tabLayout.getAdapter().getCurrentTabItem() != null
                && tabLayout.getAdapter().getCurrentTabItem().model.isSportsTab();
    }

    /**
     * True only when the sports tab is selected and its tab view holds focus.
     */
    private boolean isSportsButtonFocused() {
        return isSportsTabSelected() && tabLayout != null
                && tabLayout.getCurSelectView() != null
                && tabLayout.getCurSelectView().hasFocus();
    }

    @Override
    public void onTabSelected(int oldPosition, TabItem tab, boolean isInitiativeSelect) {
        super.onTabSelected(oldPosition, tab, isInitiativeSelect);
        // Only user-initiated selections count. Reselecting the sports tab within 500 ms restarts
        // the delay. sportTabFocused is never cleared here, so once the delay has fired, later
        // selections schedule nothing.
        if (isInitiativeSelect) {
            if (tab.model.isSportsTab()) {
                if (!sportTabFocused) {
                    LogUtils.d(TAG, "onTabFocusChange sport tab is Focused");
                    currentTabTitle = tab.model.getTitle();
                    SportNavigationPingback.setTabName(currentTabTitle);
                    handler.removeMessages(100000);
                    handler.sendEmptyMessageDelayed(100000, 500L);
                }
            } else if (isFloatingShown()) {
                // Leaving the sports tab hides the layer without moving focus.
                LogUtils.i(TAG, "hide on switch tab");
                hideFloating(1);
            }
        }
    }

    @Override
    public void onActivityPause() {
        // Stops model updates while paused, so no layer appears on a paused page.
        super.onActivityPause();
        unregisterDataBus();
    }

    private void registerDataBus() {
        if (modelListener != null && !ExtendDataBus.getInstance().isRegistered(modelListener)) {
            ExtendDataBus.getInstance().register(modelListener);
        }
    }

    private void unregisterDataBus() {
        if (modelListener != null) {
            ExtendDataBus.getInstance().unRegister(modelListener);
        }
    }

    private void showFloating() {
        LogUtils.i(TAG, "showFloating");
        // Needs a live root and a model. The tab check stops a model that arrives late from
        // showing the layer after the user has left the sports tab.
        if (rootRef != null && rootRef.get() != null && sportModel != null) {
            if (!isSportsTabSelected()) {
                LogUtils.i(TAG, "current tab is not sport");
                return;
            }

            ensureFloatingLayer();
            bindFloatingData();
            floatingLayer.show();
        } else {
            LogUtils.i(TAG, "rootRef or model is null");
            return;
        }
    }

    private void hideFloating(int source) { //2:焦点回到Tab栏 3:焦点回到页面 其他：不移动焦点
        // The key listener and the bus subscription are always removed, even when no layer was
        // shown, so a later model cannot reshow it. For source 2 focus falls back to the pager
        // when the tab bar is hidden.
        if (isFloatingShown()) {
            floatingLayer.dismiss();
        }
        unregisterKeyListener();
        unregisterDataBus();
        if(source == 2) {
            if(tabLayout != null && tabLayout.getVisibility() == View.VISIBLE){
                tabLayout.requestSelectFocus();
            }else if(viewPager != null){
                viewPager.requestFocus();
            }
        }else if(source == 3) {
            if(viewPager != null){
                viewPager.requestFocus();
            }
        }
    }

    private boolean isFloatingShown() {
        return floatingLayer != null && floatingLayer.isShown();
    }

    private void ensureFloatingLayer() {
        // Inflated once and reused. It is added last, so it sits above the root's existing
        // children.
        if (floatingLayer == null) {
            FrameLayout root = rootRef.get();
            floatingLayer = (SportFloatingLayerView) LayoutInflater.from(root.getContext()).inflate(R.layout.epg_layout_sport_float_layer_stub, root, false);
            floatingLayer.setOnFloatingStatusChangedListener(this);
            jumpButton = floatingLayer.getJumpButton();
            jumpButton.setOnClickListener(this);
            root.addView(floatingLayer);
        }
    }

    private void bindFloatingData() {
        floatingLayer.setImageUrl(sportModel.imgUrl);
        // Capped at 20 s: "45" gives 20 and "8" gives 8. 20 is also the default handed to parse.
        long countTime = Math.min(StringUtils.parse(sportModel.countTime, 20), 20L); //超过20以20s为准
        floatingLayer.setCountDownTime(countTime);
    }

    @Override
    public void onShown() {
        // While the layer is shown, pressing down from the tab bar lands on the jump button.
        setJumpFocusDown();
        SportFloatingPingBack.reportShow(currentTabTitle, sportModel);
        // Focus jumps to the button only when it was inside the pager. Focus on the tab bar stays
        // there, and Enter then moves it to the button.
        if (viewPager != null && viewPager.getFocusedChild() != null && jumpButton != null) {
            jumpButton.requestFocus();
        }
        // Registered only once the layer is shown, and removed in hideFloating.
        registerKeyListener();
    }

    @Override
    public void onDismissed() {
        restoreFocusDown();
    }

    @Override
    public void onTimeout() {
        onDismissed();
        unregisterKeyListener();
        unregisterDataBus();
    }

    @Override
    public void onClick(View v) {
        // The click opens the link, reports it, then hides the layer with focus back on the tab
        // bar.
        if (sportModel != null) {
            LinkType linkType = sportModel.linkType;
            String fc = sportModel.fc;
            String fv = sportModel.fv;
            SportLinkNavigator.openLink(v.getContext(), linkType, fc, fv, 38);
            SportFloatingPingBack.reportClick(currentTabTitle, sportModel);
            hideFloating(2);//button
            LogUtils.i(TAG, "hide on click button");
        }
    }

    /**
     * Updates are delivered on the main thread. Each one replaces the model and tries to show the
     * layer.
     */
    @SubscribeOnType(threadMode = ThreadMode.MAIN)
    private class SportModelSubscriber implements IDataBus.DataChangeListener<SportFloatingModel> {
        @Override
        public void onChanged(SportFloatingModel model) {
            LogUtils.d(TAG, "SportFloatingModel update");
            sportModel = model;
            showFloating();
        }
    }

    private void setJumpFocusDown() {
        if (tabLayout != null) {
            tabLayout.setNextFocusDownId(jumpButton.getId());
        }
    }

    private void restoreFocusDown() {
        if (tabLayout != null) {
            tabLayout.setNextFocusDownId(R.id.epg_pager);
        }
    }

    /**
     * Handles key events while the floating layer is shown.
     */
    private KeyListener keyListener = new KeyListener() {
        @Override
        public boolean onKey(KeyEvent keyEvent) {
            // Only key-down events are handled; key-ups pass through.
            if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }

            if (!isFloatingShown()) {
                return false;
            }

            boolean consume = false;
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    consume = true;
                    // With focus outside the layer, back hides it and leaves focus alone. With
                    // focus inside, focus returns to the tab bar.
                    hideFloating(!floatingLayer.hasFocus() ? 1 : 2);
                    LogUtils.i(TAG, "hide on press back");
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // Enter on the focused sports tab moves focus into the jump button instead of
                    // reaching the tab.
                    if (jumpButton != null && isSportsButtonFocused()) {
                        consume = true;
                        jumpButton.requestFocus();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (floatingLayer.hasFocus()) {
                        consume = true;
                        // Up sends focus to the tab bar, down sends it to the page.
                        hideFloating(keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ? 2 : 3);
                        LogUtils.i(TAG, "hide on press dpad " + keyEvent.getKeyCode());
                    }
                    break;
            }

            return consume;
        }
    };

    private void registerKeyListener() {
        KeyEventDispatcher.getInstance().addListener(keyListener);
    }

    private void unregisterKeyListener() {
        KeyEventDispatcher.getInstance().removeListener(keyListener);
    }

    /**
     * Runs on the main looper and holds the controller weakly, so a pending delayed message does
     * not keep the controller alive.
     */
    private static class SportTabHandler extends Handler {
        private WeakReference<SportFloatingController> controllerRef;
        SportTabHandler(SportFloatingController controller) {
            super(Looper.getMainLooper());
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (controllerRef != null && controllerRef.get() != null) {
                switch (msg.what) {
                    case 100000:
                        handleSportTabDelay();
                        break;
                }
            }
        }

        private void handleSportTabDelay() {
            // Subscribes before posting the request, so the model it publishes on the bus is not
            // missed.
            controllerRef.get().sportTabFocused = true;
            controllerRef.get().registerDataBus();
            HomeDataLoader.postTask(JobTask.create(SportFloatingRequestTask.forFloatingAndNavigation()));
        }

    }

}
