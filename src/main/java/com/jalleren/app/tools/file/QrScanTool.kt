package com.jalleren.app.tools.file

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.jalleren.app.tools.daily.CodeImage
import com.jalleren.app.ui.components.CopyButton
import com.jalleren.app.ui.components.PrimaryButton
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen
import com.jalleren.app.ui.components.showToast

/** The text of the QR code or barcode in [bitmap], or null when none is found. */
internal fun decodeCode(bitmap: Bitmap): String? {
    val pixels = IntArray(bitmap.width * bitmap.height)
    bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
    val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
    return try {
        MultiFormatReader().decode(image, mapOf(DecodeHintType.TRY_HARDER to true)).text
    } catch (_: NotFoundException) {
        null
    }
}

/** Takes a picture with the camera app and decodes the code in it. */
@Composable
fun QrScanTool(onBack: () -> Unit) {
    val context = LocalContext.current
    var picture by remember { mutableStateOf<Bitmap?>(null) }
    var result by remember { mutableStateOf<String?>(null) }
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bmp ->
        if (bmp != null) {
            picture = bmp
            result = decodeCode(bmp) ?: ""
        }
    }
    // Asking the camera app for a picture needs the camera permission, which the manifest declares.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) camera.launch(null) else context.showToast("需要相机权限才能扫码")
    }
    ToolScreen("二维码扫描", onBack, subtitle = "CAMERA · ZXING DECODE") {
        SectionCard {
            PrimaryButton("拍照扫码") {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    camera.launch(null)
                } else {
                    permission.launch(Manifest.permission.CAMERA)
                }
            }
        }
        result?.let { text ->
            SectionCard("识别结果") {
                if (text.isEmpty()) {
                    Text("未识别到二维码，请对准后重试", color = MaterialTheme.colorScheme.error)
                } else {
                    Text(text, style = MaterialTheme.typography.bodyLarge)
                    CopyButton(text)
                }
                CodeImage(picture, "拍摄的图片", height = 200)
            }
        }
    }
}
