package com.norlelor.video.player.feature.airecognize.data;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.tools.ITVApiDataProvider;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeTaskState;
import com.norlelor.video.player.feature.airecognize.utils.QueryStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requests the daojuOrderList task for one partner code, fetching up to 300 successful entries
 * from page 1. Each ext entry becomes an AIRecognizeTaskState in result.
 */
public class AIRecognizePrizeInfoRequest extends BaseRequest2
{
    private final String logTag = ("Player/AIRecognizePrizeInfoRequest@" + Integer.toHexString(hashCode()));
    private String partnerCode;
    private StarListResult result;

    public AIRecognizePrizeInfoRequest(String partnerCode)
    {
        this.partnerCode = partnerCode;
        this.result = new StarListResult();
    }

    @Override
    public int getType()
    {
        return result.getType();
    }

    /**
     * The sign covers only the query built so far (task code, timestamp, app key). sign is added
     * after signing, so it is not part of its own input. The current-time timestamp changes that
     * input on every call.
     */
    @Override
    protected void execute()
    {
        Map<String, String> query = new HashMap();
        query.put("task_code", "daojuOrderList");
        query.put("timestamp", String.valueOf(System.currentTimeMillis()));
        query.put("appKey", "YOUR_APP_KEY");

        String sign = ITVApiDataProvider.getInstance().sign(query, "YOUR_SIGN_SECRET");

        query.put("sign", sign);
        String path = "/openApi/task/execute" + QueryStringUtils.toQueryString(query);

        String uid = GetInterfaceTools.getIGalaAccountManager().getUID();
        String version = Project.getInstance().getBuild().getVersionString();

        Map<String, String> params = new HashMap();
        params.put("vertical_code", "TV");
        params.put("user_id", uid);
        params.put("partner_code", partnerCode);
        params.put("size", "300");
        params.put("page", "1");
        params.put("success_only", "true");
        params.put("version", version);

        // The body is the params map wrapped under one key, e.g. {"daojuOrderList":
        // {"vertical_code":"TV","page":"1",...}}. Key order inside follows HashMap iteration.
        StringBuilder builder = new StringBuilder();
        builder.append("{\"daojuOrderList\": ");
        builder.append(JSON.toJSONString(params));
        builder.append("}");

        String postParam = builder.toString();

        Map<String, String> headerParams = new HashMap();

        LogUtils.i(this.logTag, new Object[] { "doRequest: post=", postParam });

        LogUtils.i(this.logTag, new Object[] { "doRequest: url=", path });

        headerParams.put("Content-Type", "application/json");

        request("community_taskExecute", path, postParam, headerParams, false);
    }

    @Override
    public BaseResult getResult()
    {
        return this.result;
    }

    /**
     * Status is 3 when either data level is missing, otherwise 1. Items are set only when the
     * inner data object exists, and a missing contents array yields an empty list. Always returns
     * false, whatever was parsed.
     */
    @Override
    public boolean parseResponse(JSONObject responseJsonObj)
    {
        // The payload is nested twice: data.data.contents[].exts[].
        JSONObject agencyDataObject = responseJsonObj.optJSONObject("data");
        LogUtils.i(this.logTag, new Object[] { "onDataReady:", agencyDataObject });
        if (agencyDataObject == null)
        {
            result.setStatus(3);
            LogUtils.d(logTag, "agencyDataObject is null");
        }
        else
        {
            result.setStatus(1);
            try
            {
                JSONObject dataObject = agencyDataObject.optJSONObject("data");
                if (dataObject == null)
                {
                    result.setStatus(3);
                    LogUtils.d(logTag, "dataObject is null");
                }
                else
                {
                    JSONArray dataArray = dataObject.optJSONArray("contents");
                    List<AIRecognizeTaskState> starCardList = new ArrayList<AIRecognizeTaskState>();
                    List<Integer> productIdList = new ArrayList<Integer>();
                    int i;
                    JSONObject contentObj;
                    JSONArray extsArray;
                    if (dataArray != null)
                    {
                        LogUtils.d(logTag, "onDataReady dataArray.length = ", dataArray.length());
                        for (i = 0; i < dataArray.length(); i++)
                        {
                            contentObj = dataArray.optJSONObject(i);
                            if (contentObj != null)
                            {
                                extsArray = contentObj.optJSONArray("exts");
                                if (extsArray != null)
                                {
                                    for (int j = 0; j < extsArray.length(); j++)
                                    {
                                        JSONObject extsObj = extsArray.optJSONObject(j);
                                        String cardType = extsObj.optString("value");
                                        int productId = extsObj.optInt("partnerProductId");
                                        LogUtils.d(logTag, new Object[] { "onDataReady productId = ", Integer.valueOf(productId), "; productIdList = ", productIdList });
                                        LogUtils.d(logTag, new Object[] { "onDataReady cardType = ", cardType });
                                        // Star cards are deduplicated by product id across the
                                        // whole response. Other card types are added for every
                                        // entry, duplicates included. Priority is 3 for star, 2
                                        // for "common" and 4 for any other value, including an
                                        // empty one. optInt yields 0 when partnerProductId is
                                        // missing.
                                        if (isStarCard(cardType))
                                        {
                                            if (!productIdList.contains(Integer.valueOf(productId)))
                                            {
                                                productIdList.add(Integer.valueOf(productId));
                                                AIRecognizeTaskState state = new AIRecognizeTaskState();
                                                state.setPriority(3);
                                                state.setLevel(productId);

                                                starCardList.add(state);
                                            }
                                        }
                                        else
                                        {
                                            AIRecognizeTaskState state = new AIRecognizeTaskState();
                                            if ("common".equals(cardType))
                                            {
                                                state.setPriority(2);
                                            }
                                            else
                                            {
                                                state.setPriority(4);
                                            }
                                            state.setLevel(productId);

                                            starCardList.add(state);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    LogUtils.d(logTag, new Object[] { "onDataReady starCardList.size = ", Integer.valueOf(starCardList.size()) });
                    this.result.setItems(starCardList);
                }
            }
            catch (Exception e)
            {
                LogUtils.i(this.logTag, new Object[] { e, "" });
            }
        }
        return false;
    }

    @Override
    public String getAuthorization()
    {
        return "";
    }

    @Override
    public String getMsgKey()
    {
        return "message";
    }

    private boolean isStarCard(String cardType)
    {
        return "star".equals(cardType);
    }
}
