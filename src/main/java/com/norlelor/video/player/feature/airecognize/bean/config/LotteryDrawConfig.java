package com.norlelor.video.player.feature.airecognize.bean.config;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.modulemanager.ModuleApiProvider;
import com.norlelor.video.player.feature.airecognize.AIRecognizeStore;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeLotteryDrawInfo;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeLotteryDrawLocalInfo;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeTextInfo;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeWhiteCardInfo;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeController;
import com.norlelor.video.player.feature.airecognize.utils.AIRecognizeTimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("LongLogTag")
public class LotteryDrawConfig implements AIRecognizeStore {
    /**
     * The hash code tells instances apart in the logs.
     */
    private final String TAG = "Player/AIRecognizeLotteryDrawConfig@" + Integer.toHexString(hashCode());

    private volatile static LotteryDrawConfig instance;
    private List<AIRecognizeLotteryDrawInfo> lotteryDrawInfoList = new ArrayList<>();
    private List<AIRecognizeLotteryDrawLocalInfo> localInfoList = new ArrayList<>();
    private AIRecognizeLotteryDrawInfo currentInfo;
    private String currentQipuId;
    private boolean isInited = false;

    private LotteryDrawConfig() {
        initConfig();
    }

    /**
     * This loads the server config, then the stored counts. isInited is set only when the server
     * config was non-empty, so callers that find no activities call this again later.
     */
    private synchronized void initConfig() {
        if ("".equals("manufacturer")) {
            return;
        }

        String config = ModuleApiProvider.getPromotionManagerApi().getAiRegDataCache();
        LogUtils.i(TAG, "initConfig() config = ", config);
        if (!TextUtils.isEmpty(config)) {
            // Activities must be parsed before the local info, because updateLocalConfig matches
            // stored entries against lotteryDrawInfoList.
            parseConfig(config);
            // The controller is initialised with the application context before its stored lottery
            // data is read.
            AIRecognizeController.getInstance().init(AppRuntimeEnv.get().getApplicationContext());
            String localConfig = AIRecognizeController.getInstance().getLotteryDraw();
            parseLocalInfo(localConfig);
            isInited = true;
        }
    }

    /**
     * This uses double-checked locking. instance is volatile, so another thread never sees a
     * partly constructed object.
     */
    public static LotteryDrawConfig getInstance() {
        LogUtils.i("AIRecognizeLotteryDrawConfig", "getInstance() lotteryDrawConfig = ", instance);
        if (instance == null) {
            synchronized (LotteryDrawConfig.class) {
                if (instance == null) {
                    instance = new LotteryDrawConfig();
                }
            }
        }
        return instance;
    }

    private void parseConfig(String config) {
        try {
            // The top-level "data" object maps keys to activity objects; the keys themselves are
            // not used. Any exception ends parsing, and activities added before it stay in the
            // list.
            JSONObject jsObj = new JSONObject(config).getJSONObject("data");
            for (Iterator<String> it = jsObj.keys(); it.hasNext();) {
                String key = it.next();
                JSONObject childObj = jsObj.optJSONObject(key);
                if (childObj != null) {
                    String activityId = childObj.optString("activityId");
                    LogUtils.i(TAG, "parse() activityId = ", activityId);
                    // Duplicate activity IDs are skipped, so the first one parsed is kept, both in
                    // the list and in activityJsonMap.
                    if (!activityIds.contains(activityId)) {
                        activityIds.add(activityId);
                        // This keeps the raw JSON of each activity for getCurrentActivityJson.
                        activityJsonMap.put(activityId, childObj.toString());
                        AIRecognizeLotteryDrawInfo info = new AIRecognizeLotteryDrawInfo();
                        info.setActivityId(activityId);
                        info.setActivityName(childObj.optString("activityName"));
                        info.setActivityStartTime(childObj.optString("activityStartTime"));
                        info.setActivityEndTime(childObj.optString("activityEndTime"));
                        info.setActivityStopTime(childObj.optString("activityStopTime"));
                        info.setActivityUrl(childObj.optString("activityUrl"));
                        info.setAlertTimes(childObj.optString("alertTimes"));
                        info.setDoc1(childObj.optString("doc1"));
                        info.setDoc2(childObj.optString("doc2"));
                        info.setPic1(childObj.optString("pic1"));
                        info.setPic2(childObj.optString("pic2"));
                        info.setIcon(childObj.optString("icon"));

                        // These are the per-activity settings. The semicolon-separated lists
                        // (video IDs, star and draw pairs, card IDs) are split later by
                        // findVideoId, isStarIdAvailable, getDrawLotteryId and
                        // getTotalCollectCardNum.
                        JSONObject kvObj = childObj.optJSONObject("kv");
                        String notLoginTime = kvObj.optString("AIRecog_notLogin_time");
                        String everyDayTime = kvObj.optString("AIRecog_everyDay_time");
                        String playerLotteryVideo = kvObj.optString("AIRecog_player_video");
                        String starAndDrawLotteryIds = kvObj.optString("AIRecog_player_star");
                        String lotteryCards = kvObj.optString("AIRecog_player_card");
                        LogUtils.i(TAG, "parse() AIRecog_notLogin_time = ", notLoginTime);
                        LogUtils.i(TAG, "parse() AIRecog_everyDay_time = ", everyDayTime);
                        LogUtils.i(TAG, "parse() AIRecog_player_video = ", playerLotteryVideo);
                        LogUtils.i(TAG, "parse() AIRecog_player_star = ", starAndDrawLotteryIds);
                        LogUtils.i(TAG, "parse() AIRecog_player_card = ", lotteryCards);

                        info.setStar(kvObj.optString("AIRecog_star"));
                        info.setVideo(kvObj.optString("AIRecog_video"));
                        info.setEventCardName(kvObj.optString("AIRecog_event_cardName"));
                        info.setEventOtherName(kvObj.optString("AIRecog_event_otherName"));
                        info.setNotLoginTime(notLoginTime);
                        info.setEveryDayTime(everyDayTime);
                        info.setPlayerPic(kvObj.optString("AIRecog_player_pic"));
                        info.setPlayerTab(kvObj.optString("AIRecog_player_tab"));
                        info.setPlayerTitle(kvObj.optString("AIRecog_player_title"));
                        info.setPlayerVideo(playerLotteryVideo);
                        info.setPlayerStar(starAndDrawLotteryIds);
                        info.setPlayerCard(lotteryCards);
                        info.setH5WidowTitle(kvObj.optString("AIRecog_H5_widowTitle"));
                        info.setBoxDrawID(kvObj.optString("AIRecog_box_drawID"));
                        info.setBoxTaskID(kvObj.optString("AIRecog_box_taskID"));
                        info.setBoxBackUpTitle(kvObj.optString("AIRecog_box_backUpTitle"));
                        info.setBoxBackUpPic(kvObj.optString("AIRecog_box_backUpPic"));
                        info.setBoxBackUpID(kvObj.optString("AIRecog_box_backUpID"));
                        info.setH5EventPic(kvObj.optString("AIRecog_H5_eventPic"));
                        info.setH5DrawPic(kvObj.optString("AIRecog_H5_drawPic"));
                        info.setStarDrawChannel(kvObj.optString("AIRecog_starDraw_channel"));
                        info.setH5Rule(kvObj.optString("AIRecog_H5_rule"));
                        lotteryDrawInfoList.add(info);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.i(TAG, e.toString());
        }
    }

    private void parseLocalInfo(String localConfig) {
        LogUtils.i(TAG, "parseLocalInfo() localConfig = ", localConfig);
        if (!TextUtils.isEmpty(localConfig)) {
            try {
                // This expects the shape written by saveLocalConfig: {"data": [ ... ]}.
                JSONArray array = new JSONObject(localConfig).optJSONArray("data");
                if (array == null) {
                    return;
                }
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj != null) {
                        AIRecognizeLotteryDrawLocalInfo localInfo = new AIRecognizeLotteryDrawLocalInfo();
                        // activityId, todayTotalTimes, todayRemainTimes and updateTime are
                        // required. A missing one throws, which ends parsing of the remaining
                        // entries; entries already added are kept. The white-card fields are
                        // optional.
                        localInfo.setActivityId(obj.getString("activityId"));
                        localInfo.setTodayTotalTimes(obj.getInt("todayTotalTimes"));
                        localInfo.setTodayRemainTimes(obj.getInt("todayRemainTimes"));
                        localInfo.setUpdateTime(obj.getString("updateTime"));
                        LogUtils.i(TAG, "parseLocalInfo() activityId = ", obj.optString("activityId"));
                        LogUtils.i(TAG, "parseLocalInfo() todayTotalTimes = ", obj.optString("todayTotalTimes"));
                        LogUtils.i(TAG, "parseLocalInfo() todayRemainTimes = ", obj.optString("todayRemainTimes"));

                        JSONArray whiteCardsArray = obj.optJSONArray("whiteCards");
                        if (whiteCardsArray != null) {
                            List<AIRecognizeWhiteCardInfo> list = new ArrayList<>();
                            for (int j = 0; j < whiteCardsArray.length(); j++) {
                                JSONObject whiteCardObj = whiteCardsArray.optJSONObject(j);
                                if (whiteCardObj != null) {
                                    AIRecognizeWhiteCardInfo whiteCardInfo = new AIRecognizeWhiteCardInfo();
                                    whiteCardInfo.setActivityId(whiteCardObj.optString("activityId"));
                                    whiteCardInfo.setStarId(whiteCardObj.optString("starId"));
                                    whiteCardInfo.setDrawId(whiteCardObj.optString("drawId"));
                                    whiteCardInfo.setOpenStatus(whiteCardObj.optBoolean("openStatus", false));
                                    whiteCardInfo.setOpenTime(whiteCardObj.optString("openTime"));
                                    list.add(whiteCardInfo);
                                }
                            }
                            LogUtils.i(TAG, "parseLocalInfo() whiteCardList.size = ", list.size());
                            localInfo.setWhiteCards(list);
                        }
                        localInfoList.add(localInfo);
                    }
                }
            } catch (Exception e) {
                LogUtils.i(TAG, e.toString());
            }
        }
        // This runs even when nothing was stored, so every configured activity ends up with a
        // local entry and the result is saved.
        updateLocalConfig();
    }

    /**
     * This brings stored counts in line with the config. A new activity starts with everyDayTime
     * as both total and remaining. An existing one always takes the configured total, but its
     * remaining count is reset only when its update time is not today.
     */
    private void updateLocalConfig() {
        for (AIRecognizeLotteryDrawInfo info : lotteryDrawInfoList) {
            String activityId = info.getActivityId();
            AIRecognizeLotteryDrawLocalInfo localInfo = findLocalInfo(activityId);
            String everyDayTime = info.getEveryDayTime();
            if (localInfo == null) {
                AIRecognizeLotteryDrawLocalInfo newLocalInfo = new AIRecognizeLotteryDrawLocalInfo();
                newLocalInfo.setActivityId(activityId);
                newLocalInfo.setTodayTotalTimes(StringUtils.parseInt(everyDayTime));
                newLocalInfo.setTodayRemainTimes(StringUtils.parseInt(everyDayTime));
                newLocalInfo.setUpdateTime(String.valueOf(AIRecognizeTimeUtils.getServerTimeMillis()));
                localInfoList.add(newLocalInfo);
            } else {
                localInfo.setTodayTotalTimes(StringUtils.parseInt(everyDayTime));
                boolean isToday = AIRecognizeTimeUtils.isToday(localInfo.getUpdateTime());
                // The update time is left unchanged here, so getRemainTimes and getValue still see
                // this entry as stale and reset and stamp it themselves.
                if (!isToday) {
                    LogUtils.i(TAG, "updateLocalConfig() activityId =" + activityId, " is not Today, update today remain times");
                    localInfo.setTodayRemainTimes(StringUtils.parseInt(everyDayTime));
                }
            }
        }

        saveLocalConfig(localInfoList);
    }

    /**
     * This returns the first entry with the same activity ID, or null for an empty ID or an empty
     * list.
     */
    private AIRecognizeLotteryDrawLocalInfo findLocalInfo(String activityId) {
        AIRecognizeLotteryDrawLocalInfo localInfo = null;
        if (!TextUtils.isEmpty(activityId) && !ListUtils.isEmpty(localInfoList)) {
            for (AIRecognizeLotteryDrawLocalInfo _localInfo : localInfoList) {
                if (TextUtils.equals(_localInfo.getActivityId(), activityId)) {
                    localInfo = _localInfo;
                    break;
                }
            }
        }
        return localInfo;
    }

    /**
     * An empty qipuId clears currentInfo but keeps currentQipuId. The lookup repeats when the ID
     * changes or when the last lookup found nothing, so a video seen before the config loaded can
     * still match later.
     */
    public void setCurrentActivity(String qipuId) {
        LogUtils.i(TAG, "setCurrentActivity() qipuId = ", qipuId, "; mCurrentQipuId = ", currentQipuId, "; mCurrentInfo = ", currentInfo);
        if (TextUtils.isEmpty(qipuId)) {
            currentInfo = null;
        } else {
            if (ListUtils.isEmpty(lotteryDrawInfoList)) {
                LogUtils.e(TAG, "setCurrentActivity() activity config is null isInited = ", isInited);
                if (!isInited) {
                    initConfig();
                }
            }
            if (!TextUtils.equals(currentQipuId, qipuId) || currentInfo == null) {
                currentInfo = null;
                currentQipuId = qipuId;
                // The first activity whose video list contains qipuId wins.
                for (AIRecognizeLotteryDrawInfo info : lotteryDrawInfoList) {
                    boolean isFind = findVideoId(qipuId, info);
                    if (isFind) {
                        currentInfo = info;
                        break;
                    }
                }
                LogUtils.i(TAG, "setCurrentActivity() mCurrentInfo=", currentInfo);
            } else {
                LogUtils.e(TAG, "setCurrentActivity() mCurrentQipuId equals qipuId");
            }
        }
    }

    public boolean isVideoAllowed() {
        boolean result = false;
        // The feature switch is checked first, so the config is not loaded when H5 card collection
        // is unsupported.
        if (!FunctionModeTool.get().isSupportH5CardCollect()) {
            return result;
        }
        AIRecognizeLotteryDrawInfo info = getCurrentInfo();
        if (info == null) {
            LogUtils.e(TAG, "isVideoAllowed() mCurrentInfo is null");
        } else {
            result = isInTimeRange(currentInfo.getActivityStartTime(), currentInfo.getActivityEndTime());
            LogUtils.i(TAG, "isVideoAllowed() result=", result);
        }
        return result;
    }

    public boolean isStarAllowed(String starId) {
        boolean result = false;
        LogUtils.i(TAG, "isStarAllowed() startId = ", starId);
        if (!TextUtils.isEmpty(starId)) {
            AIRecognizeLotteryDrawInfo info = getCurrentInfo();
            if (info == null) {
                LogUtils.e(TAG, "isStarAllowed() mCurrentInfo is null");
            } else {
                boolean isStarIdAvailable = isStarIdAvailable(starId, currentInfo);
                LogUtils.i(TAG, "isStarAllowed() isStarIdAvailable = ", isStarIdAvailable);
                if (isStarIdAvailable) {
                    result = isInTimeRange(currentInfo.getActivityStartTime(), currentInfo.getActivityEndTime());
                    LogUtils.i(TAG, "isStarAllowed() isValid = ", result);
                }
            }
        }
        return result;
    }

    public boolean isTimesAllowed() {
        boolean isLogin;
        if ("".equals("manufacturer")) {
            isLogin = false;
        } else {
            isLogin = GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext());
        }
        int remainTimes = getRemainTimes(isLogin);
        // Zero or negative counts, including a negative logged-out allowance, mean not allowed.
        LogUtils.i(TAG, "isTimesAllowed() result = ", remainTimes > 0);
        return remainTimes > 0;
    }

    public int getRemainTimes(boolean isLogin) {
        LogUtils.i(TAG, "getRemainTimes() isLogin = ", isLogin);
        int remindTimes = 0;
        AIRecognizeLotteryDrawInfo info = getCurrentInfo();
        if (info == null) {
            LogUtils.e(TAG, "getRemainTimes() mCurrentInfo is null");
        } else if (ListUtils.isEmpty(localInfoList)) {
            LogUtils.e(TAG, "getRemainTimes() mLocalInfoList is null");
        } else {
            AIRecognizeLotteryDrawLocalInfo localInfo = findLocalInfo(info.getActivityId());
            if (localInfo == null) {
                remindTimes = 0;
            } else {
                boolean isToday = AIRecognizeTimeUtils.isToday(localInfo.getUpdateTime());
                // A count last touched on an earlier day is reset to everyDayTime and stamped with
                // the server time before it is read. The reset is saved immediately.
                if (!isToday) {
                    LogUtils.e(TAG, "getRemainTimes() updateTime is stale dated");
                    String everyDayTime = currentInfo.getEveryDayTime();
                    localInfo.setUpdateTime(String.valueOf(AIRecognizeTimeUtils.getServerTimeMillis()));
                    localInfo.setTodayRemainTimes(StringUtils.parseInt(everyDayTime));
                    saveLocalConfig(localInfoList);
                }
                String notLoginTime = currentInfo.getNotLoginTime();
                if (isLogin) {
                    int todayRemainTimes = localInfo.getTodayRemainTimes();
                    remindTimes = todayRemainTimes;
                    LogUtils.i(TAG, "getRemainTimes() todayRemainTimes = ", todayRemainTimes);
                } else {
                    int whiteCardListSize = ListUtils.getCount(localInfo.getWhiteCards());
                    int notLoginTimes = StringUtils.parseInt(notLoginTime);
                    // A logged-out user's allowance is the configured count minus the cards
                    // already held, capped by today's remaining count. Example: notLoginTime "5",
                    // two cards and one remaining give min(3, 1) = 1. If there are more cards than
                    // the configured count, the result is negative.
                    remindTimes = notLoginTimes - whiteCardListSize;
                    int todayRemainTimes = localInfo.getTodayRemainTimes();
                    if (remindTimes >= todayRemainTimes) {
                        remindTimes = todayRemainTimes;
                    }
                    LogUtils.i(TAG, "getRemainTimes() whiteCardListSize = ", whiteCardListSize, "; todayRemainTimes = ", todayRemainTimes, "; remindTimes = ", remindTimes);
                }
            }
        }
        return remindTimes;
    }

    public int getTotalCollectCardNum() {
        // This returns -1 when no activity is selected or its card list is empty. Full-width
        // semicolons count as separators, and String.split drops trailing empty items, so "a；b;c;"
        // counts 3.
        int result = -1;
        AIRecognizeLotteryDrawInfo info = getCurrentInfo();
        if (info == null) {
            LogUtils.e(TAG, "getTotalCollectCardNum() mCurrentInfo is null");
        } else {
            String collectCardsIds = currentInfo.getPlayerCard();
            LogUtils.i(TAG, "getTotalCollectCardNum() playerCard = ", collectCardsIds);
            if (!TextUtils.isEmpty(collectCardsIds)) {
                if (collectCardsIds.contains("；")) {
                    collectCardsIds = collectCardsIds.replace("；", ";");
                }
                String[] cardIds = collectCardsIds.split(";");
                LogUtils.i(TAG, "getTotalCollectCardNum() count = ", cardIds.length);
                result = cardIds.length;
            }
        }
        return result;
    }

    /**
     * Video IDs are separated by ';' or '；' and must equal qipuId exactly, with no trimming.
     */
    private boolean findVideoId(String qipuId, AIRecognizeLotteryDrawInfo info) {
        boolean isFind = false;
        if (info != null) {
            String playerLotteryVideo = info.getPlayerVideo();
            LogUtils.i(TAG, "findVideoId() playerLotteryVideo = ", playerLotteryVideo);
            if (!TextUtils.isEmpty(playerLotteryVideo)) {
                if (playerLotteryVideo.contains("；")) {
                    playerLotteryVideo = playerLotteryVideo.replace("；", ";");
                }
                String[] videoIds = playerLotteryVideo.split(";");
                LogUtils.i(TAG, "findVideoId() videoIds = ", Arrays.toString(videoIds));
                if (videoIds.length > 0) {
                    for (String videoId : videoIds) {
                        if (TextUtils.equals(qipuId, videoId)) {
                            isFind = true;
                            break;
                        }
                    }
                }
                LogUtils.i(TAG, "findVideoId() isFind = ", isFind);
            }
        }
        return isFind;
    }

    /**
     * Star entries look like "starId,drawId", separated by ';' or the full-width '；', with ',' or
     * '，' inside an entry. Only the first field is compared. Example: "s1,d1；s2，d2" matches "s2".
     */
    private boolean isStarIdAvailable(String starId, AIRecognizeLotteryDrawInfo info) {
        LogUtils.i(TAG, "isStarIdAvailable() startId = ", starId);
        boolean isAvailable = false;
        if (info != null) {
            String starAndDrawLotteryIds = info.getPlayerStar();
            LogUtils.i(TAG, "isStarIdAvailable() starAndDrawLotteryIds = ", starAndDrawLotteryIds);
            if (!TextUtils.isEmpty(starAndDrawLotteryIds)) {
                if (starAndDrawLotteryIds.contains("；")) {
                    starAndDrawLotteryIds = starAndDrawLotteryIds.replace("；", ";");
                }
                String[] ids = starAndDrawLotteryIds.split(";");
                LogUtils.i(TAG, "isStarIdAvailable() Ids = ", Arrays.toString(ids));
                if (ids.length > 0) {
                    for (String id : ids) {
                        if (!TextUtils.isEmpty(id)) {
                            if (id.contains("，")) {
                                id = id.replace("，", ",");
                            }
                            String[] list = id.split(",");
                            LogUtils.i(TAG, "isStarIdAvailable() info starId = ", Arrays.toString(list));
                            if (list.length > 0) {
                                String info_starId = list[0];
                                if (TextUtils.equals(info_starId, starId)) {
                                    isAvailable = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return isAvailable;
    }

    private boolean isInTimeRange(String startTime, String endTime) {
        // Both bounds start at 0. An empty start time sets no lower bound, but an empty end time
        // leaves the end at 0, so the range never contains the current server time.
        long startTimeStamp = 0;
        long endTimeStamp = 0;
        long currentTimeStamp = AIRecognizeTimeUtils.getServerTimeMillis();
        boolean isInTimeRange = false;
        try {
            if (!TextUtils.isEmpty(startTime)) {
                // A 10-digit value is read as seconds and scaled to milliseconds; any other length
                // is taken as milliseconds. Example: "1234567890" becomes 1234567890000.
                if (startTime.length() == 10) { //秒
                    startTimeStamp = StringUtils.parseLong(startTime) * 1000;
                } else { //毫秒
                    startTimeStamp = StringUtils.parseLong(startTime);
                }
            }
            if (!TextUtils.isEmpty(endTime)) {
                if (endTime.length() == 10) { //秒
                    endTimeStamp = StringUtils.parseLong(endTime) * 1000;
                } else { //毫秒
                    endTimeStamp = StringUtils.parseLong(endTime);
                }
            }
            // Both ends of the range are inclusive.
            if (startTimeStamp <= currentTimeStamp && endTimeStamp >= currentTimeStamp) {
                isInTimeRange = true;
            }
        } catch (Exception e) {
            LogUtils.i(TAG, e.toString());
        }
        return isInTimeRange;
    }

    //保存汇聚的超级卡到本地，并扣减当日剩余次数
    public synchronized void saveWhiteCard(List<String> starIds) {
        LogUtils.i(TAG, "saveWhiteCard() starIds = ", starIds);
        // Nothing is saved without a selected activity, with an empty star list, or without a
        // local entry for the activity. The method shares its lock with getValue and setValue,
        // which read and change the same cards.
        AIRecognizeLotteryDrawInfo info = getCurrentInfo();
        if (info == null) {
            LogUtils.e(TAG, "saveWhiteCard() mCurrentInfo is null");
        } else if (!ListUtils.isEmpty(starIds)) {
            String activityId = info.getActivityId();
            AIRecognizeLotteryDrawLocalInfo localInfo = findLocalInfo(activityId);
            if (localInfo == null) {
                LogUtils.e(TAG, "saveWhiteCard() localInfo is null");
            } else {
                for (String starId : starIds) {
                    boolean isLogin = false;
                    // This uses the logged-out allowance on every pass, so each stored card lowers
                    // it twice: the card count rises and today's remaining count drops by one.
                    // Example: notLoginTime "3", no cards and five remaining give 3, then 2, then
                    // 1, then 0, so at most three cards are stored.
                    int remainTimes = getRemainTimes(isLogin);
                    LogUtils.i(TAG, "saveWhiteCard() remainTimes = ", remainTimes);
                    if (remainTimes > 0) {
                        int todayRemainTimes = localInfo.getTodayRemainTimes();
                        LogUtils.i(TAG, "saveWhiteCard() todayRemainTimes = ", todayRemainTimes);
                        AIRecognizeWhiteCardInfo whiteCardInfo = new AIRecognizeWhiteCardInfo();
                        String starAndDrawLotteryId = getDrawLotteryId(starId);
                        whiteCardInfo.setActivityId(activityId);
                        whiteCardInfo.setStarId(starId);
                        whiteCardInfo.setDrawId(starAndDrawLotteryId);
                        List<AIRecognizeWhiteCardInfo> whiteCards = localInfo.getWhiteCards();
                        if (whiteCards == null) {
                            // A fresh list is attached through setWhiteCards below, so the first
                            // card for an activity is kept.
                            whiteCards = new ArrayList<>();
                        }
                        whiteCards.add(whiteCardInfo);
                        localInfo.setUpdateTime(String.valueOf(AIRecognizeTimeUtils.getServerTimeMillis()));
                        localInfo.setTodayRemainTimes(--todayRemainTimes);
                        localInfo.setWhiteCards(whiteCards);
                    } else {
                        // This stops at the first star that finds no allowance left. Later stars
                        // are dropped, but cards already added are still saved below.
                        break;
                    }
                }

                saveLocalConfig(localInfoList);
            }
        }
    }

    public void updateRemainTimes(int useTimes) {
        LogUtils.i(TAG, "updateRemainTimes() useTimes = ", useTimes);
        AIRecognizeLotteryDrawInfo info = getCurrentInfo();
        if (info == null) {
            LogUtils.e(TAG, "updateRemainTimes() mCurrentInfo is null");
        } else if (useTimes > 0) {
            AIRecognizeLotteryDrawLocalInfo localInfo = findLocalInfo(info.getActivityId());
            if (localInfo == null) {
                LogUtils.e(TAG, "updateRemainTimes() localInfo is null");
            } else {
                // This only takes effect while today's remaining count is above zero, and the
                // result is clamped at zero. Example: two remaining and three used give 0. A
                // useTimes of zero or less is ignored.
                int todayRemainTimes = localInfo.getTodayRemainTimes();
                int remainTimes = todayRemainTimes - useTimes;
                LogUtils.i(TAG, "updateRemainTimes() todayRemainTimes = ", todayRemainTimes, "; remainTimes = ", remainTimes);
                if (todayRemainTimes > 0) {
                    if (remainTimes < 0) {
                        remainTimes = 0;
                    }
                    localInfo.setUpdateTime(String.valueOf(AIRecognizeTimeUtils.getServerTimeMillis()));
                    localInfo.setTodayRemainTimes(remainTimes);
                    saveLocalConfig(localInfoList);
                }
            }
        }
    }

    //根据明星id获取对应的抽奖id
    public String getDrawLotteryId(String starId) {
        // This returns the second field of the first entry whose first field equals starId. It
        // returns an empty string when nothing matches or no activity is selected. Example:
        // "s1,d1;s2,d2" gives "d2" for "s2".
        String drawLotteryId = "";
        AIRecognizeLotteryDrawInfo info = getCurrentInfo();
        if (info == null) {
            LogUtils.e(TAG, "getDrawLotteryId() mCurrentInfo is null");
        } else {
            String starAndDrawLotteryIds = currentInfo.getPlayerStar();
            LogUtils.i(TAG, "getDrawLotteryId() starAndDrawLotteryIds = ", starAndDrawLotteryIds);
            if (!TextUtils.isEmpty(starAndDrawLotteryIds)) {
                if (starAndDrawLotteryIds.contains("；")) {
                    starAndDrawLotteryIds = starAndDrawLotteryIds.replace("；", ";");
                }
                String[] ids = starAndDrawLotteryIds.split(";");
                LogUtils.i(TAG, "getDrawLotteryId() Ids = ", Arrays.toString(ids));
                if (ids.length > 0) {
                    for (String id : ids) {
                        if (!TextUtils.isEmpty(id)) {
                            if (id.contains("，")) {
                                id = id.replace("，", ",");
                            }
                            String[] info_starAndDrawLotteryId = id.split(",");
                            LogUtils.i(TAG, "getDrawLotteryId() starAndDrawLotteryId = ", Arrays.toString(info_starAndDrawLotteryId));
                            if (info_starAndDrawLotteryId.length > 0) {
                                String info_starId = info_starAndDrawLotteryId[0];
                                if (TextUtils.equals(info_starId, starId)) {
                                    drawLotteryId = info_starAndDrawLotteryId.length > 1 ? info_starAndDrawLotteryId[1] : "";
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return drawLotteryId;
    }

    //每次汇聚超级卡片，将本地数据更改后，都需要进行存储
    private synchronized void saveLocalConfig(List<AIRecognizeLotteryDrawLocalInfo> localInfoList) {
        // This writes the list in the {"data": [...]} shape that parseLocalInfo reads. fastjson
        // takes the field names from the bean's properties, so they must stay in line with the
        // keys read there. An empty list is not written, so stored data is never cleared through
        // this method.
        if (!ListUtils.isEmpty(localInfoList)) {
            String json = "{\"data\": " + JSON.toJSONString(localInfoList) + "}";
            LogUtils.d(TAG, "saveLocalConfig() json = ", json);
            AIRecognizeController.getInstance().saveLotteryDraw(json);
        }
    }

    /**
     * This returns a new list, never null, holding the same card objects, so changes to an item
     * affect the stored state.
     */
    public List<AIRecognizeWhiteCardInfo> getUnOpenWhiteCard() {
        LogUtils.d(TAG, "getUnOpenWhiteCard()");
        List<AIRecognizeWhiteCardInfo> list_whiteCard = new ArrayList<>();
        AIRecognizeLotteryDrawInfo info = getCurrentInfo();
        if (info == null) {
            LogUtils.e(TAG, "getUnOpenWhiteCard() mCurrentInfo is null");
        } else {
            AIRecognizeLotteryDrawLocalInfo localInfo = findLocalInfo(info.getActivityId());
            if (localInfo == null) {
                LogUtils.e(TAG, "getUnOpenWhiteCard() localInfo is null");
            } else {
                List<AIRecognizeWhiteCardInfo> whiteCardList = localInfo.getWhiteCards();
                if (ListUtils.isEmpty(whiteCardList)) {
                    LogUtils.e(TAG, "getUnOpenWhiteCard() whiteCardList is null");
                } else {
                    for (AIRecognizeWhiteCardInfo whiteCardInfo : whiteCardList) {
                        if (!whiteCardInfo.isOpenStatus()) {
                            list_whiteCard.add(whiteCardInfo);
                        }
                    }
                }
            }
        }
        return list_whiteCard;
    }

    //获取合作方代码
    public String getPartnerCode() {
        // This returns an empty string when no activity is selected; otherwise it returns the
        // value of AIRecog_starDraw_channel.
        String partnerCode = "";
        AIRecognizeLotteryDrawInfo info = getCurrentInfo();
        if (info == null) {
            LogUtils.e(TAG, "getPartnerCode() mCurrentInfo is null");
        } else {
            partnerCode = currentInfo.getStarDrawChannel();
        }
        return partnerCode;
    }

    /**
     * This returns null when no activity is selected. Otherwise it maps the player settings and
     * event names onto the text fields.
     */
    public AIRecognizeTextInfo getAIRecognizeTabConfig() {
        LogUtils.d(TAG, "getAIRecognizeTabConfig()");
        AIRecognizeTextInfo textInfo = null;
        AIRecognizeLotteryDrawInfo info = getCurrentInfo();
        if (info == null) {
            LogUtils.e(TAG, "getAIRecognizeTabConfig() mCurrentInfo is null");
        } else {
            textInfo = new AIRecognizeTextInfo();
            textInfo.setSummary(currentInfo.getPlayerPic());
            textInfo.setFooter(currentInfo.getPlayerTab());
            textInfo.setDetail(currentInfo.getPlayerTitle());
            textInfo.setTitle(currentInfo.getEventCardName());
            textInfo.setSubtitle(currentInfo.getEventOtherName());
        }
        return textInfo;
    }

    /**
     * Field initialisers run before the constructor body, so these fields are ready when
     * initConfig runs from the constructor, even though they are declared here.
     */
    private List<String> activityIds = new ArrayList<>();
    private Map<String, String> activityJsonMap = new HashMap<>();

    private AIRecognizeLotteryDrawInfo getLotteryDrawInfo(String activityId) {
        AIRecognizeLotteryDrawInfo drawInfo = null;
        if (!TextUtils.isEmpty(activityId)) {
            if (ListUtils.isEmpty(lotteryDrawInfoList)) {
                LogUtils.e(TAG, "getLotteryDrawInfo() activity config is null");
                LogUtils.e(TAG, "getLotteryDrawInfo() isInited = ", isInited);
                if (!isInited) {
                    initConfig();
                }
            }
            for (AIRecognizeLotteryDrawInfo info : lotteryDrawInfoList) {
                if (TextUtils.equals(activityId, info.getActivityId())) {
                    drawInfo = info;
                    break;
                }
            }
        }
        return drawInfo;
    }

    //提供给播放器，获取本地存储的抽奖结果数据
    @Override
    public synchronized String getValue(String activityId) {
        // This reads from local storage only, and a stale count is reset only when the activity is
        // still in the config. The result holds todayRemainTimes plus each card's starId and
        // openStatus; activity and draw IDs are left out. An empty or unknown activity ID gives an
        // empty string.
        LogUtils.i(TAG, "getLotteryResultOfPlayer() activityId=", activityId);
        String localConfig = "";
        if (!TextUtils.isEmpty(activityId)) {
            AIRecognizeLotteryDrawLocalInfo localInfo = findLocalInfo(activityId);
            if (localInfo == null) {
                LogUtils.e(TAG, "getLotteryResultOfPlayer() localInfo is null");
                return localConfig;
            }
            boolean isToday = AIRecognizeTimeUtils.isToday(localInfo.getUpdateTime());
            if (!isToday) {
                LogUtils.e(TAG, "getLotteryResultOfPlayer() updateTime is stale dated");
                AIRecognizeLotteryDrawInfo drawInfo = getLotteryDrawInfo(activityId);
                if (drawInfo != null) {
                    String everyDayTime = drawInfo.getEveryDayTime();
                    localInfo.setUpdateTime(String.valueOf(AIRecognizeTimeUtils.getServerTimeMillis()));
                    localInfo.setTodayRemainTimes(StringUtils.parseInt(everyDayTime));
                    saveLocalConfig(localInfoList);
                }
            }
            List<AIRecognizeWhiteCardInfo> whiteCards = localInfo.getWhiteCards();
            if (whiteCards == null) {
                whiteCards = new ArrayList<>();
            }

            try {
                JSONObject json = new JSONObject();
                json.put("todayRemainTimes", localInfo.getTodayRemainTimes());
                JSONArray cardsJson = new JSONArray();
                for (AIRecognizeWhiteCardInfo whiteCardInfo : whiteCards) {
                    JSONObject cardJson = new JSONObject();
                    cardJson.put("starId", whiteCardInfo.getStarId());
                    cardJson.put("openStatus", whiteCardInfo.isOpenStatus());
                    cardsJson.put(cardJson);
                }
                json.put("whiteCards", cardsJson);
                localConfig = json.toString();
            } catch (JSONException e) {
                LogUtils.i(TAG, "getLotteryResultOfPlayer() e=", e != null ? e.toString() : "");
            }

            LogUtils.i(TAG, "getLotteryResultOfPlayer() localConfig=", localConfig);
        }
        return localConfig;
    }

    //提供给播放器的，通过本地存储和播放器返回的超级卡开启状态数据，刷新超级卡片的开启状态，同时存储到本地
    //通过该接口，只能将卡片从未开启状态更改为开启状态
    @Override
    public synchronized void setValue(String json) {
        // Each entry updates the first unopened card with the same star ID; cards that are already
        // open are never matched. A match counts as an update even when the new status is false,
        // and the list is saved only when something matched.
        LogUtils.i(TAG, "updateWhiteCardsOfPlayer() json=", json);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                String activityId = obj.optString("activityId");
                AIRecognizeLotteryDrawLocalInfo localInfo = findLocalInfo(activityId);
                if (localInfo == null) {
                    LogUtils.e(TAG, "updateWhiteCardsOfPlayer() localInfo is null");
                    return;
                }
                List<AIRecognizeWhiteCardInfo> whiteCards = localInfo.getWhiteCards();
                if (whiteCards == null) {
                    whiteCards = new ArrayList<>();
                }
                JSONArray whiteCardsJson = obj.optJSONArray("whiteCards");
                boolean isUpdate = false;
                for (int i = 0; i < whiteCardsJson.length(); i++) {
                    JSONObject whiteCardJson = whiteCardsJson.optJSONObject(i);
                    String starId = whiteCardJson.optString("starId");
                    boolean openStatus = whiteCardJson.optBoolean("openStatus");
                    for (AIRecognizeWhiteCardInfo whiteCardInfo : whiteCards) {
                        //只能从未开启更改为已开启，不支持反方向更改
                        if (TextUtils.equals(whiteCardInfo.getStarId(), starId) && !whiteCardInfo.isOpenStatus()) {
                            whiteCardInfo.setOpenStatus(openStatus);
                            isUpdate = true;
                            break;
                        }
                    }
                }
                if (isUpdate) {
                    saveLocalConfig(localInfoList);
                }
            } catch (Exception e) {
                LogUtils.i(TAG, e, "");
            }
        }
    }

    /**
     * When nothing is selected, every call retries loading and the lookup with the last qipuId.
     * That way each public query picks up config that arrives late.
     */
    private synchronized AIRecognizeLotteryDrawInfo getCurrentInfo() {
        LogUtils.i(TAG, ">>getCurrentInfo() isInited = ", isInited, "; mCurrentInfo=", currentInfo);
        if (currentInfo == null) {
            if (!isInited) {
                initConfig();
            }
            setCurrentActivity(currentQipuId);
        }
        if (currentInfo != null) {
            LogUtils.i(TAG, "<<getCurrentInfo() ActivityId=", currentInfo.getActivityId(), "; mCurrentInfo=", currentInfo);
        } else {
            LogUtils.i(TAG, "<<getCurrentInfo() mCurrentInfo=", currentInfo);
        }
        return currentInfo;
    }

    /**
     * This returns null when no activity is selected, and an empty string when the selected
     * activity has no stored JSON.
     */
    public String getCurrentActivityJson() {
        String activityJson = "";
        AIRecognizeLotteryDrawInfo info = getCurrentInfo();
        if (info == null) {
            LogUtils.e(TAG, "getCurrentActivityJson() mCurrentInfo is null");
            return null;
        } else {
            Iterator<String> iterator = activityJsonMap.keySet().iterator();
            while (iterator.hasNext()) {
                String activityId = iterator.next();
                if (TextUtils.equals(currentInfo.getActivityId(), activityId)) {
                    activityJson = activityJsonMap.get(activityId);
                    break;
                }
            }
        }
        LogUtils.i(TAG, "getCurrentActivityJson() activityJson = ", activityJson);
        return activityJson;
    }
}
