package com.jalleren.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp

/** Accent for result values; the same blue as res/values/colors.xml's primary. */
val UiAccent = Color(0xFF1E5BB8)

val BodyText = TextStyle(fontSize = 15.sp)
val MonoText = TextStyle(fontFamily = FontFamily.Monospace, fontSize = 14.sp)

private val LightColors = lightColorScheme(
    primary = UiAccent,
    surface = Color(0xFFFAFAFC),
    background = Color(0xFFFAFAFC),
)

@Composable
fun JalleRenTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = LightColors, content = content)
}
