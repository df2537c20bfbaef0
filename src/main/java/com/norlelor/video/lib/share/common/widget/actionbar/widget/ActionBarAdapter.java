package com.norlelor.video.lib.share.common.widget.actionbar.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.bus.ThreadMode;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.model.ActionBarVipTipModel;
import com.norlelor.video.lib.share.common.model.SportNavigationModel;
import com.norlelor.video.lib.share.common.widget.actionbar.ActionBarCacheManager;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarDataFactory;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarItemInfo;
import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarType;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.helper.FocusDirectionHelper;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.impl.LoginCallbackRecorder;
import com.norlelor.video.lib.share.ifimpl.web.utils.WebUtils;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.actionbar.IActionBarPingback;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.PingbackPage;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.pingback.SportNavigationPingback;
import com.norlelor.video.lib.share.pingback.PingbackPageHelper;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.UserUtil;
import com.norlelor.video.lib.share.utils.ClickPingbackSender;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This adapter builds the top action bar items, tracks which one had focus, keeps login and VIP
 * buttons in step with account and tip data, and plays edge shakes. vipButtonState is 0
 * (VIP_BUTTON_NORMAL) or 1 (VIP_BUTTON_SPORTS).
 */
public class ActionBarAdapter implements ActionBarStateListener, IActionBarClickListener {

    private String logTag = "";

    public interface BarTingleInterceptor {
        boolean interceptHorizontal(View view, KeyEvent event);

        boolean interceptVertical(View view, KeyEvent event);
    }

    public interface VipFocusListener {
        void onFocusChanged(boolean hasFocus);
    }

    private final List<View> viewList;
    protected Context mContext;
    protected IActionBarPingback mActionBarPingback;
    public int mActionBarLayoutLeftMargin;
    private long lastXAnimationTime = 0;
    private long lastYAnimationTime = 0;
    private int focusedViewId = -1;
    protected String from = "top_tab";
    protected String copy = "NA";
    protected int entertype = 7;
    protected String buy_from = "top";
    protected ActionBarType mLeftTopActionBtnType = ActionBarType.SEARCH;
    private ActionBarType rightTopActionBtnType = ActionBarType.VIP;
    private ActionBarCustomView loginView;
    private ActionBarCustomView homeView;
    private Handler handler = new Handler(Looper.getMainLooper());
    private int loginPosition = Integer.MIN_VALUE;
    private volatile boolean preLoginStatus = false;
    private volatile boolean firstUpdate = true;
    private final Object vipTipLock = new Object();
    private ActionBarVipTipModel vipMarketTipModel;
    private boolean vipMarketTipShowing;
    private final ActionBarLayout.AdapterDataObservable adapterObservable = new ActionBarLayout.AdapterDataObservable();
    private final Object loginRequestKey = new Object();
    private ActionBarVipItemView vipView;
    private ActionBarVipItemView goldenVipView;
    private boolean keyIntercepted;
    private String vipTipText = null;
    private String sportVipTipText = "";
    private int vipButtonState = 0;


    private VipFocusListener vipFocusListener;

    public void setRightTopActionBtnType(ActionBarType type) {
        this.rightTopActionBtnType = type;
    }

    private ActionBarPageType pageType;
    private List<ActionBarItemInfo> itemInfoList;
    private BarTingleInterceptor barTingleInterceptor;

    private final LoginCallbackRecorder.LoginCallbackRecorderListener loginCallbackListener = new LoginCallbackRecorder.LoginCallbackRecorderListener() {

        public void onLogout(String cookie) {
            LogUtils.i(ActionBarAdapter.this.logTag, "onLogout =" + cookie);
            loggedIn = false;
            ActionBarAdapter.this.refreshData(true);
        }

        public void onLogin(String cookie) {
            LogUtils.i(ActionBarAdapter.this.logTag, "onLogin =" + cookie);
            loggedIn = true;
            ActionBarAdapter.this.refreshData(true);
        }

    };

    private final VipMarketObserver vipMarketObserver = new VipMarketObserver();
    private final SportVipObserver sportVipObserver = new SportVipObserver();
    /**
     * This is static, so it is shared by every adapter instance. Once one instance's callback has
     * recorded a login change, another instance's onStart sees no difference and skips its own
     * refreshData.
     */
    private static boolean loggedIn = false;

    /**
     * This affects only views built so far; views created later keep their own down target.
     */
    public void setNextFocusDownId(int nextFocusDownId) {
        for (View view : viewList) {
            view.setNextFocusDownId(nextFocusDownId);
        }
    }

    public void setVipOnFocusChangedListener(VipFocusListener listener) {
        vipFocusListener = listener;
    }

    /**
     * The listener is called only on builds with VIP animation enabled.
     */
    private void notifyVipFocusChange(boolean hasFocus) {
        LogUtils.i(logTag, "notifyVipFocusChange, hasFocus: ", hasFocus, " listener: ", vipFocusListener);
        if (Project.getInstance().getBuild().isEnabledVipAnimation()) {
            if (vipFocusListener != null) {
                vipFocusListener.onFocusChanged(hasFocus);
            }
        }
    }

    public void setOnBarTingleAnimationInterceptor(BarTingleInterceptor interceptor) {
        barTingleInterceptor = interceptor;
    }

    public ActionBarAdapter(ActionBarPageType pageType, List<ActionBarItemInfo> list, Context context, IActionBarPingback pingback) {
        this.pageType = pageType;
        vipMarketTipShowing = false;
        itemInfoList = list;
        mContext = context;
        mActionBarPingback = pingback;
        viewList = new ArrayList<>();
        // The hash code keeps logs apart when several adapters of the same page type exist.
        logTag = "ActionBarAdapter-" + pageType.toString() + this.hashCode();
        // The player-page entry is made here, and the exit is made in onStop for the same page
        // type.
        if (pageType == ActionBarPageType.DETAIL_PAGE) {
            ActionBarCacheManager.getInstance().enterPlayerPage();
        }
        GetInterfaceTools.getActionBarVipTipPingback().setActionBarPageType(pageType);
    }

    /**
     * The view must implement IActionBarOperation and carry its ActionBarType as tag. The VIP
     * branches also require an ActionBarVipItemView. On the home page, focus colours come from the
     * focus theme; other pages use the common focus colour.
     */
    public void onChildFocusChanged(View view, final boolean hasFocus) {
        final IActionBarOperation operator = (IActionBarOperation) view;
        final ActionBarType actionBarType = (ActionBarType) view.getTag();
        // Only focus gain is recorded. After the bar loses focus, the id of the last focused item
        // is kept for getPreFocusId.
        if (hasFocus) {
            focusedViewId = view.getId();
        }

        if (actionBarType == ActionBarType.HOME) {
            final int iconId = GetInterfaceTools.getHomeModeHelper().isChildMode() ? R.drawable.share_action_bar_child_home_default : R.drawable.share_action_bar_home_default_new;
            if (hasFocus) {
                if (pageType == ActionBarPageType.HOME_PAGE) {
                    operator.setTextColor(FocusThemeUtils.getInstance().getFocusTextColor());
                    operator.setFocusBackgroundColor(FocusThemeUtils.getInstance().getFocusStartColor(), FocusThemeUtils.getInstance().getFocusEndColor());
                    operator.setIconDrawable(FocusThemeUtils.getInstance().applyFocusFilter(mContext.getResources().getDrawable(iconId)));
                } else {
                    operator.setTextColor(mContext.getResources().getColor(R.color.action_bar_text_focus));
                    operator.setFocusBackgroundColor(FocusThemeUtils.commonFocusStartColor);
                    operator.setIconDrawable(mContext.getResources().getDrawable(iconId));
                }
            } else {
                operator.setTextColor(mContext.getResources().getColor(R.color.action_bar_text_normal));
                operator.setIconDrawable(mContext.getResources().getDrawable(iconId));
            }
        }

        if (actionBarType == ActionBarType.SEARCH) {
            if (hasFocus) {
                if (pageType == ActionBarPageType.HOME_PAGE) {
                    operator.setTextColor(FocusThemeUtils.getInstance().getFocusTextColor());
                    operator.setFocusBackgroundColor(FocusThemeUtils.getInstance().getFocusStartColor(), FocusThemeUtils.getInstance().getFocusEndColor());
                    operator.setIconDrawable(FocusThemeUtils.getInstance().applyFocusFilter(mContext.getResources().getDrawable(R.drawable.share_action_bar_search_focused_new)));
                } else {
                    operator.setTextColor(mContext.getResources().getColor(R.color.action_bar_text_focus));
                    operator.setFocusBackgroundColor(FocusThemeUtils.commonFocusStartColor);
                    operator.setIconDrawable(mContext.getResources().getDrawable(R.drawable.share_action_bar_search_focused_new));
                }
            } else {
                operator.setTextColor(mContext.getResources().getColor(R.color.action_bar_text_normal));
                operator.setIconDrawable(mContext.getResources().getDrawable(R.drawable.share_action_bar_search_default_new));
            }
        }

        if (actionBarType == ActionBarType.RECORD) {
            if (hasFocus) {
                if (pageType == ActionBarPageType.HOME_PAGE) {
                    operator.setTextColor(FocusThemeUtils.getInstance().getFocusTextColor());
                    operator.setFocusBackgroundColor(FocusThemeUtils.getInstance().getFocusStartColor(), FocusThemeUtils.getInstance().getFocusEndColor());
                    operator.setIconDrawable(FocusThemeUtils.getInstance().applyFocusFilter(mContext.getResources().getDrawable(R.drawable.share_action_bar_record_focused_new)));
                } else {
                    operator.setTextColor(mContext.getResources().getColor(R.color.action_bar_text_focus));
                    operator.setFocusBackgroundColor(FocusThemeUtils.commonFocusStartColor);
                    operator.setIconDrawable(mContext.getResources().getDrawable(R.drawable.share_action_bar_record_focused_new));
                }
            } else {
                operator.setTextColor(mContext.getResources().getColor(R.color.action_bar_text_normal));
                operator.setIconDrawable(mContext.getResources().getDrawable(R.drawable.share_action_bar_record_default_new));
            }
        }

        if (actionBarType == ActionBarType.LOGIN) {
            if (hasFocus) {
                if (pageType == ActionBarPageType.HOME_PAGE) {
                    operator.setTextColor(FocusThemeUtils.getInstance().getFocusTextColor());
                    operator.setFocusBackgroundColor(FocusThemeUtils.getInstance().getFocusStartColor(), FocusThemeUtils.getInstance().getFocusEndColor());
                    operator.setIconDrawable(FocusThemeUtils.getInstance().applyFocusFilter(mContext.getResources().getDrawable(R.drawable.share_action_bar_my_focused_new)));
                } else {
                    operator.setTextColor(mContext.getResources().getColor(R.color.action_bar_text_focus));
                    operator.setFocusBackgroundColor(FocusThemeUtils.commonFocusStartColor);
                    operator.setIconDrawable(mContext.getResources().getDrawable(R.drawable.share_action_bar_my_focused_new));
                }
            } else {
                operator.setTextColor(mContext.getResources().getColor(R.color.action_bar_text_normal));
                operator.setIconDrawable(mContext.getResources().getDrawable(R.drawable.share_action_bar_my_default_new));
            }
        }

        if (actionBarType == ActionBarType.VIP) {
            // The focus listener is told only in the normal VIP state. In the sports state (1) the
            // button uses the sports icons and colours instead.
            if (0 == vipButtonState) {
                notifyVipFocusChange(hasFocus);
            }
            if (hasFocus) {
                LogUtils.d(logTag, "vip on focus change");
                if (0 == vipButtonState) {
                    operator.setTextColor(mContext.getResources().getColor(R.color.action_bar_vip_text_focus));
                    operator.setIconDrawable(GetInterfaceTools.getIGalaAccountManager().isTvDiamondVip() ? mContext.getResources().getDrawable(R.drawable.share_action_bar_diamond_vip_focus) : mContext.getResources().getDrawable(R.drawable.share_action_bar_vip_focused_new));
                    int focusBgId = isVipTipShown() ? R.drawable.vip_market_focused : R.drawable.share_action_bar_vip_bg_focused;
                    ((ActionBarVipItemView) operator).setBackgroundResource(focusBgId);
                    if (vipView != null) {
                        vipView.startMarqueeImmediately();
                    }
                } else {
                    if (isVipTipShown()) {
                        ((ActionBarVipItemView) operator).setBackgroundResource(R.drawable.sport_vip_market_focused);
                    } else {
                        ((ActionBarVipItemView) operator).setBackgroundDrawable(FocusThemeUtils.getInstance().getFocusDrawable(true));
                    }
                    ((ActionBarVipItemView) operator).setTextColor(ResourceUtil.getColor(R.color.sports_vip_button_color_focus));
                    ((ActionBarVipItemView) operator).setIconDrawable(ResourceUtil.getDrawable(R.drawable.share_action_bar_child_sport_focus));
                }
            } else {
                if (0 == vipButtonState) {
                    if (!FunctionModeTool.get().isSupportMarquee()) {
                        if (vipView != null) {
                            vipView.stopMarquee();
                        }
                    }
                    operator.setTextColor(mContext.getResources().getColor(R.color.action_bar_vip_text_normal));
                    operator.setIconDrawable(GetInterfaceTools.getIGalaAccountManager().isTvDiamondVip() ? mContext.getResources().getDrawable(R.drawable.share_action_bar_diamond_vip_default) : mContext.getResources().getDrawable(R.drawable.share_action_bar_vip_default_new));
                    int unFocusedBgId = isVipTipShown() ? R.drawable.vip_market_unfocus : R.drawable.share_action_bar_bg_unfocused;
                    ((ActionBarVipItemView) operator).setBackgroundResource(unFocusedBgId);
                } else {
                    if (isVipTipShown()) {
                        ((ActionBarVipItemView) operator).setBackgroundResource(R.drawable.sport_vip_market_unfocus);
                    } else {
                        ((ActionBarVipItemView) operator).setBackgroundDrawable(FocusThemeUtils.getInstance().getFocusDrawable(false));
                    }
                    ((ActionBarVipItemView) operator).setTextColor(ResourceUtil.getColor(R.color.sports_vip_button_color_default));
                    ((ActionBarVipItemView) operator).setIconDrawable(ResourceUtil.getDrawable(R.drawable.share_action_bar_child_sport_default));
                }
            }
        }

        if (actionBarType == ActionBarType.GOLDEN_VIP) {
            if (0 == vipButtonState) {
                //Golden vip View changed, notify too
                notifyVipFocusChange(hasFocus);
            }
            if (hasFocus) {
                LogUtils.d(logTag, "golden vip on focus change");
                ((ActionBarVipItemView) operator).setBackgroundResource(R.drawable.share_action_bar_vip_bg_focused);
                operator.setTextColor(mContext.getResources().getColor(R.color.action_bar_vip_text_focus));
                operator.setIconDrawable(mContext.getResources().getDrawable(R.drawable.share_action_bar_golden_vip_focused));
            } else {
                ((ActionBarVipItemView) operator).setBackgroundResource(R.drawable.share_action_bar_bg_unfocused);
                operator.setTextColor(mContext.getResources().getColor(R.color.action_bar_vip_text_normal));
                operator.setIconDrawable(mContext.getResources().getDrawable(R.drawable.share_action_bar_golden_vip));
            }
        }

        // The VIP button zooms less (1.03 instead of 1.1) while its tip is shown. The delay is
        // read before it is set to 180, so only the first focus change uses a delay set elsewhere.
        AnimationUtil.zoomAnimation(view, hasFocus,
                ((actionBarType == ActionBarType.VIP) && (vipView != null) && vipView.isVipTipShown()) ? 1.03f : 1.1f, ActionBarAnimaitonUtils.getDelay());
        ActionBarAnimaitonUtils.setDelay(180);
    }

    public void onClick(View view, int position) {
        ActionBarType actionBarType = (ActionBarType) view.getTag();
        // On operator builds, the operator feature center may block the click, in which case
        // nothing happens.
        if (Project.getInstance().getBuild().isOperatorVersion() && !GetInterfaceTools.getOperatorFeatureCenter().checkActionBarLogin(actionBarType)) {
            return;
        }
        switch (actionBarType) {
            case HOME:
                if (view instanceof ActionBarCustomView) {
                    this.onClickHomeBtn(((ActionBarCustomView) view).getText(), position);
                }
                break;
            case SEARCH:
                if (view instanceof ActionBarCustomView) {
                    this.onClickSearchBtn(((ActionBarCustomView) view).getText(), position);
                }
                break;
            case RECORD:
                if (view instanceof ActionBarCustomView) {
                    this.onClickRecordBtn(((ActionBarCustomView) view).getText(), position);
                }
                break;
            case LOGIN:
                if (view instanceof ActionBarCustomView) {
                    String text = ((ActionBarCustomView) view).getText();
                    // The login badge is hidden as soon as a visible login item is clicked.
                    if (loginView != null && loginView.getVisibility() == View.VISIBLE) {
                        loginView.setMessageVisible(View.GONE);
                    }
                    this.onClickLoginBtn(text, position);
                }
                break;
            case VIP:
                if (view instanceof ActionBarVipItemView) {
                    this.onClickVipBtn(((ActionBarVipItemView) view).getName(), position);
                }
                break;
            case MULTI_SUBJECT:
                ClickPingbackSender.sendClick(mContext, "211660112", "", "", "", String.valueOf(position));
                break;
            case GOLDEN_VIP:
                if (view != null && view instanceof ActionBarVipItemView) {
                    this.onClickGoldenVipBtn(((ActionBarVipItemView) view).getName(), position);
                }
                break;
        }
    }

    /**
     * 老的vip按钮跳转逻辑
     */
    protected void onOldVipBtnJump() {
        // Order of precedence: the activation page first, then the configured header VIP URL, then
        // the default purchase page.
        String oldVipBtnJumpUrl = "";
        final IDynamicResult iDynamicResult = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
        if (iDynamicResult != null) {
            oldVipBtnJumpUrl = iDynamicResult.getHomeHeaderVipUrl();
        }
        if (GetInterfaceTools.getIGalaVipManager().needShowActivationPage()) {
            GetInterfaceTools.getLoginProvider().startActivateActivity(mContext, from, 7);
        } else if (!StringUtils.isEmpty(oldVipBtnJumpUrl)) {
            LogUtils.d(logTag, "vip click url = ", oldVipBtnJumpUrl);
            ARouter.getInstance()
                    .build("/web/common")
                    .withString("pageUrl", oldVipBtnJumpUrl)
                    .withString("from", from)
                    .withString("buyFrom", buy_from)
                    .navigation(mContext);
        } else {
            LogUtils.w(logTag, "vip click url is empty");
            String incomeSrc = PingBackCollectionFieldUtils.getIncomeSrc();
            ARouter.getInstance().build("/web/common")
                    .withInt("currentPageType",1)
                    .withString("incomeSrc", incomeSrc)
                    .withString("from", from)
                    .withInt("pageType", 2)
                    .withInt("enterType", entertype)
                    .withString("buyFrom", buy_from)
                    .navigation(mContext);
        }
    }

    /**
     * 根据情况跳转至VIP购买页或者活动页
     */
    protected void onNewVipBtnJump() {
        // The lock pairs with the write of vipMarketTipModel in updateVipMarketTipInfo, so the
        // model cannot be swapped between the checks and the navigation that reads it.
        synchronized (vipTipLock) {
            boolean shouldShowMarketInfo = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().showMarketInfo();
            if (vipMarketTipModel != null && !Project.getInstance().getBuild().isOperatorVersion() && shouldShowMarketInfo) {
                String tipType = vipMarketTipModel.type;
                LogUtils.d(logTag, "onNewVipBtnJump type: ", tipType);
                // Type "4" opens the tip's own H5 URL with fv/fc appended and falls back to the
                // old jump when the URL is empty. Type "5" opens the common purchase page, and any
                // other type uses the old jump.
                if ("4".equals(tipType)) {
                    LogUtils.d(logTag, "jump to h5,url is: ", vipMarketTipModel.url);
                    if (StringUtils.isEmpty(vipMarketTipModel.url)) {
                        LogUtils.e(logTag, "jump url is null");
                        onOldVipBtnJump();
                    } else {

                        HashMap<String, String> params = new HashMap();
                        params.put("fv", vipMarketTipModel.fv);
                        params.put("fc", vipMarketTipModel.fc);
                        ARouter.getInstance()
                                .build("/web/common")
                                .withString("pageUrl", WebUtils.generatePageUrl(vipMarketTipModel.url, params))
                                .withString("from", from)
                                .withString("buyFrom", buy_from)
                                .withInt("enterType", entertype)
                                .navigation(mContext);
                    }
                } else if ("5".equals(tipType)) {
                    LogUtils.d(logTag, "jump to purchase page");
                    String incomeSrc = PingBackCollectionFieldUtils.getIncomeSrc();
                    HashMap<String, String> params = new HashMap();
                    params.put("fv", vipMarketTipModel.fv);
                    params.put("fc", vipMarketTipModel.fc);
                    ARouter.getInstance().build("/web/common")
                            .withString("pageUrl", WebUtils.generateCommonPageUrl(1, params))
                            .withString("incomeSrc", incomeSrc)
                            .withString("from", from)
                            .withInt("pageType", 2)
                            .withString("from", from)
                            .withInt("enterType", entertype)
                            .navigation(mContext);
                } else {
                    LogUtils.d(logTag, "unknown type: ", tipType);
                    onOldVipBtnJump();
                }
            } else {
                onOldVipBtnJump();
            }
        }
    }

    public int getCount() {
        return itemInfoList.size();
    }

    /**
     * Returns -1 for positions outside the list.
     */
    public int getItemId(int position) {
        int positon = -1;
        if (position >= 0 && position < itemInfoList.size()) {
            positon = itemInfoList.get(position).getId();
        }
        return positon;
    }

    /**
     * Positions outside the list fall back to HOME rather than failing.
     */
    public ActionBarType getActionBarType(int position) {
        ActionBarType type;
        if (position < 0 || position >= itemInfoList.size()) {
            type = ActionBarType.HOME;
        } else {
            type = itemInfoList.get(position).getActionType();
        }
        return type;
    }

    /**
     * A fresh view is created on every call and convertView is ignored. Each call replaces the
     * vipView, goldenVipView, homeView or loginView reference, so the last view built for a type
     * is the one later updates touch.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ActionBarCustomView customView;
        final ActionBarItemInfo info = itemInfoList.get(position);
        View itemView;
        // VIP items get no ActionBarCustomView, so customView stays null and the text-size, radius
        // and login setup below are skipped for them.
        if (info.isVip()) {
            itemView = new ActionBarVipItemView(mContext);
            customView = null;
            if (info.getActionType() != ActionBarType.GOLDEN_VIP) {
                vipView = (ActionBarVipItemView) itemView;
            } else {
                goldenVipView = (ActionBarVipItemView) itemView;
            }
        } else {
            itemView = new ActionBarCustomView(mContext);
            customView = (ActionBarCustomView) itemView;
        }
        // viewList positions line up with adapter positions only because each getView call
        // appends. If a position is built twice without clearViewList or resetData in between,
        // every later index in viewList is shifted and the neighbour lookups around the login item
        // pick the wrong views.
        viewList.add(itemView);
        itemView.setTag(info.getActionType());
        itemView.setId(info.getId());
        LogUtils.d(logTag, "getView name = ", info.getName(), ",actionType: ", info.getActionType());
        Drawable drawable = mContext.getResources().getDrawable(info.getIcon());
        if (info.isVip()) {
            if (info.getActionType() != ActionBarType.GOLDEN_VIP) {
                vipView.setText(info.getName());
                vipView.setTextColor(mContext.getResources().getColor(R.color.action_bar_vip_text_normal));
                vipView.setIconDrawable(drawable);
                vipView.setIconDrawableWidth(info.getIconWidth());
            } else {
                goldenVipView.setText(info.getName());
                goldenVipView.setTextColor(mContext.getResources().getColor(R.color.action_bar_vip_text_normal));
                goldenVipView.setIconDrawable(drawable);
                goldenVipView.setIconDrawableWidth(info.getIconWidth());
            }
        } else {
            if (customView != null) {
                customView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimensionPixelSize(R.dimen.dimen_19dp));

                customView.setRadius(ResourceUtil.getPx(30));

                customView.setIconPosition(1);
                customView.setText(info.getName());
                customView.setIconResource(drawable);
                final ActionBarType type = info.getActionType();
                customView.setIconDrawableWidth(info.getIconWidth());
                if (type == ActionBarType.HOME) {
                    homeView = customView;
                } else if (type == ActionBarType.LOGIN) {
                    loginPosition = position;
                    loginView = customView;
                    loginView.setMessageDrawable(info.getMessageBgDrawable());
                }
            }
        }

        // The last item points right to itself, so D-pad right cannot move focus out of the bar.
        if (position == this.getCount() - 1) {
            itemView.setNextFocusRightId(itemView.getId());
        }
        // Precedence groups this as (home page && position 1) || position 0. Position 0 always
        // records its id, and on the home page position 1 then overwrites it. With views built in
        // order 0..4, the initial focus is item 1 on the home page and item 0 on every other page.
        if (pageType.equals(ActionBarPageType.HOME_PAGE) && position == 1 || position == 0) {
            focusedViewId = itemView.getId();
        }

        return itemView;
    }

    public int getPreFocusId() {
        if (loginView != null) {
            // A remembered login item that is now GONE cannot take focus, so its left neighbour is
            // used instead.
            if ((focusedViewId == loginView.getId()) && loginView.getVisibility() == View.GONE) {
                return getPreLoginFocusId();
            }
        }
        return focusedViewId;
    }

    private int getPreLoginFocusId() {
        // Returns -1 when the login item is first in the bar. When no login item was ever built,
        // loginPosition stays Integer.MIN_VALUE and MIN_VALUE - 1 wraps to 2147483647, which
        // isValidIndex rejects, so the result is -1 there too.
        final int myPosition = loginPosition;
        LogUtils.d(logTag, "updateLoginView myPosition: ", myPosition);
        final int leftPosition = myPosition - 1;
        if (isValidIndex(leftPosition)) {
            return viewList.get(leftPosition).getId();
        }
        return -1;
    }

    public void updateActionBar() {
        LogUtils.d(logTag, "updateActionBar()");
        updateVipViewText();
        updateLoginView();
        updateHomeChildVisibility();
        updateVipView();
    }

    public View getHomeChildView() {
        return homeView;
    }

    private void updateHomeChildVisibility() {
        if (homeView == null) {
            return;
        }
        if (pageType.equals(ActionBarPageType.HOME_PAGE)) {
            homeView.setVisibility(View.GONE);
        } else {
            homeView.setVisibility(View.VISIBLE);
        }
    }

    public void onStart() {
        LogUtils.d(logTag, "onStart mVipButtonState: " + vipButtonState);
        // The VIP market observer is registered only in the normal state. In the sports state the
        // button text is recomputed instead.
        if (vipButtonState == 0) {
            if (!ExtendDataBus.getInstance().isRegistered(vipMarketObserver)) {
                ExtendDataBus.getInstance().register(vipMarketObserver);
            }
        } else {
            updateSportVipInfo();
        }
        boolean isLogin = GetInterfaceTools.getIGalaAccountManager().isLogin(mContext);
        // Catches login changes that happened while this adapter was stopped, because the login
        // listener is removed in onStop. refreshData runs before loggedIn is updated.
        if (loggedIn != isLogin) {
            refreshData(true);
            loggedIn = isLogin;
        }
        // Paired with removeListener in onStop, so login callbacks arrive only between onStart and
        // onStop.
        LoginCallbackRecorder.getInstance().addListener(loginCallbackListener);
        // Forgets a pending login request made through tryLogin, so that later login changes no
        // longer pull focus in showOrHideLoginView.
        ListenerRegistry.listeners.remove(loginRequestKey);
        GetInterfaceTools.getActionBarVipTipPingback().setActionBarPageType(pageType);
    }

    public void registerVipMarketObserver() {
        if (!ExtendDataBus.getInstance().isRegistered(vipMarketObserver)) {
            ExtendDataBus.getInstance().register(vipMarketObserver);
        }
    }

    /**
     * Does nothing outside the sports state.
     */
    public void tryUpdateSportsVipInfo() {
        if (vipButtonState == 1) {
            updateSportVipInfo();
        }
    }

    private void showOrHideLoginView(boolean isLogin, boolean setNextFocusId) {
        final int myPosition = loginPosition;
        LogUtils.d(logTag, "updateLoginView myPosition: ", myPosition);
        final int leftPosition = myPosition - 1;
        final int rightPosition = myPosition + 1;

        if (isLogin) {
            if (loginView.getVisibility() != View.GONE) {
                LogUtils.d(logTag, "showOrHideLoginView isLogin,and loginView visibility isn't gone");
                loginView.setVisibility(View.GONE);
                // Hiding the login item links its left and right neighbours directly, so D-pad
                // left and right skip the gap. If the login item sits at either end of the bar, no
                // links are changed.
                if (isValidIndex(leftPosition) && isValidIndex(rightPosition)) {
                    LogUtils.d(logTag, "checkArrayIndex success");
                    View viewLeftObj = viewList.get(leftPosition);
                    View viewRightObj = viewList.get(rightPosition);
                    viewLeftObj.setNextFocusRightId(viewRightObj.getId());
                    viewRightObj.setNextFocusLeftId(viewLeftObj.getId());
                    // Focus jumps to the left neighbour only while the key added by tryLogin is
                    // still registered. onStart removes the key synchronously, and the refresh it
                    // starts is posted to the handler, so that particular refresh always runs
                    // after the removal.
                    boolean isIn = ListenerRegistry.listeners.contains(loginRequestKey);
                    LogUtils.d(logTag, "check contains: ", isIn);
                    if (setNextFocusId && isIn) {
                        viewLeftObj.requestFocus();
                    }
                }
            }
        } else if (loginView.getVisibility() != View.VISIBLE) {
            LogUtils.d(logTag, "showOrHideLoginView no login");
            loginView.setVisibility(View.VISIBLE);
            loginView.setText(ActionBarDataFactory.TOP_BAR_TIME_NAME_LOGIN);
            LogUtils.d(logTag, "updateLoginView name = 未登录所以显示登陆按钮");
            // Showing the login item again re-inserts it into the left/right focus chain between
            // its neighbours. This mirrors the unlinking done in the hide branch.
            if (isValidIndex(leftPosition) && isValidIndex(rightPosition)) {
                LogUtils.d(logTag, "checkArrayIndex success");
                View viewLeftObj = viewList.get(leftPosition);
                View viewRightObj = viewList.get(rightPosition);
                viewLeftObj.setNextFocusRightId(loginView.getId());
                loginView.setNextFocusLeftId(viewLeftObj.getId());
                viewRightObj.setNextFocusLeftId(loginView.getId());
                loginView.setNextFocusRightId(viewRightObj.getId());

            }
        }
    }

    private void updateLoginView() {
        if (loginView == null) {
            return;
        }
        LogUtils.d(logTag, "updateLoginView preLoginStatus: ", preLoginStatus);
        boolean isLogin;
        // The first update only records the login state and sets visibility, without ever moving
        // focus. Later updates act only when the state differs from the last one seen.
        if (firstUpdate) {
            LogUtils.d(logTag, "updateLoginView firstUpdate");
            preLoginStatus = GetInterfaceTools.getIGalaAccountManager().isLogin(mContext);
            LogUtils.d(logTag, "FirstUpdate preLoginStatus: ", preLoginStatus);
            firstUpdate = false;
            showOrHideLoginView(preLoginStatus, false);
        } else {
            isLogin = GetInterfaceTools.getIGalaAccountManager().isLogin(mContext);
            LogUtils.d(logTag, "updateLoginView not firstUpdate isLogin: ", isLogin);
            if (isLogin != preLoginStatus) {
                LogUtils.d(logTag, "updateLoginView status diff");
                showOrHideLoginView(isLogin, true);
                preLoginStatus = isLogin;
            }
        }
    }

    /**
     * True only for 0 <= index < viewList.size().
     */
    private boolean isValidIndex(int index) {
        return !(index < 0 || index >= viewList.size());
    }

    public void onStop() {
        LogUtils.d(logTag, "onStop");
        // The sports observer is not removed here; showNormalVipButton does that.
        LoginCallbackRecorder.getInstance().removeListener(loginCallbackListener);
        ExtendDataBus.getInstance().unRegister(vipMarketObserver);
        if (pageType == ActionBarPageType.DETAIL_PAGE) {
            ActionBarCacheManager.getInstance().exitPlayerPage();
        }
    }

    public void updateVipViewText() {
        if (vipView == null || 1 == vipButtonState) {
            return;
        }
        // The button is hidden when renew is unsupported or VIP purchase is shielded. Nothing
        // below runs in that case.
        if (!Project.getInstance().getBuild().isSupportRenew() || Project.getInstance().getBuild().isOpenApkMixShieldVipBuy()) {
            LogUtils.d(logTag, "updateVipViewText vipView GONE");
            vipView.setVisibility(View.GONE);
            return;
        }
        vipView.setVisibility(View.VISIBLE);
        if (vipView.hasFocus()) {
            vipView.setTextColor(mContext.getResources().getColor(R.color.action_bar_vip_text_focus));
        } else {
            vipView.setTextColor(mContext.getResources().getColor(R.color.action_bar_vip_text_normal));
        }
        // Label order: activation first; then, for a logged-in account (non-empty cookie), renew
        // for OTT or diamond VIP and open otherwise; logged-out accounts get open.
        if (GetInterfaceTools.getIGalaVipManager().needShowActivationPage()) {
            vipView.setText(ActionBarDataFactory.TOP_BAR_TIME_NAME_GET_VIP);
        } else {
            if (mContext == null) {
                return;
            }
            String cookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
            LogUtils.d(logTag, "updateVipViewText() --- has cookie = ", !StringUtils.isEmpty(cookie));
            if (!StringUtils.isEmpty(cookie)) {
                LogUtils.d(logTag, "updateVipViewText() --- 账号已经登录");
                if (UserUtil.isOTTVip() || GetInterfaceTools.getIGalaAccountManager().isTvDiamondVip()) {
                    LogUtils.d(logTag, "updateVipViewText() --- text = ", ActionBarDataFactory.TOP_BAR_TIME_NAME_RENEW_VIP);
                    vipView.setText(ActionBarDataFactory.TOP_BAR_TIME_NAME_RENEW_VIP);
                } else {
                    LogUtils.d(logTag, "updateVipViewText() --- text = ", ActionBarDataFactory.TOP_BAR_TIME_NAME_OPEN_VIP);
                    vipView.setText(ActionBarDataFactory.TOP_BAR_TIME_NAME_OPEN_VIP);
                }
                // Fusion builds always show the "my VIP" label once logged in, overriding the
                // renew/open choice above.
                if (Project.getInstance().getBuild().isOprFusion()) {
                    vipView.setText(ActionBarDataFactory.TOP_BAR_TIME_NAME_MY_VIP);
                }
            } else {
                LogUtils.d(logTag, "updateVipViewText() --- 账号未登录");
                vipView.setText(ActionBarDataFactory.TOP_BAR_TIME_NAME_OPEN_VIP);
            }
        }
    }

    @Override
    public void onClickHomeBtn(final String text, int position) {
        CreateInterfaceTools.createEpgEntry().backToExistModeHomeActivity(mContext, true);
        // The current activity is finished after returning to the existing home, so this page is
        // not left on the back stack.
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
        mActionBarPingback.onClickBtn(0, text, position);
    }

    @Override
    public void onClickSearchBtn(final String text, int position) {
        if (PingbackPageHelper.getPingbackPage(mContext) == PingbackPage.HomePage) {
            // Builds the income source from tab name, tab index, button key and position. Example:
            // tab "rec", index 2, position 1 gives "rec_2_p_0_srch_1".
            PingBackCollectionFieldUtils.setIncomeSrc(PingBackCollectionFieldUtils.getTabName() + "_" + PingBackCollectionFieldUtils.getTabIndex() + "_p_0_" + "srch_" + position);
        }
        ARouter.getInstance().build("/search/main").navigation(mContext);
        mActionBarPingback.onClickBtn(2, text, position);
    }

    @Override
    public void onClickRecordBtn(final String text, int position) {
        if (PingbackPageHelper.getPingbackPage(mContext) == PingbackPage.HomePage) {
            PingBackCollectionFieldUtils.setIncomeSrc(PingBackCollectionFieldUtils.getTabName() + "_" + PingBackCollectionFieldUtils.getTabIndex() + "_p_0_" + "his_" + position);
        }
        GetInterfaceTools.getIActionRouter().startAction(mContext, ActionFactory.createHistoryPageAction(), null, null);
        mActionBarPingback.onClickBtn(3, text, position);
    }

    @Override
    public void onClickLoginBtn(final String text, int position) {
        if (PingbackPageHelper.getPingbackPage(mContext) == PingbackPage.HomePage) {
            PingBackCollectionFieldUtils.setIncomeSrc(PingBackCollectionFieldUtils.getTabName() + "_" + PingBackCollectionFieldUtils.getTabIndex() + "_p_0_" + "my_" + position);
        }
        tryLogin("hometop");
        mActionBarPingback.onClickBtn(4, text, position);
    }

    protected void tryLogin(String fromStr) {
        boolean isAd = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getLoginGiftTop();
        // The key is registered before the login activity starts, so that the next login-state
        // change can move focus off the login item when that item gets hidden.
        ListenerRegistry.listeners.add(loginRequestKey);
        GetInterfaceTools.getLoginProvider().startLoginActivity(mContext, fromStr, 10, isAd);
    }

    @Override
    public void onClickGoldenVipBtn(final String text, int position) {
        GetInterfaceTools.getOperatorFeatureCenter().sendGoldenVipClickPingBack();
        String url = "http://portal.example/common/tv/partner/receive-gold.html?key=YOUR_PARTNER_KEY&partner=SamplePartner";
        if (!StringUtils.isEmpty(url)) {
            ARouter.getInstance().build("/web/common")
                    .withString("pageUrl", url)
                    .navigation(mContext);
        }
    }

    @Override
    public void onClickVipBtn(final String text, int postion) {
        if (PingbackPageHelper.getPingbackPage(mContext) == PingbackPage.HomePage) {
            PingBackCollectionFieldUtils.setIncomeSrc(PingBackCollectionFieldUtils.getTabName() + "_" + PingBackCollectionFieldUtils.getTabIndex() + "_p_0_" + "vip_" + postion);
        }
        // A visible market tip sends the sports or market click pingback instead of the generic
        // VIP click pingback.
        if (isVipMarketTipShown()) {
            if (1 == vipButtonState) {
                SportNavigationPingback.sendClickPingback();
            } else {
                sendVipMarketClickSuccessPingback("");
            }
        } else {
            mActionBarPingback.onClickVipBtn(text, postion, copy);
        }

        // Normal state goes through the market-tip jump. Sports state opens the sports shop when
        // logged in and starts login otherwise.
        if (0 == vipButtonState) {
            onNewVipBtnJump();
        } else {
            if (GetInterfaceTools.getIGalaAccountManager().
                    isLogin(AppRuntimeEnv.get().getApplicationContext())) {
                ARouter.getInstance().build("/xassports/shop").navigation(mContext);
            } else {
                boolean mIsAdDynamicData = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getLoginGiftTop();
                GetInterfaceTools.getLoginProvider().startLoginActivity(mContext, "hometop", 10, mIsAdDynamicData, "2", 0);
            }
        }
    }

    @Override
    public ActionBarPageType getActionBarPageType() {
        return pageType;
    }

    @Override
    public void edgeXAnimation(final View view) {
        // keyIntercepted holds the outcome of the last edge key seen by dispatchKeyEvent. An
        // intercepted key also suppresses the layout-driven edge shake.
        if (!keyIntercepted) {
            lastXAnimation(view);
        }
    }

    @Override
    public void edgeYAnimation(final View view) {
        if (!keyIntercepted) {
            lastYAnimation(view);
        }
    }

    public void lastXAnimation(final View view) {
        final long especialTime = AnimationUtils.currentAnimationTimeMillis() - lastXAnimationTime;
        final Object animation = view.getTag(R.id.shake_x);
        // Throttle: a new X shake starts only more than 500 ms after the last one began and while
        // no X shake is tagged as running. Example: last start at 1000 ms, key at 1400 ms gives
        // 400, which is skipped; a key at 1501 ms gives 501, which shakes.
        if (especialTime > 500L && animation == null) {
            final Animation shakeAnim = AnimationUtils.loadAnimation(mContext, R.anim.share_shake);
            shakeAnim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation a) {
                    view.setTag(R.id.shake_x, a);
                }

                public void onAnimationRepeat(Animation a) {

                }

                public void onAnimationEnd(Animation a) {
                    view.setTag(R.id.shake_x, null);
                }
            });
            // startAnimation replaces the running animation. Clearing the Y marker here keeps a
            // replaced Y shake's tag from blocking later Y shakes.
            if (view.getAnimation() != null) {
                view.setTag(R.id.shake_y, null);
            }
            view.startAnimation(shakeAnim);
            lastXAnimationTime = AnimationUtils.currentAnimationTimeMillis();
        }
    }

    public void lastYAnimation(final View view) {
        final long especialTime = AnimationUtils.currentAnimationTimeMillis() - lastYAnimationTime;
        final Object animation = view.getTag(R.id.shake_y);
        if (especialTime > 500L && animation == null) {
            final Animation shakeAnim = AnimationUtils.loadAnimation(mContext, R.anim.share_shake_y);
            shakeAnim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation a) {
                    view.setTag(R.id.shake_y, a);
                }

                public void onAnimationRepeat(Animation a) {

                }

                public void onAnimationEnd(Animation a) {
                    view.setTag(R.id.shake_y, null);
                }
            });
            // This is the same hand-off as in lastXAnimation. A replaced X shake must not leave
            // its tag set.
            if (view.getAnimation() != null) {
                view.setTag(R.id.shake_x, null);
            }
            view.startAnimation(shakeAnim);
            lastYAnimationTime = AnimationUtils.currentAnimationTimeMillis();
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.d(logTag, "dispatchKeyEvent");
        // With no focus recorded the event is reported as consumed. Every other path returns
        // false, so keys are never consumed past this point.
        if (focusedViewId == -1) {
            return true;
        }
        boolean result = false;
        // This requires mContext to be an Activity and focusedViewId to resolve to a view in its
        // current hierarchy. Otherwise the cast or the getTag call fails.
        final View focusedView = ((Activity) mContext).findViewById(focusedViewId);
        final ActionBarType actionBarType = (ActionBarType) focusedView.getTag();
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (actionBarType == mLeftTopActionBtnType && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (barTingleInterceptor != null && barTingleInterceptor.interceptHorizontal(focusedView, event)) {
                        keyIntercepted = true;
                        break;
                    } else {
                        keyIntercepted = false;
                    }
                    lastXAnimation(focusedView);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                final ActionBarType rightTopActionBtnType;
                // In child mode the right edge is HOME when the bar has a single view, and RECORD
                // otherwise. In all other modes the edge is rightTopActionBtnType, which
                // updateReceiveGoldenVipView can switch between VIP and GOLDEN_VIP.
                if (GetInterfaceTools.getHomeModeHelper().isChildMode()) {
                    rightTopActionBtnType = viewList.size() == 1 ? ActionBarType.HOME : ActionBarType.RECORD;
                } else {
                    rightTopActionBtnType = this.rightTopActionBtnType;
                }
                if (actionBarType == rightTopActionBtnType && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // On the home and elder pages, when the focused view's next focus is not
                    // itself, focus leaves the bar. The recorded id is then cleared and no shake
                    // is played.
                    if ((ActionBarPageType.HOME_PAGE == pageType || ActionBarPageType.ELDER_MODE_PAGE == pageType) && !FocusDirectionHelper.isNextFocusSelf(2, focusedView)) {
                        focusedViewId = -1;
                        break;
                    }
                    if (barTingleInterceptor != null && barTingleInterceptor.interceptHorizontal(focusedView, event)) {
                        keyIntercepted = true;
                        break;
                    } else {
                        keyIntercepted = false;
                    }
                    lastXAnimation(focusedView);
                }
                break;
            // The interceptor is told about every DOWN event, for any action. Its answer is
            // ignored and keyIntercepted is left unchanged.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (barTingleInterceptor != null) {
                    barTingleInterceptor.interceptVertical(focusedView, event);
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up shakes only when the recorded view itself holds focus, and only on
                // ACTION_DOWN.
                if (focusedView.hasFocus() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (barTingleInterceptor != null && barTingleInterceptor.interceptVertical(focusedView, event)) {
                        keyIntercepted = true;
                        break;
                    } else {
                        keyIntercepted = false;
                    }
                    lastYAnimation(focusedView);
                }
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    public View getFirstView() {
        return ListUtils.isEmpty(viewList) ? null : viewList.get(0);
    }

    public View getLastView() {
        return ListUtils.isEmpty(viewList) ? null : viewList.get(viewList.size() - 1);
    }

    public int getLastViewId() {
        if (ListUtils.isEmpty(viewList)) {
            return -1;
        }

        return viewList.get(viewList.size() - 1) != null ? viewList.get(viewList.size() - 1).getId() : -1;

    }

    public int getAnimationLength() {
        if (vipView == null) {
            return -1;
        }
        // This is the width from layout positions: 0 before layout, -1 with no VIP view.
        int left = vipView.getLeft();
        int right = vipView.getRight();
        int vipWidth = right - left;
        return vipWidth;
    }

    public int getVipViewLeft() {
        // The left edge is shifted by mActionBarLayoutLeftMargin. getVipViewRight returns the raw
        // right edge.
        return vipView == null ? -1 : vipView.getLeft() + mActionBarLayoutLeftMargin;

    }

    public int getVipViewRight() {
        return vipView == null ? -1 : vipView.getRight();
    }


    public int getVipViewWidth() {
        return vipView == null ? -1 : vipView.getWidth();
    }

    private void refreshData(final boolean reloadVipTip) {
        LogUtils.d(logTag, "refreshData");
        // The tip manager is marked as changed every time, while the tip itself is reloaded only
        // on request.
        GetInterfaceTools.getActionBarVipTipManager().setUserInfoChange(true);
        if (reloadVipTip) {
            GetInterfaceTools.getActionBarVipTipManager().refreshVipTip();
        }

        // The view updates are posted to the main looper, so they run on the UI thread no matter
        // which thread called refreshData.
        handler.post(new Runnable() {
            public void run() {
                updateLoginView();
                updateVipViewText();
                updateVipView();
                updateReceiveGoldenVipView();
            }
        });
    }

    /**
     * Non-operator builds always reset. Operator builds reset only when the golden VIP state calls
     * for it.
     */
    public boolean isResetActionBar() {
        return !Project.getInstance().getBuild().isOperatorVersion() || VipReceiveHelper.isGoldenVipReceive() || VipReceiveHelper.isGoldenVipChanged();
    }

    /**
     * This replaces the data with the home set and drops the old views. getView must run again
     * before any position-based lookup.
     */
    public void resetData() {
        LogUtils.d(logTag, "resetData");
        itemInfoList = ActionBarDataFactory.buildActionBarHomeData();
        viewList.clear();
    }

    public void setData(List<ActionBarItemInfo> list) {
        itemInfoList = list;
    }

    public List<ActionBarItemInfo> getInfoList() {
        return this.itemInfoList;
    }

    public void clearViewList() {
        this.viewList.clear();
    }

    public boolean isVipTipShown() {
        return vipView != null && vipView.isVipTipShown();
    }

    protected boolean isVipMarketTipShown() {
        LogUtils.i(logTag, "pro, ", vipMarketTipModel);
        // A market tip counts as shown only while the VIP view displays a tip and the stored model
        // has priority 5.
        return isVipTipShown() && (vipMarketTipModel != null && vipMarketTipModel.getPriority() == 5);
    }

    private void showVipTip(String text) {
        vipView.showVipTipInfo(text, false);
        vipTipText = text;
    }

    private void updateVipMarketTipInfo(ActionBarVipTipModel vipMarketTipModel) {
        LogUtils.d(logTag, "updateVipMarketTipInfo: ", vipMarketTipModel);
        updateVipViewText();
        synchronized (vipTipLock) {
            this.vipMarketTipModel = vipMarketTipModel;
        }
        // In the sports state the text is only cached in vipTipText, and showNormalVipButton shows
        // it later. The model itself is stored either way.
        if (1 == vipButtonState) {
            LogUtils.d(logTag, "cancel updateVipMarketTipInfo due to current is in sports tab");
            vipTipText = vipMarketTipModel.text;
        } else {
            if (vipView == null) {
                return;
            }
            // A missing model or empty text sends the show-failed pingback and hides the tip.
            // Non-empty text is shown only when the dynamic config allows market info.
            if (vipMarketTipModel == null || StringUtils.isEmpty(vipMarketTipModel.text)) {
                GetInterfaceTools.getActionBarVipTipPingback().sendVipMarketShowFailedPingback("");
                vipView.hideVipTipInfo(false);
            } else {
                boolean shouldShowMarketInfo = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().showMarketInfo();
                if (!shouldShowMarketInfo) {
                    vipView.hideVipTipInfo(false);
                } else {
                    showVipTip(vipMarketTipModel.text);
                    vipMarketTipShowing = true;
                }
            }
        }
    }

    private void updateSportVipMarketTipInfo(SportNavigationModel vipMarketTipModel) {
        LogUtils.d(logTag, "sport vip market tip info: ", vipMarketTipModel);
        // The sports tip text is cached even before the VIP view exists, so showSportsVipButton
        // can show it later.
        if (null != vipMarketTipModel) {
            sportVipTipText = vipMarketTipModel.text;
        }
        if (vipView == null) {
            return;
        }
        if (StringUtils.isEmpty(vipMarketTipModel.text)) {
            vipView.hideVipTipInfo(true);
        } else {
            vipView.showVipTipInfo(vipMarketTipModel.text, true);
            vipView.setBackgroundResource(vipView.hasFocus() ? R.drawable.sport_vip_market_focused : R.drawable.sport_vip_market_unfocus);
            SportNavigationPingback.sendShowPingback();
        }

    }

    private void updateReceiveGoldenVipView() {
        LogUtils.d(logTag, "updateReceiveGoldenVipView mGoldenVipChildView = " + goldenVipView);
        if (goldenVipView == null || !Project.getInstance().getBuild().isOperatorVersion()) {
            return;
        }
        // Switching the right-edge type changes which button shakes on D-pad right in
        // dispatchKeyEvent.
        if (VipReceiveHelper.isGoldenVipReceive()) {
            goldenVipView.setText(ActionBarDataFactory.TOP_BAR_TIME_NAME_RECEIVE_GOLDEN_VIP);
            setRightTopActionBtnType(ActionBarType.GOLDEN_VIP);
            GetInterfaceTools.getOperatorFeatureCenter().sendGoldenVipShowPingBack();
        } else {
            // Nothing here makes the golden VIP view visible again; this branch only hides it.
            if (goldenVipView.getVisibility() == View.VISIBLE) {
                goldenVipView.setVisibility(View.GONE);
            }
            setRightTopActionBtnType(ActionBarType.VIP);
        }
        if (goldenVipView.hasFocus()) {
            goldenVipView.setTextColor(mContext.getResources().getColor(R.color.action_bar_vip_text_focus));
        } else {
            goldenVipView.setTextColor(mContext.getResources().getColor(R.color.action_bar_vip_text_normal));
        }
    }

    /**
     * Tip updates are applied through updateVipMarketTipInfo, which handles the sports state and
     * empty text.
     */
    @SubscribeOnType(threadMode = ThreadMode.MAIN, mergeEventsPost = true, sticky = true)
    private class VipMarketObserver implements IDataBus.DataChangeListener<ActionBarVipTipModel> {
        @Override
        public void onChanged(ActionBarVipTipModel result) {
            LogUtils.d(logTag, "VipMarketTipInfoObserver update: ", result.text);
            updateVipMarketTipInfo(result);
        }
    }

    @SubscribeOnType(threadMode = ThreadMode.MAIN, mergeEventsPost = true, sticky = true)
    private class SportVipObserver implements IDataBus.DataChangeListener<SportNavigationModel> {
        @Override
        public void onChanged(SportNavigationModel result) {
            LogUtils.d(logTag, "SportVipMarketTipInfoObserver update: ", result.text);
            updateSportVipMarketTipInfo(result);
        }
    }

    protected void sendVipMarketClickSuccessPingback(String rSeat) {
        GetInterfaceTools.getActionBarVipTipPingback().sendVipMarketClickSuccessPingback(rSeat);
    }

    public boolean hasObservers() {
        return adapterObservable.hasObservers();
    }

    public void registerAdapterDataObserver(ActionBarLayout.AdapterDataObserver observer) {
        adapterObservable.registerObserver(observer);
    }

    public void unregisterAdapterDataObserver(ActionBarLayout.AdapterDataObserver observer) {
        adapterObservable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        adapterObservable.notifyChanged();
    }

    public void notifyAfterDataSetChanged() {
        adapterObservable.notifyAfterChanged();
    }

    public static final int VIP_BUTTON_NORMAL = 0;
    public static final int VIP_BUTTON_SPORTS = 1;

    /**
     * This needs a built VIP view. The observer is registered before the state switches to sports,
     * and the normal tip is hidden before the cached sports tip is shown.
     */
    public void showSportsVipButton() {
        if (!ExtendDataBus.getInstance().isRegistered(sportVipObserver)) {
            ExtendDataBus.getInstance().register(sportVipObserver);
        }
        vipButtonState = 1;
        vipView.hideVipTipInfo(false);
        vipView.setIconDrawable(ResourceUtil.getDrawable(R.drawable.share_action_bar_child_sport_default));
        vipView.setTextColor(ResourceUtil.getColor(R.color.sports_vip_button_color_default));
        updateSportVipInfo();
        if (!StringUtils.isEmpty(sportVipTipText)) {
            vipView.showVipTipInfo(sportVipTipText, true);
        }
    }

    /**
     * The sports observer is tied to this switch and to showSportsVipButton, not to
     * onStart/onStop. The cached normal tip text is restored before the label is recomputed.
     */
    public void showNormalVipButton() {
        if (ExtendDataBus.getInstance().isRegistered(sportVipObserver)) {
            ExtendDataBus.getInstance().unRegister(sportVipObserver);
        }
        vipButtonState = 0;
        if (!StringUtils.isEmpty(vipTipText)) {
            vipView.showVipTipInfo(vipTipText, false);
        }
        updateVipViewText();
        vipView.setTextColor(mContext.getResources().getColor(R.color.action_bar_vip_text_normal));
        vipView.setIconDrawable(GetInterfaceTools.getIGalaAccountManager().isTvDiamondVip() ? mContext.getResources().getDrawable(R.drawable.share_action_bar_diamond_vip_default) : mContext.getResources().getDrawable(R.drawable.share_action_bar_vip_default_new));
    }

    /**
     * In the sports state the sports icon is kept, so the normal and diamond icons apply only in
     * state 0.
     */
    public void updateVipView() {
        if (vipView == null || 1 == vipButtonState) {
            return;
        }
        if (vipView.hasFocus()) {
            vipView.setIconDrawable(GetInterfaceTools.getIGalaAccountManager().isTvDiamondVip() ? mContext.getResources().getDrawable(R.drawable.share_action_bar_diamond_vip_focus) : mContext.getResources().getDrawable(R.drawable.share_action_bar_vip_focused_new));
        } else {
            vipView.setIconDrawable(GetInterfaceTools.getIGalaAccountManager().isTvDiamondVip() ? mContext.getResources().getDrawable(R.drawable.share_action_bar_diamond_vip_default) : mContext.getResources().getDrawable(R.drawable.share_action_bar_vip_default_new));
        }
    }

    /**
     * Logged-in sports or ad-sports VIPs get the renew text; everyone else gets the open text.
     * This requires a built VIP view.
     */
    private void updateSportVipInfo() {
        String sportVipText;
        if (GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext())) {
            if (GetInterfaceTools.getIGalaAccountManager().isSportVip() || GetInterfaceTools.getIGalaAccountManager().isAdSportVip()) {
                sportVipText = ResourceUtil.getStr(R.string.xufei_sport_vip_text);
            } else {
                sportVipText = ResourceUtil.getStr(R.string.open_sport_vip_text);
            }
        } else {
            sportVipText = ResourceUtil.getStr(R.string.open_sport_vip_text);
        }
        LogUtils.d(logTag, "updateSportVipInfo: " + sportVipText);
        vipView.setText(sportVipText);
        vipView.setTextColor(vipView.hasFocus() ? ResourceUtil.getColor(R.color.sports_vip_button_color_focus) : ResourceUtil.getColor(R.color.sports_vip_button_color_default));
    }

    public int getVipButtonState() {
        return vipButtonState;
    }
}
