package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.crypto.StringUtils2;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.AuthUniversalApi;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * 认证ApiTask
 */
public final class YinHeAuthApi<T extends ApiResult> extends Api<T> {
	private static final String key = "YOUR_NC_AUTH_KEY";

	public YinHeAuthApi(Class<T> cls) {
		super(cls);
	}

	/**
	 * Takes no params. The single request value is built only from the device MAC and the fixed
	 * key, then encoded with StringUtils2.encodeBytes.
	 */
	@Override
	protected final void executeAsync(IApiCallback<T> callback, String... params) {


		int id = nextRequestId();
		Vector<String> parameters = new Vector<String>(1);
		// The MAC is lowercased, so the same address written in either case yields the same
		// payload.
		String secu_data = TVApiConfig.get().getMac().toLowerCase() + "," + key;


 		parameters.add(StringUtils2.encodeBytes(secu_data));
		final JAPIGroup group = ((AuthUniversalApi) ApiManager.getInstance().getGroupProvider9()).getGroup();
		final JAPIResult heResult = new JAPIResult();

		group.callSync("nc_auth", parameters, heResult);


		logResult("YinHeAuthApi", id, heResult);

		int httpCode = heResult.getHttpCode();
		if (httpCode == 0) {     //网络不同
			callback.onException(new ApiException(-50, new Exception("network error!")));
		} else if (httpCode == 200) {
			String msg = heResult.getResponse();
			// An empty body is reported as "-1012" before any JSON parsing is tried.
			if (StringUtils2.isAllEmpty(new String[]{msg})) {
				callback.onException(new ApiException(httpCode,"-1012",new Exception("response is null")));
				return;
			}
			JSONObject jsonObject = JSON.parseObject(msg);
			String code = jsonObject.getString("code");
			if("A000000".equals(code)){
				// On success the result carries only the code; nothing else from the response is
				// kept.
				ApiResult result=new ApiResult();
				result.code=code;
				((IApiCallback<T>) callback).onSuccess((T) result);
			}else{
				callback.onException(new ApiException(httpCode,"-1012",new Exception("code = "+code)));
			}
		} else {
			//其他
			callback.onException(new ApiException(httpCode,"-1012",new Exception("other error!")));
		}
	}
}
