package com.norlelor.tvapi.anntation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read at run time and allowed only on methods. By default the URL is logged and escaped, all
 * results are accepted, and pingback is reported.
 */
@Target(value = {ElementType.METHOD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface ItemConfig {
    /**
     * true的时候，会将请求的url在Log中输出
     */
    boolean bPrintKeyLog() default true;

    /**
     * true的时候，支持转码，即支持我们对URL中不安全字符进行编码
     */
    boolean bUrlNeedEscape() default true;

    /**
     * 是否接受所有返回结果
     */
    boolean bAllResult() default true;

    /**
     * 是否可缓存
     */
    boolean bCacheable() default false;

    /**
     * 是否实时返回响应
     */
    boolean bRealTimeResponse() default false;

    /**
     * 是否允许重定向
     */
    boolean bAllowRedirect() default false;
    /**
     * 重定向的最大次数
     */
    int nMaxRedirects() default 0;
    /**
     * 设置缓存时间
     */
    int nCacheTime() default 0;

    /**
     * 是否上报Pingback
     */
    boolean bUsePingback() default true;
}
