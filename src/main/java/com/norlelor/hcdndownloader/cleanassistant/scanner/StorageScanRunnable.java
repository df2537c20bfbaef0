/*
 * Finds cleanable files on external storage and adds each one to the shared task as a CacheInfo.
 * The walk starts at the storage root, goes down to a fixed depth, and skips the external cache
 * directories of installed packages. A file qualifies by extension, as an obsolete APK, or as a
 * large or long-untouched file. The last kind is added with mIsAdvised set to false. run wraps the
 * scan with thread setup, timing, and a final state 18 that is always sent.
 */
package com.norlelor.hcdndownloader.cleanassistant.scanner;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.norlelor.hcdndownloader.cleanassistant.cachedefine.CacheInfo;
import com.norlelor.hcdndownloader.cleanassistant.cleaner.CleanControl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描外存中的日志文件、临时文件、废弃APK等缓存文件
 */
public class StorageScanRunnable implements Runnable {

	/**
	 * 递归遍历外存目录最大深度
	 */
	final static int MAX_TRAVERSE_LEVEL = 6;

	final TaskRunnableScanMethods mTask;
	
	/**
	 * APP缓存文件夹列表
	 */
	private ArrayList<String> mAppCacheList;

	public StorageScanRunnable(TaskRunnableScanMethods task) {
		mTask = task;
		mAppCacheList = new ArrayList<String>();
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
			doScanTask();
		} catch (InterruptedException e) {
			// Reached only when the thread was already interrupted before the scan started. State
			// 18 still follows in finally.
			mTask.handleScanState(19, null);
			e.printStackTrace();
		} finally {
			final long end = System.currentTimeMillis();
			final long interval = (end - start)/1000;
			mTask.setScanTimeCost(interval);
			mTask.handleScanState(18, mTask);
		}
	}

	/**
	 * Order matters: getAppCacheDir must fill mAppCacheList with exact directory paths before
	 * traverseDir reads it to skip those directories.
	 */
	public void doScanTask(){
		// 1.获取APP　CacheDir
		getAppCacheDir();

		mTask.handleScanState(16, null);
		File externalStorage = Environment.getExternalStorageDirectory();

		// 2. find invalid files like *.log *.tmp *.temp, older version apk, potential cache files
		if(null != externalStorage){
			traverseDir(externalStorage, 0);
		}
	}

	/**
	 * 遍历外存，查找缓存文件
	 */
	private void traverseDir(File dirFile, int level) {
		// The storage root is level 0. Subdirectories are entered only while level <
		// MAX_TRAVERSE_LEVEL, so the deepest directory listed is six levels below the root.
		if (dirFile==null || !dirFile.exists() || level > MAX_TRAVERSE_LEVEL) {
			String temp = String.format("[storage scan],[error:invalid param]");
			Log.e("[CleanAssistant]", temp);
			return;
		}

		File files[] = dirFile.listFiles();
		// listFiles returns null when the directory cannot be read, and the directory is then
		// skipped without a log entry.
		if(null==files)
			return;

		for(File f : files){
			if(f==null || !f.exists())
				continue;

			if(f.isFile()){
				if(isCacheFile(f)){
					CacheInfo temp = new CacheInfo();
					if (temp != null) {
						temp.mSize = f.length();
						temp.mIndex = f.getAbsolutePath();
						// Large or stale files are still added, but marked as not advised, which
						// keeps them apart from log, temp and APK matches.
						if(isPotentialCache(f))
							temp.mIsAdvised = false;
						mTask.addCacheInfo(temp);
					}
				}
			}else if(f.isDirectory()){
				// Never descends into other packages' cache directories or into names CleanControl
				// reports as home directories.
				if(!isAppCacheDir(f.getAbsolutePath()) && !CleanControl.getInstance().isHomeDir(f.getName()) && level<MAX_TRAVERSE_LEVEL)
					traverseDir(f, level+1);
			}
		}
	}

	private boolean isCacheFile(File dFile){
		return (isCleanableFile(dFile) || isInvalidApk(dFile) || isPotentialCache(dFile));
	}
	
	/**
	 * 一般日志文件，临时文件
	 */
	private boolean isCleanableFile(File dFile){
		if(dFile!=null){
			String filename = dFile.getName();
			// Matches only the name suffix, case-sensitively, so a name ending in .LOG does not
			// match.
			if(filename!=null && !filename.isEmpty() && (filename.endsWith(".log") || filename.endsWith(".tmp") || filename.endsWith(".temp")))
				return true;
		}

		return false;
	}
	
	/**
	 * 废弃的版本APK(无法解析，或已安装相同或更高版本的APK）
	 */
	private boolean isInvalidApk(File dFile){
		if(dFile!=null){
			String filename = dFile.getName();
			if(filename!=null && !filename.isEmpty() && filename.endsWith(".apk")){
				PackageManager pm = mTask.getContext().getPackageManager();
				try{
					PackageInfo pakgeinfo = pm.getPackageArchiveInfo(dFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
					// An archive the package manager cannot parse is treated as obsolete.
					if(pakgeinfo == null)
						return true;
					if(isAppInstalled(pakgeinfo.packageName, pakgeinfo.versionCode))
						return true;
				}catch(Exception e){
					// Any failure while reading the archive keeps the file.
					return false;
				}
			}
		}
		return false;
	}
	/**
	 * 潜在的缓存文件(例如过期或者很大，可能会运行很多次也不会读取的文件）
	 */
	private boolean isPotentialCache(File dFile){
		// Files already matched by extension are excluded, so they keep the advised flag.
		if(dFile!=null && !isCleanableFile(dFile)){
			boolean isLongTimeUnUseFile = false;
			long lastModifiedTime = dFile.lastModified();
			long currentTime = System.currentTimeMillis();
			long timediff = currentTime - lastModifiedTime;

			// Milliseconds since the last modification. A file whose modification time reads as 0
			// counts as old as the current time, so it passes this check.
			if(timediff > 65229815808L)
				isLongTimeUnUseFile = true;
			// 100*1024*1024 = 104,857,600 bytes.
			if(dFile.length()>100*1024*1024 || isLongTimeUnUseFile)
				return true;
		}
		return false;
	}
	/**
	 * 判断版本为versioncode的应用是否被安装
	 */
	private boolean isAppInstalled(String strName, int versionCode){
		boolean isInstalled = false;

		PackageManager mPM = mTask.getContext().getPackageManager();
		
		List<PackageInfo> appList = mPM.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		for (PackageInfo app : appList) {
			String packageName = app.packageName;
			int versioncode = app.versionCode;
			// Matches when the archive's package name ends with an installed package name and the
			// archive version is not newer. For example, archive version 5 against installed
			// version 7 gives true, and 8 against 7 gives false.
			if (strName.endsWith(packageName) && versionCode<=versioncode) {
                isInstalled = true;
                break;
            }
		}

		return isInstalled;
	}
	/**
	 * 扫描所有已安装APK的CacheDir　
	 */
	private void getAppCacheDir(){
		File externalCacheDir = mTask.getContext().getExternalCacheDir();
		if(externalCacheDir !=null){
			// 获取所有已安装APK的包名
			PackageManager mPM = mTask.getContext().getPackageManager();
			List<ApplicationInfo> appList = mPM.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
			for (ApplicationInfo app : appList) {

				if(mAppCacheList == null)
					mAppCacheList = new ArrayList<String>();
				// Builds each package's external cache path by replacing this app's package name
				// in its own external cache path with the other package's name. Only paths that
				// exist as directories are kept.
				String appCacheDirPath = externalCacheDir.getAbsolutePath().replace(mTask.getContext().getPackageName(), app.packageName);
				File appCacheDirFile = new File(appCacheDirPath);
				if(appCacheDirFile!=null && appCacheDirFile.exists() && appCacheDirFile.isDirectory())
					mAppCacheList.add(appCacheDirPath);
			}
		}
	}
	
	/**
	 * 判断目录路径是否在mAppCacheList
	 */
	private boolean isAppCacheDir(String dirPath){
		if(dirPath!=null  && mAppCacheList!=null){
			for(String cacheDir: mAppCacheList){
				// Exact string comparison, so a path that differs only by a trailing separator
				// does not match.
				if(dirPath.equals(cacheDir))
					return true;
			}
		}
		return false;
	}
}
