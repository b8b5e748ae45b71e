// Stand-in for LSPosed's modern Xposed API (io.github.libxposed.api), which no registry serves.
// On a device LSPosed provides this package; here it holds just the members the module calls,
// and org.lsposed.host.LSPosedHost implements it for host runs.
package io.github.libxposed.api;

import java.lang.reflect.Executable;
import java.util.List;

public interface XposedInterface {
    /** Starts a hook on a method or constructor; the hooker given to intercept runs on each call. */
    HookBuilder hook(Executable origin);

    void log(int priority, String tag, String msg);

    interface HookBuilder {
        void intercept(Hooker hooker);
    }

    interface Hooker {
        Object intercept(Chain chain);
    }

    /** One call of a hooked member, as the hookers see it. */
    interface Chain {
        /** Runs the rest of the chain (and at its end the original) with the call's arguments. */
        Object proceed();

        Object proceed(Object[] args);

        Object getThisObject();

        Object getArg(int index);

        List<Object> getArgs();

        Executable getExecutable();
    }
}
