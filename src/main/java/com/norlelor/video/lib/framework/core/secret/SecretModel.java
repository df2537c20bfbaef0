/*
 * Holds one switch definition as fastjson binds it from secret.json: the key, the list of allowed
 * values, the declared type, an optional default and the release and restart flags. SecretManager
 * reads these to pick the value it returns. getDefaultValue falls back to a constant for the
 * declared type when the asset gives no default.
 */
package com.norlelor.video.lib.framework.core.secret;

import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.util.List;

public class SecretModel {
    private String defaultValue;

    private String desc; //description

    private boolean isRelease = false; //valid on production
    public static final String TYPE_BOOLEAN = "boolean";
    public static final String TYPE_INT = "int";
    public static final String TYPE_STRING = "string";
    private boolean isRestart = false;
    public static final boolean TYPE_BOOLEAN_DEFAULT_VALUE = false;
    /**
     * Also the value SecretManager returns for an unknown or unparsable int switch.
     */
    public static final int TYPE_INT_DEFAULT_VALUE = -1;
    /**
     * Also the value SecretManager returns for an unknown string key.
     */
    public static final String TYPE_STRING_DEFAULT_VALUE = "Gala-Release";

    private String key;

    /**
     * Allowed values. SecretManager accepts a stored value only if it appears here and treats the
     * first entry as "enabled".
     */
    private List<String> value;

    /**
     * Compared with the TYPE_* constants in getDefaultValue; any other text gives an empty
     * default.
     */
    private String type;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<String> getValue() {
        return value;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isRestart() {
        return isRestart;
    }

    public void setRestart(boolean restart) {
        isRestart = restart;
    }

    public boolean isRelease() {
        return isRelease;
    }

    public void setRelease(boolean release) {
        isRelease = release;
    }

    /**
     * An explicit non-empty default wins. Otherwise type "boolean" → "false", "int" → "-1",
     * "string" → TYPE_STRING_DEFAULT_VALUE, and any other or null type → "".
     */
    public String getDefaultValue() {
        if(!StringUtils.isEmpty(defaultValue)) {
            return defaultValue;
        }

        if(TYPE_BOOLEAN.equals(type)) {
            return String.valueOf(TYPE_BOOLEAN_DEFAULT_VALUE);
        }

        if(TYPE_STRING.equals(type)) {
            return TYPE_STRING_DEFAULT_VALUE;
        }

        if(TYPE_INT.equals(type)) {
            return String.valueOf(TYPE_INT_DEFAULT_VALUE);
        }

        return "";
    }

    @Override
    public String toString() {
        return "SecretModel{" +
                "key='" + key + '\'' +
                ", value=" + value + //可选值列表
                ", defaultValue='" + defaultValue + '\'' + //默认值
                ", desc='" + desc + '\'' + //描述
                ", type='" + type + '\'' + //类型
                ", isRestart=" + isRestart + //是否重启
                ", isRelease=" + isRelease + //是否生产环境
                '}';
    }
}
