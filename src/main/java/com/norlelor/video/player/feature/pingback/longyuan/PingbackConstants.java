package com.norlelor.video.player.feature.pingback.longyuan;

/**
 * Constants class for Pingback configuration.
 */
public class PingbackConstants {

    /**
     * Enumeration of hdtype values for content tracking.
     */
    public enum HDTYPE {

        /**
         * Unknown or unspecified type.
         */
        UNKONOWN {
            // The constant keeps its spelling UNKONOWN; its value is "-1".
            @Override
            public String getHdtypeValue() {
                return "-1";
            }
        },

        IV_SERIES_FILM {
            @Override
            public String getHdtypeValue() {
                return "1";
            }
        },

        IV_SOURCE_FILM {
            @Override
            public String getHdtypeValue() {
                return "0";
            }
        },

        /**
         * "0_1" is a literal string value, not a number.
         */
        IV_SOURCE_INSERT {
            @Override
            public String getHdtypeValue() {
                return "0_1";
            }
        },

        /**
         * This returns an empty string rather than null, so the field is still present but empty.
         */
        IV_SOURCE_GASKET {
            @Override
            public String getHdtypeValue() {
                return "";
            }
        };

        /**
         * Retrieves the specific string value associated with the type.
         *
         * @return The string representation for the pingback field.
         */
        public abstract String getHdtypeValue();
    }
}
