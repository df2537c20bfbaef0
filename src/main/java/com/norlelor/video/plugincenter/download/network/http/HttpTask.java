/*
 * Builds a fresh HttpCall for each run and sets the listener before excute, so it is in place when
 * the call runs; the work happens on whatever thread runs this task.
 */
package com.norlelor.video.plugincenter.download.network.http;

import com.norlelor.video.plugincenter.download.network.http.interfaces.IHttpListener;

/**
 * Runs one call on an executor thread and reports to the listener.
 */
class HttpTask implements Runnable {
    private final Request mRequest;
    private final IHttpListener mListener;

    HttpTask(Request request, IHttpListener listener) {
        mRequest = request;
        mListener = listener;
    }

    @Override
    public void run() {
        HttpCall call = new HttpCall(mRequest);
        call.setHttpListener(mListener);
        call.excute();
    }
}
