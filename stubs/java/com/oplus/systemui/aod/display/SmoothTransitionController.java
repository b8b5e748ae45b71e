// Stand-in for SystemUI's SmoothTransitionController (a host class of the ROM): the two flags the
// AOD hook sets, and the Kotlin companion's getInstance routed through the LSPosed stand-in's
// dispatcher. The ROM reads the flags from the panel's features; here both start off.
package com.oplus.systemui.aod.display;

import android.content.Context;

import org.lsposed.host.LSPosedHost;

public class SmoothTransitionController {
    public static final Companion Companion = new Companion();
    private static SmoothTransitionController instance;

    private boolean isSupportPanoramicAllDay;
    private boolean isSupportPanoramicAllDayByPanelFeature;

    public boolean isSupportPanoramicAllDay() {
        return isSupportPanoramicAllDay;
    }

    public boolean isSupportPanoramicAllDayByPanelFeature() {
        return isSupportPanoramicAllDayByPanelFeature;
    }

    public static final class Companion {
        public SmoothTransitionController getInstance(Context context) {
            return (SmoothTransitionController) LSPosedHost.call(this, Companion.class, "getInstance",
                    new Class<?>[]{Context.class}, new Object[]{context}, args -> {
                        if (instance == null) instance = new SmoothTransitionController();
                        return instance;
                    });
        }
    }
}
