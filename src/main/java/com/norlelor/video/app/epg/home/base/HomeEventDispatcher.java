package com.norlelor.video.app.epg.home.base;

import com.norlelor.video.app.epg.home.component.HomeTabPage;
import com.norlelor.video.app.epg.home.widget.tablayout.TabItem;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers home lifecycle events to every registered component, in the order the components were
 * registered.
 */
public class HomeEventDispatcher {
    private static final String TAG = "HomeEventDispatcher";

    /**
     * Copy-on-write, so a listener can be added while an event is being delivered; the new
     * listener misses the event already in progress.
     */
    private final List<BaseLifeCycleComponent> listeners = new CopyOnWriteArrayList<>();

    public void addListener(BaseLifeCycleComponent component) {
        // Null entries are ignored, and so are components already in the list by equals.
        if(component != null && !listeners.contains(component)){
            listeners.add(component);
        }
    }

    /**
     * After this call, dispatches reach no one until listeners are added again.
     */
    public void clearListeners(){
        LogUtils.d(TAG, "destroy");
        listeners.clear();
    }


    public void dispatchActivityStart() {
        LogUtils.d(TAG, "onActivityStart");
        for(BaseLifeCycleComponent subject : listeners){
            subject.onActivityStart();
        }
    }

    public void dispatchActivityResume() {
        LogUtils.d(TAG, "onActivityResume");
        for(BaseLifeCycleComponent subject : listeners){
            subject.onActivityResume();
        }
    }

    public void dispatchActivityPause() {
        LogUtils.d(TAG, "onActivityPause");
        for(BaseLifeCycleComponent subject : listeners){
            subject.onActivityPause();
        }
    }

    public void dispatchActivityStop() {
        LogUtils.d(TAG, "onActivityStop");
        for(BaseLifeCycleComponent subject : listeners){
            subject.onActivityStop();
        }
    }

    public void dispatchActivityDestroy() {
        LogUtils.d(TAG, "onActivityDestroy");
        for(BaseLifeCycleComponent subject : listeners){
            subject.onActivityDestroy();
        }
    }

    public void dispatchFirstPageFinished() {
        LogUtils.d(TAG, "onFirstPageFinished");
        for(BaseLifeCycleComponent subject : listeners){
            subject.onFirstPageFinished();
        }
    }

    public void dispatchPreviewComplete() {
        LogUtils.d(TAG, "onPreviewComplete");
        for(BaseLifeCycleComponent subject : listeners){
            subject.onPreviewComplete();
        }
    }

    /**
     * Home-ready reaches components as onRefresh.
     */
    public void dispatchHomeReady() {
        LogUtils.d(TAG, "onHomeReady");
        for(BaseLifeCycleComponent subject : listeners){
            subject.onRefresh();
        }
    }

    /**
     * Dynamic-ready reaches components as onRelease.
     */
    public void dispatchDynamicReady() {
        LogUtils.d(TAG, "onDynamicReady");
        for(BaseLifeCycleComponent subject : listeners){
            subject.onRelease();
        }
    }

    /**
     * Sent on focus loss too, with hasFocus false.
     */
    public void dispatchTabFocusChange(int index, TabItem tabItem, boolean hasFocus) {
        LogUtils.d(TAG, "onTabFocusChange");
        for(BaseLifeCycleComponent subject :  listeners){
            subject.onTabSelected(index, tabItem, hasFocus);
        }
    }

    public void dispatchPageChanged(int position, HomeTabPage page) {
        LogUtils.d(TAG, "onPageChanged");
        for(BaseLifeCycleComponent subject : listeners){
            subject.onComponentAttached(position, page);
        }
    }

}
