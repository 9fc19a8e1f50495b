package com.jalleren.app.tools.measure

import android.content.Context
import android.hardware.camera2.CameraManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Content of the flashlight section card: toggle button, status line and a hint. */
private class FlashlightColumnContent(
    private val context: Context,
    private val requestPermission: ManagedActivityResultLauncher<String, Boolean>,
    private val cameraManager: CameraManager,
    private val cameraId: String?,
    private val isOn: MutableState<Boolean>
) {
    /**
     * The invoke operator lets an instance be called like a composable function.
     */
    @Composable
    operator fun invoke(sectionCard: ColumnScope) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The click lambda is remembered and rebuilt only when the context, launcher or camera
            // manager changes. isOn is passed as the MutableState itself, so each click reads its
            // current value.
            Button(
                onClick = remember(context, requestPermission, cameraManager) {
                    { toggleFlashlight(context, requestPermission, isOn, cameraId, cameraManager) }
                },
                modifier = Modifier.size(200.dp, 56.dp)
            ) {
                ButtonLabel(isOn)
            }

            // The missing-flashlight check comes first, so that message shows even while isOn is
            // still true.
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
