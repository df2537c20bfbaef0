package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.app.epg.home.helper.ResourceHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResConstants;
import com.norlelor.video.lib.share.ifimpl.dynamic.ResourceDownloader;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

/**
 * Downloads the new user gift resource into NEW_USER_GIFT_DIR and saves whether it succeeded.
 */
public class ResUserGiftTask extends HomeDataTask implements ResourceDownloader.DownloadCallback {

    private volatile boolean downloading = false;

    @Override
    public void doWork() {
        // Cleared only in doAfterJob, so the flag stays true until the task's after-job step runs.
        downloading = true;

        String resourceUrl = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getGiftDownloadUrl();

        LogUtils.d("ResUserGiftReqTask", "invoke: ResUserGiftReqTask_url -> ", resourceUrl);
        if (!StringUtils.isEmpty(resourceUrl)) {
            ResourceDownloader downloader = new ResourceDownloader();
            downloader.setTargetPath(DynamicResConstants.NEW_USER_GIFT_DIR);
            downloader.download(resourceUrl, this);
        } else {
            // not downloading at all
            onFailure();
        }
    }

    @Override
    public void doAfterJob() {
        super.doAfterJob();
        downloading = false;
    }

    @Override
    public void onSuccess() {
        ResourceHelper.getInstance().saveUserGiftStatus(true);
    }

    @Override
    public void onFailure() {
        ResourceHelper.getInstance().saveUserGiftStatus(false);
    }
}
