/*
 * Part of the content-server stand-in (see ContentServer): the service hosts around the data
 * server. Pictures (stubs/data/images, any _W_H size suffix; operations pictures get the
 * placeholder), streams for the player stand-in, the error-code lists (stubs/data/errorcodes.json),
 * the dynamic device lists (none listed), the operator configurations (none), the plugin centre (no plugin APK
 * is shipped: its lists are empty, and device authorisation, which needs the real server's key,
 * is refused), the ad mixer (no ads), the boot black/white list, the address lookup (v.ts,
 * v.f4v) that the log and feedback senders make, and the uploads: pingbacks, tracker logs, crash logs and feedback are
 * accepted (ContentServer keeps every request) and answered with an id; a feedback form gets a
 * feedback id and short code, which its log-file upload must name.
 */
package com.gitvfoxconn.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.gitvfoxconn.stubserver.Catalogue.obj;

/**
 * Routes each call by its path and host, testing the branches in order so the first match wins,
 * and answers with bytes for a picture or stream, JSON read from the data folder or built in
 * place, a text body, a refusal, or null when nothing matches. One counter numbers both uploads
 * and feedback forms, so their ids share one sequence that rises by one per accepted request. The
 * feedback map, filled by feedback(), is what a log-file upload's id is checked against, so the
 * form must come first. A missing or unreadable file gives null rather than an error.
 */
final class ServiceApi {

    /** Bytes served for a stream: a placeholder, as the player stand-in decodes nothing. */
    private static final byte[] STREAM = "stub stream".getBytes();

    private final Catalogue catalogue;
    private final File dir;
    private final AtomicLong uploads = new AtomicLong();
    /** Feedback forms received: feedback id to short code. */
    private final Map<String, String> feedbacks = new ConcurrentHashMap<>();

    ServiceApi(Catalogue catalogue, File dir) {
        this.catalogue = catalogue;
        this.dir = dir;
    }

    Object answer(Call call) {
        String p = call.path;
        String host = call.host;
        if (p.startsWith("/image/")) {
            return image(p.substring("/image/".length()));
        } else if (p.startsWith("/media/")) {
            return p.endsWith(".mp4") && catalogueHasVideo(p) ? STREAM : null;
        } else if (p.endsWith("/ext/tv/sdk/error_msg.json") || p.endsWith("/ext/tv/app/error_code.json")) {
            return read("errorcodes.json");
        } else if (p.endsWith("/ext/tv/app/dynamic_config_epg.json")) {
            // The device lists (low memory, no small window, ...): no device is listed.
            return new JSONObject();
        } else if (p.endsWith("/ext/tv/app/tob_customs.json")) {
            // Operator (ToB) customer configurations: none.
            return new JSONArray();
        } else if (p.startsWith("/common/") && p.matches(".*\\.(jpg|jpeg|png)$")) {
            // Operations pictures on the picture hosts: the placeholder.
            return readBytes("images/placeholder.png");
        } else if (p.endsWith("/api/plugincenter") || (p.endsWith("/api/pluginupgrade") && host.startsWith("updates"))) {
            JSONObject answer = DataApi.ok("bundles", new JSONArray());
            JSONObject data = new JSONObject(true);
            data.put("contents", new JSONArray());
            answer.put("data", data);
            return answer;
        } else if (p.endsWith("/api/register") && host.equals("itv.example")) {
            // Refused with its status: the plugin centre's client parses any 200 answer as a grant.
            return new ContentServer.Refused(DataApi.error("E000403", "device authorisation needs the real server's key; refused"));
        } else if (p.endsWith("/ext/tv/app/blackwhitelist.json")) {
            JSONObject boot = obj("bootblacklist", "", "bootWhiteList", "");
            JSONObject answer = new JSONObject(true);
            answer.put("boot", boot);
            return answer;
        } else if (host.endsWith("cupid.example") && p.equals("/mixer")) {
            // The ad mixer: the ad service is not rebuilt, so no slot has an ad.
            return new JSONObject();
        } else if (p.equals("/v.ts") || p.equals("/v.f4v")) {
            // Where the client is: its address (t), as the senders read it for the device ip.
            JSONObject where = obj("t", "LOCAL|" + call.remoteAddress, "l", "loopback", "z", "local",
                    "v", "1", "time", System.currentTimeMillis() / 1000);
            if (p.equals("/v.f4v")) {
                return where;
            }
            JSONObject answer = obj("code", "A00000", "data", where);
            return "location=" + answer.toJSONString();
        } else if (p.endsWith("/feedbacks")) {
            return feedback(call);
        } else if (p.endsWith("/feedback/uploadFile")) {
            Matcher id = Pattern.compile("name=id\\r\\n\\r\\n([^\\r\\n]*)").matcher(call.body);
            if (!id.find() || !feedbacks.containsKey(id.group(1))) {
                return DataApi.error("E000404", "no such feedback");
            }
            return obj("code", "A00000", "msg", "", "data", obj("id", id.group(1)));
        } else if (isUpload(host, p)) {
            String id = String.valueOf(uploads.incrementAndGet());
            JSONObject data = new JSONObject(true);
            data.put("id", id);
            JSONObject answer = DataApi.ok();
            answer.put("code", "A00000");
            answer.put("id", id);
            answer.put("data", data);
            return answer;
        }
        return null;
    }

    /**
     * A feedback form (JSON): answered with the code the feedback sender reads as success
     * ("20001"), a new feedback id and its short code; a body that is no form is refused.
     */
    private JSONObject feedback(Call call) {
        if (call.jsonBody().isEmpty()) {
            return DataApi.error("E000400", "no feedback form");
        }
        String id = String.valueOf(uploads.incrementAndGet());
        String shortCode = DataApi.digest("feedback|" + id).substring(0, 6).toUpperCase(java.util.Locale.ROOT);
        feedbacks.put(id, shortCode);
        return obj("code", "20001", "msg", "", "data", obj("feedbackId", id, "shortCode", shortCode));
    }

    /** Pingback, log, crash report and feedback hosts and paths. */
    private static boolean isUpload(String host, String path) {
        return host.contains("pingback") || host.startsWith("stats.") || host.startsWith("tracker.")
                || host.startsWith("logs.") || host.contains("feedback") || host.startsWith("report.apm")
                || path.endsWith("/api/collect") || path.contains("/naja/log/") || path.startsWith("/f/b/")
                || path.endsWith("/scp2.gif");
    }

    /** A picture by name; "poster_blue_480_270.png" is "poster_blue.png" at that size. */
    private Object image(String name) {
        String base = name.replaceAll("(_\\d+_\\d+)?\\.(png|jpg|jpeg|webp)$", "");
        byte[] bytes = readBytes("images/" + base + ".png");
        return bytes != null ? bytes : readBytes("images/placeholder.png");
    }

    private boolean catalogueHasVideo(String path) {
        long id = Catalogue.idOf(path.substring(path.lastIndexOf('/') + 1, path.length() - ".mp4".length()));
        return catalogue.albumOfEpisode(id) != null || catalogue.find("shortVideos", "qipuId", id) != null;
    }

    private Object read(String name) {
        byte[] bytes = readBytes(name);
        return bytes == null ? null : JSON.parse(new String(bytes, java.nio.charset.StandardCharsets.UTF_8));
    }

    private byte[] readBytes(String name) {
        File file = new File(dir, name);
        try {
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }
}
