package com.norlelor.uikit.resolver;

import android.util.SparseArray;

import com.norlelor.uikit.item.Item;

/**
 * 用于根据item类型获取对应的Item实现
 * 若开发自定义item时，也需要向ItemResolver注册。注册方式：<br/>
 * <code>registerCommon(type, MyCustomItem.class);</code>
 *
 */
public class ItemResolver extends ClassResolver<Item> {
    /**
     * This array is static, so registrations are shared by every ItemResolver instance.
     */
    private static SparseArray<Class<? extends Item>> sCommonArray =
        new SparseArray<Class<? extends Item>>(32);

    public ItemResolver() {

    }

    @Override
    public void registerCommon(int type, Class<? extends Item> clz) {
        sCommonArray.put(type, clz);
    }

    @Override
    public int size() {
        // A type registered as both common and special counts twice.
        return sCommonArray.size() + mSpecialArray.size();
    }

    /**
     * 根据item类型获取Item实现
     *
     * @param intKey item类型
     * @return Class<? extends Item>
     * @see Item
     */
    public Class<? extends Item> get(int intKey) {
        // A common registration takes priority over a special one for the same key.
        Class<? extends Item> clz = sCommonArray.get(intKey);

        if (clz == null) {
            clz = mSpecialArray.get(intKey);
        }

        return clz;
    }

}
