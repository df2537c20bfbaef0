package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.tvapi.log.TVApiRecordLog;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.ControllableApi;
import com.norlelor.tvapi.tv3.IControllableApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiGroupProvider;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.task.ApiTask;
import com.norlelor.tvapi.tv3.task.ExecutorHolder;
import com.norlelor.tvapi.tv3.task.TaskExecutor;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIExcutionData;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;
import java.util.concurrent.BlockingQueue;

/**
 * Search variant whose requests run on the shared task executor, so a newer search can cancel
 * older ones still waiting in the queue.
 */
public final class ControllableSearchApi<T extends ApiResult> extends ControllableApi<T> {
    public ControllableSearchApi(Class<T> parseType) {
        super(parseType);
    }

    /**
     * The callback fires on the executor thread, not the caller's thread.
     */
    @Override
    public final void callAsync(final IControllableApiCallback callback, final String... params) {
        ApiTask task = new ApiTask() {
            @Override
            public final void run() {
                // Cancellation is checked only when the task starts. Once the native call begins,
                // it runs to the end and reports normally.
                if (isCanceled()) {
                    callback.canceled();
                } else if (params == null || params.length != 8) {
                    ApiException ex = new ApiException(0, new Exception("params should not be null"));
                    callback.onException(ex);
                } else {
                    int id = ControllableSearchApi.this.nextRequestId();
                    JAPIGroup jG = ((ApiGroupProvider) ApiManager.getInstance().getApiGroupProvider()).getGroup();
                    String api = "search";
                    // Same nine-value layout as SearchApi: the caller's eight values, then the DRM
                    // flag.
                    Vector<String> paramsVec = new Vector<>(9);
                    paramsVec.add(params[0]);
                    paramsVec.add(params[1]);
                    paramsVec.add(params[2]);
                    paramsVec.add(params[3]);
                    paramsVec.add(params[4]);
                    paramsVec.add(params[5]);
                    paramsVec.add(params[6]);
                    paramsVec.add(params[7]);
                    paramsVec.add(String.valueOf(ApiDataCache.getRegisterDataCache().getDrmEnableFlag()));
                    JAPIResult jR = new JAPIResult();
                    jG.callSync(api, paramsVec, jR);
                    ApiLog.log("SearchApi" + " id=" + id, "url-" + jR.getUrl());
                    if (jR.getRequestHeader() != null) {
                        ApiLog.log("SearchApi" + " id=" + id, "header-" + jR.getRequestHeader());
                    }
                    if (jR.getExecutionData() != null) {
                        JAPIExcutionData jExecutionData = jR.getExecutionData();
                        // Logs one line per network attempt. The full response text is repeated on
                        // each line.
                        int fallbackCount = jExecutionData.network_try_count;
                        if (fallbackCount > 0) {
                            for (int i = 0; i < fallbackCount; i++) {
                                ApiLog.log("SearchApi" + " id=" + id + ", httpcode=" + jR.getHttpCode(), "time-" + i + "-" + jExecutionData.networkDataItems.get(i).total_time_ms + "ms, response-" + jR.getResponse());
                            }
                        }
                    } else {
                        ApiLog.log("SearchApi" + " id=" + id + ", httpcode=" + jR.getHttpCode(), "response-" + jR.getResponse());
                    }
                    int httpCode = jR.getHttpCode();
                    // An HTTP code of 0 means no response arrived. It is logged and reported as
                    // -50.
                    if (httpCode == 0) {
                        String httpCodeStr = String.valueOf(httpCode);
                        TVApiRecordLog.saveLogs(jR.getUrl(), jR.getResponse(), httpCodeStr);
                        ApiException ex = new ApiException(-50, new Exception("network error!"));
                        callback.onException(ex);
                    } else if (httpCode == 200) {
                        try {
                            ApiResult result = ControllableSearchApi.this.parseResponse(jR.getResponse());
                            // A null, empty or "0" business code counts as success. A null parse
                            // result is a failure reported with an empty code.
                            if (result != null && (result.code == null || result.code.isEmpty() || result.code.equals("0"))) {
                                callback.onSuccess(result);
                                return;
                            }
                            String code = result != null ? result.code : "";
                            TVApiRecordLog.saveLogs(jR.getUrl(), jR.getResponse(), code);
                            ApiException ex = new ApiException(httpCode, result != null ? result.code : "", new Exception("http code = " + httpCode));
                            callback.onException(ex);
                        } catch (JSONException e) {
                            String httpCodeStr = String.valueOf(httpCode);
                            TVApiRecordLog.saveLogs(jR.getUrl(), jR.getResponse(), httpCodeStr);
                            ApiException ex = new ApiException(httpCode, "-100", new Exception("json parse error!"));
                            callback.onException(ex);
                        }
                    } else {
                        String httpCodeStr = String.valueOf(httpCode);
                        TVApiRecordLog.saveLogs(jR.getUrl(), jR.getResponse(), httpCodeStr);
                        ApiException ex = new ApiException(httpCode, new Exception("http code = " + httpCode));
                        callback.onException(ex);
                    }
                }
            }
        };
        // The queue sweep below matches on this name, so changing it stops stale searches from
        // being cancelled.
        task.setName("search");
        TaskExecutor taskExecutor = ExecutorHolder.getExecutor();
        BlockingQueue<Runnable> queue = taskExecutor.getQueue();
        // cancel queued searches that have not started yet; only the newest one should run
        synchronized (queue) {
            if (queue.size() > 0) {
                for (Runnable runnable : queue) {
                    ApiTask ric = (ApiTask) runnable;
                    if (task.getName().equals(ric.getName())) {
                        ric.cancel();
                    }
                }
            }
        }
        // The task is queued only after the sweep, so it never cancels itself.
        taskExecutor.execute(task);
    }
}
