package com.jalleren.app.tools.daily

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.jalleren.app.tools.text.NumField
import com.jalleren.app.ui.components.ResultLine

@Composable
internal fun BmiInputContent(height: String, onHeight: (String) -> Unit, weight: String, onWeight: (String) -> Unit) {
    NumField("身高 (cm)", height, onHeight)
    NumField("体重 (kg)", weight, onWeight)
}

/** BMI = kg / m², with the Chinese adult bands (18.5 / 24 / 28). */
internal fun bmi(heightCm: Double, weightKg: Double): Double = weightKg / ((heightCm / 100) * (heightCm / 100))

internal fun bmiBand(bmi: Double): String = when {
    bmi < 18.5 -> "偏瘦"
    bmi < 24 -> "正常"
    bmi < 28 -> "超重"
    else -> "肥胖"
}

@Composable
internal fun BmiResultContent(height: String, weight: String) {
    val h = height.toDoubleOrNull()
    val w = weight.toDoubleOrNull()
    if (h == null || w == null || h <= 0 || w <= 0) {
        Text("请输入有效数值", color = MaterialTheme.colorScheme.error)
        return
    }
    val value = bmi(h, w)
    ResultLine("BMI", "%.1f".format(value))
    ResultLine("体型", bmiBand(value))
}

@Composable
internal fun FuelInputContent(
    distance: String, onDistance: (String) -> Unit,
    liters: String, onLiters: (String) -> Unit,
    price: String, onPrice: (String) -> Unit,
) {
    NumField("行驶里程 (km)", distance, onDistance)
    NumField("加油量 (L)", liters, onLiters)
    NumField("油价 (元/L)", price, onPrice)
}

@Composable
internal fun FuelResultContent(distance: String, liters: String, price: String) {
    val d = distance.toDoubleOrNull()
    val l = liters.toDoubleOrNull()
    val p = price.toDoubleOrNull()
    if (d == null || l == null || p == null || d <= 0) {
        Text("请输入有效数值", color = MaterialTheme.colorScheme.error)
        return
    }
    ResultLine("百公里油耗", "%.2f L".format(l / d * 100))
    ResultLine("总花费", "¥%.2f".format(l * p))
    ResultLine("每公里", "¥%.2f".format(l * p / d))
}
