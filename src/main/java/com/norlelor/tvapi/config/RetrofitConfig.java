package com.norlelor.tvapi.config;

import com.norlelor.tvapi.retrofit.CallAdapter;
import com.norlelor.tvapi.retrofit.Converter;
import com.norlelor.tvapi.retrofit.RetrofitClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Holds the Retrofit setup that build() hands to RetrofitClient. Setters return this so calls can
 * be chained.
 */
public final class RetrofitConfig {

    private boolean validateEagerly = false;
    /**
     * Factories keep the order they were added in. Duplicates are not filtered.
     */
    private List<CallAdapter.Factory> adapterFactories;
    private List<Converter.Factory> converterFactories;
    /**
     * Stays null until executor() is called.
     */
    private Executor executor;

    /**
     * 获取实例
     *
     * @return RetrofitConfig
     */
    public static RetrofitConfig getInstance() {
        // Returns one shared instance. The constructor is public, so separately built configs are
        // not this instance.
        return Holder.CONFIG;
    }

    /**
     * 构造方法
     */
    public RetrofitConfig() {
        adapterFactories = new ArrayList<>();
        converterFactories = new ArrayList<>();
    }

    /**
     * 加入CallAdapter工厂
     *
     * @param factory 转化工厂
     * @return RetrofitConfig
     */
    public RetrofitConfig addAdapterFactory(CallAdapter.Factory factory) {
        adapterFactories.add(factory);
        return this;
    }

    /**
     * 加入Converter工厂
     *
     * @param factory 转化工厂
     * @return RetrofitConfig
     */
    public RetrofitConfig addConverterFactory(Converter.Factory factory) {
        converterFactories.add(factory);
        return this;
    }

    /**
     * 是否接口预加载
     *
     * @param validateEagerly 默认关闭
     * @return RetrofitConfig
     */
    public RetrofitConfig validateEagerly(boolean validateEagerly) {
        this.validateEagerly = validateEagerly;
        return this;
    }

    /**
     * 设置线程池，用于异步调用和结果回调
     *
     * @param executor 线程池
     * @return RetrofitConfig
     */
    public RetrofitConfig executor(Executor executor) {
        this.executor = executor;
        return this;
    }

    /**
     * 获取CallAdapter转化适配器工厂
     *
     * @return 适配工厂集合
     */
    public List<CallAdapter.Factory> getAdapterFactories() {
        // Returns the live list, so changes made through it change this config.
        return adapterFactories;
    }

    /**
     * 获取Converter转化适配器工厂
     *
     * @return 适配工厂集合
     */
    public List<Converter.Factory> getConverterFactories() {
        return converterFactories;
    }

    /**
     * 获取是否接口预加载开关
     *
     * @return boolean
     */
    public boolean isValidateEagerly() {
        return validateEagerly;
    }

    /**
     * 获取线程池
     *
     * @return Executor
     */
    public Executor getExecutor() {
        return executor;
    }

    /**
     * 应用配置
     */
    public void build() {
        // Passes this object to RetrofitClient. Add factories and set the flags before calling
        // this.
        RetrofitClient.getInstance().init(this);
    }


    /**
     * 内部类单例
     */
    private static class Holder {

        private static final RetrofitConfig CONFIG = new RetrofitConfig();
    }

}
