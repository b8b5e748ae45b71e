/*
 * Forces deep Doze some time after the screen goes off, then keeps checking that the device stays
 * idle. schedule sets an exact wake-up alarm whose broadcast returns to a receiver registered
 * here; that receiver calls the DeviceIdleControllerProxy to force deep Doze and then starts two
 * kinds of status checks. One check is a one-shot after 5 seconds, the other a repeating chain
 * spaced by configured minute intervals. Each alarm carries a token that its handler compares
 * against shared state (scheduleAt or statusCheckToken), so resetting the token makes broadcasts
 * that are already queued do nothing.
 */
package com.op.lspdoze.core.doze.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import com.op.lspdoze.core.config.ConfigKeys;
import com.op.lspdoze.core.doze.bridge.DeviceIdleControllerProxy;
import com.op.lspdoze.log.Log;

import androidx.core.content.ContextCompat;

/**
 * 延时Doze管理：熄屏后延时触发深度Doze。
 * 延时触发深度Doze后进行多次状态检查。
 */
public final class DozeDelayManager {

  private static final DozeDelayManager INSTANCE = new DozeDelayManager();

  /**
   * Both actions are private to this manager: the receiver filter accepts only these two, and the
   * alarms below are the only senders shown.
   */
  private static final String ACTION_DELAYED_DOZE = "com.op.lspdoze.DELAYED_DOZE";
  private static final String ACTION_STATUS_CHECK = "com.op.lspdoze.STATUS_CHECK";
  private static final String EXTRA_TOKEN = "token";
  private static final String EXTRA_CHECK_INDEX = "check_index";

  /**
   * The PendingIntents use request codes 0 (delayed trigger), 1 (chained check) and 2 (initial
   * check), so each can be replaced or cancelled without touching the others.
   */
  private PendingIntent delayedDozePendingIntent;
  /**
   * Also the token for the delayed trigger; 0 means nothing is pending, and handleDelayedDoze
   * ignores any broadcast whose token differs.
   */
  private long scheduleAt = 0L;
  /**
   * Token shared by the initial check and the chained checks; stopStatusCheck sets it to 0 so late
   * check broadcasts are dropped.
   */
  private long statusCheckToken = 0L;
  private AlarmManager alarmManager;

  private BroadcastReceiver internalAlarmReceiver;
  private boolean receiverRegistered = false;

  private PendingIntent statusCheckPendingIntent;
  private PendingIntent initialStatusCheckPendingIntent;
  private int statusCheckCount = 0;

  /**
   * Kept from the last schedule call because getProxy and the status checks run later from
   * broadcasts that carry no class loader.
   */
  private ClassLoader storedClassLoader;
  private DeviceIdleControllerProxy proxy;

  private DozeDelayManager() {
  }

  public static DozeDelayManager get() {
    return INSTANCE;
  }

  /**
   * A null ctx skips the config switch, the receiver registration and the AlarmManager lookup, so
   * the alarm is only set if an AlarmManager was obtained earlier.
   */
  public synchronized void schedule(ClassLoader cl, Context ctx) {
    // 检查总开关：ishookdoze
    // 未配置时默认值为 1（表示启用）
    if (ctx != null) {
      // Switch value 0 disables scheduling; any other value, including the default 1 when unset,
      // continues.
      int isHookDoze = ConfigKeys.getIntConfig(ctx, "lspdoze.ishookdoze", 1);
      Log.d("Doze", "读取 lspdoze.ishookdoze=" + isHookDoze + " (1=启用, 0=禁用)");
      if (isHookDoze == 0) {
        Log.d("Doze", "配置已关闭，跳过");
        return;
      }
    }
    // 取消之前的任务（包括initialStatusCheckPendingIntent）
    cancelLocked("重新调度（新的息屏事件）");
    // Cancelling first means repeated screen-off events restart the delay instead of stacking
    // alarms.
    storedClassLoader = cl;

    // 确保内部接收器已注册
    initInternalReceiver(ctx);

    // 获取AlarmManager
    if (alarmManager == null && ctx != null) {
      alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
    }

    // 通过配置获取延时时间
    long delayMs = ConfigKeys.resolveDelayMsConfig(ctx, "lspdoze.doze.delay", "Doze");

    // 调度延时触发
    scheduleAt = System.currentTimeMillis() + delayMs;
    Intent intent = new Intent(ACTION_DELAYED_DOZE);
    // The same scheduleAt value becomes the broadcast's token. A later cancel or reschedule
    // changes scheduleAt, so this broadcast will no longer match.
    intent.putExtra(EXTRA_TOKEN, scheduleAt);

    // FLAG_UPDATE_CURRENT with a fixed request code 0 replaces the extras of any earlier delayed
    // intent, so only the newest token is delivered.
    delayedDozePendingIntent = PendingIntent.getBroadcast(
        ctx,
        0,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    // The trigger time is read from the clock again, so it can lie a few milliseconds after
    // scheduleAt; the token is only compared for equality, so this does not matter.
    long triggerAtMillis = System.currentTimeMillis() + delayMs;
    if (alarmManager != null) {
      alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, delayedDozePendingIntent);
    }

    Log.d("Doze", "计划在 " + (delayMs / 1000) + "秒后触发深度Doze");
  }

  public synchronized void cancel(String reason) {
    cancelLocked(reason);
  }

  /**
   * cancelLocked already cancels the check alarms; stopStatusCheck is still needed because it
   * resets statusCheckToken, which makes any in-flight check broadcast stale.
   */
  public synchronized void onUserPresent() {
    // 用户解锁，取消所有待执行的任务
    cancelLocked("用户解锁");
    // 停止所有Doze检查进程
    stopStatusCheck();
    Log.i("Doze", "用户解锁，已取消所有任务");
  }

  /**
   * Callers hold the monitor; the name marks that it is not synchronized itself. It clears the
   * delayed trigger and both check alarms but leaves statusCheckToken unchanged.
   */
  private void cancelLocked(String reason) {
    if (delayedDozePendingIntent != null && alarmManager != null) {
      alarmManager.cancel(delayedDozePendingIntent);
      delayedDozePendingIntent = null;
    }

    // 取消所有状态检查PendingIntent
    if (statusCheckPendingIntent != null && alarmManager != null) {
      alarmManager.cancel(statusCheckPendingIntent);
      statusCheckPendingIntent = null;
    }
    if (initialStatusCheckPendingIntent != null && alarmManager != null) {
      alarmManager.cancel(initialStatusCheckPendingIntent);
      initialStatusCheckPendingIntent = null;
    }

    // Example: if scheduleAt is 30500 ms in the future, remainSec is 30; a trigger already past
    // gives 0, not a negative number.
    long remainSec = scheduleAt > 0 ? Math.max(0, (scheduleAt - System.currentTimeMillis()) / 1000) : 0;
    Log.d("Doze", "已取消延时任务（" + reason + "），剩余：" + remainSec + "秒");
    scheduleAt = 0L;
  }

  private synchronized void initInternalReceiver(Context ctx) {
    // Registers at most once; if registration throws, receiverRegistered stays false and the next
    // schedule call tries again.
    if (receiverRegistered || ctx == null) {
      return;
    }

    internalAlarmReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (intent == null) {
          return;
        }
        String action = intent.getAction();
        if (ACTION_DELAYED_DOZE.equals(action)) {
          handleDelayedDoze(context, intent);
        } else if (ACTION_STATUS_CHECK.equals(action)) {
          handleStatusCheck(context, intent);
        }
      }
    };

    try {
      IntentFilter filter = new IntentFilter();
      filter.addAction(ACTION_DELAYED_DOZE);
      filter.addAction(ACTION_STATUS_CHECK);

      // RECEIVER_NOT_EXPORTED keeps other apps from sending these two actions to the receiver.
      ContextCompat.registerReceiver(
          ctx,
          internalAlarmReceiver,
          filter,
          Context.RECEIVER_NOT_EXPORTED);
      receiverRegistered = true;
      Log.d("Doze", "内部接收器注册成功");
    } catch (Throwable t) {
      Log.e("Doze", "内部接收器注册失败", t);
    }
  }

  public synchronized void uninstallInternalReceiver(Context ctx) {
    if (!receiverRegistered || internalAlarmReceiver == null || ctx == null) {
      return;
    }
    try {
      ctx.unregisterReceiver(internalAlarmReceiver);
      Log.d("Doze", "内部接收器已注销");
    } catch (Throwable t) {
      Log.e("Doze", "内部接收器注销失败", t);
    } finally {
      internalAlarmReceiver = null;
      receiverRegistered = false;
    }
  }

  private void handleDelayedDoze(Context context, Intent intent) {
    long token = intent.getLongExtra(EXTRA_TOKEN, 0L);
    // Example: schedule at T sets token T+delay; a reschedule or cancel before the alarm fires
    // replaces or zeroes scheduleAt, so the old broadcast is ignored here.
    if (token != scheduleAt) {
      Log.d("Doze", "忽略过期触发：token=" + token);
      return;
    }

    try {
      Log.i("Doze", "开始执行深度Doze");

      DeviceIdleControllerProxy deviceIdleProxy = getProxy();
      if (deviceIdleProxy != null) {
        deviceIdleProxy.deepDoze();
        Log.d("Doze", "深度Doze执行完成");
      }

      // 延时触发深度Doze后，按配置间隔进行状态检查
      startStatusCheck(storedClassLoader, context);

      // 5秒后进行一次初始状态检查
      startStatusCheckInitialOnly(storedClassLoader, context);

    } catch (Throwable t) {
      Log.e("Doze", "执行深度Doze异常", t);
    } finally {
      // clearIfAt rechecks the token under the monitor, so it only resets state that still belongs
      // to this trigger.
      clearIfAt(token);
    }
  }

  private DeviceIdleControllerProxy getProxy() {
    // Created lazily and kept once built; if the constructor throws, proxy stays null and the next
    // call tries again.
    if (proxy == null && storedClassLoader != null) {
      try {
        proxy = new DeviceIdleControllerProxy(storedClassLoader);
      } catch (Throwable t) {
        Log.e("Doze", "创建 Proxy 失败", t);
      }
    }
    return proxy;
  }

  private synchronized void clearIfAt(long token) {
    if (scheduleAt == token) {
      if (alarmManager != null && delayedDozePendingIntent != null) {
        try {
          alarmManager.cancel(delayedDozePendingIntent);
          Log.d("Doze", "已取消延时 Alarm");
        } catch (Throwable t) {
          Log.e("Doze", "取消延时 Alarm 失败", t);
        }
      }
      delayedDozePendingIntent = null;
      scheduleAt = 0L;
      Log.d("Doze", "延时任务已完成");
    } else {
      Log.d("Doze", "跳过清理：token 不一致");
    }
  }

  // ==================== 多次状态检查 ====================

  /**
   * 开始状态检查：延时触发深度Doze后，按配置间隔进行状态检查
   */
  private synchronized void startStatusCheck(ClassLoader cl, Context ctx) {
    // 如果已有检查在进行，先取消
    stopStatusCheck();

    statusCheckCount = 0;
    statusCheckToken = System.currentTimeMillis();

    // 读取配置的检查间隔
    int[] checkIntervals = ConfigKeys.resolveCheckIntervalsConfig(ctx, "lspdoze.doze.check.delay", "Doze");
    
    // 打印检查间隔配置
    StringBuilder intervalStr = new StringBuilder();
    for (int i = 0; i < checkIntervals.length; i++) {
      if (i > 0) intervalStr.append(", ");
      intervalStr.append(checkIntervals[i]);
    }
    Log.d("Doze", "状态检查间隔(分钟)：[" + intervalStr + "]");

    // 调度第一次状态检查
    scheduleNextStatusCheck(cl, ctx, 0);
    Log.d("Doze", "开始状态检查");
  }
  
  /**
   * 启动状态检查：初始触发
   */
  private synchronized void startStatusCheckInitialOnly(ClassLoader cl, Context ctx) {
    if (alarmManager == null || ctx == null) {
      return;
    }

    // 使用原有的token，不重置（共享token）
    if (statusCheckToken == 0L) {
      statusCheckToken = System.currentTimeMillis();
    }

    // 首次检查：在延时触发后5秒进行
    Intent statusCheckIntent = new Intent(ACTION_STATUS_CHECK);
    statusCheckIntent.putExtra(EXTRA_TOKEN, statusCheckToken);
    // Index 0 marks the one-shot check, and handleStatusCheck does not reschedule it.
    statusCheckIntent.putExtra(EXTRA_CHECK_INDEX, 0); // 首次检查

    // 保存PendingIntent以便后续取消
    initialStatusCheckPendingIntent = PendingIntent.getBroadcast(
        ctx,
        2, // 使用不同的requestCode，避免与常规状态检查冲突
        statusCheckIntent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    // 首次检查在5秒后进行
    long checkDelayMs = 5000;
    long checkTime = System.currentTimeMillis() + checkDelayMs;
    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, checkTime, initialStatusCheckPendingIntent);

    Log.d("Doze", "已调度初始状态检查（" + (checkDelayMs / 1000) + "s）");
  }

  /**
   * 调度下一次状态检查
   */
  private synchronized void scheduleNextStatusCheck(ClassLoader cl, Context ctx, int checkIndex) {
    // 取消之前的检查
    if (statusCheckPendingIntent != null && alarmManager != null) {
      alarmManager.cancel(statusCheckPendingIntent);
    }

    // 获取检查间隔
    int[] checkIntervals = ConfigKeys.resolveCheckIntervalsConfig(ctx, "lspdoze.doze.check.delay", "Doze");
    int nextIndex = checkIndex + 1;
    // Needs a non-empty array. Example with intervals [5, 10, 30]: index 0 waits 5 min, index 1
    // waits 10, index 2 waits 30, and every later index stays at the last entry, 30.
    int delayMinutes = checkIntervals[Math.min(checkIndex, checkIntervals.length - 1)];

    // 创建Intent，传递检查索引
    Intent statusCheckIntent = new Intent(ACTION_STATUS_CHECK);
    statusCheckIntent.putExtra(EXTRA_TOKEN, statusCheckToken);
    // The delivered index is one more than the index used here, so the handler passes it straight
    // back to move to the next interval.
    statusCheckIntent.putExtra(EXTRA_CHECK_INDEX, nextIndex);

    statusCheckPendingIntent = PendingIntent.getBroadcast(
        ctx,
        1,
        statusCheckIntent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    // 计算延迟时间（分钟转毫秒）
    long delayMs = delayMinutes * 60 * 1000L;
    long checkTime = System.currentTimeMillis() + delayMs;
    if (alarmManager != null) {
      alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, checkTime, statusCheckPendingIntent);
    }

    Log.d("Doze", "已调度第" + nextIndex + "次状态检查，间隔：" + delayMinutes + "分钟");
  }

  /**
   * 处理状态检查
   */
  private void handleStatusCheck(Context context, Intent intent) {
    long token = intent.getLongExtra(EXTRA_TOKEN, 0L);
    if (token != statusCheckToken) {
      Log.d("Doze", "忽略过期状态检查：token=" + token);
      return;
    }

    // 获取当前检查索引（从Intent中获取）
    int checkIndex = intent.getIntExtra(EXTRA_CHECK_INDEX, 1); // 默认从1开始

    try {
      // 检查设备是否还在Doze模式
      PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      // A null PowerManager counts as not dozing, which triggers another deepDoze attempt.
      boolean isDozing = pm != null && pm.isDeviceIdleMode();

      Log.i("Doze", "状态检查[" + checkIndex + "]：isDeviceIdleMode=" + isDozing);

      if (!isDozing) {
        // 已退出Doze模式，触发重新进入
        Log.i("Doze", "检测到已退出Doze，自动重新触发");

        DeviceIdleControllerProxy deviceIdleProxy = getProxy();
        if (deviceIdleProxy != null) {
          deviceIdleProxy.deepDoze();
          Log.d("Doze", "重新进入深度Doze完成");
        }
      }
    } catch (Throwable t) {
      Log.e("Doze", "状态检查失败", t);
    } finally {
      // The reschedule is in finally, so a failed check still keeps the chain alive until the
      // token is reset or the alarm cancelled.
      if (checkIndex != 0) {
        // 调度下一次检查
        scheduleNextStatusCheck(storedClassLoader, context, checkIndex);
      } else if (initialStatusCheckPendingIntent != null && alarmManager != null) {
        // 初始检查已执行，取消其Alarm
        try {
          alarmManager.cancel(initialStatusCheckPendingIntent);
        } catch (Throwable ignored) {
        }
        initialStatusCheckPendingIntent = null;
      }
    }
  }

  /**
   * 停止状态检查
   */
  private synchronized void stopStatusCheck() {
    if (statusCheckPendingIntent != null && alarmManager != null) {
      alarmManager.cancel(statusCheckPendingIntent);
      statusCheckPendingIntent = null;
      Log.d("Doze", "停止状态检查，已执行" + statusCheckCount + "次");
    }
    if (initialStatusCheckPendingIntent != null && alarmManager != null) {
      alarmManager.cancel(initialStatusCheckPendingIntent);
      initialStatusCheckPendingIntent = null;
    }
    statusCheckCount = 0;
    // Zeroing the token invalidates every queued check broadcast, including ones whose alarms
    // already fired.
    statusCheckToken = 0L;
  }
}
