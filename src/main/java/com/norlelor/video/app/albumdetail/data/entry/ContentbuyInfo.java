package com.norlelor.video.app.albumdetail.data.entry;

import java.util.List;

/**
 * Top-level wrapper of msg, code and data. All three are null until set, and getData returns the
 * stored DataBean itself rather than a copy.
 */
public class ContentbuyInfo {

    private String msg;
    private String code;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The buffer is local to this call and never shared, so StringBuffer's synchronization
        // does not change the result.
        StringBuffer stringBuffer=new StringBuffer();
        // Null fields print as "null", and data prints through DataBean's toString, which DataBean
        // does not override, so it shows only the class name and hash code. For msg "ok", code "0"
        // and no data, the result is ContentbuyInfo{msg =okcode = 0data={null}}.
        stringBuffer.append("ContentbuyInfo{").append("msg =").
                append(msg).append("code = ").append(code).
                append("data={").append(data).
                append("}}");
        return stringBuffer.toString();
    }

    /**
     * Holds the data part of the response. Every getter and setter stores or returns the value as
     * given, with no checks, so null is accepted anywhere an object is expected. int fields
     * default to 0 and booleans to false, so a value that never arrived looks the same as an
     * explicit 0 or false. String, bean and list fields stay null instead, and callers must check
     * them before use.
     */
    public static class DataBean {

        /**
         * promotionTip is declared ahead of the other fields together with its accessors. Its
         * position in the class does not change how it is read or written.
         */
        private String promotionTip;

        public String getPromotionTip() {
            return promotionTip;
        }

        public void setPromotionTip(String promotionTip) {
            this.promotionTip = promotionTip;
        }

        private String personalTip;
        /**
         * vipTypeList is a single String, not a List. If it holds several entries, the caller must
         * split them.
         */
        private String vipTypeList;
        /**
         * serverTime is kept as an unparsed String, like expire, validity and liveStartDateTime in
         * the nested classes. Text compares character by character, so times must be parsed before
         * they are ordered or compared.
         */
        private String serverTime;
        private String contentChannel;
        private LockContentBean lockContent;
        private int vipContentType;
        private VipStructureResBean vipStructureRes;
        private String sourceType;
        private VodStructureResBean vodStructureRes;
        private VodCouponStructureResBean vodCouponStructureRes;
        private ViewingCardStructureResBean viewingCardStructureRes;
        private LookAheadVodStructureResBean lookAheadVodStructureRes;
        private VodProduct4PreSaleStructureResBean vodProduct4PreSaleStructureRes;
        private ProductPacketStructureResBean productPacketStructureRes;
        private boolean isSupportPackage;
        private String iQIYICoin;
        private List<CAreasBean> c_areas;
        private List<VipTypeDisplayGroupBean> vipTypeDisplayGroup;
        private List<VipStructureResListBean> vipStructureResList;
        /**
         * 0 is also the int default, so the field reads 0 whether or not this initializer runs
         * when the instance is filled. An explicit 0 cannot be told apart from a value that was
         * never set.
         */
        private int userVipIdentity=0;//用来判断用户的vip身份

        public String getServerTime() {
            return serverTime;
        }

        public void setServerTime(String serverTime) {
            this.serverTime = serverTime;
        }

        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        /**
         * With the accessor named isIsSupportPackage and the setter setIsSupportPackage, JavaBeans
         * naming gives the property isSupportPackage, matching the field. Renaming either method
         * changes the property name that bean-based tools see.
         */
        public boolean isIsSupportPackage() {
            return isSupportPackage;
        }

        public void setIsSupportPackage(boolean isSupportPackage) {
            this.isSupportPackage = isSupportPackage;
        }

        public int getVipContentType() {
            return vipContentType;
        }

        public void setVipContentType(int vipContentType) {
            this.vipContentType = vipContentType;
        }

        public String getIQIYICoin() {
            return iQIYICoin;
        }

        public void setIQIYICoin(String iQIYICoin) {
            this.iQIYICoin = iQIYICoin;
        }

        public String getVipTypeList() {
            return vipTypeList;
        }

        public void setVipTypeList(String vipTypeList) {
            this.vipTypeList = vipTypeList;
        }

        public VipStructureResBean getVipStructureRes() {
            return vipStructureRes;
        }

        public void setVipStructureRes(VipStructureResBean vipStructureRes) {
            this.vipStructureRes = vipStructureRes;
        }

        public VodStructureResBean getVodStructureRes() {
            return vodStructureRes;
        }

        public void setVodStructureRes(VodStructureResBean vodStructureRes) {
            this.vodStructureRes = vodStructureRes;
        }

        public VodCouponStructureResBean getVodCouponStructureRes() {
            return vodCouponStructureRes;
        }

        public void setVodCouponStructureRes(VodCouponStructureResBean vodCouponStructureRes) {
            this.vodCouponStructureRes = vodCouponStructureRes;
        }

        public ViewingCardStructureResBean getViewingCardStructureRes() {
            return viewingCardStructureRes;
        }

        public void setViewingCardStructureRes(ViewingCardStructureResBean viewingCardStructureRes) {
            this.viewingCardStructureRes = viewingCardStructureRes;
        }

        public LookAheadVodStructureResBean getLookAheadVodStructureRes() {
            return lookAheadVodStructureRes;
        }

        public void setLookAheadVodStructureRes(LookAheadVodStructureResBean lookAheadVodStructureRes) {
            this.lookAheadVodStructureRes = lookAheadVodStructureRes;
        }

        public VodProduct4PreSaleStructureResBean getVodProduct4PreSaleStructureRes() {
            return vodProduct4PreSaleStructureRes;
        }

        public void setVodProduct4PreSaleStructureRes(VodProduct4PreSaleStructureResBean vodProduct4PreSaleStructureRes) {
            this.vodProduct4PreSaleStructureRes = vodProduct4PreSaleStructureRes;
        }

        public ProductPacketStructureResBean getProductPacketStructureRes() {
            return productPacketStructureRes;
        }

        public void setProductPacketStructureRes(ProductPacketStructureResBean productPacketStructureRes) {
            this.productPacketStructureRes = productPacketStructureRes;
        }

        public LockContentBean getLockContent() {
            return lockContent;
        }

        public void setLockContent(LockContentBean lockContent) {
            this.lockContent = lockContent;
        }

        public int getUserVipIdentity() {
            return userVipIdentity;
        }

        public void setUserVipIdentity(int userVipIdentity) {
            this.userVipIdentity = userVipIdentity;
        }

        public String getContentChannel() {
            return contentChannel;
        }

        public void setContentChannel(String contentChannel) {
            this.contentChannel = contentChannel;
        }

        public String getPersonalTip() {
            return personalTip;
        }

        public void setPersonalTip(String personalTip) {
            this.personalTip = personalTip;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through the returned
         * reference change this bean. It is null until set and may be empty.
         */
        public List<CAreasBean> getC_areas() {
            return c_areas;
        }

        /**
         * The field keeps its underscore, so the bean property is c_areas. Anything that binds
         * this data by name must use that exact spelling.
         */
        public void setC_areas(List<CAreasBean> c_areas) {
            this.c_areas = c_areas;
        }

        /**
         * Same as getC_areas: the stored list itself, null until set.
         */
        public List<VipTypeDisplayGroupBean> getVipTypeDisplayGroup() {
            return vipTypeDisplayGroup;
        }

        public void setVipTypeDisplayGroup(List<VipTypeDisplayGroupBean> vipTypeDisplayGroup) {
            this.vipTypeDisplayGroup = vipTypeDisplayGroup;
        }

        /**
         * Same as getC_areas: the stored list itself, null until set.
         */
        public List<VipStructureResListBean> getVipStructureResList() {
            return vipStructureResList;
        }

        public void setVipStructureResList(List<VipStructureResListBean> vipStructureResList) {
            this.vipStructureResList = vipStructureResList;
        }

        /**
         * The price fields are stored exactly as set, with no conversion or rounding, and an unset
         * price reads 0. Any display formatting is left to the caller.
         */
        public static class VipStructureResBean {

            private String name;
            private int supportVipType;
            private int price;
            private int vipPrice;
            private int costPrice;
            private int halfPrice;
            private int discountPrice;
            private String pid;
            private String validity;
            private String expire;
            private String chargeType;
            private String appId;
            private int appIdPrice;
            private String vipDiscountAppId;
            private int vipDiscountAppIdPrice;

            public int getSupportVipType() {
                return supportVipType;
            }

            public void setSupportVipType(int supportVipType) {
                this.supportVipType = supportVipType;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getVipPrice() {
                return vipPrice;
            }

            public void setVipPrice(int vipPrice) {
                this.vipPrice = vipPrice;
            }

            public int getCostPrice() {
                return costPrice;
            }

            public void setCostPrice(int costPrice) {
                this.costPrice = costPrice;
            }

            public int getHalfPrice() {
                return halfPrice;
            }

            public void setHalfPrice(int halfPrice) {
                this.halfPrice = halfPrice;
            }

            public int getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(int discountPrice) {
                this.discountPrice = discountPrice;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getValidity() {
                return validity;
            }

            public void setValidity(String validity) {
                this.validity = validity;
            }

            public String getExpire() {
                return expire;
            }

            public void setExpire(String expire) {
                this.expire = expire;
            }

            public String getChargeType() {
                return chargeType;
            }

            public void setChargeType(String chargeType) {
                this.chargeType = chargeType;
            }

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public int getAppIdPrice() {
                return appIdPrice;
            }

            public void setAppIdPrice(int appIdPrice) {
                this.appIdPrice = appIdPrice;
            }

            public String getVipDiscountAppId() {
                return vipDiscountAppId;
            }

            public void setVipDiscountAppId(String vipDiscountAppId) {
                this.vipDiscountAppId = vipDiscountAppId;
            }

            public int getVipDiscountAppIdPrice() {
                return vipDiscountAppIdPrice;
            }

            public void setVipDiscountAppIdPrice(int vipDiscountAppIdPrice) {
                this.vipDiscountAppIdPrice = vipDiscountAppIdPrice;
            }
        }

        /**
         * Same price fields as VipStructureResBean without supportVipType, plus a single
         * EpisodeBean that is null until set.
         */
        public static class VodStructureResBean {

            private String name;
            private int price;
            private int vipPrice;
            private int costPrice;
            private int halfPrice;
            private int discountPrice;
            private String pid;
            private String validity;
            private String expire;
            private String chargeType;
            private String appId;
            private int appIdPrice;
            private String vipDiscountAppId;
            private int vipDiscountAppIdPrice;
            private EpisodeBean episode;

            public EpisodeBean getEpisode() {
                return episode;
            }

            public void setEpisode(EpisodeBean episode) {
                this.episode = episode;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getVipPrice() {
                return vipPrice;
            }

            public void setVipPrice(int vipPrice) {
                this.vipPrice = vipPrice;
            }

            public int getCostPrice() {
                return costPrice;
            }

            public void setCostPrice(int costPrice) {
                this.costPrice = costPrice;
            }

            public int getHalfPrice() {
                return halfPrice;
            }

            public void setHalfPrice(int halfPrice) {
                this.halfPrice = halfPrice;
            }

            public int getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(int discountPrice) {
                this.discountPrice = discountPrice;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getValidity() {
                return validity;
            }

            public void setValidity(String validity) {
                this.validity = validity;
            }

            public String getExpire() {
                return expire;
            }

            public void setExpire(String expire) {
                this.expire = expire;
            }

            public String getChargeType() {
                return chargeType;
            }

            public void setChargeType(String chargeType) {
                this.chargeType = chargeType;
            }

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public int getAppIdPrice() {
                return appIdPrice;
            }

            public void setAppIdPrice(int appIdPrice) {
                this.appIdPrice = appIdPrice;
            }

            public String getVipDiscountAppId() {
                return vipDiscountAppId;
            }

            public void setVipDiscountAppId(String vipDiscountAppId) {
                this.vipDiscountAppId = vipDiscountAppId;
            }

            public int getVipDiscountAppIdPrice() {
                return vipDiscountAppIdPrice;
            }

            public void setVipDiscountAppIdPrice(int vipDiscountAppIdPrice) {
                this.vipDiscountAppIdPrice = vipDiscountAppIdPrice;
            }

            public static class EpisodeBean {

                private String albumName;
                /**
                 * episodeOrder is a String, so sorting by it is textual: "10" sorts before "9"
                 * unless it is parsed to a number first.
                 */
                private String episodeOrder;
                private String episodeName;

                public String getAlbumName() {
                    return albumName;
                }

                public void setAlbumName(String albumName) {
                    this.albumName = albumName;
                }

                public String getEpisodeOrder() {
                    return episodeOrder;
                }

                public void setEpisodeOrder(String episodeOrder) {
                    this.episodeOrder = episodeOrder;
                }

                public String getEpisodeName() {
                    return episodeName;
                }

                public void setEpisodeName(String episodeName) {
                    this.episodeName = episodeName;
                }
            }
        }

        /**
         * vodCouponUsable and vodCouponUsableCount are set independently, and nothing here keeps
         * them consistent. The flag may be true while the count is 0, so code that depends on both
         * must read both.
         */
        public static class VodCouponStructureResBean {

            private int unDrawCouponCount;
            private int vodCouponUsableCount;
            private boolean vodCouponUsable;
            private String useVodCouponAddr;
            private String drawCouponUrlAddr;
            private String expire;

            public boolean isVodCouponUsable() {
                return vodCouponUsable;
            }

            public void setVodCouponUsable(boolean vodCouponUsable) {
                this.vodCouponUsable = vodCouponUsable;
            }

            public int getVodCouponUsableCount() {
                return vodCouponUsableCount;
            }

            public void setVodCouponUsableCount(int vodCouponUsableCount) {
                this.vodCouponUsableCount = vodCouponUsableCount;
            }

            public String getUseVodCouponAddr() {
                return useVodCouponAddr;
            }

            public void setUseVodCouponAddr(String useVodCouponAddr) {
                this.useVodCouponAddr = useVodCouponAddr;
            }

            public int getUnDrawCouponCount() {
                return unDrawCouponCount;
            }

            public void setUnDrawCouponCount(int unDrawCouponCount) {
                this.unDrawCouponCount = unDrawCouponCount;
            }

            public String getDrawCouponUrlAddr() {
                return drawCouponUrlAddr;
            }

            public void setDrawCouponUrlAddr(String drawCouponUrlAddr) {
                this.drawCouponUrlAddr = drawCouponUrlAddr;
            }

            public String getExpire() {
                return expire;
            }

            public void setExpire(String expire) {
                this.expire = expire;
            }
        }

        /**
         * viewingCardUsable and viewingCardUsableCount are set independently, as in
         * VodCouponStructureResBean. One does not imply anything about the other.
         */
        public static class ViewingCardStructureResBean {

            private int unDrawViewingCardCount;
            private int viewingCardUsableCount;
            private boolean viewingCardUsable;
            private String useViewingCardAddr;
            private String drawViewingCardUrlAddr;
            private String expire;
            private boolean buyVipSendRights;

            public boolean isViewingCardUsable() {
                return viewingCardUsable;
            }

            public void setViewingCardUsable(boolean viewingCardUsable) {
                this.viewingCardUsable = viewingCardUsable;
            }

            public int getViewingCardUsableCount() {
                return viewingCardUsableCount;
            }

            public void setViewingCardUsableCount(int viewingCardUsableCount) {
                this.viewingCardUsableCount = viewingCardUsableCount;
            }

            public String getUseViewingCardAddr() {
                return useViewingCardAddr;
            }

            public void setUseViewingCardAddr(String useViewingCardAddr) {
                this.useViewingCardAddr = useViewingCardAddr;
            }

            public int getUnDrawViewingCardCount() {
                return unDrawViewingCardCount;
            }

            public void setUnDrawViewingCardCount(int unDrawViewingCardCount) {
                this.unDrawViewingCardCount = unDrawViewingCardCount;
            }

            public String getDrawViewingCardUrlAddr() {
                return drawViewingCardUrlAddr;
            }

            public void setDrawViewingCardUrlAddr(String drawViewingCardUrlAddr) {
                this.drawViewingCardUrlAddr = drawViewingCardUrlAddr;
            }

            public String getExpire() {
                return expire;
            }

            public void setExpire(String expire) {
                this.expire = expire;
            }

            public boolean isBuyVipSendRights() {
                return buyVipSendRights;
            }

            public void setBuyVipSendRights(boolean buyVipSendRights) {
                this.buyVipSendRights = buyVipSendRights;
            }
        }

        /**
         * useViewingCardAddr has the same name as the field in ViewingCardStructureResBean, but
         * the classes are unrelated and each instance keeps its own value.
         */
        public static class LookAheadVodStructureResBean {

            private boolean lookAheadVodUsable;
            private int useViewingUsableCount;
            private boolean presented;
            private int buyType;
            private String useViewingCardAddr;

            public boolean isLookAheadVodUsable() {
                return lookAheadVodUsable;
            }

            public void setLookAheadVodUsable(boolean lookAheadVodUsable) {
                this.lookAheadVodUsable = lookAheadVodUsable;
            }

            public int getUseViewingUsableCount() {
                return useViewingUsableCount;
            }

            public void setUseViewingUsableCount(int useViewingUsableCount) {
                this.useViewingUsableCount = useViewingUsableCount;
            }

            public boolean isPresented() {
                return presented;
            }

            public void setPresented(boolean presented) {
                this.presented = presented;
            }

            public int getBuyType() {
                return buyType;
            }

            public void setBuyType(int buyType) {
                this.buyType = buyType;
            }

            public String getUseViewingCardAddr() {
                return useViewingCardAddr;
            }

            public void setUseViewingCardAddr(String useViewingCardAddr) {
                this.useViewingCardAddr = useViewingCardAddr;
            }
        }

        /**
         * supportPreSale and canPreSale are two separate flags; either may be true while the other
         * is false. preSalePrice reads 0 when unset, the same as a price of 0.
         */
        public static class VodProduct4PreSaleStructureResBean {

            private boolean supportPreSale;
            private boolean canPreSale;
            private String preSalePid;
            private int preSalePrice;
            private String liveStartDateTime;

            public boolean isSupportPreSale() {
                return supportPreSale;
            }

            public void setSupportPreSale(boolean supportPreSale) {
                this.supportPreSale = supportPreSale;
            }

            public boolean isCanPreSale() {
                return canPreSale;
            }

            public void setCanPreSale(boolean canPreSale) {
                this.canPreSale = canPreSale;
            }

            public String getPreSalePid() {
                return preSalePid;
            }

            public void setPreSalePid(String preSalePid) {
                this.preSalePid = preSalePid;
            }

            public int getPreSalePrice() {
                return preSalePrice;
            }

            public void setPreSalePrice(int preSalePrice) {
                this.preSalePrice = preSalePrice;
            }

            public String getLiveStartDateTime() {
                return liveStartDateTime;
            }

            public void setLiveStartDateTime(String liveStartDateTime) {
                this.liveStartDateTime = liveStartDateTime;
            }
        }

        /**
         * Same price fields as VodStructureResBean in a different declaration order. That order
         * has no effect on the accessors.
         */
        public static class ProductPacketStructureResBean {

            private String name;
            private int price;
            private int vipPrice;
            private int costPrice;
            private int halfPrice;
            private int discountPrice;
            private String pid;
            private String validity;
            private String expire;
            private String chargeType;
            private String vipDiscountAppId;
            private int vipDiscountAppIdPrice;
            private String appId;
            private int appIdPrice;
            /**
             * episodes holds one EpisodesBean, not a list, despite the plural name.
             */
            private EpisodesBean episodes;

            public EpisodesBean getEpisodes() {
                return episodes;
            }

            public void setEpisodes(EpisodesBean episodes) {
                this.episodes = episodes;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getVipPrice() {
                return vipPrice;
            }

            public void setVipPrice(int vipPrice) {
                this.vipPrice = vipPrice;
            }

            public int getCostPrice() {
                return costPrice;
            }

            public void setCostPrice(int costPrice) {
                this.costPrice = costPrice;
            }

            public int getHalfPrice() {
                return halfPrice;
            }

            public void setHalfPrice(int halfPrice) {
                this.halfPrice = halfPrice;
            }

            public int getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(int discountPrice) {
                this.discountPrice = discountPrice;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getValidity() {
                return validity;
            }

            public void setValidity(String validity) {
                this.validity = validity;
            }

            public String getExpire() {
                return expire;
            }

            public void setExpire(String expire) {
                this.expire = expire;
            }

            public String getChargeType() {
                return chargeType;
            }

            public void setChargeType(String chargeType) {
                this.chargeType = chargeType;
            }

            public String getVipDiscountAppId() {
                return vipDiscountAppId;
            }

            public void setVipDiscountAppId(String vipDiscountAppId) {
                this.vipDiscountAppId = vipDiscountAppId;
            }

            public int getVipDiscountAppIdPrice() {
                return vipDiscountAppIdPrice;
            }

            public void setVipDiscountAppIdPrice(int vipDiscountAppIdPrice) {
                this.vipDiscountAppIdPrice = vipDiscountAppIdPrice;
            }

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public int getAppIdPrice() {
                return appIdPrice;
            }

            public void setAppIdPrice(int appIdPrice) {
                this.appIdPrice = appIdPrice;
            }

            /**
             * Has the same three fields as VodStructureResBean.EpisodeBean but is a separate type,
             * so an instance of one cannot stand in for the other.
             */
            public static class EpisodesBean {

                private String albumName;
                /**
                 * Same textual ordering as EpisodeBean.episodeOrder: "10" sorts before "9" without
                 * parsing.
                 */
                private String episodeOrder;
                private String episodeName;

                public String getAlbumName() {
                    return albumName;
                }

                public void setAlbumName(String albumName) {
                    this.albumName = albumName;
                }

                public String getEpisodeOrder() {
                    return episodeOrder;
                }

                public void setEpisodeOrder(String episodeOrder) {
                    this.episodeOrder = episodeOrder;
                }

                public String getEpisodeName() {
                    return episodeName;
                }

                public void setEpisodeName(String episodeName) {
                    this.episodeName = episodeName;
                }
            }
        }

        /**
         * Declares no fields, so an instance carries no data. The only thing that can be read is
         * whether lockContent is null.
         */
        public static class LockContentBean {
        }

        /**
         * Declares no fields. Only whether an entry in c_areas is null can be read.
         */
        public static class CAreasBean {
        }

        /**
         * Declares no fields. Only whether an entry in vipTypeDisplayGroup is null can be read.
         */
        public static class VipTypeDisplayGroupBean {
        }

        /**
         * Has exactly the fields of VipStructureResBean, but the two types are unrelated. Moving a
         * value between vipStructureRes and an entry of vipStructureResList means copying it field
         * by field.
         */
        public static class VipStructureResListBean {

            private String name;
            private int supportVipType;
            private int price;
            private int vipPrice;
            private int costPrice;
            private int halfPrice;
            private int discountPrice;
            private String pid;
            private String validity;
            private String expire;
            private String chargeType;
            private String appId;
            private int appIdPrice;
            private String vipDiscountAppId;
            private int vipDiscountAppIdPrice;

            public int getSupportVipType() {
                return supportVipType;
            }

            public void setSupportVipType(int supportVipType) {
                this.supportVipType = supportVipType;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getVipPrice() {
                return vipPrice;
            }

            public void setVipPrice(int vipPrice) {
                this.vipPrice = vipPrice;
            }

            public int getCostPrice() {
                return costPrice;
            }

            public void setCostPrice(int costPrice) {
                this.costPrice = costPrice;
            }

            public int getHalfPrice() {
                return halfPrice;
            }

            public void setHalfPrice(int halfPrice) {
                this.halfPrice = halfPrice;
            }

            public int getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(int discountPrice) {
                this.discountPrice = discountPrice;
            }

            public String getPid() {
                return pid;
            }

            public void setPid(String pid) {
                this.pid = pid;
            }

            public String getValidity() {
                return validity;
            }

            public void setValidity(String validity) {
                this.validity = validity;
            }

            public String getExpire() {
                return expire;
            }

            public void setExpire(String expire) {
                this.expire = expire;
            }

            public String getChargeType() {
                return chargeType;
            }

            public void setChargeType(String chargeType) {
                this.chargeType = chargeType;
            }

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public int getAppIdPrice() {
                return appIdPrice;
            }

            public void setAppIdPrice(int appIdPrice) {
                this.appIdPrice = appIdPrice;
            }

            public String getVipDiscountAppId() {
                return vipDiscountAppId;
            }

            public void setVipDiscountAppId(String vipDiscountAppId) {
                this.vipDiscountAppId = vipDiscountAppId;
            }

            public int getVipDiscountAppIdPrice() {
                return vipDiscountAppIdPrice;
            }

            public void setVipDiscountAppIdPrice(int vipDiscountAppIdPrice) {
                this.vipDiscountAppIdPrice = vipDiscountAppIdPrice;
            }
        }
    }
}
