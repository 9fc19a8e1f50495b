/*
 * Shows read-only device and app details on one of five screens chosen by a mode string.
 * InfoToolScreen routes the mode to a private composable. Each composable collects its rows once
 * inside remember, so the values are a snapshot from first composition and do not refresh while
 * the screen stays shown. Each then fetches its title pair from titleOf and renders every row as a
 * small text line inside a SectionCard. The SectionCard sits within a ToolScreen that carries the
 * shared back callback.
 */
package com.jalleren.app.tools.info

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.BatteryManager
import android.os.Build
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen

/** 按 mode 分发到 5 个独立屏：构建 / 电池 / 应用 / 音频 / 权限。 */
@Composable
fun InfoToolScreen(mode: String, onBack: () -> Unit) {
    // Any mode not listed here falls to the build screen, including the "buildinfo" key that
    // BuildInfo uses for its own titles.
    when (mode) {
        "battery" -> BatteryInfo(onBack)
        "apps" -> AppsInfo(onBack)
        "audio" -> AudioInfo(onBack)
        "permissions" -> PermissionsInfo(onBack)
        else -> BuildInfo(onBack)
    }
}

/**
 * Returns (title, subtitle) using the same keys as the dispatcher, so every unknown key resolves
 * to the build-screen titles through else.
 */
private fun titleOf(mode: String): Pair<String, String> = when (mode) {
    "battery" -> "电池信息" to "BATTERY STATUS"
    "apps" -> "应用列表" to "INSTALLED PACKAGES"
    "audio" -> "音频信息" to "AUDIO STREAMS"
    "permissions" -> "权限清单" to "DECLARED PERMISSIONS"
    else -> "构建信息" to "BUILD FIELDS"
}

@Composable
private fun BuildInfo(onBack: () -> Unit) {
    // Build fields are fixed for the process, so remembering them once loses nothing; the
    // supported ABIs are joined into one comma-separated value.
    val rows = remember {
        listOf(
            "BRAND" to Build.BRAND,
            "MODEL" to Build.MODEL,
            "MANUFACTURER" to Build.MANUFACTURER,
            "DEVICE" to Build.DEVICE,
            "BOARD" to Build.BOARD,
            "HARDWARE" to Build.HARDWARE,
            "PRODUCT" to Build.PRODUCT,
            "DISPLAY" to Build.DISPLAY,
            "ID" to Build.ID,
            "TYPE" to Build.TYPE,
            "TAGS" to Build.TAGS,
            "FINGERPRINT" to Build.FINGERPRINT,
            "RELEASE" to Build.VERSION.RELEASE,
            "SDK_INT" to Build.VERSION.SDK_INT.toString(),
            "CODENAME" to Build.VERSION.CODENAME,
            "ABIS" to Build.SUPPORTED_ABIS.joinToString(", "),
        )
    }
    // "buildinfo" matches no branch in titleOf and gets the build titles from its else case.
    val (title, subtitle) = titleOf("buildinfo")
    ToolScreen(title, onBack, subtitle = subtitle) {
        SectionCard(title = "Build 字段") {
            rows.forEach { (key, value) ->
                Text("$key: $value", style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

@Composable
private fun BatteryInfo(onBack: () -> Unit) {
    val context = LocalContext.current
    // The battery values are read once when this screen first composes; charge changes while it is
    // open are not reflected.
    val battery = remember {
        // 粘性广播：传入 null 接收器即可读取最近一次电池状态
        val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // A missing intent leaves level at -1, so percent becomes -1 and is shown as "-1%".
        val level = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = intent?.getIntExtra(BatteryManager.EXTRA_SCALE, 100) ?: 100
        val plugged = intent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0
        val status = intent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        // Integer percentage with truncation, e.g. level 45 and scale 50 give 45*100/50 = 90; with
        // the default scale of 100 the level passes through unchanged.
        val percent = if (level >= 0) level * 100 / scale else -1
        // Only the charging status counts as charging; every other status, including full, is
        // labelled as discharging.
        val charging = status == BatteryManager.BATTERY_STATUS_CHARGING
        // A plugged value of 0, or any value not listed, shows the not-charging label.
        val src = when (plugged) {
            BatteryManager.BATTERY_PLUGGED_AC -> "交流电源"
            BatteryManager.BATTERY_PLUGGED_USB -> "USB"
            BatteryManager.BATTERY_PLUGGED_WIRELESS -> "无线充电"
            else -> "未充电"
        }
        listOf(
            "电量" to "$percent%",
            "状态" to (if (charging) "充电中" else "放电中"),
            "供电方式" to src,
        )
    }
    val (title, subtitle) = titleOf("battery")
    ToolScreen(title, onBack, subtitle = subtitle) {
        SectionCard(title = "当前状态") {
            battery.forEach { (key, value) ->
                Text("$key: $value", style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

@Composable
private fun AppsInfo(onBack: () -> Unit) {
    val context = LocalContext.current
    // Sorting by label happens before take(80), so the list holds the first 80 apps alphabetically
    // by label. Each label is loaded twice, once for sorting and once for display.
    val apps = remember {
        val pm = context.packageManager
        pm.getInstalledApplications(PackageManager.GET_META_DATA)
            .sortedBy { it.loadLabel(pm).toString() }
            .take(80)
            .map { "${it.loadLabel(pm)}  ·  ${it.packageName}" }
    }
    val (title, subtitle) = titleOf("apps")
    ToolScreen(title, onBack, subtitle = subtitle) {
        // apps.size is counted after the cap, so this number never exceeds 80.
        SectionCard(title = "共 ${apps.size} 个（最多显示 80）") {
            apps.forEach { line ->
                Text(line, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

@Composable
private fun AudioInfo(onBack: () -> Unit) {
    val context = LocalContext.current
    // AudioManager is looked up once; each volume row below is formatted as current/max for its
    // stream.
    val am = remember { context.getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    val rows = remember {
        listOf(
            "媒体音量" to "${am.getStreamVolume(AudioManager.STREAM_MUSIC)}/${am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)}",
            "铃声音量" to "${am.getStreamVolume(AudioManager.STREAM_RING)}/${am.getStreamMaxVolume(AudioManager.STREAM_RING)}",
            "闹钟音量" to "${am.getStreamVolume(AudioManager.STREAM_ALARM)}/${am.getStreamMaxVolume(AudioManager.STREAM_ALARM)}",
            "通知音量" to "${am.getStreamVolume(AudioManager.STREAM_NOTIFICATION)}/${am.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)}",
            "蓝牙 SCO" to if (am.isBluetoothScoOn) "开启" else "关闭",
            "扬声器状态" to if (am.isSpeakerphoneOn) "开启" else "关闭",
        )
    }
    val (title, subtitle) = titleOf("audio")
    ToolScreen(title, onBack, subtitle = subtitle) {
        SectionCard(title = "音频流") {
            rows.forEach { (key, value) ->
                Text("$key: $value", style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

@Composable
private fun PermissionsInfo(onBack: () -> Unit) {
    val context = LocalContext.current
    // requestedPermissions is null when the app declares none, and any exception from the lookup
    // also yields an empty list, so the card then reads 0.
    val perms = remember {
        try {
            val pi = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            pi.requestedPermissions?.toList() ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }
    val (title, subtitle) = titleOf("permissions")
    ToolScreen(title, onBack, subtitle = subtitle) {
        SectionCard(title = "应用声明的权限（${perms.size}）") {
            perms.forEach { perm ->
                Text(perm, style = MaterialTheme.typography.bodySmall)
            }
        }
        // An untitled card holding fixed explanatory text that does not depend on the list above.
        SectionCard {
            Text(
                "受系统托管的权限（如 IMEI 读取）需在「应用信息 → 权限」中由用户手动授予。",
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
