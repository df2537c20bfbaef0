/*
 * Nested public-field beans with pass-through getters that mirror the answer. Nothing is checked,
 * so data, vod and each rule list may be null and must be tested before use.
 */
package com.norlelor.video.app.albumdetail.data.result;

import java.util.List;

/**
 * Answer of the knowledge payment buy-layer service: result code, content name, the user's
 * right, and the video's prices and rules.
 */
public class KnowledgeInfo {
    public String resultCode;
    public DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String contentName;
        /**
         * A plain int with no named values in this class; zero when the answer leaves it out.
         */
        public int right;
        public VodBean vod;

        public String getContentName() {
            return contentName;
        }

        public int getRight() {
            return right;
        }

        public VodBean getVod() {
            return vod;
        }

        public static class VodBean {
            /**
             * Prices are ints, so they hold whole numbers of whatever unit the service sends and
             * cannot carry fractions.
             */
            public int originPrice;
            public int realPrice;
            public String validity;
            public List<HitRulesBean> hitRules;
            public List<UnhitRulesBean> unhitRules;

            public int getOriginPrice() {
                return originPrice;
            }

            public int getRealPrice() {
                return realPrice;
            }

            public String getValidity() {
                return validity;
            }

            public List<HitRulesBean> getHitRules() {
                return hitRules;
            }

            public List<UnhitRulesBean> getUnhitRules() {
                return unhitRules;
            }

            /**
             * Hit and unhit rules are separate classes with the same single field, so the two
             * lists cannot be mixed without converting their items.
             */
            public static class HitRulesBean {
                public String ruleName;

                public String getRuleName() {
                    return ruleName;
                }
            }

            public static class UnhitRulesBean {
                public String ruleName;

                public String getRuleName() {
                    return ruleName;
                }
            }
        }
    }
}
