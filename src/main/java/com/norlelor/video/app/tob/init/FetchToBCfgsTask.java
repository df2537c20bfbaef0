/*
 * Downloads a configuration JSON and stores it in the disk cache. The URL is built at construction
 * from the build's domain name, with a fixed host used when the domain is empty. run only
 * schedules the download on a background task, so it returns before the file is fetched.
 */
package com.norlelor.video.app.tob.init;

import android.os.SystemClock;

import com.norlelor.task.GalaTask;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.io.HttpUtil;
import com.norlelor.video.lib.share.project.Project;

public class FetchToBCfgsTask implements Runnable {
    private String configUrl = "";

    public FetchToBCfgsTask() {
        String domainName = Project.getInstance().getBuild().getDomainName();
        // The host is the domain prefixed with "static.", and the path is fixed.
        configUrl = "http://" + "static."
                + (StringUtils.isEmpty(domainName) ? "media.example" : domainName)
                + "/ext/tv/app/tob_customs.json";
        LogUtils.d("FetchToBCfgsTask", "ConfigDataRequest url: ", configUrl);
    }

    @Override
    public void run() {
        downloadCfgs();
    }

    private void downloadCfgs() {
        LogUtils.d("FetchToBCfgsTask", "downloadCfgs");

        SystemClock.elapsedRealtime();
        GalaTask.runBackground(new Runnable() {
            @Override
            public void run() {
                HttpUtil httpUtil = new HttpUtil(configUrl);
                String res = httpUtil.requestString();
                LogUtils.d("FetchToBCfgsTask", "get network tob_customs cost: " + res);

                // An empty response still writes "" under the same key, so a failed download
                // replaces any previously cached content.
                if (!StringUtils.isEmpty(res))
                    CacheHelper.getDiskCache().put("config/tob_customs.json", res);
                else
                    CacheHelper.getDiskCache().put("config/tob_customs.json", "");
            }
        });
    }

}
