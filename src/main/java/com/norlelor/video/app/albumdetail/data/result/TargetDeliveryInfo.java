package com.norlelor.video.app.albumdetail.data.result;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 运营活动弹窗实体类
 */
@Keep
public class TargetDeliveryInfo {
    public String code;         // 返回状态码
    /**
     * Maps each string key to its own activity settings.
     */
    public Map<String, PositionValues> data;


    public static class PositionValues implements Serializable {
        public TaskConfBean taskConf;
        public long activityId;
        public String activityName;
        public long activityStartTime;
        public long activityEndTime;
        public long activityStopTime;
        public String activityUrl;
        public int alertTimes;
        public String doc1;
        public String doc2;
        public String pic1;
        public String pic2;
        public String icon;
        /**
         * A string-to-string map, unlike the untyped kv in DataBean.
         */
        public Map<String, String> kv;



        @Override
        public String toString() {
            // taskConf is printed with Object's default toString, since TaskConfBean does not
            // override it.
            return "PositionValues{" +
                    "activityId=" + activityId +
                    ", activityName='" + activityName + '\'' +
                    ", activityStartTime=" + activityStartTime +
                    ", activityEndTime=" + activityEndTime +
                    ", activityStopTime=" + activityStopTime +
                    ", activityUrl='" + activityUrl + '\'' +
                    ", alertTimes=" + alertTimes +
                    ", doc1='" + doc1 + '\'' +
                    ", doc2='" + doc2 + '\'' +
                    ", pic1='" + pic1 + '\'' +
                    ", pic2='" + pic2 + '\'' +
                    ", icon='" + icon + '\'' +
                    ", kv=" + kv +
                    ", taskConf=" + taskConf +
                    '}';
        }

        /**
         * 任务配置
         */
        public static class TaskConfBean {
            public String channelGroup;       // 任务组Id
            public int day;                  // 任务有效天数
            public List<DataBean> data;       // 具体任务参数

            public static class DataBean {
                public String taskId;          // 任务唯一标识
                public String channelCode;
                public String dayRange;
                /**
                 * Declared as Object, so callers must check and cast the runtime type before use.
                 */
                public Object kv;              // 任务配置参数
                /**
                 * An int, not a boolean. The shown code does not limit its values.
                 */
                public int isTodayTask;
            }
        }

    }
}
