package com.norlelor.video.app.epg.home.base;

import com.norlelor.video.app.epg.home.component.HomeTabPage;
import com.norlelor.video.app.epg.home.data.HomeTabInfo;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.app.epg.ui.fullscreencard.FullScreenStartEvent;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.bus.ThreadMode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.home.aiwatch.AIWatchFlag;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.live.OprLiveScreenHolder;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.live.OprLiveScreenMode;
import com.norlelor.video.lib.share.modulemanager.creator.AIWatchCreator;
import com.norlelor.video.lib.share.voice.aidl.VoiceHelper;
import com.norlelor.video.lib.share.voice.aidl.VoiceTransClientProvider;

/**
 * Control opr diff, such as full screen card
 */
public class OprDiffController extends BaseLifeCycleComponent {
    private static final String TAG = "HomeController-OprDiffController";
    private HomeController homeView;
    private FullScreenCardObserver fullScreenCardObserver = new FullScreenCardObserver();
    private LiveScreenModeObserver liveScreenObserver = new LiveScreenModeObserver();
    private AiWatchEventObserver aiWatchObserver = new AiWatchEventObserver();

    /**
     * Observers are registered by instance and delivered on the main thread, per their
     * annotations.
     */
    @Override
    public void start() {
        ExtendDataBus.getInstance().register(fullScreenCardObserver);
        ExtendDataBus.getInstance().register(liveScreenObserver);
        ExtendDataBus.getInstance().register(aiWatchObserver);
    }

    @Override
    public void stop() {
        ExtendDataBus.getInstance().unRegister(fullScreenCardObserver);
        ExtendDataBus.getInstance().unRegister(liveScreenObserver);
        ExtendDataBus.getInstance().unRegister(aiWatchObserver);
    }

    @Override
    public void onActivityResume() {
        if (homeView == null) {
            LogUtils.e(TAG, "onResume error, homeView == null");
            return;
        }

        LogUtils.d(TAG, "onResume");
        // Registers the voice page only while the live screen is shown, not in full screen, and
        // not on the AI watch page.
        if (!homeView.isLiveScreenShown() || homeView.getLiveScreenMode() == OprLiveScreenMode.FULLSCREEN
                || AIWatchCreator.getAIWatchProvider().isAIWatchPage()) {
            return;
        }

        LogUtils.d(TAG, "onResume> VoiceTransClient.instance().registerPage(VoiceTransClient.PAGE_HOME,\"\")");

        // Name and channel id stay empty unless the pingback tab info is a HomeTabInfo; the
        // channel id is turned into a string by concatenation.
        String tabName = "";
        if (HomePingbackSender.getInstance().getTabInfo() instanceof HomeTabInfo) {
            tabName = ((HomeTabInfo)HomePingbackSender.getInstance().getTabInfo()).getName();
        }

        String channelId = "";
        if (HomePingbackSender.getInstance().getTabInfo() instanceof HomeTabInfo) {
            channelId = channelId + ((HomeTabInfo)HomePingbackSender.getInstance().getTabInfo()).getChannelId();
        }

        VoiceTransClientProvider.getClient().sendMessageWithExtra(
                "registerPage",
                VoiceHelper.getPageContext(
                        tabName, channelId, "", "",
                        "homePage"
                ),
                "homePage"
        );
    }

    @Override
    public void onActivityPause() {
        if (homeView == null) {
            LogUtils.e(TAG, "onPause error, homeView == null");
            return;
        }

        // Unregisters on every pause once homeView exists, with an all-empty page context.
        LogUtils.d(TAG, "onPause> VoiceTransClient.instance().unRegisterPage(VoiceTransClient.PAGE_HOME,\"\")");

        VoiceTransClientProvider.getClient().sendMessageWithExtra(
                "unRegisterPage",
                VoiceHelper.getPageContext(
                        "", "", "", "",
                        "homePage"
                ),
                "homePage"
        );
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        stop();
    }

    @Override
    public void onFirstPageFinished() {
        // Registers only when the home page tag is "resume".
        if (homeView != null && "resume".equals(homeView.getPageTag())) {
            String tabName = "";
            if (HomePingbackSender.getInstance().getTabInfo() instanceof HomeTabInfo) {
                tabName = ((HomeTabInfo)HomePingbackSender.getInstance().getTabInfo()).getName();
            }

            String channelId = "";
            if (HomePingbackSender.getInstance().getTabInfo() instanceof HomeTabInfo) {
                channelId = channelId + ((HomeTabInfo)HomePingbackSender.getInstance().getTabInfo()).getChannelId();
            }

            LogUtils.d(TAG, "home page completed > handle> register voice page.");
            VoiceTransClientProvider.getClient().sendMessageWithExtra(
                    "registerPage",
                    VoiceHelper.getPageContext(
                            tabName, channelId, "", "",
                            "homePage"
                    ),
                    "homePage"
            );
        }
    }

    @Override
    public void onComponentAttached(int position, HomeTabPage currentPageManage) {
        LogUtils.i(TAG, new Object[]{"onPageChanged, index: ", Integer.valueOf(position), " currentPageManage: ", currentPageManage});
        // Only updates the context of the current tab; it does not register the page. Both the
        // page and its tab model must be present.
        if (currentPageManage != null && currentPageManage.getTabModel() != null) {
            VoiceTransClientProvider.getClient().sendMessageWithExtra(
                    "setPageContext",
                    VoiceHelper.getPageContext(
                            currentPageManage.getTabModel().getTitle(),
                            "" + currentPageManage.getTabModel().getChannelId(),
                            "",
                            "",
                            "homePage"
                    ),
                    "homePage"
            );
        }
    }

    /**
     * Unregistering sends an empty page context, while registering sends the current tab's name
     * and channel id.
     */
    private void setVoicePageRegistered(boolean register) {
        if (!register) {
            VoiceTransClientProvider.getClient().sendMessageWithExtra(
                    VoiceHelper.ACTION_UNREGISTER_PAGE,
                    VoiceHelper.getPageContext(
                            "", "", "", "",
                            "homePage"
                    ),
                    "homePage"
            );
        } else {
            LogUtils.d(TAG, "changeScreenMode> VoiceTransClient.instance().registerPage(homePage,\"\")");

            String tabName = "";
            if (HomePingbackSender.getInstance().getTabInfo() instanceof HomeTabInfo) {
                tabName = ((HomeTabInfo)HomePingbackSender.getInstance().getTabInfo()).getName();
            }

            String channelId = "";
            if (HomePingbackSender.getInstance().getTabInfo() instanceof HomeTabInfo) {
                channelId = channelId + ((HomeTabInfo)HomePingbackSender.getInstance().getTabInfo()).getChannelId();
            }

            VoiceTransClientProvider.getClient().sendMessageWithExtra(
                    "registerPage",
                    VoiceHelper.getPageContext(
                            tabName, channelId, "", "",
                            "homePage"
                    ),
                    "homePage"
            );
        }
    }

    @SubscribeOnType(threadMode = ThreadMode.MAIN)
    private class FullScreenCardObserver implements IDataBus.DataChangeListener<FullScreenStartEvent> {
        OprDiffController controller = OprDiffController.this;

        @Override
        public void onChanged(FullScreenStartEvent event) {
            LogUtils.d(TAG, "FullScreenCardPlayingObserver onUpdate");
            // A visible full-screen card unregisters the voice page; a hidden one registers it
            // again.
            controller.setVoicePageRegistered(event.isVisible() ? false : true);
        }
    }

    @SubscribeOnType(threadMode = ThreadMode.MAIN)
    private class LiveScreenModeObserver implements IDataBus.DataChangeListener<OprLiveScreenHolder> {
        OprDiffController controller = OprDiffController.this;

        @Override
        public void onChanged(OprLiveScreenHolder context) {
            LogUtils.d(TAG, "LiveScreenModeChangeObserver onUpdate");
            // Events are dropped once the activity is gone or finishing.
            if (controller.homeView != null
                    && controller.homeView.getActivity() != null
                    && !controller.homeView.getActivity().isFinishing()) {
                // The mode is stored first because the next line reads it back to decide
                // registration.
                controller.homeView.setLiveScreenMode(context.getScreenMode());
                controller.setVoicePageRegistered(controller.homeView.getLiveScreenMode() != OprLiveScreenMode.FULLSCREEN);

                // Entering full screen also clears the home state.
                if (OprLiveScreenMode.FULLSCREEN == context.getScreenMode()) {
                    controller.homeView.clearState();
                }
            }
        }
    }

    @SubscribeOnType(threadMode = ThreadMode.MAIN)
    private class AiWatchEventObserver implements IDataBus.DataChangeListener<AIWatchFlag> {
        OprDiffController controller = OprDiffController.this;

        @Override
        public void onChanged(AIWatchFlag event) {
            LogUtils.d(TAG, new Object[]{"AiWatchEventObserver onUpdate, event: ", Boolean.valueOf(event.getEnabled())});
            // While AI watch is enabled the voice page stays unregistered.
            controller.setVoicePageRegistered(event.getEnabled() ? false : true);
        }
    }
}
