package com.norlelor.video.app.player.feature;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.common.widget.GlobalDialog;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerActivityController;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.registry.Callback2;
import com.norlelor.video.lib.share.modulemanager.api.IScreenSaverOperate;
import com.norlelor.video.lib.share.modulemanager.creator.ScreenSaverCreator;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.system.preference.AppPreference;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 播放器插件更新后，在凌晨非播放状态下弹出倒计时对话框，倒计时结束后进入杀进程页面重启应用。
 */
public class PPlayerUpgradeManager implements Callback2, PlayerActivityController{
	/**
	 * Weak reference so the singleton never keeps an activity alive. get() may return null once it
	 * is collected.
	 */
	private WeakReference<Activity> activityRef;
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private boolean isPlaying;
	private GlobalDialog countDownDialog;

	private CountDownHandler workHandler;
	private boolean killTaskOn = false ;
	/**
	 * The uptime rule measures from here, that is, from the first getInstance() call.
	 */
	private long startTime = SystemClock.elapsedRealtime(); // 实例创建时的 elapsedRealtime

	private static  PPlayerUpgradeManager instance ;

	public static synchronized  PPlayerUpgradeManager getInstance() {
        if(instance == null ) {
            instance = new PPlayerUpgradeManager();
        }
		return  instance ;
	}

    @Override
    public void attachActivity(Activity activity) {
        LogUtils.d(LOG_TAG, "setCurrentActivity" + activity);
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void onSourceChanged(String source) {
        LogUtils.d(LOG_TAG, "turnKillTaskOn" + source);
        // The dispatcher listener is registered at most once. killTaskOn is never reset here, so
        // later sources only log.
        if(!killTaskOn && isKillTaskAllowed(source)){
            LogUtils.d(LOG_TAG, "turnKillTaskOn");
            killTaskOn = true ;
            GetInterfaceTools.getActiveStateDispatcher().register(this);
            GetInterfaceTools.getActiveStateDispatcher().dispatch();
        }else{
            LogUtils.d(LOG_TAG, "already on" + source);
        }
    }

    private boolean isKillTaskAllowed(String source) {
	    return true ;
    }

	@Override
	public void setVisible(boolean isVisible) {
		LogUtils.d(LOG_TAG, ">> setIsPlaying() " + isVisible);
		// The countdown can only start while this is false.
		isPlaying = isVisible;
	}

	@Override
	public void onStart() {
	}


	private void showCountDownDialog() {
		LogUtils.d(LOG_TAG, ">> showCountDownDialog() context="
				+ activityRef);

        IScreenSaverOperate saverOperate = ScreenSaverCreator.getIScreenSaver();
        if(saverOperate.isShowScreenSaver()){
            saverOperate.hideScreenSaver();
        }

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Today's day of month is saved before the dialog appears, so onStop will not trigger it
		// again the same day.
		day = calendar.get(Calendar.DAY_OF_MONTH);
		AppPreference p = new AppPreference(activityRef.get(), prefName);
		p.save(prefDayKey, day);

		Runnable dialogTask = new Runnable() {
			@Override
			public void run() {
				// A new dialog is built only when none is showing, so repeated triggers do not
				// stack dialogs.
				if ((countDownDialog == null)
						|| !countDownDialog.isShowing()) {
					countDownDialog = Project.getInstance().getControl()
							.getGlobalDialog(activityRef.get());
					// The initial text uses "10" to match the starting value of countDown.
					String title = ResourceUtil.getStr(R.string.player_plugin_count_down, "10");
					String okString = ResourceUtil.getStr(R.string.player_plugin_count_down_now);
					String cancelString = ResourceUtil.getStr(R.string.player_plugin_count_down_cacel);

					countDownDialog.setParams(title, okString,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									LogUtils.d(LOG_TAG, ">> okclick");
									sendClickPingback("update");
									// Drops the next pending tick so the countdown cannot call
									// killProcess a second time.
									workHandler.removeMessages(1);
									killProcess();
								}
							}, cancelString,
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									LogUtils.d(LOG_TAG, ">> cancelclick");
									sendClickPingback("cancel");
									workHandler.removeMessages(1);

									countDownDialog.dismiss();

								}
							});
					countDownDialog
							.setOnKeyListener(new DialogInterface.OnKeyListener() {
								public boolean onKey(DialogInterface dialog,
										int keyCode, KeyEvent event) {
									if (event.getAction() == KeyEvent.ACTION_DOWN) {
										switch (keyCode) {
										case KeyEvent.KEYCODE_BACK:
											// Back clears all pending ticks and resets countDown,
											// so a later trigger starts again from 10.
											workHandler
													.removeCallbacksAndMessages(null);
											countDownDialog.dismiss();
											sendClickPingback("back");
											countDown = 10;
											return true;
										default:
											break;
										}
									}
									return false;
								}
							});
					
					countDownDialog.show();
					sendShowPingback();
				}

			}
		};
		// Dialog work must run on the main thread; it runs inline there and is posted otherwise.
		if(ThreadUtils.isUIThread()){
			dialogTask.run();
		}else{
			mainHandler.post(dialogTask);
		}
	}

	private void sendClickPingback(String rseat) {
		LogUtils.d(LOG_TAG, ">> sendClickPingback" + rseat);
		Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("t", "20");
		eventParams.put("rpage", "update_dlg_plugin");
		eventParams.put("block", "pluginplayer");
		eventParams.put("rseat", rseat);

		Map<String, String> params = new PingBackParams().build();
		params.putAll(eventParams);

		PingBack.getInstance().postPingBackToLongYuan(params);

	}

	private void sendShowPingback() {
		LogUtils.d(LOG_TAG, ">> sendShowPingback");
		Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("t", "21");
		eventParams.put("qtcurl", "update_dlg_plugin");
		eventParams.put("block", "pluginplayer");

		Map<String, String> params = new PingBackParams().build();
		params.putAll(eventParams);

		PingBack.getInstance().postPingBackToLongYuan(params);

	}

	private 	 void sendRebootPingback(String rec){
		LogUtils.d(LOG_TAG, ">> sendRebootPingback" + rec);
		Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("t", "11");
		eventParams.put("ct", "171115_update");
		eventParams.put("pluginid", rec);

		Map<String, String> params = new PingBackParams().build();
		params.putAll(eventParams);

		PingBack.getInstance().postPingBackToLongYuan(params);
	}
	/**
	 * Ticks arrive on the worker thread; the dialog text is always updated on the main thread.
	 */
	private class CountDownHandler extends Handler {
		public CountDownHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(final Message msg) {
			LogUtils.d(LOG_TAG, "WorkHandler-handleMessage", countDown,
					activityRef);
			Runnable task = new Runnable() {
				@Override
				public void run() {
				
					String title = ResourceUtil.getStr(R.string.player_plugin_count_down,
							String.valueOf(countDown));
				
					if (countDownDialog.getContentTextView() != null) {
						countDownDialog.getContentTextView().setText(title);
						// Starting from 10, one tick fires immediately and then one every second,
						// showing 10 down to 0. The kill happens about 10 s after startCountDown.
						if (countDown <= 0) {
							sendRebootPingback("pluginplayer");
							killProcess();
						} else {
							workHandler.sendEmptyMessageDelayed(1, interval);
							countDown--;
						}
					} else {
						// Without a content view the countdown stops and resets instead of
						// killing.
						countDown = 10;
						workHandler.removeCallbacksAndMessages(null);
					}
				}
			};
			
			if(ThreadUtils.isUIThread()){
				task.run();
			}else{
				mainHandler.post(task);
			}
		}
	}
	
	private int countDown = 10;

	/**
	 * Each call makes a new HandlerThread and replaces workHandler.
	 */
	private void startCountDown() {
		LogUtils.d(LOG_TAG, "startCountDown");
		countDown = 10;

		// 创建 HandlerThread并启动
		HandlerThread handlerThread = new HandlerThread("countdown-pplugin");
		handlerThread.setName("countdown-pplugin");
		handlerThread.start();
		workHandler = new CountDownHandler(handlerThread.getLooper());
		workHandler.sendEmptyMessage(1);
	}

	private void killProcess() {
        boolean disableKillProcess = false;

        IConfigProvider configProvider = GetInterfaceTools.getPlayerProvider().getConfigProvider();
        if (null != configProvider) {
            disableKillProcess = configProvider.getBoolean("disable_killprocess_upgrade");
        }
        if (disableKillProcess) {
            if(LogUtils.mIsDebug){
                LogUtils.d(LOG_TAG, "killProcess disableKillProcess");
            }
            return;
        }
        LogUtils.d(LOG_TAG, "killProcess");
		AppPreference pref = AppPreference.get(activityRef.get(),
				"plugin_auto_restart_markable");
		// Marker 1 is written synchronously before the kill page opens. The page is started only
		// if the write succeeded, because that page kills only when it reads 1.
		boolean flag = pref.saveSync("plugin_auto_restart_state", 1);
		countDownDialog.dismiss();
		if (flag) {
			GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startPlayerKillSystemPage(activityRef.get());
		}
	}

	static final String LOG_TAG = "Player/PPlayerUpgradeManager";
	final String prefName = "plugin_day";
	final String prefDayKey = "plugin_day_number";
	int day = -1;
	private final long interval = 1000L;

	@Override
	public void onStop() {

		// Preferences and the dialog both need a live activity, so nothing happens without one.
		if ((activityRef == null) || (null == activityRef.get())) {
			LogUtils.i(LOG_TAG, "turnToInActive but Activity is not Ready",
					activityRef);
			return;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		AppPreference p = new AppPreference(activityRef.get(), prefName);
		// -222 never equals a day of month (1 to 31), so the first check always passes this rule.
		int mDay_ = p.getInt(prefDayKey, -222);

		// Example: the threshold is 1000 * 60 * 60 * 24 = 86,400,000 ms, so more than 24 h since
		// startTime.
		long alreadyRun = SystemClock.elapsedRealtime() - startTime;
		LogUtils.d(LOG_TAG, "turnToInActive hour->", hour, activityRef,
				isPlaying, "day->", day, " mDay_ ", mDay_, " alreadyRun-",
				alreadyRun);
		// 条件
		// 1，没有播放
		// 2，时间在 3点-4点之间
		// 3，已运行超过24小时，且今天还没有弹过倒计时
		if ((!isPlaying) && (3 <= hour && hour <= 4) && (activityRef != null)
				&&(alreadyRun > 1000 * 60 * 60 * 24)&&(mDay_ != day)) {

			// The hour check includes 4, so the window is 03:00 to 04:59.
			LogUtils.d(LOG_TAG, "turnToInActive in time" + activityRef);
			// The dialog must exist before the first tick touches countDownDialog. Off the UI
			// thread both go through the main queue, and the dialog task is queued first.
			showCountDownDialog();
			startCountDown();
		}
	}
}
