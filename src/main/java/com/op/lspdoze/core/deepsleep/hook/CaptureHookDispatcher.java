/*
 * Routes each intercepted call to one static handler chosen by the integer id fixed at
 * construction, so a single Hooker class can serve many hook points; ids 0 through 9 go to
 * DeepSleepCapture and 10 goes to the AOD feature-option handler.
 */
package com.op.lspdoze.core.deepsleep.hook;

import com.op.lspdoze.core.aod.hook.AodFeatureHook;

import io.github.libxposed.api.XposedInterface;

public final class CaptureHookDispatcher implements XposedInterface.Hooker {
    /**
     * Set once in the constructor. It must match the case for the method this instance was hooked
     * onto, because nothing here checks the pairing.
     */
    public final int hookId;

    public CaptureHookDispatcher(int hookId) {
        this.hookId = hookId;
    }

    @Override
    public Object intercept(XposedInterface.Chain chain) {
        switch (hookId) {
            case 0:
                return DeepSleepCapture.interceptGetDeepSleepWhiteList(chain);
            case 1:
                return DeepSleepCapture.interceptDisableNetWork(chain);
            case 2:
                return DeepSleepCapture.interceptDetermineNetWorkWhiteUidList(chain);
            case 3:
                return DeepSleepCapture.interceptIsUseNetworkDisableWhiteList(chain);
            case 4:
                return DeepSleepCapture.interceptIsInSleepDuration(chain);
            case 5:
                return DeepSleepCapture.interceptScheduleAlarm(chain);
            case 6:
                return DeepSleepCapture.interceptRegSignificantMotion(chain);
            case 7:
                return DeepSleepCapture.interceptIsNeedUidDisconnectNetwork(chain);
            case 8:
                return DeepSleepCapture.interceptStepStatusInactiveLocked(chain);
            case 9:
                return DeepSleepCapture.interceptSimCardInsert(chain);
            case 10:
                return AodFeatureHook.interceptAodFeatureOption(chain);
            // Any id other than 0 to 10, including negative ones, lands on the smooth-transition
            // handler; for example, 11 and -1 both end up here.
            default:
                return AodFeatureHook.interceptSmoothTransition(chain);
        }
    }
}
