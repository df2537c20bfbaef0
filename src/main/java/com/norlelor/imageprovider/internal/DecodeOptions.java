package com.norlelor.imageprovider.internal;

import android.graphics.Bitmap;

/**
 * Immutable copy of a builder's values. The builder can be changed and built again without
 * affecting earlier options.
 */
public class DecodeOptions {

    private int width;

    private int height;

    private int quality;

    private Bitmap.Config config;

    /**
     * Width, height and quality that were never set stay 0. Nothing here checks their ranges.
     */
    private DecodeOptions(DecodeOptionsBuilder builder){
        width = builder.width;
        height = builder.height;
        quality = builder.quality;
        // A null config falls back to RGB_565, which has no alpha channel and uses 2 bytes per
        // pixel.
        config = builder.config==null? Bitmap.Config.RGB_565:builder.config;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getQuality() {
        return quality;
    }

    public Bitmap.Config getConfig() {
        return config;
    }

    public static DecodeOptionsBuilder builder(){
        return new DecodeOptionsBuilder();
    }


    public static class DecodeOptionsBuilder{

        private int width;

        private int height;

        private int quality;

        private Bitmap.Config config;

        public DecodeOptionsBuilder(){
        }

        public DecodeOptionsBuilder setWidth(int width){
            this.width = width;
            return this;
        }

        public DecodeOptionsBuilder setHeight(int height){
            this.height = height;
            return this;
        }

        public DecodeOptionsBuilder setQuality(int quality){
            this.quality = quality;
            return this;
        }

        public DecodeOptionsBuilder setConfig(Bitmap.Config config){
            this.config = config;
             return this;
        }

        public DecodeOptions build(){
            return new DecodeOptions(this);
        }

    }

}
