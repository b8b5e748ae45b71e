/*
 * Finds one static method in the host app's dex through DexKit and keeps it so the host's audio
 * list can later be read by reflection. The method is matched by its signature (Context in,
 * ArrayList out), the strings it uses and the calls it makes. warmUp has to run before
 * getAudioListOrNull; until a method has been stored, that getter returns null. The two calls
 * share only the volatile method reference and an AtomicBoolean that keeps the search to one run.
 * If the library fails to load or no sourceDir is found, the flag is cleared so a later warmUp can
 * try again.
 */
package com.op.lspdoze.core.deepsleep.dexkit

import android.content.Context
import com.op.lspdoze.log.Log
import org.luckypray.dexkit.DexKitBridge
import org.luckypray.dexkit.query.FindMethod
import org.luckypray.dexkit.query.enums.StringMatchType
import org.luckypray.dexkit.query.matchers.MethodMatcher
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.concurrent.atomic.AtomicBoolean

object AudioListMethodResolver {
    private const val MODULE = "深度睡眠"

    @Volatile
    private var audioListMethod: Method? = null

    private val warmedUp: AtomicBoolean = AtomicBoolean(false)

    @JvmStatic
    fun warmUp(context: Context, hostClassLoader: ClassLoader) {
        // Only the caller that flips the flag from false to true goes on; concurrent and later
        // calls return at once.
        if (!warmedUp.compareAndSet(false, true)) return

        try {
            System.loadLibrary("dexkit")
        } catch (e: Throwable) {
            // Clearing the flag lets a later warmUp retry the library load.
            warmedUp.set(false)
            Log.e(MODULE, "DexKit 初始化失败：加载 libdexkit.so 失败", e)
            return
        }

        val sourceDir = try {
            context.applicationInfo?.sourceDir
        }catch (e: Throwable){
            null
        }

        // sourceDir is the host APK path that DexKit scans, so without it there is nothing to
        // search.
        if (sourceDir.isNullOrBlank()){
            warmedUp.set(false)
            Log.w(MODULE, "DexKit 初始化失败：无法获取 sourceDir")
            return
        }
        val startTime = System.currentTimeMillis()
        val bridge = try {
            DexKitBridge.create(sourceDir)
        }catch (e:Throwable){
            Log.e(MODULE, "DexKit 定位音频列表方法失败（将跳过该来源）", e)
            return
        }
        try {
            // use closes the bridge after the query, whether the query found a match or threw.
            bridge.use {
                val query = FindMethod().apply {
                    matcher(MethodMatcher().apply {
                        // Public static, as invoke is called with a null receiver.
                        modifiers = Modifier.PUBLIC or Modifier.STATIC
                        paramTypes = listOf("android.content.Context")
                        returnType = "java.util.ArrayList"
                        // With Contains, each listed string is matched as a substring of a string
                        // constant that the method uses.
                        usingStrings(listOf("CommonUtil", "audio pids:", "getAudioList", "unKnow", "system"), StringMatchType.Contains)
                        addInvoke(MethodMatcher().apply { declaredClass = "java.lang.String"; name = "split" })
                        addInvoke(MethodMatcher().apply { declaredClass = "java.lang.Integer"; name = "parseInt" })
                        addInvoke(MethodMatcher().apply { declaredClass = "android.os.UserHandle"; name = "myUserId" })
                    })
                    // Scanning only this package keeps the search narrow.
                    searchPackages = listOf("f5")
                }

                // singleOrNull gives null for both zero and several matches, so an ambiguous
                // result is never stored.
                val methodData = bridge.findMethod(query).singleOrNull()
                if (methodData == null){
                    Log.w(MODULE, "DexKit 未定位到音频列表方法（将跳过该来源）")
                }else{
                    // Marking the method accessible lets invoke work even when its class or method
                    // is not otherwise reachable.
                    audioListMethod = methodData.getMethodInstance(hostClassLoader).also {
                        it.isAccessible = true
                    }
                    val elapsed = System.currentTimeMillis() - startTime
                    Log.i(MODULE, "DexKit 定位音频列表方法成功：${methodData.className}.${methodData.methodName}，耗时=${elapsed}ms")
                }
            }
        }catch (e:Throwable){
            Log.e(MODULE, "DexKit 定位音频列表方法失败（将跳过该来源）", e)
        }
    }

    @JvmStatic
    fun getAudioListOrNull(context: Context): ArrayList<String>? {
        val method = audioListMethod ?: return null
        return try {
            val result = method.invoke(null, context)
            // The as? cast yields null for a result that is not an ArrayList; the element type is
            // not checked at runtime.
            @Suppress("UNCHECKED_CAST")
            (result as? ArrayList<String>)
        }catch (e: Throwable){
            // Any failure during invocation is logged and turned into null, so callers treat it
            // the same as having no method.
            Log.i(MODULE, "DexKit 调用音频列表方法失败: $e")
            null
        }
    }
}
