package com.jalleren.app.tools.daily

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun UuidToolParams(count: Float, onCountChange: (Float) -> Unit, results: List<String>, onGenerate: () -> Unit) {
    Text("数量：${count.toInt()}")
    Slider(value = count, onValueChange = { onCountChange(Math.round(it).toFloat()) }, valueRange = 1f..50f, steps = 48)
    Button(onClick = onGenerate, modifier = Modifier.fillMaxWidth()) {
        Text(if (results.isEmpty()) "生成" else "重新生成")
    }
}

@Composable
internal fun UuidToolResults(results: List<String>, onCopyAll: () -> Unit, onClear: () -> Unit) {
    if (results.isEmpty()) {
        Text("尚未生成", color = MaterialTheme.colorScheme.onSurfaceVariant)
        return
    }
    results.forEach { Text(it, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall) }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Button(onClick = onCopyAll) { Text("复制全部") }
        OutlinedButton(onClick = onClear) { Text("清空") }
    }
}

@Composable
internal fun LotteryToolParams(onGenerate: () -> Unit) {
    Text("红球 1–33 选 6，蓝球 1–16 选 1", style = MaterialTheme.typography.bodySmall)
    Button(onClick = onGenerate, modifier = Modifier.fillMaxWidth()) { Text("生成号码") }
}

/** results holds the red line and the blue number, or nothing before the first draw. */
@Composable
internal fun LotteryToolResults(results: List<String>, onRedraw: () -> Unit, onCopy: () -> Unit) {
    if (results.size < 2) {
        Text("尚未生成", color = MaterialTheme.colorScheme.onSurfaceVariant)
        return
    }
    Text("红球：${results[0]}", color = MaterialTheme.colorScheme.error, fontWeight = FontWeight.Bold)
    Text("蓝球：${results[1]}", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Button(onClick = onRedraw) { Text("重新选号") }
        OutlinedButton(onClick = onCopy) { Text("复制") }
    }
}

@Composable
internal fun DiceToolRoll(onRoll: () -> Unit, onClear: () -> Unit, face: Int, history: List<Int>) {
    Text(DICE[face - 1], fontSize = 96.sp)
    Text("点数：$face", style = MaterialTheme.typography.titleMedium)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Button(onClick = onRoll) { Text("掷骰子") }
        OutlinedButton(onClick = onClear) { Text("清空记录") }
    }
    Text("最近：${history.joinToString(" ")}", style = MaterialTheme.typography.bodyMedium)
}

@Composable
internal fun DrawToolEntries(text: String, onTextChange: (String) -> Unit, picked: String?, onPick: () -> Unit) {
    OutlinedTextField(text, onTextChange, modifier = Modifier.fillMaxWidth(), minLines = 4, label = { Text("候选") })
    Button(onClick = onPick, modifier = Modifier.fillMaxWidth()) { Text("抽取") }
    Text("抽中：${picked ?: "—"}", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
}
