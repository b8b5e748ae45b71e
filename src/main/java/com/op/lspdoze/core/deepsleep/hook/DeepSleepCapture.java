/*
 * Hooks the ControllerCenter and DeepSleepUtils classes from the given ClassLoader to steer the
 * system's deep-sleep controller. install loads both classes, hooks getInstance to capture the
 * first controller instance and uses its Context to set up logging, a resolver warm-up, a screen
 * on/off receiver and an exit hook, then attaches a CaptureHookDispatcher to each other hooked
 * method. The public intercept methods forward to private handlers, and every handler checks the
 * lspdoze.ishookdeepsleep switch read from the instance's mContext. The isNeedUidDisconnectNetwork
 * handler stores a per-instance force flag in FORCE_UID_MODES, and the
 * isUseNetworkDisableWhiteList handler reads it, so forcing the whitelist mode only takes effect
 * after the former has run on the same instance.
 */
package com.op.lspdoze.core.deepsleep.hook;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.op.lspdoze.core.config.ConfigKeys;
import com.op.lspdoze.core.deepsleep.bridge.ControllerCenterHolder;
import com.op.lspdoze.core.deepsleep.dexkit.AudioListMethodResolver;
import com.op.lspdoze.core.deepsleep.manager.DeepSleepManager;
import com.op.lspdoze.core.util.Reflect;
import com.op.lspdoze.log.Log;

import io.github.libxposed.api.XposedInterface;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 深度睡眠功能集中 Hook 入口类
 * <p>
 * 安装拦截型 Hook：实例捕获、白名单注入、断网模式、闹钟调度、运动感知、睡眠时间等
 * </p>
 */
public final class DeepSleepCapture {
    private static final String MODULE = "深度睡眠";
    /**
     * SimpleDateFormat keeps mutable state and is not thread-safe, so every format call below
     * holds the lock on SDF.
     */
    private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    /**
     * Maps a ControllerCenter instance to the force_uid_disconnect value last read for it. Weak
     * keys let a dropped instance be collected, and the synchronized wrapper guards access from
     * hooks running on different threads.
     */
    private static final Map<Object, Boolean> FORCE_UID_MODES = Collections.synchronizedMap(new WeakHashMap<>());

    /** 构造函数（工具类不可直接实例化） */
    private DeepSleepCapture() {
    }

    /**
     * 安装拦截型 Hook
     *
     * @param xi     Xposed API 实例
     * @param loader 目标模块的 ClassLoader
     */
    public static void install(XposedInterface xi, ClassLoader loader) {
        // Every hook below is registered on one of these two classes, so if either fails to load,
        // install returns before registering any hook.
        Class<?> controllerCenterClass;
        Class<?> deepSleepUtilsClass;
        try {
            controllerCenterClass = loader.loadClass("com.oplus.deepsleep.ControllerCenter");
        } catch (Throwable t) {
            Log.e(MODULE, "找不到 ControllerCenter 类", t);
            return;
        }
        try {
            deepSleepUtilsClass = loader.loadClass("com.oplus.deepsleep.DeepSleepUtils");
        } catch (Throwable t) {
            Log.e(MODULE, "找不到 DeepSleepUtils 类", t);
            return;
        }

        // Each hook is installed in its own try block, so a method that is absent or has a
        // different signature only loses that one hook and the rest still install.
        try {
            Method getInstance = Reflect.method(controllerCenterClass, "getInstance", Context.class);
            xi.hook(getInstance).intercept(chain -> {
                // The original getInstance runs first, and the hook always returns its result
                // unchanged; the code after it only has side effects.
                Object instance = chain.proceed();
                try {
                    // The holder is only filled once. After the first non-null instance is stored,
                    // later getInstance calls skip this block, so the logging, receiver and
                    // exit-hook setup do not run again.
                    if (instance != null && ControllerCenterHolder.getInstance() == null) {
                        ControllerCenterHolder.setInstance(instance, controllerCenterClass);
                        Log.i(MODULE, "已捕获 ControllerCenter 实例");
                        // 使用 getInstance 的 Context 参数完成初始化
                        Context context = (Context) chain.getArg(0);
                        // The setup depends on the Context passed to getInstance; with a null
                        // argument the instance is still cached but nothing is initialized.
                        if (context != null) {
                            Log.init(context);
                            AudioListMethodResolver.warmUp(context, loader);
                            DeepSleepScreenReceiver.install(context);
                            Log.i(MODULE, "已注册息屏/亮屏广播接收器");
                            ExitDeepSleepHook.install(xi, loader, context);
                        }
                    }
                } catch (Throwable t) {
                    Log.e(MODULE, "捕获实例或注册广播接收器失败", t);
                }
                return instance;
            });
            Log.i(MODULE, "getInstance Hook 安装成功");
        } catch (Throwable t) {
            Log.w(MODULE, "Hook getInstance 失败: " + t.getMessage());
        }

        // determineNetWorkWhiteUidList: 注入待断网应用的 UID
        // 目的：将需要断网的第三方应用 UID 添加到白名单
        try {
            Method determineNetWorkWhiteUidList = Reflect.method(controllerCenterClass, "determineNetWorkWhiteUidList");
            // The integer passed to each CaptureHookDispatcher selects the handling for that
            // hooked method; each method here gets its own value from 0 to 9.
            xi.hook(determineNetWorkWhiteUidList).intercept(new CaptureHookDispatcher(2));
            Log.i(MODULE, "determineNetWorkWhiteUidList Hook 安装成功");
        } catch (Throwable t) {
            Log.w(MODULE, "Hook determineNetWorkWhiteUidList 失败: " + t.getMessage());
        }

        // isUseNetworkDisableWhiteList: 强制启用 UID 白名单断网模式
        // 目的：强制使用基于 UID 的软件断网模式
        try {
            Method isUseNetworkDisableWhiteList = Reflect.method(controllerCenterClass, "isUseNetworkDisableWhiteList");
            xi.hook(isUseNetworkDisableWhiteList).intercept(new CaptureHookDispatcher(3));
            Log.i(MODULE, "isUseNetworkDisableWhiteList Hook 安装成功");
        } catch (Throwable t) {
            Log.w(MODULE, "Hook isUseNetworkDisableWhiteList 失败: " + t.getMessage());
        }

        // isInSleepDuration: 息屏时强制返回 true
        try {
            Method isInSleepDuration = Reflect.method(controllerCenterClass, "isInSleepDuration");
            xi.hook(isInSleepDuration).intercept(new CaptureHookDispatcher(4));
            Log.i(MODULE, "isInSleepDuration Hook 安装成功");
        } catch (Throwable t) {
            Log.w(MODULE, "Hook isInSleepDuration 失败: " + t.getMessage());
        }

        // schedueAlarm: 拦截 AlarmManager 调度
        // 目的：细粒度控制 AlarmManager 调度，拦截"进入深度睡眠"
        try {
            Method schedueAlarm = Reflect.method(controllerCenterClass, "schedueAlarm", long.class, boolean.class);
            xi.hook(schedueAlarm).intercept(new CaptureHookDispatcher(5));
            Log.i(MODULE, "schedueAlarm Hook 安装成功");
        } catch (Throwable t) {
            Log.w(MODULE, "Hook schedueAlarm 失败: " + t.getMessage());
        }

        // regSignificantMotion: 拦截运动感知注册
        // 目的：防止运动感知注册导致被"大动作"唤醒
        try {
            Method regSignificantMotion = Reflect.method(controllerCenterClass, "regSignificantMotion");
            xi.hook(regSignificantMotion).intercept(new CaptureHookDispatcher(6));
            Log.i(MODULE, "regSignificantMotion Hook 安装成功");
        } catch (Throwable t) {
            Log.w(MODULE, "Hook regSignificantMotion 失败: " + t.getMessage());
        }

        // isNeedUidDisconnectNetwork: 拦截断网模式判断
        // 目的：按配置强制启用 UID 断网模式
        try {
            Method isNeedUidDisconnectNetwork = Reflect.method(controllerCenterClass, "isNeedUidDisconnectNetwork");
            xi.hook(isNeedUidDisconnectNetwork).intercept(new CaptureHookDispatcher(7));
            Log.i(MODULE, "isNeedUidDisconnectNetwork Hook 安装成功");
        } catch (Throwable t) {
            Log.w(MODULE, "Hook isNeedUidDisconnectNetwork 失败: " + t.getMessage());
        }

        // stepStatusInactiveLocked: 调整睡眠时间字段
        try {
            Method stepStatusInactiveLocked = Reflect.method(controllerCenterClass, "stepStatusInactiveLocked", long.class);
            xi.hook(stepStatusInactiveLocked).intercept(new CaptureHookDispatcher(8));
            Log.i(MODULE, "stepStatusInactiveLocked Hook 安装成功");
        } catch (Throwable t) {
            Log.w(MODULE, "Hook stepStatusInactiveLocked 失败: " + t.getMessage());
        }

        // isSimCardInsert: 欺骗无 SIM 卡
        // 目的：欺骗系统无 SIM 卡，简化深度睡眠进入条件
        try {
            Method isSimCardInsert = Reflect.method(controllerCenterClass, "isSimCardInsert", int.class);
            xi.hook(isSimCardInsert).intercept(new CaptureHookDispatcher(9));
            Log.i(MODULE, "isSimCardInsert Hook 安装成功");
        } catch (Throwable t) {
            Log.w(MODULE, "Hook isSimCardInsert 失败: " + t.getMessage());
        }

        // getDeepSleepWhiteList: 注入自定义白名单应用
        // 目的：向白名单中注入用户配置的额外应用包名
        try {
            Method getDeepSleepWhiteList = Reflect.method(deepSleepUtilsClass, "getDeepSleepWhiteList", Context.class, List.class);
            xi.hook(getDeepSleepWhiteList).intercept(new CaptureHookDispatcher(0));
            Log.i(MODULE, "getDeepSleepWhiteList Hook 安装成功");
        } catch (Throwable t) {
            Log.w(MODULE, "Hook getDeepSleepWhiteList 失败: " + t.getMessage());
        }

        // disableNetWork: 按配置拦截断网方法
        try {
            Method disableNetWork = Reflect.method(controllerCenterClass, "disableNetWork", boolean.class);
            xi.hook(disableNetWork).intercept(new CaptureHookDispatcher(1));
            Log.i(MODULE, "disableNetWork Hook 安装成功");
        } catch (Throwable t) {
            Log.w(MODULE, "Hook disableNetWork 失败: " + t.getMessage());
        }
    }

    /**
     * 检查功能开关是否启用
     *
     * @param instance ControllerCenter 实例
     * @return 是否启用深度睡眠拦截
     */
    private static boolean isEnabled(Object instance) {
        // The switch is read again on every hooked call through the instance's mContext field, so
        // a change to the setting applies without reinstalling hooks; it defaults to enabled.
        Context context = (Context) Reflect.get(instance, "mContext");
        return ConfigKeys.getBoolConfig(context, "lspdoze.ishookdeepsleep", true);
    }

    // ==================== 公共拦截入口 ====================

    /**
     * getDeepSleepWhiteList Hook 拦截处理
     * <p>
     * 在返回的白名单列表中注入自定义应用包名。
     * </p>
     *
     * @param chain Hook 调用链
     * @return 原始返回值
     */
    public static Object interceptGetDeepSleepWhiteList(XposedInterface.Chain chain) {
        return handleGetDeepSleepWhiteList(chain);
    }

    /**
     * determineNetWorkWhiteUidList Hook 拦截处理
     * <p>
     * 将待断网应用的 UID 注入到返回的 UID 列表中。
     * </p>
     *
     * @param chain Hook 调用链
     * @return 包含断网应用 UID 的列表
     */
    public static Object interceptDetermineNetWorkWhiteUidList(XposedInterface.Chain chain) {
        return handleDetermineNetWorkWhiteUidList(chain);
    }

    /**
     * disableNetWork Hook 拦截处理
     * <p>
     * 配置开启时拦截断网方法。
     * </p>
     *
     * @param chain Hook 调用链
     * @return 拦截时返回 null，否则继续执行
     */
    public static Object interceptDisableNetWork(XposedInterface.Chain chain) {
        return handleDisableNetWork(chain);
    }

    /**
     * isUseNetworkDisableWhiteList Hook 拦截处理
     * <p>
     * 已强制 UID 断网时返回 true，使系统使用 UID 白名单断网模式。
     * </p>
     *
     * @param chain Hook 调用链
     * @return true 或原结果
     */
    public static Object interceptIsUseNetworkDisableWhiteList(XposedInterface.Chain chain) {
        return handleIsUseNetworkDisableWhiteList(chain);
    }

    /**
     * isInSleepDuration Hook 拦截处理
     * <p>
     * 息屏时强制返回 true。
     * </p>
     *
     * @param chain Hook 调用链
     * @return true (息屏时)
     */
    public static Object interceptIsInSleepDuration(XposedInterface.Chain chain) {
        return handleIsInSleepDuration(chain);
    }

    /**
     * schedueAlarm Hook 拦截处理
     * <p>
     * 细粒度控制 AlarmManager 调度，拦截"进入深度睡眠"。
     * </p>
     *
     * @param chain Hook 调用链
     * @return 拦截时返回 null，否则继续执行
     */
    public static Object interceptScheduleAlarm(XposedInterface.Chain chain) {
        return handleScheduleAlarm(chain);
    }

    /**
     * regSignificantMotion Hook 拦截处理
     * <p>
     * 防止运动感知导致被"大动作"唤醒。
     * </p>
     *
     * @param chain Hook 调用链
     * @return 拦截时返回 null，否则继续执行
     */
    public static Object interceptRegSignificantMotion(XposedInterface.Chain chain) {
        return handleRegSignificantMotion(chain);
    }

    /**
     * isNeedUidDisconnectNetwork Hook 拦截处理
     * <p>
     * 按配置强制启用 UID 断网模式。
     * </p>
     *
     * @param chain Hook 调用链
     * @return 判断结果
     */
    public static Object interceptIsNeedUidDisconnectNetwork(XposedInterface.Chain chain) {
        return handleIsNeedUidDisconnectNetwork(chain);
    }

    /**
     * stepStatusInactiveLocked Hook 拦截处理
     * <p>
     * 在执行前覆盖预测/固定睡眠起止时间，并标记 mForecastSleepDurationHandled。
     * </p>
     *
     * @param chain Hook 调用链
     * @return 执行结果
     */
    public static Object interceptStepStatusInactiveLocked(XposedInterface.Chain chain) {
        return handleStepStatusInactiveLocked(chain);
    }

    /**
     * isSimCardInsert Hook 拦截处理
     * <p>
     * 当在 stepStatusInactiveLocked 调用栈中时，欺骗系统无 SIM 卡。
     * </p>
     *
     * @param chain Hook 调用链
     * @return false (无 SIM 卡) 或原结果
     */
    public static Object interceptSimCardInsert(XposedInterface.Chain chain) {
        return handleSimCardInsert(chain);
    }

    // ==================== 拦截处理方法 ====================

    /**
     * getDeepSleepWhiteList Hook 拦截处理实现
     * <p>
     * 在传入的白名单列表中注入自定义应用包名。
     * </p>
     *
     * @param chain Hook 调用链
     * @return 原始返回值
     */
    private static Object handleGetDeepSleepWhiteList(XposedInterface.Chain chain) {
        // The original method runs first and its return value is passed back untouched; the
        // injection works by adding entries to the list passed as argument 1, which the caller
        // then sees.
        Object result = chain.proceed();
        try {
            if (!isEnabled(chain.getThisObject())) return result;
            Context context = (Context) chain.getArg(0);
            List<String> whitelist = (List<String>) chain.getArg(1);
            if (context != null && whitelist != null) {
                String customPkgs = ConfigKeys.getStrConfig(context, "lspdoze.deepsleep.whitelist", "");
                if (!customPkgs.isEmpty()) {
                    // The setting is a comma-separated package list. For example " com.a,
                    // ,com.b,com.a" trims to com.a, an empty entry and com.b, then com.a again;
                    // the empty entry is skipped and the repeated com.a is not added twice, so at
                    // most two names are added.
                    String[] pkgs = customPkgs.split(",");
                    int injected = 0;
                    for (String pkg : pkgs) {
                        String trimmed = pkg.trim();
                        if (!trimmed.isEmpty() && !whitelist.contains(trimmed)) {
                            whitelist.add(trimmed);
                            injected++;
                        }
                    }
                    if (injected > 0) {
                        Log.i(MODULE, "已注入 " + injected + " 个自定义白名单应用: " + customPkgs);
                    }
                }
                Log.d(MODULE, "getDeepSleepWhiteList注入结果: " + whitelist);
            }
        } catch (Throwable t) {
            Log.e(MODULE, "注入白名单失败", t);
        }
        return result;
    }

    private static Object handleDetermineNetWorkWhiteUidList(XposedInterface.Chain chain) {
        Object result = chain.proceed();
        // The return value is treated as a list of UID strings and grows in place. If the original
        // returned null, a new empty list is filled and returned instead.
        List<String> whiteList = (List<String>) result;
        
        try {
            Log.d(MODULE, "网络白名单UID原始: " + whiteList);

            if (whiteList == null) {
                whiteList = new ArrayList<>();
            }

            Object instance = chain.getThisObject();
            Context context = (Context) Reflect.get(instance, "mContext");
            // When the feature is off, or when the alternative-enter setting below is on, the
            // original result is returned as is, even if it was null.
            if (!isEnabled(chain.getThisObject())) return result;
            List<String> pkgList = (List<String>) Reflect.get(instance, "mListNeedPkgDisconnet");
            Log.d(MODULE, "mListNeedPkgDisconnet原始: " + pkgList);

            // 备用模式：不注入白名单 UID
            if (ConfigKeys.getBoolConfig(context, "lspdoze.deepsleep.alternative_enter_method", false)) {
                Log.d(MODULE, "备用模式：跳过注入白名单 UID");
                return result;
            }

            // 注入待断网应用的 UID
            if (context != null && pkgList != null && !pkgList.isEmpty()) {
                PackageManager pm = context.getPackageManager();
                int injected = 0;
                for (String pkgName : pkgList) {
                    try {
                        // Each package is resolved on its own, so a package that is not installed
                        // only skips itself through the NameNotFoundException catch and the loop
                        // goes on.
                        int uid = pm.getPackageUid(pkgName, 0);
                        // 跳过 system UID (1000)
                        if (uid == Process.SYSTEM_UID) {
                            continue;
                        }
                        // UIDs are compared and stored as decimal strings, matching the list's
                        // element type. A package with UID 10123 adds "10123" only if that string
                        // is not already present.
                        String uidStr = String.valueOf(uid);
                        if (!whiteList.contains(uidStr)) {
                            whiteList.add(uidStr);
                            injected++;
                        }
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                }
                if (injected > 0) {
                    Log.d(MODULE, "已注入 " + injected + " 个白名单应用 UID: " + whiteList);
                }
            }
        } catch (Throwable t) {
            Log.e(MODULE, "注入白名单 UID 失败", t);
        }
        // If an exception interrupts the loop, the entries added so far are kept and the partly
        // filled list is returned.
        return whiteList;
    }

    private static Object handleDisableNetWork(XposedInterface.Chain chain) {
        try {
            Object instance = chain.getThisObject();
            Context context = (Context) Reflect.get(instance, "mContext");
            // Both the global switch and intercept_disable_network, which defaults to false, must
            // be on. Returning null then ends the call without running the original
            // disableNetWork.
            if (isEnabled(chain.getThisObject())
                    && ConfigKeys.getBoolConfig(context, "lspdoze.deepsleep.intercept_disable_network", false)) {
                Log.i(MODULE, "已拦截disableNetWork");
                return null;
            }
        } catch (Throwable t) {
            Log.e(MODULE, "disableNetWork 处理异常", t);
        }
        // Any exception while reading the settings falls through to the original call, so a
        // failure here never suppresses disabling the network.
        return chain.proceed();
    }

    // ==================== 简单拦截 Hook（低风险） ====================

    private static Object handleIsUseNetworkDisableWhiteList(XposedInterface.Chain chain) {
        // The original runs every time. Its result is replaced with true only when the force flag
        // stored for this same instance by the isNeedUidDisconnectNetwork handler is TRUE; a
        // missing entry counts as false.
        Object result = chain.proceed();
        try {
            if (isEnabled(chain.getThisObject()) && Boolean.TRUE.equals(FORCE_UID_MODES.get(chain.getThisObject()))) {
                Log.d(MODULE, "强制启用 UID 白名单断网模式");
                return true;
            }
        } catch (Throwable t) {
            Log.e(MODULE, "isUseNetworkDisableWhiteList 处理异常", t);
        }
        return result;
    }

    private static Object handleIsInSleepDuration(XposedInterface.Chain chain) {
        try {
            // While the screen is off, the original isInSleepDuration is not called at all and
            // true is returned directly.
            if (isEnabled(chain.getThisObject()) && DeepSleepManager.get().isScreenOff()) {
                Log.d(MODULE, "isInSleepDuration: 息屏状态强制返回 true");
                return true;
            }
        } catch (Throwable t) {
            Log.e(MODULE, "isInSleepDuration 处理异常", t);
        }
        return chain.proceed();
    }

    private static Object handleScheduleAlarm(XposedInterface.Chain chain) {
        // The arguments are copied into an array so the time in element 0 can be replaced before
        // the array is passed to proceed.
        Object[] args = chain.getArgs().toArray();
        try {
            if (isEnabled(chain.getThisObject())) {
                Object instance = chain.getThisObject();
                Context context = (Context) Reflect.get(instance, "mContext");

                StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                String caller = "unknown";
                // getStackTrace lists the innermost frame first. A match on enterDeepSleepLocked
                // wins at once and ends the scan; for the other three names the scan continues and
                // each match overwrites caller, so the outermost of them is kept. For example,
                // stepStatusInactiveLocked calling setStartTrafficNextDozeMaintenanceAlarm yields
                // stepStatusInactiveLocked.
                for (StackTraceElement element : stackTrace) {
                    if ("enterDeepSleepLocked".equals(element.getMethodName())) {
                        caller = "enterDeepSleepLocked";
                        break;
                    }
                    if ("stepStatusInactiveLocked".equals(element.getMethodName()) ||
                        "stepStatusSensingLocked".equals(element.getMethodName()) ||
                        "setStartTrafficNextDozeMaintenanceAlarm".equals(element.getMethodName())) {
                        caller = element.getMethodName();
                    }
                }

                // 仅在备用模式或来自 enterDeepSleepLocked 时处理并记录日志
                if (ConfigKeys.getBoolConfig(context, "lspdoze.deepsleep.alternative_enter_method", false)
                        || "enterDeepSleepLocked".equals(caller)) {
                    // Element 0 is the long alarm time and element 1 the exact flag, following the
                    // (long, boolean) signature the hook was registered with.
                    long originalTime = (Long) args[0];
                    String originalTimeStr;
                    synchronized (SDF) {
                        originalTimeStr = SDF.format(new Date(originalTime));
                    }
                    String msg = "schedueAlarm 被调用: caller=" + caller + ", time=" + originalTimeStr + "(" + originalTime + "), exact=" + args[1];

                    // An alarm scheduled from enterDeepSleepLocked is dropped: returning null
                    // skips the original schedueAlarm. This holds in both modes.
                    if ("enterDeepSleepLocked".equals(caller)) {
                        Log.d(MODULE, msg + " -> 已拦截");
                        return null;
                    }

                    if ("stepStatusInactiveLocked".equals(caller)) {
                        // In alternative mode, a call from stepStatusInactiveLocked has its time
                        // moved to 10 ms after the current wall-clock time, so the alarm fires
                        // almost at once.
                        long newTime = System.currentTimeMillis() + 10;
                        args[0] = newTime;
                        synchronized (SDF) {
                            msg += " -> newTime=" + SDF.format(new Date(newTime))
                                    + "(" + newTime + ")";
                        }
                    } else if ("setStartTrafficNextDozeMaintenanceAlarm".equals(caller)) {
                        msg += " -> 检测到Doze维护窗口延时";
                    }
                    Log.d(MODULE, msg);
                }
            }
        } catch (Throwable t) {
            Log.e(MODULE, "schedueAlarm 处理异常", t);
        }
        // The possibly rewritten array is forwarded. If an exception is thrown after args[0] was
        // replaced, the new time is still used.
        return chain.proceed(args);
    }

    private static Object handleRegSignificantMotion(XposedInterface.Chain chain) {
        try {
            // With the feature on, the significant-motion registration is skipped entirely,
            // whatever the caller.
            if (isEnabled(chain.getThisObject())) {
                Log.i(MODULE, "拦截 regSignificantMotion，防止运动唤醒");
                return null;
            }
        } catch (Throwable t) {
            Log.e(MODULE, "regSignificantMotion 处理异常", t);
        }
        return chain.proceed();
    }

    private static Object handleIsNeedUidDisconnectNetwork(XposedInterface.Chain chain) {
        try {
            Object instance = chain.getThisObject();
            Context ctx = (Context) Reflect.get(instance, "mContext");
            // The flag is stored only when the feature is on and the context is non-null;
            // otherwise the last stored value for this instance stays in FORCE_UID_MODES.
            if (isEnabled(instance) && ctx != null) {
                boolean forceUid = ConfigKeys.getBoolConfig(ctx, "lspdoze.deepsleep.force_uid_disconnect", false);
                FORCE_UID_MODES.put(instance, forceUid);
                if (forceUid) {
                    Log.d(MODULE, "拦截isNeedUidDisconnectNetwork调用: 强制启用UID断网");
                    // Returning true skips the original method. When forceUid is false, the
                    // original decides, but the false value is still recorded so the whitelist
                    // hook stops forcing.
                    return true;
                }
            }
        } catch (Throwable t) {
            Log.e(MODULE, "isNeedUidDisconnectNetwork 处理异常", t);
        }
        return chain.proceed();
    }

    private static Object handleStepStatusInactiveLocked(XposedInterface.Chain chain) {
        try {
            Object instance = chain.getThisObject();
            if (isEnabled(instance)) {
                // The fields are written before the original runs so that it reads them. The start
                // values are Long.MIN_VALUE and the end values Long.MAX_VALUE, so any current time
                // lies inside both the predicted and the fixed sleep window.
                Reflect.set(instance, "mPredictedSleepEndTime", Long.MAX_VALUE);
                Reflect.set(instance, "mPredictedSleepStartTime", Long.MIN_VALUE);
                Reflect.set(instance, "mFixedSleepStartTime", Long.MIN_VALUE);
                Reflect.set(instance, "mFixedSleepEndTime", Long.MAX_VALUE);
                Reflect.set(instance, "mForecastSleepDurationHandled", Boolean.TRUE);
            }
        } catch (Throwable t) {
            Log.e(MODULE, "stepStatusInactiveLocked 处理异常", t);
        }
        return chain.proceed();
    }

    private static Object handleSimCardInsert(XposedInterface.Chain chain) {
        try {
            if (isEnabled(chain.getThisObject())) {
                // The fake answer is limited by call stack: false is returned only when
                // stepStatusInactiveLocked is on the current thread's stack. Every other caller
                // gets the real result from the original method.
                StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
                for (StackTraceElement element : stackTrace) {
                    if ("stepStatusInactiveLocked".equals(element.getMethodName())) {
                        Log.i(MODULE, "欺骗无SIM，更好的进入深度睡眠");
                        return false;
                    }
                }
            }
        } catch (Throwable t) {
            Log.e(MODULE, "isSimCardInsert 处理异常", t);
        }
        return chain.proceed();
    }
}
