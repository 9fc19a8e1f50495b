package com.jalleren.app.tools.daily

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen

/**
 * The code of [text], or the reason it can't be made: EAN-13 takes 12 digits, or 13 with a right check digit,
 * and a QR code holds only so much text.
 */
internal fun barcodeOf(text: String, format: BarcodeFormat, width: Int = 600, height: Int = 200): Result<android.graphics.Bitmap> = runCatching {
    if (format == BarcodeFormat.EAN_13) {
        require(text.length in 12..13 && text.all { it.isDigit() }) { "EAN-13 需要 12 或 13 位数字" }
    }
    require(text.isNotEmpty()) { "请输入内容" }
    try {
        encodeBitmap(text, format, width, height)
    } catch (e: IllegalArgumentException) {
        throw IllegalArgumentException(if (format == BarcodeFormat.EAN_13) "EAN-13 校验位不正确" else "无法编码：${e.message}")
    } catch (e: WriterException) {
        throw IllegalArgumentException("内容过长，二维码容纳不下")
    }
}

@Composable
fun BarcodeScreen(onBack: () -> Unit) {
    var format by remember { mutableStateOf(BarcodeFormat.CODE_128) }
    var text by remember { mutableStateOf("JalleRen-2026") }
    val result = remember(text, format) { barcodeOf(text, format) }
    ToolScreen("条形码生成", onBack, subtitle = "CODE128 · EAN-13") {
        SectionCard("格式与内容") {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(format == BarcodeFormat.CODE_128, { format = BarcodeFormat.CODE_128 }, label = { Text("Code128") })
                FilterChip(format == BarcodeFormat.EAN_13, { format = BarcodeFormat.EAN_13 }, label = { Text("EAN-13") })
            }
            OutlinedTextField(text, { text = it }, modifier = Modifier.fillMaxWidth(), singleLine = true, label = { Text("内容") })
        }
        SectionCard("条形码") {
            CodeImage(result, "条形码", height = 140)
        }
    }
}
