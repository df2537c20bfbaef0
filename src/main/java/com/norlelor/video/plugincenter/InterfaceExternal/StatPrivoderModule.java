package com.norlelor.video.plugincenter.InterfaceExternal;

import android.support.annotation.Keep;

import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.video.module.plugincenter.api.IStatPrivoder;
import com.norlelor.video.module.plugincenter.bean.download.stat.Observer;
import com.norlelor.video.plugincenter.download.stat.StatManager;

@Keep
@com.norlelor.annotation.module.Module(api = IStatPrivoder.class, value = "StatPrivoder", process = "MAIN", v2 = true)
public class StatPrivoderModule extends BaseStatPrivoderModule {
    /**
     * volatile works with the double check in getInstance so another thread never sees a
     * half-built instance.
     */
    private static volatile StatPrivoderModule sInstance;

    @SingletonMethod(false)
    public static StatPrivoderModule getInstance() {
        if (sInstance == null) {
            synchronized (StatPrivoderModule.class) {
                if (sInstance == null) {
                    sInstance = new StatPrivoderModule();
                }
            }
        }
        return sInstance;
    }

    /**
     * Both methods forward straight to StatManager's singleton, so observers are held there and
     * shared by every caller of this module.
     */
    @Override
    public void addObserver(Observer observer) {
        StatManager.getInstance().addObserver(observer);
    }

    @Override
    public void deleteObserver(Observer observer) {
        StatManager.getInstance().deleteObserver(observer);
    }
}
