package com.norlelor.video.app.player.feature.sdkprovider;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.util.job.DefaultCancelable;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.video.app.player.data.job.FetchAlbumInfoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJobListener;
import com.norlelor.video.app.player.creator.ReleasablePlayerRefContainer;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Creates proxy players and media items, and completes item info through FetchAlbumInfoJob.
 */
public class SdkProviderHelper {
   private Handler handler;

   public SdkProviderHelper() {
      // Main-looper handler for delivering fetch results.
      this.handler = new Handler(Looper.getMainLooper());
   }

   private void initPlayerParams() {
      this.initApiKeys();
      updateAuthorization2();
      Parameter hcdnParameter = Parameter.createInstance();
      hcdnParameter.setBoolean("b_enable_hcdn_deploy", false);
      PlayerSdk.getInstance().invokeParams(1001, hcdnParameter);
      Parameter stateParameter = Parameter.createInstance();
      stateParameter.setBoolean("b_set_player_state", true);
      PlayerSdk.getInstance().invokeParams(1006, stateParameter);
   }

   private void initApiKeys() {
      String apiKey = TVApi.getTVApiProperty().getApiKey();
      String authId = TVApi.getTVApiProperty().getAuthId();
      // Keys are sent only when both are non-empty and differ from the literal placeholders
      // "APIKEY" and "AUTHID".
      if (!StringUtils2.isAllEmpty(new String[]{apiKey}) && !StringUtils2.equalsNullSafe(apiKey, "APIKEY") && !StringUtils2.isAllEmpty(new String[]{authId}) && !StringUtils2.equalsNullSafe(authId, "AUTHID")) {
         Parameter parameter = Parameter.createInstance();
         parameter.setString("s_apikey", apiKey);
         parameter.setString("s_authid", authId);
         PlayerSdk.getInstance().invokeParams(6, parameter);
      }
   }

   private static void updateAuthorization2() {
      String authorization = ApiDataCache.getRegisterDataCache().getAuthorization();
      int drmEnableFlag = ApiDataCache.getRegisterDataCache().getDrmEnableFlag();
      LogUtils.d("SdkProviderHelper", "updateAuthorization() drmFlag:" + drmEnableFlag);
      // With an empty authorization nothing is sent, not even the DRM flag.
      if (!StringUtils2.isAllEmpty(new String[]{authorization})) {
         Parameter parameter = Parameter.createInstance();
         parameter.setString("s_authorization", authorization);
         parameter.setInt32("i_itv_drm_enable_flag", drmEnableFlag);
         PlayerSdk.getInstance().invokeParams(19, parameter);
      }

   }

   public IMediaPlayer createPlayer(Parameter parameter, SourceType type, Bundle bundle) {
      // The previous player is released before a new one is created; only the newest proxy is kept
      // as releasable.
      ReleasablePlayerRefContainer.getInstance().releaseOldPlayer();
      this.initPlayerParams();
      MediaPlayerProxy player = new MediaPlayerProxy(type, this, bundle);
      ReleasablePlayerRefContainer.getInstance().setReleasablePlayer(player);
      return player;
   }

   /**
    * The listener may be null. It is called at once for a null video, an empty tvId, an already
    * completed item, or a non-SdkVideoItem. Otherwise it waits on the item until the fetch result
    * arrives.
    */
   public void completeVideoInfo(final IVideo video, VideoCompletedListener listener) {
      if (video == null) {
         if (listener != null) {
            listener.onVideoCompleted(video);
         }

      } else {
         LogUtils.d("SdkProviderHelper", new Object[]{"completeVideoInfo video.getClass=", video.getClass(), " video=", video});
         if (TextUtils.isEmpty(video.getTvId())) {
            if (listener != null) {
               listener.onVideoCompleted(video);
            }

         } else if (video instanceof SdkVideoItem) {
            final SdkVideoItem item = (SdkVideoItem)video;
            LogUtils.d("SdkProviderHelper", new Object[]{"completeVideoInfo video.isCompleted=", ((SdkVideoItem)video).isCompleted()});
            if (item.isCompleted()) {
               if (listener != null) {
                  listener.onVideoCompleted(video);
               }

            } else if (item.isCompleting()) {
               // A completion is already running, so the listener only joins the queue and no
               // second fetch starts.
               item.addOnVideoCompletedListener(listener);
            } else {
               // The listener is queued before the job runs, so a result delivered during run
               // still reaches it.
               item.addOnVideoCompletedListener(listener);
               FetchAlbumInfoJob job = new FetchAlbumInfoJob(video, new BaseVideoJobListener() {
                  @Override
                  public void accept(JobResult<IVideo> result) {
                     LogUtils.i("SdkProviderHelper", "fetch albumInfo ready tvid:" + item.getTvId() + ",status:" + result.getState());
                     SdkProviderHelper.CompletionTask task = new SdkProviderHelper.CompletionTask(result);
                     // Completion is always delivered on the main thread.
                     if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                        task.run();
                     } else {
                        SdkProviderHelper.this.handler.post(task);
                     }

                  }
               });
               job.run(new DefaultCancelable());
            }
         } else if (listener != null) {
            listener.onVideoCompleted(video);
         }

      }
   }

   public IMedia createVodMedia(String tvId, boolean shouldFetchAlbumInfo) {
      LogUtils.i("SdkProviderHelper", new Object[]{"create vod media tvId:" + tvId, " shouldFetchAlbumInfo=", shouldFetchAlbumInfo});
      Album album = new Album();
      SdkVideoItem item = new SdkVideoItem(album);
      item.setTvId(tvId);
      if (shouldFetchAlbumInfo) {
         this.completeVideoInfo(item, (VideoCompletedListener)null);
      } else {
         // With no fetch, the item counts as completed, so prepareAsync proceeds immediately.
         item.setCompleted(true);
      }

      return item;
   }

   public IMedia createAlbumVodMedia(String albumId, String tvId, boolean isVip, int startPosition) {
      LogUtils.i("SdkProviderHelper", "create vod media albumId:" + albumId + ",tvId:" + tvId + ",isVip:" + isVip + ",startPosition:" + startPosition);
      Album album = new Album();
      SdkVideoItem item = new SdkVideoItem(album);
      item.setTvId(tvId);
      item.setVip(isVip);
      item.setAlbumId(albumId);
      item.setStartPosition(startPosition);
      this.completeVideoInfo(item, (VideoCompletedListener)null);
      return item;
   }

   public IMedia createChannelVodMedia(String albumId, String tvId, int channelId, boolean isVip, int startPosition) {
      LogUtils.i("SdkProviderHelper", "create vod media albumId:" + albumId + ",tvId:" + tvId + ",isVip:" + isVip + ",startPosition:" + startPosition);
      Album album = new Album();
      SdkVideoItem item = new SdkVideoItem(album);
      item.setTvId(tvId);
      item.setVip(isVip);
      item.setAlbumId(albumId);
      item.setChannelId(channelId);
      item.setStartPosition(startPosition);
      this.completeVideoInfo(item, (VideoCompletedListener)null);
      return item;
   }

   public IMedia createLiveMedia(String liveChannelId, String programId, int liveType, boolean isVip) {
      LogUtils.i("SdkProviderHelper", "create live media liveChannleId:" + liveChannelId + ",programId:" + programId + ",liveType:" + liveType + ",isVip:" + isVip);
      Album album = new Album();
      SdkVideoItem item = new SdkVideoItem(album);
      // A live item uses programId as both tvId and albumId.
      item.setTvId(programId);
      item.setAlbumId(programId);
      item.setLiveChannelId(liveChannelId);
      item.setLiveProgramId(programId);
      item.setLiveType(liveType);
      item.setVip(isVip);
      item.setIsLive(true);
      this.completeVideoInfo(item, (VideoCompletedListener)null);
      return item;
   }

   public boolean dispatchPlayerKeyEvent(KeyEvent event, IMediaPlayer player) {
      // Players other than MediaPlayerProxy never handle the key.
      return player instanceof MediaPlayerProxy ? ((MediaPlayerProxy)player).dispatchKeyEvent(event) : false;
   }

   /**
    * Applies a fetch result to its item. State 2 marks it completed and state 3 marks it not
    * completed; both notify the waiting listeners. Any other state leaves the listeners queued.
    */
   private static class CompletionTask implements Runnable {
      private JobResult<IVideo> info = null;

      public CompletionTask(JobResult<IVideo> info) {
         this.info = info;
      }

      @Override
      public void run() {
         // The cast requires the job's data to be an SdkVideoItem.
         SdkVideoItem item = (SdkVideoItem)this.info.getData();
         switch(this.info.getState()) {
         case 2:
            item.setCompleted(true);
            break;
         case 3:
            item.setCompleted(false);
         }

      }
   }
}
