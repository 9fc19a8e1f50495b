/*
 * Lets the user turn a shared angle clockwise in 90-degree steps or reset it, shows that angle,
 * and on save writes a rotated JPEG copy of the held bitmap through saveImage. The angle lives in
 * a MutableIntState supplied by the caller, so each tap triggers recomposition and the save button
 * always reads the latest value, while the source bitmap itself is left unchanged.
 */
package com.jalleren.app.tools.file

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalleren.app.ui.components.showToast
import java.io.ByteArrayOutputStream

class ImageRotateToolContent internal constructor(
    private val bmp: Bitmap,
    private val context: Context,
    private val rotation: androidx.compose.runtime.MutableIntState,
) {
                @Composable
                fun ColumnScope.Content() {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Modulo keeps the angle within 0, 90, 180 and 270: a tap at 270 gives 360
                        // % 360 = 0.
                        Button({ rotation.intValue = (rotation.intValue + 90) % 360 }) { Text("顺时针90°") }
                        OutlinedButton({ rotation.intValue = 0 }) { Text("重置0°") }
                    }
                    Text("当前角度：${rotation.intValue}°", style = MaterialTheme.typography.bodyMedium)
                    // Rotate the bitmap by the current angle and save it as JPEG
                    Button({
                        val m = Matrix().apply { postRotate(rotation.intValue.toFloat()) }
                        // With a matrix, createBitmap returns a new bitmap sized to the rotated
                        // bounds, so a 400×300 image turned 90° becomes 300×400; passing true
                        // filters the sampled pixels.
                        val rot = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, m, true)
                        val out = ByteArrayOutputStream()
                        // Quality is on a 0–100 scale, and the JPEG bytes are buffered in memory
                        // before saveImage receives them.
                        rot.compress(Bitmap.CompressFormat.JPEG, 92, out)
                        saveImage(
                            context,
                            "JalleRen_rot_${System.currentTimeMillis()}.jpg",
                            out.toByteArray()
                        )
                        showToast(context, "已保存旋转后的图片到下载目录")
                    }, Modifier.fillMaxWidth()) { Text("保存到下载") }
                }
            }
