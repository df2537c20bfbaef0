package com.norlelor.video.module.plugincenter.bean.mock;

import org.json.JSONObject;

/**
 * 仅用于测试，读取插件过程中，对配置文件进行假数据构造
 *
 */
public class MockHelper {
    /**
     * Compile-time true, so isEnabled() always returns true.
     */
    private static final boolean DEBUG = true;

    public static boolean isEnabled() {
        return DEBUG;
    }

    public static void mockChildPlugin(JSONObject descriptionJson) {
        try {
            JSONObject rule = descriptionJson.optJSONObject("jsonRule");
            if (rule == null) {
                // jsonRule may be a nested object or a JSON string. If it is absent or unparsable,
                // the exception is printed and descriptionJson is left unchanged.
                rule = new JSONObject(descriptionJson.optString("jsonRule"));
            }
            if ("com.happy.wonderland".equals(rule.optString("pkg"))) {
                rule.put("md5", "10deb38c2b2ce765cfd6da86c59054a1");
                descriptionJson.put("url", "http://files.example/public.php?service=files&t=TOKEN_PLACEHOLDER&download");
                // Written back as a string, so a nested jsonRule object is replaced by its string
                // form.
                descriptionJson.put("jsonRule", rule.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
