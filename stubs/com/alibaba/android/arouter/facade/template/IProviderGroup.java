/*
 * Part of the stand-in for the maker's fork of ARouter (see launcher/ARouter): a module's services,
 * by the name of the interface they serve.
 */
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

public interface IProviderGroup {
    void loadInto(Map<String, RouteMeta> providers);
}
