/*
 * Fields only; kv stays null when the answer has no kv object, so readers check it before reading
 * theme_source.
 */
package com.norlelor.tvapi.tv2.model;

/**
 * A skin theme: field names the kind ("marketing_skin"), kv holds its resources.
 */
public class Theme extends Model {
    private static final long serialVersionUID = 1L;

    public String field;
    public Kv kv;

    public static class Kv extends Model {
        private static final long serialVersionUID = 1L;

        public String theme_source;
    }
}
