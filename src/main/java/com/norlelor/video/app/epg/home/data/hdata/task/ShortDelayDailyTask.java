/*
 * Reads the start operate image resource id from the dynamic data model. When there is one, it
 * requests that resource as a blocking call and saves the first EPGData that PromotionDataHelper
 * allows into StartOperateImageRepository. A missing id or an empty response clears the
 * repository. A missing data model or a failed request leaves it unchanged.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.ResourceResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.epg.ads.startup.operate.StartOperateImageRepository;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.helper.PromotionDataHelper;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;

/**
 * Daily, shortly after start: fetches the start-screen operate image named by the dynamic data
 * and stores it for the next start. Like the exit image task, mode 1 is a one-shot mode that
 * falls back to 0 once a response is handled.
 */
public class ShortDelayDailyTask extends HomeDataTask {
    private static final String TAG = "home/StartOperateImageTask";
    /**
     * Only logged and reset; it never changes the request.
     */
    private int mode;

    public ShortDelayDailyTask(int mode) {
        this.mode = mode;
    }

    @Override
    public void doWork() {
        IDynamicResult dyData = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
        if (dyData == null) {
            // Returns without clearing the repository, unlike the empty-id case below, so a stored
            // image stays when there is no dynamic data model.
            return;
        }
        String resId = dyData.getSpecifiedOperateImageResId(IDynamicResult.OperationImageType.START);
        if (StringUtils.isEmpty(resId)) {
            StartOperateImageRepository.getInstance().clear();
            return;
        }
        ITVApi.resourceApi().callSync(new IApiCallback<ResourceResult>() {
            @Override
            public void onSuccess(ResourceResult result) {
                LogUtils.i(TAG, "request start operate image success, mode = ", mode);
                // Reset before the result is checked, so it drops to 0 even when nothing ends up
                // saved.
                mode = 0;
                if (result == null || ListUtils.isEmpty(result.epg)) {
                    StartOperateImageRepository.getInstance().clear();
                    return;
                }
                // Only the first allowed entry is saved. For example, with entries A (not shown by
                // min version), then B and C (both shown), B is saved and C is ignored. When no
                // entry is allowed, the loop ends without saving or clearing, so the image stored
                // earlier stays.
                for (EPGData epgData : result.epg) {
                    if (PromotionDataHelper.isShownByMinVersion(epgData)) {
                        StartOperateImageRepository.getInstance().save(epgData);
                        return;
                    }
                }
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.w(TAG, "request start operate image failed", e);
                mode = 0;
            }
        }, resId, "0", "60", "0");
    }
}
