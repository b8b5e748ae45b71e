package com.op.lspdoze.ui

import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class SettingsAppStartTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private var scenario: ActivityScenario<MainActivity>? = null

    @After
    fun close() {
        scenario?.close()
        RootStub.flag("su.deny", false)
    }

    private fun launch() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    private fun waitForText(text: String) = rule.waitUntilAtLeastOneExists(hasText(text, substring = true), 10_000)

    @Test
    fun startsAndShowsTheGroupsAndInfoCards() {
        RootStub.reset()
        launch()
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
        RootStub.flag("su.pending", true)
        RootStub.flag("su.deny", true)
        launch()
        rule.waitUntilAtLeastOneExists(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate), 10_000)
        RootStub.flag("su.pending", false)
        waitForText("需要 Root 权限")
    }

    @Test
    fun showsStoredValuesAndDefaults() {
        RootStub.reset("lspdoze.doze.delay" to "90", "lspdoze.deepsleep.check.traffic" to "0")
        launch()
        waitForText("Doze 延迟")
        rule.onNodeWithText("90").assertIsDisplayed()
        // unset keys give the defaults; unset scenes come from the legacy traffic key
        rule.onNodeWithText("60").performScrollTo().assertIsDisplayed()
        rule.onNodeWithText("已启用 9 个检查项", substring = true).performScrollTo().assertIsDisplayed()
        rule.onNodeWithText("xposed").performScrollTo().assertIsDisplayed()
    }
}
