/*
 * Names a unit and its conversions to and from a shared base value.
 */
package com.jalleren.app.tools.text

internal data class UnitDef(
    val name: String,
    val toBase: (Double) -> Double,
    val fromBase: (Double) -> Double,
)
