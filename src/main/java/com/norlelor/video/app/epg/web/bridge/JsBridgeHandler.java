package com.norlelor.video.app.epg.web.bridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.uikit.model.Action;
import com.norlelor.video.app.epg.home.setting.HomeEntryUtils;
import com.norlelor.video.app.epg.web.callback.BackHandler;
import com.norlelor.video.app.epg.web.callback.H5Contracts;
import com.norlelor.video.app.epg.web.json.JsonParamReader;
import com.norlelor.video.app.epg.web.playcallback.LifecycleListener;
import com.norlelor.video.app.epg.web.playcallback.PlaybackController;
import com.norlelor.video.app.epg.web.playcallback.PlaybackListener;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.model.player.LivePlayParamBuilder;
import com.norlelor.video.lib.share.common.model.player.QRCodePushParamBuilder;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.utils.AlbumUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebViewDataImpl;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.utils.ItemUtils;
import com.norlelor.video.lib.share.utils.JsonParamUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bridge from the H5 page to native screens. Each entry point takes the page's JSON text, and most
 * catch exceptions and log them so a bad payload never reaches the page.
 */
public class JsBridgeHandler extends FunctionContext implements H5Contracts.JsBridgeActions {
    private BackHandler backHandler;

    public JsBridgeHandler(Context context, WebViewDataImpl webViewDataImpl, BackHandler backHandler) {
        this.context = context;
        this.webViewData = webViewDataImpl;
        this.backHandler = backHandler;
    }

    @Override
    public boolean canGoBack() {
        boolean flag = false;
        // With no back handler the page is told it cannot go back, so it keeps the key press
        // itself.
        if (backHandler != null) {
            flag = backHandler.canGoBackInner();
        }
        LogUtils.i("EPG/web/FunctionSkip", "H5 call canGoBack: ", Boolean.valueOf(flag));
        return flag;
    }

    @Override
    public void goBack() {
        if (backHandler != null) {
            backHandler.goBackEvent();
        }
    }

    @Override
    public void gotoDetailOrPlay(String paramJson) {
        LogUtils.i("EPG/web/FunctionSkip", "gotoDetailOrPlay params:", paramJson);
        JSONObject jsonObject = JsonParamUtils.getJsonObject(paramJson);
        if (jsonObject != null) {
            try {
                // The playlist id and name come from the page that opened this web view, not from
                // the JSON. The JSON only overrides the name when it carries a non-empty one.
                String plId = webViewData.getPLId();
                String resGroupId = webViewData.getResGroupId();
                String name = JsonParamReader.getName(jsonObject);
                if (StringUtils.isEmpty(name)) {
                    name = webViewData.getPLName();
                }
                String from = JsonParamReader.getFrom(jsonObject);
                String albumJson = JsonParamReader.getAlbum(jsonObject);
                String albumListJson = JsonParamReader.getAlbumList(jsonObject);
                String playH5Type = JsonParamReader.getPlayH5Type(jsonObject);
                String toPlay = JsonParamReader.getToPlay(jsonObject);
                String playerFlag = JsonParamReader.getPlayerFlag(jsonObject);
                Album album = JsonParamUtils.getAlbum(albumJson);
                PlayParams playParams = new PlayParams();
                playParams.sourceType = SourceType.BO_DAN;
                // The resource group id is preferred as the playlist id. The plain playlist id is
                // used only when the group id is empty.
                if (StringUtils.isEmpty(resGroupId)) {
                    resGroupId = plId;
                }
                playParams.playListId = resGroupId;
                playParams.playListName = name;
                playParams.h5PlayType = playH5Type;
                playParams.fromH5 = playerFlag;
                ArrayList<Album> albumList = JsonParamUtils.getAlbumList(albumListJson);
                playParams.continuePlayList = albumList;
                // The play index is the position of the first list entry whose tvQid equals the
                // album's. For example, with album tvQid "b" and list [a, b, b], the index is 1.
                // If nothing matches, playIndex keeps its default. With no album, only an entry
                // with an empty tvQid can match.
                if (albumList != null) {
                    int size = albumList.size();
                    for (int i = 0; i < size; i++) {
                        if (albumList.get(i) != null && albumList.get(i).tvQid != null && albumList.get(i).tvQid.equals(album != null ? album.tvQid : "")) {
                            playParams.playIndex = i;
                            break;
                        }
                    }
                }
                LogUtils.i("EPG/web/FunctionSkip", "gotoDetailOrPlay playParams: -> ", playParams);
                // A non-empty toPlay skips the detail page and plays directly. isPicVertical is
                // set only on the detail-or-play path below.
                if (!StringUtils.isEmpty(toPlay)) {
                    LogUtils.i("EPG/web/FunctionSkip", "onClick() -> ItemUtils.openPlayForBodan toPlay:", toPlay);
                    ItemUtils.openPlayForBodan(this.context, album, from, playParams, "");
                    return;
                }
                playParams.isPicVertical = true;
                ItemUtils.openDetailOrPlayForBodan(this.context, album, from, playParams, "");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("EPG/web/FunctionSkip", "goto detail or play error:", e != null ? e.toString() : "");
            }
        }
    }

    @Override
    public void startPlayForLive(String paramJson) {
        LogUtils.i("EPG/web/FunctionSkip", "startPlayForLive params:", paramJson);
        JSONObject jsonObject = JsonParamUtils.getJsonObject(paramJson);
        if (jsonObject != null) {
            try {
                // from and buySource come from the web view data, while the album and flower list
                // come from the JSON.
                String from = webViewData.getFrom();
                String buySource = webViewData.getBuySource();
                String albumJson = jsonObject.getString("album");
                String flowerListJson = jsonObject.getString("flowerList");
                String tabSrc = PingBackUtils.getTabSrc();
                Album album = JsonParamUtils.getAlbum(albumJson);
                ArrayList<Album> albumList = JsonParamUtils.getAlbumList(flowerListJson);
                LivePlayParamBuilder livePlayParamBuilder = new LivePlayParamBuilder();
                livePlayParamBuilder.setLiveAlbum(album).setFlowerList(albumList).setFrom(from).setBuySource(buySource).setTabSource(tabSrc);
                GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startLivePlayerPage(this.context, livePlayParamBuilder);
            } catch (Exception e) {
                LogUtils.e("EPG/web/FunctionSkip", "startPlayForLive error:", e != null ? e.toString() : "");
            }
        }
    }

    @Override
    public void gotoMoreDailyNews(String paramJson) {
    }

    @Override
    public void gotoAlbumList(String paramJson) {
        LogUtils.i("EPG/web/FunctionSkip", "gotoAlbumList params:", paramJson);
        // The page can hand over the literal strings "undefined" or "null" instead of a real
        // object, so both are rejected before parsing.
        if (paramJson != null && !paramJson.equalsIgnoreCase("undefined") && !paramJson.equalsIgnoreCase("null")) {
            try {
                JSONObject jsonObject = JSON.parseObject(paramJson);
                // getInteger returns a boxed value. A missing chnId fails on unboxing, and the
                // catch below turns that into a logged error with no navigation.
                int chnId = jsonObject.getInteger("chnId");
                AlbumUtils.startChannelPage(this.context, jsonObject.getString("firstLabelLocationTagId"), chnId, jsonObject.getString("from"), null);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("EPG/web/FunctionSkip", "gotoAlbumList error:", e != null ? e.toString() : "");
            }
        }
    }

    @Override
    public void gotoSearchResult(String paramJson) {
        LogUtils.i("EPG/web/FunctionSkip", "gotoSearchResult params:", paramJson);
        if (paramJson != null && !paramJson.equalsIgnoreCase("undefined") && !paramJson.equalsIgnoreCase("null")) {
            try {
                JSONObject jsonObject = JSON.parseObject(paramJson);
                String keyword = jsonObject.getString("keyword");
                // Unlike the other entry points, a missing chnId here becomes 0 through
                // getIntValue, and the search still opens.
                int chnId = jsonObject.getIntValue("chnId");
                AlbumUtils.startSearchResultPage(this.context, chnId, keyword, 0, "", jsonObject.getString("chnName"));
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("EPG/web/FunctionSkip", "gotoSearchResult error:", e != null ? e.toString() : "");
            }
        }
    }

    @Override
    public void gotoActivation(String paramJson) {
        LogUtils.i("EPG/web/FunctionSkip", "gotoActivation params:", paramJson);
        if (paramJson != null && !paramJson.equalsIgnoreCase("undefined") && !paramJson.equalsIgnoreCase("null")) {
            try {
                JSONObject jsonObject = JSON.parseObject(paramJson);
                String from = jsonObject.getString("from");
                String aid = jsonObject.getString("aid");
                String pid = jsonObject.getString("pid");
                // The plain activation page is used only when both aid and pid are empty. Either
                // one being set selects the H5 variant, which receives both.
                if (StringUtils.isEmpty(aid) && StringUtils.isEmpty(pid)) {
                    GetInterfaceTools.getLoginProvider().startActivateActivity(this.context, from, 9);
                } else {
                    GetInterfaceTools.getLoginProvider().startActivateActivityForH5(this.context, from, 9, aid, pid);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("EPG/web/FunctionSkip", "startActivateActivity error:", e != null ? e.toString() : "");
            }
        }
    }

    @Override
    public void gotoSubject(String paramJson) {
        LogUtils.i("EPG/web/FunctionSkip", "gotoSubject params:", paramJson);
        // Only empty input is filtered here. A literal "undefined" fails in parsing and is caught,
        // and a missing chnId fails on unboxing.
        if (!StringUtils.isEmpty(paramJson)) {
            try {
                JSONObject jsonObject = JSON.parseObject(paramJson);
                String chnName = jsonObject.getString("chnName");
                int chnId = jsonObject.getInteger("chnId");
                ARouter.getInstance().build("/web/common").withBoolean("needPlayFunc", true).withInt("play_type", -1).withInt("currentPageType", 2).withString("id", String.valueOf(chnId)).withString("name", chnName).withString("from", "").navigation(this.context);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("EPG/web/FunctionSkip", "gotoSubject error:", e != null ? e.toString() : "");
            }
        }
    }

    @Override
    public void gotoKeyboardLoginPage(String paramJson) {
        LogUtils.i("EPG/web/FunctionSkip", "gotoKeyboardLoginPage paramJson:", paramJson);
        JSONObject jsonObject = JsonParamUtils.getJsonObject(paramJson);
        try {
            // With no parsable JSON the login page still opens, with an empty from and no success
            // toast.
            String from = "";
            Boolean loginSuccessToast = false;
            if (jsonObject != null) {
                from = jsonObject.getString("from");
                // A missing flag falls back to false instead of failing the navigation
                loginSuccessToast = jsonObject.getBooleanValue("loginSuccessToast");
            }
            ARouter.getInstance().build("/login/key").withString("from_s1", from).withBoolean("login_toast", loginSuccessToast).navigation(this.context);
        } catch (Exception e) {
            LogUtils.e("EPG/web/FunctionSkip", "gotoKeyboardLoginPage:", e != null ? e.toString() : "");
        }
    }

    @Override
    public void gotoVip() {
        AlbumUtils.startChannelVipPage(this.context);
    }

    @Override
    public void gotoHistory() {
        AlbumUtils.startPlayhistoryActivity(this.context);
    }

    @Override
    public void gotoFavorite() {
        AlbumUtils.startFavouriteActivity(this.context);
    }

    @Override
    public void gotoSearch() {
        GetInterfaceTools.getWebEntry().gotoSearch(this.context);
    }

    @Override
    public void gotoCommonWeb(String paramJson) {
        // The argument is passed through unparsed as the page URL.
        ARouter.getInstance().build("/web/common").withString("pageUrl", paramJson).navigation(this.context);
    }

    @Override
    public void handleMessageToNative(String dataType, String paramJson) {
        LogUtils.i("EPG/web/FunctionSkip", "handleMessageToNative params:", paramJson, ",datatype:", dataType);
        if (paramJson == null || paramJson.equalsIgnoreCase("undefined") || paramJson.equalsIgnoreCase("null")) {
            return;
        }
        if (TextUtils.isEmpty(dataType)) {
            LogUtils.i("EPG/web/FunctionSkip", "onClick mDataType is null");
            return;
        }
        // Only "skip_home" is acted on. Any other data type is logged on entry and otherwise
        // ignored.
        try {
            if (dataType.equals("skip_home")) {
                int chnId = JSON.parseObject(paramJson).getInteger("chnId");
                HomeEntryUtils.gotoHome(this.context, String.valueOf(chnId));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("EPG/web/FunctionSkip", "handleMessageToNative error:", e != null ? e.toString() : "");
        }
    }

    @Override
    public void gotoMemberPackage(String paramJson) {
        LogUtils.i("EPG/web/FunctionSkip", "H5 gotoMemberPackage paramJson:", paramJson);
        JSONObject jsonObject = JsonParamUtils.getJsonObject(paramJson);
        if (jsonObject == null) {
            LogUtils.e("EPG/web/FunctionSkip", "gotoMemberPackage paramJson is null");
            return;
        }
        try {
            Album album = JsonParamUtils.getAlbum(jsonObject.getString("album"));
            Postcard postcard = ARouter.getInstance().build("/web/common").withInt("currentPageType", 1).withInt("pageType", jsonObject.getIntValue("page_type")).withInt("enterType", jsonObject.getIntValue("enter_type")).withString("from", jsonObject.getString("from")).withString("buySource", jsonObject.getString("buy_source")).withSerializable("album", album).withString("state", jsonObject.getString("state")).withString("eventId", jsonObject.getString("eventid")).withString("buyFrom", jsonObject.getString("buy_from")).withString("vipType", jsonObject.getString("vipKind")).withString("extendPageParams", jsonObject.getString("extendPageParams"));
            Context context = this.context;
            int requestCode = 0;
            // When playback is running, the current play index travels as the "resultCode" extra
            // and the duration is used as the request code. Playback is paused before leaving the
            // page.
            if (callback instanceof PlaybackController) {
                postcard.withInt("resultCode", ((PlaybackController) callback).getPlayIndex());
                requestCode = ((PlaybackController) callback).getDuration();
                ((PlaybackController) callback).onPause();
            }
            // Navigating with a request code needs an Activity context. Otherwise the page is not
            // opened and only an error is logged.
            if (context instanceof Activity) {
                postcard.navigation(context, requestCode);
            } else {
                LogUtils.e("EPG/web/FunctionSkip", "context is not Activity Context, can not router to Web Common ", "Page, context = ", context);
            }
        } catch (Exception e) {
            LogUtils.e("EPG/web/FunctionSkip", "goto gotoMemberPackage:", e != null ? e.toString() : "");
        }
    }

    @Override
    public void startMemberRightsPage(String paramJson) {
        LogUtils.i("EPG/web/FunctionSkip", "H5 startMemberRightsPage paramJson:", paramJson);
        JSONObject jsonObject = JsonParamUtils.getJsonObject(paramJson);
        if (jsonObject == null) {
            LogUtils.e("EPG/web/FunctionSkip", " paramJson is null");
            return;
        }
        try {
            Album album = JsonParamUtils.getAlbum(JsonParamReader.getAlbum(jsonObject));
            // Same target as gotoMemberPackage but with page type 4 and a fixed request code of 0.
            // Playback is left untouched.
            ARouter.getInstance().build("/web/common").withInt("currentPageType", 4).withInt("pageType", JsonParamReader.getPageType(jsonObject)).withInt("enterType", JsonParamReader.getEnterType(jsonObject)).withString("from", JsonParamReader.getFrom(jsonObject)).withString("buySource", JsonParamReader.getBuySource(jsonObject)).withSerializable("album", album).withString("state", JsonParamReader.getState(jsonObject)).withString("eventId", JsonParamReader.getEventId(jsonObject)).withString("buyFrom", JsonParamReader.getBuyFrom(jsonObject)).navigation(this.context, 0);
        } catch (Exception e) {
            LogUtils.e("EPG/web/FunctionSkip", "startMemberRightsPage:", e != null ? e.toString() : "");
        }
    }

    @Override
    public void downloadApp(String paramJson) {
        LogUtils.i("EPG/web/FunctionSkip", "downloadApp, params:", paramJson);
        JSONObject jsonObject = JsonParamUtils.getJsonObject(paramJson);
        if (jsonObject != null) {
            // "action" must be a JSON object that maps to Action, and "data" is forwarded as is.
            // Any exception is caught and logged here, so none reaches the caller.
            try {
                Action action = ((JSONObject) jsonObject.get("action")).toJavaObject(Action.class);
                JSONObject data = (JSONObject) jsonObject.get("data");
                GetInterfaceTools.getIActionRouter().startAction(this.context, action, data, null, "forceDownload");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("EPG/web/FunctionSkip", "downloadApp, not valid data format!", e.toString());
            }
        } else {
            LogUtils.e("EPG/web/FunctionSkip", "downloadApp, jsonObject is null!");
        }
    }

    @Override
    public void gotoQRLoginPage(String paramJson) {
        LogUtils.i("EPG/web/FunctionSkip", "H5 gotoQRLoginPage, paramJson = ", paramJson);
        JSONObject jsonObject = JsonParamUtils.getJsonObject(paramJson);
        try {
            String from = jsonObject != null ? jsonObject.getString("from") : "";
            Context context = this.context;
            // The playback listener is finished before the login screen starts.
            if (callback instanceof PlaybackListener) {
                ((PlaybackListener) callback).onFinish();
            }
            GetInterfaceTools.getLoginProvider().startLoginActivity(context, from, 13, 4);
        } catch (Exception e) {
            LogUtils.e("EPG/web/FunctionSkip", "gotoQRLoginPage:", e != null ? e.toString() : "");
        }
    }

    @Override
    public void gotoQRCodePushPlayer(String paramJson) {
        LogUtils.i("EPG/web/FunctionSkip", "H5 gotoQRCodePushPlayer, paramJson = ", paramJson);
        JSONObject jsonObject = JsonParamUtils.getJsonObject(paramJson);
        try {
            String phoneAuth = "";
            // Live is the default push type. contentType "0" selects live and "1" selects VOD. Any
            // other value is logged and falls back to live.
            QRCodePushParamBuilder.PushType pushType = QRCodePushParamBuilder.PushType.PUSH_QRCODE_LIVE;
            String platform = "";
            if (jsonObject != null) {
                phoneAuth = jsonObject.getString("phoneAuth");
                platform = jsonObject.getString("scanPlatform");
            }
            boolean overseaFlag = TVApi.getOverseaFlag();
            // Content type, video ids, title and tab source come from the web view data. The JSON
            // supplies only the auth and platform fields.
            String contentType = webViewData.getString("contentType");
            String videoIds = webViewData.getString("videoIds");
            String videotitle = webViewData.getString("videotitle");
            String tabSource = webViewData.getString("tabSource");
            QRCodePushParamBuilder builder = new QRCodePushParamBuilder();
            builder.setAuth(phoneAuth);
            builder.setPlatform(platform);
            builder.setOpenforOversea(overseaFlag);
            builder.setPushTitle(videotitle);
            builder.setTabSrc(tabSource);
            if ("0".equals(contentType)) {
                pushType = QRCodePushParamBuilder.PushType.PUSH_QRCODE_LIVE;
            } else if ("1".equals(contentType)) {
                pushType = QRCodePushParamBuilder.PushType.PUSH_QRCODE_VOD;
            } else {
                LogUtils.e("EPG/web/FunctionSkip", "gotoQRCodePushPlayer: unknown contentType: ", contentType);
            }
            builder.setPushType(pushType);
            // A null videoIds fails inside getVideoIdList. The catch below then logs it and the
            // player is not started.
            builder.setQRCodeVideoList(getVideoIdList(videoIds));
            LogUtils.i("EPG/web/FunctionSkip", "gotoQRCodePushPlayer, QRCodePushParamBuilder = ", builder.toString());
            GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startQRCodePushPlayer(this.context, builder);
            // The hosting Activity is finished after the player is started, so the web page does
            // not stay under it.
            Context context = this.context;
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } catch (Exception e) {
            LogUtils.e("EPG/web/FunctionSkip", "gotoQRCodePushPlayer:", e.toString());
        }
    }

    @Override
    public void gotoMyTab(String paramJson) {
        LogUtils.i("EPG/web/FunctionSkip", "H5 gotoMyTab, paramJson = ", paramJson);
        Object windowCallback = this.callback;
        // The lifecycle listener is resumed before the My tab page is opened.
        if (windowCallback instanceof LifecycleListener) {
            LogUtils.i("EPG/web/FunctionSkip", "mIWindowCallback on Concurrent window JumpToMyTab");
            ((LifecycleListener) windowCallback).onResume();
        }
        CreateInterfaceTools.createEpgEntry().startMyTabHomePage(this.context, true);
    }

    // Strips all whitespace and splits the comma separated ids
    private List<String> getVideoIdList(String videoIds) {
        // Example: " a, b ,c" becomes "a,b,c" and then [a, b, c]. Trailing empty pieces are
        // dropped by split, so "a,b," gives [a, b], but an empty input gives a single empty id.
        // The returned list is fixed-size.
        String withoutSpace = videoIds.replaceAll("\\s*", "");
        String[] videoIdArray = withoutSpace.split(",");
        List<String> videoIdList = Arrays.asList(videoIdArray);
        LogUtils.i("EPG/web/FunctionSkip", "getVideoIdList, videoIds = ", videoIds, ", withoutSpace = ", withoutSpace, ", videoIdArray = ", Arrays.toString(videoIdArray));
        return videoIdList;
    }
}
