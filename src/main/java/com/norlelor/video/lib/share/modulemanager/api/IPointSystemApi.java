package com.norlelor.video.lib.share.modulemanager.api;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.tvapi.tv3.result.model.PointTask;
import com.norlelor.video.IMMApi;
import com.norlelor.video.lib.share.sdk.player.PositionChecker;

import java.util.List;

@ModuleApi(id = 905969664, name = "PointSystem")
public interface IPointSystemApi extends IMMApi {
    public static interface PointCallback {
        public void onComplete();

        /**
         * The five arguments come in a fixed order: int, boolean, boolean, int, int. Swapping two
         * ints or the two booleans still compiles.
         */
        public void onPointsChanged(int firstInt, boolean firstFlag, boolean secondFlag, int secondInt, int thirdInt);
    }

    @Method(id = 10, type = MethodType.SEND)
    public void executeBindWeChatPointTask();

    @Method(id = 3, type = MethodType.SEND)
    public void executeFirstLoginTask(PointCallback pointCallback, boolean flag);

    @Method(id = 6, type = MethodType.SEND)
    public void executePointListTask(PointCallback pointCallback);

    /**
     * Overloaded with the callback form below; this one has id 5 and that one id 4.
     */
    @Method(id = 5, type = MethodType.SEND)
    public void executeSignTask();

    @Method(id = 4, type = MethodType.SEND)
    public void executeSignTask(PointCallback pointCallback);

    @Method(id = 8, type = MethodType.SEND)
    public void executeWatchVideoTask();

    @Method(id = 7, type = MethodType.GET)
    public List<PointTask> getPointTaskList();

    @Method(id = 2, type = MethodType.GET)
    public boolean enablePoint();

    @Method(id = 1, type = MethodType.SEND)
    public void initHintListener();

    /**
     * Although named like a query, this is a SEND that returns void. Any answer can only come back
     * through pointCallback.
     */
    @Method(id = 9, type = MethodType.SEND)
    public void isShouldShowWatchVideoDialog(PointCallback pointCallback);

    /**
     * Registration uses id 11 and unregistration id 12, and both take the same
     * CheckPointListener<Long> type.
     */
    @Method(id = 11, type = MethodType.SEND)
    public void registerPointReachListener(PositionChecker.CheckPointListener<Long> checkPointListener);

    @Method(id = 13, type = MethodType.SEND)
    public void showPointToast(int firstInt, int secondInt, int thirdInt);

    @Method(id = 12, type = MethodType.SEND)
    public void unregisterPointReachListener(PositionChecker.CheckPointListener<Long> checkPointListener);
}
