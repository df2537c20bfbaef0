package com.norlelor.video.app.epg.home.actionbar;

import android.content.Context;
import android.view.View;

import com.norlelor.video.app.epg.home.logo.presenter.ILogoPresenter;
import com.norlelor.video.app.epg.home.logo.presenter.LogoPresenter;
import com.norlelor.video.app.epg.home.logo.presenter.LogoTextPresenter;
import com.norlelor.video.app.epg.home.base.HomeController;
import com.norlelor.video.lib.share.bus.HomeObservableManager;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Delegates to a logo presenter chosen once at construction. It starts that presenter when the
 * left tab shows and pauses it when the right tab shows.
 */
public class HomeLogoPresenter implements ILogoPresenter {
    private ILogoPresenter mLogoPresenter;
    private CompositeDisposable mDisposables = new CompositeDisposable();

    public HomeLogoPresenter(View rootLayout, Context context, HomeController controller) {
        // With a null rootLayout there is no delegate and no subscription. The other methods
        // dereference mLogoPresenter, so rootLayout must be non-null.
        if (rootLayout != null) {
            // Falls back to the text logo when logo images are unsupported.
            if (!GetInterfaceTools.getLogoImageDownloadHelper().isSupportLogo()) {
                mLogoPresenter = new LogoTextPresenter(rootLayout, context);
            } else {
                mLogoPresenter = new LogoPresenter(rootLayout, context, controller);
            }
            subscribeEvents();
        }
    }

    private void subscribeEvents() {
        mDisposables.add(HomeObservableManager.getInstance().leftTabShown.create().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean showTabIcon) {
                // Only true values act. false leaves the logo state unchanged.
                if (showTabIcon) {
                    onStart();
                }
            }

        }, HomeObservableManager.errorConsumer()));

        mDisposables.add(HomeObservableManager.getInstance().rightTabShown.create().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean showTabIcon) {
                if (showTabIcon) {
                    onPause();
                }
            }

        }, HomeObservableManager.errorConsumer()));
    }

    public void onStart() {
        mLogoPresenter.onStart();
    }

    public void onPause() {
        mLogoPresenter.onPause();
    }

    public void onDestroy() {
        mLogoPresenter.onDestroy();
        // Ends both tab subscriptions. CompositeDisposable also disposes anything added
        // afterwards.
        if (mDisposables != null && !mDisposables.isDisposed()) {
            mDisposables.dispose();
        }
    }

    public void onRequest(MSMessage.RequestKind what) {
        mLogoPresenter.onRequest(what);
    }
}
