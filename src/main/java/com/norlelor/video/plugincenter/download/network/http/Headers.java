/*
 * Header pairs made by Builder; build copies the builder's list and newBuilder copies it back, so
 * editing a builder never changes Headers already built. Removal and replacement match names
 * case-insensitively.
 */
package com.norlelor.video.plugincenter.download.network.http;

import java.util.ArrayList;
import java.util.List;

/**
 * HTTP headers as name and value pairs, in order; a name may repeat.
 */
public class Headers {
    /**
     * Each element is a two-item array, name then value.
     */
    public final List<String[]> nameAndValues;

    private Headers(Builder builder) {
        nameAndValues = new ArrayList<>(builder.nameAndValues);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.nameAndValues.addAll(nameAndValues);
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (String[] pair : nameAndValues) {
            // One "Name: value" line per pair, repeats included, each ending in a newline.
            builder.append(pair[0]).append(": ").append(pair[1]).append('\n');
        }
        return builder.toString();
    }

    public static class Builder {
        private final List<String[]> nameAndValues = new ArrayList<>();

        public Builder add(String name, String value) {
            nameAndValues.add(new String[]{name, value});
            return this;
        }

        /**
         * Replaces every value of the name.
         */
        public Builder set(String name, String value) {
            removeAll(name);
            return add(name, value);
        }

        public Builder removeAll(String name) {
            // Walks backwards so that removing an element does not shift the ones still to be
            // checked.
            for (int i = nameAndValues.size() - 1; i >= 0; i--) {
                String current = nameAndValues.get(i)[0];
                // "content-type" matches "Content-Type"; a null name matches only null names.
                if (current == null ? name == null : current.equalsIgnoreCase(name)) {
                    nameAndValues.remove(i);
                }
            }
            return this;
        }

        public Headers build() {
            return new Headers(this);
        }
    }
}
