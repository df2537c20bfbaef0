package com.norlelor.imageprovider.internal;

import com.norlelor.afinal.utils.Supplier;

public class ImageCacheFactory {



    /**
     * Same as the three-argument form, using a DefaultEvictionPolicy.
     */
    public static Cache<CacheKey,CacheValue> create(Supplier<ImageSource> sourceSupplier,RequestBinder binder){
        return create(sourceSupplier,binder,new DefaultEvictionPolicy());
    }


    public static Cache<CacheKey,CacheValue> create(Supplier<ImageSource> sourceSupplier,
                                                    RequestBinder binder,
                                                    Cache.EvictionPolicy evictionPolicy){

        // Each entry is weighed by its size in bytes.
        SizeCalculator<CacheValue> sizeCalculator = new SizeCalculator<CacheValue>() {
            @Override
            public int weigh(CacheValue value) {
                return value.getSizeInBytes();
            }
        };
        Cache<CacheKey,CacheValue> cache =  new Cache<CacheKey,CacheValue>(sizeCalculator,evictionPolicy,sourceSupplier);

        // Every call registers one more cache with the binder, and nothing here removes it.
        binder.addListener(cache);
        return cache;
    }
}
