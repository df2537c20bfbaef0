package com.norlelor.video.plugin;

public class VersionInfo
{
    public static String getVersion()
    {
        // Joined as strings, giving "1.1002.1.02786" with the leading zero of the build number
        // kept.
        return getBaseVersion() + "." + getBuildNumber();
    }

    public static String getBaseVersion()
    {
        return "1.1002.1";
    }

    public static String getBuildNumber()
    {
        return "02786";
    }
}
