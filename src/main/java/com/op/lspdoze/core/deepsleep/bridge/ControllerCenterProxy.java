/*
 * Wraps a reflectively captured deep-sleep controller object so that deep sleep can be forced on
 * and off and so that the conditions that should hold it off can be checked. The constructor takes
 * the captured instance and the monitor used by every locked operation. enterDeepSleep and
 * exitDeepSleep hold that monitor while they write the target's status, its predicted-sleep
 * window, its keep-connected package and uid lists, and its network switch mask. They then call
 * its own enter or exit routine. checkScene reads system services and the target's helper object
 * to decide whether sleep should be blocked, and reports the reason. NetworkSwitchSnapshot carries
 * the WiFi and mobile-data switch state from entry to exit, so exit can put back what entry saw.
 */
package com.op.lspdoze.core.deepsleep.bridge;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.TransportInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Process;
import android.provider.Settings;

import com.op.lspdoze.core.config.ConfigKeys;
import com.op.lspdoze.core.deepsleep.dexkit.AudioListMethodResolver;
import com.op.lspdoze.core.util.Reflect;
import com.op.lspdoze.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * All target state is reached by field and method name through Reflect, so a renamed or retyped
 * member on the target shows up as a caught Throwable at run time. Public methods log such
 * failures and return a fallback value; only captureCurrentNetworkSwitchSnapshot rethrows.
 */
public class ControllerCenterProxy {
    private static final String MODULE = "深度睡眠";
    /**
     * Status codes are compared against and written into the target's mStatus; getStatusName maps
     * them back to readable names.
     */
    private static final int STATUS_ACTIVE = 0;
    private static final int STATUS_INACTIVE = 1;
    private static final int STATUS_SENSING = 2;
    private static final int STATUS_WAITTING_TRAFFIC_STOP = 3;
    private static final int STATUS_DEEP_SLEEP = 4;
    private static final int STATUS_APP_TRAFFIC = 5;
    /**
     * Matches the started state of AudioPlaybackConfiguration; it is compared both with each
     * player state and with the playback state the helper returns.
     */
    private static final int PLAYER_STATE_STARTED = 2;
    /**
     * Either of these two values returned by getWifiApState counts as the hotspot being on.
     */
    private static final int WIFI_AP_STATE_ENABLED = 13;
    private static final int WIFI_AP_STATE_ENABLED_WLAN = 113;
    /**
     * Three states: null means detectMethodSignature has not run yet, and true or false tells
     * which overload of turnToStatusActiveLocked exists. Volatile so a value set on one thread is
     * seen by the others.
     */
    private static volatile Boolean hasTurnToActiveParam = null;

    private final Object instance;
    /**
     * Every locked section synchronizes on this object, so proxy calls never interleave their
     * reads and writes of the target's fields.
     */
    private final Object lock;

    /**
     * Must only be built after the holder has captured the controller; otherwise construction
     * fails at once instead of failing later inside a method.
     */
    public ControllerCenterProxy() {
        Object inst = ControllerCenterHolder.getInstance();
        if (inst == null) {
            throw new RuntimeException("ControllerCenter 实例未捕获");
        }
        this.instance = inst;
        // Runs after instance is assigned, because getLock reads mLock from it.
        this.lock = getLock();
    }

    /**
     * Runs its checks only once, while the flag is still null, and then keeps the first answer.
     * The boolean overload is tried first. If neither overload exists, the flag is set to true, so
     * exit calls the boolean form and its failure is caught there.
     */
    public static void detectMethodSignature(Class<?> controllerCenterClass) {
        if (hasTurnToActiveParam == null) {
            try {
                controllerCenterClass.getDeclaredMethod("turnToStatusActiveLocked", boolean.class);
                hasTurnToActiveParam = true;
                Log.i(MODULE, "检测到 turnToStatusActiveLocked(boolean) 版本");
            } catch (NoSuchMethodException e) {
                try {
                    controllerCenterClass.getDeclaredMethod("turnToStatusActiveLocked");
                    hasTurnToActiveParam = false;
                    Log.i(MODULE, "检测到 turnToStatusActiveLocked() 无参版本");
                } catch (NoSuchMethodException e2) {
                    hasTurnToActiveParam = true;
                    Log.w(MODULE, "未找到 turnToStatusActiveLocked 方法，使用默认有参版本");
                }
            }
        }
    }

    public static boolean hasTurnToActiveParam() {
        // An undetected signature (null) is treated the same as the boolean overload.
        return hasTurnToActiveParam == null || hasTurnToActiveParam;
    }

    /**
     * Returns false when the field cannot be read or its value cannot be cast to Boolean, so a
     * missing flag reads as "off".
     */
    private boolean getBooleanField(String name) {
        try {
            return (Boolean) Reflect.get(instance, name);
        } catch (Throwable e) {
            Log.w(MODULE, "读取字段 " + name + " 失败: " + e.getMessage());
            return false;
        }
    }

    /**
     * Prefers the target's own mLock so these sections share a monitor with any other code locking
     * that object. If mLock cannot be read, it falls back to the instance itself, which still
     * makes proxy calls exclusive among themselves.
     */
    private Object getLock() {
        try {
            return Reflect.get(instance, "mLock");
        } catch (Throwable e) {
            Log.w(MODULE, "获取 mLock 失败，使用 instance 作为锁");
            return instance;
        }
    }

    /**
     * Never throws: any failure, including one in the fallback path, is logged and the call just
     * returns.
     */
    public void enterDeepSleep(NetworkSwitchSnapshot networkSnapshot) {
        try {
            synchronized (lock) {
                // The switch mask is written before either entry path runs, so the target holds
                // the session's WiFi and data state while it cuts the network.
                applyNetWorkSwitchStateOnEnter(networkSnapshot);
                Object context = Reflect.get(instance, "mContext");
                // The alternate path is only possible when mContext is a real Context, because the
                // config lookup needs one; otherwise the standard path is used.
                boolean alternativeMethod = context instanceof Context && ConfigKeys.getBoolConfig((Context) context, "lspdoze.deepsleep.alternative_enter_method", false);
                if (alternativeMethod) {
                    Log.i(MODULE, "使用备用方案进入深度睡眠 (stepStatusInactiveLocked)");
                    try {
                        // If this throws partway, the predicted-time and quick-disable writes may
                        // already be done; enterSleepSelf then writes them again, so the fallback
                        // starts from the same state.
                        enterSleepOfficial();
                        return;
                    } catch (Throwable e) {
                        Log.w(MODULE, "备用方案调用失败，回退到标准方案: " + e.getMessage());
                    }
                }
                // Also reached when the alternate path is off or has thrown.
                enterSleepSelf();
            }
        } catch (Throwable e) {
            Log.e(MODULE, "执行 enterDeepSleep 失败", e);
        }
    }

    /**
     * A missing snapshot leaves the target's current mNetWorkSwitchState unchanged instead of
     * writing a guess.
     */
    private void applyNetWorkSwitchStateOnEnter(NetworkSwitchSnapshot networkSnapshot) {
        try {
            if (networkSnapshot == null) {
                Log.w(MODULE, "进入前会话网络状态缺失，跳过 mNetWorkSwitchState 同步");
                return;
            }
            Reflect.set(instance, "mNetWorkSwitchState", networkSnapshot.networkSwitchState);
            Log.i(MODULE, "进入前记录网络开关状态：" + describeSnapshot("会话", networkSnapshot));
        } catch (Throwable e) {
            Log.w(MODULE, "进入前记录网络开关状态失败: " + e.getMessage());
        }
    }

    /**
     * Clears the prediction window and enables quick network disable, then lets the target's own
     * stepStatusInactiveLocked carry it forward from the inactive step with 10L as its argument.
     * The keep-connected lists are not refreshed on this path.
     */
    private void enterSleepOfficial() {
        processPredictTime();
        Reflect.set(instance, "mIsFeatureQuickDisableNetwork", true);
        Reflect.call(instance, "stepStatusInactiveLocked", new Class[]{long.class}, 10L);
    }

    /**
     * Order matters. The keep-connected lists and the open-ended prediction window are set first,
     * then the status is forced to SENSING, and only then is enterDeepSleepLocked called, so the
     * target enters from a known state with current exemptions.
     */
    private void enterSleepSelf() {
        processListNeedPkgDisconnet();
        processPredictTime();
        Reflect.set(instance, "mIsFeatureQuickDisableNetwork", true);
        setStatusInternal(STATUS_SENSING);
        Reflect.call(instance, "enterDeepSleepLocked");
        Log.i(MODULE, "已调用 enterDeepSleepLocked()");
    }

    /**
     * Returns true only when the target's mStatus reads ACTIVE after its exit routine. Every
     * failure, including an unreadable field or a missing snapshot read, is logged and returns
     * false.
     */
    public boolean exitDeepSleep(NetworkSwitchSnapshot networkSnapshot) {
        try {
            synchronized (lock) {
                int currentStatus = (int) Reflect.get(instance, "mStatus");
                Object utils = Reflect.get(instance, "mUtils");
                // The network counts as cut by deep sleep if the status is DEEP_SLEEP or either
                // helper value is nonzero. Only in that case is the saved session state trusted
                // over the live switches.
                boolean disableNetwork =
                        currentStatus == STATUS_DEEP_SLEEP
                                || ((int) Reflect.call(utils, "getDeepSleepStatus")) != 0
                                || ((int) Reflect.call(utils, "getDisNetType")) != 0;

                // Read before the exit routine runs, so it records the switches as they are while
                // still asleep.
                NetworkSwitchSnapshot liveSnapshot = readCurrentNetworkSwitchSnapshot();
                // Only restore the session snapshot when the network was actually cut by deep sleep
                NetworkSwitchSnapshot restoreSnapshot = disableNetwork && networkSnapshot != null ? networkSnapshot : liveSnapshot;

                Log.i(MODULE, "退出前网络状态："
                        + describeSnapshot("当前", liveSnapshot)
                        + "，" + describeSnapshot("会话", networkSnapshot)
                        + "，ROM 历史开关=" + Reflect.get(instance, "mNetWorkSwitchState"));

                // The two log branches match the two cases in which restoreSnapshot fell back to
                // the live reading.
                if (networkSnapshot == null) {
                    Log.w(MODULE, "退出时会话快照缺失，按退出前实际开关约束 ROM 恢复，不使用历史开关");
                } else if (!disableNetwork) {
                    Log.i(MODULE, "当前不在断网深睡眠状态，保持退出前实际开关");
                }

                // Example: the session recorded WiFi on and data off (mask 1), and deep sleep has
                // turned both off (live mask 0). disableNetwork is true, so 1 is written and the
                // exit routine can turn WiFi back on. If the network had not been cut, the live
                // mask is written, so exit does not restore switches the user changed meanwhile.
                Reflect.set(instance, "mNetWorkSwitchState", restoreSnapshot.networkSwitchState);
                // The boolean overload is called with false. Which overload is used depends on the
                // earlier detection, with null meaning the boolean form.
                if (hasTurnToActiveParam()) {
                    Reflect.call(instance, "turnToStatusActiveLocked", new Class[]{boolean.class}, false);
                } else {
                    Reflect.call(instance, "turnToStatusActiveLocked");
                }

                // Re-read after the call, because the exit routine may leave the controller in a
                // status other than ACTIVE. The value is returned to callers only as true or
                // false.
                int finalStatus = (int) Reflect.get(instance, "mStatus");
                Log.i(MODULE, "ROM 退出调用结束，mStatus=" + finalStatus + "，"
                        + describeSnapshot("当前", readCurrentNetworkSwitchSnapshot()));
                if (finalStatus == STATUS_ACTIVE) {
                    return true;
                }
                Log.w(MODULE, "ROM 未退出到 ACTIVE，保留实际状态供后续检查");
            }
            return false;
        } catch (Throwable e) {
            Log.e(MODULE, "执行 exitDeepSleep 失败", e);
            return false;
        }
    }

    /**
     * Returns -1 when mStatus cannot be read; no real status code is negative, so callers can tell
     * the two apart.
     */
    public int getStatus() {
        try {
            return (int) Reflect.get(instance, "mStatus");
        } catch (Throwable e) {
            Log.e(MODULE, "获取 mStatus 失败", e);
            return -1;
        }
    }

    /**
     * Public entry that takes the lock; internal callers that already hold it use
     * setStatusInternal directly.
     */
    public void setStatus(int status) {
        try {
            synchronized (lock) {
                setStatusInternal(status);
            }
        } catch (Throwable e) {
            Log.e(MODULE, "设置 mStatus 失败", e);
        }
    }

    /**
     * Caller must hold lock. The target's changeStatus is called first so any side effects it has
     * still happen.
     */
    private void setStatusInternal(int status) {
        Reflect.call(instance, "changeStatus", new Class[]{int.class}, status);
        // If changeStatus leaves mStatus at some other value, the field is overwritten, so
        // afterwards it always equals the requested code.
        if ((int) Reflect.get(instance, "mStatus") != status) {
            Reflect.set(instance, "mStatus", status);
        }
        Log.d(MODULE, "已设置 mStatus=" + status + " (" + getStatusName(status) + ")");
    }

    /**
     * Codes outside the six known ones show as UNKNOWN with the number, for example 7 gives
     * UNKNOWN(7).
     */
    public String getStatusName(int status) {
        switch (status) {
            case STATUS_ACTIVE: return "STATUS_ACTIVE";
            case STATUS_INACTIVE: return "STATUS_INACTIVE";
            case STATUS_SENSING: return "STATUS_SENSING";
            case STATUS_WAITTING_TRAFFIC_STOP: return "STATUS_WAITTING_TRAFFIC_STOP";
            case STATUS_DEEP_SLEEP: return "STATUS_DEEP_SLEEP";
            case STATUS_APP_TRAFFIC: return "STATUS_APP_TRAFFIC";
            default: return "UNKNOWN(" + status + ")";
        }
    }

    /**
     * Feeds the target's exemption lists before entry: the package list is rebuilt from scratch,
     * and the uids of those packages are added to the uid list.
     */
    private void processListNeedPkgDisconnet() {
        Object utils = Reflect.get(instance, "mUtils");
        Context context = (Context) Reflect.get(instance, "mContext");
        List<String> list = collectNeedNetworkApps(instance, utils, context);
        // The target's existing list object is cleared and refilled in place rather than replaced,
        // so any other holder of that reference sees the new contents; the set call then stores
        // the same object back.
        List<String> mListNeedPkgDisconnet = (List<String>) Reflect.get(instance, "mListNeedPkgDisconnet");
        if (mListNeedPkgDisconnet != null) {
            mListNeedPkgDisconnet.clear();
            mListNeedPkgDisconnet.addAll(list);
            Reflect.set(instance, "mListNeedPkgDisconnet", mListNeedPkgDisconnet);
            Log.i(MODULE, "已尝试设置 mListNeedPkgDisconnet 为：" + list);
        }
        // This list is only added to, never cleared, so uids from earlier entries stay in it.
        List<String> mListNeedUidDisconnet = (List<String>) Reflect.get(instance, "mListNeedUidDisconnet");
        // Skipped when there is no context to resolve uids or no packages were collected.
        if (context != null && list != null && !list.isEmpty()) {
            PackageManager packageManager = context.getPackageManager();
            for (String pkgName : list) {
                try {
                    int uid = packageManager.getPackageUid(pkgName, 0);
                    // Skip the system uid
                    if (uid == Process.SYSTEM_UID) {
                        continue;
                    }
                    String uidStr = String.valueOf(uid);
                    // Uids are stored as decimal strings, and the contains check keeps each one
                    // from being added twice.
                    if (!mListNeedUidDisconnet.contains(uidStr)) {
                        mListNeedUidDisconnet.add(uidStr);
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
            Log.i(MODULE, "已尝试设置 mListNeedUidDisconnet 为：" + mListNeedUidDisconnet);
        }
    }

    /**
     * Gathers packages from five sources in a fixed order: navigation, system audio output, the
     * playback state, the resolved audio list, and the user whitelist. The first three share one
     * try, so a failure in any of them skips all later sources and the dedup, and the partial list
     * is returned. The last two have their own try, so their failures only drop their own entries.
     */
    private List<String> collectNeedNetworkApps(Object instance, Object utils, Context context) {
        List<String> list = new ArrayList<>();
        try {
            if ((boolean) Reflect.call(utils, "isNavigationMode")) {
                List<String> inUsePackagesList = (List<String>) Reflect.call(utils, "getInUsePackagesList");
                if (inUsePackagesList != null && !inUsePackagesList.isEmpty()) {
                    list.addAll(inUsePackagesList);
                    Log.i(MODULE, "添加导航应用: " + inUsePackagesList);
                }
            }
            if ((boolean) Reflect.call(utils, "isSystemAudioOut", new Class[]{Context.class}, context)) {
                List<String> systemAudioOutPkgName = (List<String>) Reflect.call(utils, "getSystemAudioOutPkgName", new Class[]{Context.class}, context);
                if (systemAudioOutPkgName != null && !systemAudioOutPkgName.isEmpty()) {
                    list.addAll(systemAudioOutPkgName);
                    Log.i(MODULE, "添加音频应用: " + systemAudioOutPkgName);
                }
            }
            // Filled by the helper as an out-parameter while it returns the playback state.
            List<String> musicApps = new ArrayList<>();
            int playbackState = (Integer) Reflect.call(utils, "getPlaybackState", new Class[]{List.class}, musicApps);
            // Packages are taken when playback is started, or when the state is 0 but the helper
            // still listed players; any other state ignores the list.
            if (playbackState == PLAYER_STATE_STARTED || (playbackState == 0 && !musicApps.isEmpty())) {
                list.addAll(musicApps);
                Log.i(MODULE, "添加音乐应用: " + musicApps);
            }
            try {
                // May return null, which is treated the same as an empty list.
                List<String> audioList = AudioListMethodResolver.getAudioListOrNull(context);
                if (audioList != null && !audioList.isEmpty()) {
                    list.addAll(audioList);
                    Log.i(MODULE, "添加音频列表应用: " + audioList);
                }
            } catch (Exception e) {
                Log.i(MODULE, "获取音频列表失败: " + e);
            }
            try {
                // A comma-separated setting where blank entries are dropped and the rest trimmed;
                // for example "a, ,b " gives [a, b].
                String whiteList = ConfigKeys.getStrConfig(context, "lspdoze.deepsleep.whitelist", "");
                if (whiteList != null && !whiteList.isEmpty()) {
                    String[] apps = whiteList.split(",");
                    List<String> userWhiteList = new ArrayList<>();
                    for (String app : apps) {
                        if (app != null && !app.trim().isEmpty()) {
                            userWhiteList.add(app.trim());
                        }
                    }
                    if (!userWhiteList.isEmpty()) {
                        list.addAll(userWhiteList);
                        Log.i(MODULE, "添加用户白名单应用: " + userWhiteList);
                    }
                }
            } catch (Exception e) {
                Log.e(MODULE, "获取用户白名单失败", e);
            }
            // The target's own listRemoveDuplicate is used, called on a copy; its result then
            // replaces the contents of the local list.
            if (!list.isEmpty()) {
                List<String> dedupedList = (List<String>) Reflect.call(utils, "listRemoveDuplicate", new Class[]{ArrayList.class}, new ArrayList<>(list));
                list.clear();
                list.addAll(dedupedList);
            }
        } catch (Exception e) {
            Log.i(MODULE, "收集应用列表失败: " + e);
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Makes the predicted and fixed sleep windows open-ended, with start at Long.MIN_VALUE and end
     * at Long.MAX_VALUE, and marks the forecast as handled, so window checks the target makes
     * against these fields see every moment as inside the window.
     */
    private void processPredictTime() {
        try {
            // If any of these field writes fails, the remaining writes and the settings sync are
            // skipped, and the failure is logged by the outer catch.
            Reflect.set(instance, "mPredictedSleepEndTime", Long.MAX_VALUE);
            Reflect.set(instance, "mPredictedSleepStartTime", Long.MIN_VALUE);
            Reflect.set(instance, "mFixedSleepStartTime", Long.MIN_VALUE);
            Reflect.set(instance, "mFixedSleepEndTime", Long.MAX_VALUE);
            Reflect.set(instance, "mForecastSleepDurationHandled", true);
            // The settings sync has its own try so that its failure keeps the field writes already
            // made.
            try {
                Object context = Reflect.get(instance, "mContext");
                if (context instanceof Context) {
                    ContentResolver contentResolver = ((Context) context).getContentResolver();
                    Settings.System.putLong(contentResolver, "deep_sleep_predict_start_time", Long.MIN_VALUE);
                    Settings.System.putLong(contentResolver, "deep_sleep_predict_end_time", Long.MAX_VALUE);
                    // Reads the start value back; success is logged only when it matches, and a
                    // mismatch is silent.
                    long t = Settings.System.getLong(contentResolver, "deep_sleep_predict_start_time", 0L);
                    if (t == Long.MIN_VALUE) {
                        Log.i(MODULE, "同步设置预测睡眠时间成功");
                    }
                } else {
                    Log.w(MODULE, "同步预测睡眠时间失败：mContext 为空或类型不匹配");
                }
            } catch (Throwable e) {
                Log.e(MODULE, "同步预测睡眠时间失败", e);
            }
        } catch (Throwable e) {
            Log.e(MODULE, "设置预测睡眠字段失败", e);
        }
    }

    /**
     * Each scene check is gated by the configured scene list and wrapped in its own try, so one
     * failing probe leaves its flag false and the others still run. If the whole check throws,
     * shouldBlock is forced false, so an error never holds off sleep.
     */
    public SceneCheckResult checkScene() {
        SceneCheckResult result = new SceneCheckResult();
        try {
            Log.d(MODULE, "执行场景检查...");
            synchronized (lock) {
                Object utils = Reflect.get(instance, "mUtils");
                Context context = (Context) Reflect.get(instance, "mContext");
                // An explicitly configured list, even an empty one, replaces the defaults and
                // ignores the separate traffic switch.
                String scenes = ConfigKeys.getStrConfig(context, "lspdoze.deepsleep.check.scenes", null);
                if (scenes == null) {
                    boolean chkTraffic = ConfigKeys.getBoolConfig(context, "lspdoze.deepsleep.check.traffic", true);
                    if (chkTraffic) {
                        scenes = "traffic,audio,navigation,voice_call,p2p,wifi_ap,usb_tether,mirage,charging,wifi_connected";
                    } else {
                        // With traffic checks off, the token is removed; here that leaves a
                        // leading comma, ",audio,...", which the wrapping below makes harmless.
                        scenes = "traffic,audio,navigation,voice_call,p2p,wifi_ap,usb_tether,mirage,charging,wifi_connected".replace("traffic", "").replace(",,", ",");
                    }
                }
                // Wrap in commas so each scene can be matched as a whole token
                scenes = "," + scenes + ",";
                // Cleared before every check, so the target's navigation flag reflects only this
                // run.
                Reflect.set(instance, "mIsNavigationDetected", false);
                result.isUsbTethering = false;

                if (scenes.contains(",navigation,")) {
                    try {
                        if ((boolean) Reflect.call(utils, "isNavigationMode")) {
                            List<String> navPackages = (List<String>) Reflect.call(utils, "getInUsePackagesList");
                            if (navPackages != null && !navPackages.isEmpty()) {
                                result.isNavigationDetected = true;
                                Reflect.set(instance, "mIsNavigationDetected", true);
                            }
                        }
                    } catch (Throwable e) {
                        Log.w(MODULE, "检查导航模式失败: " + e.getMessage());
                    }
                }

                // The result is mirrored into the target's mIsP2POn only when the call succeeds.
                if (scenes.contains(",p2p,")) {
                    try {
                        boolean isP2POn = (boolean) Reflect.call(instance, "getP2PEnable");
                        result.isP2POn = isP2POn;
                        Reflect.set(instance, "mIsP2POn", isP2POn);
                    } catch (Throwable e) {
                        Log.w(MODULE, "检查P2P状态失败: " + e.getMessage());
                    }
                }

                // Any player in the started state sets the audio flag; the loop continues only to
                // log each playing package.
                if (scenes.contains(",audio,")) {
                    try {
                        AudioManager audioManager = (AudioManager) context.getSystemService("audio");
                        if (audioManager != null) {
                            List<AudioPlaybackConfiguration> configs = audioManager.getActivePlaybackConfigurations();
                            if (configs != null) {
                                PackageManager pm = context.getPackageManager();
                                for (AudioPlaybackConfiguration config : configs) {
                                    // Player state and client uid are read through Reflect.
                                    int state = (int) Reflect.call(config, "getPlayerState");
                                    if (state == PLAYER_STATE_STARTED) {
                                        result.isAudioPlaying = true;
                                        int uid = (int) Reflect.call(config, "getClientUid");
                                        // Logging label only: the uid text is replaced by the
                                        // first package sharing that uid when one can be found.
                                        String packageName = "uid=" + uid;
                                        try {
                                            String[] packages = pm.getPackagesForUid(uid);
                                            if (packages != null && packages.length > 0) {
                                                packageName = packages[0];
                                            }
                                        } catch (Throwable t) {
                                        }
                                        Log.i(MODULE, "音频检测：" + packageName + " 正在播放");
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                        Log.e(MODULE, "检查音频播放失败", e);
                    }
                }

                // BatteryManager.isCharging is asked first; if it reports false or is unavailable,
                // the last sticky battery broadcast is checked too.
                if (scenes.contains(",charging,")) {
                    try {
                        BatteryManager batteryManager = (BatteryManager) context.getSystemService("batterymanager");
                        if (batteryManager != null) {
                            result.isCharging = batteryManager.isCharging();
                        }
                        if (!result.isCharging) {
                            // Passing a null receiver only returns the current sticky intent and
                            // registers nothing.
                            Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                            if (batteryStatus != null) {
                                // Both the charging and full states count, so a device full on the
                                // charger still blocks sleep.
                                int status = batteryStatus.getIntExtra("status", -1);
                                result.isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                                        status == BatteryManager.BATTERY_STATUS_FULL;
                            }
                        }
                    } catch (Throwable e) {
                        Log.w(MODULE, "检查充电状态失败: " + e.getMessage());
                    }
                }

                // Prefers the active network, then falls back to the first network with WiFi
                // transport, so WiFi counts as connected even when another network is active.
                if (scenes.contains(",wifi_connected,")) {
                    try {
                        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
                        if (cm != null) {
                            Network activeNetwork = cm.getActiveNetwork();
                            NetworkCapabilities caps = null;
                            Network resolvedWifiNetwork = null;
                            if (activeNetwork != null) {
                                caps = cm.getNetworkCapabilities(activeNetwork);
                                if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                                    resolvedWifiNetwork = activeNetwork;
                                }
                            }
                            // The active network may not be WiFi; look through all networks for one
                            if (resolvedWifiNetwork == null) {
                                // caps is replaced here too, so the SSID lookup uses the
                                // capabilities of the chosen WiFi network.
                                Network[] networks = cm.getAllNetworks();
                                for (Network network : networks) {
                                    NetworkCapabilities nc = cm.getNetworkCapabilities(network);
                                    if (nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                                        resolvedWifiNetwork = network;
                                        caps = nc;
                                        break;
                                    }
                                }
                            }
                            result.isWifiConnected = resolvedWifiNetwork != null;
                            if (result.isWifiConnected) {
                                // Only looked up once connected, and never empty afterwards,
                                // because the resolver returns "unknown" when no name is found.
                                result.wifiSsid = resolveConnectedWifiSsid(context, caps);
                            }
                        }
                    } catch (Throwable e) {
                        Log.w(MODULE, "检查WiFi连接失败: " + e.getMessage());
                    }
                }

                // getWifiApState is called through Reflect on the WifiManager.
                if (scenes.contains(",wifi_ap,")) {
                    try {
                        WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
                        if (wifiManager != null) {
                            int apState = (Integer) Reflect.call(wifiManager, "getWifiApState");
                            // Either accepted value sets the flag; any other state, including a
                            // failed call, leaves it false.
                            result.isWifiApOn = (apState == WIFI_AP_STATE_ENABLED || apState == WIFI_AP_STATE_ENABLED_WLAN);
                        }
                    } catch (Throwable e) {
                        Log.w(MODULE, "检查WiFi热点失败: " + e.getMessage());
                    }
                }

                // SystemProperties is loaded through the target's class loader and read
                // reflectively; an unset property reads as the empty default and does not match.
                if (scenes.contains(",usb_tether,")) {
                    try {
                        Class<?> systemPropertiesClass = instance.getClass().getClassLoader().loadClass("android.os.SystemProperties");
                        String usbConfig = (String) Reflect.callStatic(systemPropertiesClass, "get",
                                new Class[]{String.class, String.class}, "sys.usb.config", "");
                        // RNDIS in the USB config means USB tethering is on
                        result.isUsbTethering = usbConfig.contains("rndis");
                    } catch (Throwable e) {
                        Log.w(MODULE, "检查USB共享失败: " + e.getMessage());
                    }
                }

                // A null Boolean from the helper fails the unboxing, and the caught failure leaves
                // the flag false.
                if (scenes.contains(",mirage,")) {
                    try {
                        result.isMirageDisplayOn = (Boolean) Reflect.call(utils, "isMirageDisplay");
                    } catch (Throwable e) {
                        Log.w(MODULE, "检查投屏功能失败: " + e.getMessage());
                    }
                }

                // Reported as active when the target says traffic speed is not low.
                if (scenes.contains(",traffic,")) {
                    try {
                        boolean lowSpeed = (boolean) Reflect.call(instance, "isTrafficSpeedLow");
                        result.isTrafficActive = !lowSpeed;
                    } catch (Throwable e) {
                        Log.w(MODULE, "检查流量状态失败: " + e.getMessage());
                    }
                }

                // The field is read whatever the scene list says, but it sets the result only when
                // voice_call is enabled.
                boolean isVoiceCall = getBooleanField("mIsVoiceCallStateOn");
                if (scenes.contains(",voice_call,")) {
                    result.isVoiceCallStateOn = isVoiceCall;
                }

                // Only the first matching condition, in this priority order, gives the reason; for
                // example an ongoing call with WiFi also connected reports the call.
                if (result.isVoiceCallStateOn) {
                    result.shouldBlock = true;
                    result.blockReason = "检测到语音通话";
                } else if (result.isNavigationDetected) {
                    result.shouldBlock = true;
                    result.blockReason = "检测到导航";
                } else if (result.isP2POn) {
                    result.shouldBlock = true;
                    result.blockReason = "检测到P2P功能";
                } else if (result.isAudioPlaying) {
                    result.shouldBlock = true;
                    result.blockReason = "检测到音频播放";
                } else if (result.isCharging) {
                    result.shouldBlock = true;
                    result.blockReason = "检测到设备充电中";
                } else if (result.isWifiConnected) {
                    result.shouldBlock = true;
                    result.blockReason = "检测到WiFi连接，SSID=" + result.wifiSsid;
                } else if (result.isWifiApOn) {
                    result.shouldBlock = true;
                    result.blockReason = "检测到WiFi热点";
                } else if (result.isUsbTethering) {
                    result.shouldBlock = true;
                    result.blockReason = "检测到USB网络共享";
                } else if (result.isMirageDisplayOn) {
                    result.shouldBlock = true;
                    result.blockReason = "检测到投屏功能";
                } else if (result.isTrafficActive) {
                    result.shouldBlock = true;
                    result.blockReason = "流量活跃";
                    // Only the traffic case changes state: the status moves to
                    // WAITTING_TRAFFIC_STOP and the helper saves the wait-for-traffic flag, which
                    // the no-block branch clears again. Other block reasons leave that saved flag
                    // as it was.
                    setStatusInternal(STATUS_WAITTING_TRAFFIC_STOP);
                    Reflect.call(utils, "saveDeepSleepShouldWaitTraffic", new Class[]{boolean.class}, true);
                } else {
                    Reflect.call(utils, "saveDeepSleepShouldWaitTraffic", new Class[]{boolean.class}, false);
                }
            }

            // Logged after the lock is released; wifiSsid is never null because the result starts
            // with an empty string.
            Log.d(MODULE, "场景状态："
                    + "导航=" + result.isNavigationDetected + ", "
                    + "通话=" + result.isVoiceCallStateOn + ", "
                    + "P2P=" + result.isP2POn + ", "
                    + "音频=" + result.isAudioPlaying + ", "
                    + "充电=" + result.isCharging + ", "
                    + "WiFi连接=" + result.isWifiConnected + ", "
                    + "WiFi SSID=" + (result.wifiSsid.isEmpty() ? "N/A" : result.wifiSsid) + ", "
                    + "WiFi热点=" + result.isWifiApOn + ", "
                    + "USB共享=" + result.isUsbTethering + ", "
                    + "投屏=" + result.isMirageDisplayOn + ", "
                    + "流量活跃=" + result.isTrafficActive);

            if (result.shouldBlock) {
                Log.i(MODULE, "场景检查不通过：" + result.blockReason);
            } else {
                Log.d(MODULE, "场景检查通过");
            }
        } catch (Throwable e) {
            Log.e(MODULE, "场景检查失败", e);
            // Flags set before the failure stay in the result, but the overall verdict becomes "do
            // not block".
            result.shouldBlock = false;
        }
        return result;
    }

    /**
     * Unlike the other public methods, this logs and then rethrows, so callers must handle a
     * failed read themselves.
     */
    public NetworkSwitchSnapshot captureCurrentNetworkSwitchSnapshot() {
        try {
            return readCurrentNetworkSwitchSnapshot();
        } catch (Throwable e) {
            Log.e(MODULE, "采集当前网络开关状态失败", e);
            throw e;
        }
    }

    /**
     * Reads both switches through the target's own WiFi and telephony managers and derives the
     * mask from them; it throws if either call fails.
     */
    private NetworkSwitchSnapshot readCurrentNetworkSwitchSnapshot() {
        Object wifiManager = Reflect.get(instance, "mWifiManager");
        Object telephonyManager = Reflect.get(instance, "mTelephonyManager");
        boolean wifiEnabled = (boolean) Reflect.call(wifiManager, "isWifiEnabled");
        boolean mobileDataEnabled = (boolean) Reflect.call(telephonyManager, "isDataEnabled");
        return new NetworkSwitchSnapshot(wifiEnabled, mobileDataEnabled, resolveNetWorkSwitchState(wifiEnabled, mobileDataEnabled));
    }

    /**
     * Prefers the SSID from the network's transport info and falls back to WifiManager's
     * connection info, and answers "unknown" when neither yields a usable name.
     */
    private String resolveConnectedWifiSsid(Context context, NetworkCapabilities caps) {
        String transportSsid = "";
        try {
            Object transportInfo = caps == null ? null : caps.getTransportInfo();
            if (transportInfo instanceof WifiInfo) {
                transportSsid = normalizeWifiSsid(((WifiInfo) transportInfo).getSSID());
            }
        } catch (Throwable e) {
            Log.w(MODULE, "读取 WiFi SSID(transportInfo) 失败: " + e.getMessage());
        }
        // The fallback below runs only when the transport info gave nothing.
        if (!transportSsid.isEmpty()) {
            return transportSsid;
        }

        String fallbackSsid = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // A network id of -1 means no configured network is connected, so its SSID is not
                // used.
                if (wifiInfo != null && wifiInfo.getNetworkId() != -1) {
                    fallbackSsid = normalizeWifiSsid(wifiInfo.getSSID());
                }
            }
        } catch (Throwable e) {
            Log.w(MODULE, "读取 WiFi SSID(wifiManager) 失败: " + e.getMessage());
        }
        return fallbackSsid.isEmpty() ? "unknown" : fallbackSsid;
    }

    /**
     * Returns "" for null, blank or placeholder values, so callers need only check isEmpty.
     */
    private String normalizeWifiSsid(String ssid) {
        if (ssid == null) {
            return "";
        }
        String value = ssid.trim();
        if (value.isEmpty() || "<unknown ssid>".equalsIgnoreCase(value) || "0x".equalsIgnoreCase(value)) {
            return "";
        }
        // Strips one pair of surrounding quotes, for example "\"Lab\"" becomes Lab; a lone quote
        // character is left unchanged.
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    // Bit mask: 1 = WiFi on, 2 = mobile data on
    private int resolveNetWorkSwitchState(boolean wifiEnabled, boolean mobileDataEnabled) {
        // Both on gives 3, data only 2, WiFi only 1, neither 0; for example WiFi on with data off
        // gives 1.
        if (mobileDataEnabled && wifiEnabled) {
            return 3;
        }
        if (mobileDataEnabled) {
            return 2;
        }
        if (wifiEnabled) {
            return 1;
        }
        return 0;
    }

    /**
     * Shows a null snapshot as label=missing, so the exit logs can show both snapshots even when
     * one was never taken.
     */
    private String describeSnapshot(String label, NetworkSwitchSnapshot snapshot) {
        if (snapshot == null) {
            return label + "=missing";
        }
        return label
                + "{wifi=" + snapshot.wifiEnabled
                + ", data=" + snapshot.mobileDataEnabled
                + ", 开关掩码=" + snapshot.networkSwitchState
                + "}";
    }

    /**
     * Immutable once built. The mask is stored as passed and not checked against the two booleans;
     * the proxy always derives it with resolveNetWorkSwitchState.
     */
    public static final class NetworkSwitchSnapshot {
        public final boolean wifiEnabled;
        public final boolean mobileDataEnabled;
        public final int networkSwitchState;

        /**
         * Callers outside the proxy must pass a mask consistent with the booleans, because
         * exitDeepSleep writes networkSwitchState directly into the target.
         */
        public NetworkSwitchSnapshot(boolean wifiEnabled, boolean mobileDataEnabled, int networkSwitchState) {
            this.wifiEnabled = wifiEnabled;
            this.mobileDataEnabled = mobileDataEnabled;
            this.networkSwitchState = networkSwitchState;
        }

        @Override
        public String toString() {
            return "{wifi=" + wifiEnabled
                    + ", data=" + mobileDataEnabled
                    + ", 开关掩码=" + networkSwitchState
                    + "}";
        }
    }

    /**
     * Mutable result filled by checkScene. Flags for scenes that were not checked, or whose probe
     * failed, stay false.
     */
    public static class SceneCheckResult {
        public boolean isNavigationDetected;
        public boolean isVoiceCallStateOn;
        public boolean isP2POn;
        public boolean isAudioPlaying;
        public boolean isCharging;
        public boolean isWifiConnected;
        /**
         * Starts empty rather than null, so the log line can call isEmpty on it; it is set only
         * when WiFi is connected.
         */
        public String wifiSsid = "";
        public boolean isWifiApOn;
        public boolean isUsbTethering;
        public boolean isMirageDisplayOn;
        public boolean isTrafficActive = false;
        /**
         * blockReason stays null whenever shouldBlock is false.
         */
        public boolean shouldBlock;
        public String blockReason;
    }
}
