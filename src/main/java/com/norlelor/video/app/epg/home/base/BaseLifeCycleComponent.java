package com.norlelor.video.app.epg.home.base;

import com.norlelor.video.app.epg.home.component.HomeTabPage;
import com.norlelor.video.app.epg.home.widget.tablayout.TabItem;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.activity.IActivityLifeCycle;

/**
 * Every callback is an empty default, so subclasses override only the ones they need.
 */
public abstract class BaseLifeCycleComponent implements IActivityLifeCycle {
    protected String tag;
    private boolean started = false;

    /**
     * A repeated start only logs, and the flag stays true until stop resets it.
     */
    public void start() {
        if (this.started) {
            LogUtils.d(this.tag, "has already started");
        } else {
            this.started = true;
        }
    }

    @Override // com.norlelor.video.lib.share.common.activity.IActivityLifeCycle
    public void onActivityStart() {
    }

    @Override // com.norlelor.video.lib.share.common.activity.IActivityLifeCycle
    public void onActivityResume() {
    }

    @Override // com.norlelor.video.lib.share.common.activity.IActivityLifeCycle
    public void onActivityPause() {
    }

    @Override // com.norlelor.video.lib.share.common.activity.IActivityLifeCycle
    public void onActivityStop() {
    }

    @Override // com.norlelor.video.lib.share.common.activity.IActivityLifeCycle
    public void onActivityDestroy() {
    }

    public void onShow() {
    }

    /**
     * The home page's first tab page has been built.
     */
    public void onFirstPageFinished() {
    }

    public void onPreviewComplete() {
    }

    public void onHide() {
    }

    public void onRefresh() {
    }

    public void onRelease() {
    }

    public void onTabSelected(int position, TabItem item, boolean selected) {
    }

    /**
     * Only clears the flag; it calls neither onRelease nor any other callback.
     */
    public void stop() {
        this.started = false;
    }

    public void onComponentAttached(int index, HomeTabPage page) {
    }
}
