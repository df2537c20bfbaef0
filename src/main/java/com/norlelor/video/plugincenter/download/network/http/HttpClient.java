package com.norlelor.video.plugincenter.download.network.http;

import com.norlelor.video.plugincenter.download.network.http.interfaces.IHttpCall;
import com.norlelor.video.plugincenter.download.network.http.interfaces.IHttpListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpClient {

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "HttpExecutor #" + mCount.getAndIncrement());
        }
    };
    /**
     * A cached pool has no thread limit. Each enqueue reuses an idle thread or starts a new one.
     */
    private static volatile ExecutorService executor = Executors.newCachedThreadPool(sThreadFactory);

    /**
     * Blocks the caller until the call ends. Failures come back as a Response with an error code,
     * not as a thrown exception.
     */
    public static Response execute(Request request){
        IHttpCall HttpCall = new HttpCall(request);
        HttpCall.excute();
        return HttpCall.getResponse();
    }

    public static void enqueue(Request request, IHttpListener httpListener){
        executor.execute(new HttpTask(request, httpListener));
    }

}
