package com.norlelor.video.lib.share.ifimpl.img.a;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.pushservice.JSONUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Singleton map from a source suffix to a domain regex, built from the image replace info in the
 * dynamic config.
 */
public class WebpDomains {
    private static WebpDomains instance;
    private final static Object lock = new Object();
    //String:suffix Pattern:domain
    private final HashMap<String, Pattern> patterns = new HashMap<>();

    public static WebpDomains getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new WebpDomains();
                    // Rules load once when the singleton is created; call parse() to reload them.
                    instance.parse();
                }
            }
        }

        return instance;
    }

    /**
     * 从dynamic配置表获取当前用户可以使用的dst支持webp的域名
     */
    private String fetchImageReplaceInfo() {
       IDynamicResult result = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
        // A missing config model gives "", which parse treats as having no rules.
        return result == null ? "" : result.getImageReplaceInfo();
    }

    public void parse() {
        synchronized (lock) {
            // The map is cleared first, so a reload drops rules that are absent from the new
            // config.
            patterns.clear();
            String imageReplaceDomain = fetchImageReplaceInfo();

            //数据格式
            //[{"src":"gif", "dst":"webp", "domain":"<domain regex>"}, ...]
            Log.i("WebpDomains", "parse: image replace info = " + imageReplaceDomain);

            if (!TextUtils.isEmpty(imageReplaceDomain)) {
                try {
                    JSONArray itemArray = JSON.parseArray(imageReplaceDomain);
                    if (itemArray != null && !itemArray.isEmpty()) {
                        for (int index = 0; index < itemArray.size(); index++) {
                            JSONObject itemObject = itemArray.getJSONObject(index);

                            if (itemObject != null) {

                                String dst = JSONUtils.getString(itemObject, "dst", "");

                                // Only entries with dst "webp" and a non-empty src and domain
                                // become rules; a later entry for the same src overwrites an
                                // earlier one.
                                if ("webp".equals(dst)) {
                                    String src = JSONUtils.getString(itemObject, "src", "");
                                    String domain = JSONUtils.getString(itemObject, "domain", "");

                                    if (!TextUtils.isEmpty(src) && !TextUtils.isEmpty(domain)) {
                                        Pattern pattern = Pattern.compile(domain);

                                        patterns.put(src, pattern);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Invalid JSON or a bad regex ends the loop here; rules added before the
                    // failure are kept.
                    Log.e("WebpDomains", "parse: image_replace_domain error image_replace_domain =" + imageReplaceDomain, e);
                }
            }
        }
    }

    public boolean canConvert(String suffix, String domain) {
        boolean canConvert = false;

        if (!TextUtils.isEmpty(suffix) && !TextUtils.isEmpty(domain)) {
            // With no rules, nothing is converted.
            if (patterns.isEmpty())
                return canConvert;

            try {
                // Suffix lookup is exact and case-sensitive: "GIF" does not find a "gif" rule.
                Pattern pattern = patterns.get(suffix);
                if (pattern == null)
                    return canConvert;

                Matcher matcher = pattern.matcher(domain);
                // matches() requires the whole host to fit the regex, not just part of it.
                canConvert = matcher.matches();
            } catch (Exception e) {
                Log.e("WebpDomains", "convertWebp: error = domain" + domain, e);
            }

        }

        return canConvert;
    }
}
