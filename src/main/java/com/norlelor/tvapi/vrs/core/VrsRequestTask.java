package com.norlelor.tvapi.vrs.core;

import android.os.SystemClock;

import com.norlelor.tvapi.TVApiHeader;
import com.norlelor.tvapi.crypto.ApiSession;
import com.norlelor.tvapi.tv2.licence.LicenceManager;
import com.norlelor.tvapi.tv2.licence.RequestTask;
import com.norlelor.tvapi.vrs.IVrsCallback;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.api.ApiResponse;
import com.norlelor.video.api.UrlBuilder;
import com.norlelor.video.api.executor.RequestHandler;

import java.util.LinkedList;
import java.util.List;

public final class VrsRequestTask
  implements RequestTask
{
  private VrsServer server;
  private IVrsCallback callback;
  private String url;
  private TVApiHeader header;
  private boolean enableCache;

  public VrsRequestTask() {}

  private static <T extends ApiResponse> VrsServer<T> createRequest(UrlBuilder builder, LicenceManager<T> lManager, Class<T> clazz, String url, boolean enableCache)
  {
    return new VrsServer<>(builder, lManager, clazz, url, false, enableCache);
  }

  private static <T extends ApiResponse> IVrsServer<T> createServer(UrlBuilder builder, Class<T> clazz, String url) {
    return new JsonVrsServer<>(builder, clazz, url);
  }

  VrsRequestTask(VrsServer server, IVrsCallback callback, String url, TVApiHeader header, boolean enableCache) {
    this.server = server;
    this.callback = callback;
    this.url = url;
    this.header = header;
    this.enableCache = enableCache;
  }

  @Override
  public final void execute() {
    // Every execute call takes a fresh sequence and start time for its handler.
    ApiSession.refresh();

    int sequence = ApiSession.nextSequence();
    RequestHandler handler = server.createHandler(callback, url, sequence, SystemClock.elapsedRealtime());
    List<String> tempHeaders = new LinkedList<>();
    // Provider headers go first, then the per-request headers; duplicates are kept, and a null
    // provider list adds none.
    if ((server.headerProvider.getExtraHeaders() != null) && (server.headerProvider.getExtraHeaders().size() > 0)) {
      tempHeaders.addAll(server.headerProvider.getExtraHeaders());
    }
    if ((header != null) && (header.getHeaders().size() > 0)) {
      tempHeaders.addAll(header.getHeaders());
    }

    // With caching enabled the request is sent unnamed; otherwise it is sent under apiName.
    if (enableCache)
      server.requestSender.sendRequest(url, tempHeaders, handler, server.priority);
    else
      server.requestSender.sendNamedRequest(url, tempHeaders, handler, server.priority, server.apiName);
  }

  @Override
  public final void onException(ApiException exception)
  {
    // This forwards the exception without logging a result, unlike failures reported by the
    // handler.
    callback.onException(exception);
  }
}
