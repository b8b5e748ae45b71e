/*
 * Exercises each settings control end to end: RootStub seeds the stored values, the activity is
 * launched, and each test clicks or types and then polls RootStub.get until the stored text
 * matches. Switches and text fields have no semantics of their own, so they are found by their
 * index in switchTitles and fieldTitles, which must follow the screen order. The app selector
 * dialog is read straight from the latest dialog window's semantics tree while the looper clock is
 * advanced by hand. Rejected input is checked by waiting a short time and confirming that the old
 * stored value is still there.
 */
package com.op.lspdoze.ui

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Each control stores its value through root (the su and settings stand-ins) and shows it. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class SettingsControlsTest : SettingsAppTest() {
    /**
     * Waits for the "DeepDoze" title, so the stored values have been loaded before any control is
     * touched.
     */
    private fun launch(vararg stored: Pair<String, String>) {
        RootStub.reset(*stored)
        startApp()
        rule.waitUntilAtLeastOneExists(hasText("DeepDoze"), 10_000)
    }

    /**
     * Retries the assertion until it stops throwing, for at most 10 s.
     */
    private fun eventually(assertion: () -> Unit) = rule.waitUntil(10_000) { runCatching(assertion).isSuccess }

    /**
     * A null value waits until the key is absent from the stored file.
     */
    private fun waitStored(key: String, value: String?) =
        rule.waitUntil(10_000) { RootStub.get(key) == value }

    // The rows have no semantics of their own, so controls are found in screen order.
    private val switchTitles = listOf("启用 Doze Hook", "启用深度睡眠", "拦截所有退出", "联动省电模式", "强制 UID 断网模式",
        "拦截断网", "使用备用进入方案")
    /**
     * The order must match the SetText nodes on screen: index 1 is the Doze check interval.
     */
    private val fieldTitles = listOf("Doze 延迟", "状态检查间隔", "深度睡眠延迟", "深度睡眠状态检查间隔")

    /**
     * A title missing from the list gives index -1, and the lookup fails.
     */
    private fun switchOf(title: String) =
        rule.onAllNodes(isToggleable())[switchTitles.indexOf(title)].performScrollTo()

    private fun fieldOf(title: String) = rule.onAllNodes(hasSetTextAction())[fieldTitles.indexOf(title)].performScrollTo()

    // Waits for the scroll (and the collapsing top bar) to settle before the click.
    // Lets the main looper's clock run on, so a dialog window that opens gets its first frame.
    private fun click(text: String) {
        rule.onNodeWithText(text).performClick()
        // Idling for 500 ms gives a dialog that opens its first frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    /**
     * Matches the toggleable node whose parent carries the label text.
     */
    private fun checkboxOf(label: String) = rule.onNode(isToggleable() and hasParent(hasText(label)))

    @Test
    fun switchesStoreOneOrZeroAndFollowTheStoredValue() {
        // Keys are paired with switchTitles by index. The first three keys are left unset and
        // expected on, lowpower is seeded "1", and the last three are expected off.
        launch("lspdoze.deepsleep.lowpower" to "1")
        val keys = listOf("lspdoze.ishookdoze", "lspdoze.ishookdeepsleep", "lspdoze.deepsleep.intercept.all",
            "lspdoze.deepsleep.lowpower", "lspdoze.deepsleep.force_uid_disconnect",
            "lspdoze.deepsleep.intercept_disable_network", "lspdoze.deepsleep.alternative_enter_method")
        for ((index, title) in switchTitles.withIndex()) {
            val key = keys[index]
            val on = index < 4
            rule.onNodeWithText(title).performScrollTo().assertIsDisplayed()
            switchOf(title).apply { if (on) assertIsOn() else assertIsOff() }.performClick()
            // For example, index 3 (lowpower) is on, so the click must store "0"; index 4 is off,
            // so the click stores "1".
            waitStored(key, if (on) "0" else "1")
            eventually { switchOf(title).apply { if (on) assertIsOff() else assertIsOn() } }
        }
    }

    @Test
    fun aWriteThatSuRefusesLeavesTheOldValue() {
        launch()
        // Denied only after launch, so reading worked but the write is refused; close() clears the
        // flag again.
        RootStub.flag("su.deny", true)
        switchOf("启用 Doze Hook").performClick()
        Thread.sleep(500)
        rule.waitForIdle()
        switchOf("启用 Doze Hook").assertIsOn()
        // The key was never stored, so it stays absent.
        assertEquals(null, RootStub.get("lspdoze.ishookdoze"))
    }

    @Test
    fun delaysStoreOnlyPositiveWholeNumbers() {
        launch()
        for ((title, key) in listOf("Doze 延迟" to "lspdoze.doze.delay", "深度睡眠延迟" to "lspdoze.deepsleep.delay")) {
            fieldOf(title).performTextReplacement("45")
            waitStored(key, "45")
            // Each rejected text stays in the field, but after 300 ms the stored value is still
            // "45".
            for (text in listOf("0", "abc", "")) {
                fieldOf(title).performTextReplacement(text)
                rule.waitForIdle()
                fieldOf(title).assertTextContains(text)
            }
            Thread.sleep(300)
            assertEquals("45", RootStub.get(key))
        }
    }

    @Test
    fun checkIntervalsStoreNonBlankText() {
        launch()
        for ((title, key) in listOf("状态检查间隔" to "lspdoze.doze.check.delay", "深度睡眠状态检查间隔" to "lspdoze.deepsleep.check.delay")) {
            fieldOf(title).performTextReplacement("2,4")
            waitStored(key, "2,4")
            // A blank text is not stored, and the earlier "2,4" remains.
            fieldOf(title).performTextReplacement(" ")
            Thread.sleep(300)
            assertEquals("2,4", RootStub.get(key))
        }
    }

    // Compose's test idling never settles while a dialog with a text field is shown under
    // Robolectric (its window keeps relaying out), so the app selector is driven through its
    // semantics directly, letting the looper's clock run between steps.
    private fun dialogNodes(): List<SemanticsNode> {
        // Uses only the latest dialog while it is showing, and searches its decor view for the
        // first Compose root.
        val root = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let(::composeRoot) ?: return emptyList()
        // Walks the tree level by level, stopping at the first empty level, and returns every
        // node.
        return generateSequence(listOf(root.semanticsOwner.rootSemanticsNode)) { level -> level.flatMap { it.children }.ifEmpty { null } }
            .flatten().toList()
    }

    /**
     * Depth first: each child subtree is searched in order until a RootForTest is found.
     */
    private fun composeRoot(view: View): RootForTest? =
        view as? RootForTest ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) } }

    private fun dialogNode(predicate: (SemanticsNode) -> Boolean): SemanticsNode {
        // Up to 100 polls, each sleeping 50 ms, advancing one frame and idling the looper for 100
        // ms. It then fails with the texts it could see.
        repeat(100) {
            // Robolectric's resources are not thread-safe: the main thread rests while the app
            // list loads on the IO dispatcher.
            Thread.sleep(50)
            rule.mainClock.advanceTimeByFrame()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            dialogNodes().firstOrNull(predicate)?.let { return it }
        }
        error("no such node in the dialog: " + ShadowDialog.getLatestDialog() + " " + dialogNodes().map { it.texts() })
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun dialogText(text: String) = dialogNode { text in it.texts() }

    private fun dialogCheckbox(label: String) =
        dialogNode { it.config.contains(SemanticsProperties.ToggleableState) && label in (it.parent?.texts() ?: emptyList()) }

    /**
     * Calls the OnClick action directly; both the lookup and the !! throw if the node has no click
     * action.
     */
    private fun SemanticsNode.click() = config[SemanticsActions.OnClick].action!!.invoke()

    /**
     * Targets the first node with a SetText action, the dialog's search field.
     */
    private fun typeInDialogSearch(text: String) =
        dialogNode { it.config.contains(SemanticsActions.SetText) }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))

    private fun openWhitelistWithTwoApps() {
        val pm = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>().packageManager)
        for ((pkg, label) in listOf("com.example.maps" to "Maps", "com.example.chat" to "Chat")) {
            // Installed through the shadow PackageManager before launch, so the app list includes
            // both packages; Chat is stored as already selected.
            pm.installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label }
            })
        }
        launch("lspdoze.deepsleep.whitelist" to "com.example.chat")
        click("网络白名单")
        dialogText("com.example.maps")
    }

    @Test
    fun whitelistSelectorStoresTheTickedApps() {
        openWhitelistWithTwoApps()
        // The app's own package is not offered in the list.
        assertEquals(null, dialogNodes().firstOrNull { "com.op.lspdoze" in it.texts() })
        // search by name or package
        typeInDialogSearch("nothing")
        dialogText("未找到第三方应用")
        // Upper-case "MAPS" still finds the label Maps, while Chat is filtered out.
        typeInDialogSearch("MAPS")
        dialogText("Maps")
        assertEquals(null, dialogNodes().firstOrNull { "com.example.chat" in it.texts() })
        assertEquals(ToggleableState.Off, dialogCheckbox("Maps").config[SemanticsProperties.ToggleableState])
        dialogCheckbox("Maps").click()
        dialogText("确定").click()
        // The stored list keeps Chat first and appends Maps after it, separated by a comma.
        waitStored("lspdoze.deepsleep.whitelist", "com.example.chat,com.example.maps")
        rule.waitUntilAtLeastOneExists(hasText("已选择 2 个应用"), 5_000)
    }

    @Test
    fun whitelistSelectorCancelStoresNothing() {
        openWhitelistWithTwoApps()
        // Chat starts ticked because it is the stored whitelist; unticking and cancelling must
        // leave both the stored value and the "1 app" summary unchanged.
        assertEquals(ToggleableState.On, dialogCheckbox("Chat").config[SemanticsProperties.ToggleableState])
        dialogCheckbox("Chat").click()
        dialogText("取消").click()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals("com.example.chat", RootStub.get("lspdoze.deepsleep.whitelist"))
        rule.waitUntilAtLeastOneExists(hasText("已选择 1 个应用"), 5_000)
    }

    @Test
    fun sceneSelectorStoresTheTickedScenes() {
        launch("lspdoze.deepsleep.check.scenes" to "audio,mirage")
        click("场景检查")
        rule.waitUntilAtLeastOneExists(hasText("选择检查场景"), 10_000)
        // Starting from "audio,mirage", unticking 投屏 removes mirage and ticking 充电状态 adds
        // charging, giving "audio,charging".
        checkboxOf("投屏").assertIsOn().performClick()
        checkboxOf("充电状态").assertIsOff().performClick()
        rule.onNodeWithText("确定").performClick()
        waitStored("lspdoze.deepsleep.check.scenes", "audio,charging")
        rule.onNodeWithText("2 项").performScrollTo().assertIsDisplayed()
        click("场景检查")
        checkboxOf("流量活跃").performClick()
        rule.onNodeWithText("取消").performClick()
        // Cancel after ticking 流量活跃 must store nothing; 300 ms gives any write time to happen.
        Thread.sleep(300)
        assertEquals("audio,charging", RootStub.get("lspdoze.deepsleep.check.scenes"))
    }

    @Test
    fun logDropdownsStoreTheChoiceAndTheFileHintFollowsTheMode() {
        launch()
        // The hint is expected to exist only while the log mode is file.
        val hint = "\u6587\u4ef6\u65e5\u5fd7\u63d0\u793a"
        rule.onNodeWithText(hint).assertDoesNotExist()
        // Picks the dropdown field showing xposed, which has EditableText, rather than a menu item
        // with the same text; clicking it opens the menu.
        rule.onNode(hasText("xposed") and SemanticsMatcher.keyIsDefined(androidx.compose.ui.semantics.SemanticsProperties.EditableText))
            .performScrollTo().performClick()
        rule.onNodeWithText("file").performClick()
        waitStored("lspdoze.log.mode", "file")
        rule.waitUntilAtLeastOneExists(hasText(hint), 5_000)
        // debug is the value the level dropdown shows before any choice is made.
        rule.onNodeWithText("debug").performScrollTo().performClick()
        rule.onNodeWithText("warn").performClick()
        waitStored("lspdoze.log.level", "warn")
    }
}
