/*
 * Evaluates an arithmetic string by recursive descent, with one method per grammar level, all
 * advancing the shared cursor pos over input. Each level parses the tighter level below it and
 * loops on its own operators. The cursor is never reset, so each instance serves one evaluate
 * call.
 */
package com.jalleren.app.tools.daily

/**
 * 安全的递归下降表达式求值器。支持 + - * / % () 与小数、一元正负号。
 *
 * 不使用 eval/反射；非法语法或除零抛出 [IllegalArgumentException]。语法：
 *   expression := term (('+'|'-') term)*
 *   term       := factor (('*'|'/'|'%') factor)*
 *   factor     := ('+'|'-') factor | '(' expression ')' | number
 */
class ExpressionParser(private val input: String) {
    private var pos = 0

    /** 计算表达式，返回浮点值。非法输入抛 IllegalArgumentException。 */
    fun evaluate(): Double {
        val result = expression()
        skipWhitespace()
        // Catches leftovers such as "2)" or "3 4", where the descent stops before the end of
        // input.
        require(pos == input.length) { "存在无法识别的字符" }
        return result
    }

    private fun expression(): Double {
        var value = term()
        while (true) {
            skipWhitespace()
            when (peek()) {
                '+' -> { pos++; value += term() }
                '-' -> { pos++; value -= term() }
                else -> return value
            }
        }
    }

    /**
     * Binds tighter than expression, so 2+3*4 gives 2+12=14; zero divisors are rejected instead of
     * producing Infinity or NaN.
     */
    private fun term(): Double {
        var value = factor()
        while (true) {
            skipWhitespace()
            when (peek()) {
                '*' -> { pos++; value *= factor() }
                '/' -> { pos++; val d = factor(); require(d != 0.0) { "除数不能为 0" }; value /= d }
                '%' -> { pos++; val d = factor(); require(d != 0.0) { "除数不能为 0" }; value %= d }
                else -> return value
            }
        }
    }

    /**
     * Unary signs recurse, so --3 gives 3, and a parenthesis restarts at expression level.
     */
    private fun factor(): Double {
        skipWhitespace()
        when (peek()) {
            '+' -> { pos++; return factor() }
            '-' -> { pos++; return -factor() }
            '(' -> {
                pos++
                val value = expression()
                skipWhitespace()
                require(peek() == ')') { "括号不匹配" }
                pos++
                return value
            }
        }
        return number()
    }

    private fun number(): Double {
        val start = pos
        var hasDot = false
        while (pos < input.length) {
            val c = input[pos]
            when {
                c.isDigit() -> pos++
                c == '.' && !hasDot -> { hasDot = true; pos++ }
                else -> break
            }
        }
        require(pos != start && !(pos == start + 1 && input[start] == '.')) { "数字格式不正确" }
        return input.substring(start, pos).toDouble()
    }

    /**
     * A NUL sentinel past the end matches no operator, which ends every loop.
     */
    private fun peek(): Char = if (pos < input.length) input[pos] else '\u0000'

    private fun skipWhitespace() {
        while (pos < input.length && input[pos].isWhitespace()) pos++
    }
}
