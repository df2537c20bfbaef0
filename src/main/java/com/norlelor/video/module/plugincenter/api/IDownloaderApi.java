/*
 * Proxy API of the Download module. Its module id 33554432 is 0x02000000, so method ids are ORed
 * into the low bits: startDownload travels as action 0x02000001. Only isDownloading is a GET that
 * returns a value, so when the module cannot be reached it answers false.
 */
package com.norlelor.video.module.plugincenter.api;

import android.support.annotation.Keep;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.video.module.plugincenter.bean.download.Configuration;
import com.norlelor.video.module.plugincenter.bean.download.DownloadItem;
import com.norlelor.video.module.plugincenter.bean.download.listener.IDownloadListener;

/**
 * 下载模块: downloads keyed by their download key.
 */
@ModuleApi(id = 33554432, name = "Download")
@Keep
public interface IDownloaderApi {
    @Method(id = 1, type = MethodType.SEND)
    void startDownload(DownloadItem item, IDownloadListener listener);

    @Method(id = 2, type = MethodType.SEND)
    void deleteDownload(String key);

    @Method(id = 3, type = MethodType.SEND)
    void setDownloadSpeed(String key, long speed);

    @Method(id = 4, type = MethodType.GET)
    boolean isDownloading(String key);

    @Method(id = 5, type = MethodType.SEND)
    void init(Configuration configuration);
}
