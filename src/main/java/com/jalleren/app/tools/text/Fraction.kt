/*
 * Immutable rational numbers over Long; each arithmetic operation cross-multiplies, then reduces
 * by the greatest common divisor, and toString omits a denominator of 1.
 */
package com.jalleren.app.tools.text

internal data class Fraction(val n: Long, val d: Long) {
    fun reduce(): Fraction {
        if (d == 0L) return this
        val g = gcd(kotlin.math.abs(n), kotlin.math.abs(d))
        var nn = n / g
        var dd = d / g
        // Moves the sign to the numerator, e.g. 2/-4 reduces to 1/-2 then -1/2.
        if (dd < 0) { dd = -dd; nn = -nn }
        return Fraction(nn, dd)
    }

    fun add(o: Fraction) = Fraction(n * o.d + o.n * d, d * o.d).reduce()
    fun sub(o: Fraction) = Fraction(n * o.d - o.n * d, d * o.d).reduce()
    fun mul(o: Fraction) = Fraction(n * o.n, d * o.d).reduce()
    // Multiplies by the reciprocal; a zero numerator in o makes this denominator zero.
    fun div(o: Fraction) = Fraction(n * o.d, d * o.n).reduce()
    fun dec(): Double = n.toDouble() / d

    override fun toString(): String = if (d == 1L) "$n" else "$n/$d"
}
