/*
 * Locates five host-app methods at runtime with DexKit and publishes them as reflective Method
 * references that other code can invoke or hook. warmUp loads the native dexkit library and reads
 * the APK path from the given Context. It then opens one DexKitBridge over that APK and runs five
 * independent locators in a fixed order, each writing at most one property. A property stays null
 * until its locator succeeds, so readers must null-check each one and may find some filled and
 * others not. The warmedUp flag makes the work run once per process, except when the library or
 * the APK path could not be obtained.
 */
package com.op.lspdoze.core.thermal.dexkit

import android.content.Context

import com.op.lspdoze.log.Log

import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.concurrent.atomic.AtomicBoolean

import org.luckypray.dexkit.DexKitBridge
import org.luckypray.dexkit.query.FindMethod
import org.luckypray.dexkit.query.enums.StringMatchType
import org.luckypray.dexkit.query.matchers.MethodMatcher

/**
 * 运行时用 DexKit 定位热控相关方法，并缓存方法引用。
 */
object ThermalMethodResolver {
    private const val MODULE = "Thermal"

    /**
     * Set on first entry and cleared only by the two early failures before the bridge opens; once
     * searching starts it stays true even if every lookup fails, so those cannot be retried.
     */
    private val warmedUp = AtomicBoolean(false)

    @JvmStatic
    @Volatile
    var singletonMethod: Method? = null
        private set

    @JvmStatic
    @Volatile
    var activePullMethod: Method? = null
        private set

    @JvmStatic
    @Volatile
    var passiveCallbackMethod: Method? = null
        private set

    @JvmStatic
    @Volatile
    var ambientTempMethod: Method? = null
        private set

    @JvmStatic
    @Volatile
    var gearChangedMethod: Method? = null
        private set

    @JvmStatic
    fun warmUp(context: Context, hostClassLoader: ClassLoader) {
        // compareAndSet lets a single caller through even under concurrent calls; any other call
        // returns at once, also while the first is still searching, so its caller may still see
        // null references.
        if (!warmedUp.compareAndSet(false, true)) return

        try {
            // The bridge needs this native library; resetting the flag on failure lets a later
            // warmUp try again.
            System.loadLibrary("dexkit")
        } catch (t: Throwable) {
            warmedUp.set(false)
            Log.e(MODULE, "DexKit 初始化失败：加载 libdexkit.so 失败", t)
            return
        }

        // A thrown exception, a null applicationInfo and a blank path all end in the same
        // reset-and-return branch.
        val sourceDir = runCatching { context.applicationInfo?.sourceDir }.getOrNull()
            ?.takeIf { it.isNotBlank() } ?: run {
            warmedUp.set(false)
            Log.w(MODULE, "DexKit 初始化失败：无法获取 sourceDir")
            return
        }

        val costStart = System.currentTimeMillis()
        // An exception from creating or using the bridge is logged and swallowed; references set
        // before the failure are kept.
        runCatching {
            // use closes the bridge when the block ends, which is why each locator turns its match
            // into a Method before returning.
            DexKitBridge.create(sourceDir).use { bridge ->
                locateSingletonMethod(bridge, hostClassLoader)
                // Each locator catches its own errors, so one failed search does not stop the ones
                // after it.
                locateActivePullMethod(bridge, hostClassLoader)
                locatePassiveCallbackMethod(bridge, hostClassLoader)
                locateAmbientTempMethod(bridge, hostClassLoader)
                locateGearChangedMethod(bridge, hostClassLoader)

                // The elapsed time covers bridge creation plus all five searches.
                val costMs = System.currentTimeMillis() - costStart
                Log.i(MODULE, "DexKit 定位完成，耗时=${costMs}ms")
            }
        }.onFailure { e ->
            Log.e(MODULE, "DexKit 定位失败", e)
        }
    }

    /** 定位 ThermalControlUtils 的单例方法 T(Context) */
    private fun locateSingletonMethod(bridge: DexKitBridge, loader: ClassLoader) {
        runCatching {
            // Matches by signature alone, limited to that package: public static, a single Context
            // parameter, ThermalControlUtils return type; if several match, the first result is
            // taken.
            val methodData = bridge.findMethod(
                FindMethod().apply {
                    matcher(MethodMatcher().apply {
                        modifiers = Modifier.PUBLIC or Modifier.STATIC
                        paramTypes = listOf("android.content.Context")
                        returnType = "com.oplus.thermalcontrol.ThermalControlUtils"
                    })
                    searchPackages = listOf("com.oplus.thermalcontrol")
                }
            ).firstOrNull() ?: run {
                // The return inside run leaves the whole locator because runCatching's block is
                // inline; the property keeps its previous value.
                Log.w(MODULE, "DexKit 未定位到单例方法 T(Context)")
                return
            }

            // getMethodInstance resolves the method through the host class loader, and
            // isAccessible lets callers invoke it regardless of its Java visibility.
            singletonMethod = methodData.getMethodInstance(loader).apply { isAccessible = true }
            Log.i(MODULE, "DexKit 定位单例方法成功：${methodData.className}.${methodData.name}")
        }.onFailure { e ->
            Log.e(MODULE, "定位单例方法失败", e)
        }
    }

    /**
     * 定位主动查询方法 e0()（返回 float，调用 Horae 服务的 transact）
     * 锚点：IHoraeService 字符串与方法体内调用的 transact 方法
     */
    private fun locateActivePullMethod(bridge: DexKitBridge, loader: ClassLoader) {
        runCatching {
            val methodData = bridge.findMethod(
                FindMethod().apply {
                    matcher(MethodMatcher().apply {
                        // All three conditions must hold together: a float return, an exact use of
                        // the service descriptor string, and at least one call to any method named
                        // transact.
                        returnType = "float"
                        usingStrings(listOf("com.oplus.horae.IHoraeService"), StringMatchType.Equals)
                        addInvoke(MethodMatcher().apply {
                            name = "transact"
                        })
                    })
                }
            ).firstOrNull() ?: run {
                Log.w(MODULE, "DexKit 未定位到主动查询方法 (e0)")
                return
            }

            activePullMethod = methodData.getMethodInstance(loader).apply { isAccessible = true }
            Log.i(MODULE, "DexKit 定位主动查询方法成功：${methodData.className}.${methodData.name}")
        }.onFailure { e ->
            Log.e(MODULE, "定位主动查询方法失败", e)
        }
    }

    /**
     * 定位被动回调方法 T0(Message)
     * 锚点：方法体内的 Handler 消息常量字符串
     */
    private fun locatePassiveCallbackMethod(bridge: DexKitBridge, loader: ClassLoader) {
        runCatching {
            val methodData = bridge.findMethod(
                FindMethod().apply {
                    matcher(MethodMatcher().apply {
                        paramTypes = listOf("android.os.Message")
                        // Contains also accepts a longer string that includes this constant name,
                        // and the single-entry paramTypes requires exactly one Message parameter.
                        usingStrings(listOf("MSG_THERMAL_CONTROL_TSENSOR_TEMP_CHANGE"), StringMatchType.Contains)
                    })
                }
            ).firstOrNull() ?: run {
                Log.w(MODULE, "DexKit 未定位到被动回调方法 (T0)")
                return
            }

            passiveCallbackMethod = methodData.getMethodInstance(loader).apply { isAccessible = true }
            Log.i(MODULE, "DexKit 定位被动回调方法成功：${methodData.className}.${methodData.name}")
        }.onFailure { e ->
            Log.e(MODULE, "定位被动回调方法失败", e)
        }
    }

    /**
     * 定位环境温度方法 z → int
     * 锚点：调用 transact 并匹配 Ambient Temperature 日志字符串
     */
    private fun locateAmbientTempMethod(bridge: DexKitBridge, loader: ClassLoader) {
        runCatching {
            val methodData = bridge.findMethod(
                FindMethod().apply {
                    matcher(MethodMatcher().apply {
                        returnType = "int"
                        // The int return type and the second string requirement, a string
                        // containing the log text, tell this method apart from the float one found
                        // earlier, which uses the same descriptor and transact call.
                        usingStrings(listOf("com.oplus.horae.IHoraeService"), StringMatchType.Equals)
                        usingStrings(listOf("get Ambient Temperature="), StringMatchType.Contains)
                        addInvoke(MethodMatcher().apply {
                            name = "transact"
                        })
                    })
                }
            ).firstOrNull() ?: run {
                Log.w(MODULE, "DexKit 未定位到环境温度方法 (z)")
                return
            }

            ambientTempMethod = methodData.getMethodInstance(loader).apply { isAccessible = true }
            Log.i(MODULE, "DexKit 定位环境温度方法成功：${methodData.className}.${methodData.name}")
        }.onFailure { e ->
            Log.e(MODULE, "定位环境温度方法失败", e)
        }
    }

    /**
     * 定位热档位变更方法 D1(int[], long, String)
     * 锚点：日志字符串
     */
    private fun locateGearChangedMethod(bridge: DexKitBridge, loader: ClassLoader) {
        runCatching {
            val methodData = bridge.findMethod(
                FindMethod().apply {
                    matcher(MethodMatcher().apply {
                        // The parameter list must be exactly int[], long, String in this order,
                        // together with a string containing the log text.
                        paramTypes = listOf("int[]", "long", "java.lang.String")
                        usingStrings(listOf("Thermal Temp GearChanged: Settings.Global.DEVICE_PROVISIONED="), StringMatchType.Contains)
                    })
                }
            ).firstOrNull() ?: run {
                Log.w(MODULE, "DexKit 未定位到热档位方法 (D1)")
                return
            }

            gearChangedMethod = methodData.getMethodInstance(loader).apply { isAccessible = true }
            Log.i(MODULE, "DexKit 定位热档位方法成功：${methodData.className}.${methodData.name}")
        }.onFailure { e ->
            Log.e(MODULE, "定位热档位方法失败", e)
        }
    }
}
