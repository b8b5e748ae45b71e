package com.op.lspdoze.ui.viewmodel

/**
 * 配置相关状态
 */
data class SettingsState(
    val hasRoot: Boolean = false,
    val isLoading: Boolean = true,
    val isHookDoze: Boolean = true,
    val dozeDelay: Int = 60,
    val checkDelays: String = "1,5,30,60",
    val isHookDeepSleep: Boolean = true,
    val deepSleepDelay: Int = 60,
    val deepSleepCheckDelays: String = "1,5,30,60",
    val checkScenes: String = "traffic,audio,navigation,voice_call,p2p,wifi_ap,usb_tether,mirage,charging,wifi_connected",
    val isInterceptAll: Boolean = true,
    val isLowPowerMode: Boolean = false,
    val isForceUidDisconnect: Boolean = false,
    val isInterceptDisableNetwork: Boolean = false,
    val isAlternativeEnter: Boolean = false,
    val deepSleepWhitelist: String = "",
    val logLevel: String = "debug",
    val logMode: String = "xposed"
)
