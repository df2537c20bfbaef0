package com.norlelor.video.app.epg.home.pingback2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Channel;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.Action;
import com.norlelor.uikit.model.Base;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.uikit.page.Page;
import com.norlelor.video.app.epg.home.component.item.FocusedPlayItem;
import com.norlelor.video.app.epg.home.data.HomeTabInfo;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.app.epg.home.data.pingback.TagNameUtils;
import com.norlelor.video.app.epg.home.data.provider.TabProvider;
import com.norlelor.video.app.epg.pingback.InactiveUserPingbackHelper;
import com.norlelor.video.app.epg.pingback.MarketingPingbackHelper;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.airecommend.InsertCardUtils;
import com.norlelor.video.lib.share.appdownload.AppUtils;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.vipinfo.VipInfo2;
import com.norlelor.video.lib.share.ifimpl.ucenter.subscribe.BindWechatStatusCallback;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.AlbumInfoFactory;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.ItemDataSource;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.PingbackPage;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.model.PingBackModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.IGalaAccountManager;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.pingback.PingBackDetailState;
import com.norlelor.video.lib.share.pingback.PingBackIdentity;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.pingback.PingbackInfoHolder;
import com.norlelor.video.lib.share.pingback.PingbackPageHelper;
import com.norlelor.video.lib.share.pingback.SoloTabPingbackInfo;
import com.norlelor.video.lib.share.pingback2.PageIdProvider;
import com.norlelor.video.lib.share.pingback2.PingMapComposer;
import com.norlelor.video.lib.share.pingback2.PingbackMapProvider;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;
import com.norlelor.video.lib.share.pingback2.PingbackComposer.PingbackComposerStub;
import com.norlelor.video.lib.share.uikit2.action.data.CarouselHistoryJumpData;
import com.norlelor.video.lib.share.uikit2.action.data.HistoryJumpData;
import com.norlelor.video.lib.share.uikit2.action.data.OprCustomAppJumpData;
import com.norlelor.video.lib.share.uikit2.action.data.StarActionData;
import com.norlelor.video.lib.share.uikit2.action.data.SubscribeBtnActionData;
import com.norlelor.video.lib.share.uikit2.action.data.VoiceJumpData;
import com.norlelor.video.lib.share.uikit2.action.server.data.ActionRouterDataAdapter;
import com.norlelor.video.lib.share.uikit2.action.server.data.CMSModel;
import com.norlelor.video.lib.share.uikit2.action.server.data.ChannelModel;
import com.norlelor.video.lib.share.uikit2.action.server.data.CarouselDataHolder;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.data.LightsOutPingBack;
import com.norlelor.video.lib.share.uikit2.utils.ActionRouteUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.SafeJsonUtils;
import com.gitvfoxconn.video.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds click pingback maps and posts them. c1Value, c2Value and rValue are shared scratch state
 * filled while resolving a click's action.
 */
public class ClickPingbackUtils2 extends PingbackComposerStub {
    public static final String PINGBACK_CLICK_TYPE = "actionType";
    public static final String TAG = "ClickPingbackUtils";
    private String c1Value = "";
    private String c2Value = "";
    private String rValue = "";

    @Override
    public void itemClickForPingbackPost(HashMap<String, String> pingbackMap) {
        if (pingbackMap == null) {
            pingbackMap = new HashMap<>();
        }

        pingbackMap.put("t", "20");
        pingbackMap.put("rt", "i");
        PingBackParams params = new PingBackParams();
        params.add(pingbackMap);
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    @Override
    public void newItemClickForPingbackPost(HashMap<String, String> pingbackMap) {
        if (pingbackMap == null) {
            pingbackMap = new HashMap<>();
        }

        pingbackMap.put("t", "20");
        pingbackMap.put("rt", "i");
        PingBackParams params = new PingBackParams();
        params.add(pingbackMap);
        PingBack.getInstance().postQYPingbackToMirror(params.build());
    }

    @Override
    public void subscribeClickForPingbackPost(final Context context, final SubscribeBtnActionData actionData, final Item item) {
        if (GetInterfaceTools.getIGalaAccountManager().isLogin(ResourceUtil.getContext())) {
            GetInterfaceTools.getISubscribeProvider().checkWeChatBindStatusbyUid(new BindWechatStatusCallback() {
                @Override
                public void onBind() {
                    ClickPingbackUtils2.this.sendSubscribeClickPingback("1", context, actionData, item);
                }

                @Override
                public void onNotBind() {
                    ClickPingbackUtils2.this.sendSubscribeClickPingback("0", context, actionData, item);
                }

                @Override
                public void onException(ApiException exception) {
                    LogUtils.e("ClickPingbackUtils", "check wechat bind status exception");
                    ClickPingbackUtils2.this.sendSubscribeClickPingback("0", context, actionData, item);
                }
            });
        } else {
            GetInterfaceTools.getISubscribeProvider().checkWeChatBindStatusbyDeviceId(new BindWechatStatusCallback() {
                @Override
                public void onBind() {
                    ClickPingbackUtils2.this.sendSubscribeClickPingback("1", context, actionData, item);
                }

                @Override
                public void onNotBind() {
                    ClickPingbackUtils2.this.sendSubscribeClickPingback("0", context, actionData, item);
                }

                @Override
                public void onException(ApiException exception) {
                    ClickPingbackUtils2.this.sendSubscribeClickPingback("0", context, actionData, item);
                }
            });
        }

    }

    /**
     * "t" and "rt" are put after composing, so they override any same keys from the item's
     * pingback JSON.
     */
    protected void sendSubscribeClickPingback(String bindStatus, Context context, SubscribeBtnActionData actionData, Item item) {
        HashMap<String, String> pingbackMap = this.composeSubscribeInfo(context, actionData, item, bindStatus);
        pingbackMap.put("t", "20");
        pingbackMap.put("rt", "i");
        PingBackParams params = new PingBackParams();
        params.add(pingbackMap);
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    @Override
    public void composeClickForPingbackPost(Context context, PingBackModel pbModel, Item item) {
        HashMap<String, String> pingbackMap = new HashMap<>();
        this.composeCardClickInfo(context, pbModel, pingbackMap, item);
        pingbackMap.put("t", "20");
        pingbackMap.put("rt", "i");
        PingBackParams params = new PingBackParams();
        params.add(pingbackMap);
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    @Override
    public void composeAILookClickForPingbackPost(Context mContext, PingBackModel pbModel, Item item) {
        HashMap<String, String> pingbackMap = new HashMap<>();
        String pos = "" + pbModel.getCardPosition();
        String pageTitle = pbModel.getPageTitle();
        String line = "" + pbModel.getBlockName();
        String allLine = pbModel.getExtraInfo();
        String r = pbModel.getAlbumId();
        int position = pbModel.getItemPosition();
        if (position == 13) {
            pingbackMap.put("block", "card_" + pageTitle);
            pingbackMap.put("rseat", "" + pos);
        } else if (position == 14) {
            pingbackMap.put("block", "card_" + "aibottom");
            pingbackMap.put("rseat", "aibottom");
        }

        pingbackMap.put("rpage", "tab_" + PingBackCollectionFieldUtils.getTabName());
        pingbackMap.put("line", line);
        pingbackMap.put("c1", "");
        pingbackMap.put("r", r);
        pingbackMap.put("isad", "0");
        pingbackMap.put("cardline", pbModel.getChannelName());
        pingbackMap.put("allline", allLine);
        this.saveBiClickInfo(pingbackMap, item);
        pingbackMap.put("t", "20");
        pingbackMap.put("rt", "i");
        PingBackParams params = new PingBackParams();
        params.add(pingbackMap);
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    @Override
    public void vipInfoClickForPingbackPost(Context mContext, PingBackModel pbModel, Item item, String s1, String r) {
        HashMap<String, String> pingbackMap = new HashMap<>();
        pingbackMap.put("rpage", "tab_" + HomePingbackSender.getInstance().getTabTitle());
        pingbackMap.put("block", "card_" + PingbackUtils2.getCardShowBlockValue(item.getParent().getModel()));
        pingbackMap.put("rseat", s1);
        pingbackMap.put("line", "" + pbModel.getBlockName());
        pingbackMap.put("c1", pbModel.getCardId());
        pingbackMap.put("cardid", "" + item.getParent().getId());
        pingbackMap.put("r", s1);
        pingbackMap.put("isad", "0");
        pingbackMap.put("cardline", pbModel.getChannelName());
        pingbackMap.put("allline", pbModel.getExtraInfo());
        this.saveBiClickInfo(pingbackMap, item);
        LogUtils.d("ClickPingbackUtils", new Object[]{">>>>>pos", pbModel.getCardPosition()});
        LogUtils.d("ClickPingbackUtils", new Object[]{">>>>>line", pbModel.getBlockName()});
        LogUtils.d("ClickPingbackUtils", new Object[]{">>>>>r", s1});
        LogUtils.d("ClickPingbackUtils", new Object[]{">>>>>block", PingbackUtils2.getCardShowBlockValue(item.getParent().getModel())});
        pingbackMap.put("t", "20");
        pingbackMap.put("rt", "i");
        PingBackParams params = new PingBackParams();
        params.add(pingbackMap);
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /**
     * r depends on the column index and item position. Columns other than 0 to 3 send "". Column 3
     * sends the row index, for example row 2 gives "2".
     */
    private void composeCardClickInfo(Context context, PingBackModel pbModel, HashMap<String, String> pingbackMap, Item item) {
        this.composeTabInfo(context, pingbackMap);
        String r = "";
        pingbackMap.put("hissrch", pbModel.getBlockNameValue());
        int columnIndex = pbModel.getColumnIndex();
        int position = pbModel.getItemPosition();
        switch (columnIndex) {
            case 0:
                switch (position) {
                    case 12:
                        r = "记录";
                        break;
                    default:
                        r = "记录内容";
                }
                break;
            case 1:
                switch (position) {
                    case 10:
                        // The cache flag is cleared once read, so only the first click after a
                        // cached load reports the default-image label.
                        if (pbModel.isFromCache()) {
                            r = "记录默认图";
                            pbModel.setFromCache(false);
                        } else {
                            r = "记录内容";
                        }
                    // Case 10 has no break and runs on into this case's break, so r keeps the
                    // value just set.
                    case 11:
                    default:
                        break;
                    case 12:
                        r = "记录入口";
                }

                // hissrch is removed for columns 1 and 2 and kept for all others.
                pingbackMap.remove("hissrch");
                break;
            case 2:
                switch (position) {
                    case 10:
                        if (pbModel.isFromCache()) {
                            r = "今日焦点默认图";
                            pbModel.setFromCache(false);
                        } else {
                            r = "今日焦点内容";
                        }
                        break;
                    case 11:
                    default:
                        break;
                    case 12:
                        r = "今日焦点入口";
                }

                pingbackMap.remove("hissrch");
                break;
            case 3:
                r = String.valueOf(pbModel.getRowIndex());
        }

        String pos = "" + pbModel.getCardPosition();
        String pageTitle = pbModel.getPageTitle();
        String line = "" + pbModel.getBlockName();
        String allLine = pbModel.getExtraInfo();
        pingbackMap.put("block", "card_" + pageTitle);
        pingbackMap.put("rseat", "" + pos);
        pingbackMap.put("line", line);
        pingbackMap.put("c1", "");
        pingbackMap.put("r", r);
        pingbackMap.put("isad", "0");
        pingbackMap.put("cardline", pbModel.getChannelName());
        pingbackMap.put("allline", allLine);
        pingbackMap.put("actionType", ItemDataType.RECORD.getValue());
        this.saveBiClickInfo(pingbackMap, item);
    }

    @Override
    public void composeTabInfo(Context context, HashMap<String, String> pingbackMap) {
        PingbackPage page = PingbackPageHelper.getPingbackPage(context);
        switch (page) {
            case SoloTab:
                pingbackMap.put("e", SoloTabPingbackInfo.getInstance().getSessionId());
                pingbackMap.put("s2", SoloTabPingbackInfo.getInstance().getUuid());
                SoloTabPingbackInfo pingbackInfo = SoloTabPingbackInfo.getInstance();
                String deviceId = pingbackInfo.getDeviceId();
                String userId = pingbackInfo.getUserId();
                pingbackMap.put("rpage", "solo_" + (!TextUtils.isEmpty(deviceId) ? deviceId : userId));
                break;
            case Ucenter:
                String rPage = "mine_guest";
                IGalaAccountManager accountManager = GetInterfaceTools.getIGalaAccountManager();
                boolean isLogin = accountManager.isLogin(AppRuntimeEnv.get().getApplicationContext());
                if (isLogin) {
                    rPage = "mine_loggedin";
                }

                pingbackMap.put("rpage", rPage);
                pingbackMap.put("e", PingbackInfoHolder.getInstance().getInfo());
                break;
            case HomePage:
                pingbackMap.put("rpage", "tab_" + PingBackCollectionFieldUtils.getTabName());
                pingbackMap.put("count", PingBackCollectionFieldUtils.getTabIndex());
                break;
            case DetailAll:
                pingbackMap.put("rpage", "all_detail");
                pingbackMap.put("now_c1", PingBackCollectionFieldUtils.getNow_c1());
                pingbackMap.put("now_qpid", PingBackCollectionFieldUtils.getNow_qpid());
                break;
            case AllUniversal:
                pingbackMap.put("rpage", "all_universal");
                break;
            case MultiSubject:
                pingbackMap.put("rpage", "multitopic");
                pingbackMap.put("plid", PingBackIdentity.getInstance().getBindId());
                pingbackMap.put("e", PingBackIdentity.getInstance().getDeviceId());
                pingbackMap.put("s2", PingBackIdentity.getInstance().getSubscribeId());
                break;
            case AlbumDetail:
                this.putDetailPageInfo(pingbackMap);
                break;
            case VoiceSearch:
                pingbackMap.put("rpage", "voice_search");
                pingbackMap.put("intention", PingBackCollectionFieldUtils.getVoicePageType());
        }

    }

    /**
     * This differs from composeTabInfo only on HomePage, where rpage gets "pt_" plus the resolved
     * tab name and the tab index goes under "tnord" instead of "count".
     */
    public void newComposeTabInfo(Context context, HashMap<String, String> pingbackMap) {
        PingbackPage page = PingbackPageHelper.getPingbackPage(context);
        switch (page) {
            case SoloTab:
                pingbackMap.put("e", SoloTabPingbackInfo.getInstance().getSessionId());
                pingbackMap.put("s2", SoloTabPingbackInfo.getInstance().getUuid());
                SoloTabPingbackInfo pingbackInfo = SoloTabPingbackInfo.getInstance();
                String deviceId = pingbackInfo.getDeviceId();
                String userId = pingbackInfo.getUserId();
                pingbackMap.put("rpage", "solo_" + (!TextUtils.isEmpty(deviceId) ? deviceId : userId));
                break;
            case Ucenter:
                String rPage = "mine_guest";
                IGalaAccountManager accountManager = GetInterfaceTools.getIGalaAccountManager();
                boolean isLogin = accountManager.isLogin(AppRuntimeEnv.get().getApplicationContext());
                if (isLogin) {
                    rPage = "mine_loggedin";
                }

                pingbackMap.put("rpage", rPage);
                pingbackMap.put("e", PingbackInfoHolder.getInstance().getInfo());
                break;
            case HomePage:
                pingbackMap.put("rpage", "pt_" + this.resolveTabPageName(PingBackCollectionFieldUtils.getTabName()));
                pingbackMap.put("tnord", PingBackCollectionFieldUtils.getTabIndex());
                break;
            case DetailAll:
                pingbackMap.put("rpage", "all_detail");
                pingbackMap.put("now_c1", PingBackCollectionFieldUtils.getNow_c1());
                pingbackMap.put("now_qpid", PingBackCollectionFieldUtils.getNow_qpid());
                break;
            case AllUniversal:
                pingbackMap.put("rpage", "all_universal");
                break;
            case MultiSubject:
                pingbackMap.put("rpage", "multitopic");
                pingbackMap.put("plid", PingBackIdentity.getInstance().getBindId());
                pingbackMap.put("e", PingBackIdentity.getInstance().getDeviceId());
                pingbackMap.put("s2", PingBackIdentity.getInstance().getSubscribeId());
                break;
            case AlbumDetail:
                this.putDetailPageInfo(pingbackMap);
                break;
            case VoiceSearch:
                pingbackMap.put("rpage", "voice_search");
                pingbackMap.put("intention", PingBackCollectionFieldUtils.getVoicePageType());
        }

    }

    /**
     * For a BI tab whose name is longer than three characters, the first three are dropped and
     * "aitab_" is prefixed, so "xyzNews" gives "aitab_News". Every other case gives "tab_" plus
     * the name, and a null name gives "tab_null".
     */
    private String resolveTabPageName(String originTabName) {
        ItemDataSource tabInfo = HomePingbackSender.getInstance().getTabInfo();
        if (tabInfo != null && tabInfo instanceof HomeTabInfo) {
            HomeTabInfo homeTabInfo = (HomeTabInfo) tabInfo;
            if (homeTabInfo != null && HomePingbackSender.getInstance().isBiTab(homeTabInfo.getFunType()) && !StringUtils.isEmpty(originTabName) && originTabName.length() > 3) {
                String channelNamePrefix = "aitab_";
                String channelNameNotAllowTwoUnderLine = originTabName.substring(3, originTabName.length());
                return channelNamePrefix + channelNameNotAllowTwoUnderLine;
            }
        }

        return "tab_" + originTabName;
    }

    /**
     * This also sets "rt" to "i" and rpage to "detail" for album detail pages.
     */
    private void putDetailPageInfo(HashMap<String, String> pingbackMap) {
        pingbackMap.put("now_c1", PingBackCollectionFieldUtils.getNow_c1());
        pingbackMap.put("now_qpid", PingBackCollectionFieldUtils.getNow_qpid());
        pingbackMap.put("e", PingBackCollectionFieldUtils.getE());
        pingbackMap.put("rfr", PingBackCollectionFieldUtils.getRfr());
        pingbackMap.put("rfr", PingBackCollectionFieldUtils.getRfr());
        pingbackMap.put("isprevue", "");
        pingbackMap.put("now_ep", "");
        pingbackMap.put("rt", "i");
        pingbackMap.put("rpage", "detail");
        pingbackMap.put("ptype", PingBackDetailState.getInstance().getPageType());
    }

    /**
     * The subscribe type picks the rseat label: -1, 1 or 2, 3 (empty) and every other value each
     * map to their own label. cardline is the 0-based card line plus one, while line is sent as
     * given.
     */
    private HashMap<String, String> composeSubscribeInfo(Context context, SubscribeBtnActionData actionData, Item item, String bindStatus) {
        HashMap<String, String> pingbackMap = new HashMap<>();
        this.composeTabInfo(context, pingbackMap);
        String qid = actionData.getQpId();
        String c1 = "" + actionData.getChnId();
        String pos = "";
        String line = "" + (actionData.getCardLine() + 1);
        switch (actionData.getSubscribeType()) {
            case -1:
                pos = "暂不支持预约";
                break;
            case 1:
            case 2:
                pos = "取消预约";
                break;
            case 3:
                pos = "";
                break;
            default:
                pos = "预约";
        }

        String cardId = actionData.getCardId();
        String rowIndex = "" + actionData.getLine();
        String r = actionData.getAllLine();
        pingbackMap.put("block", "card_" + cardId);
        pingbackMap.put("rseat", "" + pos);
        pingbackMap.put("line", rowIndex);
        pingbackMap.put("c1", c1);
        pingbackMap.put("r", qid);
        pingbackMap.put("isad", "0");
        pingbackMap.put("cardline", line);
        pingbackMap.put("allline", r);
        pingbackMap.put("isbound", bindStatus);
        pingbackMap.put("actionType", ItemDataType.SUBSCRIBE_BTN.getValue());
        this.saveBiClickInfo(pingbackMap, item);
        return pingbackMap;
    }

    @Override
    public HashMap<String, String> composeCommonItemPingMap(Context context, String pos, Item item, Object... args) {
        HashMap<String, String> pingbackMap = this.composeCommonPingbackInfo(context, pos, item);
        this.resolveActionClickValues(context, pingbackMap, item, args);
        this.composeTabInfo(context, pingbackMap);
        this.composeSessionId(item);
        this.putCardExtraInfo(context, pos, item, pingbackMap, args);
        this.putTvShowInfo(item, pingbackMap);
        this.putAiRecommendInfo(item, pingbackMap);
        return pingbackMap;
    }

    @Override
    public HashMap<String, String> newComposeCommonItemPingMap(Context context, String pos, Item item, Object... args) {
        HashMap<String, String> pingbackMap = this.newComposeCommonPingbackInfo(context, pos, item);
        this.resolveActionClickValues(context, pingbackMap, item, args);
        this.newComposeTabInfo(context, pingbackMap);
        this.composeSessionId(item);
        this.putCardExtraInfo(context, pos, item, pingbackMap, args);
        this.putTvShowInfo(item, pingbackMap);
        this.putAiRecommendInfo(item, pingbackMap);
        return pingbackMap;
    }

    /**
     * The three keys are always present and are empty for items that are not AI-recommended.
     */
    private void putAiRecommendInfo(Item item, HashMap<String, String> pingbackMap) {
        boolean isInsertItem = InsertCardUtils.getInstance().isAiRecommendItem(item);
        pingbackMap.put("ps2", isInsertItem ? "tab_推荐" : "");
        pingbackMap.put("ps3", isInsertItem ? "card_xxx" : "");
        pingbackMap.put("ps4", isInsertItem ? String.valueOf(InsertCardUtils.getInstance().getClickIndex()) : "");
    }

    /**
     * Only a parent card that implements PingMapComposer adds keys. A null or empty map adds
     * nothing, and a non-empty one overrides same keys already in the map.
     */
    private void putCardExtraInfo(Context context, String pos, Item item, HashMap<String, String> pingbackMap, Object... args) {
        Card card = item.getParent();
        if (card instanceof PingMapComposer) {
            Map<String, String> extraMap = ((PingMapComposer) card).composePingMap(context, pos, item, args);
            if (extraMap != null && !extraMap.isEmpty()) {
                pingbackMap.putAll(extraMap);
            }
        }

    }

    /**
     * Only FocusedPlayItem adds the player fields td, tm and alltm.
     */
    private void putTvShowInfo(Item item, HashMap<String, String> pingbackMap) {
        if (item instanceof FocusedPlayItem) {
            String td = ((FocusedPlayItem) item).getPingBackTd();
            String tm = ((FocusedPlayItem) item).getPlayerPosition();
            String alltm = ((FocusedPlayItem) item).getPlayerDuration();
            pingbackMap.put("td", td);
            pingbackMap.put("tm", tm);
            pingbackMap.put("alltm", alltm);
        }

    }

    @Override
    public void saveBIInfoForClick(HashMap<String, String> pbParams, Item item) {
        this.saveBiClickInfo(pbParams, item);
    }

    // Collects the BI fields of the clicked item and its card, stores them and copies them into the params.
    private void saveBiClickInfo(HashMap<String, String> pbParams, Item item) {
        String block = "";
        String line = "";
        String allLine = "";
        // rseat is read before this method writes anything, so it reflects what the caller set. A
        // null or empty value is stored as "".
        String rseat = pbParams.get("rseat");
        // "01" is the card resource whenever the card has no BI data or an empty cardType.
        String cardResource = "01";
        String tabResource = HomePingbackSender.getInstance().getTabIdString();
        String reasonId = "";
        String cardName = "";
        String resourceList = "";
        String itemList = "";
        String cardPostList = "";
        String cardLine = "";
        String event_id_json = "";
        String area = "";
        String clickC1List = "";
        String cardRank = "";
        String count = "";
        String cardId = "";
        String bucket = "";
        String rPage = "";
        if (item != null) {
            // The item's extra map is copied first, so the BI keys put below override the same
            // keys from it.
            if (item instanceof PingbackMapProvider) {
                Map<String, String> itemMap = ((PingbackMapProvider) item).getExtraMap();
                if (itemMap != null) {
                    pbParams.putAll(itemMap);
                }
            }

            clickC1List = PingbackUtils2.getClickC1List(item);
            Card card = item.getParent();
            if (card != null) {
                boolean hasPingBackData = false;
                // When the card supplies an extra map, even an empty one, its list values are used
                // as they are. A key absent from that map gives null for that field, and reasonid
                // stays "".
                if (card instanceof PingbackMapProvider) {
                    Map<String, String> cardMap = ((PingbackMapProvider) card).getExtraMap();
                    if (cardMap != null) {
                        hasPingBackData = true;
                        cardPostList = cardMap.get("cardpostlist");
                        itemList = cardMap.get("itemlist");
                        resourceList = cardMap.get("resourcelist");
                        clickC1List = cardMap.get("c1list");
                    }
                }

                if (!hasPingBackData) {
                    cardPostList = PingbackUtils2.getCardPostListValueForClick(card, item);
                    itemList = PingbackUtils2.getItemListValueForClick(item);
                    resourceList = PingbackUtils2.getResourceListValueForClick(item);
                    reasonId = PingbackUtils2.getReasonId(item);
                }

                cardRank = PingbackUtils2.getCardRank(card);
                // Card line is converted from 0-based to 1-based, so index 0 is sent as "1".
                cardLine = String.valueOf(PingbackUtils2.getCardLine(item) + 1);
                Page page = card.getParent();
                if (page != null) {
                    // line stays "" when the card has no page.
                    line = "" + (PingbackUtils2.getLine(page, card, item) + 1);
                }

                allLine = "" + card.getAllLine();
                rPage = "tab_" + PingBackCollectionFieldUtils.getTabName();
                count = PingBackCollectionFieldUtils.getTabIndex();
                CardInfoModel cardInfoModel = card.getModel();
                if (cardInfoModel != null) {
                    block = "card_" + PingbackUtils2.getCardShowBlockValue(cardInfoModel);
                }

                // Area is the card's BI area joined to the page-level area with a comma, for
                // example "a1" and "a2" give "a1,a2". Event id and bucket follow the area's
                // emptiness check, not their own, so an empty card area drops the card values for
                // all three.
                if (cardInfoModel != null && cardInfoModel.getBI_pingback() != null) {
                    String biArea = (String) cardInfoModel.getBI_pingback().get("area");
                    String biEventId = (String) cardInfoModel.getBI_pingback().get("event_id");
                    String biBucket = (String) cardInfoModel.getBI_pingback().get("bucket");
                    if (StringUtils.isEmpty(biArea)) {
                        area = HomePingbackSender.getInstance().getArea();
                        event_id_json = HomePingbackSender.getInstance().getEventIdJson();
                        bucket = HomePingbackSender.getInstance().getBucket();
                    } else {
                        area = biArea + "," + HomePingbackSender.getInstance().getArea();
                        event_id_json = biEventId + "," + HomePingbackSender.getInstance().getEventIdJson();
                        bucket = biBucket + "," + HomePingbackSender.getInstance().getBucket();
                    }

                    cardId = (String) cardInfoModel.getBI_pingback().get("cardid");
                    cardResource = (String) cardInfoModel.getBI_pingback().get("cardType");
                    cardResource = !StringUtils.isEmpty(cardResource) ? cardResource : "01";
                    cardName = (String) cardInfoModel.getBI_pingback().get("cardname");
                    cardName = !StringUtils.isEmpty(cardName) ? cardName : "";
                }

                // This is set only when the item has a card. Writing "" when there is no item
                // pingback keeps the previous click's JSON from carrying over.
                if (item.getModel() != null && item.getModel().getPingback() != null) {
                    PingbackUtils2.saveUniteBIPingBack(item.getModel().getPingback().toJSONString());
                } else {
                    PingbackUtils2.saveUniteBIPingBack("");
                }
            }
        }

        // Every stored BI field is written even when the item or card is null. A click without a
        // card therefore replaces the previous click's stored values with the empty defaults.
        // Column is always stored as "".
        PingbackUtils2.saveBiArea(area);
        PingbackUtils2.saveBiBucket(bucket);
        PingbackUtils2.saveBiCardId(cardId);
        PingbackUtils2.saveBiCardPostList(cardPostList);
        PingbackUtils2.saveBiEventId(event_id_json);
        PingbackUtils2.saveBiResourceList(resourceList);
        PingbackUtils2.saveBiCardRank(cardRank);
        PingbackUtils2.saveBiItemList(itemList);
        PingbackUtils2.saveBiC1List(clickC1List);
        PingbackUtils2.saveBiCardResource(cardResource);
        PingbackUtils2.saveBiCardName(cardName);
        PingbackUtils2.saveBlock(block);
        PingbackUtils2.saveCardLine(cardLine);
        PingbackUtils2.saveLine(line);
        PingbackUtils2.saveAllLine(allLine);
        PingbackUtils2.saveRPage(rPage);
        PingbackUtils2.saveCount(count);
        PingbackUtils2.saveTabResource(tabResource);
        PingbackUtils2.saveColumn("");
        PingbackUtils2.saveRseat(TextUtils.isEmpty(rseat) ? "" : rseat);
        if (pbParams != null) {
            pbParams.put("area", area);
            pbParams.put("event_id", event_id_json);
            pbParams.put("bucket", bucket);
            pbParams.put("cardid", cardId);
            pbParams.put("cardrank", cardRank);
            pbParams.put("cardpostlist", cardPostList);
            pbParams.put("itemlist", itemList);
            pbParams.put("resourcelist", resourceList);
            pbParams.put("c1list", clickC1List);
            pbParams.put("cardresource", cardResource);
            pbParams.put("cardname", cardName);
            pbParams.put("tabresource", tabResource);
            pbParams.put("reasonid", reasonId);
            // The item's pingback JSON is copied last, so any of its keys override values set
            // earlier, including area, cardid and rseat. Values missing from it become "".
            this.putItemPingbackInfo(pbParams, item);
        }

        LogUtils.d("ClickPingbackUtils", new Object[]{"composeBIInfoForClick() cardpostlist=", cardPostList, "itemlist=", itemList, " resourcelist=", resourceList, " c1list =", clickC1List});
        LogUtils.d("ClickPingbackUtils", new Object[]{"composeBIInfoForClick() cardresource=", cardResource, "cardname=", cardName});
        LogUtils.d("ClickPingbackUtils", new Object[]{">>>>>cardpostlist:", cardPostList});
        LogUtils.d("ClickPingbackUtils", new Object[]{">>>>>itemlist:", itemList});
        LogUtils.d("ClickPingbackUtils", new Object[]{">>>>>resourcelist:", resourceList});
    }

    private void putItemPingbackInfo(Map<String, String> pingbackMap, Item item) {
        if (item != null) {
            ItemInfoModel itemModel = item.getModel();
            if (itemModel != null) {
                JSONObject jsonObject = itemModel.getPingback();
                if (jsonObject != null) {
                    for (String key : jsonObject.keySet()) {
                        pingbackMap.put(key, SafeJsonUtils.getString(jsonObject, key, ""));
                    }
                }
            }
        }

    }

    @Override
    public HashMap<String, String> composeCommonPingbackInfo(Context context, String pos, Item item) {
        if (pos == null) {
            pos = "0";
        }

        Card card = item.getParent();
        CardInfoModel cardInfoModel = card != null ? card.getModel() : null;
        Page page = card != null ? card.getParent() : null;
        if (card == null) {
            LogUtils.w("ClickPingbackUtils", "onSendItemClickPingback. card==null");
        }

        // getLine is 0-based and the value is reported 1-based, so index 0 is sent as "1".
        String rowIndex = "" + ((card != null ? PingbackUtils2.getLine(page, card, item) : item.getLine()) + 1);
        HashMap<String, String> pingbackMap = new HashMap<>();
        pingbackMap.put("block", "card_" + PingbackUtils2.getCardShowBlockValue(cardInfoModel));
        pingbackMap.put("rseat", pos);
        pingbackMap.put("line", rowIndex);
        pingbackMap.put("allline", card != null ? "" + card.getAllLine() : "");
        pingbackMap.put("cardline", "" + (PingbackUtils2.getCardLine(item) + 1));
        PingbackPage pingbackPage = PingbackPageHelper.getPingbackPage(context);
        // Only the home page records the card and item index and the income-source string. For
        // example, tab "X", index "2", row "3" and pos "5" give "X_2_c_3_item_5". "isad" is also
        // put only here.
        if (PingbackPage.HomePage == pingbackPage) {
            PingBackCollectionFieldUtils.setCardIndex(rowIndex);
            PingBackCollectionFieldUtils.setItemIndex(pos);
            String incomeSrc = PingBackCollectionFieldUtils.getTabName() + "_" + PingBackCollectionFieldUtils.getTabIndex() + "_c_" + rowIndex + "_item_" + pos;
            PingBackCollectionFieldUtils.setIncomeSrc(incomeSrc);
            pingbackMap.put("isad", "0");
        }

        PingbackPage biPingbackPage = PingbackPageHelper.getPingbackPage(context);
        // Ucenter and DetailAll clear the stored BI preferences instead of collecting, so these
        // pages never send BI fields left over from an earlier click. The lights-out flag is only
        // consumed on the other pages.
        if (PingbackPage.Ucenter != biPingbackPage && PingbackPage.DetailAll != biPingbackPage) {
            boolean pendingFlag = LightsOutPingBack.consumePendingFlag();
            pingbackMap.put("lightsout", pendingFlag ? "1" : "0");
            this.saveBiClickInfo(pingbackMap, item);
        } else {
            PingbackUtils2.clearBiPreference();
        }

        return pingbackMap;
    }

    public HashMap<String, String> newComposeCommonPingbackInfo(Context context, String pos, Item item) {
        // This differs from composeCommonPingbackInfo by the "bt_card_" block prefix and the added
        // "ce" event id.
        if (pos == null) {
            pos = "0";
        }

        Card card = item.getParent();
        CardInfoModel cardInfoModel = card != null ? card.getModel() : null;
        Page page = card != null ? card.getParent() : null;
        if (card == null) {
            LogUtils.w("ClickPingbackUtils", "onSendItemClickPingback. card==null");
        }

        String rowIndex = "" + ((card != null ? PingbackUtils2.getLine(page, card, item) : item.getLine()) + 1);
        HashMap<String, String> pingbackMap = new HashMap<>();
        pingbackMap.put("block", "bt_card_" + PingbackUtils2.getCardShowBlockValue(cardInfoModel));
        pingbackMap.put("rseat", pos);
        pingbackMap.put("line", rowIndex);
        pingbackMap.put("allline", card != null ? "" + card.getAllLine() : "");
        pingbackMap.put("ce", HomePingbackSender.getInstance().getEventId());
        pingbackMap.put("cardline", "" + (PingbackUtils2.getCardLine(item) + 1));
        PingbackPage pingbackPage = PingbackPageHelper.getPingbackPage(context);
        if (PingbackPage.HomePage == pingbackPage) {
            PingBackCollectionFieldUtils.setCardIndex(rowIndex);
            PingBackCollectionFieldUtils.setItemIndex(pos);
            String incomeSrc = PingBackCollectionFieldUtils.getTabName() + "_" + PingBackCollectionFieldUtils.getTabIndex() + "_c_" + rowIndex + "_item_" + pos;
            PingBackCollectionFieldUtils.setIncomeSrc(incomeSrc);
            pingbackMap.put("isad", "0");
        }

        PingbackPage biPingbackPage = PingbackPageHelper.getPingbackPage(context);
        if (PingbackPage.Ucenter != biPingbackPage && PingbackPage.DetailAll != biPingbackPage) {
            boolean pendingFlag = LightsOutPingBack.consumePendingFlag();
            pingbackMap.put("lightsout", pendingFlag ? "1" : "0");
            this.saveBiClickInfo(pingbackMap, item);
        } else {
            PingbackUtils2.clearBiPreference();
        }

        return pingbackMap;
    }

    /**
     * 埋点上报
     */
    @Override
    public boolean onItemClicking(Item item) {
        try {
            ItemInfoModel itemInfoModel = item.getModel();
            if (itemInfoModel != null) {
                if (MarketingPingbackHelper.isMarketAdItem(itemInfoModel)) {
                    MarketingPingbackHelper.postMarketAdPingback(1, itemInfoModel);
                }
                if (InactiveUserPingbackHelper.isInactiveUserItem(itemInfoModel)) {
                    InactiveUserPingbackHelper.postInactiveUserPingback(1, item.getParent().getModel(), itemInfoModel);
                }
            }
        } catch (Exception e) {
            LogUtils.d("ClickPingbackUtils", e.getMessage());
        }
        return false;
    }

    /**
     * 构建Uri
     */
    private String buildActionUri(Action action) {
        StringBuilder sb = new StringBuilder();
        sb.append(action.scheme).append("://");
        sb.append(action.host).append(File.separator).append(action.path);
        return sb.toString();
    }

    /**
     * 取Uri的第二段路径
     */
    private static String getSecondPathSegment(List<String> list) {
        // Returns "" when the list has fewer than two segments, so callers compare against
        // constants without a null check.
        if (ListUtils.getCount(list) > 1) {
            return list.get(1);
        }
        return "";
    }

    /**
     * 取元素的c1,c2,r
     */
    private void resolveActionClickValues(Context context, HashMap<String, String> pingbackMap, Item item, Object... objects) {
        // The shared fields are reset at the start of each call so values from the previous click
        // do not leak into this one. Calls on one instance must not overlap, because both resolve
        // methods write these fields.
        c1Value = "";
        c2Value = "";
        rValue = "";
        String s2Value = "";
        if (item.getModel() != null) {
            Action action = item.getModel().getAction();
            // With no action or no scheme, only type-2 actions write "r", using the host or, if
            // the host is empty, the intent action. The early return skips the puts at the end, so
            // "c1", "c2" and "r" keep whatever the map already held, and the PageIdProvider
            // override is not applied.
            if (action == null || action.scheme == null) {
                if (ActionRouteUtils.isType2Action(action)) {
                    rValue = action.host;
                    if (StringUtils.isEmpty(rValue) && action.intent != null) {
                        rValue = action.intent.action;
                    }
                    pingbackMap.put("r", rValue);
                }
                return;
            }
            JSONObject data = item.getModel().getData();
            String path = buildActionUri(action);
            Uri uri = Uri.parse(path);
            String scheme = uri.getScheme();
            // This scheme returns before any of c1, c2 or r is written.
            if ("_local_magic_change".equals(scheme)) {
                return;
            }
            List<String> pathSegments = uri.getPathSegments();
            // With no path segments, types other than 243 and 260 report r only when the path ends
            // with "item_type=ad". Types 243 and 260 report tvShowName. All of these return early,
            // so the sports-path and type-275 overrides below do not apply.
            if (ListUtils.getCount(pathSegments) < 1) {
                if (item.getModel().getType() != 243 && item.getModel().getType() != 260) {
                    if (action.path.endsWith("item_type=ad")) {
                        rValue = "广告";
                        pingbackMap.put("r", rValue);
                    }
                    return;
                }
                if (item.getModel().getData() != null) {
                    rValue = item.getModel().getData().getString("tvShowName");
                }
                pingbackMap.put("r", rValue);
                LogUtils.d("ClickPingbackUtils", new Object[]{">>>>>rValue : ", rValue});
                return;
            }
            String firstPathSegment = pathSegments.get(0);
            String jsonData = null;
            if (data != null) {
                jsonData = data.toJSONString();
            } else {
                Log.e("ClickPingbackUtils", "Please check your json data!");
            }
            LogUtils.d("ClickPingbackUtils", new Object[]{">>>>> jsonData:", jsonData});
            if ("detail".equals(scheme)) {
                if ("album_detail".equals(firstPathSegment)) {
                    String pathSegment = getSecondPathSegment(pathSegments);
                    if (TextUtils.isEmpty(pathSegment)) {
                        CarouselDataHolder holder = new CarouselDataHolder(jsonData, objects).load(context);
                        c1Value = "" + holder.getEpgData().chnId;
                        rValue = "" + holder.getEpgData().qipuId;
                        // s2 is set only for parent type 1007 and is put into the map only when
                        // non-empty.
                        s2Value = item.getParent().getType() == 1007 ? "儿童_rec" : "";
                    } else if ("record".equals(pathSegment) && TextUtils.equals("recordRecommend", item.getParent().getModel().getSource())) {
                        HistoryJumpData historyJumpData = JSON.parseObject(jsonData, HistoryJumpData.class);
                        c1Value = "" + historyJumpData.getAlbum().chnId;
                        rValue = historyJumpData.getAlbum().qpId;
                    } else if ("record".equals(pathSegment) && item.getParent().getType() == 1007) {
                        HistoryJumpData historyJumpData = JSON.parseObject(jsonData, HistoryJumpData.class);
                        c1Value = "" + historyJumpData.getAlbum().chnId;
                        rValue = historyJumpData.getAlbum().qpId;
                        s2Value = "8";
                    } else if ("voice".equals(pathSegment) && item.getParent().getType() == 301) {
                        VoiceJumpData voiceJumpData = JSON.parseObject(jsonData, VoiceJumpData.class);
                        c1Value = "" + voiceJumpData.getAlbum().chnId;
                        rValue = voiceJumpData.getAlbum().qpId;
                        LogUtils.d("ClickPingbackUtils", new Object[]{">>>>>c1Value:", c1Value, "---rValue:", rValue});
                    } else if ("record".equals(pathSegment)) {
                        HistoryJumpData historyJumpData = JSON.parseObject(jsonData, HistoryJumpData.class);
                        c1Value = "" + historyJumpData.getAlbum().chnId;
                        rValue = "记录内容";
                        LogUtils.d("ClickPingbackUtils", new Object[]{">>>>>c1Value:", c1Value, "---rValue:", rValue});
                    }
                } else if ("player".equals(firstPathSegment)) {
                    String pathSegment = getSecondPathSegment(pathSegments);
                    String type = uri.getQueryParameter("item_type");
                    CarouselDataHolder holder;
                    if ("common".equals(pathSegment)) {
                        holder = new CarouselDataHolder(jsonData, objects).load(context);
                        c1Value = "" + holder.getEpgData().chnId;
                        rValue = "" + holder.getEpgData().qipuId;
                        LogUtils.d("ClickPingbackUtils", new Object[]{">>>>>c1Value:", c1Value});
                    } else if ("live_channel".equals(pathSegment)) {
                        String dataType = uri.getQueryParameter("data_type");
                        // Live-channel clicks always report the fixed c1. A data_type that is
                        // neither empty nor "local" leaves c2 and r empty.
                        c1Value = "101221";
                        if (TextUtils.isEmpty(dataType)) {
                            c2Value = "" + JSON.parseObject(jsonData, EPGData.class).qipuId;
                            rValue = "轮播";
                        } else if (dataType.equals("local")) {
                            c2Value = JSON.parseObject(jsonData, CarouselHistoryJumpData.class).getId();
                            rValue = "轮播最常观看";
                        }
                    } else if ("live".equals(pathSegment)) {
                        holder = new CarouselDataHolder(jsonData, objects).load(context);
                        c1Value = "101221";
                        c2Value = "" + holder.getEpgData().liveChnId;
                        rValue = "" + holder.getEpgData().qipuId;
                    } else if ("voice".equals(pathSegment) && item.getParent().getType() == 301) {
                        VoiceJumpData voiceJumpData = JSON.parseObject(jsonData, VoiceJumpData.class);
                        c1Value = "" + voiceJumpData.getAlbum().chnId;
                        rValue = voiceJumpData.getAlbum().qpId;
                        LogUtils.d("ClickPingbackUtils", new Object[]{">>>>>c1Value:", c1Value, "---rValue:", rValue});
                    } else if ("record".equals(pathSegment)) {
                        HistoryJumpData historyJumpData = JSON.parseObject(jsonData, HistoryJumpData.class);
                        c1Value = "" + historyJumpData.getAlbum().chnId;
                        rValue = "记录内容";
                        LogUtils.d("ClickPingbackUtils", new Object[]{">>>>>c1Value:", c1Value, "---rValue:", rValue});
                    } else if ("ad".equals(type)) {
                        rValue = "广告";
                        s2Value = "ad_jump";
                    }
                } else if ("web_subject".equals(firstPathSegment)) {
                    String pathSegment = getSecondPathSegment(pathSegments);
                    if ("play_list".equals(pathSegment)) {
                        // The "_rec" page suffix is set on the context as a side effect before the
                        // values are read.
                        PingbackPageHelper.setPageSuffix(context, "_rec");
                        EPGData epgData = JSON.parseObject(jsonData, EPGData.class);
                        c1Value = "" + epgData.chnId;
                        rValue = "" + epgData.qipuId;
                    } else if ("live".equals(pathSegment)) {
                        CarouselDataHolder holder = new CarouselDataHolder(jsonData, objects).load(context);
                        c1Value = "101221";
                        c2Value = "" + holder.getEpgData().liveChnId;
                        rValue = "" + holder.getEpgData().qipuId;
                    }
                } else if ("web_common".equals(firstPathSegment)) {
                    String pathSegment = getSecondPathSegment(pathSegments);
                    String type = uri.getQueryParameter("item_type");
                    if ("common".equals(pathSegment)) {
                        EPGData epgData = JSON.parseObject(jsonData, EPGData.class);
                    } else if ("vip_buy".equals(pathSegment)) {
                        rValue = item.getModel().getCuteShowValue("ID_TITLE", "text");
                        // For "my_vip" the label depends on VIP state. A null user info keeps the
                        // first label.
                        if ("my_vip".equals(type)) {
                            rValue = "开通VIP会员";
                            VipInfo2 userInfo = GetInterfaceTools.getIGalaAccountManager().getTvUserType();
                            if (userInfo != null && (userInfo.isVipType4Active() || userInfo.isTvUser())) {
                                rValue = "续费VIP会员";
                            }
                        }
                    } else if ("jump_to_h5".equals(pathSegment)) {
                        if ("helpcenter".equals(type)) {
                            rValue = item.getModel().getCuteShowValue("ID_TITLE", "text");
                        } else if ("helpcenter".equals(type)) {
                            rValue = item.getModel().getCuteShowValue("ID_TITLE", "text");
                        } else {
                            CMSModel cms = JSON.parseObject(jsonData, CMSModel.class);
                            // H5 jumps report "H5_" followed by the title.
                            rValue = "H5_" + item.getModel().getCuteShowValue("ID_TITLE", "text");
                        }
                    } else if ("multi_screen".equals(pathSegment)) {
                        rValue = item.getModel().getCuteShowValue("ID_TITLE", "text");
                    } else if ("ad".equals(type)) {
                        rValue = "广告";
                    }
                } else if ("multi_subject".equals(firstPathSegment)) {
                    CMSModel cms = JSON.parseObject(jsonData, CMSModel.class);
                    String title = item.getModel().getCuteShowValue("ID_TITLE", "text");
                    // r is the page id, "_" and the title, for example 123 and "T" give "123_T".
                    // It is also stored as the bind id, which composeTabInfo reads as "plid" on
                    // MultiSubject pages.
                    rValue = cms.getPageId() + "_" + title;
                    PingBackIdentity.getInstance().setBindId(rValue);
                } else if ("record_favourite".equals(firstPathSegment)) {
                    String pathSegment = getSecondPathSegment(pathSegments);
                    if ("record".equals(pathSegment)) {
                        rValue = "全部记录";
                    } else if ("kids_record".equals(pathSegment)) {
                        rValue = "儿童记录";
                    } else {
                        rValue = item.getModel().getCuteShowValue("ID_TITLE", "text");
                    }
                } else if ("ucenter".equals(firstPathSegment)) {
                    rValue = item.getModel().getCuteShowValue("ID_TITLE", "text");
                } else if ("setting_main".equals(firstPathSegment)) {
                    rValue = item.getModel().getCuteShowValue("ID_TITLE", "text");
                } else if ("menu_setting".equals(firstPathSegment)) {
                    rValue = "menu";
                } else if ("tab_manager".equals(firstPathSegment)) {
                    rValue = item.getModel().getCuteShowValue("ID_TITLE", "text");
                } else if (!"about".equals(firstPathSegment) && !"account_manage".equals(firstPathSegment)) {
                    if ("concern_we_chat".equals(firstPathSegment)) {
                        rValue = item.getModel().getCuteShowValue("ID_TITLE", "text");
                    } else if ("album".equals(firstPathSegment)) {
                        this.resolveChannelActionValues(item, pathSegments, jsonData);
                    } else if ("solo_tab".equals(firstPathSegment)) {
                        String pathSegment = getSecondPathSegment(pathSegments);
                        if ("vip_video".equals(pathSegment)) {
                            rValue = item.getModel().getCuteShowValue("ID_TITLE", "text");
                        } else {
                            CMSModel cms = JSON.parseObject(jsonData, CMSModel.class);
                            // The solo_tab fallback reuses the channel logic by renaming the first
                            // segment to "album". It runs when there is no CMS data, or when there
                            // is no page id and no tab for the channel id. It reads the second
                            // segment directly, so the path must have at least two segments.
                            if (cms == null) {
                                List<String> otherPathSegments = new ArrayList<>(2);
                                otherPathSegments.add(pathSegments.get(0));
                                otherPathSegments.add(pathSegments.get(1));
                                otherPathSegments.set(0, "album");
                                this.resolveChannelActionValues(item, otherPathSegments, jsonData);
                            } else {
                                c1Value = cms.getChnId();
                                // A positive page id reports "solo" plus the show name. Otherwise
                                // the tab title found by channel id is used.
                                if (cms.getPageId() > 0L) {
                                    rValue = "solo" + cms.getTvShowName();
                                } else {
                                    int channelId = StringUtils.parseInt(cms.getChnId());
                                    TabModel tab = TabProvider.getInstance().getTabByChannelId(channelId);
                                    if (tab != null) {
                                        rValue = "solo" + tab.getTitle();
                                    } else if (tab == null) {
                                        List<String> otherPathSegments = new ArrayList<>(2);
                                        otherPathSegments.add(pathSegments.get(0));
                                        otherPathSegments.add(pathSegments.get(1));
                                        otherPathSegments.set(0, "album");
                                        this.resolveChannelActionValues(item, otherPathSegments, jsonData);
                                    }
                                }
                            }
                        }
                    } else if ("star".equals(firstPathSegment)) {
                        rValue = "" + JSONObject.parseObject(jsonData, EPGData.class).qipuId;
                        // On the album detail page, the star id replaces the qipuId parsed just
                        // above.
                        if (PingbackPageHelper.getPingbackPage(context) == PingbackPage.AlbumDetail) {
                            rValue = JSONObject.parseObject(jsonData, StarActionData.class).getId();
                        }
                    } else if ("app_launcher".equals(firstPathSegment)) {
                        rValue = item.getModel().getCuteShowValue("ID_TITLE", "text");
                    } else if ("custom_app".equals(firstPathSegment)) {
                        rValue = JSON.parseObject(jsonData, OprCustomAppJumpData.class).getWebAppUrl();
                    } else if (!"qsearch".equals(firstPathSegment)) {
                        if ("msg_center".equals(firstPathSegment)) {
                            rValue = item.getModel().getCuteShowValue("ID_TITLE", "text");
                        } else if ("ad_image".equals(firstPathSegment)) {
                            rValue = "广告";
                        } else if (TextUtils.equals("allview", firstPathSegment)) {
                            if (item.getModel() != null) {
                                rValue = item.getModel().getCuteShowValue("ID_TITLE", "text");
                            }
                        } else if (TextUtils.equals("child_model", firstPathSegment)) {
                            rValue = "切儿童模式";
                        } else if (TextUtils.equals("composite_subject", firstPathSegment)) {
                            rValue = "Topic_" + data.getString("tvShowName");
                        } else if (TextUtils.equals("ai_play_jump", firstPathSegment)) {
                            rValue = data.getString("qipuId");
                            c1Value = data.getString("stationId");
                        }
                    }
                } else {
                    rValue = item.getModel().getCuteShowValue("ID_TITLE", "text");
                }
            } else if ("global".equals(scheme)) {
                if ("thirdpartyapp".equals(firstPathSegment)) {
                    CMSModel cms = JSON.parseObject(jsonData, CMSModel.class);
                    String key = cms.getAppkey();
                    if (LogUtils.mIsDebug) {
                        LogUtils.d("ClickPingbackUtils", new Object[]{"OnItemClick: key -> ", key});
                    }

                    String appurl = "";
                    // r is set only for these two keys, and only when the matching URL is
                    // non-empty and not "none". Any other key leaves r as "". The key must be
                    // non-null.
                    if (key.equalsIgnoreCase("childapp")) {
                        appurl = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getChildAppUrl();
                    }

                    if (key.equalsIgnoreCase("chinapokerapp")) {
                        appurl = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getChinaPokerAppUrl();
                    }

                    if (key.equalsIgnoreCase("chinapokerapp") || key.equalsIgnoreCase("childapp")) {
                        if (appurl != null && !appurl.isEmpty() && !appurl.equalsIgnoreCase("none")) {
                            rValue = key;
                        } else {
                            rValue = "";
                        }
                    }

                    // "state" reports whether the package named by the page source is installed.
                    boolean b = AppUtils.isInstalled(context, PingBackSource.getInstance().getPageSource());
                    LogUtils.d("ClickPingbackUtils", new Object[]{">>>>> app pacName=", PingBackSource.getInstance().getPageSource()});
                    pingbackMap.put("state", b ? "installed" : "uninstalled");
                } else if (!"subscribe".equals(firstPathSegment)) {
                    rValue = item.getModel().getCuteShowValue("ID_TITLE", "text");
                }
            } else if ("route".equals(scheme)) {
                // ai_play_jump is matched on the last segment before "player" is checked on the
                // first. data must be non-null here, as it must for composite_subject.
                if (TextUtils.equals("ai_play_jump", uri.getLastPathSegment())) {
                    rValue = data.getString("qipuId");
                    c1Value = data.getString("stationId");
                } else if ("player".equals(firstPathSegment)) {
                    rValue = item.getModel().getCuteShowValue("ID_TITLE", "text");
                }
            } else {
                Log.e("ClickPingbackUtils", "Please check your action struct");
            }

            IGalaAccountManager accountManager;
            // This runs after the scheme dispatch, so it wins over it: c1 becomes "17" and r comes
            // from the "qipuId" query entry, or stays as set above when there is no query map.
            if (!TextUtils.isEmpty(action.path) && action.path.contains("/xassports")) {
                c1Value = "17";
                if (action.query != null) {
                    rValue = action.query.get("qipuId");
                }
            }

            // Type 275 is checked after the sports-path override and wins over everything above.
            // It clears c1 and picks r by account state: a logged-in user without sport VIP gets
            // the buy string, and everyone else, including guests, gets the sport-center string.
            if (item.getModel().getType() == 275) {
                c1Value = "";
                accountManager = GetInterfaceTools.getIGalaAccountManager();
                boolean isLogin = accountManager.isLogin(AppRuntimeEnv.get().getApplicationContext());
                boolean sportVip = accountManager.isSportVip() || accountManager.isAdSportVip();
                rValue = isLogin && !sportVip ? ResourceUtil.getStr(R.string.buy_sport_vip) : ResourceUtil.getStr(R.string.sport_center);
            }
        }

        LogUtils.d("ClickPingbackUtils", new Object[]{">>>>>rValue >>>>>", rValue, " ,s2 :", s2Value});
        if (!s2Value.equals("")) {
            pingbackMap.put("s2", s2Value);
        }

        // A non-null page id from a PageIdProvider item replaces r last, after every
        // scheme-specific and type-specific rule.
        if (item instanceof PageIdProvider) {
            String pageId = ((PageIdProvider) item).getPageId();
            if (pageId != null) {
                rValue = pageId;
            }
        }

        // These puts always run on the normal path, so "c1", "c2" and "r" replace any same keys
        // set earlier, including those copied from the item's pingback JSON inside
        // saveBiClickInfo.
        pingbackMap.put("c1", c1Value);
        pingbackMap.put("c2", c2Value);
        pingbackMap.put("r", rValue);
    }

    /**
     * chnlist reports the channel id and name, and tag_tv reports a title built from the category
     * and tags joined by "_". tag_tv_all leaves the fields unchanged, and vip_video reports the
     * title.
     */
    private void resolveChannelActionValues(Item item, List<String> pathSegments, String jsonData) {
        String pathSegment = getSecondPathSegment(pathSegments);
        if ("chnlist".equals(pathSegment)) {
            ChannelModel channelModel = JSON.parseObject(jsonData, ChannelModel.class);
            Channel channel = ActionRouterDataAdapter.toChannel(channelModel);
            c1Value = channel.id;
            rValue = channel.name;
        } else if ("tag_tv".equals(pathSegment)) {
            CMSModel cms = JSON.parseObject(jsonData, CMSModel.class);
            c1Value = cms.getChnId();
            int channelId = StringUtils.parseInt(cms.getChnId());
            Channel channelObj = AlbumInfoFactory.getChannelByChannelId(channelId);
            // An unknown channel id passes null tags to the title builder.
            List tagList = channelObj != null ? channelObj.tags : null;
            rValue = TagNameUtils.buildChannelTitle(channelId, cms.getThreeCategory(), tagList, "_");
        } else if (!"tag_tv_all".equals(pathSegment)) {
            if ("vip_video".equals(pathSegment)) {
                rValue = item.getModel().getCuteShowValue("ID_TITLE", "text");
            }
        }

    }

    /**
     * Saves the session id of the page holding the item's card. If any link in the chain is null,
     * nothing is saved and the stored value is left untouched by this call.
     */
    public void composeSessionId(Item item) {
        Card card = item.getParent();
        if (card != null) {
            Page page = card.getParent();
            if (page != null) {
                PageInfoModel pageModel = page.getPageInfoModel(card.getModel());
                if (pageModel != null) {
                    Base base = pageModel.getBase();
                    if (base != null) {
                        String sessionId = base.getSessionId();
                        PingbackUtils2.saveSessionId(sessionId);
                    }
                }
            }
        }

    }
}
