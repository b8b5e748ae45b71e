/*
 * Runs the delayed deep-Doze sequence as a process-wide singleton on one scheduler thread.
 * schedule cancels any pending run, acquires a partial wake lock and, after a delay read from
 * Settings.Global, calls DeviceIdleControllerProxy.deepDoze. If that run is still the current plan
 * when it finishes, a chain of status checks follows and re-triggers deep Doze whenever the device
 * has left idle mode. onUserPresent undoes the pending run, the checks and the wake lock. The
 * mutable fields are only touched under the instance lock, and the due time in scheduleAt serves
 * as a token that tells a finished run whether it is still current.
 */
package com.op.lspdoze.core.manager;

import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;

import com.op.lspdoze.core.server.DeviceIdleControllerProxy;
import com.op.lspdoze.log.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import t1.a_2;

/**
 * 统一管理“息屏后延迟触发深度 Doze”的调度与取消，并启动息屏状态检查机制（单例）。
 */
public final class DozeDelayManager {

    /**
     * One thread runs both the deep-Doze task and the status checks, so they never overlap; a slow
     * deepDoze call delays the next check.
     */
    private final ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor(new a_2());

    private ScheduledFuture<?> pending;
    /**
     * The wall-clock time at which the pending run is due. It also serves as the token of the
     * current plan, and 0 means no plan.
     */
    private long scheduleAt;
    private ScheduledFuture<?> statusCheckTask;
    private int statusCheckCount;
    private PowerManager.WakeLock statusCheckWakeLock;

    private static final long DELAY_MS = 60_000L;
    /**
     * Minutes to wait before each status check: 1, 5 and 30 for the first three, then 60 for the
     * fourth and every later check.
     */
    private static final int[] STATUS_CHECK_INTERVALS = {1, 5, 30, 60};

    private static final DozeDelayManager INSTANCE = new DozeDelayManager();

    public static DozeDelayManager get() {
        return INSTANCE;
    }

    /**
     * Builds a daemon thread named LSPDoze-Delay, so this thread alone never keeps the JVM alive.
     */
    public static Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "LSPDoze-Delay");
        thread.setDaemon(true);
        return thread;
    }

    public synchronized void cancel(String reason) {
        cancelLocked(reason);
    }

    private void cancelLocked(String reason) {
        if (pending != null) {
            // cancel(false) lets a run that has already started finish. Because scheduleAt is
            // reset below, that run's token check then keeps it from starting status checks. The
            // remaining time is only logged: a due time 30 s ahead logs 30, and a past due time
            // clamps to 0.
            pending.cancel(false);
            long remainingMs = 0L;
            if (scheduleAt > 0L) {
                remainingMs = Math.max(0L, scheduleAt - System.currentTimeMillis());
            }
            long remainingSeconds = remainingMs / 1000L;
            Log.d("已取消深度Doze延迟任务（原因：" + reason + "）"
                    + "，剩余等待时间：" + remainingSeconds + "秒");
            pending = null;
            scheduleAt = 0L;
        }
    }

    public void schedule(final ClassLoader classLoader, final Context context) {
        synchronized (DozeDelayManager.this) {
            // A new event replaces the old plan. Status checks from an earlier run are not stopped
            // here; startStatusCheck stops them once the new run succeeds.
            cancelLocked("重新调度（新的息屏事件）");

            initWakeLock(context);
            acquireWakeLockForStatusCheck();

            long delayMs = resolveDelayMs(context);
            // For example, with the default 60 s delay at time T, the token is T + 60000 ms.
            long token = System.currentTimeMillis() + delayMs;
            scheduleAt = token;
            Log.d("已接收息屏事件，计划在 " + (delayMs / 1000L) + "秒后触发深度Doze");
            final long finalToken = token;
            final Context finalContext = context;
            pending = scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.i("到达触发时刻，开始执行深度Doze（token=" + finalToken + "）");
                        DeviceIdleControllerProxy proxy = new DeviceIdleControllerProxy(classLoader);
                        long startMs = System.currentTimeMillis();
                        proxy.deepDoze();
                        long costMs = System.currentTimeMillis() - startMs;
                        Log.d("深度Doze执行完成，耗时：" + (costMs / 1000.0) + "秒");
                        {
                            Context ctx = finalContext;
                            PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
                            boolean afterMode = (pm != null) && pm.isDeviceIdleMode();
                            Log.d("深度Doze后状态：isDeviceIdleMode=" + afterMode);
                        }

                        // Status checks start only after deepDoze and the state read succeed, and
                        // only while this task is still the planned one: an unlock or a newer
                        // screen-off during deepDoze skips them. Any exception skips them too.
                        synchronized (DozeDelayManager.this) {
                            if (scheduleAt == finalToken) {
                                startStatusCheck(classLoader, finalContext);
                            }
                        }

                    } catch (Throwable t) {
                        Log.e("延迟执行深度Doze发生异常", t);
                    } finally {
                        // clearIfAt clears pending only if no cancel or newer schedule has changed
                        // scheduleAt since this run was planned.
                        clearIfAt(finalToken);
                    }
                }
            }, delayMs, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The wake lock is created once and reused until it is released. Because it is not
     * reference-counted, a single release frees it however many times acquire was called.
     */
    private synchronized void initWakeLock(Context context) {
        if (statusCheckWakeLock == null && context != null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                statusCheckWakeLock = pm.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK,
                        "LSPDoze:StatusCheck"
                );
                statusCheckWakeLock.setReferenceCounted(false);
                Log.d("状态检查唤醒锁初始化" + (statusCheckWakeLock != null ? "成功" : "失败"));
            } else {
                Log.w("无法获取PowerManager，状态检查唤醒锁初始化失败");
            }
        } else if (statusCheckWakeLock != null) {
            Log.d("状态检查唤醒锁已存在，跳过初始化");
        }
    }

    private synchronized void acquireWakeLockForStatusCheck() {
        if (statusCheckWakeLock == null) {
            Log.w("状态检查唤醒锁未初始化，无法获取");
            return;
        }

        if (!statusCheckWakeLock.isHeld()) {
            // acquire has no timeout, so the lock stays held until onUserPresent releases it.
            statusCheckWakeLock.acquire();
            Log.d("状态检查唤醒锁获取成功（持有直到用户解锁）");
        } else {
            Log.d("状态检查唤醒锁已持有，无需重复获取");
        }
    }

    private synchronized void releaseWakeLockForStatusCheck() {
        if (statusCheckWakeLock == null) {
            Log.d("状态检查唤醒锁不存在，跳过释放");
            return;
        }

        if (statusCheckWakeLock.isHeld()) {
            statusCheckWakeLock.release();
            Log.d("状态检查唤醒锁释放成功");
        } else {
            Log.d("状态检查唤醒锁未持有，无需释放");
        }
        // Dropping the reference makes the next schedule create a new wake lock from its own
        // Context.
        statusCheckWakeLock = null;
    }

    private long resolveDelayMs(Context context) {
        long delayMs = DELAY_MS;
        try {
            int defaultSec = 60;
            int delaySec = defaultSec;
            if (context != null) {
                delaySec = Settings.Global.getInt(context.getContentResolver(), "lspdoze.delay", defaultSec);
            }
            // Values of 0 or less fall back to 60 s; for example, lspdoze.delay=120 gives 120000
            // ms. If reading the setting throws, DELAY_MS (also 60 s) is kept.
            if (delaySec <= 0) {
                delaySec = defaultSec;
            }
            delayMs = delaySec * 1000L;
            Log.d("读取 Settings.Global lspdoze.delay=" + delaySec + "（单位：秒）");
        } catch (Throwable ignore) {
            Log.w("读取 Settings.Global lspdoze.delay 失败，使用默认值（秒）：60");
        }
        return delayMs;
    }

    private synchronized void startStatusCheck(ClassLoader classLoader, Context context) {
        stopStatusCheck();

        statusCheckCount = 0;
        scheduleNextStatusCheck(classLoader, context);
        Log.d("开始息屏状态检查");
    }

    private synchronized void scheduleNextStatusCheck(ClassLoader classLoader, Context context) {
        if (statusCheckTask != null) {
            statusCheckTask.cancel(false);
        }

        // statusCheckCount is the number of checks already run, so it picks the wait from the
        // table. A count of 3 or more stays on the last entry, 60 minutes.
        int intervalIdx = Math.min(statusCheckCount, STATUS_CHECK_INTERVALS.length - 1);
        int intervalMinutes = STATUS_CHECK_INTERVALS[intervalIdx];

        // Each check schedules the next one, so the chain continues until stopStatusCheck cancels
        // it or clears the task while a check runs. intervalMinutes is the wait that just elapsed.
        statusCheckTask = scheduler.schedule(() -> {
            try {
                int checkCount;
                synchronized (DozeDelayManager.this) {
                    // The counter is raised under the lock before the check runs, so the logged
                    // numbers start at 1.
                    checkCount = ++statusCheckCount;
                }
                // The check runs outside the lock, so unlock and cancel calls are not blocked
                // while deepDoze runs.
                performStatusCheck(classLoader, context, checkCount, intervalMinutes);
                synchronized (DozeDelayManager.this) {
                    if (statusCheckTask != null) {
                        scheduleNextStatusCheck(classLoader, context);
                    }
                }
            } catch (Throwable t) {
                Log.e("息屏状态检查异常", t);
            }
        }, intervalMinutes * 60 * 1000L, TimeUnit.MILLISECONDS);

        Log.d("已调度第" + (statusCheckCount + 1) + "次状态检查，间隔：" + intervalMinutes + "分钟");
    }

    private void performStatusCheck(ClassLoader classLoader, Context context, int checkCount, int intervalMinutes) {
        try {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            boolean inDoze = pm != null && pm.isDeviceIdleMode();
            Log.i("息屏状态检查[" + checkCount + "]（" + intervalMinutes + "分钟后）：isDeviceIdleMode=" + inDoze);

            // Only a device that is not in idle mode is pushed back into deep Doze. A null
            // PowerManager also counts as not idle.
            if (!inDoze) {
                Log.i("检测到设备已退出Doze模式，自动重新触发深度Doze");
                DeviceIdleControllerProxy proxy = new DeviceIdleControllerProxy(classLoader);
                proxy.deepDoze();
                Log.d("自动重新进入深度Doze完成");
            }
        } catch (Throwable t) {
            Log.e("执行息屏状态检查失败", t);
        }
    }

    private synchronized void stopStatusCheck() {
        if (statusCheckTask != null) {
            statusCheckTask.cancel(false);
            statusCheckTask = null;
            Log.d("停止息屏状态检查，已执行" + statusCheckCount + "次检查");
        }
        statusCheckCount = 0;
    }

    /**
     * Stops only the status checks; the pending deep-Doze run and the wake lock are kept.
     */
    public synchronized void onScreenOn() {
        stopStatusCheck();
        Log.d("亮屏：停止息屏状态检查");
    }

    /**
     * Undoes everything schedule set up, so after an unlock no pending run, status check or wake
     * lock remains until the next screen-off or sleep event.
     */
    public synchronized void onUserPresent() {
        cancelLocked("用户解锁(ACTION_USER_PRESENT)");
        stopStatusCheck();
        releaseWakeLockForStatusCheck();
        Log.i("用户解锁：已取消延时任务和状态检查，释放唤醒锁");
    }

    /**
     * A mismatch means a cancel or a newer schedule has already replaced this plan, so the newer
     * pending task must not be cleared.
     */
    private synchronized void clearIfAt(long token) {
        if (scheduleAt == token) {
            pending = null;
            scheduleAt = 0L;
            Log.d("深度Doze延时任务已完成");
        } else {
            Log.d("跳过清理：当前 token 与计划不一致，可能已被重新调度");
        }
    }

    private DozeDelayManager() {
    }
}
