package com.norlelor.tvapi.utils;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.http.response.HttpResponse;

public class ResponseUtils
{
	private static final String TAG = "ResponseUtils";

	/**
	 * Never returns null. On every path at least one of body and apiException is null, so callers
	 * should check apiException first.
	 */
	public static <T> CallbackResponse<T> parseResponse(HttpResponse httpResponse, Class<T> returnType, int targetResponseCode)
	{
        ApiException apiException = null;
		T parsedObject = null;
		
		if(null != httpResponse)
		{
			int httpCode = httpResponse.getHttpCode();
			String content = httpResponse.getContent();
			// Only 200 or targetResponseCode counts as success. Any other code gives subcode -1
			// and keeps the raw content.
			if (200 != httpCode && targetResponseCode != httpCode)
			{
				String error = httpResponse.getError();
				apiException = new ApiException(httpCode, -1, httpResponse.getUrl(), error, null, content);
			}
			else
			{
				// Asking for HttpResponse skips JSON parsing and the empty-content check.
				if(returnType == HttpResponse.class)
				{
					//直接响应原数据
					parsedObject = (T)httpResponse;
				}
				else
				{
					//parse to returnType
					if (!StringUtils.isEmpty(content))
					{
						try
						{
							Logger.d(TAG, "execute returnType: " + returnType);
							parsedObject = JSON.parseObject(content, returnType);
						}
						catch (Exception parseException)
                        {
							Logger.d(TAG, "parseException: " + parseException);
                            // A parse failure gives subcode -4 and keeps the exception as its
                            // cause.
                            apiException = new ApiException(httpCode, -4, httpResponse.getUrl(), "parse to " + returnType.getName() + " error", parseException, content);
                        }
					}
					else
					{
                        apiException = new ApiException(httpCode, -5, httpResponse.getUrl(), "httpCode is 200, but response is null", null, content);
					}
				}
			}
		}
		else
        {
            // A null response gives code -1 with subcode -6.
            apiException = new ApiException(-1, -6, "", "", null, " ");
        }
		
		Logger.d(TAG, "parsedObject success? " + (parsedObject != null));
        return new CallbackResponse<>(parsedObject, apiException);
	}

    public static class CallbackResponse<T>
    {
        public final T body;
        public final ApiException apiException;

        CallbackResponse(T body, ApiException apiException)
        {
            this.body = body;
            this.apiException = apiException;
        }
    }
}
