package com.norlelor.video.app.epg.home.base.background;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.norlelor.video.app.epg.home.base.BaseLifeCycleComponent;
import com.norlelor.video.app.epg.home.base.HomePageController;
import com.norlelor.video.app.epg.home.component.HomeTabPage;
import com.norlelor.video.app.epg.home.data.BackgroundData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.background.IBackgroundManager;

/**
 * 首页动态背景处理
 */
public class HomeBackgroundController extends BaseLifeCycleComponent{
    /**
     * Listens for background changes only between resume and pause, because the callback is
     * removed in onActivityPause.
     */
    private Context context;
    private final HomePageController dataProvider;

    public HomeBackgroundController(HomePageController dataProvider) {
        this.dataProvider = dataProvider;
        this.context = dataProvider.getActivity();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        unregisterBackgroundListener();
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Registering before updateBackground means the onBackgroundSet caused by the update below
        // is not missed.
        registerBackgroundListener();
        updateBackground();
    }

    public void registerBackgroundListener() {
        GetInterfaceTools.getIBackgroundManager().resister(backgroundListener);
    }

    public void unregisterBackgroundListener() {
        GetInterfaceTools.getIBackgroundManager().unResister(backgroundListener);
    }

    /**
     * set home page backgournd
     */
    public void updateBackground() {
        // The context comes from getActivity(). If it is not an Activity, the background is never
        // touched.
        if (context instanceof Activity) {
            IBackgroundManager bm = GetInterfaceTools.getIBackgroundManager();
            BackgroundData backgroundData = getBackgroundData();
            LogUtils.d("HomeBackgroundUtils", "setBackground data ", backgroundData);
            if (backgroundData != null) {
                HomeTabPage pageComponent = getPageComponent();
                // A missing page counts as not ready.
                boolean isPageReady = pageComponent != null ? pageComponent.isPageReady() : false;
                // A ready page always gets the data background. A page that is not ready gets it
                // only when disappearScrollDown is false; otherwise it gets the single-argument
                // setBackground.
                if (isPageReady) {
                    bm.setBackground((Activity) context, backgroundData.background);
                }else {
                    if (!backgroundData.disappearScrollDown) {
                        bm.setBackground((Activity) context, backgroundData.background);
                    }else {
                        bm.setBackground((Activity) context);
                    }
                }
            }else{
                // This branch covers both no page and a page with no background data.
                LogUtils.d("HomeBackgroundUtils", "onResume setBackground condition3");
                bm.setBackground((Activity) context);
            }
        }
    }

    private BackgroundData getBackgroundData() {
        HomeTabPage pageComponent = getPageComponent();
        if (pageComponent != null) {
            return pageComponent.getBackgroundData();
        }
        return null;
    }

    /**
     * marks the page background as shown once a bitmap background has been set
     */
    private IBackgroundManager.BackgroundCallback backgroundListener = new IBackgroundManager.BackgroundCallback() {
        @Override
        public void onCleared() {
        }

        @Override
        public void onBackgroundSet(Activity activity, Drawable d) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("HomeBackgroundUtils", "Background: mBackgroundListener: onSuccess, ", activity);
            }
            // Only bitmap drawables mark the page background as shown. Nothing in this class ever
            // reports it as hidden.
            if (d instanceof BitmapDrawable) {
                notifyBackgroundShow(true);
            }
        }
    };

    private void notifyBackgroundShow(boolean isShow) {
        HomeTabPage pageComponent = getPageComponent();
        if (pageComponent != null) {
            LogUtils.d("HomeBackgroundUtils", "setBackgroundShow");
            // elapsedRealtime is monotonic, so the timestamp is not affected by changes to the
            // wall clock.
            pageComponent.setBackgroundShow(isShow, SystemClock.elapsedRealtime());
        }
    }


    private HomeTabPage getPageComponent() {
        return dataProvider.getComponent();
    }

}
