package com.jalleren.app.tools.daily

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen

/** Encodes [text] with zxing, scaled to [width] × [height], and draws it black on white. */
internal fun encodeBitmap(text: String, format: BarcodeFormat, width: Int, height: Int): Bitmap {
    val matrix = MultiFormatWriter().encode(text, format, width, height, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 2))
    val pixels = IntArray(matrix.width * matrix.height) { i ->
        if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
    }
    return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
}

/** The code as an image, or nothing when there is no bitmap. */
@Composable
internal fun CodeImage(bitmap: Bitmap?, description: String, height: Int = 260) {
    if (bitmap == null) return
    Image(bitmap.asImageBitmap(), description, Modifier.fillMaxWidth().height(height.dp),
        contentScale = ContentScale.Fit, filterQuality = FilterQuality.None)
}

/** The code as an image, or the reason it can't be made. */
@Composable
internal fun CodeImage(result: Result<Bitmap>, description: String, height: Int = 260) {
    result.exceptionOrNull()?.let { Text(it.message ?: "内容无效", color = MaterialTheme.colorScheme.error) }
    CodeImage(result.getOrNull(), description, height)
}

@Composable
fun QrCodeScreen(onBack: () -> Unit) {
    var text by remember { mutableStateOf("https://example.com") }
    val code = remember(text) { if (text.isEmpty()) null else barcodeOf(text, BarcodeFormat.QR_CODE, 512, 512) }
    ToolScreen("二维码生成", onBack, subtitle = "QR CODE · ZXING") {
        SectionCard("内容") {
            OutlinedTextField(text, { text = it }, modifier = Modifier.fillMaxWidth(), label = { Text("文本或网址") })
        }
        SectionCard("二维码") {
            if (code == null) Text("输入内容后生成", color = MaterialTheme.colorScheme.onSurfaceVariant)
            code?.let { CodeImage(it, "二维码") }
        }
    }
}
