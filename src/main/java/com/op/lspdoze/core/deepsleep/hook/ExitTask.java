package com.op.lspdoze.core.deepsleep.hook;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Action codes: 0 re-enters at once, 1 and 2 both schedule an intercept check, 3 runs action 4 on
 * a separate thread, and any other value writes the app's profile (ProfileInstaller).
 */
public final class ExitTask implements Runnable {
    public final int action;
    public final Context context;

    public ExitTask(Context context, int action) {
        this.action = action;
        this.context = context;
    }

    @Override
    public void run() {
        switch (action) {
            case 0 -> ExitDeepSleepHook.enterImmediately(context);
            case 1 -> ExitDeepSleepHook.scheduleSignificantMotionCheck(context);
            case 2 -> ExitDeepSleepHook.scheduleTurnToActiveCheck(context);
            // A new executor is created on each run. With a core size of 0 and a keep-alive of 0,
            // its single worker thread ends once the task finishes.
            case 3 -> new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>())
                    .execute(new ExitTask(context, 4));
            default -> ProfileInstaller.writeProfile(context);
        }
    }
}
