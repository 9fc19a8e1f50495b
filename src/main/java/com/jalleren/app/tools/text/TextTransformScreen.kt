/*
 * One screen serves every text codec. The mode picks the title and subtitle, and the input and
 * output states go to the input and output sections along with the labels 编码 and 解码.
 */
package com.jalleren.app.tools.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen

@Composable
fun Base64Screen(onBack: () -> Unit) = TextTransformScreen("base64", onBack)

/** One input, encode and decode buttons, and the output, for each codec of TextCodecs.kt. */
@Composable
fun TextTransformScreen(mode: String, onBack: () -> Unit) {
    // Any mode other than the four named ones, urlencode included, gets the URL title.
    val (title, subtitle) = when (mode) {
        "base64" -> "Base64 编解码" to "UTF-8 · BASE64"
        "htmlentity" -> "HTML 实体" to "&amp; &lt; &gt; &quot;"
        "unicode" -> "Unicode 转义" to "\\uXXXX"
        "morse" -> "摩斯电码" to "MORSE CODE"
        else -> "URL 编解码" to "UTF-8 · PERCENT ENCODING"
    }
    // Keyed on mode, so switching codec starts with empty input and output.
    val input = remember(mode) { mutableStateOf("") }
    val output = remember(mode) { mutableStateOf("") }
    ToolScreen(title, onBack, subtitle = subtitle) {
        SectionCard("输入") { with(InputSectionContent(input, mode, output, "编码", "解码")) { Content() } }
        SectionCard("输出") { with(OutputSectionContent(output)) { Content() } }
    }
}
