package com.norlelor.video.app.epg.uikit.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.tvapi.tv3.result.model.CoverDetailModel;
import com.norlelor.tvapi.tv3.result.model.CoverModel;
import com.norlelor.tvapi.tv3.result.model.InterfaceData;
import com.norlelor.tvapi.tv3.result.model.InterfaceModel;
import com.norlelor.tvapi.tv3.result.model.RespData;
import com.norlelor.uikit.contract.ItemContract;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.utils.Constants;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.impl.AccountUtils;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.vipinfo.VipInfo2;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.uikit2.loader.data.MarketAdRequest;
import com.norlelor.video.lib.share.uikit2.loader.LoadCallback;
import com.norlelor.video.lib.share.uikit2.utils.ImageLoader;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class VipChannelUserInfoItemView extends RelativeLayout implements IViewLifecycle<ItemContract.Presenter> {
    private TextView marketButton;
    private TextView titleText;
    private TextView subtitleText;
    private String marketDefaultText;
    private GifImageView backgroundImage;
    private Context context;
    private boolean isLoggedIn = false;
    /**
     * Starts as true so the first updateVipState for a non-VIP account sees a change and fetches
     * marketing data.
     */
    private boolean isVip = true;
    private boolean vipOverdue;
    private boolean autoRenew;
    private int vipIconType;
    private String logTag = "VipChannelUserInfoItemView";
    private final long DELAY_MS = 500;
    private final String MARKET_INTERFACE_CODE = "b3ecf70b269bf8e2";
    private final String SUCCESS_RESP_CODE = "A00000";
    private final String AUTO_RENEW_URL = "http://cms.portal.example/common/tv/account/auto-renew-manage.html";
    private final String LINK_TYPE_PAGE = "5";
    private final String LINK_TYPE_URL = "4";
    private String marketLinkUrl;
    private String marketPingBackBlock;
    private String marketLinkType;
    private String pingBackTab;
    private Drawable gifDrawable;
    /**
     * This handler has no explicit looper, so it is bound to the looper of the thread that builds
     * the view. Messages whose obj is not PingBackParams are ignored.
     */
    private Handler pingBackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PingBackParams pingbackParam = null;
            if (msg.obj instanceof PingBackParams) {
                pingbackParam = (PingBackParams) msg.obj;
            }
            if (pingbackParam != null) {
                PingBack.getInstance().postPingBackToLongYuan(pingbackParam.build());
            }
        }
    };

    public VipChannelUserInfoItemView(Context context) {
        this(context, null);
        // context is set only in this constructor and only after setupView has run. With the other
        // constructors it stays null, and loadImage passes a null Activity.
        this.context = context;
    }

    public VipChannelUserInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipChannelUserInfoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }

    @Override
    public void onBind(ItemContract.Presenter presenter) {
        LogUtils.d(logTag, "onBind");
        // The tab name is captured at bind time and used for every pingback until the next bind.
        pingBackTab = "tab_" + HomePingbackSender.getInstance().getTabTitle();
        // Only the first bind fetches, because marketDefaultText is set later in updateVipInfo.
        // After that, only account state changes trigger a refetch.
        if (StringUtils.isEmpty(marketDefaultText)) {
            getMarketTxtAndPath();
        }
    }

    @Override
    public void onUnbind(ItemContract.Presenter presenter) {
        LogUtils.d(logTag, "onUnBind");
        releaseImage();
    }

    @Override
    public void onShow(ItemContract.Presenter presenter) {
        LogUtils.d(logTag, "onShow");
        // Only a loaded GIF sets gifDrawable. A bitmap background is therefore reloaded on every
        // show.
        if (gifDrawable == null) {
            loadShowImage(presenter.getModel());
        }
        // Recomputed on every show so account changes made while hidden are reflected.
        updateVipInfo();
    }

    @Override
    public void onHide(ItemContract.Presenter presenter) {
        LogUtils.d(logTag, "onHide");
        releaseImage();
    }

    private void setupView() {
        // Appends the hash code so log lines from several instances can be told apart. logTag is
        // already initialised here because field initialisers run before the constructor body.
        logTag += hashCode();
        setClickable(true);
        setFocusable(true);
        // The card takes focus as a whole and its child views never receive focus.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnClickListener(clickListener);
        setOnFocusChangeListener(focusListener);
        setTag(CardFocusHelper.TAG_FOCUS_RES, "share_bg_focus_home_v2_vip");
        setTag(Constants.TAG_FOCUS_SHAKE, true);
        createChildViews();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils.d(logTag, "onclick success!");
        }
    };

    private OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            setMarketBtnBg(hasFocus);
            sendMarketFocusPingBack(hasFocus);
            // The GIF is shown only while focused. Without a GIF the focused static background is
            // used, and losing focus always restores the unfocused resource.
            if (hasFocus && gifDrawable != null) {
                backgroundImage.setImageDrawable(gifDrawable);
            } else if (hasFocus && gifDrawable == null) {
                backgroundImage.setImageResource(R.drawable.share_vip_channel_userinfo_item_focus_bg);
            } else {
                backgroundImage.setImageResource(R.drawable.share_vip_channel_userinfo_item_unfocus_bg);
            }
        }
    };

    private void createChildViews() {
        // set imageview
        backgroundImage = new GifImageView(getContext());
        backgroundImage.setImageResource(R.drawable.share_vip_channel_userinfo_item_unfocus_bg);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(backgroundImage, layoutParams);

        // set title textView
        titleText = new TextView(getContext());
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getPx(35));
        titleText.setTextColor(ResourceUtil.getColor(R.color.white));
        titleText.setSingleLine();
        titleText.setMaxWidth(ResourceUtil.getPx(460));
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleTextParams.topMargin = ResourceUtil.getPx(74);
        titleTextParams.addRule(CENTER_HORIZONTAL);
        addView(titleText, titleTextParams);

        // set sub title textView
        subtitleText = new TextView(getContext());
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getPx(28));
        subtitleText.setTextColor(ResourceUtil.getColor(R.color.white));
        subtitleText.setMaxWidth(ResourceUtil.getPx(460));
        LayoutParams subtitleTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subtitleTextParams.topMargin = ResourceUtil.getPx(130);
        subtitleTextParams.addRule(CENTER_HORIZONTAL);
        subtitleText.setAlpha(0.7f);
        addView(subtitleText, subtitleTextParams);

        // set button textView
        marketButton = new TextView(getContext());
        marketButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getPx(34));
        marketButton.setGravity(Gravity.CENTER);
        // Must follow the creation of marketButton because it dereferences the button.
        setMarketBtnBg(false);
        LayoutParams marketBtnParams  = new LayoutParams(ResourceUtil.getPx(460), ResourceUtil.getPx(88));
        marketBtnParams.bottomMargin = ResourceUtil.getPx(50);
        marketBtnParams.addRule(CENTER_HORIZONTAL);
        marketBtnParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(marketButton, marketBtnParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.d(logTag, "onKeyDown keyCode is : ", keyCode, "evenAction : ", event.getAction());
        // Acts only on confirm keys. super.onKeyDown still runs afterwards, so default key
        // handling is kept. A page link opens the web page with enterType 39. A URL link opens
        // only when a URL is present. Any other case goes by the current icon type.
        if (isConfirmKey(keyCode) && event.getAction() == KeyEvent.ACTION_DOWN) {
            sendMarketClickPingBack();
            if (LINK_TYPE_PAGE.equals(marketLinkType)) {
                openWebPage(1, 39);
            } else if (LINK_TYPE_URL.equals(marketLinkType) && !StringUtils.isEmpty(marketLinkUrl)) {
                openWebUrl(marketLinkUrl);
            } else {
                // 当获取营销数据异常时，依然通过点击行为进入web
                onMarketButtonClick();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isConfirmKey(int keyCode) {
        boolean isConfirmKey = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_SPACE:
                isConfirmKey = true;
                break;
            default:
                break;
        }
        return isConfirmKey;
    }

    private void setMarketBtnBg(boolean isFocused) {
        if (isFocused) {
            marketButton.setTextColor(ResourceUtil.getColor(R.color.uk_uii_botmtxtgry_fs_ft_cor));
            marketButton.setBackgroundResource(R.drawable.share_btn_right_angle_linear_bg);
        } else {
            marketButton.setTextColor(ResourceUtil.getColor(R.color.uk_vip3_title_ft_cor));
            marketButton.setBackgroundColor(ResourceUtil.getColor(R.color.white));
            // 38 of 255 is about 0.149, which is the 15% opacity of the white background.
            marketButton.getBackground().setAlpha(38); // 透明度 - 15%
        }
    }

    /**
     * The focus pingback is delayed by DELAY_MS (500 ms) and dropped on focus loss, so only focus
     * held at least that long is reported. removeCallbacksAndMessages(null) also drops a click
     * pingback still waiting in the queue.
     */
    private void sendMarketFocusPingBack(boolean hasFocus) {
        if (!StringUtils.isEmpty(marketPingBackBlock)) {
            if (hasFocus) {
                Message message = new Message();
                PingBackParams pingBackParams = buildPingBackParams("21", marketPingBackBlock + "_block", null, pingBackTab, null);
                message.obj = pingBackParams;
                pingBackHandler.sendMessageDelayed(message, DELAY_MS);
            } else {
                pingBackHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * A click pingback uses t "20" with rseat and rpage. A focus pingback uses t "21" with qtcurl.
     * Neither is sent until a marketing response has set the block.
     */
    private void sendMarketClickPingBack() {
        if (!StringUtils.isEmpty(marketPingBackBlock)) {
            Message message = new Message();
            PingBackParams pingBackParams = buildPingBackParams("20", marketPingBackBlock + "_block", marketPingBackBlock + "_rseat", null, pingBackTab);
            message.obj = pingBackParams;
            pingBackHandler.sendMessageDelayed(message, DELAY_MS);
        }
    }

    /**
     * @param rseat 点击时的rseat
     * @param qtcurl 聚焦时所在tab名称
     * @param rpage 点击时所在tab名称
     */
    private PingBackParams buildPingBackParams(String t, String block, String rseat, String qtcurl, String rpage) {
        PingBackParams pbParams = new PingBackParams();
        pbParams.add("t", t);
        pbParams.add("bstp", "56");
        pbParams.add("mcnt", "qiyue_interact");
        pbParams.add("block", block);
        if (rseat != null) {
            pbParams.add("rseat", rseat);
        }
        if (qtcurl != null) {
            pbParams.add("qtcurl", qtcurl);
        }
        if (rpage != null) {
            pbParams.add("rpage", rpage);
        }
        return pbParams;
    }

    private void loadShowImage(ItemInfoModel model) {
        // Only the first entry with id "ID_IMAGE" is loaded. Null or empty maps are skipped.
        List<HashMap<String, String>> show = model.getShow();
        if (ListUtils.isEmpty(show)) {
            return;
        }
        for (int i = 0; i < show.size(); i++) {
            Map<String, String> map = show.get(i);
            if (map != null && map.size() > 0) {
                if ("ID_IMAGE".equals(map.get("id"))) {
                    loadImage(map.get("value"), backgroundImage);
                    return;
                }
            }
        }
    }

    private void updateVipInfo() {
        boolean isLogin = GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext());
        boolean isVip = GetInterfaceTools.getIGalaAccountManager().isVip();
        boolean isDiamondVip = GetInterfaceTools.getIGalaAccountManager().isTvDiamondVip();
        boolean isNewUser = GetInterfaceTools.getIGalaAccountManager().isNewUser();
        // Reset to START on every update. Only the auto-renew and expired branches centre the
        // subtitle.
        subtitleText.setGravity(Gravity.START);
        boolean hasCancelAutoRenew = false;
        boolean hasOverdue = false;
        if (isLogin) {
            String userName = getUserName();
            VipInfo2 userInfo = GetInterfaceTools.getIGalaAccountManager().getTvUserType();
            if (userInfo != null) {
                // hasOverdue takes isAnyVip() and hasCancelAutoRenew takes isCurrentVipValid().
                // Both stay false when the user info is null.
                hasOverdue = userInfo.isAnyVip();
                hasCancelAutoRenew = userInfo.isCurrentVipValid();
            }
            if (isNewUser) {
                // 未开通
                marketDefaultText = ResourceUtil.getStr(R.string.vip_channel_user_info_item_view_open_vip);
                updateTitleAndIcon(userName, ResourceUtil.getStr(R.string.vip_channel_user_info_item_view_buy_vip), 99);
            } else if (isVip) {
                // 开通会员
                if (hasCancelAutoRenew) {
                    subtitleText.setGravity(Gravity.CENTER_HORIZONTAL);
                    marketDefaultText = ResourceUtil.getStr(R.string.vip_channel_user_info_item_view_manage_renew_vip);
                    String vipType = isDiamondVip ? ResourceUtil.getStr(R.string.vip_channel_user_info_item_view_diamond) : ResourceUtil.getStr(R.string.vip_channel_user_info_item_view_gold);
                    updateTitleAndIcon(userName, ResourceUtil.getStr(R.string.vip_channel_user_info_item_view_vip_auto_renew, vipType), isDiamondVip ? 2 : 1);
                } else {
                    marketDefaultText = ResourceUtil.getStr(R.string.vip_channel_user_info_item_view_renew_vip);
                    String vipType = isDiamondVip ? ResourceUtil.getStr(R.string.vip_channel_user_info_item_view_diamond) : ResourceUtil.getStr(R.string.vip_channel_user_info_item_view_gold);
                    // getVipDeadLine returns null when there is no user info, and that is shown as
                    // an empty date.
                    String date = getVipDeadLine() == null ? "" : getVipDeadLine();
                    updateTitleAndIcon(userName, ResourceUtil.getStr(R.string.vip_channel_user_info_item_view_vip_date, vipType, date), isDiamondVip ? 2 : 1);
                }
            } else {
                // 未开通
                marketDefaultText = ResourceUtil.getStr(R.string.vip_channel_user_info_item_view_open_vip);
                if (hasOverdue) {
                    subtitleText.setGravity(Gravity.CENTER_HORIZONTAL);
                    // 会员过期
                    boolean isDiamondOverdue = TextUtils.equals(GetInterfaceTools.getIGalaAccountManager().getCurrentTvOverdueType(), "54");
                    updateTitleAndIcon(userName, ResourceUtil.getStr(R.string.vip_channel_user_info_item_view_vip_overdue), isDiamondOverdue ? -2 : -1);
                } else {
                    // 未开通
                    updateTitleAndIcon(userName, ResourceUtil.getStr(R.string.vip_channel_user_info_item_view_buy_vip), 99);
                }
            }
        } else {
            // 未登录
            marketDefaultText = ResourceUtil.getStr(R.string.vip_channel_user_info_item_view_already_vip);
            updateTitleAndIcon(ResourceUtil.getStr(R.string.vip_channel_user_info_item_view_no_login), ResourceUtil.getStr(R.string.vip_channel_user_info_item_view_login_tips), 0);
        }
        // The default text is applied only while the button is empty. Later text changes come from
        // the marketing fetch.
        if (StringUtils.isEmpty(marketButton.getText())) {
            // For the first time to enter the page
            marketButton.setText(marketDefaultText);
        }
        updateVipState(isLogin, isVip, hasOverdue, hasCancelAutoRenew);
    }

    /**
     * Runs a fresh marketing fetch only when one of the four flags differs from the stored ones.
     * The fetch starts on another thread before the fields are updated. onMarketButtonClick reads
     * the stored isVip and autoRenew, not the values passed here.
     */
    private void updateVipState(boolean isLoggedIn, boolean isVip, boolean hasOverdue, boolean hasCancelRenew) {
        if (this.isLoggedIn != isLoggedIn || this.isVip != isVip || this.vipOverdue != hasOverdue || this.autoRenew != hasCancelRenew) {
            // 状态变化时，重新获取营销数据
            getMarketTxtAndPath();
            this.autoRenew = hasCancelRenew;
            this.vipOverdue = hasOverdue;
            this.isLoggedIn = isLoggedIn;
            this.isVip = isVip;
        }
    }

    /**
     * iconType is kept in vipIconType because the confirm key uses it to choose a destination.
     * Unknown types clear the icon and its padding.
     */
    private void updateTitleAndIcon(String title, String subTitle, int iconType) {
        titleText.setText(title);
        subtitleText.setText(subTitle);
        vipIconType = iconType;
        switch (iconType) {
            case -2:
                // 钻石VIP过期
                Drawable diamondOverdue = ResourceUtil.getDrawable(R.drawable.vipinfo_icon_diamonds_overdue);
                diamondOverdue.setBounds(0, 0, ResourceUtil.getPx(48), ResourceUtil.getPx(48));
                titleText.setCompoundDrawables(null, null, diamondOverdue, null);
                titleText.setCompoundDrawablePadding(ResourceUtil.getPx(4));
                break;
            case -1:
                // 黄金VIP过期
                Drawable goldOverdue = ResourceUtil.getDrawable(R.drawable.vipinfo_icon_gold_overdue);
                goldOverdue.setBounds(0, 0, ResourceUtil.getPx(48), ResourceUtil.getPx(48));
                titleText.setCompoundDrawables(null, null, goldOverdue, null);
                titleText.setCompoundDrawablePadding(ResourceUtil.getPx(4));
                break;
            case 1:
                // 黄金VIP
                Drawable gold = ResourceUtil.getDrawable(R.drawable.vipinfo_icon_gold);
                gold.setBounds(0, 0, ResourceUtil.getPx(48), ResourceUtil.getPx(48));
                titleText.setCompoundDrawables(null, null, gold, null);
                titleText.setCompoundDrawablePadding(ResourceUtil.getPx(4));
                break;
            case 2:
                // 钻石VIP
                Drawable diamond = ResourceUtil.getDrawable(R.drawable.vipinfo_icon_diamonds);
                diamond.setBounds(0, 0, ResourceUtil.getPx(48), ResourceUtil.getPx(48));
                titleText.setCompoundDrawables(null, null, diamond, null);
                titleText.setCompoundDrawablePadding(ResourceUtil.getPx(4));
                break;
            default:
                titleText.setCompoundDrawables(null, null, null, null);
                titleText.setCompoundDrawablePadding(0);
                break;
        }
    }

    /**
     * Posts to the main looper so the load callbacks can change the view from any thread.
     */
    private void setMarketBtnTxt(final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                marketButton.setText(text);
            }
        });
    }

    private Runnable marketDataTask = new Runnable() {
        @Override
        public void run() {
            MarketAdRequest.loadInterfaces(MARKET_INTERFACE_CODE, new LoadCallback<List<InterfaceModel>>() {
                @Override
                public void onFail() {
                    LogUtils.i(logTag, "failed to get Marketing text by interface code :", MARKET_INTERFACE_CODE);
                    setMarketBtnTxt(marketDefaultText); // 请求失败
                }

                @Override
                public void onSuccess(List<InterfaceModel> mList) {
                    // When no entry matches MARKET_INTERFACE_CODE, nothing is done and the button
                    // keeps its current text.
                    if (!ListUtils.isEmpty(mList)) {
                        for (int i = 0; i < mList.size(); i++) {
                            InterfaceModel m = mList.get(i);
                            if (!TextUtils.isEmpty(m.interfaceCode) && MARKET_INTERFACE_CODE.equals(m.interfaceCode)) {
                                InterfaceData interfaceData = m.interfaceData;
                                handleMarketData(interfaceData);
                                return;
                            }
                        }
                    }
                }
            });
        }
    };

    private ImageLoader imageLoader = new ImageLoader();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Clears the URL so a link from the previous fetch cannot be opened while the new one is
     * pending. marketLinkType is kept. A type of LINK_TYPE_URL with an empty URL falls through to
     * onMarketButtonClick in onKeyDown.
     */
    private void getMarketTxtAndPath() {
        marketLinkUrl = "";
        ThreadUtils.execute(marketDataTask);
    }

    /**
     * Only a respCode of SUCCESS_RESP_CODE is used. Any other code, or null data, puts the default
     * text on the button.
     */
    private void handleMarketData(InterfaceData interfaceData) {
        if (interfaceData != null && SUCCESS_RESP_CODE.equals(interfaceData.respCode)) {
            // A null anywhere in the response chain is caught and the button text is left
            // unchanged. Fields assigned before the null keep their new values.
            try {
                RespData respData = interfaceData.respData;
                List<CoverModel> covers = respData.covers;
                CoverModel coverModel = covers.get(0); // 营销坑位的数据存放在第一位
                CoverDetailModel detail = coverModel.detail;
                String text = detail.text;
                marketLinkUrl = detail.linkType.url;
                marketLinkType = detail.linkType.type;
                // Builds the pingback block as code_strategy_cover. For example, strategyCode "S1"
                // and cover code "C2" give MARKET_INTERFACE_CODE + "_S1_C2".
                StringBuffer sb = new StringBuffer();
                sb.append(MARKET_INTERFACE_CODE);
                sb.append("_");
                sb.append(respData.strategyCode);
                sb.append("_");
                sb.append(coverModel.code);
                marketPingBackBlock = sb.toString();
                LogUtils.i(logTag, "btntext: ", detail.text, " url: ", detail.linkType.url, " type: ", detail.linkType.type);
                // A URL link type without a URL shows the default text. Otherwise the cover text
                // is shown, or the default when the cover text is empty.
                if (LINK_TYPE_URL.equals(marketLinkType) && StringUtils.isEmpty(marketLinkUrl)) {
                    setMarketBtnTxt(marketDefaultText); // link为url且url为空时打默认
                } else {
                    setMarketBtnTxt(StringUtils.isEmpty(text) ? marketDefaultText : text); // 正常数据处理
                }
            } catch (NullPointerException e) {
                LogUtils.i(logTag, "getBtnTxtAndUrl method NullPointerException!");
            }
        } else {
            LogUtils.d(logTag, "interfaceData is null , code : ", MARKET_INTERFACE_CODE);
            setMarketBtnTxt(marketDefaultText); // 数据请求异常时
        }
    }

    /**
     * The deadline is taken as milliseconds since the epoch and formatted as yyyy-MM-dd in the
     * default time zone. For example, 86400000 gives 1970-01-02 in UTC. Returns null only when
     * there is no user info.
     */
    private String getVipDeadLine() {
        VipInfo2 userInfo = GetInterfaceTools.getIGalaAccountManager().getTvUserType();
        long deadline = 0;
        String formatter = null;
            if (userInfo != null) {
            boolean isCurrentVip54 = userInfo.isVipType54Active();
            if (isCurrentVip54) {
                deadline = userInfo.getDeadlineEnd();
            } else {
                deadline = userInfo.getMainVipDeadline();
            }
            Date date = new Date(deadline);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            formatter = simpleDateFormat.format(date);
        }
        return formatter;
    }

    /**
     * A non-empty phone number is preferred and formatted by AccountUtils. Otherwise the account
     * name is used. Both get the "TVUSER_" prefix.
     */
    private String getUserName() {
        String userName = "";
        String phoneNumber = GetInterfaceTools.getIGalaAccountManager().getUserPhone();
        if (!StringUtils.isEmpty(phoneNumber)) {
            String str = AccountUtils.formatPhone(phoneNumber);
            userName = "TVUSER_" + str;
        } else {
            String name = GetInterfaceTools.getIGalaAccountManager().getUserName();
            userName = "TVUSER_" + name;
        }
        return userName;
    }

    /**
     * Icon types: -2 and -1 are expired diamond and gold, 99 is a logged-in non-VIP, 0 is logged
     * out, and 1 and 2 are gold and diamond. Any other value does nothing.
     */
    private void onMarketButtonClick() {
        switch (vipIconType) {
            case -2:
                // 钻石过期
                // fall through
            case -1:
                // 黄金过期
                // fall through
            case 99:
                // 普通用户
                int enterType = isVip ? 34 : 33;
                openWebPage(1, enterType);
                break;
            case 0:
                // 未登录
                GetInterfaceTools.getLoginProvider().startLoginActivity(getContext(), "viptab", 2);
                break;
            case 1:
                // 黄金会员
                // fall through
            case 2:
                // 钻石会员
                if (isVip && autoRenew) {
                    // 开了自动续费，进入web自动续费管理页
                    openWebUrl(AUTO_RENEW_URL);
                } else {
                    // Reuses the enterType declared in the case 99 block. This is allowed because
                    // the switch body is one scope and the variable is assigned here before use.
                    enterType = isVip ? 34 : 33;
                    openWebPage(1, enterType);
                }
                break;
            default:
                break;
        }
    }

    private void openWebPage(int currentPageType, int enterType) {
        ARouter.getInstance()
                .build("/web/common")
                .withInt("currentPageType", currentPageType)
                .withBoolean("purchaseCheckOperatorVersion", false)
                .withInt("enterType", enterType)
                .navigation(getContext());
    }

    private void openWebUrl(String pageUrl) {
        ARouter.getInstance()
                .build("/web/common")
                .withString("pageUrl", pageUrl)
                .navigation(getContext());
    }

    /**
     * Null or empty URLs are ignored. URLs ending exactly in ".gif" use the GIF path, and
     * everything else loads as a bitmap. Results are applied on the main looper. Exceptions are
     * logged and the current background is kept.
     */
    private void loadImage(String url, final ImageView imageView) {
        try {
            if (url == null || url.equals("")) {
                LogUtils.i(logTag, "loadImage url is null!");
                return;
            }
            if (url.endsWith(".gif")) {
                imageLoader.loadGif(url, new ImageLoader.GifLoadCallback() {
                    @Override
                    public void onLoadGifSuccess(final GifDrawable drawable) {
                        LogUtils.d(logTag, "onLoadGifSuccess: drawable = ", drawable);
                        if (mainHandler != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (drawable != null) {
                                        // Storing the GIF lets the focus listener show it again on
                                        // later focus gains.
                                        gifDrawable = drawable;
                                        imageView.setImageDrawable(drawable);
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                imageLoader.setBitmapLoadCallback(new ImageLoader.BitmapLoadCallback() {
                    @Override
                    public void onLoadBitmapFailed(String s) {
                        LogUtils.e(logTag, "onLoadBitmapFailed: url = ", s);
                    }

                    @Override
                    public void onLoadBitmapSuccess(final Bitmap bitmap) {
                        LogUtils.d(logTag, "onLoadBitmapSuccess: bitmap = ", bitmap);
                        if (mainHandler != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (imageView != null) {
                                        // The bitmap replaces the background whatever the focus
                                        // state, until the next focus change.
                                        imageView.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        }
                    }
                });
                Activity context = null;
                if (this.context instanceof Activity) {
                    context = (Activity) this.context;
                }
                imageLoader.loadImage(url, null, context);
            }
        } catch (Exception e) {
            LogUtils.e(logTag, "loadImage: exception ", e);
        }
    }

    /**
     * Releases the loader only once and drops the GIF, so the next onShow loads the image again.
     * The unfocused background is then restored.
     */
    private void releaseImage() {
        if (imageLoader != null && !imageLoader.isReleased()) {
            imageLoader.release();
        }
        this.gifDrawable = null;
        backgroundImage.setImageDrawable(ResourceUtil.getDrawable(R.drawable.share_vip_channel_userinfo_item_unfocus_bg));
    }
}
