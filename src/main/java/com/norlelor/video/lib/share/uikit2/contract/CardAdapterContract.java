package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.uikit.actionpolicy.ActionPolicy;
import com.norlelor.uikit.adapter.GroupBaseAdapter;
import com.norlelor.uikit.model.CardInfoModel;

public class CardAdapterContract {

    public interface ShowCallback {
        void show();
    }

    /**
     * Exposes a card's policy, model and adapter; the ShowCallback it registers takes no
     * arguments.
     */
    public interface CardAdapterHolder {
        ActionPolicy getActionPolicy();

        CardInfoModel getCardInfo();

        GroupBaseAdapter getAdapter();

        void bindShowCallback(ShowCallback callback);
    }
}
