package com.norlelor.video.app.epg.home.widget.tabmanager;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;

import java.util.List;

/**
 * 频道管理页契约接口
 *
 */
public class TabManageContract {

    /**
     * The presenter calls these methods from the main-thread callbacks of its fetch.
     */
    interface View {

        void setContentVisible(boolean visible);
        void setErrorVisible(boolean visible);

        void showToast(String msg);
        void showLoading();
        void hideLoading();

        /**
         * Both lists come from one fetched pair: the first list is the top tabs and the second is
         * the bottom tabs.
         */
        void showTabs(List<TabModel> topTabs, List<TabModel> bottomTabs);

    }

    interface Presenter {
        void attachView(View view);
        void detachView();

        void fetchTabList();
    }

}
