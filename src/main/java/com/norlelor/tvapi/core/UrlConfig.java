package com.norlelor.tvapi.core;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * Links one JAPIGroup to the hosts that select it and to whether authorization is filled in.
 */
public class UrlConfig {

    public final Set<String> baseUrls = new HashSet<>();
    public final JAPIGroup japiGroup;
    public final boolean fillAuthorization;

    /**
     * Both hosts go into the set. If they are equal, the set holds one entry. The fourth argument
     * is stored as fillAuthorization.
     */
    UrlConfig(String baseUrl, String targetBaseUrl, JAPIGroup htt2JapiGroup, boolean isTw) {

        baseUrls.add(baseUrl);
        baseUrls.add(targetBaseUrl);
        this.japiGroup = htt2JapiGroup;
        this.fillAuthorization = isTw;
    }

    @Override
    public String toString() {
        return "UrlConfig{" +
                "baseUrls='" + baseUrls + '\'' +
                ", japiGroup=" + japiGroup +
                ", fillAuthorization=" + fillAuthorization +
                '}';
    }

}
