package com.norlelor.video.app.player.data.task;

import com.norlelor.video.api.ApiException;

public interface DataTask {

    public interface DataCallback<T> {
        void onFailed(ApiException apiException);

        void onSuccess(T t);
    }

    void execute();

    /**
     * Takes a raw DataCallback, so the result type is not checked here.
     */
    void setCallback(DataCallback dataCallback);
}
