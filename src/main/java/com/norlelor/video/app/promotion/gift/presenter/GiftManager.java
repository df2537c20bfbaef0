package com.norlelor.video.app.promotion.gift.presenter;

import android.content.Context;

import com.norlelor.video.app.promotion.gift.request.GiftDetailRequest;
import com.norlelor.video.app.promotion.gift.util.GiftMessagePoster;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.gift.GiftUtils;
import com.norlelor.video.lib.share.gift.LocalTimeStore;
import com.norlelor.video.lib.share.ifimpl.api.model.Gift;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.modulemanager.api.IPromotionManagerApi;

import java.util.List;

/**
 * Holds at most one NewUserGiftPresenter. start builds and registers it on a worker thread, and
 * stop unregisters and drops it so a later start can build a fresh one.
 */
public class GiftManager {

    private NewUserGiftPresenter task = null;
    private int initState = -2;

    /**
     * A presenter is built only when the stored activity type is -2 or 2 and none exists yet. Any
     * other type leaves task null, so start then registers nothing.
     */
    private void initTask(final Context context, final IPromotionManagerApi.PromotionViewCallbacks.PresenterCallback presenterCallback) {
        int activityState = LocalTimeStore.getInstance().getActivityType(context);
        if ((activityState == -2 || activityState == 2)
                && task == null)
            task = new NewUserGiftPresenter(context, presenterCallback);
    }

    public void start(final Context context, final IPromotionManagerApi.PromotionViewCallbacks.PresenterCallback presenterCallback) {
        // Creation and registration run through ThreadUtils, so start returns before the presenter
        // exists.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (GiftManager.this.task == null && initState == -2) {
                    initTask(context, presenterCallback);
                }
                // Checked again because initTask may have declined to build a presenter.
                if (GiftManager.this.task != null)
                    GiftManager.this.task.register();
            }
        });
    }

    public void stop() {
        if (task != null) {
            task.unregister();
            task = null;
        }
    }

    public void pause() {
        if (task != null)
            task.requestAndFetchGift();
    }

    public boolean isUserLogin() {
        return GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext());
    }

    public void showGifts(IPromotionManagerApi.GiftToolbarMessage message,boolean isAutoStart) {
        List<Gift> giftList = message.getGifts();
        String cookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
        String uid = GetInterfaceTools.getIGalaAccountManager().getUID();

        // only the first gift posts its success, and its failure only on auto start
        if ((message.getState() == 2 || message.getState() == 4) && giftList != null) {
            for (int i = 0; i < giftList.size(); i++) {
                Gift gift = giftList.get(i);
                if (i == 0) {
                    takeGift(cookie, uid, gift, true, isAutoStart);
                } else {
                    takeGift(cookie, uid, gift, false, false);
                }
            }
        }
    }

    public void takeGift(String cookie, String uid, Gift gift, boolean postSuccess, boolean postFailure) {
        GiftMessagePoster.requestTakeGift(cookie, uid, gift, postSuccess, postFailure);
    }

    public void checkNewUserGift() {
        // A zero gift time never triggers a request. Once a success stores tomorrow's start, this
        // test fails for the rest of today and passes again after midnight.
        if (GiftUtils.getGiftTime() != 0 && GiftUtils.getGiftTime() < GiftUtils.getTomorrowStart()) {
            new GiftDetailRequest().requestGiftDetail();
        }
    }
}
