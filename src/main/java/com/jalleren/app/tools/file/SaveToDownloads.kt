package com.jalleren.app.tools.file

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfDocument
import android.os.Environment
import java.io.File

/** The public Downloads folder, where the image tools save what they make. */
internal fun downloadsDir(): File =
    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }

/** Writes [bytes] as [name] in the Downloads folder and returns the file. */
internal fun saveImage(context: Context, name: String, bytes: ByteArray): File =
    File(downloadsDir(), name).apply { writeBytes(bytes) }

/** Writes one PDF page a bitmap, each page the bitmap's size, as [name] in the Downloads folder. */
internal fun savePdf(context: Context, name: String, bitmaps: List<Bitmap>): File {
    require(bitmaps.isNotEmpty()) { "请先选择图片" }
    val doc = PdfDocument()
    try {
        bitmaps.forEachIndexed { i, bmp ->
            val page = doc.startPage(PdfDocument.PageInfo.Builder(bmp.width, bmp.height, i + 1).create())
            page.canvas.drawBitmap(bmp, 0f, 0f, null)
            doc.finishPage(page)
        }
        val file = File(downloadsDir(), name)
        file.outputStream().use { doc.writeTo(it) }
        return file
    } finally {
        doc.close()
    }
}
