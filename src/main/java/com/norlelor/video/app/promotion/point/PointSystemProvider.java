/*
 * Acts as the point-system module. It caches the server's point task list and reports a task as
 * completed only when points are enabled, an account is logged in and the cached list holds a task
 * with that channel code. It answers through PointCallback. Task scores come from the cached list,
 * not from the completion answer. It also keeps every play-time checker registration it makes, so
 * that removing one listener can restart the shared checker with the rest. onPointInit registers
 * the 30-minute watch listener, and onPointDestroy drops all registrations and stops the checker.
 */
package com.norlelor.video.app.promotion.point;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.PointTaskCompleteResult;
import com.norlelor.tvapi.tv3.result.PointTaskListResult;
import com.norlelor.tvapi.tv3.result.model.PointTask;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayTimePositionChecker;
import com.norlelor.video.lib.share.sdk.player.PositionChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The "PointSystem" module: fetches the point task list, reports the completed tasks (first login,
 * daily sign, 30 minutes watched, WeChat bound) and tells the callers the points they gave, shows
 * the point toasts and keeps the play-time checkpoints of the promotion tasks.
 * A callback gets onPointsChanged(toastType, completed, inList, score, continuousScore) when the
 * task was reported, onComplete() when it was not.
 */
public class PointSystemProvider extends BasePointSystemModule {
    /**
     * Channel codes that are matched against PointTask.channelCode in the cached list.
     */
    private static final String TASK_LOGIN = "login";
    private static final String TASK_SIGN = "sign";
    private static final String TASK_WATCH = "watch";
    private static final String TASK_WECHAT = "wechat";
    /**
     * Toast types, passed on as the first argument of onPointsChanged and chosen between in
     * showPointToast.
     */
    private static final int TOAST_SIGN = 0;
    private static final int TOAST_WATCH = 1;
    private static final int TOAST_LOGIN = 2;
    private static final int TOAST_REGISTER = 3;
    /**
     * 30 minutes in milliseconds: 30 * 60 * 1000 = 1,800,000, which fits the int the checker
     * takes.
     */
    private static final long WATCH_TIME_MS = 30 * 60 * 1000L;

    private static volatile PointSystemProvider sInstance;

    /**
     * Replaced as a whole when a list arrives, and volatile so other threads see the new list. It
     * stays empty until executePointListTask succeeds, and until then every task is reported as
     * not available.
     */
    private volatile List<PointTask> mTaskList = Collections.emptyList();
    /**
     * Every registration made with the checker, guarded by locking on the list itself.
     * unregisterPointReachListener replays these to restart the checker.
     */
    private final List<CheckerItem> mCheckerItems = new ArrayList<>();

    /**
     * Held in a field so that initHintListener can remove and add the same object, since removal
     * matches by identity.
     */
    private final PositionChecker.CheckPointListener<Long> mWatchListener = new PositionChecker.CheckPointListener<Long>() {
        @Override
        public void onCheckPoint(PositionChecker.CheckPoint<Long> checkPoint, Long checkValue) {
            executeWatchVideoTask();
        }
    };

    public static PointSystemProvider getInstance() {
        // Double-checked lazy creation. Because sInstance is volatile, a second thread sees a
        // fully built instance.
        if (sInstance == null) {
            synchronized (PointSystemProvider.class) {
                if (sInstance == null) {
                    sInstance = new PointSystemProvider();
                }
            }
        }
        return sInstance;
    }

    public void onPointInit() {
        PointHomeTask.makeUpPointHomeTask();
        initHintListener();
    }

    public void onPointDestroy() {
        synchronized (mCheckerItems) {
            mCheckerItems.clear();
        }
        // The items are cleared before the stop, so a later unregister has nothing to restart.
        positionChecker().stop();
    }

    /**
     * Starts the player's play-time checker for a listener: every period for TYPE_NORMAL, or only
     * while the album or channel with that id plays.
     */
    public void addPositionCheckerItemInfo(long period, PositionChecker.CheckPointListener<Long> listener,
                                           IPlayTimePositionChecker.ListenerType type, String id) {
        synchronized (mCheckerItems) {
            mCheckerItems.add(new CheckerItem(period, listener, type, id));
        }
        // The cast keeps only the low 32 bits of the period, so periods must fit an int.
        positionChecker().start((int) period, listener, type, id);
    }

    private static IPlayTimePositionChecker positionChecker() {
        return GetInterfaceTools.getPlayerProvider().getPlayTimePositionChecker();
    }

    @Override
    public void executeBindWeChatPointTask() {
        // No callback is given, so the outcome is only logged.
        completeTask(TASK_WECHAT, -1, null);
    }

    @Override
    public void executeFirstLoginTask(PointCallback pointCallback, boolean flag) {
        LogUtils.i(TAG, "executeFirstLoginTask from home: ", flag);
        completeTask(TASK_LOGIN, TOAST_LOGIN, pointCallback);
    }

    @Override
    public void executePointListTask(final PointCallback pointCallback) {
        // Without a login the cookie is empty, and the list is still requested.
        String cookie = isLogin() ? GetInterfaceTools.getIGalaAccountManager().getAuthCookie() : "";
        ITVApi.pointTaskListApi().callAsync(new IApiCallback<PointTaskListResult>() {
            @Override
            public void onSuccess(PointTaskListResult result) {
                // A null data field becomes the empty list, so findTask can always iterate.
                mTaskList = result.data == null ? Collections.<PointTask>emptyList() : result.data;
                if (pointCallback != null) {
                    // Signals success with type -1, no toast and no points.
                    pointCallback.onPointsChanged(-1, false, false, 0, 0);
                }
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.e(TAG, "point task list failed ", e);
                if (pointCallback != null) {
                    pointCallback.onComplete();
                }
            }
        }, cookie, "");
    }

    @Override
    public void executeSignTask() {
        executeSignTask(new PointCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onPointsChanged(int type, boolean isToastShow, boolean isPreloadFlag, int scores, int sales) {
                // A toast shows only when the task was reported and its cached score is above 0.
                if (isToastShow && isPreloadFlag) {
                    showPointToast(type, scores, sales);
                }
            }
        });
    }

    @Override
    public void executeSignTask(PointCallback pointCallback) {
        completeTask(TASK_SIGN, TOAST_SIGN, pointCallback);
    }

    @Override
    public void executeWatchVideoTask() {
        isShouldShowWatchVideoDialog(new PointCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onPointsChanged(int type, boolean isToastShow, boolean isPreloadFlag, int scores, int sales) {
                if (isToastShow && isPreloadFlag) {
                    showPointToast(type, scores, sales);
                }
            }
        });
    }

    @Override
    public List<PointTask> getPointTaskList() {
        return mTaskList;
    }

    @Override
    public boolean enablePoint() {
        return GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().enablePoint();
    }

    @Override
    public void initHintListener() {
        if (enablePoint()) {
            // Removing before adding keeps at most one registration for this listener when init
            // runs again.
            unregisterPointReachListener(mWatchListener);
            registerPointReachListener(mWatchListener);
        }
    }

    @Override
    public void isShouldShowWatchVideoDialog(PointCallback pointCallback) {
        completeTask(TASK_WATCH, TOAST_WATCH, pointCallback);
    }

    @Override
    public void registerPointReachListener(PositionChecker.CheckPointListener<Long> checkPointListener) {
        // Registers with TYPE_NORMAL, the every-period kind, and an empty id.
        addPositionCheckerItemInfo(WATCH_TIME_MS, checkPointListener, IPlayTimePositionChecker.ListenerType.TYPE_NORMAL, "");
    }

    @Override
    public void showPointToast(int type, int scores, int amount) {
        // Unknown types, such as the -1 of the list refresh, show nothing.
        switch (type) {
            case TOAST_SIGN:
                PointToast.showSignToast(scores, amount);
                break;
            case TOAST_WATCH:
                PointToast.showWatchVideoToast(scores);
                break;
            case TOAST_LOGIN:
                PointToast.showFirstLoginToast(scores);
                break;
            case TOAST_REGISTER:
                PointToast.showRegisterLoginToast(scores);
                break;
            default:
                break;
        }
    }

    /**
     * The checker keeps the other listeners: it is stopped and started again with them.
     */
    @Override
    public void unregisterPointReachListener(PositionChecker.CheckPointListener<Long> checkPointListener) {
        List<CheckerItem> rest = new ArrayList<>();
        boolean removed = false;
        synchronized (mCheckerItems) {
            // Iterates a copy because matching items are removed from the list itself. Every item
            // with this exact listener is removed; matching is by identity, not equals.
            for (CheckerItem item : new ArrayList<>(mCheckerItems)) {
                if (item.listener == checkPointListener) {
                    mCheckerItems.remove(item);
                    removed = true;
                } else {
                    rest.add(item);
                }
            }
        }
        // Nothing matched, so the checker is left running untouched.
        if (!removed) {
            return;
        }
        IPlayTimePositionChecker checker = positionChecker();
        // Restarted outside the lock from the snapshot in rest, so the checker ends up with
        // exactly the other registrations.
        checker.stop();
        for (CheckerItem item : rest) {
            checker.start((int) item.period, item.listener, item.type, item.id);
        }
    }

    private static boolean isLogin() {
        return GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext());
    }

    private PointTask findTask(String channelCode) {
        for (PointTask task : mTaskList) {
            // The first task with this code wins. channelCode must be non-null; task.channelCode
            // may be null.
            if (channelCode.equals(task.channelCode)) {
                return task;
            }
        }
        return null;
    }

    // Points go to a logged-in account only, for a task the list offers
    private void completeTask(final String channelCode, final int toastType, final PointCallback callback) {
        final PointTask task = findTask(channelCode);
        // Any unmet condition ends in onComplete without a request, for example a sign task before
        // the list has loaded or while points are disabled.
        if (!enablePoint() || !isLogin() || task == null) {
            LogUtils.i(TAG, "point task not available: ", channelCode);
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        ITVApi.pointTaskCompletApi().callAsync(new IApiCallback<PointTaskCompleteResult>() {
            @Override
            public void onSuccess(PointTaskCompleteResult result) {
                LogUtils.i(TAG, "point task completed: ", channelCode);
                if (callback != null) {
                    // Null scores count as 0. A task with score 5 and continuousScore 2 gives
                    // onPointsChanged(type, true, true, 5, 2). A score of 0 gives isPreloadFlag
                    // false, which suppresses the default toasts.
                    int score = task.score == null ? 0 : task.score;
                    int continuous = task.continuousScore == null ? 0 : task.continuousScore;
                    callback.onPointsChanged(toastType, true, score > 0, score, continuous);
                }
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.e(TAG, "point task failed: ", channelCode, ", ", e);
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }, channelCode, GetInterfaceTools.getIGalaAccountManager().getUID(),
                GetInterfaceTools.getIGalaAccountManager().getAuthCookie());
    }

    /**
     * Remembers the arguments of one start call, so the checker can be started again with them.
     */
    private static final class CheckerItem {
        final long period;
        final PositionChecker.CheckPointListener<Long> listener;
        final IPlayTimePositionChecker.ListenerType type;
        final String id;

        CheckerItem(long period, PositionChecker.CheckPointListener<Long> listener,
                    IPlayTimePositionChecker.ListenerType type, String id) {
            this.period = period;
            this.listener = listener;
            this.type = type;
            this.id = id;
        }
    }
}
