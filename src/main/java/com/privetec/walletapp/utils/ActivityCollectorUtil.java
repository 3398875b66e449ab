/*
 * Keeps a static list of live activities so that finishAllActivity can close them together, as the
 * token-expired path in AggregatePaymentActivity does.
 */
package com.privetec.walletapp.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity队列管理类
 */
public class ActivityCollectorUtil {

    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        // There is no duplicate check, and each remove call drops only one occurrence.
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭队列中所有的Activity
     */
    public static void finishAllActivity() {
        // The loop walks a copy and clears the list first, so removeActivity calls from the
        // finishing activities don't alter the list being iterated.
        List<Activity> list = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
