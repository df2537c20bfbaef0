package com.norlelor.video.app.tob.voice.duer.helper;

import android.content.Context;

import com.norlelor.tv.voice.core.Log;
import com.norlelor.video.app.tob.voice.duer.ReportHandler;
import com.norlelor.video.lib.framework.core.utils.ListUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomUserInteractionsHelper {

    /**
     * An empty payload ("") is still sent to the assistant as the interaction extra.
     */
    public static void sendInteractions(Context context, String url, Map<String, String> actions) {
        String payload = buildPayload(url, actions);
        ReportHandler.enableCustomUserInteractions(context, payload);
    }

    public static void disableInteractions(Context context) {
        ReportHandler.disableCustomUserInteractions(context);
    }

    /**
     * Returns "" for a null or empty map or on a JSON error. For example, url "u?id=1" with
     * {"next": "next;skip"} gives
     * {"enableGeneralUtterances":true,"hyperUtterances":[{"url":"u?id=1&next","utterances":["next","skip"]}]}.
     */
    private static String buildPayload(String url, Map<String, String> map) {
        String result;
        if (ListUtils.isEmpty(map)) {
            result = "";
        } else {
            Log.d("CustomUserInteractionsHelper", "map size = " + map.size());
            JSONObject root = new JSONObject();
            JSONArray hyperUtterances = new JSONArray();
            Boolean enableGeneralUtterances = true;
            try {
                for (String key : map.keySet()) {
                    Log.d("CustomUserInteractionsHelper", "key/value = " + key + "/" + map.get(key));
                    // Each value is a ";"-separated list of phrases. String.split drops trailing
                    // empty parts, so "a;b;" yields two phrases.
                    String[] utterancesArray = map.get(key).split(";");
                    JSONArray utterances = new JSONArray();
                    for (int i = 0; i < utterancesArray.length; i++) {
                        utterances.put(utterancesArray[i]);
                    }
                    // hyperut对象
                    JSONObject hyperut = new JSONObject();
                    // The key is joined with "&", so url is expected to already contain a query
                    // string.
                    hyperut.put("url", url + "&" + key);
                    hyperut.put("utterances", utterances);
                    hyperUtterances.put(hyperut);
                }
                root.put("enableGeneralUtterances", enableGeneralUtterances);
                root.put("hyperUtterances", hyperUtterances);
            } catch (JSONException e) {
                Log.e("CustomUserInteractionsHelper", "create custom user interaction directive exception = ", e);
                return "";
            }
            Log.d("CustomUserInteractionsHelper", "payload to string = " + root.toString());
            result = root.toString();
        }

        return result;
    }
}
