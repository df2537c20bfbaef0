package com.norlelor.video.module.extend.interceptor;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.norlelor.video.module.extend.rx.InterceptObservable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Registry of interceptors grouped by scope. The null key holds the global interceptors, and every
 * list is kept sorted by ascending priority.
 */
public class InterceptorManager {
    private static final String TAG = "MMV2/InterceptorManager";
    private static final boolean DEBUG = false;

    private static volatile InterceptorManager INSTANCE;
    public static InterceptorManager getInstance() {
        if (INSTANCE == null) {
            synchronized (InterceptorManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new InterceptorManager();
                }
            }
        }
        return INSTANCE;
    }

    private final ReentrantReadWriteLock mLock;
    private final HashMap<String, List<InterceptObservable<?, ?>>> mInterceptors;

    private InterceptorManager() {
        mLock = new ReentrantReadWriteLock();
        // LinkedHashMap accepts the null key used for the global scope and keeps scopes in
        // insertion order.
        mInterceptors = new LinkedHashMap<>();
    }

    /**
     * Returns a new list with the scope's interceptors first, then the global ones. An empty or
     * null scope yields only the globals, and the result is never null.
     */
    public List<InterceptObservable<?, ?>> collectInterceptors(String scope) {
        List<InterceptObservable<?, ?>> list = new ArrayList<>();

        try {
            mLock.readLock().lock();

            if (!TextUtils.isEmpty(scope)) {
                List<InterceptObservable<?, ?>> inner = mInterceptors.get(scope);
                if (inner != null) {
                    list.addAll(inner);
                }
            }

            // 全局拦截器存放在 null 作用域下
            List<InterceptObservable<?, ?>> global = mInterceptors.get(null);
            if (global != null) {
                list.addAll(global);
            }
        } finally {
            mLock.readLock().unlock();
        }

        return list;
    }


    /**
     * Unlike collectInterceptors, globals are not appended, and a null scope returns only the
     * globals. The result is always a new list, so callers may change it.
     */
    @Nullable
    public List<InterceptObservable<?, ?>> getInterceptors(String scope) {
        List<InterceptObservable<?, ?>> list = new ArrayList<>();

        try {
            mLock.readLock().lock();

            List<InterceptObservable<?, ?>> inner = mInterceptors.get(scope);
            if (inner != null) {
                list.addAll(inner);
            }
        } finally {
            mLock.readLock().unlock();
        }

        return list;
    }

    public void addInterceptor(InterceptObservable<?, ?> observable) {
        addInterceptor(null, observable, mInterceptors);
    }

    /**
     * Removes every global interceptor with this priority, not just the first.
     */
    public void removeInterceptor(int priority) {
        removeInterceptor(null, priority, mInterceptors);
    }

    public void addInterceptor(String scope, InterceptObservable<?, ?> observable) {
        addInterceptor(scope, observable, mInterceptors);
    }

    public void removeInterceptor(String scope, int priority) {
        removeInterceptor(scope, priority, mInterceptors);
    }

    public void removeInterceptor(InterceptObservable<?, ?> observable) {
        removeInterceptor(null, observable, mInterceptors);
    }

    public void removeInterceptor(String scope, InterceptObservable<?, ?> observable) {
        removeInterceptor(scope, observable, mInterceptors);
    }

    private void addInterceptor(String scope, InterceptObservable<?, ?> observable,
                                Map<String, List<InterceptObservable<?, ?>>> interceptors) {
        if (observable == null) {
            return;
        }

        try {
            mLock.writeLock().lock();

            List<InterceptObservable<?, ?>> list = interceptors.get(scope);
            // A scope's list is created on first add. Removals leave an emptied list in the map.
            if (list == null) {
                list = new ArrayList<>();
                interceptors.put(scope, list);
            }

            // 按优先级升序插入，同优先级排在已有项之后
            int position = 0;
            // The loop stops at the first larger priority. With priorities [1, 3, 3, 5], inserting
            // 3 gives position 3, after both existing 3s.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPriority() > observable.getPriority()) {
                    break;
                }
                position = i + 1;
            }

            // If no priority is larger, position equals the list size and the interceptor is
            // appended.
            list.add(position, observable);
        } finally {
            mLock.writeLock().unlock();
        }
    }

    private void removeInterceptor(String scope, int priority,
                                   Map<String, List<InterceptObservable<?, ?>>> interceptors) {
        try {
            mLock.writeLock().lock();

            List<InterceptObservable<?, ?>> list = interceptors.get(scope);
            if (list == null) {
                return;
            }

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPriority() == priority) {
                    // Stepping i back re-checks the element that shifted into slot i.
                    list.remove(i--);
                }
            }
        } finally {
            mLock.writeLock().unlock();
        }
    }

    private void removeInterceptor(String scope, InterceptObservable<?, ?> observable,
                                   Map<String, List<InterceptObservable<?, ?>>> interceptors) {
        try {
            mLock.writeLock().lock();

            List<InterceptObservable<?, ?>> list = interceptors.get(scope);
            if (list == null) {
                return;
            }

            for (int i = 0; i < list.size(); i++) {
                // Matches by identity; equals is not consulted.
                if (list.get(i) == observable) {
                    list.remove(i--);
                }
            }
        } finally {
            mLock.writeLock().unlock();
        }
    }
}
