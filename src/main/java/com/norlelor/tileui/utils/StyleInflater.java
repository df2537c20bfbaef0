package com.norlelor.tileui.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norlelor.tileui.style.StyleParser;
import com.norlelor.tileui.style.StylePool;
import com.norlelor.tileui.style.model.StyleModel;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

public class StyleInflater {
    private static StyleParser styleResolver;

    /**
     * Creates one shared parser lazily, checking again inside the class lock.
     */
    public static StyleParser getInstance() {
        if (styleResolver == null) {
            synchronized (StyleInflater.class) {
                if (styleResolver == null) {
                    styleResolver = new StyleParser();
                }
            }
        }
        return styleResolver;
    }

    /**
     * T is an unchecked cast, so type must match what the caller assigns the result to. A missing
     * asset or bad JSON is logged and gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseAsset(Context context, String fileName, Type type) {
        InputStream assetInput = null;
        T result = null;
        try {
            DebugUtils.startTiming();
            assetInput = context.getAssets().open(fileName);
            result = (T) JSON.parseObject(assetInput, Charset.forName("UTF-8"), type);
            if (DebugUtils.isTimingEnabled()) {
                DebugUtils.logTime("getModleFromAssert: parse item style");
            }
        } catch (Exception e) {
            Log.e("LocalStyleInflater", "getModleFromAssert error, jsonPath=" + fileName, e);
        } finally {
            // The stream is closed even when opening succeeded but parsing failed.
            if (assetInput != null) {
                try {
                    assetInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Returns null when the asset cannot be read or parsed. Otherwise the model is parsed with a
     * null second argument.
     */
    public static StylePool.StyleEntry inflate(Context context, String stylePath) {
        StyleModel model =  parseAsset(context, stylePath, StyleModel.class);
        StylePool.StyleEntry entry = null;
        if (model == null) {
            Log.e("LocalStyleInflater", "inflate: stylePath=" + stylePath + " read fail");
            return entry;
        }

        entry = getInstance().parseStyle(model, null);
        return entry;
    }
}
