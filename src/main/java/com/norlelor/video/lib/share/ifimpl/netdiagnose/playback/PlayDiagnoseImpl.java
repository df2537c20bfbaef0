package com.norlelor.video.lib.share.ifimpl.netdiagnose.playback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDBaseResult;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDFileType;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDLiveConfig;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDLogInfo;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDMgr;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDMgrConfig;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDOperationCallback;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDPlayerCallback;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDPlayerStep;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDSendLogCallback;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDStreamType;
import com.norlelor.universalnd.wrapper.javawrapperforandroid.JNDVodConfig;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.DomainPrefixUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.project.Project;

/**
 * Each instance wraps one JNDMgr; the tag includes hashCode so log lines from separate instances
 * can be told apart.
 */
public class PlayDiagnoseImpl implements PlayDiagnose {
	private final String logTag = "NetDiagnoseCdnDiagnose/" + "NDPlayerDiagnose@" + hashCode();
	private final String platformId = "YOUR_PLATFORM_ID";

	private JNDMgr mgr;
	private boolean running = false;
	private PlayDiagnoseCallback outCallback;
	private final String protocol = "http";
	private PlayCheckCallback playCallback;
	private SendLogListener sendLogCallback;

	public PlayDiagnoseImpl(String usage) {
		// qosType stays 0 unless usage matches the platform host; then it is 4 with a domain
		// prefix, otherwise 1.
		int qosType = 0;
		if (usage.equals("video-platform.example")) {
			if (!TextUtils.isEmpty(DomainPrefixUtils.getDomainPrefix()))
				qosType = 4;
			else {
				qosType = 1;
			}
		}

		this.mgr = new JNDMgr(new JNDMgrConfig(qosType, 0, 1, 10000L, false, DomainPrefixUtils.getDomainPrefix()), Project.getInstance().getBuild().getPlatformCode());
	}


	@Override
	public void checkDefPlay() {
		// While the running flag is set, a second check is only logged and dropped.
		if (this.running) {
			Log.w(this.logTag, "checkDefPlay() is Running, cannot check play at twice!");
		} else {
			// A fresh callback per check resets step, percent and progress baselines.
			this.playCallback = new PlayCheckCallback();
			this.running = true;
			this.mgr.getPlayerMgr().checkDefVodAsync(this.logTag + "checkDefPlay",this.playCallback,this.playCallback);
		}
	}

	@Override
	public void checkPlay(Context context, Album mAlbum, JNDFileType typeFile, int muilt, boolean isVipUser, String cookie, String uid, String type, int effect) {
		if (this.running) {
			Log.w(this.logTag, "checkPlay() is Running, cannot check play at twice!");
		} else {
			this.playCallback = new PlayCheckCallback();
			this.running = true;
			// The time point is the server time in milliseconds for F4V files and empty for every
			// other type.
			String action = "";
			if (typeFile == JNDFileType.FILE_TYPE_F4V) {
				action = String.valueOf(DeviceUtils.getServerTimeMillis());
			}
			if (mAlbum.isLiveProgram()) {
				JNDLiveConfig config = new JNDLiveConfig();
				// Prefixing with logTag ties the native result back to this instance and item.
				config.strCustomFields = (this.logTag + mAlbum.live_channelId);
				config.typeFile = typeFile;
				config.strBid = type;
				config.bVipRes = mAlbum.isVipVideo();
				config.strCookie = cookie;
				config.strPlatformid = platformId;
				config.strProtocol = "http";
				config.strChannelid = mAlbum.live_channelId;
				config.strProgramid = mAlbum.program_id;
				config.strUid = uid;
				config.strUUid = TVApi.getTVApiProperty().getPassportDeviceId();
				config.strSrcid = Project.getInstance().getBuild().getPlatformCode();
				config.bVipUser = isVipUser;
				config.strTimePoint = action;

				// The rate version for live depends on the file type, so it must agree with
				// typeFile set above.
				if (typeFile == JNDFileType.FILE_TYPE_F4V)
					config.strRateVers = "PC_QIYI ";
				else {
					config.strRateVers = "TV_LIVE";
				}
				config.strFeature = "";
				this.mgr.getPlayerMgr().checkLiveAsync(config, context, playCallback, playCallback);
			} else {
				JNDVodConfig config = new JNDVodConfig();

				config.strCustomFields = (this.logTag + mAlbum.vid);
				config.typeFile = typeFile;
				config.strBid = type;
				config.bVipRes = mAlbum.isVipVideo();
				config.strCookie = cookie;
				config.strAid = mAlbum.qpId;
				config.strPlatformid = platformId;

				config.typeStream = JNDStreamType.JND_STREAM_TYPE_NONE;
				// Mapping: 0 common, 1 Dolby, 2 HDR; any other value keeps NONE.
				if (muilt == 0) {
					config.typeStream = JNDStreamType.JND_STREAM_TYPE_COMMON;
				}
				if (muilt == 1) {
					config.typeStream = JNDStreamType.JND_STREAM_TYPE_DOLBY;
				} else if (muilt == 2) {
					config.typeStream = JNDStreamType.JND_STREAM_TYPE_HDR;
				}

				config.strProtocol = "http";
				config.strVid = mAlbum.vid;
				config.strTvid = mAlbum.tvQid;
				config.strUid = uid;
				config.strUUid = TVApi.getTVApiProperty().getPassportDeviceId();
				config.strSrcid = Project.getInstance().getBuild().getPlatformCode();
				config.bVipUser = isVipUser;
				config.strTimePoint = action;
				config.strFeature = "";
				// Builds "agenttype=<agent type>&ptid=<platform code>".
				config.strExtendedParams = ("agenttype=");
				config.strExtendedParams += Project.getInstance().getBuild().getAgentType();
				config.strExtendedParams += "&ptid=";
				config.strExtendedParams += Project.getInstance().getBuild().getPlatformCode();

				this.mgr.getPlayerMgr().checkVodAsync(config, context, playCallback, playCallback);
			}
		}
	}

	@Override
	public void sendLog(String strLog) {
		JNDLogInfo info = new JNDLogInfo();
		info.strUUid =   TVApi.getTVApiProperty().getPassportDeviceId();
		info.strMacAddress = DeviceUtils.getMacAddr();
		info.strHardwareInfo = DeviceUtils.getHardwareInfo();
		info.strVersionCode = TVApi.getTVApiProperty().getVersion();
		info.strLog = strLog;
		// Replaced on each call; the result reaches outCallback.onLogSent.
		sendLogCallback = new SendLogListener();
		this.mgr.SendLogInfo(info, sendLogCallback);
	}

	@Override
	public void cancel() {
		// Only acts when a check is running and a callback exists; otherwise it is a no-op.
		if ((this.running) && (playCallback != null)) {
			playCallback.cancel();
			this.running = false;
		}
	}

	@Override
	public boolean isRunning() {
		return this.running;
	}

	@Override
	public void setCallback(PlayDiagnoseCallback callback)
	{
		this.outCallback = callback;
	}

	class SendLogListener
			implements JNDSendLogCallback
	{
		SendLogListener()
		{
		}

		@Override
		public void onDone(String strErrorMsg, boolean bIsSuccess)
		{
			if (PlayDiagnoseImpl.this.outCallback != null)
				PlayDiagnoseImpl.this.outCallback.onLogSent(strErrorMsg, bIsSuccess);
			else
				LogUtils.i(PlayDiagnoseImpl.this.logTag,"SendLogCallback onDone mOutCallback = null");
		}
	}

	/**
	 * Serves as both the operation and player callback of one check, tracking the last step and
	 * progress.
	 */
	class PlayCheckCallback extends JNDOperationCallback
			implements JNDPlayerCallback
	{
		final int stepInterval = 5;
		JNDPlayerStep step = JNDPlayerStep.JND_PLAYER_STEP_BEGIN;
		int percent = 0;
		boolean first = true;
		double lastDownloaded;
		double lastTotal;
		int lastPercent = -stepInterval;
		double lastSizeKb;
		double lastTimeSec;
		PlayCheckCallback()
		{
		}

		@Override
		public void onDownloadProcess(String dataSourceName, double totalSize, double downloadedSize,
									  double curPercent, double totalTime)
		{
			// Kept for onSuccess; the throttled report below uses its own percentage from sizes
			// instead.
			this.percent = (int)curPercent;
			// The first call only records baselines and reports nothing.
			if (this.first)
			{
				this.lastDownloaded = downloadedSize;
				this.lastSizeKb = downloadedSize;
				this.lastTotal = totalTime;
				this.lastTimeSec = totalTime;

				// Starting at -5 lets the first later call at 0% or more be reported.
				this.lastPercent = -stepInterval;
				this.first = false;
			}
			else
			{

				int percent = (int)(downloadedSize / totalSize * 100.0D);

				// report only once per stepInterval percent of progress
				if (percent >= this.lastPercent + stepInterval)
				{
					// The threshold rises by exactly 5 per report, not to the reported value. From
					// 0, a jump to 20% reports and sets 5, so the next call at 21% reports again.
					this.lastPercent += stepInterval;
					// Rate since the last report: 500 more downloaded over 2 more time units gives
					// 500*1024/2000 = 256.
					int speed = (int)((downloadedSize - this.lastSizeKb) * 1024.0D / ((totalTime - this.lastTimeSec) * 1000.0D));
					this.lastSizeKb = downloadedSize;
					this.lastTimeSec = totalTime;

					if(LogUtils.mIsDebug) LogUtils.d(PlayDiagnoseImpl.this.logTag,"onDownloadProgress");

					if (PlayDiagnoseImpl.this.outCallback != null)
						PlayDiagnoseImpl.this.outCallback.onDownloadProgress(percent, speed);
					else
						LogUtils.i(PlayDiagnoseImpl.this.logTag,"onDownloadProcess mOutCallback = null");
				}
			}
		}

		@Override
		public void onStep(String dataSourceName, JNDPlayerStep step,
						   String message)
		{
			if(LogUtils.mIsDebug) LogUtils.d(PlayDiagnoseImpl.this.logTag,"onReportStatus");
			// Remembered so onDone can tell whether the run reached the final step.
			this.step = step;
			if (PlayDiagnoseImpl.this.outCallback != null)
				PlayDiagnoseImpl.this.outCallback.onStep(step, message);
			else
				LogUtils.i(PlayDiagnoseImpl.this.logTag,"onStep mOutCallback = null");
		}

		@Override
		public void onDone(JNDBaseResult result)
		{
			if(LogUtils.mIsDebug) LogUtils.d(PlayDiagnoseImpl.this.logTag,"onDone");
			String strJsonResult = "";
			if (result != null)
				strJsonResult = result.strJsonResult;

			// Success only when the last step seen was FINAL; a null result reports an empty info
			// string.
			if (this.step == JNDPlayerStep.JND_PLAYER_STEP_FINAL)
				notifySuccess(strJsonResult);
			else
				notifyFailed(strJsonResult);

			// Cleared after the outer callback is notified, so isRunning is still true inside
			// onSuccess or onFailed.
			PlayDiagnoseImpl.this.running = false;
		}

		public void notifySuccess(String info)
		{
			if (PlayDiagnoseImpl.this.outCallback != null)
				PlayDiagnoseImpl.this.outCallback.onSuccess(this.step, this.percent,info);
			else
				LogUtils.i(PlayDiagnoseImpl.this.logTag,"onSuccess mOutCallback = null");
		}

		public void notifyFailed(String info)
		{
			if (PlayDiagnoseImpl.this.outCallback != null)
				PlayDiagnoseImpl.this.outCallback.onFailed(this.step, info);
			else
				LogUtils.i(PlayDiagnoseImpl.this.logTag,"onFailed mOutCallback = null");
		}
	}
}
