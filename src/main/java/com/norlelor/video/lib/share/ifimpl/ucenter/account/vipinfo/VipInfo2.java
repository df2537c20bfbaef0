package com.norlelor.video.lib.share.ifimpl.ucenter.account.vipinfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.Map.Entry;
import java.util.Set;

/**
 * Holds VIP flags and deadlines filled in by parse. Every flag starts false and parse only ever
 * sets flags to true, so a type whose object is absent, whose vipType does not match, or whose
 * status is not handled leaves its flags false.
 */
public class VipInfo2 {

    private boolean mainVip = false;
    private boolean mainVipExpired = false;
    private boolean mainSportVip = false;
    private boolean sportVip = false;
    private boolean childrenVip = false;
    private boolean kidsVip = false;
    private boolean diamondVip = false;
    private boolean diamondVipActive = false;
    private boolean tvVip = false;
    private boolean tvVipAutoRenew = false;
    private boolean tvVipRenew = false;
    private boolean tvVipActive = false;
    private boolean kidsVipActive = false;
    private boolean tennisVip = false;
    private boolean tennisVipActiveFlag = false;
    private boolean tennisVipActive = false;
    private boolean mainTennisVip = false;
    private boolean mainTennisVipExpired = false;
    private boolean vipType7Expired = false;
    private boolean adSportVip = false;
    private boolean adSportVipActive = false;
    private boolean sportVipRenew = false;
    private boolean nestedVipData = false;
    private boolean diamondAutoRenew = false;
    private boolean mainSportVipActive = false;
    private boolean sportVipActive = false;

    private long mainVipDeadline;
    private long tvVipDeadline;
    private long kidsVipDeadline;
    private long tennisVipDeadline;
    private long sportVipDeadline;
    /**
     * deadlineMin and vipKind change only through updateDeadline. deadlineMin starts at 0, so the
     * first non-negative deadline passed in is kept.
     */
    private long deadlineEnd = 0;
    private long deadlineMin = 0;
    private String vipKind;
    /**
     * Stays true unless parse finds a nested object directly under "data".
     */
    private boolean simpleFormat = true;

    /**
     * TV VIP (type 5) or diamond VIP (type 54) is active.
     */
    public boolean isTvUser() {
    	LogUtils.d("TVUserType ",isVipType5Active(),"  ",isVipType54Active());
        return isVipType5Active() || isVipType54Active();
    }

    /**
     * True only when type 5 or type 54 took the status branch other than "0", "1" or "2". A type
     * whose status is "1" does not count here.
     */
    public boolean isAnyVip() {
        return isVipType5Other() || isVipType54Other();
    }
    
    /**
     * 当前VipInfo 中 Other以外的会员的自动续约信息
     */
    public boolean isCurrentVipValid() {
    	// When type 54 is not active, the type 5 flag is returned whether or not type 5 is active.
    	// Either flag is set only while its type has status "1".
    	return isVipType54Active() ? isVipType54AutoRenew():isVipType5AutoRenew();
    }
    
    public boolean isVipType1Active() {
        return mainVip;
    }

    public void setVipType1Active(boolean active) {
        mainVip = active;
    }

    public boolean isVipType3Active() {
        return tvVip;
    }

    public void setVipType3Active(boolean active) {
        this.tvVip = active;
    }

    public boolean isVipType4Active() {
        return tennisVipActiveFlag;
    }

    public void setVipType4Active(boolean active) {
        this.tennisVipActiveFlag = active;
    }

    public boolean isVipType5Active() {
        return tvVipActive;
    }

    public void setVipType5Active(boolean active) {
        this.tvVipActive = active;
    }

    public boolean isVipType8Active() {
        return tennisVip;
    }

    public void setVipType8Active(boolean active) {
        this.tennisVip = active;
    }

    public boolean isVipType17Active() {
        return adSportVip;
    }

    public void setVipType17Active(boolean active) {
        this.adSportVip = active;
    }

    public boolean isVipType45Active() {
        return tennisVipActive;
    }

    public void setVipType45Active(boolean active) {
        tennisVipActive = active;
    }

    public void setVipType45Expired(boolean expired) {
        childrenVip = expired;
    }

    public void setVipType45Deadline(long deadline) {
        tvVipDeadline = deadline;
    }

    public boolean isVipType7Active() {
        return kidsVip;
    }

    public void setVipType7Active(boolean active) {
        this.kidsVip = active;
    }

    public boolean isVipType5Other() {
        return kidsVipActive;
    }

    public void setVipType5Other(boolean other) {
        this.kidsVipActive = other;
    }

    public boolean isVipType54Other() {
        return diamondVip;
    }

    public VipInfo2 setVipType54Other(boolean other) {
        this.diamondVip = other;
        return this;
    }

    public void setVipType5AutoRenew(boolean autoRenew) {
        this.diamondVipActive = autoRenew;
    }

    public boolean isVipType5AutoRenew() {
        return diamondVipActive;
    }

    public void setVipType54AutoRenew(boolean autoRenew) {
        this.tvVipRenew = autoRenew;
    }

    public boolean isVipType54AutoRenew() {
        return tvVipRenew;
    }

    /**
     * A null or empty input, or one with no "data" object, yields an instance with every flag
     * false, both deadlines 0 and simpleFormat true.
     */
    public static VipInfo2 parse(String json) {
        VipInfo2 info = new VipInfo2();
        JSONObject root = JSON.parseObject(json);
        if (root == null) {
            return info;
        }
        JSONObject data = root.getJSONObject("data");
        if (data == null) {
            return info;
        }
        JSONObject main_vip_info = data.getJSONObject("main_vip_info");
        JSONObject tv_vip_info = data.getJSONObject("tv_vip_info");
        JSONObject live_vip_info = data.getJSONObject("live_vip_info");
        JSONObject scn_vod_vip_info = data.getJSONObject("scn_vod_vip_info");
        JSONObject tv_tennis_vip = data.getJSONObject("tv_tennis_vip");
        JSONObject main_tennis_vip = data.getJSONObject("main_tennis_vip");
        JSONObject tv_children_vip = data.getJSONObject("tv_children_vip");
        JSONObject tv_sport_vip = data.getJSONObject("tv_sport_vip");
        JSONObject tv_ad_sport_vip = data.getJSONObject("tv_ad_sport_vip");
        JSONObject tv_diamond_vip_info = data.getJSONObject("tv_diamond_vip_info");
        // any nested object under data means the response is not in the simple format
        Set<Entry<String, Object>> entrys = data.entrySet();
        // The scan stops at the first JSONObject value. Array and primitive values do not clear
        // simpleFormat.
        for (Entry<String, Object> entry : entrys) {
            if (entry.getValue() != null && entry.getValue() instanceof JSONObject) {
                info.setSimpleFormat(false);
                break;
            }
        }
        // For every type, status "1" means active and "0" or "2" means expired. Any other status
        // sets nothing, except for types 5 and 54.
        if (main_vip_info != null) {
            String vipType = main_vip_info.getString("vipType");
            String status = main_vip_info.getString("status");
            if (vipType.equals("3")) {
                if (status.equals("1")) {
                    info.setVipType3Active(true);
                } else if (status.equals("0") || status.equals("2")) {
                    info.setVipType3Expired(true);
                }
            }
            if (vipType.equals("1")) {
                if (status.equals("1")) {
                    info.setVipType1Active(true);
                } else if (status.equals("0") || status.equals("2")) {
                    info.setVipType1Expired(true);
                }
            }
            if (vipType.equals("4")) {
                if (status.equals("1")) {
                    info.setVipType4Active(true);
                    // setVipDeadline is shared by types 4, 6 and 5. The blocks run in this order,
                    // so a type 5 deadline from tv_vip_info overwrites one taken from
                    // main_vip_info.
                    if (main_vip_info.getJSONObject("deadline") != null) {
                        info.setVipDeadline(main_vip_info.getJSONObject("deadline").getLongValue("t"));
                    }
                } else if (status.equals("0") || status.equals("2")) {
                    info.setVipType4Expired(true);
                }
            }
            if (vipType.equals("6")) {
                if (status.equals("1")) {
                    info.setVipType6Active(true);
                    if (main_vip_info.getJSONObject("deadline") != null) {
                        info.setVipDeadline(main_vip_info.getJSONObject("deadline").getLongValue("t"));
                    }
                } else if (status.equals("0") || status.equals("2")) {
                    info.setVipType6Expired(true);
                }
            }
        }

        if (tv_vip_info != null) {
            String vipType = tv_vip_info.getString("vipType");
            String status = tv_vip_info.getString("status");
            String autoRenew = tv_vip_info.getString("autoRenew");
            if (vipType.equals("5")) {
                if (status.equals("1")) {
                    info.setVipType5Active(true);
                    if (tv_vip_info.getJSONObject("deadline") != null) {
                        info.setVipDeadline(tv_vip_info.getJSONObject("deadline").getLongValue("t"));
                    }
                    // autoRenew is read only while the status is "1". In any other status the
                    // renew flag stays false.
                    if (autoRenew.equals("1")) {
                        info.setVipType5AutoRenew(true);
                    }
                } else if (status.equals("0") || status.equals("2")) {
                    info.setVipType5Unknown(true);
                } else {
                    // A status outside "0", "1" and "2" records the deadline in the running
                    // maximum kept by updateDeadline, not in mainVipDeadline.
                    info.setVipType5Other(true);
                    info.updateDeadline("5", tv_vip_info.getJSONObject("deadline").getLongValue("t"));
                }
            }
        }

        if (main_tennis_vip != null) {
            String vipType = main_tennis_vip.getString("vipType");
            String status = main_tennis_vip.getString("status");
            if (vipType.equals("7")) {
                if (status.equals("1")) {
                    info.setVipType7Active(true);
                } else if (status.equals("0") || status.equals("2")) {
                    info.setVipType7Expired(true);
                }
            }
        }

        if (tv_tennis_vip != null) {
            String vipType = tv_tennis_vip.getString("vipType");
            String status = tv_tennis_vip.getString("status");
            if (vipType.equals("8")) {
                if (status.equals("1")) {
                    info.setVipType8Active(true);
                    if (tv_tennis_vip.getJSONObject("deadline") != null) {
                        info.setVipType8Deadline(tv_tennis_vip.getJSONObject("deadline").getLongValue("t"));
                    }
                } else if (status.equals("0") || status.equals("2")) {
                    info.setVipType8Expired(true);
                }
            }
        }

        if (tv_sport_vip != null) {
            String vipType = tv_sport_vip.getString("vipType");
            String status = tv_sport_vip.getString("status");
            if (vipType.equals("17")) {
                if (status.equals("1")) {
                    info.setVipType17Active(true);
                    if (tv_sport_vip.getJSONObject("deadline") != null) {
                        info.setVipType17Deadline(tv_sport_vip.getJSONObject("deadline").getLongValue("t"));
                    }
                } else if (status.equals("0") || status.equals("2")) {
                    info.setVipType17Expired(true);
                }
            }
        }

        if (tv_ad_sport_vip != null) {
            String vipType = tv_ad_sport_vip.getString("vipType");
            String status = tv_ad_sport_vip.getString("status");
            if (vipType.equals("45")) {
                if (status.equals("1")) {
                    info.setVipType45Active(true);
                    if (tv_ad_sport_vip.getJSONObject("deadline") != null) {
                        info.setVipType45Deadline(tv_ad_sport_vip.getJSONObject("deadline").getLongValue("t"));
                    }
                } else if (status.equals("0") || status.equals("2")) {
                    info.setVipType45Expired(true);
                }
            }
        }

        if (tv_children_vip != null) {
            String vipType = tv_children_vip.getString("vipType");
            String status = tv_children_vip.getString("status");
            // The constant comes first in these equals calls, so a missing vipType or status
            // simply fails to match.
            if ("10".equals(vipType)) {
                if ("1".equals(status)) {
                    info.setVipType10Active(true);
                    if (tv_children_vip.getJSONObject("deadline") != null) {
                        info.setVipType10Deadline(tv_children_vip.getJSONObject("deadline").getLongValue("t"));
                    }
                } else if ("0".equals(status) || "2".equals(status)) {
                    info.setVipType10Expired(true);
                }
            }
        }

        if (tv_diamond_vip_info != null) {
            String vipType = tv_diamond_vip_info.getString("vipType");
            String status = tv_diamond_vip_info.getString("status");
            String autoRenew = tv_diamond_vip_info.getString("autoRenew");
            if ("54".equals(vipType)) {
                if ("1".equals(status)) {
                    info.setVipType54Active(true);
                    if (tv_diamond_vip_info.getJSONObject("deadline") != null) {
                        info.setVipType54Deadline(tv_diamond_vip_info.getJSONObject("deadline").getLongValue("t"));
                    }
                    // As with type 5, the renew flag is set only for an active subscription.
                    if (autoRenew.equals("1")) {
                        info.setVipType54AutoRenew(true);
                    }
                } else if ("0".equals(status) || "2".equals(status)) {
                    info.setVipType54Expired(true);
                } else {
                    info.setVipType54Other(true);
                    // Type 54 is checked after type 5. When both deadlines are equal,
                    // updateDeadline's <= test leaves vipKind as "54".
                    info.updateDeadline("54", tv_diamond_vip_info.getJSONObject("deadline").getLongValue("t"));
                }
            }
        }
        return info;
    }

    public long getMainVipDeadline() {
        return mainVipDeadline;
    }

    public void setVipDeadline(long deadline) {
        mainVipDeadline = deadline;
    }

    public long getVipType8Deadline() {
        return tennisVipDeadline;
    }

    public void setVipType8Deadline(long deadline) {
        tennisVipDeadline = deadline;
    }

    public void setVipType17Deadline(long deadline) {
        sportVipDeadline = deadline;
    }

    public void setVipType6Active(boolean active) {
        adSportVipActive = active;
    }

    public boolean isVipType3Expired() {
        return diamondAutoRenew;
    }

    public void setVipType3Expired(boolean expired) {
        diamondAutoRenew = expired;
    }

    public boolean isVipType1Expired() {
        return mainSportVip;
    }

    public void setVipType1Expired(boolean expired) {
        mainSportVip = expired;
    }

    public boolean isVipType4Expired() {
        return sportVipRenew;
    }

    public void setVipType4Expired(boolean expired) {
        sportVipRenew = expired;
    }

    public boolean isVipType5Unknown() {
        return mainSportVipActive;
    }

    private void setVipType5Unknown(boolean unknown) {
        mainSportVipActive = unknown;
    }

    public boolean isSportVipActive() {
        return sportVipActive;
    }

    private void setVipType8Expired(boolean expired) {
        sportVipActive = expired;
    }

    public void setVipType17Expired(boolean expired) {
        sportVip = expired;
    }

    public boolean isVipType7Expired() {
        return vipType7Expired;
    }

    private void setVipType7Expired(boolean expired) {
        vipType7Expired = expired;
    }

    private void setVipType6Expired(boolean expired) {
        tvVipAutoRenew = expired;
    }

    public boolean isVipType10Active() {
        return nestedVipData;
    }

    public void setVipType10Active(boolean active) {
        nestedVipData = active;
    }

    public boolean isVipType10Expired() {
        return mainVipExpired;
    }

    public void setVipType10Expired(boolean expired) {
        mainVipExpired = expired;
    }

    public void setVipType10Deadline(long deadline) {
        kidsVipDeadline = deadline;
    }

    public boolean isVipType54Active() {
        return mainTennisVip;
    }

    public VipInfo2 setVipType54Active(boolean active) {
        mainTennisVip = active;
        return this;
    }

    public boolean isMainTennisVipExpired() {
        return mainTennisVipExpired;
    }

    public VipInfo2 setVipType54Expired(boolean expired) {
        this.mainTennisVipExpired = expired;
        return this;
    }

    public long getDeadlineEnd() {
        return deadlineEnd;
    }

    /**
     * The type 54 deadline is stored in deadlineEnd and read back with getDeadlineEnd.
     */
    public VipInfo2 setVipType54Deadline(long deadline) {
        this.deadlineEnd = deadline;
        return this;
    }

    public boolean isSimpleFormat() {
        return simpleFormat;
    }

    public void setSimpleFormat(boolean simpleFormat) {
        this.simpleFormat = simpleFormat;
    }

    public String getVipKind() {
        return vipKind;
    }

    public void setVipKind(String vipKind) {
        this.vipKind = vipKind;
    }

    public void setDeadlineMin(long deadlineMin) {
        this.deadlineMin = deadlineMin;
    }

    /**
     * Keeps the latest deadline seen, together with its kind. With calls ("5", 1000) and then
     * ("54", 800), the result is "5" and 1000. If the second call were ("54", 1000), the result
     * would switch to "54". A negative deadline never replaces the initial 0.
     */
    public void updateDeadline(String vipKind, long deadline) {
        if (this.deadlineMin <= deadline) {
            setVipKind(vipKind);
            setDeadlineMin(deadline);
        }
    }
}
