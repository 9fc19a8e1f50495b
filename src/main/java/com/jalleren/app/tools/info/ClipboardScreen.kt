/*
 * Shows an editable text area whose content is mirrored into private preferences under one key.
 * The text state is read from storage once on first composition, then every edit updates the state
 * and writes the stored value together. The character count and copy button both read that same
 * state, and the clear button empties the state and removes the stored key.
 */
package com.jalleren.app.tools.info

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.jalleren.app.ui.components.CopyButton
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen

/**
 * 剪贴板暂存：一块**仅应用内**的私有文本暂存区（[OutlinedTextField]）。
 * 内容持久化到 SharedPreferences，重启仍在。
 */
@Composable
fun ClipboardScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // remember keeps one preferences handle across recompositions; the file name and the "scratch"
    // key must match in the read, write and remove calls.
    val prefs = remember { context.getSharedPreferences("jalleren_scratch", Context.MODE_PRIVATE) }
    // The elvis fallback keeps the state non-null, and remember limits this stored read to the
    // first composition.
    var text by remember { mutableStateOf(prefs.getString("scratch", "") ?: "") }

    ToolScreen(title = "剪贴板暂存", onBack = onBack) {
        SectionCard("离线文本暂存区") {
            // Each keystroke sets the state and calls apply(), which stores the value
            // asynchronously rather than blocking the UI thread.
            OutlinedTextField(
                value = text,
                onValueChange = {
                    text = it
                    prefs.edit().putString("scratch", it).apply()
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("长按输入框粘贴系统剪贴板") },
                maxLines = 16,
                minLines = 8,
                shape = RoundedCornerShape(12.dp),
            )
            // length counts UTF-16 units, so one emoji outside the Basic Multilingual Plane adds 2
            // to the count.
            Text(
                "${text.length} 个字符 · 仅保存在本机应用私有目录",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            CopyButton(text)
            // Removing the key, rather than storing a value, makes the next launch fall back to
            // the getString default.
            OutlinedButton(
                onClick = {
                    text = ""
                    prefs.edit().remove("scratch").apply()
                },
                modifier = Modifier.fillMaxWidth(),
            ) { Text("清空暂存区") }
        }
    }
}
