package com.norlelor.video.module;

import android.support.annotation.Keep;

/**
 * 模块化管理工具，现有moduleId生成规则为moduleId左移22 + methodId
 */
@Keep
public class ModuleManagerUtils {

    public static final int MIN_MODULE_ID = 1;
    public static final int MAX_MODULE_ID = 1023;//模块化id支持的最大值
    public static final int MIN_METHOD_ID = 0;
    public static final int MAX_METHOD_ID = 4194303;//方法id支持的最大值

    /**
     * 10 + 22 = 32 bits. 1023 = 2^10 - 1 and 4194303 = 2^22 - 1, so the two fields fill the int
     * exactly.
     */
    public static final int MODULE_SIZE = 10;//模块化id占用bit位数
    public static final int METHOD_SIZE = 22;//方法id占用bit位数
    public static final int MODULE_MASK = 0xFFC00000;//模块化id掩码，用于提取id
    public static final int METHOD_MASK = 0x003FFFFF;//方法id掩码，用于提取id

    public static int getModuleId(int id) {
        if (id < MIN_MODULE_ID) {
            throw new IllegalArgumentException("module id can not less than " + MIN_MODULE_ID);
        }
        if (id > MAX_MODULE_ID) {
            throw new IllegalArgumentException("module id can not great than " + MAX_MODULE_ID);
        }
        // Example: 17 << 22 = 71303168. Module 1023 sets the sign bit and gives a negative int, so
        // extract it with >>>.
        return id << METHOD_SIZE;
    }

    public static int getMethodId(int id) {
        if (id < MIN_METHOD_ID) {
            throw new IllegalArgumentException("method id can not less than " + MIN_METHOD_ID);
        }
        if (id > MAX_METHOD_ID) {
            throw new IllegalArgumentException("method id can not great than " + MAX_METHOD_ID);
        }
        return id;
    }
}
