/*
 * Runs a deep-sleep cycle driven by screen events: scheduleEnter arms a delayed entry on
 * screen-off, enterImmediately skips the delay, and onScreenOn cancels pending work, forces an
 * exit when needed and arms a check five seconds later. Every delayed step is an alarm from
 * DeepSleepAlarmScheduler that returns as a broadcast to one private receiver, which routes each
 * task to its handler. A successful entry starts a status-check chain with configured intervals
 * that re-enters whenever the controller status and the oplus_deep_sleep_status setting do not
 * both show deep sleep. DeepSleepSession carries the context, the screen-off flag and the network
 * snapshot that entry and exit hand to ControllerCenterProxy, and the snapshot is cleared only
 * once the screen-on check confirms a full exit. The screen-event entry points and scheduling
 * helpers are synchronized on the singleton, while the alarm handlers other than the screen-on
 * check are not.
 */
package com.op.lspdoze.core.deepsleep.manager;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.provider.Settings;

import com.op.lspdoze.core.config.ConfigKeys;
import com.op.lspdoze.core.deepsleep.bridge.ControllerCenterProxy;
import com.op.lspdoze.log.Log;

import androidx.core.content.ContextCompat;

/**
 * 深度睡眠状态管理器
 */
public final class DeepSleepManager {
    
    private static final String MODULE = "深度睡眠";
    /**
     * Eagerly built singleton, so the proxy, session, scheduler and receiver flag below are shared
     * by every caller in the process.
     */
    private static final DeepSleepManager INSTANCE = new DeepSleepManager();
    /**
     * 3 * 60 * 1000 = 180000 ms between retries after a scene check blocks entry; the log text in
     * scheduleSceneRetry also says three minutes.
     */
    private static final long SCENE_RETRY_INTERVAL_MS = 3 * 60 * 1000L; // 3分钟
    
    private final ControllerCenterProxy proxy = new ControllerCenterProxy();
    private final DeepSleepSession session = new DeepSleepSession();
    private final DeepSleepAlarmScheduler alarmScheduler = new DeepSleepAlarmScheduler();
    private BroadcastReceiver internalReceiver;
    /**
     * Set only after registration succeeds, so a failed registration is attempted again on the
     * next initInternalReceiver call.
     */
    private boolean receiverRegistered;
    
    /**
     * Outcome of tryEnterDeepSleep; only handleStatusCheck acts on it, restarting the check chain
     * when the result is FAILED.
     */
    public enum EnterResult {
        SUCCESS,
        SCENE_BLOCKED,
        FAILED
    }
    
    private DeepSleepManager() {
    }
    
    public static DeepSleepManager get() {
        return INSTANCE;
    }
    
    /**
     * 读取 deep_sleep_dis_net_type 值
     */
    private int getDisNetTypeCode() {
        // Gives -1 when there is no session context, when the setting is absent (the default
        // passed to getInt) or when the read throws; callers treat any negative code as unknown.
        try {
            Context ctx = session.getContext();
            if (ctx != null) {
                return Settings.System.getInt(ctx.getContentResolver(),
                        "deep_sleep_dis_net_type", -1);
            }
        } catch (Throwable t) {
            Log.e(MODULE, "读取 deep_sleep_dis_net_type 失败", t);
        }
        return -1;
    }
    
    /**
     * 获取断网类型名称
     */
    private String getDisNetTypeName(int code) {
        // Labels are used only in log text; codes outside 0 to 6 fall to the default label.
        switch (code) {
            case 0: return "无操作";
            case 1: return "WiFi断开";
            case 2: return "移动数据断开";
            case 3: return "WiFi+移动数据断开";
            case 4: return "UID断网";
            case 5: return "特殊应用";
            case 6: return "断网开关关闭";
            default: return "未知";
        }
    }
    
    /**
     * 获取断网类型描述（包含代码和名称）
     */
    private String getDisNetType() {
        int code = getDisNetTypeCode();
        // A negative code yields "unknown"; code 3, for example, yields "3(" plus its label plus
        // ")".
        if (code < 0) {
            return "unknown";
        }
        return code + "(" + getDisNetTypeName(code) + ")";
    }
    
    /**
     * 读取系统深度睡眠状态（oplus_deep_sleep_status）
     * @return "1" 表示进入深度睡眠，"0" 表示已退出，其他值表示未知
     */
    private String getSystemDeepSleepStatus() {
        try {
            Context ctx = session.getContext();
            if (ctx != null) {
                String value = Settings.System.getString(ctx.getContentResolver(),
                        "oplus_deep_sleep_status");
                // An absent setting gives the literal text "null", while a missing context or an
                // exception gives "unknown"; neither equals "0" or "1", so callers count both as
                // neither entered nor exited.
                return value != null ? value : "null";
            }
        } catch (Throwable t) {
            Log.e(MODULE, "读取 oplus_deep_sleep_status 失败", t);
        }
        return "unknown";
    }
    
    public boolean isScreenOff() {
        return session.isScreenOff();
    }
    
    /**
     * 初始化内部广播接收器（使用新的 AlarmScheduler）
     */
    private synchronized void initInternalReceiver(Context context) {
        // Registers at most once per process; a null context is a no-op, but
        // alarmScheduler.initialize still runs on every call that gets past this guard.
        if (receiverRegistered || context == null) {
            return;
        }
        
        // 初始化 AlarmScheduler
        alarmScheduler.initialize(context);
        
        internalReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (intent == null) return;
                
                String action = intent.getAction();
                // Actions the scheduler does not map to a Task give null and are ignored.
                DeepSleepAlarmScheduler.Task task = DeepSleepAlarmScheduler.Task.fromAction(action);
                
                if (task == null) {
                    return;
                }
                
                switch (task) {
                    case ENTER_DEEP_SLEEP:
                        handleEnterDeepSleep(intent);
                        break;
                    case STATUS_CHECK:
                        handleStatusCheck(intent);
                        break;
                    case INTERCEPT_CHECK:
                        handleInterceptCheck(intent);
                        break;
                    case SCREEN_ON_CHECK:
                        handleScreenOnCheck(intent);
                        break;
                    case SCENE_RETRY:
                        handleSceneRetry(intent);
                        break;
                }
            }
        };
        
        try {
            IntentFilter filter = new IntentFilter();
            alarmScheduler.addActions(filter);
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out, so only this process can
            // trigger the handlers; the filter holds the actions the scheduler adds.
            ContextCompat.registerReceiver(context, internalReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            receiverRegistered = true;
            Log.d(MODULE, "内部接收器注册成功");
        } catch (Throwable t) {
            Log.e(MODULE, "内部接收器注册失败", t);
        }
    }
    
    /**
     * 处理进入深度睡眠任务
     */
    private void handleEnterDeepSleep(Intent intent) {
        long token = intent.getLongExtra("token", 0L);
        
        // Each handler follows one pattern: when the scheduler rejects the intent as not current,
        // its token and the scheduler's current token are logged and nothing else happens;
        // otherwise the alarm is consumed before any work.
        if (!alarmScheduler.isCurrent(DeepSleepAlarmScheduler.Task.ENTER_DEEP_SLEEP, intent)) {
            Log.d(MODULE, "忽略过期的深度睡眠触发：token=" + token + 
                ", current=" + alarmScheduler.getCurrentToken(DeepSleepAlarmScheduler.Task.ENTER_DEEP_SLEEP));
            return;
        }
        
        alarmScheduler.consume(DeepSleepAlarmScheduler.Task.ENTER_DEEP_SLEEP, intent);
        tryEnterDeepSleep("正常延迟进入");
    }
    
    /**
     * 处理状态检测任务
     */
    private void handleStatusCheck(Intent intent) {
        long token = intent.getLongExtra("token", 0L);
        
        if (!alarmScheduler.isCurrent(DeepSleepAlarmScheduler.Task.STATUS_CHECK, intent)) {
            Log.d(MODULE, "忽略过期的状态检测：token=" + token + 
                ", current=" + alarmScheduler.getCurrentToken(DeepSleepAlarmScheduler.Task.STATUS_CHECK));
            return;
        }
        
        alarmScheduler.consume(DeepSleepAlarmScheduler.Task.STATUS_CHECK, intent);
        
        // When the screen came on after the alarm was armed, the alarm is consumed but no check is
        // rescheduled, so the chain ends until the next successful entry starts it again.
        if (!session.isScreenOff()) {
            Log.d(MODULE, "亮屏后忽略深睡眠状态检查");
            return;
        }
        
        // Defaults to 1 when the alarm carries no index.
        int checkIndex = intent.getIntExtra("check_index", 1);
        Context ctx = session.getContext();
        
        try {
            int status = proxy.getStatus();
            String sysStatus = getSystemDeepSleepStatus(); // 系统深睡眠状态: "1"=进入, "0"=退出
            String disNetType = getDisNetType();
            Log.i(MODULE, "状态检查[" + checkIndex + "]：mStatus=" + proxy.getStatusName(status) + 
                    "(" + status + "), oplus_deep_sleep_status=" + sysStatus + 
                    ", dis_net_type=" + disNetType);
            
            // 综合判断是否真正进入深睡眠：mStatus=4 且 系统状态=1 才算真正进入
            boolean actuallyInDeepSleep = (status == 4) && "1".equals(sysStatus);
            
            // Both must hold; for example status 4 with the setting at "0", "null" or "unknown"
            // counts as not in deep sleep and triggers a re-entry.
            if (actuallyInDeepSleep) {
                // 调度下一次状态检查
                if (ctx != null) {
                    Log.d(MODULE, "状态检查[" + checkIndex + "]：仍在深度睡眠状态");
                    scheduleNextStatusCheck(ctx, checkIndex);
                }
            } else {
                Log.i(MODULE, "状态检查[" + checkIndex + "]：未在深度睡眠，尝试重新进入");
                // SUCCESS has already restarted the chain inside tryEnterDeepSleep and
                // SCENE_BLOCKED has armed a scene retry, so only FAILED needs the chain restarted
                // here from index 0.
                EnterResult r = tryEnterDeepSleep("状态检查重入");
                // FAILED 时重启状态检查周期
                if (r == EnterResult.FAILED && ctx != null) {
                    startStatusCheck(ctx);
                }
            }
        } catch (Throwable t) {
            Log.e(MODULE, "状态检测失败", t);
            // 异常时也继续调度下一次检查
            if (ctx != null) {
                // A throwing proxy or settings read reschedules exactly as the still-asleep path
                // does, so one failed read does not end the chain.
                scheduleNextStatusCheck(ctx, checkIndex);
            }
        }
    }
    
    /**
     * 处理拦截后状态检查任务
     */
    private void handleInterceptCheck(Intent intent) {
        long token = intent.getLongExtra("token", 0L);
        
        if (!alarmScheduler.isCurrent(DeepSleepAlarmScheduler.Task.INTERCEPT_CHECK, intent)) {
            Log.d(MODULE, "忽略过期的拦截检查：token=" + token + 
                ", current=" + alarmScheduler.getCurrentToken(DeepSleepAlarmScheduler.Task.INTERCEPT_CHECK));
            return;
        }
        
        alarmScheduler.consume(DeepSleepAlarmScheduler.Task.INTERCEPT_CHECK, intent);
        
        try {
            // Only logs the state five seconds after interception; nothing is retried or changed
            // here.
            int status = proxy.getStatus();
            String sysStatus = getSystemDeepSleepStatus();
            String disNetType = getDisNetType();
            Log.i(MODULE, "拦截后状态检查：mStatus=" + proxy.getStatusName(status) + 
                    "(" + status + "), oplus_deep_sleep_status=" + sysStatus + 
                    ", dis_net_type=" + disNetType);
        } catch (Throwable t) {
            Log.e(MODULE, "拦截后状态检查失败", t);
        }
    }
    
    /**
     * 处理场景重试任务
     */
    private void handleSceneRetry(Intent intent) {
        long token = intent.getLongExtra("token", 0L);
        
        if (!alarmScheduler.isCurrent(DeepSleepAlarmScheduler.Task.SCENE_RETRY, intent)) {
            Log.d(MODULE, "忽略过期的场景重试：token=" + token + 
                ", current=" + alarmScheduler.getCurrentToken(DeepSleepAlarmScheduler.Task.SCENE_RETRY));
            return;
        }
        
        alarmScheduler.consume(DeepSleepAlarmScheduler.Task.SCENE_RETRY, intent);
        // If the scene still blocks, tryEnterDeepSleep arms another retry, so retries repeat every
        // three minutes until entry succeeds or fails, or onScreenOn cancels them.
        tryEnterDeepSleep("场景重试");
    }
    
    /**
     * 处理亮屏状态检查任务
     * 亮屏5秒后检查状态，如果未完全退出（mStatus != 0、oplus_deep_sleep_status != 0 或 dis_net_type > 0）则执行5秒补偿退出
     */
    private synchronized void handleScreenOnCheck(Intent intent) {
        long token = intent.getLongExtra("token", 0L);
        
        if (!alarmScheduler.isCurrent(DeepSleepAlarmScheduler.Task.SCREEN_ON_CHECK, intent)) {
            Log.d(MODULE, "忽略过期的亮屏检查：token=" + token + 
                ", current=" + alarmScheduler.getCurrentToken(DeepSleepAlarmScheduler.Task.SCREEN_ON_CHECK));
            return;
        }
        
        alarmScheduler.consume(DeepSleepAlarmScheduler.Task.SCREEN_ON_CHECK, intent);
        
        // Returning here, before the try, leaves the network snapshot untouched for the new
        // screen-off session.
        if (session.isScreenOff()) {
            Log.d(MODULE, "已再次息屏，忽略上次亮屏检查");
            return;
        }
        
        boolean verified = false;
        try {
            int status = proxy.getStatus();
            String sysStatus = getSystemDeepSleepStatus();
            String disNetType = getDisNetType();
            Log.i(MODULE, "亮屏状态检查：mStatus=" + proxy.getStatusName(status) + 
                    "(" + status + "), oplus_deep_sleep_status=" + sysStatus + 
                    ", dis_net_type=" + disNetType);
            
            // A clean exit needs status 0, setting "0" and a code of at most 0; the snapshot is
            // cleared only for code 0 exactly, so a missing dis_net_type setting (-1) skips the
            // compensating exit yet keeps the snapshot.
            if (status == 0 && "0".equals(sysStatus) && getDisNetTypeCode() <= 0) {
                verified = getDisNetTypeCode() == 0;
            } else {
                Log.i(MODULE, "检测到深度睡眠未正确退出，执行5秒补偿退出");
                // A false result is only logged; whether the snapshot is cleared depends solely on
                // the values re-read afterwards.
                if (!proxy.exitDeepSleep(session.getNetworkSnapshot())) {
                    Log.w(MODULE, "5秒补偿退出未完成");
                }
                int statusRetry = proxy.getStatus();
                String sysStatusRetry = getSystemDeepSleepStatus();
                String disNetTypeRetry = getDisNetType();
                Log.i(MODULE, "5秒补偿退出后检查，mStatus=" + proxy.getStatusName(statusRetry) +
                        "(" + statusRetry + "), oplus_deep_sleep_status=" + sysStatusRetry +
                        ", dis_net_type=" + disNetTypeRetry);
                // 仅当 mStatus、oplus_deep_sleep_status 与 dis_net_type 都恢复后清除快照
                verified = statusRetry == 0
                        && "0".equals(sysStatusRetry)
                        && getDisNetTypeCode() == 0;
            }
        } catch (Throwable t) {
            Log.e(MODULE, "亮屏状态检查失败", t);
        } finally {
            // verified stays false when anything above throws, so the snapshot survives for a
            // later exit attempt.
            if (verified) {
                session.clearNetworkSnapshot("亮屏检查确认已退出");
            } else {
                Log.w(MODULE, "亮屏检查未确认退出，保留会话网络快照");
            }
        }
    }
    
    /**
     * 立即进入深度睡眠，绕过延迟
     */
    public synchronized void enterImmediately(Context context) {
        if (context == null) return;
        // 亮屏时忽略状态机变更
        if (!session.isScreenOff()) {
            Log.d(MODULE, "亮屏后忽略状态机重入");
            return;
        }
        
        session.updateContext(context);
        
        // 检查深度睡眠功能是否启用
        if (!ConfigKeys.getBoolConfig(context, "lspdoze.ishookdeepsleep", true)) {
            Log.d(MODULE, "深度睡眠功能已禁用，跳过立即进入");
            return;
        }
        
        // 取消待处理的延迟进入任务
        cancelEnter("状态机变更(1)-立即进入");
        
        // The pending delayed entry was cancelled just above so its alarm cannot trigger a second
        // entry; registering here ensures later status-check and scene-retry alarms reach a
        // receiver.
        initInternalReceiver(context);
        
        // 初始化 AlarmScheduler（确保在闹钟调度前已初始化）
        alarmScheduler.initialize(context);
        
        Log.i(MODULE, "状态变更触发(1)，立即进入深度睡眠");
        tryEnterDeepSleep("状态机变更(1)-立即进入");
    }
    
    /**
     * 处理亮屏
     */
    public synchronized void onScreenOn(Context context) {
        // Marking screen-on first makes any handler or tryEnterDeepSleep call that runs afterwards
        // see the screen as on and bail out.
        session.markScreenOn(context);
        
        // 取消所有待处理的任务
        cancelEnter("亮屏");
        // All four alarm kinds that belong to the screen-off session are cancelled so none of them
        // fires while the screen is on.
        stopStatusCheck();
        cancelInterceptCheck();
        cancelSceneRetry();
        
        // 关闭省电模式（默认不启用）
        setLowPowerMode(context, false);
        
        // Intercept-all defaults to true; then any one of a non-zero status, a setting other than
        // "0" (including "null" and "unknown") or a positive dis_net_type forces an exit.
        if (isInterceptAll(context)) {
            try {
                int status = proxy.getStatus();
                String sysStatus = getSystemDeepSleepStatus();
                // 需要退出的场景：
                // 1. mStatus != 0
                // 2. oplus_deep_sleep_status != 0（系统深睡眠状态为进入或未知）
                // 3. dis_net_type > 0（断网操作未恢复）
                if (status != 0 
                        || !"0".equals(sysStatus)
                        || getDisNetTypeCode() > 0) {
                    Log.i(MODULE, "亮屏时主动退出深度睡眠，当前 mStatus=" + status + 
                            "，oplus_deep_sleep_status=" + sysStatus + 
                            "，dis_net_type=" + getDisNetType());
                    // The snapshot is passed for restoring network state but kept; a false result
                    // is left to the five-second check to repair.
                    boolean restored = proxy.exitDeepSleep(session.getNetworkSnapshot());
                    if (!restored) {
                        Log.w(MODULE, "亮屏退出未完成，将在状态检查中重试");
                    }
                    int statusAfter = proxy.getStatus();
                    String sysStatusAfter = getSystemDeepSleepStatus();
                    String disNetTypeAfter = getDisNetType();
                    Log.i(MODULE, "亮屏退出后检查，mStatus=" + statusAfter + 
                            "，oplus_deep_sleep_status=" + sysStatusAfter + "，dis_net_type=" + disNetTypeAfter);
                    // 注意：此处不清除 networkSnapshot，由 handleScreenOnCheck 在 5 秒后确认退出后清除
                }
            } catch (Throwable t) {
                Log.e(MODULE, "亮屏退出深度睡眠失败", t);
            }
        } else {
            Log.d(MODULE, "条件拦截模式，由系统处理亮屏退出");
        }
        
        // Armed in both modes, so even when the system handles the exit, the five-second check
        // performs a compensating exit if deep sleep was left half on.
        scheduleScreenOnCheck(context);
    }
    
    /**
     * 息屏时调度进入深度睡眠
     */
    public synchronized void scheduleEnter(Context context) {
        if (context == null) return;
        
        // Removes the check armed by the last screen-on and any pending intercept check so neither
        // runs inside the new screen-off session.
        alarmScheduler.cancel(DeepSleepAlarmScheduler.Task.SCREEN_ON_CHECK);
        cancelInterceptCheck();
        
        // The session and snapshot are set up before the feature flag is read, so the snapshot is
        // recorded even when deep sleep is disabled.
        session.beginScreenOff(context, "新的息屏事件");
        
        try {
            session.ensureNetworkSnapshot(proxy, "息屏事件");
        } catch (Throwable t) {
            Log.w(MODULE, "息屏时记录会话网络状态失败: " + t.getMessage());
        }
        
        boolean enabled = ConfigKeys.getBoolConfig(context, "lspdoze.ishookdeepsleep", true);
        Log.d(MODULE, "读取 lspdoze.ishookdeepsleep=" + (enabled ? 1 : 0));
        if (!enabled) {
            Log.d(MODULE, "深度睡眠功能已禁用，跳过");
            return;
        }
        
        try {
            // Status 1 is what the log calls INACTIVE; a failure here only warns and scheduling
            // continues.
            proxy.setStatus(1);
            Log.i(MODULE, "状态机已置为INACTIVE");
        } catch (Throwable t) {
            Log.w(MODULE, "设置 STATUS_INACTIVE 失败: " + t.getMessage());
        }
        
        // Old entry, status-check and scene-retry alarms are cleared first so only this screen-off
        // event drives the cycle.
        cancelEnter("重新调度（新的息屏事件）");
        stopStatusCheck();
        cancelSceneRetry();
        initInternalReceiver(context);
        
        // 初始化 AlarmScheduler（确保在闹钟调度前已初始化）
        alarmScheduler.initialize(context);
        
        long delayMs = ConfigKeys.resolveDelayMsConfig(context, "lspdoze.deepsleep.delay", MODULE);
        
        long token = alarmScheduler.schedule(DeepSleepAlarmScheduler.Task.ENTER_DEEP_SLEEP, delayMs, -1);
        
        // Integer division truncates, so a 90500 ms delay logs as 90 seconds.
        Log.d(MODULE, "已调度深度睡眠，延迟 " + delayMs / 1000 + " 秒，token=" + token);
    }
    
    /**
     * 调度状态检测（拦截完成后5秒）
     */
    public synchronized void scheduleInterceptCheck(Context context) {
        if (context == null) return;
        
        session.updateContext(context);
        initInternalReceiver(context);
        
        // 初始化 AlarmScheduler（确保在闹钟调度前已初始化）
        alarmScheduler.initialize(context);
        
        // Fixed 5000 ms delay; the handler only logs state.
        long token = alarmScheduler.schedule(DeepSleepAlarmScheduler.Task.INTERCEPT_CHECK, 5000, -1);
        
        Log.d(MODULE, "已调度拦截后状态检查（5秒后），token=" + token);
    }
    
    /**
     * 启动状态检测循环
     */
    private synchronized void startStatusCheck(Context context) {
        if (context == null) {
            Log.w(MODULE, "无法开始状态检查：Context 未初始化");
            return;
        }
        
        // Stopping first keeps a single status-check chain even when entry succeeds several times
        // in one screen-off session.
        stopStatusCheck();
        
        // 调度第一次状态检查
        int[] checkDelays = ConfigKeys.resolveCheckIntervalsConfig(context, 
                "lspdoze.deepsleep.check.delay", MODULE);
        // Builds the interval list only for the log line; scheduling re-reads the config itself.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < checkDelays.length; i++) {
            if (i > 0) sb.append(", ");
            sb.append(checkDelays[i]);
        }
        Log.d(MODULE, "状态检查使用间隔(分钟)：[" + sb + "]");
        
        // Starting from index 0 makes the first alarm wait checkDelays[0] minutes and carry index
        // 1.
        long token = scheduleNextStatusCheck(context, 0);
        Log.d(MODULE, "开始状态检查，token=" + token);
    }
    
    /**
     * 停止状态检测
     */
    private synchronized void stopStatusCheck() {
        alarmScheduler.cancel(DeepSleepAlarmScheduler.Task.STATUS_CHECK);
        Log.d(MODULE, "停止状态检查");
    }
    
    /**
     * 调度下一次状态检查
     * @param context  上下文
     * @param currentIndex  当前检查索引
     * @return token，失败返回0
     */
    private synchronized long scheduleNextStatusCheck(Context context, int currentIndex) {
        if (context == null) {
            Log.w(MODULE, "无法调度状态检查：Context 未初始化");
            return 0;
        }
        
        // 使用配置的延迟数组
        int[] checkDelays = ConfigKeys.resolveCheckIntervalsConfig(context, 
                "lspdoze.deepsleep.check.delay", MODULE);
        // The delay uses currentIndex, clamped to the last entry: with delays [1, 5, 30], index 0
        // waits 1 minute, index 1 waits 5, and index 2 or beyond waits 30 each time.
        int nextIndex = currentIndex + 1;
        // 如果超过数组长度，使用最后一个值
        int delayMinutes = checkDelays[Math.min(currentIndex, checkDelays.length - 1)];
        
        // 初始化 AlarmScheduler（确保在闹钟调度前已初始化）
        alarmScheduler.initialize(context);
        
        // delayMinutes * 60 is int arithmetic, then * 1000L widens to long; 30 minutes gives
        // 1800000 ms.
        long token = alarmScheduler.schedule(DeepSleepAlarmScheduler.Task.STATUS_CHECK, 
                delayMinutes * 60 * 1000L, nextIndex);
        
        Log.d(MODULE, "已调度第" + nextIndex + "次状态检查，间隔：" + delayMinutes + "分钟");
        return token;
    }
    
    /**
     * 尝试进入深度睡眠
     * 根据 lspdoze.deepsleep.alternative_enter_method 配置选择进入方案：
     * - 方案1（默认）：先检查场景，被阻塞时稍后重试
     * - 方案2（备用）：跳过场景检查直接进入
     */
    private synchronized EnterResult tryEnterDeepSleep(String reason) {
        try {
            Context ctx = session.getContext();
            if (ctx == null) {
                Log.w(MODULE, reason + "失败：会话 Context 未初始化");
                return EnterResult.FAILED;
            }
            
            PowerManager powerManager = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            // Needs both the session flag and the system's non-interactive state, so a screen-on
            // not yet reported to the session still blocks entry.
            if (!session.isScreenOff() || powerManager == null || powerManager.isInteractive()) {
                Log.i(MODULE, reason + "：当前不是有效息屏状态，跳过进入");
                return EnterResult.FAILED;
            }
            
            // 检查进入方案配置
            boolean useAlternativeMethod = ConfigKeys.getBoolConfig(ctx, 
                    "lspdoze.deepsleep.alternative_enter_method", false);
            
            // 方案1（默认）：需要场景检查
            if (!useAlternativeMethod) {
                // Only the default method consults the scene; a block arms a retry in three
                // minutes and leaves the snapshot and status checks untouched.
                ControllerCenterProxy.SceneCheckResult sceneResult = proxy.checkScene();
                if (sceneResult.shouldBlock) {
                    Log.i(MODULE, reason + "：" + sceneResult.blockReason);
                    scheduleSceneRetry(ctx);
                    return EnterResult.SCENE_BLOCKED;
                }
            } else {
                // 方案2（备用）：不需要场景检查，直接进入
                Log.d(MODULE, "使用备用进入方案，跳过场景检查");
            }
            
            // 确保快照已记录
            session.ensureNetworkSnapshot(proxy, reason);
            
            // 进入深度睡眠
            proxy.enterDeepSleep(session.getNetworkSnapshot());
            
            // 稍后记录进入后的状态
            new Thread(() -> enterFollowUpLog(reason)).start();
            
            // 设置省电模式
            setLowPowerMode(ctx, true);
            
            // 启动状态检测
            startStatusCheck(ctx);
            
            // Reached only after the snapshot is ensured, entry is requested, the follow-up log
            // thread has started, low power is set and the check chain is running; an exception in
            // any step returns FAILED while earlier steps stay done.
            return EnterResult.SUCCESS;
        } catch (Throwable t) {
            Log.e(MODULE, reason + "失败", t);
            return EnterResult.FAILED;
        }
    }

    private void enterFollowUpLog(String reason) {
        // Runs on its own thread so the 500 ms wait never holds the synchronized caller; an
        // interrupt only shortens the wait.
        try { Thread.sleep(500); } catch (InterruptedException ignored) {}
        int status = proxy.getStatus();
        String sysStatus = getSystemDeepSleepStatus();
        String disNetType = getDisNetType();
        Log.i(MODULE, reason + "完成，mStatus=" + proxy.getStatusName(status) + 
                "(" + status + "), oplus_deep_sleep_status=" + sysStatus + 
                ", dis_net_type=" + disNetType);
    }
    
    /**
     * 设置/取消省电模式
     * 默认不启用，由 lspdoze.deepsleep.lowpower 配置控制。
     */
    private void setLowPowerMode(Context context, boolean enable) {
        // Does nothing unless the lowpower config is on, so both the screen-on reset and the entry
        // call are no-ops by default.
        if (context == null || !isLowPowerModeEnabled(context)) return;
        try {
            ContentResolver resolver = context.getContentResolver();
            Settings.Global.putInt(resolver, "low_power", enable ? 1 : 0);
            
            // 验证设置是否成功
            int currentValue = Settings.Global.getInt(resolver, "low_power", -1);
            // The value is read back after writing; a mismatch, including -1 when the key is
            // absent, only logs a warning.
            if (currentValue == (enable ? 1 : 0)) {
                Log.i(MODULE, "省电模式" + (enable ? "开启" : "关闭") + "成功，low_power=" + currentValue);
            } else {
                Log.w(MODULE, "省电模式设置可能失败，期望=" + (enable ? 1 : 0) + "，实际=" + currentValue);
            }
        } catch (Throwable t) {
            Log.e(MODULE, "设置省电模式失败", t);
        }
    }
    
    /**
     * 检查是否拦截全部（默认启用）
     */
    private static boolean isInterceptAll(Context ctx) {
        // Defaults to true, so onScreenOn forces an exit unless the key is turned off.
        return ConfigKeys.getBoolConfig(ctx, "lspdoze.deepsleep.intercept.all", true);
    }
    
    /**
     * 检查是否启用省电模式（默认不启用）
     */
    private static boolean isLowPowerModeEnabled(Context ctx) {
        return ConfigKeys.getBoolConfig(ctx, "lspdoze.deepsleep.lowpower", false);
    }
    
    /**
     * 调度场景重试
     */
    private synchronized void scheduleSceneRetry(Context context) {
        if (context == null) return;
        // 初始化 AlarmScheduler（确保在闹钟调度前已初始化）
        alarmScheduler.initialize(context);
        // The -1 argument matches the other one-shot tasks; only status checks pass a real index.
        long token = alarmScheduler.schedule(DeepSleepAlarmScheduler.Task.SCENE_RETRY, SCENE_RETRY_INTERVAL_MS, -1);
        Log.i(MODULE, "场景阻塞，3分钟后重试，token=" + token);
    }
    
    /**
     * 取消待处理的进入深度睡眠任务
     */
    private synchronized void cancelEnter(String reason) {
        // Only the ENTER_DEEP_SLEEP alarm is cancelled; the reason text is used for the log.
        alarmScheduler.cancel(DeepSleepAlarmScheduler.Task.ENTER_DEEP_SLEEP);
        Log.d(MODULE, "已取消深度睡眠任务（原因：" + reason + "）");
    }
    
    /**
     * 取消待处理的拦截检查任务
     */
    private synchronized void cancelInterceptCheck() {
        alarmScheduler.cancel(DeepSleepAlarmScheduler.Task.INTERCEPT_CHECK);
    }
    
    /**
     * 取消场景重试任务
     */
    private synchronized void cancelSceneRetry() {
        alarmScheduler.cancel(DeepSleepAlarmScheduler.Task.SCENE_RETRY);
    }
    
    /**
     * 调度亮屏后状态检查（5秒后）
     * 5秒后检查状态，如果未完全退出，执行5秒补偿退出
     */
    private synchronized void scheduleScreenOnCheck(Context context) {
        if (context == null) return;
        
        // Refreshing the context here gives the five-second check's settings reads and snapshot
        // handling the screen-on context.
        session.updateContext(context);
        initInternalReceiver(context);
        
        // 初始化 AlarmScheduler（确保在闹钟调度前已初始化）
        alarmScheduler.initialize(context);
        
        // 5秒后检查
        long token = alarmScheduler.schedule(DeepSleepAlarmScheduler.Task.SCREEN_ON_CHECK, 5000, -1);
        
        Log.d(MODULE, "已调度亮屏状态检查（5秒后），token=" + token);
    }
}
