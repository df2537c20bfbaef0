/*
 * A plain holder of getters and setters for the values the older apis send, shared by everyone
 * through TVApi.getTVApiProperty. The strings start empty rather than null, so a value that was
 * never set reads as "". TVApi.createRegisterKey stores the mac, uuid and version here. The
 * platform and anonymity are not stored at all but are asked of PlatformManager and TVApiConfig on
 * each call.
 */
package com.norlelor.tvapi.tv2.property;

import android.content.Context;

import com.norlelor.tvapi.tv3.PlatformManager;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.type.PlatformType;

/**
 * Device and client values the older (tv2/tv40) apis send, plus what the device registration
 * answered (apiKey, authId, hide string, ip).
 */
public class TVApiProperty {
    private Context context;
    private boolean debugFlag;
    private boolean checkYinHe;
    private boolean showLiveFlag;
    private boolean showVipFlag;
    private boolean cacheDeviceCheckFlag;
    private boolean suppotTennis;
    /**
     * Once TVApi.setOverseaFlag sets this to true, only setOpenOverSea(false) sets it back.
     */
    private boolean openOverSea;
    private String osVersion = "";
    private String hardware = "";
    private String memorySize = "";
    private String hostVersion = "";
    private String passportDeviceId = "";
    /**
     * Stored as given; only the key derivation in TVApi normalizes the mac.
     */
    private String macAddress = "";
    /**
     * TVApi.createRegisterKey stores the uuid here and hashes it into both device keys, so
     * changing it here alone leaves the keys as they were.
     */
    private String uuid = "";
    /**
     * Also hashed into the secret key by TVApi.createRegisterKey.
     */
    private String version = "";
    private String apiKey = "";
    private String authId = "";
    /**
     * Empty by default, which keeps TVApi.setOverseaFlag from matching any keyword until a value
     * is set.
     */
    private String hideString = "";
    private String ipLoc = "";
    private String ipAddressServer = "";

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDebugFlag(boolean debugFlag) {
        this.debugFlag = debugFlag;
    }

    public void setCheckYinHe(boolean checkYinHe) {
        this.checkYinHe = checkYinHe;
    }

    public boolean isShowLive() {
        return showLiveFlag;
    }

    public void setShowLiveFlag(boolean showLiveFlag) {
        this.showLiveFlag = showLiveFlag;
    }

    public boolean isShowVip() {
        return showVipFlag;
    }

    public void setShowVipFlag(boolean showVipFlag) {
        this.showVipFlag = showVipFlag;
    }

    public void setCacheDeviceCheckFlag(boolean cacheDeviceCheckFlag) {
        this.cacheDeviceCheckFlag = cacheDeviceCheckFlag;
    }

    public boolean isSuppotTennis() {
        return suppotTennis;
    }

    public void setSuppotTennis(boolean suppotTennis) {
        this.suppotTennis = suppotTennis;
    }

    public boolean isOpenOverSea() {
        return openOverSea;
    }

    public void setOpenOverSea(boolean openOverSea) {
        this.openOverSea = openOverSea;
    }

    public String getOSVersion() {
        return osVersion;
    }

    public void setOSVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public String getHostVersion() {
        return hostVersion;
    }

    public String getMemorySize() {
        return memorySize;
    }

    public void setMemorySize(String memorySize) {
        this.memorySize = memorySize;
    }

    public void setHostVersion(String hostVersion) {
        this.hostVersion = hostVersion;
    }

    public String getPassportDeviceId() {
        return passportDeviceId;
    }

    public void setPassportDeviceId(String passportDeviceId) {
        this.passportDeviceId = passportDeviceId;
    }

    /**
     * The passport id of the device, which is its passport device id.
     */
    public String getPassportId() {
        // Returns the same field as getPassportDeviceId, so setPassportDeviceId changes both.
        return passportDeviceId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getUUID() {
        return uuid;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public PlatformType getPlatform() {
        // Read from PlatformManager on every call rather than stored, so it always follows what
        // PlatformManager currently reports.
        return PlatformManager.isTWPlatform() ? PlatformType.TAIWAN : PlatformType.NORMAL;
    }

    /**
     * The device's anonymous id, the one TVApiConfig derives from the mac.
     */
    public String getAnonymity() {
        // Asks TVApiConfig.get() on each call; nothing is cached here.
        return TVApiConfig.get().getAnonymity();
    }

    /**
     * The user id of the older apis; these clients send none.
     */
    public String getUid() {
        return "";
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getHideString() {
        return hideString;
    }

    public void setHideString(String hideString) {
        this.hideString = hideString;
    }

    public void setIpLoc(String ipLoc) {
        this.ipLoc = ipLoc;
    }

    public String getIpAddress_server() {
        return ipAddressServer;
    }

    public void setIpAddress_server(String ipAddressServer) {
        this.ipAddressServer = ipAddressServer;
    }
}
