/*
 * Carries the identity values sent with every report, set through a Builder and only read after
 * that.
 */
package com.norlelor.video.apm.reporter;

/**
 * The app's identity sent with every apm report: platform (pf, p, p1), app id, version, user and
 * key.
 */
public class ApmReportParams {
    private String pf;
    private String p;
    private String p1;
    private String appId;
    private String v;
    private String u;
    private String mkey;

    public String getPf() {
        return pf;
    }

    public String getP() {
        return p;
    }

    public String getP1() {
        return p1;
    }

    public String getAppId() {
        return appId;
    }

    public String getV() {
        return v;
    }

    public String getU() {
        return u;
    }

    public String getMkey() {
        return mkey;
    }

    public static class Builder {
        /**
         * Created together with the builder, so any field the builder never sets stays null.
         */
        private final ApmReportParams params = new ApmReportParams();

        /**
         * Each setter returns the builder so calls chain; a later call for the same field
         * overwrites the earlier one.
         */
        public Builder setPf(String pf) {
            params.pf = pf;
            return this;
        }

        public Builder setP(String p) {
            params.p = p;
            return this;
        }

        public Builder setP1(String p1) {
            params.p1 = p1;
            return this;
        }

        public Builder setAppId(String appId) {
            params.appId = appId;
            return this;
        }

        public Builder setV(String v) {
            params.v = v;
            return this;
        }

        public Builder setU(String u) {
            params.u = u;
            return this;
        }

        public Builder setMkey(String mkey) {
            params.mkey = mkey;
            return this;
        }

        /**
         * Returns the same object on every call, so setters used after build still change params
         * already handed out.
         */
        public ApmReportParams build() {
            return params;
        }
    }
}
