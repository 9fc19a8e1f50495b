/*
 * Groups the type, value labels, unit, maximum and subtitle for one sensor display.
 */
package com.jalleren.app.tools.measure

internal data class SensorConfig(
    val type: Int,
    val labels: List<String>,
    val unit: String,
    val max: Float,
    val subtitle: String,
)
