package com.jalleren.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.jalleren.app.tools.text.decodeText
import com.jalleren.app.tools.text.encodeText
import com.jalleren.app.tools.text.parseRadix
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextCodecsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun base64EncodesDecodesAndReportsBadInput() {
        rule.openTool("Base64 编解码")
        rule.typeInto(0, "你好 JalleRen")
        rule.click("编码")
        rule.see("5L2g5aW9IEphbGxlUmVu")
        rule.typeInto(0, "5L2g5aW9IEphbGxlUmVu")
        rule.click("解码")
        rule.see("你好 JalleRen")
        rule.typeInto(0, "a")
        rule.click("解码")
        rule.see("解码失败")
    }

    @Test
    fun transformScreensRoundTrip() {
        mapOf("HTML 实体" to "&lt;b&gt;", "Unicode 转义" to "\\u4f60", "摩斯电码" to "... --- ...", "URL 编解码" to "a+b%26c").forEach { (title, encoded) ->
            rule.openTool(title)
            val plain = mapOf("HTML 实体" to "<b>", "Unicode 转义" to "你", "摩斯电码" to "SOS", "URL 编解码" to "a b&c").getValue(title)
            rule.typeInto(0, plain)
            rule.click("编码")
            rule.see(encoded)
            rule.typeInto(0, encoded)
            rule.click("解码")
            assertTrue(title, rule.shows(plain, substring = false))
            rule.back()
        }
        rule.openTool("HTML 实体")
        rule.typeInto(0, "&copy; 2026 &mdash; caf&eacute;")
        rule.click("解码")
        assertTrue(rule.shows("© 2026 — café", substring = false))
    }

    @Test
    fun codecRulesAndMalformedInput() {
        val samples = "Hello, 世界 & <tags> \"q\" 100%"
        listOf("base64", "htmlentity", "unicode", "urlencode").forEach { mode ->
            assertEquals(mode, samples, decodeText(mode, encodeText(mode, samples)))
        }
        assertEquals("HELLO WORLD", decodeText("morse", encodeText("morse", "hello world")))
        assertEquals("&#x4F60;&#22909;", encodeText("htmlentity", "&#x4F60;&#22909;").let { decodeText("htmlentity", it) })
        assertEquals("你好", decodeText("htmlentity", "&#x4F60;&#22909;"))
        assertEquals("© 2026 — café ½\n&nosuch; ok", decodeText("htmlentity", "&copy; 2026 &mdash; caf&eacute; &frac12;\n&nosuch; ok"))
        listOf("base64" to "a", "urlencode" to "100%", "morse" to "...---...---", "unicode" to "\\u12").forEach { (mode, bad) ->
            assertTrue(mode, runCatching { decodeText(mode, bad) }.isFailure)
        }
        assertTrue(runCatching { encodeText("morse", "你") }.isFailure)
    }

    @Test
    fun hashShowsTheFourDigests() {
        rule.openTool("哈希计算")
        rule.typeInto(0, "abc")
        rule.see("900150983cd24fb0d6963f7d28e17f72")
        rule.see("a9993e364706816aba3e25717850c26c9cd0d89d")
        rule.see("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad")
        rule.see("ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a")
        rule.click("复制 SHA-1")
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", rule.clipboardText())
    }

    @Test
    fun radixConvertsFromTheChosenBase() {
        rule.openTool("进制转换")
        rule.typeInto(0, "255")
        rule.see("二进制：11111111")
        rule.see("八进制：377")
        rule.see("十六进制：ff")
        rule.click("十六进制")
        rule.typeInto(0, "zz")
        assertTrue(rule.shows("十进制：", substring = false))
        assertEquals(255.toBigInteger(), parseRadix(" FF ", 16))
        assertNull(parseRadix("102", 2))
        assertNull(parseRadix("", 10))
    }
}
