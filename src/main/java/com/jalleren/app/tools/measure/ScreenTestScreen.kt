/*
 * Fills the window with one solid colour at a time. index is null for the intro card and otherwise
 * points into TEST_COLORS. Each tap advances it, and tapping the last colour or pressing back sets
 * it to null, which brings the intro back.
 */
package com.jalleren.app.tools.measure

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.jalleren.app.ui.components.PrimaryButton
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen

internal val TEST_COLORS = listOf(
    "黑" to Color.Black, "白" to Color.White, "红" to Color.Red,
    "绿" to Color.Green, "蓝" to Color.Blue, "灰" to Color.Gray,
)

/** Solid colours over the whole window; a tap steps on, the last tap or back returns. */
@Composable
fun ScreenTestScreen(onBack: () -> Unit) {
    var index by remember { mutableStateOf<Int?>(null) }
    // Copied to a local val because a delegated property cannot be smart cast to Int.
    val current = index
    if (current != null) {
        // Only composed while a colour shows, so back on the intro is not caught here.
        BackHandler { index = null }
        val (name, color) = TEST_COLORS[current]
        Box(
            Modifier.fillMaxSize().background(color)
                .semantics { contentDescription = "纯色 $name" }
                .clickable { index = if (current + 1 < TEST_COLORS.size) current + 1 else null },
        )
        // Returning here keeps ToolScreen out of composition, so only the colour box is drawn.
        return
    }
    ToolScreen("屏幕检测", onBack, subtitle = "SOLID COLOURS · DEAD PIXELS") {
        SectionCard("纯色检测") {
            Text("依次显示 ${TEST_COLORS.joinToString("、") { it.first }} 全屏纯色，点按切换下一种，最后一种后或按返回键回到这里。仔细查看有无亮点、暗点或色斑。")
            PrimaryButton("开始检测") { index = 0 }
        }
    }
}
