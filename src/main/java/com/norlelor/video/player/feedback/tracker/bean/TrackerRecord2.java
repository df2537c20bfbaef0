package com.norlelor.video.player.feedback.tracker.bean;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志对象
 */
public class TrackerRecord2 {

    // 基本字段
    private final String bizType;
    private final String logType;
    private final String versionCode;
    private final String hardwareInfo;
    private final String uuid;
    private final String macAddress;

    private final String qyid;
    private final String logContent;
    private final String errorCode;
    private final String apiName;
    private final String errorMessage;
    private final String iddRecord;
    private final String quesType;
    private final String quesEntry;
    private final String quesDetail;

    // 扩展内容
    private final Map<String, String> extraMaps;
    private final Map<String, String> postMaps;

    /**
     * The maps are shared by reference with the builder, not copied, so builder calls made after
     * build() still change this record's JSON.
     */
    private TrackerRecord2(TrackerRecord2.Builder builder) {
        this.bizType = builder.bizType;
        this.logType = builder.logType;
        this.versionCode = builder.versionCode;
        this.hardwareInfo = builder.hardwareInfo;
        this.uuid = builder.uuid;
        this.macAddress = builder.macAddress;
        this.qyid = builder.qyid;
        this.logContent = builder.logContent;
        this.errorCode = builder.errorCode;
        this.apiName = builder.apiName;
        this.errorMessage = builder.errorMessage;
        this.iddRecord = builder.iddRecord;
        this.quesType = builder.quesType;
        this.quesEntry = builder.quesEntry;
        this.quesDetail = builder.quesDetail;
        this.extraMaps = builder.extraMaps;
        this.postMaps = builder.postMaps;
    }

    /**
     * 转换为json格式
     */
    public  String toJson() {
        // Returns null when the map is empty or lacks _bizType or log_type. That happens when the
        // builder got a null or empty bizType or logType, since putPostEntry drops those.
        if (!postMaps.isEmpty()) {
            if (!postMaps.containsKey("_bizType") || !postMaps.containsKey("log_type")) {
                return null;
            }
            try {
                JSONObject object = new JSONObject();
                for (Map.Entry<String, String> entry : postMaps.entrySet()) {
                    object.put(entry.getKey(), entry.getValue());
                }
                return  object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    @Override
    public String toString() {
        return "TrackerRecorder{" +
                "mBizType='" + bizType + '\'' +
                ", mLogType='" + logType + '\'' +
                ", mVersionCode='" + versionCode + '\'' +
                ", mHardInfo='" + hardwareInfo + '\'' +
                ", mUuid='" + uuid + '\'' +
                ", mMacAddress='" + macAddress + '\'' +
                ", mQyid='" + qyid + '\'' +
                ", mLogContent='" + logContent + '\'' +
                ", mErrorCode='" + errorCode + '\'' +
                ", mApiName='" + apiName + '\'' +
                ", mErrorMessage='" + errorMessage + '\'' +
                ", mIddRecord='" + iddRecord + '\'' +
                ", mQuesType='" + quesType + '\'' +
                ", mQuesEntry='" + quesEntry + '\'' +
                ", mQuesDetail='" + quesDetail + '\'' +
                ", mExtraMaps=" + extraMaps +
                ", mPostMaps=" + postMaps +
                '}';
    }


    /**
     * Every setter writes both a field, which is used by toString, and a post-map entry, which is
     * used by toJson. Only the post map reaches the server.
     */
    public static class Builder {

        private final String bizType;
        private final String logType;
        private final String versionCode;
        private final String hardwareInfo;
        private final String uuid;
        private final String macAddress;
        private String qyid = "";
        private String logContent = "";
        private String errorCode = "";
        private String apiName = "";
        private String errorMessage = "";
        private String iddRecord = "";
        private String quesType;
        private String quesEntry;
        private String quesDetail;
        private Map<String, String> extraMaps;
        private Map<String, String> postMaps = new LinkedHashMap<String, String>();

        /**
         * The six base values are posted immediately, and empty ones are silently left out. The
         * quesType, quesEntry and quesDetail defaults stay in the fields only. QuesType is posted
         * only through setQuesType.
         */
        public Builder(String bizType, String logType,
                       String versionCode, String hardwareInfo,
                       String uuid, String macAddress) {
            this.bizType = bizType;
            quesType = "player_error";
            quesEntry = "log_record";
            quesDetail = "";
            this.logType = logType;
            this.versionCode = versionCode;
            this.hardwareInfo = hardwareInfo;
            this.uuid = uuid;
            this.macAddress = macAddress;
            this.putBizType(bizType);
            this.putLogType(logType);
            this.putVersionCode(versionCode);
            this.putHardwareInfo(hardwareInfo);
            this.putUuid(uuid);
            this.putMacAddress(macAddress);
        }

        private void putBizType(String bizType) {
            this.putPostEntry("_bizType", bizType);
        }

        private void putLogType(String logType) {
            this.putPostEntry("log_type", logType);
        }

        private void putVersionCode(String versionCode) {
            this.putPostEntry("versionCode", versionCode);
        }

        private void putHardwareInfo(String hardwareInfo) {
            this.putPostEntry("hardware_info", hardwareInfo);
        }

        private void putUuid(String uuid) {
            this.putPostEntry("uuid", uuid);
        }

        private void putMacAddress(String macAddress) {
            this.putPostEntry("mac_address", macAddress);
        }

        public TrackerRecord2.Builder setLogContent(String logContent) {
            this.logContent = logContent;
            this.putPostEntry("log_content", logContent);
            return this;
        }

        public TrackerRecord2.Builder setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            this.putPostEntry("errorCode", errorCode);
            return this;
        }

        public TrackerRecord2.Builder setApiName(String apiName) {
            this.apiName = apiName;
            this.putPostEntry("apiName", apiName);
            return this;
        }

        public TrackerRecord2.Builder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            this.putPostEntry("errorMessage", errorMessage);
            return this;
        }

        public TrackerRecord2.Builder setQuesType(String quesType) {
            this.quesType = quesType;
            this.putPostEntry("QuesType", quesType);
            return this;
        }

        /**
         * Entries are copied into the post map at call time, so later changes to the passed map do
         * not reach the JSON. A key equal to a base key such as "_bizType" overwrites that value.
         * Calling again adds entries but never removes earlier ones.
         */
        public TrackerRecord2.Builder setExtraMaps(Map<String, String> extraMaps) {
            this.extraMaps = extraMaps;
            if (this.extraMaps != null) {
                for (Map.Entry<String, String> entry : this.extraMaps.entrySet()) {
                    this.putPostEntry(entry.getKey(), entry.getValue());
                }
            }
            return this;
        }

        /**
         * 设置公网ip
         *
         * @param out 公网ip
         * @return Builder
         */
        public TrackerRecord2.Builder setDevIp(String out) {
            this.putPostEntry("devIp", out);
            return this;
        }

        public TrackerRecord2.Builder setCrashDetailAll(String out) {
            this.putPostEntry("crashDetailAll", out);
            return this;
        }

        public TrackerRecord2.Builder setCrashType(String out) {
            this.putPostEntry("crashType", out);
            return this;
        }

        public TrackerRecord2.Builder setExceptionAll(String out) {
            this.putPostEntry("exceptionAll", out);
            return this;
        }

        public TrackerRecord2 build() {
            return new TrackerRecord2(this);
        }

        /**
         * Null or empty keys and values are ignored, so passing "" cannot clear a value already
         * set. A repeated key replaces the value but keeps its original insertion position.
         */
        public void putPostEntry(String key, String value) {
            if (value != null && key != null) {
                if (!value.equals("") && !key.equals("")) {
                    this.postMaps.put(key, value);
                }

            }
        }
    }
}
