/*
 * Turns accelerometer readings into a bubble level with two tilt angles. A listener registered in
 * a DisposableEffect passes each gravity reading through tiltDegrees into the tilt state. The
 * screen subtracts a user-set zero offset and draws the bubble from the result, clamped at 45
 * degrees. The listener is unregistered when the effect leaves composition.
 */
package com.jalleren.app.tools.measure

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.jalleren.app.ui.components.PrimaryButton
import com.jalleren.app.ui.components.ResultLine
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen
import kotlin.math.atan2
import kotlin.math.sqrt

/** Tilt in degrees about both axes from gravity (x, y, z): 0, 0 when the phone lies flat. */
internal fun tiltDegrees(x: Float, y: Float, z: Float): Pair<Float, Float> = Pair(
    Math.toDegrees(atan2(x.toDouble(), sqrt((y * y + z * z).toDouble()))).toFloat(),
    Math.toDegrees(atan2(y.toDouble(), sqrt((x * x + z * z).toDouble()))).toFloat(),
)

@Composable
fun LevelScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val sensorManager = remember { context.getSystemService(Context.SENSOR_SERVICE) as SensorManager }
    val sensor = remember { sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) }
    // Angles in degrees about the X and Y axes; zero holds the reading that calibration took as
    // level.
    var tilt by remember { mutableStateOf(0f to 0f) }
    var zero by remember { mutableStateOf(0f to 0f) }
    // Keyed on sensor. With no accelerometer nothing is registered and the screen shows the
    // unavailable card.
    DisposableEffect(sensor) {
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                // values hold the x, y and z accelerations. Lying flat gives about (0, 0, 9.81),
                // so both atan2 terms are 0. A reading with x = 9.81 and y = z = 0 gives 90° and
                // 0°.
                tilt = tiltDegrees(event.values[0], event.values[1], event.values[2])
            }
            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }
        if (sensor != null) sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI)
        onDispose { sensorManager.unregisterListener(listener) }
    }
    // Calibrated angles: a raw X of 3.0° with a zero of 1.0° reads 2.0°.
    val x = tilt.first - zero.first
    val y = tilt.second - zero.second
    ToolScreen("水平仪", onBack, subtitle = "ACCELEROMETER · CALIBRATION") {
        if (sensor == null) {
            SectionCard("传感器不可用") { Text("未检测到加速度计，无法使用水平仪。") }
            return@ToolScreen
        }
        SectionCard("气泡") {
            val ring = MaterialTheme.colorScheme.outline
            val bubble = MaterialTheme.colorScheme.primary
            Canvas(Modifier.fillMaxWidth().height(220.dp)) {
                val r = size.minDimension / 2 - 8
                drawCircle(ring, r, style = Stroke(3f))
                // The inner ring has the bubble's radius, so a centred bubble fills it exactly.
                drawCircle(ring, r / 6, style = Stroke(2f))
                // The bubble floats to the raised side and stops at the rim past 45°.
                val dx = (x / 45f).coerceIn(-1f, 1f) * (r - r / 6)
                // Y is negated because canvas y grows downward. With r = 100 the travel is about
                // 83.3, so x = 22.5° moves the bubble about 41.7 to the right.
                val dy = (-y / 45f).coerceIn(-1f, 1f) * (r - r / 6)
                drawCircle(bubble, r / 6, center + Offset(dx, dy))
            }
        }
        SectionCard("倾角") {
            ResultLine("左右 (X)", "%.1f°".format(x))
            ResultLine("前后 (Y)", "%.1f°".format(y))
            // Stores the current raw tilt, so both displayed angles read 0 until the phone moves.
            PrimaryButton("校准（以当前为水平）") { zero = tilt }
        }
    }
}
