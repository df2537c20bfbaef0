package com.norlelor.video.app.epg.home.widget.vipFloatingLayer;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import com.norlelor.video.app.epg.home.base.BaseLifeCycleComponent;
import com.norlelor.video.app.epg.home.component.HomeTabPage;
import com.norlelor.video.app.epg.home.widget.ViewPager;
import com.norlelor.video.app.epg.home.widget.tablayout.HomeTabLayout;
import com.norlelor.video.app.epg.home.widget.tablayout.TabItem;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.keyevent.KeyEventDispatcher;
import com.norlelor.video.lib.share.common.keyevent.KeyListener;
import com.gitvfoxconn.video.R;

public class VipFloatingLayerController extends BaseLifeCycleComponent {

    private static final String TAG = "VipFloatingLayerController";

    private final ViewStub layerStub;
    private final ViewPager viewPager;
    private final HomeTabLayout tabLayout;

    private VipFloatingLayerView layerView;
    /**
     * Shared by the delayed show and the show pingback. hideLayer cancels both.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());;
    private int pendingKeyCode; // 当前待处理的按键
    private TabItem currentTab; // 当前页签


    public VipFloatingLayerController(ViewStub stub, ViewPager viewPager, HomeTabLayout tabLayout) {
        this.layerStub = stub;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        hideLayer();
    }

    /**
     * Called once, right after the stub is inflated.
     */
    private void bindListeners() {
        if (layerView != null) {
            layerView.setVipLayerDismissListener(dismissListener);
            layerView.setVipLayerTimeOutListener(timeOutListener);
        }
    }

    private void showLayer() {
        if (layerView == null) {
            // The stub inflates only on the first show. After that the same view is reused.
            layerView = (VipFloatingLayerView) layerStub.inflate();
            bindListeners();
        }

        // Clearing the handler first keeps only the latest show request.
        if (layerView != null && !layerView.isShown() && layerView.vipFloatingLayerSuitableCondition()) {
            //显示vip浮层
            handler.removeCallbacksAndMessages(null);
            // The layer appears 800 ms after the VIP page attaches. The show pingback follows 500
            // ms later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (layerView != null) {
                        final Button jumpButton = layerView.getJumpButton();
                        LogUtils.d(TAG, "real showVipFloatingLayerView.");
                        layerView.setVisibility(View.VISIBLE);
                        layerView.setLayerImg();
                        layerView.startTimeControl();

                        if (tabLayout != null && jumpButton != null) {
                            registerKeyListener();
                            // Pressing down from the tab bar now reaches the jump button.
                            // resetNextFocusDown points it back at the pager.
                            tabLayout.setNextFocusDownId(jumpButton.getId());
                        }

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                VipFloatingLayerPingback.sendShowPingBack();
                            }
                        }, 500);
                    }
                }
            }, 800);
        }
    }

    private void resetNextFocusDown() {
        tabLayout.setNextFocusDownId(R.id.epg_pager);
    }

    private void registerKeyListener() {
        KeyEventDispatcher.getInstance().addListener(keyListener);
    }

    private void unregisterKeyListener() {
        KeyEventDispatcher.getInstance().removeListener(keyListener);
    }

    private KeyListener keyListener = new KeyListener() {
        @Override
        public boolean onKey(KeyEvent event) {
            boolean handled = false;
            if (event.getAction() == KeyEvent.ACTION_DOWN && layerView != null) {
                // While the layer holds focus, back, up and down close it. The key is remembered
                // so restoreFocus can choose the target. Menu is recorded but not consumed.
                if (layerView.isShown() && layerView.hasFocus()) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_BACK:
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            pendingKeyCode = event.getKeyCode();
                            hideLayer();
                            VipFloatingLayerPingback.sendClickPingBack("关闭", "");
                            return true;
                        case KeyEvent.KEYCODE_MENU:
                            pendingKeyCode = event.getKeyCode();
                            return handled;
                    }
                }

                // The layer is shown while the VIP tab is focused. currentTab must already be set
                // by a focused onTabSelected. Back hides the layer without unregistering this
                // listener. OK moves focus into the layer.
                if (layerView.isShown() && currentTab.model.isVipTab()) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_BACK:
                            pendingKeyCode = event.getKeyCode();
                            layerView.setVisibleGone();
                            resetNextFocusDown();
                            handled = true;
                            VipFloatingLayerPingback.sendClickPingBack("tab栏_返回", "");
                            break;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            layerView.getJumpButton().requestFocus();
                            handled = true;
                            VipFloatingLayerPingback.sendClickPingBack("tab栏_ok", "");
                            break;
                    }
                }
            }
            return handled;
        }
    };


    // 隐藏浮层并恢复焦点
    private void hideLayer() {
        unregisterKeyListener();

        // Focus moves out before the layer goes GONE.
        restoreFocus();

        handler.removeCallbacksAndMessages(null);

        if (layerView != null && layerView.isShown()) {
            layerView.setVisibleGone();
            resetNextFocusDown();
        }
    }

    private void restoreFocus() {
        // Zero means the layer was not closed by a key, e.g. on pause, so focus is left alone. Up
        // returns to the tab bar. Back and down go to the pager.
        if (pendingKeyCode != 0) {
            if (pendingKeyCode == KeyEvent.KEYCODE_DPAD_UP) {
                tabLayout.requestSelectFocus();
            } else {
                viewPager.requestFocus();
            }
            pendingKeyCode = 0;
        }
    }

    @Override
    public void onTabSelected(int index, TabItem tab, boolean hasFocus) {
        LogUtils.d(TAG, "#onHomeTabFocusChange, index: ", index, " ,hasFocus: ", hasFocus);
        if (hasFocus) {
            currentTab = tab;
            if (tab.model.isVipTab()) {
                LogUtils.d(TAG, "#onHomeTabFocusChange, mCurrentTabItem:: ", tab);
            }
        } else {
            onTabFocusLost();
        }
    }

    @Override
    public void onComponentAttached(int index, HomeTabPage page) {
        super.onComponentAttached(index, page);
        if (page != null && page.pageConfig != null && page.pageConfig.isVipTab()) {
            LogUtils.d(TAG, "onPageChange, showVipFloatingLayer");
            showLayer();
        }
    }

    private VipFloatingLayerView.VipLayerDismissListener dismissListener = new VipFloatingLayerView.VipLayerDismissListener() {
        @Override
        public void onDismiss() {
            LogUtils.d(TAG, " onDismiss");
            VipFloatingLayerController.this.viewPager.requestFocus();
            resetNextFocusDown();
        }
    };

    private VipFloatingLayerView.VipLayerTimeOutListener timeOutListener = new VipFloatingLayerView.VipLayerTimeOutListener() {
        @Override
        public void onTimeout() {
            LogUtils.d(TAG, " onTimeout");
            resetNextFocusDown();
        }
    };

    // 页签失去焦点时调用
    private void onTabFocusLost() {
        if (layerView != null) {
            // Focus went into the layer, so it stays open without the countdown. Otherwise it
            // closes.
            if (layerView.hasFocus()) {
                layerView.hideCountDown();
            } else {
                hideLayer();
            }
        }
    }
}
