package com.norlelor.video.lib.share.uikit2.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.uikit.model.Action;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.albumlist.AlbumListHandler;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.carousel.CarouselHistoryInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.opr.plugin.PartnerVideoModel;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.uikit2.action.data.AppJumpData;
import com.norlelor.video.lib.share.uikit2.action.data.BindWechatJumpData;
import com.norlelor.video.lib.share.uikit2.action.data.CarouselHistoryJumpData;
import com.norlelor.video.lib.share.uikit2.action.data.HistoryJumpData;
import com.norlelor.video.lib.share.uikit2.action.data.LoginJumpData;
import com.norlelor.video.lib.share.uikit2.action.data.OprCustomAppJumpData;
import com.norlelor.video.lib.share.uikit2.action.data.VoiceJumpData;
import com.norlelor.video.lib.share.uikit2.action.server.data.ChannelModel;
import com.norlelor.video.lib.share.uikit2.data.data.Model.SettingModel;

import java.io.File;
import java.util.HashMap;

/**
 * Builds the Action and jump-data objects used to open pages. Every Action here uses host "gala".
 * Paths are joined with File.separator, which is "/" on Android, so createChnlistAction yields
 * "album/chnlist".
 */
public class ActionFactory
{
    /**
     * Set on the first call to createMoreSourcePageAction or createMoreNonStandSourcePageAction
     * and never reset, so every caller gets the same instance.
     */
    private static Action moreSourceAction;
    private static Action moreNonStandSourceAction;

    /**
     * Returns null only for a null model. Type 223, for example, gives
     * "setting_main?item_type=netsetting", while 230 and 226 give bare paths with no query.
     */
    public static Action createSettingAction(SettingModel settingModel)
    {
        if (settingModel == null)
        {
            return null;
        }

        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";
        StringBuilder sb = new StringBuilder();
        // A type not listed here leaves the builder empty. The Action is still returned, with an
        // empty path rather than null.
        switch (settingModel.type)
        {
            case 225:
                sb.append("setting_main").append("?").append("item_type").append("=").append("commsetting");
                break;

            case 223:
                sb.append("setting_main").append("?").append("item_type").append("=").append("netsetting");
                break;

            case 224:
                sb.append("setting_main").append("?").append("item_type").append("=").append("displaysetting");
                break;

            case 232:
                sb.append("setting_main").append("?").append("item_type").append("=").append("accountsetting");
                break;

            case 228:
                sb.append("setting_main").append("?").append("item_type").append("=").append("helpcenter");
                break;

            case 231:
                sb.append("setting_main").append("?").append("item_type").append("=").append("deviceinfo");
                break;

            case 230:
                sb.append("concern_we_chat");
                break;

            case 229:
                sb.append("setting_main").append("?").append("item_type").append("=").append("feedback");
                break;
            case 226:
                sb.append("tab_manager");
                break;
        }

        action.path = sb.toString();
        return action;
    }

    /**
     * fastjson serializes the bean, so the JSON keys come from AppJumpData's properties, not from
     * these parameter names.
     */
    public static JSONObject createAppJumpDataByActionAndUri(String action, String uri) {
        AppJumpData data = new AppJumpData();
        data.setAction(action);
        data.setDataUri(uri);

        return (JSONObject) JSON.toJSON(data);
    }

    public static JSONObject createOprCustomAppJumpData(String pkgName, String webAppUrl) {
        OprCustomAppJumpData data = new OprCustomAppJumpData();
        data.setPackageName(pkgName);
        data.setWebAppUrl(webAppUrl);

        return (JSONObject) JSON.toJSON(data);
    }

    /**
     * Path "foo" with data type "local" gives "foo?data_type=local". A null data type appends the
     * text "null".
     */
    public static Action createAppAction(String path, String dataType)
    {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";
        StringBuilder sb = new StringBuilder();
        sb.append(path);
        sb.append("?").append("data_type").append("=").append(dataType);
        action.path = sb.toString();
        return action;
    }

    /**
     * The info is only checked for null. None of its fields reach the Action, whose path is always
     * "player/live_channel?data_type=local".
     */
    public static Action createCarouseHistoryAction(CarouselHistoryInfo carouselHistoryInfo)
    {
        if (carouselHistoryInfo == null)
        {
            return null;
        }

        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";
        StringBuilder sb = new StringBuilder();
        sb.append("player").append(File.separator).append("live_channel");
        sb.append("?").append("data_type").append("=").append("local");
        action.path = sb.toString();
        return action;
    }

    /**
     * Uses the global scheme with three query parameters. qpId "100", type "1" and name "A" give
     * "subscribe?subscribe_qpid=100&subscribe_type=1&subscribe_album_name=A".
     */
    public static Action createaSubscribebtnAction(String qpId, String albumType, String albumName)
    {
        Action action = new Action();
        action.scheme = "global";
        action.host = "gala";
        StringBuilder sb = new StringBuilder();
        sb.append("subscribe").append("?").append("subscribe_qpid").append("=").append(qpId).append("&");
        sb.append("subscribe_type").append("=").append(albumType).append("&");
        sb.append("subscribe_album_name").append("=").append(albumName);
        action.path = sb.toString();
        return action;
    }

    public static JSONObject createCarouselHistoryJumpData(CarouselHistoryInfo carouselHistoryInfo)
    {
        if (carouselHistoryInfo == null)
        {
            return null;
        }


        CarouselHistoryJumpData data = new CarouselHistoryJumpData();
        data.setId(carouselHistoryInfo.getCarouselChannelId());
        data.setName(carouselHistoryInfo.getCarouselChannelName());
        data.setTableNo(carouselHistoryInfo.getCarouselChannelNo());
        return (JSONObject) JSONObject.toJSON(data);
    }

    public static Action createChnlistAction()
    {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";
        StringBuilder sb = new StringBuilder();
        sb.append("album").append(File.separator).append("chnlist");
        action.path = sb.toString();
        return action;
    }

    public static JSONObject createChnlistJumpData(int id, String name, int type) {
        ChannelModel channelModel = new ChannelModel();
        channelModel.setId(id);
        channelModel.setType(type);
        channelModel.setName(name);
        return (JSONObject) JSONObject.toJSON(channelModel);
    }

    public static Action createVipVideoPageAction()
    {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";
        StringBuilder sb = new StringBuilder();
        sb.append("album").append(File.separator).append("vip_video");
        action.path = sb.toString();
        return action;
    }

    public static Action createBindWechatPageAction()
    {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";
        StringBuilder sb = new StringBuilder();
        sb.append("web_common").append(File.separator).append("bind_wechat");
        action.path = sb.toString();
        return action;
    }

    public static JSONObject createBindWechatJumpData(int day, String s1) {
        BindWechatJumpData data = new BindWechatJumpData();
        data.setDay(day);
        data.setS1(s1);
        return (JSONObject) JSONObject.toJSON(data);
    }

    public static Action createPurchasePageAction()
    {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";
        StringBuilder sb = new StringBuilder();
        sb.append("web_common").append(File.separator).append("vip_buy");
        action.path = sb.toString();
        return action;
    }

    public static Action createTagTvAction()
    {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";
        StringBuilder sb = new StringBuilder();
        sb.append("album").append(File.separator).append("tag_tv");
        action.path = sb.toString();
        return action;
    }

    public static Action createHistoryPageAction()
    {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";
        StringBuilder sb = new StringBuilder();
        sb.append("record_favourite").append(File.separator).append("record");
        action.path = sb.toString();
        return action;
    }

    public static Action createPlaybackHistoryPageAction()
    {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";
        StringBuilder sb = new StringBuilder();
        sb.append("record_favourite").append(File.separator).append("playback");
        action.path = sb.toString();
        return action;
    }

    public static Action createKidsHistoryPageAction()
    {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";
        StringBuilder sb = new StringBuilder();
        sb.append("record_favourite").append(File.separator).append("kids_record");
        action.path = sb.toString();
        return action;
    }

    /**
     * Only the four listed kinds yield an Action, and any other kind returns null, so callers must
     * handle a null result. A null kind from the helper makes the switch throw a
     * NullPointerException.
     */
    public static Action createHistoryToPlayAction(Album album)
    {

        Action action = null;
        IAlbumInfoHelper.HistoryJumpKind historyJumpKind = AlbumListHandler.getAlbumInfoHelper().getHistoryJumpKind(album);
        switch (historyJumpKind) {
            case HISTORY_PLAY:
                action = createHistoryToPlayerPageAction();
                break;
            case HISTORY_DETAILS:
                action = createHistoryToAlbumDetailPageAction();
                break;
            case HISTORY_XIN_YING_SPORT:
                action = createHistoryToXinYingSportPlayPageAction(album);
                break;
            case HISTORY_SCN_PLUGIN_ALBUM_DETAIL:
                action = createHistoryToScnPluginAlbumDetailAction(album);
                break;
            default:
                break;
        }
        return action;
    }

    /**
     * Unlike the StringBuilder-based builders, this one sets type 1 and passes its parameters
     * through the query map, with a leading "/" on the path. A null album sends an empty qipuId
     * instead of failing.
     */
    public static Action createHistoryToXinYingSportPlayPageAction(Album album)
    {
        Action action = new Action();
        action.type = 1;
        action.scheme = "detail";
        action.host = "gala";
        action.path = "/xassports/play";
        action.query = new HashMap<String, String>();
        action.query.put("qipuId", album != null ? album.tvQid : "");
        action.query.put("isHF", "false");
        return action;
    }

    public static Action createVoiceToAlbumDetailPageAction()
    {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";
        StringBuilder sb = new StringBuilder();
        sb.append("album_detail").append(File.separator).append("voice");
        action.path = sb.toString();
        return action;
    }

    public static Action createHistoryToAlbumDetailPageAction()
    {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";
        StringBuilder sb = new StringBuilder();
        sb.append("album_detail").append(File.separator).append("record").append("?").append("data_type").append("=").append("local");
        action.path = sb.toString();
        return action;
    }

    public static Action createAIPlayJumpToAlbumDetailPageAction()
    {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";
        action.path = "album_detail";
        return action;
    }

    public static Action createVoiceToPlayerPageAction()
    {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";
        StringBuilder sb = new StringBuilder();
        sb.append("player").append(File.separator).append("voice");
        action.path = sb.toString();
        return action;
    }

    public static Action createHistoryToPlayerPageAction()
    {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";
        StringBuilder sb = new StringBuilder();
        sb.append("player").append(File.separator).append("record").append("?").append("data_type").append("=")
            .append("local");
        action.path = sb.toString();
        return action;
    }

    /**
     * Delegates with from "8" and an empty buy source. A null album still returns null.
     */
    public static JSONObject createHistoryJumpData(Album album)
    {
        String from = "8";
        return createHistoryJumpData(album, from, "");
    }

    /**
     * Returns null for a null album. The album is not part of the bean: it is added afterwards
     * under "album" from its own toJsonObject, replacing any bean key of that name. Play params
     * always carry source type VOD.
     */
    public static JSONObject createVoiceJumpData(Album album, String from, String buySource, String mVoiceUserActionReport)
    {
        if (album == null)
        {
            return null;
        }

        VoiceJumpData data = new VoiceJumpData();
        data.setBuySource(buySource);
        data.setFrom(from);
        data.setVoiceUserActionReport(mVoiceUserActionReport);
        PlayParams playParams = new PlayParams();
        playParams.sourceType = com.norlelor.video.lib.share.sdk.player.SourceType.VOD;
        data.setPlayParams(playParams);
        JSONObject jsonObject = (JSONObject) JSONObject.toJSON(data);
        jsonObject.put("album", album.toJsonObject());
        return jsonObject;
    }

    /**
     * Has the same shape as createVoiceJumpData without the voice report: bean fields, VOD play
     * params, then the album under "album".
     */
    public static JSONObject createHistoryJumpData(Album album, String from, String buySource)
    {
        if (album == null)
        {
            return null;
        }

        HistoryJumpData data = new HistoryJumpData();
        data.setBuySource(buySource);
        data.setFrom(from);
        PlayParams playParams = new PlayParams();
        playParams.sourceType = com.norlelor.video.lib.share.sdk.player.SourceType.VOD;
        data.setPlayParams(playParams);
        JSONObject jsonObject = (JSONObject) JSONObject.toJSON(data);
        jsonObject.put("album", album.toJsonObject());
        return jsonObject;
    }

    public static Action createLoginAction()
    {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";
        StringBuilder sb = new StringBuilder();
        sb.append("login");
        action.path = sb.toString();
        return action;
    }

    public static JSONObject createLoginJumpData(String s1, int loginSucessTo){
        LoginJumpData data = new LoginJumpData();
        data.setS1(s1);
        data.setLoginSucessTo(loginSucessTo);
        return  (JSONObject) JSON.toJSON(data);
    }

    /**
     * 新用户入口-登录跳转数据，带提示文案
     */
    public static JSONObject createNewUserGiftLoginJumpData(String s1, int loginSucessTo, String toastText){
        LoginJumpData data = new LoginJumpData();
        data.setS1(s1);
        data.setLoginSucessTo(loginSucessTo);
        data.setToastText(toastText);
        return  (JSONObject) JSON.toJSON(data);
    }

    public static Action createSubscribePageAction()
    {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";
        StringBuilder sb = new StringBuilder();
        sb.append("record_favourite").append(File.separator).append("subscribe");
        action.path = sb.toString();
        return action;
    }

    public static Action createFollowPageAction()
    {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";
        StringBuilder sb = new StringBuilder();
        sb.append("record_favourite").append(File.separator).append("follow");
        action.path = sb.toString();
        return action;
    }

    public static Action createCollectionPageAction()
    {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";
        StringBuilder sb = new StringBuilder();
        sb.append("record_favourite").append(File.separator).append("collection");
        action.path = sb.toString();
        return action;
    }

    /**
     * Creates the Action lazily and returns that same object on every later call. A caller that
     * changes its fields therefore changes them for all later callers.
     */
    public static Action createMoreSourcePageAction()
    {
        if (moreSourceAction == null)
        {
            Action action = new Action();
            action.scheme = "detail";
            action.host = "gala";
            StringBuilder sb = new StringBuilder();
            sb.append("allview").append(File.separator).append("more_source");
            action.path = sb.toString();

            moreSourceAction = action;
        }

        return moreSourceAction;
    }

    /**
     * Uses the same caching as createMoreSourcePageAction, with path
     * "allview/more_nonstand_source".
     */
    public static Action createMoreNonStandSourcePageAction()
    {
        if (moreNonStandSourceAction == null)
        {
            Action action = new Action();
            action.scheme = "detail";
            action.host = "gala";
            action.path = "allview" + File.separator + "more_nonstand_source";

            moreNonStandSourceAction = action;
        }
        return moreNonStandSourceAction;
    }

    public static JSONObject createMoreNonStandSourceJumpData(CardInfoModel cardInfoModel)
    {
        return (JSONObject)JSONObject.toJSON(cardInfoModel);
    }

    /**
     * Both ids are stored as strings. sourceId 12 and cardId 3000000000L become "12" and
     * "3000000000". The long parameter keeps card ids above the int range intact.
     */
    public static JSONObject createMoreSourceJumpData(int sourceId, long cardId)
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sourceId", String.valueOf(sourceId));
        jsonObject.put("cardId", String.valueOf(cardId));
        return jsonObject;
    }

    /**
     * The sub card id is stored under "subcardId", with a lower-case c, so readers must use that
     * spelling.
     */
    public static JSONObject createMoreSourceJumpData(int sourceId, long cardId, String subCardId,
                                                      String moreParams)
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sourceId", String.valueOf(sourceId));
        jsonObject.put("cardId", String.valueOf(cardId));
        jsonObject.put("subcardId", subCardId);
        jsonObject.put("moreParams", moreParams);
        return jsonObject;
    }

    //新用户入口-模块点击跳转
    public static Action createTakenGiftAction(int giftType){
        Action action = new Action();
        action.scheme = "global";
        action.host = "gala";
        StringBuilder sb = new StringBuilder();
        sb.append("new_user_gift").append("?").append("gift_type").append("=").append(giftType);
        action.path = sb.toString();
        return action;
    }

    //新用户入口-礼物提示
    public static Action createGiftToastAction(String giftToast)
    {
        Action action = new Action();
        action.scheme = "global";
        action.host = "gala";
        StringBuilder sb = new StringBuilder();
        sb.append("new_user_gift").append("?").append("gift_toast").append("=").append(giftToast);
        action.path = sb.toString();
        return action;
    }

    public static Action createStarDetailAction()
    {
        Action action = new Action();
        action.scheme = "detail";
        action.host = "gala";
        StringBuilder sb = new StringBuilder();
        sb.append("star");
        action.path = sb.toString();
        return action;
    }

    /**
     * Logs the jump kind. Only PLAY and DETAILS map to an Action; every other kind returns null.
     */
    public static Action createVoiceVodToPlayAction(Album album){
        Action action = null;
        IAlbumInfoHelper.JumpKind jumpKind = AlbumListHandler.getAlbumInfoHelper().getJumpType(album);
        LogUtils.i("ActionFactory", "jumpKind :", jumpKind);
        switch (jumpKind) {
            case PLAY:
                action = createVoiceToPlayerPageAction();
                break;
            case DETAILS:
                action = createVoiceToAlbumDetailPageAction();
                break;
            default:
                break;
        }

        return action;
    }

    /**
     * A null album or any album that is not a PartnerVideoModel fails the instanceof test and
     * sends an empty scn_play_data. Type 1 and the query map follow
     * createHistoryToXinYingSportPlayPageAction.
     */
    public static Action createHistoryToScnPluginAlbumDetailAction(Album album){
        // 合作方视频的扩展数据通过query传给插件详情页
        String scnPlayDataStr = (album instanceof PartnerVideoModel) ? ((PartnerVideoModel)album).extendStr : "";
        Action action = new Action();
        action.type = 1;
        action.scheme = "detail";
        action.host = "gala";
        action.path = "/opr/plugin/detail";
        action.query = new HashMap<>();
        action.query.put("scn_play_data", scnPlayDataStr);
        return action;
    }
}
