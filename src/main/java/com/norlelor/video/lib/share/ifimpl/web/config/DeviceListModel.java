/*
 * Data holder that fastjson fills from the dynamic config JSON through its public setters, as
 * ConfigLoaderRequest.parseDeviceList does. Every field starts as an empty list or map, so a key
 * absent from the JSON leaves an empty collection rather than null. A key present with a JSON null
 * is passed to its setter and can replace the collection with null. The fields are package-private
 * and have no getters, so only code in this package can read them. toString prints every field for
 * logging.
 */
package com.norlelor.video.lib.share.ifimpl.web.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceListModel {

    /**
     * Each list field holds plain strings. Being Lists, they keep the JSON order and any duplicate
     * entries.
     */
    List<String> crossWalkSupportModelList = new ArrayList<String>();
    List<String> disableGifViewForDetailModelList = new ArrayList<String>();
    List<String> exceptCpuList = new ArrayList<String>();
    List<String> hardwareLowMemoryModelList = new ArrayList<String>();
    List<String> hardwareNotSupportModelList = new ArrayList<String>();
    List<String> notSupportCpuList = new ArrayList<String>();

    /**
     * The map fields key a string to a list of strings. Being HashMaps by default, they keep no
     * key order.
     */
    Map<String, List<String>> supportSmallWindowModelMap =
            new HashMap<String, List<String>>();

    Map<String, List<String>> disableSmallWindowModelMap =
            new HashMap<String, List<String>>();

    Map<String, List<String>> logUuidsModelMap =
            new HashMap<String, List<String>>();
    Map<String, List<String>> memoryLevelZeroDevices =
            new HashMap<String, List<String>>();
    Map<String, List<String>> notSupportDirectWriteLog =
            new HashMap<String, List<String>>();
    /**
     * Despite the List suffix, this is a map of maps: each outer string key leads to a
     * string-to-string HashMap.
     */
    Map<String, HashMap<String, String>> adjustImageSampleRateList =
            new HashMap<String, HashMap<String, String>>();

    /**
     * Each setter assigns the parsed collection itself instead of filling the default one, so the
     * default empty instance is dropped once its key appears.
     */
    public void setCrossWalkSupportModelList(List<String> crossWalkSupportModelList) {
        this.crossWalkSupportModelList = crossWalkSupportModelList;
    }

    public void setDisableGifViewForDetailModelList(
            List<String> disableGifViewForDetailModelList) {
        this.disableGifViewForDetailModelList = disableGifViewForDetailModelList;
    }

    public void setExceptCpuList(List<String> exceptCpuList) {
        this.exceptCpuList = exceptCpuList;
    }

    public void setHardwareLowMemoryModelList(List<String> hardwareLowMemoryModelList) {
        this.hardwareLowMemoryModelList = hardwareLowMemoryModelList;
    }

    public void setHardwareNotSupportModelList(List<String> hardwareNotSupportModelList) {
        this.hardwareNotSupportModelList = hardwareNotSupportModelList;
    }

    public void setNotSupportCpuList(List<String> notSupportCpuList) {
        this.notSupportCpuList = notSupportCpuList;
    }

    public void setSupportSmallWindowModelMap(Map<String, List<String>> supportSmallWindowModelMap) {
        this.supportSmallWindowModelMap = supportSmallWindowModelMap;
    }

    public void setDisableSmallWindowModelMap(Map<String, List<String>> disableSmallWindowModelMap) {
        this.disableSmallWindowModelMap = disableSmallWindowModelMap;
    }

    public void setLogUuidsModelMap(Map<String, List<String>> logUuidsModelMap) {
        this.logUuidsModelMap = logUuidsModelMap;
    }

    public void setMemoryLevelZeroDevices(Map<String, List<String>> memoryLevelZeroDevices) {
        this.memoryLevelZeroDevices = memoryLevelZeroDevices;
    }

    public void setNotSupportDirectWriteLog(Map<String, List<String>> notSupportDirectWriteLog) {
        this.notSupportDirectWriteLog = notSupportDirectWriteLog;
    }

    /**
     * The parameter type requires the inner values to be HashMap, so the nested objects under this
     * key are deserialised into HashMaps.
     */
    public void setAdjustImageSampleRateList(Map<String, HashMap<String, String>> adjustImageSampleRateList) {
        this.adjustImageSampleRateList = adjustImageSampleRateList;
    }

    /**
     * Builds the text from each collection's own toString. A null field prints as "null", and
     * nested maps and lists print recursively.
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("DeviceListModel{");
        b.append("crossWalkSupportModelList=" + crossWalkSupportModelList)
                .append(", disableGifViewForDetailModelList=" + disableGifViewForDetailModelList)
                .append(", exceptCpuList=" + exceptCpuList)
                .append(", hardwareLowMemoryModelList=" + hardwareLowMemoryModelList)
                .append(", hardwareNotSupportModelList=" + hardwareNotSupportModelList)
                .append(", notSupportCpuList=" + notSupportCpuList)

                .append(", supportSmallWindowModelMap=" + supportSmallWindowModelMap)
                .append(", disableSmallWindowModelMap=" + disableSmallWindowModelMap)
                .append(", logUuidsModelMap=" + logUuidsModelMap)
                .append(", memoryLevelZeroDevices=" + memoryLevelZeroDevices)
                .append(", notSupportDirectWriteLog=" + notSupportDirectWriteLog)
                .append(", adjustImageSampleRateList=" + adjustImageSampleRateList)

                .append("}");
        return b.toString();
    }

}
