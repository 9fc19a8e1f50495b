/*
 * Shows the MD5, SHA-1, SHA-256 and SHA-512 digests of the typed text. Each digest has its own
 * card with a copy button and is recomputed as the text changes.
 */
package com.jalleren.app.tools.text

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.jalleren.app.ui.components.CopyButton
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen
import com.jalleren.app.ui.theme.MonoText
import java.security.MessageDigest

/**
 * Each name is passed to MessageDigest.getInstance and also serves as its card's title.
 */
internal val HASH_ALGORITHMS = listOf("MD5", "SHA-1", "SHA-256", "SHA-512")

/** The lower-case hex digest of the UTF-8 bytes of [text]. */
internal fun hashHex(algorithm: String, text: String): String =
    MessageDigest.getInstance(algorithm).digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

@Composable
fun HashScreen(onBack: () -> Unit) {
    var text by remember { mutableStateOf("") }
    ToolScreen("哈希计算", onBack, subtitle = "MD5 · SHA-1 · SHA-256 · SHA-512") {
        SectionCard("输入文本") {
            OutlinedTextField(text, { text = it }, modifier = Modifier.fillMaxWidth(), minLines = 3, label = { Text("文本") })
        }
        HASH_ALGORITHMS.forEach { algorithm ->
            val digest = remember(text, algorithm) { hashHex(algorithm, text) }
            SectionCard(algorithm) {
                Text(digest, style = MonoText)
                CopyButton(digest, "复制 $algorithm")
            }
        }
    }
}
