package com.norlelor.video.app.epg.home.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.norlelor.video.app.epg.child.ChildPluginManager;
import com.norlelor.video.app.epg.home.ModeFactory;
import com.norlelor.video.app.epg.home.childmode.ChildModeViewHandler;
import com.norlelor.video.app.epg.home.childmode.HomeModePingBackUtils;
import com.norlelor.video.app.epg.home.childmode.PickModeDialogNew;
import com.norlelor.video.app.epg.home.widget.tabtip.TabTipManager;
import com.norlelor.video.app.epg.openapk.OpenApkModeManager;
import com.norlelor.video.lib.share.bus.HomeObservableManager;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.network.NetworkChecker;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.rxbinding.RxUtils;
import com.gitvfoxconn.video.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter that controls when to show child mode dialog.
 */
class ChildModeDialogPresenter extends BaseLifeCycleComponent {
    PickModeDialogNew pickModeDialog = null;
    private HomeController homeController;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private boolean pendingShow;

    ChildModeDialogPresenter(HomeController homeController) {
        this.homeController = homeController;
    }

    @Override
    public void start() {
        subscribeChildMode();
    }

    @Override
    public void stop() {
        RxUtils.disposeQuietly(disposables);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        stop();
    }

    private void subscribeChildMode() {
        // Stages: decide on the main thread, create the dialog on an io thread, then show it on
        // the main thread.
        disposables.add(HomeObservableManager.getInstance().focusChanged.create()
                .observeOn(AndroidSchedulers.mainThread())
                .switchMap(new Function<Boolean, ObservableSource<Boolean>>() {
                             @Override
                             public ObservableSource<Boolean> apply(Boolean hasFocus) {
                                 boolean shouldShow = false;
                                 // Focus loss yields false without touching pendingShow; the next
                                 // stage then clears it.
                                 if (hasFocus) {
                                     shouldShow = NetworkChecker.getInstance().isNetworkAvailable();
                                     if (pendingShow || pickModeDialog != null) {
                                         shouldShow = false;
                                     }
                                     // Set even when shouldShow is false; the next stage resets it
                                     // in that case.
                                     pendingShow = true;
                                 }
                                 return Observable.just(shouldShow);
                             }
                         }
                )
                .observeOn(Schedulers.io())
                .switchMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean shouldShow) {
                        Observable<Boolean> result;
                        if (shouldShow) {
                            // Created here and only shown later on the main thread; it is cleared
                            // again on dismiss.
                            pickModeDialog = PickModeDialogNew.createDialog().initMode("normal");
                            result = Observable.just(true);
                        } else {
                            // Any false result, whether from focus loss, no network, or an already
                            // pending dialog, clears the flag.
                            pendingShow = false;
                            result = Observable.just(false);
                        }
                        return result;
                    }

                })
                .onErrorReturn(new Function<Throwable, Boolean>() {
                    @Override
                    public Boolean apply(Throwable throwable) {
                        pendingShow = false;
                        if (Project.getInstance().getBuild().isOpenApkMixMode()) {
                            OpenApkModeManager.getInstance().setIgnoreReset(true);
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean ready) {
                                   if (ready) {
                                       showPickModeDialog();
                                   }
                               }
                           },
                        HomeObservableManager.errorConsumer()
                )
        );
    }

    private void showPickModeDialog() {
        // The finally block clears pendingShow on every path, including the early returns.
        try {
            if (pickModeDialog == null) {
                return;
            }

            final Activity activity = GalaContextCompatHelper.toActivity(homeController.getActivity());
            if (activity == null || activity.isFinishing()) {
                return;
            }

            // Shown only while the home holder exists and its page tag is "resume".
            if (homeController.getHomeHolder() == null
                    || !homeController.getHomeHolder().getStatus().equals("resume")) {
                return;
            }

            pickModeDialog.setModeClickListener(new ChildModeViewHandler() {

                @Override
                public void onFocusGained(View focusedView) {
                    QToast.makeText(activity, R.string.aready_normal_mode_tip, 3000).show();
                    HomeModePingBackUtils.sendModeChangeEquityPingBack("common");
                }

                @Override
                public void onFocusLost(View lostFocusView) {
                    HomeModePingBackUtils.sendModeChangeEquityPingBack("kid");
                    if (Project.getInstance().getBuild().isSupportChildPlugin()) {
                        ChildPluginManager.getInstance().start("",
                                activity, "positive");
                    } else {
                        // These extras are set before switchMode on the current intent; a null
                        // intent just skips them.
                        if (activity.getIntent() != null) {
                            activity.getIntent().putExtra("disable_start_preview", true);
                            activity.getIntent().putExtra("disable_start_loading", true);
                        }
                        homeController.getHomeHolder().getHost().runOnProxy(
                                ModeFactory.createModePage("child_type"), new Runnable() {
                                    @Override
                                    public void run() {
                                        HomeModePingBackUtils.sendSwitchModeSuccessPingBack2(
                                                "chgtokid",
                                                "positive");
                                        HomeModePingBackUtils.updatePlayerSdkPingbackField();
                                    }
                                }
                        );
                    }
                }

                @Override
                public void onItemClick(View itemView) {
                    HomeModePingBackUtils.sendModeChangeEquityPingBack("aged");
                    if (activity.getIntent() != null) {
                        activity.getIntent().putExtra("disable_start_preview", true);
                        activity.getIntent().putExtra("disable_start_loading", true);
                    }
                    homeController.getHomeHolder().getHost().runOnProxy(
                            ModeFactory.createModePage("elder_type"), new Runnable() {
                                @Override
                                public void run() {
                                    HomeModePingBackUtils.sendElderPageLoadPingBack2(
                                            "modechange");
                                    HomeModePingBackUtils.updatePlayerSdkPingbackField();
                                }
                            }
                    );
                }
            });
            // Both cancel and dismiss reset ignoreReset in mix mode, undoing the true set on
            // error.
            pickModeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    HomeModePingBackUtils.sendModeChangeEquityPingBack("back");
                    if (Project.getInstance().getBuild().isOpenApkMixMode()) {
                        OpenApkModeManager.getInstance().setIgnoreReset(false);
                    }
                }
            });
            pickModeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the field lets a later focus gain show the dialog again.
                    pickModeDialog = null;
                    if (Project.getInstance().getBuild().isOpenApkMixMode()) {
                        OpenApkModeManager.getInstance().setIgnoreReset(false);
                    }
                }
            });

            // The tab tip is hidden before the dialog appears.
            TabTipManager.getInstance().hideTabTip();
            pickModeDialog.show(activity.getFragmentManager(), PickModeDialogNew.class.getName());
            HomeModePingBackUtils.sendModeChangePingBack();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            pendingShow = false;
        }
    }
}
