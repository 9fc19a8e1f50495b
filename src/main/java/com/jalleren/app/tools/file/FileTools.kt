/*
 * Two Compose screens show files on the device. The browser asks the system picker for a directory
 * tree, then reads the tree's display name and its direct children through the document provider
 * and lists them with folders first. The search screen walks a few fixed app and public folders on
 * the plain file system, matching names as the keyword is typed. Each list holds only what was
 * read when the user picked or typed, and formatSize turns byte counts into size labels.
 */
package com.jalleren.app.tools.file

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.os.Environment
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material.icons.filled.InsertDriveFile
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.documentfile.provider.DocumentFile
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen
import java.io.File

// 文件浏览：用 SAF 授权目录后列出内容（手机无法访问任意路径，必须用户授权）。
@Composable
fun FileBrowserTool(onBack: () -> Unit) {
    val context = LocalContext.current
    var files by remember { mutableStateOf<List<FileInfo>>(emptyList()) }
    var dirName by remember { mutableStateOf("") }

    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri != null) {
            // This runs only for a real pick, because a cancelled picker delivers null and leaves
            // the previous listing and name in place.
            files = queryChildren(context, uri)
            dirName = displayName(context, uri) ?: "已选目录"
        }
    }

    ToolScreen("文件浏览", onBack) {
        SectionCard("选择目录") {
            Text("手机不能直接读系统路径，需先授权一个目录。", color = MaterialTheme.colorScheme.onSurfaceVariant)
            Spacer(Modifier.height(12.dp))
            Button(onClick = { launcher.launch(null) }, modifier = Modifier.fillMaxWidth()) {
                Icon(Icons.Default.FolderOpen, null); Spacer(Modifier.width(6.dp)); Text("选择目录")
            }
            if (dirName.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                Text("目录：$dirName", fontWeight = FontWeight.SemiBold)
            }
        }
        if (files.isNotEmpty()) {
            SectionCard("目录内容") {
                // Directories are labelled as folders instead of with a size, and files show
                // formatSize of the length the provider reports.
                files.forEach { f ->
                    ListItem(
                        headlineContent = { Text(f.name) },
                        supportingContent = { Text(if (f.isDir) "目录" else formatSize(f.size)) },
                        leadingContent = { Icon(if (f.isDir) Icons.Default.Folder else Icons.Default.InsertDriveFile, null) },
                        colors = androidx.compose.material3.ListItemDefaults.colors(containerColor = androidx.compose.ui.graphics.Color.Transparent),
                    )
                }
            }
        }
    }
}

// 文件搜索：在常见公共目录按名字搜索（本地搜索，非搜网络）。
@Composable
fun FileSearchTool(onBack: () -> Unit) {
    val context = LocalContext.current
    var query by remember { mutableStateOf("") }

    // cacheDir's parent can be null, which is why the roots are filtered for nulls before
    // searching.
    val roots = listOf(
        context.filesDir,
        context.cacheDir.parentFile,
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
    )

    // 关键字变化时重新搜索，少于 2 个字符不搜索
    val results = remember(query) {
        // Each root contributes at most 60 hits, and because the roots can overlap, hits are
        // de-duplicated by path before the total is capped at 80. For example, four full roots
        // give 240 hits, cut to the first 80 in root order.
        if (query.length < 2) emptyList<FoundFile>()
        else roots.filterNotNull().flatMap { searchFiles(it, query, maxDepth = 2, limit = 60) }.distinctBy { it.path }.take(80)
    }

    ToolScreen("文件搜索", onBack) {
        SectionCard("按文件名搜索本机文件") {
            OutlinedTextField(value = query, onValueChange = { query = it }, label = { Text("文件名关键字") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        }
        if (results.isNotEmpty()) {
            SectionCard("结果 · ${results.size}") {
                results.forEach { f ->
                    ListItem(
                        headlineContent = { Text(f.name) },
                        supportingContent = { Text(f.path, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant) },
                        leadingContent = { Icon(Icons.Default.InsertDriveFile, null) },
                        colors = androidx.compose.material3.ListItemDefaults.colors(containerColor = androidx.compose.ui.graphics.Color.Transparent),
                    )
                }
            }
        }
    }
}

private data class FoundFile(val name: String, val path: String)

private fun displayName(context: Context, uri: Uri): String? {
    // A documents provider answers for documents, not for a bare tree Uri, so the tree's root document is asked.
    val doc = if (DocumentsContract.isTreeUri(uri)) DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri)) else uri
    /**
     * A null cursor, an empty result or a missing column (getColumnIndex gives -1) all fall
     * through to the Uri's last path segment.
     */
    val cursor = context.contentResolver.query(doc, arrayOf(android.provider.OpenableColumns.DISPLAY_NAME), null, null, null)
    cursor?.use { if (it.moveToFirst()) { val i = it.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME); if (i >= 0) return it.getString(i) } }
    return uri.lastPathSegment
}

// 通过 DocumentFile 列出授权目录的直接子项，按名称排序。
private fun queryChildren(context: Context, treeUri: Uri): List<FileInfo> {
    val result = mutableListOf<FileInfo>()
    // When fromTreeUri gives null, the empty list hides the content card.
    val dir = DocumentFile.fromTreeUri(context, treeUri) ?: return result
    // Unnamed entries are shown as "?", and a length is stored for directories too, though the
    // screen shows no size for them.
    dir.listFiles().forEach { f ->
        result.add(FileInfo(f.name ?: "?", f.length(), f.isDirectory))
    }
    // Folders come first; names sort case-sensitively, so "Zip" comes before "apple".
    return result.sortedWith(compareBy({ !it.isDir }, { it.name }))
}

/**
 * The search is case-insensitive and depth-limited, and matching folders are reported as well as
 * files. With maxDepth 2 it reads the entries of dir, of its subfolders and of theirs; the call at
 * depth -1 returns at once.
 */
private fun searchFiles(dir: File, query: String, maxDepth: Int, limit: Int): List<FoundFile> {
    if (maxDepth < 0 || !dir.exists() || !dir.canRead()) return emptyList()
    val out = mutableListOf<FoundFile>()
    try {
        dir.listFiles()?.forEach { f ->
            if (out.size >= limit) return@forEach
            if (f.name.contains(query, ignoreCase = true)) out.add(FoundFile(f.name, f.absolutePath))
            // The child gets only the remaining room, so out never grows past limit. For example,
            // with limit 60 and 55 found, the subtree may add at most 5.
            if (f.isDirectory) out.addAll(searchFiles(f, query, maxDepth - 1, limit - out.size))
        }
    } catch (_: Exception) { }
    return out
}

/**
 * The units are binary, so 1536 gives "1.5 KB" and 1048576 gives "1.0 MB". Values under 1024,
 * including 0, print as raw bytes.
 */
internal fun formatSize(b: Long): String = when {
    b >= 1024 * 1024 -> String.format("%.1f MB", b / 1024.0 / 1024)
    b >= 1024 -> String.format("%.1f KB", b / 1024.0)
    else -> "$b B"
}
