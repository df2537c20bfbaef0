package com.norlelor.video.player.feature.airecognize.bean.config;

import android.text.TextUtils;
import android.util.Pair;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide holder of the recognition and guide settings, filled from one json document by
 * parse. All reads go through synchronized getters on the single instance.
 */
public class DynamicConfig {
    private static final String TAG = "AIRecognizeDynamicConfig";
    private static final DynamicConfig instance = new DynamicConfig();
    private int lastHashCode;

    public static DynamicConfig getInstance() {
        return instance;
    }

    private DynamicConfig() {
    }

    // <controlName, controlEnable>
    private final Map<String, Boolean> controls = new HashMap<>();

    // 引导的全局配置
    private final GuideGlobalConfig guideGlobalConfig = new GuideGlobalConfig();

    //<key, GuideConfig>
    private final Map<String, GuideConfig> guideConfigs = new HashMap<>();

    //<key, SgGuideConfig>
    private final Map<String, SgGuideConfig> sgGuideConfigs = new HashMap<>();


    //识别的全局配置
    private final RecognizeCommonConfig recognizeGlobalConfig = new RecognizeCommonConfig();

    //<key, RecognizeConfig>
    private final Map<String, RecognizeConfig> recognizeConfigs = new HashMap<>();

    // <key, <id, SgResultConfig>>
    private final Map<String, Map<String, SgResultConfig>> sgRecognizeConfigs = new HashMap<>();

    private final ConstraintConfig fixPersonConfig = new ConstraintConfig();
    private final ConstraintConfig fixVcConfig = new ConstraintConfig();
    private final ConstraintConfig fixFromH5Config = new ConstraintConfig();

    private final List<CampaignConfig> campaigns = new ArrayList<>();

    private String backwardPerson;
    private String backwardGoods;
    private String backwardBgm;
    private String backwardVc;

    /**
     * Returns true only after a full parse. Returns false for empty input, for a string whose
     * hashCode equals the last one seen, or when the text is not valid json.
     */
    public synchronized boolean parse(String json) {
        if (TextUtils.isEmpty(json)) {
            LogUtils.w(TAG, "json is empty");
            return false;
        }
        // Only hashes are compared, so an identical string is parsed once.
        if (lastHashCode == json.hashCode()) {
            LogUtils.i(TAG, "parse hashCode is the same");
            return false;
        }
        lastHashCode = json.hashCode();
        LogUtils.d(TAG, ">> begin parse hashCode=", Integer.toHexString(lastHashCode));
        try {
            JSONObject root = new JSONObject(json);
            {
                LogUtils.d(TAG, "parse json: ", root);
            }

            //各个引导，识别的禁用/启用
            for (Pair<String, Integer> item : ConfigJsonUtils.getIntItems(root, "control")) {
                // Only the number 1 enables a control. 0, other numbers and values that cannot be
                // read as an int (read as 0) disable it.
                controls.put(item.first, item.second == 1);
            }

            //引导全局配置
            JSONObject subJson = root.optJSONObject("guideGlobalConfig");
            LogUtils.d(TAG, "guideGlobalConfig: ", subJson);
            // A missing block leaves the global guide config as it was, because its parse ignores
            // null.
            guideGlobalConfig.parse(subJson);

            JSONObject subJson2 = root.optJSONObject("guideBackward");
            LogUtils.d(TAG, "guideBackward: ", subJson2);
            // Without a "guideBackward" block the four backward values keep whatever they held
            // before.
            if (subJson2 != null) {
                backwardPerson = subJson2.optString("person");
                backwardGoods = subJson2.optString("goods");
                backwardBgm = subJson2.optString("bgm");
                backwardVc = subJson2.optString("vc");
            } else {
                LogUtils.w(TAG, "parse guideBackward is null");
            }

            for (Pair<String, JSONObject> entry : ConfigJsonUtils.getJsonObjectItems(root, "guideConfig")) {
                LogUtils.d(TAG, "guideConfig ", entry.first, ": ", entry.second);
                // put replaces an entry with the same key. Keys absent from this json are not
                // removed.
                guideConfigs.put(entry.first, new GuideConfig(entry.second));
            }

            for (Pair<String, JSONObject> entry : ConfigJsonUtils.getJsonObjectItems(root, "sgGuideConfig")) {
                LogUtils.d(TAG, "sgGuideConfig ", entry.first, ": ", entry.second);
                sgGuideConfigs.put(entry.first, new SgGuideConfig(entry.second));
            }


            //识别的全局配置
            subJson = root.optJSONObject("recognizeGlobalConfig");
            // A missing block leaves the previous lists in place, because ConstraintConfig.parse
            // ignores null.
            recognizeGlobalConfig.parse(subJson);

            //每一个识别项，都有自己的约束配置
            for (Pair<String, JSONObject> entry : ConfigJsonUtils.getJsonObjectItems(root, "recognizeConfig")) {
                LogUtils.d(TAG, "recognizeConfig ", entry.first, ": ", entry.second);
                recognizeConfigs.put(entry.first, new RecognizeConfig(entry.second));
            }


            for (Pair<String, JSONObject> entry : ConfigJsonUtils.getJsonObjectItems(root, "sgRecognizeConfig")) {
                LogUtils.d(TAG, "sgRecognizeConfig ", entry.first, ": ", entry.second);
                JSONArray configArray = entry.second.optJSONArray("configs");
                // A key is stored only when its "configs" array has at least one element. Ids
                // repeated inside it keep the last entry.
                if (configArray != null && configArray.length() > 0) {
                    Map<String, SgResultConfig> subMap = new HashMap<>();
                    sgRecognizeConfigs.put(entry.first, subMap);
                    for (int i = 0; i < configArray.length(); i++) {
                        // Each array element is expected to be a json object.
                        SgResultConfig config = new SgResultConfig(configArray.optJSONObject(i));
                        subMap.put(config.getId(), config);
                    }
                }
            }

            parseFixConfig(root, "fixPerson", fixPersonConfig);
            parseFixConfig(root, "fixVC", fixVcConfig);
            parseFixConfig(root, "fixFromH5", fixFromH5Config);

            //campaigns
            subJson = root.optJSONObject("campaigns");
            LogUtils.d(TAG, "campaigns: ", subJson);
            if (subJson != null) {
                campaigns.clear();
                JSONArray configArray = subJson.optJSONArray("configs");
                if (configArray != null) {
                    for (int i = 0; i < configArray.length(); i++) {
                        campaigns.add(new CampaignConfig(configArray.optJSONObject(i)));
                    }
                }
            }

            LogUtils.i(TAG, "<< parse end");
            return true;
        } catch (JSONException e) {
            LogUtils.e(TAG, "<< parse exception " + e);
            return false;
        }
    }

    /**
     * Fills fixConfig from root[key] when present. Otherwise it only logs, so fixConfig keeps its
     * current lists.
     */
    private void parseFixConfig(JSONObject root, String key, ConstraintConfig fixConfig) {
        JSONObject subJson = root.optJSONObject(key);
        LogUtils.d(TAG, key, ": ", subJson);
        if (subJson != null) {
            fixConfig.parse(subJson);
        } else {
            LogUtils.w(TAG, "parseFixGuideConfig not found: " + key);
        }
    }

    /**
     * True if at least one control was parsed with the value 1.
     */
    public synchronized boolean isAnyControlEnabled() {
        for (Boolean vv : controls.values()) {
            if (vv) {
                return true;
            }
        }
        return false;
    }

    public synchronized GuideGlobalConfig getGuideGlobalConfig() {
        return guideGlobalConfig;
    }

    /**
     * Null, empty or unknown keys count as disabled.
     */
    public synchronized boolean isControlEnabled(String key) {
        if (!TextUtils.isEmpty(key)) {
            Boolean value = controls.get(key);
            return value != null && value;
        } else {
            return false;
        }
    }

    public synchronized RecognizeCommonConfig getRecognizeGlobalConfig() {
        return recognizeGlobalConfig;
    }

    /**
     * The order follows HashMap iteration, not the json order.
     */
    public synchronized List<String> getEnabledControls() {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : controls.entrySet()) {
            if (entry.getValue()) {
                list.add(entry.getKey());
            }
        }
        return list;
    }

    public synchronized String getBackwardPerson() {
        return backwardPerson;
    }

    public synchronized String getBackwardGoods() {
        return backwardGoods;
    }

    public synchronized String getBackwardBgm() {
        return backwardBgm;
    }

    public synchronized String getBackwardVc() {
        return backwardVc;
    }

    public synchronized GuideConfig getGuideConfig(String key) {
        return guideConfigs.get(key);
    }

    public synchronized SgGuideConfig getSgGuideConfig(String key) {
        return sgGuideConfigs.get(key);
    }

    public synchronized RecognizeConfig getRecognizeConfig(String key) {
        return recognizeConfigs.get(key);
    }

    /**
     * key1 selects the "sgRecognizeConfig" entry and key2 the id inside its configs. Returns null
     * when either key is empty or nothing matches.
     */
    public synchronized SgResultConfig getSgRecognizeConfig(String key1, String key2) {
        if (!TextUtils.isEmpty(key1) && !TextUtils.isEmpty(key2)) {
            Map<String, SgResultConfig> subMap = sgRecognizeConfigs.get(key1);
            return subMap == null ? null : subMap.get(key2);
        } else {
            return null;
        }
    }

    public synchronized ConstraintConfig getFixVcConfig() {
        return fixVcConfig;
    }

    public synchronized ConstraintConfig getFixPersonConfig() {
        return fixPersonConfig;
    }

    public synchronized ConstraintConfig getFixFromH5Config() {
        return fixFromH5Config;
    }

    /**
     * Returns the live list, not a copy.
     */
    public synchronized List<CampaignConfig> getCampaigns() {
        return campaigns;
    }
}
