// Stand-in for LSPosed's module base class (io.github.libxposed.api). LSPosed creates the class
// named in META-INF/xposed/java_init.list with its XposedInterface, then calls it back for the
// system server and for each scoped package with that process's class loader.
package io.github.libxposed.api;

import java.lang.reflect.Executable;

public abstract class XposedModule implements XposedInterface {
    private final XposedInterface base;

    protected XposedModule(XposedInterface base) {
        this.base = base;
    }

    @Override
    public HookBuilder hook(Executable origin) {
        return base.hook(origin);
    }

    @Override
    public void log(int priority, String tag, String msg) {
        base.log(priority, tag, msg);
    }

    public void onSystemServerLoaded(ClassLoader classLoader) {
    }

    public void onPackageLoaded(String packageName, ClassLoader classLoader) {
    }
}
