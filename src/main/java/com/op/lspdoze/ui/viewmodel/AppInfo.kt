package com.op.lspdoze.ui.viewmodel

import android.graphics.drawable.Drawable

/**
 * One installed app as the whitelist selector lists it.
 */
data class AppInfo(
    val label: String,
    val packageName: String,
    val icon: Drawable,
    val isSystemApp: Boolean,
)
