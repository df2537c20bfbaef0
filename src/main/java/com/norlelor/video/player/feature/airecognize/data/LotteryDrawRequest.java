/*
 * Sends one lotteryDraw task for a draw id and star name, and turns the reply into a
 * LotteryRewardResult. execute builds the path with a task_code and timestamp query and posts the
 * draw parameters as JSON under a lotteryDraw key; parseResponse then fills the single result
 * object this request owns, which getResult and getType expose. The user id is read from the
 * account manager when execute runs, not when the request is built.
 */
package com.norlelor.video.player.feature.airecognize.data;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeTaskState;
import com.norlelor.video.player.feature.airecognize.utils.QueryStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Draws the lottery of one recognized star for the logged-in user (the "lotteryDraw" task of the
 * same task service as AIRecognizePrizeInfoRequest). Each card of data.rewards becomes an
 * AIRecognizeTaskState, named after the star, with the priority the prize info gives its kind.
 */
public class LotteryDrawRequest extends BaseRequest2 {
    /**
     * Includes this object's hash, so the logs of requests running at the same time can be told
     * apart.
     */
    private final String logTag = "Player/LotteryDrawRequest@" + Integer.toHexString(hashCode());
    private final String drawId;
    private final String starName;
    /**
     * Made once per request and filled by parseResponse; getType reports its fixed type, 10.
     */
    private final LotteryRewardResult result = new LotteryRewardResult();

    public LotteryDrawRequest(String drawId, String starName) {
        this.drawId = drawId;
        this.starName = starName;
    }

    @Override
    public int getType() {
        return result.getType();
    }

    @Override
    protected void execute() {
        Map<String, String> query = new HashMap<>();
        query.put("task_code", "lotteryDraw");
        // The current time in milliseconds goes into the query, so two executions produce
        // different paths.
        query.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String path = "/openApi/task/execute" + QueryStringUtils.toQueryString(query);

        Map<String, String> params = new HashMap<>();
        params.put("vertical_code", "TV");
        params.put("user_id", GetInterfaceTools.getIGalaAccountManager().getUID());
        params.put("draw_id", drawId);
        // The params map is serialized with fastjson and wrapped, e.g. {"lotteryDraw":
        // {"vertical_code":"TV","user_id":...,"draw_id":...}}; key order inside follows the
        // HashMap.
        String postParam = "{\"lotteryDraw\": " + JSON.toJSONString(params) + "}";

        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("Content-Type", "application/json");
        LogUtils.i(logTag, "doRequest: url=", path, ", post=", postParam);
        request("community_taskExecute", path, postParam, headerParams, false);
    }

    @Override
    public BaseResult getResult() {
        return result;
    }

    @Override
    public boolean parseResponse(JSONObject response) {
        List<AIRecognizeTaskState> rewards = new ArrayList<>();
        JSONObject data = response.optJSONObject("data");
        // A reply without data or without a rewards array gives an empty list, not an error.
        JSONArray array = data != null ? data.optJSONArray("rewards") : null;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject card = array.optJSONObject(i);
                // Entries that are not objects are skipped, so the list can be shorter than the
                // array.
                if (card != null) {
                    String cardType = card.optString("value");
                    AIRecognizeTaskState state = new AIRecognizeTaskState();
                    // Card kind to priority: star gives 3, common gives 2, and any other or
                    // missing value gives 4.
                    state.setPriority("star".equals(cardType) ? 3 : "common".equals(cardType) ? 2 : 4);
                    // The card's partnerProductId becomes its level; a missing one gives 0.
                    state.setLevel(card.optInt("partnerProductId"));
                    // Every card carries this request's star name as its hint.
                    state.setHint(starName);
                    rewards.add(state);
                }
            }
        }
        LogUtils.d(logTag, "parseResponse rewards=", rewards.size());
        result.setRewardList(rewards);
        // Status 1 when at least one card came back, and 3 when none did, which includes a
        // malformed reply.
        result.setStatus(rewards.isEmpty() ? 3 : 1);
        return false;
    }

    @Override
    public String getAuthorization() {
        return "";
    }

    @Override
    public String getMsgKey() {
        return "message";
    }
}
