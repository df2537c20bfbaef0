package com.norlelor.video.app.epg.ui.search.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.video.app.epg.ui.search.SearchPageView;
import com.norlelor.video.app.epg.ui.search.db.SearchHistoryDao;
import com.norlelor.video.lib.share.common.fragment.QBaseFragment;

/**
 * 搜索子功能基础节点
 */

public abstract class SearchBaseFragment extends QBaseFragment {
    public static boolean enabled = true;
    protected Context context;
    protected SearchPageView searchListener;
    protected SearchHistoryDao searchHelper;
    protected int viewType = 1;

    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The activity must implement SearchPageView. Any failure here, including one from
     * SearchHistoryDao, is rethrown as IllegalStateException without the cause.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            context = activity;
            searchListener = (SearchPageView) activity;
            searchHelper = new SearchHistoryDao(activity);
        } catch (Exception e) {
            throw new IllegalStateException("your activity must implements ISearchEvent  !");
        }
    }

    @Override
    public void onDetach() {
        // Only the listener is cleared; context and searchHelper stay set after detach.
        searchListener = null;
        super.onDetach();
    }

    /** A view of this fragment's content (once it is created), by id. */
    protected View findView(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }

    protected void notifySearchEvent() {
        if (searchListener != null) {
            searchListener.hideKeyboard();
        }
    }


    public void onSearchStart() {

    }

    public void onSearchEnd() {

    }

    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * These helpers return 0, or an empty string, when no context has been attached.
     */
    protected int getDimensionPixel(int resid) {
        return context != null ? (int) context.getResources().getDimension(resid) : 0;
    }

    protected int getColorValue(int resid) {
        return context != null ? context.getResources().getColor(resid) : 0;
    }

    protected String getStringValue(int resid) {
        return context != null ? context.getResources().getString(resid) : "";
    }


}
