package com.jalleren.app.tools.text

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import com.jalleren.app.ui.components.CopyButton
import java.math.BigInteger

// Lists the number in every radix except the one it was entered in, each with a copy button.
@Composable
internal fun ColumnScope.RadixRowsContent(
    fromRadix: MutableIntState,
    number: BigInteger?,
) {
    // Reading intValue here makes the rows recompose when the source radix changes.
    RADIXES.filter { it != fromRadix.intValue }.forEach { radix ->
        val value = number?.toString(radix).orEmpty()
        Text("${radixName(radix)}：$value", style = MaterialTheme.typography.bodyLarge)
        // A null number copies an empty string, and BigInteger prints lowercase digits, so 255 in
        // radix 16 copies "ff".
        CopyButton(value, "复制 ${radixName(radix)}")
    }
}
