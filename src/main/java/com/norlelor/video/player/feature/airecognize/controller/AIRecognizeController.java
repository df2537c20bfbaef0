package com.norlelor.video.player.feature.airecognize.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.norlelor.sdk.player.IPlayerCapabilityManager;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.util.ListenerRegistry;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.airecognize.bean.config.DynamicConfig;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Routes player events into guide, recognition and event controllers that all run on one private
 * HandlerThread. Events are accepted only between init() and release(), and release() resets the
 * state so init() can run again.
 */
@SuppressLint("LongLogUtilsTag")
public class AIRecognizeController implements ResultFilter {
    private RecognizeConfig recognizeContext;
    private Context appContext;
    private boolean isInited;
    private HandlerThread thread;
    private volatile RecognitionController recogController;
    private volatile GuideController guideController;
    private volatile RecognizeController2 eventController;
    private List<RecognizeTask> modules;

    private InitDataRunnable initRunnable;
    private final ListenerDispatcher listeners = new ListenerDispatcher();
    private String tag = "AIRecognizeController@" + Integer.toHexString(hashCode());

    /**
     * Holds the controller weakly and carries a cancel flag, so a run still queued after release()
     * does nothing. The flag is checked only once, when run() starts.
     */
    private static class InitDataRunnable implements Runnable {
        AtomicBoolean cancelled = new AtomicBoolean(false);
        WeakReference<AIRecognizeController> controllerRef;
        private String tag;

        public InitDataRunnable(String tag, AIRecognizeController controller) {
            controllerRef = new WeakReference<AIRecognizeController>(controller);
            this.tag = tag;
        }

        public synchronized void cancel() {
            cancelled.set(true);
        }

        private void initAudioTrackSupport() {
            // Stays -2 when no capability manager exists. Every value except 1, including -2,
            // turns forced showing on.
            int supportAudioTrack = -2;
            IPlayerCapabilityManager pcm = PlayerSdk.getInstance().getPlayerCapabilityManager();
            if (pcm != null) {
                supportAudioTrack = pcm.getHybridCapability(1, "supportSoundPool");
            }
            LogUtils.i(tag, new Object[]{"init data supportAudioTrack:", Integer.valueOf(supportAudioTrack)});
            if (supportAudioTrack == 1) {
                com.norlelor.video.player.feature.airecognize.data.AIRecognizeController.getInstance()
                        .setForceShow(false);
            } else {
                com.norlelor.video.player.feature.airecognize.data.AIRecognizeController.getInstance()
                        .setForceShow(true);
            }
        }

        private void initCorrectDuration() {
            int correctDuration = -2;
            IPlayerCapabilityManager pcm = PlayerSdk.getInstance().getPlayerCapabilityManager();
            if (pcm != null) {
                correctDuration = pcm.getHybridIntValue(1, "currentPositionCorrectDuration");
            }
            LogUtils.i(tag, new Object[]{"init data position correctDuration:", Integer.valueOf(correctDuration)});
            // Missing or negative values become 0; for example, -2 from a missing capability
            // manager stores a count of 0.
            if (correctDuration <= 0) {
                correctDuration = 0;
            }
            com.norlelor.video.player.feature.airecognize.data.AIRecognizeController.getInstance()
                    .setRecognizeCount(correctDuration);
        }

        @Override
        public void run() {
            LogUtils.i(tag, "InitDataRunnable run start");
            if ((!this.cancelled.get()) && (this.controllerRef != null)) {
                AIRecognizeController controller = this.controllerRef.get();

                if (controller != null) {
                    // Dynamic config is parsed and stored before the guide and recognition
                    // controllers initialise, so both can read it. Modules are started last.
                    String infoName = controller.recognizeContext.getInfoName();
                    DynamicConfig data = DynamicConfig
                            .getInstance();
                    data.parse(infoName);
                    com.norlelor.video.player.feature.airecognize.data.AIRecognizeController.getInstance()
                            .setDynamicConfig(data);
                    LogUtils.i(tag, new Object[]{"is fix vc guide allowed:",
                            Boolean.valueOf(com.norlelor.video.player.feature.airecognize.data.AIRecognizeController.getInstance().isVcGuideAllowed())});
                    initCorrectDuration();
                    initAudioTrackSupport();
                    GuideController guide = controller.guideController;
                    if (guide != null) {
                        guide.initData();
                    } else {
                        LogUtils.w(tag, "InitDataRunnable mAIRecognizeGuideController is null");
                    }
                    RecognitionController recog = controller.recogController;
                    if (recog != null) {
                        recog.initialize();
                    } else {
                        LogUtils.w(tag, "InitDataRunnable mAIRecognizeRecogController is null");
                    }
                    if (controller.modules != null) {
                        Iterator<RecognizeTask> it = controller.modules.iterator();
                        while (it.hasNext()) {
                            it.next().start();
                        }
                    }
                    LogUtils.i(tag, "InitDataRunnable run end");
                }
            }
        }
    }

    private static class ListenerDispatcher
            extends ListenerRegistry<RecognizeResultListener>
            implements RecognizeResultListener {
        @Override
        public void onStart() {
            for (RecognizeResultListener listener : getListeners()) {
                listener.onStart();
            }
        }

        @Override
        public void onResult2(List<AIRecognizeResult> results) {
            for (RecognizeResultListener listener : getListeners()) {
                listener.onResult2(results);
            }
        }
    }

    /**
     * Only the application context is kept. appContext must not be null.
     */
    public AIRecognizeController(RecognizeConfig recognizeContext, Context appContext) {
        this.recognizeContext = recognizeContext;
        this.appContext = appContext.getApplicationContext();
        com.norlelor.video.player.feature.airecognize.data.AIRecognizeController.getInstance()
                .init(this.appContext);
        com.norlelor.video.player.feature.airecognize.data.AIRecognizeController.getInstance()
                .setAdapter(this.recognizeContext);
    }

    public void addListener(RecognizeResultListener listener) {
        listeners.addListener(listener);
    }

    public void setModules(List<RecognizeTask> modules) {
        this.modules = modules;
    }

    public void pauseRecognize() {
        // The volatile field is read once into a local, so the null check and the call use the
        // same instance even if init() or release() runs on another thread.
        RecognitionController controller = recogController;
        if (controller != null) {
            controller.stopRecognize();
        }
    }

    public void resumeRecognize() {
        RecognitionController controller = recogController;
        if (controller != null) {
            controller.startRequest();
        }
    }

    public void stopRecognize() {
        RecognitionController controller = recogController;
        if (controller != null) {
            controller.start();
        }
    }

    public void stopGuide() {
        GuideController controller = guideController;
        if (controller != null) {
            controller.checkNextGuide();
        }
    }

    public void setGuideState(int state) {
        GuideController controller = guideController;
        if (controller != null) {
            controller.resumeCheckGuide(state);
        }
    }

    public void pauseGuide() {
        GuideController controller = guideController;
        if (controller != null) {
            controller.reset();
        }
    }

    public void startGuide() {
        GuideController controller = guideController;
        if (controller != null) {
            controller.pause();
        }
    }

    private void dispatchRxEvent(int event, int params, Object obj) {
        LogUtils.i(tag, new Object[]{"doRxEvents events:", Integer.valueOf(event), ",params:", Integer.valueOf(params)});
        // Codes from 4097 to 4103 act here directly. The listed higher codes go to the event
        // controller, and any other code with the 0x1000 bit set is ignored.
        if (event == 4099) {
            startGuide();
        } else if (event == 4100) {
            stopGuide();
        } else if (event == 4097) {
            // The data buffer comes from the config on every event, so a buffer that is null or
            // replaced is handled per call.
            RecognizeController buffer = recognizeContext.getDataBuffer();
            if (buffer != null) {
                buffer.release();
            }
        } else if (event == 4098) {
            RecognizeController buffer = recognizeContext.getDataBuffer();
            if (buffer != null) {
                buffer.stop();
            }
        } else if (event == 4101) {
            resumeRecognize();
        } else if (event == 4102) {
            pauseRecognize();
        } else if (event == 4103) {
            stopRecognize();
        } else if ((event == 4104) || (event == 4105) || (event == 4106) ||
                (event == 4107) || (event == 4108) || (event == 4109) ||
                (event == 4111) || (event == 4112)) {
            RecognizeController2 controller = eventController;
            if (controller != null) {
                controller.dispatchMessage(event, params, obj);
            }
        }
    }

    private void dispatchTxEvent(int event, int params, Object obj) {
        LogUtils.i(tag, new Object[]{"doTxEvents events:", Integer.valueOf(event), ",params:", Integer.valueOf(params)});
        if (recognizeContext != null) {
            RecognizeListener listener = recognizeContext.getCallback();
            if (listener != null) {
                listener.onEvent(event, params, obj);
            }
        }
    }

    @Override
    public boolean check(int event, int params, Object obj) {
        // Returns false only before init(). An initialised controller reports true even when no
        // branch matched the event.
        boolean bRet = true;
        LogUtils.i(tag, new Object[]{"dispatchAIRecognizeEvent:", Integer.valueOf(event), ", isInited=", Boolean.valueOf(isInited)});
        // The 0x1000 test comes first, so a code with both bits set, such as 0x3001, is handled
        // here and never forwarded.
        if (this.isInited) {
            // 0x1000 marks events handled here, 0x2000 marks events forwarded to the callback
            if ((event & 0x1000) == 4096) {
                dispatchRxEvent(event, params, obj);
            } else if ((event & 0x2000) == 8192) {
                dispatchTxEvent(event, params, obj);
            }
        } else {
            bRet = false;
        }
        return bRet;
    }

    /**
     * Synchronized with release(), and a second call before release() does nothing. The guide
     * controller is created first because the recognition controller takes it as a constructor
     * argument.
     */
    public synchronized void init() {
        LogUtils.i(tag, ">> AIRecognizeController init()");
        if (!isInited) {
            isInited = true;
            thread = new HandlerThread("AIRecognizeController");
            thread.start();
            Looper mLooper = thread.getLooper();
            Looper mainLooper = appContext.getMainLooper();
            guideController = new GuideController(mLooper, mainLooper, recognizeContext);
            recogController = new RecognitionController(mLooper, mainLooper, recognizeContext, guideController, listeners);
            eventController = new RecognizeController2(mLooper, mainLooper, recognizeContext);

            initRunnable = new InitDataRunnable(tag, this);
            // The init runnable is queued before modules execute(), so its start() calls run on
            // the worker thread after the controllers exist.
            new Handler(thread.getLooper()).post(initRunnable);
            if (modules != null) {
                Iterator<RecognizeTask> it = modules.iterator();
                while (it.hasNext()) {
                    it.next().execute(mLooper, mainLooper, recognizeContext);
                }
            }

            LogUtils.i(tag, "<< AIRecognizeController init()");
        }
    }

    public synchronized void release() {
        LogUtils.i(tag, "release()");
        if (isInited) {
            if (initRunnable != null) {
                // Cancelling first stops a queued init run from starting controllers that are
                // about to be released. quit() then drops any messages still pending on the
                // thread.
                initRunnable.cancel();
            }
            if (thread != null) {
                thread.quit();
            }
            GuideController guide = guideController;
            if (guide != null) {
                guide.release();
            }
            RecognitionController recog = recogController;
            if (recog != null) {
                recog.release();
            }
            if (modules != null) {
                for (RecognizeTask task : modules) {
                    task.cancel();
                }
            }
            // The controller fields are kept after release, so the pause, resume and guide methods
            // still reach the released instances. check() rejects events until init() runs again.
            isInited = false;
        }
    }
}
