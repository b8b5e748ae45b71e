// Stand-in for the system server's DeviceIdleController (a host class of the ROM), with just what
// the Doze hooks touch. Its constructor goes through the LSPosed stand-in's dispatcher, so the
// module's constructor hook fires as on a device; its state machine really steps.
package com.android.server;

import android.content.Context;

import org.lsposed.host.LSPosedHost;

public class DeviceIdleController {
    static final int STATE_ACTIVE = 0;
    static final int STATE_INACTIVE = 1;
    static final int STATE_IDLE_PENDING = 2;
    static final int STATE_SENSING = 3;
    static final int STATE_LOCATING = 4;
    static final int STATE_IDLE = 5;
    static final int STATE_IDLE_MAINTENANCE = 6;

    private Context mContext;
    private int mState = STATE_ACTIVE;
    private boolean mDeepEnabled;
    private boolean mForceIdle;

    public DeviceIdleController(Context context) {
        LSPosedHost.call(this, DeviceIdleController.class, null, new Class<?>[]{Context.class}, new Object[]{context}, args -> {
            mContext = (Context) args[0];
            return null;
        });
    }

    public Context getContext() {
        return mContext;
    }

    /** Leaves ACTIVE only when deep idle is enabled and forced (the screen-off path of the ROM is not modelled). */
    void becomeInactiveIfAppropriateLocked() {
        if (mDeepEnabled && mForceIdle && mState == STATE_ACTIVE) {
            mState = STATE_INACTIVE;
        }
    }

    void stepIdleStateLocked(String reason) {
        switch (mState) {
            case STATE_INACTIVE -> mState = STATE_IDLE_PENDING;
            case STATE_IDLE_PENDING -> mState = STATE_SENSING;
            case STATE_SENSING -> mState = STATE_LOCATING;
            case STATE_LOCATING, STATE_IDLE_MAINTENANCE -> mState = STATE_IDLE;
            case STATE_IDLE -> mState = STATE_IDLE_MAINTENANCE;
            default -> {
            }
        }
    }

    void exitForceIdleLocked() {
        mForceIdle = false;
        mState = STATE_ACTIVE;
    }
}
