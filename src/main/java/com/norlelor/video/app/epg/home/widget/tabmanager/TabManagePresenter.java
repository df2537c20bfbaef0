package com.norlelor.video.app.epg.home.widget.tabmanager;

import android.util.Pair;

import com.norlelor.video.app.epg.home.data.hdata.task.TabInfoHelper;
import com.norlelor.video.app.epg.home.data.hdata.task.TabInfoRequestTask2;
import com.norlelor.video.app.epg.home.data.model.TabInfoResult;
import com.norlelor.video.app.epg.home.data.tool.TabModelTool;
import com.norlelor.video.app.epg.home.widget.tabmanager.base.TabManagerPreferences;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 频道管理 presenter
 */
public class TabManagePresenter implements TabManageContract.Presenter {
    private TabManageContract.View view;

    private Disposable disposable;

    @Override
    public void attachView(TabManageContract.View view) {
        this.view = view;
    }

    /**
     * Call attachView first, because showLoading is called without a null check. Each call
     * replaces the stored disposable.
     */
    @Override
    public void fetchTabList() {
        LogUtils.i("TabManagePresenter", "#fetchTabList");
        view.showLoading();
        // Results are switched to the main thread because both callbacks touch the view.
        disposable = fetchTabInfo(true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<List<TabModel>, List<TabModel>>>() {
                    @Override
                    public void accept(Pair<List<TabModel>, List<TabModel>> pair) {
                        LogUtils.i("TabManagePresenter", "#fetchTabList onSuccess");
                        if (null != view) {
                            // 设置智能排序开关
                            TabManagerPreferences.setIntelliSortEnabled(true);
                            // Pre-processing runs before showTabs and post-processing runs after
                            // it, on the same list instances handed to the view. Keep this order.
                            TabModelTool.preprocessTabs(pair.first, pair.second);
                            // 显示 tabs
                            view.showTabs(pair.first, pair.second);

                            TabModelTool.postprocessTabs(pair.first, pair.second);
                            // 隐藏 loading
                            view.hideLoading();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("TabManagePresenter", "#fetchTabList onFailed");
                        // On failure both the content and the error views are hidden, so the toast
                        // is the only feedback.
                        if (null != view) {
                            view.hideLoading();
                            // 隐藏 content、error view
                            view.setContentVisible(false);
                            view.setErrorVisible(false);
                            // 错误提示 toast
                            view.showToast("加载失败，请稍后重试～");
                        }
                    }
                });
    }

    /**
     * 请求 tab 数据
     */
    private Observable<Pair<List<TabModel>, List<TabModel>>> fetchTabInfo(
            final boolean isFromNetwork) {
        // 请求 tab 数据
        return new TabInfoRequestTask2().requestTabInfo(isFromNetwork)
                .map(new Function<Object, Pair<List<TabModel>, List<TabModel>>>() {
                    @Override
                    public Pair<List<TabModel>, List<TabModel>> apply(Object o) throws Exception {
                        // The cast expects requestTabInfo to emit a TabInfoResult. Any other type
                        // throws ClassCastException inside map, which reaches the error consumer.
                        return toTabPair((TabInfoResult) o);
                    }

                    private Pair<List<TabModel>, List<TabModel>> toTabPair(TabInfoResult result) {
                        return TabInfoHelper.buildTabLists(result);
                    }
                });
    }

    /**
     * Disposing stops a pending fetch, so neither callback runs after detach.
     */
    @Override
    public void detachView() {
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
