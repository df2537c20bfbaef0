/*
 * Loads switch definitions from the bundled asset secret.json and resolves each key's current
 * value from a private SharedPreferences file, but only when AppRuntimeEnv reports apkTest. The
 * singleton's constructor runs init once. Outside apkTest, models stays empty and preferences
 * stays null, so every lookup finds no model and preference reads return "". Within apkTest, a
 * value saved with setPreferenceValue counts only if it is one of the model's allowed values;
 * otherwise the model's default is used. isModelEnabled treats a switch as on only when the stored
 * value equals the first allowed value.
 */
package com.norlelor.video.lib.framework.core.secret;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Secret Manager
 *
 * 1. read from asset secret.json
 * 2. basic read/set
 *
 * Only active in the apkTest environment.
 */
public class SecretManager {

    private static final String TAG = "QSecret/SecretManager";

    /**
     * Created on the first getInstance call, whose constructor reads AppRuntimeEnv, so the
     * environment must be ready before that call.
     */
    private static SecretManager instance = null;

    /**
     * Replaced by the parsed asset contents only in apkTest; otherwise it stays empty and
     * findModel returns null for every key.
     */
    private List<SecretModel> models = new ArrayList<>();

    /**
     * Read once in init, so later changes to the environment are not seen by this instance.
     */
    private boolean apkTest = false;

    /**
     * Null outside apkTest; getPreferenceValue and setPreferenceValue check for this, so reads
     * yield "" and writes are dropped.
     */
    private SharedPreferences preferences = null;

    private SecretManager() {
        init();
    }

    public static SecretManager getInstance() {
        if (instance == null) {
            synchronized (SecretManager.class) {
                if (instance == null) {
                    instance = new SecretManager();
                }
            }
        }
        return instance;
    }

    private void init() {
        apkTest = AppRuntimeEnv.get().isApkTest();

        LogUtils.i(TAG, "initialize: mApkTest is ", apkTest);
        if (!apkTest) {
            return;
        }

        preferences = AppRuntimeEnv.get().getApplicationContext().getSharedPreferences("secret", Context.MODE_PRIVATE);

        // readAssetFile catches IOException and returns whatever it read before the failure, which
        // may be an empty string.
        String jsonContent = readAssetFile(AppRuntimeEnv.get().getApplicationContext(), "secret.json");
        models = JSON.parseArray(jsonContent, SecretModel.class);

        if (!apkTest) {
            removeNonReleaseModels();
        }
    }

    private void removeNonReleaseModels() {
        for (Iterator<SecretModel> iterator = models.iterator(); iterator.hasNext(); ) {
            SecretModel model = iterator.next();
            if (!model.isRelease()) {
                iterator.remove();
            }
        }
    }

    /**
     * Gives false outside apkTest or for an unknown key before it delegates to isModelEnabled.
     */
    public boolean isEnabled(String key) {
        if (!apkTest) {
            return false;
        }

        SecretModel secretModel = findModel(key);
        if (secretModel == null) {
            return false;
        }
        return isModelEnabled(secretModel);
    }

    /**
     * An unknown key gives a null model, which getModelIntValue maps to TYPE_INT_DEFAULT_VALUE
     * (-1).
     */
    public int getIntValue(String key) {
        SecretModel secretModel = findModel(key);
        return getModelIntValue(secretModel);
    }

    /**
     * An unknown key gives a null model, which getModelValue maps to TYPE_STRING_DEFAULT_VALUE.
     */
    public String getStringValue(String key) {
        SecretModel secretModel = findModel(key);
        return getModelValue(secretModel);
    }

    /**
     * For a non-release model outside apkTest, the default decides, and Boolean.parseBoolean turns
     * anything but "true" into false. Otherwise the stored value, trimmed, must equal the first
     * allowed value, so the list must hold at least one entry. Example: allowed ["1","0"], stored
     * " 1 " → "1" → true; nothing stored → false.
     */
    public boolean isModelEnabled(SecretModel model) {
        if (model == null) {
            return false;
        }

        if (!apkTest && (!model.isRelease())) {
            return Boolean.parseBoolean(model.getDefaultValue());
        }

        String value = getPreferenceValue(model.getKey()).trim();
        if (StringUtils.isEmpty(value)) {
            return false;
        }
        return model.getValue().get(0).equals(value);
    }

    /**
     * A stored value is returned only if the allowed list contains it, and an unset preference
     * ("") only if the list contains "". Example: allowed ["a","b"], stored "c" →
     * getDefaultValue().
     */
    public String getModelValue(SecretModel model) {
        if (model == null) {
            return SecretModel.TYPE_STRING_DEFAULT_VALUE;
        }

        if (apkTest || model.isRelease()) {
            String value = getPreferenceValue(model.getKey());
           if(model.getValue().contains(value)) {
               return value;
           }
        }

        return model.getDefaultValue();
    }

    /**
     * Both branches hand StringUtils.parse -1 as its fallback, so a missing model or an unparsable
     * value yields -1.
     */
    public int getModelIntValue(SecretModel model) {
        if (model == null) {
            return SecretModel.TYPE_INT_DEFAULT_VALUE;
        }

        if (apkTest || model.isRelease()) {
            String value = getModelValue(model);
            return StringUtils.parse(value, SecretModel.TYPE_INT_DEFAULT_VALUE);
        }else {
            return StringUtils.parse(model.getDefaultValue(), SecretModel.TYPE_INT_DEFAULT_VALUE);
        }

    }

    /**
     * Returns the field itself, so a caller that changes this list changes what findModel sees.
     */
    public List<SecretModel> getModels() {
        return models;
    }

    public String getPreferenceValue(String key) {
        return preferences != null ? preferences.getString(key, "") : "";
    }

    /**
     * apply() updates the in-memory store at once and writes to disk in the background, so a
     * following getPreferenceValue already sees the new value.
     */
    public void setPreferenceValue(String key, String value) {
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    /**
     * Linear scan; if two models share a key, the first one in the asset wins.
     */
    private SecretModel findModel(String key) {
        for (SecretModel model : models) {
            if (model.getKey().equals(key)) {
                return model;
            }
        }
        return null;
    }

    private String readAssetFile(Context context, String fileName) {
        InputStream is = null;
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            is = context.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // readLine strips line breaks, so the JSON text is joined without newlines.
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
