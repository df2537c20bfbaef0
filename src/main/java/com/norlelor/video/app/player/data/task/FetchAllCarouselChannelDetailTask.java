package com.norlelor.video.app.player.data.task;

import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv2.model.TVChannelCarouselTag;
import com.norlelor.tvapi.tv2.model.TVNextProgramCarousel;
import com.norlelor.tvapi.tv2.model.TVProgramCarousel;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.TVNextProgramListCarouselResult;
import com.norlelor.video.app.player.data.provider.carousel.CarouselChannelDetailCacheModel;
import com.norlelor.video.app.player.data.provider.carousel.ChannelDetailCache;
import com.norlelor.video.app.player.data.provider.carousel.ChannelDetailListCacheManager;
import com.norlelor.video.app.player.data.provider.carousel.CarouselChannelDetailPollingManager;
import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.app.player.utils.b.DelegatingPlaybackInfo;
import com.norlelor.video.app.player.utils.b.TrackInfo;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.carousel.CacheDataItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton that loads carousel channel program details into ChannelDetailCache. Network calls are
 * synchronous and made while holding lock, so callers block until the whole request chain
 * finishes.
 */
public class FetchAllCarouselChannelDetailTask
{

    private List<CacheDataItem> allChannelDetails = new ArrayList(1000);
    private String currentChannelId;
    private TVChannelCarousel currentChannel;
    private DelegatingPlaybackInfo detailCache = new DelegatingPlaybackInfo();
    private DelegatingPlaybackInfo allDetailCache = new DelegatingPlaybackInfo();
    private List<String> channelIdChunks;
    private int chunkCount;
    private int chunkIndex;
    private final Object lock = new Object();

    private static FetchAllCarouselChannelDetailTask instance;

    public static synchronized FetchAllCarouselChannelDetailTask getInstance()
    {
        if (instance == null)
            instance = new FetchAllCarouselChannelDetailTask();
        return instance;
    }

    private FetchAllCarouselChannelDetailTask()
    {

    }

    //只从缓存获取数据，不做什么轮询
    public CacheDataItem getChannelDetailFromCache(TVChannelCarousel tvChannelCarousel)
    {
        CacheDataItem curentDetail = null;
        String id = String.valueOf(tvChannelCarousel.id);
        // Returns null when no cache model exists for the channel id.
        CarouselChannelDetailCacheModel cacheModel = ChannelDetailCache.getInstance().getCacheModel(id);
        if (cacheModel != null)
            curentDetail = cacheModel.getDetail();

        LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailTask", "getChannelDetailFromCache" + curentDetail);

        return curentDetail;
    }

    //只拉取当前的播单
    public CacheDataItem fetchChannelDetail(TVChannelCarousel tvChannelCarousel)
    {
        currentChannel = tvChannelCarousel;
        currentChannelId = String.valueOf(currentChannel.id);
        synchronized (lock)
        {
            LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailTask", "getChannelDetail Lock is " + lock);
            // The callback reads currentChannel and currentChannelId, so both are set again under
            // lock right before the synchronous call.
            currentChannel = tvChannelCarousel;
            currentChannelId = String.valueOf(currentChannel.id);

            detailCache.setUrlAndTitle("vrs_nextProgramCarousel", currentChannelId);
            ITVApi.tv40CurrLiveList().callSync(new ChannelDetailCallback(), currentChannelId, "0");
        }
        // Reads back from the cache, so after an API error or an empty response this returns
        // whatever was cached before, possibly null.
        return getChannelDetailFromCache(tvChannelCarousel);
    }

    public List<CacheDataItem> getAllChannelDetailsFromCache()
    {
        LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailTask", "getAllChannelDetailsFromCache");
        synchronized (lock)
        {
            allChannelDetails = ChannelDetailCache.getInstance().getCacheChannelDetail(ChannelDetailListCacheManager.getInstance().getChannelList());
        }
        // The field is replaced under lock but returned after the lock is released.
        return allChannelDetails;
    }

    /**
     * 从TVAPI分批拉取频道详情
     */
    private void fetchChannelDetailFromTVAPI(List<TVChannelCarousel> channelList)
    {
        //30 channel id per call
        LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailTask", "fetchChannelDetailFromTVAPI" + ListUtils2.size(channelList));

        // Splits the ids into comma-separated chunks of 30. For example, 65 channels give chunks
        // of 30, 30 and 5 ids, so chunkCount is 3; 60 channels give exactly two chunks and no
        // trailing partial one.
        channelIdChunks = new ArrayList<>();
        StringBuffer idList = new StringBuffer();
        chunkCount = 0;
        chunkIndex = 0;
        for (int i = 1; i <= ListUtils2.size(channelList); i++)
        {
            idList = idList.append(channelList.get(i - 1).id + ",");
            if (i % 30 == 0)
            {
                chunkCount++;
                String chunks = idList.toString();
                if (!StringUtils2.isAllEmpty(chunks))
                    chunks = chunks.substring(0, chunks.length() - 1);
                channelIdChunks.add(chunks);
                idList = new StringBuffer();
            }
        }

        if (ListUtils2.size(channelList) % 30 != 0)
        {
            chunkCount++;
            String chunks = idList.toString();
            if (!StringUtils2.isAllEmpty(chunks))
                chunks = chunks.substring(0, chunks.length() - 1);
            channelIdChunks.add(chunks);
        }

        // Each chunk is requested in turn here, whatever the previous chunk returned. The chunk
        // list is non-empty because the only caller passes a non-empty channel list.
        for (; chunkIndex < chunkCount; chunkIndex++)
        {
            String idListStr = channelIdChunks.get(chunkIndex);
            LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailTask", "fetchChannelDetailFromTVAPI" + chunkCount + "channelIdList is " + ListUtils2.size(channelIdChunks) + "-idList=" + idListStr);
            allDetailCache.setUrlAndTitle("vrs_nextProgramCarousel", "allChannelDetail");
            ITVApi.tv40CurrLiveList().callSync(new ChannelListCallback(), idListStr, "0");
        }
    }

    public List<CacheDataItem> fetchAllChannelDetailsInTag(TVChannelCarouselTag tag)
    {
        LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailTask", "fetchAllChannelDetailsInTag" + tag);
        synchronized (lock)
        {
            CopyOnWriteArrayList<TVChannelCarousel> overTimeChannelList = CarouselChannelDetailPollingManager.getInstance().getAllOverTimeChannelList();
            // When no channel is over time, the polling manager's list is refreshed once and read
            // again.
            if (ListUtils2.isEmpty(overTimeChannelList))
            {
                LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailTask", "mOverTimeChannels is empty");
                //刷新本地缓存再从缓存中获取
                CarouselChannelDetailPollingManager.getInstance().updateOverTimeChannelList();
                overTimeChannelList = CarouselChannelDetailPollingManager.getInstance().getAllOverTimeChannelList();
            }

            if (!ListUtils2.isEmpty(overTimeChannelList))
            {
                List<TVChannelCarousel> tLiList = new ArrayList<>();
                for (TVChannelCarousel channelItem : overTimeChannelList)
                {
                    // A tag without cids matches nothing; this check runs and logs once for every
                    // channel.
                    if (ListUtils2.isEmpty(tag.cid))
                    {
                        LogUtils.e("Player/Lib/Data/FetchAllCarouselChannelDetailTask", "what is this!? ", tag);
                        continue;
                    }

                    for (String id : tag.cid)
                    {
                        // Each cid is parsed as a long, and a non-numeric cid throws
                        // NumberFormatException. A cid listed twice adds the channel twice.
                        if (channelItem.id == Long.valueOf(id))
                        {
                            tLiList.add(channelItem);
                        }
                    }
                }
                if (!ListUtils2.isEmpty(tLiList))
                {
                    fetchChannelDetailFromTVAPI(tLiList);
                }
            }
        }

        // Always returns the cached details for every channel in the channel list, not just this
        // tag, whether or not anything was fetched.
        return getAllChannelDetailsFromCache();


    }

    class ChannelListCallback implements IApiCallback
    {
        @Override
        public void onSuccess(Object object)
        {
            TVNextProgramListCarouselResult tvNextProgramListCarouselResult = (TVNextProgramListCarouselResult) object;
            handleResult(tvNextProgramListCarouselResult);
        }

        @Override
        public void onException(ApiException e)
        {
            LogUtils.e("Player/Lib/Data/FetchAllCarouselChannelDetailTask", "onException" + e);
            TrackInfo t = new TrackInfo();
            t.setName(e.getCode());
            allDetailCache.update(t);
        }

        public void handleResult(TVNextProgramListCarouselResult result)
        {
            // A null result leaves allDetailCache with neither stop nor update.
            if (result == null)
            {
                LogUtils.e("Player/Lib/Data/FetchAllCarouselChannelDetailTask", "result is null");
            } else
            {
                TrackInfo t = new TrackInfo();
                allDetailCache.stop(t);
                if (result.data == null)
                {
                    LogUtils.e("Player/Lib/Data/FetchAllCarouselChannelDetailTask", "no Channel?!! " + result);
                    return;
                }
                LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailTask", "ListUtils.getSizeSafe(result.data) " + ListUtils2.size(result.data));
                for (TVNextProgramCarousel tvNextProgramCarousel : result.data)
                {
                    // Each entry is cached under its own cid; live[0] becomes the current program
                    // and live[1], if present, the next one.
                    TVChannelCarousel channel = ChannelDetailListCacheManager.getInstance().getChannelById(Long.valueOf(tvNextProgramCarousel.cid));
                    CacheDataItem cacheDataItem = new CacheDataItem(channel);
                    List<TVProgramCarousel> curects = tvNextProgramCarousel.live;
                    if (!ListUtils2.isEmpty(curects))
                    {
                        LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailTask", "setCurrent " + curects.get(0));
                        cacheDataItem.setCurrent(curects.get(0));
                        if (curects.size() > 1)
                        {
                            cacheDataItem.setNext(curects.get(1));
                        }
                    }
                    ChannelDetailCache.getInstance().setCacheModel(tvNextProgramCarousel.cid, cacheDataItem);
                }
            }
        }


    }

    class ChannelDetailCallback implements IApiCallback
    {
        @Override
        public void onSuccess(Object object)
        {
            TVNextProgramListCarouselResult tvNextProgramListCarouselResult = (TVNextProgramListCarouselResult) object;
            handleResult(tvNextProgramListCarouselResult);

        }

        @Override
        public void onException(ApiException e)
        {

            TrackInfo t = new TrackInfo();
            t.setName(e.getCode());
            detailCache.update(t);
        }

        public void handleResult(TVNextProgramListCarouselResult result)
        {
            if (result == null)
            {
                LogUtils.e("Player/Lib/Data/FetchAllCarouselChannelDetailTask", "result is null");
            } else
            {
                TrackInfo t = new TrackInfo();
                // stop is called before the data check, so it runs even for an empty response.
                detailCache.stop(t);
                CacheDataItem cacheDataItem = new CacheDataItem(currentChannel);
                // Only the first data entry is used; on empty data the cache keeps its previous
                // value.
                if (result.data == null || result.data.isEmpty() || result.data.get(0) == null)
                {
                    LogUtils.e("Player/Lib/Data/FetchAllCarouselChannelDetailTask", "no Channel?!! " + result);
                    return;
                }
                List<TVProgramCarousel> curects = result.data.get(0).live;
                if (!ListUtils2.isEmpty(curects))
                {
                    LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailTask", "setCurrent " + curects.get(0));
                    cacheDataItem.setCurrent(curects.get(0));
                    if (curects.size() > 1)
                    {
                        cacheDataItem.setNext(curects.get(1));
                    }
                }
                // Stored under currentChannelId, the id set by fetchChannelDetail, not an id taken
                // from the response.
                ChannelDetailCache.getInstance().setCacheModel(currentChannelId, cacheDataItem);
                LogUtils.d("Player/Lib/Data/FetchAllCarouselChannelDetailTask", "getChannelDetail from web." + cacheDataItem);
            }
        }


    }
}
