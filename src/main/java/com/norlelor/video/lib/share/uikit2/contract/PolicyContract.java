package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.uikit.actionpolicy.ActionPolicy;
import com.norlelor.video.lib.share.uikit2.item.IpRecommendItem.IpRecommendAdapter;

public class PolicyContract {

    public interface PolicyHolder {

        IpRecommendAdapter getPolicyPresenter();

        ActionPolicy getActionPolicy();

        void bindShowCallback(PolicyShowCallback callback);
    }

    /**
     * Unlike CardAdapterContract.ShowCallback, this callback receives the holder itself, so one
     * callback can serve several holders.
     */
    public interface PolicyShowCallback {

        void show(PolicyHolder policyHolder);
    }
}
