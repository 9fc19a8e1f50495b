/*
 * Draws a centimeter ruler: a density caption, a canvas card with a labelled line at each
 * centimeter, and a hint card. Centimeters become pixels by treating the fixed dp-per-centimeter
 * constant as dp and scaling it by display density, so accuracy rests on the density the device
 * reports.
 */
package com.jalleren.app.tools.measure

import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalleren.app.ui.components.AppCard
import com.jalleren.app.ui.components.DesignHintCard
import com.jalleren.app.ui.components.ToolScreen

internal const val DP_PER_CM = 62.992126f // 1 厘米对应的 dp（160 dp = 1 英寸 = 2.54 cm）

/** 屏幕尺子：原理是把 dp→毫米（160 dp = 1 英寸 = 25.4 mm），然后按设备密度换算像素。
 *  不支持缩放/平移，避免打断长按；未校准的仅供参考。 */
@Composable
fun RulerScreen(onBack: () -> Unit) {
    ToolScreen("屏幕尺子", onBack) {
        // Used only for the caption; the canvas converts through toPx with its own draw-scope
        // density.
        val d = LocalContext.current.resources.displayMetrics.density
        Text(
            "密度 ${"%.2f".format(d)} · 1 厘米 ≈ ${"%.1f".format(DP_PER_CM)} dp（CSS 基准,未校准的仅供参考）",
            style = MaterialTheme.typography.bodySmall, textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(4.dp))
        AppCard(Modifier.fillMaxWidth()) {
            // The loop is inclusive, so n = 15 yields 16 lines labelled 0 to 15.
            val n = 15
            val tick = MaterialTheme.colorScheme.onSurface
            val label = MaterialTheme.colorScheme.onSurfaceVariant
            Canvas(
                Modifier.fillMaxWidth().height(150.dp)
                    .pointerInput(Unit) {
                        // 用原始触摸流、不返回手势就移交事件，避免抢占、让长按正常工作
                        awaitPointerEventScope { while (true) awaitPointerEvent(PointerEventPass.Final) }
                    }
            ) {
                val bot = size.height
                // For example, at density 2.75 one centimeter is about 62.99 × 2.75 ≈ 173.2 px.
                val pxPerCm = DP_PER_CM.dp.toPx()
                // 只在每 1 厘米处画一格竖线，其余留空；厘米刻度号下标"数字"
                for (cm in 0..n) {
                    // Each line spans the full canvas height; its 1.5f stroke width is in pixels,
                    // not dp.
                    drawLine(tick, Offset(cm * pxPerCm, 0f), Offset(cm * pxPerCm, bot), 1.5f)
                    // Labels sit 4 px right of the tick and 6 px above the bottom, with a 26 px
                    // text size that does not scale with density.
                    drawContext.canvas.nativeCanvas.drawText(
                        "$cm", cm * pxPerCm + 4f, bot - 6f,
                        Paint().apply { color = label.toArgb(); textSize = 26f },
                    )
                }
            }
        }
        DesignHintCard("此效果不支持缩放平移，因为会影响长按等操作。也可以重新点【屏幕尺子】进入重新确认厘米刻度是否准确。")
    }
}
