/*
 * Renders a unit converter screen with a category selector and two unit pickers, and it converts
 * the typed number on every recomposition. Each conversion goes in two steps. The source unit's
 * toBase maps the value into its category's first unit, and the target unit's fromBase maps it out
 * again, so no pairwise factors are stored. The selected category, both selected units and the
 * input text live in Compose state in UnitConverterScreen, and UnitPicker only reports a choice
 * back through its callback.
 */
package com.jalleren.app.tools.text

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen

private fun linear(factor: Double) = UnitDef("", { it * factor }, { it / factor })

// Each unit converts to and from the first unit of its category.
private val CATEGORIES: Map<String, List<UnitDef>> = mapOf(
    "长度" to listOf(
        UnitDef("米", { it }, { it }),
        UnitDef("千米", { it * 1000 }, { it / 1000 }),
            UnitDef("厘米", { it / 100 }, { it * 100 }),
        UnitDef("毫米", { it / 1000 }, { it * 1000 }),
        UnitDef("英寸", { it * 0.0254 }, { it / 0.0254 }),
        UnitDef("英尺", { it * 0.3048 }, { it / 0.3048 })
    ),
    "重量" to listOf(
        UnitDef("千克", { it }, { it }),
        UnitDef("克", { it / 1000 }, { it * 1000 }),
        UnitDef("吨", { it * 1000 }, { it / 1000 }),
        UnitDef("磅", { it * 0.45359237 }, { it / 0.45359237 }),
        UnitDef("盎司", { it * 0.028349523 }, { it / 0.028349523 })
    ),
    "温度" to listOf(
        UnitDef("摄氏度", { it }, { it }),
        UnitDef("华氏度", { (it - 32) * 5.0 / 9.0 }, { it * 9.0 / 5.0 + 32 }),
        UnitDef("开尔文", { it - 273.15 }, { it + 273.15 })
    ),
    "数据" to listOf(
        UnitDef("字节 B", { it }, { it }),
        UnitDef("KB", { it * 1024 }, { it / 1024 }),
        UnitDef("MB", { it * 1024.0 * 1024 }, { it / (1024 * 1024) }),
        UnitDef("GB", { it * 1024.0 * 1024 * 1024 }, { it / (1024L * 1024 * 1024) }),
        UnitDef("TB", { it * 1024.0 * 1024 * 1024 * 1024 }, { it / (1024L * 1024 * 1024 * 1024) })
    ),
    "速度" to listOf(
        UnitDef("m/s", { it }, { it }),
        UnitDef("km/h", { it / 3.6 }, { it * 3.6 }),
        UnitDef("mph", { it * 0.44704 }, { it / 0.44704 }),
        UnitDef("节", { it * 0.514444 }, { it / 0.514444 })
    ),
    "面积" to listOf(
        UnitDef("平方米", { it }, { it }),
        UnitDef("平方千米", { it * 1_000_000 }, { it / 1_000_000 }),
        UnitDef("平方英尺", { it * 0.09290304 }, { it / 0.09290304 }),
        UnitDef("亩", { it * 666.6666667 }, { it / 666.6666667 })
    ),
    "时间" to listOf(
        UnitDef("秒", { it }, { it }),
        UnitDef("分钟", { it * 60 }, { it / 60 }),
        UnitDef("小时", { it * 3600 }, { it / 3600 }),
        UnitDef("天", { it * 86400 }, { it / 86400 })
    )
)

/**
 * Shows a full-width button labelled with the current unit. Tapping it opens a dropdown of every
 * unit in the list. The picker keeps only its own open or closed flag, so the caller must store
 * the chosen unit and pass it back in as value.
 */
@Composable
private fun UnitPicker(
    label: String,
    units: List<UnitDef>,
    value: UnitDef,
    onChange: (UnitDef) -> Unit
) {
    // Each UnitPicker remembers its own flag, so the "从" and "到" menus open and close
    // independently.
    var expanded by remember { mutableStateOf(false) }
    Box {
        Button(onClick = { expanded = true }, modifier = Modifier.fillMaxWidth()) {
            Text("$label：${value.name}")
        }
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.fillMaxWidth()
        ) {
            // Picking an item reports it first and then closes the menu, so the button label
            // updates on the next recomposition.
            units.forEach { unit ->
                DropdownMenuItem(
                    text = { Text(unit.name) },
                    onClick = {
                        onChange(unit)
                        expanded = false
                    }
                )
            }
        }
    }
}

/**
 * Recomputes output directly from state rather than storing it. Any edit to the input, the
 * category or either unit gives a fresh result at once.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun UnitConverterScreen(onBack: () -> Unit) {
    var category by remember { mutableStateOf("长度") }
    // category is only ever set to a key of CATEGORIES, so getValue always finds a list here.
    val units = CATEGORIES.getValue(category)
    // Keying remember on units resets both selections to the first two units whenever the category
    // changes.
    var fromUnit by remember(units) { mutableStateOf(units[0]) }
    var toUnit by remember(units) { mutableStateOf(units[1]) }
    var input by remember { mutableStateOf("1") }

    // Empty or non-numeric text counts as 0.0, so the result shows a conversion of zero instead of
    // an error.
    val value = input.toDoubleOrNull() ?: 0.0
    // For example, 100 华氏度 to 开尔文 gives (100 − 32) × 5 / 9 ≈ 37.78 in 摄氏度, plus 273.15 ≈ 310.93.
    val output = toUnit.fromBase(fromUnit.toBase(value))

    ToolScreen("单位换算", onBack) {
        SectionCard("选择类别") {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // mapOf keeps insertion order, so the buttons appear in the order the categories
                // are declared.
                CATEGORIES.keys.forEach { cat ->
                    Button(
                        onClick = {
                            category = cat
                            val list = CATEGORIES.getValue(cat)
                            fromUnit = list[0]
                            toUnit = list.getOrElse(1) { list[0] }
                        },
                        modifier = Modifier
                            .fillMaxWidth(0.16f)
                            .padding(bottom = 4.dp)
                    ) {
                        Text(cat, fontSize = 12.sp)
                    }
                }
            }
        }
        SectionCard("换算") {
            UnitPicker("从", units, fromUnit) { fromUnit = it }
            UnitPicker("到", units, toUnit) { toUnit = it }
            OutlinedTextField(
                value = input,
                onValueChange = { input = it },
                label = { Text("输入值") },
                modifier = Modifier.fillMaxWidth()
            )
            // Shows the raw Double text. Large results switch to exponent form, so 1 TB in bytes
            // shows as 1.099511627776E12.
            Text(output.toString())
        }
    }
}
