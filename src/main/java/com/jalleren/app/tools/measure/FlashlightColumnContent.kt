/*
 * Shows a flashlight screen that turns the flash unit of the first camera that has one on and off.
 * FlashlightScreen holds the shared state: the camera id, the on/off flag in a MutableState, and
 * the permission launcher. It passes all three to FlashlightColumnContent, which draws the button
 * and the status line. A click goes to toggleFlashlight. That function either asks for the camera
 * permission or calls setTorchMode and flips the flag. The label and the status text read the
 * flag, so they redraw after each successful switch.
 */
package com.jalleren.app.tools.measure

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen
import com.jalleren.app.ui.components.showToast

/** Content of the flashlight section card: toggle button, status line and a hint. */
private class FlashlightColumnContent(
    private val context: Context,
    private val requestPermission: ManagedActivityResultLauncher<String, Boolean>,
    private val cameraManager: CameraManager,
    private val cameraId: String?,
    private val isOn: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(sectionCard: ColumnScope) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Button(
                onClick = remember(context, requestPermission, cameraManager) {
                    { toggleFlashlight(context, requestPermission, isOn, cameraId, cameraManager) }
                },
                modifier = Modifier.size(200.dp, 56.dp)
            ) {
                ButtonLabel(isOn)
            }

            // A missing flash unit is checked first. The flag can only become true when cameraId
            // is set, because toggleFlashlight returns early otherwise.
            val statusText = when {
                cameraId == null -> "未检测到可用闪光灯"
                isOn.value -> "当前状态：开启"
                else -> "当前状态：关闭"
            }

            Text(
                text = statusText,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = "部分机型在相机被其他应用占用时无法打开闪光灯。",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

@Composable
fun FlashlightScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val cameraManager = remember { context.getSystemService(Context.CAMERA_SERVICE) as CameraManager }
    // The first camera that reports a flash unit; null when none does.
    val cameraId = remember {
        cameraManager.cameraIdList.firstOrNull {
            // get returns a nullable Boolean, so a camera that reports null counts as having no
            // flash.
            cameraManager.getCameraCharacteristics(it).get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
        }
    }
    // Tracks only what this screen has switched, starting off. It does not read the torch's real
    // state.
    val isOn = remember { mutableStateOf(false) }
    // When permission is granted, the torch is not switched here; the user has to tap again.
    val requestPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (!granted) context.showToast("需要相机权限才能使用闪光灯")
    }
    // The torch is switched off when the screen is left.
    DisposableEffect(cameraId) {
        // Failures while switching off during disposal are caught and dropped.
        onDispose { if (isOn.value && cameraId != null) runCatching { cameraManager.setTorchMode(cameraId, false) } }
    }
    ToolScreen("手电筒", onBack, subtitle = "CAMERA TORCH") {
        SectionCard { FlashlightColumnContent(context, requestPermission, cameraManager, cameraId, isOn)(this) }
    }
}

/** Asks for the camera permission when it is missing, else switches the torch. */
internal fun toggleFlashlight(
    context: Context,
    requestPermission: ManagedActivityResultLauncher<String, Boolean>,
    isOn: MutableState<Boolean>,
    cameraId: String?,
    cameraManager: CameraManager,
) {
    if (cameraId == null) return
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
        // Returns without switching, so the torch stays as it was until the next tap.
        requestPermission.launch(Manifest.permission.CAMERA)
        return
    }
    try {
        // The flag flips only after setTorchMode returns. For example, false leads to
        // setTorchMode(id, true) and then true; if the call throws, the flag and label stay
        // unchanged.
        cameraManager.setTorchMode(cameraId, !isOn.value)
        isOn.value = !isOn.value
    } catch (e: Exception) {
        context.showToast("无法切换闪光灯：${e.message}")
    }
}

@Composable
internal fun ButtonLabel(isOn: MutableState<Boolean>) {
    // Reading isOn.value here makes the label redraw when the flag changes.
    Text(if (isOn.value) "关闭闪光灯" else "打开闪光灯")
}
