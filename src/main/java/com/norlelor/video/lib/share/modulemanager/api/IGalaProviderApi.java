package com.norlelor.video.lib.share.modulemanager.api;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.annotation.module.v2.Param;
import com.norlelor.video.IMMApi;

import org.json.JSONObject;

@ModuleApi(id = 864026624, name = "GalaProvider")
@Keep
public interface IGalaProviderApi extends IMMApi {
    /**
     * Transaction has no members, so beginTransaction returns only this marker type.
     */
    public static interface Transaction {
    }

    @Method(id = 0, type = MethodType.GET)
    public abstract Transaction beginTransaction(String name);

    @Method(id = 6, type = MethodType.GET)
    public abstract JSONObject getBuildInfo();

    @Method(id = 7, type = MethodType.GET)
    public abstract JSONObject getPingBackInfo();

    @Method(id = 1, type = MethodType.GET)
    public abstract JSONObject getUserInfo();

    @Method(id = 2, type = MethodType.GET)
    public abstract JSONObject getVideoPlayHistory();

    @Method(id = 5, type = MethodType.GET)
    @NonNull
    public abstract JSONObject getVideoPlayInfo(@Nullable String firstString, @Nullable String secondString);

    @Method(id = 8, type = MethodType.GET)
    public abstract boolean isSupportSmallWindow();

    /**
     * Every GET in these interfaces returns a value and every SEND is void. This call stores
     * history, but it is a GET because it returns a boolean.
     */
    @Method(id = 3, type = MethodType.GET)
    public abstract boolean putVideoPlayHistory(@Param("jsonHistory") JSONObject jsonHistory);

    @Method(id = 4, type = MethodType.GET)
    public abstract boolean updateUser(Boolean flag);
}
