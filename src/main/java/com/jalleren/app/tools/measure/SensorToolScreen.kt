/*
 * Shows live readings from one Android hardware sensor, picked by a tool id that keys a fixed
 * table of sensor type, axis labels, unit, bar scale and subtitle. While the screen is composed,
 * it registers a listener for the matching default sensor and copies each event's values into
 * Compose state. Each change redraws one row per label, with a formatted number and a bar scaled
 * to the table maximum. A notice replaces the readings when the device lacks the sensor.
 */
package com.jalleren.app.tools.measure

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen
import java.util.Locale
import kotlin.math.abs

// 共用：注册一个系统传感器并把数值流出来
private val CONFIGS = mapOf(
    "accel" to SensorConfig(Sensor.TYPE_ACCELEROMETER, listOf("X", "Y", "Z"), "m/s²", 20f, "ACCELEROMETER · 3-AXIS"),
    "magneto" to SensorConfig(Sensor.TYPE_MAGNETIC_FIELD, listOf("X", "Y", "Z"), "µT", 200f, "MAGNETOMETER · 3-AXIS"),
    "barometer" to SensorConfig(Sensor.TYPE_PRESSURE, listOf("气压"), "hPa", 1100f, "BAROMETER"),
    "lightmeter" to SensorConfig(Sensor.TYPE_LIGHT, listOf("照度"), "lux", 10000f, "AMBIENT LIGHT"),
    "proximity" to SensorConfig(Sensor.TYPE_PROXIMITY, listOf("距离"), "cm", 10f, "PROXIMITY"),
    "thermometer" to SensorConfig(Sensor.TYPE_AMBIENT_TEMPERATURE, listOf("温度"), "°C", 60f, "AMBIENT TEMPERATURE"),
    "hygrometer" to SensorConfig(Sensor.TYPE_RELATIVE_HUMIDITY, listOf("湿度"), "%", 100f, "RELATIVE HUMIDITY"),
    "stepcounter" to SensorConfig(Sensor.TYPE_STEP_COUNTER, listOf("累计步数"), "步", 100000f, "STEP COUNTER"),
    "heartrate" to SensorConfig(Sensor.TYPE_HEART_RATE, listOf("心率"), "bpm", 200f, "HEART RATE"),
)

@Composable
fun SensorToolScreen(toolId: String, onBack: () -> Unit) {
    val ctx = LocalContext.current
    // getValue throws for an id missing from the table, so only the listed ids can open this
    // screen.
    val config = CONFIGS.getValue(toolId)
    val sensorManager = remember {
        ctx.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }
    // Starts as three zeros, so every row shows 0.00 until the first event arrives.
    var values by remember { mutableStateOf(FloatArray(3)) }
    // Keyed on the tool id, so switching tools resets it to true before the new sensor is checked.
    var available by remember(toolId) { mutableStateOf(true) }

    // A new tool id unregisters the old listener and registers for the new sensor; leaving the
    // screen unregisters as well.
    DisposableEffect(toolId) {
        val sensor = sensorManager.getDefaultSensor(config.type)
        if (sensor == null) {
            available = false
            // DisposableEffect must end with onDispose, so the missing-sensor branch returns an
            // empty one.
            onDispose { }
        } else {
            val listener = object : SensorEventListener {
                // Cloning stores a fresh array, and the state compares arrays by reference, so
                // every event triggers recomposition.
                override fun onSensorChanged(event: SensorEvent) { values = event.values.clone() }
                override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
            }
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI)
            onDispose { sensorManager.unregisterListener(listener) }
        }
    }

    // The lookup above throws for unknown ids, so else is reached only by heartrate.
    ToolScreen(
        title = when (toolId) {
            "accel" -> "加速度计"
            "magneto" -> "磁力计"
            "barometer" -> "气压计"
            "lightmeter" -> "光照计"
            "proximity" -> "距离传感器"
            "thermometer" -> "环境温度"
            "hygrometer" -> "湿度计"
            "stepcounter" -> "计步器"
            else -> "心率计"
        },
        onBack = onBack,
        subtitle = config.subtitle,
    ) {
        // Returning from the content lambda skips both the readings card and the notes card.
        if (!available) {
            SectionCard("传感器不可用") { Text("当前设备缺少该传感器。") }
            return@ToolScreen
        }
        SectionCard("实时读数") {
            config.labels.forEachIndexed { i, label ->
                val v = values.getOrElse(i) { 0f }
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Row(Modifier.fillMaxWidth()) {
                        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.weight(1f))
                        Text(
                            String.format(Locale.US, "%.2f %s", v, config.unit),
                            style = MaterialTheme.typography.titleLarge.copy(fontFamily = FontFamily.Monospace),
                            fontWeight = FontWeight.Bold, modifier = Modifier.weight(1.4f),
                        )
                    }
                    LinearProgressIndicator(
                        progress = { (abs(v) / config.max).coerceIn(0f, 1f) },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
        SectionCard("说明") {
            Text(
                "数值来自设备的原始传感器，单位和量程因机型略有差异。传感器无「校准/置零」，绝对精度受硬件限制，请以对比使用为主。",
                color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
