package com.norlelor.video.lib.framework.core.action;

/**
 * 命令类
 */
public class Action2 {
    /**
     * Public payload fields. The package-private fields below are filled in by the manager and
     * queue.
     */
    public int what;
    public int arg1;
    public int arg2;
    public String tag;
    public String message;
    public Object obj;
    /**
     * "background thread" runs on the looper thread. Any other value runs through the main
     * handler.
     */
    String threadName = "ui thread";
    /**
     * Milliseconds the queue waits for next() before advancing on its own. 0 waits indefinitely.
     */
    long doneTimeOut = 0;
    String targetTag;
    ActionPoster poster;
    Runnable runnable;
    ActionCallback callback;

    @Override
    public String toString() {
        return "Action{" +
                "doneTimeOut=" + doneTimeOut +
                ", what=" + what +
                ", arg1=" + arg1 +
                ", arg2=" + arg2 +
                ", tag='" + tag + '\'' +
                ", message='" + message + '\'' +
                ", obj=" + obj +
                ", targetTag='" + targetTag + '\'' +
                '}';
    }
}
