package com.norlelor.video.player.feature.airecognize.controller;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PositionChecker;
import com.norlelor.video.player.feature.airecognize.bean.config.DynamicConfig;
import com.norlelor.video.player.feature.airecognize.bean.config.GuideConfig;
import com.norlelor.video.player.feature.airecognize.bean.config.SgGuideConfig;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeController;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeGuideDataManager;
import com.norlelor.video.player.feature.airecognize.data.GuideBean;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Finds the next guide item and shows it while the value from player.getCurrentPosition() lies inside the
 * item's begin/end window. Position checks run on the main looper, while show and hide run on the
 * overlay looper. Every pending step is a cancellable runnable that holds the controller only
 * weakly, so a collected controller turns each of them into a no-op.
 */
@SuppressLint("LongLogTag")
class GuideController implements GuideParamProvider {
    private final String tag;

    private Handler mainHandler;
    private Handler overlayHandler;

    private CheckGuideRunnable checkGuideRunnable;
    private SeekCheckRunnable seekCheckRunnable;

    private boolean initialized = true;

    private int minPosition;
    private RecognizeConfig player;
    private float guideDuration;
    private long lastShowTime;
    private final FixedGuideController overlayController;
    private final AIRecognizeGuideDataManager guideDataManager;

    GuideController(Looper mainLooper, Looper overlayLooper, RecognizeConfig player) {
        this.tag = "AIRecognizeGuideController@" + Integer.toHexString(hashCode());
        mainHandler = new Handler(mainLooper);
        overlayHandler = new Handler(overlayLooper);
        this.player = player;

        overlayController = new FixedGuideController(overlayLooper, player);
        guideDataManager = new AIRecognizeGuideDataManager();
    }

    @Override
    public FixedGuideRecognizeParam getGuideParam(long startAt) {
        return overlayController.getGuideTimeRange(startAt);
    }

    public synchronized void release() {
        LogUtils.i(tag, "in release():", initialized);
        initialized = false;
        reset();
    }

    public void initData() {
        guideDataManager.loadConfig();

        DynamicConfig config = AIRecognizeController.getInstance().getDynamicConfig();
        if (config != null) {
            guideDuration = config.getGuideGlobalConfig().getGuideDuration();
        }
        LogUtils.d(tag, "initData guideDuration=", guideDuration);
    }

    private int notifyOverlayShowInner(final GuideBean dataItem) {
        int duration = -1;
        if (player == null) {
            return duration;
        }
        RecognizeController dataController = player.getDataBuffer();
        if (dataController == null) {
            return duration;
        }
        int currentTime = player.getCurrentPosition();
        long endTime = dataItem.getEndMilli();
        // Both bounds are inclusive, as in CheckGuideRunnable.run. If the position has moved out
        // of the window, the next item is checked instead.
        if (endTime < currentTime || dataItem.getBeginMilli() > currentTime) {
            // 当前位置不在展示区间内
            checkNextGuide();
            return duration;
        }

        if (!checkPlayerStatusForGuide()) {
            LogUtils.e(tag, "notify overlay runnable checkPlayerStatusForGuide is false");
            // When the player cannot show a guide, checking resumes from this item's end so the
            // same item is not offered again.
            resumeCheckGuide(dataItem.getEndMilli());
        } else {
            guideDataManager.setPendingGuide(player, dataItem);
            LogUtils.e(tag, "in notifyOverlayShowInner");
            dataController.setRecognizeOption(dataItem);

            LogUtils.i(tag, "detail endTime:", dataItem.getEndMilli(), "  currentPosition:", currentTime);
            int leftTime = dataItem.getEndMilli() - currentTime;
            int maxDuration = getDisplayDurationMax(dataItem);
            int minDuration = getDisplayDurationMin(dataItem);
            LogUtils.i(tag, "showGuide duration=", leftTime, ", displayMin=", minDuration, ", displayMax=", maxDuration);
            // The guide is shown for the rest of the item's window, capped by the max. For
            // example, end 20000 and position 17000 give 3000, and with max 6000 the duration is
            // 3000.
            duration = Math.min(leftTime, maxDuration);
            if (duration < minDuration) {
                overlayController.onGuideStarted(dataItem);
            }
            // This records when the guide is due to end, not when it started. resumeCheckGuide
            // adds the configured gap to it before the next check.
            lastShowTime = SystemClock.elapsedRealtime() + duration;
        }
        return duration;
    }

    private void hideGuide(final GuideBean data) {
        LogUtils.i(tag, "hideGuide ", data);
        // 1: 隐藏引导
        notifyOverlayHideInner(data, 1);
        // This schedules the next check before the fixed guide is told the item finished.
        checkNextGuide();
        overlayController.onGuideFinished(data);
    }

    /**
     * This defaults to 5000 ms. A configured value is used only when it is above zero, and
     * business items read SgGuideConfig instead of GuideConfig.
     */
    private int getDisplayDurationMin(GuideBean data) {
        int duration = 5000;
        DynamicConfig config = AIRecognizeController.getInstance().getDynamicConfig();
        if (config == null) {
            LogUtils.w(tag, "getDisplayDurationMin dynamic config is null");
            return duration;
        }
        if (!data.isBusiness()) {
            GuideConfig guideConfig = config.getGuideConfig(data.getResType());
            if (guideConfig != null && guideConfig.getDisplayDurationMin() > 0) {
                duration = guideConfig.getDisplayDurationMin();
            }
        } else {
            SgGuideConfig sgConfig = config.getSgGuideConfig(data.getResType());
            if (sgConfig != null && sgConfig.getDisplayDurationMin() > 0) {
                duration = sgConfig.getDisplayDurationMin();
            }
        }
        return duration;
    }

    /**
     * This defaults to 6000 ms, with the same rules as the min. It is static, so it logs with a
     * fixed tag rather than the instance tag.
     */
    private static int getDisplayDurationMax(GuideBean data) {
        int durationMax = 6000;
        DynamicConfig dynamicConfig = AIRecognizeController.getInstance().getDynamicConfig();
        if (dynamicConfig == null) {
            LogUtils.d("AIRecognizeGuideController", "getDisplayDurationMax=", durationMax, " ", data);
            return durationMax;
        }
        if (data.isBusiness()) {
            SgGuideConfig config = dynamicConfig.getSgGuideConfig(data.getResType());
            if (config != null && config.getDisplayDurationMax() > 0) {
                durationMax = config.getDisplayDurationMax();
            }
        } else {
            GuideConfig config = dynamicConfig.getGuideConfig(data.getResType());
            if (config != null && config.getDisplayDurationMax() > 0) {
                durationMax = config.getDisplayDurationMax();
            }
        }
        LogUtils.d("AIRecognizeGuideController", "getDisplayDurationMax=", durationMax, " ", data);
        return durationMax;
    }

    /**
     * The cancel flags stop runnables that are already running or were handed to a
     * PositionChecker. Clearing both handlers drops every pending show, hide and check callback.
     */
    private void cancelAllTasks() {
        if (checkGuideRunnable != null) {
            checkGuideRunnable.cancel();
        }
        if (seekCheckRunnable != null) {
            seekCheckRunnable.cancel();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (overlayHandler != null) {
            overlayHandler.removeCallbacksAndMessages(null);
        }
    }

    public void pause() {
        stopGuide(false);
    }

    public void reset() {
        stopGuide(true);
        guideDataManager.clearPendingGuide();
    }

    private void stopGuide(boolean clearPosition) {
        synchronized (this) {
            if (clearPosition) {
                // pause keeps minPosition so checking resumes from the same floor, while reset
                // drops it to 0.
                minPosition = 0;
            }
            cancelAllTasks();
            // 2: 关闭引导
            hideGuideOverlay(2);
        }
    }

    public void checkNextGuide() {
        // -99 表示沿用当前的最小位置
        resumeCheckGuide(-99);
    }

    public void resumeCheckGuide(int startTime) {
        LogUtils.d(tag, "resumeCheckGuide minPosition=", startTime);
        synchronized (this) {
            if (mainHandler == null) {
                LogUtils.e(tag, "resumeCheckGuide handler is null");
                return;
            }

            // After release() nothing can restart checking.
            if (!initialized) {
                LogUtils.e(tag, "resumeCheckGuide init false");
                return;
            }
            cancelAllTasks();
            hideGuideOverlay(1);

            if (startTime >= 0) {
                this.minPosition = startTime;
            } else if (startTime != -99) {
                return;
            }

            long currentPosition = player.getCurrentPosition();
            long totalDuration = player.getDuration();
            LogUtils.i(tag, "resumeCheck  current player position:", currentPosition, " minPos:", minPosition);
            // The position is still below the floor, so checking waits until it is reached.
            // SeekCheckRunnable then calls back with -99 to keep minPosition.
            if (minPosition > currentPosition) {
                // 尚未播放到最小位置，等到达后再检测引导

                //首先把之前的task 移除
                if (seekCheckRunnable != null) {
                    seekCheckRunnable.cancel();
                }
                seekCheckRunnable = new SeekCheckRunnable(tag, this, minPosition);
                LogUtils.i(tag, "resume check post checkSeekCompatible");
                mainHandler.post(seekCheckRunnable);
            } else {
                checkGuideRunnable = new CheckGuideRunnable(tag, this, guideDataManager);
                long delay = 0;
                // No gap is enforced before the first guide is shown or when the factor is not
                // configured above zero.
                if (lastShowTime > 0 && guideDuration > 0) {
                    // guideDuration is a factor of the total from player.getDuration(). For example,
                    // 600000 * 0.05 gives 30000, and with lastShowTime 5000 ms ahead the next
                    // check waits 35000 ms.
                    int range = (int) (totalDuration * guideDuration);
                    delay = range + lastShowTime - SystemClock.elapsedRealtime();
                }
                if (delay > 0) {
                    mainHandler.postDelayed(checkGuideRunnable, delay);
                } else {
                    LogUtils.i(tag, "post checkGuideRunnable");
                    mainHandler.post(checkGuideRunnable);
                }
            }
        }
    }

    private void hideGuideOverlay(final int type) {
        LogUtils.d(tag, "hideGuideOverlay type=", type);
        if (overlayHandler != null) {
            // When already on the overlay thread, the hide runs at once, so stopGuide finishes it
            // while holding the lock. From any other thread it is posted.
            if (Thread.currentThread().getId() == overlayHandler.getLooper().getThread().getId()) {
                notifyOverlayHideInner(null, type);
            } else {
                overlayHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyOverlayHideInner(null, type);
                    }
                });
            }

        }
    }

    private boolean checkPlayerStatusForGuide() {
        return player.isRecognizable() && player.isShowing() && !player.isAudioMode();
    }

    private void notifyOverlayHideInner(GuideBean dateItem, final int type) {
        LogUtils.i(tag, "in notifyOverlayHideInner type:", type, ", data=", dateItem);
        if (player != null) {
            RecognizeController dataController = player.getDataBuffer();
            if (dataController != null) {
                dataController.setPlayerState(type);
            }
        }

        // Only type 2, used by stopGuide, force-closes the fixed guide. Type 1 only updates the
        // player state.
        if (type == 2) {
            overlayController.forceClose();
        }

        guideDataManager.onGuideOver();
    }

    private static class HideNotifyRunnable implements Runnable {

        private WeakReference<GuideController> guideRef;
        private GuideBean data;
        private AtomicBoolean canceled = new AtomicBoolean(false);
        private String tag;

        HideNotifyRunnable(String tag, GuideController guide, GuideBean data) {
            this.guideRef = new WeakReference<>(guide);
            this.data = data;
            this.tag = tag;
        }

        public void cancel() {
            canceled.set(true);
        }

        @Override
        public void run() {
            LogUtils.e(tag, "in hide notify runnable is cancel:", canceled.get());
            if (!canceled.get()) {
                GuideController controller = guideRef.get();
                if (controller != null) {
                    controller.hideGuide(data);
                }
            }
        }
    }

    private static class NotifyGuideRunnable implements Runnable {
        private WeakReference<GuideController> controllerRef;
        private GuideBean data;
        private HideNotifyRunnable hideRunnable;

        private volatile boolean canceled = false;
        private String tag;

        NotifyGuideRunnable(String tag, GuideController controller, GuideBean data) {
            this.controllerRef = new WeakReference<>(controller);
            this.data = data;
            this.tag = tag;
        }

        public synchronized void cancel() {
            LogUtils.e(tag, "cancel notify overlay runnable");
            canceled = true;
            if (hideRunnable != null) {
                hideRunnable.cancel();
            }
        }


        @Override
        public void run() {
            LogUtils.d(tag, "NotifyGuideRunnable run()");
            if (canceled) {
                LogUtils.e(tag, "notify overlay runnable is canceled");
                return;
            }
            GuideController controller = controllerRef.get();
            if (controller != null) {
                if (hideRunnable != null) {
                    hideRunnable.cancel();
                    // The previous guide's hide timer is removed first so it cannot hide the guide
                    // shown now.
                    controller.overlayHandler.removeCallbacks(hideRunnable);
                }
                int duration = controller.notifyOverlayShowInner(data);
                // -1 means nothing was shown. No hide is scheduled for 0 or less.
                if (duration > 0) {
                    //如果存在一段时间后需要关闭overlay
                    hideRunnable = new HideNotifyRunnable(tag, controller, data);
                    controller.overlayHandler.postDelayed(hideRunnable, duration);
                }
            }
        }
    }

    private static class CheckGuideRunnable
            implements PositionChecker.PositionProvider, PositionChecker.CheckPointListener<Integer>, Runnable {

        private AtomicBoolean canceled = new AtomicBoolean(false);
        private PositionChecker<Integer> positionChecker;
        private WeakReference<GuideController> controllerRef;
        private GuideBean detailData;
        private NotifyGuideRunnable notifyRunnable;
        private AIRecognizeGuideDataManager dataManager;
        private String tag;

        CheckGuideRunnable(String tag, GuideController controller, AIRecognizeGuideDataManager dataManager) {
            this.controllerRef = new WeakReference<>(controller);
            this.dataManager = dataManager;
            this.tag = tag;
        }

        public synchronized void cancel() {
            canceled.set(true);
            if (positionChecker != null) {
                positionChecker.stop();
            }
            if (notifyRunnable != null) {
                notifyRunnable.cancel();
            }
            LogUtils.i(tag, "check guide runnable canceled");
        }

        /**
         * This is synchronized with cancel(), so no notify is posted once the check has been
         * cancelled.
         */
        private synchronized void postNotifyRunnable(GuideController controller, GuideBean data) {
            if (canceled.get()) {
                LogUtils.e(tag, "post notify runnable isCanceled");
            } else {
                if (notifyRunnable != null) {
                    notifyRunnable.cancel();
                    controller.overlayHandler.removeCallbacks(notifyRunnable);
                }
                notifyRunnable = new NotifyGuideRunnable(tag, controller, data);
                controller.overlayHandler.post(notifyRunnable);
            }
        }

        @Override
        public void run() {
            LogUtils.d(tag, "CheckGuideRunnable run");
            if (canceled.get()) {
                return;
            }
            GuideController controller = controllerRef.get();
            if (controller == null) {
                return;
            }
            // Each resumeCheckGuide creates a new runnable, so the item is fetched once per check
            // cycle. A null item means no guide is left and nothing is scheduled.
            if (detailData == null) {
                detailData = dataManager.getNextGuideData(controller.player);
            }
            if (detailData == null) {
                return;
            }
            int currentPosition = controller.player.getCurrentPosition();
            int totalDuration = (int) controller.player.getDuration();
            LogUtils.e(tag, "current position:", currentPosition, " total:", totalDuration);
            int startTime = detailData.getBeginMilli();
            int endTime = detailData.getEndMilli();
            LogUtils.e(tag, "detailData startTime:", startTime, "  endTime:", endTime);
            if (startTime <= currentPosition) {
                if (endTime >= currentPosition) {
                    LogUtils.e(tag, "post detailData startTime:", startTime, "  endTime:", endTime);
                    postNotifyRunnable(controller, detailData);
                } else {
                    LogUtils.e(tag, " CHECK next detail data");
                    // The item's window has already passed, so the next item is looked up.
                    controller.checkNextGuide();
                }
            } else {
                // This lock is shared with cancel(). A checker started here is either stopped by
                // cancel() or never created after it.
                synchronized (this) {
                    if (canceled.get()) {
                        return;
                    } else {
                        if (positionChecker != null) {
                            positionChecker.stop();
                        }
                    }
                    LogUtils.e(tag, "detailData check point startTime:", startTime, "  endTime:", detailData.getEndMilli());
                    // The checker polls every 300 ms on the main looper and fires once when the
                    // item's begin time is reached.
                    positionChecker = new PositionChecker<>(this, controller.mainHandler.getLooper());
                    positionChecker.addCheckPoint(startTime, PositionChecker.CheckType.ONCE, this);
                    positionChecker.setCheckInterval(300);
                    positionChecker.start();
                }
            }
        }

        @Override
        public Number getPosition() {
            return getCurrentPosition();
        }

        public Integer getCurrentPosition() {
            GuideController controller = controllerRef.get();
            if (controller == null) {
                // MAX_VALUE lies past every check point. onCheckPoint then finds no
                // controller and does nothing.
                return Integer.MAX_VALUE;
            } else {
                return controller.player.getCurrentPosition();
            }
        }

        @Override
        public void onCheckPoint(PositionChecker.CheckPoint<Integer> checkPoint, Integer position) {
            LogUtils.e(tag, "on check point reach is cancel:", canceled.get());
            if (!canceled.get()) {
                final GuideController controller = controllerRef.get();
                if (controller != null) {
                    LogUtils.e(tag, "after check point post notifyRunnable position:", position, " check point:", checkPoint.getValue());
                    // This is posted to the main handler, so a reset before it runs removes it.
                    // postNotifyRunnable also checks the cancel flag again.
                    controller.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            postNotifyRunnable(controller, detailData);
                        }
                    });
                }
            }
        }
    }

    private static class SeekCheckRunnable implements PositionChecker.PositionProvider, PositionChecker.CheckPointListener<Integer>, Runnable {

        private PositionChecker<Integer> positionChecker;
        private WeakReference<GuideController> controllerRef;
        private AtomicBoolean canceled = new AtomicBoolean(false);
        private int checkTime;
        private String tag;

        SeekCheckRunnable(String tag, GuideController controller, int checkTime) {
            this.checkTime = checkTime;
            this.controllerRef = new WeakReference<>(controller);
            this.tag = tag;
        }

        public synchronized void cancel() {
            canceled.set(true);
            if (positionChecker != null) {
                positionChecker.stop();
            }
        }

        @Override
        public void run() {
            GuideController controller = controllerRef.get();
            if (controller != null) {
                long currentPosition = controller.player.getCurrentPosition();
                if (checkTime <= currentPosition) {
                    // The floor is already reached. Passing 0 clears minPosition and starts a
                    // normal check.
                    controller.resumeCheckGuide(0);
                } else {
                    // A check point is set only if the floor lies before the total from
                    // player.getDuration(). Otherwise nothing is scheduled.
                    if (checkTime < controller.player.getDuration()) {
                        LogUtils.i(tag, "seek check compatible,next check guide time:", checkTime, "  current position:", currentPosition);
                        synchronized (this) {
                            if (controller.mainHandler != null) {
                                positionChecker = new PositionChecker<>(this, controller.mainHandler.getLooper());
                                positionChecker.addCheckPoint(checkTime, PositionChecker.CheckType.ONCE, this);
                                positionChecker.start();
                            }
                        }
                    }
                }
            }
        }

        @Override
        public Number getPosition() {
            return getCurrentPosition();
        }

        public Integer getCurrentPosition() {
            GuideController controller = controllerRef.get();
            if (controller == null) {
                // -1 stays below any check time while the controller is gone.
                return -1;
            } else {
                return controller.player.getCurrentPosition();
            }
        }

        @Override
        public void onCheckPoint(PositionChecker.CheckPoint<Integer> checkPoint, Integer position) {
            LogUtils.i(tag, "seek compatible cancel:", canceled.get());
            if (!canceled.get()) {
                final GuideController controller = controllerRef.get();
                if (controller != null) {
                    LogUtils.e(tag, "seek compatible check point reach :", position);
                    controller.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // -99 keeps minPosition at checkTime, so the check starts from there.
                            controller.resumeCheckGuide(-99);
                        }
                    });
                }
            }
        }
    }
}
