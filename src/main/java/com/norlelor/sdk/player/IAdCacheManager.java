package com.norlelor.sdk.player;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

public abstract interface IAdCacheManager
{
    public abstract void addCacheStrategy(IAdCacheStrategy strategy);
    
    public abstract void addTask(AdCacheTaskInfo taskInfo);
    
    public abstract String getCacheFilePath(AdCacheTaskInfo taskInfo);
    
    public abstract String getRootPath(int cacheType);
    
    public abstract boolean isCached(AdCacheTaskInfo taskInfo);
    
    public abstract void setOnAdCacheInfoListenter(OnAdCacheInfoListener listener);
    
    /**
     * Mutable description of one ad resource to cache. The start and end times are held in
     * seconds, and isDelivery is false until setDelivery is called.
     */
    public static class AdCacheTaskInfo
    {
        private static final String JSON_KEY_ADCACHETYPE = "adCacheType";
        private static final String JSON_KEY_ENDTIME = "endTime";
        private static final String JSON_KEY_ISDELIVERY = "isDelivery";
        private static final String JSON_KEY_STARTTIME = "startTime";
        private static final String JSON_KEY_URL = "url";
        private int mAdCacheType;
        private long mEndTimeSecond;
        private long mStartTimeSecond;
        private String mUrl;
        private boolean isDelivery;
        
        public AdCacheTaskInfo()
        {
            this.isDelivery = false;
        }
        
        @Override
        public String toString()
        {
            StringBuilder builder = new StringBuilder();
            // The identity hash is included so that two tasks with equal fields can still be told
            // apart in logs.
            builder.append("AdCacheTaskInfo@").append(Integer.toHexString(hashCode())).append("{");
            builder.append("mAdCacheType=").append(this.mAdCacheType);
            builder.append(", mUrl=").append(this.mUrl);
            builder.append(", mStartTimeSecond=").append(this.mStartTimeSecond);
            builder.append(", mEndTimeSecond=").append(this.mEndTimeSecond);
            builder.append(", isDelivery=").append(this.isDelivery);
            return builder.append("}").toString();
        }
        
        public String getUrl()
        {
            return mUrl;
        }
        
        public int getAdCacheType()
        {
            return mAdCacheType;
        }
        
        public void setUrl(String url)
        {
            mUrl = url;
        }
        
        public void setAdCacheType(int adCacheType)
        {
            mAdCacheType = adCacheType;
        }
        
        public void setStartTimeSecond(long startTimeSecond)
        {
            mStartTimeSecond = startTimeSecond;
        }
        
        public void setEndTimeSecond(long endTimeSecond)
        {
            mEndTimeSecond = endTimeSecond;
        }

        public void setDelivery(boolean isDelivery)
        {
            this.isDelivery = isDelivery;
        }
        
        /**
         * The keys written here match the JSON_KEY_ constants, and all five keys are always
         * present. For example, type 2, url "u", start 100, end 200 gives url "u", adCacheType 2,
         * startTime 100, endTime 200 and isDelivery false. Key order in the output is not fixed.
         */
        public String toJsonString()
        {
            JSONObject json = new JSONObject();
            // A url that StringUtils reports as empty is written as an empty string rather than
            // null.
            json.put("url", StringUtils.isEmpty(this.mUrl) ? "" : this.mUrl);
            json.put("adCacheType", Integer.valueOf(this.mAdCacheType));
            json.put("startTime", Long.valueOf(this.mStartTimeSecond));
            json.put("endTime", Long.valueOf(this.mEndTimeSecond));
            json.put("isDelivery", Boolean.valueOf(isDelivery));
            return json.toJSONString();
        }
    }
    
    /**
     * Limits for one cache type. The units follow the method names: megabytes for the size cap and
     * the free-space floor, and a plain count for the entry cap.
     */
    public static abstract interface IAdCacheStrategy
    {
        public abstract int getAdCacheType();
        
        public abstract String getCachePath();
        
        public abstract long getSharedType();
        
        public abstract long getMaxCacheMBytes();
        
        public abstract long getMaxCacheNum();
        
        public abstract long getMinFreeMBytes();
    }
    
    public static abstract interface OnAdCacheInfoListener
    {
        public abstract void onAdCacheInfo(String infoJson);
    }
}
