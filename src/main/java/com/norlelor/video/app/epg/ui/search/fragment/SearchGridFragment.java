package com.norlelor.video.app.epg.ui.search.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.video.app.epg.ui.search.db.SearchHistoryBean;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.data.lifecycle.Lifecycle;
import com.norlelor.video.lib.share.data.lifecycle.LifecycleDispatcher;

/**
 * 将生命周期事件分发出去的搜索网格Fragment
 *
 * @see SearchPredictionFragment
 */

public class SearchGridFragment extends SearchBaseFragment implements Lifecycle {

    /**
     * Every lifecycle event of this fragment is forwarded here.
     */
    private final Lifecycle dataProvider = new LifecycleDispatcher();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only BACK key-down is consumed, since handleBack always returns true. Key-up and
                // other keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && handleBack();
            }
        });
        // 生命周期事件编号：1 创建 ... 6 销毁
        dispatchLifecycleChanged(this, 1, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatchLifecycleChanged(this, 2, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchLifecycleChanged(this, 3, null);
    }

    @Override
    public void onPause() {
        // Create, start and resume events are sent after super. Pause, stop and destroy-view
        // events (4 to 6) are sent before super, so receivers still see a live fragment.
        dispatchLifecycleChanged(this, 4, null);
        super.onPause();
    }

    @Override
    public void onStop() {
        dispatchLifecycleChanged(this, 5, null);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        dispatchLifecycleChanged(this, 6, null);
        if (getView() != null) {
            // Drops the listener so the destroyed view no longer references this fragment.
            getView().setOnKeyListener(null);
        }
        super.onDestroyView();
    }

    protected void recordSearchClick(final String name, final String qpId, final String type) {
        // The history write is handed to ThreadUtils.execute rather than run inline. searchHelper
        // is set in onAttach.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("SearchGridFragment", ">>>>> name: ",
                        name, "  type: ", type, "  qpid: ", qpId);

                searchHelper.saveHistory(
                        new SearchHistoryBean(name, qpId, type), 6, true);
            }
        });
    }

    @Override
    public void dispatchLifecycleChanged(Lifecycle who, int event, Object data) {
        dataProvider.dispatchLifecycleChanged(who, event, data);
    }

    /**
     * Needs searchListener, which is only set between onAttach and onDetach.
     */
    public boolean handleBack() {
        searchListener.showSuggestDone();
        return true;
    }
}
