/*
 * Keeps one process-wide stack of live activities so any code can find the foreground screen or
 * close screens in bulk. A single lazily created instance owns the stack. pushActivity and pop are
 * meant to pair with each activity's creation and destruction. popActivity and the popAll methods
 * also finish the activity. Every read or change of the stack happens under the instance lock.
 */
package com.elvinix.tagsay.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity堆栈管理: BaseActivity 在 onCreate 入栈, 在 onDestroy 出栈, 栈顶即当前界面。
 */
public class ActivityManager {

    /**
     * Created on the first getInstance call; the synchronized getter keeps two threads from each
     * creating an instance.
     */
    private static ActivityManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private ActivityManager() {
    }

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * 入栈, 已在栈中的界面不会重复加入
     */
    public synchronized void pushActivity(Activity activity) {
        // The contains check makes a repeated push a no-op, so an activity sits in the stack at
        // most once, and a null is ignored.
        if (activity != null && !activityStack.contains(activity)) {
            activityStack.push(activity);
        }
    }

    /**
     * 出栈, 不关闭界面(界面销毁时调用)
     */
    public synchronized void pop(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 关闭界面并出栈
     */
    public synchronized void popActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // An activity that is already finishing is only removed, so finish is not called on it
            // a second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 栈顶的界面, 栈为空时返回null
     */
    public synchronized Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.peek();
    }

    /**
     * 关闭所有界面, 从栈顶开始
     */
    public void popAllActivity() {
        popAllActivityExceptOne(null);
    }

    /**
     * 关闭除指定类以外的所有界面
     */
    public void popAllActivityExceptOne(Class<?> cls) {
        // The stack is copied under the lock so the loop below can call popActivity, which removes
        // from the stack, without a ConcurrentModificationException.
        List<Activity> list;
        synchronized (this) {
            list = new ArrayList<Activity>(activityStack);
        }
        // Walks from the top of the stack down: with [A, B, C] pushed in that order, C is finished
        // first, then B, then A.
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity activity = list.get(i);
            // Compares the exact runtime class, so a subclass of cls is still closed; a null cls
            // closes every activity.
            if (cls == null || !cls.equals(activity.getClass())) {
                popActivity(activity);
            }
        }
    }
}
