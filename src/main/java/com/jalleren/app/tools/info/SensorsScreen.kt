/*
 * Lists every sensor the SensorManager reports for TYPE_ALL. A count card comes first, then one
 * card per sensor with its vendor, its type string and number, and its maximum range.
 */
package com.jalleren.app.tools.info

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.jalleren.app.ui.components.ResultLine
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen

@Composable
fun SensorsScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // Unkeyed remember, so the list is queried once while the screen stays in composition.
    val sensors = remember {
        (context.getSystemService(Context.SENSOR_SERVICE) as SensorManager).getSensorList(Sensor.TYPE_ALL)
    }
    ToolScreen("传感器列表", onBack, subtitle = "ALL SENSORS") {
        SectionCard { Text("共 ${sensors.size} 个传感器") }
        sensors.forEach { s ->
            SectionCard(s.name) {
                // A null vendor or type string shows as empty text.
                ResultLine("厂商", s.vendor ?: "")
                ResultLine("类型", "${s.stringType ?: ""} (${s.type})")
                ResultLine("量程", "${s.maximumRange}")
            }
        }
    }
}
