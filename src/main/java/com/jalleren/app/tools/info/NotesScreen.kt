/*
 * Loads a title and body from a private SharedPreferences file on first composition, keeps edits
 * in Compose state, and writes both back only when save is pressed, so edits not saved are lost on
 * leaving.
 */
package com.jalleren.app.tools.info

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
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
import androidx.compose.ui.unit.dp
import com.jalleren.app.ui.components.CopyButton
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen
import com.jalleren.app.ui.components.showToast

@Composable
fun NotesScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // remember keeps one preferences handle across recompositions.
    val prefs = remember { context.getSharedPreferences("jalleren_notes", Context.MODE_PRIVATE) }
    // Stored text is read only when this state is created; a missing key gives an empty string.
    var title by remember { mutableStateOf(prefs.getString("title", "").orEmpty()) }
    var body by remember { mutableStateOf(prefs.getString("body", "").orEmpty()) }
    ToolScreen("离线便签", onBack, subtitle = "PRIVATE LOCAL STORAGE") {
        SectionCard("便签内容") {
            OutlinedTextField(title, { title = it }, label = { Text("标题") }, singleLine = true, shape = RoundedCornerShape(6.dp), modifier = Modifier.fillMaxWidth())
            OutlinedTextField(body, { body = it }, label = { Text("内容") }, minLines = 10, shape = RoundedCornerShape(6.dp), modifier = Modifier.fillMaxWidth())
            // apply saves both keys in one edit without waiting for the disk write.
            Button(onClick = {
                prefs.edit().putString("title", title).putString("body", body).apply()
                context.showToast("已保存到本机")
            }, modifier = Modifier.fillMaxWidth()) { Text("保存") }
        }
        SectionCard("导出") {
            // The fields are joined with a blank line, so "A" and "B" copy as "A\n\nB"; an empty
            // title still leaves the two leading newlines.
            CopyButton(title + "\n\n" + body)
            Text("内容仅保存在应用私有存储中，卸载应用将被清除。", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}
