package org.greenrobot.eventbus;

import android.os.SystemClock;

import com.norlelor.video.module.events.Lifecycle_Launch_initWithoutPermission;
import com.norlelor.video.module.utils.LogUtils;

/**
 * 调试模式下记录订阅者回调耗时的EventBus
 */
public class EventMetro extends EventBus {
    public static final String TAG = "EventMetro";
    public static final int PRIORITY_DEFAULT = 0;
    public static final int PRIORITY_HIGH = 1000;
    public static final int PRIORITY_LOW = -1000;
    /**
     * Threshold in milliseconds, compared against the elapsedRealtime difference below.
     */
    private static final long MAX_INVOKE_TIME_LIMIT = 100;

    public static EventMetroBuilder builder() {
        return new EventMetroBuilder();
    }

    /**
     * Instantiates a new EventBus instance with custom parameters. You may want to call
     * {@link #getDefault()} instead.
     *
     * @param builder
     */
    EventMetro(EventMetroBuilder builder) {
        super(builder);
    }

    @Override
    void invokeSubscriber(Subscription subscription, Object event) {
        // Timing and the delivery-mode check run only in debug builds. Release builds deliver
        // directly.
        if (!LogUtils.isDebug()) {
            super.invokeSubscriber(subscription, event);
        } else {
            //此处性能可优化为close掉metro的情况下，不做下面的实现
            long startTime = SystemClock.elapsedRealtime();
            super.invokeSubscriber(subscription, event);
            long costTime = SystemClock.elapsedRealtime() - startTime;
            // Calls that finish within the same millisecond skip both the slow hook and the log
            // line. A fast sticky or non-POSTING subscriber therefore never reaches the check
            // below.
            if (costTime != 0) {
                if (costTime > MAX_INVOKE_TIME_LIMIT) {
                    onInvokeTimeTooLong_(subscription, event, costTime);
                }
                onInvokeSubscriber_(subscription, event, costTime);
            }
        }
    }

    /**
     * 回调耗时过长时调用，目前不做处理
     *
     * @param subscription
     * @param event
     * @param costTime
     */
    private void onInvokeTimeTooLong_(Subscription subscription, Object event, long costTime) {

    }

    private void onInvokeSubscriber_(Subscription subscription, Object event, long costTime) {
        String subscriber = subscription.subscriber.getClass().getSimpleName();
        String eventName = event.getClass().getName();
        // Keeps only the simple name: "a.b.Foo" becomes "Foo". With no dot, -1 + 1 = 0 keeps the
        // whole name.
        eventName = eventName.substring(eventName.lastIndexOf(".") + 1);
        String log;
        if (event instanceof Lifecycle_Launch_initWithoutPermission) {
            log = String.format("#####>>>>>%s %s %s", subscriber, String.format("%s|process:%s", eventName, ((Lifecycle_Launch_initWithoutPermission) event).processname), costTime);
        } else {
            log = String.format("#####>>>>>%s %s %s", subscriber, eventName, costTime);
        }
        // This exception is thrown after the subscriber has already run, and it propagates out of
        // post() to the caller. Delayed and background delivery must go through EventMetroManager
        // instead.
        if (subscription.subscriberMethod.sticky
                || subscription.subscriberMethod.threadMode != ThreadMode.POSTING) {
            //考虑到以后可能做精简包，且EventMetroManager中已有异步实现，暂不支持sticky和别的threadmode
            throw new RuntimeException(String.format("考虑到以后可能做精简包，且EventMetroManager中已有异步实现，暂不支持sticky和别的threadmode\n@ %s", log));
        } else {
            LogUtils.d(TAG, log);
        }
    }
}
