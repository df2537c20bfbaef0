/*
 * Keeps one process-wide set of feature names. Every OpenPlayFeatureManager hands out the same
 * Features instance, registration adds trimmed names, and queries check membership. Names are only
 * ever added and never removed.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.openplay;

import android.content.Context;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The open-play (open API) features this build offers to other apps, as its build settings list
 * them (registered at start-up); the open API serves a request only for an offered feature.
 */
public class OpenPlayFeatureManager {

    public Features getFeatures() {
        return Features.INSTANCE;
    }

    /** The offered features (process-wide). */
    public static final class Features {
        static final Features INSTANCE = new Features();

        /**
         * The set is synchronized, so registration and lookups from different threads do not
         * corrupt it. Iterating still needs the set's own lock, which getAll takes.
         */
        private final Set<String> features = Collections.synchronizedSet(new HashSet<String>());

        private Features() {
        }

        /** Offers the named features (blank names are ignored). */
        public void registerFeatures(Context context, List<String> names) {
            if (names == null) {
                return;
            }
            for (String name : names) {
                if (name != null && !name.trim().isEmpty()) {
                    // Names are stored trimmed, but isEnabled does not trim its argument. After
                    // registering " vod ", isEnabled("vod") is true while isEnabled(" vod ") is
                    // false.
                    features.add(name.trim());
                }
            }
            LogUtils.i("OpenPlayFeatureManager", "open play features: ", features);
        }

        public boolean isEnabled(String name) {
            return name != null && features.contains(name);
        }

        public Set<String> getAll() {
            synchronized (features) {
                // The copy is made while holding the set's lock, because iterating a
                // synchronizedSet requires it. Callers get a snapshot they can change freely.
                return new HashSet<>(features);
            }
        }
    }
}
