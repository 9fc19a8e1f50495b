package com.jalleren.app

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.jalleren.stubs.ShadowPdfDocument
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowPdfDocument::class])
class ImageToolsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** A 200×100 picture, red on the left half and blue on the right, written as a file. */
    private fun picture(name: String = "pic.png", format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG): Uri {
        val bmp = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        for (x in 0 until 200) for (y in 0 until 100) bmp.setPixel(x, y, if (x < 100) Color.RED else Color.BLUE)
        val file = File(rule.activity.cacheDir, name)
        file.outputStream().use { bmp.compress(format, 100, it) }
        return Uri.fromFile(file)
    }

    private fun pick(uri: Uri) {
        rule.click("选择图片")
        rule.answerStartedActivity(Intent().setData(uri))
    }

    private fun savedFile(): File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        .listFiles()!!.maxBy { it.lastModified() }

    @Test
    fun metadataShowsSizeFormatAndExif() {
        rule.openTool("图片信息")
        pick(picture("plain.jpg", Bitmap.CompressFormat.JPEG))
        rule.see("无 EXIF 信息")
        assertFalse(rule.shows("方向"))
        val uri = picture("exif.jpg", Bitmap.CompressFormat.JPEG)
        ExifInterface(uri.path!!).apply {
            setAttribute(ExifInterface.TAG_MAKE, "JalleRenCam")
            setAttribute(ExifInterface.TAG_ORIENTATION, "6")
            saveAttributes()
        }
        rule.click("重新选择")
        rule.answerStartedActivity(Intent().setData(uri))
        rule.see("200 px")
        rule.see("100 px")
        rule.see("image/jpeg")
        rule.see("JalleRenCam")
        assertFalse(rule.shows("无 EXIF 信息"))
        assertEquals("6", rule.texts().let { it[it.indexOf("方向") + 1] })
        rule.see(com.jalleren.app.tools.file.formatSize(File(uri.path!!).length()))
    }

    @Test
    fun cancelledPickerLeavesTheScreenAsItWas() {
        rule.openTool("图片信息")
        rule.click("选择图片")
        rule.answerStartedActivity(null, Activity.RESULT_CANCELED)
        rule.see("选择图片")
        assertFalse(rule.shows("px"))
    }

    @Test
    fun imagesBecomeOnePdfPageEach() {
        rule.openTool("图片转 PDF")
        rule.click("选择多张图片")
        val a = picture("a.png")
        val b = picture("b.png")
        rule.answerStartedActivity(Intent().apply {
            clipData = ClipData.newRawUri("", a).apply { addItem(ClipData.Item(b)) }
        })
        rule.see("已选择 2 张")
        rule.click("保存为 PDF")
        val pdf = savedFile()
        assertTrue(pdf.name.endsWith(".pdf"))
        val text = pdf.readBytes().toString(Charsets.ISO_8859_1)
        assertEquals(2, Regex("/Type\\s*/Page\\b").findAll(text).count())
        assertTrue(text.contains("/MediaBox [0 0 200 100]"))
    }

    @Test
    fun resizeKeepsTheRatioAndSaves() {
        rule.openTool("图片尺寸")
        pick(picture())
        rule.typeInto(0, "50")
        rule.see("50 × 25")
        rule.click("保存到下载")
        val saved = BitmapFactory.decodeFile(savedFile().path)
        assertEquals(50 to 25, saved.width to saved.height)
    }

    @Test
    fun rotateTurnsAndSaves() {
        rule.openTool("图片旋转")
        pick(picture())
        rule.click("顺时针90°")
        rule.see("当前角度：90°")
        rule.click("保存到下载")
        val saved = BitmapFactory.decodeFile(savedFile().path)
        assertEquals(100 to 200, saved.width to saved.height)
    }

    @Test
    fun cropCutsTheCentreToTheRatio() {
        rule.openTool("图片裁剪")
        pick(picture())
        rule.see("100 × 100")
        rule.click("16:9")
        rule.see("177 × 100")
        rule.click("保存到下载")
        val saved = BitmapFactory.decodeFile(savedFile().path)
        assertEquals(177 to 100, saved.width to saved.height)
        assertEquals(Color.RED, saved.getPixel(10, 50))
        assertEquals(Color.BLUE, saved.getPixel(170, 50))
    }

    @Test
    fun compressShowsBothSizesAndSavesAJpeg() {
        rule.openTool("图片压缩")
        val uri = picture()
        pick(uri)
        rule.see("压缩前")
        rule.see(com.jalleren.app.tools.file.formatSize(File(uri.path!!).length()))
        rule.click("保存到下载")
        val saved = savedFile()
        assertTrue(saved.name.endsWith(".jpg"))
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(saved.path, options)
        assertEquals("image/jpeg", options.outMimeType)
    }

    @Test
    fun colourPickerReadsThePixelUnderTheFinger() {
        rule.openTool("取色器")
        pick(picture())
        val image = rule.onAllNodesWithContentDescription("图片").onLast()
        image.performScrollTo()
        image.performTouchInput { click(Offset(width * 0.25f, height * 0.5f)) }
        rule.see("HEX #FF0000")
        rule.see("RGB(255, 0, 0)")
        image.performTouchInput { click(Offset(width * 0.75f, height * 0.5f)) }
        rule.see("HEX #0000FF")
    }
}
