package com.norlelor.video.lib.share.functionoptim.cloudconfig.tool;

/* shell */
public class CloudConfigDefaults {
}
