/*
 * Builds a Compose screen that reads device, system, memory, display and storage facts on each
 * composition and shows them as label/value lines in two cards, plus a button that copies them all
 * as text. DeviceInfoScreen gathers values from Build, ActivityManager, display metrics and StatFs
 * on the data directory, and wraps each value in an InfoRow. InfoLine lays out each row, and
 * formatBytes turns byte counts into readable sizes. The copied text is built from the same rows,
 * so it matches what is shown.
 */
package com.jalleren.app.tools.info

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.jalleren.app.ui.components.CopyButton
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen
import java.util.Locale

@Composable
fun DeviceInfoScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // also hands the new MemoryInfo to getMemoryInfo, which fills it in place, then yields the
    // filled object.
    val memInfo = ActivityManager.MemoryInfo().also(activityManager::getMemoryInfo)
    val display = context.resources.displayMetrics
    val dataPath = Environment.getDataDirectory().path
    val stat = StatFs(dataPath)
    // StatFs counts in blocks, so multiplying by the block size gives bytes; the Long getters keep
    // large volumes from overflowing Int.
    val totalStorage = stat.blockCountLong * stat.blockSizeLong
    val availableStorage = stat.availableBlocksLong * stat.blockSizeLong

    val deviceRows = listOf(
        InfoRow("品牌", Build.BRAND),
        InfoRow("型号", Build.MODEL),
        InfoRow("厂商", Build.MANUFACTURER),
        InfoRow("设备", Build.DEVICE),
        InfoRow("主板", Build.BOARD),
        InfoRow("硬件", Build.HARDWARE),
        InfoRow("Android 版本", Build.VERSION.RELEASE),
        InfoRow("API 等级", Build.VERSION.SDK_INT.toString()),
        InfoRow("支持架构", Build.SUPPORTED_ABIS.joinToString(", ")),
    )
    val hardwareRows = listOf(
        InfoRow("屏幕密度", "${display.densityDpi} dpi"),
        InfoRow("分辨率", "${display.widthPixels} × ${display.heightPixels}"),
        InfoRow("总内存", formatBytes(memInfo.totalMem)),
        InfoRow("可用内存", formatBytes(memInfo.availMem)),
        InfoRow("存储空间", formatBytes(totalStorage)),
        InfoRow("可用存储", formatBytes(availableStorage)),
        InfoRow("CPU 架构", Build.SUPPORTED_ABIS.joinToString(", ")),
    )
    // One line per row, device rows first, with a full-width colon between label and value.
    val allText = (deviceRows + hardwareRows).joinToString("\n") { "${it.label}：${it.value}" }

    ToolScreen(title = "设备信息", onBack = onBack) {
        SectionCard("设备与系统") {
            deviceRows.forEach { InfoLine(it) }
        }
        SectionCard("硬件与存储") {
            hardwareRows.forEach { InfoLine(it) }
        }
        SectionCard {
            CopyButton(allText, "复制全部信息")
        }
    }
}

private data class InfoRow(val label: String, val value: String)

@Composable
private fun InfoLine(row: InfoRow) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            row.label,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
        Text(
            row.value,
            modifier = Modifier.weight(1.4f),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

private fun formatBytes(bytes: Long): String {
    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    var value = bytes.toDouble()
    var unitIndex = 0
    // Divides by 1024 until below 1024 or at TB, e.g. 3,221,225,472 becomes 3,145,728 KB, then
    // 3,072 MB, then 3.0 GB; anything past 1024 TB stays in TB.
    while (value >= 1024 && unitIndex < units.lastIndex) {
        value /= 1024
        unitIndex++
    }
    // Locale.US keeps a dot as the decimal separator whatever the device locale.
    return String.format(Locale.US, "%.1f %s", value, units[unitIndex])
}
