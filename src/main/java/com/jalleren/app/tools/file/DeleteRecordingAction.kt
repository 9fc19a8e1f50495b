/*
 * Deletes one recording file when invoked as a no-argument function, then calls refreshFiles on
 * the shared Compose list and shows a toast.
 */
package com.jalleren.app.tools.file

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.jalleren.app.ui.components.showToast
import java.io.File

internal class DeleteRecordingAction(
    private val file: File,
    private val context: Context,
    private val files: SnapshotStateList<File>,
) : () -> Unit {
    override fun invoke() {
        file.delete()
        refreshFiles(context, files)
        showToast(context, "已删除")
    }
}
