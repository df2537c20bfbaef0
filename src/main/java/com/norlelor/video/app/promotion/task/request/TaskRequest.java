/*
 * Sends GET requests to the data server with the account's auth cookie plus type and channel
 * codes, and answers asynchronously through one of two callbacks. The task list answer is parsed
 * from JSON into a TaskResultModel, while completion answers are passed on as raw text. Every
 * failure, whether network or parsing, reaches the callback as a string.
 */
package com.norlelor.video.app.promotion.task.request;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.video.app.promotion.task.model.TaskResultModel;
import com.norlelor.video.lib.share.helper.ServerUrls;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

/**
 * Calls to the user task service: list the tasks of a type and channel group, complete a task,
 * or complete it and take its bonus. The user goes by the auth cookie.
 */
public class TaskRequest {

    /**
     * The answer of getAllTasks: either the parsed model or a text describing the failure.
     */
    public interface TaskResultCallback {
        void onSuccess(TaskResultModel value);

        void onFailure(String error);
    }

    /**
     * The answer of the two completion calls: either the response body as it is or a failure text.
     */
    public interface TaskCallback {
        void onSuccess(String message);

        void onFailure(String error);
    }

    public static void getAllTasks(String typeCode, String channelGroup, final TaskResultCallback callback) {
        HttpFactory.get(ServerUrls.getDataServerUrl() + "api/task/list")
                .requestName("task_list")
                .param("authcookie", GetInterfaceTools.getIGalaAccountManager().getAuthCookie())
                .param("typeCode", typeCode)
                .param("channelGroup", channelGroup)
                .execute(new HttpCallBack<String>() {
                    @Override
                    public void onResponse(String response) {
                        TaskResultModel model = null;
                        try {
                            // A body that fastjson cannot parse ends here with its exception
                            // message. String.valueOf turns a null message into "null".
                            model = JSON.parseObject(response, TaskResultModel.class);
                        } catch (Exception e) {
                            callback.onFailure(String.valueOf(e.getMessage()));
                            return;
                        }
                        // Called outside the try, so an exception thrown by the callback is not
                        // reported back to it as a parse failure.
                        callback.onSuccess(model);
                    }

                    @Override
                    public void onFailure(com.norlelor.tvapi.api.ApiException apiException) {
                        // The exception's string form, or "null" when none is given.
                        callback.onFailure(String.valueOf(apiException));
                    }
                });
    }

    public static void completeTask(String typeCode, String channelCode, TaskCallback callback) {
        complete("api/task/complete", typeCode, channelCode, callback);
    }

    /**
     * Takes the same parameters and callback as completeTask; only the request path differs.
     */
    public static void completeAndGetBonus(String typeCode, String channelCode, TaskCallback callback) {
        complete("api/task/completeAndGetReward", typeCode, channelCode, callback);
    }

    private static void complete(String path, String typeCode, String channelCode, final TaskCallback callback) {
        // Both completion paths share this request, including its "task_complete" request name.
        HttpFactory.get(ServerUrls.getDataServerUrl() + path)
                .requestName("task_complete")
                .param("authcookie", GetInterfaceTools.getIGalaAccountManager().getAuthCookie())
                .param("typeCode", typeCode)
                .param("channelCode", channelCode)
                .execute(new HttpCallBack<String>() {
                    @Override
                    public void onResponse(String response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(com.norlelor.tvapi.api.ApiException apiException) {
                        callback.onFailure(String.valueOf(apiException));
                    }
                });
    }
}
