package com.norlelor.video.module.plugincenter.api;

import android.support.annotation.Keep;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.video.module.plugincenter.bean.download.stat.Observer;

/**
 * addObserver is bound to action 1 and deleteObserver to action 2. Changing those numbers changes
 * the wire ids.
 */
@ModuleApi(id = 37748736, name = "StatPrivoder")
@Keep
public interface IStatPrivoder {
    interface Action {
        public static final int ACTION_0 = 0;
        public static final int ACTION_1 = 1;
        public static final int ACTION_2 = 2;
    }

    @Method(id = Action.ACTION_1, type = MethodType.SEND)
    void addObserver(Observer observer);

    @Method(id = Action.ACTION_2, type = MethodType.SEND)
    void deleteObserver(Observer observer);
}
