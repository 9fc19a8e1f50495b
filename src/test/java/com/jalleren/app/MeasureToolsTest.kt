package com.jalleren.app

import android.Manifest
import android.hardware.Sensor
import android.hardware.SensorManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Vibrator
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.jalleren.app.tools.measure.amplitudeToDb
import com.jalleren.app.tools.measure.parsePattern
import com.jalleren.app.tools.measure.tiltDegrees
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class MeasureToolsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val sensors get() = rule.activity.getSystemService(SensorManager::class.java)!!

    private fun addSensor(type: Int): Sensor = ShadowSensor.newInstance(type).also { shadowOf(sensors).addSensor(it) }

    private fun send(sensor: Sensor, vararg values: Float) {
        rule.runOnUiThread { shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build()) }
        rule.waitForIdle()
    }

    @Test
    fun flashlightSwitchesTheTorchOfTheCameraWithAFlash() {
        val cameras = rule.activity.getSystemService(CameraManager::class.java)!!
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        shadowOf(cameras).addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics().also {
            shadowOf(it).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        })
        rule.openTool("手电筒")
        rule.click("打开闪光灯")
        assertEquals(Manifest.permission.CAMERA, shadowOf(rule.activity).lastRequestedPermission.requestedPermissions.single())
        rule.grant(Manifest.permission.CAMERA)
        rule.click("打开闪光灯")
        assertTrue(shadowOf(cameras).getTorchMode("1"))
        rule.see("当前状态：开启")
        rule.click("关闭闪光灯")
        assertTrue(!shadowOf(cameras).getTorchMode("1"))
    }

    @Test
    fun flashlightWithoutAFlashSaysSo() {
        rule.openTool("手电筒")
        rule.see("未检测到可用闪光灯")
    }

    /** The centre of the bubble: the primary blue drawn between the 气泡 title and the 倾角 card. */
    private fun bubbleCentre(): Pair<Double, Double> {
        val top = rule.onNodeWithText("气泡").fetchSemanticsNode().boundsInWindow.bottom.toInt()
        val bottom = rule.onNodeWithText("倾角").fetchSemanticsNode().boundsInWindow.top.toInt()
        val bitmap = rule.screenBitmap()
        val blue = (0 until bitmap.width).flatMap { x -> (top until bottom).map { y -> x to y } }
            .filter { (x, y) -> bitmap.getPixel(x, y) == 0xFF1E5BB8.toInt() }
        return blue.map { it.first }.average() to blue.map { it.second }.average()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun levelShowsTiltAndCalibrates() {
        val accel = addSensor(Sensor.TYPE_ACCELEROMETER)
        rule.openTool("水平仪")
        send(accel, 4.905f, 0f, 8.496f)
        rule.see("30.0°")
        rule.click("校准（以当前为水平）")
        assertTrue(rule.shows("0.0°", substring = false))
        val level = bubbleCentre()
        // Right edge raised, top edge lowered: the bubble floats right and down.
        send(accel, 4.905f + 2f, -3f, 8.496f)
        val tilted = bubbleCentre()
        assertTrue("$tilted against $level", tilted.first > level.first + 5 && tilted.second > level.second + 5)
        assertEquals(-45f, tiltDegrees(0f, -1f, 1f).second, 0.01f)
    }

    @Test
    fun levelWithoutAccelerometerSaysSo() {
        rule.openTool("水平仪")
        rule.see("未检测到加速度计")
    }

    @Test
    fun screenTestStepsThroughColoursAndReturns() {
        rule.openTool("屏幕检测")
        rule.click("开始检测")
        listOf("黑", "白", "红", "绿", "蓝", "灰").forEach {
            rule.onNodeWithContentDescription("纯色 $it").performClick()
        }
        rule.see("开始检测")
        rule.click("开始检测")
        rule.onNodeWithContentDescription("纯色 黑").performClick()
        rule.back()
        rule.see("开始检测")
    }

    @Test
    fun soundMeterAsksForTheMicrophoneThenRunsAndStops() {
        rule.openTool("分贝计")
        rule.click("开始")
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(rule.activity).lastRequestedPermission.requestedPermissions.single())
        rule.grant(Manifest.permission.RECORD_AUDIO)
        rule.click("开始")
        rule.mainClock.advanceTimeBy(1_000)
        rule.see("停止")
        rule.see("0 dB")
        rule.click("停止")
        rule.see("开始")
        assertEquals(0f, amplitudeToDb(0), 0f)
        assertEquals(90.3f, amplitudeToDb(32767), 0.05f)
    }

    @Test
    fun vibrationPlaysPresetsAndRefusesMalformedPatterns() {
        val vibrator = rule.activity.getSystemService(Vibrator::class.java)!!
        shadowOf(vibrator).setHasVibrator(true)
        rule.openTool("振动测试")
        rule.click("心跳")
        rule.click("开始")
        assertArrayEquals(longArrayOf(0, 100, 100, 100, 600), shadowOf(vibrator).pattern)
        rule.click("停止")
        assertTrue(shadowOf(vibrator).isCancelled)
        rule.typeInto(0, "100,abc")
        rule.click("开始")
        rule.see("节奏格式不正确")
        assertNull(parsePattern("0,0"))
        assertNull(parsePattern("100,-5"))
        assertArrayEquals(longArrayOf(0, 200, 50), parsePattern("200， 50"))
    }

    @Test
    fun sensorListShowsEverySensor() {
        addSensor(Sensor.TYPE_LIGHT)
        addSensor(Sensor.TYPE_PRESSURE)
        rule.openTool("传感器列表")
        rule.see("共 ${sensors.getSensorList(Sensor.TYPE_ALL).size} 个传感器")
        rule.see("android.sensor.light (5)")
        rule.see("android.sensor.pressure (6)")
    }

    @Test
    fun compassHeadingAndDirection() {
        val accel = addSensor(Sensor.TYPE_ACCELEROMETER)
        val magnet = addSensor(Sensor.TYPE_MAGNETIC_FIELD)
        rule.openTool("指南针")
        send(accel, 0f, 0f, 9.81f)
        send(magnet, 30f, 0f, -40f)
        rule.see("270°  西")
        send(magnet, 0f, 30f, -40f)
        rule.see("0°  北")
        rule.back()
        rule.openTool("屏幕尺子")
        rule.see("1 厘米")
    }

    @Test
    fun compassWithoutSensorsSaysSo() {
        rule.openTool("指南针")
        rule.see("此设备缺少磁力计或加速度计")
    }

    @Test
    fun sensorReadoutsShowEventValuesOrUnavailable() {
        val table = listOf(
            Triple("加速度计", Sensor.TYPE_ACCELEROMETER, "m/s²"), Triple("磁力计", Sensor.TYPE_MAGNETIC_FIELD, "µT"),
            Triple("气压计", Sensor.TYPE_PRESSURE, "hPa"), Triple("光照计", Sensor.TYPE_LIGHT, "lux"),
            Triple("距离传感器", Sensor.TYPE_PROXIMITY, "cm"), Triple("环境温度", Sensor.TYPE_AMBIENT_TEMPERATURE, "°C"),
            Triple("湿度计", Sensor.TYPE_RELATIVE_HUMIDITY, "%"), Triple("计步器", Sensor.TYPE_STEP_COUNTER, "步"),
            Triple("心率计", Sensor.TYPE_HEART_RATE, "bpm"),
        )
        table.forEach { (title, _, _) ->
            rule.openTool(title)
            rule.see("传感器不可用")
            rule.back()
        }
        table.forEach { (title, type, unit) ->
            val sensor = addSensor(type)
            rule.openTool(title)
            send(sensor, 12.5f, 3f, 4f)
            assertTrue(title, rule.shows("12.50 $unit"))
            rule.back()
        }
    }
}
