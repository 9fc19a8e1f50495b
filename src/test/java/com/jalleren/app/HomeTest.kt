package com.jalleren.app

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import com.jalleren.app.data.ALL_TOOLS
import com.jalleren.app.data.ToolPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val context get() = rule.activity

    private fun search(text: String) = rule.onNode(hasSetTextAction()).performTextInput(text)

    @Test
    fun browseListsEveryCategoryInOrderAndOpensATool() {
        val headers = listOf("测量 · ", "日常 · ", "文本与数据 · ", "文件与图片 · ", "设备 · ")
        headers.forEach { rule.scrollListTo(it) }
        rule.scrollListTo("共 ${ALL_TOOLS.size} 个工具")
        rule.click("屏幕信息")
        rule.waitForIdle()
        assertTrue(rule.shows("分辨率"))
        Espresso.pressBack()
        rule.waitForIdle()
        assertTrue(rule.shows("设置", substring = false) && !rule.shows("刷新率"))
    }

    @Test
    fun searchMatchesTitleDescriptionAndKeywordsIgnoringCase() {
        search("  MD5 ")
        rule.onNodeWithText("搜索结果 · 1 个").assertExists()
        rule.onNodeWithText("哈希计算").assertExists()
        rule.onNode(hasSetTextAction()).performTextClearanceAndInput("二维码")
        rule.onNodeWithText("搜索结果 · 3 个").assertExists()
        rule.onNode(hasSetTextAction()).performTextClearanceAndInput("没有这种工具")
        rule.onNodeWithText("搜索结果 · 0 个").assertExists()
        rule.onNodeWithText("共 ${ALL_TOOLS.size} 个工具，全部离线运行").assertExists()
    }

    @Test
    fun categoryChipLeavesOneGroupAndAllRestoresThem() {
        rule.onAllNodes(hasText("设备") and !hasText("设备 · ", substring = true)).onFirst().performClick()
        rule.onNodeWithText("设备 · ", substring = true).assertExists()
        assertFalse(rule.shows("测量 · "))
        rule.click("全部")
        rule.onNodeWithText("测量 · ", substring = true).assertExists()
    }

    @Test
    fun starTogglesFavouriteAndFavouritesTabListsIt() {
        rule.click("收藏")
        rule.onNodeWithText("还没有收藏的工具").assertExists()
        rule.click("工具")
        rule.onAllNodes(hasContentDescription("收藏")).onFirst().performClick()
        rule.waitForIdle()
        assertEquals(setOf("level"), ToolPrefs.favorites(context))
        // The favourites badge redraws at once with the new count.
        assertTrue("1" in rule.texts())
        rule.onAllNodes(hasText("收藏")).onFirst().performClick()
        rule.onNodeWithText("水平仪").assertExists()
        assertFalse(rule.shows("还没有收藏的工具"))
    }

    @Test
    fun openingToolsRecordsThemAndRecentTabClears() {
        rule.openTool("计算器")
        Espresso.pressBack()
        rule.openTool("随机数")
        Espresso.pressBack()
        rule.waitForIdle()
        assertEquals(listOf("random", "calculator"), ToolPrefs.recent(context))
        rule.onNodeWithText("最近使用").assertExists()
        rule.click("最近")
        rule.onNodeWithText("计算器").assertExists()
        rule.click("清空记录")
        rule.onNodeWithText("暂无使用记录").assertExists()
    }

    @Test
    fun settingsClearsStoresAndOtherTabsFollow() {
        ToolPrefs.toggleFavorite(context, "hash")
        ToolPrefs.recordUse(context, "json")
        rule.click("设置")
        rule.scrollListTo("清空收藏")
        rule.onNodeWithText("不联网，全部在本机运行").assertExists()
        rule.click("清空收藏")
        rule.click("清空最近使用")
        rule.waitForIdle()
        assertTrue(ToolPrefs.favorites(context).isEmpty() && ToolPrefs.recent(context).isEmpty())
        rule.click("收藏")
        rule.onNodeWithText("还没有收藏的工具").assertExists()
    }

    @Test
    fun everyToolOpensAScreenShowingItsTitle() {
        val titles = mapOf("stopwatch" to "秒表 · 倒计时", "countdown" to "秒表 · 倒计时", "timerconvert" to "世界时钟")
        ShadowStatFs.registerStats(context.filesDir, 1000, 400, 300)
        ALL_TOOLS.forEach { tool ->
            rule.openTool(tool.title)
            val title = titles[tool.id] ?: tool.title
            assertTrue(tool.id, rule.shows(title, substring = false) || rule.shows(title))
            Espresso.pressBack()
            rule.waitForIdle()
        }
    }

    @Test
    fun prefsToggleTwiceCapRecentAndDropUnknownIds() {
        val ctx = ApplicationProvider.getApplicationContext<android.content.Context>()
        assertTrue(ToolPrefs.toggleFavorite(ctx, "hash"))
        assertFalse(ToolPrefs.toggleFavorite(ctx, "hash"))
        assertFalse(ToolPrefs.isFavorite(ctx, "hash"))
        val ids = ALL_TOOLS.take(14).map { it.id }
        ids.forEach { ToolPrefs.recordUse(ctx, it) }
        ToolPrefs.recordUse(ctx, ids[5])
        ToolPrefs.recordUse(ctx, "no-such-tool")
        val recent = ToolPrefs.recent(ctx)
        assertEquals(ids[5], recent[0])
        assertEquals(11, recent.size)
        assertEquals(recent.distinct(), recent)
    }
}
