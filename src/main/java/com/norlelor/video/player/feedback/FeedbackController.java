package com.norlelor.video.player.feedback;

import android.content.Context;

import com.norlelor.data.SdkConfig;
import com.norlelor.sdk.player.Build;
import com.norlelor.sdk.player.FeedBackManager.OnFeedbackFinishedListener;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.player.feedback.crash.CrashLogReader;
import com.norlelor.video.player.feedback.net.TrackerUploader;
import com.norlelor.video.player.feedback.tracker.bean.TrackerRecord2;
import com.norlelor.video.player.feedback.tracker.ip.TrackerIpFetcher;
import com.norlelor.video.player.feedback.tracker.paths.TrackerPaths;
import com.norlelor.video.player.utils.MacAddressUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class FeedbackController {

	private static final String TAG = "PlayerSdk/FeedbackController@";

	private static final String TRACKER_TAG_SGTI = "sgti";
	private static final String TRACKER_TAG_TMTS_URL = "tmts_url";

	private long mLastUploadTime = 0;
	/**
	 * Uploads are allowed only when more than 30000 ms have passed since the last one. A call
	 * exactly 30000 ms later is refused; one at 30001 ms is allowed.
	 */
	private final int MIN_UPLOAD_GAP = 30 * 1000; // 30s

	private Context mContext;
	private ExecutorService mExecutor;
	private String mIp;
	private static FeedbackController sInstance;
	private static final String ENCODE_TYPE = "UTF-8";

	private FeedbackController() {
		// A single worker thread runs tracker tasks one at a time, in submission order. Threads
		// are named "Tracker1", "Tracker2" and so on.
		mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
			private AtomicInteger counter = new AtomicInteger(0);

			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, "Tracker" + counter.incrementAndGet());
			}
		});
	}

	public static synchronized FeedbackController getInstance() {
		if (sInstance == null) {
			sInstance = new FeedbackController();
		}
		return sInstance;
	}

	public void inititialize() {
		// Runs on the same single-thread executor. Tracker tasks queued after this call therefore
		// see mIp already set.
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				mIp = TrackerIpFetcher.fetchLocalIp();
			}
		});
	}

	// upload user's feedback
	public void sendFeedback(OnFeedbackFinishedListener listener) {
		boolean allow = allowUpload();
		LogUtils.d(TAG, ">> sendFeedback(), allowUpload=" + allow);
		if (allow) {
			// The throttle window starts when the request is accepted, whatever the upload's
			// outcome.
			mLastUploadTime = System.currentTimeMillis();
		}
		if (allow) {
			// Runs on the caller's thread, not on the executor.
			sendTracker(listener);
		}
		LogUtils.d(TAG, "<< sendFeedback(), allow" +
				"Upload="+allow);
	}

	public void startTrackerRecord(ISdkError error) {
		if (mExecutor != null) {
			// Does nothing if the executor is missing. Otherwise the report is sent in the
			// background with a listener that only logs the result.
			mExecutor.execute(new TrackerTask(error));
		}
	}

	public void startNetDiagnosis(IMedia media, OnFeedbackFinishedListener listener) {
		mNetDocListener = listener;
		native_startNetDiagnosis(media, mNetDocListener);
	}

	public void syncToFile(String path) {
		native_syncToFile(path);
	}

	private String readToString(String fileName) {
		File file = new File(fileName);
		Long filelength = file.length();
		// The buffer is sized from the file length taken before opening. A missing file has length
		// 0 and yields an empty string.
		byte[] filecontent = new byte[filelength.intValue()];
		try {
			FileInputStream in = new FileInputStream(file);
			in.read(filecontent);
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			return new String(filecontent, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			System.err.println("The OS does not support UTF-8");
			e.printStackTrace();
			return null;
		}
	}

	public void sendTracker(OnFeedbackFinishedListener listener, ISdkError err) {
		LogUtils.d(TAG, ">> sendTracker()：player_auto");

		String path = TrackerPaths.LOG_FILE_PATH;
		// The log file is read only after syncToFile returns, so the read sees whatever the sync
		// wrote.
		syncToFile(path);
		String content = readToString(path);

		Map<String, String> exMap = buildTrackerExtraInfo(err);

		// Spaces in the device model become hyphens, for example "Box Pro 2" becomes "Box-Pro-2".
		TrackerRecord2 trackerInfo = new TrackerRecord2.Builder("tv_feedback", "player_auto",
				Build.getVersion(), android.os.Build.MODEL.replace(" ", "-"), SdkConfig.getInstance().getUuid(),
				MacAddressUtils.getMacAddress())
		.setQuesType("player_error")
		.setErrorCode(err.toUniqueCode())
		.setErrorMessage(err.toString())
		.setApiName(err.getExtra1())
		.setExtraMaps(exMap)
		.setLogContent(content)
		.setDevIp(mIp)
		.build();

		sendTrackerForm(trackerInfo, listener);
		LogUtils.d(TAG, "<<  sendTracker()：player_auto");
	}

	public void sendCrashTracker(OnFeedbackFinishedListener listener) {
		LogUtils.d(TAG, ">> sendCrashTracker()");
		String path = TrackerPaths.LOG_FILE_PATH;
		syncToFile(path);
		String content = readToString(path);
		String crashContent = CrashLogReader.getCrashDetail(AppRuntimeEnv.get().getApplicationContext());
		// The uploaded log is the synced log text followed by the crash detail.
		String logContent = content + crashContent;
		Map<String, String> extraMaps = new HashMap<String, String>();
		String crashMem = CrashLogReader.getCrashMeminfo(AppRuntimeEnv.get().getApplicationContext());
		// Crash memory info travels in the extra map under "extraInfo".
		extraMaps.put("extraInfo", crashMem);
		TrackerRecord2 trackerInfo = new TrackerRecord2.Builder("tv_logRecord_crash", "player_auto",
				Build.getVersion(), android.os.Build.MODEL.replace(" ", "-"), SdkConfig.getInstance().getUuid(),
				MacAddressUtils.getMacAddress())
				.setCrashType(CrashLogReader.getCrashType(AppRuntimeEnv.get().getApplicationContext()))
				.setCrashDetailAll(crashContent)
				.setExceptionAll(CrashLogReader.getException(AppRuntimeEnv.get().getApplicationContext()))
				.setExtraMaps(extraMaps)
				.setQuesType("sdk_crash")
				.setLogContent(logContent)
				.setDevIp(mIp)
				.build();
		sendTrackerForm(trackerInfo, listener);
		LogUtils.d(TAG, "<< sendTracker()");

	}

	public void sendTracker(OnFeedbackFinishedListener listener) {
		LogUtils.d(TAG, ">> sendTracker()");

		String path = TrackerPaths.LOG_FILE_PATH;
		syncToFile(path);
		String content = readToString(path);

		TrackerRecord2 trackerInfo = new TrackerRecord2.Builder("tv_feedback", "click_feedback",
				Build.getVersion(), android.os.Build.MODEL.replace(" ", "-"), SdkConfig.getInstance().getUuid(),
				MacAddressUtils.getMacAddress())
		.setQuesType("player_error")
		.setLogContent(content)
		.setDevIp(mIp)
		.build();

		sendTrackerForm(trackerInfo, listener);

		LogUtils.d(TAG, "<< sendTracker()");
	}


	private Map<String, String> buildTrackerExtraInfo(ISdkError err) {
		Map<String, String> exMap = new HashMap<String, String>();
		exMap.put(TRACKER_TAG_SGTI, err.getUniqueId());

		// The tmts_url entry is added only for errors whose module is 202, and its value is taken
		// from extra2.
		if (err.getModule() == 202) {
			exMap.put(TRACKER_TAG_TMTS_URL, err.getExtra2());
		}

		exMap.put("eventId", UniPlayerSdk.getInstance().getCurrentEventId());

		return exMap;
	}

	private boolean allowUpload() {
		long curTime = System.currentTimeMillis();
		long time = curTime - mLastUploadTime;

		// A last upload time of 0 means nothing has been uploaded yet, so the first request is
		// always allowed.
		if (mLastUploadTime >= 0 && time > MIN_UPLOAD_GAP || mLastUploadTime == 0) {
			return true;
		} else {
			return false;
		}
	}

	private void sendTrackerForm(TrackerRecord2 trackerInfo, OnFeedbackFinishedListener listener) {
		String form = trackerInfo.toJson();

		TrackerUploader.getInstance().upload(form, listener);
	}

	private native void native_syncToFile(String path);

	private native void native_startNetDiagnosis(IMedia mMediaSource,
			OnFeedbackFinishedListener netDocListener);

	private OnFeedbackFinishedListener mNetDocListener;

	private class TrackerTask implements Runnable {

		private ISdkError error;

		private TrackerTask(ISdkError error) {
			this.error = error;
		}

		OnFeedbackFinishedListener listener = new OnFeedbackFinishedListener() {
			@Override
			public void onSuccess(String trackerId, String trackerIp) {
				LogUtils.d(TAG, "SendTracker() onSuccess(trackerId=" + trackerId + ", trackerIp=" + mIp);
			}

			@Override
			public void onFailed(ISdkError error) {
				LogUtils.d(TAG, "SendTracker() onFailed,error=" + error);
			}
		};

		@Override
		public void run() {
			sendTracker(listener, error);
		}

	}
}
