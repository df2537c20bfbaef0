package com.norlelor.tvapi.tv2.licence;

import java.util.List;

/**
 * @Description LicenceSource设备授权接口
 */
public interface LicenceSource {

    /**
     * 获取设备授权Token
     *
     * @return String [Token]
     */
    String getToken();


    /**
     * 获取所有设备授权列表
     *
     * @return List string [设备授权列表]
     */
    List<String> getKeys();

    /**
     * 刷新设备授权列表
     */
    void refresh();

    /**
     * 验证设备授权是否有效
     *
     * @return boolean [验证是否成功]
     */
    boolean isValid();

    /**
     * 获取url
     *
     * @return String [url]
     */
    String getUrl();


    /**
     * 清空设备授权信息
     */
    void clear();


    /**
     * 开始获取授权
     */
    void start();

    /**
     * 停止获取授权
     */
    void stop();

}
