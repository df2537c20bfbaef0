package com.norlelor.video.apm.inner;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.norlelor.video.apm.base.Apm;
import com.norlelor.video.apm.domain.DomainProvider;
import com.norlelor.video.apm.report.Issue;
import com.norlelor.video.apm.report.IssueDetectListener;
import com.norlelor.video.apm.reporter.ApmReportParams;
import com.norlelor.video.apm.reporter.DeliverUtils;
import com.norlelor.video.apm.reporter.DeviceInfo;
import com.norlelor.video.apm.reporter.NetworkUtils2;
import com.norlelor.video.apm.trace.AnrTracer;
import com.norlelor.video.apm.trace.TracePlugin;
import com.norlelor.video.apm.util.Logger2;
import com.norlelor.video.apm.util.SpUtils;
import com.norlelor.video.apm.util.SystemInfoUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ANRTracerHelper {
    public static final String ANR_LAST_KEY = "anr_last";
    public static final String DEFAULT_ANR_LAST_KEY = "default_anr_last";
    public static final String ANR_MIRROR_SUFFIX = ".anr.m.apm";

    private static final String TAG = "Apm/ANRTracerHelper";

    private static final int MAX_TRACE_BYTES = 512000;
    private static final String CHARSET_NAME = "UTF-8";
    private static final long MIN_ANR_INTERVAL_MS = 20000L;
    private static final int MAX_ANR_PER_DAY = 5;

    public static final String ANR_SUFFIX = ".anr.apm";
    private static int EVENT_LOG_LINES = 200;

    private static ByteBufferCache bufferCache;
    private static DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    public static AnrTracer createTracer(Context context, TracePlugin.InitParam param) {
        // On API 21 and above a tracer exists only when enableANRTracerGreater21 is set, so null
        // can be returned. Below API 21 one is always created.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? (param.enableANRTracerGreater21 ? new AnrTracerV2(context, param) : null) :
                new AnrTracerV2(context, param);
    }

    private static String buildReportUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append("http://").append(DomainProvider.getInstance().getReplacedDomain("report.apm.example")).append("/mobile_qos_anr");
        return builder.toString();
    }

    private static String buildSignedUrl(JSONObject jsonObject, Context context) {
        addCommonParams(jsonObject, context);
        return DeliverUtils.appendQuery(buildReportUrl(), jsonObject);
    }

    public static void addCommonParams(JSONObject jsonObject, Context context) {
        addReportParams(jsonObject, context, false);
    }

    /**
     * Returns false and leaves jsonObject unchanged when context, Apm.with() or the report params
     * are missing.
     */
    private static boolean addReportParams(JSONObject jsonObject, Context context, boolean skipExisting) {
        if (context == null) {
            Logger2.warn(TAG, "context is null");
            return false;
        } else if (Apm.with() == null) {
            Logger2.warn(TAG, "Apm.with() is null");
            return false;
        } else {
            ApmReportParams reportParams = Apm.with().getReportParams();
            if (reportParams == null) {
                Logger2.warn(TAG, "reportParams is null");
                return false;
            }
            // Null parts become empty strings. For example, pf "2", p null and p1 "3" give "2__3".
            putValue(jsonObject, "p1", (reportParams.getPf() != null ? reportParams.getPf() : "") + "_" + (reportParams.getP() != null ? reportParams.getP() : "") + "_" + (reportParams.getP1() != null ? reportParams.getP1() : ""), skipExisting);
            putValue(jsonObject, "appid", reportParams.getAppId(), skipExisting);
            putValue(jsonObject, "net_work", NetworkUtils2.getNetworkTypeCode(context), skipExisting);
            putValue(jsonObject, "ua_model", DeliverUtils.encodeValue(DeviceInfo.getDeviceModel()), skipExisting);
            putValue(jsonObject, "u", reportParams.getU() != null ? reportParams.getU() : "", skipExisting);
            putValue(jsonObject, "mkey", reportParams.getMkey() != null ? reportParams.getMkey() : "", skipExisting);
            putValue(jsonObject, "v", reportParams.getV() != null ? reportParams.getV() : DeviceInfo.getAppVersionName(context), skipExisting);
            putValue(jsonObject, "os", DeviceInfo.getOsVersion(), skipExisting);
            putValue(jsonObject, "brand", DeliverUtils.encodeValue(Build.BRAND), skipExisting);
            addDefaultParams(jsonObject, skipExisting);
            return true;
        }
    }

    private static void addBodyParams(JSONObject jsonObject, JSONObject appJsonObject, String startTime, String eventTime, String page, Context context, boolean skipExisting) {
        // writeTombstone reads this value back for its "Tombstone maker" line.
        putValue(jsonObject, "sdkv", "Apm 1.10.3", skipExisting);
        putValue(jsonObject, "pname", SystemInfoUtils.getPackageName(context), skipExisting);
        putValue(jsonObject, "sttm", startTime, skipExisting);
        putValue(jsonObject, "crtm", eventTime, skipExisting);
        putValue(jsonObject, "apilevel", String.valueOf(Build.VERSION.SDK_INT), skipExisting);
        putValue(jsonObject, "fingerp", Build.FINGERPRINT, skipExisting);
        // These four fields go into AppData, while the disk fields below stay at the top level.
        putValue(appJsonObject, "AbiList", SystemInfoUtils.getSupportedAbis(), skipExisting);
        putValue(appJsonObject, "LastPage", page, skipExisting);
        putValue(appJsonObject, "Foreground", "yes", skipExisting);
        putValue(appJsonObject, "Rooted", SystemInfoUtils.hasSuBinary() ? "Yes" : "No", skipExisting);
        SystemInfoUtils.DiskInfo diskInfo = SystemInfoUtils.getDiskInfo();
        putValue(jsonObject, "TotalSdcard", diskInfo.totalSdcard, skipExisting);
        putValue(jsonObject, "UsedSdcard", diskInfo.usedSdcard, skipExisting);
        putValue(jsonObject, "UsedDisk", diskInfo.usedDisk, skipExisting);
        putValue(jsonObject, "TotalDisk", diskInfo.totalDisk, skipExisting);
    }

    private static void addDefaultParams(JSONObject jsonObject, boolean skipExisting) {
        putValue(jsonObject, "mod", "cn_s", skipExisting);
        putValue(jsonObject, "pu", "", skipExisting);
        putValue(jsonObject, "plgv", "", skipExisting);
        putValue(jsonObject, "pchv", "", skipExisting);
        putValue(jsonObject, "plg", "", skipExisting);
        putValue(jsonObject, "crpo", "0", skipExisting);
        putValue(jsonObject, "tt", "0", skipExisting);
        putValue(jsonObject, "aqyid", "", skipExisting);
        putValue(jsonObject, "qyid", "", skipExisting);
        putValue(jsonObject, "qyidv2", "", skipExisting);
    }

    /**
     * With skipExisting set, keys that are already present keep their values. A JSONException only
     * logs, and that key is left out.
     */
    private static void putValue(JSONObject jsonObject, String key, Object value, boolean skipExisting) {
        if (skipExisting && jsonObject.has(key)) {
            return;
        }
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            Logger2.error(TAG, "addValue error: key=" + key + " value=" + value, e);
        }
    }

    public static void addPublicParams(JSONObject jsonObject, Date date, Context context) {
        if (context == null) {
            Logger2.warn(TAG, "addDragonPublicParams warn: context is null");
        } else if (Apm.with() == null) {
            Logger2.warn(TAG, "Apm.with() is null");
        } else if (jsonObject != null) {
            try {
                JSONObject appData = new JSONObject();
                // Each call replaces any existing AppData with a new object.
                jsonObject.put("AppData", appData);
                // sttm is taken from the given date and crtm from the current time.
                addBodyParams(jsonObject, appData, formatTime(date), formatTime(new Date()), ApmState.getInstance().getVisibleScene(), context, false);
            } catch (Exception e) {
                Logger2.error(TAG, "addBodyParams error: ", e);
            }
        }
    }

    /**
     * DATE_FORMAT is one shared SimpleDateFormat, so calls from different threads must not
     * overlap.
     */
    public static String formatTime(Date date) {
        return DATE_FORMAT.format(date);
    }

    /**
     * Keys are appended in a fixed order, with tt last so no '&' trails the URL. A missing key
     * still appears, with an empty value. Values are not encoded here; ua_model and brand are
     * encoded when addReportParams stores them.
     */
    public static String buildReportUrlWithParams(JSONObject jsonObject) {
        String url = buildReportUrl();
        if (jsonObject != null) {
            StringBuilder sb = new StringBuilder(url);
            if (url.contains("?")) {
                sb.append('&');
            } else {
                sb.append('?');
            }
            appendParam(sb, jsonObject, "p1", false);
            appendParam(sb, jsonObject, "appid", false);
            appendParam(sb, jsonObject, "ua_model", false);
            appendParam(sb, jsonObject, "mkey", false);
            appendParam(sb, jsonObject, "mod", false);
            appendParam(sb, jsonObject, "os", false);
            appendParam(sb, jsonObject, "pu", false);
            appendParam(sb, jsonObject, "net_work", false);
            appendParam(sb, jsonObject, "u", false);
            appendParam(sb, jsonObject, "v", false);
            appendParam(sb, jsonObject, "brand", false);
            appendParam(sb, jsonObject, "aqyid", false);
            appendParam(sb, jsonObject, "qyid", false);
            appendParam(sb, jsonObject, "qyidv2", false);
            appendParam(sb, jsonObject, "crpo", false);
            appendParam(sb, jsonObject, "pchv", false);
            appendParam(sb, jsonObject, "plg", false);
            appendParam(sb, jsonObject, "plgv", false);
            appendParam(sb, jsonObject, "tt", true);
            return sb.toString();
        }
        return url;
    }

    private static void appendParam(StringBuilder sb, JSONObject jsonObject, String key, boolean isLast) {
        sb.append(key).append('=').append(getStringSafely(jsonObject, key, ""));
        if (!isLast) {
            sb.append('&');
        }
    }

    /**
     * Returns defaultValue when jsonObject is null or getString throws, as it does for a missing
     * key.
     */
    public static String getStringSafely(JSONObject jsonObject, String key, String defaultValue) {
        if (jsonObject != null) {
            try {
                defaultValue = jsonObject.getString(key);
            } catch (JSONException e) {
                Logger2.error(TAG, "getStringValueSafely error: key=" + key, e);
            }
        }
        return defaultValue;
    }

    /**
     * The URL is built from the common params before addPublicParams adds sttm, crtm, AppData and
     * the rest, so those body fields never go into the query string. Common params are written
     * with skipExisting false and replace any values the caller set.
     */
    public static String prepareReport(JSONObject jsonObject, Date date, Context context) {
        String buildSignedUrl = buildSignedUrl(jsonObject, context);
        addPublicParams(jsonObject, date, context);
        return buildSignedUrl;
    }

    /**
     * Collects lines starting at the first one matching "Cmd line: <processName>". Collection ends
     * at the first line containing "----- end" (that line is included) or at EOF. It also ends
     * once the collected length reaches MAX_TRACE_BYTES.
     */
    public static JSONObject parseTraceFile(File file, String processName, Context context, String reportPath) {
        FileInputStream fis = null;
        BufferedReader reader = null;
        JSONObject jsonObject = new JSONObject();
        try {
            StringBuilder builder = new StringBuilder();
            fis = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(fis));
            String line;
            Pattern pattern = Pattern.compile(String.format("^Cmd\\sline:\\s%s\\s*", processName));
            boolean foundTraceLine = false;
            int traceLen = 0;
            while ((line = reader.readLine()) != null) {
                // The check runs before the next line is appended, so the last line can go past
                // the limit. The count uses characters without the newlines, not encoded bytes.
                if (traceLen >= MAX_TRACE_BYTES) {
                    break;
                }
                if (!foundTraceLine && pattern.matcher(line).matches()) {
                    foundTraceLine = true;
                }
                if (foundTraceLine) {
                    builder.append(line + "\n");
                    traceLen += line.length();
                    if (line.contains("----- end")) {
                        break;
                    }
                }
            }
            // When no line matches, nothing is written to reportPath and an empty object is
            // returned. Any error is logged and the object is returned as filled so far.
            if (foundTraceLine) {
                constructAnrLog(builder.toString(), jsonObject, context, reportPath);
            }
        } catch (Throwable e) {
            Logger2.error(TAG, "saveTraceInfoToFile error", e);
        } finally {
            SystemInfoUtils.closeQuietly(reader);
            SystemInfoUtils.closeQuietly(fis);
        }
        return jsonObject;
    }

    /**
     * Uses the live main-thread stack in place of a trace file.
     */
    public static JSONObject buildTraceJson(String processName, Context context, String reportPath) {
        JSONObject jsonObject = new JSONObject();
        constructAnrLog(buildThreadDump(processName).toString(), jsonObject, context, reportPath);
        return jsonObject;
    }

    public static void reportImmediateIssue(IssueDetectListener listener, String reportPath) {
        if (listener != null) {
            Issue issue = new Issue("anr_immediately");
            issue.getContent().put("visible_scene", ApmState.getInstance().getVisibleScene());
            issue.getContent().put("report_file_path", reportPath);
            listener.onDetectIssue(issue);
        }
    }

    /**
     * trace_file_path is empty when getTraceFile finds no file.
     */
    public static void reportAnrIssue(IssueDetectListener listener, String eventTime, String extraInfoPath, JSONObject jsonObject, String reportPath) {
        if (listener != null) {
            Issue issue = new Issue("anr");
            issue.getContent().put("time", eventTime);
            issue.getContent().put("report_file_path", reportPath);
            issue.getContent().put("extra_info", jsonObject != null ? jsonObject.toString() : "");
            issue.getContent().put("visible_scene", ApmState.getInstance().getVisibleScene());
            File file = SystemInfoUtils.getTraceFile(extraInfoPath);
            issue.getContent().put("trace_file_path", file != null ? file.getAbsolutePath() : "");
            listener.onDetectIssue(issue);
        }
    }

    /**
     * Same issue as reportAnrIssue, but without trace_file_path.
     */
    public static void reportAnrIssueNoTrace(IssueDetectListener listener, String eventTime, JSONObject jsonObject, String reportPath) {
        if (listener != null) {
            Issue issue = new Issue("anr");
            issue.getContent().put("time", eventTime);
            issue.getContent().put("report_file_path", reportPath);
            issue.getContent().put("extra_info", jsonObject != null ? jsonObject.toString() : "");
            issue.getContent().put("visible_scene", ApmState.getInstance().getVisibleScene());
            listener.onDetectIssue(issue);
        }
    }

    private static void writeLogcat(FileOutputStream fos) throws IOException {
        // -d makes logcat dump and exit, and stderr is merged so errors end up in the text.
        String logcat = SystemInfoUtils.readStreamToString(new ProcessBuilder().command("/system/bin/logcat", "-v", "threadtime", "-d").redirectErrorStream(true).start().getInputStream());
        fos.write(">>> Logcat <<<\n".getBytes(CHARSET_NAME));
        fos.write(logcat.getBytes(CHARSET_NAME));
    }

    private static void writeCpuInfo(FileOutputStream fos, JSONObject jsonObject) throws IOException {
        JSONObject cpuInfo = new JSONObject();
        SystemInfoUtils.fillCpuInfo(cpuInfo);
        if (jsonObject != null) {
            try {
                jsonObject.put("CpuInfos", cpuInfo);
            } catch (Exception e) {
                Logger2.error(TAG, "fillCpuInfos error", e);
            }
        }
        fos.write(">>> Cpu Info <<<\n".getBytes(CHARSET_NAME));
        String cpuInfoString = cpuInfo.toString();
        if (cpuInfoString != null) {
            fos.write(cpuInfoString.getBytes(CHARSET_NAME));
            fos.flush();
        }
    }

    private static void writeField(OutputStream fos, String key, JSONObject jsonObject, String valueKey) throws IOException, JSONException {
        fos.write(String.format("%s: '%s'\n", key, jsonObject.getString(valueKey)).getBytes(CHARSET_NAME));
    }

    private static void writeTraces(String traces, OutputStream logStream) throws IOException {
        // A null trace still writes the section header, with an empty body.
        if (traces == null) {
            traces = "";
        }
        logStream.write(">>> traces <<<\n".getBytes(CHARSET_NAME));
        logStream.write(traces.getBytes(CHARSET_NAME));
    }

    public static void saveAnrInfo(String traces, String anrName) {
        writeToFile(traces, anrName, true);
    }

    /**
     * Calls must not overlap, because writeBytes uses the static bufferCache that this method
     * creates and then clears. The file is deleted and rewritten, not appended to. The header and
     * footer are written even when jsonObject is null.
     */
    public static void writeTombstone(String tombstoneFile, JSONObject jsonObject) {
        FileChannel channel = null;
        try {
            if (!TextUtils.isEmpty(tombstoneFile)) {
                File file = new File(tombstoneFile);
                if (file.exists()) {
                    file.delete();
                }
                bufferCache = new ByteBufferCache();
                channel = new FileOutputStream(tombstoneFile, false).getChannel();
                writeBytes(channel, "*** *** *** *** *** *** *** *** *** *** *** *** *** *** *** ***\n".getBytes(CHARSET_NAME));
                if (jsonObject != null) {
                    // Each getString throws when its key is missing. That stops the remaining
                    // fields and the footer, leaving a partial file.
                    writeBytes(channel, String.format("Tombstone maker: Apm %s\n", jsonObject.getString("sdkv")).getBytes(CHARSET_NAME));
                    writeBytes(channel, "Crash type: anr\n".getBytes(CHARSET_NAME));
                    writeChannelJsonField(channel, "Start time", jsonObject, "sttm");
                    writeChannelJsonField(channel, "Crash time", jsonObject, "crtm");
                    writeChannelJsonField(channel, "App name", jsonObject, "pname");
                    writeChannelJsonField(channel, "App version", jsonObject, "v");
                    writeChannelJsonField(channel, "API level", jsonObject, "apilevel");
                    writeChannelJsonField(channel, "OS version", jsonObject, "os");
                    writeChannelJsonField(channel, "Brand", jsonObject, "brand");
                    writeChannelJsonField(channel, "Model", jsonObject, "ua_model");
                    writeChannelJsonField(channel, "Build fingerprint", jsonObject, "fingerp");
                    writeChannelJsonField(channel, "url_u", jsonObject, "u");
                    writeChannelJsonField(channel, "url_mod", jsonObject, "mod");
                    writeChannelJsonField(channel, "url_net_work", jsonObject, "net_work");
                    writeChannelJsonField(channel, "url_crpo", jsonObject, "crpo");
                    writeChannelJsonField(channel, "url_pchv", jsonObject, "pchv");
                    writeChannelJsonField(channel, "url_plg", jsonObject, "plg");
                    writeChannelJsonField(channel, "url_plgv", jsonObject, "plgv");
                    writeChannelJsonField(channel, "url_tt", jsonObject, "tt");
                    writeChannelJsonField(channel, "url_p1", jsonObject, "p1");
                    writeChannelJsonField(channel, "url_appid", jsonObject, "appid");
                    writeChannelJsonField(channel, "url_mkey", jsonObject, "mkey");
                    writeChannelJsonField(channel, "url_pu", jsonObject, "pu");
                    writeChannelJsonField(channel, "url_qyid", jsonObject, "qyid");
                    writeChannelJsonField(channel, "url_aqyid", jsonObject, "aqyid");
                    writeChannelJsonField(channel, "url_qyidv2", jsonObject, "qyidv2");
                    writeChannelJsonField(channel, "section_sdkv", jsonObject, "sdkv");
                    writeChannelJsonField(channel, "section_TotalDisk", jsonObject, "TotalDisk");
                    writeChannelJsonField(channel, "section_UsedDisk", jsonObject, "UsedDisk");
                    writeChannelJsonField(channel, "section_TotalSdcard", jsonObject, "TotalSdcard");
                    writeChannelJsonField(channel, "section_UsedSdcard", jsonObject, "UsedSdcard");
                    writeChannelField(channel, "section_AppData", jsonObject.getJSONObject("AppData"));
                    writeBytes(channel, String.format("pid: %d >>> %s <<<\n", new Object[]{Integer.valueOf(android.os.Process.myPid()), jsonObject.getString("pname")}).getBytes(CHARSET_NAME));
                }
                writeBytes(channel, "--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n".getBytes(CHARSET_NAME));
            }
        } catch (Exception e) {
            Logger2.error(TAG, "saveANRInfoToFile error", e);
        } finally {
            // the cache only exists once a file path was given
            if (bufferCache != null) {
                bufferCache.release();
            }
            bufferCache = null;
            SystemInfoUtils.closeQuietly(channel);
        }
    }

    private static void writeChannelJsonField(FileChannel channel, String key, JSONObject jsonObject, String valueKey) throws IOException, JSONException {
        writeBytes(channel, (key + ": '" + jsonObject.getString(valueKey) + "'\n").getBytes(CHARSET_NAME));
    }

    private static void writeChannelField(FileChannel channel, String key, JSONObject jsonObject) throws IOException {
        writeBytes(channel, (key + ": '" + jsonObject + "'\n").getBytes(CHARSET_NAME));
    }

    /**
     * Only valid while writeTombstone is running, because bufferCache is null at all other times.
     * Every obtain must be followed by recycle before the next obtain. The cached buffer is handed
     * out again without being cleared, and only recycle resets its position.
     */
    private static void writeBytes(FileChannel channel, byte[] bytes) throws IOException {
        ByteBuffer byteBuffer = bufferCache.obtain(bytes.length);
        byteBuffer.put(bytes);
        ((Buffer) byteBuffer).flip();
        channel.write(byteBuffer);
        bufferCache.recycle(byteBuffer);
    }

    /**
     * Sections are appended to reportPath in a fixed order: traces, logcat, memory, events,
     * threads, cpu. An exception in one section skips the later ones, but sections already written
     * stay in the file. jsonObject receives MemInfo, Events, Threads and CpuInfos, but not the
     * logcat text.
     */
    private static void constructAnrLog(String crashInfo, JSONObject jsonObject, Context context, String reportPath) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(reportPath, true);
            writeTraces(crashInfo, fos);
            writeLogcat(fos);
            writeMemInfo(fos, jsonObject);
            writeEvents(fos, jsonObject);
            writeThreads(fos, jsonObject);
            writeCpuInfo(fos, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error(TAG, "constructAnrLog error", e);
        } finally {
            SystemInfoUtils.closeQuietly(fos);
        }
    }

    private static void writeToFile(String crashInfo, String fileName, boolean append) {
        BufferedOutputStream logStream = null;
        try {
            // Appends in 8 KB chunks.
            logStream = new BufferedOutputStream(new FileOutputStream(fileName, append), 8192);
            writeTraces(crashInfo, logStream);
        } catch (Exception e) {
            Logger2.error(TAG, "saveAnrInfoToFile error", e);
        } finally {
            SystemInfoUtils.closeQuietly(logStream);
        }
    }

    public static void saveAnrInfoToPath(String traces, String anrPath) {
        writeToFile(traces, anrPath, true);
    }

    /**
     * Truncates the mirror file and writes a single marker line. Returns false when it cannot be
     * opened or written.
     */
    public static boolean saveBasicInfoToMirrorFile(String mirrorPath) {
        BufferedOutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(mirrorPath), 16);
            outputStream.write("*** *** *** ***\n".getBytes(CHARSET_NAME));
            return true;
        } catch (Exception e) {
            Logger2.error(TAG, "saveBasicInfoToMirrorFile error", e);
            return false;
        } finally {
            SystemInfoUtils.closeQuietly(outputStream);
        }
    }

    public static String getMainThreadTrace(String processName) {
        return buildThreadDump(processName).toString();
    }

    public static String dumpMainThreadTrace(String processName) {
        return buildThreadDump(processName).toString();
    }

    /**
     * The output starts with a "Cmd line: <name>" line, the shape parseTraceFile looks for. When
     * the main thread is null, only that line is produced.
     */
    private static StringBuilder buildThreadDump(String processName) {
        StringBuilder stringBuilder = new StringBuilder();
        Thread mainThread = Looper.getMainLooper().getThread();
        stringBuilder.append("\nCmd line: ").append(processName).append("\n");
        if (mainThread != null) {
            stringBuilder.append("\n\"main\" prio=").append(mainThread.getPriority()).append(" tid=").append(mainThread.getId()).append(" ").append(mainThread.getState()).append("\n");
            StackTraceElement[] stackTraces = mainThread.getStackTrace();
            for (StackTraceElement element : stackTraces) {
                stringBuilder.append("at ").append(element.getClassName()).append(".").append(element.getMethodName()).append("(").append(element.getFileName()).append(":").append(element.getLineNumber()).append(")\n");
            }
            stringBuilder.append("\n");
        }
        return stringBuilder;
    }

    /**
     * A fixed one-frame stack with the same header shape, used when no real trace is available.
     */
    public static String buildMockTrace(String processName) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\nCmd line: ").append(processName).append("\n");
        stringBuilder.append("\n\"main\" 5 tid=1 RUNNABLE\n");
        stringBuilder.append("at ").append(processName).append(".NoPage.notrace(NoPage.java:1)\n\n");
        return stringBuilder.toString();
    }

    private static void writeEvents(FileOutputStream fos, JSONObject jsonObject) throws IOException {
        // Takes the last EVENT_LOG_LINES (200) lines of the events buffer. -d makes logcat dump
        // and exit, so the read returns.
        String events = SystemInfoUtils.readStreamToString(new ProcessBuilder().command("/system/bin/logcat", "-v", "threadtime", "-b", "events", "-t", String.valueOf(EVENT_LOG_LINES), "-d").redirectErrorStream(true).start().getInputStream());
        if (jsonObject != null) {
            try {
                jsonObject.put("Events", events);
            } catch (Exception e) {
                Logger2.error(TAG, "fillEventInfo error", e);
            }
        }
        fos.write(">>> Events <<<\n".getBytes(CHARSET_NAME));
        fos.write(events.getBytes(CHARSET_NAME));
        fos.flush();
    }

    private static void writeMemInfo(FileOutputStream fos, JSONObject jsonObject) throws IOException {
        String memInfo = "System Summary (From: /proc/meminfo)\n" + SystemInfoUtils.readStreamToString(new ProcessBuilder().command("cat", "/proc/meminfo").redirectErrorStream(true).start().getInputStream());
        if (jsonObject != null) {
            try {
                jsonObject.put("MemInfo", memInfo);
            } catch (Exception e) {
                Logger2.error(TAG, "fillMemoryInfo error", e);
            }
        }
        fos.write(">>> MemoryInfo <<<\n".getBytes(CHARSET_NAME));
        fos.write(memInfo.getBytes(CHARSET_NAME));
        fos.flush();
    }

    private static void writeThreads(FileOutputStream fos, JSONObject jsonObject) throws IOException {
        String pid = String.valueOf(android.os.Process.myPid());
        // Lists the threads of this process only.
        String threads = SystemInfoUtils.readStreamToString(new ProcessBuilder().command("ps", "-t", pid).redirectErrorStream(true).start().getInputStream());
        if (jsonObject != null) {
            try {
                jsonObject.put("Threads", threads);
            } catch (Exception e) {
                Logger2.error(TAG, "fillThreadInfo error", e);
            }
        }
        fos.write(">>> Threads <<<\n".getBytes(CHARSET_NAME));
        fos.write(threads.getBytes(CHARSET_NAME));
        fos.flush();
    }

    /**
     * Runs with skipExisting true, so only missing keys are filled and values already present are
     * kept. Nothing is added when addReportParams returns false.
     */
    public static void addAppDataAndTraces(JSONObject reportJson, Context context) {
        JSONObject appDataJsonObject;
        if (reportJson == null) {
            reportJson = new JSONObject();
        }
        if (addReportParams(reportJson, context, true)) {
            try {
                // getJSONObject throws when AppData is missing or is not an object. In that case a
                // new one is put in its place.
                appDataJsonObject = reportJson.getJSONObject("AppData");
            } catch (JSONException error) {
                appDataJsonObject = new JSONObject();
                try {
                    reportJson.put("AppData", appDataJsonObject);
                } catch (JSONException e) {
                    Logger2.error(TAG, "add appDataJsonObject error", e);
                }
            }
            String time = formatTime(new Date());
            // Start and crash time are the same moment. The page name "<package>.NoPage" matches
            // the frame in buildMockTrace.
            addBodyParams(reportJson, appDataJsonObject, time, time, SystemInfoUtils.getPackageName(context) + ".NoPage", context, true);
            putValue(reportJson, "traces", buildMockTrace(SystemInfoUtils.getPackageName(context)), true);
        }
    }

    public static boolean shouldReportAnr(Context context, boolean checkCurrentProcess, int pid) {
        if (Logger2.DEBUG) {
            Logger2.debug(TAG, "check start");
        }
        if (!ApmState.getInstance().isForeground()) {
            Logger2.debug(TAG, "check: app is not in foreground");
            return false;
        }
        long lastAnrTime = SpUtils.getInstance(context).getLong("last_anr_time", 0L);
        long currentTimeMillis = System.currentTimeMillis();
        // Stored before the interval check, so a rejected call also restarts the 20 s window.
        // Calls 15 s apart keep rejecting each other, because each is measured against the one
        // just before it.
        SpUtils.getInstance(context).putLong("last_anr_time", currentTimeMillis);
        if (currentTimeMillis - lastAnrTime < MIN_ANR_INTERVAL_MS) {
            Logger2.debug(TAG, "check: too frequently");
            return false;
        }
        String lastAnrDay = SystemInfoUtils.formatTime(lastAnrTime, "yyyy-MM-dd");
        String today = SystemInfoUtils.formatTime(currentTimeMillis, "yyyy-MM-dd");
        int anrCount = SpUtils.getInstance(context).getInt("anr_count", 0);
        // the counter starts over on a new day
        if (!today.equals(lastAnrDay)) {
            anrCount = 0;
        }
        if (anrCount >= MAX_ANR_PER_DAY) {
            Logger2.debug(TAG, "check: reach max count, max count = " + anrCount);
            return false;
        }
        // The daily slot is used up here, before the process check below, so a call that then
        // fails that check still counts toward the 5 per day.
        anrCount++;
        SpUtils.getInstance(context).putInt("anr_count", anrCount);
        Logger2.debug(TAG, "check: anr count = " + anrCount);
        // Passing checkCurrentProcess as false skips the up-to-10 s polling and accepts once the
        // rate limits pass.
        if (!checkCurrentProcess || isProcessInErrorState(context, pid, 10000L)) {
            if (Logger2.DEBUG) {
                Logger2.debug(TAG, "check end");
            }
            return true;
        }
        Logger2.debug(TAG, "check: not current process pid=" + pid);
        return false;
    }

    // Polls the error state list every 50 ms until the process shows up as not responding or the timeout passes.
    private static boolean isProcessInErrorState(Context context, int pid, long timeoutMs) {
        if (context == null) {
            return false;
        }
        // A negative timeout becomes 0. That still gives one poll and one 50 ms sleep before
        // returning false.
        if (timeoutMs < 0) {
            timeoutMs = 0;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        long retryCount = 0;
        // Polls run for retryCount 0..maxRetries, so there is one more poll than maxRetries. For
        // 10000 ms that is 10000 / 50 = 200, giving 201 polls and about 10.05 s of sleep when
        // nothing matches.
        long maxRetries = timeoutMs / 50;
        if (Logger2.DEBUG) {
            Logger2.debug(TAG, "getProcessErrorStateInfo start");
        }
        while (true) {
            List processesInErrorState = activityManager.getProcessesInErrorState();
            if (processesInErrorState != null) {
                Iterator it = processesInErrorState.iterator();
                while (it.hasNext()) {
                    ActivityManager.ProcessErrorStateInfo processErrorStateInfo = (ActivityManager.ProcessErrorStateInfo) it.next();
                    if (processErrorStateInfo != null && Logger2.DEBUG) {
                        Logger2.debug(TAG, "getProcessErrorStateInfo=" + processErrorStateInfo.shortMsg);
                    }
                    // condition 2 is NOT_RESPONDING
                    if (processErrorStateInfo != null && processErrorStateInfo.pid == pid && processErrorStateInfo.condition == 2) {
                        if (Logger2.DEBUG) {
                            Logger2.debug(TAG, "getProcessErrorStateInfo return: found");
                        }
                        return true;
                    }
                }
            }
            // The sleep also runs after the last poll, before the method gives up.
            SystemInfoUtils.sleepSafely(50L);
            long nextCount = retryCount + 1;
            if (retryCount >= maxRetries) {
                if (Logger2.DEBUG) {
                    Logger2.debug(TAG, "getProcessErrorStateInfo return: not found");
                }
                return false;
            }
            retryCount = nextCount;
        }
    }

    /**
     * Keeps a single buffer, the largest one recycled so far. For example, the 64-byte header line
     * allocates 64 bytes, a 20-byte field line then reuses that buffer, and an 80-byte line
     * allocates a new one that replaces it.
     */
    private static class ByteBufferCache {
        private ByteBuffer buffer = null;

        public void release() {
            this.buffer = null;
        }

        public ByteBuffer obtain(int size) {
            if (size < 0) {
                size = 0;
            }
            return (this.buffer == null || this.buffer.capacity() < size) ? ByteBuffer.allocate(size) : this.buffer;
        }

        public void recycle(ByteBuffer byteBuffer) {
            if (byteBuffer != null) {
                ((Buffer) byteBuffer).clear();
                if (this.buffer == null) {
                    this.buffer = byteBuffer;
                } else if (byteBuffer.capacity() > this.buffer.capacity()) {
                    this.buffer = byteBuffer;
                }
            }
        }
    }
}
