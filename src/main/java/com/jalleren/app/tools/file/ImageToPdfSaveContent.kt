/*
 * Renders a button that passes the currently held bitmaps to savePdf under a timestamped name and
 * reports success or the failure message in a toast. Because bitmaps are read from shared state at
 * click time, the PDF reflects the latest selection.
 */
package com.jalleren.app.tools.file

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.jalleren.app.ui.components.showToast

class ImageToPdfSaveContent internal constructor(
    private val context: Context,
    private val bitmaps: MutableState<List<Bitmap>>,
) {
                @Composable
                fun ColumnScope.Content() {
                    Button({
                        // Any exception from savePdf is caught and its message shown, and the
                        // success toast appears only after savePdf returns normally.
                        try {
                            val name = "JalleRen_${System.currentTimeMillis()}.pdf"
                            savePdf(context, name, bitmaps.value)
                            showToast(context, "PDF 已保存到下载目录")
                        } catch (e: Exception) {
                            showToast(context, "生成失败：${e.message}")
                        }
                    }, Modifier.fillMaxWidth()) { Text("保存为 PDF") }
                }
            }
