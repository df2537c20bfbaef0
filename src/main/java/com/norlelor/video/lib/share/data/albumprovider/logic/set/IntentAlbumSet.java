package com.norlelor.video.lib.share.data.albumprovider.logic.set;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.AlbumListResult;
import com.norlelor.tvapi.tv3.result.model.Chn;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.data.albumprovider.AlbumProviderApi;
import com.norlelor.video.lib.share.data.albumprovider.a.AlbumLog;
import com.norlelor.video.lib.share.data.albumprovider.base.IAlbumCallback;
import com.norlelor.video.lib.share.data.albumprovider.logic.set.base.BaseAlbumSet;
import com.norlelor.video.lib.share.data.albumprovider.model.QLayoutKind;
import com.norlelor.video.lib.share.data.albumprovider.model.Tag;

import java.util.ArrayList;
import java.util.List;

public class IntentAlbumSet extends BaseAlbumSet {
	
	private String keyword;
	private String filter;

    // 总共有多少个 可能会不满足
    private int albumCount = 0;
    // 搜索出来多少个，
    private int searchCount = 0;
	private List<Tag> tagList = new ArrayList<Tag>();

    private String user;
    private String uid;

	public IntentAlbumSet(String keyword,String filter) {
		this.keyword = keyword;
		this.filter = filter;
	}

    public void setU(String user) {
        this.user = user;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

	@Override
	public void loadDataAsync(final int start, final int end, final IAlbumCallback callback) {
    	// Loading runs off the calling thread, and the callback fires from the worker thread.
    	ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				loadAlbums(start, end, callback);
			}
		});
	}

	private void loadAlbums(int start, int end, IAlbumCallback callback) {
		if (SetTool.isCorrectParams(callback, start, end)) {
			// This checks against the count from the last response, which is 0 until any response
			// has arrived.
			if (SetTool.isOutOfRange(callback, getAlbumCount(), start, end)) {
				return;
			}

			IApiCallback apiCallback = new AlbumListCallback(
					start, end, callback);

			// no request while the provider property blocks it
			if (!AlbumProviderApi.getAlbumProvider().getProperty().isRequestBlocked()) {
				// callSync runs the request on this worker thread, so the callback methods run
				// here too. While requests are blocked, the callback is never called.
				ITVApi.searchIntentApi().callSync(apiCallback, 
						user, uid, "0", "", "", String.valueOf(start), String.valueOf(end), keyword, filter);
			}
		}
	}

	@Override
	public int getAlbumCount() {
        return albumCount;
	}

    @Override
    public int getSearchCount(){
        return searchCount;
    }

	@Override
	public QLayoutKind getLayoutKind() {
		return QLayoutKind.PORTRAIT;
	}
	
	@Override
	public List<Tag> getTagList() {
		return tagList;
	}

	private class AlbumListCallback implements IApiCallback {
		private int start;		
		private int end;
		private IAlbumCallback callback;

		public AlbumListCallback(int start, int end, IAlbumCallback callback) {
			this.start = start;
			this.end = end;
			this.callback = callback;
		}

		public void handleResult(AlbumListResult apiResult) {

            if (apiResult != null) {
                albumCount = (int) apiResult.total;
                // A docs value of 0 means none was given, so the search count falls back to the
                // total.
                if(apiResult.docs != 0){
                    searchCount = apiResult.docs;
                }else{
                    searchCount = (int) apiResult.total;
                }
                albumCount = SetTool.trimAlbumSetCount(start, end, apiResult.epg, albumCount);
                searchCount = SetTool.trimAlbumSetCount(start, end, apiResult.epg, searchCount);
                // The tag list is cleared and rebuilt on every response. getTagList hands out this
                // same list, so callers see the change.
                tagList.clear();
                if (apiResult.chnList != null) {
                    for (Chn chn : apiResult.chnList) {
                        Tag tag = new Tag(String.valueOf(chn.chnId), chn.chnName,
                                "-104", QLayoutKind.LANDSCAPE);
                        tagList.add(tag);
                    }
                }

                if (apiResult.epg != null) {
                    callback.onSuccess(start, SetTool.getAlbumList(apiResult));
                } else{
                	AlbumLog.debug("AlbumListApiCallback apiResult2:" + apiResult);
                    callback.onSuccess(start, new ArrayList<>());
                }
            } else {
                // A null result still reports success, with an empty list and the counts left as
                // they were.
                callback.onSuccess(start, new ArrayList<>());
            }
		}

		@Override
		public void onSuccess(Object apiResult) {
			handleResult((AlbumListResult) apiResult);
		}

		@Override
		public void onException(ApiException e) {
			// The error is converted to the other ApiException type, with the HTTP code passed as
			// a string.
			callback.onFailure(start, new com.norlelor.video.api.ApiException(e.toString(), e.getCode(), String
					.valueOf(e.getHttpCode()), e.getUrl()));
		}
	}
}
