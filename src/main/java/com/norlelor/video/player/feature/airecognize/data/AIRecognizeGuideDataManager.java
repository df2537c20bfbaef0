package com.norlelor.video.player.feature.airecognize.data;

import android.annotation.SuppressLint;
import android.os.ConditionVariable;
import android.text.TextUtils;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.DefaultCancelable;
import com.norlelor.sdk.util.job.JobConsumer;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.airecognize.bean.config.DynamicConfig;
import com.norlelor.video.player.feature.airecognize.bean.config.GuideConfig;
import com.norlelor.video.player.feature.airecognize.bean.config.GuideGlobalConfig;
import com.norlelor.video.player.feature.airecognize.bean.config.GuideItemConfig;
import com.norlelor.video.player.feature.airecognize.bean.config.SgGuideConfig;
import com.norlelor.video.player.feature.airecognize.controller.RecognizeConfig;
import com.norlelor.video.player.feature.airecognize.data.job.BgmGuideRequestJob;
import com.norlelor.video.player.feature.airecognize.data.job.GuideOldRequestJob;
import com.norlelor.video.player.feature.airecognize.data.job.GuideRequestJob;
import com.norlelor.video.player.feature.airecognize.data.job.MultiJob;
import com.norlelor.video.player.feature.airecognize.utils.AIRecognizeTimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Picks the next guide for playback from guides fetched per tvId and ordered by start millisecond.
 * Strategy filters are cached per resource type and are reset, along with the per-playback count,
 * whenever the player hash changes.
 */
@SuppressLint({"LongLogTag"})
public class AIRecognizeGuideDataManager
{
    private final String tag = ("AIRecognizeGuideDataManager@" + Integer.toHexString(hashCode()));
    private DynamicConfig dynamicConfig;
    // Keyed by begin millisecond, so iteration runs in start-time order. Two guides with the same
    // begin time collide, and the later put wins.
    private final TreeMap<Integer, GuideBean> guideMap = new TreeMap<>();
    private final Map<String, ResultFilter> normalStrategies = new HashMap<>();
    private final Map<String, ResultFilter> businessStrategies = new HashMap<>();
    private GuideBean pendingGuide;

    private int lastPlayerId;
    private String currentTvId;

    // Stays unbounded until loadConfig reads a non-null dynamic config.
    private int maxPlayOnce = Integer.MAX_VALUE;

    // Counts guides shown since the last player change. It is incremented in onGuideOver and reset
    // to 0 in getNextGuideData.
    private AtomicInteger playOnceCount = new AtomicInteger();

    // Must run before getNextGuideData, because checkGuideCondition reads the dynamicConfig field
    // without a null check. With a null config, maxPlayOnce keeps its previous value.
    public void loadConfig()
    {
        dynamicConfig = AIRecognizeController.getInstance().getDynamicConfig();
        if (dynamicConfig != null)
        {
            maxPlayOnce = dynamicConfig.getGuideGlobalConfig().getGuideCountsPlayOnce();
        }
        else
        {
            LogUtils.e(tag, "loadConfig dynamic config is null");
        }
        LogUtils.d(tag, "loadConfig play once counts:", Integer.valueOf(maxPlayOnce));
    }

    // Returns true once per change of player hash and records the new hash, so a second call with
    // the same config returns false. Since lastPlayerId starts at 0, a first player whose hash is
    // 0 is not seen as new.
    private boolean isNewPlayer(RecognizeConfig config)
    {
        int playerId = config.getPlayerHash();
        boolean isNew = false;
        if (lastPlayerId != playerId)
        {
            isNew = true;
            lastPlayerId = playerId;
        }
        return isNew;
    }

    // Creates and caches one filter per resource type on first use. Business and normal maps are
    // separate, so one type can have both. Both maps are guarded by the normalStrategies lock.
    private ResultFilter getGuideStrategy(GuideBean guideBean)
    {
        ResultFilter filter = null;
        synchronized (normalStrategies)
        {
            if (guideBean.isBusiness())
            {
                filter = businessStrategies.get(guideBean.getResType());
                if (filter == null)
                {
                    filter = new SgFrequencyGuideStrategy(AIRecognizeController.getInstance(), guideBean.getResType());
                    businessStrategies.put(guideBean.getResType(), filter);
                }
            }
            else
            {
                filter = normalStrategies.get(guideBean.getResType());
                if (filter == null)
                {
                    filter = new RecognizeGuideStrategy(AIRecognizeController.getInstance(), guideBean.getResType());
                    normalStrategies.put(guideBean.getResType(), filter);
                }
            }
        }
        LogUtils.d(tag, new Object[] { "getGuideStrategy guideBean=", guideBean, ", strategy=", filter });
        return filter;
    }

    // All must hold: the white/black list passes, the per-playback count is below maxPlayOnce, the
    // stored count is not above the expiry-days limit, and the total count is not above the daily
    // limit. The last two use strictly greater, so a count equal to the limit still passes.
    private boolean checkGuideCondition(RecognizeConfig config)
    {
        LogUtils.i(tag, "in global checkGuideCondition");
        boolean result = false;
        GuideGlobalConfig globalConfig = dynamicConfig.getGuideGlobalConfig();

        if (!globalConfig.isEnabled(config.getPageKey(), config.getAlbumId(), config.getChannelId()))
        {
            LogUtils.i(tag, "checkGuideCondition invalid whiteBlack list");
        }
        else
        {
            LogUtils.i(tag, "now guide counts play once:" + playOnceCount.get());
            if (playOnceCount.get() >= maxPlayOnce)
            {
                LogUtils.d(tag, new Object[] { "now guide counts:", Integer.valueOf(playOnceCount.get()),
                        " more than:", Integer.valueOf(maxPlayOnce) });
            }
            else if (AIRecognizeController.getInstance().getStoredCount() > globalConfig.getRecogLimitExpDays())
            {
                LogUtils.d(tag, "total guide count is over");
            }
            else if (AIRecognizeController.getInstance().getTotalCount() > globalConfig.getGuideCountsOneDay())
            {
                LogUtils.i(tag, "today guide count is over");
            }
            else
            {
                LogUtils.d(tag, "checkGuideCondition return true");
                result = true;
            }
        }
        return result;
    }

    public synchronized void clearPendingGuide()
    {
        pendingGuide = null;
    }

    // A null result keeps the existing pending guide. config is not used.
    public void setPendingGuide(RecognizeConfig config, GuideBean result)
    {
        if (result == null)
        {
            return;
        }
        synchronized (this)
        {
            pendingGuide = result;
        }
    }

    // Takes and clears the pending guide under one lock, so a guide is counted and reported to its
    // strategy at most once.
    public void onGuideOver()
    {
        GuideBean result = null;
        synchronized (this)
        {
            result = this.pendingGuide;
            this.pendingGuide = null;
        }

        LogUtils.d(tag, new Object[] { "onGuideOver data=", result });
        if (result != null)
        {
            playOnceCount.incrementAndGet();
            getGuideStrategy(result).onResult(result);
        }
    }

    // Returns null when recognition is disallowed, the album id is empty, or global conditions
    // fail. The same tvId on the same player reuses the cached guides. Otherwise it refetches and
    // blocks the calling thread for up to 20 seconds.
    public GuideBean getNextGuideData(RecognizeConfig config)
    {
        GuideBean guideBean = null;
        if (!config.isRecognizeAllowed())
        {
            LogUtils.d(tag, "getNextGuideData not allowed from adapter");
            return null;
        }

        String tvId = config.getAlbumId();
        if (TextUtils.isEmpty(tvId))
        {
            return null;
        }

        boolean isNewPlayer = isNewPlayer(config);

        LogUtils.d(tag, new Object[] { "getNextGuideData isNewPlayer:", Boolean.valueOf(isNewPlayer), ", tvId: ", tvId, " ", currentTvId });
        // A new player starts with fresh frequency strategies and a zero per-playback count.
        if (isNewPlayer)
        {
            synchronized (normalStrategies)
            {
                normalStrategies.clear();
                businessStrategies.clear();
            }
            playOnceCount.set(0);
        }
        if (!checkGuideCondition(config))
        {
            return null;
        }
        if (tvId.equals(this.currentTvId) && !isNewPlayer)
        {
            guideBean = findNextGuide(guideMap, config);
            if (guideBean != null)
            {
                LogUtils.d(tag, new Object[] { "got guide data:", guideBean, ",startTime:", Integer.valueOf(guideBean.getBeginMilli()) });
            }
            else
            {
                LogUtils.d(tag, "no suit guide data");
            }
        }
        else
        {
            ConditionVariable conditionVariable = new ConditionVariable();
            // Cleared so a guide from the previous video is not reported through onGuideOver after
            // the switch.
            pendingGuide = null;
            guideMap.clear();
            DynamicConfig dynamicConfig = AIRecognizeController.getInstance().getDynamicConfig();
            final List<GuideBean> guides = new ArrayList<>();
            Cancelable cancelable = new DefaultCancelable();
            final GuideOldRequestJob oldRequestJob = new GuideOldRequestJob(tvId, dynamicConfig.getBackwardPerson(), dynamicConfig.getBackwardGoods());

            final BgmGuideRequestJob bgmRequestJob = new BgmGuideRequestJob(tvId, config.getInfoText(), dynamicConfig.getBackwardBgm());

            final GuideRequestJob guideRequestJob = new GuideRequestJob(tvId);
            MultiJob mergeJob = new MultiJob<List<GuideBean>>("AIGuideRequestMergeJob");
            mergeJob.setJobs(oldRequestJob, bgmRequestJob, guideRequestJob);
            mergeJob.setListener(new JobConsumer<JobResult<List<GuideBean>>>()
            {
                @Override
                public void accept(JobResult<List<GuideBean>> result)
                {
                    LogUtils.i(tag, new Object[] { "getNextGuideData mergeJob.onJobDone ", Integer.valueOf(result.getState()) });
                    if (result.getState() == 2)
                    {
                        // The new-guide list goes first, then old, then bgm. containsGuide keeps
                        // the first of any duplicates, so earlier lists win.
                        guides.addAll(mergeGuideResults(config, new List[] { guideRequestJob.getData(), oldRequestJob.getData(), bgmRequestJob.getData() }));
                        for (GuideBean iterable : guides)
                        {
                            guideMap.put(Integer.valueOf(iterable.getBeginMilli()), iterable);
                        }
                        for (GuideBean it : guideMap.values())
                        {
                            LogUtils.d(tag, new Object[] { "getNextGuideData mergeJob.onJobDone ", it });
                        }

                    }
                    // Opened in every state, so a failed merge releases the wait at once instead
                    // of holding for the full timeout.
                    conditionVariable.open();
                }
            });
            mergeJob.run(cancelable);

            // wait up to 20 seconds for all guide requests to finish
            boolean result = conditionVariable.block(20000L);

            LogUtils.i(tag, "getNextGuideData condition=" + result + " size=" + guideMap.size());

            // Stops any job still running after a timeout. The block result is only logged, so a
            // partial or empty map is still used.
            cancelable.cancel();

            // Set even after a timeout or failure, so the same video is not refetched until the
            // tvId or player changes.
            this.currentTvId = tvId;
            guideBean = findNextGuide(this.guideMap, config);
        }

        return guideBean;
    }

    // Returns the earliest-starting guide that its strategy accepts at the position from
    // release(), or null if none is accepted.
    private GuideBean findNextGuide(TreeMap<Integer, GuideBean> guideData, RecognizeConfig recogConfig)
    {
        LogUtils.d(tag, new Object[] { "findNextGuide ", Integer.valueOf(guideData.size()), ", position=", Integer.valueOf(recogConfig.getCurrentPosition()) });
        for (GuideBean guide : guideData.values())
        {
            if (getGuideStrategy(guide).onResultCode(guide, recogConfig.getCurrentPosition()))
            {
                LogUtils.d(tag, new Object[] { "findNextGuide return ", guide });
                return guide;
            }
        }
        for (GuideBean guide : guideData.values())
        {
            if (getGuideStrategy(guide).onResultCode(guide, recogConfig.getCurrentPosition()))
            {
                LogUtils.d(tag, new Object[] { "findNextGuide return ", guide });
                return guide;
            }
        }
        return null;
    }

    // A duplicate needs the same resType and begin time. It then matches on resId, or on shortName
    // when the existing guide has no resId. The branch is chosen by the stored guide, not the new
    // one.
    private boolean containsGuide(List<GuideBean> currentResult, GuideBean newGuide)
    {
        boolean result = false;
        for (GuideBean guide : currentResult)
        {
            if (!TextUtils.equals(guide.getResType(), newGuide.getResType()))
            {
                continue;
            }
            if (TextUtils.isEmpty(guide.getResId()))
            {
                if (guide.getBeginMilli() != newGuide.getBeginMilli())
                {
                    continue;
                }
                if (TextUtils.equals(guide.getShortName(), newGuide.getShortName()))
                {
                    result = true;
                    break;
                }
            }
            else
            {
                if (guide.getBeginMilli() != newGuide.getBeginMilli())
                {
                    continue;
                }
                if (TextUtils.equals(guide.getResId(), newGuide.getResId()))
                {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    // Merges sources in argument order. It drops null entries, empty or disabled types,
    // duplicates, and guides left without content. A guide that passes checkBusinessGuide takes
    // its texts from SgGuideConfig. Otherwise the per-type GuideConfig may filter it by page,
    // album or channel and overwrites its texts. A null GuideConfig keeps the guide's own content.
    private List<GuideBean> mergeGuideResults(RecognizeConfig recognizeConfig, List<GuideBean>... result)
    {
        LogUtils.d(tag, "mergeGuideResults");
        DynamicConfig dynamicConfig = AIRecognizeController.getInstance().getDynamicConfig();
        List<GuideBean> realResult = new ArrayList<>();
        if (dynamicConfig == null)
        {
            LogUtils.e(tag, "mergeGuideResults dynamic config is null");
            return realResult;
        }

        List<String> filterList = new ArrayList<>();
        long currentTime = AIRecognizeTimeUtils.getServerTimeMillis();
        int i = 0;
        int len = result.length;

        for (; i < len; i++)
        {
            List<GuideBean> list = result[i];

            LogUtils.d(tag, new Object[] { "mergeGuideResults source list=", list });

            if ((list == null) || (list.size() == 0))
            {
                continue;
            }
            for (GuideBean iterable_element : list)
            {
                if ((iterable_element == null) ||
                        (TextUtils.isEmpty(iterable_element.getResType())) || (!dynamicConfig.isControlEnabled(iterable_element.getResType())))
                {
                    continue;
                }
                if (containsGuide(realResult, iterable_element))
                {
                    continue;
                }
                if (checkBusinessGuide(iterable_element, dynamicConfig.getSgGuideConfig(iterable_element.getResType()), currentTime, recognizeConfig))
                {
                    if (TextUtils.isEmpty(iterable_element.getGuideContent()))
                    {
                        LogUtils.d(tag, new Object[] { "mergeGuideResults ignore no content ", iterable_element });
                        continue;
                    }
                    LogUtils.d(tag, new Object[] { "mergeGuideResults add ", iterable_element });
                    realResult.add(iterable_element);
                    if (!filterList.contains(iterable_element.getResType()))
                    {
                        filterList.add(iterable_element.getResType());
                    }
                }
                else
                {
                    GuideConfig guideConfig = dynamicConfig.getGuideConfig(iterable_element.getResType());
                    if ((guideConfig != null) &&
                            (!guideConfig.isEnabled(recognizeConfig.getPageKey(), recognizeConfig.getAlbumId(), recognizeConfig.getChannelId())))
                    {
                        continue;
                    }
                    if (guideConfig != null)
                    {
                        iterable_element.setGuideContent(replaceTvIdPlaceholder(guideConfig.getGuideContent(), iterable_element.getShortName()));

                        iterable_element.setGuideSubContent(replaceTvIdPlaceholder(guideConfig.getGuideSubContent(), iterable_element.getShortName()));

                        iterable_element.setGuidePoster(guideConfig.getGuidePoster());
                    }

                    if (TextUtils.isEmpty(iterable_element.getGuideContent()))
                    {
                        LogUtils.d(tag, new Object[] { "mergeGuideResults ignore no content ", iterable_element });
                        continue;
                    }
                    LogUtils.d(tag, new Object[] { "mergeGuideResults add ", iterable_element });
                    realResult.add(iterable_element);
                }
            }
        }
        // When a type has any business guide, non-business guides of that type are dropped. For
        // example, [normal A, business A, normal B] becomes [business A, normal B].
        if (filterList.size() > 0)
        {
            List<GuideBean> tempList = new ArrayList<>();
            for (GuideBean iterable_element : realResult)
            {
                if ((iterable_element.isBusiness()) || (!filterList.contains(iterable_element.getResType())))
                {
                    LogUtils.d(tag, new Object[] { "mergeGuideResults real add ", iterable_element });
                    tempList.add(iterable_element);
                }
            }
            realResult = tempList;
        }
        return realResult;
    }

    // Returns true for the first item whose time window contains currentTime and whose constraint
    // passes. That item's texts and poster overwrite the guide and mark it as business. A start or
    // end of 0 or less means no bound on that side. The window is [start, end), so a guide is
    // rejected at exactly endTime.
    private boolean checkBusinessGuide(GuideBean guideBean, SgGuideConfig config, long currentTime, RecognizeConfig recognizeConfig)
    {
        boolean result = false;
        if (config == null)
        {
            return false;
        }
        if (TextUtils.isEmpty(guideBean.getResId()))
        {
            return false;
        }
        List<GuideItemConfig> list = config.getGuideItems(guideBean.getResId());
        if ((list == null) || (list.size() == 0))
        {
            return false;
        }
        LogUtils.d(tag, new Object[] { "checkBusinessGuide ", guideBean, ", currentTime=", Long.valueOf(currentTime) });
        for (GuideItemConfig configItem : list)
        {
            if ((configItem.getEndTime() > 0L) && (configItem.getEndTime() <= currentTime))
            {
                continue;
            }
            if ((configItem.getStartTime() > 0L) && (configItem.getStartTime() > currentTime))
            {
                continue;
            }
            if (!configItem.isEnabled(recognizeConfig.getPageKey(), recognizeConfig.getAlbumId(), recognizeConfig.getChannelId()))
            {
                LogUtils.d(tag, "checkBusinessGuide check wbConfig false");
            }
            else
            {
                result = true;
                guideBean.setBusiness(true);
                guideBean.setGuideContent(replaceTvIdPlaceholder(configItem.getGuideContent(), guideBean.getShortName()));
                guideBean.setGuideSubContent(replaceTvIdPlaceholder(configItem.getGuideSubContent(), guideBean.getShortName()));
                guideBean.setGuidePoster(configItem.getGuidePoster());
                LogUtils.d(tag, new Object[] { "checkBusinessGuide business guide ", guideBean });
                return result;
            }
        }
        return result;
    }

    // Returns content unchanged when either string is empty or no "##" occurs. Otherwise every
    // "##" becomes shortName.
    private String replaceTvIdPlaceholder(String content, String shortName)
    {
        if ((!TextUtils.isEmpty(content)) && (!TextUtils.isEmpty(shortName)) &&
                (content.contains("##")))
        {
            return content.replaceAll("##", shortName);
        }
        return content;
    }
}
