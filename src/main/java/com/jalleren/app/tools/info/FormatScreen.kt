/*
 * A Compose screen that keeps an input string and a result string in state and offers four text
 * transforms on buttons: full-width to half-width, half-width to full-width, trimming every line,
 * and collapsing runs of spaces and tabs. Each button reads the current input rather than the
 * previous result, so transforms do not chain. The output card shows a placeholder whenever the
 * result is empty and passes the raw result to the copy button.
 */
package com.jalleren.app.tools.info

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalleren.app.ui.components.CopyButton
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen

// Full-width forms U+FF01..U+FF5E sit 65248 above their ASCII counterparts; U+3000 is the ideographic space.
private fun toHalfWidth(input: String): String = buildString {
    // Characters outside the mapped ranges pass through unchanged; for example 'Ａ' (65313) minus
    // 65248 gives 'A' (65).
    for (ch in input) {
        append(
            when (ch) {
                '\u3000' -> ' '
                in '\uFF01'..'\uFF5E' -> (ch.code - 65248).toChar()
                else -> ch
            },
        )
    }
}

private fun toFullWidth(input: String): String = buildString {
    // This is the inverse of toHalfWidth, with space handled as its own case because it lies below
    // '!'. For example 'a' (97) plus 65248 gives 'ａ' (65345).
    for (ch in input) {
        append(
            when (ch) {
                ' ' -> '\u3000'
                in '!'..'~' -> (ch.code + 65248).toChar()
                else -> ch
            },
        )
    }
}

@Composable
fun FormatScreen(onBack: () -> Unit) {
    var text by remember { mutableStateOf("") }
    var result by remember { mutableStateOf("") }
    ToolScreen(title = "文字排版", onBack = onBack) {
        SectionCard(title = "输入文本") {
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("文本") },
                maxLines = 10,
                minLines = 5,
                shape = RoundedCornerShape(12.dp)
            )
        }
        SectionCard(title = "操作") {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(
                    onClick = { result = toHalfWidth(text) },
                    modifier = Modifier.weight(1f)
                ) { Text("全角转半角") }
                Button(
                    onClick = { result = toFullWidth(text) },
                    modifier = Modifier.weight(1f)
                ) { Text("半角转全角") }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // lines() splits on \n, \r\n and \r and the join uses \n, so "  a \r\n b" becomes
                // "a\nb".
                Button(
                    onClick = { result = text.lines().joinToString("\n") { it.trim() } },
                    modifier = Modifier.weight(1f)
                ) { Text("去行首尾空格") }
                // Newlines are not in the class, so line breaks survive; "a \t  b" becomes "a b",
                // and leading blanks shrink to one space rather than vanishing.
                Button(
                    onClick = { result = text.replace(Regex("[ \\t]+"), " ") },
                    modifier = Modifier.weight(1f)
                ) { Text("压缩空格") }
            }
        }
        SectionCard(title = "输出") {
            // The placeholder also appears when a transform yields an empty string.
            Text(result.ifEmpty { "结果将显示在这里" })
            CopyButton(result)
        }
    }
}
