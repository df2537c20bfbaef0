/*
 * Downloads one URL to a file at savePath on the calling thread and reports each stage to a
 * CallBack. run first keeps an existing file only if it passes the MD5 check; otherwise it deletes
 * the file and calls download. download makes up to maxRetryCount attempts, and each one connects,
 * validates the status, streams the body through saveStreamToFile under a speed cap and optionally
 * verifies the MD5. Other threads can change the cap at any time through setDownloadSpeed or the
 * StatManager observer update, because it is held in an AtomicLong that the copy loop rereads once
 * per interval. cancel sets a flag and interrupts the worker thread, and the loop polls for this
 * between buffers.
 */
package com.norlelor.video.plugincenter.download.downloader;

import android.text.TextUtils;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.module.plugincenter.bean.download.exception.DownloadException;
import com.norlelor.video.module.plugincenter.bean.download.loadstrategy.ILoadStrategy;
import com.norlelor.video.module.plugincenter.bean.download.stat.Observer;
import com.norlelor.video.module.plugincenter.bean.download.stat.SysStat;
import com.norlelor.video.plugincenter.download.downloader.util.SdcardUtil;
import com.norlelor.video.plugincenter.download.stat.StatManager;
import com.norlelor.video.plugincenter.download.utils.MD5Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

class FileDownloadTask extends BaseDownloadTask implements Observer {
	private static final int DOWNLOAD_BUF_SIZE = 16384;
	private static final int READ_INTERVAL = 1000;
	private final static String TAG = "FileDownloadTask";
	private BufferedOutputStream buffOutStream = null;
	private InputStream inStream = null;
	private String MD5;
	private String downloadHttpUrl;
	private String httpUrl;
	private String savePath;
	private CallBack callBack;
	private AtomicBoolean isCancelled = null;
	/**
	 * Stored in bytes per millisecond, because a limit L is kept as L*1024/1000. For example, 1000
	 * becomes 1024, which allows 1024000 bytes per one-second interval. The default of 488 allows
	 * 488000/16384 = 29 full buffers per second.
	 */
	private AtomicLong downloadLimitSpeed = new AtomicLong(488L);
	private boolean isMD5Supported = false;
	private int retryCount = 0;
	private int maxRetryCount = 3;
	private long downloadedSize;
	/**
	 * Set from getContentLength, which is -1 when the server sends no length. saveStreamToFile and
	 * checkStorageAvaiable treat that value specially.
	 */
	private int fileSize;
	private boolean isRangeSupported;
	/**
	 * Captured in run so that cancel, called from another thread, can interrupt the worker.
	 */
	private Thread currentThread;
	/**
	 * Location header stored by checkResponseCode and read by download when it handles error code
	 * 5.
	 */
	private String redirectUrl;
	private HttpURLConnection conn;
	private ILoadStrategy loadStrategy;

	public FileDownloadTask(String httpUrl, String savePath, int maxRetryCount, long maxDownloadSpeed,
		boolean isMD5Supported, String MD5, int connectTimeOut, int readTimeOut, ILoadStrategy loadStrategy,
		CallBack callBack) {
		super(connectTimeOut, readTimeOut);
		this.downloadHttpUrl = httpUrl;
		this.httpUrl = downloadHttpUrl;
		this.savePath = savePath;
		this.maxRetryCount = maxRetryCount;
		// A non-positive limit keeps the default of 488.
		if (maxDownloadSpeed > 0) {
			downloadLimitSpeed.set((maxDownloadSpeed * 1024) / 1000);
		}
		this.isMD5Supported = isMD5Supported;
		this.MD5 = MD5;
		this.callBack = callBack;
		isCancelled = new AtomicBoolean(false);
		this.loadStrategy = loadStrategy;
	}

	@Override
	public void run() {
		currentThread = Thread.currentThread();
		long startTime = System.currentTimeMillis();
		onPrepared();
		try {
			// An existing file is kept only when MD5 checking is enabled and the check passes. In
			// every other case it is deleted and downloaded again.
			if (isExisted()) {
				if (isMD5Supported) {
					if (checkMD5()) {
						onExisted();
						return;
					}
				}
				clearExist();
			}
			download();
		} catch (Exception e) {
			// Anything that escapes the existence check or download is reported as 4100. The
			// finally block always runs onComplete, which also unregisters the observer.
			onError(retryCount, new DownloadException(4100, e.getMessage()));
		} finally {
			onComplete();
			PluginDebugLog.runtimeLog(TAG,
				"The download is Complete, use time = " + (System.currentTimeMillis() - startTime) + ","
					+ downloadHttpUrl);
		}
	}

	private void download() {
		retryCount = 0;
		// Each attempt either returns (success, cancellation, a rejected status code or full
		// storage) or falls through to retryCount++. A redirect therefore uses up one attempt.
		while (retryCount < maxRetryCount) {
			PluginDebugLog.runtimeLog(TAG, "start download , retryCount:" + retryCount + ", httpUrl = " + httpUrl);
			try {
				if (isCancelled()) {
					PluginDebugLog.runtimeLog(TAG, "download is cancelled, httpUrl : " + httpUrl);
					onCanceled();
					return;
				}
				// Reset before prepareHttpConnection, so the header helper receives 0 and 0 on
				// every attempt.
				downloadedSize = 0;
				fileSize = 0;
				conn = prepareHttpConnection();
				int responseCode = conn.getResponseCode();
				if (!checkResponseCode(responseCode)) {
					onError(retryCount, new DownloadException(4,
						"response code is illegal! response code = " + responseCode));
					return;
				}
				// Removes any partial file left by an earlier attempt. This must happen before
				// openFileWriter, because the writer appends.
				clearExist();
				isRangeSupported = checkRangeSupported(responseCode);
				downloadedSize = 0;
				fileSize = conn.getContentLength();
				openFileWriter();
				inStream = conn.getInputStream();
				if (isCancelled()) {
					onCanceled();
					return;
				}
				// False only on cancellation, which saveStreamToFile has already reported.
				if (!saveStreamToFile()) {
					return;
				}
				if (isMD5Supported) {
					if (checkMD5()) {
						onSuccess();
					} else {
						// Thrown inside the try block, so the catch below reports it and the loop
						// retries.
						throw new DownloadException(4098, "md5 check failed!");
					}
				} else {
					onSuccess();
				}
				return;
			} catch (DownloadException e) {
				onError(retryCount, e);
				// error code 5 signals a redirect; follow it on the next attempt
				if (5 == e.getErrorCode()) {
					try {
						httpUrl = new URL(new URL(httpUrl), redirectUrl).toString();
					} catch (IOException ex) {
						httpUrl = redirectUrl;
					}
					httpUrl = getFinalRedirectUrl(httpUrl);
				}
			} catch (SocketTimeoutException e) {
				onError(retryCount, new DownloadException(3,
					"download time out, msg = " + e.getMessage()));
			} catch (IndexOutOfBoundsException e) {
				onError(retryCount, new DownloadException(6,
					"IndexOutOfBoundsException, msg = " + e.getMessage()));
			} catch (FileNotFoundException e) {
				onError(retryCount,
					new DownloadException(2, "file not found, msg = " + e.getMessage()));
			} catch (UnknownHostException e) {
				onError(retryCount,
					new DownloadException(1, "unknow host, msg = " + e.getMessage()));
			} catch (IOException e) {
				// An IOException while free space is short ends all retries. Any other IOException
				// is retried as error 6.
				if (!checkStorageAvaiable()) {
					onError(retryCount, new DownloadException(4099,
						"sdcard space not enough!,msg = " + e.getMessage()));
					PluginDebugLog.error(TAG, "sdcard space not enough! msg = " + e.getMessage());
					return;
				} else {
					onError(retryCount, new DownloadException(6, "io exception!,msg = "
						+ e.getMessage()));
				}
			} catch (Exception e) {
				onError(retryCount, new DownloadException(4100, "unknown,msg = "
					+ e.getMessage()));
			} finally {
				// Runs on every path, including success and early returns, so each attempt starts
				// with the connection, stream and writer closed and set to null.
				doCleanJob();
			}
			retryCount++;
		}
	}

	private boolean checkStorageAvaiable() {
		long sdcardSize = SdcardUtil.getAvailableCapacityInPath(savePath);
		PluginDebugLog.runtimeLog(TAG, "sdcardSize = " + sdcardSize);
		// For example, fileSize 10,000,000, downloadedSize 4,000,000 and 5,000,000 bytes free
		// fails the check. When fileSize is -1 the remaining size is negative, so only
		// non-positive free space fails.
		if (sdcardSize <= 0 || sdcardSize < (fileSize - downloadedSize)) {
			PluginDebugLog.runtimeLog(TAG, "No enough space!sdcardSize = " + sdcardSize + ", fileSize = " + fileSize
				+ ",downloadedSize = " + downloadedSize);
			return false;
		}
		return true;
	}

	private void clearExist() {
		File file = new File(savePath);
		if (file.exists()) {
			PluginDebugLog.runtimeLog(TAG, "delete the exist file " + savePath);
			file.delete();
		}
	}

	private boolean checkMD5() {
		PluginDebugLog.runtimeLog(TAG, "check md5,file = " + savePath);
		File savefile = new File(savePath);
		if (savefile.exists()) {
			String requestMd5 = MD5Util.md5sum(savePath);
			PluginDebugLog
				.runtimeLog(TAG, "check md5 , request md5 = " + requestMd5 + ", need md5 = " + MD5 + ",file = " + savePath);
			// An empty checksum fails. A null expected MD5 also fails, because
			// equalsIgnoreCase(null) returns false.
			if (!TextUtils.isEmpty(requestMd5)) {
				if (requestMd5.equalsIgnoreCase(this.MD5)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	private boolean isExisted() {
		File file = new File(savePath);
		// A directory at savePath counts as not existing.
		if (file.isFile() && file.exists()) {
			PluginDebugLog.runtimeLog(TAG, "The download is existed, savePath = " + savePath);
			return true;
		} else {
			PluginDebugLog.runtimeLog(TAG, savePath + " is not exist!");
			return false;
		}
	}

	@Override
	public boolean isCancelled() {
		// Checks the interrupt flag of the calling thread. This only reflects cancel when the
		// method is called on the worker thread, as it is inside the loops.
		if (isCancelled.get() || Thread.currentThread().isInterrupted()) {
			PluginDebugLog.runtimeLog(TAG, "file download task is cancelled，" + " url:" + httpUrl);
			return true;
		}
		return false;
	}

	@Override
	public void cancel() {
		PluginDebugLog.runtimeLog(TAG, "cancel download " + httpUrl);
		isCancelled.set(true);
		// the task may not have started running yet
		if (currentThread != null) {
			currentThread.interrupt();
		}
	}

	@Override
	public void setDownloadSpeed(long downloadSpeed) {
		// Applies the same conversion as the constructor but without the positive check.
		// saveStreamToFile later clamps a zero or negative result to one buffer per second, about
		// 16 KB/s.
		downloadLimitSpeed.set((downloadSpeed * 1024) / 1000);
	}

	@Override
	public String getDownloadHttpUrl() {
		return downloadHttpUrl;
	}

	private HttpURLConnection prepareHttpConnection() throws IOException {
		if (httpUrl.startsWith("https://")) {
			X509TrustManager[] tm = { new MyX509TrustManager() };
			MyHostnameVerifier theVerify = new MyHostnameVerifier();
			SSLContext sslContext = null;
			try {
				sslContext = SSLContext.getInstance("TLS");
				sslContext.init(null, tm, new SecureRandom());
			} catch (GeneralSecurityException e) {
				e.printStackTrace();
			}
			if (null != sslContext) {
				HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
			}
			HttpsURLConnection.setDefaultHostnameVerifier(theVerify);
		}
		URL url = new URL(httpUrl);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		// Passes downloadedSize and fileSize, which download has just reset to zero.
		prepareHttpHeaderForDownload(conn, downloadedSize, fileSize);
		conn.connect();
		return conn;
	}

	private boolean checkRangeSupported(int responseCode) {
		// The result is only forwarded to onProgress and does not change how the file is written.
		return responseCode == 206
			|| ((responseCode == 200) && "bytes".equalsIgnoreCase(conn.getHeaderField("Accept-Ranges")));
	}

	private boolean checkResponseCode(int responseCode) throws DownloadException {
		PluginDebugLog.runtimeLog(TAG, "download thread check ResponseCode " + responseCode);
		// A 301 or 302 with a non-empty Location throws error 5 so download can follow it. Any
		// other code of 300 or above returns false, and download then reports error 4 and stops
		// retrying.
		if (responseCode >= 300) {
			if (responseCode == HttpURLConnection.HTTP_MOVED_PERM
				|| responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
				redirectUrl = conn.getHeaderField("Location");
				PluginDebugLog.runtimeLog(TAG, "redirection,location = " + redirectUrl);
				if (!TextUtils.isEmpty(redirectUrl)) {
					throw new DownloadException(5,
						"throw redirection exception,redirectUrl = " + redirectUrl);
				}
			}
			return false;
		}
		return true;
	}

	private void openFileWriter() throws FileNotFoundException {
		PluginDebugLog.runtimeLog(TAG, "open file writer");
		// Opened in append mode, which relies on clearExist having already removed any old file.
		FileOutputStream outStream = new FileOutputStream(new File(savePath), true);
		buffOutStream = new BufferedOutputStream(outStream);
	}

	private boolean saveStreamToFile() throws DownloadException, IOException {
		byte[] buffer = new byte[DOWNLOAD_BUF_SIZE];
		int byteLen = 0;
		int bytesCopied = 0;
		long readCount = 0;
		long beginTime = System.currentTimeMillis();
		long beginPosition = downloadedSize;
		long currentDownloadSpeed = 0;
		// number of full buffers allowed per interval to honour the speed limit
		long maxLoopCount = 1000 * downloadLimitSpeed.get() / DOWNLOAD_BUF_SIZE;
		if (maxLoopCount <= 0)
			maxLoopCount = 1;
		PluginDebugLog.runtimeLog(TAG, "download thread saveStreamToFile start position : " + downloadedSize);
		// Reads accumulate into the buffer until it is full. Writing, cancellation checks and
		// throttling happen only at full buffers, so a slow stream may need several reads per
		// buffer.
		while ((bytesCopied = inStream.read(buffer, byteLen, DOWNLOAD_BUF_SIZE - byteLen)) != -1) {
			byteLen += bytesCopied;
			if (byteLen == DOWNLOAD_BUF_SIZE) {
				readCount++;
				buffOutStream.write(buffer, 0, DOWNLOAD_BUF_SIZE);
				downloadedSize += DOWNLOAD_BUF_SIZE;
				byteLen = 0;
			} else {
				continue;
			}
			if (isCancelled()) {
				onCanceled();
				return false;
			}
			long endTime = System.currentTimeMillis();
			long interval = endTime - beginTime;
			// An interval ends when the buffer quota is used or a second has passed. If the quota
			// runs out early, the thread sleeps for the remainder; for example, 29 buffers in 600
			// ms causes a 400 ms sleep.
			if ((readCount >= maxLoopCount) || interval >= READ_INTERVAL) {
				if ((readCount >= maxLoopCount) && (interval < READ_INTERVAL)) {
					try {
						Thread.sleep(READ_INTERVAL - interval);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					endTime = System.currentTimeMillis();
				}
				// Speed in KB per second. For example, 29 buffers (475136 bytes) over 1000 ms
				// gives 475136000/1024000 = 464.
				currentDownloadSpeed = ((1000 * (downloadedSize - beginPosition)) / (1024 * (endTime - beginTime)));
				onProgress(downloadedSize, fileSize, currentDownloadSpeed, isRangeSupported);
				beginPosition = downloadedSize;
				beginTime = endTime;
				readCount = 0;
				// Reread each interval so that changes from update or setDownloadSpeed apply to
				// the next interval.
				maxLoopCount = 1000 * downloadLimitSpeed.get() / DOWNLOAD_BUF_SIZE;
				if (maxLoopCount <= 0) {
					maxLoopCount = 1;
				}
			}
		}
		// Writes the final partial buffer left when the stream ends.
		if (byteLen > 0) {
			buffOutStream.write(buffer, 0, byteLen);
			downloadedSize += byteLen;
		}
		buffOutStream.flush();
		onProgress(downloadedSize, fileSize, 0, isRangeSupported);
		// A length of -1 skips this check. A mismatch throws 4097, which download catches and
		// retries.
		if (fileSize != -1 && downloadedSize != fileSize) {
			throw new DownloadException(4097,
				"content length not match downloaded bytes:" + downloadedSize + ",file size:" + fileSize);
		}
		return true;
	}

	private void doCleanJob() {
		closeConnection();
		closeInputStream();
		closeFileWriter();
	}

	private void closeConnection() {
		if (conn != null) {
			conn.disconnect();
			conn = null;
		}
	}

	private void closeInputStream() {
		if (inStream != null) {
			try {
				inStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			inStream = null;
		}
	}

	private void closeFileWriter() {
		if (buffOutStream != null) {
			try {
				buffOutStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			buffOutStream = null;
		}
	}

	private void onPrepared() {
		PluginDebugLog.runtimeLog(TAG, "The download is prepared, httpUrl = " + httpUrl);
		if (callBack != null) {
			callBack.onPrepared(this);
		}
		if (loadStrategy != null) {
			// Registers as an observer only when a strategy exists, because update calls
			// loadStrategy without a null check.
			StatManager.getInstance().addObserver(this);
		}
	}

	private void onProgress(long downloadedSize, long contentLength, long downloadSpeed, boolean isRangeSupported) {
		if (callBack != null) {
			callBack.onProgress(this, downloadedSize, contentLength, downloadSpeed, isRangeSupported);
		}
	}

	private void onError(int retryCount, DownloadException exception) {
		PluginDebugLog.error(TAG, "The download is error, retryCount = " + retryCount + ", msg = " + exception.toString()
			+ ", httpUrl = " + httpUrl);
		if (callBack != null) {
			callBack.onError(retryCount, this, exception);
		}
	}

	private void onExisted() {
		PluginDebugLog.runtimeLog(TAG, "The download is existed, httpUrl = " + httpUrl);
		if (callBack != null) {
			callBack.onExisted(this);
		}
	}

	private void onSuccess() {
		PluginDebugLog.runtimeLog(TAG, "The download is success, httpUrl = " + httpUrl);
		if (callBack != null) {
			callBack.onSuccess(this);
		}
	}

	private void onComplete() {
		PluginDebugLog.runtimeLog(TAG, "The download is complete, httpUrl = " + httpUrl);
		if (loadStrategy != null) {
			StatManager.getInstance().deleteObserver(this);
		}
		if (callBack != null) {
			callBack.onComplete(this);
		}
	}

	private void onCanceled() {
		PluginDebugLog.runtimeLog(TAG, "The download is cancelled, httpUrl = " + httpUrl);
		if (callBack != null) {
			callBack.onCanceled(this);
		}
	}

	@Override
	public void update(SysStat stat) {
		// The strategy receives the current system stats and the current limit, and returns the
		// new limit in the same bytes-per-millisecond units.
		long limitSpeed = loadStrategy.getDownloadLimitSpeed(stat, downloadLimitSpeed.get());
		PluginDebugLog.runtimeLog(TAG, "limitSpeed = " + limitSpeed + " & originalMaxSpeed = " + downloadLimitSpeed);
		downloadLimitSpeed.set(limitSpeed);
	}
}
