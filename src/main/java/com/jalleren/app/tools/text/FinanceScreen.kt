/*
 * Shows a simple-or-compound interest calculator. Three text fields and a pair of chips hold the
 * inputs as remembered Compose state. Each recomposition reparses them and recomputes the total
 * and interest shown below. Text that fails to parse counts as zero, so results still render.
 */
package com.jalleren.app.tools.text

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jalleren.app.ui.components.CopyButton
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen
import java.util.Locale
import kotlin.math.pow

@Composable
fun FinanceScreen(onBack: () -> Unit) {
    var principal by remember { mutableStateOf("10000") }
    var ratePct by remember { mutableStateOf("3.5") }
    var yearsText by remember { mutableStateOf("5") }
    // compound: true 复利 / false 单利
    var compound by remember { mutableStateOf(true) }

    // Any unparsable text, such as an empty field or "1.2.3" that the filter still allows, yields
    // 0.0 and a zero total.
    val p = principal.toDoubleOrNull() ?: 0.0
    // The field is a percentage, so 3.5 becomes 0.035; the filter keeps '-', so a negative rate
    // parses and shrinks the total.
    val r = (ratePct.toDoubleOrNull() ?: 0.0) / 100.0
    // A digit string too long for Int fails toIntOrNull and falls back to 0 years, making total
    // equal the principal.
    val n = (yearsText.toIntOrNull() ?: 0).coerceAtLeast(0)
    // With the defaults 10000, 3.5 and 5, compound gives about 11876.86 and simple gives 10000 ×
    // 1.175 = 11750.00.
    val total = if (compound) p * (1.0 + r).pow(n) else p * (1.0 + r * n)
    val interest = total - p

    // Locale.US keeps '.' as the decimal mark whatever the device locale.
    fun f2(v: Double) = String.format(Locale.US, "%.2f", v)

    ToolScreen(title = "利息计算", onBack = onBack) {
        SectionCard(title = "输入参数") {
            OutlinedTextField(
                value = principal,
                onValueChange = { principal = it.filter { ch -> ch.isDigit() || ch == '.' } },
                label = { Text("本金") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = ratePct,
                onValueChange = { ratePct = it.filter { ch -> ch.isDigit() || ch == '.' || ch == '-' } },
                label = { Text("年利率 (%)") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = yearsText,
                onValueChange = { yearsText = it.filter { ch -> ch.isDigit() } },
                label = { Text("年数") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each chip sets the shared flag and derives its selection from it, so exactly one
                // shows selected.
                FilterChip(
                    selected = compound,
                    onClick = { compound = true },
                    label = { Text("复利") }
                )
                FilterChip(
                    selected = !compound,
                    onClick = { compound = false },
                    label = { Text("单利") }
                )
            }
        }

        SectionCard(title = "计算结果") {
            Text(
                "本息合计：¥${f2(total)}",
                style = MaterialTheme.typography.displaySmall,
                fontWeight = FontWeight.Bold
            )
            Text(
                "利息：¥${f2(interest)}",
                style = MaterialTheme.typography.bodyLarge
            )
            Text(
                "仅为本地数学计算，不构成任何投资建议。",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            // Copies the same rounded figures shown above.
            CopyButton(text = "本息合计 ¥${f2(total)}，利息 ¥${f2(interest)}")
        }
    }
}
