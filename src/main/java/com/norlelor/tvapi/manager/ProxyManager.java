/*
 * Caches service proxies made by Retrofit.create, one per Retrofit instance and interface, so
 * repeated lookups return the same proxy.
 */
package com.norlelor.tvapi.manager;

import com.norlelor.tvapi.retrofit.Retrofit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one service proxy per retrofit and interface.
 */
public final class ProxyManager {
    /**
     * Keyed by the Retrofit instance, so a Retrofit rebuilt by RetrofitClient.init gets its own
     * proxies; this class never removes an entry.
     */
    private static final Map<Retrofit, Map<Class<?>, Object>> PROXIES = new ConcurrentHashMap<Retrofit, Map<Class<?>, Object>>();

    private ProxyManager() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T createProxy(Retrofit retrofit, Class<T> service) {
        Map<Class<?>, Object> services = PROXIES.get(retrofit);
        if (services == null) {
            services = new ConcurrentHashMap<Class<?>, Object>();
            PROXIES.put(retrofit, services);
        }
        Object proxy = services.get(service);
        if (proxy == null) {
            // Made only when this pair has none yet; later calls return the stored proxy.
            proxy = retrofit.create(service);
            services.put(service, proxy);
        }
        return (T) proxy;
    }
}
