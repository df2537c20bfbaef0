package com.norlelor.video.lib.share.bus;

import android.support.annotation.UiThread;

import com.norlelor.task.GalaTask;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.AsyncSubject;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;
import io.reactivex.functions.Consumer;

import java.util.concurrent.atomic.AtomicReference;

public class HomeObservableManager {
    public HomeObservable<MSMessage.RequestKind> multiScreenRequest;
    public HomeObservable<Boolean> homeReady;
    public HomeObservable<Boolean> homeResumed;
    public HomeObservable<Boolean> focusChanged;
    public HomeObservable<TabModel> tabModels;
    public HomeObservable<String> tabName;
    public HomeObservable<Boolean> leftTabShown;
    public HomeObservable<Boolean> rightTabShown;
    public HomeObservable<Boolean> downTabShown;
    public HomeObservable<Boolean> upTabShown;
    public HomeObservable<Boolean> firstPageReady;
    public HomeObservable<Boolean> firstPageFinished;
    public HomeObservable<Boolean> pageStartReplay;
    public HomeObservable<Boolean> sidebarShown;
    /**
     * replayState and publishState are created here once. initObservables never replaces them, so
     * they survive disposeAll.
     */
    public HomeObservable<Boolean> replayState = new HomeObservable("replay");
    public HomeObservable<Boolean> publishState = new HomeObservable("publish");
    private CompositeDisposable disposables;

    private static class InstanceHolder {
        private static HomeObservableManager instance = new HomeObservableManager();
    }

    public static HomeObservableManager getInstance() {
        return InstanceHolder.instance;
    }

    private HomeObservableManager() {
        this.disposables = new CompositeDisposable();
    }

    /**
     * Replaces every other subject with a new one. Subscribers stay on the old instances and must
     * subscribe again. Fields are null until this runs, so showLeftTab and the other callers need
     * it first.
     */
    public void initObservables() {
        LogUtils.i("HomeObservableManager", "initObservables");
        this.homeReady = new HomeObservable();
        this.homeResumed = new HomeObservable();
        this.tabName = new HomeObservable();
        this.firstPageReady = new HomeObservable("behavior");
        this.multiScreenRequest = new HomeObservable();
        this.focusChanged = new HomeObservable();
        this.leftTabShown = new HomeObservable("behavior");
        this.upTabShown = new HomeObservable("behavior");
        this.downTabShown = new HomeObservable("behavior");
        this.rightTabShown = new HomeObservable("behavior");
        this.firstPageFinished = new HomeObservable("async");
        this.pageStartReplay = new HomeObservable("replay");
        this.tabModels = new HomeObservable("replay");
        this.sidebarShown = new HomeObservable("behavior");

        // A disposed CompositeDisposable disposes anything added to it later, so a fresh one is
        // needed after disposeAll.
        disposables = new CompositeDisposable();
    }

    /**
     * The shown side gets true before the opposite side gets false. A subscriber watching both can
     * briefly see both true.
     */
    public void showLeftTab() {
        this.leftTabShown.call(Boolean.valueOf(true));
        this.rightTabShown.call(Boolean.valueOf(false));
    }

    public void showUpTab() {
        this.upTabShown.call(Boolean.valueOf(true));
        this.downTabShown.call(Boolean.valueOf(false));
    }

    public void showDownTab() {
        this.downTabShown.call(Boolean.valueOf(true));
        this.upTabShown.call(Boolean.valueOf(false));
    }

    public void showRightTab() {
        this.rightTabShown.call(Boolean.valueOf(true));
        this.leftTabShown.call(Boolean.valueOf(false));
    }

    /**
     * Emits directly on the UI thread, otherwise posts to it. The three steps keep the same order
     * either way. firstPageFinished is completed right after its true, before firstPageReady
     * fires.
     */
    @UiThread
    public void notifyFirstPageFinished() {
        LogUtils.d("HomeObservableManager", "callFirstPageFinished");
        if (ThreadUtils.isUIThread()) {
            this.firstPageFinished.call(Boolean.valueOf(true));
            this.firstPageFinished.completed();
            this.firstPageReady.call(Boolean.valueOf(true));
            return;
        }
        GalaTask.runInUiThread(new Runnable() {
            public void run() {
                HomeObservableManager.this.firstPageFinished.call(Boolean.valueOf(true));
                HomeObservableManager.this.firstPageFinished.completed();
                HomeObservableManager.this.firstPageReady.call(Boolean.valueOf(true));
            }
        });
    }

    public static Consumer<Throwable> errorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                e.printStackTrace();
            }
        };
    }

    /**
     * Accepts null and skips disposables already disposed.
     */
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Besides disposing subscriptions, this rebuilds the observables, so existing subscribers
     * receive nothing further.
     */
    public void disposeAll() {
        LogUtils.d("HomeObservableManager", "disposeAll");
        if (this.disposables != null && !this.disposables.isDisposed()) {
            this.disposables.dispose();
        }
        initObservables();
    }

    /**
     * Holds one subject, created on first need.
     */
    public static class HomeObservable<T> extends AtomicReference<Subject<T>> {
        public HomeObservable() {
        }

        public HomeObservable(String type) {
            setType(type);
        }

        /**
         * compareAndSet lets concurrent callers agree on one instance. A losing thread's subject
         * is dropped. With the no-arg constructor the type is null, so the "publish" kind is used.
         */
        public Subject<T> create() {
            if (get() != null) {
                return get();
            }
            compareAndSet(null, create(null));
            return get();
        }

        /**
         * Has effect only before a subject exists. After that the kind is fixed.
         */
        public HomeObservable<T> setType(String type) {
            if (get() == null) {
                compareAndSet(null, create(type));
            }
            return this;
        }

        // Picks the subject kind by type name; unknown or null types fall back to "publish".
        protected Subject<T> create(String type) {
            if ("replay".equals(type)) {
                return ReplaySubject.<T>create().toSerialized();
            }
            if ("behavior".equals(type)) {
                return BehaviorSubject.<T>create().toSerialized();
            }
            if ("async".equals(type)) {
                return AsyncSubject.<T>create().toSerialized();
            }
            return PublishSubject.<T>create().toSerialized();
        }

        /**
         * Does nothing if no subject was created yet.
         */
        public void completed() {
            if (get() != null) {
                (get()).onComplete();
            }
        }

        /**
         * Creates the subject on first call if needed.
         */
        public void call(T event) {
            create().onNext(event);
        }
    }
}
