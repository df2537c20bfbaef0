package com.norlelor.video.app.promotion.gift.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.app.promotion.gift.util.GiftMessagePoster;
import com.norlelor.video.app.promotion.gift.util.GiftPingbackHelper;
import com.norlelor.video.app.promotion.gift.request.GiftDetailRequest;
import com.norlelor.video.app.promotion.gift.view.dialog.GiftFetchPromptDialog;
import com.norlelor.video.app.promotion.gift.view.dialog.MorrowGiftFetchPromptDialog;
import com.norlelor.video.app.promotion.gift.view.dialog.NewUserAutoStartDialog;
import com.norlelor.video.app.promotion.gift.view.dialog.NewUserWelcomeDialog;
import com.norlelor.video.app.promotion.gift.view.dialog.VipGiftFetchSuccessDialog;
import com.norlelor.video.app.promotion.gift.view.dialog.VipRightsDialog;
import com.norlelor.video.app.promotion.gift.view.dialog.VoucherGiftFetchSuccessDialog;
import com.norlelor.video.lib.framework.core.action.ActionManager;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.boot.BootManager;
import com.norlelor.video.lib.share.common.widget.GlobalDialog;
import com.norlelor.video.lib.share.gift.LocalTimeStore;
import com.norlelor.video.lib.share.gift.GiftUtils;
import com.norlelor.video.lib.share.ifimpl.api.GiftActivityDetailResult;
import com.norlelor.video.lib.share.ifimpl.api.model.Gift;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResConstants;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResManager;
import com.norlelor.video.lib.share.ifimpl.dynamic.ILoadCallback;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.impl.AccountHelper;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.modulemanager.ModuleApiProvider;
import com.norlelor.video.lib.share.modulemanager.api.IPromotionManagerApi;
import com.norlelor.video.lib.share.priorpop.PriorityPopManager;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.system.preference.AppPreference;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.HomeActivityUtils;
import com.norlelor.video.lib.share.utils.NewUserGiftController;
import com.gitvfoxconn.video.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewUserGiftPresenter implements IPromotionManagerApi.PromotionViewCallbacks.PromotionEventCallback {
    private static final String TAG = "NewUserGiftPresenter";

    private static final String SP_NAME = "NewUserGiftDialog";

    private Gift takeableGift;

    private GiftActivityDetailResult giftActivityDetailResult;

    private IPromotionManagerApi.GiftToolbarMessage giftToolbarMessage;

    private Context context;

    private final IPromotionManagerApi.PromotionViewCallbacks.PresenterCallback listener;

    private final AtomicReference<Object> attachedHolder = new AtomicReference<>();

    public NewUserGiftPresenter(Context context,
                                IPromotionManagerApi.PromotionViewCallbacks.PresenterCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int[] getTaskIds() {
        // Returns null when no listener was given.
        return listener == null ? null : listener.getDialogTypes();
    }

    /**
     * 注册，监听礼包事件
     */
    public void register() {
        // The compare-and-set lets only the first register() after construction or after
        // unregister() subscribe. Repeated calls return without touching EventBus, so this
        // presenter never receives each event twice. If EventBus already held this object, the
        // holder is still set.
        if (this.attachedHolder.compareAndSet(null, this) && !EventBus.getDefault().isRegistered(this)) {
            LogUtils.i(TAG, "register");
            EventBus.getDefault().register(this);
        }

    }

    /**
     * 取消注册，清理相应的变量参数
     */
    public void unregister() {
        // The sticky GiftEvent is removed from the bus before unsubscribing. Without this, the
        // next register() would be handed the last gift event again at once and could reopen a
        // dialog.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeStickyEvent(IPromotionManagerApi.GiftEvent.class);
            LogUtils.i(TAG, "unregister");
            EventBus.getDefault().unregister(this);
        }

        // The holder is cleared even when EventBus had no registration, so a following register()
        // can always pass the compare-and-set.
        this.attachedHolder.set(null);
    }


    /**
     * 接收礼包状态数据，并对其进行处理
     *
     * @param giftEvent 状态数据
     */
    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void onReceiveEvent(IPromotionManagerApi.GiftEvent giftEvent) {
        // The sticky subscription delivers the latest GiftEvent posted before register() as soon
        // as registration happens. ThreadMode.MAIN lets the dialogs below be built directly in
        // this method.
        LogUtils.i(TAG, new Object[]{"onReceiveEvent, event: ", giftEvent});
        if (giftEvent == null) {
            LogUtils.w(TAG, "onReceiveEvent, event is null");
        } else {
            int eventType = giftEvent.getType();
            int dialogType = giftEvent.getDialogType();
            boolean taken = giftEvent.isTaken();
            LogUtils.d(TAG, new Object[]{"onReceiveEvent, event type : ", eventType});
            LogUtils.d(TAG, new Object[]{"onReceiveEvent, dialog event type : ", dialogType});
            LogUtils.d(TAG, new Object[]{"onReceiveEvent, is new user : ", taken});
            switch (eventType) {
                case 3:
                    LogUtils.d(TAG, "onReceiveEvent, <-------------take gift error------------->");
                    String takeErrorText = giftEvent.getTakeErrorText();
                    LogUtils.d(TAG, new Object[]{"onReceiveEvent, take gift error, error text: ", takeErrorText});
                    if (!StringUtils.isEmpty(takeErrorText)) {
                        showTakeGiftErrorWindow(takeErrorText);
                    }
                    break;
                case 1:
                    LogUtils.d(TAG, "onReceiveEvent, <------------take gift-------------->");
                    Gift gift = giftEvent.getTakeGift();
                    if (gift == null) {
                        LogUtils.d(TAG, "onReceiveEvent, take gift,  gift is null");
                    } else {
                        LogUtils.d(TAG, new Object[]{"onReceiveEvent, take gift, gift = ", gift});
                        int giftType = gift.giftType;
                        // This reads the detail cached by the last type 0 event whose dialogType
                        // was not 4, not anything carried by this take event.
                        boolean hasTakenVipGift = GiftUtils.hasClaimableGift(giftActivityDetailResult);
                        LogUtils.d(TAG, new Object[]{"onReceiveEvent, take gift, has already take vip gift : ", hasTakenVipGift});
                        if (giftType == 1 || giftType == 3) {
                            showVipGiftTakeSuccessWindow(gift, hasTakenVipGift);
                        } else if (giftType == 2) {
                            showVoucherGiftTakeSuccessWindow(gift);
                        }
                    }
                    break;
                case 0:
                    LogUtils.d(TAG, "onReceiveEvent, <-------------gift status or dialog------------->");
                    GiftActivityDetailResult result = giftEvent.getActivityDetail();
                    if (result == null) {
                        LogUtils.w(TAG, "onReceiveEvent, gift status or dialog, giftActivityDetailResult is null");
                        // Removing "new_user_activity" and setting
                        // "bootup_new_user_activity_dialog" to 3 is the closing pair used on every
                        // path that will not show the first-day dialog.
                        PriorityPopManager.getInstance().remove("new_user_activity");
                        PriorityPopManager.getInstance().setStatus("bootup_new_user_activity_dialog", 3);
                    } else {
                        // Events with dialogType 4 neither reach NewUserGiftController nor replace
                        // the cached detail. Further down they also skip the day-one new-user
                        // check, the already-shown preference check and the rcv_gift pingback, so
                        // they can reopen a prompt that was shown before.
                        if (dialogType != 4) {
                            NewUserGiftController.getInstance().handleGiftResult(giftEvent.getActivityDetail());
                            this.giftActivityDetailResult = result;
                        }
                        int currSignDays = result.currSignDays;
                        LogUtils.d(TAG, new Object[]{"onReceiveEvent, gift status or dialog, current sign day : ", currSignDays});
                        // Example: currSignDays 2 with taken false sends
                        // "check_new_user_gift_2_isNewUser_false".
                        GiftPingbackHelper.sendNewUserCheck("check_new_user_gift_" + currSignDays + "_isNewUser_" + taken);
                        if (currSignDays <= 0) {
                            // 今日未签到
                            PriorityPopManager.getInstance().remove("new_user_activity");
                            PriorityPopManager.getInstance().setStatus("bootup_new_user_activity_dialog", 3);
                            return;
                        }
                        if (currSignDays == 1) {
                            //第一天：非新用户不弹出
                            if (dialogType != 4 && !taken) {
                                PriorityPopManager.getInstance().remove("new_user_activity");
                                PriorityPopManager.getInstance().setStatus("bootup_new_user_activity_dialog", 3);
                                return;
                            }
                            if (result.giftList_1 != null) {
                                // eventSource must be non-null here, because equals is called on
                                // it. Click-sourced events show the dialog through the home
                                // ActionManager queue. All other sources are queued in
                                // PriorityPopManager instead.
                                boolean isHome = result.eventSource.equals("event_source_GiftActivityDetailResult_click");
                                showFirstDayGiftDialog(isHome);
                            } else {
                                //标记一下不需要再弹了
                                PriorityPopManager.getInstance().remove("new_user_activity");
                                PriorityPopManager.getInstance().setStatus("bootup_new_user_activity_dialog", 3);
                                LogUtils.d(TAG, "onReceiveEvent: don't have first day gift.");
                            }
                            return;
                        }
                        //第二天之后，不再弹了
                        PriorityPopManager.getInstance().remove("new_user_activity");
                        PriorityPopManager.getInstance().setStatus("bootup_new_user_activity_dialog", 3);
                        // From day two on, both popups are closed first. The toolbar message field
                        // is replaced even when the build returns null, so requestAndFetchGift
                        // always works from this latest value.
                        IPromotionManagerApi.GiftToolbarMessage giftToolbarMessage = GiftUtils.buildGiftMessage(context, result);
                        this.giftToolbarMessage = giftToolbarMessage;
                        if (giftToolbarMessage == null) {
                            LogUtils.d(TAG, "onReceiveEvent, gift status or dialog, giftToolbarMessage is null");
                        } else {
                            boolean isLogin = isUserLoggedIn();
                            Gift takeableGift = giftToolbarMessage.getGift();
                            LogUtils.d(TAG, new Object[]{"onReceiveEvent, gift status or dialog, can take gift = ", takeableGift});
                            int giftState = giftToolbarMessage.getState();
                            // takeableGift is updated only when a toolbar message exists;
                            // onRefresh reads it later to pick the login value.
                            this.takeableGift = takeableGift;
                            // The take prompt is shown only to logged-out users, for state 2 or 4
                            // and a non-null gift. The preference key is the gift id as a string,
                            // for example gift 42 is stored under "42".
                            if (!isLogin && (giftState == 2 || giftState == 4) && takeableGift != null) {
                                boolean isShow = AppPreference.get(context, SP_NAME)
                                        .getBoolean(String.valueOf(takeableGift.giftId), false);
                                if (dialogType != 4 && isShow) {
                                    LogUtils.d(TAG, "onReceiveEvent, gift status or dialog, has show this gift take prompt window");
                                } else {
                                    // Gift types 3 and 1 use the morrow prompt, which needs
                                    // giftPropagatePic2; all other types use the plain prompt.
                                    if (this.takeableGift.giftType == 3
                                            || this.takeableGift.giftType == 1) {
                                        showMorrowGiftTakePromptWindow(takeableGift);
                                    } else {
                                        showGiftTakePromptWindow(takeableGift);
                                    }
                                    if (dialogType != 4) {
                                        PingBack.getInstance().postPingBackToLongYuan(new PingBackParams()
                                                .add("t", "5")
                                                .add("a", "rcv_gift")
                                                .add("r", String.valueOf(takeableGift.giftId))
                                                .build());
                                    }
                                }
                            } else {
                                LogUtils.d(TAG, new Object[]{"onReceiveEvent, gift status or dialog, is user login : ", isLogin, ", gift = ", takeableGift, ", gift state : ", giftState});
                            }
                            //刷新一下自己本地的数据
                            if (giftState == 5) {
                                refreshGiftStatus();
                            }
                        }
                    }
                default:
            }
        }
    }

    private void showFirstDayGiftDialog(boolean isSync) {
        // The boot-up dialog needs both the dynamic switch equal to 1 and user boot enabled;
        // otherwise the plain welcome dialog is used.
        boolean enableNewUserBootSwitch = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getNewUserActivityBootUpSwitch() == 1;
        boolean inBootUpWhiteList = BootManager.isUserBootEnabled(AppRuntimeEnv.get().getApplicationContext());
        LogUtils.d(TAG, new Object[]{"showFirstDayGiftDialogNew enableNewUserBootSwitch:", enableNewUserBootSwitch, ",inBootUpWhiteList: ", inBootUpWhiteList, ",click: ", isSync});
        if (enableNewUserBootSwitch && inBootUpWhiteList) {
            if (isSync) {
                LogUtils.d(TAG, "showFirstDayGiftDialogOfBootUpSync");
                showBootUpDialogSync();
            } else {
                LogUtils.d(TAG, "showFirstDayGiftDialogOfBootUpAsync");
                showBootUpDialogAsync();
                // Each queued path marks the other popup key with 3, so only the key whose
                // runnable was just queued stays pending.
                PriorityPopManager.getInstance().setStatus("new_user_activity", 3);
            }
        } else {
            if (isSync) {
                LogUtils.d(TAG, "showFirstDayGiftDialogSync");
                showFirstDayGiftDialogSync();
            } else {
                LogUtils.d(TAG, "showFirstDayGiftDialogAsync");
                showFirstDayGiftDialogAsync();
                //开屏弹窗不应该出现
                PriorityPopManager.getInstance().setStatus("bootup_new_user_activity_dialog", 3);
            }
        }
    }

    private void showFirstDayGiftDialogSync() {
        // The bitmaps are decoded inside the runnable, so decoding happens only when the queued
        // action actually runs. onShow and onDismiss call next on the same tag to advance the
        // queue.
        ActionManager.getInstance().post("tag_home_activity", new Runnable() {
            @Override
            public void run() {
                Bitmap background = BitmapFactory.decodeResource(ResourceUtil.getResource(), R.drawable.a_promotion_bg_gift_first_day);
                Bitmap giftImage = BitmapFactory.decodeResource(ResourceUtil.getResource(), R.drawable.a_promotion_gift_first_day);
                NewUserGiftPresenter.this.showFirstDayGiftDialogByVersion(background, giftImage);
            }
        });
    }

    private void showFirstDayGiftDialogAsync() {
        PriorityPopManager.getInstance().setRunnableAndStatus("new_user_activity", new Runnable() {
            @Override
            public void run() {
                Bitmap background = BitmapFactory.decodeResource(ResourceUtil.getResource(), R.drawable.a_promotion_bg_gift_first_day);
                Bitmap giftImage = BitmapFactory.decodeResource(ResourceUtil.getResource(), R.drawable.a_promotion_gift_first_day);
                NewUserGiftPresenter.this.showFirstDayGiftDialogByVersion(background, giftImage);
            }
        }, 1);
    }

    private void showBootUpDialogSync() {
        ActionManager.getInstance().post("tag_home_activity", new Runnable() {
            @Override
            public void run() {
                // The dialog is shown only when the cloud resource loads; a null bitmap shows
                // nothing and moves the home queue on.
                DynamicResManager.get().loadByCloud("newuser_bootup_dialog", new ILoadCallback() {
                    @Override
                    public void onResponse(Bitmap background) {
                        if (background != null) {
                            Bitmap giftImage = BitmapFactory.decodeResource(ResourceUtil.getResource(), R.drawable.a_promotion_gift_first_day);
                            NewUserGiftPresenter.this.showBootUpDialog(background, giftImage);
                        } else {
                            ActionManager.getInstance().next("tag_home_activity");
                        }
                    }
                });
            }
        });
    }

    private void showBootUpDialogAsync() {
        PriorityPopManager.getInstance().setRunnableAndStatus("bootup_new_user_activity_dialog", new Runnable() {
            @Override
            public void run() {
                DynamicResManager.get().loadByCloud("newuser_bootup_dialog", new ILoadCallback() {
                    @Override
                    public void onResponse(Bitmap background) {
                        if (background != null) {
                            Bitmap giftImage = BitmapFactory.decodeResource(ResourceUtil.getResource(), R.drawable.a_promotion_gift_first_day);
                            NewUserGiftPresenter.this.showBootUpDialog(background, giftImage);
                        } else {
                            PriorityPopManager.getInstance().setStatus("bootup_new_user_activity_dialog", 3);
                        }
                    }
                });
            }
        }, 1);
    }

    private void showBootUpDialog(Bitmap background, Bitmap bitmap) {
        LogUtils.d(TAG, "showBootUpDialog");
        GiftUtils.setFirstStart(false);
        GiftPingbackHelper.sendAutoStartShow();
        NewUserAutoStartDialog dialog = new NewUserAutoStartDialog(this.context);
        dialog.setImage(background);
        dialog.setBackground(bitmap);
        dialog.setText(ResourceUtil.getStr(R.string.epg_new_user_first_day_title));
        dialog.setListener(this);
        // Level 1 is the not-yet-received state and level 2 the received state. Confirming records
        // receipt, notifies the listener, and switches the same dialog to level 2 in place.
        dialog.setLevel(GiftUtils.isFirstDayGiftReceived() ? 2 : 1);
        dialog.setCallback(new IPromotionManagerApi.PromotionViewCallbacks.ValueCallback<NewUserAutoStartDialog>() {
            @Override
            public void accept(NewUserAutoStartDialog dialog) {
                LogUtils.d(TAG, "NewUserAutoStartDialog confirm button click");
                GiftUtils.setFirstDayGiftReceived(true);
                NewUserGiftPresenter.this.listener.onDataChanged();
                dialog.setTakeGiftText(ResourceUtil.getStr(R.string.epg_new_user_gift_know));
                dialog.setText(ResourceUtil.getStr(R.string.epg_new_user_first_day_receive_success));
                dialog.setLevel(2);
            }
        });
        dialog.reset();
    }

    private void showFirstDayGiftDialogByVersion(Bitmap bitmap, Bitmap bitmap2) {
        // Because the persisted received flag picks the variant, reopening after receipt shows the
        // success text instead of the take button.
        if (GiftUtils.isFirstDayGiftReceived()) {
            showReceiveSuccessDialog(bitmap, bitmap2);
        } else {
            showNewUserDialog(bitmap, bitmap2);
        }
    }

    private void showNewUserDialog(Bitmap bitmap, Bitmap bitmap2) {
        GiftUtils.setFirstStart(false);
        showGiftDialog(bitmap, bitmap2, ResourceUtil.getStr(R.string.epg_new_user_first_day_title),
                ResourceUtil.getStr(R.string.epg_new_user_gift_immediately_receive), 1,
                new IPromotionManagerApi.PromotionViewCallbacks.ValueCallback<NewUserWelcomeDialog>() {
                    @Override
                    public void accept(NewUserWelcomeDialog dialog) {
                        //第一点击
                        GiftUtils.setFirstDayGiftReceived(true);
                        NewUserGiftPresenter.this.listener.onDataChanged();
                        dialog.setLabel(ResourceUtil.getStr(R.string.epg_new_user_gift_know));
                        dialog.setText(ResourceUtil.getStr(R.string.epg_new_user_first_day_receive_success));
                        dialog.setLevel(2);
                    }
                });
    }

    private void showReceiveSuccessDialog(Bitmap bitmap, Bitmap bitmap2) {
        showGiftDialog(bitmap, bitmap2, ResourceUtil.getStr(R.string.epg_new_user_first_day_receive_success),
                ResourceUtil.getStr(R.string.epg_new_user_gift_know), 2, null);
    }

    private void showGiftDialog(Bitmap backgroundBitmap, Bitmap giftBitmap, String text, String label, int level, IPromotionManagerApi.PromotionViewCallbacks.ValueCallback<NewUserWelcomeDialog> callback) {
        NewUserWelcomeDialog dialog = new NewUserWelcomeDialog(this.context);
        dialog.setImage(backgroundBitmap);
        dialog.setBackground(giftBitmap);
        dialog.setLabel(label);
        dialog.setCallback(callback);
        dialog.setText(text);
        dialog.setLevel(level);
        dialog.setListener(this);
        dialog.reset();

    }

    private void showGiftTakePromptWindow(Gift gift) {
        LogUtils.d(TAG, "showGiftTakePromptWindow");
        GiftFetchPromptDialog dialog = new GiftFetchPromptDialog(this.context);
        dialog.setListener(this);
        String title = ResourceUtil.getStr(R.string.epg_new_user_gift_get, gift.copyWriting);
        Bitmap backgroundBitmap = getGiftImage("epg_new_user_gift_fetch_prompt.png");
        dialog.setText(title);
        dialog.setImage(backgroundBitmap);
        dialog.setLevel(gift.giftType);
        dialog.reset();
        // The gift is marked as prompted right after the dialog is shown, which is what suppresses
        // repeats in onReceiveEvent.
        AppPreference.get(this.context, SP_NAME).save(String.valueOf(gift.giftId), true);
    }

    private void showMorrowGiftTakePromptWindow(Gift gift) {
        LogUtils.d(TAG, new Object[]{"showMorrowGiftTakePromptWindow: gift -> ", gift});
        // With no propagate picture nothing is shown and no preference is saved, so a later event
        // may try again.
        if (StringUtils.isEmpty(gift.giftPropagatePic2)) {
            LogUtils.d(TAG, "showMorrowGiftTakePromptWindow: giftPropagatePic2 is null.");
            PriorityPopManager.getInstance().remove("new_user_activity");
        } else {
            ImageRequest request = new ImageRequest(gift.giftPropagatePic2);
            request.setShouldBeKilled(false);
            // The image loader gets an Activity only when the context is one; otherwise it
            // receives null.
            Activity activity = (this.context == null || !(this.context instanceof Activity)) ? null : (Activity) this.context;
            ImageProviderApi.getImageProvider().loadImage(request, activity, new IImageCallbackV2() {
                @Override
                public void onSuccess(final ImageRequest imageRequest, final Bitmap background) {
                    MorrowGiftFetchPromptDialog dialog = new MorrowGiftFetchPromptDialog(context);
                    dialog.setListener(NewUserGiftPresenter.this);
                    String title = ResourceUtil.getStr(R.string.epg_new_user_morrow_fetch_prompt_title,
                            gift.giftPropagateDesc);
                    Bitmap giftImage = getGiftImage("epg_new_user_morrow_gift_fetch_prompt.png");
                    dialog.setText(title);
                    dialog.setImage(giftImage);
                    dialog.setBackground(background);
                    dialog.setLevel(gift.giftType);
                    dialog.reset();
                    // The prompted mark is saved only after the image loaded; a failed load leaves
                    // the gift unmarked.
                    AppPreference.get(NewUserGiftPresenter.this.context, SP_NAME).save(String.valueOf(gift.giftId), true);
                }

                @Override
                public void onFailure(final ImageRequest imageRequest, final Exception e) {
                    LogUtils.d(TAG, "showMorrowGiftTakePromptWindow:  is null.");
                }
            });
        }
    }

    private void showVipGiftTakeSuccessWindow(Gift gift, boolean hasTakenVipGift) {
        // Lottery-draw gifts use the one-year text, all others the one-day text.
        String text = ResourceUtil.getStr(R.string.epg_new_user_gift_get, gift.isLotteryDraw ?
                ResourceUtil.getStr(R.string.epg_new_user_try_use_one_year_vip) :
                ResourceUtil.getStr(R.string.epg_new_user_try_use_one_day_vip));
        String userTag = getGiftUserTag();
        // When hasClaimableGift returned false for the cached detail, the full rights dialog with
        // five images is shown; otherwise the simpler success dialog is used.
        if (!hasTakenVipGift) {
            VipRightsDialog dialog = new VipRightsDialog(this.context);
            dialog.setListener(this);
            dialog.setLabel(userTag);
            dialog.setText(text);
            Bitmap image = getGiftImage("epg_new_user_gift_fetch_success.png");
            Bitmap background = getGiftImage("epg_new_user_vip_rights02.png");
            Bitmap cover = getGiftImage("epg_new_user_vip_rights03.png");
            Bitmap icon = getGiftImage("epg_new_user_vip_rights04.png");
            Bitmap badge = getGiftImage("epg_new_user_vip_rights05.png");
            dialog.setImage(image);
            dialog.setBackground(background);
            dialog.setCover(cover);
            dialog.setIcon(icon);
            dialog.setBadge(badge);
            dialog.reset();
            LogUtils.d(TAG, "showVipGiftTakeSuccessWindow, vip rights and interests");
        } else {
            VipGiftFetchSuccessDialog dialog = new VipGiftFetchSuccessDialog(this.context);
            dialog.setListener(this);
            Bitmap background = getGiftImage("epg_new_user_gift_fetch_success.png");
            dialog.setLabel(userTag);
            dialog.setImage(background);
            dialog.setText(text);
            dialog.reset();
            LogUtils.d(TAG, "showVipGiftTakeSuccessWindow, not vip rights and interests");
        }
    }

    private void showVoucherGiftTakeSuccessWindow(Gift gift) {
        LogUtils.d(TAG, "showVoucherGiftTakeSuccessWindow");
        VoucherGiftFetchSuccessDialog dialog = new VoucherGiftFetchSuccessDialog(this.context);
        dialog.setListener(this);
        String text = ResourceUtil.getStr(R.string.epg_new_user_gift_get, gift.copyWriting);
        Bitmap backgroundBitmap = getGiftImage("epg_new_user_gift_fetch_success.png");
        dialog.setLabel(getGiftUserTag());
        dialog.setImage(backgroundBitmap);
        dialog.setText(text);
        dialog.reset();
    }

    private void showTakeGiftErrorWindow(String errorText) {
        LogUtils.d(TAG, "showTakeGiftErrorWindow");
        final GlobalDialog dialog = new GlobalDialog(this.context);
        dialog.setParams(errorText, ResourceUtil.getStr(R.string.epg_new_user_gift_take_error_prompt_ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Showing a dialog advances the home queue and drops the pending "new_user_activity" runnable,
     * so it cannot be shown a second time.
     */
    @Override
    public void onShow() {
        ActionManager.getInstance().next("tag_home_activity");
        ExtendDataBus.getInstance().postStickyName("WELCOME_DIALOG_DISMISS");
        PriorityPopManager.getInstance().remove("new_user_activity");
    }

    @Override
    public void onDismiss() {
        ActionManager.getInstance().next("tag_home_activity");
        ExtendDataBus.getInstance().postStickyName("WELCOME_DIALOG_DISMISS");
        // Dismissal sets the boot-up popup status to 4, unlike the 3 written on paths that skip
        // the dialog.
        PriorityPopManager.getInstance().setStatus("bootup_new_user_activity_dialog", 4);
    }

    @Override
    public void onTakeGift() {
        PriorityPopManager.getInstance().remove("new_user_activity");
    }

    /**
     * onPause, onTakeGiftFailed, onLogin and onExit all request the gift detail again, which
     * refreshes state after a dialog closes.
     */
    @Override
    public void onPause() {
        LogUtils.d(TAG, "onVipGiftFetchSuccessDialogDismiss");
        requestGiftActivityDetail();
    }

    @Override
    public void onTakeGiftFailed() {
        LogUtils.d(TAG, "onVipGiftRightsDialogDismiss");
        requestGiftActivityDetail();
    }

    @Override
    public void onLogin() {
        LogUtils.d(TAG, "onVoucherGiftFetchSuccessDialogDismiss,");
        requestGiftActivityDetail();
    }

    private void requestGiftActivityDetail() {
        LogUtils.d(TAG, "requestGiftActivityDetail");
        new GiftDetailRequest().requestGiftDetail();
    }

    @Override
    public void onRefresh() {
        // Without a takeable gift from the last toolbar message, no login is started.
        if (takeableGift == null) {
            LogUtils.d(TAG, "loginAndFetch, no can take gift");
            return;
        }
        int type = takeableGift.giftType;
        String value = "";
        if (type == 1 || type == 3) {
            value = "gift_vip";
        } else if (type == 2) {
            value = "gift_coupon";
        } else {
            // An unknown gift type still starts login, with an empty value.
            LogUtils.d(TAG, new Object[]{"loginAndFetch, can not distinguish gift type, type : ", type});
        }
        LogUtils.d(TAG, new Object[]{"loginAndFetch: giftType -> ", type});
        GetInterfaceTools.getLoginProvider().startLoginActivity(context, value, 10, 3);
    }


    private void openHomePage() {
        LogUtils.d(TAG, "start open homepage");
        int tabIndex = -1;
        List<TabModel> tabModels = ModuleApiProvider.getHomePingbackApi().getTabInfo();
        if (tabModels != null) {
            for (TabModel tabModel : tabModels) {
                // The channel id is compared as a string. tabIndex stays -1 when the tab list is
                // null or nothing matches, and then no page is opened.
                if ("1000002".equals(String.valueOf(tabModel.getChannelId()))) {
                    tabIndex = tabModel.getId();
                    break;
                }
            }
        }
        LogUtils.d(TAG, new Object[]{"target page = ", tabIndex});
        if (tabIndex != -1) {
            String fullActivityName = "com.norlelor.video.HomeActivity";
            String action = HomeActivityUtils.getActionName(fullActivityName);
            Intent intent = new Intent(action);
            LogUtils.d(TAG, new Object[]{"IntentUtils.getActionName = ", action});
            intent.putExtra("home_target_page", tabIndex);
            // A failure to start the home activity is only logged.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                LogUtils.d(TAG, "ActivityNotFoundException", e);
            }
        }
    }

    private void refreshGiftStatus() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The local store refresh runs off the main thread, so it cannot block event
                // handling.
                LocalTimeStore.getInstance().saveActivityType(context, -1);
            }
        });
    }

    private void reportGifts(final IPromotionManagerApi.GiftToolbarMessage giftToolbarMessage, boolean isAutoTakenGift) {
        List<Gift> list = giftToolbarMessage.getGifts();
        String cookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
        String uid = GetInterfaceTools.getIGalaAccountManager().getUID();
        // Gifts are requested only for state 2 or 4. Only the first gift gets the true flag and
        // the caller's auto-taken flag; the rest are sent with false, false. A null or empty list
        // sends nothing.
        if ((giftToolbarMessage.getState() == 2 || giftToolbarMessage.getState() == 4) && list != null) {
            for (int index = 0; index < list.size(); ++index) {
                Gift gift = list.get(index);
                if (index == 0) {
                    GiftMessagePoster.requestTakeGift(cookie, uid, gift, true, isAutoTakenGift);
                } else {
                    GiftMessagePoster.requestTakeGift(cookie, uid, gift, false, false);
                }
            }
        }

    }

    public void reportAllGifts(IPromotionManagerApi.GiftToolbarMessage message) {
        reportGifts(message, true);
    }

    public void requestAndFetchGift() {
        LogUtils.d(TAG, "requestAndFetchGift");
        reportAllGifts(giftToolbarMessage);
    }


    @Override
    public void onTaskFinished() {
        openHomePage();
    }

    @Override
    public void onExit() {
        LogUtils.d(TAG, "goToHomePage");
        requestGiftActivityDetail();
    }

    @Override
    public void onPlayStart() {
        int pageType = 1;
        ARouter.getInstance()
                .build("/web/common")
                .withInt("currentPageType", pageType)
                .withString("incomeSrc", "")
                .withString("from", "")
                .withInt("enterType", 29)
                .withString("buyFrom", "").navigation(context);
    }

    /**
     * Logged-out users get an empty tag. A logged-in user's phone number is preferred over the
     * user name.
     */
    public String getGiftUserTag() {
        String userTag = "";
        if (isUserLoggedIn()) {
            String userPhone = GetInterfaceTools.getIGalaAccountManager().getUserPhone();
            if (!StringUtils.isEmpty(userPhone)) {
                userTag = "GITV_" + AccountHelper.formatPhone(userPhone);
            } else {
                userTag = "GITV_" + GetInterfaceTools.getIGalaAccountManager().getUserName();
            }
        }
        return userTag;
    }

    public boolean isUserLoggedIn() {
        return GetInterfaceTools.getIGalaAccountManager().isLogin(this.context);
    }


    public Bitmap getGiftImage(String name) {
        return ModuleApiProvider.getHomePingbackApi().getResourceImage(DynamicResConstants.NEW_USER_GIFT_DIR, name);
    }
}
