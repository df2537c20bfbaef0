package com.norlelor.video.app.epg.home.base;

import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.bus.ThreadMode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.network.NetworkPrompt;

import java.lang.ref.WeakReference;

/**
 * After a tab data request fails, waits for the network to come back and then reloads the home
 * page.
 */
class NetworkRetryPresenter extends BaseLifeCycleComponent {
    private static final String TAG = "HomeController-NetworkRetryPresenter";
    private final HomeController homeController;
    private NetworkPrompt networkPrompt;
    private TabDataErrorObserver tabDataObserver;

    NetworkRetryPresenter(HomeController homeController) {
        this.homeController = homeController;
    }

    @Override
    public void start() {
        // A new observer is created on each start; stop unregisters that same instance.
        tabDataObserver = new TabDataErrorObserver();
        ExtendDataBus.getInstance().register("tabdata_request_exception", tabDataObserver);
    }

    @Override
    public void stop() {
        ExtendDataBus.getInstance().unRegister("tabdata_request_exception", tabDataObserver);
        // Also drops any running network listener, so a later failure starts a fresh one.
        stopNetworkMonitor();
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // stop may already have run; both unregistering the prompt and the null check in
        // stopNetworkMonitor tolerate a second call.
        stop();
    }

    /**
     * Declared sticky and asynchronous, so onUpdate does not run on the main thread.
     */
    @SubscribeOnType(sticky = true, threadMode = ThreadMode.ASYNC)
    private class TabDataErrorObserver implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String value) {
            LogUtils.d(NetworkRetryPresenter.TAG, "TabData Request Exception,registerNetworkListener!");
            startNetworkMonitor();
        }
    }


    private void startNetworkMonitor() {
        // The null check keeps repeated failures from registering more than one network listener.
        if (networkPrompt == null) {
            networkPrompt = new NetworkPrompt(homeController.getActivity());
            networkPrompt.registerNetworkListener(new NetworkStateListener(homeController));
        }
    }

    private void stopNetworkMonitor() {
        if (networkPrompt != null) {
            networkPrompt.unregisterNetworkListener();
            networkPrompt = null;
        }
    }

    /**
     * Static with a weak reference, so the listener held by NetworkPrompt does not keep the
     * controller alive; once it is collected, connection events are ignored.
     */
    private static class NetworkStateListener implements NetworkPrompt.INetworkStateListener {
        private WeakReference<HomeController> controllerRef;

        NetworkStateListener(HomeController homeController) {
            this.controllerRef = new WeakReference<>(homeController);
        }

        @Override
        public void onConnected(boolean isChanged) {
            HomeController controller = this.controllerRef.get();
            LogUtils.d(NetworkRetryPresenter.TAG, "onConnected!");
            if (controller != null) {
                LogUtils.d(NetworkRetryPresenter.TAG, new Object[]{"Network connected,isChanged=", Boolean.valueOf(isChanged)});
                // Reloads only on a real connectivity change and when the home page is not already
                // loading.
                if (!isChanged || controller.isLoading()) {
                    return;
                }
                LogUtils.d(NetworkRetryPresenter.TAG, "reloadHomeData");
                controller.resumeHome();
            }
        }
    }
}
