package com.norlelor.video.player.ui.ad.frontad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norlelor.sdk.player.AdItem;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.sdk.player.PlayerSdkProvider;
import com.norlelor.video.player.ads.AdCommandHandler;
import com.norlelor.video.player.ui.AdEventListener;
import com.norlelor.video.player.ui.IAdDisplayConfig;
import com.norlelor.video.player.ui.ad.FrontAdManager;
import com.norlelor.video.player.ui.ad.WebViewParams;
import com.gitvfoxconn.video.R;

import java.util.HashMap;
import java.util.List;

/**
 * Overlay tip shown during a front ad in full screen: an icon and a single-line text in a row at
 * the top right of the container. It appears only while isGuidePurchaseCanShow() holds, which
 * needs an ad item, a profile and a listener from setDynamicListener.
 */
public class GuidePurchaseView implements FrontAdView2
{
    private Context context;
    private IAdDisplayConfig adProfile;
    private ViewGroup container;
    private LinearLayout countDownLayout;
    private ImageView iconView;
    private TextView tipText;
    private boolean fullScreen;
    /**
     * Index into the dynamic tip list. -1 means no show since the last pause, so the first show
     * moves it to 0.
     */
    private int adPosition = -1;
    private AdEventListener listener;
    private AdItem adItem;

    public GuidePurchaseView(ViewGroup container, Context context, IAdDisplayConfig adProfile){
        this.context = context;
        this.adProfile = adProfile;
        this.container = container;
        // The hash suffix tells apart log lines from several instances.
        logTag = ("Player/UI/GuidePurchaseContent@" + Integer.toHexString(hashCode()));
    }

    private final String logTag;
    /**
     * Set by buildParams() and passed to FrontAdManager along with the ad item.
     */
    private boolean useCustomIcon;

    /**
     * Builds the views only once; later calls return early. With no container nothing is built,
     * and show() then does nothing.
     */
    private void initView()
    {
        LogUtils.d(logTag, "initView() mAdProfile=" + this.adProfile + ", mCountDownTip=" + this.countDownLayout);
        if ((this.countDownLayout != null) || (this.container == null))
            return;
        this.countDownLayout = new LinearLayout(this.context);
        // -2 is WRAP_CONTENT for the width; rule 11 aligns the row to the parent's right edge.
        RelativeLayout.LayoutParams localLayoutParams =
            new RelativeLayout.LayoutParams(-2, ResourceHelper.getDimen(this.context, R.dimen.dimen_53dp));
        localLayoutParams.addRule(11);
        localLayoutParams.topMargin = ResourceHelper.getDimen(this.context, R.dimen.dimen_40dp);
        localLayoutParams.rightMargin = ResourceHelper.getDimen(this.context, R.dimen.dimen_40dp);
        this.countDownLayout.setPadding(0, 0, 0, 0);
        this.countDownLayout.setLayoutParams(localLayoutParams);
        this.countDownLayout.setPadding(0, 0, 0, 0);
        // Starts GONE (8); show() makes it visible.
        this.countDownLayout.setVisibility(8);
        this.countDownLayout.setId(AdViewIds.SPARE_ID_3.get());
        AdViewPositionManager.getInstance();
        // The id decides where the row goes among the container's children. A negative result puts
        // the row first.
        int i = AdViewPositionManager.findInsertPosition(this.container, AdViewIds.SPARE_ID_3.get());
        LogUtils.d(this.logTag, "position:" + i);
        if (i < 0)
            i = 0;
        this.container.addView(this.countDownLayout, i, localLayoutParams);
        this.iconView = new ImageView(this.context);
        LinearLayout.LayoutParams localLayoutParams1 =
            new LinearLayout.LayoutParams(ResourceHelper.getDimen(this.context, R.dimen.dimen_53dp),
                ResourceHelper.getDimen(this.context, R.dimen.dimen_53dp));
        LinearLayout.LayoutParams localLayoutParams2 = localLayoutParams1;
        localLayoutParams2.rightMargin = ResourceHelper.getDimen(this.context, R.dimen.dimen_8dp);
        this.countDownLayout.addView(this.iconView, localLayoutParams2);
        this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.tipText = new TextView(this.context);
        LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(-2, -2);
        LinearLayout.LayoutParams localLayoutParams4 = localLayoutParams3;
        localLayoutParams4.rightMargin = ResourceHelper.getDimen(this.context, R.dimen.dimen_69dp);
        // 16 centres the text vertically beside the icon.
        localLayoutParams4.gravity = 16;
        this.tipText.setSingleLine(true);
        // Unit 0 is pixels, since getDimen already returns a pixel size.
        this.tipText.setTextSize(0, ResourceHelper.getDimen(this.context, R.dimen.dimen_24dp));
        this.countDownLayout.addView(this.tipText, localLayoutParams4);
    }

    @Override
    public void setAdItem(AdItem adItem) {
        LogUtils.d(logTag, "setAdItem , mCountDownTip=" + countDownLayout + "isGuidePurchaseCanShow() = " + isGuidePurchaseCanShow());
        // hide() hides the row and drops the old item before the new one is judged. Views are
        // built only if the new item qualifies.
        hide();
        this.adItem = adItem;
        if (isGuidePurchaseCanShow()) {
            initView();
        }
    }

    @Override
    public void show() {
        LogUtils.d(logTag, "show:" + this.fullScreen);
        // Handler binds to the calling thread's looper, so show() must run on a thread that has
        // one. Every condition is checked again after the 500 ms delay, because hide() or
        // switchScreen() may have changed it meanwhile.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run()
                    {
                        LogUtils.d(
                                logTag, "show:isGuidePurchaseCanShow"
                                        + isGuidePurchaseCanShow()
                                        + " mCountDownTip = " + countDownLayout +
                                        " mIsFullScreen = " + fullScreen);
                        if ((isGuidePurchaseCanShow()) && (countDownLayout != null) && (fullScreen)) {
                            // Moves to the next tip for dynamic lists; initText() wraps it back to
                            // 0 past the end.
                            adPosition += 1;
                            initText();
                            // Reports only on the change from hidden to shown, so repeated show()
                            // calls while visible send nothing.
                            if (!countDownLayout.isShown()) {
                                if ((isDynamicTip()) && (listener != null))
                                    listener.onMessage(getExtraInfo());
                                else {
                                    FrontAdManager.getInstance().setAdEnabled(adItem, useCustomIcon);
                                }
                            }
                            countDownLayout.setVisibility(View.VISIBLE);
                        }

                    }
                }
                , 500L);
    }

    @Override
    public void hide() {
        if (this.countDownLayout != null) {
            this.countDownLayout.setVisibility(View.GONE);
        }
        // With no item, isGuidePurchaseCanShow() is false, so a pending delayed show does nothing.
        this.adItem = null;
    }

    @Override
    public void hideTemporarily() {
        if(this.countDownLayout != null) {
            this.countDownLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void refresh() {
        // isGuidePurchaseCanShow() guarantees listener and adItem are non-null before they are
        // used.
        if (isGuidePurchaseCanShow() && (this.countDownLayout != null) && (this.countDownLayout.isShown())) {
            this.listener.onAdEvent(this.adItem.getType(), this.adItem.getId(), getExtraInfo());
            if (!isDynamicTip())
                FrontAdManager.getInstance().setAdHidden(this.adItem, this.useCustomIcon);
        }
    }

    /**
     * Fills text, color, background and icon from buildParams(). For guide type 1001 the tip text
     * is a JSON array of strings and adPosition picks one: with three entries, positions 0, 1 and
     * 2 pick in turn, and 3 resets to 0.
     */
    private void initText() {
        GuideParams param = buildParams();
        LogUtils.d(this.logTag, "initTxt() param=" + param);
        if (param != null) {
            if (this.tipText != null) {
                String str = param.getTipText();
                Parameter localParameter = getAdParameter();
                if (localParameter != null) {
                    int i = localParameter.getInt32("s_ad_dynamic_guide_type");
                    LogUtils.i(this.logTag, "initTxt() dynamicType=" + i + "; guideTipText=" + str);
                    if (i == 1001) {
                        List localList = null;
                        try {
                            // On parse failure the list stays null and its count is 0. The
                            // position then resets to 0 and the raw text is shown unchanged.
                            localList = JSON.parseArray(str, String.class);
                        } catch (Exception localException) {
                            localException.printStackTrace();
                            LogUtils.e(this.logTag, "initTxt() parseArray failed");
                        }
                        if ((this.adPosition >= ListUtils.getCount(localList)) || (this.adPosition < 0))
                            this.adPosition = 0;
                        LogUtils.i(this.logTag, "initTxt() parseArray mAdItemPosition:" + this.adPosition + "; list:" + localList);
                        if (!ListUtils.isEmpty(localList)) {
                            str = (String)localList.get(this.adPosition);
                        }
                    }
                }
                LogUtils.i(this.logTag, "initTxt() guideTipText: " + str);
                this.tipText.setText(str);
                this.tipText.setTextColor(param.getTextColor());
            }
            if (this.countDownLayout != null) {
                this.countDownLayout.setBackgroundDrawable(param.getBackground());
            }
            if (iconView != null)
                this.iconView.setImageDrawable(param.getIcon());
        }
    }

    /**
     * All must hold: item, profile and listener present; both profile switches on; deliver type
     * neither 4 nor 2; and item type not 10.
     */
    private boolean isGuidePurchaseCanShow() {
        boolean result;
        if ((adItem == null) || (adProfile == null) || (listener == null)) {
            result = false;
        } else {
            boolean isDymamicGuideOpen = adProfile.isOpenAdVipGuide();
            boolean isFilterSourceType = adProfile.isShowPurchaseTipText();
            boolean isOriginalAd = adItem.getAdDeliverType() == 4 ? true : false;
            boolean isEnjoySeeAd = adItem.getAdDeliverType() == 2 ? true : false;
            boolean isBriefAd = adItem.getType() == 10 ? true : false;
            if ((isDymamicGuideOpen) && (isFilterSourceType) && (!isOriginalAd) && (!isEnjoySeeAd) && (!isBriefAd))
                result = true;
            else
                result = false;
            LogUtils.d(this.logTag, "isGuidePurchaseCanShow:" + result + ", isDymamicGuideOpen:" + isDymamicGuideOpen + ", isFilterSourceType:" + isFilterSourceType + ", isOriginalAd:" + isOriginalAd + ", isEnjoySeeAd:" + isEnjoySeeAd + ", isBriefAd:" + isBriefAd);

        }
        return result;
    }

    @Override
    public void pause() {
        LogUtils.d(this.logTag, "onAdEnd()");
        // Resets the tip index so the next show starts from the first entry.
        this.adPosition = -1;
    }

    public void setDynamicListener(AdEventListener paramAdEventListener) {
        this.listener = paramAdEventListener;
    }

    @Override
    public void setAdData(AdCommandHandler paramAdData) {
    }

    /**
     * Returns null only when there is no profile. The branches are checked in order: dynamic tip
     * text, then ad position 2, then the profile's own tip text with a string resource as
     * fallback.
     */
    private GuideParams buildParams() {
        LogUtils.d(this.logTag, "getParams:" + adProfile);
        GuideParams localGuideParams;
        if (adProfile == null) {
            localGuideParams = null;
        } else {
            localGuideParams = new GuideParams();
            LogUtils.d(this.logTag,  "getParams:" + adProfile.getAdPosition());
            if (isDynamicTip()) {
                // isDynamicTip() has just confirmed this parameter exists.
                String str = getAdParameter().getString("s_ad_dynamic_tip_text");
                GradientDrawable localGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { -861767616, -859133075 });
                localGradientDrawable.setCornerRadius(90.0F);
                this.useCustomIcon = false;
                int j = Color.parseColor("#FEFEFE");
                Drawable localDrawable3 = this.context.getResources().getDrawable(R.drawable.purchase_icon_vip);
                localGuideParams.setBackground(localGradientDrawable).setTipText(str).setTextColor(j).setIcon(localDrawable3);
            } else if (adProfile.getAdPosition() == 2) {
                String str = this.context.getResources().getString(R.string.tennis_purchase_guide);
                GradientDrawable localGradientDrawable1 = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { -871984825, -864635314 });
                localGradientDrawable1.setCornerRadius(90.0F);
                int j = Color.parseColor("#FAFAFA");
                Drawable localDrawable4 = this.context.getResources().getDrawable(R.drawable.purchase_icon_tennis);
                localGuideParams.setBackground(localGradientDrawable1).setTipText(str).setTextColor(j).setIcon(localDrawable4);
            } else {
                String str = this.context.getResources().getString(R.string.countdown_tip_text);
                if (!TextUtils.isEmpty(adProfile.getAdVipGuideTipText())) {
                    str = adProfile.getAdVipGuideTipText();
                }
                LogUtils.d(this.logTag,  "initView() guideTipText " + str);
                Object localObject2;
                // A non-zero getAdType() is used as the background drawable resource and
                // getAdStyle() as the icon resource. Otherwise the default gradient and VIP icon
                // are used.
                if (adProfile.getAdType() != 0) {
                    localObject2 = this.context.getResources().getDrawable(adProfile.getAdType());
                    this.useCustomIcon = true;
                } else {
                    GradientDrawable localGradientDrawable2 = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { -861767616, -859133075 });
                    localGradientDrawable2.setCornerRadius(90.0F);
                    this.useCustomIcon = false;
                    localObject2 = localGradientDrawable2;
                }
                int m = Color.parseColor("#FEFEFE");
                Drawable localDrawable2 = adProfile.getAdType() != 0 ? this.context.getResources()
                        .getDrawable(adProfile.getAdStyle()) : this.context.getResources().getDrawable(R.drawable.purchase_icon_vip);
                localGuideParams.setBackground((Drawable)localObject2).setTipText(str).setTextColor(m)
                        .setIcon(localDrawable2);
            }
        }
        return localGuideParams;
    }

    @Override
    public void release() {
    }

    @Override
    public void setWebViewParams(WebViewParams params) {
    }

    @Override
    public boolean onKeyEvent(KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void setSize(int width, int height) {
    }

    @Override
    public void setAdIndex(int index) {
    }

    @Override
    public void setScale(float x, float y) {
    }

    @Override
    public void setVisible(boolean visible) {
    }

    /**
     * The tip has no playback of its own, so position and duration are -1.
     */
    @Override
    public int getCurrentPosition() {
        return -1;
    }

    @Override
    public int getDuration() {
        return -1;
    }

    @Override
    public void switchScreen(boolean isFullScreen, float screenScale) {
        LogUtils.d(this.logTag,  "switchScreen  isFullScreen = " + isFullScreen);
        this.fullScreen = isFullScreen;
    }

    /**
     * True only when the ad parameter exists and its dynamic tip text is non-empty.
     */
    private boolean isDynamicTip()
    {
        boolean mIsDynamicTip;
        if ((getAdParameter() != null) && (!TextUtils.isEmpty(getAdParameter().getString("s_ad_dynamic_tip_text")))) {
            mIsDynamicTip = true;
            LogUtils.d(logTag, "isDynamicTip true");
        } else {
            mIsDynamicTip = false;
            LogUtils.d(logTag, "isDynamicTip false");
        }
        return mIsDynamicTip;
    }

    /**
     * Tries the key from the account's VIP invalid reason first, then key 1001. Returns null when
     * neither is present or there is no profile.
     */
    private Parameter getAdParameter()
    {
        Parameter localParameter = null;
        if (adProfile != null) {
            HashMap localHashMap = adProfile.getParameters();
            if ((localHashMap != null) && (localHashMap.containsKey(PlayerSdkProvider.obtain().getAccountManager().getVipInvalidReason())) && (localHashMap.get(PlayerSdkProvider.obtain().getAccountManager().getVipInvalidReason()) != null))
                localParameter = (Parameter)localHashMap.get(PlayerSdkProvider.obtain().getAccountManager().getVipInvalidReason());
            else if ((localHashMap != null) && (localHashMap.containsKey(Integer.valueOf(1001)))) {
                localParameter = (Parameter)localHashMap.get(Integer.valueOf(1001));
            }
        }
        return localParameter;
    }

    private String getExtraInfo()
    {
        // Stays empty when there is no dynamic tip and no hint text.
        String extra = "";
        if (isDynamicTip()) {
            // Non-null here because isDynamicTip() checked it.
            Parameter parameter = getAdParameter();
            GuideAdExtra adExtra = new GuideAdExtra();
            adExtra.setGuideType(parameter.getInt32("s_ad_dynamic_guide_type"));
            adExtra.setIndex(this.adPosition);
            adExtra.setAdType(this.adItem.getType());
            adExtra.setAdId(this.adItem.getId());
            // The JSON carries the guide type, current tip index, ad type and ad id.
            extra = JSON.toJSONString(adExtra);
        } else {
            if ((this.adProfile != null) && (!StringUtils.isEmpty(this.adProfile.getAdHintText()))) {
                extra = this.adProfile.getAdHintText();
            }
        }
        LogUtils.i(logTag, "getExtra() extra=" + extra);
        return extra;
    }
}
