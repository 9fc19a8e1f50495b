/*
 * Renders three read-only Compose device-info screens: network connection state, display
 * parameters, and internal storage usage. ExtraInfoToolScreen picks one screen from a mode string.
 * Each screen reads system values straight from the current Context while composing and shows them
 * as labelled lines inside ToolScreen and SectionCard. The storage screen formats its byte counts
 * through formatBytes.
 */
package com.jalleren.app.tools.info

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.StatFs
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.jalleren.app.ui.components.ResultLine
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen

@Composable
fun ExtraInfoToolScreen(mode: String, onBack: () -> Unit) {
    // Only the three listed mode strings render anything; any other value produces an empty
    // composition, with no back handling.
    when (mode) {
        "network" -> NetworkTool(onBack)
        "screeninfo" -> ScreenInfoTool(onBack)
        "storage" -> StorageTool(onBack)
    }
}

@Composable
private fun ScreenInfoTool(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val dm = ctx.resources.displayMetrics
    val config = ctx.resources.configuration
    ToolScreen("屏幕信息", onBack) {
        SectionCard("显示参数") {
            ResultLine("分辨率", "${dm.widthPixels} × ${dm.heightPixels}")
            ResultLine("密度", "${"%.2f".format(dm.density)} (${dm.densityDpi} dpi)")
            // Picks the first bucket whose upper bound is at or above densityDpi, so 440 dpi gives
            // xxhdpi and anything above 480 gives xxxhdpi.
            ResultLine("密度分级", when {
                dm.densityDpi <= 120 -> "ldpi"
                dm.densityDpi <= 160 -> "mdpi"
                dm.densityDpi <= 240 -> "hdpi"
                dm.densityDpi <= 320 -> "xhdpi"
                dm.densityDpi <= 480 -> "xxhdpi"
                else -> "xxxhdpi"
            })
            ResultLine("字体缩放", "${config.fontScale}")
            ResultLine("方向", if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) "横屏" else "竖屏")
            // The display's refresh rate is only read at API level R or higher; older devices show
            // the unknown label.
            ResultLine("刷新率", if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                "${"%.1f".format(ctx.display.refreshRate)} Hz" else "未知")
        }
    }
}

/**
 * Uses 1024-based units and picks the largest unit the value reaches, so 1536 becomes "1.50 KB"
 * and 1023 stays "1023 B".
 */
private fun formatBytes(b: Long): String = when {
    b >= 1 shl 30 -> "%.2f GB".format(b / 1024.0 / 1024 / 1024)
    b >= 1 shl 20 -> "%.2f MB".format(b / 1024.0 / 1024)
    b >= 1 shl 10 -> "%.2f KB".format(b / 1024.0)
    else -> "$b B"
}

@Composable
private fun StorageTool(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val path = ctx.filesDir
    // Measures the filesystem that holds the app's files directory. Sizes are block counts times
    // block size, read again on each recomposition.
    val stat = StatFs(path.path)
    val total = stat.blockCountLong * stat.blockSizeLong
    val avail = stat.availableBlocksLong * stat.blockSizeLong
    val used = total - avail
    ToolScreen("存储占用", onBack) {
        SectionCard("内部存储") {
            ResultLine("总容量", formatBytes(total))
            ResultLine("已使用", formatBytes(used))
            ResultLine("可用", formatBytes(avail))
            // Integer arithmetic truncates the percentage, so 3 GB used of 8 GB shows 37%.
            ResultLine("使用率", "${(used * 100 / total)}%")
        }
    }
}

@Composable
private fun NetworkTool(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val cm = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val net = cm.activeNetwork
    // Capabilities are null when there is no active network, which drives the "not connected" and
    // empty-type results below.
    val caps = net?.let { cm.getNetworkCapabilities(it) }
    ToolScreen("网络信息", onBack) {
        SectionCard("当前连接") {
            ResultLine("已连接", if (caps != null) "是" else "否")
            // Transports are checked in order, so a network reporting both Wi-Fi and cellular is
            // shown as Wi-Fi.
            ResultLine("类型", when {
                caps == null -> "无"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WiFi"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "移动数据"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "以太网"
                else -> "无"
            })
            // The `== true` comparison treats a missing capabilities object as unavailable or
            // unvalidated.
            ResultLine("Internet", if (caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) "可用" else "不可用")
            ResultLine("验证", if (caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true) "已验证" else "未验证")
        }
        SectionCard("说明") { Text("更详细的 WiFi 信息（SSID 等）需要位置权限。", fontFamily = FontFamily.Monospace, fontSize = 12.sp) }
    }
}
