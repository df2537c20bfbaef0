package com.norlelor.video.app.epg.home.suikevideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.tools.ITVApiDataProvider;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.home.suikevideo.SuikeVideoContract.SuikeItemPresenter;
import com.norlelor.video.app.epg.home.suikevideo.SuikeVideoContract.SuikeListHost;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.helper.ServerUrls;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.item.FlaggedItem;
import com.norlelor.video.lib.share.uikit2.model.PageResultModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the Suike video list. It pages in more albums from the page API and keeps the list
 * view and the window item in sync.
 */
public class SuikeVideoListItem extends FlaggedItem implements SuikeItemPresenter {
    private final String logTag = LogRecordUtils.buildLogTag(this, "suike/listItem");

    private Context context;
    private SuikeListHost listHost;
    private BlocksView blocksView;
    private SuikeVideoWindowItem windowItem;

    /**
     * Guards against overlapping requests. Every exit path of requestData and its callback must
     * clear it, or paging stops for good.
     */
    private boolean loading = false;//标记是否正在loading
    private boolean hasMore;//是否有更多数据
    private String suikeTag;
    private String pageId;
    private String tabName;
    private List<Album> albums;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void attachHost(Context context, SuikeListHost view) {
        LogUtils.i(logTag, "init");
        this.context = context;
        this.listHost = view;
    }

    @Override
    public void syncVideoList() {
        // The host must already be attached through attachHost.
        listHost.setVideoList(albums);
    }

    @Override
    public void onShow() {
        if (blocksView != null) {
            // The host must be a SuikeVideoListView, because of this cast.
            blocksView.focusSearch((SuikeVideoListView) listHost, View.FOCUS_RIGHT);
        }
        // Posts a t=21 pingback for the album that is currently playing.
        reportClick(listHost.getPlayingIndex());
    }

    @Override
    public void onUnbind() {

    }

    @Override
    public void onHide() {

    }

    public void setItem(SuikeVideoWindowItem item) {
        windowItem = item;
    }

    @Override
    public void onAlbumClick(Album album, int position, boolean autoPlay) {
        // Needs setItem to have been called first.
        windowItem.onListItemClick(album, position, autoPlay);
        //上报
        reportExposure(position);
    }

    @Override
    public void requestData() {
        LogUtils.i(logTag, "requestData isGettingData = ", loading);
        if (loading) {
            return;
        }
        loading = true;

        LogUtils.i(logTag, "hasMore=", hasMore, ", tabId=", pageId, ", suike tag param: ", suikeTag);
        // Requests only while the server reported more data and both the page id and the tag are
        // known.
        if (!hasMore || TextUtils.isEmpty(pageId) || TextUtils.isEmpty(suikeTag)) {
            loading = false;
            LogUtils.i(logTag, "hasMore is false");
            return;
        }
        String dataApi;
        String requestName;
        String fetchPage = SecretManager.getInstance().getStringValue("FETCH_PAGE_API");
        // A preview value in the fetch-page setting switches both the endpoint and the request
        // name.
        if (fetchPage.contains("preview")) {
            dataApi = "api/page/preview";
            requestName = "pageinfo_preview";
        } else {
            dataApi = "api/page/render";
            requestName = "pageinfo";
        }
        HttpFactory.get(ServerUrls.getDataServerUrl() + dataApi)
                .async(true)
                .requestName(requestName)
                .param("pageId", pageId)
                .param("pu", GetInterfaceTools.getIGalaAccountManager().getUID())
                .param("deviceId", TVApiConfig.get().getPassportId())
                .param("branchId", SecretManager.getInstance().getStringValue("pageinfo_branchId"))
                .param("tabType", "100")
                .param("suikeTagVideo", suikeTag)
                .param("modId", String.valueOf(ITVApiDataProvider.getInstance().getSubManId()))
                .param("u", AppRuntimeEnv.get().getDefaultUserId())
                .param("deviceId", TVApiConfig.get().getPassportId())
                .param("area", "HOME_PAGE")
                .param("playPlatform", "TV_GALA")
                .param("drmEnabled", String.valueOf(ITVApiDataProvider.getInstance().getDrmEnableFlag()))
                .param("recPlayPlatform", "TV_IQIYI")
                .param("recSrc", Project.getInstance().getBuild().getPlatformCode())
                .param("recEntitySource", "ppc")
                .param("recPayType", "7")
                .param("recUid", GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext()) ? GetInterfaceTools.getIGalaAccountManager().getAuthCookie() : AppRuntimeEnv.get().getDefaultUserId())
                .param("recPpuid", GetInterfaceTools.getIGalaAccountManager().getUID())
                .param("recLocationMode", "cn")
                .execute(new HttpCallBack<String>() {

                    @Override
                    public void onResponse(String json) {
                        parseResponse(json);
                    }

                    // Runs on the HTTP callback thread, since the request is asynchronous. The
                    // views are only touched through mainHandler.
                    public void parseResponse(String json) {
                        if (!StringUtils.isEmpty(json)) {
                            try {
                                PageResultModel resultModel = JSON.parseObject(json, PageResultModel.class);
                                if (resultModel != null) {
                                    PageInfoModel pageInfoModel = resultModel.getData();
                                    if (pageInfoModel != null && pageInfoModel.getCards() != null) {
                                        List<CardInfoModel> cardInfoModels = pageInfoModel.getCards();
                                        for (CardInfoModel cardInfoModel : cardInfoModels) {
                                            // Only the first card whose source is suikeTagVideo is
                                            // used. Later ones are ignored because of the break
                                            // below.
                                            if (!"suikeTagVideo".equals(cardInfoModel.getSource())) {
                                                continue;
                                            }
                                            JSONObject sourceData = cardInfoModel.getSourceData();
                                            if (sourceData != null) {
                                                List<Album> rsAlbums = new ArrayList<>();
                                                int hasMoreInt = 0;//是否存在更多数据，1：存在，0：不存在
                                                try {
                                                    hasMoreInt = sourceData.getIntValue("hasMore");
                                                    JSONArray array = sourceData.getJSONArray("epg");
                                                    if (array != null) {
                                                        for (int i = 0; i < array.size(); i++) {
                                                            rsAlbums.add(array.getJSONObject(i).toJavaObject(EPGData.class).toAlbum());
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    LogUtils.e(logTag, "suike sourceData parse exception.");
                                                }
                                                // An empty page leaves hasMore unchanged, so a later
                                                // call asks again.
                                                if (rsAlbums.size() > 0) {
                                                    hasMore = (hasMoreInt == 1);
                                                    if (albums == null) {
                                                        albums = new ArrayList<>();
                                                    }
                                                    // Appends in place to the list that setData received
                                                    // from SuikeVideoInfo, which is the same list
                                                    // object.
                                                    albums.addAll(rsAlbums);
                                                    //保证刷新UI的runnable会被放置在UI线程Queue的前端
                                                    mainHandler.postAtFrontOfQueue(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            refreshViews();
                                                            LogUtils.i(logTag, "suike sourceData update success.");
                                                        }
                                                    });
                                                }
                                            }
                                            break;
                                        }
                                        // Cleared whether or not a matching card was found.
                                        loading = false;
                                        return;
                                    } else {
                                        loading = false;
                                        LogUtils.i(logTag, "page or card is null");
                                    }
                                } else {
                                    loading = false;
                                    LogUtils.i(logTag, "response is null");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                loading = false;
                                LogUtils.i(logTag, "response parse exception");
                            }
                        } else {
                            loading = false;
                            LogUtils.i(logTag, "response str is null");
                        }
                    }
                });
    }

    /**
     * Pushes the full list to both views. The adapter copies it and appends its placeholders.
     */
    private void refreshViews() {
        if (listHost != null) {
            listHost.setVideoList(albums);
        }
        if (windowItem != null) {
            windowItem.setVideoList(albums, true);
        }
    }

    @Override
    public int getType() {
        return 284;
    }

    public void setPlayingIndex(int playingIndex) {
        listHost.setPlayingIndex(playingIndex);
    }

    public int getPlayingIndex() {
        return listHost.getPlayingIndex();
    }

    void setData(SuikeVideoInfo info) {
        this.albums = info.getAlbums();
        // Paging is allowed only for an active info.
        this.hasMore = info.isActive() ? true : false;
        this.suikeTag = info.getSuikeTag();
        this.tabName = info.getSubtitle();
        // The info's title holds the page id, and its subtitle holds the tab name.
        this.pageId = info.getTitle();
    }

    /**
     * An index out of range of albums is ignored.
     */
    public void reportClick(int index) {
        if (ListUtils.isLegal(albums, index)) {
            Album album = albums.get(index);
            PingBack.getInstance().postPingBackToLongYuan(
                    new PingBackParams()
                            .add("t", "21")
                            .add("qtcurl", "tab_st_" + tabName)
                            .add("block", "st_videolist")
                            .add("c1", album.chnId + "")
                            .add("qpid", album.tvQid)
                            .build()
            );
        }
    }

    /**
     * Posts a t=20 pingback with a one-based seat, so index 0 is sent as "1".
     */
    private void reportExposure(int index) {
        if (ListUtils.isLegal(albums, index)) {
            Album album = albums.get(index);
            PingBack.getInstance().postPingBackToLongYuan(
                    new PingBackParams()
                            .add("t", "20")
                            .add("rpage", "tab_st_" + tabName)
                            .add("block", "st_videolist")
                            .add("rseat", (index + 1) + "")
                            .add("c1", album.chnId + "")
                            .add("r", album.tvQid)
                            .build()
            );
        }
    }

    public void setBlocksView(BlocksView blocksView) {
        this.blocksView = blocksView;
    }
}
