package com.norlelor.video.lib.share.helper;

import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;

public class ViewUtils2 {
    /**
     * 判断当前环境在为指定的View添加延迟任务是否安全。
     * @param target 指定的目标View
     * @return 当前环境在为指定的View添加延迟任务是否安全
     */
    public static boolean isSafeToPost(@NonNull View target) {
        // From API 24 posting is allowed without conditions. Below that it needs the main thread
        // or an attached view.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N || MainThreadChecker.isMainThread() || isAttachedToWindow(target);
    }

    /**
     * 尝试发送一个延迟任务
     * @param target 指定的目标View
     * @param delayedTask 延后执行的任务
     */
    public static boolean postSafely(@NonNull View target, Runnable delayedTask) {
        // Returns false without posting when the check fails. Otherwise it returns the result of
        // View.post.
        return isSafeToPost(target) && target.post(delayedTask);
    }

    /**
     * 从版本兼容性考虑, 包装了Android的多个版本的View是否在当前的窗口中的方法。
     * @param target 要检查的目标View
     * @return View是否绑定到了当前的窗口
     */
    public static boolean isAttachedToWindow(View target) {
        if (target != null) {
            // isAttachedToWindow exists from KITKAT. Earlier, a window token is present only while
            // the view is attached.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return target.isAttachedToWindow();
            } else {
                return target.getWindowToken() != null;
            }
        }
        return false;
    }

    /**
     * 如果当前的View可以获得焦点, 则将其收集起来
     * @param view 要收集的View
     * @param outViews 保存被收集的View的容器
     * @param direction 方向
     * @param focusableMode 焦点模式
     */
    public static void collectFocusableView(View view, ArrayList<View> outViews, int direction, int focusableMode) {
        // When focusableMode includes FOCUSABLES_TOUCH_MODE, the view must also be focusable in
        // touch mode.
        if (outViews != null && view.isFocusable() && ((focusableMode & View.FOCUSABLES_TOUCH_MODE) != View.FOCUSABLES_TOUCH_MODE || view.isFocusableInTouchMode())) {
            outViews.add(view);
        }
    }

    /**
     * 判断一个View是另一个View的后代
     * @param descendant 待判断的后代
     * @param ancestor 祖先View
     */
    public static boolean isDescendantOf(View descendant, View ancestor) {
        if (descendant != null && ancestor != null) {
            // The view itself does not count; only strict ancestors match.
            for (ViewParent next = descendant.getParent(); next != null; next = next.getParent()) {
                if (next == ancestor) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * 检查目标View是否是祖先View的后代或者本身
     * @param descendant 待判断的后代或者本身
     * @param ancestor 祖先View
     */
    public static boolean isDescendantOrSelf(View descendant, View ancestor) {
        boolean result = true;
        if (descendant != ancestor) {
            ViewParent parent = descendant.getParent();
            // Recurses upward. A parent that is not a ViewGroup, such as the root of the
            // hierarchy, ends the walk with false.
            result = (parent instanceof ViewGroup && isDescendantOrSelf((View) parent, ancestor));
        }
        return result;
    }
}
