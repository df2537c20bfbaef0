/*
 * Runs one tab-manager test query through callSync and saves the group of the first matching entry
 * through TabManagerPreferences.saveAbTest. A null result, an empty list, no matching entry or a
 * failed request saves nothing and leaves any stored group as it was.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.ABTestResult;
import com.norlelor.tvapi.tv3.result.model.ABTest;
import com.norlelor.video.app.epg.home.widget.tabmanager.base.TabManagerPreferences;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Asks the server which tab-manager test group this device is in and stores the group, which
 * TabManagerPreferences.isAbTestSortEnabled reads.
 */
public class ABTestTask extends HomeDataTask {
    private static final String TAG = "home/ABTestTask";
    private static final String TYPE_TAB_MANAGER = "desk_manage";

    @Override
    public void doWork() {
        ITVApi.abTestApi().callSync(new IApiCallback<ABTestResult>() {
            @Override
            public void onSuccess(ABTestResult result) {
                if (result == null || ListUtils.isEmpty(result.data)) {
                    return;
                }
                for (ABTest test : result.data) {
                    // Null entries are skipped. The first entry with match set wins and the loop
                    // returns, so later matches are ignored.
                    if (test != null && test.match) {
                        LogUtils.i(TAG, "ab test group = ", test.group);
                        // The group is stored in its string form.
                        TabManagerPreferences.saveAbTest(String.valueOf(test.group));
                        return;
                    }
                }
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.e(TAG, "ab test request failed, ", e);
            }
        }, TYPE_TAB_MANAGER);
    }
}
