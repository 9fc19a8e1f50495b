/*
 * Shows the first payment, total repaid and interest as yuan with two decimals; in equal-principal
 * mode the totals are worked out here from p, r and months, otherwise the passed values are shown.
 */
package com.jalleren.app.tools.text

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.jalleren.app.ui.components.ResultLine
import java.util.Locale

@Composable
internal fun ColumnScope.LoanToolResults(
    firstMonth: Double,
    monthly: Double,
    p: Double,
    r: Double,
    months: Int,
    total: Double,
    equalPrincipal: MutableState<Boolean>
) {
    ResultLine("首月月供", String.format(Locale.CHINA, "¥%.2f", if (equalPrincipal.value) firstMonth else monthly))
    // For example, p 12000, r 0.01 and months 12 give interest 12000 × 0.01 × 13 / 2 = 780 and a
    // total of 12780.
    ResultLine("还款总额", String.format(Locale.CHINA, "¥%.2f", if (equalPrincipal.value) p + p * r * (months + 1) / 2 else total))
    ResultLine("支付利息", String.format(Locale.CHINA, "¥%.2f", if (equalPrincipal.value) p * r * (months + 1) / 2 else total - p))
    Text(
        "仅为数学测算，不含 Fees、保险与实际银行计息差异。",
        style = MaterialTheme.typography.labelSmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
