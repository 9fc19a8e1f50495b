/*
 * Builds small math calculator screens in Compose. MathToolScreen picks one by a mode string, and
 * any unrecognized mode falls through to the loan calculator. Each tool keeps its raw text inputs
 * in remembered state. It reparses them on every recomposition, with fallbacks for unparsable
 * text, and hands the computed values to the shared ToolScreen and SectionCard layouts. The gcd,
 * lcm and factorial helpers are plain top-level functions.
 */
package com.jalleren.app.tools.text

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import com.jalleren.app.ui.components.KeyValueRow
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen

import java.math.BigInteger
import kotlin.math.pow

/**
 * Euclid's recursion, for example gcd(48, 18) → gcd(18, 12) → gcd(12, 6) → gcd(6, 0) = 6. Kotlin's
 * % keeps the dividend's sign, so negative inputs can give a negative result, and gcd(0, 0) is 0.
 */
internal fun gcd(a: Long, b: Long): Long = if (b == 0L) a else gcd(b, a % b)

/**
 * Dividing before multiplying keeps the intermediate smaller: 48 / 6 * 18 = 144. The zero check
 * also keeps gcd from returning 0 as a divisor.
 */
internal fun lcm(a: Long, b: Long): Long = if (a != 0L && b != 0L) a / gcd(a, b) * b else 0L

@Composable
fun MathToolScreen(mode: String, onBack: () -> Unit) {
    // Any mode other than the five listed, including an empty one, opens the loan tool.
    when (mode) {
        "gcd" -> GcdTool(onBack)
        "prime" -> PrimeTool(onBack)
        "fraction" -> FractionTool(onBack)
        "permcomb" -> PermCombTool(onBack)
        "discount" -> DiscountTool(onBack)
        else -> LoanTool(onBack)
    }
}

@Composable
internal fun NumField(label: String, value: String, onChange: (String) -> Unit) {
    OutlinedTextField(
        value = value, onValueChange = onChange, label = { Text(label) }, singleLine = true,
        modifier = Modifier.fillMaxWidth()
    )
}

@Composable
private fun GcdTool(onBack: () -> Unit) {
    val a = remember { mutableStateOf("48") }
    val b = remember { mutableStateOf("18") }
    // Unparsable or out-of-range text counts as 0, so the result card always gets numbers.
    val x = a.value.toLongOrNull() ?: 0L
    val y = b.value.toLongOrNull() ?: 0L
    ToolScreen(title = "GCD / LCM", onBack = onBack, subtitle = "EUCLIDEAN ALGORITHM") {
        SectionCard("输入两个整数") { with(GcdInputFields(a, b)) { Content() } }
        SectionCard("结果") { with(GcdResult(x, y)) { Content() } }
    }
}

@Composable
private fun PrimeTool(onBack: () -> Unit) {
    var input by remember { mutableStateOf("97") }
    val n = input.toLongOrNull() ?: 0L
    // Keyed on the parsed value, so factorization reruns only when n changes, not on every
    // keystroke that leaves n the same.
    val result = remember(n) {
        // This catches negatives and the 0 fallback for invalid text.
        if (n < 2) "请输入大于 1 的整数"
        else {
            val factors = mutableListOf<Long>(); var x = n; var d = 2L
            // Each divisor d is divided out fully before d grows, so only primes are recorded. For
            // example, 84 gives 2, 2, 3, 7. A prime remainder ends the search at once, so a large
            // prime is not divided by every number up to its square root.
            var prime = BigInteger.valueOf(x).isProbablePrime(100)
            while (!prime && d * d <= x) { while (x % d == 0L) { factors.add(d); x /= d; prime = BigInteger.valueOf(x).isProbablePrime(100) }; d++ }
            // The leftover is a prime above the last divisor tried. For 84, dividing by 2 twice
            // leaves 21, dividing by 3 leaves 7, which tests prime and is added here.
            if (x > 1) factors.add(x)
            // n is prime exactly when its only recorded factor is n itself.
            if (factors.size == 1 && factors[0] == n) "$n 是质数" else "$n 是合数，质因数：${factors.joinToString(" × ")}"
        }
    }
    ToolScreen(title = "质数检测", onBack = onBack, subtitle = "PRIME & FACTORIZATION") {
        SectionCard("输入整数") { NumField("整数 (≤ 9×10¹⁸)", input) { input = it } }
        SectionCard("结果") { Text(result, style = MaterialTheme.typography.bodyLarge) }
    }
}

@Composable
private fun FractionTool(onBack: () -> Unit) {
    var a by remember { mutableStateOf("1/2") }
    var b by remember { mutableStateOf("1/3") }
    // Text without a slash reads as n/1. A non-numeric part or a zero denominator gives null, and
    // anything after a second slash is ignored, so "1/2/3" reads as 1/2.
    fun parse(s: String): Fraction? {
        val p = s.split("/")
        return try {
            val n = p[0].toLong(); val d = (if (p.size > 1) p[1] else "1").toLong()
            if (d == 0L) null else Fraction(n, d).reduce()
        } catch (_: Exception) {
            null
        }
    }
    val fa = parse(a); val fb = parse(b)
    ToolScreen(title = "分数计算", onBack = onBack, subtitle = "FRACTION ARITHMETIC") {
        SectionCard("输入分数（如 3/4）") {
            NumField("分数 A", a) { a = it }
            NumField("分数 B", b) { b = it }
        }
        SectionCard("结果") {
            fun show(f: Fraction) = "${f.n}/${f.d} = ${String.format("%.4f", f.dec())}"
            // If either input fails to parse, all four rows are replaced by one message.
            if (fa == null || fb == null) Text("输入无效") else {
                KeyValueRow("A + B", show(fa.add(fb)))
                KeyValueRow("A − B", show(fa.sub(fb)))
                KeyValueRow("A × B", show(fa.mul(fb)))
                KeyValueRow("A ÷ B", show(fa.div(fb)))
            }
        }
    }
}

/**
 * For n below 2 the loop is empty, so 0! and 1! both return 1.
 */
internal fun factorial(n: Int): BigInteger {
    var result = BigInteger.ONE
    for (i in 2..n) result = result.multiply(BigInteger.valueOf(i.toLong()))
    return result
}

@Composable
private fun PermCombTool(onBack: () -> Unit) {
    var n by remember { mutableStateOf("10") }
    var m by remember { mutableStateOf("3") }
    val nn = n.toIntOrNull() ?: 0; val mm = m.toIntOrNull() ?: 0
    // Requiring mm ≥ 0 with nn ≥ mm also forces nn ≥ 0, and the cap of 1000 bounds the factorial
    // sizes.
    val valid = nn >= mm && mm >= 0 && nn <= 1000
    ToolScreen(title = "排列组合", onBack = onBack, subtitle = "PERMUTATION & COMBINATION") {
        SectionCard("参数") {
            NumField("N", n) { n = it }
            NumField("M", m) { m = it }
        }
        SectionCard("结果") {
            if (!valid) Text("请输入 N ≥ M ≥ 0（N ≤ 1000）") else {
                // A = n!/(n−m)! and C = A/m!, so N=10, M=3 gives 720 and 120.
                KeyValueRow("A(N,M)", factorial(nn).divide(factorial(nn - mm)).toString())
                KeyValueRow("C(N,M)", factorial(nn).divide(factorial(mm).multiply(factorial(nn - mm))).toString())
            }
        }
    }
}

@Composable
private fun DiscountTool(onBack: () -> Unit) {
    val price = remember { mutableStateOf("299") }
    val discount = remember { mutableStateOf("8.5") }
    val p = price.value.toDoubleOrNull() ?: 0.0
    // The discount is in tenths, so 8.5 means 85% of the price: 299 × 8.5 / 10 = 254.15. Invalid
    // text defaults to 10, meaning no discount.
    val d = discount.value.toDoubleOrNull() ?: 10.0
    val fin = p * d / 10.0
    ToolScreen(title = "折扣计算", onBack = onBack, subtitle = "PRICE & DISCOUNT") {
        SectionCard("输入") { with(DiscountPriceFields(price, discount)) { Content() } }
        SectionCard("结果") { with(DiscountResult(fin, p)) { Content() } }
    }
}

@Composable
private fun LoanTool(onBack: () -> Unit) {
    // 房贷 / 贷款计算器
    val principal = remember { mutableStateOf("1000000") }
    val rate = remember { mutableStateOf("3.5") }
    val years = remember { mutableStateOf("30") }
    val equalPrincipal = remember { mutableStateOf(false) }
    val p = principal.value.toDoubleOrNull() ?: 0.0
    // Converts an annual percent to a monthly fraction: 3.5 → 0.035 / 12 ≈ 0.0029167.
    val r = (rate.value.toDoubleOrNull() ?: 0.0) / 100.0 / 12
    val n = (years.value.toIntOrNull() ?: 0) * 12
    // This is the annuity payment. When r is 0, the denominator (1+r)^n − 1 is 0, so that case
    // repays the principal in n equal parts.
    val monthly = if (r != 0.0 && n != 0) p * r * (1 + r).pow(n) / ((1 + r).pow(n) - 1) else if (n != 0) p / n else 0.0
    // This is always the annuity total, even when the equal-principal option is on.
    val total = monthly * n
    // Under equal principal, the first month pays p/n of principal plus a full month's interest on
    // p. For 1,000,000 over 360 months at 3.5%, that is 2777.78 + 2916.67 ≈ 5694.44.
    val firstMonth = if (equalPrincipal.value && n > 0) (p / n) + p * r else monthly
    ToolScreen(title = "房贷计算", onBack = onBack, subtitle = "MORTGAGE REPAYMENT") {
        SectionCard("贷款参数") { LoanToolInputs(principal, rate, years, equalPrincipal) }
        SectionCard("测算结果") { LoanToolResults(firstMonth, monthly, p, r, n, total, equalPrincipal) }
    }
}
