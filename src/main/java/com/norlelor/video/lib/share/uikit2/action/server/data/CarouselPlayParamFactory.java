package com.norlelor.video.lib.share.uikit2.action.server.data;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.share.common.model.player.CarouselPlayParamBuilder;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.IMultiSubjectInfoModel;
import com.norlelor.video.lib.share.pingback.PingbackPageHelper;
import com.norlelor.video.lib.share.sdk.player.PlayParams;

/**
 * the class will be used for converting data to 
 * {@link com.norlelor.video.lib.share.common.model.player.CarouselPlayParamBuilder}.
 */
public class CarouselPlayParamFactory {
     
    /**
     * The pingback source gets the "_rec" suffix. The channel follows the same jumpType rules as
     * buildChannelCarousel.
     */
    public static CarouselPlayParamBuilder createPlayParamBuilder(Context context, String dataJson, String jumpType) {
        String from = PingbackPageHelper.getPingbackFrom(context, "_rec");
        
        CarouselPlayParamBuilder builder = new CarouselPlayParamBuilder();
        com.norlelor.tvapi.vrs.model.ChannelCarousel channelCarousel = ActionRouterDataAdapter.buildChannelCarousel(dataJson, jumpType);
        builder.setChannel(channelCarousel);
        builder.setFrom(from);
        // Uses getTabSource, whereas CarouselDataHolder.load uses getPageTabSource.
        builder.setTabSource(PingbackPageHelper.getTabSource(context));
        
        return builder;
    }
    
    
    public static class CarouselDataHolder {
        private EPGData epgData;
        private IMultiSubjectInfoModel multiSubjectInfo;
        
        private PlayParams playParams;
        private String from;
        private String tabSource;
        private Album album;
        
        /**
         * The JSON is parsed right away. Only ext[0] is read, and it must be an
         * IMultiSubjectInfoModel or the cast throws.
         */
        public CarouselDataHolder(String dataJson, Object... ext) {
            epgData = JSON.parseObject(dataJson, EPGData.class);
            if (ext != null && ext.length > 0) {
                multiSubjectInfo = (IMultiSubjectInfoModel) ext[0];
            }
        }

        public String getFrom() {
            return from;
        }

        public PlayParams getPlayParams() {
            return playParams;
        }


        public String getTabSource() {
            return tabSource;
        }


        public Album getAlbum() {
            return album;
        }


        public EPGData getEpgData() {
            return epgData;
        }

        /**
         * Until this runs, from, tabSource, album and playParams are null. playParams is built
         * only when multiSubjectInfo was given. Returns this for chaining.
         */
        public CarouselDataHolder load(Context context) {
            from = PingbackPageHelper.getPingbackFrom(context, "_rec");
            if (multiSubjectInfo != null) {
                playParams = PingbackPageHelper.buildPlayParams(context, multiSubjectInfo);
            }
            tabSource = PingbackPageHelper.getPageTabSource(context);
            album = ActionRouterDataAdapter.toAlbum(epgData);
            
            return this;
        }
        
        public IMultiSubjectInfoModel getMultiSubjectInfo() {
            return multiSubjectInfo;
        }
        
    }
}
