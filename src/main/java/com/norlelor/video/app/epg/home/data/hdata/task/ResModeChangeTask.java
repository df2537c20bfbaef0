package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.app.epg.home.helper.ResourceHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResConstants;
import com.norlelor.video.lib.share.ifimpl.dynamic.ResourceDownloader;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

/**
 * Downloads the home mode resource into EPG_MODE_CHANGE_DIR and saves the outcome together with
 * its URL.
 */
public class ResModeChangeTask extends HomeDataTask implements ResourceDownloader.DownloadCallback {

    private volatile boolean downloading = false;

    /**
     * Kept in a field so the download callbacks can save the URL with the status.
     */
    String resourceUrl;

    @Override
    public void doWork() {
        // Set before the URL is read and cleared only in doAfterJob, so isDownloading reports true
        // for the whole job.
        downloading = true;

        resourceUrl = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getHomeModeResource();

        LogUtils.d("ResModeChangeReqTask", "invoke: ResModeChangeReqTask_url -> ", resourceUrl);
        if (!StringUtils.isEmpty(resourceUrl)) {
            ResourceDownloader downloader = new ResourceDownloader();
            downloader.setTargetPath(DynamicResConstants.EPG_MODE_CHANGE_DIR);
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

    public boolean isDownloading() {
        return downloading;
    }

    @Override
    public void onSuccess() {
        ResourceHelper.getInstance().saveModeChangeStatus(true, resourceUrl);
    }

    @Override
    public void onFailure() {
        ResourceHelper.getInstance().saveModeChangeStatus(false, resourceUrl);
    }
}
