package com.norlelor.video.pushservice.localmsg;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;

import com.norlelor.basecore.utils.PluginEnv;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.pushservice.HostMsgDialogHelper;
import com.norlelor.video.pushservice.HostMsgPreference;
import com.norlelor.video.pushservice.IMsgContent;
import com.norlelor.video.pushservice.IPushServiceApi;
import com.norlelor.video.pushservice.MessageConstants;
import com.norlelor.video.pushservice.MsgTimeUtils;
import com.norlelor.video.pushservice.ReceiveMsgPingbackSender;
import com.norlelor.video.pushservice.hostprocessdb.HostProcessDaoHelper;
import com.norlelor.video.utils.ListUtils2;
import com.norlelor.video.utils.TimeUtils;

import java.util.List;

public class LocalMsgSender {
    private Context context;

    /**
     * Construction blocks until the network is up, then waits 10 s more and runs the first check.
     * Build it off the main thread.
     */
    public LocalMsgSender(Context context) {
        this.context = context;
        handleLocalMessages(false);
    }

    /**
     * 处理本地消息
     */
    private void handleLocalMessages(final boolean isNextDay) {
        Log.d("iMsg/LocalMsgSender", "startHandleLocalMessage");
        try {
            // Polls every 2 s with no upper bound. An interrupt ends the wait, and the code then
            // carries on as if online.
            while (!isNetworkAvailable(context)) {
                //断网
                Log.d("iMsg/LocalMsgSender", "dismiss network, delay 2000ms");
                Thread.sleep(2000);
            }
            Log.d("iMsg/LocalMsgSender", "is onLine");
            try {
                // Fixed pause after connectivity returns. An interrupt here only cuts the pause
                // short.
                Thread.sleep(10000);
            } catch (Throwable ignored) {
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Log.d("iMsg/LocalMsgSender", "startHandleLocalMessage, isDebug -> " + MessageConstants.MSG_DEBUG + ", isNextDay -> " + isNextDay);
        // The count is raised and saved on every pass, including next-day reruns, before deciding
        // whether to send.
        int dayStartCount = HostMsgPreference.fetchDayStartCount(context) + 1;
        HostMsgPreference.saveDayStartCount(context, dayStartCount);
        
        maybeSendMessages(isNextDay, dayStartCount);
    }

    private void maybeSendMessages(boolean isNextDay, int dayStartCount) {
        // && binds tighter than ||. New users always check. Others check only when the app has not
        // started today and this is at most the second start of the day.
        if (MsgTimeUtils.isNewUser(context) || !TimeUtils.isStartedToday(context) && dayStartCount <= 2) {
            checkMessages(isNextDay);
            // The rerun is scheduled only when a check actually ran.
            scheduleNextCheck();
        }
    }

    private void scheduleNextCheck() {
        long timeStamp = HostProcessDaoHelper.getInstance().fetchNewUserTimeStamp(context);
        // Reschedules only while the stored new-user timestamp lies in the current cycle. -1 (none
        // stored) is passed through unchanged.
        if (TimeUtils.isInCurrentCycle(timeStamp)) {
            long nextCheckTime = TimeUtils.getMillisUntilCycleEnd();
            Log.d("iMsg/LocalMsgSender", "nextCheckTime: fromZeroTime -> " + nextCheckTime);
            // A negative delay means no rerun is posted.
            if (nextCheckTime >= 0) {
                Handler handler = new Handler(context.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // true asks fetchMsg for next-day messages. The rerun repeats the count
                        // and conditions and may schedule itself again. It runs off the main
                        // thread because it waits for the network.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handleLocalMessages(true);
                            }
                        }).start();
                    }
                }, nextCheckTime);
            }
        }
    }

    /**
     * 拉取消息，交给弹窗处理并逐条上报
     */
    private void checkMessages(boolean isNextDay) {
        IPushServiceApi service = ModuleManager.getModule(PluginEnv.getApplicationContext().getPackageName(), "PushServiceMsg", IPushServiceApi.class);
        List<IMsgContent> msgList = service.fetchMsg(isNextDay);
        Log.d("iMsg/LocalMsgSender", "checkMsg, msg.count -> " + ListUtils2.size(msgList));
        if (!ListUtils2.isEmpty(msgList)) {
            // The whole list goes to the dialog helper at once. Each message is then pinged back
            // one by one with isShow "1".
            HostMsgDialogHelper.get(PluginEnv.getApplicationContext()).onMessages(PluginEnv.getApplicationContext(), msgList);
            for (IMsgContent msg : msgList) {
                pushMessage(msg);
            }
        }
    }

    private void pushMessage(IMsgContent msg) {
        Log.d("iMsg/LocalMsgSender", "pushMsg msg  = " + msg);
        ReceiveMsgPingbackSender sender = new ReceiveMsgPingbackSender();
        sender.setContent(msg);
        sender.isShow = "1";
        sender.sendPingback();
        
    }

    /**
     * 检查网络是否可用
     */
    private boolean isNetworkAvailable(Context context) {
        // Treated as offline when there is no ConnectivityManager, no active network, or the
        // active network is not available.
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMan == null || conMan.getActiveNetworkInfo() == null || !conMan.getActiveNetworkInfo().isAvailable()) {
            return false;
        } else {
            return true;
        }
    }


}
