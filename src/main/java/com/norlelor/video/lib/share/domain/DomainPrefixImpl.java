package com.norlelor.video.lib.share.domain;

import com.norlelor.video.lib.framework.core.utils.DomainPrefixUtils;

/**
 * 文件说明: 提供获取域名替换规则的类。
 */
public class DomainPrefixImpl implements DomainPrefix {
    @Override
    public String getReplacedDomain(String url) {
        return DomainPrefixUtils.getReplacedDomain(url);
    }

    public static DomainPrefix getInstance() {
        return DomainPrefixHolder.instance;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes this thread-safe.
     */
    static class DomainPrefixHolder {
        public static final DomainPrefixImpl instance = new DomainPrefixImpl();
    }
}
