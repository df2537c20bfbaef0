package com.norlelor.video.app.epg.uikit.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tileui.group.TileGroup;
import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.TextTile;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.VodInfoResult;
import com.norlelor.uikit.contract.ItemContract;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.Action;
import com.norlelor.uikit.view.IViewLifecycle;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.CardFocusHelper;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimView;
import com.norlelor.video.lib.share.uikit2.view.WaveAnimItemHelper;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Tile card showing play-coupon status in one of three states held in couponState: 0 not logged
 * in, 1 no coupons, 2 has coupons, matching the state constants. A confirm key opens login, the
 * VIP purchase page or the coupon film list accordingly.
 */
public class VipChannelPlayCouponItemView extends TileGroup  implements IViewLifecycle<ItemContract.Presenter>, WaveAnimView.IWaveAnim
{
    private TextTile tipText;
    private TextTile titleText;
    private ImageTile iconImage;
    private ImageTile titleBg;
    private ImageTile playIcon;
    private int couponState;
    private final int stateUnlogin = 0;
    private final int stateBuyVip = 1;
    private final int stateHaveCoupons = 2;
    private boolean loggedIn;
    private ImageTile background;
    private boolean vip;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean focused;
    private WaveAnimItemHelper itemBinder = new WaveAnimItemHelper(this);

    private OnFocusChangeListener focusListener = new OnFocusChangeListener()
    {
        public void onFocusChange(View view, boolean hasFocus)
        {
            focused = hasFocus;
        }
    };

    public VipChannelPlayCouponItemView(Context context)
    {
        super(context);
        // The style must be set before init, because the init methods look up tiles by ID within
        // it.
        setStyle("play_coupon_info");
        init();
    }

    public void onBind(ItemContract.Presenter presenter)
    {
        LogUtils.d("VipChannelPlayCouponItemView", "onBind");
        this.itemBinder.bindItem((Item)presenter);
        this.vip = GetInterfaceTools.getIGalaAccountManager().isVip();
        this.loggedIn = GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext());
        getPlayCouponNum();
    }

    public void onUnbind(ItemContract.Presenter presenter)
    {
    }

    public void onShow(ItemContract.Presenter presenter)
    {
        LogUtils.d("VipChannelPlayCouponItemView", "onShow");
        boolean isVip = GetInterfaceTools.getIGalaAccountManager().isVip();
        boolean isLogin = GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext());
        // onShow rechecks the account because login or VIP status may have changed while the card
        // was hidden.
        updateCouponState(isLogin, isVip);
    }

    public void onHide(ItemContract.Presenter presenter)
    {
    }

    private void init()
    {
        initIconImage();
        initTipText();
        initTitleText();
        initBackground();
        initTitleBg();
        getPlayIcon();
        setOnFocusChangeListener(this.focusListener);

        setTag(CardFocusHelper.TAG_FOCUS_RES, "share_bg_focus_home_v2_vip");
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        LogUtils.d("VipChannelPlayCouponItemView", new Object[] { "onKeyDown keyCode is : ", Integer.valueOf(keyCode), "evenAction : ", Integer.valueOf(event.getAction()) });

        // Only the key codes in isConfirmKey, and only action 0, trigger navigation.
        // super.onKeyDown still runs afterwards in every case.
        if ((isConfirmKey(keyCode)) && (event.getAction() == 0))
        {
            switch (this.couponState)
            {
                case 0:
                    GetInterfaceTools.getLoginProvider().startLoginActivity(getContext(), "viptab", 2);
                    break;
                case 1:
                ARouter.getInstance().build("/web/common").withInt("currentPageType", 1).withBoolean("purchaseCheckOperatorVersion", false).withInt("enterType", 41).navigation(getContext());
                break;
                case 2:
                Action action = ActionFactory.createTagTvAction();
                JSONObject params = new JSONObject();
                params.put("jump", "1");
                params.put("chnName", "VIP会员");
                params.put("chnId", Integer.valueOf(1000002));
                params.put("tagId", "222141712");
                GetInterfaceTools.getIActionRouter().startAction(getContext(), action, params, null);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isConfirmKey(int keyCode)
    {
        switch (keyCode)
        {
            default:
                return false;
            case 66:
            case 23:
            case 62:
            case 160:
        }
        return true;
    }

    private void initTipText()
    {
        if (this.tipText == null)
            this.tipText = getTextTile("ID_TIP_TEXT");
    }

    private void initTitleText()
    {
        if (this.titleText == null)
            this.titleText = getTextTile("ID_TITLE");
    }

    private void initIconImage()
    {
        if (this.iconImage == null)
            this.iconImage = getImageTile("ID_ICON_IMG");
    }

    private void initBackground()
    {
        if (this.background == null) {
            this.background = getImageTile("ID_IMAGE");
        }
        // The background image is assigned on every init, unlike the other tiles, which are only
        // looked up.
        this.background.setImage(ResourceUtil.getDrawable(R.drawable.vip_channel_play_coupon_bg));
    }

    private ImageTile getPlayIcon()
    {
        if (this.playIcon == null) {
            this.playIcon = getImageTile("ID_PLAY_BTN");
        }
        return this.playIcon;
    }

    private void initTitleBg()
    {
        if (this.titleBg == null)
            this.titleBg = getImageTile("ID_TITLE_BG");
    }

    private void updateCouponState(boolean isLogin, boolean isVip)
    {
        // Refetches when login or VIP changed, and always while logged in, since the coupon count
        // can change without either flag changing.
        if ((this.loggedIn != isLogin) || (this.vip != isVip) || (isLogin))
        {
            this.vip = isVip;
            this.loggedIn = isLogin;
            getPlayCouponNum();
        }
    }

    private void getPlayCouponNum() {
        if (this.loggedIn) {
            // The callback may arrive off the main thread, so tile updates are posted to the
            // main-looper handler.
            ITVApi.queryVodInfo().callAsync(new IApiCallback()
            {
                public void onSuccess(Object result) {
                    onVodInfo((VodInfoResult) result);
                }

                public void onVodInfo(VodInfoResult result) {
                    if ((result != null) && (result.data != null)) {
                        final String total = result.data.total;
                        LogUtils.d("VipChannelPlayCouponItemView", new Object[] { "vod total -> ", result.data.total });
                        VipChannelPlayCouponItemView.this.handler.post(new Runnable()
                        {
                            public void run()
                            {
                                // An empty total or "0" is treated as no coupons and shows the
                                // purchase prompt. Any other string is shown verbatim as the
                                // count.
                                if ((StringUtils.isEmpty(total)) || ("0".equals(total)))
                                    setNoCouponsView();
                                else
                                    setHaveCouponsView(total);
                                // Text and icon size have just changed, so a focused card
                                // recomputes its delta and redraws the focus frame to match.
                                if (VipChannelPlayCouponItemView.this.focused) {
                                    VipChannelPlayCouponItemView.this.updateItemDelta();
                                    CardFocusHelper.updateFocusDraw(VipChannelPlayCouponItemView.this.getContext());
                                }
                            }
                        });
                    }
                }

                // Failures are ignored, and the card keeps whatever state it showed before.
                public void onException(ApiException exception)
                {
                }
            }
            , GetInterfaceTools.getIGalaAccountManager().getAuthCookie());
        } else {
            // No request is needed when not logged in, so the prompt is set synchronously on the
            // calling thread.
            setLoginPrompt();
            if (this.focused) {
                updateItemDelta();
                CardFocusHelper.updateFocusDraw(getContext());
            }
        }
    }

    private void setHaveCouponsView(String count)
    {
        this.couponState = 2;
        this.tipText.setText(count + "张电影点播券");
        this.titleText.setText("点击查看更多用券影片");
        this.iconImage.setImage(ResourceUtil.getDrawable(R.drawable.vip_channel_play_coupon_icon));
        // Each state sets its own icon size, so switching states never leaves the previous size
        // behind.
        this.iconImage.getLayoutParams().width = ResourceUtil.getPx(80);
        this.iconImage.getLayoutParams().height = ResourceUtil.getPx(62);
    }

    private void setNoCouponsView() {
        this.couponState = 1;
        this.tipText.setText("立获电影点播券");
        if (this.vip)
            this.titleText.setText("续费VIP，立送4张电影点播券");
        else {
            this.titleText.setText("开通VIP，立送4张电影点播券");
        }
        this.iconImage.setImage(ResourceUtil.getDrawable(R.drawable.vip_channel_play_coupon_vip));
        this.iconImage.getLayoutParams().width = ResourceUtil.getPx(72);
        this.iconImage.getLayoutParams().height = ResourceUtil.getPx(61);
    }

    private void setLoginPrompt()
    {
        this.couponState = 0;
        this.tipText.setText("登录用券看");
        this.titleText.setText("立即登录");
        this.iconImage.setImage(ResourceUtil.getDrawable(R.drawable.vip_channel_play_coupon_unlogin));
        this.iconImage.getLayoutParams().width = ResourceUtil.getPx(61);
        this.iconImage.getLayoutParams().height = ResourceUtil.getPx(61);
    }

    public WaveAnimView.WaveItem getItemView()
    {
        return this.itemBinder;
    }

    protected void dispatchOnFocusChangedToChildren(boolean gainFocus, int direction)
    {
        // Children may change size on focus, so the delta is recomputed after they have been
        // notified.
        super.dispatchOnFocusChangedToChildren(gainFocus, direction);
        updateItemDelta();
    }

    private void updateItemDelta() {
        // Measuring first makes the bounds reflect the current text rather than the last layout
        // pass.
        measureChildrenNow();
        LogUtils.i("VipChannelPlayCouponItemView", Integer.valueOf(getContentBounds().bottom));
        Rect contentBounds = getContentBounds();
        // Content reaching below the view gives a negative delta; for example, bottom 260 with
        // height 224 stores -36. Otherwise the delta is 0.
        if ((contentBounds != null) && (contentBounds.bottom > getHeight()))
        {
            int i = contentBounds.bottom - getHeight();

            setTag(CardFocusHelper.TAG_ITEM_DELTA_HIGH, Integer.valueOf(-i));
        } else {
            setTag(CardFocusHelper.TAG_ITEM_DELTA_HIGH, Integer.valueOf(0));
        }
    }
}
