/*
 * Part of the content-server stand-in (see ContentServer): sign-in, vip and the user's lists.
 * Sign-in is not rebuilt: a plain stand-in answering from the accounts shipped in the catalogue
 * (login by account and password, by phone and sms code, by QR token confirmed on the QR page),
 * with cookies kept in memory. Payment and vip answer unpaid; only a test's
 * ContentServer.setPaid(uid, true) makes an account paid. Also the play history, favourites and
 * subscriptions of users and devices, and the wechat binding checks (never bound), so a wechat
 * template message (api/templateSend) is refused. An account whose last password on a device was
 * wrong must send the image code shown there (vcode.action, a PNG of its digits) with its next
 * password sign-in on that device. Content
 * on sale (vip supernatant, paid-course buy layer): none is sold alone; the user's right follows
 * the content's vip flag and the user's paid state.
 */
package com.gitvfoxconn.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static com.gitvfoxconn.stubserver.Catalogue.obj;

final class AccountApi {

    private static final String OK = "A00000";
    private static final Set<String> PAID = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private final Catalogue catalogue;
    /** authcookie to uid. */
    private final Map<String, String> cookies = new ConcurrentHashMap<>();
    /** QR token to the uid that confirmed it ("" while unconfirmed). */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Play history per owner ("u:" uid or "d:" device): tvId to record, latest last. */
    private final Map<String, LinkedHashMap<Long, JSONObject>> history = new ConcurrentHashMap<>();
    /** Favourites and subscriptions per owner: "kind|key" entries. */
    private final Map<String, List<String>> marks = new ConcurrentHashMap<>();
    /** Accounts on devices ("device|account") whose last password was wrong: they need an image code. */
    private final Set<String> needImageCode = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /** The image code last shown on each device. */
    private final Map<String, String> imageCodes = new ConcurrentHashMap<>();

    AccountApi(Catalogue catalogue) {
        this.catalogue = catalogue;
        PAID.clear();
    }

    static boolean isPaid(String uid) {
        return uid != null && PAID.contains(uid);
    }

    static void setPaid(String uid, boolean paid) {
        if (paid) {
            PAID.add(uid);
        } else {
            PAID.remove(uid);
        }
    }

    Object answer(Call call) {
        String p = call.path;
        if (p.endsWith("/apis/qrcode/gen_login_token.action")) {
            String token = "qr" + DataApi.digest(call.param("device_id") + System.nanoTime()).substring(0, 14);
            tokens.put(token, "");
            return answer(OK, "data", obj("token", token, "expire", 300));
        } else if (p.endsWith("/apis/qrcode/is_token_login.action")) {
            String uid = tokens.get(call.param("token"));
            if (uid == null) {
                return error("P00600", "unknown token");
            }
            if (uid.isEmpty()) {
                return error("P00601", "token not confirmed yet");
            }
            tokens.remove(call.param("token"));
            return login(uid);
        } else if (p.endsWith("/common/tv/user/login.html")) {
            return confirmQr(call);
        } else if (p.endsWith("/apis/reglogin/tv_login.action")) {
            String attempt = call.param("QC005") + "|" + call.param("email");
            String imageCode = imageCodes.get(call.param("QC005"));
            if (needImageCode.contains(attempt) && (imageCode == null || !imageCode.equals(call.param("vcode")))) {
                return error("P00107", "image code needed");
            }
            JSONObject account = findAccount(call.param("email"));
            if (account == null) {
                return error("P00108", "no such account");
            }
            if (!account.getString("password").equals(decodeSecret(call.param("passwd")))) {
                needImageCode.add(attempt);
                return error("P00117", "wrong password");
            }
            needImageCode.remove(attempt);
            imageCodes.remove(call.param("QC005"));
            return login(account.getString("uid"));
        } else if (p.endsWith("/apis/register/vcode.action")) {
            String code = DataApi.digest("vcode|" + call.param("QC005") + "|" + System.nanoTime()).replaceAll("[^0-9]", "");
            code = (code + "0000").substring(0, 4);
            imageCodes.put(call.param("QC005"), code);
            return digitsPng(code, call.intParam("width", 92), call.intParam("height", 40));
        } else if (p.endsWith("/api/templateSend")) {
            String uid = cookies.get(call.param("authCookie"));
            if (uid == null || !uid.equals(call.param("uid"))) {
                return error("P00001", "not signed in");
            }
            return error("E000404", "no wechat is bound to this account");
        } else if (p.endsWith("/vip-query/general/supernatant/data.action")) {
            JSONObject album = catalogue.album(Catalogue.idOf(call.param("aid")));
            if (album == null) {
                return error("E000404", "no album");
            }
            // Nothing is sold alone (no vod price); no viewing card.
            JSONObject card = obj("viewingCardUsable", false, "viewingCardUsableCount", 0, "unDrawViewingCardCount", 0);
            return answer(OK, "data", obj("contentChannel", String.valueOf(album.getIntValue("chnId")),
                    "vipContentType", album.getIntValue("vip"), "serverTime", String.valueOf(System.currentTimeMillis()),
                    "viewingCardStructureRes", card));
        } else if (p.endsWith("/query/content/buyLayer")) {
            // No paid course is on sale: "A00004" (withdrawn); right 1 where the user may watch.
            long id = Catalogue.idOf(call.param("contentId"));
            JSONObject album = catalogue.album(id) != null ? catalogue.album(id) : catalogue.albumOfEpisode(id);
            boolean right = album != null && (album.getIntValue("vip") == 0 || isPaid(cookies.get(call.param("P00001"))));
            JSONObject answer = answer(OK, "data", obj("contentName", album == null ? "" : album.getString("name"), "right", right ? 1 : 0));
            answer.put("resultCode", "A00004");
            return answer;
        } else if (p.endsWith("/apis/reglogin/cellphone_authcode_login.action")) {
            JSONObject account = findAccount(decodeSecret(call.param("cellphoneNumber")));
            if (account == null) {
                return error("P00108", "no such account");
            }
            return account.getString("authcode").equals(call.param("authCode"))
                    ? login(account.getString("uid")) : error("P00159", "wrong sms code");
        } else if (p.endsWith("/apis/phone/secure_send_cellphone_authcode.action")) {
            JSONObject account = findAccount(decodeSecret(call.param("cellphoneNumber")));
            return account == null ? error("P00108", "no such account") : answer(OK, "data", "");
        } else if (p.endsWith("/apis/user/check_account.action")) {
            return answer(OK, "data", String.valueOf(findAccount(decodeSecret(call.param("account"))) != null));
        } else if (p.endsWith("/apis/user/info.action")) {
            String uid = cookies.get(call.param("authcookie"));
            return uid == null ? error("P00001", "not signed in") : login(uid);
        } else if (p.endsWith("/apis/reglogin/renew_authcookie.action")) {
            String uid = cookies.get(call.param("authcookie"));
            return uid == null ? error("P00001", "not signed in") : answer(OK, "data", call.param("authcookie"));
        } else if (p.endsWith("/apis/user/logout.action")) {
            cookies.remove(call.param("authcookie"));
            return answer(OK, "data", "");
        } else if (p.endsWith("/pages/secure/password/set_pwd.action")) {
            return error("P00001", "password change is not served");
        } else if (p.endsWith("/apis/partner/login.action") || p.endsWith("/apis/thirdparty/save_auth_token.action")) {
            return error("P00001", "partner sign-in is not served");
        } else if (p.endsWith("/apis/user/generate_opt.action")) {
            return answer(OK, "data", obj("opt_key", DataApi.digest("opt|" + call.param("authcookie")).substring(0, 16)));
        } else if (p.endsWith("/apis/user/secure_check_vip.action")) {
            // The app verifies this answer's signature with a key that is not in the client; an
            // unsigned answer reads as no vip.
            JSONObject answer = answer(OK, "data", vipState(cookies.get(call.param("authcookie"))).toJSONString());
            answer.put("sign", "");
            return answer;
        } else if (p.endsWith("/external/vip_users")) {
            String uid = cookies.get(call.param("P00001"));
            return answer(OK, "data", isPaid(uid) ? vipUser(uid) : new JSONObject());
        } else if (p.endsWith("/services/ck.action")) {
            return authPlay(call);
        } else if (p.endsWith("/services/ckLive.action")) {
            return answer(OK, "data", new JSONObject());
        } else if (p.endsWith("/services/queryVodInfo.action")) {
            return answer(OK, "data", obj("total", "0"));
        } else if (p.endsWith("/client/store/h5/searchUserCouponsForTv.action") || p.endsWith("/public/api/vod/coupon/count")) {
            return answer(OK, "data", obj("total", "0", "couponList", new JSONArray()));
        } else if (p.endsWith("/pay/exp_pay.action") || p.contains("/contentBuy.action") || p.contains("/expcard/")) {
            return error("Q00301", "payment is not served");
        } else if (p.contains("/apis/tv/user/") || p.contains("/apis/tv/device/")) {
            return history(call);
        } else if (p.contains("/dingyue/api/") || p.contains("/apis/watchlater/") || p.contains("/apis/uwl/merge")
                || p.contains("/services/subscribe/")) {
            return marks(call);
        } else if (p.endsWith("/apis/wechat/isBindWechatId") || p.endsWith("/apis/wechat/isDeviceBind")
                || p.endsWith("/apis/wechat/batchGetOpenidByDeviceIds")) {
            return answer(OK, "data", obj("bind", 0));
        } else if (p.endsWith("/apis/qrcode/bind")) {
            return answer(OK, "data", "");
        } else if (p.contains("/interact/api/") || p.contains("/task/api/") || p.contains("/score/api/")) {
            // Marketing layers, tasks and points of the operations team: none are running.
            return answer(OK, "data", new JSONArray());
        } else if (p.endsWith("/lottery/api/init")) {
            // No lottery is running: no time span.
            return answer(OK, "data", null);
        } else if (p.endsWith("/lottery/api/draw")) {
            return error("E000404", "no lottery is running");
        } else if (p.endsWith("/ext/sysAuthen") || p.endsWith("/ext/stbAuthen") || p.endsWith("/ext/authtication")) {
            // Operator (ToB) device authorisation is a licence check: the stand-in refuses it.
            return obj("code", "E000403", "description", "device authorisation is refused by the stand-in");
        } else if (p.contains("/nc_auth/")) {
            // Partner network authorisation is a licence check: the stand-in refuses it.
            return error("E000403", "partner authorisation is refused by the stand-in");
        }
        return null;
    }

    // -- sign-in

    /** An account by name, phone or uid. */
    private JSONObject findAccount(String name) {
        for (String key : new String[]{"name", "phone", "uid"}) {
            JSONObject account = catalogue.account(key, name);
            if (account != null) {
                return account;
            }
        }
        return null;
    }

    /**
     * A secret as the app encodes it ("agenttype:hex of the UTF-8 bytes", see
     * tvapi.tv3.util.ApiParamEncoder), or the plain value.
     */
    static String decodeSecret(String value) {
        int colon = value.indexOf(':');
        String hex = colon < 0 ? "" : value.substring(colon + 1);
        if (hex.isEmpty() || hex.length() % 2 != 0 || !hex.matches("[0-9a-fA-F]+")) {
            return value;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        try {
            return new String(bytes, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return value;
        }
    }

    /** A new cookie for the account, and the user as the passport answers carry it. */
    private JSONObject login(String uid) {
        JSONObject account = catalogue.account("uid", uid);
        String cookie = "ck" + DataApi.digest("cookie|" + uid + "|" + System.nanoTime());
        cookies.put(cookie, uid);
        JSONObject userinfo = obj("uid", uid, "user_name", account.getString("name"),
                "nickname", account.getString("nickname"), "phone", account.getString("phone"),
                "icon", Catalogue.image("person_grey"), "accountType", "1", "vip_info", vipState(uid));
        JSONObject data = obj("uid", uid, "authcookie", cookie, "authToken", cookie, "userinfo", userinfo);
        return answer(OK, "data", data);
    }

    /** The phone side of QR login: token, and account (name or phone) with its password. */
    private Object confirmQr(Call call) {
        String token = call.param("token");
        JSONObject account = findAccount(call.param("account"));
        if (!tokens.containsKey(token)) {
            return error("P00600", "unknown token");
        }
        if (account == null || !account.getString("password").equals(call.param("passwd"))) {
            return error("P00117", "wrong account or password");
        }
        tokens.put(token, account.getString("uid"));
        return answer(OK, "data", "");
    }

    private JSONObject vipState(String uid) {
        String paid = isPaid(uid) ? "1" : "0";
        return obj("status", paid, "level", paid, "type", paid);
    }

    private JSONObject vipUser(String uid) {
        long deadline = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        return obj("tv_vip_info", obj("uid", uid, "status", "1", "type", "1", "vipType", "5", "autoRenew", "0",
                "deadline", obj("t", deadline)));
    }

    /** Play authorisation: free content to all, vip content to paid users only. */
    private JSONObject authPlay(Call call) {
        long aid = Catalogue.idOf(call.param("aid"));
        long vid = Catalogue.idOf(call.param("vid"));
        JSONObject album = catalogue.album(aid);
        if (album == null) {
            album = catalogue.albumOfEpisode(vid);
        }
        int vip = album == null ? 0 : album.getIntValue("vip");
        if (album != null) {
            for (JSONObject episode : catalogue.episodes(album)) {
                if (episode.getLongValue("qipuId") == vid) {
                    vip = Math.max(vip, episode.getIntValue("vip"));
                }
            }
        }
        String uid = cookies.get(call.param("P00001"));
        if (vip == 1 && !isPaid(uid)) {
            return error("Q00501", "vip content, user not paid");
        }
        JSONObject data = obj("u", uid == null ? "" : uid, "v", String.valueOf(vid),
                "t", String.valueOf(System.currentTimeMillis() / 1000), "prv", "0");
        return answer(OK, "data", data);
    }

    // -- history

    private JSONObject history(Call call) {
        boolean device = call.path.contains("/apis/tv/device/");
        String owner;
        if (device) {
            owner = "d:" + call.param("ckuid");
        } else {
            String uid = cookies.get(call.param("auth"));
            if (uid == null) {
                return error("P00001", "not signed in");
            }
            owner = "u:" + uid;
        }
        LinkedHashMap<Long, JSONObject> records = history.get(owner);
        if (records == null) {
            records = new LinkedHashMap<>();
            history.put(owner, records);
        }
        synchronized (records) {
            String p = call.path;
            if (p.endsWith("/setrc.action")) {
                long tvId = Catalogue.idOf(call.param(device ? "tvId" : call.params.containsKey("tvId") ? "tvId" : "tvid"));
                JSONObject record = historyRecord(tvId, call.intParam("videoPlayTime", 0));
                if (record == null) {
                    return error("E000404", "no video " + tvId);
                }
                records.remove(tvId);
                records.put(tvId, record);
            } else if (p.endsWith("/delrc.action")) {
                if ("1".equals(call.param("empty"))) {
                    records.clear();
                } else {
                    records.remove(Catalogue.idOf(call.param("tvId")));
                }
            } else if (p.endsWith("/merge.action")) {
                LinkedHashMap<Long, JSONObject> deviceRecords = history.get("d:" + call.param("ckuid"));
                if (deviceRecords != null) {
                    for (Map.Entry<Long, JSONObject> record : deviceRecords.entrySet()) {
                        if (!records.containsKey(record.getKey())) {
                            records.put(record.getKey(), record.getValue());
                        }
                    }
                }
            } else if (p.endsWith("/getallrc.action")) {
                List<JSONObject> latestFirst = new ArrayList<>(records.values());
                Collections.reverse(latestFirst);
                int pageNum = Math.max(1, call.intParam("pageNum", 1));
                int pageSize = Math.max(1, call.intParam("pageSize", 30));
                JSONArray page = new JSONArray();
                for (int i = (pageNum - 1) * pageSize; i < latestFirst.size() && page.size() < pageSize; i++) {
                    page.add(latestFirst.get(i));
                }
                JSONObject data = obj("records", page, "total", latestFirst.size(), "pageNum", pageNum,
                        "pageSize", pageSize);
                return answer(OK, "data", data);
            }
        }
        return answer(OK, "data", "");
    }

    private JSONObject historyRecord(long tvId, int playTime) {
        JSONObject album = catalogue.albumOfEpisode(tvId);
        if (album == null) {
            return null;
        }
        List<JSONObject> episodes = catalogue.episodes(album);
        JSONObject record = new JSONObject(true);
        for (int i = 0; i < episodes.size(); i++) {
            if (episodes.get(i).getLongValue("qipuId") == tvId) {
                record.put("videoName", episodes.get(i).getString("name"));
                record.put("videoOrder", i + 1);
            }
        }
        record.put("albumId", album.getString("qipuId"));
        record.put("tvId", String.valueOf(tvId));
        record.put("albumName", album.getString("name"));
        record.put("videoPlayTime", playTime);
        record.put("channelId", album.getIntValue("chnId"));
        record.put("albumImageUrl", Catalogue.image(album.getString("pic")));
        record.put("addtime", String.valueOf(System.currentTimeMillis() / 1000));
        return record;
    }

    // -- favourites and subscriptions

    private JSONObject marks(Call call) {
        String uid = cookies.get(call.param("authcookie"));
        String owner = uid != null ? "u:" + uid : "d:" + call.param("ckuid");
        if (uid == null && call.param("ckuid").isEmpty()) {
            return error("P00001", "not signed in");
        }
        List<String> list = marks.get(owner);
        if (list == null) {
            list = Collections.synchronizedList(new ArrayList<String>());
            marks.put(owner, list);
        }
        String p = call.path;
        String type = call.param("subType").isEmpty() ? "2" : call.param("subType");
        List<String> keys = new ArrayList<>();
        for (String key : (call.param("subKey") + "," + call.param("subKeys")).split(",")) {
            if (!key.isEmpty()) {
                keys.add(type + "|" + key);
            }
        }
        if (p.endsWith("/dingyue/api/subscribe.action") || p.endsWith("/services/subscribe/add.htm")) {
            for (String key : keys) {
                if (!list.contains(key)) {
                    list.add(key);
                }
            }
        } else if (p.endsWith("/dingyue/api/unsubscribe.action") || p.endsWith("/services/subscribe/cancel.htm")) {
            list.removeAll(keys);
        } else if (p.endsWith("/apis/watchlater/deleteAllSubscriptions.action")) {
            list.clear();
        } else if (p.endsWith("/apis/uwl/merge")) {
            List<String> fromDevice = marks.get("d:" + call.param("ckuid"));
            if (fromDevice != null && fromDevice != list) {
                for (String key : new ArrayList<>(fromDevice)) {
                    if (!list.contains(key)) {
                        list.add(key);
                    }
                }
            }
        } else if (p.endsWith("/dingyue/api/isSubscribed.action")) {
            // The app takes a success as "marked" (DetailRepository.checkCollect).
            return list.containsAll(keys) && !keys.isEmpty() ? answer(OK, "data", "") : error("Q00404", "not marked");
        } else if (p.endsWith("/services/subscribe/countAndState.htm")) {
            JSONObject data = new JSONObject(true);
            for (String key : keys) {
                data.put(key.substring(key.indexOf('|') + 1), list.contains(key) ? 1 : 0);
            }
            data.put("count", list.size());
            return answer(OK, "data", data);
        } else if (p.endsWith("/apis/watchlater/list.action") || p.endsWith("/services/subscribe/tv/list.htm")) {
            JSONArray items = new JSONArray();
            for (String key : new ArrayList<>(list)) {
                JSONObject album = catalogue.album(Catalogue.idOf(key.substring(key.indexOf('|') + 1)));
                if (album != null) {
                    items.add(catalogue.albumEpg(album));
                }
            }
            JSONObject data = obj("list", items, "total", items.size());
            return answer(OK, "data", data);
        }
        return answer(OK, "data", "");
    }

    /** A PNG of the digits, drawn as seven-segment bars (the image code a user types). */
    private static byte[] digitsPng(String digits, int width, int height) {
        // Segments a..g of 0-9, as bits 0..6.
        int[] segments = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
        width = Math.max(40, Math.min(width, 400));
        height = Math.max(20, Math.min(height, 200));
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(java.awt.Color.DARK_GRAY);
        int cell = width / digits.length();
        int w = cell * 3 / 5;
        int h = height * 3 / 4;
        int t = Math.max(2, w / 6);
        for (int i = 0; i < digits.length(); i++) {
            int bits = segments[digits.charAt(i) - '0'];
            int x = i * cell + (cell - w) / 2;
            int y = (height - h) / 2;
            int[][] bars = {{x, y, w, t}, {x + w - t, y, t, h / 2}, {x + w - t, y + h / 2, t, h / 2},
                    {x, y + h - t, w, t}, {x, y + h / 2, t, h / 2}, {x, y, t, h / 2}, {x, y + (h - t) / 2, w, t}};
            for (int s = 0; s < 7; s++) {
                if ((bits & (1 << s)) != 0) {
                    g.fillRect(bars[s][0], bars[s][1], bars[s][2], bars[s][3]);
                }
            }
        }
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    // -- answers

    private static JSONObject answer(String code, String key, Object value) {
        return DataApi.answer(code, key, value);
    }

    private static JSONObject error(String code, String msg) {
        return DataApi.error(code, msg);
    }
}
