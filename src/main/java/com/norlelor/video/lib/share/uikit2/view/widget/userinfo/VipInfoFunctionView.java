package com.norlelor.video.lib.share.uikit2.view.widget.userinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tileui.group.FrameLayout2.FrameLayoutParams;
import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.TextTile;
import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.tools.ITVApiDataProvider;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.result.SearchCouponsResult;
import com.norlelor.tvapi.tv3.result.VodInfoResult;
import com.norlelor.tvapi.tv3.result.model.Coupon;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.configs.PublicIpProvider;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.view.BaseItemView;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VipInfoFunctionView extends BaseItemView {
    private ImageTile bgView, iconView, flashView;
    private TextTile descText, tipText;
    private Handler handler = new Handler(Looper.getMainLooper());

    private int layoutType;

    public VipInfoFunctionView(final Context context, Drawable icon, String desc, boolean hasTip, int layoutType) {
        super(context);
        setStyle("user_item_function");

        this.layoutType = layoutType;

        initUI(icon, desc, hasTip);
    }

    public ImageTile getBgView() {
        if (bgView == null) bgView = getImageTile("ID_BG");
        return bgView;
    }

    public ImageTile getIconView(){
        if (iconView == null) iconView = getImageTile("ID_ICON_IMG");
        return iconView;
    }

    public ImageTile getFlashView() {
        if (flashView == null) flashView = getImageTile("ID_FLASH_BG");
        return flashView;
    }

    /**
     * The focus font color is re-applied on every call, not only when the tile is first looked up.
     */
    private TextTile getTxtDes() {
        if (descText == null) descText = getTextTile("ID_DES_TEXT");
        descText.setFontColor(ResourceUtil.getColor(R.color.item_vip_focus_color));
        return descText;
    }

    private TextTile getTxtTip() {
        if (tipText == null) tipText = getTextTile("ID_TIP_TEXT");
        tipText.setFontColor(ResourceUtil.getColor(R.color.item_vip_focus_color));
        return tipText;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN of Enter or D-pad center clicks and is consumed. The matching ACTION_UP
        // and all other keys go to the default dispatch.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) && event.getAction() == KeyEvent.ACTION_DOWN) {
            performClick();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The getters fill the tile fields, so they must run before the fields are used here and in
     * applyLayout. The later update methods rely on this having run in the constructor.
     */
    public void initUI(Drawable icon, String desc, boolean hasTip) {
        getBgView();
        getIconView();
        getTxtDes();
        getTxtTip();
        getFlashView();

        iconView.setImage(icon);
        descText.setText(desc);
        applyLayout(hasTip);
    }

    private void applyLayout(boolean hasTip){
        // tile visibility: 0 shows the tile, -2 hides it
        tipText.setVisibility(hasTip ? 0 : -2);

        FrameLayoutParams lp = (FrameLayoutParams) iconView.getLayoutParams();
        lp.gravity = 259;

        descText.setTextAlign(1283);
        tipText.setTextAlign(1283);

        iconView.getLayoutParams().width = ResourceUtil.getPx(85);
        iconView.getLayoutParams().height = ResourceUtil.getPx(86);

        int iconLeft = ResourceUtil.getPx(107);
        int textLeft = ResourceUtil.getPx(214);
        int textBottomMargin =ResourceUtil.getPx(65);
        int tipLeft = ResourceUtil.getPx(241);

        // Types 2, 3 and 4 use a narrower inset. Type 1 repeats the defaults, and any other value
        // keeps them too.
        if(layoutType == 2 || layoutType == 3 || layoutType == 4) {
            iconLeft = ResourceUtil.getPx(77);
            textLeft = ResourceUtil.getPx(177);
        } else if(layoutType == 1) {
            iconLeft = ResourceUtil.getPx(107);
            textLeft = ResourceUtil.getPx(214);
        }

        iconView.getLayoutParams().leftMargin = iconLeft;
        iconView.getLayoutParams().topMargin = ResourceUtil.getPx(4);

        descText.getLayoutParams().leftMargin = textLeft;
        descText.getLayoutParams().bottomMargin = textBottomMargin;
        tipText.getLayoutParams().bottomMargin = textBottomMargin;
        // The tip's left margin is only set when the tip is shown. A hidden tip keeps whatever
        // margin it had.
        if(hasTip) {
            tipText.getLayoutParams().leftMargin = tipLeft;
        }
    }

    public void updatePurchase() {
        // VIP accounts get the renewal label, and all others get the subscribe label.
        if (GetInterfaceTools.getIGalaAccountManager().isVip()) {
            descText.setText("续费VIP会员");
        } else {
            descText.setText("开通VIP会员");
        }
    }

    /**
     * Both text tiles get the same focus color value and the same style key.
     */
    public void updateFontColor() {
        descText.getStyleFocusChangeListener().setPropertyByName("font_color", "#f4c288", "uk_uif_tiptxt_fs_ft_cor");
        tipText.getStyleFocusChangeListener().setPropertyByName("font_color", "#f4c288", "uk_uif_tiptxt_fs_ft_cor");
    }

    /**
     * For VIP accounts, operator fusion builds use the signed coupon-count request, and other
     * builds use queryVodInfo. Either path ends in showCouponCount. Non-VIP accounts get no
     * request and the tip is hidden at once.
     */
    public void updatePlayCoupon() {
        if (GetInterfaceTools.getIGalaAccountManager().isVip()) {
            if (Project.getInstance().getBuild().isOprProject() &&
                    Project.getInstance().getBuild().isOprFusion()) {
                requestCouponCount(GetInterfaceTools.getIGalaAccountManager().getAuthCookie(), false);
            } else {
                ITVApi.queryVodInfo().callAsync(new IApiCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        onVodInfoResult((VodInfoResult) object);
                    }

                    // Failures are ignored, so the layout stays as it was before the call.
                    @Override
                    public void onException(ApiException apiException) {

                    }

                    // A null result or null data leaves the view untouched. Otherwise
                    // showCouponCount handles an empty or zero total by hiding the tip.
                    public void onVodInfoResult(VodInfoResult result) {
                        if (result != null && result.data != null) {
                            String num = result.data.total;
                            LogUtils.d("UserInfoView", "vod total -> ", result.data.total);
                            showCouponCount(num);
                        }
                    }
                }, GetInterfaceTools.getIGalaAccountManager().getAuthCookie());
            }
        } else {
            int iconLeft = ResourceUtil.getPx(77);
            int textLeft = ResourceUtil.getPx(177);

            iconView.getLayoutParams().leftMargin = iconLeft;
            descText.getLayoutParams().leftMargin = textLeft;

            tipText.setVisibility(-2);
        }
    }

    private void requestCouponCount(String cookie, final boolean async) {
        Map<String, String> params = new HashMap<>();
        params.put("open_token", GetInterfaceTools.getIGalaAccountManager().getOpenToken());

        final String secretKey = Project.getInstance().getBuild().getOprSecretKey();
        // The sign covers only open_token because it is computed before "sign" is put into the
        // map. The map itself is not sent, so the request params must be kept in step with it by
        // hand.
        String sign = ITVApiDataProvider.getInstance().sign(params, secretKey);
        params.put("sign", sign);

        HttpFactory.post(Project.getInstance().getBuild().getOprServerDomain() + "/public/api/vod/coupon/count")
                .header("X-Device-Id", TVApiConfig.get().getPassportId())
                .header("X-Request-Id", UUID.randomUUID().toString())
                .header("X-Real-Ip", PublicIpProvider.getPublicIp())
                .header("Cookie", "P00001=" + cookie)
                .param("open_token", GetInterfaceTools.getIGalaAccountManager().getOpenToken())
                .param("sign", sign)
                .async(!async)
                .requestName("coupon_count")
                .execute(new HttpCallBack<com.norlelor.tvapi.http.response.HttpResponse>() {
                    @Override
                    public void onResponse(com.norlelor.tvapi.http.response.HttpResponse result) {
                        onCouponCountResponse(result == null ? null : result.getContent());
                    }

                    @Override
                    public void onFailure(com.norlelor.tvapi.api.ApiException exception) {
                        super.onFailure(exception);
                        LogUtils.d("UserInfoView", "onFailure HttpCode = ", exception.getHttpCode(), " ;ErrorCode = ",
                                exception.getErrorCode(), " ; Error = ",
                                exception.getError(), " ; Throwable = " + exception.getThrowable());
                    }


                    public void onCouponCountResponse(String httpResult) {
                        LogUtils.d("UserInfoView", "onResponse, httpResult :", httpResult);
                        if (!TextUtils.isEmpty(httpResult)) {
                            try {
                                String code = "";
                                JSONObject result = null;
                                final JSONObject jsObject = JSON.parseObject(httpResult);
                                if (jsObject != null) {
                                    code = jsObject.getString("code");
                                    result = jsObject.getJSONObject("result");
                                }
                                // Only code "A00000" with a result object updates the view. Any
                                // other code just logs, and the tip keeps its current state.
                                if (TextUtils.equals(code, "A00000") && result != null) {
                                    // If data or sendGiftSize is missing, this throws and lands in
                                    // the catch below, so nothing is shown.
                                    final String couponCount = result.getJSONObject("data").getInteger("sendGiftSize").toString();
                                    LogUtils.d("UserInfoView", "couponCount = ", couponCount);
                                    showCouponCount(couponCount);
                                } else {
                                    LogUtils.d("UserInfoView", "onResponse, code = ", code);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.d("UserInfoView", "onResponse, parse json exception = ", e);
                            }

                        }
                    }
                });
    }

    /**
     * Callers can be on network callback threads, so tile updates are posted to the main looper.
     * An empty count or "0" hides the tip and moves the icon and text to the no-tip margins. A
     * count of "3" shows "(3)".
     */
    private void showCouponCount(final String couponCount) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isEmpty(couponCount) && !"0".equals(couponCount)) {
                    int iconLeft = ResourceUtil.getPx(25);
                    int textLeft = ResourceUtil.getPx(123);
                    int tipLeft = ResourceUtil.getPx(281);

                    iconView.getLayoutParams().leftMargin = iconLeft;
                    descText.getLayoutParams().leftMargin = textLeft;
                    tipText.getLayoutParams().leftMargin = tipLeft;

                    tipText.setVisibility(0);
                    tipText.setText("(" + couponCount + ")");
                } else {
                    int iconLeft = ResourceUtil.getPx(47);
                    int textLeft = ResourceUtil.getPx(147);

                    iconView.getLayoutParams().leftMargin = iconLeft;
                    descText.getLayoutParams().leftMargin = textLeft;

                    tipText.setVisibility(-2);
                }

            }
        });
    }

    /**
     * Without an auth cookie no request is made, and the tip is hidden with the same margins used
     * for a zero count.
     */
    public void updateCoupon() {
        String authCookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
        if (!StringUtils.isEmpty(authCookie)) {
            ITVApi.searchCouponsApi().callAsync(new IApiCallback() {
                @Override
                public void onSuccess(Object object) {
                    onSearchCouponsResult((SearchCouponsResult) object);
                }

                @Override
                public void onException(ApiException apiException) {
                    LogUtils.e("UserInfoView", ">>>>>ITVApi.searchCouponsApi() onException ", apiException.getCode());
                }

                public void onSearchCouponsResult(SearchCouponsResult result) {
                    // Runs on the API callback thread, so the layout changes below are posted to
                    // the main-looper handler.
                    if (result == null || result.data == null) {
                        return;
                    }
                    List<Coupon> couponList = result.data.couponList;
                    Date now = new Date(System.currentTimeMillis());
                    Coupon coupon;
                    int status;
                    String suitableAmount;
                    long deadlineTime;
                    List<Integer> supportAmounts;
                    Date deadline;
                    int couponNum = 0;
                    for (Coupon couponCoupon : couponList) {
                        coupon = couponCoupon;
                        status = coupon.status;
                        suitableAmount = coupon.suitableAmount;
                        deadlineTime = coupon.deadlineTime;
                        supportAmounts = coupon.supportAmounts;
                        deadline = new Date(deadlineTime);
                        // A coupon counts only if it lists at least one supported amount, has
                        // status 1, its suitableAmount contains the given text and its deadline
                        // falls on a later calendar day than today.
                        if (supportAmounts != null && supportAmounts.size() > 0 && status == 1 && suitableAmount.contains("奇异果")
                                && isDeadlineAfter(now, deadline)) {
                            couponNum++;
                        }
                    }
                    LogUtils.d("UserInfoView", ">>>>>ITVApi.searchCouponsApi() coupon num : ", couponNum);
                    // A final copy is needed for the posted Runnable because couponNum is
                    // reassigned in the loop.
                    final int couponNum2 = couponNum;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (couponNum2 > 0) {
                                int iconLeft = ResourceUtil.getPx(45);
                                int textLeft = ResourceUtil.getPx(143);

                                iconView.getLayoutParams().leftMargin = iconLeft;
                                descText.getLayoutParams().leftMargin = textLeft;

                                tipText.setVisibility(0);
                                tipText.setText("(" + couponNum2 + ")");
                            } else {
                                int iconLeft = ResourceUtil.getPx(77);
                                int textLeft = ResourceUtil.getPx(177);

                                iconView.getLayoutParams().leftMargin = iconLeft;
                                descText.getLayoutParams().leftMargin = textLeft;

                                tipText.setVisibility(-2);
                            }

                        }
                    });
                }
            }, authCookie);
        } else {
            int iconLeft = ResourceUtil.getPx(77);
            int textLeft = ResourceUtil.getPx(177);

            iconView.getLayoutParams().leftMargin = iconLeft;
            descText.getLayoutParams().leftMargin = textLeft;

            tipText.setVisibility(-2);
        }

    }

    /**
     * Compares calendar days only, in the default time zone, so the time of day is ignored. A
     * deadline later on the same day returns false: day 10 against day 10 at 23:59 is false, while
     * day 11 at 00:00 is true. Year and month are compared first, so an earlier day in a later
     * month still counts.
     */
    private boolean isDeadlineAfter(Date now, Date deadline) {
        Calendar calendarNow = Calendar.getInstance();
        calendarNow.setTime(now);
        Calendar calendarDeadline = Calendar.getInstance();
        calendarDeadline.setTime(deadline);
        int nowYear = calendarNow.get(Calendar.YEAR);
        int nowMonth = calendarNow.get(Calendar.MONTH);
        int nowDay = calendarNow.get(Calendar.DAY_OF_MONTH);
        int deadLineYear = calendarDeadline.get(Calendar.YEAR);
        int deadLineMonth = calendarDeadline.get(Calendar.MONTH);
        int deadLineDay = calendarDeadline.get(Calendar.DAY_OF_MONTH);

        if (deadLineYear > nowYear) {
            return true;
        } else if (deadLineYear == nowYear) {
            if (deadLineMonth > nowMonth) {
                return true;
            } else if (deadLineMonth == nowMonth) {
                if (deadLineDay > nowDay) {
                    return true;
                }
            }
        }
        return false;
    }

}
