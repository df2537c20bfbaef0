/*
 * Stand-in (stubs/) for the network side of the player SDK's native library, which is outside this
 * project. The Robolectric shadows of that library (ShadowUniPlayerSdk, ShadowDataManagerImpl,
 * ShadowSdkMediaPlayer) send their requests here: with java.net to the data server the library
 * talks to (paths as the SDK's callers give them; the content-server stand-in's proxy setting
 * brings any named host to it), and fill the SDK's data objects from the answers by field name
 * (mStationId <- "stationId", mVip <- "isVip", mNQipuId <- "qipuId"), as the library does.
 */
package com.norlelor.sdk.player;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PlayerSdkStandIn {
    /** The data server the library sends its "/api/..." requests to. */
    static final String DATA_SERVER = "http://itv.tvportal.example";

    private PlayerSdkStandIn() {
    }

    /** One answer: http code (-1 when nothing came back) and body. */
    static final class Answer {
        int httpCode = -1;
        String body = "";

        JSONObject json() {
            try {
                Object parsed = JSON.parse(body);
                return parsed instanceof JSONObject ? (JSONObject) parsed : new JSONObject();
            } catch (RuntimeException e) {
                return new JSONObject();
            }
        }

        /** The api code of the body: 0 for "0", "A00000", "N000000" or none, the number, else -1. */
        int apiCode() {
            String code = json().getString("code");
            if (code == null || "A00000".equals(code) || "N000000".equals(code)) {
                return 0;
            }
            try {
                return Integer.parseInt(code.trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        boolean ok() {
            return httpCode == 200 && apiCode() == 0;
        }
    }

    /** A path of the data server ("/api/...") or a whole url. */
    static String url(String pathOrUrl) {
        if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
            return pathOrUrl;
        }
        return DATA_SERVER + (pathOrUrl.startsWith("/") ? "" : "/") + pathOrUrl;
    }

    static Answer request(String method, String url, String body, Map<String, String> headers) {
        Answer answer = new Answer();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url(url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            if (body != null && !body.isEmpty() && !"GET".equals(method)) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            answer.httpCode = connection.getResponseCode();
            InputStream in = answer.httpCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            answer.body = in == null ? "" : read(in);
        } catch (IOException e) {
            answer.httpCode = -1;
            answer.body = "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return answer;
    }

    static Answer get(String url) {
        return request("GET", url, null, null);
    }

    /** Runs a request off the caller's thread, as the library's own worker threads do. */
    static void execute(Runnable task) {
        Thread thread = new Thread(task, "player-sdk-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    /** The error the library reports for a failed answer: server module and code, or no network. */
    static SdkError error(Answer answer, int module, int code) {
        SdkError error = new SdkError();
        if (answer.httpCode < 0) {
            error.setModule(ErrorConstants.MODULE_PLAYER_NATIVE);
            error.setCode(ErrorConstants.NATIVE_ERRCODE_POOR_NETWORK);
            error.setMessage("no answer from " + DATA_SERVER);
            return error;
        }
        String serverCode = answer.json().getString("code");
        error.setModule(serverCode != null && serverCode.startsWith("Q") ? ErrorConstants.MODULE_SERVER_BOSS : module);
        error.setCode(serverCode != null && serverCode.startsWith("Q") ? ErrorConstants.NATIVE_ERRCODE_BOSS_AUTH_NOT_PASS : code);
        error.setHttpCode(answer.httpCode);
        error.setServerCode(serverCode == null ? String.valueOf(answer.httpCode) : serverCode);
        error.setServerMessage(answer.json().getString("msg"));
        return error;
    }

    /** Sets a private field of an object of the SDK (the library fills them directly). */
    static void set(Object target, String name, Object value) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new object of type filled from json: field mName from key "name" (booleans also "isName"),
     * a typed name mNQipuId / mSName / mBVip from "qipuId" / "name" / "isVip".
     */
    static <T> T fill(Class<T> type, JSONObject json) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                String name = field.getName();
                if (name.length() > 1 && name.charAt(0) == 'm' && Character.isUpperCase(name.charAt(1))) {
                    name = name.substring(1);
                }
                Object value = valueOf(json, name, field.getType());
                if (value == null && name.length() > 1 && "NSB".indexOf(name.charAt(0)) >= 0
                        && (Character.isUpperCase(name.charAt(1)) || Character.isDigit(name.charAt(1)))) {
                    // Typed names (mNQipuId, mSName, mBVip): the key without the type letter.
                    value = valueOf(json, name.substring(1), field.getType());
                }
                if (value != null) {
                    field.setAccessible(true);
                    field.set(object, convert(value, field.getType(), field.getGenericType()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't fill " + type.getName(), e);
        }
    }

    /** json's value for a field name (first letter lowered), or "is" + name for a boolean. */
    private static Object valueOf(JSONObject json, String name, Class<?> type) {
        Object value = json.get(Character.toLowerCase(name.charAt(0)) + name.substring(1));
        if (value == null && (type == boolean.class || type == Boolean.class)) {
            value = json.get("is" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
        }
        return value;
    }

    private static Object convert(Object value, Class<?> type, Type generic) {
        if (type == String.class) {
            return String.valueOf(value);
        } else if (type == long.class || type == Long.class) {
            return TypeUtils.castToLong(value);
        } else if (type == int.class || type == Integer.class) {
            return TypeUtils.castToInt(value);
        } else if (type == boolean.class || type == Boolean.class) {
            return value instanceof Number ? ((Number) value).intValue() != 0 : TypeUtils.castToBoolean(value);
        } else if (type == double.class || type == Double.class) {
            return TypeUtils.castToDouble(value);
        } else if (type == float.class || type == Float.class) {
            return TypeUtils.castToFloat(value);
        } else if (List.class.isAssignableFrom(type) && value instanceof JSONArray) {
            Type element = generic instanceof ParameterizedType ? ((ParameterizedType) generic).getActualTypeArguments()[0] : Object.class;
            List<Object> list = new ArrayList<>();
            for (Object item : (JSONArray) value) {
                list.add(element instanceof Class ? convert(item, (Class<?>) element, element) : item);
            }
            return list;
        } else if (Map.class.isAssignableFrom(type) && value instanceof JSONObject) {
            Type[] args = generic instanceof ParameterizedType ? ((ParameterizedType) generic).getActualTypeArguments() : null;
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> entry : ((JSONObject) value).entrySet()) {
                map.put(entry.getKey(), args != null && args[1] == String.class ? String.valueOf(entry.getValue()) : entry.getValue());
            }
            return map;
        } else if (value instanceof JSONObject && type != Object.class) {
            return fill(type, (JSONObject) value);
        }
        return value;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
