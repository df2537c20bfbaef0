package com.norlelor.video.apm.reporter;

import android.text.TextUtils;

import com.norlelor.video.apm.util.Logger2;
import com.norlelor.video.apm.util.SystemInfoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Turns one ANR report file into a JSONObject. Lines before the star separator are skipped. Then
 * "key: 'value'" lines are collected until the traces header, and every remaining line becomes the
 * traces text.
 */
public class ANRParser {
    /**
     * 日志Tag
     */
    private static final String TAG = "Apm/ANRParser";

    /**
     * [start_time]
     */
    public static final String START_TIME_LABEL = "Start time";

    /**
     * [crash_time]
     */
    public static final String CRASH_TIME_LABEL = "Crash time";

    /**
     * [app_name]
     */
    public static final String APP_NAME_LABEL = "App name";

    /**
     * [app_version]
     */
    public static final String APP_VERSION_LABEL = "App version";

    /**
     * [api_level]
     */
    public static final String API_LEVEL_LABEL = "API level";

    /**
     * [os_version]
     */
    public static final String OS_VERSION_LABEL = "OS version";

    /**
     * [brand]
     */
    public static final String BRAND_LABEL = "Brand";

    /**
     * [model]
     */
    public static final String MODEL_LABEL = "Model";

    /**
     * [build_fingerprint]
     */
    public static final String BUILD_FINGERPRINT_LABEL = "Build fingerprint";

    /**
     * [u]
     */
    public static final String URL_U_PARAM = "url_u";

    /**
     * [mod]
     */
    public static final String URL_MOD_PARAM = "url_mod";

    /**
     * [net_work]
     */
    public static final String URL_NET_WORK_PARAM = "url_net_work";

    /**
     * [crpo]
     */
    public static final String URL_CRPO_PARAM = "url_crpo";

    /**
     * [pchv]
     */
    public static final String URL_PCHV_PARAM = "url_pchv";

    /**
     * [plg]
     */
    public static final String URL_PLG_PARAM = "url_plg";

    /**
     * [plgv]
     */
    public static final String URL_PLGV_PARAM = "url_plgv";

    /**
     * [tt]
     */
    public static final String URL_TT_PARAM = "url_tt";

    /**
     * [p1]
     */
    public static final String URL_P1_PARAM = "url_p1";

    /**
     * [appid]
     */
    public static final String URL_APPID_PARAM = "url_appid";

    /**
     * [mkey]
     */
    public static final String URL_MKEY_PARAM = "url_mkey";

    /**
     * [pu]
     */
    public static final String URL_PU_PARAM = "url_pu";

    /**
     * [qyid]
     */
    public static final String URL_QYID_PARAM = "url_qyid";

    /**
     * [aqyid]
     */
    public static final String URL_AQYID_PARAM = "url_aqyid";


    /**
     * [qyid_V2]
     */
    public static final String URL_QYIDV2_PARAM = "url_qyidv2";


    /**
     * [sdkv]
     */
    public static final String SECTION_SDKV = "section_sdkv";

    /**
     *[appdata]
     */
    public static final String SECTION_APP_DATA = "section_AppData";

    /**
     *[totalDisk]
     */
    public static final String SECTION_TOTAL_DISK = "section_TotalDisk";


    /**
     *[usedDisk]
     */
    public static final String SECTION_USED_DISK = "section_UsedDisk";


    /**
     *[totalSdcard]
     */
    public static final String SECTION_TOTAL_SDCARD = "section_TotalSdcard";


    /**
     *[usedSdcard]
     */
    public static final String SECTION_USED_SDCARD = "section_UsedSdcard";

    /**
     *[log]
     */
    public static final String SECTION_LOG = "section_log";



    /**
     * 数据值类型
     */
    enum ValueType {
        /** 字符串 */
        STR,
        /** JSONObject */
        OBJECT;
    }

    /**
     * 字段规则
     */
    public static class FieldRule {
        /** key */
        String key;

        /** 数据值类型 */
        ValueType valueType;

        /** 为true时不写入解析结果 */
        boolean required;

        /**
         * When required is true, the field is recognised but dropped, rather than being copied
         * under its raw name like an unknown key.
         */
        public FieldRule(String key, ValueType valueType, boolean required) {
            this.key = key;
            this.valueType = valueType;
            this.required = required;
        }
    }

    /**
     * ANR文件解析状态
     */
    private enum ParseState {
        /** 初始状态 */
        INIT,

        /** 基本信息段 */
        BASIC_INFO,

        /** 堆栈信息段 */
        TRACE_INFO,

        /** 内存信息段 */
        MEMORY_INFO,

        /** 结束信息段 */
        END;
    }

    /**
     * Matches a line such as "Brand: 'x'", giving key "Brand" and value "x". The key group is
     * greedy, so "a: 'b: 'c'" splits into key "a: 'b" and value "c". The line must end with a
     * single quote.
     */
    private static final Pattern LINE_PATTERN = Pattern.compile("^(.*):\\s'(.*?)'$");

    /** 字段映射规则 */
    private static final Map<String, FieldRule> FIELD_RULES;

    /**
     * 字段映射规则
     *
     * key: anr文件中字段名称 value: 解析结果中使用的名称
     */
    static {
        // Keys are the labels as written in the file, including the url_ and section_ names. Each
        // rule gives the output key and how to convert the text.
        Map<String, FieldRule> rules = new HashMap<>();

        // ua info
        rules.put(START_TIME_LABEL, new FieldRule("sttm", ValueType.STR, false));
        rules.put(CRASH_TIME_LABEL, new FieldRule("crtm", ValueType.STR, false));
        rules.put(APP_NAME_LABEL, new FieldRule("pname", ValueType.STR, false));
        rules.put(APP_VERSION_LABEL, new FieldRule("v", ValueType.STR, false));
        rules.put(API_LEVEL_LABEL, new FieldRule("apilevel", ValueType.STR, false));
        rules.put(OS_VERSION_LABEL, new FieldRule("os", ValueType.STR, false));
        rules.put(BRAND_LABEL, new FieldRule("brand", ValueType.STR, false));
        rules.put(MODEL_LABEL, new FieldRule("ua_model", ValueType.STR, false));
        rules.put(BUILD_FINGERPRINT_LABEL, new FieldRule("fingerp", ValueType.STR, false));

        // url info
        rules.put(URL_U_PARAM, new FieldRule("u", ValueType.STR, false));
        rules.put(URL_MOD_PARAM, new FieldRule("mod", ValueType.STR, false));
        rules.put(URL_NET_WORK_PARAM, new FieldRule("net_work", ValueType.STR, false));
        rules.put(URL_CRPO_PARAM, new FieldRule("crpo", ValueType.STR, false));
        rules.put(URL_PCHV_PARAM, new FieldRule("pchv", ValueType.STR, false));
        rules.put(URL_PLG_PARAM, new FieldRule("plg", ValueType.STR, false));
        rules.put(URL_PLGV_PARAM, new FieldRule("plgv", ValueType.STR, false));
        rules.put(URL_TT_PARAM, new FieldRule("tt", ValueType.STR, false));
        rules.put(URL_P1_PARAM, new FieldRule("p1", ValueType.STR, false));
        rules.put(URL_APPID_PARAM, new FieldRule("appid", ValueType.STR, false));
        rules.put(URL_MKEY_PARAM, new FieldRule("mkey", ValueType.STR, false));
        rules.put(URL_PU_PARAM, new FieldRule("pu", ValueType.STR, false));
        rules.put(URL_QYID_PARAM, new FieldRule("qyid", ValueType.STR, false));
        rules.put(URL_AQYID_PARAM, new FieldRule("aqyid", ValueType.STR, false));
        rules.put(URL_QYIDV2_PARAM, new FieldRule("qyidv2", ValueType.STR, false));

        // other
        rules.put(SECTION_SDKV, new FieldRule("sdkv", ValueType.STR, false));
        rules.put(SECTION_TOTAL_DISK, new FieldRule("TotalDisk", ValueType.STR, false));
        rules.put(SECTION_USED_DISK, new FieldRule("UsedDisk", ValueType.STR, false));
        rules.put(SECTION_TOTAL_SDCARD, new FieldRule("TotalSdcard", ValueType.STR, false));
        rules.put(SECTION_USED_SDCARD, new FieldRule("UsedSdcard", ValueType.STR, false));
        rules.put(SECTION_APP_DATA, new FieldRule("AppData", ValueType.OBJECT, false));

        // The map is read-only after class init, so concurrent parseFile calls share it without
        // copying.
        FIELD_RULES = Collections.unmodifiableMap(rules);
    }

    /**
     * 解析ANR文件信息
     *
     * @param anrFilePath ANR文件路径
     * @return ANR文件解析结果
     */
    public static JSONObject parseFile(String anrFilePath) {
        // Null is returned only for an empty path or an unusable file. Once reading starts, the
        // result is non-null, even if it is empty.
        JSONObject parseResult = null;
        if (TextUtils.isEmpty(anrFilePath)) {
            Logger2.warn(TAG, "parseFile error: anrFilePath is null");
            return parseResult;
        }

        File anrFile = new File(anrFilePath);
        // 目录文件或者不可读文件
        if (!anrFile.exists() || anrFile.isDirectory() || !anrFile.canRead()) {
            Logger2.warn(TAG, "parseFile error: anr file is not valid, anrFilePath=" + anrFilePath);
            return parseResult;
        }

        BufferedReader br = null;
        String line;
        ParseState parseState;
        Matcher lineMatcher;
        String key;
        String value;
        parseResult = new JSONObject();
        FieldRule fieldRule;
        StringBuilder traces = new StringBuilder();
        // 当前解析状态
        parseState = ParseState.INIT;
        try {
            // No charset is given, so the platform default decoding applies.
            br = new BufferedReader(new InputStreamReader(new FileInputStream(anrFilePath)));
            while ((line = br.readLine()) != null) {
                if (ParseState.INIT == parseState) {
                    // readLine strips the line ending, so the line is tested as a prefix of the
                    // separator, which ends in a newline. Any prefix qualifies, including an empty
                    // line.
                    if (ANRReporter.SEPARATOR_STAR.startsWith(line)) {
                        parseState = ParseState.BASIC_INFO;
                    }
                    continue;
                }

                if (ParseState.BASIC_INFO == parseState) {
                    lineMatcher = LINE_PATTERN.matcher(line);
                    // groupCount is fixed by the pattern, so find() alone decides the match. A
                    // line that does not match is dropped unless it is exactly the traces header.
                    if (lineMatcher.find() && lineMatcher.groupCount() == 2) {
                        key = lineMatcher.group(1);
                        value = lineMatcher.group(2);
                        fieldRule = FIELD_RULES.get(key);
                        if (fieldRule != null) {
                            if (!fieldRule.required) {
                                if (ValueType.STR == fieldRule.valueType) {
                                    // A repeated key overwrites the earlier value.
                                    parseResult.put(fieldRule.key, value);
                                } else if (ValueType.OBJECT == fieldRule.valueType) {
                                    // Malformed JSON throws here. The outer catch stops parsing,
                                    // and the fields read so far are still returned.
                                    parseResult.put(fieldRule.key, new JSONObject(value));
                                }
                            }
                        } else {
                            // Labels without a rule are kept under their raw text.
                            parseResult.put(key, value);
                        }
                    } else if (ANRReporter.TRACES_HEADER
                            .equals(line)) {
                        parseState = ParseState.TRACE_INFO;
                    }
                    continue;
                }

                // No state follows TRACE_INFO, so every remaining line goes into traces, including
                // any later section headers.
                if (ParseState.TRACE_INFO == parseState) {
                    traces.append(line).append("\n");
                }
            }

            // The traces entry is added only when the header was seen. Files without the header
            // produce no traces key.
            if (ParseState.TRACE_INFO == parseState) {
                parseResult.put("traces", traces.toString());
            }
        } catch (Throwable th) {
            // Any failure is logged and swallowed, and the caller receives whatever was parsed
            // before it.
            Logger2.error(TAG, "parseFile error: anrFilePath=" + anrFilePath, th);
        } finally {
            // 关闭文件流
            SystemInfoUtils.closeQuietly(br);
        }

        return parseResult;
    }
}
