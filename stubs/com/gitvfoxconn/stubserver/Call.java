/*
 * Part of the content-server stand-in (see ContentServer): one request as it arrived, with the
 * host it was meant for (the proxy request's host, the Host header, or the universal api
 * stand-in's X-Original-Host), its path, decoded query and form parameters, headers and body
 * (a gzip-encoded body is unpacked), and the address it came from.
 */
package com.gitvfoxconn.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class Call {

    public final String method;
    public final String host;
    /** The path without the query, always starting with "/". */
    public final String path;
    /** Query parameters, and form fields of a form-encoded body; the first value of each name. */
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final String body;
    /** The client's address. */
    public final String remoteAddress;

    Call(String method, String host, String path, String query, Map<String, String> headers, String body, String remoteAddress) {
        this.method = method;
        this.remoteAddress = remoteAddress;
        this.host = host == null ? "" : host;
        this.path = path == null || path.isEmpty() ? "/" : path;
        this.headers.putAll(headers);
        this.body = body == null ? "" : body;
        parseForm(query, params);
        String type = header("Content-Type");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(this.body, params);
        }
    }

    static Call of(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            if (!header.getValue().isEmpty()) {
                headers.put(header.getKey(), header.getValue().get(0));
            }
        }
        String host = exchange.getRequestHeaders().getFirst("X-Original-Host");
        if (host == null) {
            host = uri.getHost();
        }
        if (host == null) {
            host = exchange.getRequestHeaders().getFirst("Host");
            if (host != null && host.indexOf(':') > 0) {
                host = host.substring(0, host.indexOf(':'));
            }
        }
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        String body = read(in);
        return new Call(exchange.getRequestMethod(), host, uri.getRawPath(), uri.getRawQuery(), headers, body,
                exchange.getRemoteAddress().getAddress().getHostAddress());
    }

    /** A parameter, or "" when absent. */
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A header, case-insensitive, or "" when absent. */
    public String header(String name) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }
        return "";
    }

    /** The body as a JSON object, or an empty one when it is not JSON. */
    public JSONObject jsonBody() {
        try {
            JSONObject json = JSON.parseObject(body);
            return json == null ? new JSONObject() : json;
        } catch (RuntimeException e) {
            return new JSONObject();
        }
    }

    /** The path segment after the given prefix, up to the next "/" ("" when none). */
    public String segmentAfter(String prefix) {
        int at = path.indexOf(prefix);
        if (at < 0) {
            return "";
        }
        String rest = path.substring(at + prefix.length());
        int slash = rest.indexOf('/');
        return decode(slash < 0 ? rest : rest.substring(0, slash));
    }

    @Override
    public String toString() {
        return method + " " + host + path + " " + params;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!name.isEmpty() && !into.containsKey(name)) {
                into.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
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
