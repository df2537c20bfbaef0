package com.norlelor.tvapi.vrs.core;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.vrs.IVrsCallback;
import com.norlelor.tvapi.vrs.parser.JsonResponseParser;
import com.norlelor.video.api.ApiResponse;
import com.norlelor.video.api.UrlBuilder;
import com.norlelor.video.api.executor.RequestHandler;

public final class JsonVrsServer<T extends ApiResponse> extends VrsServer<T>
{
  public JsonVrsServer(UrlBuilder builder, Class<T> clazz, String apiName)
  {
    super(builder, new JsonResponseParser<>(), clazz, apiName, false, true);
  }

  protected final ApiResponse parseResponse(String response) {
    // Null or empty text yields null, which the handler reports as a -100 failure instead of a
    // success.
    return response != null && !response.isEmpty() ? JSON.parseObject(response, dataClass) : null;
  }

  @Override
  protected final RequestHandler createHandler(IVrsCallback<T> callback, String url, int sequence, long startTime)
  {
    // Each request gets its own handler so its sequence and start time stay separate in the logs.
    return new VrsRequestHandler(this, url, sequence, startTime, callback);
  }
}
