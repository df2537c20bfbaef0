/*
 * Maps a route path to the class of the interceptor that watches it, here
 * "/subject/compoundTopic", the path ARouter$$Group$$subject$$a_compound registers; the map takes
 * classes, not instances.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.alibaba.android.arouter.facade.template.IUnitInterceptor;

import java.util.Map;

/**
 * The route interceptors of module a_compound, by the path each watches.
 */
public class ARouter$$Interceptors$$a_compound implements IInterceptorGroup {
    @Override
    public void loadInto(Map<String, Class<? extends IUnitInterceptor>> interceptors) {
        interceptors.put("/subject/compoundTopic", com.norlelor.video.app.compound.CompoundTopicInterceptor.class);
    }
}
