/*
 * Shows a compass whose heading comes from the platform's rotation-matrix and orientation helpers,
 * fed with the latest accelerometer and magnetometer readings. A listener registered in a
 * DisposableEffect writes the heading into Compose state, which triggers recomposition. The
 * rounded heading picks one of eight direction labels, and the raw heading turns a needle drawn on
 * a Canvas. The listener is removed when the composable leaves composition. If either sensor is
 * missing, only an error message is shown.
 */
package com.jalleren.app.tools.measure

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * Labels run clockwise from north, one per 45° sector, so index 0 is centred on 0° and index 2 on
 * 90°.
 */
private val DIRECTIONS = arrayOf("北", "东北", "东", "东南", "南", "西南", "西", "西北")

/**
 * 指南针：融合磁力计与加速度计求航向角；设备无传感器时如实说明。
 */
@Composable
fun CompassScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val sensorManager = remember { context.getSystemService(Context.SENSOR_SERVICE) as SensorManager }
    // Starts at 0 so the needle points up until the first valid reading arrives; after that it
    // always holds a value in [0, 360).
    var azimuth by remember { mutableFloatStateOf(0f) }
    // Set to false only once, when a sensor is missing, and never set back.
    var available by remember { mutableStateOf(true) }

    // Keyed on Unit, so sensor lookup and registration run once per entry into composition, not on
    // every recomposition.
    DisposableEffect(Unit) {
        val magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (magnetometer == null || accelerometer == null) {
            available = false
            // An onDispose block must end the effect even when nothing was registered.
            onDispose { }
        } else {
            // These buffers are shared by both sensors' callbacks and hold the latest reading of
            // each. Until both sensors have reported, one buffer is all zeros, getRotationMatrix
            // returns false, and azimuth keeps its old value.
            val gravity = FloatArray(3)
            val geomagnetic = FloatArray(3)
            val rotation = FloatArray(9)
            val inclination = FloatArray(3)
            val listener = object : SensorEventListener {
                override fun onSensorChanged(event: SensorEvent) {
                    when (event.sensor.type) {
                        Sensor.TYPE_ACCELEROMETER ->
                            System.arraycopy(event.values, 0, gravity, 0, 3)
                        Sensor.TYPE_MAGNETIC_FIELD ->
                            System.arraycopy(event.values, 0, geomagnetic, 0, 3)
                    }
                    if (SensorManager.getRotationMatrix(rotation, inclination, gravity, geomagnetic)) {
                        // Index 0 of the result is the azimuth in radians, in the range -π to π.
                        val orientation = SensorManager.getOrientation(rotation, FloatArray(3))
                        var degrees = Math.toDegrees(orientation[0].toDouble()).toFloat()
                        // Maps negative headings into [0, 360); for example, -90° becomes 270°.
                        if (degrees < 0) degrees += 360f
                        azimuth = degrees
                    }
                }

                override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
            }
            // One listener serves both sensors, and onSensorChanged tells them apart by
            // event.sensor.type.
            sensorManager.registerListener(listener, magnetometer, SensorManager.SENSOR_DELAY_UI)
            sensorManager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_UI)
            // Removes this listener from every sensor it was registered on, so both registrations
            // end together.
            onDispose { sensorManager.unregisterListener(listener) }
        }
    }

    // The double modulo folds rounding up to 360 back to 0; for example, 359.7 rounds to 360 and
    // becomes 0, so the display never shows 360°.
    val degrees = azimuth.roundToInt().let { ((it % 360) + 360) % 360 }
    // Adding 22.5 centres each 45° sector on its direction. For example, 337 gives 359.5 / 45 = 7
    // (northwest), while 338 gives 360.5 / 45 = 8, which % 8 wraps to 0 (north).
    val direction = DIRECTIONS[(((degrees + 22.5) / 45).toInt()) % 8]

    ToolScreen("指南针", onBack) {
        SectionCard("校准：以 8 字型缓慢移动设备") {
            if (!available) {
                Text("此设备缺少磁力计或加速度计。", color = MaterialTheme.colorScheme.error)
            } else {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Angles are measured clockwise from the top, using x = sin and y = −cos,
                    // because screen y grows downward.
                    Canvas(modifier = Modifier.size(250.dp)) {
                        val radius = size.minDimension / 2f
                        drawCircle(color = Color(0xFFE8EDF5), radius = radius)
                        drawCircle(color = Color(0xFFFFFFFF), radius = radius * 0.82f)
                        // Draws 24 ticks, one every 15°. Every sixth tick (0°, 90°, 180° and 270°)
                        // starts further in and is thicker and darker.
                        for (index in 0 until 24) {
                            val angle = Math.toRadians(index * 15.0).toFloat()
                            val isCardinal = index % 6 == 0
                            val innerRadius = radius * if (isCardinal) 0.68f else 0.74f
                            val outerRadius = radius * 0.80f
                            drawLine(
                                color = if (isCardinal) Color(0xFF415F91) else Color(0xFFB7C4D8),
                                start = Offset(
                                    center.x + innerRadius * sin(angle),
                                    center.y - innerRadius * cos(angle)
                                ),
                                end = Offset(
                                    center.x + outerRadius * sin(angle),
                                    center.y - outerRadius * cos(angle)
                                ),
                                strokeWidth = if (isCardinal) 4f else 2f
                            )
                        }
                        // Places one dot per cardinal point, with only the top one in red.
                        for (cardinal in 0 until 4) {
                            val angle = Math.toRadians(cardinal * 90.0).toFloat()
                            val x = center.x + radius * 0.55f * sin(angle)
                            val y = center.y - radius * 0.55f * cos(angle)
                            drawCircle(
                                color = if (cardinal == 0) Color(0xFFC0392B) else Color(0xFF6B7C96),
                                radius = 16f,
                                center = Offset(x, y)
                            )
                        }
                        // Turning by the negative heading keeps the needle aimed at magnetic north
                        // as the device rotates. For example, at azimuth 90 sin gives −1, so the
                        // needle points left. It uses the unrounded azimuth, so it moves smoothly.
                        val needleAngle = Math.toRadians(-azimuth.toDouble()).toFloat()
                        drawLine(
                            color = Color(0xFFC0392B),
                            start = center,
                            end = Offset(
                                center.x + radius * 0.56f * sin(needleAngle),
                                center.y - radius * 0.56f * cos(needleAngle)
                            ),
                            strokeWidth = 10f
                        )
                        // With no center given, drawCircle uses the canvas centre, so the hub
                        // covers the needle's base.
                        drawCircle(color = Color(0xFF415F91), radius = 12f)
                    }
                    // Shows the same rounded degrees that chose the direction label, so the number
                    // and the label always agree.
                    Text(
                        "$degrees°  $direction",
                        style = MaterialTheme.typography.displaySmall,
                        fontWeight = FontWeight.Bold
                    )
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        Text("方位角 $degrees°", style = MaterialTheme.typography.bodyMedium)
                    }
                }
            }
        }
    }
}
