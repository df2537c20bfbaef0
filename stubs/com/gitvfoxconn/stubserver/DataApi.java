/*
 * Part of the content-server stand-in (see ContentServer): the data (tv api) server. Answers the
 * "api/..." and "itv/..." requests of the app's api client (device register, time, home tabs and
 * page cards, channels, album lists, search, episodes, detail, topics, people, live channels,
 * recommendations, messages, short videos and their long videos, AI-watch lists, AI recognition
 * (cast, soundtracks, cartoon characters, a frame picture), play info, upgrade checks, short
 * links, which send whoever opens them on to their long url) from the catalogue and the
 * request's parameters. Success codes are those the app's parsers accept ("0",
 * "A00000", "N000000").
 */
package com.gitvfoxconn.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.gitvfoxconn.stubserver.Catalogue.obj;

final class DataApi {

    private final Catalogue catalogue;
    /** Subscriptions (api/user/subscribe) per device and user: "deviceId|uid" to qipuIds. */
    private final Map<String, List<Long>> subscriptions = new ConcurrentHashMap<>();
    /** Short links (api/tinyurl): code to the long url it stands for. */
    private final Map<String, String> tinyUrls = new ConcurrentHashMap<>();

    DataApi(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    Object answer(Call call) {
        String p = call.path;
        if (p.endsWith("/api/register")) {
            return register(call);
        } else if (p.endsWith("/api/time")) {
            return time();
        } else if (p.endsWith("/api/tabinfo")) {
            return tabInfo();
        } else if (p.endsWith("/api/page/render") || p.endsWith("/api/page/preview")) {
            return page(call);
        } else if (p.endsWith("/api/chnList")) {
            return channels(call);
        } else if (p.endsWith("/api/albumList")) {
            return albumList(call);
        } else if (p.endsWith("/api/search")) {
            return search(call);
        } else if (p.endsWith("/api/suggest")) {
            return suggest(call);
        } else if (p.endsWith("/api/hotWords")) {
            return ok("data", catalogue.root.getJSONArray("hotWords"));
        } else if (p.contains("/api/episodeList/") || p.contains("/api/episodeVideo/")) {
            return episodes(call, Catalogue.idOf(call.segmentAfter(p.contains("/api/episodeList/") ? "/api/episodeList/" : "/api/episodeVideo/")));
        } else if (p.contains("/api/epgInfo/")) {
            return epgInfo(Catalogue.idOf(call.segmentAfter("/api/epgInfo/")));
        } else if (p.endsWith("/api/epgUpdates")) {
            return epgUpdates(call);
        } else if (p.endsWith("/api/res")) {
            return resource(call, call.param("resId"));
        } else if (p.contains("/api/resgroup/")) {
            return resGroup(call.segmentAfter("/api/resgroup/"));
        } else if (p.contains("/api/pls/")) {
            return playList(call, Catalogue.idOf(call.segmentAfter("/api/pls/")));
        } else if (p.endsWith("/api/starInfo")) {
            return starInfo(call);
        } else if (p.endsWith("/api/starVideos")) {
            return starVideos(call);
        } else if (p.contains("/api/recommend") || p.endsWith("/api/continuousplay") || p.endsWith("/api/realtime_card")) {
            return recommend(call);
        } else if (p.endsWith("/api/recMessage")) {
            return messages();
        } else if (p.endsWith("/api/bi/shortVideos")) {
            return shortVideos(call);
        } else if (p.endsWith("/api/focusPreviewV2")) {
            return focusPreview(call);
        } else if (p.endsWith("/api/live/detail")) {
            return liveDetail(call);
        } else if (p.endsWith("/api/live/programs")) {
            return carouselSchedule(call);
        } else if (p.endsWith("/api/live/poll")) {
            return livePoll(call);
        } else if (p.endsWith("/api/qiguan/recognize") || p.endsWith("/api/qiguan/guide")) {
            return stars(call, p.endsWith("/guide"));
        } else if (p.endsWith("/api/bi/uni/short2long")) {
            return shortToLong(call);
        } else if (p.endsWith("/api/screenshotV2")) {
            return screenshot(call);
        } else if (p.endsWith("/gala/apis/public/gateway/forwardGuide")) {
            return focusGuide(call);
        } else if (p.endsWith("/api/ai/bgm/guide")) {
            return music(call);
        } else if (p.contains("/api/ost/")) {
            return musicAlbums(call, call.segmentAfter("/api/ost/"));
        } else if (p.endsWith("/api/ai/cartoon/episodeList") || p.endsWith("/api/ai/cartoon/debutEpisode")) {
            return cartoonEpisodes(call, p.endsWith("/debutEpisode"));
        } else if (p.endsWith("/api/task/complete") || p.endsWith("/api/task/completeAndGetReward")) {
            // No task is offered (api/task/list is empty), so none can be completed.
            return error("E000404", "no such task: " + call.param("typeCode") + "/" + call.param("channelCode"));
        } else if (p.endsWith("/api/aiwatch/stations")) {
            return aiWatchStations();
        } else if (p.endsWith("/api/aiwatch/videos")) {
            return aiWatchVideos(call);
        } else if (p.endsWith("/api/playinfo")) {
            return playInfo(call);
        } else if (p.endsWith("/api/playCheck")) {
            return ok("data", "1");
        } else if (p.endsWith("/api/isNewDev")) {
            return ok("isNewDev", false, "noAdDay", 0);
        } else if (p.endsWith("/api/upgrade") || p.endsWith("/api/pluginupgrade") || p.endsWith("/api/ota/upgrade")
                || p.endsWith("/api/ota/pluginupgrade")) {
            return ok("data", new JSONArray());
        } else if (p.contains("/api/user/subscribe")) {
            return subscribe(call);
        } else if (p.endsWith("/api/user/relate/device")) {
            return ok("data", "1");
        } else if (p.endsWith("/api/tinyurl")) {
            String code = Integer.toHexString(call.body.hashCode());
            tinyUrls.put(code, call.jsonBody().getString("url"));
            return ok("data", obj("tinyurl", "http://tinyurl.example/" + code));
        } else if (call.host.equals("tinyurl.example") && tinyUrls.containsKey(p.substring(1))) {
            return URI.create(tinyUrls.get(p.substring(1)));
        } else if (p.endsWith("/api/funcs")) {
            // The functions the service names: where the AI recognition config is, and the videos the playback check plays.
            return ok("funcs", obj("AIRecognizeTag", "http://itv.tvportal.example/api/ai/recognize/config",
                    "inspect_tvid", catalogue.root.getJSONObject("inspectVideos").toJSONString()));
        } else if (p.endsWith("/api/ai/recognize/config")) {
            return catalogue.root.getJSONObject("recognition");
        } else if (p.endsWith("/api/confs") || p.endsWith("/api/abtest")
                || p.endsWith("/api/refreshTime") || p.endsWith("/api/children/mode") || p.endsWith("/api/imgDocs")
                || p.endsWith("/api/bi/playerMenus") || p.endsWith("/api/followEpisode")
                || p.endsWith("/api/ai/bonus/guide") || p.endsWith("/api/activitydetail") || p.endsWith("/api/task/list")) {
            // Switches and operations of the real service: none are set here.
            return ok("data", new JSONArray());
        } else if (p.endsWith("/api/sign") || p.endsWith("/api/getgift") || p.endsWith("/api/targetActivity")) {
            // targetActivity: the promotions by position key (none here).
            return ok("data", new JSONObject());
        } else if (p.startsWith("/vi/")) {
            // The older vrs client's video info: vi/{tvId}/{vid}/.
            JSONObject epg = epg(Catalogue.idOf(call.segmentAfter("/vi/")));
            return epg == null ? error("E000404", "no video") : answer("A00000", "data", epg);
        } else if (p.startsWith("/pc/")) {
            // The older vrs client's package content of an album: pc/{albumId}/.
            JSONObject album = catalogue.album(Catalogue.idOf(call.segmentAfter("/pc/")));
            if (album == null) {
                return error("E000404", "no album");
            }
            JSONArray videos = new JSONArray();
            List<JSONObject> episodes = catalogue.episodes(album);
            for (int i = 0; i < episodes.size(); i++) {
                videos.add(catalogue.episodeEpg(album, episodes.get(i), i + 1));
            }
            JSONObject data = catalogue.albumEpg(album);
            data.put("epg", videos);
            return answer("A00000", "data", data);
        } else if (p.contains("/itv/devRegister/")) {
            return deviceCheck(call);
        } else if (p.contains("/itv/albumList/")) {
            return legacyAlbumList(call);
        } else if (p.contains("/itv/albumInfo/")) {
            return legacyAlbumInfo(call);
        } else if (p.contains("/itv/liveChnList/")) {
            return carouselChannels();
        } else if (p.contains("/itv/currLiveList/")) {
            return carouselPrograms();
        } else if (p.contains("/itv/themeList/") || p.contains("/itv/let2kb/") || p.contains("/itv/moduleUpdate/")
                || p.contains("/itv/feedbackState/") || p.contains("/itv/queryState/")) {
            return answer("N000000", "data", new JSONArray());
        }
        return null;
    }

    // -- device and time

    private JSONObject register(Call call) {
        JSONObject body = call.jsonBody();
        String deviceId = body.getString("deviceId");
        String uniqueId = body.getString("uniqueId");
        if (uniqueId == null || uniqueId.isEmpty()) {
            uniqueId = "u" + digest("unique|" + deviceId).substring(0, 15);
        }
        // encryptKey: 16 characters, an AES-128 key for the encrypted parameters of sign and gift.
        return ok("data", obj("authorization", "Stub " + digest("auth|" + uniqueId), "uniqueId", uniqueId,
                "encryptKey", digest("key|" + uniqueId).substring(0, 16), "manId", 1, "subManId", 1, "drmEnableFlag", 0));
    }

    static JSONObject time() {
        return ok("time", System.currentTimeMillis() / 1000);
    }

    // -- home

    /** The home's tabs (tconts) and the tabs it does not show (tconts2, "hiddenTabs": the child mode's). */
    private JSONObject tabInfo() {
        JSONObject tabData = obj("recAttributes", new JSONObject(), "tconts", tconts("tabs"),
                "tconts2", tconts("hiddenTabs"));
        JSONArray data = new JSONArray();
        data.add(tabData);
        return ok("data", data);
    }

    private JSONArray tconts(String list) {
        JSONArray tconts = new JSONArray();
        for (JSONObject tab : catalogue.list(list)) {
            JSONObject t = obj("id", tab.getIntValue("id"), "name", tab.getString("name"),
                    "value", tab.getString("pageId"), "type", 0, "chnId", tab.getIntValue("chnId"),
                    "tabType", 0, "tabBussinessType", "", "isFocusTab", tab.getIntValue("isFocusTab"),
                    "isMyTab", tab.getIntValue("isMyTab"));
            tconts.add(t);
        }
        return tconts;
    }

    /**
     * A page's cards: a page of the catalogue's "pages" with its card rules, or for a channel
     * tab one card per tag of the channel. pageNo counts from 1; pageSize cards a page. A
     * cardRelationId other than 0 (a card's "all" page) keeps only that card.
     */
    private JSONObject page(Call call) {
        String pageId = call.param("pageId");
        int pageNo = Math.max(1, call.intParam("pageNo", 1));
        int pageSize = Math.max(1, call.intParam("pageSize", 10));
        JSONObject page = catalogue.find("pages", "pageId", pageId);
        JSONObject tab = catalogue.find("tabs", "pageId", pageId);
        List<JSONObject> rules = new ArrayList<>();
        String name;
        if (page != null) {
            name = page.getString("name");
            for (int i = 0; i < page.getJSONArray("cards").size(); i++) {
                rules.add(page.getJSONArray("cards").getJSONObject(i));
            }
        } else if (tab != null && tab.getIntValue("chnId") != 0) {
            name = tab.getString("name");
            rules.addAll(channelCards(tab.getIntValue("chnId")));
        } else {
            return error("E000404", "no page " + pageId);
        }
        int cardId = call.intParam("cardRelationId", 0);
        if (cardId != 0) {
            rules.removeIf(rule -> rule.getIntValue("id") != cardId);
        }
        JSONArray cards = new JSONArray();
        int from = (pageNo - 1) * pageSize;
        for (int i = from; i < rules.size() && i < from + pageSize; i++) {
            JSONObject card = card(rules.get(i));
            if (card != null) {
                cards.add(card);
            }
        }
        JSONObject base = obj("id", Catalogue.idOf(pageId), "name", name, "page_index", pageNo,
                "has_next", from + pageSize < rules.size(), "sessionId", pageId + "-" + pageNo,
                "lastUpdateTime", System.currentTimeMillis() / 1000);
        JSONObject data = obj("base", base, "cards", cards);
        return ok("data", data);
    }

    private List<JSONObject> channelCards(int chnId) {
        List<JSONObject> rules = new ArrayList<>();
        JSONObject all = obj("id", chnId * 100, "title", catalogue.channelName(chnId), "chnId", chnId,
                "sort", "year");
        rules.add(all);
        JSONObject channel = catalogue.channel(chnId);
        JSONArray groups = channel.getJSONArray("tags");
        for (int g = 0; groups != null && g < groups.size(); g++) {
            JSONArray tags = groups.getJSONObject(g).getJSONArray("tags");
            for (int t = 0; t < tags.size(); t++) {
                JSONObject rule = obj("id", chnId * 100 + rules.size(),
                        "title", tags.getJSONObject(t).getString("n"), "chnId", chnId,
                        "tag", tags.getJSONObject(t).getString("v"), "sort", "score", "portrait", 1);
                rules.add(rule);
            }
        }
        return rules;
    }

    /** One card from its rule: albums chosen and sorted, topics, or live channels. */
    private JSONObject card(JSONObject rule) {
        if (rule.getIntValue("timeSharing") == 1) {
            return timeSharingCard(rule);
        } else if (rule.getIntValue("record") == 1 || rule.getIntValue("mine") == 1) {
            return mineCard(rule);
        } else if (rule.containsKey("shortVideo")) {
            return shortVideoCard(rule);
        }
        boolean portrait = rule.getIntValue("portrait") == 1;
        List<JSONObject> epgs = new ArrayList<>();
        if (rule.getIntValue("topics") == 1) {
            for (JSONObject topic : catalogue.list("topics")) {
                epgs.add(catalogue.topicEpg(topic));
            }
        } else if (rule.getIntValue("live") == 1) {
            for (JSONObject channel : catalogue.list("live")) {
                epgs.add(catalogue.liveChannelEpg(channel));
            }
        } else {
            for (JSONObject album : select(rule.getIntValue("chnId"), rule.getString("tag"), rule.getIntValue("free") == 1, rule.getString("sort"))) {
                epgs.add(catalogue.albumEpg(album));
            }
        }
        int limit = rule.getIntValue("limit");
        if (limit > 0 && epgs.size() > limit) {
            epgs = epgs.subList(0, limit);
        }
        if (epgs.isEmpty()) {
            return null;
        }
        int w = portrait ? 260 : 480;
        int h = portrait ? 360 : 270;
        JSONArray items = new JSONArray();
        for (JSONObject epg : epgs) {
            items.add(item(epg, w, h));
        }
        JSONObject style = obj("layout", "grid", "column", String.valueOf(items.size()), "w", 1920, "h", h + TITLE_H,
                "space_h", 24, "space_v", 24, "pd_l", 84, "pd_r", 84, "mg_b", 60, "scale", 1.1);
        // 1012: the plain card (DefaultActionCard) the app registers for a row of items ("grid" in
        // one row of that many columns; "list" stacks them). Its header is one title item (type
        // 101, "header" style) as the app builds one.
        JSONArray title = new JSONArray();
        title.add(obj("id", "ID_TITLE", "text", rule.getString("title")));
        JSONArray header = new JSONArray();
        header.add(obj("type", 101, "style", obj("name", "header", "w", 1752, "h", 60), "show", title));
        return obj("id", rule.getIntValue("id"), "title", rule.getString("title"), "name", rule.getString("title"),
                "type", 1012, "source", "rescontainer", "header", obj("style", obj("h", 60, "pd_l", 84), "items", header),
                "body", obj("style", style, "items", items));
    }

    /** Height of a "titleout" item's title line, under its image. */
    private static final int TITLE_H = 40;

    /**
     * A card of the short-video page (142): one short video (the catalogue's "shortVideos" entry
     * whose qipuId is the rule's "shortVideo") with its long video, in the card's own data
     * (sourceData "epg"); the app makes the card's two items (the video, its information) itself.
     */
    private JSONObject shortVideoCard(JSONObject rule) {
        JSONObject video = catalogue.find("shortVideos", "qipuId", rule.getLongValue("shortVideo"));
        if (video == null) {
            return null;
        }
        JSONArray epg = new JSONArray();
        epg.add(shortVideoEpg(video));
        JSONObject style = obj("layout", "grid", "column", "2", "w", 1920, "h", 546,
                "space_h", 24, "pd_l", 84, "pd_r", 84, "mg_b", 40);
        return obj("id", rule.getIntValue("id"), "title", video.getString("name"), "name", video.getString("name"),
                "type", 142, "sourceData", obj("epg", epg, "recDataV2", obj("pingback", obj("area", "short2long", "bucket", "stub"))),
                "body", obj("style", style, "items", new JSONArray()));
    }

    /**
     * A card of the Mine tab, whose items the app fills from its own history and favourites:
     * "record", the record card (1020) of "limit" play records (210) taken from the watch history;
     * "mine", the latest watched video (236), the favourites (218) and the vip entry (216).
     */
    private JSONObject mineCard(JSONObject rule) {
        JSONArray items = new JSONArray();
        boolean record = rule.getIntValue("record") == 1;
        for (int i = 0; record && i < rule.getIntValue("limit"); i++) {
            items.add(obj("type", 210, "style", obj("name", "titleout", "w", 480, "h", 270)));
        }
        if (!record) {
            items.add(obj("type", 236, "style", obj("w", 480, "h", 270)));
            JSONArray favourites = new JSONArray();
            favourites.add(obj("id", "ID_TITLE", "text", "Favourites"));
            items.add(obj("type", 218, "style", obj("name", "titlecenter", "w", 480, "h", 270), "show", favourites,
                    "action", obj("scheme", "detail", "host", "gala", "path", "record_favourite/collection")));
            JSONArray vip = new JSONArray();
            vip.add(obj("id", "ID_IMAGE", "value", Catalogue.image("poster_yellow").replace(".png", "_480_270.png")));
            vip.add(obj("id", "ID_TITLE", "text", "Join VIP"));
            items.add(obj("type", 216, "style", obj("name", "titleout", "w", 480, "h", 270), "show", vip,
                    "action", obj("scheme", "detail", "host", "gala", "path", "web_common/vip_buy")));
        }
        JSONObject style = obj("layout", "grid", "column", String.valueOf(items.size()), "w", 1920, "h", 350,
                "space_h", 24, "pd_l", 84, "pd_r", 84, "mg_b", 60, "scale", 1.1);
        return obj("id", rule.getIntValue("id"), "title", rule.getString("title"), "name", rule.getString("title"),
                "type", record ? 1020 : 1012, "source", record ? "record" : "rescontainer",
                "header", obj("style", obj("h", 60)), "body", obj("style", style, "items", items));
    }

    /**
     * The elder page's time-sharing card (130): a play window (268) beside its programme list
     * (267). The card's own data (sourceData "epg") holds the programmes: the first episodes of
     * the free albums, best first, "limit" of them, each with its album (fatherEpg) and kind
     * (BI_item filter_type: 1 a recent recommendation, the first two; 3 a highlight).
     */
    private JSONObject timeSharingCard(JSONObject rule) {
        JSONArray epg = new JSONArray();
        for (JSONObject album : select(0, null, true, "score")) {
            List<JSONObject> episodes = catalogue.episodes(album);
            if (epg.size() < rule.getIntValue("limit") && !episodes.isEmpty()) {
                JSONObject video = catalogue.episodeEpg(album, episodes.get(0), 1);
                video.put("fatherEpg", catalogue.albumEpg(album));
                video.put("BI_item", obj("filter_type", epg.size() < 2 ? 1 : 3));
                epg.add(video);
            }
        }
        JSONArray items = new JSONArray();
        items.add(obj("type", 268, "style", obj("w", 1120, "h", 630)));
        items.add(obj("type", 267, "style", obj("w", 600, "h", 630)));
        JSONObject style = obj("layout", "grid", "column", "2", "w", 1920, "h", 630,
                "space_h", 32, "pd_l", 84, "pd_r", 84, "mg_b", 60);
        return obj("id", rule.getIntValue("id"), "title", rule.getString("title"), "name", rule.getString("title"),
                "type", 130, "sourceData", obj("epg", epg), "body", obj("style", style, "items", items));
    }

    /**
     * A card item as the app's template builder makes it from an EPGData: image and title shows, a
     * detail action by kind, the EPGData itself as data. The "titleout" style puts the title under
     * the w x h image, inside the item: the item is TITLE_H higher.
     */
    static JSONObject item(JSONObject epg, int w, int h) {
        long qipuId = epg.getLongValue("qipuId");
        String path;
        switch ((int) (qipuId % 100)) {
            case 0: path = "player/common"; break;
            case 1: path = "album_detail"; break;
            case 5: path = "star"; break;
            case 12: path = "multi_subject"; break;
            case 22: path = "player/live_channel"; break;
            case 23: path = "player/live"; break;
            default: path = ""; break;
        }
        String pic = epg.getString(qipuId % 100 == 22 ? "logo" : qipuId % 100 == 12 ? "resPic" : "albumPic");
        if (pic == null) {
            pic = epg.getString("pic");
        }
        JSONArray show = new JSONArray();
        if (pic != null) {
            JSONObject image = obj("id", "ID_IMAGE",
                    "value", pic.replace(".png", w > h ? "_480_270.png" : "_260_360.png"));
            show.add(image);
        }
        show.add(obj("id", "ID_TITLE", "text", epg.getString("name")));
        return obj("type", 201, "data_type", "standard", "style", obj("name", "titleout", "w", w, "h", h + TITLE_H),
                "show", show, "action", obj("scheme", "detail", "host", "gala", "path", path), "data", epg);
    }

    // -- channels, lists, search

    private JSONObject channels(Call call) {
        int pos = Math.max(1, call.intParam("pos", 1));
        int num = call.intParam("num", 60);
        JSONArray data = new JSONArray();
        List<JSONObject> channels = catalogue.list("channels");
        for (int i = pos - 1; i < channels.size() && data.size() < num; i++) {
            JSONObject c = channels.get(i);
            JSONObject channel = obj("id", c.getString("id"), "name", c.getString("name"),
                    "type", c.getIntValue("type"), "tags", c.getJSONArray("tags"));
            data.add(channel);
        }
        return ok("data", data);
    }

    /** Albums of a channel (0: all), with one of the tags (comma separated; empty: any). */
    List<JSONObject> select(int chnId, String tags, boolean freeOnly, String sort) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject album : catalogue.list("albums")) {
            if (chnId != 0 && album.getIntValue("chnId") != chnId) {
                continue;
            }
            if (freeOnly && album.getIntValue("vip") == 1) {
                continue;
            }
            if (tags != null && !tags.isEmpty() && !hasTag(album, tags)) {
                continue;
            }
            found.add(album);
        }
        if ("year".equals(sort) || "score".equals(sort)) {
            final String key = sort;
            Collections.sort(found, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return b.getString(key).compareTo(a.getString(key));
                }
            });
        }
        return found;
    }

    private static boolean hasTag(JSONObject album, String tags) {
        JSONArray own = album.getJSONArray("tags");
        for (String tag : tags.split("[,;]")) {
            if (own != null && own.contains(tag.trim())) {
                return true;
            }
        }
        return false;
    }

    private JSONObject albumList(Call call) {
        int chnId = call.intParam("chnId", call.intParam("fromChnId", 0));
        return albumPage(select(chnId, call.param("tagValues"), false, "year"), call.intParam("pn", 1), call.intParam("ps", 60));
    }

    /** Albums whose name, description or cast contains the key (any case). */
    private JSONObject search(Call call) {
        String key = call.param("key");
        if (key.isEmpty()) {
            key = call.param("kv");
        }
        String k = key.toLowerCase(Locale.ROOT);
        int chnId = call.intParam("chnId", 0);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject album : select(chnId, null, false, "score")) {
            JSONObject epg = catalogue.albumEpg(album);
            if (album.getString("name").toLowerCase(Locale.ROOT).contains(k)
                    || album.getString("desc").toLowerCase(Locale.ROOT).contains(k)
                    || epg.getJSONObject("cast").toJSONString().toLowerCase(Locale.ROOT).contains(k)) {
                found.add(album);
            }
        }
        JSONObject answer = albumPage(found, call.intParam("pn", 1), call.intParam("ps", 60));
        answer.put("realQuery", key);
        return answer;
    }

    private JSONObject albumPage(List<JSONObject> albums, int pn, int ps) {
        pn = Math.max(1, pn);
        ps = Math.max(1, ps);
        JSONArray epg = new JSONArray();
        JSONArray chnList = new JSONArray();
        List<Integer> seen = new ArrayList<>();
        for (int i = (pn - 1) * ps; i < albums.size() && epg.size() < ps; i++) {
            epg.add(catalogue.albumEpg(albums.get(i)));
        }
        for (JSONObject album : albums) {
            int chnId = album.getIntValue("chnId");
            if (!seen.contains(chnId)) {
                seen.add(chnId);
                JSONObject chn = obj("chnId", chnId, "chnName", catalogue.channelName(chnId));
                chnList.add(chn);
            }
        }
        return ok("epg", epg, "docs", albums.size(), "total", albums.size(), "chnList", chnList,
                "time", System.currentTimeMillis() / 1000);
    }

    /** Names (albums and people) that start with the key, or contain it. */
    private JSONObject suggest(Call call) {
        String k = call.param("key").toLowerCase(Locale.ROOT);
        JSONArray data = new JSONArray();
        for (JSONObject album : catalogue.list("albums")) {
            if (album.getString("name").toLowerCase(Locale.ROOT).contains(k)) {
                JSONObject s = obj("name", album.getString("name"), "type", "album",
                        "epg", catalogue.albumEpg(album));
                data.add(s);
            }
        }
        for (JSONObject person : catalogue.list("people")) {
            if (person.getString("name").toLowerCase(Locale.ROOT).contains(k)) {
                JSONObject s = obj("name", person.getString("name"), "type", "person",
                        "epg", catalogue.personEpg(person));
                data.add(s);
            }
        }
        return ok("data", data);
    }

    // -- albums, episodes, detail

    /** Episodes of an album from pos (0-based) on, num of them; pos answers the next start. */
    private JSONObject episodes(Call call, long albumId) {
        JSONObject album = catalogue.album(albumId);
        if (album == null) {
            album = catalogue.albumOfEpisode(albumId);
        }
        if (album == null) {
            return error("E000404", "no album " + albumId);
        }
        List<JSONObject> episodes = catalogue.episodes(album);
        int pos = Math.max(0, call.intParam("pos", 0));
        int num = Math.max(1, call.intParam("num", 60));
        JSONArray epg = new JSONArray();
        int i = pos;
        for (; i < episodes.size() && epg.size() < num; i++) {
            epg.add(catalogue.episodeEpg(album, episodes.get(i), i + 1));
        }
        return ok("epg", epg, "albumId", album.getLongValue("qipuId"), "albumName", album.getString("name"),
                "chnId", album.getIntValue("chnId"),
                "chnName", catalogue.channelName(album.getIntValue("chnId")), "total", episodes.size(),
                "pos", i, "hasMore", i < episodes.size());
    }

    /** EPGData of any catalogue id: album, episode, person, topic or live channel. */
    JSONObject epg(long qipuId) {
        JSONObject album = catalogue.album(qipuId);
        if (album != null) {
            return catalogue.albumEpg(album);
        }
        album = catalogue.albumOfEpisode(qipuId);
        if (album != null) {
            List<JSONObject> episodes = catalogue.episodes(album);
            for (int i = 0; i < episodes.size(); i++) {
                if (episodes.get(i).getLongValue("qipuId") == qipuId) {
                    JSONObject epg = catalogue.episodeEpg(album, episodes.get(i), i + 1);
                    epg.put("album", catalogue.albumEpg(album));
                    return epg;
                }
            }
        }
        JSONObject person = catalogue.person(qipuId);
        if (person != null) {
            return catalogue.personEpg(person);
        }
        JSONObject topic = catalogue.find("topics", "qipuId", qipuId);
        if (topic != null) {
            return catalogue.topicEpg(topic);
        }
        JSONObject live = catalogue.find("live", "qipuId", qipuId);
        if (live != null) {
            return catalogue.liveChannelEpg(live);
        }
        for (JSONObject video : catalogue.list("shortVideos")) {
            if (video.getLongValue("qipuId") == qipuId) {
                return shortVideoEpg(video);
            }
        }
        return null;
    }

    private JSONObject epgInfo(long qipuId) {
        JSONObject epg = epg(qipuId);
        return epg == null ? error("E000404", "no content " + qipuId) : ok("data", epg);
    }

    private JSONObject epgUpdates(Call call) {
        JSONArray data = new JSONArray();
        for (String id : call.param("qipuIds").split(",")) {
            JSONObject epg = epg(Catalogue.idOf(id));
            if (epg != null) {
                data.add(epg);
            }
        }
        return ok("data", data);
    }

    /** A resource: a topic's albums (an unknown resId holds none). pos counts from 1, 0 meaning 1. */
    private JSONObject resource(Call call, String resId) {
        JSONObject topic = catalogue.find("topics", "qipuId", resId);
        JSONArray epg = new JSONArray();
        if (topic != null) {
            JSONArray albums = topic.getJSONArray("albums");
            for (int i = 0; i < albums.size(); i++) {
                epg.add(catalogue.albumEpg(catalogue.album(albums.getLongValue(i))));
            }
        }
        int pos = Math.max(1, call.intParam("pos", 1));
        int num = Math.max(1, call.intParam("num", 60));
        JSONArray page = new JSONArray();
        for (int i = pos - 1; i < epg.size() && page.size() < num; i++) {
            page.add(epg.get(i));
        }
        JSONObject answer = ok("epg", page);
        JSONObject kv = new JSONObject(true);
        kv.put("resTitle", topic == null ? "" : topic.getString("name"));
        answer.put("kvPairs", kv);
        return answer;
    }

    /**
     * A topic page: its categories (res), the topic asked for first, then the other topics; each
     * holds its albums as its subjects (epgs; types "1": albums).
     */
    private JSONObject resGroup(String id) {
        JSONObject topic = catalogue.find("topics", "qipuId", id);
        if (topic == null) {
            return error("E000404", "no topic " + id);
        }
        List<JSONObject> topics = catalogue.list("topics");
        topics.remove(topic);
        topics.add(0, topic);
        JSONArray res = new JSONArray();
        for (JSONObject category : topics) {
            JSONArray epgs = new JSONArray();
            JSONArray albums = category.getJSONArray("albums");
            for (int i = 0; i < albums.size(); i++) {
                epgs.add(catalogue.albumEpg(catalogue.album(albums.getLongValue(i))));
            }
            res.add(obj("qipuId", category.getLongValue("qipuId"), "title", category.getString("name"),
                    "kvPairs", obj("compound_background", Catalogue.image(category.getString("pic"))),
                    "types", obj("1", epgs.size()), "epgs", epgs));
        }
        JSONObject answer = ok("res", res);
        JSONObject kv = obj("loadAds", 0, "useCover", 1,
                "compound_background", Catalogue.image(topic.getString("pic")));
        answer.put("kv", kv);
        return answer;
    }

    private JSONObject playList(Call call, long id) {
        JSONObject answer = resource(call, String.valueOf(id));
        answer.remove("kvPairs");
        return answer;
    }

    private JSONObject starInfo(Call call) {
        JSONArray data = new JSONArray();
        for (String id : call.param("qipuId").split(",")) {
            JSONObject person = catalogue.person(Catalogue.idOf(id));
            if (person != null) {
                JSONObject star = obj("id", person.getString("qipuId"), "name", person.getString("name"),
                        "cover", Catalogue.image(person.getString("pic")), "desc", person.getString("desc"),
                        "occupation", person.getString("occupation"),
                        "birthPlace", person.getString("birthPlace"),
                        "birthday", person.getString("birthday"), "height", person.getString("height"));
                data.add(star);
            }
        }
        return ok("data", data);
    }

    /** Albums the person plays in, directs or hosts. */
    private JSONObject starVideos(Call call) {
        String id = call.param("qipuId");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject album : catalogue.list("albums")) {
            JSONObject cast = album.getJSONObject("cast");
            if (cast != null && cast.toJSONString().contains(id)) {
                found.add(album);
            }
        }
        JSONObject answer = albumPage(found, call.intParam("pn", 1), call.intParam("ps", 60));
        // each video says whether it has Dolby sound ("1" or "0"), as a real answer does
        for (Object video : answer.getJSONArray("epg")) {
            JSONObject album = catalogue.album(((JSONObject) video).getLongValue("qipuId"));
            ((JSONObject) video).put("dolby", String.valueOf(album.getIntValue("dolby")));
        }
        return answer;
    }

    /**
     * Albums like the one asked about (the path's or tvId/qipuId/albumId parameter's): same
     * channel first, then the rest, never the album itself.
     */
    private JSONObject recommend(Call call) {
        String id = call.segmentAfter("/api/recommend/");
        for (String name : new String[]{"tvId", "qipuId", "albumId", "vid"}) {
            if (id.isEmpty()) {
                id = call.param(name);
            }
        }
        long qipuId = Catalogue.idOf(id);
        JSONObject album = catalogue.album(qipuId);
        if (album == null) {
            album = catalogue.albumOfEpisode(qipuId);
        }
        int chnId = album == null ? 0 : album.getIntValue("chnId");
        List<JSONObject> same = new ArrayList<>();
        List<JSONObject> other = new ArrayList<>();
        for (JSONObject a : select(0, null, false, "score")) {
            if (a == album) {
                continue;
            }
            (a.getIntValue("chnId") == chnId ? same : other).add(a);
        }
        same.addAll(other);
        int num = call.intParam("num", 12);
        JSONArray epg = new JSONArray();
        for (int i = 0; i < same.size() && epg.size() < num; i++) {
            epg.add(catalogue.albumEpg(same.get(i)));
        }
        return ok("epg", epg, "data", epg);
    }

    /** The message centre's recommended messages: each message's album (or topic) as EPGData. */
    private JSONObject messages() {
        JSONArray epg = new JSONArray();
        for (JSONObject message : catalogue.list("messages")) {
            long target = message.containsKey("albumId") ? message.getLongValue("albumId") : message.getLongValue("topicId");
            JSONObject e = epg(target);
            if (e != null) {
                e.put("title", message.getString("title"));
                e.put("subTitle", message.getString("content"));
                epg.add(e);
            }
        }
        return ok("epg", epg, "area", "message");
    }

    private JSONObject shortVideoEpg(JSONObject video) {
        JSONObject album = catalogue.album(video.getLongValue("albumId"));
        JSONObject epg = obj("qipuId", video.getLongValue("qipuId"), "name", video.getString("name"),
                "shortName", video.getString("name"), "len", video.getLongValue("len"), "contentType", 3,
                "positiveId", video.getLongValue("albumId"),
                "albumPic", Catalogue.image(video.getString("pic")),
                "pic", Catalogue.image(video.getString("pic")));
        if (album != null) {
            epg.put("chnId", album.getIntValue("chnId"));
            epg.put("chnName", catalogue.channelName(album.getIntValue("chnId")));
            epg.put("longVideoEpg", catalogue.albumEpg(album));
        }
        return epg;
    }

    /** Short videos, pageNo/pageSize (or pn/ps) paged; a channel's only when chnId is given. */
    private JSONObject shortVideos(Call call) {
        int chnId = call.intParam("chnId", 0);
        int page = Math.max(1, call.intParam("pageNo", call.intParam("pn", 1)));
        int size = Math.max(1, call.intParam("pageSize", call.intParam("ps", 20)));
        List<JSONObject> videos = new ArrayList<>();
        for (JSONObject video : catalogue.list("shortVideos")) {
            JSONObject epg = shortVideoEpg(video);
            if (chnId == 0 || epg.getIntValue("chnId") == chnId) {
                videos.add(epg);
            }
        }
        JSONArray epgs = new JSONArray();
        JSONArray recElement = new JSONArray();
        for (int i = (page - 1) * size; i < videos.size() && epgs.size() < size; i++) {
            JSONObject epg = videos.get(i);
            epgs.add(epg);
            // Lined up index by index with epgs: the video, its album as the "father", and the
            // album's topic as the resource group when it has one.
            JSONObject element = obj("tv_id", String.valueOf(epg.getLongValue("qipuId")),
                    "resource_id", String.valueOf(epg.getLongValue("positiveId")),
                    "resource_group_id", topicOf(epg.getLongValue("positiveId")),
                    "father_title", epg.containsKey("longVideoEpg") ? epg.getJSONObject("longVideoEpg").getString("name") : "");
            recElement.add(element);
        }
        return ok("epgs", epgs, "recElement", recElement, "hasMore", page * size < videos.size());
    }

    private String topicOf(long albumId) {
        for (JSONObject topic : catalogue.list("topics")) {
            if (topic.getJSONArray("albums").contains(albumId) || topic.getJSONArray("albums").contains((int) albumId)) {
                return topic.getString("qipuId");
            }
        }
        return "";
    }

    /**
     * Preview of the focused item (fatherId, an album or video; episodeId when given): the video to
     * preview, and the first episodes of the other free albums as recommended previews.
     */
    private JSONObject focusPreview(Call call) {
        long episodeId = Catalogue.idOf(call.param("episodeId"));
        long fatherId = Catalogue.idOf(call.param("fatherId"));
        JSONObject album = catalogue.album(fatherId);
        if (album == null) {
            album = catalogue.albumOfEpisode(episodeId != 0 ? episodeId : fatherId);
        }
        if (album == null || catalogue.episodes(album).isEmpty()) {
            return error("E000404", "nothing to preview");
        }
        JSONObject preview = epg(episodeId);
        if (preview == null || preview.getLongValue("albumId") != album.getLongValue("qipuId")) {
            preview = catalogue.episodeEpg(album, catalogue.episodes(album).get(0), 1);
        }
        JSONArray recVideos = new JSONArray();
        for (JSONObject other : select(0, null, true, "score")) {
            if (other != album && !catalogue.episodes(other).isEmpty()) {
                JSONObject rec = obj("rank", recVideos.size() + 1, "source", "catalogue",
                        "epg", catalogue.episodeEpg(other, catalogue.episodes(other).get(0), 1));
                recVideos.add(rec);
            }
        }
        JSONObject attributes = obj("area", "focus", "biz", "preview", "bucket", "stub",
                "eventId", digest("preview|" + album.getString("qipuId")).substring(0, 16));
        JSONObject data = obj("code", "0", "attributes", attributes, "recVideos", recVideos, "epg", preview);
        return ok("data", data);
    }

    // -- AI watch

    /**
     * AI-watch stations: one station a channel (id chnId * 1000), one sub-station a tag of it
     * (id station + tag number).
     */
    private JSONObject aiWatchStations() {
        JSONArray stations = new JSONArray();
        for (JSONObject channel : catalogue.list("channels")) {
            long stationId = channel.getLongValue("id") * 1000;
            JSONArray subStations = new JSONArray();
            JSONArray groups = channel.getJSONArray("tags");
            for (int g = 0; groups != null && g < groups.size(); g++) {
                JSONArray tags = groups.getJSONObject(g).getJSONArray("tags");
                for (int t = 0; t < tags.size(); t++) {
                    JSONObject kv = new JSONObject(true);
                    kv.put("tag", tags.getJSONObject(t).getString("v"));
                    JSONObject sub = obj("name", tags.getJSONObject(t).getString("n"),
                            "stationId", stationId + subStations.size() + 1, "qipuId", 0,
                            "rank", subStations.size() + 1, "type", 0, "kvPairs", kv);
                    subStations.add(sub);
                }
            }
            JSONObject station = obj("name", channel.getString("name"), "stationId", stationId,
                    "rank", stations.size() + 1, "subStations", subStations);
            stations.add(station);
        }
        JSONObject data = obj("attrs", aiWatchAttrs("stations"), "stations", stations);
        return ok("data", data);
    }

    /** A station's videos (first episodes of its albums), pageIndex (from 1) and pageSize paged. */
    private JSONObject aiWatchVideos(Call call) {
        long stationId = Catalogue.idOf(call.param("stationId"));
        int chnId = (int) (stationId / 1000);
        int tagNo = (int) (stationId % 1000);
        String tag = null;
        JSONObject channel = catalogue.channel(chnId);
        if (channel != null && tagNo > 0) {
            int n = 0;
            JSONArray groups = channel.getJSONArray("tags");
            for (int g = 0; groups != null && g < groups.size(); g++) {
                JSONArray tags = groups.getJSONObject(g).getJSONArray("tags");
                for (int t = 0; t < tags.size(); t++) {
                    if (++n == tagNo) {
                        tag = tags.getJSONObject(t).getString("v");
                    }
                }
            }
        }
        int page = Math.max(1, call.intParam("pageIndex", 1));
        int size = Math.max(1, call.intParam("pageSize", 20));
        List<JSONObject> albums = select(chnId, tag, false, "score");
        JSONArray epg = new JSONArray();
        for (int i = (page - 1) * size; i < albums.size() && epg.size() < size; i++) {
            List<JSONObject> episodes = catalogue.episodes(albums.get(i));
            if (!episodes.isEmpty()) {
                JSONObject video = catalogue.episodeEpg(albums.get(i), episodes.get(0), 1);
                video.put("album", catalogue.albumEpg(albums.get(i)));
                epg.add(video);
            }
        }
        JSONObject data = obj("attrs", aiWatchAttrs("videos"), "mainStationId", chnId * 1000L,
                "subStationId", stationId, "epg", epg);
        return ok("data", data);
    }

    /**
     * The long videos for a short-video channel (channel_id): the channel's albums, best first,
     * retNum of them, each with its picture (read as the item's id), first episode and reasons.
     */
    private JSONObject shortToLong(Call call) {
        int chnId = call.intParam("channel_id", 0);
        List<JSONObject> albums = select(chnId, null, false, "score");
        JSONArray epg = new JSONArray();
        int retNum = Math.max(1, call.intParam("retNum", 5));
        for (int i = 0; i < albums.size() && epg.size() < retNum; i++) {
            JSONObject album = catalogue.albumEpg(albums.get(i));
            JSONArray reasons = new JSONArray();
            reasons.add(album.getString("focus"));
            reasons.add(album.getString("chnName") + " " + album.getString("score"));
            JSONObject first = album.getJSONObject("defaultEpi");
            JSONObject extension = obj("extra_reasons", reasons, "video_id", first == null ? "" : first.getString("qipuId"),
                    "icon_type", 0, "icon_name", "");
            JSONObject item = obj("id", album.getString("albumPic"), "rank", i + 1, "channel_id", chnId,
                    "reason", album.getString("focus"), "extension", extension, "pingBack", obj("r", album.getString("qipuId")));
            epg.add(obj("qipuId", album.getString("qipuId"), "name", album.getString("name"), "recItemV2", item));
        }
        JSONObject data = obj("recDataV2", obj("pingBack", obj("area", "short2long", "bucket", "stub")), "epg", epg);
        return ok("has_next", 0, "next_params", obj("session", digest("s2l|" + chnId).substring(0, 16)), "data", data);
    }

    /** A frame of the video at t: the stand-in decodes nothing, so its picture, as base64 PNG. */
    private JSONObject screenshot(Call call) {
        JSONObject epg = epg(Catalogue.idOf(call.param("qipuId")));
        if (epg == null) {
            return error("E000404", "no video");
        }
        String pic = epg.getString("pic");
        java.io.File file = new java.io.File(catalogue.dir, "images/" + pic.substring(pic.lastIndexOf('/') + 1));
        try {
            return ok("data", java.util.Base64.getEncoder().encodeToString(java.nio.file.Files.readAllBytes(file.toPath())));
        } catch (java.io.IOException e) {
            return error("E000404", "no picture");
        }
    }

    /** The soundtracks heard in a video (qipuId): catalogue "music" plays of that video. */
    private JSONObject music(Call call) {
        return ok("data", music(Catalogue.idOf(call.param("qipuId"))));
    }

    private JSONArray music(long tvId) {
        JSONArray data = new JSONArray();
        for (JSONObject track : catalogue.list("music")) {
            JSONArray plays = track.getJSONArray("plays");
            for (int i = 0; i < plays.size(); i++) {
                JSONObject play = plays.getJSONObject(i);
                if (play.getLongValue("tvId") == tvId) {
                    data.add(obj("id", track.getString("ostId"), "name", track.getString("name"),
                            "startTime", play.getString("start"), "endTime", play.getString("end")));
                }
            }
        }
        return data;
    }

    /** The AI focus points of a video (JSON body qipuId): where its soundtracks start, by name. */
    private JSONObject focusGuide(Call call) {
        long tvId = Catalogue.idOf(call.jsonBody().getString("qipuId"));
        JSONArray guidence = new JSONArray();
        for (Object play : music(tvId)) {
            JSONObject track = (JSONObject) play;
            guidence.add(obj("progressMillii", toMillis(track.getString("startTime")), "title", track.getString("name")));
        }
        return answer("A00000", "data", obj("guidence", guidence));
    }

    private static long toMillis(String time) {
        long seconds = 0;
        for (String part : time.split(":")) {
            seconds = seconds * 60 + Long.parseLong(part);
        }
        return seconds * 1000;
    }

    /** The albums a soundtrack is heard in, as a paged list (epgs). */
    private JSONObject musicAlbums(Call call, String ostId) {
        JSONObject track = catalogue.find("music", "ostId", ostId);
        if (track == null) {
            return error("E000404", "no soundtrack " + ostId);
        }
        List<JSONObject> albums = new ArrayList<>();
        JSONArray plays = track.getJSONArray("plays");
        for (int i = 0; i < plays.size(); i++) {
            JSONObject album = catalogue.albumOfEpisode(plays.getJSONObject(i).getLongValue("tvId"));
            if (album != null && !albums.contains(album)) {
                albums.add(album);
            }
        }
        JSONArray epgs = new JSONArray();
        for (JSONObject album : albums) {
            epgs.add(catalogue.albumEpg(album));
        }
        return ok("pageNo", 1, "pageSize", epgs.size(), "pageTotal", 1, "total", epgs.size(), "epgs", epgs);
    }

    /**
     * A cartoon character's (personId) episodes: those of the cartoons the person voices (cast
     * "dubber"), paged by pn (from 1) and ps; the debut episode is the first of the album asked
     * (albumId) they voice.
     */
    private JSONObject cartoonEpisodes(Call call, boolean debut) {
        long personId = Catalogue.idOf(call.param("personId"));
        List<JSONObject> episodes = new ArrayList<>();
        for (JSONObject album : catalogue.list("albums")) {
            if (!voices(album, personId) || (debut && album.getLongValue("qipuId") != Catalogue.idOf(call.param("albumId")))) {
                continue;
            }
            List<JSONObject> list = catalogue.episodes(album);
            for (int i = 0; i < list.size() && !(debut && i > 0); i++) {
                episodes.add(catalogue.episodeEpg(album, list.get(i), i + 1));
            }
        }
        int pn = Math.max(1, call.intParam("pn", 1));
        int ps = Math.max(1, call.intParam("ps", 20));
        JSONArray epgs = new JSONArray();
        for (int i = (pn - 1) * ps; i < episodes.size() && epgs.size() < ps; i++) {
            epgs.add(episodes.get(i));
        }
        return ok("pageNo", pn, "pageSize", ps, "pageTotal", (episodes.size() + ps - 1) / ps, "total", episodes.size(), "epgs", epgs);
    }

    private static boolean voices(JSONObject album, long personId) {
        JSONArray dubbers = album.getJSONObject("cast") == null ? null : album.getJSONObject("cast").getJSONArray("dubber");
        return dubbers != null && (dubbers.contains(personId) || dubbers.contains((int) personId));
    }

    private static JSONObject aiWatchAttrs(String area) {
        JSONObject attrs = obj("area", area, "bucket", "stub",
                "eventId", digest(area + System.nanoTime()).substring(0, 16));
        return attrs;
    }

    /**
     * The AI-recognize answers for a video (qipuId): its album's cast, as "star" results; the
     * recognize answer at the frame's time (t), the guide answer over the whole video.
     */
    private JSONObject stars(Call call, boolean guide) {
        JSONObject epg = epg(Catalogue.idOf(call.param("qipuId")));
        JSONArray data = new JSONArray();
        JSONObject album = epg == null ? null : catalogue.album(epg.getLongValue("albumId"));
        JSONArray people = album == null ? null : catalogue.albumEpg(album).getJSONObject("cast").getJSONArray("mainActor");
        for (int i = 0; people != null && i < people.size(); i++) {
            JSONObject person = catalogue.personEpg(catalogue.person(people.getJSONObject(i).getLongValue("id")));
            JSONObject star = obj("resType", "star", "resId", person.getString("qipuId"),
                    "shortName", person.getString("name"));
            if (guide) {
                star.put("beginMilli", 0);
                star.put("endMilli", epg.getLongValue("len") * 1000);
            } else {
                star.put("longName", person.getString("name"));
                star.put("pic", person.getString("pic"));
                star.put("desc", person.getString("desc"));
                star.put("millis", call.param("t"));
            }
            data.add(star);
        }
        JSONObject answer = ok("data", data);
        answer.put("aiCode", "A00000");
        return answer;
    }

    // -- live

    /** The older carousel channel list: channels {id, name, sid} and one tag holding them all. */
    private JSONObject carouselChannels() {
        JSONArray data = new JSONArray();
        List<String> ids = new ArrayList<>();
        for (JSONObject channel : catalogue.list("live")) {
            JSONObject c = obj("id", channel.getLongValue("qipuId"), "sid", channel.getLongValue("qipuId"),
                    "name", channel.getString("name"), "logo", Catalogue.image(channel.getString("logo")));
            data.add(c);
            ids.add(channel.getString("qipuId"));
        }
        JSONObject tag = obj("name", "All", "cid", ids);
        JSONArray tags = new JSONArray();
        tags.add(tag);
        JSONObject answer = answer("N000000", "data", data);
        answer.put("t", System.currentTimeMillis() / 1000);
        answer.put("tags", tags);
        return answer;
    }

    /** The older carousel programmes: per channel (cid) the programme on now. */
    private JSONObject carouselPrograms() {
        JSONArray data = new JSONArray();
        for (JSONObject channel : catalogue.list("live")) {
            JSONObject now = programmeNow(channel);
            JSONArray live = new JSONArray();
            if (now != null) {
                JSONObject program = obj("id", now.getLongValue("qipuId"), "name", now.getString("name"),
                        "startTime", now.getJSONObject("kvPairs").getString("LiveEpisode_StartTime"),
                        "endTime", now.getJSONObject("kvPairs").getString("LiveEpisode_EndTime"));
                live.add(program);
            }
            JSONObject next = obj("cid", channel.getString("qipuId"), "live", live);
            data.add(next);
        }
        return answer("N000000", "data", data);
    }

    /**
     * Today's programmes of a live channel (channelId), for the player SDK's carousel list: begin
     * and end (bt, et, epoch millis); a programme that replays an album names its first episode
     * (beQid), series flag (bea), album (beAid), channel (beCid) and order.
     */
    private JSONObject carouselSchedule(Call call) {
        JSONObject channel = catalogue.find("live", "qipuId", Catalogue.idOf(call.param("channelId")));
        if (channel == null) {
            return error("E000404", "no live channel");
        }
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        JSONArray data = new JSONArray();
        JSONArray programmes = channel.getJSONArray("programmes");
        for (int i = 0; i < programmes.size(); i++) {
            JSONObject p = programmes.getJSONObject(i);
            JSONObject program = obj("id", p.getLongValue("qipuId"), "name", p.getString("name"),
                    "bt", day.getTimeInMillis() + toMillis(p.getString("start") + ":00"),
                    "et", day.getTimeInMillis() + toMillis(p.getString("end") + ":00"), "beQid", 0);
            JSONObject album = catalogue.album(p.getLongValue("albumId"));
            if (album != null && !catalogue.episodes(album).isEmpty()) {
                program.putAll(obj("beQid", catalogue.episodes(album).get(0).getLongValue("qipuId"),
                        "bea", album.getIntValue("isSeries"), "beAid", album.getLongValue("qipuId"), "beSid", 0,
                        "contenType", 1, "beCid", album.getIntValue("chnId"), "beOrder", 1));
            }
            data.add(program);
        }
        return ok("data", data);
    }

    /** A live channel with its programme on now, or a programme; with its channel's viewers. */
    private JSONObject liveDetail(Call call) {
        long qipuId = Catalogue.idOf(call.param("qipuId"));
        JSONObject epg = liveEpg(qipuId);
        return epg == null ? error("E000404", "no live " + qipuId) : ok("data", epg);
    }

    /** A live channel (with its programme on now as "video") or a programme as EPGData, or null. */
    private JSONObject liveEpg(long qipuId) {
        for (JSONObject channel : catalogue.list("live")) {
            JSONObject epg = null;
            if (channel.getLongValue("qipuId") == qipuId) {
                epg = catalogue.liveChannelEpg(channel);
                epg.put("video", programmeNow(channel));
            }
            JSONArray programmes = channel.getJSONArray("programmes");
            for (int i = 0; epg == null && i < programmes.size(); i++) {
                if (programmes.getJSONObject(i).getLongValue("qipuId") == qipuId) {
                    epg = programmeEpg(channel, programmes.getJSONObject(i));
                }
            }
            if (epg != null) {
                epg.put("liveNumber", channel.getString("viewers"));
                epg.put("watermark", String.valueOf(channel.getBooleanValue("watermark")));
                return epg;
            }
        }
        return null;
    }

    /**
     * The live poll of a programme (or of a channel: its programme on now): when it ends (ed,
     * "yyyy-MM-dd HH:mm:ss") and in how many seconds to poll again (next: when it ends).
     */
    private JSONObject livePoll(Call call) {
        JSONObject detail = liveDetail(call);
        JSONObject epg = detail.getJSONObject("data");
        if (epg != null && epg.containsKey("video")) {
            epg = epg.getJSONObject("video");
        }
        if (epg == null || epg.getJSONObject("kvPairs") == null) {
            return error("E000404", "nothing on air for " + call.param("qipuId"));
        }
        String end = epg.getJSONObject("kvPairs").getString("LiveEpisode_EndTime");
        long next;
        try {
            next = (new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(end).getTime()
                    - System.currentTimeMillis()) / 1000;
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
        return ok("data", obj("ed", end, "next", Math.max(0, next)));
    }

    private JSONObject programmeNow(JSONObject channel) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        String clock = String.format(Locale.ROOT, "%02d:%02d", now.get(java.util.Calendar.HOUR_OF_DAY), now.get(java.util.Calendar.MINUTE));
        JSONArray programmes = channel.getJSONArray("programmes");
        for (int i = 0; i < programmes.size(); i++) {
            JSONObject p = programmes.getJSONObject(i);
            if (clock.compareTo(p.getString("start")) >= 0 && clock.compareTo(p.getString("end")) < 0) {
                return programmeEpg(channel, p);
            }
        }
        return null;
    }

    private JSONObject programmeEpg(JSONObject channel, JSONObject programme) {
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new java.util.Date());
        JSONObject epg = obj("qipuId", programme.getLongValue("qipuId"), "name", programme.getString("name"),
                "len", (toMillis(programme.getString("end") + ":00") - toMillis(programme.getString("start") + ":00")) / 1000,
                "liveChnId", channel.getLongValue("qipuId"), "chnName", channel.getString("name"),
                "livePic", Catalogue.image(channel.getString("logo")),
                "logo", Catalogue.image(channel.getString("logo")));
        JSONObject kv = obj("LiveEpisode_StartTime", day + " " + programme.getString("start") + ":00",
                "LiveEpisode_EndTime", day + " " + programme.getString("end").replace("24:00", "23:59") + ":00");
        epg.put("kvPairs", kv);
        if (programme.containsKey("albumId")) {
            epg.put("albumId", programme.getLongValue("albumId"));
        }
        return epg;
    }

    // -- play

    /**
     * Play info of a video (tvId, or an album's first episode, a live programme or a live
     * channel's programme on now, or the album a carousel channel's (liveChannelId) programme on
     * now replays): its length and a stream address
     * on this server, for the player stand-in. A vip video is not given to an unpaid user: the
     * answer then carries code "Q00302" (not signed in) or "Q00310" (no right) and no streams.
     * A stream's ctrlType is as the player reads it (0 vip, 1 sign-in, else free); its benefitType
     * says whether the user has the right to it (1 no: a vip stream to an unpaid user, else 0).
     */
    private JSONObject playInfo(Call call) {
        long tvId = Catalogue.idOf(call.param("tvId"));
        JSONObject channel = catalogue.find("live", "qipuId", Catalogue.idOf(call.param("liveChannelId")));
        if (channel != null) {
            // A carousel channel plays the album its programme on now replays.
            JSONObject now = programmeNow(channel);
            tvId = now != null ? now.getLongValue("albumId") : 0;
        }
        JSONObject epg = liveEpg(tvId);
        if (epg == null) {
            epg = epg(tvId);
        }
        if (epg != null && epg.getLongValue("qipuId") % 100 == 1 && epg.containsKey("defaultEpi")) {
            epg = epg(epg.getJSONObject("defaultEpi").getLongValue("qipuId"));
        } else if (epg != null && epg.containsKey("video")) {
            epg = epg.getJSONObject("video");
        }
        if (epg == null) {
            return error("E000404", "no video " + tvId);
        }
        boolean vip = epg.getJSONObject("vipInfo") != null && epg.getJSONObject("vipInfo").getIntValue("isVip") == 1;
        // The play authorisation's codes as the player reads them (sdk.player ErrorConstants).
        if (vip && call.param("uid").isEmpty()) {
            return error("Q00302", "vip content, user not signed in");
        }
        if (vip && !AccountApi.isPaid(call.param("uid"))) {
            return error("Q00310", "vip content, user not paid");
        }
        JSONArray streams = new JSONArray();
        for (JSONObject stream : catalogue.list("streams")) {
            JSONObject copy = new JSONObject(stream);
            copy.put("benefitType", stream.getIntValue("ctrlType") == 0 && !AccountApi.isPaid(call.param("uid")) ? 1 : 0);
            copy.put("url", Catalogue.STREAM_BASE + epg.getLongValue("qipuId") + ".mp4");
            streams.add(copy);
        }
        JSONObject data = obj("tvId", epg.getLongValue("qipuId"), "albumId", epg.getLongValue("albumId"),
                "name", epg.getString("name"), "duration", epg.getLongValue("len"), "streams", streams,
                "audios", catalogue.root.getJSONArray("audios"));
        // The opening and closing titles of an episode that has them (seconds).
        JSONObject album = catalogue.albumOfEpisode(epg.getLongValue("qipuId"));
        for (JSONObject episode : album == null ? new ArrayList<JSONObject>() : catalogue.episodes(album)) {
            if (episode.getLongValue("qipuId") == epg.getLongValue("qipuId") && episode.containsKey("tailTime")) {
                data.put("headTime", episode.getIntValue("headTime"));
                data.put("tailTime", episode.getIntValue("tailTime"));
            }
        }
        return ok("data", data);
    }

    // -- subscriptions (api/user/subscribe)

    private JSONObject subscribe(Call call) {
        String key = call.param("deviceId") + "|" + call.param("uid");
        List<Long> list = subscriptions.get(key);
        if (list == null) {
            list = Collections.synchronizedList(new ArrayList<Long>());
            subscriptions.put(key, list);
        }
        String id = call.segmentAfter("/api/user/subscribe/");
        if ("DELETE".equals(call.method) && id.isEmpty()) {
            list.clear();
            return ok("isFollowed", false);
        }
        long qipuId = Catalogue.idOf(id);
        if ("POST".equals(call.method)) {
            if (!list.contains(qipuId)) {
                list.add(qipuId);
            }
        } else if ("DELETE".equals(call.method)) {
            list.remove(qipuId);
        }
        return ok("isFollowed", list.contains(qipuId));
    }

    // -- older itv group

    /** The older device check: keys for the older apis, and no upgrade. */
    private JSONObject deviceCheck(Call call) {
        JSONObject data = obj("apiKey", DataApi.digest("apikey|" + call.path).substring(0, 16),
                "authId", DataApi.digest("authid|" + call.path).substring(0, 16), "hide", "",
                "ip", "127.0.0.1", "ipRegion", "", "version", "", "url", "", "upgradeType", -1);
        return answer("N000000", "data", data);
    }

    private JSONObject legacyAlbumList(Call call) {
        // itv/albumList/{chnId}/{tags}/{...}/{...}/{pn}/{ps}
        String[] parts = call.path.substring(call.path.indexOf("/itv/albumList/") + "/itv/albumList/".length()).split("/");
        int chnId = parts.length > 0 ? (int) Catalogue.idOf(parts[0]) : 0;
        String tags = parts.length > 1 && !"0".equals(parts[1]) ? parts[1] : null;
        int pn = parts.length > 4 ? (int) Catalogue.idOf(parts[4]) : 1;
        int ps = parts.length > 5 ? (int) Catalogue.idOf(parts[5]) : 60;
        JSONObject page = albumPage(select(chnId, tags, false, "year"), pn, ps);
        JSONArray albums = new JSONArray();
        for (Object epg : page.getJSONArray("epg")) {
            albums.add(legacyAlbum((JSONObject) epg));
        }
        return answer("N000000", "data", albums);
    }

    private JSONObject legacyAlbumInfo(Call call) {
        JSONObject epg = epg(Catalogue.idOf(call.segmentAfter("/itv/albumInfo/")));
        return epg == null ? error("E000404", "no album") : answer("N000000", "data", legacyAlbum(epg));
    }

    /** An album as the older client's Album reads it (the fields EPGData.toAlbum fills). */
    private static JSONObject legacyAlbum(JSONObject epg) {
        JSONObject album = new JSONObject(true);
        album.put("qpId", String.valueOf(epg.getLongValue("albumId")));
        album.put("tvQid", epg.containsKey("defaultEpi")
                ? String.valueOf(epg.getJSONObject("defaultEpi").getLongValue("qipuId")) : String.valueOf(epg.getLongValue("qipuId")));
        album.put("name", epg.getString("name"));
        album.put("tvName", epg.getString("name"));
        album.put("chnId", epg.getIntValue("chnId"));
        album.put("chnName", epg.getString("chnName"));
        album.put("pic", epg.getString("albumPic"));
        album.put("tvPic", epg.getString("posterPic"));
        album.put("len", String.valueOf(epg.getLongValue("len")));
        album.put("type", epg.getIntValue("type"));
        album.put("isSeries", epg.getIntValue("isSeries"));
        album.put("tvsets", epg.getIntValue("total"));
        album.put("tvCount", epg.getIntValue("count"));
        album.put("score", epg.getString("score"));
        album.put("desc", epg.getString("desc"));
        return album;
    }

    // -- answers

    /** A success answer ("code" "0") with the given name/value pairs. */
    static JSONObject ok(Object... pairs) {
        JSONObject answer = obj("code", "0", "msg", "");
        answer.putAll(obj(pairs));
        return answer;
    }

    static JSONObject answer(String code, String key, Object value) {
        JSONObject answer = error(code, "");
        answer.put(key, value);
        return answer;
    }

    static JSONObject error(String code, String msg) {
        JSONObject answer = obj("code", code, "msg", msg);
        return answer;
    }

    static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
