/*
 * Holds the Settings.Global key names and default values for the doze, deep-sleep, scene and
 * logging options, and reads them. Every reader returns its default when the context is null, the
 * key is absent or the read throws. getBoolConfig builds on getIntConfig. The check-interval
 * resolver parses and validates a list and hands back a fresh array. The delay resolver validates
 * a second count and converts it to milliseconds.
 */
package com.op.lspdoze.core.config;

import android.content.Context;
import android.provider.Settings;

import com.op.lspdoze.log.Log;

import java.util.ArrayList;
import java.util.List;

public final class ConfigKeys {
    public static final String DOZE_ENABLED = "lspdoze.ishookdoze";
    public static final String DEEPSLEEP_ENABLED = "lspdoze.ishookdeepsleep";

    public static final String DOZE_DELAY = "lspdoze.doze.delay";
    public static final String DOZE_CHECK_INTERVALS = "lspdoze.doze.check.delay";

    public static final String DEEPSLEEP_DELAY = "lspdoze.deepsleep.delay";
    public static final String DEEPSLEEP_CHECK_INTERVALS = "lspdoze.deepsleep.check.delay";
    public static final String DEEPSLEEP_LOWPOWER = "lspdoze.deepsleep.lowpower";
    public static final String DEEPSLEEP_WHITELIST = "lspdoze.deepsleep.whitelist";
    public static final String DEEPSLEEP_INTERCEPT_DISABLE_NETWORK = "lspdoze.deepsleep.intercept_disable_network";
    public static final String DEEPSLEEP_FORCE_UID_DISCONNECT = "lspdoze.deepsleep.force_uid_disconnect";
    public static final String DEEPSLEEP_ALTERNATIVE_ENTER = "lspdoze.deepsleep.alternative_enter_method";
    public static final String DEEPSLEEP_CHECK_SCENES = "lspdoze.deepsleep.check.scenes";
    public static final String DEEPSLEEP_INTERCEPT_ALL = "lspdoze.deepsleep.intercept.all";
    public static final String LEGACY_DEEPSLEEP_CHECK_TRAFFIC = "lspdoze.deepsleep.check.traffic";

    public static final String SCENE_TRAFFIC = "traffic";
    public static final String SCENE_AUDIO = "audio";
    public static final String SCENE_NAVIGATION = "navigation";
    public static final String SCENE_VOICE_CALL = "voice_call";
    public static final String SCENE_P2P = "p2p";
    public static final String SCENE_WIFI_AP = "wifi_ap";
    public static final String SCENE_USB_TETHER = "usb_tether";
    public static final String SCENE_MIRAGE = "mirage";
    public static final String SCENE_CHARGING = "charging";
    public static final String SCENE_WIFI_CONNECTED = "wifi_connected";

    public static final String LOG_MODE = "lspdoze.log.mode";
    public static final String LOG_LEVEL = "lspdoze.log.level";

    public static final String LOG_MODE_XPOSED = "xposed";
    public static final String LOG_MODE_FILE = "file";

    public static final String DEFAULT_DEEPSLEEP_WHITELIST = "";
    /**
     * Comma-separated list containing every one of the ten SCENE_ values above, in declaration
     * order.
     */
    public static final String DEFAULT_CHECK_SCENES = "traffic,audio,navigation,voice_call,p2p,wifi_ap,usb_tether,mirage,charging,wifi_connected";
    public static final String DEFAULT_LOG_MODE = LOG_MODE_XPOSED;
    public static final String DEFAULT_LOG_LEVEL = "debug";
    /**
     * Text form of DEFAULT_CHECK_INTERVALS; the two hold the same numbers.
     */
    public static final String DEFAULT_CHECK_INTERVALS_TEXT = "1,5,30,60";

    public static final boolean DEFAULT_DOZE_ENABLED = true;
    public static final boolean DEFAULT_DEEPSLEEP_ENABLED = true;
    public static final boolean DEFAULT_DEEPSLEEP_LOWPOWER = false;
    public static final boolean DEFAULT_DEEPSLEEP_INTERCEPT_DISABLE_NETWORK = false;
    public static final boolean DEFAULT_DEEPSLEEP_FORCE_UID_DISCONNECT = false;
    public static final boolean DEFAULT_DEEPSLEEP_ALTERNATIVE_ENTER = false;
    public static final boolean DEFAULT_DEEPSLEEP_INTERCEPT_ALL = true;
    public static final boolean DEFAULT_LEGACY_DEEPSLEEP_CHECK_TRAFFIC = true;

    public static final int DEFAULT_DOZE_DELAY_SECONDS = 60;
    public static final int DEFAULT_DEEPSLEEP_DELAY_SECONDS = 60;
    /**
     * Kept private and handed out only through copyDefaultCheckIntervals, which returns a clone so
     * a caller that modifies its array cannot change the shared default.
     */
    private static final int[] DEFAULT_CHECK_INTERVALS = {1, 5, 30, 60};

    private ConfigKeys() {
    }

    private static int[] copyDefaultCheckIntervals() {
        return DEFAULT_CHECK_INTERVALS.clone();
    }

    public static String getStrConfig(Context context, String key, String defaultValue) {
        try {
            if (context != null) {
                // Only a null result falls back to the default; an empty string stored under the
                // key is returned as is.
                String value = Settings.Global.getString(context.getContentResolver(), key);
                if (value != null) {
                    return value;
                }
            }
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }

    public static int getIntConfig(Context context, String key, int defaultValue) {
        try {
            if (context != null) {
                // Settings.Global.getInt with a default returns that default when the key is
                // missing or its value is not an integer; any other Throwable is swallowed below.
                return Settings.Global.getInt(context.getContentResolver(), key, defaultValue);
            }
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }

    public static boolean getBoolConfig(Context context, String key, boolean defaultValue) {
        // Only a stored value of exactly 1 counts as true. For example, 2 or -1 yield false, while
        // a missing key yields the given default.
        return getIntConfig(context, key, defaultValue ? 1 : 0) == 1;
    }

    public static int[] resolveCheckIntervalsConfig(Context context, String key, String logTag) {
        try {
            if (context == null) {
                return copyDefaultCheckIntervals();
            }
            String value = Settings.Global.getString(context.getContentResolver(), key);
            if (value == null || value.trim().isEmpty()) {
                return copyDefaultCheckIntervals();
            }
            // Square brackets are stripped so both "1,5,30" and "[1, 5, 30]" parse. Blank pieces
            // are skipped, values of zero or less are dropped, and order and duplicates are kept,
            // so "[10, 0, 10]" gives {10, 10}.
            String[] parts = value.trim().replace("[", "").replace("]", "").split(",");
            List<Integer> list = new ArrayList<>();
            for (String part : parts) {
                part = part.trim();
                if (part.isEmpty()) {
                    continue;
                }
                // A non-numeric piece throws NumberFormatException, which abandons the whole value
                // in the catch below rather than skipping that piece, so "5,x" yields the default
                // {1, 5, 30, 60}.
                int seconds = Integer.parseInt(part);
                if (seconds > 0) {
                    list.add(seconds);
                }
            }
            // If every piece was blank or non-positive, e.g. "0,-3", the default array is used.
            if (list.isEmpty()) {
                return copyDefaultCheckIntervals();
            }
            int[] result = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                result[i] = list.get(i);
            }
            return result;
        } catch (Throwable e) {
            Log.w(logTag, "读取 " + key + " 失败，使用默认数组");
            return copyDefaultCheckIntervals();
        }
    }

    private static int getDefaultDelaySeconds(String delayKey) {
        // Only DEEPSLEEP_DELAY selects the deep-sleep default; every other key, DOZE_DELAY
        // included, gets the doze default.
        return DEEPSLEEP_DELAY.equals(delayKey)
                ? DEFAULT_DEEPSLEEP_DELAY_SECONDS
                : DEFAULT_DOZE_DELAY_SECONDS;
    }

    public static long resolveDelayMsConfig(Context context, String delayKey, String logTag) {
        int defaultDelaySeconds = getDefaultDelaySeconds(delayKey);
        try {
            int seconds = context != null
                    ? Settings.Global.getInt(context.getContentResolver(), delayKey, defaultDelaySeconds)
                    : defaultDelaySeconds;
            // Zero or negative stored values are replaced by the default rather than rejected.
            if (seconds <= 0) {
                seconds = defaultDelaySeconds;
            }
            Log.d(logTag, "读取 " + delayKey + "=" + seconds + "秒");
            // Multiplying by the long 1000L widens before the product, so large second counts
            // cannot overflow int; e.g. 90 seconds gives 90000 ms.
            return seconds * 1000L;
        } catch (Throwable e) {
            Log.w(logTag, "读取 " + delayKey + " 失败，使用默认值：" + defaultDelaySeconds + "秒");
            return defaultDelaySeconds * 1000L;
        }
    }
}
