package com.norlelor.video.module.plugincenter.bean.download;

import android.support.annotation.NonNull;

public class Configuration {

    private final int downloadPoolSize;

    private Configuration(Builder builder) {
        this.downloadPoolSize = builder.downloadPoolSize;
    }

    public int getDownloadPoolSize() {
        return downloadPoolSize;
    }

    public static class Builder {

        private int downloadPoolSize;

        public Builder downloadPoolSize(@NonNull int downloadPoolSize) {
            this.downloadPoolSize = downloadPoolSize;
            // Zero or negative falls back to twice the processor count, e.g. 4 cores give 8.
            if (downloadPoolSize <= 0) {
                this.downloadPoolSize = Runtime.getRuntime().availableProcessors() * (1 + 1);
            }
            return this;
        }

        /**
         * If downloadPoolSize was never called, the size stays 0.
         */
        public Configuration build() {
            return new Configuration(this);
        }

    }
}
