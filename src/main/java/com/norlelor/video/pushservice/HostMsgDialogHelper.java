package com.norlelor.video.pushservice;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.norlelor.basecore.utils.PluginEnv;
import com.norlelor.basecore.utils.StringUtils;
import com.norlelor.video.module.v2.ModuleManager;
import com.norlelor.video.pushservice.hostprocessdb.HostProcessDaoHelper;
import com.norlelor.video.pushservice.view.HostBaseMsgDialog;
import com.norlelor.video.pushservice.view.HostMsgDialog;
import com.norlelor.video.utils.ListUtils2;
import com.norlelor.video.utils.TimeUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Singleton that shows cached push messages as an alert-window dialog while the app is outside.
 * Successive dialogs are spaced by delays from MsgOrderIntervalModel.
 */
public class HostMsgDialogHelper {

    /**
     * Counts dialogs dismissed since the last onMessages call. It picks the next interval and is
     * reported as order count+1 in pingbacks.
     */
    private int currMsgCount = 0;

    private boolean isShowingDialog = false;
    private boolean isDelayShowing = false;
    private boolean isNeedDelayShow = true;
    private boolean isReceiveLocalMsg = false;

    private Context context = null;

    /**
     * Static, so the message cache is shared by every caller of this class.
     */
    private static HostDialogCacheManager cacheManager = new HostDialogCacheManager();
    private static HostMsgDialogHelper instance;
    /**
     * One worker thread serializes cache updates and scheduling for onMessage and onMessages.
     */
    protected static ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "MsgDialogThread#");
        }
    });
    IPushServiceApi pushServiceApi;
    
    private HostBaseMsgDialog.MsgDialogStatusListener statusListener = new HostBaseMsgDialog.MsgDialogStatusListener() {

        @Override
        public void onShow(Dialog dialog, MsgDialogParams params) {
            Log.d("iMsg/HostMsgDH", "Message onShow, params = " + params);
            List<IMsgContent> contents = params.contents;
            if (contents != null && contents.size() != 0) {
                MsgDataHelper.getInstance().updateIsShowFlag(0, contents);
                sendShowPingback(params.contents);
                saveNotifyFlag(contents);
            } else {
                Log.e("iMsg/HostMsgDH", "Message show, contents is null.");
            }
        }

        @Override
        public void onCancel(Dialog dialog, MsgDialogParams params) {
            Log.d("iMsg/HostMsgDH", "Message onCancel, params = " + params);
            List<IMsgContent> contents = params.contents;
            if (contents == null || contents.size() == 0) {
                Log.e("iMsg/HostMsgDH", "Message cancel, contents is null.");
            }
        }

        @Override
        public void onDismiss(Dialog dialog, MsgDialogParams params) {
            Log.d("iMsg/HostMsgDH", "Message onDismiss, params = " + params);
            List<IMsgContent> contents = params.contents;
            if (contents != null && contents.size() != 0) {
                // Clears the showing flag and counts this dialog before asking for the next delay.
                // A negative delay ends the chain.
                isShowingDialog = false;
                currMsgCount = currMsgCount + 1;
                long delayTime = getMsgDelayShowTime();
                if (delayTime >= 0) {
                    delayShowMessage(getContext(), delayTime);
                }
            } else {
                Log.e("iMsg/HostMsgDH", "Message dismiss, contents is null.");
            }
        }
    };
    private HostBaseMsgDialog.OnClickListener confirmListener = new HostBaseMsgDialog.OnClickListener() {

        @Override
        public void onClick(Dialog dialog, MsgDialogParams params) {
            Log.d("iMsg/HostMsgDH", "Message click mOnConfirmClickListener.");
            dialog.dismiss();
            List<IMsgContent> contents = params.contents;
            if (contents != null && contents.size() != 0) {
                sendClickPingback(23, contents);
                
                final Context context = getContext();
                Log.d("iMsg/HostMsgDH", "showDialog -> " + context);
                
                for (IMsgContent content : contents) {
                    if (content.msg_level == 6) {
                        // Level-6 messages are stored once, with isShowDialog false. A message
                        // already present is skipped.
                        if (MsgDataHelper.getInstance().isMsgExist(content)) {
                            Log.d("iMsg/HostMsgDH", "msg is exist");
                            continue;
                        }
                        content.isShowDialog = false;
                        MsgDataHelper.getInstance().insertIMsg(content);
                    }
                }
                
                // Only a single-message dialog marks its message read. A grouped dialog leaves its
                // messages unread.
                if(contents.size() == 1){
                	MsgDataHelper.getInstance().updateIsReadFlag(contents.get(0));
                }
                pushServiceApi = ModuleManager.getModule(PluginEnv.getApplicationContext().getPackageName(), 
                	"PushServiceMsg", IPushServiceApi.class);
                Log.d("iMsg/HostMsgDH", "on msg click , api = " + pushServiceApi);
                pushServiceApi.onMsgClick(context, contents);
            } else {
                Log.d("iMsg/HostMsgDH", "Message click fail. contents is null.");
            }

        }
    };
    private HostBaseMsgDialog.OnClickListener cancelListener = new HostBaseMsgDialog.OnClickListener() {

        @Override
        public void onClick(Dialog dialog, MsgDialogParams params) {
            Log.d("iMsg/HostMsgDH", "Message click mOnCancelClickListener.");
            dialog.dismiss();
            List<IMsgContent> contents = params.contents;
            if (contents != null && contents.size() != 0) {
                sendClickPingback(-1, contents);
            } else {
                Log.d("iMsg/HostMsgDH", "Message click fail. contents is null.");
            }
        }
    };
    private HostBaseMsgDialog.OnKeyListener keyListener = new HostBaseMsgDialog.OnKeyListener() {

        @Override
        public void onKey(Dialog dialog, KeyEvent event, MsgDialogParams params) {

            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    sendClickPingback(KeyEvent.KEYCODE_BACK, params.contents);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only the first caller's context is kept; later contexts are ignored.
     */
    public synchronized static HostMsgDialogHelper get(Context context) {
        if (instance == null) {
            instance = new HostMsgDialogHelper(context);
        }
        return instance;
    }

    private HostMsgDialogHelper(Context context) {
        this.context = context;
        // Checked once here. When false, onMessage and onMessages drop every message for the life
        // of the singleton.
        hasAlertPermission = checkAlertPermission(context);
    }

    public void onMessage(Context context, final IMsgContent content) {
        if (!hasAlertPermission) {
            Log.e("iMsg/HostMsgDH", "no alert_window permission, return.");
            return;
        }
        Log.d("iMsg/HostMsgDH", "onMessage: data isDialogOutAPP = " + dialogOutAppswitch + ", isOutApp ->" + isOutApp() + ", content -> " + content);
        if (!dialogOutAppswitch) {
            Log.e("iMsg/HostMsgDH", "dialogOutAppswitch is false!");
            return;
        }
        if (!isOutApp()) {
            Log.e("iMsg/HostMsgDH", "isOutApp return false;");
            return;
        }
        // Ignored while the app is live, or when context or content is null.
        if (context == null || HostMsgUtils.isAppLive(context) || content == null) {
            Log.e("iMsg/HostMsgDH", "context is null or isAppLive return true");
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                cacheManager.onOutAppMsg(content);

                Log.d("iMsg/HostMsgDH", "onMessage: isNewUserNextDay -> " + MsgTimeUtils.isNewUserNextDay(context)
                        + ", mIsReceiveLocalMsg -> " + isReceiveLocalMsg + ", mIsShowDialog -> " + isShowingDialog + ", mIsDelayShowDialog -> " + isDelayShowing);
                // On a new user's next day, single messages are only cached until a batch from
                // onMessages has arrived. Nothing is scheduled while a dialog is showing or
                // pending; onDismiss chains the next one.
                if ((!MsgTimeUtils.isNewUserNextDay(context) || isReceiveLocalMsg)
                        && !isShowingDialog && !isDelayShowing) {
                    long delayTime = getMsgDelayShowTime();
                    Log.d("iMsg/HostMsgDH", "onMessage msgDelayShowTime = " + delayTime);
                    if (delayTime >= 0) {
                        delayShowMessage(context, delayTime);
                    }
                }
            }
        });

    }

    public void onMessages(final Context context, final List<IMsgContent> messages) {
        if (!hasAlertPermission) {
            Log.e("iMsg/HostMsgDH", "no alert_window permission, return.");
            return;
        }
        // Restarts the interval sequence for the new batch. This runs on the caller's thread,
        // before the batch is queued.
        currMsgCount = 0;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Log.d("iMsg/HostMsgDH", "onMessages: msg.count -> " + (messages == null ? "null" : messages.size()));

                cacheManager.onOutAppMessages(messages);
                
                // Lets onMessage schedule dialogs even on a new user's next day.
                isReceiveLocalMsg = true;
                if (!isShowingDialog && !isDelayShowing) {
                    long delayTime = getMsgDelayShowTime();
                    if (delayTime >= 0) {
                        delayShowMessage(context, delayTime);
                    }
                }

            }
        });

    }

    private void showMsgDialog(Context context, MsgDialogParams params) {
        createDialog(context, params).showDialog();
        // Set after showDialog returns; onDismiss clears it.
        isShowingDialog = true;
    }

    private HostBaseMsgDialog createDialog(Context context, MsgDialogParams params) {
        HostBaseMsgDialog dialog;

        switch (params.style) {
            case 1:
            case 2:
                dialog = new HostMsgDialog(context);
                break;
            case 3:
                dialog = new HostMsgDialog(context);
                break;
            default:
                dialog = new HostMsgDialog(context);
                break;
        }
        dialog.setOnConfirmClickListener(confirmListener);
        dialog.setOnCancelClickListener(cancelListener);
        dialog.setOnKeyListener(keyListener);
        dialog.setMsgDialogStatusListener(statusListener);
        dialog.setDelayCancelTime(params.mDelayCancelTime);
        dialog.setData(params);
        return dialog;
    }
    
    private void delayShowMessage(final Context context, long delayTime) {
        Log.d("iMsg/HostMsgDH", "delayShowMessage: delayTime -> " + delayTime + " ,mIsNeedDelayShowDialog -> " + isNeedDelayShow);
        // After a dialog was shown, the full delay applies and blocks other scheduling. After a
        // failed attempt, the next try runs without delay.
        if (isNeedDelayShow) {
            isDelayShowing = true;
        } else {
            delayTime = 0;
        }
        // Posts to the main looper so the dialog is created and shown on the UI thread.
        Handler handle = new Handler(context.getMainLooper());
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                showMessageDialog(context);
                isDelayShowing = false;
            }
        }, delayTime);
    }
    
    private void showMessageDialog(Context context) {
        MsgDialogParams params = cacheManager.getOutDialogParams();
        Log.d("iMsg/HostMsgDH", "showMessageDialog: params -> " + params);
        // A null result or a blocked display clears isNeedDelayShow, so the next trigger shows at
        // once.
        if (params != null && canShowOutAppDialog()) {
            isNeedDelayShow = true;
            showMsgDialog(context, params);
        } else {
            isNeedDelayShow = false;
        }
    }

    /**
     * 弹窗显示之后按消息类型保存通知标记
     */
    private void saveNotifyFlag(List<IMsgContent> imMsgs) {
        {
            if (!ListUtils2.isEmpty(imMsgs)) {
                int msgType = imMsgs.get(0).msg_type;
                final Context context = getContext();
                switch (msgType) {
                    case 102:
                        HostMsgPreference.saveRecommendNotify(context);
                        break;
                    case 103:
                        HostMsgPreference.saveGiftNotify(context);
                        break;
                    case 101:
                        String msgId = String.valueOf(imMsgs.get(0).msg_id);
                        // For type 101, ids longer than 8 digits keep only the digits after the
                        // eighth. For example, 123456789012 stores 9012. Shorter ids save nothing.
                        if (msgId.length() > 8) {
                            msgId = msgId.substring(8, msgId.length());
                            int minMsgId = StringUtils.parse(msgId, 0);
                            HostMsgPreference.saveGiftNotify(context, minMsgId);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * @return 获取消息延时显示时间
     */
    private long getMsgDelayShowTime() {
        MsgOrderIntervalModel msgOrderIntervalModel = HostProcessDaoHelper.getInstance().fetchMsgOrderInterval(context);
        Log.d("iMsg/HostMsgDH", "getMsgDelayShowTime()>mCurrMsgCount = " + currMsgCount
                + " ;MsgTimeUtils.isNewUserNextDay(getContext()) = " + MsgTimeUtils.isNewUserNextDay(getContext())
                + " ;HostMsgDialog show msgOrderIntervalModel -> " + msgOrderIntervalModel);
        // Callers schedule a dialog only for values of 0 or more. A negative value means no
        // further dialog.
        return msgOrderIntervalModel.getOrderTime(MsgTimeUtils.isNewUserNextDay(getContext()), currMsgCount);
    }

    private Context getContext() {
        return context;
    }

    private boolean hasAlertPermission = true;

    /**
     * Any exception during the check counts as a missing permission.
     */
    private synchronized boolean checkAlertPermission(Context context) {
        try {
            String permission = "android.permission.SYSTEM_ALERT_WINDOW";
            PermissionsChecker checker = new PermissionsChecker(context);
            if (checker.lacksPermissions(permission)) {
                Log.d("iMsg/HostMsgDH", "no permission");
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否支持弹出通知，在未启动状态下
     */
    private boolean canShowOutAppDialog() {
        // No dialog if the app was started today or the global switch is off, even when a message
        // is waiting.
        return isOutApp() && !TimeUtils.isStartedToday(getContext()) && HostMsgUtils.isDialogOutAPP;
    }

    /**
     * 在别的应用之上
     */
    private boolean isOutApp() {
        Context context = getContext();
        // Re-checks the permission on every call, unlike hasAlertPermission.
        return HostMsgUtils.isAppOutside(context) && checkAlertPermission(context);
    }



    public boolean dialogOutAppswitch = true;


    private void sendShowPingback(List<IMsgContent> contents) {
        HostMsgDialogPingbackSender pingback = new HostMsgDialogPingbackSender(true, contents);
        // Order is 1-based: the first dialog after a batch reports 1.
        pingback.setCount(String.valueOf(HostMsgPreference.fetchDayStartCount(getContext())))
                .setOrder(String.valueOf(currMsgCount + 1));
        pingback.show();
    }

    private void sendClickPingback(int keyCode, List<IMsgContent> contents) {
        HostMsgDialogPingbackSender pingback = new HostMsgDialogPingbackSender(true, contents);
        pingback.setCount(String.valueOf(HostMsgPreference.fetchDayStartCount(getContext())))
                .setOrder(String.valueOf(currMsgCount + 1));
        pingback.click(keyCode);

    }
}
