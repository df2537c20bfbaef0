/*
 * Part of the content-server stand-in (see ContentServer): the shipped data (stubs/data/
 * catalogue.json) and the records the answers are built from: albums and their episodes as the
 * app's EPGData reads them, people, live channels, topics, tabs and pages, accounts.
 */
package com.gitvfoxconn.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

final class Catalogue {

    /** Image host the answers name; the http proxy setting brings its requests to the server. */
    static final String IMAGE_BASE = "http://pic0.images.example/image/";
    /** Stream host of the play answers. */
    static final String STREAM_BASE = "http://stream.example/media/";

    final JSONObject root;
    final File dir;

    private Catalogue(JSONObject root, File dir) {
        this.root = root;
        this.dir = dir;
    }

    static Catalogue load(File dir) throws IOException {
        File file = new File(dir, "catalogue.json");
        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        return new Catalogue(JSON.parseObject(text), dir);
    }

    List<JSONObject> list(String name) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray array = root.getJSONArray(name);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                found.add(array.getJSONObject(i));
            }
        }
        return found;
    }

    JSONObject find(String list, String key, Object value) {
        for (JSONObject item : list(list)) {
            if (String.valueOf(item.get(key)).equals(String.valueOf(value))) {
                return item;
            }
        }
        return null;
    }

    JSONObject channel(long chnId) {
        return find("channels", "id", chnId);
    }

    String channelName(long chnId) {
        JSONObject channel = channel(chnId);
        return channel == null ? "" : channel.getString("name");
    }

    JSONObject album(long qipuId) {
        return find("albums", "qipuId", qipuId);
    }

    /** The album holding the episode, or null. */
    JSONObject albumOfEpisode(long tvId) {
        for (JSONObject album : list("albums")) {
            for (JSONObject episode : episodes(album)) {
                if (episode.getLongValue("qipuId") == tvId) {
                    return album;
                }
            }
        }
        return null;
    }

    List<JSONObject> episodes(JSONObject album) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray array = album.getJSONArray("episodes");
        for (int i = 0; array != null && i < array.size(); i++) {
            found.add(array.getJSONObject(i));
        }
        return found;
    }

    JSONObject person(long qipuId) {
        return find("people", "qipuId", qipuId);
    }

    JSONObject account(String key, String value) {
        return find("accounts", key, value);
    }

    /** A JSON object of name/value pairs, in their order. */
    static JSONObject obj(Object... pairs) {
        JSONObject json = new JSONObject(true);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            json.put((String) pairs[i], pairs[i + 1]);
        }
        return json;
    }

    /** A numeric id from text, 0 when it is not one. */
    static long idOf(String text) {
        try {
            return Long.parseLong(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String image(String name) {
        return IMAGE_BASE + (name == null || name.isEmpty() ? "placeholder" : name) + ".png";
    }

    /** An album as EPGData: the album fields, its default (first) episode and vip marks. */
    JSONObject albumEpg(JSONObject album) {
        List<JSONObject> episodes = episodes(album);
        JSONObject epg = obj("qipuId", album.getLongValue("qipuId"), "albumId", album.getLongValue("qipuId"),
                "name", album.getString("name"), "shortName", album.getString("name"),
                "albumName", album.getString("name"), "chnId", album.getIntValue("chnId"),
                "chnName", channelName(album.getIntValue("chnId")), "type", 1, "contentType", 1,
                "isSeries", album.getIntValue("isSeries"), "total", episodes.size(),
                "count", episodes.size(), "tvsets", episodes.size(), "isFinished", 1,
                "score", album.getString("score"), "desc", album.getString("desc"),
                "focus", album.getString("focus"), "tag", join(album.getJSONArray("tags")),
                "initIssueTime", album.getString("year") + "-01-01",
                "publishTime", album.getString("year") + "-01-01", "albumPic", image(album.getString("pic")),
                "posterPic", image(album.getString("pic")), "pic", image(album.getString("pic")),
                "vipInfo", vipInfo(album.getIntValue("vip")), "cast", cast(album));
        if (!episodes.isEmpty()) {
            JSONObject first = episodeEpg(album, episodes.get(0), 1);
            epg.put("defaultEpi", first);
            epg.put("len", first.getLongValue("len"));
        }
        return epg;
    }

    /** An episode (video) as EPGData, with its album's tags and cast; order counts from 1. */
    JSONObject episodeEpg(JSONObject album, JSONObject episode, int order) {
        JSONObject epg = obj("qipuId", episode.getLongValue("qipuId"),
                "albumId", album.getLongValue("qipuId"), "name", episode.getString("name"),
                "shortName", episode.getString("name"), "albumName", album.getString("name"),
                "chnId", album.getIntValue("chnId"), "chnName", channelName(album.getIntValue("chnId")),
                "type", 0, "contentType", 1, "isSeries", album.getIntValue("isSeries"), "order", order,
                "len", episode.getLongValue("len"), "score", album.getString("score"),
                "desc", album.getString("desc"), "publishTime", album.getString("year") + "-01-01",
                "albumPic", image(album.getString("pic")), "posterPic", image(album.getString("pic")),
                "pic", image(album.getString("pic")), "tag", join(album.getJSONArray("tags")),
                "vipInfo", vipInfo(Math.max(album.getIntValue("vip"), episode.getIntValue("vip"))), "cast", cast(album));
        return epg;
    }

    /** A person as EPGData. */
    JSONObject personEpg(JSONObject person) {
        JSONObject epg = obj("qipuId", person.getLongValue("qipuId"), "name", person.getString("name"),
                "occupation", person.getString("occupation"), "birthday", person.getString("birthday"),
                "birthPlace", person.getString("birthPlace"), "height", person.getIntValue("height"),
                "desc", person.getString("desc"), "coverPic", image(person.getString("pic")),
                "pic", image(person.getString("pic")));
        return epg;
    }

    /** A topic (resource group) as EPGData. */
    JSONObject topicEpg(JSONObject topic) {
        JSONObject epg = obj("qipuId", topic.getLongValue("qipuId"), "name", topic.getString("name"),
                "resName", topic.getString("name"), "desc", topic.getString("desc"),
                "resDesc", topic.getString("desc"), "resPic", image(topic.getString("pic")),
                "pic", image(topic.getString("pic")), "coverPic", image(topic.getString("pic")));
        return epg;
    }

    /** A live channel as EPGData; its key/values name no albums that follow it. */
    JSONObject liveChannelEpg(JSONObject channel) {
        JSONObject epg = obj("qipuId", channel.getLongValue("qipuId"),
                "liveChnId", channel.getLongValue("qipuId"), "name", channel.getString("name"),
                "logo", image(channel.getString("logo")), "pic", image(channel.getString("logo")),
                "kvPairs", obj("tv_livefollower", ""));
        return epg;
    }

    JSONObject vipInfo(int vip) {
        JSONObject info = obj("isVip", vip, "isTvod", 0, "isCoupon", 0, "isPkg", 0,
                "payMark", vip == 1 ? "VIP_MARK" : "", "payMarkUrl", "");
        return info;
    }

    private JSONObject cast(JSONObject album) {
        JSONObject cast = new JSONObject(true);
        JSONObject roles = album.getJSONObject("cast");
        if (roles == null) {
            return cast;
        }
        for (String role : roles.keySet()) {
            JSONArray people = new JSONArray();
            JSONArray ids = roles.getJSONArray(role);
            for (int i = 0; i < ids.size(); i++) {
                JSONObject person = person(ids.getLongValue(i));
                if (person != null) {
                    JSONObject p = obj("id", person.getLongValue("qipuId"), "n", person.getString("name"));
                    people.add(p);
                }
            }
            cast.put(role, people);
        }
        return cast;
    }

    static String join(JSONArray values) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; values != null && i < values.size(); i++) {
            if (i > 0) {
                joined.append(',');
            }
            joined.append(values.getString(i));
        }
        return joined.toString();
    }
}
