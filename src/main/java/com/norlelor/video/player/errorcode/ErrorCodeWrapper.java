package com.norlelor.video.player.errorcode;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.Build;
import com.norlelor.sdk.player.SdkError;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.sdk.runtime.RuntimeConfig;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.player.utils.AssetFileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton that loads error-code descriptions and attaches the matching entry to an SdkError as
 * JSON through setErrorInfo. Sources are tried in order: network, then disk cache, then the
 * bundled asset. Work posted through handler runs one message at a time on a single thread.
 */
public class ErrorCodeWrapper implements ErrorCodeListeners {
    /**
     * Fetched with a plain GET. The body must parse as ErrorCodeModel.ErrorCodeJSON.
     */
    private static final String ERRORCODE_JSON_URL = "https://static.errorcode.example/ext/tv/sdk/error_msg.json";
    /**
     * Used as the DiskCache key and as the file path in deleteDiskCache.
     */
    private static final String SHARE_FILE_NAME = "playersdk/error_code.dem";

    private static ErrorCodeWrapper instance;
    private Context context;
    private DiskCache diskCache;
    /**
     * Maps a code to every model that has it. Models sharing a code can differ by type.
     */
    private HashMap<String, ArrayList<ErrorCodeModel>> dataMap  = new HashMap<>(); //缓存数据

    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Held while dataMap is rebuilt or loaded from disk and while the cache file is deleted.
     */
    private final Object lock = new Object();//同步缓存线程锁

    /**
     * Modules listed here restrict lookups to models of the named type. Other modules match on
     * code alone.
     */
    private static HashMap<Integer, String> moduleNames = new HashMap<Integer, String>();
    static {
        moduleNames.put(202, "vrs");
        moduleNames.put(201, "boss");
        moduleNames.put(203, "passport");
        moduleNames.put(106, "coreplayer");
        moduleNames.put(208, "tvservice");
    }

    private ErrorCodeWrapper() {

       init();
    }

    private void init() {
        context = AppRuntimeEnv.get().getApplicationContext();
        diskCache = DiskCache.create(context);
        LogUtils.d("SDK/ErrorCodeWrapper","init mContext@"+context);

        //线程，用来请求接口加载在线数据
        handlerThread = new HandlerThread("download_errcode");
        handlerThread.start();
        // start() must come first, because getLooper returns null for a thread that has not
        // started.
        handler = new ErrorCodeHandler(handlerThread.getLooper());
    }

    /**
     * Only quits the looper. The singleton is not cleared, so getInstance keeps returning this
     * object, and later posts to its handler are not processed.
     */
    public void release() {
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    private class ErrorCodeHandler extends Handler
    {
        ErrorCodeHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // 111 warms the cache, 112 downloads and saves the list, and 113 fills one error and
            // runs its callback.
            switch(msg.what)
            {
                case 111:
                    getDataMap2();
                    break;
                case 112:
                    if (msg.obj instanceof DownloadListener2) {
                        DownloadListener2 listener = (DownloadListener2)msg.obj;
                        updateErrorCode(listener);
                    }
                    break;
                case 113:
                    if (msg.obj instanceof PendingRequest) {
                        PendingRequest request = (PendingRequest)msg.obj;
                        fillErrorInfo(request.error);
                        if (request.callback != null) {
                            request.callback.onResult(request.error);
                        }
                    }
                    break;
            }
        }
    }

    private class PendingRequest {
        private ModelCallback callback;
        private SdkError error;

        PendingRequest(ModelCallback callback, SdkError error) {
            this.callback = callback;
            this.error = error;
        }
    }



    public void requestDataMap() {
        LogUtils.e("SDK/ErrorCodeWrapper","sendGetDataMapMessage");
        if (handler != null) {
            // Removing a pending 111 first collapses repeated requests into a single load.
            handler.removeMessages(111);
            handler.sendEmptyMessage(111);
        }
    }

    public void fillErrorInfoAsync(SdkError error, ModelCallback callback) {
        // With a null error or a null callback nothing is queued, and the callback is never
        // called.
        if (error != null && callback != null) {
            LogUtils.d("SDK/ErrorCodeWrapper","sendGetErrorCodeModelMessage");
            PendingRequest request = new PendingRequest(callback, error);
            Message msg = Message.obtain();
            msg.obj = request;
            msg.what = 113;
            handler.sendMessage(msg);
        }
    }

    private void fillErrorInfo(SdkError error) {
        if (error != null) {
            LogUtils.d("SDK/ErrorCodeWrapper","getErrorCodeModel");
            //PS:获取对应错误码错误信息
            String finalCode = error.getCode()+"_"+error.getServerCode();
            LogUtils.d("SDK/ErrorCodeWrapper","errorCodeWrapper: finalCode: "+finalCode);
            ErrorCodeModel errorModel = getErrorCodeModel(finalCode);

            if (errorModel == null) {
                int module = error.getModule();
                String checkCode = String.valueOf(error.getCode());
                // For these modules the retry uses the server code. For all others it uses the
                // numeric code. 205 is in this list but has no entry in moduleNames, so its retry
                // ignores type.
                if (module == 201||
                        module == 203||
                        module == 205||
                        module == 202||
                        module == 208) {
                    checkCode = error.getServerCode();
                }

                LogUtils.d("SDK/ErrorCodeWrapper","errorCodeWrapper: error model is null, retry check with code or ServerCode : "+checkCode);
                String type = "";
                if (moduleNames != null) {
                    type = moduleNames.get(error.getModule());
                }
                if (StringUtils.isEmpty(type)) {
                    errorModel = getErrorCodeModel(checkCode);
                } else {
                    errorModel = getErrorCodeModelByType(checkCode, type);
                }
            }
            // Info is attached only when a model was found and the build type is 1. Otherwise it
            // is overwritten with "", so earlier info does not remain.
            if (errorModel != null && Build.getBuildType() == 1) {
                LogUtils.d("SDK/ErrorCodeWrapper","errorCodeWrapper: get final error model, code: "+errorModel.getCode()+" ,message: "+errorModel.getContent()+",jsonString: "+JSONObject.toJSONString(errorModel));
                error.setErrorInfo(JSONObject.toJSONString(errorModel));
                LogUtils.d("SDK/ErrorCodeWrapper", "error.setString : "+error.getString());
            } else {
                error.setErrorInfo("");
            }
        }
    }

    /**
     * Created lazily under the class lock. The first call starts the worker thread and reads the
     * application context, which must already be available.
     */
    public synchronized static ErrorCodeWrapper getInstance() {
        if (instance == null) {
            LogUtils.d("SDK/ErrorCodeWrapper","getInstance");
            instance = new ErrorCodeWrapper();
        }
        return instance;
    }


    //error_code解析，保存本地
    public void downloadErrorCodeJson(final DownloadListener2 listener){

        // A null listener fails the instanceof check in handleMessage, so no download happens at
        // all.
        LogUtils.d("SDK/ErrorCodeWrapper", "---------------sendDownLoadErrorCodeMessage --------------");
        Message msg = Message.obtain();
        msg.obj = listener;
        msg.what = 112;
        handler.sendMessage(msg);
    }

    private void fetchNetworkData(StringBuilder jsonData,DownloadListener2 listener) {
        BufferedReader reader = null;
        HttpURLConnection connection = null;

        // Up to three attempts, stopping after the first complete read. Only the last failure
        // reports onFailure and queues a load from disk or assets.
        for(int i = 3; i > 0; i--) {
            try {
                URL url = new URL(ERRORCODE_JSON_URL);
                connection=(HttpURLConnection) url.openConnection();
                // 10000 ms, that is 10 s, for connecting and again for each blocking read.
                connection.setConnectTimeout(10000);
                connection.setRequestMethod("GET");
                connection.setReadTimeout(10000);
                InputStream in=connection.getInputStream();
                reader=new BufferedReader(new InputStreamReader(in));
                String line;

                while((line=reader.readLine())!=null){
                    jsonData.append(line);
                }
                LogUtils.e("SDK/ErrorCodeWrapper", "getNetworkData json " + jsonData.toString());
                break;
            } catch (Exception exp) {
                LogUtils.e("SDK/ErrorCodeWrapper", "getNetworkData exception");
                if (i == 1) {
                    LogUtils.e("SDK/ErrorCodeWrapper","getNetworkData >>>> onException" + exp);
                    if (listener != null) {
                        listener.onFailure(exp,null,ERRORCODE_JSON_URL);
                    }
                    requestDataMap();
                }
            } finally {
                // Closed after every attempt, so each retry opens a fresh connection.
                if(reader!=null){
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

    }

    /**
     * Runs on the worker thread. A null result, a parse error or an empty list falls back to
     * requestDataMap. onSuccess is called only after the new list has been saved. An empty body
     * ends here, since fetchNetworkData has already reported any failure.
     */
    public void updateErrorCode(final DownloadListener2 listener) {
        LogUtils.d("SDK/ErrorCodeWrapper", "updateErrorCode ERRORCODE_JSON_URL: "+ERRORCODE_JSON_URL);
        try {
            StringBuilder jsonData = new StringBuilder();
            fetchNetworkData(jsonData,listener);
            final String json = jsonData.toString();
            LogUtils.d("SDK/ErrorCodeWrapper", "onSuccess: " + ERRORCODE_JSON_URL + " json is empty  : " + StringUtils.isEmpty(json));
            if (!StringUtils.isEmpty(json)) {
                LogUtils.d("SDK/ErrorCodeWrapper",">>>>>json length:"+json.length());
                List<ErrorCodeModel> models = null;
                try {
                    ErrorCodeModel.ErrorCodeJSON data = JSON.parseObject(json, ErrorCodeModel.ErrorCodeJSON.class);
                    if (data == null){
                        LogUtils.e("SDK/ErrorCodeWrapper", "updateErrorCode data is empty");
                        requestDataMap();
                        return;
                    }
                    LogUtils.d("SDK/ErrorCodeWrapper", "data:" + JSON.toJSONString(data));
                    models = data.getData();
                } catch (Exception e) {
                    LogUtils.e("SDK/ErrorCodeWrapper", "updateErrorCode parse json error:" + e);
                    requestDataMap();
                    return;
                }
                if (ListUtils.isEmpty(models) ){
                    LogUtils.e("SDK/ErrorCodeWrapper", "updateErrorCode models is empty");
                    if (models != null) {
                        LogUtils.d("SDK/ErrorCodeWrapper", "model:" + JSON.toJSONString(models));
                    }
                    requestDataMap();
                } else {
                    LogUtils.d("SDK/ErrorCodeWrapper", "model:" + JSON.toJSONString(models));
                    //保存拉最新数据
                    saveDataMap(models);

                    if (listener != null) {
                        listener.onSuccess(json);
                    }
                }
            }

        }catch (Exception e){
            LogUtils.e("SDK/ErrorCodeWrapper","updateErrorCode >>> network request error_code.json exception "+e);
            requestDataMap();
        }
    }

    /**
     * putToDiskCache
     */
    private void saveDataMap(List<ErrorCodeModel> models) {
        // Replaces the whole in-memory map. Models with the same code end up in one list, kept in
        // input order. The rebuilt map is then written to disk under SHARE_FILE_NAME.
        synchronized (lock) {
            LogUtils.e("SDK/ErrorCodeWrapper","saveDataToLocal ");
            /*========================缓存dataMap整理========================*/
            if (dataMap == null) {
                dataMap = new HashMap<String, ArrayList<ErrorCodeModel>>();
            }else {
                dataMap.clear();
            }

            ArrayList<ErrorCodeModel> arrayList = null;
            for (ErrorCodeModel model:models) {
                //防止同一个code情况出现
                if (dataMap.containsKey(model.getCode())) {
                    arrayList = dataMap.get(model.getCode());
                }else {
                    arrayList = new ArrayList<>();
                }
                arrayList.add(model);
                dataMap.put(model.getCode(),arrayList);
            }
            /*========================存Disk存========================*/
            try {
                long startTime = System.currentTimeMillis();
                LogUtils.d("SDK/ErrorCodeWrapper","saveDataToLocal models size: " + dataMap.size());
                diskCache.put(SHARE_FILE_NAME,dataMap);
                LogUtils.d("SDK/ErrorCodeWrapper","saveDataToLocal cost: " + (System.currentTimeMillis() - startTime));
            } catch (Exception e) {
                LogUtils.e("SDK/ErrorCodeWrapper","saveDataToLocal()---e=" + e.getMessage());
            }
        }
    }

    /**
     * getDataFromDiskCache
     */
    private HashMap<String, ArrayList<ErrorCodeModel>> loadDataMapFromDisk() {
        // Reads the disk only when the in-memory map is empty. If nothing is stored or the read
        // fails, dataMap becomes null.
        synchronized (lock) {
            if (ListUtils.isEmpty(dataMap)){
                try {
                    long startTime = System.currentTimeMillis();
                    // Class.cast checks only the raw HashMap class, so a stored map is accepted
                    // whatever its element types are.
                    Class<HashMap<String, ArrayList<ErrorCodeModel>>> mapCls = TypeUtils2.mapClass();
                    dataMap = diskCache.get(SHARE_FILE_NAME, mapCls);
                    if (dataMap != null) {
                        LogUtils.d("SDK/ErrorCodeWrapper","getDataMapFromDiskCache models size: " + dataMap.size());
                    }
                    LogUtils.d("SDK/ErrorCodeWrapper","getDataMapFromDiskCache cost: " + (System.currentTimeMillis() - startTime));
                } catch (Exception e) {
                    LogUtils.e("SDK/ErrorCodeWrapper","getDataMapFromDiskCache()---e=" + e.getMessage());
                }
            }else {
                LogUtils.e("SDK/ErrorCodeWrapper","getDataMap()---out------");
            }
            return dataMap;
        }
    }

    /**
     * getErrorCodeModel
     */
    public ErrorCodeModel getErrorCodeModel(String code) {
        // With no type, the first model stored for the code is returned, whatever its type.
        return getErrorCodeModelByType(code, null);
    }

    public ErrorCodeModel getErrorCodeModelByType(String code, String type) {

        // May load from disk or assets on the calling thread.
        HashMap<String, ArrayList<ErrorCodeModel>> tempMap = getDataMap2();

        if (ListUtils.isEmpty(tempMap)) {
            LogUtils.d("SDK/ErrorCodeWrapper","getErrorCodeModel >> getDataMap return null");
            return null;
        }

        // Returns null for an unknown code or when no model has the given type. On any exception
        // the in-memory map is cleared and the cache file deleted. The next lookup then skips the
        // disk and rebuilds from the asset.
        try {
            if (StringUtils.isEmpty(type)) {
                if (tempMap.get(code) != null) {
                    LogUtils.d("SDK/ErrorCodeWrapper","getErrorCodeModel >> getDataMap content "+tempMap.get(code).get(0));
                    return tempMap.get(code).get(0);
                }
            } else {
                if (tempMap.get(code) != null) {
                    for (ErrorCodeModel model : tempMap.get(code)) {
                        if (type.equals(model.getType())) {
                            return model;
                        }
                    }
                }
            }

        }catch (Exception e){
            LogUtils.d("SDK/ErrorCodeWrapper","getErrorCodeModel exception");
            e.printStackTrace();
            dataMap.clear();
            deleteDiskCache(SHARE_FILE_NAME);
        }
        return null;
    }

    private String getAssetErrorMsg() {
        // Returns "" when the asset is missing or empty.
        final Context context = RuntimeConfig.getInstance().getContext();
        String content = AssetFileUtils.readAssetFile(context, "config/error_msg.json");
        if (StringUtils.isEmpty(content)) {
            content = "";
        } else {
            LogUtils.d("SDK/ErrorCodeWrapper","getAssertFileErrorcodeMsg, content.length = " + content.length());
        }
        return content;
    }

    /**
     *  getDataMap
     */
    private HashMap<String, ArrayList<ErrorCodeModel>> getDataMap2() {
        // Fallback chain: memory, then disk, then the bundled config/error_msg.json. A successful
        // asset parse also writes the disk cache through saveDataMap.
        LogUtils.d("SDK/ErrorCodeWrapper","getDataMap");
        if (ListUtils.isEmpty(dataMap)){
            LogUtils.d("SDK/ErrorCodeWrapper","getDataMap >>>> getDataMapFromDiskCache");
            loadDataMapFromDisk();
            if (ListUtils.isEmpty(dataMap)) {
                LogUtils.d("SDK/ErrorCodeWrapper", "getDataMap >>>> getDataMapFromAssertFile");
                loadDataMapFromAssets();
            }
        }
        return dataMap;
    }
    /**
     * get data from assets
     */
    public void loadDataMapFromAssets() {
        // Does nothing when the map already has entries. A parse failure leaves the map unchanged.
        if (ListUtils.isEmpty(dataMap)){
            String fileContent = getAssetErrorMsg();
            if(StringUtils.isEmpty(fileContent)) {
                LogUtils.d("SDK/ErrorCodeWrapper", "getDataMapFromAssertFile is empty");
            } else {
                List<ErrorCodeModel> models = null;
                try {
                    ErrorCodeModel.ErrorCodeJSON data = JSON.parseObject(fileContent, ErrorCodeModel.ErrorCodeJSON.class);
                    if(data == null){
                        LogUtils.e("SDK/ErrorCodeWrapper", "getDataMapFromAssertFile data is empty");
                        return;
                    }
                    LogUtils.d("SDK/ErrorCodeWrapper", "data:" + JSON.toJSONString(data));
                    models = data.getData();
                } catch (Exception e) {
                    LogUtils.e("SDK/ErrorCodeWrapper","getDataMapFromAssertFile parse json error:" + e);
                    return;
                }
                if (ListUtils.isEmpty(models)) {
                    LogUtils.e("SDK/ErrorCodeWrapper", "getDataMapFromAssertFile models is empty");
                    if(models != null) {
                        LogUtils.d("SDK/ErrorCodeWrapper", "model:" + JSON.toJSONString(models));
                    }
                } else {
                    LogUtils.d("SDK/ErrorCodeWrapper", "model:" + JSON.toJSONString(models));
                    saveDataMap(models);
                }
            }
        }
    }


    /**
     * deleteDiskCache
     */
    private void deleteDiskCache(String key) {
        synchronized (lock) {
            String mediaDir = AppRuntimeEnv.get().getApplicationContext().getFilesDir().getAbsolutePath();
            String cacheName = key;
            // The path is the app files directory joined with the key, for example
            // <filesDir>/playersdk/error_code.dem.
            String cacheFile = mediaDir + File.separator + cacheName;
            File file = new File(cacheFile);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
