/*
 * Keeps one colour in two synced forms, a hex string and three 0–255 channel floats, and shows it
 * as a preview, RGB and HSV text and a copy button. Editing the hex field parses it and pushes the
 * channels into the sliders, while moving a slider rewrites the hex from all three channels. Each
 * recomposition re-parses the hex for the preview background and HSV, but the text contrast and
 * RGB line read the channels.
 */
package com.jalleren.app.tools.text

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.jalleren.app.ui.components.CopyButton
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen
import java.util.Locale

@Composable
fun ColorToolsScreen(onBack: () -> Unit) {
    // The start values agree: 0x41, 0x5F and 0x91 are 65, 95 and 145.
    var hex by remember { mutableStateOf("#415F91") }
    var red by remember { mutableFloatStateOf(65f) }
    var green by remember { mutableFloatStateOf(95f) }
    var blue by remember { mutableFloatStateOf(145f) }

    // Unparseable or half-typed hex falls back to black, so the preview and HSV show black while
    // the channels keep their last valid values.
    val currentColor = runCatching {
        AndroidColor.parseColor(hex)
    }.getOrDefault(AndroidColor.BLACK)
    val hsv = FloatArray(3)
    AndroidColor.colorToHSV(currentColor, hsv)
    val color = Color(currentColor)

    ToolScreen(title = "颜色工具", onBack = onBack) {
        SectionCard(title = "HEX / RGB / HSV 互转") {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(110.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(color),
                contentAlignment = Alignment.Center,
            ) {
                // With the start colour the mean is (65+95+145)/3 ≈ 101.7, below 140, so the label
                // is drawn white.
                Text(
                    hex.uppercase(),
                    // Dark text on bright colours, light text on dark ones
                    color = if ((red + green + blue) / 3 > 140) Color.Black else Color.White,
                    style = MaterialTheme.typography.titleLarge,
                )
            }

            OutlinedTextField(
                value = hex,
                onValueChange = {
                    hex = it
                    runCatching {
                        // An invalid string yields null and leaves the lambda early, so the
                        // channels stay unchanged until the text parses.
                        val parsed = runCatching { AndroidColor.parseColor(it) }.getOrNull() ?: return@runCatching
                        red = AndroidColor.red(parsed).toFloat()
                        green = AndroidColor.green(parsed).toFloat()
                        blue = AndroidColor.blue(parsed).toFloat()
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("HEX") },
                singleLine = true,
            )
            ColorSlider("R", red) {
                red = it
                // Channels are truncated before formatting, so 200.7 becomes 200 and is written as
                // C8, giving six hex digits with no alpha.
                hex = "#%02X%02X%02X".format(Locale.US, red.toInt(), green.toInt(), blue.toInt())
            }
            ColorSlider("G", green) {
                green = it
                hex = "#%02X%02X%02X".format(Locale.US, red.toInt(), green.toInt(), blue.toInt())
            }
            ColorSlider("B", blue) {
                blue = it
                hex = "#%02X%02X%02X".format(Locale.US, red.toInt(), green.toInt(), blue.toInt())
            }
            Text("RGB：(${red.toInt()}, ${green.toInt()}, ${blue.toInt()})")
            // Hue is truncated to whole degrees, and saturation and value are 0–1 fractions shown
            // with two decimals.
            Text("HSV：(${hsv[0].toInt()}°, ${String.format("%.2f", hsv[1])}, ${String.format("%.2f", hsv[2])})")
            // Copies the hex as typed, not upper-cased, alongside the truncated channels.
            CopyButton(text = "HEX ${hex} · RGB(${red.toInt()}, ${green.toInt()}, ${blue.toInt()})")
        }
    }
}

/**
 * Shared by the three channel sliders; it holds no state and reports each drag through onChange,
 * which the caller uses to rewrite the hex.
 */
@Composable
private fun ColorSlider(label: String, value: Float, onChange: (Float) -> Unit) {
    Column {
        Text("$label  ${value.toInt()}", style = MaterialTheme.typography.labelMedium)
        // The 0–255 range keeps each channel within one byte, which the two-digit %02X hex format
        // needs.
        Slider(
            value = value,
            onValueChange = onChange,
            valueRange = 0f..255f,
        )
    }
}
