/*
 * Part of the stand-in for the maker's fork of ARouter (see launcher/ARouter).
 */
package com.alibaba.android.arouter.utils;

public class TextUtils {
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
