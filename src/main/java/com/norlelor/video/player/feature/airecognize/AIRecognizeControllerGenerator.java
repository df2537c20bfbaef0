package com.norlelor.video.player.feature.airecognize;

import android.content.Context;
import android.view.ViewGroup;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.airecognize.callback.AIRecognizeCallbackAdapter;
import com.norlelor.video.player.feature.airecognize.controller.AIRecognizeController;
import com.norlelor.video.player.feature.airecognize.controller.AIRecognizeControllerAdapter;
import com.norlelor.video.player.feature.airecognize.controller.LotteryDrawController;
import com.norlelor.video.player.feature.airecognize.controller.RecognizeTask;
import com.norlelor.video.player.feature.airecognize.controller.ResultFilter;
import com.norlelor.video.player.feature.airecognize.ui.viewcontroller.AIRecognizeShowController;
import com.norlelor.video.player.feature.callback.CallbackManager;
import com.norlelor.video.player.feature.callback.OnIntChangeListener;
import com.norlelor.video.player.feature.ui.overlay.PlayerViewController;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory to create AIRecognizeController
 *
 */
public class AIRecognizeControllerGenerator {

    private static void registerDefaultFeature() {
        if ("manufacturer".equals("")) {
            OnIntChangeListener callback = CallbackManager.getInstance().getListener();
            if (callback == null) {
                callback = new AIRecognizeCallbackAdapter();
            }
            CallbackManager.getInstance().setListener(callback);
        }
    }

    /**
     * @param container        parent view group
     * @param recognizeInfo    adapter that receives the show controller
     * @param playerController player view controller for the show controller
     */
    public static ResultFilter create(ViewGroup container,
                                      AIRecognizeControllerAdapter recognizeInfo, PlayerViewController playerController) {
        // The handler is set before createInner so its getDataBuffer check keeps this one rather
        // than building one with PlayerViewController.getInstance().
        AIRecognizeShowController showController = new AIRecognizeShowController(container.getContext(), container, playerController);
        recognizeInfo.setHandler(showController);
        return createInner(container, recognizeInfo);
    }

    private static ResultFilter createInner(ViewGroup container,
                                            AIRecognizeControllerAdapter recognizeInfo) {
        LogUtils.i("AIRecognizeControllerGenerator", "in AIRecognizeControllerInner!");
        // The controller gets the application context rather than the view's.
        Context appContext = container.getContext().getApplicationContext();
        // getDataBuffer returns the adapter's handler. A fallback show controller is installed
        // only when none is set.
        if (recognizeInfo.getDataBuffer() == null) {
            AIRecognizeShowController showController =
                    new AIRecognizeShowController(container.getContext(), container, PlayerViewController.getInstance());
            recognizeInfo.setHandler(showController);
        }
        AIRecognizeController controller = new AIRecognizeController(recognizeInfo, appContext);
        // This also passes the controller to the handler and callback, so the handler must already
        // be set.
        recognizeInfo.setAIRecognizeController(controller);

        // A literal compared with a literal: this condition is always true, so the lottery module
        // is always installed.
        if (!"manufacturer".equals("")) {
            List<RecognizeTask> wishlistOps = new ArrayList<RecognizeTask>();
            LotteryDrawController lotteryController = new LotteryDrawController();
            controller.addListener(lotteryController);
            wishlistOps.add(lotteryController);
            controller.setModules(wishlistOps);
        }
        // An existing CallbackManager listener is kept; the adapter is used only when none is set.
        registerDefaultFeature();
        return controller;
    }

}
