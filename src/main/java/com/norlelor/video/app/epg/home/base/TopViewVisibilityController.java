package com.norlelor.video.app.epg.home.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.norlelor.video.app.epg.home.widget.pager.ScrollViewPager;
import com.norlelor.video.app.epg.home.widget.tablayout.HomeTabLayout;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.bus.HomeObservableManager;
import com.norlelor.video.lib.share.rxbinding.RxUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Shows or hides the tab bar and the top panel in response to home resume and ready events, and
 * shifts the tabs and pager below the panel.
 */
class TopViewVisibilityController extends BaseLifeCycleComponent {

    private static final String TAG = "HomeController-TopViewVisibilityController";
    private final CompositeDisposable disposables = new CompositeDisposable();
    private RelativeLayout topPanel;
    private HomeTabLayout tabLayout;
    private ScrollViewPager viewPager;

    TopViewVisibilityController(RelativeLayout holder, HomeTabLayout tabLayout, ScrollViewPager scrollViewPager) {
        this.topPanel = holder;
        this.tabLayout = tabLayout;
        this.viewPager = scrollViewPager;
    }

    /**
     * Replaces the panel used by later show and hide calls; a panel that is already visible is not
     * re-shown.
     */
    public void setTopPanel(RelativeLayout topPanel) {
        this.topPanel = topPanel;
    }

    @Override
    public void start() {
        super.start();
        subscribeTabBarVisibility();
        subscribeTopPanelVisibility();
    }

    @Override
    public void stop() {
        super.stop();
        RxUtils.disposeQuietly(disposables);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        stop();
    }

    private void subscribeTabBarVisibility() {
        disposables.add(HomeObservableManager.getInstance().homeResumed.create()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean isResumed) {
                                   // Resumed shows the tab bar; not resumed hides it.
                                   if (isResumed) {
                                       showTabBarHost();
                                   } else {
                                       hideTabBarHost();
                                   }
                               }
                           },
                        HomeObservableManager.errorConsumer()
                )
        );
    }

    private void subscribeTopPanelVisibility() {
        disposables.add(HomeObservableManager.getInstance().homeReady.create()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean ready) {
                                // Ready shows the top panel; not ready hides the tab bar, and the
                                // top panel is left as it is.
                                if (ready) {
                                    showTopPanel();
                                } else {
                                    hideTabBarHost();
                                }
                            }
                        },
                        HomeObservableManager.errorConsumer()
                )
        );
    }

    void showTabBarHost() {
        // The visibility checks make repeated events no-ops, with no log and no margin change.
        if (tabLayout != null && tabLayout.getVisibility() != View.VISIBLE) {
            LogUtils.d(TAG, "#showTabBarHost");
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    void hideTabBarHost() {
        if (tabLayout != null && tabLayout.getVisibility() != View.GONE) {
            LogUtils.d(TAG, "#hideTabBarHost");
            tabLayout.setVisibility(View.GONE);
        }
    }

    void showTopPanel() {
        if (topPanel != null && topPanel.getVisibility() != View.VISIBLE) {
            LogUtils.d(TAG, "#showTopPanel");
            topPanel.setVisibility(View.VISIBLE);

            // Pushes the tab bar and pager down by the action bar height so they sit below the
            // panel; hideTopPanel sets them back to 0.
            int actionbarHeight = ResourceUtil.getDimensionPixelSize(R.dimen.dimen_74dp);
            setTopMargin(tabLayout, actionbarHeight);
            setTopMargin(viewPager, actionbarHeight);
        }
    }

    void hideTopPanel() {
        if (topPanel != null && topPanel.getVisibility() != View.GONE) {
            LogUtils.d(TAG, "#hideTopPanel");
            topPanel.setVisibility(View.GONE);
            setTopMargin(tabLayout, 0);
            setTopMargin(viewPager, 0);
        }
    }

    private void setTopMargin(View view, int topMargin) {
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Only views whose layout params support margins get the new top margin.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = topMargin;
            }
            // forceLayout only marks the view; the new margin takes effect on the next layout
            // pass.
            view.forceLayout();
        }
    }
}
