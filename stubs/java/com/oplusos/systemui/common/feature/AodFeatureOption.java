// Stand-in for SystemUI's AodFeatureOption (a host class of the ROM): the feature flags the AOD hook
// sets, and loadAppFeature routed through the LSPosed stand-in's dispatcher. The ROM reads its
// flags from the product's feature list; here all-day AOD is off, as on an unpatched device.
package com.oplusos.systemui.common.feature;

import android.content.Context;

import org.lsposed.host.LSPosedHost;

public class AodFeatureOption {
    public boolean isDefaultOpenPanoramicAODAllDayFeatureEnable;
    public boolean isPanoramicAODAllDayFeatureEnable;

    public void loadAppFeature(Context context) {
        LSPosedHost.call(this, AodFeatureOption.class, "loadAppFeature", new Class<?>[]{Context.class}, new Object[]{context}, args -> {
            isDefaultOpenPanoramicAODAllDayFeatureEnable = false;
            isPanoramicAODAllDayFeatureEnable = false;
            return null;
        });
    }
}
