/*
 * Draws the loan inputs: three text fields whose edits are filtered before being written into
 * caller-owned state, and two chips that switch one shared repayment-mode flag.
 */
package com.jalleren.app.tools.text

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun ColumnScope.LoanToolInputs(
    principal: MutableState<String>,
    rate: MutableState<String>,
    years: MutableState<String>,
    equalPrincipal: MutableState<Boolean>
) {
    NumField("贷款本金（元）", principal.value, { principal.value = it.filter { c -> c.isDigit() || c == '.' } })
    NumField("年利率 %", rate.value, { rate.value = it.filter { c -> c.isDigit() || c == '.' } })
    // The year field keeps digits only, so it cannot hold a fraction.
    NumField("年限", years.value, { years.value = it.filter { c -> c.isDigit() } })
    Row {
        // Both chips read the same flag, so exactly one is selected; false selects this one.
        FilterChip(selected = !equalPrincipal.value, onClick = { equalPrincipal.value = false }, label = { Text("等额本息") })
        FilterChip(selected = equalPrincipal.value, onClick = { equalPrincipal.value = true }, label = { Text("等额本金") })
    }
}
