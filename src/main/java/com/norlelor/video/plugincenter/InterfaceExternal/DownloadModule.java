package com.norlelor.video.plugincenter.InterfaceExternal;

import android.support.annotation.Keep;

import com.norlelor.annotation.module.Module;
import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.video.module.plugincenter.api.IDownloaderApi;
import com.norlelor.video.module.plugincenter.bean.download.Configuration;
import com.norlelor.video.module.plugincenter.bean.download.DownloadItem;
import com.norlelor.video.module.plugincenter.bean.download.listener.IDownloadListener;
import com.norlelor.video.plugincenter.download.downloader.DownloadManager;

@Keep
@Module(value = "Download", api = IDownloaderApi.class, process = "MAIN", v2 = true)
public class DownloadModule extends BaseDownloadModule
{
    /**
     * Being volatile means a thread that sees a non-null sInstance also sees it fully constructed.
     */
    private static volatile DownloadModule sInstance;

    /**
     * This is double-checked locking: the second null check inside the lock stops two racing
     * threads from each creating an instance.
     */
    @SingletonMethod(false)
    public static DownloadModule getInstance()
    {
        if(sInstance == null)
        {
            synchronized (DownloadModule.class)
            {
                if(sInstance == null)
                {
                    sInstance = new DownloadModule();
                }
            }
        }

        return sInstance;
    }

    /**
     * Each method here forwards to the DownloadManager singleton, so download state lives there.
     */
    @Override
    public void init(Configuration configuration) {
        DownloadManager.getInstance().init(configuration);
    }

    @Override
    public void startDownload(DownloadItem item, IDownloadListener listener) {
        DownloadManager.getInstance().startDownload(item, listener);
    }

    @Override
    public void deleteDownload(String key) {
        DownloadManager.getInstance().deleteDownload(key);
    }

    @Override
    public boolean isDownloading(String key) {
        return DownloadManager.getInstance().isDownloading(key);
    }

    @Override
    public void setDownloadSpeed(String key, long speed) {
        DownloadManager.getInstance().setDownloadSpeed(key, speed);
    }
}
