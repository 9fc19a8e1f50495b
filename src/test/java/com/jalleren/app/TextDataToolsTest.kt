package com.jalleren.app

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.jalleren.app.tools.text.aesDecrypt
import com.jalleren.app.tools.text.aesEncryptRaw
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextDataToolsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun textToolboxCountsAndTransforms() {
        rule.openTool("文本工具箱")
        rule.typeInto(0, " b a\nb a\n\nhello world")
        rule.see("字符 21 · 非空白 14 · 词 6 · 行 4")
        mapOf("全部小写" to " b a\nb a\n\nhello world", "首字母大写" to " B A B A Hello World", "反转" to "dlrow olleh\n\na b\na b ",
            "去重行" to " b a\nb a\n\nhello world", "删除空行" to " b a\nb a\nhello world").forEach { (button, out) ->
            rule.click(button)
            assertTrue(button, rule.shows(out, substring = false))
        }
    }

    @Test
    fun formatConvertsWidthTrimsAndCollapses() {
        rule.openTool("文字排版")
        rule.typeInto(0, "  Ａｂｃ１２３　x   y  ")
        rule.click("全角转半角")
        rule.see("  Abc123 x   y  ")
        rule.click("去行首尾空格")
        assertTrue(rule.shows("Ａｂｃ１２３　x   y", substring = false))
        rule.click("压缩空格")
        rule.see(" Ａｂｃ１２３　x y ")
        rule.typeInto(0, "a b!")
        rule.click("半角转全角")
        rule.see("ａ　ｂ！")
    }

    @Test
    fun markdownLoremCaseAndSlug() {
        rule.openTool("Markdown 预览")
        rule.typeInto(0, "# title\n- **bold** [link](https://x.y)")
        rule.see("TITLE\n · bold link")
        rule.back()
        rule.openTool("占位文本生成")
        rule.click("生成 3 段")
        assertEquals(3, rule.texts().single { it.startsWith("段落0") }.split("\n\n").size)
        rule.back()
        rule.openTool("命名法转换")
        rule.typeInto(0, "parseHttp_response-code")
        listOf("parseHttpResponseCode", "parse_http_response_code", "parse-http-response-code", "ParseHttpResponseCode", "PARSE_HTTP_RESPONSE_CODE")
            .forEach { assertTrue(it, rule.shows(it, substring = false)) }
        rule.back()
        rule.openTool("Slug 生成")
        rule.typeInto(0, "Hello World! 你好 --- Foo_Bar")
        rule.see("hello-world-你好-foo-bar")
    }

    @Test
    fun chineseNumeralsPinyinPercentAndFileSize() {
        rule.openTool("数字转中文")
        rule.typeInto(0, "12345.67")
        rule.see("壹万贰仟叁佰肆拾伍元陆角柒分")
        // Fractions round to the fen before the yuan is split off; one 零 stands for zeros before a digit.
        mapOf("1005" to "壹仟零伍元整", "8.999" to "玖元整", "20503.08" to "贰万零伍佰零叁元零捌分",
            "100000005" to "壹亿零伍元整", "100005000" to "壹亿零伍仟元整", "50001000" to "伍仟万壹仟元整",
            "10000000000000000" to "壹京元整", "123456789012345678" to "壹拾贰京叁仟肆佰伍拾陆兆柒仟捌佰玖拾亿壹仟贰佰叁拾肆万伍仟陆佰捌拾元整").forEach { (n, words) ->
            rule.typeInto(0, n)
            assertTrue(n, rule.shows(words, substring = false))
        }
        rule.typeInto(0, "abc")
        rule.see("输入数字")
        rule.back()
        rule.openTool("汉字转拼音")
        rule.typeInto(0, "你好吗")
        rule.see("你nǐ 好hǎo 吗")
        rule.back()
        rule.openTool("百分比计算")
        listOf("80.00%", "125.00%", "25.00%", "50.00").forEach { assertTrue(it, rule.shows(it, substring = false)) }
        rule.typeInto(0, "0")
        rule.see("—")
        rule.back()
        rule.openTool("文件大小")
        rule.typeInto(0, "1572864")
        rule.see("KB   1536.00 KB")
        rule.see("MB   1.50 MB")
        rule.see("GB   0.0015 GB")
    }

    @Test
    fun jsonFormatsAndReportsErrors() {
        rule.openTool("JSON 格式化")
        rule.typeInto(0, "{\"a\":[1,2],\"b\":\"x\"}")
        rule.click("格式化")
        rule.see("{\n  \"a\": [\n    1,\n    2\n  ],\n  \"b\": \"x\"\n}")
        rule.typeInto(0, "{\"a\":")
        rule.click("格式化")
        rule.see("解析失败")
    }

    @Test
    fun regexListsMatchesWithGroupsAndReportsBadPatterns() {
        rule.openTool("正则测试")
        rule.typeInto(0, "(\\d)(\\d)")
        rule.typeInto(1, "a12b34")
        rule.see("「12」 位置 1-2  组: 1|2")
        rule.see("「34」 位置 4-5  组: 3|4")
        rule.typeInto(0, "x")
        rule.see("无匹配")
        rule.typeInto(0, "(a")
        rule.see("表达式错误")
    }

    @Test
    fun aesRoundTripsAndRefusesAWrongPassword() {
        rule.openTool("AES 加解密")
        rule.typeInto(1, "离线 secret")
        rule.clickLast("加密")
        val sealed = rule.texts().last { it.length > 20 && !it.contains(" ") }
        rule.onAllNodes(isToggleable())[0].tap()
        rule.typeInto(1, sealed)
        rule.clickLast("解密")
        assertTrue(rule.shows("离线 secret", substring = false))
        rule.typeInto(0, "other")
        rule.clickLast("解密")
        rule.see("解密失败")
        assertEquals("abc", aesDecrypt(aesEncryptRaw("abc".toByteArray(), "k"), "k"))
        assertTrue(aesDecrypt("not base64 !", "k").startsWith("解密失败"))
    }

    @Test
    fun idCardAndLuhnChecks() {
        rule.openTool("身份证校验")
        rule.typeInto(0, "11010519491231002X")
        rule.see("校验通过")
        rule.typeInto(0, "110105194912310021")
        rule.see("校验码错误，应为 X")
        rule.typeInto(0, "12345")
        rule.see("长度必须为 18 位")
        rule.back()
        rule.openTool("银行卡校验")
        rule.typeInto(0, "4111 1111 1111 1111")
        rule.see("Luhn 校验通过")
        rule.typeInto(0, "4111 1111 1111 1112")
        rule.see("Luhn 校验失败")
        rule.typeInto(0, "4111")
        rule.see("卡号长度无效")
    }

    @Test
    fun ipSubnetAndCsv() {
        rule.openTool("IP 子网计算")
        rule.typeInto(0, "192.168.1.10/24")
        rule.see("网络地址：192.168.1.0")
        rule.see("广播地址：192.168.1.255")
        rule.see("可用地址：254 个")
        rule.see("可用范围：192.168.1.1 - 192.168.1.254")
        rule.typeInto(0, "10.0.0.1/31")
        rule.see("可用范围：10.0.0.0 - 10.0.0.1")
        rule.see("可用地址：2 个")
        rule.typeInto(0, "300.1.1.1/24")
        rule.see("输入无效")
        rule.back()
        rule.openTool("CSV 预览")
        rule.typeInto(0, "h1,h2,h3\n1,2,3\n\n4,5,6")
        rule.see("3 列")
        rule.see("3 行")
        rule.see("h2")
    }
}
