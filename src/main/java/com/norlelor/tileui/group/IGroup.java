package com.norlelor.tileui.group;

import android.support.annotation.Keep;

import com.norlelor.tileui.tile.Tile;

/**
 * 这个接口用来抽象出Tile([Child])和你TileGroup([Parent])之间的一些交互
 */

@Keep
public interface IGroup {

    /**
     * 返回内部Tile数量
     *
     * @return Tile数量
     */
    int getTileCount();

    /**
     * 返回指定位置上的Tile
     *
     * @param index 位置
     *
     * @return 布局中指定位置上的Tile
     */
    Tile getTileAt(int index);

    /**
     * 返回PaddingTop值
     *
     * @return PaddingTop值
     */
    int getPaddingTop();

    /**
     * 返回PaddingBottom值
     *
     * @return PaddingBottom值
     */
    int getPaddingBottom();

    /**
     * 返回PaddingLeft值
     *
     * @return PaddingLeft值
     */
    int getPaddingLeft();

    /**
     * 返回PaddingRight值
     *
     * @return PaddingRight值
     */
    int getPaddingRight();

    /**
     * 由Layout设置父视图测量后的尺寸
     *
     * @param measuredWidth  测量后的宽度值
     * @param measuredHeight 测量后的高度值
     */
    void setMeasuredSize(int measuredWidth, int measuredHeight);

    /**
     * 给父视图设置标识,这样Layout 中的元素可以和父视图进行交互
     *
     * @param key   key
     * @param value 值
     */
    void setTag(String key, Object value);

    /**
     * 获取父视图的标志值
     *
     * @param key key
     *
     * @return 父视图持有的标志值
     */
    Object getTag(String key);
}
