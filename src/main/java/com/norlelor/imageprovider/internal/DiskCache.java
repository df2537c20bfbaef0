package com.norlelor.imageprovider.internal;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.GuardedBy;
import android.text.TextUtils;

import com.norlelor.afinal.utils.Utils;
import com.norlelor.download.base.FileRequest;
import com.norlelor.imageprovider.base.IStatisticCallback;
import com.norlelor.imageprovider.util.BigStackThread;
import com.norlelor.imageprovider.util.ImageLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stores downloaded streams as files and maps each file name to its absolute path. The map is only
 * touched while holding lock.
 */
class DiskCache{

    private static final String TAG = "ImageProvider/CacheFile";

    private static final String DATA_DIR_PREFIX = "/data/data/";
    private static final String DIR_NAME = "galaimages";
    private static final String EMPTY_DIR_NAME = "";
    private static final String FILES_SUBDIR = "/files";
    private static final String FILES_CACHE_DIR = FILES_SUBDIR + "/" + DIR_NAME;

    /**
     * Used when setMaxFileCount has not been given a positive value before init.
     */
    private static final int DEFAULT_MAX_FILE_COUNT = 100;
    private static final int KILOBYTE = 1024;

    /**
     * trimDir starts at depth 1, so at most two list-and-delete passes run.
     */
    private static final int MAX_TRIM_DEPTH = 2;

    private int maxFileCount;

    private String cacheDir = null;
    private static AtomicInteger threadCounter = new AtomicInteger(0);

    @GuardedBy("mFilesObject")
    private Map<String, String> fileRecords = new HashMap<>();

    private Object lock = new Object();

    /**
     * Null until init. After init it is "" for external storage or DIR_NAME for internal storage.
     */
    private volatile String dirName = null;

    protected DiskCache() {
    }

    public void init(Context context) {
        // Without a context nothing is set up. cacheDir stays null, so saves without their own
        // save path return null.
        if(context == null) {
            return;
        }
        final String packageName = context.getPackageName();

        // There is no trailing slash here. A name such as x.jpg becomes
        // /data/data/<pkg>/files/galaimagesx.jpg, a file in /files carrying the prefix that the
        // internal trim filter matches.
        cacheDir = DATA_DIR_PREFIX + packageName + FILES_CACHE_DIR;
        ImageLog.debug(TAG, ">>>>>mPathNormal.path:" + cacheDir);


        // Deletes the plain files directly inside this directory on every init and keeps
        // subdirectories. This runs even when external storage is chosen afterwards.
        clearDirFiles(cacheDir);

        boolean isExternalStorageUsable = FileUtils2.isExternalStorageUsable();

        String trimDir;

        if (isExternalStorageUsable) {

            // The external path ends in "/", so file names are placed inside fileCache.
            cacheDir = Environment.getExternalStorageDirectory()
                    .getPath()+"/Android/data/" + packageName + "/cache/fileCache/";
            dirName = "";
            trimDir = cacheDir;



        } else {
            dirName = DIR_NAME;
            trimDir = DATA_DIR_PREFIX + packageName + FILES_SUBDIR;
        }


        ImageLog.debug(TAG, ">>>>>fileCache Path:" + cacheDir);
        // Trim files in file cache
        trimInBackground(trimDir, maxFileCount > 0 ? maxFileCount : DEFAULT_MAX_FILE_COUNT, isExternalStorageUsable);
    }

    private void clearDirFiles(String pathName)
    {
        File path = new File(pathName);
	    if (path != null && path.exists() && path.isDirectory()) {
	        File[] children = path.listFiles();
	        if(children== null) return;
	        for (int i = 0; i < children.length; i++) {
	            File file = children[i];
	            if (file.exists() && file.isFile()) {
	                Utils.renameAndDelete(file, null);
	            }
	        }
	    }
    }

    /**
     * Runs on a separate minimum-priority thread. init returns before existing files are recorded,
     * so early getFilePath calls can miss them.
     */
    private void trimInBackground(final String path, final int maxFileCount, final boolean isExDir)
    {
        Thread thread = new BigStackThread(new Runnable() {

            @Override
            public void run() {
                trimDir(path, maxFileCount, isExDir, 1);
            }

        });
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.setName("ImageProvider-CacheFile"+threadCounter.getAndIncrement());
        thread.start();
    }


    private void trimDir(String rootPath, int maxFileCount, boolean isExDir,int depth)
    {
        File path = new File(rootPath);
	    // A missing path, a non-directory or a depth beyond MAX_TRIM_DEPTH ends the pass silently.
	    if (path != null && path.exists() && path.isDirectory() && depth <= MAX_TRIM_DEPTH) {
	        long startTime = System.currentTimeMillis();
	        File[] files = null;
	        // On external storage every entry counts. On internal storage only names starting with
	        // DIR_NAME count, so other files in /files are left alone.
	        if (isExDir) {
	            files = path.listFiles();
	        } else {
	            files = path.listFiles(new FilenameFilter() {

	                @Override
	                public boolean accept(File dir, String filename) {
                        if (ImageLog.debugEnabled) {
                            ImageLog.debug(TAG, String.format("listFiles: filename=%s", filename));
                        }
	                	return (filename != null && filename.startsWith(DIR_NAME))?true:false;
	                }
	            });
	        }

	        if(files == null) return;
	        long duration = System.currentTimeMillis() - startTime;
	        // A listing slower than 5 ms reaches the log call even when debug is off.
	        boolean durationTooLong = duration > 5;
	        if(durationTooLong || ImageLog.debugEnabled)
	        {
	            ImageLog.debug(TAG, String.format("listFiles in path [%s] sub files size[%d] cost time [%d ms]", rootPath,files.length,(System.currentTimeMillis() - startTime)));
            }
	
	
	        // Existing files are recorded only by a pass that finds fewer than maxFileCount.
	        // Reaching exactly the limit triggers deletion.
	        if (files.length < maxFileCount) {
	            recordFiles(files);
	        } else {
	            boolean isSuccess = deleteExcess(files, maxFileCount);
                if (ImageLog.debugEnabled) {
                    ImageLog.debug(TAG, "deleteFiles: isSuccess=" + isSuccess);
                }
	            if (isSuccess) {
	                // Lists the directory again after deleting. If this second pass still finds
	                // too many, it deletes again but records nothing.
	                trimDir(rootPath, maxFileCount, isExDir, depth+1);
	            }
	        }
	    }
    }

    private void recordFiles(File[] files)
    {
        synchronized (lock) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                // Only plain files are recorded, and an existing entry for the same name is kept.
                if(file.isFile() && !fileRecords.containsKey(file.getName())) {
                    fileRecords.put(file.getName(), file.getAbsolutePath());
                }
            }
        }
    }


    /**
     * Removes the entry only when its stored path equals filePath. A different stored path is kept
     * and logged, and an absent entry is ignored.
     */
    public void removeFileRecord(String filename,String filePath){
        if(TextUtils.isEmpty(filename)) return;
        boolean match = true;
        String filePathInMap = null;
        synchronized (lock) {
            filePathInMap = fileRecords.get(filename);
            if(!TextUtils.isEmpty(filePathInMap)){
                if(filePathInMap.equals(filePath)){
                    fileRecords.remove(filename);
                }else{
                    match = false;
                }
            }
        }
        if(!match){
            ImageLog.warn(TAG, String.format("removeFileRecord error,not match:fileName=%s,filePath=%s,filePathInMap=%s",filename,filePath,filePathInMap));
        }
    }

    /**
     * With a save path on the request, the path is built without checking that the file exists.
     * Otherwise only names recorded in the map resolve, and anything else gives null.
     */
    protected String getFilePath(FileRequest request) {
        String filename = FileUtils2.buildFileName(request, true);

        String path = null;
        if(!TextUtils.isEmpty(filename)){
            if(request != null && !TextUtils.isEmpty(request.getSavePath())){
                path = request.getSavePath()+filename;
            }else {
                synchronized (lock) {
                    if(fileRecords.containsKey(filename)){
                        path = fileRecords.get(filename);
                    }
                }
            }
        }
        return path;
    }

    /**
     * request must not be null. A null or empty save path falls back to cacheDir.
     */
    protected String saveStream(FileRequest request, BufferedInputStream stream)
    {
        String saveDir = request.getSavePath();
        String filename = FileUtils2.buildFileName(request, true);
        if (saveDir != null && !saveDir.equals("")) {
            return writeFile(saveDir, filename, stream,request);
        } else {
            return writeFile(cacheDir, filename, stream,request);
        }
    }

    /**
     * Returns the written path, or null on failure. The input stream is never closed here.
     */
    private String writeFile(final String saveDir, String filename, BufferedInputStream stream,FileRequest request)
    {
        String resultPath = null;
        if(saveDir != null && stream != null)
        {
            String url = request.getUrl();
            int limitSize = request.getLimitSize();
            File inFile = null;
            BufferedOutputStream fos = null;

            FileUtils2.ensureDir(saveDir);
            inFile = new File(saveDir + filename);
            try {
                if(inFile.exists())
                {
                    // An earlier file with the same name is moved away first. If that fails,
                    // nothing is written.
                    boolean success = Utils.renameAndDelete(inFile, System.currentTimeMillis()+"");
                    if(!success){
                        return null;
                    }
                }

                boolean isCreated = inFile.createNewFile();

                // nothing is written, but the path is still reported
                if(!isCreated){
                    return saveDir + filename;
                }

                int len = 0;
                byte[] buffer = new byte[1024];
                fos = new BufferedOutputStream(new FileOutputStream(inFile));
                int size = 0;
                boolean inLimit = true;
                while ((len = stream.read(buffer, 0, buffer.length)) != -1) {
                    fos.write(buffer, 0, len);
                    size += len;

                    // The limit is in whole kilobytes, rounded down. With limitSize 100, copying
                    // stops once at least 103424 bytes (101 KB) have been written.
                    if(limitSize>0){
                        int s = size/KILOBYTE;
                        if(s>limitSize){
                            inLimit = false;
                            break;
                        }
                    }
                }
                fos.flush();

                // An empty response leaves no file behind.
                if (size <= 0) {
                    ImageLog.error(TAG, ">>>>> http request return null bytes " + url);
                    fos.close();
                    deleteFile(inFile);
                    return null;
                }


                if(!inLimit){

                    ImageLog.error(TAG, ">>>>> file size is out of limit size "+ url);
                    // An oversized file is deleted, and retrying is switched off for this request.
                    request.setShouldRetry(false);
                    fos.close();
                    deleteFile(inFile);
                    return null;
                }


                String path = saveDir + filename;
                String oldfileInMap = null;
                synchronized (lock) {
                    // A later write of the same name replaces the recorded path. The old path is
                    // only logged.
                    oldfileInMap = fileRecords.put(filename, path);
                }
                if(oldfileInMap != null){
                    ImageLog.warn(TAG, String.format("writeFile:oldFileInMap=%s,fileInMap=%s",oldfileInMap,path));
                }

                resultPath = saveDir + filename;
            } catch (Exception e) {
                // Any failure is reported to the statistics callback, if one is set, and the
                // partial file is removed. The method then returns null.
                ImageLog.error(TAG, ">>>>> writeFile: exception happened,filename=" + filename, e);
                try {
                    IStatisticCallback callback = HttpTaskManager.getInstance().getIStatisticCallback();
                    if (callback != null) {
                        String exMessage = e != null ? e.toString() : "exception is null";
                        callback.onMessage("image_create_file_exception", TextUtils.isEmpty(exMessage) ? "message is null " + url : (exMessage + " " + url));
                    }
                } catch (Exception e2) {
                    ImageLog.error(TAG, ">>>>> writeFile: IStatisticCallback.onMessage error", e2);
                }
                try{
                    deleteFile(inFile);
                }catch(Exception ex){
                    ex.printStackTrace();
                }

            }finally {
                FileUtils2.closeQuietly(fos);
            }
        }

        return resultPath;
    }

    private void deleteFile(File file){
        if(file == null) return;
        if(file.exists())
        {
            Utils.renameAndDelete(file, System.currentTimeMillis()+"");
        }
    }

    private static boolean deleteExcess(File[] oldest, int maxFileCount)
    {
        boolean isSuccess = true;
        try {
            // Deletes half the files, or more when half would still exceed the limit. With a
            // maximum of 100, 150 files lose 75. 500 files lose 500-100-50 = 350, leaving 150,
            // which the next pass halves to 75.
            int length = oldest.length / 2 > maxFileCount ? (oldest.length - maxFileCount - maxFileCount / 2) : oldest.length / 2;

            String postfix = ""+System.currentTimeMillis();
            for (int i = 0; i < length; i++) {
                // Files are taken in the order listFiles returns them.
                File file = oldest[i];
                if (file.exists() && file.isFile()) {
                	Utils.renameAndDelete(file, postfix);
                }
            }
        } catch (Exception e) {
            ImageLog.error(TAG, String.format("deleteFiles error:ex=%s", e.getMessage()),e);
            // A failure stops further passes, and the files are then not recorded.
            isSuccess = false;
        }

        return isSuccess;
    }

    public String getCacheDirName(){
        // Before init has chosen a directory, the answer comes from the current external storage
        // state.
        return dirName==null? (FileUtils2.isExternalStorageUsable()?EMPTY_DIR_NAME:DIR_NAME):dirName;
    }

    /**
     * Takes effect only if called before init. A value of 0 or less means DEFAULT_MAX_FILE_COUNT
     * is used.
     */
    public void setMaxFileCount(int maxFileCount) {
        this.maxFileCount = maxFileCount;
    }

    public String getCacheDir(){
        return cacheDir;
    }
}
