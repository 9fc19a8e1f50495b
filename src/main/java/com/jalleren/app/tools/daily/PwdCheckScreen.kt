/*
 * Estimates password strength from the text in a single-line field, and recomputes every value on
 * each recomposition driven by the remembered password state. Each character class present adds a
 * fixed size to the pool, and the pool and length give the entropy, which chooses a strength label
 * and fills a progress bar.
 */
package com.jalleren.app.tools.daily

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.jalleren.app.ui.components.ResultLine
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen
import kotlin.math.log2

@Composable
fun PwdCheckScreen(onBack: () -> Unit) {
    var password by remember { mutableStateOf("") }
    val length = password.length
    val pool = buildList {
        if (password.any { it.isLowerCase() }) add(26)
        if (password.any { it.isUpperCase() }) add(26)
        if (password.any { it.isDigit() }) add(10)
        // Each class adds its size at most once, so the pool ranges from 0 to 94. Spaces and
        // symbols count here, but letters without case add to no class.
        if (password.any { !it.isLetterOrDigit() }) add(32)
    }.sum()
    // Estimated entropy in bits: length × log2(character pool size)
    val entropy = if (pool == 0 || length == 0) 0.0 else length * log2(pool.toDouble())
    // For example, "Abc12345" has a pool of 62 and 8 × log2(62) ≈ 47.6 bits, which lands in the 45
    // band.
    val strength = when {
        entropy >= 100 -> "很强"
        entropy >= 70 -> "强"
        entropy >= 45 -> "中等"
        entropy > 0 -> "较弱"
        else -> "空"
    }
    ToolScreen("密码强度检测", onBack, subtitle = "ENTROPY ESTIMATION") {
        SectionCard("输入密码") { OutlinedTextField(value = password, onValueChange = { password = it }, modifier = Modifier.fillMaxWidth(), label = { Text("密码") }, singleLine = true) }
        SectionCard("评估结果") {
            Text(strength, style = MaterialTheme.typography.titleLarge)
            // Entropy is scaled against 120 bits and clamped, so 60 bits fills half the bar and
            // 120 or more fills it.
            LinearProgressIndicator(progress = { (entropy / 120.0).coerceIn(0.0, 1.0).toFloat() }, modifier = Modifier.fillMaxWidth())
            ResultLine("字符数", length.toString())
            ResultLine("字符池", pool.toString())
            ResultLine("估算熵", "%.1f bit".format(entropy))
        }
        SectionCard {
            Text("仅根据字符类别和长度估算，不代表实际破解难度。", style = MaterialTheme.typography.bodySmall)
        }
    }
}
