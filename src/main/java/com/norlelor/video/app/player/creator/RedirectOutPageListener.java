package com.norlelor.video.app.player.creator;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.IntentFilter;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.VIPType;
import com.norlelor.video.app.albumdetail.data.AlbumInfoTools;
import com.norlelor.video.app.player.interactmarketing.InteractiveMarketingUtil;
import com.norlelor.video.app.player.ui.overlay.ToastManager;
import com.norlelor.video.app.player.utils.PlayerDataUtils;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LocalBroadcastManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.ifimpl.web.utils.WebUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentParams;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.sdk.player.ErrorStrategyEvent;
import com.norlelor.video.lib.share.sdk.player.data.InteractiveMarketingData;
import com.gitvfoxconn.video.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes player error strategies to purchase, login and concurrent-device pages. Most routes need
 * an Activity resolved from the context and do nothing visible without one.
 */
public class RedirectOutPageListener implements ErrorStrategyEvent {
    private Context context;

    public RedirectOutPageListener(Context context) {
        this.context = context;
    }

    @Override
    public void redirectToBuyPage(int type, String buySource, Album albumInfo, InteractiveMarketingData marketingData, ISdkError err) {

        LogUtils.d("MyPlayCoreRedirectOutPageListener", "redirectToBuyPage  albumInfo.businessTypes=", (albumInfo != null ? albumInfo.businessTypes : ""), "; marketingData=", marketingData, ";enterType=", Integer.valueOf(type));
        // Computed once. It is used by the knowledge-cashier branch and as the pageUrl extra in
        // buildPostcard.
        String pageUrlForToasterAndJumping = InteractiveMarketingUtil.getPurchasePageUrl(false, marketingData, null);
        // Single-pay albums with business type "3", for accounts without VIP or coupon, go to the
        // knowledge cashier with page type 15. Passing isDexHeard true keeps pageUrl off the
        // postcard. This branch navigates with the raw context and does not need an Activity.
        if (albumInfo != null && "3".equals(albumInfo.businessTypes) && albumInfo.isSinglePay() && !albumInfo.isVipForAccount()
                && !albumInfo.isCoupon()) {
            buildPostcard(type, buySource, albumInfo, pageUrlForToasterAndJumping, true, false).withInt("currentPageType", 15).withString("businessParams", WebUtils.generateBusinessParams("knowledgeCashier", "isKnowledge", "1")).navigation(context, mapEnterType(type));
        } else {
            // Without an Activity, this branch does nothing.
            Activity current = GalaContextCompatHelper.toActivity(context);
            if (current != null) {
                if (Project.getInstance().getBuild().isOprFusion()) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d("MyPlayCoreRedirectOutPageListener", "redirectToBuyPage, Project.getInstance().getBuild().isOprFusion()"
                                + Project.getInstance().getBuild().isOprFusion()
                                + " ;GetInterfaceTools.getIGalaAccountManager().isLogin(context) = "
                                + GetInterfaceTools.getIGalaAccountManager().isLogin(context));
                    }
                    // On fusion builds a user who is not logged in is sent to login, and the
                    // purchase page is not opened.
                    if (!GetInterfaceTools.getIGalaAccountManager().isLogin(context)) {
                        //如果没有登录，则进行登录操作
                        GetInterfaceTools.getLoginProvider().startLoginActivity(current, null, 2, mapEnterType(type));
                        return;
                    }
                }
                // isOut is true only for module 10000 with code 1006. For event 46 it selects page
                // type 18 over 17 in buildPostcard.
                boolean isOut = false;
                if (err != null) {
                    if (err.getModule() == 10000) {
                        isOut = err.getCode() == 1006;
                    }
                }

                Postcard postcard = buildPostcard(type, buySource, albumInfo, pageUrlForToasterAndJumping, false, isOut);
                if (postcard != null) {
                    postcard.navigation(current, mapEnterType(type));
                }

            }
        }
    }


    @Override
    public void redirectToTinyLoginPage(int type, BitStream bs, BroadcastReceiver receiver) {
        LogUtils.d("MyPlayCoreRedirectOutPageListener", "redirectToTinyLoginPage type=", Integer.valueOf(type), ", bs=", bs);

        // The toast appears only when a bitstream is given; the login window opens either way.
        if (bs != null) {
            String bsString = PlayerDataUtils.getBitStreamString(context, bs);
            String toastStr = String.format(context.getResources().getString(R.string.player_login_tip_toast), bsString);
            ToastManager.getInstance().showUnqueuedToast2(context, toastStr, 5000);
        }

        // Type 1 maps to "chgra"; any other type maps to "ralogtips".
        String entrance = (1 == type ? "chgra" :
                "ralogtips");

        // The receiver is registered before the window is shown. It is registered even when no
        // Activity is found and the window is skipped.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                new IntentFilter("action_login_window"));
        WebIntentParams params = new WebIntentParams();
        HashMap<String, String> pageData = new HashMap<>();
        pageData.put("s1", entrance);
        params.pageUrl = WebUtils.generateCommonPageUrl(1002, pageData);
        params.resultCode = 22;

        // This local shadows the field; the field is the source.
        Activity context = GalaContextCompatHelper.toActivity(this.context);
        if (context != null) {
            GetInterfaceTools.getWebEntry().showLoginWindow(context, false, params);
        } else {
            LogUtils.d("MyPlayCoreRedirectOutPageListener", "redirectToTinyLoginPage error because activity is null");
        }
    }

    @Override
    public void redirectToConcurrentPage(int type, BroadcastReceiver receiver, Album albumInfo) {
        // The receiver is registered even when no Activity is found and the window is skipped.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                new IntentFilter("action_concurrent_window"));
        WebIntentParams params = new WebIntentParams();
        params.currentPageType = 1004;
        params.albumInfo = albumInfo;
        Activity activity = GalaContextCompatHelper.toActivity(context);
        if (activity != null) {
            GetInterfaceTools.getWebEntry().showConcurrentWindow(activity, false, params);
        } else {
            LogUtils.d("MyPlayCoreRedirectOutPageListener", "redirectToTinyLoginPage error because activity is null");
        }
    }

    @Override
    public void redirectToLoginPage(int type, BitStream bs) {
        LogUtils.d("MyPlayCoreRedirectOutPageListener", "redirectToLoginPage type is ", type, " /", bs);
        // Operator builds skip both the toast and the login page.
        if (!Project.getInstance().getBuild().isOperatorVersion()) {
            if (bs != null) {
                String bsString = PlayerDataUtils.getBitStreamString(context, bs);
                String toastStr = String.format(context.getResources().getString(R.string.player_login_tip_toast), bsString);
                ToastManager.getInstance().showUnqueuedToast2(context, toastStr, 5000);
            }
            String entrance = (1 == type ? "chgra" :
                    "ralogtips");

            Context theContext = context;
            // A non-Activity wrapper is unwrapped one level to its base context; an Activity is
            // passed as is.
            if (!(theContext instanceof Activity) && theContext instanceof ContextWrapper) {
                theContext = ((ContextWrapper) theContext).getBaseContext();
            }
            GetInterfaceTools.getLoginProvider().startLoginActivity(theContext, entrance, 5, 21);
        }
    }

    /**
     * Maps the player event type to a page enter type: 2→1, 5→2, 6→3, 18–20→4, 46→5, anything
     * else→0. The result is passed as the navigation request code.
     */
    private int mapEnterType(int gplayerEntertype) {
        final int PLAY_BEFORE_TRY = 1;
        final int PLAY_AFTER_TRY = 2;
        final int STREAMER_JUMP = 3;
        final int CHARGE_JUMP = 4;
        final int VIP_NOPLAY_JUMP = 5;

        int enterType = 0;
        switch (gplayerEntertype) {
            case 2:
                enterType = PLAY_BEFORE_TRY;
                break;
            case 5:
                enterType = PLAY_AFTER_TRY;
                break;
            case 46:
                enterType = VIP_NOPLAY_JUMP;
                break;
            case 18:
            case 19:
            case 20:
                enterType = CHARGE_JUMP;
                break;
            case 6:
                enterType = STREAMER_JUMP;
                break;
            default:
                break;
        }
        return enterType;
    }

    /**
     * currentPageType is 1, except event 46, which uses 18 when isOut and 17 otherwise. The other
     * extras are added only when the context resolves to an Activity. Without one, the postcard
     * carries only currentPageType.
     */
    private Postcard buildPostcard(int eventType, String buySource, Album albumInfo, String pageUrl, boolean isDexHeard, boolean isOut) {
        int albumPageType = 1;
        if (eventType == 46) {
            albumPageType = (isOut) ? 18 : 17;
        }
        Postcard postcard = ARouter.getInstance().build("/web/common").withInt("currentPageType", albumPageType);
        Activity activity = GalaContextCompatHelper.toActivity(context);
        if (activity != null) {
            String buyFrom = "";
            switch (eventType) {
                //play before try
                case 1:
                    buyFrom = "before_trial";
                    break;
                //play after try
                case 2:
                    buyFrom = "after_trial";
                    break;
                case 5:
                    buyFrom = "vip_noplay_jump";
                    break;
                //play when trialling
                case 6:
                    buyFrom = "trialling";
                    // pageUrl is attached only outside the knowledge cashier and only when
                    // non-empty. Events 40 and 17 apply the same rule.
                    if (!isDexHeard && !StringUtils.isEmpty(pageUrl)) {
                        postcard.withString("pageUrl", pageUrl);
                    }
                    break;
                case 37:
                    buyFrom = "isPlayerPage";
                    break;
                //play when player
                case 40:
                    buyFrom = "isPlayerPage";
                    if (!isDexHeard && !StringUtils.isEmpty(pageUrl)) {
                        postcard.withString("pageUrl", pageUrl);
                    }
                    break;
                //play before try
                case 46:
                    buyFrom = "before_trial";
                    break;
                //buy from ad
                case 17:
                    buyFrom = "ad_jump";
                    if (!isDexHeard && !StringUtils.isEmpty(pageUrl)) {
                        postcard.withString("pageUrl", pageUrl);
                    }
                    break;
                case 18:
                case 19:
                case 20:
                    buyFrom = "pay_stream";
                    break;

                default:
                    break;
            }
            // Both values come from the current Activity's intent and may be null.
            String eventId = activity.getIntent().getStringExtra("eventId");
            String from = activity.getIntent().getStringExtra("from");
            String isLiveState = "";
            if (albumInfo != null && albumInfo.isLive == 1) {
                // An unparsable start time becomes -1, so the live album counts as on air.
                if (StringUtils.parse(albumInfo.sliveTime, -1L) < DeviceUtils.getServerTimeMillis()) {
                    isLiveState = "onair";
                } else {
                    isLiveState = "coming";
                }
            }

            postcard
                    .withString("incomeSrc", PingBackCollectionFieldUtils.getIncomeSrc())
                    .withInt("pageType", 1)
                    .withInt("enterType", eventType)
                    .withString("from", from)
                    .withString("buySource", buySource)
                    .withSerializable("album", albumInfo)
                    .withString("vipType", VIPType.checkVipType("1", albumInfo) ? "1" : "0")
                    .withString("eventId", eventId)
                    .withString("state", isLiveState)
                    .withString("buyFrom", buyFrom);

            // Fusion builds add authorization extras; isVipAuthorized is always false here.
            if (Project.getInstance().getBuild().isOprFusion()) {
                postcard.withBoolean("isVipAuthorized", false)
                        .withBoolean("isAlbumSinglePay", AlbumInfoTools.isSinglePayAlbum(albumInfo))
                        .withBoolean("isCoupon", albumInfo != null && albumInfo.isCoupon());
            }
            LogUtils.d("MyPlayCoreRedirectOutPageListener", "onStrategy  ", (VIPType.checkVipType("1", albumInfo) ? "1" : "0"), "eventId=", eventId, ", from=", from, ", state=", isLiveState, ", enterType=", eventType, ", incomesrc=", PingBackCollectionFieldUtils.getIncomeSrc(), ", url=", pageUrl);
        }

        return postcard;
    }
}
