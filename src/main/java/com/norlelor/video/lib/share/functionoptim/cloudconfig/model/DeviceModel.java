package com.norlelor.video.lib.share.functionoptim.cloudconfig.model;

/* shell */
public class DeviceModel {
}
