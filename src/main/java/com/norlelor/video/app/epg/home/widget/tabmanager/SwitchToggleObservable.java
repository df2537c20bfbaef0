package com.norlelor.video.app.epg.home.widget.tabmanager;

import android.view.View;

import com.norlelor.video.app.epg.home.widget.tabmanager.base.ToggleSwitchButton;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

/**
 * Emits the switch's new isOn value on every toggle. It emits nothing at subscribe time and never
 * completes.
 */
class SwitchToggleObservable extends Observable<Boolean> {

    private final SwitchView switchView;

    SwitchToggleObservable(SwitchView switchView) {
        this.switchView = switchView;
    }

    @Override
    protected void subscribeActual(Observer<? super Boolean> observer) {
        SwitchToggleDisposable disposable = new SwitchToggleDisposable(switchView, observer);
        // onSubscribe comes before the listener is set, so the observer holds the disposable
        // before any onNext can reach it.
        observer.onSubscribe(disposable);
        switchView.setOnToggledListener(disposable);
    }

    private final static class SwitchToggleDisposable extends MainThreadDisposable implements ToggleSwitchButton.OnToggledListener {

        private final SwitchView switchView;
        private final Observer<? super Boolean> observer;

        SwitchToggleDisposable(SwitchView switchView, Observer<? super Boolean> observer) {
            this.switchView = switchView;
            this.observer = observer;
        }

        @Override
        public void onToggled(View v, boolean isOn) {
            // Drops toggles that arrive after dispose but before the listener has been cleared.
            if (!isDisposed()) {
                observer.onNext(isOn);
            }
        }

        /**
         * MainThreadDisposable runs this on the main thread, so the listener is always cleared
         * there.
         */
        @Override
        protected void onDispose() {
            switchView.setOnToggledListener(null);
        }
    }

}
