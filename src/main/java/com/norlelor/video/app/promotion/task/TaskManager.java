package com.norlelor.video.app.promotion.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.data.PreferenceStore;
import com.norlelor.video.app.promotion.PromotionManager;
import com.norlelor.video.app.promotion.point.PointSystemProvider;
import com.norlelor.video.app.promotion.task.dialog.TaskCompleteDialog;
import com.norlelor.video.app.promotion.task.model.TaskResultModel;
import com.norlelor.video.app.promotion.task.request.TaskRequest;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.bus.HomeObservableManager;
import com.norlelor.video.lib.share.home.promotion.PromotionItem;
import com.norlelor.video.lib.share.home.promotion.TargetPromotionModel;
import com.norlelor.video.lib.share.ifimpl.ucenter.recommendRecord.RecommendRecordController;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayTimePositionChecker;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.rxbinding.RxUtils;
import com.norlelor.video.lib.share.sdk.player.PositionChecker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Process-wide singleton that loads the promotion task config, registers watch-time checkers for
 * today's tasks, reports completion and shows a completion dialog at most once per activity, day
 * and account.
 */
public class TaskManager
{
  private static volatile TaskManager instance;
  /**
   * 300000 ms is 5 minutes; it is the first argument to every position-checker registration below.
   */
  private static int taskTimeoutMs = 300000;
  private Context context;
  private Disposable inactiveUserDisposable;
  private Disposable exitDialogDisposable;
  private Disposable homeEventDisposable;
  private PreferenceStore taskSpStore;
  private String typeCode = "point";
  private String channelGroup = "";
  private Set<String> todayChannelCodes = new HashSet();
  private RecommendRecordController.RecordListener recommendRecordHolder = null;
  private PromotionItem exitDialogModel = null;
  private PromotionItem promotionModel = null;
  private long activityStartTime = 0L;
  private List<TaskResultModel.TaskBean> currentTasks = new ArrayList();
  private TaskCompleteDialog completeDialog = null;
  private TaskResultModel.TaskBean pendingCompleteTask = null;
  /**
   * Play-time keys and the dialog flag embed this date, so stored progress and the shown-once flag
   * start over when the local date changes.
   */
  private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

  private TaskManager()
  {
  }

  public static TaskManager getInstance()
  {
    // Double-checked locking; it relies on the field being volatile so no thread sees a half-built
    // instance.
    if (instance == null)
      synchronized (TaskManager.class)
      {
        if (instance == null)
          instance = new TaskManager();
      }

    return instance;
  }

  public void init(Context context)
  {
    LogUtils.i("TaskManager", "TaskManager init");

    this.context = context;

    this.taskSpStore = new PreferenceStore(this.context, "task_sp");

    registerEvents();
  }

  public boolean handleKeyEvent(KeyEvent event)
  {
    // Only ACTION_DOWN of KEYCODE_MENU counts, so only the menu key press is
    // consumed, and only while the dialog is open.
    if ((this.completeDialog != null) && (event.getKeyCode() == KeyEvent.KEYCODE_MENU) && (event.getAction() == KeyEvent.ACTION_DOWN))
    {
      this.completeDialog.gotoTaskPage();

      return true;
    }

    return false;
  }

  public PromotionItem getExitDialogModel() {
    return this.exitDialogModel;
  }

  public void destroy() {
    LogUtils.i("TaskManager", "MultiTaskManager destroy");

    RecommendRecordController.removeListener(this.recommendRecordHolder);

    this.recommendRecordHolder = null;

    RxUtils.disposeQuietly(this.inactiveUserDisposable);
    RxUtils.disposeQuietly(this.exitDialogDisposable);
    RxUtils.disposeQuietly(this.homeEventDisposable);

    // Clearing the singleton means the next getInstance builds a fresh object that needs init
    // again.
    instance = null;
  }

  public String getPlayTimeJson()
  {
    JSONObject jsonObject = new JSONObject();

    // Comma-joined set written by the promotion subscriber; until that has run, the result is an
    // empty string rather than an empty JSON object.
    String allCode = this.taskSpStore.getString("allChannelCodes", "");

    if (TextUtils.isEmpty(allCode))
    {
      LogUtils.i("TaskManager", "allChannelCode is empty");

      return "";
    }

    for (String code : allCode.split(","))
    {
      // Keys carry today's date, so codes with no progress today report "0".
      jsonObject.put(code, this.taskSpStore.getString(getPlayTimeKey(code), "0"));
    }

    LogUtils.i("TaskManager", new Object[] { "getTaskPlayTime： ", jsonObject.toJSONString() });

    return jsonObject.toJSONString();
  }

  public void saveActivityEndTime(long time) {
    this.taskSpStore.putLong("taskActivityEndTime", time);
  }

  private void registerEvents() {
    LogUtils.i("TaskManager", "registerInactiveUserEvent");

    this.inactiveUserDisposable = PromotionManager.getInstance().requestPromotionTopBarData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PromotionItem>() {
      @Override
      public void accept(PromotionItem dataModel) {
        TaskManager.this.promotionModel = dataModel;

        if ((dataModel == null) || (dataModel.posValue == null) || (dataModel.posValue.kv == null) || (dataModel.posValue.taskConf == null))
        {
          LogUtils.i("TaskManager", "received inactiveUserEvent, but inactiveUserEvent or getData or kv or taskConf is null");

          return;
        }

        // The server sends seconds; for example 1700000000 becomes 1700000000000 ms.
        TaskManager.this.activityStartTime = (dataModel.posValue.activityStartTime * 1000L);
        long time = dataModel.posValue.activityEndTime * 1000L;

        LogUtils.i("TaskManager", new Object[] { "get inactiveUserEvent activityStartTime: ", Long.valueOf(TaskManager.this.activityStartTime), " activityEndTime: ", Long.valueOf(time), " currentTime: ", Long.valueOf(DeviceUtils.getServerTimeMillis()) });

        // The end time is stored before the expiry check, so an expired end time is saved as well.
        TaskManager.this.saveActivityEndTime(time);

        // An end time of 0 means no end, and the activity is treated as running.
        if ((time > 0L) && (time < DeviceUtils.getServerTimeMillis()))
        {
          LogUtils.i("TaskManager", new Object[] { "current time is older than activityEndTime: ", Long.valueOf(time), " currentTime: ", Long.valueOf(DeviceUtils.getServerTimeMillis()) });

          return;
        }

        TargetPromotionModel.PositionValues.TaskConfBean taskConf = dataModel.posValue.taskConf;

        TaskManager.this.channelGroup = taskConf.channelGroup;

        LogUtils.i("TaskManager", new Object[] { "type_code: ", TaskManager.this.typeCode, " channel_code: ", TaskManager.this.channelGroup });

        if ((TextUtils.isEmpty(TaskManager.this.typeCode)) || (TextUtils.isEmpty(TaskManager.this.channelGroup)) || (ListUtils.isEmpty(taskConf.data)))
        {
          LogUtils.i("TaskManager", "channel_code or type_code is null");

          return;
        }

        Set<String> allChannelCodesSet = new HashSet<>();

        for (TargetPromotionModel.PositionValues.TaskConfBean.DataBean data : taskConf.data) {
          if (data != null) {
            String[] channelCodes = data.channelCode.split(",");

            if (data.isTodayTask == 1) {
              // Entries are only ever added, so codes from earlier emissions stay in the set.
              Collections.addAll(TaskManager.this.todayChannelCodes, channelCodes);
            }

            Collections.addAll(allChannelCodesSet, channelCodes);
          }
        }

        // todayChannelCodes must already be filled here, because the fetch callback keeps only
        // tasks whose code is in it.
        TaskManager.this.startFetchData(TaskManager.this.channelGroup);

        TaskManager.this.taskSpStore.putString("allChannelCodes", TaskManager.this.joinChannelCodes(allChannelCodesSet));

        TaskManager.this.postReceivedPingBack(TaskManager.this.joinChannelCodes(TaskManager.this.todayChannelCodes));
      }
    }
    , new Consumer<Throwable>() {
      @Override
      public void accept(Throwable e) {
        LogUtils.i("TaskManager", new Object[] { "taskDisposable error", e != null ? e.toString() : "" });
      }
    }
    , new Action() {
      @Override
      public void run() {
        LogUtils.i("TaskManager", "taskDisposable complete");
      }
    });
    this.exitDialogDisposable = PromotionManager.getInstance().requestExitDialogData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PromotionItem>() {
      @Override
      public void accept(PromotionItem value) {
        TaskManager.this.exitDialogModel = value;

        LogUtils.i("TaskManager", "requestExitDialogData");
      }
    }
    , new Consumer<Throwable>() {
      @Override
      public void accept(Throwable e) {
        LogUtils.i("TaskManager", new Object[] { "inactiveUserEvent error", e != null ? e.toString() : "" });
      }
    }
    , new Action() {
      @Override
      public void run() {
        LogUtils.i("TaskManager", "inactiveUserEvent complete");
      }
    });
    // The complete dialog is tried each time the top tab gains focus, which is when a pending task
    // can surface.
    this.homeEventDisposable = HomeObservableManager.getInstance().upTabShown.create().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
      @Override
      public void accept(Boolean isFocus) {
        if (isFocus.booleanValue())
          TaskManager.this.onHomeEvent();
      }
    }
    , HomeObservableManager.errorConsumer());
  }

  private void onHomeEvent()
  {
    showCompleteDialog();
  }

  /**
   * Needs a positive integer "playTime" ext, in minutes; a task without it is skipped.
   */
  public void addWatchTimeTask(final TaskResultModel.TaskBean task) {
    if ((task != null) && (!TextUtils.isEmpty(task.channelCode))) {
      final Integer time = getExtInt(task, "playTime");
      final String tvId = getExtString(task, "tvId");
      final String channelId = getExtString(task, "channelId");

      if ((time == null) || (time.intValue() <= 0)) {
        LogUtils.i("TaskManager", new Object[] { "watch time is not available: ", time });

        return;
      }

      LogUtils.i("TaskManager", new Object[] { "addWatchTimeTask channelCode: ", task.channelCode, " time: ", time, ", mTvId: ", tvId, ", mChannelId: ", channelId });

      PositionChecker.CheckPointListener<Long> listener = new PositionChecker.CheckPointListener<Long>()
      {
        @Override
        public void onCheckPoint(PositionChecker.CheckPoint<Long> checkPoint, Long checkValue) {
          // Whole minutes, rounded down; for example 1750000 ms gives 29.
          long hasWatchTime = checkValue.longValue() / 1000L / 60L;

          TaskManager.this.taskSpStore.putString(TaskManager.this.getPlayTimeKey(task.channelCode), "" + hasWatchTime);

          // Allows 2 minutes of slack: with 30 required, 28 watched passes and 27 does not.
          if (hasWatchTime + 2L < time.intValue()) {
            LogUtils.i("TaskManager", new Object[] { "watch time is not enough hasWatchTime: ", Long.valueOf(hasWatchTime), ", need time: ", time, ", channelCode: ", task.channelCode });

            // With the debug toggle on, the required time is written as watched and the task
            // completes anyway.
            if (SecretManager.getInstance().isEnabled("task_complete_watch_time")) {
              TaskManager.this.taskSpStore.putString(TaskManager.this.getPlayTimeKey(task.channelCode), "" + String.valueOf(time));

              LogUtils.i("TaskManager", "open debug toggle, complete watch video time task, each 5 min");
            }
            else {
              return;
            }
          }

          TaskManager.this.completeTask(task);
        }
      };
      // getExtString never returns null, so equals is safe; tvId takes precedence over channelId
      // for special-video tasks.
      if (getExtString(task, "taskType").equals("watchVideo30min")) {
        PointSystemProvider.getInstance().addPositionCheckerItemInfo(taskTimeoutMs, listener, IPlayTimePositionChecker.ListenerType.TYPE_NORMAL, "");
      }
      else if ((getExtString(task, "taskType").equals("watchSpecialVideo30min")) && (!TextUtils.isEmpty(tvId))) {
        PointSystemProvider.getInstance().addPositionCheckerItemInfo(taskTimeoutMs, listener, IPlayTimePositionChecker.ListenerType.TYPE_ALBUMID, tvId);
      }
      else if ((getExtString(task, "taskType").equals("watchSpecialVideo30min")) && (!TextUtils.isEmpty(channelId)))
        PointSystemProvider.getInstance().addPositionCheckerItemInfo(taskTimeoutMs, listener, IPlayTimePositionChecker.ListenerType.TYPE_CHANNELID, channelId);
    }
  }

  public static boolean isLogin()
  {
    return GetInterfaceTools.getIGalaAccountManager().isLogin(
      AppRuntimeEnv.get().getApplicationContext());
  }

  public void completeTask(final TaskResultModel.TaskBean task)
  {
    if ((task == null) || (!isLogin()))
    {
      return;
    }

    // For "total" tasks, one request completes the task and claims the bonus, and no dialog is
    // queued.
    final boolean completeAndGetBonus = "total".equals(getExtString(task, "taskDurationType"));

    LogUtils.i("TaskManager", new Object[] { "completeTask typeCode: ", task.typeCode, ", channelCode: ", task.channelCode, ", completeAndGetBonus: ", Boolean.valueOf(completeAndGetBonus) });

    requestCompleteTask(completeAndGetBonus, task.typeCode, task.channelCode, new TaskRequest.TaskCallback() {
      @Override
      public void onSuccess(String message) {
        LogUtils.i("TaskManager", new Object[] { "completeTask success, typeCode: ", task.typeCode, ", channelCode: ", task.channelCode });

        // Only the latest successful non-total task is kept; the dialog shows whichever task is
        // pending when the tab gains focus.
        if (!completeAndGetBonus)
          TaskManager.this.pendingCompleteTask = task;
      }

      @Override
      public void onFailure(String error)
      {
        LogUtils.i("TaskManager", new Object[] { "completeTask onFail, typeCode: ", task.typeCode, ", channelCode: ", task.channelCode });
      }
    });
  }

  public void showCompleteDialog()
  {
    if ((this.pendingCompleteTask != null) && (this.promotionModel != null) && (this.promotionModel.posValue != null) && (this.promotionModel.posValue.kv != null) && (!TextUtils.isEmpty(this.promotionModel.posValue.kv.get("completeImg"))) && (!TextUtils.isEmpty(this.promotionModel.posValue.kv.get("completeJump"))))
    {
      // The key is activityId@yyyyMMdd@uid, so the dialog appears at most once per activity, day
      // and account.
      String saveKey = this.promotionModel.posValue.activityId + "@" + getTodayDate() + "@" + GetInterfaceTools.getIGalaAccountManager().getUID();

      if (this.taskSpStore.getBoolean(saveKey, false))
      {
        LogUtils.i("TaskManager", new Object[] { "showCompleteDialog false, already showed: ", saveKey });

        return;
      }
      LogUtils.i("TaskManager", new Object[] { "showCompleteDialog channelCode: ", this.pendingCompleteTask.channelCode });

      this.completeDialog = new TaskCompleteDialog();
      this.completeDialog.setPromotion(this.promotionModel, this.pendingCompleteTask.channelCode);

      this.completeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          // Cleared on dismiss so handleKeyEvent stops taking the menu key.
          TaskManager.this.completeDialog = null;
        }
      });
      // init must have been given an Activity, or this cast throws.
      this.completeDialog.showWithImage(((Activity)this.context).getFragmentManager(), "TaskManager");

      // The flag is set and the pending task dropped as soon as the dialog is shown, so dismissing
      // it does not bring it back the same day.
      this.taskSpStore.putBoolean(saveKey, true);

      this.pendingCompleteTask = null;
    }
  }

  public void startFetchData(final String channelGroup)
  {
    requestAllTasks(this.typeCode, channelGroup, new TaskRequest.TaskResultCallback() {
      @Override
      public void onSuccess(TaskResultModel value) {
        LogUtils.i("TaskManager", "startFetchData success");

        if (TaskManager.this.isEmptyModel(value)) {
          return;
        }

        // Only the first inner list of the response is read; isEmptyModel has already checked it
        // exists.
        for (int i = 0; i < value.data.get(0).size(); i++) {
          if (TaskManager.this.todayChannelCodes.contains(value.data.get(0).get(i).channelCode)) {
            TaskResultModel.TaskBean task = value.data.get(0).get(i);
            TaskManager.this.currentTasks.add(task);

            // Other tasks for today are kept in currentTasks but get no play-time checker.
            if ((TaskManager.this.getExtString(task, "taskType").equals("watchVideo30min")) || (TaskManager.this.getExtString(task, "taskType").equals("watchSpecialVideo30min"))) {
              TaskManager.this.addWatchTimeTask(task);
            }
          }

        }

        LogUtils.i("TaskManager", new Object[] { "startFetchData success, curTasks size: ", Integer.valueOf(TaskManager.this.currentTasks.size()), ", channelCodes: ", TaskManager.this.todayChannelCodes.toString() });
      }

      @Override
      public void onFailure(String error)
      {
      }
    });
    LogUtils.i("TaskManager", new Object[] { "start get all task request, typeCode: ", this.typeCode, " channelGroup: ", channelGroup });
  }

  public void requestAllTasks(String typeCode, String channelGroup, TaskRequest.TaskResultCallback callback)
  {
    TaskRequest.getAllTasks(typeCode, channelGroup, callback);

    LogUtils.i("TaskManager", new Object[] { "start getAllTaskRequestTask, typeCode: ", typeCode, " channelGroup: ", channelGroup });
  }

  public void requestCompleteTask(boolean completeAndGetBonus, String typeCode, String channelCode, TaskRequest.TaskCallback callback)
  {
    if (completeAndGetBonus)
      TaskRequest.completeAndGetBonus(typeCode, channelCode, callback);
    else
      TaskRequest.completeTask(typeCode, channelCode, callback);
    // The completed ping is posted when the request starts, whether or not it later succeeds.
    postCompletedPingBack(channelCode);

    LogUtils.i("TaskManager", new Object[] { "start complete task request, typeCode: ", typeCode, " channelCode: ", channelCode });
  }

  public String getExtString(TaskResultModel.TaskBean task, String key) {
    // Returns "" rather than null so callers can compare the result directly.
    if ((task == null) || (task.exts == null) || (TextUtils.isEmpty(key))) {
      return "";
    }

    for (TaskResultModel.TaskBean.ExtsBean ext : task.exts) {
      if (key.equals(ext.name)) {
        return ext.value;
      }
    }

    return "";
  }

  public Integer getExtInt(TaskResultModel.TaskBean task, String key) {
    if ((task == null) || (task.exts == null) || (TextUtils.isEmpty(key))) {
      return null;
    }

    // A missing key leaves "", which fails to parse and yields null.
    String value = "";

    for (TaskResultModel.TaskBean.ExtsBean ext : task.exts) {
      if (key.equals(ext.name)) {
        value = ext.value;
        break;
      }
    }

    try
    {
      return Integer.valueOf(Integer.parseInt(value));
    } catch (Exception e) {
      LogUtils.i("TaskManager", new Object[] { "parse int error, origin string value: ", value }); }

    return null;
  }

  public boolean isEmptyModel(TaskResultModel model)
  {
    // Also guards the data.get(0) calls made by callers.
    return (model == null) || (ListUtils.isEmpty(model.data)) || (ListUtils.isEmpty(model.data.get(0)));
  }

  private void postReceivedPingBack(String channelCode)
  {
    PingBackParams par = new PingBackParams();
    par.add("t", "5").add("a", "mission_recived").add("r", channelCode);

    PingBack.getInstance().postPingBackToLongYuan(par.build());
  }

  private void postCompletedPingBack(String channelCode) {
    PingBackParams par = new PingBackParams();
    par.add("t", "5").add("a", "mission_completed").add("r", channelCode);

    PingBack.getInstance().postPingBackToLongYuan(par.build());
  }

  private String joinChannelCodes(Set<String> todayChannelCodes) {
    StringBuilder builder = new StringBuilder();

    for (String code : todayChannelCodes) {
      builder.append(code).append(",");
    }

    // Drops the trailing comma, so {a, b} gives "a,b" (set order is not fixed) and an empty set
    // gives "".
    return builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
  }

  private String getTodayDate() {
    Date now = new Date();

    return this.dateFormat.format(now);
  }

  private String getPlayTimeKey(String channelCode) {
    // For example "play_time_" + yyyyMMdd + "_" + code, one value per code per day.
    return "play_time_" + getTodayDate() + "_" + channelCode;
  }
}
