package com.norlelor.video.lib.share.data;

/**
 * 作用：被观察对象的标记接口
 */
public interface Observable {

}
