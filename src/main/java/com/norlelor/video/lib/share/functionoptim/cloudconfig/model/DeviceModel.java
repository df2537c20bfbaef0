/*
 * A serializable pair of strings, model and cpu. It has a no-argument constructor with setters so
 * it can be filled field by field, and a constructor that sets both at once. Both fields start as
 * empty strings, but the two-argument constructor and the setters accept any value, null included.
 */
package com.norlelor.video.lib.share.functionoptim.cloudconfig.model;

import java.io.Serializable;

/**
 * The device a customization entry is for: its model name and cpu (hardware) name, each
 * matched as a part of the device's own (case-insensitively, spaces as dashes). Empty fields
 * match every device.
 */
public class DeviceModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String model = "";
    private String cpu = "";

    public DeviceModel() {
    }

    public DeviceModel(String model, String cpu) {
        this.model = model;
        this.cpu = cpu;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCpu() {
        return cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    @Override
    public String toString() {
        return "DeviceModel{model='" + model + "', cpu='" + cpu + "'}";
    }
}
