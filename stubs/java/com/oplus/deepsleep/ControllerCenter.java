// Stand-in for the battery app's ControllerCenter (a host class of the ROM), the deep sleep state
// machine the module drives by reflection: just the fields and methods the module touches, each
// hookable member routed through the LSPosed stand-in's dispatcher, with plain behaviour.
// Status: 0 active, 1 inactive, 2 sensing, 3 waiting for traffic to stop, 4 deep sleep.
// The ROM's own timer and sensors are the example's or a test's calls: stepDeepSleepLocked() when
// the alarm set by schedueAlarm falls due, onSignificantMotion() for the motion sensor.
package com.oplus.deepsleep;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.lsposed.host.LSPosedHost;

import java.util.ArrayList;
import java.util.List;

public class ControllerCenter {
    private static ControllerCenter sInstance;

    private final Object mLock = new Object();
    private Context mContext;
    private DeepSleepUtils mUtils;
    private WifiManager mWifiManager;
    private TelephonyManager mTelephonyManager;

    private int mStatus;
    private int mCntMotionDetected;
    private int mNetWorkSwitchState;
    private int mDisNetType;
    private boolean mMotionRegistered;
    private long mAlarmTime;
    private List<String> mListNeedPkgDisconnet = new ArrayList<>();
    private List<String> mListNeedUidDisconnet = new ArrayList<>();
    private List<String> mNetWorkWhiteUidList = new ArrayList<>();
    private long mPredictedSleepStartTime;
    private long mPredictedSleepEndTime;
    private long mFixedSleepStartTime;
    private long mFixedSleepEndTime;
    private boolean mForecastSleepDurationHandled;
    private boolean mIsFeatureQuickDisableNetwork;
    private boolean mIsNavigationDetected;
    private boolean mIsP2POn;
    private Boolean mIsVoiceCallStateOn = false;
    private boolean mTrafficSpeedLow = true;
    private boolean mSimCardInsert = true;

    private Object call(String name, Class<?>[] types, Object[] args, java.util.function.Function<Object[], Object> original) {
        return LSPosedHost.call(this, ControllerCenter.class, name, types, args, original);
    }

    public static ControllerCenter getInstance(Context context) {
        return (ControllerCenter) LSPosedHost.call(null, ControllerCenter.class, "getInstance",
                new Class<?>[]{Context.class}, new Object[]{context}, args -> {
                    if (sInstance == null) {
                        ControllerCenter cc = new ControllerCenter();
                        cc.mContext = (Context) args[0];
                        cc.mUtils = new DeepSleepUtils(cc.mContext);
                        cc.mWifiManager = cc.mContext.getSystemService(WifiManager.class);
                        cc.mTelephonyManager = cc.mContext.getSystemService(TelephonyManager.class);
                        sInstance = cc;
                    }
                    return sInstance;
                });
    }

    void changeStatus(int status) {
        call("changeStatus", new Class<?>[]{int.class}, new Object[]{status}, args -> {
            mStatus = (Integer) args[0];
            return null;
        });
    }

    /** The inactive step: inside the sleep window (and with no SIM) it moves to sensing and sets the timer. */
    void stepStatusInactiveLocked(long delay) {
        call("stepStatusInactiveLocked", new Class<?>[]{long.class}, new Object[]{delay}, args -> {
            if (!isInSleepDuration() && !mForecastSleepDurationHandled) return null;
            long wait = isSimCardInsert(0) ? 30 * 60 * 1000L : (Long) args[0];
            changeStatus(2);
            schedueAlarm(System.currentTimeMillis() + wait, true);
            return null;
        });
    }

    /** The timer: sensing goes into deep sleep; deep sleep goes back to active (maintenance). */
    void stepDeepSleepLocked() {
        call("stepDeepSleepLocked", new Class<?>[0], new Object[0], args -> {
            if (mStatus == 1) {
                stepStatusInactiveLocked(0);
            } else if (mStatus == 2 || mStatus == 3) {
                enterDeepSleepLocked();
            } else if (mStatus == 4) {
                turnToStatusActiveLocked(false);
            }
            return null;
        });
    }

    void enterDeepSleepLocked() {
        changeStatus(4);
        if (isNeedUidDisconnectNetwork() && isUseNetworkDisableWhiteList()) {
            mNetWorkWhiteUidList = determineNetWorkWhiteUidList();
            mDisNetType = 4;
        } else {
            disableNetWork(true);
        }
        Settings.System.putInt(mContext.getContentResolver(), "oplus_deep_sleep_status", 1);
        Settings.System.putInt(mContext.getContentResolver(), "deep_sleep_dis_net_type", mDisNetType);
        regSignificantMotion();
        schedueAlarm(System.currentTimeMillis() + 60 * 60 * 1000L, true);
    }

    /** Turns WiFi and mobile data off; mDisNetType says what was cut (1 WiFi, 2 data, 3 both). */
    void disableNetWork(boolean disable) {
        call("disableNetWork", new Class<?>[]{boolean.class}, new Object[]{disable}, args -> {
            int cut = 0;
            if ((Boolean) args[0]) {
                if (mWifiManager.isWifiEnabled()) {
                    mWifiManager.setWifiEnabled(false);
                    cut |= 1;
                }
                if (mTelephonyManager.isDataEnabled()) {
                    mTelephonyManager.setDataEnabled(false);
                    cut |= 2;
                }
            }
            mDisNetType = cut;
            return null;
        });
    }

    /** Back to active: WiFi and data as the mNetWorkSwitchState mask says (1 WiFi, 2 data). */
    void turnToStatusActiveLocked(boolean fromUser) {
        call("turnToStatusActiveLocked", new Class<?>[]{boolean.class}, new Object[]{fromUser}, args -> {
            changeStatus(0);
            if ((mNetWorkSwitchState & 1) != 0) mWifiManager.setWifiEnabled(true);
            if ((mNetWorkSwitchState & 2) != 0) mTelephonyManager.setDataEnabled(true);
            mDisNetType = 0;
            mCntMotionDetected = 0;
            mMotionRegistered = false;
            Settings.System.putInt(mContext.getContentResolver(), "oplus_deep_sleep_status", 0);
            Settings.System.putInt(mContext.getContentResolver(), "deep_sleep_dis_net_type", 0);
            return null;
        });
    }

    /** The motion sensor's event. */
    public void onSignificantMotion() {
        mCntMotionDetected++;
        signicantMotionDetectedlocked();
    }

    void signicantMotionDetectedlocked() {
        call("signicantMotionDetectedlocked", new Class<?>[0], new Object[0], args -> {
            if (mStatus != 0) turnToStatusActiveLocked(false);
            return null;
        });
    }

    void regSignificantMotion() {
        call("regSignificantMotion", new Class<?>[0], new Object[0], args -> {
            mMotionRegistered = true;
            return null;
        });
    }

    boolean isInSleepDuration() {
        return (Boolean) call("isInSleepDuration", new Class<?>[0], new Object[0], args -> {
            long now = System.currentTimeMillis();
            return now >= mPredictedSleepStartTime && now < mPredictedSleepEndTime;
        });
    }

    void schedueAlarm(long time, boolean exact) {
        call("schedueAlarm", new Class<?>[]{long.class, boolean.class}, new Object[]{time, exact}, args -> {
            mAlarmTime = (Long) args[0];
            return null;
        });
    }

    boolean isSimCardInsert(int slot) {
        return (Boolean) call("isSimCardInsert", new Class<?>[]{int.class}, new Object[]{slot}, args -> mSimCardInsert);
    }

    boolean isNeedUidDisconnectNetwork() {
        return (Boolean) call("isNeedUidDisconnectNetwork", new Class<?>[0], new Object[0], args -> false);
    }

    boolean isUseNetworkDisableWhiteList() {
        return (Boolean) call("isUseNetworkDisableWhiteList", new Class<?>[0], new Object[0], args -> false);
    }

    /** The UIDs that keep network in UID mode: the ROM's whitelist packages. */
    @SuppressWarnings("unchecked")
    List<String> determineNetWorkWhiteUidList() {
        return (List<String>) call("determineNetWorkWhiteUidList", new Class<?>[0], new Object[0], args -> {
            List<String> uids = new ArrayList<>();
            for (String pkg : mUtils.getDeepSleepWhiteList(mContext, new ArrayList<>())) {
                try {
                    uids.add(String.valueOf(mContext.getPackageManager().getPackageUid(pkg, 0)));
                } catch (Exception ignored) {
                }
            }
            return uids;
        });
    }

    boolean getP2PEnable() {
        return mIsP2POn;
    }

    boolean isTrafficSpeedLow() {
        return mTrafficSpeedLow;
    }
}
