/*
 * Shows a full-width button that opens a multiple-image picker through the supplied launcher, plus
 * a count of the bitmaps currently held. This class only reads the shared bitmaps state and never
 * writes it, so the count follows whatever list that state holds.
 */
package com.jalleren.app.tools.file

import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

class ImageToPdfLaunchContent internal constructor(
    private val launcher: ManagedActivityResultLauncher<String, List<Uri>>,
    private val bitmaps: MutableState<List<Bitmap>>,
) {
                @Composable
                fun ColumnScope.Content() {
                    OutlinedButton({ launcher.launch("image/*") }, Modifier.fillMaxWidth()) {
                        Text(
                            "选择多张图片"
                        )
                    }
                    // The count is hidden while the list is empty and appears on recomposition
                    // once the state holds bitmaps.
                    if (bitmaps.value.isNotEmpty()) Text(
                        "已选择 ${bitmaps.value.size} 张",
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
