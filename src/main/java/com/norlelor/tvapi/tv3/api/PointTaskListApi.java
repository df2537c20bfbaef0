package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.crypto.StringUtils2;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.CommunityApi;
import com.norlelor.tvapi.tv3.result.PointTaskListResult;
import com.norlelor.tvapi.tv3.result.model.PointTask;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Fetches the point task list and flattens the nested "data" arrays into one list of PointTask.
 */
public final class PointTaskListApi<T extends ApiResult> extends Api<T> {

	public PointTaskListApi(Class<T> cls) {
		super(cls);
	}

	@Override
	protected final void executeAsync(IApiCallback<T> callback, String... params) {
		// Callers pass two values. The first decides whether the passport id is sent; the second
		// is the qipu id.
		if (params == null || params.length != 2) {
			callback.onException(new ApiException(0, new Exception("params should not be null")));
			return;
		}
		int callId = nextRequestId();
		JAPIGroup group = ((CommunityApi) ApiManager.getInstance().getCommunityApi()).getGroup();
		String agentType = TVApiConfig.get().getAgenttype();
		String version = TVApiConfig.get().getApkVersion();
		Vector<String> listParam = new Vector<String>(3);
		// The first value is sent as given, even when empty. In that case the next slot carries
		// the passport id; otherwise it carries an empty string.
		listParam.add(params[0]);
		// 免登加分cuid, 仅在第一个参数为空时传入
		if (StringUtils2.isAllEmpty(params[0]))
			listParam.add(TVApiConfig.get().getPassportId());
		else
			listParam.add("");

		// 播发平台(playPlatform)
		listParam.add(agentType);
		// 播发版本(playVersion)
		listParam.add(version);
		// 操作平台(platform)
		listParam.add(agentType);
		// 操作版本(version)
		listParam.add(version);
		// 节目编号(qipuid)
		listParam.add(params[1]);

		JAPIResult jRst = new JAPIResult();
		group.callSync("task_list", listParam, jRst);
		logRequestSummary("PointTaskListApi", callId, jRst);

		int httpcode = jRst.getHttpCode();
		// An http code of 0 is mapped to -50, meaning no response. Any other non-200 code is
		// passed on as the error code.
		if (httpcode == 0) {
			callback.onException(new ApiException(-50, new Exception("network error!")));
			return;
		} else if (httpcode != 200) {
			callback.onException(new ApiException(httpcode, new Exception("http code = " + httpcode)));
			return;
		}

		try {
			String rawJson = jRst.getResponse();
			JSONObject jsonObject = JSON.parseObject(rawJson);

			if (jsonObject != null) {
				String code = jsonObject.getString("code");
				// Only "A00000" counts as success. Any other or missing code is reported together
				// with that code string.
				if (code != null && code.equals("A00000")) {
					PointTaskListResult apiresult = new PointTaskListResult();
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					// A missing or empty "data" still gives success with an empty list.
					List<PointTask> pointTaskList = new ArrayList<PointTask>(4);
					if (jsonArray != null && jsonArray.size() > 0) {
						for (int i = 0; i < jsonArray.size(); i++) {
							// "data" is an array of arrays, and all inner entries are appended in
							// order. For example, [[a,b],[c]] gives [a,b,c].
							JSONArray innerArray = jsonArray.getJSONArray(i);
							if (innerArray != null && innerArray.size() > 0)
								for (int j = 0; j < innerArray.size(); j++) {
									JSONObject json = innerArray.getJSONObject(j);
									PointTask pointTask = new PointTask();
									pointTask.channelCode = json.getString("channelCode");
									pointTask.score = json.getInteger("score");
									pointTask.continuousScore = json.getInteger("continuousScore");
									pointTaskList.add(pointTask);
								}
						}
					}
					apiresult.data = pointTaskList;
					callback.onSuccess((T) apiresult);
				} else {
					callback.onException(new ApiException(httpcode, code, new Exception("http code = " + httpcode)));
				}
			} else {
				// A null parse result and a JSONException both report the code "-100".
				callback.onException(new ApiException(httpcode, "-100", new Exception("json parse error!")));
			}

		} catch (JSONException e) {
			callback.onException(new ApiException(httpcode, "-100", new Exception("json parse error!")));
		}
	}

}
