/*
 * Names the connection states, from none through Wi-Fi to three mobile generations.
 */
package com.norlelor.video.apm.reporter;

public enum NetworkType {
    OFF, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G
}
