package com.norlelor.video.app.epg.ui.ucenter.account.manager;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv3.result.TinyUrlResult;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.common.activity.QMultiScreenActivity;
import com.norlelor.video.lib.share.data.Observable;
import com.norlelor.video.lib.share.data.Observer;
import com.norlelor.video.lib.share.data.tinyurl.TinyUrlManager;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResManager;
import com.norlelor.video.lib.share.ifimpl.dynamic.ILoadCallback;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.statistics.AccountStatisticsManager;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.view.widget.vip.LoginStatusHelper;
import com.norlelor.video.lib.share.utils.FontManager;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.utils.QRUtils;
import com.gitvfoxconn.video.R;

import java.lang.ref.WeakReference;

/**
 * Shows the signed-in account's name, UID and VIP badge, and a QR code that carries the
 * modify-password URL built by buildQrUrl.
 */
@Route(path = "/setting/accountManage")
public class AccountManageActivity extends QMultiScreenActivity {

    private final String TAG = "AccountManageActivity";

    private View loadingView;
    private View failureView;
    private View qrLayout;
    private View qrText;
    private View qrFocus;
    private View loadingBg;
    private TextView titleText;
    private ImageView qrImage;
    /**
     * Keeps the full URL so the error path can encode it directly when shortening fails.
     */
    private String qrContent = "";

    private ImageView headImage;
    private TextView nameText;
    private TextView uidText;
    private ImageView vipImage;

    private Handler handler;

    private ImageView modifyTipImage;

    /**
     * initViews must run before initData, because the async QR callbacks write to the views it
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epg_activity_ucenter_account_manage);
        initViews();
        initData();
    }

    private void initViews() {
        qrLayout = findViewById(R.id.epg_change_password_qrlayout);
        qrText = findViewById(R.id.epg_change_password_txt);
        qrFocus = findViewById(R.id.epg_change_password_qrfocus);
        loadingBg = findViewById(R.id.epg_changepass_loading_bg);
        loadingView = findViewById(R.id.epg_view_loading);
        failureView = findViewById(R.id.epg_view_failure);
        modifyTipImage = (ImageView) findViewById(R.id.iv_modify_tip);
        qrImage = (ImageView) findViewById(R.id.epg_change_password_img);
        titleText = (TextView) findViewById(R.id.epg_security_center_title);
        titleText.setTypeface(FontManager.getInstance().getSerifTypeface());
        nameText = (TextView) findViewById(R.id.epg_ucenter_tv_account_manage_name);
        uidText = (TextView) findViewById(R.id.epg_ucenter_tv_account_manage_uid);
        headImage = (ImageView) findViewById(R.id.epg_ucenter_iv_account_manage_head);
        vipImage = (ImageView) findViewById(R.id.epg_ucenter_iv_account_manage_vip);

        // The loading placeholder is shown first and stays up until onQrImageLoaded gets a result.
        // Account info is read synchronously.
        showLoadingState();
        updateAccountInfo();
    }

    private void initData() {
        // Created on the main thread, so this Handler posts back to the main looper. It must be
        // assigned before the task starts, because the callbacks dereference it.
        handler = new Handler();
        ThreadUtils.execute(new QrLoadTask(this));
        // A null bitmap leaves the tip image as the layout defines it.
        DynamicResManager.get().loadByCloud("account_modify_pwd", new ILoadCallback() {
            @Override
            public void onResponse(Bitmap bitmap) {
                if (bitmap != null && modifyTipImage != null) {
                    modifyTipImage.setImageBitmap(bitmap);
                }
            }
        });
    }

    /**
     * Static, holding only a weak reference, so a queued task does not keep a finished activity
     * alive. If the activity is gone, nothing is loaded.
     */
    private static class QrLoadTask implements Runnable {
        private WeakReference<AccountManageActivity> activityRef;

        public QrLoadTask(AccountManageActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            AccountManageActivity activity = activityRef.get();
            if (activity != null) {
                activity.loadQrCode();
            }
        }
    }

    /**
     * The QR area is not clickable while loading and has a transparent background. It takes focus
     * so remote navigation starts on it.
     */
    private void showLoadingState() {
        qrLayout.setClickable(false);
        failureView.setVisibility(View.INVISIBLE);
        qrImage.setVisibility(View.INVISIBLE);
        loadingBg.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        qrLayout.setBackgroundColor(ResourceUtil.getColor(R.color.transparent));
        qrLayout.setVisibility(View.VISIBLE);
        qrFocus.setVisibility(View.VISIBLE);

        qrLayout.requestFocus();
    }

    /**
     * Runs only when logged in; otherwise the views keep their layout defaults. The VIP head style
     * is used for regular or tennis VIP. For the badge, an active VIP gets diamond or gold. Tennis
     * VIP, diamond-only and plain users get no badge. An expired VIP per LoginStatusHelper gets an
     * overdue icon chosen by the overdue type.
     */
    private void updateAccountInfo() {
        if (GetInterfaceTools.getIGalaAccountManager().isLogin(this)) {
            String uid = GetInterfaceTools.getIGalaAccountManager().getUID();
            boolean isVip = GetInterfaceTools.getIGalaAccountManager().isVip();
            boolean isDiamond = GetInterfaceTools.getIGalaAccountManager().isTvDiamondVip();
            boolean isTennis = GetInterfaceTools.getIGalaAccountManager().isTennisVip();
            if (!isVip && !isTennis) {
                headImage.setBackgroundResource(R.drawable.share_vipinfo_ic_head_normal);
            } else {
                headImage.setBackgroundResource(R.drawable.share_vipinfo_ic_head_vip);
            }
            nameText.setText("用户名：" + LoginStatusHelper.getUserDisplayName());
            uidText.setText("UID：" + uid);
            if (isVip) {
                if (isDiamond) {
                    vipImage.setImageResource(R.drawable.vipinfo_icon_diamonds);
                } else {
                    vipImage.setImageResource(R.drawable.vipinfo_icon_gold);
                }
                vipImage.setVisibility(View.VISIBLE);
            } else if (isTennis) {
                vipImage.setVisibility(View.GONE);
            } else if (LoginStatusHelper.isVipUser()) {
                vipImage.setVisibility(View.VISIBLE);
                // 判断是何种类型的过期
                vipImage.setImageResource(TextUtils.equals(GetInterfaceTools.getIGalaAccountManager()
                        .getCurrentTvOverdueType(), "54") ?
                        R.drawable.vipinfo_icon_diamonds_overdue :
                        R.drawable.vipinfo_icon_gold_overdue);
            } else if (LoginStatusHelper.isDiamondUser()) {
                vipImage.setVisibility(View.GONE);
            } else {
                vipImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * qrContent is set before shortening starts, so handleError can read it.
     */
    private void loadQrCode() {
        final String qrUrl = buildQrUrl(GetInterfaceTools.getIGalaAccountManager().getAuthCookie());
        qrContent = qrUrl;
        final Observer callback = new TinyUrlCallback(this);
        new TinyUrlManager().shortenUrl(callback, qrUrl, "86400");
    }

    /**
     * Both outcomes end in onQrImageLoaded on the handler's thread. Failure falls back to the long
     * URL. onError must receive an ApiException (or null) and onComplete a TinyUrlResult; any
     * other type throws ClassCastException.
     */
    static class TinyUrlCallback implements Observer {

        WeakReference<AccountManageActivity> activityRef;

        public TinyUrlCallback(AccountManageActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSubscribe(Observable o) {

        }

        @Override
        public void onError(Object data) {
            this.handleError((ApiException) data);
        }

        @Override
        public void onComplete(Object data) {
            this.handleResult((TinyUrlResult) data);
        }

        public void handleResult(TinyUrlResult result) {
            final AccountManageActivity activity = activityRef.get();
            if (activity != null) {
                // The square bitmap, dimen_404dp per side, is built on the callback thread. Only
                // the view update is posted.
                final Bitmap qrBitmap = QRUtils.createQRImage(result.data.tinyurl,
                        ResourceUtil.getDimen(R.dimen.dimen_404dp),
                        ResourceUtil.getDimen(R.dimen.dimen_404dp));

                // Views may only be touched on the main thread. The Runnable holds the activity
                // strongly until it runs.
                activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.onQrImageLoaded(qrBitmap);
                    }
                });
            }

        }

        public void handleError(ApiException e) {
            final AccountManageActivity activity = activityRef.get();
            if (activity != null) {
                LogUtils.e(activity.TAG,
                        "onException --- TVApi.tinyurl.call, mOuter.get().mLongQrContent is ",
                        activityRef.get().qrContent);
                // The error code falls back to an empty string when no exception is given.
                AccountStatisticsManager.getInstance().sendError("315008",
                        e != null ? e.getCode() : "", "TVApi.tinyurl", e);
                final Bitmap qrBitmap = QRUtils.createQRImage(activityRef.get().qrContent,
                        ResourceUtil.getDimen(R.dimen.dimen_404dp),
                        ResourceUtil.getDimen(R.dimen.dimen_404dp));
                activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.onQrImageLoaded(qrBitmap);
                    }
                });
            }
        }
    }

    /**
     * Must run on the main thread. A null bitmap shows the failure view and makes the QR area
     * clickable. loadingBg stays visible behind it.
     */
    public void onQrImageLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            LogUtils.e(TAG, "Success --- QRImage Load");
            qrLayout.setClickable(false);
            qrLayout.setBackgroundColor(ResourceUtil.getColor(R.color.gala_write));
            loadingBg.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            failureView.setVisibility(View.INVISIBLE);
            qrImage.setVisibility(View.VISIBLE);
            qrImage.setImageBitmap(bitmap);

        } else {
            LogUtils.e(TAG, "Exception --- QRImage Load");
            qrImage.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            failureView.setVisibility(View.VISIBLE);
            qrLayout.setClickable(true);
        }
    }

    /**
     * Query order is fixed: cok, u, agenttype, Code_type, device_id, extra, ab_test, hwver, p2. In
     * hwver, spaces become dashes, e.g. model "Mi Box S" gives hwver=Mi-Box-S.
     */
    private String buildQrUrl(String authCookie) {

        IDynamicResult dynamicResult = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
        String qrUrl = dynamicResult.getModifyPwdQRCode();
        String abtest = dynamicResult.getABTest();

        String hwver = Build.MODEL.replace(" ", "-");
        String p2 = PingBack.getInstance().getPingbackInitParams().p2;
        String agenttype = Project.getInstance().getBuild().getAgentType();
        return qrUrl + "?cok=" + authCookie + "&u=" + AppRuntimeEnv.get().getDefaultUserId() +
                "&agenttype=" + agenttype + "&Code_type=1" +
                "&device_id=" + TVApi.getTVApiProperty().getPassportDeviceId() +
                "&extra=" + buildExtraParams() + "&ab_test=" + abtest + "&hwver=" + hwver +
                "&p2=" + p2;
    }

    /**
     * Produces "ui:<uuid>;ak:<key>;ai:<id>;av:<version>;cv:<model>". The last entry has no
     * trailing ';'. Spaces are removed from cv, so "Mi Box S" gives cv:MiBoxS.
     */
    private String buildExtraParams() {

        StringBuilder uniqExtra = new StringBuilder();
        uniqExtra.append("ui:" + TVApi.getTVApiProperty().getUUID() + ";")
                .append("ak:" + TVApi.getTVApiProperty().getApiKey() + ";")
                .append("ai:" + TVApi.getTVApiProperty().getAuthId() + ";")
                .append("av:" + TVApi.getTVApiProperty().getVersion() + ";").append("cv:" + Build
                        .MODEL.toString()
                        .replaceAll(" ", ""));
        return uniqExtra.toString();
    }


}
