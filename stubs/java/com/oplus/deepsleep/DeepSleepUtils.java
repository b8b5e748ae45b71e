// Stand-in for the battery app's DeepSleepUtils (a host class of the ROM): the whitelist query the
// module hooks (routed through the LSPosed stand-in's dispatcher) and the helpers the
// controller keeps in its mUtils field. The ROM's scene sources (navigation, audio output, music,
// mirage display) are fields here that the example or a test sets, as the ROM's monitors would.
package com.oplus.deepsleep;

import android.content.Context;
import android.provider.Settings;

import org.lsposed.host.LSPosedHost;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class DeepSleepUtils {
    private final Context mContext;
    public List<String> mInUsePackages = new ArrayList<>();
    public List<String> mAudioOutPackages = new ArrayList<>();
    public boolean mMirageDisplay;
    public boolean mShouldWaitTraffic;

    DeepSleepUtils(Context context) {
        mContext = context;
    }

    /** Adds the ROM's own whitelist to list and returns it. */
    public List<String> getDeepSleepWhiteList(Context context, List<String> list) {
        @SuppressWarnings("unchecked")
        List<String> result = (List<String>) LSPosedHost.call(this, DeepSleepUtils.class, "getDeepSleepWhiteList",
                new Class<?>[]{Context.class, List.class}, new Object[]{context, list}, args -> {
                    @SuppressWarnings("unchecked")
                    List<String> whitelist = (List<String>) args[1];
                    if (!whitelist.contains("com.android.phone")) whitelist.add("com.android.phone");
                    return whitelist;
                });
        return result;
    }

    public int getDeepSleepStatus() {
        return Settings.System.getInt(mContext.getContentResolver(), "oplus_deep_sleep_status", 0);
    }

    public int getDisNetType() {
        return Settings.System.getInt(mContext.getContentResolver(), "deep_sleep_dis_net_type", 0);
    }

    public boolean isNavigationMode() {
        return !mInUsePackages.isEmpty();
    }

    public List<String> getInUsePackagesList() {
        return new ArrayList<>(mInUsePackages);
    }

    public boolean isSystemAudioOut(Context context) {
        return !mAudioOutPackages.isEmpty();
    }

    public List<String> getSystemAudioOutPkgName(Context context) {
        return new ArrayList<>(mAudioOutPackages);
    }

    /** Fills musicApps with the apps playing music and returns the player state (0: none). */
    public int getPlaybackState(List<String> musicApps) {
        return 0;
    }

    public ArrayList<String> listRemoveDuplicate(ArrayList<String> list) {
        return new ArrayList<>(new LinkedHashSet<>(list));
    }

    public boolean isMirageDisplay() {
        return mMirageDisplay;
    }

    public void saveDeepSleepShouldWaitTraffic(boolean wait) {
        mShouldWaitTraffic = wait;
    }
}
