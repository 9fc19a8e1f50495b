package com.jalleren.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.espresso.Espresso
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun homeListsCategoriesAndTextToolUpperCases() {
        listOf("测量", "日常", "文本与数据", "文件与图片", "设备").forEach { label ->
            rule.scrollListTo("$label · ")
        }
        rule.scrollListTo("共 ")
        rule.openTool("文本工具箱")
        rule.typeInto(0, "hello jalleren")
        rule.click("全部大写")
        rule.onNodeWithText("HELLO JALLEREN").assertExists()
        Espresso.pressBack()
        rule.waitForIdle()
        assertTrue(rule.shows("测量 · "))
    }
}
