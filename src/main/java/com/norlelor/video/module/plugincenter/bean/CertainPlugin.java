package com.norlelor.video.module.plugincenter.bean;

import android.text.TextUtils;

import com.norlelor.basecore.utils.CollectionsUtil;
import com.norlelor.video.module.plugincenter.bean.state.InstalledState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某个插件所有PluginConfigurationInstance集合泛型
 */
public class CertainPlugin implements Serializable, Cloneable {
    private static final long serialVersionUID = -4116652550190646355L;
    /**
     * PC类型
     */
    public List<PluginConfigurationInstance> pciInstances = Collections.synchronizedList(new OrderedArrayList());
    /**
     * 包名
     */
    private String packageName;
    /**
     * -1 means not yet computed. It stays -1 while no non-null instance exists, so the scan
     * repeats on each call. Otherwise it caches 1 if any instance is a host plugin, else the type
     * of the last non-null instance.
     */
    private int pluginType = -1;

    /**
     * Set on the first call to getDisplayedPluginConfigurationInstance. Nothing in this class
     * clears it, so instances added later do not change the displayed one.
     */
    private final AtomicReference<PluginConfigurationInstance> activePlugin = new AtomicReference<>(null);

    public boolean isHostPlugin() {
        return getPluginType() == 1;
    }

    private int getPluginType() {
        if (pluginType == -1) {
            for (PluginConfigurationInstance pci : pciInstances) {
                if (pci == null) {
                    continue;
                }
                pluginType = pci.pluginType;
                if (pci.pluginType == 1) {
                    break;
                }
            }
        }
        return pluginType;
    }

    /**
     * Gets package name.
     *
     * @return the package name
     */
    public String getPackageName() {
        if (TextUtils.isEmpty(packageName) && pciInstances.size() > 0) {
            PluginConfigurationInstance instance = pciInstances.get(0);
            if (instance != null) {
                packageName = instance.packageName;
            }
        }
        return packageName;
    }

    /**
     * Sets package name.
     *
     * @param packageName the package name
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 获取版本最高的即 可主动触发下载的PluginConfigurationInstance.
     *
     * @return 前往获取插件方式的plugin configuration instance
     */
    public PluginConfigurationInstance getHighestVersionPluginConfigurationInstance() {
        // The list is sorted ascending, so the last entry is the highest version. At equal version
        // the larger fromSource sorts last: 5 remote, then 4 network, then 3 sdcard, then 2
        // assets.
        return pciInstances.isEmpty() ? null : pciInstances.get(pciInstances.size() - 1);
    }

    /**
     * 获取小于显示的之前的旧PluginConfigurationInstance
     * 例如
     * PCI A 显示为高亮版本
     * PCI B,C,D 未安装
     * <br/>
     * 此时C,D出现,则优先显示C
     * D出现,则返回B,C,进行删除
     */
    public List<PluginConfigurationInstance> getOldPciList() {
        List<PluginConfigurationInstance> pcis = new ArrayList<>();
        for (PluginConfigurationInstance pci : pciInstances) {
            // The displayed instance is cached after the first hit, so calling this inside the
            // loop returns the same value each time.
            PluginConfigurationInstance displayedInstance = getDisplayedPluginConfigurationInstance();
            if (pci != null && pci.compareTo(displayedInstance) < 0) {
                pcis.add(pci);
            }
        }
        return pcis;
    }

    /**
     * 获取当前激活的Instance，最高版本的可用插件
     *
     * @return 最高版本的插件
     */
    public PluginConfigurationInstance getDisplayedPluginConfigurationInstance() {
        // When threads race, each may scan the list, but compareAndSet keeps the first stored
        // instance and every caller returns that one.
        if (activePlugin.get() == null) {
            // CAS操作确保原子性修改
            for (int i = pciInstances.size() - 1; i >= 0; i--) {
                PluginConfigurationInstance pci = pciInstances.get(i);
                if (pci.isAvailable()) {
                    activePlugin.compareAndSet(null, pci);
                    break;
                }
            }
        }
        return activePlugin.get();
    }

    @Override
    public CertainPlugin clone() {
        CertainPlugin cloneP = new CertainPlugin();
        cloneP.packageName = this.packageName;
        // ArrayList.addAll does not call the overridden add. The list is therefore not re-sorted,
        // which keeps the source's sorted order, and each instance's certainPlugin still points at
        // this object, not the clone. pluginType and activePlugin are not copied and are
        // recomputed lazily.
        cloneP.pciInstances.addAll(pciInstances);
        return cloneP;
    }

    /**
     * 获取待下载的PluginConfigurationInstance，优选最新版本的PluginConfigurationInstance.
     *
     * @return the need download pci instance
     */
    public PluginConfigurationInstance getNeedDownloadPciInstance() {
        // Scans newest first and returns the highest version that can download and is available,
        // or null.
        for (int i = pciInstances.size() - 1; i >= 0; i--) {
            PluginConfigurationInstance pci = pciInstances.get(i);
            if (pci != null && pci.pluginState.canDownload() && pci.isAvailable()) {
                return pci;
            }
        }
        return null;
    }

    /**
     * 获取已安装的PluginConfigurationInstance，优选最新版本
     */
    public PluginConfigurationInstance getInstalledInstance() {
        for (int i = pciInstances.size() - 1; i >= 0; i--) {
            PluginConfigurationInstance pci = pciInstances.get(i);
            if (pci.pluginState instanceof InstalledState) {
                if (pci.isAvailable()) {
                    return pci;
                }
            }
        }
        return null;
    }

    /**
     * Returns an empty string when there are no instances.
     */
    public String getSupportMinVersion() {
        PluginConfigurationInstance pci = getHighestVersionPluginConfigurationInstance();
        return pci != null ? pci.support_min_version : "";
    }

    /**
     * 获取待安装的plugin configuration instance.
     *
     * @return the need install pci instance
     */
    public PluginConfigurationInstance getNeedInstallPciInstance() {
        for (int i = pciInstances.size() - 1; i >= 0; i--) {
            PluginConfigurationInstance pci = pciInstances.get(i);
            if (pci != null && pci.pluginState.canInstall() && pci.isAvailable()) {
                return pci;
            }
        }
        return null;
    }

    /**
     * To json json object.
     *
     * @return the json object
     */
    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        JSONArray pciInstancesJsonArray = new JSONArray();
        try {
            jsonObject.put("packageName", packageName);
            jsonObject.put("certainInstances", pciInstancesJsonArray);
            for (PluginConfigurationInstance pci : pciInstances) {
                // A JSONException stops the loop, so the result may hold only the instances
                // serialized before it.
                pciInstancesJsonArray.put(new JSONObject(pci.toJsonStr()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * From json certain plugin.
     *
     * @param jsonObject    the json object
     * @param fromSource    数据来源("network","network_host","network_remote","assets","sdcard")
     * @param targetVersion 目标版本,可为null
     * @return the certain plugin
     */
    public static CertainPlugin fromJSON(JSONObject jsonObject, String fromSource, String targetVersion) {
        // Returns null for a null jsonObject. An unknown fromSource gives a non-null plugin with
        // no instances. "network" and "network_host" both map to source 4; only the host variant
        // sets type 1. "network_remote" uses the constructor with the arguments swapped.
        CertainPlugin certainPlugin = null;
        int type = 0;
        if (jsonObject != null) {
            certainPlugin = new CertainPlugin();
            int source = -1;
            if (TextUtils.equals(fromSource, "network")) {
                source = 4;
            } else if (TextUtils.equals(fromSource, "network_host")) {
                source = 4;
                type = 1;
            } else if (TextUtils.equals(fromSource, "network_remote")) {
                source = 5;
            } else if (TextUtils.equals(fromSource, "assets")) {
                source = 2;
            } else if (TextUtils.equals(fromSource, "sdcard")) {
                source = 3;
            }
            PluginConfigurationInstance pci = null;
            switch (source) {
                case 4:
                    pci = new PluginConfigurationInstance(certainPlugin, jsonObject);
                    break;
                case 5:
                    pci = new PluginConfigurationInstance(jsonObject, certainPlugin);
                    break;
                case 2:
                    pci = new BuiltInInstance(certainPlugin, jsonObject);
                    break;
                case 3:
                    pci = new SdcardInstance(certainPlugin, jsonObject);
                    break;
                default://do nothing
            }
            if (pci != null) {
                pci.fromSource = source;
                pci.pluginType = type;
                if (targetVersion != null) {
                    pci.updateTargetVersionIfNeed(targetVersion);
                }
                // The wrap happens after the target-version update, so the wrapper holds the
                // updated instance. Adding through add() sorts the list and sets the
                // back-reference.
                if (!CollectionsUtil.isEmpty(pci.dependencies)) {
                    pci = new RelyOnPluginConfigurationInstance(certainPlugin, pci);
                }
                certainPlugin.pciInstances.add(pci);
            }
        }
        return certainPlugin;
    }

    /**
     * 升序排序,新增元素，顺带一次排序.
     */
    @SuppressWarnings("serial")
    class OrderedArrayList extends ArrayList<PluginConfigurationInstance> {
        /**
         * Only add(E) is overridden; other insertion paths neither sort nor set certainPlugin.
         * Each add re-sorts the whole list, ordering by version and then by fromSource ascending.
         */
        public boolean add(PluginConfigurationInstance pci) {
            boolean res = super.add(pci);

            //再每次新增元素之后,立刻排序
            pci.certainPlugin = CertainPlugin.this;
            Collections.sort(this, new Comparator<PluginConfigurationInstance>() {
                public int compare(PluginConfigurationInstance lhs, PluginConfigurationInstance rhs) {
                    int comRes = lhs.compareTo(rhs);
                    //相同版本,进行来源判断
                    if (comRes == 0) {//相同版本必须通过来源判断来修正
                        comRes = lhs.fromSource - rhs.fromSource;
                    }
                    return comRes;
                }
            });

            return res;
        }
    }
}
