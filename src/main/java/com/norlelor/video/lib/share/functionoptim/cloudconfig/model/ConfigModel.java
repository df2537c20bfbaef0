package com.norlelor.video.lib.share.functionoptim.cloudconfig.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-level cloud config: the per-device customization list plus a low memory threshold and a
 * description. The no-arg constructor leaves threshold and desc as "", but a Builder leaves them
 * null unless they are set.
 */
public class ConfigModel implements Serializable
{
    private static final long serialVersionUID = 1L;

    public ConfigModel()
    {

    }
    // 定制信息列表
    private List<CustomizationModel> customizationList;
    //端的低内存阈值
    private String lowMemoryThreshold = "";
    private String desc = "";
    /**
     * Keeps the builder's list object itself, so appending to the builder after build() also
     * changes this model.
     */
    public ConfigModel(Builder builder) {
        this.customizationList = builder.customizationList;
        this.lowMemoryThreshold = builder.lowMemoryThreshold;
        this.desc = builder.desc;
    }

    public List<CustomizationModel> getCustomizationList() {
        return customizationList;
    }

    public void setCustomizationList(List<CustomizationModel> customizationList) {
        this.customizationList = customizationList;
    }



    public String getLowMemoryThreshold() {
        return lowMemoryThreshold;
    }

    public void setLowMemoryThreshold(String lowMemoryThreshold) {
        this.lowMemoryThreshold = lowMemoryThreshold;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "ConfigModel{" +
               "customizationList=" + customizationList +
               ", lowMemoryThreshold=" + lowMemoryThreshold +
               ", desc=" + desc +
               '}';
    }

    public static class Builder {
        private String lowMemoryThreshold;
        private String desc;

        private List<CustomizationModel> customizationList = new ArrayList<>();
        CustomizationModel customizationModel;

        public Builder setCustomizationList(List<CustomizationModel> customizationList) {
            this.customizationList = customizationList;
            return this;
        }

        /**
         * Adds to whatever list is current. After setCustomizationList this modifies the caller's
         * own list, and if that list is null this throws NullPointerException.
         */
        public Builder append(CustomizationModel customizationModel) {
            this.customizationModel = customizationModel;
            this.customizationList.add(customizationModel);
            return this;
        }

        public Builder setDesc(String desc)
        {
            this.desc = desc;
            return this;
        }

        public Builder setLowMemoryThreshold(String lowMemoryThreshold)
        {
            this.lowMemoryThreshold = lowMemoryThreshold;
            return this;
        }

        public ConfigModel build() {
            return new ConfigModel(this);
        }
    }
}
