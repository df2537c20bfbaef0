package com.norlelor.video.player.feature.airecognize.controller;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeTaskState;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeWhiteCardInfo;
import com.norlelor.video.player.feature.airecognize.bean.config.LotteryDrawConfig;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeController;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizePrizeInfoRequest;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;
import com.norlelor.video.player.feature.airecognize.data.BaseRequest2;
import com.norlelor.video.player.feature.airecognize.data.CompositeRequest;
import com.norlelor.video.player.feature.airecognize.data.LotteryDrawRequest;
import com.norlelor.video.player.feature.airecognize.data.LotteryRewardResult;
import com.norlelor.video.player.feature.airecognize.data.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Turns recognition results into lottery draws and sends draw and prize results to the overlay.
 * Requests run through the work looper; overlay updates are posted on the callback looper.
 */
public class LotteryDrawController implements RecognizeTask, RecognizeResultListener, ResultCallback {
    private final String tag = "Player/AIRecognizeLotteryDrawController" + Integer.toHexString(hashCode());
    private LotteryDrawRequest lotteryDrawJob = null;
    private final List<BaseRequest2> drawRoots = new CopyOnWriteArrayList<>();
    private OverlayNotifier notifyTask;
    private Handler requestHandler;
    private RecognizeConfig overlayProvider;
    private Handler callbackHandler;
    private AIRecognizePrizeInfoRequest prizeRequest;
    private boolean started;

    @Override
    public void execute(Looper workLooper, Looper callbackLooper, RecognizeConfig provider) {
        // Only the first call after construction or cancel() sets the handlers and provider. Later
        // calls are ignored until cancel() clears started.
        if (!started) {
            started = true;
            requestHandler = new Handler(workLooper);
            callbackHandler = new Handler(callbackLooper);
            overlayProvider = provider;
        }
    }

    @Override
    public void cancel() {
        started = false;
        if (requestHandler != null) {
            // Drops every queued runnable and message, including an OverlayNotifier that has not
            // run yet.
            requestHandler.removeCallbacksAndMessages(null);
        }
        if (callbackHandler != null) {
            callbackHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void start() {
        // Only obtains the LotteryDrawConfig instance. No request is sent here.
        LotteryDrawConfig.getInstance();
    }

    /**
     * start: request prize info
     */
    private void requestPrizeInfo() {
        boolean isLogin = GetInterfaceTools.getIGalaAccountManager()
                .isLogin(AppRuntimeEnv.get().getApplicationContext());
        LogUtils.i(tag, "requestPrizeInfo() isLogin:", isLogin);
        // Prize info is requested only for a logged-in user on a video the config allows.
        // Otherwise nothing is sent and prizeRequest keeps its old value.
        if (isLogin && LotteryDrawConfig.getInstance().isVideoAllowed()) {
            String partnerCode = LotteryDrawConfig.getInstance().getPartnerCode();
            prizeRequest = new AIRecognizePrizeInfoRequest(partnerCode);
            prizeRequest.setController(overlayProvider);
            prizeRequest.setCallback(this);
            prizeRequest.start();
        }
    }

    @Override
    public void onResult(List<BaseRequest2> cacheResultList) {
        // Only the first element decides the path: merge into one lottery result, or pass through
        // as it is.
        if ((cacheResultList == null) || (cacheResultList.size() == 0)) {
            return;
        }
        BaseRequest2 cacheResult = cacheResultList.get(0);
        if ((callbackHandler != null) && (cacheResult != null)) {
            // Only a queued notifier whose request was cancelled is removed. A live one stays
            // queued and still runs.
            if ((notifyTask != null) && (notifyTask.isFinished())) {
                callbackHandler.removeCallbacks(notifyTask);
            }
            LogUtils.d(tag, "mergeRequest type:", cacheResult.getType());
            // type 10: lottery draw result
            if (cacheResult.getType() == 10) {
                BaseRequest2 mergeResult = mergeResults(cacheResultList);
                LotteryRewardResult item =
                        (LotteryRewardResult) mergeResult.getResult();
                List<AIRecognizeTaskState> resultDataList =
                        item.getRewardList();
                //update the remain draw lottery times
                int changedSize = resultDataList.size();
                LotteryDrawConfig.getInstance().updateRemainTimes(changedSize);
                notifyTask = new OverlayNotifier(tag, this, mergeResult);
            } else {
                notifyTask = new OverlayNotifier(tag, this, cacheResult);
            }
            // A cancelled result still replaces notifyTask but is never posted.
            if (!cacheResult.isCancelled()) {
                callbackHandler.post(notifyTask);
            }
        }
    }

    @Override
    public void onStart() {
        // Called before the recognition loader starts, so the prize request goes out first.
        requestPrizeInfo();
    }

    @Override
    public void onResult2(List<AIRecognizeResult> infoList) {
        if (infoList == null || infoList.size() == 0) {
            return;
        }

        // Without a current person id, no result can match and no draw happens.
        String currentPersonId =
                AIRecognizeController.getInstance().getDynamicConfig().getBackwardPerson();
        if (TextUtils.isEmpty(currentPersonId)) {
            return;
        }
        List<AIRecognizeResult> personList = new ArrayList<>();
        for (AIRecognizeResult recognizeInfo : infoList) {
            // Only results whose res type equals the current person id are kept.
            if (TextUtils.equals(currentPersonId, recognizeInfo.getResType())) {
                personList.add(recognizeInfo);
            }
        }
        LogUtils.d(tag, "onRecognizeSuccess person size=", personList.size());
        // A draw needs at least one match and both config checks to pass. Login only picks which
        // kind of draw.
        if (personList.size() > 0 && LotteryDrawConfig.getInstance().isVideoAllowed()
                && LotteryDrawConfig.getInstance().isTimesAllowed()) {
            if (GetInterfaceTools.getIGalaAccountManager()
                    .isLogin(AppRuntimeEnv.get().getApplicationContext())) {
                //login user, request the lottery draw
                lotteryDrawWhenLoggedIn(personList);
            } else {
                //not login user, draw and add a white card
                lotteryDrawWhiteCard(personList);
            }
        }
    }

    private void lotteryDrawWhenLoggedIn(List<AIRecognizeResult> personList) {
        // Disallowed stars are skipped before the zero check, so they never use up a draw. A
        // drawId that is empty also uses none.
        int remainTimes = LotteryDrawConfig.getInstance().getRemainTimes(true);
        // Each call starts a new root. The earlier root stays in drawRoots until mergeResults
        // takes it.
        lotteryDrawJob = null;
        for (AIRecognizeResult recognizeInfo : personList) {
            String starId = recognizeInfo.getResId();
            String starName = recognizeInfo.getShortName();
            if (!LotteryDrawConfig.getInstance().isStarAllowed(starId)) {
                continue;
            }
            if (remainTimes == 0) {
                break;
            }
            String drawId = LotteryDrawConfig.getInstance().getDrawLotteryId(starId);
            LogUtils.d(tag, "onRecognizeSuccess() drawId = ", drawId);
            boolean isEmpty = TextUtils.isEmpty(drawId);
            if (!isEmpty) {
                // The first draw becomes the root and is the only one with this controller as
                // callback. Later draws are attached to it and started at once; the root starts
                // after the loop. With 2 remaining and 3 allowed stars, the third star gets no
                // request.
                if (lotteryDrawJob == null) {
                    lotteryDrawJob = new LotteryDrawRequest(drawId, starName);
                    lotteryDrawJob.setController(overlayProvider);
                    lotteryDrawJob.setCallback(this);
                    drawRoots.add(lotteryDrawJob);
                } else {
                    LotteryDrawRequest drawRequest =
                            new LotteryDrawRequest(drawId, starName);
                    drawRequest.setController(overlayProvider);
                    lotteryDrawJob.addSubRequests(new CompositeRequest[]{drawRequest});
                    drawRequest.start();
                }
                remainTimes--;
            }
        }
        if (lotteryDrawJob != null) {
            lotteryDrawJob.start();
        }
    }

    private void lotteryDrawWhiteCard(List<AIRecognizeResult> personList) {
        // The same limit as the logged-in path, using the not-logged-in count. Results go to the
        // data buffer directly on the calling thread, not through callbackHandler.
        int remainTimes = LotteryDrawConfig.getInstance().getRemainTimes(false);
        List<String> starIdList = new ArrayList<>();
        List<String> starNameList = new ArrayList<>();
        for (AIRecognizeResult recognizeInfo : personList) {
            String starId = recognizeInfo.getResId();
            String starName = recognizeInfo.getShortName();
            if (!LotteryDrawConfig.getInstance().isStarAllowed(starId)) {
                continue;
            }
            if (remainTimes == 0) {
                break;
            }
            starIdList.add(starId);
            starNameList.add(starName);
            remainTimes--;
        }
        if (!ListUtils.isEmpty(starIdList)) {
            LotteryRewardResult lotteryData =
                    new LotteryRewardResult();
            // The same status that mergeResults sets for a non-empty reward list.
            lotteryData.setStatus(1);
            List<AIRecognizeTaskState> pendingList = new ArrayList<>();
            // Read before saveWhiteCard2 runs. There is one placeholder pending entry for each
            // card in this list.
            List<AIRecognizeWhiteCardInfo> cardList = LotteryDrawConfig.getInstance()
                    .getUnOpenWhiteCard();
            for (int drawingCount = 0;
                 drawingCount < cardList.size(); drawingCount++) {
                AIRecognizeTaskState tmpData = new AIRecognizeTaskState();
                tmpData.setPriority(1);
                pendingList.add(tmpData);
            }
            lotteryData.setPendingList(pendingList);
            LogUtils.d(tag, "lotteryDrawWhiteCard() starList.size = ", starIdList.size());
            LotteryDrawConfig.getInstance().saveWhiteCard(starIdList);
            List<AIRecognizeTaskState> rewardList = new ArrayList<>();
            // One reward per collected star, in the same order as starIdList, with the star name
            // as hint.
            for (int rewardIndex = 0;
                 rewardIndex < starNameList.size(); rewardIndex++) {
                AIRecognizeTaskState rewardData = new AIRecognizeTaskState();
                rewardData.setPriority(1);
                rewardData.setHint(starNameList.get(rewardIndex));
                rewardList.add(rewardData);
            }
            lotteryData.setRewardList(rewardList);
            RecognizeController dataContainer = overlayProvider.getDataBuffer();
            if (dataContainer != null) {
                dataContainer.setPlayerEventListener(lotteryData);
            }
        }
    }

    /**
     * Builds one reward list: rewards of every non-root result first, then the root's own. For
     * example, sub results with 2 and 1 rewards plus a root with 1 give 4 rewards and status 1; none
     * at all gives status 3. Every result in the list is cast to LotteryRewardResult.
     */
    private synchronized BaseRequest2 mergeResults(List<BaseRequest2> cacheResultList) {
        BaseRequest2 root = null;
        for (BaseRequest2 candidate : cacheResultList) {
            if (drawRoots.remove(candidate)) {
                root = candidate;
                break;
            }
        }
        if (root != null) {
            LotteryRewardResult lotteryDraw =
                    (LotteryRewardResult) root.getResult();
            List<AIRecognizeTaskState> rooList = lotteryDraw.getRewardList();
            List<AIRecognizeTaskState> reResultData =
                    new ArrayList<>();
            for (BaseRequest2 request : cacheResultList) {
                if (request != root) {
                    LotteryRewardResult otherResultData =
                            (LotteryRewardResult) request.getResult();
                    List<AIRecognizeTaskState> result = otherResultData.getRewardList();
                    LogUtils.d(tag, "otherResultData:", result);
                    if (result != null) {
                        reResultData.addAll(result);
                    }
                }
            }
            if (rooList != null) {
                LogUtils.d(tag, "roo result size:", rooList.size());
                reResultData.addAll(rooList);
            }
            LogUtils.d(tag, "all result size:", reResultData.size());
            lotteryDraw.setRewardList(reResultData);
            if (reResultData.size() > 0) {
                lotteryDraw.setStatus(1);
            } else {
                lotteryDraw.setStatus(3);
            }
        }
        // The root itself is returned, with its reward list and type replaced.
        return root;
    }

    /**
     * Holds the controller weakly, so a queued notifier does not keep it alive.
     */
    private static class OverlayNotifier implements Runnable {
        private WeakReference<LotteryDrawController> controllerRef;
        private BaseRequest2 dataSource;
        private String tag;

        OverlayNotifier(String tag, LotteryDrawController controller, BaseRequest2 dataSource) {
            controllerRef = new WeakReference<>(controller);
            this.dataSource = dataSource;
            this.tag = tag;
        }

        /**
         * True once the source request is cancelled. onResult uses this to remove a queued
         * notifier.
         */
        public boolean isFinished() {
            return dataSource.isCancelled();
        }

        @Override
        public void run() {
            // A cancel between posting and running stops delivery here.
            if (!dataSource.isCancelled()) {
                LotteryDrawController controller = controllerRef.get();
                if (controller != null) {
                    LogUtils.d(tag, "notifyDataType:", dataSource.getType(), " to overlay start");
                    RecognizeController dataContainer =
                            controller.overlayProvider.getDataBuffer();
                    if (dataContainer != null) {
                        LogUtils.d(tag, "notifyDataType:", dataSource.getType(),
                                " to overlay doing");
                        dataContainer.setPlayerEventListener(dataSource.getResult());
                    }
                    // Set after delivery even when there is no data buffer. It is skipped only if
                    // cancelled or the controller is gone.
                    dataSource.setCacheEnabled(true);
                    LogUtils.d(tag, "notifyDataType:", dataSource.getType(), " to overlay end");
                }
            }
        }
    }
}
