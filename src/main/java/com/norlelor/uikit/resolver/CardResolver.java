package com.norlelor.uikit.resolver;

import android.util.SparseArray;

import com.norlelor.uikit.card.Card;

/**
 * 用于根据类型获取对应的Card实现类型
 * 若开发自定义card时，也需要向CardResolver注册，方式：<br/>
 * <code>registerCommon(type, MyCustomCard.class);</code>
 *
 */
public class CardResolver extends ClassResolver<Card> {
    /**
     * This array is static, so a registration through any CardResolver is seen by all of them.
     */
    private static SparseArray<Class<? extends Card>> sCommonArray =
        new SparseArray<Class<? extends Card>>(32);

    public CardResolver() {

    }

    @Override
    public int size() {
        // A type registered both as common and as special is counted twice.
        return sCommonArray.size() + mSpecialArray.size();
    }

    public void registerCommon(int type, Class<? extends Card> clz) {
        sCommonArray.put(type, clz);
    }

    /**
     * 根据card的类型获取对应的Card
     *
     * @param intCardType card的类型
     * @return Class<? extends Card>
     */
    public Class<? extends Card> get(int intCardType) {
        // A common registration overrides a special one for the same type.
        Class<? extends Card> clz = sCommonArray.get(intCardType);

        if (clz == null) {
            clz = mSpecialArray.get(intCardType);
        }

        return clz;
    }

}
