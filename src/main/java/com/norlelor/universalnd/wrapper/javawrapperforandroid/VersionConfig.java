package com.norlelor.universalnd.wrapper.javawrapperforandroid;

public final class VersionConfig {
    /**
     * JNDMgr logs this value at init and returns it from getVersion.
     */
    static public final String VERSION_NUMBER = "v3.0.1_153_fc5fda37";
    static public final String PUB_VERSION_NUMBER = "v3.0.1_13_f7462b2a";
}
