package com.norlelor.video.app.epg.ads.exit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.app.epg.home.data.model.ExitOperateImageModel;
import com.norlelor.video.app.epg.home.gift.freead.FreeAdManager;
import com.norlelor.video.app.epg.home.helper.ResourceHelper;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.boot.BootManager;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.home.promotion.PromotionItem;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResConstants;
import com.norlelor.video.lib.share.modulemanager.ModuleApiProvider;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.system.preference.AppPreference;
import com.norlelor.video.lib.share.utils.FocusShakeHelper;
import com.norlelor.video.lib.share.utils.NewUserGiftController;

import org.greenrobot.eventbus.EventBus;

/**
 * Chooses what the exit dialog shows and posts show (t=21) and click (t=20) pingbacks; content
 * requests go out as EventBus events.
 */
public class ExitDialogPresenter implements ExitDialogContract.Presenter
{
    /**
     * Static, so it counts dialog creations across all presenter instances for the life of the
     * process; only onDialogCreate increments it.
     */
    private static int showCount = 0; //退屏弹窗已创建的次数
    private Context context = null;
    private ExitPingbackModel pingbackModel = null;
    private ExitOperateImageModel operateImageModel = null;
    private ExitDialogContract.ExitDialogView view = null;
    private boolean propagandaShown = false;

    public ExitDialogPresenter(final Context context, final ExitDialogContract.ExitDialogView view)
    {
        this.context = context;
        this.view = view;
        // Hands this presenter to the view; runs last so context and view are already set.
        this.view.onResult(this);
    }

    @Override
    public void setOperateImageModel(ExitOperateImageModel operateImageModel){
        this.operateImageModel = operateImageModel;
    }

    @Override
    public ExitOperateImageModel getOperateImageModel(){
        return operateImageModel;
    }

    @Override
    public void setPropagandaShown(boolean propagandaShown)
    {
        this.propagandaShown = propagandaShown;
    }

    public boolean isPropagandaShown()
    {
        return propagandaShown;
    }

    @Override
    public boolean isAutoStartEnabled()
    {
        return BootManager.isUserBoot(context);
    }

    /**
     * Set once the auto-start propaganda has been shown; keeps it from showing again while the
     * preference is kept.
     */
    public boolean isAutoStartSaved()
    {
        return AppPreference.get(context, "preference_exit").getBoolean("exit_auto_start", false);
    }

    /**
     * 根据推广数据、领取明天会员图片和自动开启状态决定退屏弹窗要展示的内容
     */
    @Override
    public void loadData()
    {
        LogUtils.i("ExitAppDialogPresenter", "loadData");
        boolean isBootShielded = BootManager.isBootShielded(context);
        boolean isNewUser = Project.getInstance().getControl().isNewUser();

        //如果领取明天会员的请求图片成功，则不去请求广告，也不需要再弹提示自动开启
        String giftImageUrl = NewUserGiftController.getInstance().getExitPicUrl();
        LogUtils.i("ExitAppDialogPresenter", "loadData, giftImageUrl : ", giftImageUrl);
        // A valid exit promotion wins over gift image, propaganda and ad. With no promotion and
        // showCount 0 (loadData before onDialogCreate), nothing is requested.
        if(hasExitPromotion())
        {
            postPromotionEvent();
        }
        else if(showCount == 1) //第一次退出
        {
            int activityType = FreeAdManager.getInstance().getActivityType();
            LogUtils.i("ExitAppDialogPresenter", "loadData, first exit app， activityType is ", activityType);
            // Activity type 2 tries the tomorrow-gift image first; an empty URL, a null bitmap or
            // a failed load all fall back to propaganda, then ad.
            if (activityType == 2) {
                if (StringUtils.isEmpty(giftImageUrl)) {
                    if(!tryShowAutoStartPropaganda(isNewUser, isBootShielded)) {
                        postRequestAdEvent();
                    }
                } else {
                    ImageRequest imageRequest = new ImageRequest(giftImageUrl);
                    Activity activity = GalaContextCompatHelper.toActivity(context);
                    // The load may complete after loadData returns, so the visibility and checkbox
                    // updates below can run before either callback.
                    ImageProviderApi.getImageProvider().loadImage(imageRequest, activity, new IImageCallbackV2() {
                        @Override
                        public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                            LogUtils.i("ExitAppDialogPresenter", "loadData, download exit gift image, success: bitmap :", bitmap);
                            if (bitmap != null) {
                                view.showGiftImage(bitmap);
                                // Gift status is saved only after a bitmap was actually shown.
                                NewUserGiftController.getInstance().saveStatusToLocal();
                            } else {
                                if(!tryShowAutoStartPropaganda(isNewUser, isBootShielded)) {
                                    postRequestAdEvent();
                                }
                            }
                        }

                        @Override
                        public void onFailure(ImageRequest imageRequest, Exception e) {
                            LogUtils.i("ExitAppDialogPresenter", "loadData, download exit gift image, failed ,image url: ", imageRequest.getUrl());
                            if(!tryShowAutoStartPropaganda(isNewUser, isBootShielded)) {
                                postRequestAdEvent();
                            }
                        }
                    });
                }
            } else {
                if(!tryShowAutoStartPropaganda(isNewUser, isBootShielded)) {
                    postRequestAdEvent();
                }
            }
        }
        else if(showCount > 1) //退屏2次或2次以上, 直接发常规请求
        {
            postRequestAdEvent();
        }

        //未屏蔽开机启动时，按用户设置更新自动开启的勾选状态
        LogUtils.i("ExitAppDialogPresenter", "loadData, is shield boot : ", isBootShielded);
        // Hidden when boot is shielded, regardless of whether a gift image was loaded.
        view.setGiftVisible(isBootShielded? false : true);

        if(!isBootShielded)
        {
            boolean isUserBoot = BootManager.isUserBoot(context);
            view.setAutoStartChecked(isUserBoot);
        }
    }

    /**
     * 判断退屏特殊推广图片的状态
     */
    private boolean hasExitPromotion() {
        PromotionItem item = ModuleApiProvider.getPromotionManagerApi().getExitDialogData();
        // Needs both activityUrl and pic1 non-empty; a missing item or posValue counts as no
        // promotion.
        return (item != null && item.posValue != null
                && !TextUtils.isEmpty(item.posValue.activityUrl) && !TextUtils.isEmpty(item.posValue.pic1));
    }

    /**
     * 尝试显示自动开机的宣传
     */
    private boolean tryShowAutoStartPropaganda(boolean isNewUser,  boolean isBootShielded)
    {
        // Returns true only if the propaganda was shown, so callers request an ad otherwise.
        // Requires a new user, unshielded boot, the local image and no earlier showing.
        boolean shown = false;
        if(isNewUser && !isBootShielded)
        {
            //新用户且未屏蔽开机启动时，显示自动开启的提示，且只显示一次
            Bitmap autoStartBitmap = ResourceHelper.getInstance().getLocalBitmap(DynamicResConstants.NEW_USER_GIFT_DIR, "epg_exit_auto_start_propaganda.jpg") ;
            if(autoStartBitmap != null && !isAutoStartSaved())
            {
                view.showPropaganda(autoStartBitmap);
                // Saved at show time, so every later call returns false.
                AppPreference.get(context, "preference_exit").save("exit_auto_start", true);
                shown = true;
            }
        }
        return shown;
    }

    /**
     * 勾选/取消是否开启
     */
    @Override
    public void toggleAutoStart()
    {
        // Flips the stored boot flag and mirrors the new value into the checkbox; calling twice
        // restores the original.
        boolean isUserBoot = BootManager.isUserBoot(context);
        BootManager.saveUserBoot(context, !isUserBoot);
        view.setAutoStartChecked(!isUserBoot);
    }

    @Override
    public void onDismiss() {
        view.dismiss2();
    }





    @Override
    public void dispatchKeyEvent(ViewGroup layout, View focus, KeyEvent event)
    {
        FocusShakeHelper.getInstance().onFocusKey(layout, focus, event);
    }

    @Override
    public void postRequestAdEvent() {
    	LogUtils.i("ExitAppDialogPresenter", "postRequestAdEvent");
        EventBus.getDefault().post(ExitAppEvent.AD_REQUEST);
    }







    @Override
    public void postOperateDataEvent() {
        EventBus.getDefault().post(ExitAppEvent.OPERATE_DATA);
    }


    @Override
    public void postOperateDetailDataEvent() {
        EventBus.getDefault().post(ExitAppEvent.OPERATE_DETAIL_DATA);
    }

    public void postPromotionEvent() {
        LogUtils.i("ExitAppDialogPresenter", "postPromotionEvent");
        EventBus.getDefault().post(ExitAppEvent.PROMOTION_DATA);
    }

    /**
     * 记录弹窗创建次数，并发送弹窗展示的pingback
     */

    @Override
    public void onDialogCreate(ExitPingbackModel exitPingbackModel) {
        LogUtils.i("ExitAppDialogPresenter", "onDialogCreate");
    	// Incremented even when the model is null, in which case no pingback is sent.
    	showCount ++;
        if(exitPingbackModel != null){
            pingbackModel = exitPingbackModel;
            String state = "";
            if(!BootManager.isBootShielded(context))
            {
                // rseat carries setautostart only when boot is not shielded; every show pingback
                // below repeats this rule.
                state = "setautostart";
            }
            // Uses the fixed qtcurl exit_show, not the static ExitPingbackModel qtcurl used by the
            // other show pingbacks.
            PingBackParams pb = new PingBackParams().add("t", "21").add("bstp", "1").add("qtcurl", "exit_show").add("block", "exit_show").add("rseat", state);
            PingBack.getInstance().postPingBackToLongYuan(pb.build());
        }
	}


    //自动开起
    @Override
    public void onAutoStartPicShow(ExitPingbackModel exitPingbackModel) {
        // Storing the model makes it the source of block, r and c1 for later sendClickPingback
        // calls; a null model sends those as empty.
        pingbackModel = exitPingbackModel;
        String state = "";
        if(!BootManager.isBootShielded(context))
        {
            state = "setautostart";
        }
        PingBackParams pb = new PingBackParams().add("t", "21").add("bstp", "1").add("qtcurl", ExitPingbackModel.getQtcurl()).add("block", "setautostart_pic").add("rseat", state);
        PingBack.getInstance().postPingBackToLongYuan(pb.build());

    }

    @Override
    public void onGiftTomorrowShow(ExitPingbackModel exitPingbackModel) {
        pingbackModel = exitPingbackModel;
        String state = "";
        if(!BootManager.isBootShielded(context))
        {
            state = "setautostart";
        }
        PingBackParams pb = new PingBackParams().add("t", "21").add("bstp", "1").add("qtcurl", ExitPingbackModel.getQtcurl()).add("block", "gift_tomorrow").add("rseat", state);
        PingBack.getInstance().postPingBackToLongYuan(pb.build());
    }

    @Override
    public void onAdShow(ExitPingbackModel exitPingbackModel) {
        LogUtils.i("ExitAppDialogPresenter", "onAdShow");
        pingbackModel = exitPingbackModel;
        view.setPropagandaVisible(isPropagandaShown());
        String state = "";
        if(!BootManager.isBootShielded(context))
        {
            state = "setautostart";
        }
        // A null model sends an empty block.
        PingBackParams pb = new PingBackParams().add("t", "21").add("bstp", "1").add("qtcurl", ExitPingbackModel.getQtcurl()).add("block", exitPingbackModel != null? exitPingbackModel.getBlock() : "");
        pb.add("rseat", state);
        PingBack.getInstance().postPingBackToLongYuan(pb.build());
    }

    @Override
    public void onOperateShow(ExitPingbackModel exitPingbackModel) {
        LogUtils.i("ExitAppDialogPresenter", "onOperateShow");
        pingbackModel = exitPingbackModel;
        view.setPropagandaVisible(isPropagandaShown());
        String state = "";
        if(!BootManager.isBootShielded(context))
        {
            state = "setautostart";
        }
        PingBackParams pb = new PingBackParams().add("t", "21").add("bstp", "1")
                .add("qtcurl", ExitPingbackModel.getQtcurl())
                .add("block", exitPingbackModel != null? exitPingbackModel.getBlock() : "")
                .add("rseat", state);
        PingBack.getInstance().postPingBackToLongYuan(pb.build());
    }

    @Override
    public void onPointShow(ExitPingbackModel exitPingbackModel)
    {
        LogUtils.i("ExitAppDialogPresenter", "onPointShow");
        pingbackModel = exitPingbackModel;
        view.setPropagandaVisible(isPropagandaShown());
        String state = "";
        if(!BootManager.isBootShielded(context))
        {
            state = "setautostart";
        }
        // c1 and qpid are always sent empty on the point page, whatever the model holds.
        PingBackParams pb = new PingBackParams().add("t", "21").add("bstp", "1")
                .add("qtcurl", ExitPingbackModel.getQtcurl())
                .add("block", exitPingbackModel != null? exitPingbackModel.getBlock() : "")
                .add("rseat", state)
                .add("c1", "")
                .add("qpid", "");
        PingBack.getInstance().postPingBackToLongYuan(pb.build());
    }

    @Override
    public void onOperateDetailShow(ExitPingbackModel exitPingbackModel) {
        LogUtils.i("ExitAppDialogPresenter", "onOperateDetailShow");
        view.setPropagandaVisible(isPropagandaShown());
        pingbackModel = exitPingbackModel;
        String state = "";
        if(!BootManager.isBootShielded(context))
        {
            state = "setautostart";
        }
        PingBackParams pb = new PingBackParams().add("t", "21").add("bstp", "1").add("qtcurl", ExitPingbackModel.getQtcurl()).add("block", exitPingbackModel != null? exitPingbackModel.getBlock() : "");
        // Only this show pingback sends the model's qpid.
        pb.add("qpid", exitPingbackModel != null? exitPingbackModel.getQpid() : "");
        pb.add("rseat", state);
        PingBack.getInstance().postPingBackToLongYuan(pb.build());
    }

    @Override
    public void onNoDataPageShow(ExitPingbackModel exitPingbackModel) {
        LogUtils.i("ExitAppDialogPresenter", "onNoDataPageShow");
        pingbackModel = exitPingbackModel;
        String state = "";
        if(!BootManager.isBootShielded(context))
        {
            state = "setautostart";
        }
        // Block is fixed to default here; the model is stored but not read for this pingback.
        PingBackParams pb = new PingBackParams().add("t", "21").add("bstp", "1").add("qtcurl", ExitPingbackModel.getQtcurl()).add("block", "default");
        pb.add("rseat", state);
        PingBack.getInstance().postPingBackToLongYuan(pb.build());
    }

    @Override
    public void onExit() {

    }

    @Override
    public void sendClickPingback(String value) {
        // Describes the last page whose show method ran; rpage comes from the shared static field.
        PingBackParams pb = new PingBackParams().add("t", "20").add("rt", "i").add("rpage", ExitPingbackModel.getRpage())
                .add("rseat", value);
        pb.add("block", pingbackModel != null? pingbackModel.getBlock() : "");
        //资源点的id
        pb.add("r", pingbackModel != null? pingbackModel.getR() : "");
        pb.add("c1", pingbackModel != null? pingbackModel.getC1() : "");
        PingBack.getInstance().postPingBackToLongYuan(pb.build());
    }

}
