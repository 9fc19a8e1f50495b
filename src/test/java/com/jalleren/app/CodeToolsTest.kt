package com.jalleren.app

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performScrollTo
import com.google.zxing.BarcodeFormat
import com.jalleren.app.tools.daily.encodeBitmap
import com.jalleren.app.tools.file.decodeCode
import com.jalleren.app.tools.file.wifiText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CodeToolsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun qrCodeOfTypedTextDecodesBack() {
        rule.openTool("二维码生成")
        rule.typeInto(0, "JalleRen 二维码 https://example.com/?a=1")
        assertEquals("JalleRen 二维码 https://example.com/?a=1", decodeCode(rule.screenBitmap()))
        rule.typeInto(0, "超".repeat(1200))
        rule.see("内容过长，二维码容纳不下")
        assertTrue(rule.onAllNodesWithContentDescription("二维码").fetchSemanticsNodes().isEmpty())
        rule.typeInto(0, "")
        rule.see("输入内容后生成")
    }

    @Test
    fun barcodeEncodesCode128AndEan13AndRefusesBadEan() {
        rule.openTool("条形码生成")
        rule.typeInto(0, "ABC-123")
        assertEquals("ABC-123", decodeCode(rule.screenBitmap()))
        rule.click("EAN-13")
        rule.typeInto(0, "590123412345")
        assertEquals("5901234123457", decodeCode(rule.screenBitmap()))
        rule.typeInto(0, "5901234123458")
        rule.see("EAN-13 校验位不正确")
        rule.typeInto(0, "59012")
        rule.see("EAN-13 需要 12 或 13 位数字")
    }

    @Test
    fun vCardTextIsShownAndEncoded() {
        rule.openTool("名片生成")
        rule.typeInto(0, "张三")
        rule.typeInto(1, "13800000000")
        val card = "BEGIN:VCARD\nVERSION:3.0\nFN:张三\nTEL:13800000000\nEND:VCARD"
        rule.see(card)
        rule.onNodeWithContentDescription("二维码").performScrollTo()
        assertEquals(card, decodeCode(rule.screenBitmap()))
        rule.click("复制")
        assertEquals(card, rule.clipboardText())
    }

    @Test
    fun wifiPayloadEscapesAndEncodes() {
        rule.openTool("WiFi 二维码")
        rule.typeInto(0, "Home;Net")
        rule.typeInto(1, "p:ss")
        rule.see("WIFI:T:WPA;S:Home\\;Net;P:p\\:ss;;")
        assertEquals("WIFI:T:WPA;S:Home\\;Net;P:p\\:ss;;", decodeCode(rule.screenBitmap()))
        rule.typeInto(1, "超".repeat(1200))
        rule.see("内容过长，二维码容纳不下")
        assertEquals("WIFI:T:nopass;S:Cafe;;", wifiText("Cafe", "ignored", "nopass"))
    }

    @Test
    fun scannerDecodesTheCameraPicture() {
        rule.grant(Manifest.permission.CAMERA)
        rule.openTool("二维码扫描")
        rule.click("拍照扫码")
        rule.answerStartedActivity(Intent().putExtra("data", encodeBitmap("scan me 扫码", BarcodeFormat.QR_CODE, 300, 300)))
        rule.see("scan me 扫码")
        rule.click("拍照扫码")
        val blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        rule.answerStartedActivity(Intent().putExtra("data", blank))
        rule.see("未识别到二维码")
        assertFalse(rule.shows("scan me"))
    }
}
