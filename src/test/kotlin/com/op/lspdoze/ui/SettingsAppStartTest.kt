/*
 * Launches the settings activity over a freshly reset RootStub folder and waits for texts to
 * appear. It checks three things: the groups and info cards on a normal start, the progress
 * indicator followed by the root-required text when su first hangs and then refuses, and stored
 * values beside the defaults for unset keys.
 */
package com.op.lspdoze.ui

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class SettingsAppStartTest : SettingsAppTest() {
    /**
     * Substring match with a 10 s timeout; the wait fails if no node ever matches.
     */
    private fun waitForText(text: String) = rule.waitUntilAtLeastOneExists(hasText(text, substring = true), 10_000)

    @Test
    fun startsAndShowsTheGroupsAndInfoCards() {
        RootStub.reset()
        startApp()
        waitForText("DeepDoze")
        rule.onNodeWithText("• DeepDoze：系统框架", substring = true).performScrollTo().assertIsDisplayed()
        for (text in listOf("测试QQ群", "LSP 作用域提示", "启用 Doze Hook", "DeepSleep", "启用深度睡眠",
                "使用备用进入方案", "日志设置", "日志级别")) {
            rule.onNodeWithText(text).performScrollTo().assertIsDisplayed()
        }
    }

    @Test
    fun showsProgressWhileSuIsPendingThenNeedsRootWhenRefused() {
        RootStub.reset()
        // su.pending keeps the root request open so the indeterminate progress indicator can be
        // caught; clearing it lets the su.deny refusal through.
        RootStub.flag("su.pending", true)
        RootStub.flag("su.deny", true)
        startApp()
        rule.waitUntilAtLeastOneExists(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate), 10_000)
        RootStub.flag("su.pending", false)
        waitForText("需要 Root 权限")
    }

    @Test
    fun showsStoredValuesAndDefaults() {
        // The delay is stored as 90, the check delay is left unset (shown as 60), and the legacy
        // traffic key set to "0" with no scenes key leads to the "已启用 9 个检查项" summary.
        RootStub.reset("lspdoze.doze.delay" to "90", "lspdoze.deepsleep.check.traffic" to "0")
        startApp()
        waitForText("Doze 延迟")
        rule.onNodeWithText("90").assertIsDisplayed()
        // unset keys give the defaults; unset scenes come from the legacy traffic key
        rule.onNodeWithText("60").performScrollTo().assertIsDisplayed()
        rule.onNodeWithText("已启用 9 个检查项", substring = true).performScrollTo().assertIsDisplayed()
        rule.onNodeWithText("xposed").performScrollTo().assertIsDisplayed()
    }
}
