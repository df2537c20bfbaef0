package com.norlelor.video.app.player.provider;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed with fastjson from the stored seek bar config JSON. The property names from these getters
 * and setters are the JSON keys that get read.
 */
class SeekbarConfigModel implements Serializable{
    private List<SeekbarConfigsBean> seekbarConfigs;

    public List<SeekbarConfigsBean> getSeekbarConfigs() {
        return seekbarConfigs;
    }

    public void setSeekbarConfigs(List<SeekbarConfigsBean> seekbarConfigs) {
        this.seekbarConfigs = seekbarConfigs;
    }

    public static class SeekbarConfigsBean {
        private String imageOfPlayBtn;
        private String imageOfPauseBtn;
        private String imageOfIndicatorBtn;
        /**
         * Stays 0 when the key is absent, so such an entry matches a lookup for channel 0.
         */
        private int channelId;

        public String getImageOfPlayBtn() {
            return imageOfPlayBtn;
        }

        public void setImageOfPlayBtn(String imageOfPlayBtn) {
            this.imageOfPlayBtn = imageOfPlayBtn;
        }

        public String getImageOfPauseBtn() {
            return imageOfPauseBtn;
        }

        public void setImageOfPauseBtn(String imageOfPauseBtn) {
            this.imageOfPauseBtn = imageOfPauseBtn;
        }

        public String getImageOfIndicatorBtn() {
            return imageOfIndicatorBtn;
        }

        public void setImageOfIndicatorBtn(String imageOfIndicatorBtn) {
            this.imageOfIndicatorBtn = imageOfIndicatorBtn;
        }

        public int getChannelId() {
            return channelId;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }
    }
}
