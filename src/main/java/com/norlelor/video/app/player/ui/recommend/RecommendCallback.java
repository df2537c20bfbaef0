package com.norlelor.video.app.player.ui.recommend;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.recommend.data.AIRecommendData;
import com.norlelor.video.app.player.recommend.ui.AlbumEventListener;

/**
 * Receives events from the recommendation UI: focus, selection and hiding of recommendations, and
 * requests to play a recommended video or album.
 */
public interface RecommendCallback
{
  public abstract void onRecommendFocused(int focusedAction);

  public abstract void onRecommendHidden();

  public abstract void onRecommendSelected(int reason);

  public abstract void onRecommendVideoFocus(AIRecommendData.RecommendVideo video);

  public abstract void onRecommendVideoPlay(AIRecommendData.RecommendVideo video);

  public abstract void playRecommendAlbum(Album album, int opeType, AlbumEventListener listener);
}
