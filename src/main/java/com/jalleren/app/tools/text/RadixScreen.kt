/*
 * Converts a whole number typed in one base. Chips pick the base the input is read in. On every
 * recomposition parseRadix turns the trimmed text into a BigInteger, giving null when the text is
 * empty or not valid in that base. The number and the chosen base then go to RadixRowsContent.
 */
package com.jalleren.app.tools.text

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen
import java.math.BigInteger

internal val RADIXES = listOf(2, 8, 10, 16)

/**
 * Bases other than the four named ones get a generic label, such as "36 进制".
 */
internal fun radixName(radix: Int): String = when (radix) {
    2 -> "二进制"
    8 -> "八进制"
    10 -> "十进制"
    16 -> "十六进制"
    else -> "$radix 进制"
}

/** The number [text] spells in [radix], or null when it is not one. */
internal fun parseRadix(text: String, radix: Int): BigInteger? =
    text.trim().takeIf { it.isNotEmpty() }?.let { runCatching { BigInteger(it, radix) }.getOrNull() }

@Composable
fun RadixScreen(onBack: () -> Unit) {
    val fromRadix = remember { mutableIntStateOf(10) }
    var input by remember { mutableStateOf("255") }
    // Switching base keeps the text and reads it again in the new base: "ff" is 255 in base 16 and
    // null in base 10. A leading minus sign is accepted.
    val number = parseRadix(input, fromRadix.intValue)
    ToolScreen("进制转换", onBack, subtitle = "BIN · OCT · DEC · HEX") {
        SectionCard("输入") {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                RADIXES.forEach { radix ->
                    FilterChip(selected = fromRadix.intValue == radix, onClick = { fromRadix.intValue = radix },
                        label = { Text(radixName(radix)) })
                }
            }
            OutlinedTextField(input, { input = it }, modifier = Modifier.fillMaxWidth(), singleLine = true,
                label = { Text("${radixName(fromRadix.intValue)}数") })
        }
        SectionCard("转换结果") { RadixRowsContent(fromRadix, number) }
    }
}
