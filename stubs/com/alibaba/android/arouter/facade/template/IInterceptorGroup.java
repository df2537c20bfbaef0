/*
 * Part of the stand-in for the maker's fork of ARouter (see launcher/ARouter): a module's route
 * interceptors, by the path they watch.
 */
package com.alibaba.android.arouter.facade.template;

import java.util.Map;

public interface IInterceptorGroup {
    void loadInto(Map<String, Class<? extends IUnitInterceptor>> interceptors);
}
