package com.norlelor.video.lib.share.pingback2.action;

import com.norlelor.video.lib.share.pingback2.interceptor.PingbackInterceptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Pingback基类
 */
@SuppressWarnings("unchecked")
public abstract class BasePingback<T extends BasePingback> {

    private boolean trimNull = true;
    private String bstp;
    private String pbv;
    private String ce;
    private String type;
    private String rpage;

    private List<PingbackInterceptor> interceptors = new ArrayList<>(0);

    /**
     * Called on every obtain(), whether the instance is reused or new, before subclass defaults
     * are applied.
     */
    protected void init() {
        trimNull = true;
        onInit();
    }

    /**
     * 值为null的参数是否应该被丢弃
     *
     * @param trim true:过滤null值参数
     *             false:不过滤null值参数
     * @return BasePingback
     */
    public T trimNull(boolean trim) {
        this.trimNull = trim;
        return (T) this;
    }

    /**
     * 设置bstp
     * @param bstp bstp
     * @return BasePingback
     */
    public T bstp(String bstp) {
        this.bstp = bstp;
        return (T) this;
    }

    /**
     * 设置pbv
     * @param pbv pbv
     * @return BasePingback
     */
    public T pbv(String pbv) {
        this.pbv = pbv;
        return (T) this;
    }

    /**
     * 设置ce
     * @param ce ce
     * @return BasePingback
     */
    public T ce(String ce) {
        this.ce = ce;
        return (T) this;
    }

    /**
     * 设置t
     * @param t t
     * @return BasePingback
     */
    public T t(String t) {
        this.type = t;
        return (T) this;
    }

    /**
     * 设置rpage
     * @param rpage rpage
     * @return BasePingback
     */
    public T rpage(String rpage) {
        this.rpage = rpage;
        return (T) this;
    }

    /**
     * 打点拦截器，如果有需要，子类中可以自行调用或对外提供该方法
     * @param interceptor 拦截器实例
     * @return BasePingback
     */
    public T addInterceptor(PingbackInterceptor interceptor) {
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
        return (T) this;
    }

    private void addCommonParams(PingbackPoster poster) {
        poster
                .addParam("bstp", bstp)
                .addParam("pbv", pbv)
                .addParam("ce", ce)
                .addParam("t", type)
                .addParam("rpage", rpage);
    }

    /**
     * Common params go in before buildParams, so a subclass param with the same key replaces the
     * common value. After send() this instance is reset and returned to its pool, so callers must
     * not keep using it.
     */
    public void send() {
        PingbackPoster poster = PingbackPoster.obtain().trimNull(trimNull);

        addCommonParams(poster);

        buildParams(poster);
        // Interceptors see the complete parameter set. An intercepted poster is released without
        // posting.
        if (!isIntercepted(poster)) {
            poster.send();
        } else {
            poster.recycle();
        }

        // Clears all fields and the interceptor list. Interceptors have to be added again for
        // every send.
        recycle();
    }

    /**
     * Stops at the first interceptor that returns true, so the later interceptors are not called
     * for that poster.
     */
    private boolean isIntercepted(PingbackPoster poster) {
        if (interceptors.size() > 0) {
            Iterator<PingbackInterceptor> iterator = interceptors.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().intercept(poster)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * trimNull goes back to true here and in init(), so a false setting lasts for one send only.
     */
    protected void recycle() {
        trimNull = true;
        bstp = null;
        pbv = null;
        ce = null;
        type = null;
        rpage = null;
        interceptors.clear();
        onRecycle();
    }

    /**
     * 初始化，用于初始化值
     */
    protected abstract void onInit();

    /**
     * 回收，用于回收前的动作清理
     */
    protected abstract void onRecycle();

    /**
     * 构建打点内容，用于子类的打点参数填充
     */
    protected abstract void buildParams(PingbackPoster poster);

}
