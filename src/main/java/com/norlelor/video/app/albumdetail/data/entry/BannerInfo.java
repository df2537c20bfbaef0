/*
 * A tree of nested static classes that mirrors the service answer level by level: a list of
 * per-interface entries, each with a response code and response data, whose covers each carry a
 * detail with an image and a link. Every class has public fields and getters that return them
 * unchanged, and nothing is checked, so any level may be null and a reader must test each one
 * before going deeper.
 */
package com.norlelor.video.app.albumdetail.data.entry;

import java.util.List;

/**
 * Answer of the interact banner service: per interface, its code and response data with the
 * banner covers.
 */
public class BannerInfo {
    /**
     * May be null or empty; walk it only after a check.
     */
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Names the interface this entry belongs to; one answer can hold entries for several
         * interfaces.
         */
        public String interfaceCode;
        public InterfaceDataBean interfaceData;

        public String getInterfaceCode() {
            return interfaceCode;
        }

        public InterfaceDataBean getInterfaceData() {
            return interfaceData;
        }

        public static class InterfaceDataBean {
            /**
             * Kept as a string, so it is compared as text, not as a number.
             */
            public String respCode;
            public RespDataBean respData;

            public String getRespCode() {
                return respCode;
            }

            public RespDataBean getRespData() {
                return respData;
            }

            public static class RespDataBean {
                /**
                 * Each cover in this list carries its own code, detail and pingback string.
                 */
                public List<CoversBean> covers;
                public String strategyCode;
                /**
                 * type and validPeriod are plain ints, so they hold zero unless the answer sets
                 * them.
                 */
                public int type;
                public int validPeriod;

                public List<CoversBean> getCovers() {
                    return covers;
                }

                public String getStrategyCode() {
                    return strategyCode;
                }

                public int getType() {
                    return type;
                }

                public int getValidPeriod() {
                    return validPeriod;
                }

                public static class CoversBean {
                    public String code;
                    public DetailBean detail;
                    public String fc;
                    public String fv;
                    /**
                     * fc, fv and pingback are raw strings that the getters pass on unchanged.
                     */
                    public String pingback;

                    public String getCode() {
                        return code;
                    }

                    public DetailBean getDetail() {
                        return detail;
                    }

                    public String getFc() {
                        return fc;
                    }

                    public String getFv() {
                        return fv;
                    }

                    public String getPingback() {
                        return pingback;
                    }

                    public static class DetailBean {
                        /**
                         * Each cover's detail pairs one image URL with one link description.
                         */
                        public String imgUrl;
                        public LinkTypeBean linkType;

                        public String getImgUrl() {
                            return imgUrl;
                        }

                        public LinkTypeBean getLinkType() {
                            return linkType;
                        }

                        public static class LinkTypeBean {
                            /**
                             * Every link field, autoRenew included, is a string, so flag-like
                             * values arrive as text and must be compared as text.
                             */
                            public String autoRenew;
                            public String type;
                            public String url;
                            public String vipProduct;
                            public String vipType;

                            public String getAutoRenew() {
                                return autoRenew;
                            }

                            public String getType() {
                                return type;
                            }

                            public String getUrl() {
                                return url;
                            }

                            public String getVipProduct() {
                                return vipProduct;
                            }

                            public String getVipType() {
                                return vipType;
                            }
                        }
                    }
                }
            }
        }
    }
}
