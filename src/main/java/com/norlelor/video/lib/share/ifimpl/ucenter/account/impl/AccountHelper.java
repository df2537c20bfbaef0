/*
 * Static masking helpers for showing account names. formatUserName sends phone-like input (11 or
 * more digits, optional +) to formatPhone, masks the name part of e-mail addresses itself and
 * returns any other text trimmed.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.impl;

/**
 * How account names are shown: phone numbers with their middle digits hidden
 * ("138****5678"), e-mail addresses with the middle of the name hidden.
 */
public class AccountHelper {

    protected AccountHelper() {
    }

    /**
     * The phone number with the middle digits hidden: the first 3 and the last 4 digits stay
     * (shorter numbers keep their first and last third). A "+86"/"86" prefix is dropped; null
     * gives "".
     */
    public static String formatPhone(String phone) {
        if (phone == null) {
            return "";
        }
        String p = phone.trim();
        if (p.startsWith("+86")) {
            p = p.substring(3);
        } else if (p.startsWith("86") && p.length() == 13) {
            // The bare 86 prefix is dropped only at 13 characters, so "8613812345678" becomes
            // "13812345678" while the 12-character "861234567890" keeps it.
            p = p.substring(2);
        }
        int n = p.length();
        if (n < 3) {
            return p;
        }
        // Examples: "13812345678" (n=11) keeps 3+4 and gives "138****5678"; "123456" (n=6) keeps
        // 2+2 and gives "12**56"; "123" gives "1*3".
        int head = n >= 11 ? 3 : n / 3;
        int tail = n >= 11 ? 4 : n / 3;
        StringBuilder sb = new StringBuilder(p.substring(0, head));
        for (int i = head; i < n - tail; i++) {
            sb.append('*');
        }
        return sb.append(p.substring(n - tail)).toString();
    }

    /**
     * The user name as shown: a phone number (digits only, 11 or more) formatted as by
     * formatPhone, an e-mail address with the middle of its name hidden, anything else as is.
     */
    public static String formatUserName(String name) {
        if (name == null) {
            return "";
        }
        String n = name.trim();
        // matches must cover the whole string, so "13812345678abc" is not treated as a phone.
        if (n.matches("\\+?\\d{11,}")) {
            return formatPhone(n);
        }
        int at = n.indexOf('@');
        // at > 0 requires a non-empty name before '@', so "@x.com" comes back unchanged.
        if (at > 0) {
            String local = n.substring(0, at);
            String shown = local.length() <= 2 ? local.substring(0, 1) + "*"
                    : local.charAt(0) + "***" + local.charAt(local.length() - 1);
            return shown + n.substring(at);
        }
        return n;
    }
}
