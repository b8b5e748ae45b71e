/*
 * Schedules one exact wake-up broadcast alarm per Task and uses a per-task token to tell the live
 * alarm apart from stale or cancelled ones. schedule cancels any earlier alarm for the task,
 * records a fresh token, and builds a broadcast Intent that carries the token and an optional
 * check index, which it hands to AlarmManager. A receiver registered through addActions maps the
 * action back with Task.fromAction, then calls isCurrent or consume to drop broadcasts whose token
 * no longer matches. initialize must run first: without a Context or AlarmManager, schedule still
 * records the token, but no alarm is set.
 */
package com.op.lspdoze.core.deepsleep.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.op.lspdoze.log.Log;

import java.util.EnumMap;
import java.util.Map;

final class DeepSleepAlarmScheduler {

    private static final String MODULE = "深度睡眠";
    /**
     * Passing -1 as checkIndex leaves the EXTRA_CHECK_INDEX extra off the intent entirely.
     */
    private static final int NO_CHECK_INDEX = -1;
    static final String EXTRA_TOKEN = "token";
    static final String EXTRA_CHECK_INDEX = "check_index";

    /**
     * Each task pairs its broadcast action with its own request code (10, 12, 14, 15, 17), so
     * rescheduling a task targets the same PendingIntent, and FLAG_UPDATE_CURRENT swaps in the new
     * extras.
     */
    public enum Task {
        ENTER_DEEP_SLEEP(
                "com.op.lspdoze.ENTER_DEEP_SLEEP", 10),
        STATUS_CHECK("com.op.lspdoze.DEEP_SLEEP_STATUS_CHECK", 12),
        INTERCEPT_CHECK("com.op.lspdoze.INTERCEPT_CHECK", 14),
        SCREEN_ON_CHECK("com.op.lspdoze.SCREEN_ON_CHECK", 15),
        SCENE_RETRY("com.op.lspdoze.SCENE_RETRY", 17);

        private final String action;
        private final int requestCode;

        Task(String action, int requestCode) {
            this.action = action;
            this.requestCode = requestCode;
        }

        public String getAction() {
            return action;
        }

        public int getRequestCode() {
            return requestCode;
        }

        /**
         * Linear scan over all tasks; an unknown action, or null, matches nothing and yields null.
         */
        public static Task fromAction(String action) {
            for (Task task : values()) {
                if (task.action.equals(action)) {
                    return task;
                }
            }
            return null;
        }
    }

    /**
     * Holds the PendingIntent of each armed task so cancel can withdraw it from AlarmManager;
     * tokens holds the token that the live alarm carries.
     */
    private final Map<Task, PendingIntent> pendingIntents =
            new EnumMap<>(Task.class);
    private final Map<Task, Long> tokens = new EnumMap<>(Task.class);

    private Context context;
    private AlarmManager alarmManager;
    /**
     * Starts at 1 so that 0 stays free as the "no token" value that isCurrent and getCurrentToken
     * rely on.
     */
    private long nextToken = 1L;

    /**
     * Resets to 1 instead of returning Long.MAX_VALUE, so the counter never overflows and 0 is
     * never issued.
     */
    private long nextToken() {
        if (nextToken == Long.MAX_VALUE) {
            nextToken = 1L;
        }
        return nextToken++;
    }

    /**
     * A null context is ignored and the earlier one is kept; the AlarmManager is looked up only on
     * the first non-null context.
     */
    public void initialize(Context context) {
        if (context == null) {
            return;
        }
        this.context = context;
        if (alarmManager == null) {
            alarmManager = (AlarmManager)
                    context.getSystemService(Context.ALARM_SERVICE);
        }
    }

    public void addActions(IntentFilter filter) {
        for (Task task : Task.values()) {
            filter.addAction(task.getAction());
        }
    }

    /**
     * The token is issued before the Context check, so even a failed schedule returns a token and
     * makes older broadcasts stale; e.g. a first schedule returns 1, a second cancels it and
     * returns 2, and a late broadcast carrying 1 then fails isCurrent.
     */
    public synchronized long schedule(
            Task task,
            long delayMillis,
            int checkIndex) {
        cancel(task);

        long token = nextToken();
        tokens.put(task, token);

        Context context = this.context;
        if (context == null) {
            Log.w(MODULE, "调度 " + task + " 失败：Context 未初始化");
            return token;
        }

        Intent intent = new Intent(task.getAction());
        intent.putExtra(EXTRA_TOKEN, token);
        if (checkIndex != NO_CHECK_INDEX) {
            intent.putExtra(EXTRA_CHECK_INDEX, checkIndex);
        }

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                task.getRequestCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE);
        pendingIntents.put(task, pendingIntent);

        AlarmManager alarmManager = this.alarmManager;
        if (alarmManager == null) {
            Log.w(MODULE, "调度 " + task + " 失败：AlarmManager 未初始化");
            return token;
        }

        // Wall-clock trigger (RTC_WAKEUP) of now plus the delay; setExactAndAllowWhileIdle lets
        // the alarm fire and wake the device while Doze is idle.
        long triggerAtMillis = System.currentTimeMillis() + delayMillis;
        alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP, triggerAtMillis,
                pendingIntent);
        return token;
    }

    /**
     * For a task with nothing scheduled, both removals do nothing and AlarmManager is not called.
     */
    public synchronized void cancel(Task task) {
        PendingIntent pendingIntent =
                pendingIntents.remove(task);
        if (pendingIntent != null && alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }
        tokens.remove(task);
    }

    /**
     * A missing token extra reads as 0 and never counts as current; after cancel or consume no
     * intent matches, because the task's token is gone.
     */
    public synchronized boolean isCurrent(
            Task task, Intent intent) {
        long intentToken = intent.getLongExtra(EXTRA_TOKEN, 0L);
        Long currentToken = tokens.get(task);
        return currentToken != null
                && intentToken != 0L
                && intentToken == currentToken;
    }

    /**
     * A current broadcast only clears the bookkeeping and does not call AlarmManager.cancel; a
     * stale one returns early and leaves the newer schedule in place.
     */
    public synchronized void consume(Task task, Intent intent) {
        if (!isCurrent(task, intent)) {
            return;
        }
        pendingIntents.remove(task);
        tokens.remove(task);
    }

    /**
     * Returns 0 when no alarm is tracked for the task.
     */
    public synchronized long getCurrentToken(Task task) {
        Long token = tokens.get(task);
        return token != null ? token : 0L;
    }
}
