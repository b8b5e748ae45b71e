/*
 * Reads and writes the module's doze and deep-sleep settings through RootSettingsHelper and
 * publishes them to the UI as a read-only StateFlow of SettingsState. Construction starts
 * loadSettings, which marks loading, checks for root, reads every key with its default and then
 * replaces the whole state in one assignment. Each setter launches in viewModelScope, writes one
 * key and copies the new value into state only when the write reports success, so the state
 * follows what was stored. Booleans are stored as the ints 1 and 0. getInstalledApps is separate:
 * it lists installed packages on the IO dispatcher.
 */
package com.op.lspdoze.ui.viewmodel

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.op.lspdoze.ui.util.RootSettingsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Ten comma-separated scene names, used by resolveCheckScenes only when the scenes key is unset.
 */
private const val CHECK_SCENES_DEFAULT =
    "traffic,audio,navigation,voice_call,p2p," +
        "wifi_ap,usb_tether,mirage,charging,wifi_connected"

class SettingsViewModel(
    application: Application,
) : AndroidViewModel(application) {
    /**
     * Kept private so only this class's coroutines assign it, while callers see the read-only
     * state below.
     */
    private val _state = MutableStateFlow(SettingsState())
    val state: StateFlow<SettingsState> = _state

    /**
     * State starts as SettingsState() defaults and is filled in once the launched load completes.
     */
    init {
        loadSettings()
    }

    /**
     * Reads compare the stored int with 1, so any stored value other than 1 reads back as false.
     */
    private fun booleanToSettingsInt(enabled: Boolean): Int = if (enabled) 1 else 0

    /**
     * Kotlin's infix and binds tighter than !=, so each flag is masked before the comparison, and
     * an app with either bit set counts as a system app.
     */
    private fun isSystemApp(info: ApplicationInfo): Boolean =
        info.flags and ApplicationInfo.FLAG_SYSTEM != 0 ||
            info.flags and ApplicationInfo.FLAG_UPDATED_SYSTEM_APP != 0

    // 未设置检查场景时，根据旧的 traffic 开关推导默认值
    private suspend fun resolveCheckScenes(): String {
        // The sentinel default marks the key as unset, so any other stored value, even an empty
        // one, is returned unchanged and the legacy traffic key is ignored.
        val checkScenes =
            RootSettingsHelper.getString(
                "lspdoze.deepsleep.check.scenes",
                UNSET_CONFIG_VALUE,
            )
        if (checkScenes != UNSET_CONFIG_VALUE) {
            return checkScenes
        }

        // The legacy key also defaults to enabled, so when neither key is set the full default
        // list is used.
        val legacyTrafficEnabled =
            RootSettingsHelper.getInt(
                "lspdoze.deepsleep.check.traffic",
                booleanToSettingsInt(true),
            ) == 1
        return if (legacyTrafficEnabled) {
            CHECK_SCENES_DEFAULT
        } else {
            // Removing "traffic" leaves a leading comma (",audio,navigation,…"), the ",," replace
            // finds nothing here, and trim drops the comma, giving
            // "audio,navigation,voice_call,p2p,wifi_ap,usb_tether,mirage,charging,wifi_connected".
            CHECK_SCENES_DEFAULT
                .replace("traffic", "")
                .replace(",,", ",")
                .trim(',')
        }
    }

    /**
     * Package queries and label and icon loading block, so all of it runs on Dispatchers.IO, and
     * the caller must be in a coroutine.
     */
    suspend fun getInstalledApps(): List<AppInfo> =
        withContext(Dispatchers.IO) {
            val pm = getApplication<Application>().packageManager
            val packages = pm.getInstalledPackages(PackageManager.GET_META_DATA)

            // This app's own package is excluded, packages whose applicationInfo is null are
            // dropped by mapNotNull, and the result is sorted by label with case-sensitive String
            // ordering.
            packages
                .filter { pkg ->
                    pkg.packageName != getApplication<Application>().packageName
                }.mapNotNull { pkg ->
                    pkg.applicationInfo?.let { info ->
                        AppInfo(
                            label = "${info.loadLabel(pm)}",
                            packageName = pkg.packageName,
                            icon = info.loadIcon(pm),
                            isSystemApp = isSystemApp(info),
                        )
                    }
                }.sortedBy { it.label }
        }

    /**
     * Public so the UI can call it again to refresh, and each call launches its own coroutine.
     */
    fun loadSettings() {
        viewModelScope.launch {
            // isLoading is set with copy, so the previous values stay visible while reading.
            _state.value =
                _state.value.copy(
                    isLoading = true,
                )

            // Root is checked before any key is read, because every read goes through
            // RootSettingsHelper.
            val hasRoot = RootSettingsHelper.hasRoot()
            // Without root, only hasRoot and isLoading change, and every other field keeps its
            // previous value.
            if (!hasRoot) {
                _state.value =
                    _state.value.copy(
                        hasRoot = false,
                        isLoading = false,
                    )
                // Returning here skips every read and the final full-state assignment.
                return@launch
            }

            // 一次性加载所有配置
            val hookDoze =
                RootSettingsHelper.getInt(
                    "lspdoze.ishookdoze",
                    booleanToSettingsInt(true),
                ) == 1
            // Default 60 is the same unit that setDozeDelay stores.
            val dozeDelay =
                RootSettingsHelper.getInt(
                    "lspdoze.doze.delay",
                    60,
                )

            // 检查延迟默认值设为 1s,5s,30s,60s
            val dozeCheckDelay =
                RootSettingsHelper.getString(
                    "lspdoze.doze.check.delay",
                    "1,5,30,60",
                )

            val hookDeepSleep =
                RootSettingsHelper.getInt(
                    "lspdoze.ishookdeepsleep",
                    booleanToSettingsInt(true),
                ) == 1
            val deepSleepDelay =
                RootSettingsHelper.getInt(
                    "lspdoze.deepsleep.delay",
                    60,
                )
            val deepSleepCheckDelay =
                RootSettingsHelper.getString(
                    "lspdoze.deepsleep.check.delay",
                    "1,5,30,60",
                )
            // Uses the legacy traffic fallback instead of a plain read with a default.
            val checkScenes = resolveCheckScenes()
            val interceptAll =
                RootSettingsHelper.getInt(
                    "lspdoze.deepsleep.intercept.all",
                    booleanToSettingsInt(true),
                ) == 1
            val lowPowerMode =
                RootSettingsHelper.getInt(
                    "lspdoze.deepsleep.lowpower",
                    booleanToSettingsInt(false),
                ) == 1
            val forceUidDisconnect =
                RootSettingsHelper.getInt(
                    "lspdoze.deepsleep.force_uid_disconnect",
                    booleanToSettingsInt(false),
                ) == 1
            val interceptDisableNetwork =
                RootSettingsHelper.getInt(
                    "lspdoze.deepsleep.intercept_disable_network",
                    booleanToSettingsInt(false),
                ) == 1
            val alternativeEnterMethod =
                RootSettingsHelper.getInt(
                    "lspdoze.deepsleep.alternative_enter_method",
                    booleanToSettingsInt(false),
                ) == 1
            val deepSleepWhitelist =
                RootSettingsHelper.getString(
                    "lspdoze.deepsleep.whitelist",
                    "",
                )
            val logLevel =
                RootSettingsHelper.getString(
                    "lspdoze.log.level",
                    "debug",
                )
            // After this last read the state is replaced by a new SettingsState rather than a
            // copy, so any field not named there takes its constructor default.
            val logMode =
                RootSettingsHelper.getString(
                    "lspdoze.log.mode",
                    "xposed",
                )

            // 一次性更新所有状态
            _state.value =
                SettingsState(
                    hasRoot = true,
                    isLoading = false,
                    isHookDoze = hookDoze,
                    dozeDelay = dozeDelay,
                    checkDelays = dozeCheckDelay,
                    isHookDeepSleep = hookDeepSleep,
                    deepSleepDelay = deepSleepDelay,
                    deepSleepCheckDelays = deepSleepCheckDelay,
                    checkScenes = checkScenes,
                    isInterceptAll = interceptAll,
                    isLowPowerMode = lowPowerMode,
                    isForceUidDisconnect = forceUidDisconnect,
                    isInterceptDisableNetwork = interceptDisableNetwork,
                    isAlternativeEnter = alternativeEnterMethod,
                    deepSleepWhitelist = deepSleepWhitelist,
                    logLevel = logLevel,
                    logMode = logMode,
                )
        }
    }

    /**
     * Each setter follows the same order: write first, then update state only if putInt or
     * putString returns true. A failed write leaves the state showing the old value.
     */
    fun setHookDoze(enabled: Boolean) {
        viewModelScope.launch {
            if (RootSettingsHelper.putInt(
                    "lspdoze.ishookdoze",
                    booleanToSettingsInt(enabled),
                )
            ) {
                // Copying from the current value at completion keeps fields that other setters
                // changed in the meantime.
                _state.value = _state.value.copy(isHookDoze = enabled)
            }
        }
    }

    /**
     * The value is stored as given, with no range check, and loadSettings reads it back with a
     * default of 60.
     */
    fun setDozeDelay(seconds: Int) {
        viewModelScope.launch {
            if (RootSettingsHelper.putInt("lspdoze.doze.delay", seconds)) {
                _state.value = _state.value.copy(dozeDelay = seconds)
            }
        }
    }

    /**
     * The string is stored verbatim without parsing, and the load default has the form
     * "1,5,30,60".
     */
    fun setCheckDelays(delays: String) {
        viewModelScope.launch {
            if (RootSettingsHelper.putString("lspdoze.doze.check.delay", delays)) {
                _state.value = _state.value.copy(checkDelays = delays)
            }
        }
    }

    fun setHookDeepSleep(enabled: Boolean) {
        viewModelScope.launch {
            if (RootSettingsHelper.putInt(
                    "lspdoze.ishookdeepsleep",
                    booleanToSettingsInt(enabled),
                )
            ) {
                _state.value = _state.value.copy(isHookDeepSleep = enabled)
            }
        }
    }

    fun setDeepSleepDelay(seconds: Int) {
        viewModelScope.launch {
            if (RootSettingsHelper.putInt(
                    "lspdoze.deepsleep.delay",
                    seconds,
                )
            ) {
                _state.value = _state.value.copy(deepSleepDelay = seconds)
            }
        }
    }

    /**
     * Uses a separate key from setCheckDelays, so doze and deep-sleep delay lists are independent.
     */
    fun setDeepSleepCheckDelays(delays: String) {
        viewModelScope.launch {
            if (RootSettingsHelper.putString(
                    "lspdoze.deepsleep.check.delay",
                    delays,
                )
            ) {
                _state.value = _state.value.copy(deepSleepCheckDelays = delays)
            }
        }
    }

    /**
     * Once this key holds any value other than the sentinel, resolveCheckScenes returns it and
     * stops consulting the legacy traffic key.
     */
    fun setCheckScenes(scenes: String) {
        viewModelScope.launch {
            if (RootSettingsHelper.putString("lspdoze.deepsleep.check.scenes", scenes)) {
                _state.value = _state.value.copy(checkScenes = scenes)
            }
        }
    }

    /**
     * The load default for this toggle is enabled, unlike the other deep-sleep toggles below,
     * which default to disabled.
     */
    fun setInterceptAll(enabled: Boolean) {
        viewModelScope.launch {
            if (RootSettingsHelper.putInt(
                    "lspdoze.deepsleep.intercept.all",
                    booleanToSettingsInt(enabled),
                )
            ) {
                _state.value = _state.value.copy(isInterceptAll = enabled)
            }
        }
    }

    fun setLowPowerMode(enabled: Boolean) {
        viewModelScope.launch {
            if (RootSettingsHelper.putInt(
                    "lspdoze.deepsleep.lowpower",
                    booleanToSettingsInt(enabled),
                )
            ) {
                _state.value = _state.value.copy(isLowPowerMode = enabled)
            }
        }
    }

    fun setForceUidDisconnect(enabled: Boolean) {
        viewModelScope.launch {
            if (RootSettingsHelper.putInt(
                    "lspdoze.deepsleep.force_uid_disconnect",
                    booleanToSettingsInt(enabled),
                )
            ) {
                _state.value = _state.value.copy(isForceUidDisconnect = enabled)
            }
        }
    }

    fun setInterceptDisableNetwork(enabled: Boolean) {
        viewModelScope.launch {
            if (RootSettingsHelper.putInt(
                "lspdoze.deepsleep.intercept_disable_network",
                    booleanToSettingsInt(enabled),
                )
            ) {
                _state.value = _state.value.copy(isInterceptDisableNetwork = enabled)
            }
        }
    }

    fun setAlternativeEnter(enabled: Boolean) {
        viewModelScope.launch {
            if (RootSettingsHelper.putInt(
                "lspdoze.deepsleep.alternative_enter_method",
                booleanToSettingsInt(enabled),
                )
            ) {
                _state.value = _state.value.copy(isAlternativeEnter = enabled)
            }
        }
    }

    fun setDeepSleepWhitelist(whitelist: String) {
        viewModelScope.launch {
            // The whitelist is stored as one string, and its format is left to its readers.
            if (RootSettingsHelper.putString("lspdoze.deepsleep.whitelist", whitelist)) {
                _state.value = _state.value.copy(deepSleepWhitelist = whitelist)
            }
        }
    }

    /**
     * Free-form string, and loadSettings falls back to "debug" when the key is unset.
     */
    fun setLogLevel(level: String) {
        viewModelScope.launch {
            if (RootSettingsHelper.putString("lspdoze.log.level", level)) {
                _state.value = _state.value.copy(logLevel = level)
            }
        }
    }

    /**
     * Free-form string, and loadSettings falls back to "xposed" when the key is unset.
     */
    fun setLogMode(mode: String) {
        viewModelScope.launch {
            if (RootSettingsHelper.putString("lspdoze.log.mode", mode)) {
                _state.value = _state.value.copy(logMode = mode)
            }
        }
    }

    private companion object {
        /**
         * The literal text "null" stands for unset, so a scenes value actually stored as "null" is
         * treated as unset and replaced by the derived default.
         */
        const val UNSET_CONFIG_VALUE = "null"
    }
}
