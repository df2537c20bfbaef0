package com.norlelor.video.app.epg.home.data.hdata.task;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.norlelor.video.app.epg.home.NewUserCheck;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.modulemanager.ModuleApiProvider;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.TimeUtils;

/**
 * <p>
 *     进行新设备的逻辑判断及处理的帮助类
 * </p>
 */
public class CheckNewDeviceHelper {

    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * The holder defers creating the single instance until getInstance is first called, and class
     * initialization makes that creation happen once, even across threads.
     */
    private static final class InstanceHolder{
        private static final CheckNewDeviceHelper INSTANCE = new CheckNewDeviceHelper();
    }

    public static CheckNewDeviceHelper getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * A device flagged new stays new only while server time is before the deadline derived from
     * its stored first timestamp. The final value is always written through updateNewUserStatus,
     * even when false.
     */
    public void checkNewUser(boolean isNewDevice) {
        boolean isNewUserResult = isNewDevice;
        if(isNewDevice) {
            long newUserTime = NewUserCheck.getNewUserTimestamp();
            long deadlineTimestamp = NewUserCheck.getMidnightTimestamp(newUserTime);
            long currentTimestamp = DeviceUtils.getServerTimeMillis();

            //上报pingback
            ModuleApiProvider.getPromotionManagerApi().sendFirstDayGiftDialogNotShow("check_new_task_by_refresh_newtime" +
                    newUserTime + "_midtime_" + deadlineTimestamp + "_currTime_" + currentTimestamp);

            // Zero or less means no timestamp was saved yet, so this run starts the new-user
            // window.
            if (newUserTime <= 0) {
                LogUtils.d("CheckNewDeviceHelper", "generate a new user, current time : ",
                        TimeUtils.formatDateTime(currentTimestamp));
                NewUserCheck.saveNewUserTimestamp(currentTimestamp);
                // Both new-user paths schedule a delayed message that later clears the status.
                scheduleStatusUpdate(currentTimestamp);
            } else if (currentTimestamp < deadlineTimestamp) {
                LogUtils.d("CheckNewDeviceHelper", "current user still is a new user now");
                scheduleStatusUpdate(currentTimestamp);
            } else {
                LogUtils.d("CheckNewDeviceHelper", "deadline time is out, current user is not a new user yet");
                isNewUserResult = false;
            }
        } else {
            LogUtils.d("CheckNewDeviceHelper", "current user is not a new user yet");
        }

        updateNewUserStatus(isNewUserResult);
    }

    public void clearNewUserStatus() {
        updateNewUserStatus(false);
    }

    private void scheduleStatusUpdate(long currentTimestamp) {
        long delay = TimeUtils.getDistanceToPeriodEnd(currentTimestamp);
        // A negative distance means the period has already ended, so the clear runs at once.
        if (delay < 0) {
            delay = 0;
        }
        LogUtils.d("CheckNewDeviceHelper", "update user status, delay=", delay);
        // Removing a pending message 1 first leaves only one scheduled clear when checkNewUser
        // runs more than once.
        getWorkHandler().removeMessages(1);
        getWorkHandler().sendEmptyMessageDelayed(1, delay);
    }

    /**
     * The preference, the project control and the pingback parameters all receive the same value.
     */
    private void updateNewUserStatus(boolean isNewDevice) {
        LogUtils.i("CheckNewDeviceHelper", "Update new user status: isNewUser=", isNewDevice);
        saveNewUserState(isNewDevice);
        Project.getInstance().getControl().setNewUser(isNewDevice);
        updatePingBackNewUser(isNewDevice);
    }

    private void saveNewUserState(boolean isNewDevice) {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        // Without an application context the stored flag is left unchanged, while the control and
        // pingback updates still happen.
        if(context == null) {
            LogUtils.e("CheckNewDeviceHelper", "context is null!");
            return;
        }
        NewUserCheck.setNewUser(context, isNewDevice);
    }

    private void updatePingBackNewUser(boolean isNewDevice){
        // Pingback is initialized again with the changed flag so later pingbacks carry it.
        PingBack.InitParams params = PingBack.getInstance().getPingbackInitParams();
        params.isNewUser = isNewDevice;
        PingBack.getInstance().initialize(AppRuntimeEnv.get().getApplicationContext(), params);
    }

    /**
     * The thread and handler are created lazily, and created again after releaseHandler nulls
     * them.
     */
    private Handler getWorkHandler() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread("update_new_device_status");
            handlerThread.start();
        }
        if (handler == null) {
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            // Message 1 ends the new-user period: the status is cleared, then the
                            // worker thread is shut down.
                            updateNewUserStatus(false);
                            releaseHandler();
                            break;

                        default:
                            break;
                    }
                }
            };
        }
        return handler;
    }

    /**
     * Pending messages are dropped before the looper quits. Both fields are nulled so the next
     * getWorkHandler builds fresh ones.
     */
    private void releaseHandler() {
        if (handler != null) {
            LogUtils.i("CheckNewDeviceHelper", "release handler");
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handlerThread != null) {
            LogUtils.i("CheckNewDeviceHelper", "release handlerThread");
            handlerThread.quit();
            handlerThread = null;
        }
    }
}
