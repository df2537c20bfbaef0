/*
 * Measures the cache of every installed package and passes each non-empty result to the shared
 * task. run lists the packages, records their labels, and asks the package manager, through a
 * reflected size-info call, to report each one to a single observer. Replies arrive
 * asynchronously. The observer counts them and raises a synchronized completion flag once the
 * count equals the package count, while run polls that flag. Whether the scan finishes, times out
 * or is interrupted, the task always receives the elapsed time and state 2.
 */
package com.norlelor.hcdndownloader.cleanassistant.scanner;

import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;

import com.norlelor.hcdndownloader.cleanassistant.cachedefine.CacheInfo;
import com.norlelor.hcdndownloader.cleanassistant.cleaner.CleanControl;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * APP缓存扫描 Runnable
 */
public class AppScanRunnable implements Runnable {

	/**
	 * Package count and replies received so far. The scan is complete only when the two are equal.
	 */
	private int mTotalCount = 0;
	private int mScanCount = 0;
	private HashMap<String,String> mAppNames;
	/**
	 * Makes sure state 3 reaches the task at most once, whether it comes from an interruption or a
	 * failed reflective call.
	 */
	private boolean mIsNeedNotifyFail = true;
	private boolean mIsScanCompleted = false;

	final TaskRunnableScanMethods mTask;

	public AppScanRunnable(TaskRunnableScanMethods task) {
		mTask = task;
		mAppNames = new HashMap<String, String>();
	}

	@Override
	public void run() {
		mTask.setScanThread(Thread.currentThread());
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		final long start = System.currentTimeMillis();

		try {
			if (Thread.interrupted()) {
				throw new InterruptedException();
			}

			mTask.handleScanState(0, null);
			PackageManager pm = mTask.getContext().getPackageManager();
			List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
			PackageStatsObserver observer = new PackageStatsObserver();

			// 遍历所有已安装的APK包
			mTotalCount = apps.size();
			for (int i = 0; i < mTotalCount; i++) {
				ApplicationInfo appInfo = apps.get(i);
				if(mAppNames==null)
					mAppNames = new HashMap<String, String>();
				mAppNames.put(appInfo.packageName, pm.getApplicationLabel(appInfo).toString());
				// Only queues the request. The size arrives later in PackageStatsObserver.
				getPackageSize(appInfo.packageName, observer);
			}

			// 最多等待10秒钟
			int iWaitCount = 10;
			// Polls at most ten times, one second apart. If a request fails or a reply never
			// comes, the count never reaches the total and the loop runs to its limit. With no
			// packages there are no replies, so it also waits the full time.
			while(!isScanComplete() && iWaitCount>0){
				iWaitCount--;
				Thread.sleep(1000);
			}

		} catch (InterruptedException e) {
			e.printStackTrace();
			if (mIsNeedNotifyFail) {
				mTask.handleScanState(3, null);
				mIsNeedNotifyFail = false;
			}
		} finally {
			final long end = System.currentTimeMillis();
			// Whole seconds, truncated: 2999 ms gives 2.
			final long interval = (end - start)/1000;
			mTask.setScanTimeCost(interval);
			mTask.handleScanState(2, mTask);
		}
	}

	/**
	 * 通过PackageStatsObserver异步得到APP缓存清理文件大小及结果
	 */
	private class PackageStatsObserver extends IPackageStatsObserver.Stub{

		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
			// Counted before the success check, so failed replies still move the scan toward
			// completion.
			mScanCount++;
			if (pStats != null && succeeded) {
				// 使用自定义的CacheInfo对象
				CacheInfo temp = new CacheInfo();
				temp.mIndex = pStats.packageName;
				temp.mInSize = pStats.cacheSize;
				// For this app only the internal cache counts. For example, cacheSize 0 and
				// externalCacheSize 4096 give a total of 0, so nothing is added or reported.
				if(!CleanControl.getInstance().isCurrentApp(temp.mIndex)){
					temp.mSize = pStats.externalCacheSize;
				}

				if (temp.mSize+temp.mInSize > 0) {
					mTask.addCacheInfo(temp);
					mTask.handleScanState(1, temp.mIndex);
				}
            }

			if (mTotalCount == mScanCount) {
				setCompleteTrue();
			}
		}
	}

	/**
	 * 通过Java反射机制得到APP缓存清理文件大小
	 * @param packageName　APP包名
	 * @param observer　IPackageStatsObserver对象
	 */
	public void getPackageSize(String packageName, IPackageStatsObserver.Stub observer) {

		try {
			PackageManager pm = mTask.getContext().getPackageManager(); // 得到pm对象

			// 通过反射获取到getPackageSizeInfo的Method
			Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", 
					new Class[] { String.class,	IPackageStatsObserver.class });
			getPackageSizeInfo.invoke(pm, packageName, observer);

		} catch (Throwable e) {
			if (mIsNeedNotifyFail) {
				mTask.handleScanState(3, null);
				mIsNeedNotifyFail = false;
			}
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized so that the flag set on the callback thread is seen by run's polling loop.
	 */
	private synchronized void setCompleteTrue(){
		mIsScanCompleted = true;
	}
	private synchronized boolean isScanComplete(){
		return mIsScanCompleted;
	}
}
