/*
 * Static helpers that turn request values into md5 signatures or hex strings. Every sign and
 * encode overload ends in sign(String...), so the join rules live in one place.
 */
package com.norlelor.tvapi.tv3.util;

import com.norlelor.tvapi.crypto.HexUtils;
import com.norlelor.tvapi.crypto.StringUtils2;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs and encodes the parameters of the passport and vip requests. A signature is the md5 of the
 * signed values joined with "|" (null as ""), in their order; a map is signed as its "key=value"
 * pairs sorted by key.
 */
public final class ApiParamEncoder {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private ApiParamEncoder() {
    }

    /**
     * Example: sign("a", null, "b") gives the md5 of "a||b". A null entry still keeps its place
     * between the separators.
     */
    public static String sign(String... values) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                joined.append('|');
            }
            joined.append(values[i] != null ? values[i] : "");
        }
        return StringUtils2.md5(joined.toString());
    }

    /**
     * A null list throws a NullPointerException when toArray is called.
     */
    public static String sign(List<String> values) {
        return sign(values.toArray(new String[values.size()]));
    }

    /**
     * Gives the same result as sign(values).
     */
    public static String signParams(List<String> values) {
        return sign(values);
    }

    /**
     * Gives the same result as sign(values).
     */
    public static String signPwdParams(List<String> values) {
        return sign(values);
    }

    /**
     * Gives the same result as sign(values).
     */
    public static String encode(List<String> values) {
        return sign(values);
    }

    /**
     * Gives the md5 of first + "|" + second. For example, ("u", "p") gives the md5 of "u|p".
     */
    public static String encodeParams(String first, String second) {
        return sign(first, second);
    }

    public static String encode(Map<String, String> params) {
        StringBuilder joined = new StringBuilder();
        // Copying into a TreeMap sorts the keys in natural String order, so the same map always
        // gives the same signature. A null key throws a NullPointerException.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (joined.length() > 0) {
                joined.append('&');
            }
            // Example: {b=2, a=1} becomes "a=1&b=2". A null value becomes "b=", which matches an
            // empty value.
            joined.append(entry.getKey()).append('=').append(entry.getValue() != null ? entry.getValue() : "");
        }
        // The whole joined string goes to sign as one value, so no "|" is ever added here.
        return sign(joined.toString());
    }

    /**
     * A secret (password, phone number) as the hex of its UTF-8 bytes, marked with the agent type
     * that sends it: "28:6162".
     */
    public static String encrypt(String value, String agenttype) {
        // A null value is treated as "" before its UTF-8 bytes are turned into hex.
        return agenttype + ":" + HexUtils.toHex((value != null ? value : "").getBytes(UTF8));
    }

    /**
     * Gives the same result as encrypt(value, agenttype).
     */
    public static String encode(String value, String agenttype) {
        return encrypt(value, agenttype);
    }

    /**
     * Checks a vip answer's signature. The verification key is not part of this client, so no
     * answer verifies and the vip check stays with the server's refusal.
     */
    public static boolean verifySign(String sign, String agenttype, String data) {
        return false;
    }
}
