package com.jalleren.app.tools.text

internal data class Fraction(val n: Long, val d: Long) {
    fun reduce(): Fraction {
        // A zero denominator is returned unchanged, which avoids dividing by a zero gcd.
        if (d == 0L) return this
        val g = gcd(kotlin.math.abs(n), kotlin.math.abs(d))
        var nn = n / g
        var dd = d / g
        // Moves the sign to the numerator so the denominator stays positive: 4/-6 becomes -2/3.
        if (dd < 0) { dd = -dd; nn = -nn }
        return Fraction(nn, dd)
    }

    override fun toString(): String = if (d == 1L) "$n" else "$n/$d"
}
