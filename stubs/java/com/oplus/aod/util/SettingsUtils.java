// Stand-in for com.oplus.aod's SettingsUtils (a host class of the ROM): the all-day AOD support
// gate in the return types the hook handles, each read from Settings.Secure and routed through the
// LSPosed stand-in's dispatcher. Unset, the gate is closed (0).
package com.oplus.aod.util;

import android.content.Context;
import android.provider.Settings;

import org.lsposed.host.LSPosedHost;

public final class SettingsUtils {
    private static final String KEY = "Setting_AodAllDaySupport";

    private SettingsUtils() {
    }

    private static int read(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), KEY, 0);
    }

    public static int getKeyAodAllDaySupportSettings(Context context) {
        return (Integer) LSPosedHost.call(null, SettingsUtils.class, "getKeyAodAllDaySupportSettings",
                new Class<?>[]{Context.class}, new Object[]{context}, args -> read((Context) args[0]));
    }

    public static boolean getKeyAodAllDaySupportSettings(Context context, boolean defaultValue) {
        return (Boolean) LSPosedHost.call(null, SettingsUtils.class, "getKeyAodAllDaySupportSettings",
                new Class<?>[]{Context.class, boolean.class}, new Object[]{context, defaultValue},
                args -> read((Context) args[0]) == 1);
    }

    public static long getKeyAodAllDaySupportSettings(Context context, long defaultValue) {
        return (Long) LSPosedHost.call(null, SettingsUtils.class, "getKeyAodAllDaySupportSettings",
                new Class<?>[]{Context.class, long.class}, new Object[]{context, defaultValue},
                args -> (long) read((Context) args[0]));
    }

    public static String getKeyAodAllDaySupportSettings(Context context, String defaultValue) {
        return (String) LSPosedHost.call(null, SettingsUtils.class, "getKeyAodAllDaySupportSettings",
                new Class<?>[]{Context.class, String.class}, new Object[]{context, defaultValue},
                args -> String.valueOf(read((Context) args[0])));
    }
}
