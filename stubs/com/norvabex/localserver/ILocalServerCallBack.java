package com.norvabex.localserver;

/**
 * Stand-in for the native local cache server (outside this project): told how a cache task that
 * LocalServer.startTask began fares.
 */
public interface ILocalServerCallBack {
    void OnStartTaskSuccess(String tvid, String vid);

    void OnError(String tvid, String vid, int errorCode, String errorMessage);

    void OnNotifyMessage(String tvid, String vid, String msgType, String msg);
}
