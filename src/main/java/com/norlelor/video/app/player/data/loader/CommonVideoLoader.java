package com.norlelor.video.app.player.data.loader;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.video.app.player.common.PingbackCacheSwitchManager;
import com.norlelor.video.app.player.data.AlbumProvider;
import com.norlelor.video.app.player.data.job.CheckTvIdJob;
import com.norlelor.video.app.player.data.job.FetchAlbumInfoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.job2.EmptyJob;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.VideoKind;

public class CommonVideoLoader extends VideoLoader {
    private AlbumProvider albumProvider;

    public CommonVideoLoader(LoaderEnv loaderEnv, IVideo data, AlbumProvider albumProvider) {
        super(loaderEnv, data);
        this.albumProvider = albumProvider;
    }

    @Override
    public String getLogTag() {
        return "Player/Lib/Data/CommonVideoLoader";
    }

    /**
     * The album must be non-null. "Paid" below means single-pay, VIP or coupon. For ALBUM type, an
     * ALBUM_SOURCE kind goes to the VIP path if paid and to normal if not; any other kind goes to
     * series. For VIDEO type, a series episode goes to series, a paid source album of VIDEO_SOURCE
     * kind goes to VIP, and anything else goes to normal. Every other type goes to normal.
     */
    @Override
    protected void onFullLoad() {
        IVideo video = getVideo();
        Album videoAlbum = video.getAlbum();
        AlbumType albumtype = videoAlbum.getType();
        LogUtils.d("Player/Lib/Data/CommonVideoLoader", "onFullLoad albumtype=" + albumtype + ", isSourceType=" + videoAlbum.isSourceType() + ", ContentType=" + videoAlbum.getContentType());
        if (albumtype != AlbumType.ALBUM) {
            if (albumtype == AlbumType.VIDEO) {
                LogUtils.d("Player/Lib/Data/CommonVideoLoader", "getVideo().getKind()= ", video.getKind());
                if (video.getKind() == VideoKind.VIDEO_EPISODE) {
                    if (DataUtils.isSeriesAlbum(videoAlbum) || DataUtils.isSourceSeriesAlbum(videoAlbum)) {
                        seriesOnloadForAlbum();
                        return;
                    }
                } else if (video.getKind() == VideoKind.VIDEO_SOURCE && DataUtils.isSourceAlbum(videoAlbum) && (videoAlbum.isSinglePay() || videoAlbum.isVipForAccount() || videoAlbum.isCoupon())) {
                    sourceOnloadForVipAlbum();
                    return;
                }
                normalLoad();
                return;
            }
            normalLoad();
        } else if (video.getKind() == VideoKind.ALBUM_SOURCE) {
            if (!videoAlbum.isSinglePay() && !videoAlbum.isVipForAccount() && !videoAlbum.isCoupon()) {
                normalLoad();
            } else {
                sourceOnloadForVipAlbum();
            }
        } else {
            seriesOnloadForAlbum();
        }
    }

    private void sourceOnloadForVipAlbum() {
        BaseVideoJob checkTvIdJobRunnable;
        LogUtils.d("Player/Lib/Data/CommonVideoLoader", "sourceOnloadForVipAlbum onFullLoad");
        // The stored play history is applied only when its tvQid equals the video's tvId; two
        // nulls count as equal.
        Album histroyAlbum = this.albumProvider.fetchAlbum(getVideo().getAlbumId());
        if (histroyAlbum != null) {
            LogUtils.d("Player/Lib/Data/CommonVideoLoader", "FetchRunnable.run() tvId=", getVideo().getTvId(), " histroy tvid = ", histroyAlbum.tvQid);
            if (StringUtils2.equalsNullSafe(getVideo().getTvId(), histroyAlbum.tvQid)) {
                getVideo().updatePlayHistory(histroyAlbum);
            }
        }
        // When the switch is on, the album-info fetch is skipped and the chain is check, then
        // history.
        if (PingbackCacheSwitchManager.getInstance().isPingbackCachedAndRemoveFetch()) {
            LogUtils.d("Player/Lib/Data/CommonVideoLoader", "isPingbackCachedAndRemoveFetch = true");
            checkTvIdJobRunnable = new CheckTvIdJob(getVideo(), createExceptionProxy(2));
            checkTvIdJobRunnable.link(new EmptyJob(getVideo(), getHistoryProxy()));
            runJob(checkTvIdJobRunnable);
            return;
        }
        LogUtils.d("Player/Lib/Data/CommonVideoLoader", "isPingbackCachedAndRemoveFetch = false");
        // Despite its name, checkTvIdJobRunnable here holds the FetchAlbumInfoJob. The chain is
        // check, then album info (basic), then history.
        checkTvIdJobRunnable = new FetchAlbumInfoJob(getVideo(), getBasicProxy());
        BaseVideoJob preCheckJob = new CheckTvIdJob(getVideo(), createExceptionProxy(2));
        checkTvIdJobRunnable.link(new EmptyJob(getVideo(), getHistoryProxy()));
        preCheckJob.link(checkTvIdJobRunnable);
        runJob(preCheckJob);
    }

    /**
     * Only the tvId check runs, reporting straight to the history proxy. No basic-info proxy is
     * notified.
     */
    private void normalLoad() {
        LogUtils.d("Player/Lib/Data/CommonVideoLoader", "normalLoad onFullLoad");
        Album histroyAlbum = this.albumProvider.fetchAlbum(getVideo().getAlbumId());
        if (histroyAlbum != null) {
            LogUtils.d("Player/Lib/Data/CommonVideoLoader", "FetchRunnable.run() tvId=", getVideo().getTvId(), " histroy tvid = ", histroyAlbum.tvQid);
            if (StringUtils2.equalsNullSafe(getVideo().getTvId(), histroyAlbum.tvQid)) {
                getVideo().updatePlayHistory(histroyAlbum);
            }
        }
        BaseVideoJob checkTvIdJobRunnable = new CheckTvIdJob(getVideo(), getHistoryProxy());
        runJob(checkTvIdJobRunnable);
    }

    private void seriesOnloadForAlbum() {
        LogUtils.d("Player/Lib/Data/CommonVideoLoader", "seriesOnloadForAlbum onFullLoad");
        Album histroyAlbum = this.albumProvider.fetchAlbum(getVideo().getAlbumId());
        if (histroyAlbum != null) {
            LogUtils.d("Player/Lib/Data/CommonVideoLoader", "FetchRunnable.run() tvId=", getVideo().getTvId(), " histroy tvid = ", histroyAlbum.tvQid);
            if (StringUtils2.equalsNullSafe(getVideo().getTvId(), histroyAlbum.tvQid)) {
                getVideo().updatePlayHistory(histroyAlbum);
            }
        }
        BaseVideoJob checkTvIdJobRunnable = null;
        // Read after any history update, from the same getAlbum() source.
        Album rawAlbum = getVideo().getAlbum();
        if (PingbackCacheSwitchManager.getInstance().isPingbackCachedAndRemoveFetch()) {
            LogUtils.d("Player/Lib/Data/CommonVideoLoader", "isPingbackCachedAndRemoveFetch = true");
            checkTvIdJobRunnable = new CheckTvIdJob(getVideo(), createExceptionProxy(2));
            checkTvIdJobRunnable.link(new EmptyJob(getVideo(), getHistoryProxy()));
            runJob(checkTvIdJobRunnable);
            return;
        }
        LogUtils.d("Player/Lib/Data/CommonVideoLoader", "isPingbackCachedAndRemoveFetch = false");
        checkTvIdJobRunnable = new CheckTvIdJob(getVideo(), createExceptionProxy(2));
        // Paid albums fetch album info before the history proxy is notified; others reach it
        // through an EmptyJob.
        if (rawAlbum.isSinglePay() || rawAlbum.isVipForAccount() || rawAlbum.isCoupon()) {
            checkTvIdJobRunnable.link(new FetchAlbumInfoJob(getVideo(), getHistoryProxy()));
        } else {
            checkTvIdJobRunnable.link(new EmptyJob(getVideo(), getHistoryProxy()));
        }
        runJob(checkTvIdJobRunnable);
    }
}
