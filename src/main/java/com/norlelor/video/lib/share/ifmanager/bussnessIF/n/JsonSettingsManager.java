package com.norlelor.video.lib.share.ifmanager.bussnessIF.n;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

import java.io.IOException;

public interface JsonSettingsManager extends IInterfaceWrapper {

    public static abstract class JsonSettingsManagerStub implements JsonSettingsManager {
        /**
         * Returns null for null or any other type rather than throwing on the cast.
         */
        public static JsonSettingsManager asInterface(Object obj) {

            return (obj == null || !(obj instanceof JsonSettingsManager)) ? null : (JsonSettingsManager) obj;
        }

        @Override
        public Object getInterface() {
            return this;
        }
    }

    void clear();

    JSONObject getData();

    boolean isLoaded();

    void load();

    void remove(String str);

    void removeKey(String key);

    /**
     * Declared to throw IOException, so callers must handle a failed save.
     */
    void save(JSONObject jSONObject, boolean z, boolean z2) throws IOException;
}
