/*
 * Scans an R.array-style class by reflection and feeds each qualifying string array to a Filter as
 * one synonym group. Calling prepare again adds the same groups a second time.
 */
package com.norlelor.tv.voice.service;

import android.content.Context;
import android.content.res.Resources;

import com.norlelor.tv.voice.core.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Reads the app's synonym lists into a {@link Filter}: every string array of the given R.array
 * class named "voice_..._array" is one group of words meaning the same.
 */
public class ResourceSemanticTranslator {
    private static final String TAG = "ResourceSemanticTranslator";
    private final Context mContext;
    private final Class<?> mArrayClass;
    private final Filter mFilter;

    public ResourceSemanticTranslator(Context context, Class<?> arrayClass, Filter filter) {
        mContext = context;
        mArrayClass = arrayClass;
        mFilter = filter;
    }

    /** Loads the groups; returns how many were added. */
    public int prepare() {
        // A missing context, class or filter makes prepare a no-op that returns 0.
        if (mContext == null || mArrayClass == null || mFilter == null) {
            return 0;
        }
        Resources res = mContext.getResources();
        int count = 0;
        // getFields sees only public fields, inherited ones included.
        for (Field f : mArrayClass.getFields()) {
            String name = f.getName();
            // Only static int fields named like voice_x_array qualify; for example,
            // voice_cinema_array is read, while voice_cinema is skipped.
            if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class
                    || !name.startsWith("voice_") || !name.endsWith("_array")) {
                continue;
            }
            try {
                // The field is static, so the instance argument is null; a bad id throws, is
                // logged, and leaves the other arrays unaffected.
                String[] words = res.getStringArray(f.getInt(null));
                // One-word arrays are skipped and not counted; a counted array can still add
                // nothing when its words collapse to one after normalizing.
                if (words != null && words.length > 1) {
                    mFilter.addSynonyms(words);
                    count++;
                }
            } catch (Exception e) {
                Log.w(TAG, "cannot read " + name + ": " + e);
            }
        }
        return count;
    }
}
