package com.norlelor.video.app.player.data.task;

import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.data.a.SingleResult;
import com.norlelor.video.lib.share.data.subscribe.SubscribeCallback;
import com.norlelor.video.lib.share.livedata.Observer2;

import java.util.ArrayList;
import java.util.List;

public class FetchDetailEpisodeForSingleTask {
	private SubscribeCallback dataSource;
	
	public FetchDetailEpisodeForSingleTask(SubscribeCallback dataSource) {
		this.dataSource = dataSource;
	}

	public void fetchEpisodes(Album album,
			final HttpCallBack<List<Album>> callback) {
		LogUtils.d("Player/Lib/Data/fetchDetailEpisodeForSingleTask", "getPlayList,album=", album);
		
		dataSource.subscribeData(new Observer2<SingleResult>() {

			@Override
			public void onChanged(SingleResult singleResult) {
				LogUtils.d("Player/Lib/Data/fetchDetailEpisodeForSingleTask", "getPlayList onChanged:", singleResult);
				
				// A null result and a failed one both reach the callback as onFailure(null); the
				// ApiException is not passed on.
				if (singleResult == null) {
					callback.onFailure(null);
					return;
				}
				
				if (singleResult.failed) {
					ApiException exception = singleResult.exception;
					callback.onFailure(null);
					return;
				}
				
				List<EPGData> epgList = singleResult.epgList;
				List<Album> albumList = new ArrayList<Album>();
				// An empty or null epgList still produces onResponse with an empty list, not a
				// failure.
				if (!ListUtils.isEmpty(epgList)) {
					for(EPGData data: epgList) {
						Album albumItem = data.toAlbum();
						// contentType is copied explicitly from the EPG entry onto each converted
						// Album.
						albumItem.contentType = data.contentType;
						albumList.add(albumItem);
					}
				}
				
				LogUtils.d("Player/Lib/Data/fetchDetailEpisodeForSingleTask", "getPlayList onChanged albumList:", ListUtils.getCount(albumList));
				
				callback.onResponse(albumList);
			}
			
		});
			
	}
}
