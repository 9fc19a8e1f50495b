/*
 * Builds a password-generator screen in Compose. The slider length and four character-class
 * toggles are remembered state, and every recomposition rebuilds the character pool and the
 * entropy-based strength label from them. Pressing the button fills result with characters drawn
 * uniformly from the current pool by SecureRandom. The password, its strength and a copy button
 * appear only once result is non-empty.
 */
package com.jalleren.app.tools.daily

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jalleren.app.ui.components.CopyButton
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen
import java.security.SecureRandom
import kotlin.math.log2

@Composable
fun PasswordScreen(onBack: () -> Unit) {
    // Kept as a Float because Slider works in floats; the snapped steps keep it at whole numbers.
    var length by remember { mutableFloatStateOf(16f) }
    var lower by remember { mutableStateOf(true) }
    var upper by remember { mutableStateOf(true) }
    var digits by remember { mutableStateOf(true) }
    var symbols by remember { mutableStateOf(true) }
    var result by remember { mutableStateOf("") }

    // The four sets share no characters, so the pool holds no duplicates and each character is
    // equally likely.
    val pool = buildString {
        if (lower) append(LOWER)
        if (upper) append(UPPER)
        if (digits) append(DIGITS)
        if (symbols) append(SYMBOLS)
    }

    fun generate() {
        // With no class selected, nothing is generated and any earlier result stays on screen.
        if (pool.isEmpty()) return
        val rnd = SecureRandom()
        // Each character is an independent index into the pool, so length 16 yields exactly 16
        // characters.
        result = (1..length.toInt())
            .map { pool[rnd.nextInt(pool.length)] }
            .joinToString("")
    }

    // Entropy is length × log2(pool size). With all classes on, the pool is 25+24+8+22 = 79, so 16
    // × log2(79) ≈ 100.9 bits, which gives "很强".
    val bits = if (pool.isEmpty()) 0.0 else length * log2(pool.length.toDouble())
    val strength = when {
        bits >= 100 -> "很强"
        bits >= 70 -> "强"
        bits >= 45 -> "中等"
        bits > 0 -> "较弱"
        else -> "不可生成"
    }

    ToolScreen("密码生成器", onBack) {
        SectionCard(title = "使用 SecureRandom 在本机生成") {
            Text("长度：${length.toInt()} 位", fontWeight = FontWeight.SemiBold)
            // From 6 to 64 there are 59 whole values; 57 inner steps plus both ends give exactly
            // those.
            Slider(value = length, onValueChange = { length = it }, valueRange = 6f..64f, steps = 57)

            listOf(
                Triple("小写字母", lower) { v: Boolean -> lower = v },
                Triple("大写字母", upper) { v: Boolean -> upper = v },
                Triple("数字", digits) { v: Boolean -> digits = v },
                Triple("特殊符号", symbols) { v: Boolean -> symbols = v },
            ).forEach { (label, checked, set) ->
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth()) {
                    Checkbox(checked = checked, onCheckedChange = set)
                    Text(label)
                }
            }

            Button(onClick = { generate() }, modifier = Modifier.fillMaxWidth()) { Text("生成密码") }

            // Before the first successful generation, the result, strength and copy controls stay
            // hidden.
            if (result.isNotEmpty()) {
                Text(result, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                Text("估算强度：$strength（约 ${bits.toInt()} bit）", style = MaterialTheme.typography.labelSmall)
                CopyButton(result)
            }
        }
        SectionCard {
            Text("密码只在本机由 SecureRandom 生成，不会上传。")
        }
    }
}

private const val LOWER = "abcdefghijkmnopqrstuvwxyz"
private const val UPPER = "ABCDEFGHJKLMNPQRSTUVWXYZ"
private const val DIGITS = "23456789"
private const val SYMBOLS = "!@#\$%^&*()-_=+[]{}:,.?"
