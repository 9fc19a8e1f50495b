/*
 * Compose screen that keeps one input string and one result string. Statistics are recomputed from
 * the input on every recomposition, each button writes a transformed copy of the input into the
 * result, and the output card shows and copies that result. Both values are held with plain
 * remember, so they are not saved across configuration changes.
 */
package com.jalleren.app.tools.text

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalleren.app.ui.components.CopyButton
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen

@Composable
fun TextToolsScreen(onBack: () -> Unit) {
    var text by remember { mutableStateOf("") }
    var result by remember { mutableStateOf("") }
    ToolScreen("文本工具箱", onBack) {
        SectionCard("输入文本") {
            OutlinedTextField(text, { text = it }, Modifier.fillMaxWidth(), label = { Text("文本") }, maxLines = 10, minLines = 5, shape = RoundedCornerShape(12.dp))
            val charCount = text.length
            val charNoSpace = text.count { !it.isWhitespace() }
            // A leading whitespace run yields an empty first token, which the filter drops, so "
            // a b" gives 2 words and empty text gives 0.
            val words = text.split(Regex("\\s+")).filter{it.isNotEmpty()}.size
            // lines() returns one element for empty text, so an empty field shows 1 line, and
            // "a\n" counts as 2.
            val lines = text.lines().size
            Text("字符 $charCount · 非空白 $charNoSpace · 词 $words · 行 $lines", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        SectionCard("执行操作") {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                Button({ result = text.uppercase() }, Modifier.weight(1f)) { Text("全部大写") }
                Button({ result = text.lowercase() }, Modifier.weight(1f)) { Text("全部小写") }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // Splitting on whitespace runs and rejoining with single spaces collapses newlines
                // and tabs into spaces. Only the first char is raised, so "hello  wORLD" becomes
                // "Hello WORLD".
                Button({ result = text.split(Regex("\\s+")).joinToString(" ") { word -> if (word.isNotEmpty()) word[0].uppercaseChar() + word.substring(1) else word } }, Modifier.weight(1f)) { Text("首字母大写") }
                Button({ result = text.reversed() }, Modifier.weight(1f)) { Text("反转") }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // distinct keeps the first occurrence of each line in order, and lines() also
                // splits on CR and CRLF, so output line endings become "\n".
                Button({ result = text.lines().distinct().joinToString("\n") }, Modifier.weight(1f)) { Text("去重行") }
                // isNotBlank also drops lines made only of spaces or tabs.
                Button({ result = text.lines().filter { it.isNotBlank() }.joinToString("\n") }, Modifier.weight(1f)) { Text("删除空行") }
            }
        }
        SectionCard("输出") {
            // An operation that yields an empty string shows the placeholder rather than blank
            // output.
            Text(result.ifEmpty { "结果将显示在这里" }, style = MaterialTheme.typography.bodyMedium, color = if (result.isEmpty()) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.primary)
            CopyButton(result)
        }
    }
}
