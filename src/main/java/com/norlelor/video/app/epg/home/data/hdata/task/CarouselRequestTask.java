package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.TVChannelListCarouselResult;
import com.norlelor.video.app.epg.home.data.provider.HomeDataProvider;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ChannelModel;
import com.norlelor.video.lib.share.project.Project;

import java.util.ArrayList;
import java.util.List;

import static com.norlelor.video.lib.share.utils.EmptyUtils.isNullOrEmpty;

public class CarouselRequestTask extends HomeDataTask {
    private List<ChannelModel> channelList = new ArrayList<ChannelModel>();
    /**
     * Static, so the last type outlives this task instance and is sent as a parameter on the next
     * request.
     */
    private static String carouselType = "0";

    @Override
    public void doWork() {
        if (Project.getInstance().getControl().isOpenCarousel()) {
            // The list field is reused across runs; clearing it keeps channels from piling up
            // twice.
            channelList.clear();
            requestCarouselChannels();
        }
    }

    private void requestCarouselChannels() {
        // With no channels held, request with type "0" rather than the type from an earlier
        // result.
        if (isNullOrEmpty(HomeDataProvider.getInstance().getChannelList())) {
            carouselType = "0";
        }
        ITVApi.tv40LiveChnList().callSync(new IApiCallback<TVChannelListCarouselResult>() {

            @Override
            public void onSuccess(TVChannelListCarouselResult result) {
                handleResult(result);
            }

            @Override
            public void onException(ApiException e) {
                // A failed request leaves the provider's channel list as it was and only resets
                // the type.
                carouselType = "0";
            }

            public void handleResult(TVChannelListCarouselResult result) {
                LogUtils.d("home/CarouselRequestTask", "call success, size = ",
                        result != null && result.data != null ? result.data.size() : 0);
                // A null or empty result changes neither the provider's list nor carouselType.
                if (result != null && !isNullOrEmpty(result.data)) {
                    for (TVChannelCarousel channel : result.data) {
                        ChannelModel c = new ChannelModel(channel);
                        channelList.add(c);
                    }
                    // The type returned by the server is sent with the next request.
                    carouselType = String.valueOf(result.t);
                    HomeDataProvider.getInstance().setChannelList(channelList);
                    HomeDataProvider.getInstance().notifyDataChanged();
                }
            }
        }, "2", "0", carouselType, "1.0");
    }

    @Override
    public void doAfterJob() {
        super.doAfterJob();
        // If the provider still holds no channels after this run, the next request starts from
        // type "0".
        if (isNullOrEmpty(HomeDataProvider.getInstance().getChannelList())) {
            carouselType = "0";
        }
    }
}
