package com.norlelor.video.app.player.data.job;

import com.norlelor.sdk.player.CarouselProgram;
import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJobListener;
import com.norlelor.video.app.player.data.provider.video.CarouselVideo;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.IVideoProvider;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the program list of a carousel channel and stores it on the job's video as a list of
 * IVideo entries, one per program.
 */
public class FetchCarouselProgramListJob extends BaseVideoJob
{
    private TVChannelCarousel channel;
    private final String logTag = getName() + "@" + Integer.toHexString(hashCode());
    /**
     * Held weakly so the job does not keep the provider alive. If it has been collected by the
     * time data arrives, an empty list is stored and the job still succeeds.
     */
    private WeakReference<IVideoProvider> providerRef;

    public FetchCarouselProgramListJob(IVideo video, BaseVideoJobListener listener, final TVChannelCarousel channel, WeakReference<IVideoProvider> provider)
    {
        super("Player/Lib/Data/CarouselFetchProgramListJob", video, listener);
        this.channel = channel;
        this.providerRef = provider;

        LogUtils.d(logTag, "FetchCarouselProgramListFromWebJob: mChannel=" ,this.channel );
    }

    @Override
    public void onRun(final Cancelable cancelable)
    {
        // The request is started on a ThreadUtils worker. The job completes from the fetch
        // callback, not when onRun returns.
        ThreadUtils.execute(new Runnable() {
            public void run() {
                String channelId = getData().getLiveChannelId();
                // A channel given to the constructor takes precedence. The video's live channel id
                // is used only when that channel is null.
                String carouselChannelId = channel != null ? String.valueOf(channel.id): channelId;
                final IVideo video = getData();
                LogUtils.d(logTag, "CarouselFetchProgramListJob: onRun");
                PlayerSdk.getInstance().getDataManager().fetchCarouselProgramList(carouselChannelId, new DataManager.OnCarouselProgramListFetchedListener() {
                    @Override
                    public void onDataReady(String channelID, List<CarouselProgram> programList) {
                        LogUtils.d(logTag, "onDataReady channelId is" ,channelID, "programList=" ,ListUtils2.size(programList));
                        List<IVideo> videoList = new ArrayList<>();
                        IVideoProvider videoProvider = providerRef.get();
                        if(videoProvider != null){
                            // Each program becomes one Album and then one IVideo of the provider's
                            // source type, keeping the order of the fetched list.
                            for (CarouselProgram program : programList) {
                                Album album = toAlbum(program);
                                IVideo video = VideoUtils.createVideo(videoProvider.getSourceType(), album);
                                videoList.add(video);
                            }
                        }

                        LogUtils.d(logTag, "onDataReady transferReady is",channelID, "programList=" ,ListUtils2.size(programList));
                        // Assumes the job's video is a CarouselVideo; any other IVideo type throws
                        // ClassCastException here.
                        CarouselVideo carouselVideo = (CarouselVideo) video;
                        carouselVideo.setCarouseProgramList(videoList);
                        notifyJobSuccess(cancelable);
                    }
                });
            };
        });
    }

    private Album toAlbum(CarouselProgram program) {
        Album album = new Album();
        album.type = 0;
        album.sliveTime = String.valueOf(program.getBt());
        album.eliveTime = String.valueOf(program.getEt());
        album.name = program.getName();
        album.type = 0;
        album.program_id = String.valueOf(program.getId());
        // A nonzero getBeQid() marks a program backed by an on-demand video, whose ids come from
        // the Be* fields and which gets isLive 0. Otherwise the program is live and its own id
        // serves as channel id, qpId and tvQid.
        if (program.getBeQid() != 0) {
            album.tvQid = String.valueOf(program.getBeQid());
            album.isSeries = (int) program.getBea();
            // When getBea() is 1, qpId takes getBeAid(). Otherwise it takes getBeQid(), the same
            // value as tvQid.
            album.qpId = (int) program.getBea() == 1 ? String.valueOf(program.getBeAid()) : String.valueOf(program.getBeQid());
            album.sourceCode = String.valueOf(program.getBeSid());
            album.contentType = (int) program.getContenType();
            album.chnId = (int) program.getBeCid();
            album.isLive = 0;
            album.order = (int) program.getBeOrder();
        } else {
            album.live_channelId = String.valueOf(program.getId());
            album.isLive = 1;
            album.qpId = String.valueOf(program.getId());
            album.tvQid = String.valueOf(program.getId());
        }
        return album;
    }
}
