/*
 * Provides several offline date utilities, one of which is picked by a mode string: timestamp
 * conversion, the gap between two dates, age, a countdown, and a world clock. Typed dates go
 * through parseDate with the shared yyyy-MM-dd formatter. The difference and countdown tools both
 * get their day counts from daysBetween. Each tool keeps its raw input text in remembered Compose
 * state and derives its result during composition. The world clock instead refreshes a remembered
 * millisecond value once per second.
 */
package com.jalleren.app.tools.daily

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalleren.app.ui.components.LocalCopyToClipboard
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen
import com.jalleren.app.ui.components.ValueBlock
import com.jalleren.app.ui.components.digitsOnly
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * No time zone is set, so dates parse as midnight in the device's default zone. SimpleDateFormat
 * is lenient by default, so an out-of-range day such as 2026-02-30 rolls over to March 2 instead
 * of failing.
 */
private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

/**
 * Each entry pairs a zone ID with its card label, and the world clock shows the cards in this
 * order.
 */
private val ZONES = listOf(
    "Asia/Shanghai" to "北京",
    "Asia/Tokyo" to "东京",
    "Europe/London" to "伦敦",
    "America/New_York" to "纽约",
    "America/Los_Angeles" to "洛杉矶",
    "UTC" to "UTC",
)

/**
 * Any parse exception, including one from empty text, becomes null. DateFormat.parse may stop
 * after a valid prefix, so trailing text after the date is ignored.
 */
internal fun parseDate(text: String): Date? = runCatching { DATE_FORMAT.parse(text) }.getOrNull()

@Composable
fun DateToolScreen(mode: String, onBack: () -> Unit) {
    // Any mode not listed, including an unknown one, opens the world clock.
    when (mode) {
        "timestamp" -> TimestampTool(onBack)
        "datediff" -> DateDiffTool(onBack)
        "age" -> AgeTool(onBack)
        "daysuntil" -> DaysUntilTool(onBack)
        else -> WorldClockTool(onBack)
    }
}

@Composable
internal fun DateField(label: String, value: String, onChange: (String) -> Unit) {
    OutlinedTextField(
        value,
        onChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        placeholder = { Text("yyyy-MM-dd") },
        singleLine = true,
    )
}

@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun TimestampTool(onBack: () -> Unit) {
    var seconds by remember { mutableStateOf((System.currentTimeMillis() / 1000).toString()) }
    var dateText by remember { mutableStateOf("") }
    // Recomputed only when the seconds text changes. Empty text makes toLong throw, and that case
    // shows the invalid-timestamp message.
    val text = remember(seconds) {
        runCatching {
            val date = Date(seconds.toLong() * 1000)
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).apply {
                timeZone = TimeZone.getDefault()
            }.format(date)
        }.getOrDefault("无效时间戳")
    }
    ToolScreen("时间戳转换", onBack, subtitle = "UNIX TIMESTAMP") {
        SectionCard("秒级时间戳 → 本地时间") {
            val copy = LocalCopyToClipboard.current
            ValueBlock(text, onCopy = { copy("时间戳结果", text) })
            Spacer(Modifier.height(8.dp))
            OutlinedTextField(seconds, { seconds = it.digitsOnly() }, label = { Text("Unix 秒") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        }
        SectionCard("日期 → 时间戳") {
            val copy = LocalCopyToClipboard.current
            OutlinedTextField(dateText, { dateText = it }, label = { Text("yyyy-MM-dd HH:mm:ss") }, singleLine = true, modifier = Modifier.fillMaxWidth())
            // Parsed in the default zone on every recomposition. The result block appears only
            // while parsing succeeds, so partial input shows nothing.
            runCatching {
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateText)!!.time / 1000
            }.getOrNull()?.let {
                Spacer(Modifier.height(8.dp))
                ValueBlock(it.toString(), onCopy = { copy("时间戳", it.toString()) })
            }
        }
    }
}

@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun DateDiffTool(onBack: () -> Unit) {
    var aText by remember { mutableStateOf("2026-01-01") }
    var bText by remember { mutableStateOf("2026-11-30") }
    val a = parseDate(aText)
    val b = parseDate(bText)
    // Null while either field fails to parse, which selects the prompt text below.
    val days = if (a != null && b != null) daysBetween(a, b) else null
    ToolScreen("日期间隔", onBack, subtitle = "DATE DIFFERENCE") {
        SectionCard("输入日期") {
            DateField("日期 A", aText) { aText = it }
            Spacer(Modifier.height(8.dp))
            DateField("日期 B", bText) { bText = it }
        }
        SectionCard("结果") {
            // With the defaults, 2026-01-01 to 2026-11-30 gives 333 days, shown as 47 weeks 4
            // days. If B is earlier, both parts are negative, because Kotlin's / and % keep the
            // sign.
            ValueBlock(
                days?.let { "相差 $it 天（${it / 7} 周 ${it % 7} 天）" } ?: "请输入 yyyy-MM-dd 格式日期",
                maxLines = 2,
            )
        }
    }
}

/**
 * The result is positive when b is later than a. It holds the calendar-day difference in the
 * default zone.
 */
private fun daysBetween(a: Date, b: Date): Long {
    val ca = Calendar.getInstance().apply { time = a }
    val cb = Calendar.getInstance().apply { time = b }
    // Compare both dates at noon so daylight-saving shifts don't skew the rounded day count.
    ca.set(Calendar.HOUR_OF_DAY, 12)
    ca.set(Calendar.MINUTE, 0)
    ca.set(Calendar.SECOND, 0)
    cb.set(Calendar.HOUR_OF_DAY, 12)
    cb.set(Calendar.MINUTE, 0)
    cb.set(Calendar.SECOND, 0)
    // Milliseconds are not reset, so a Date taken from the clock can leave up to a second of
    // offset. A 23- or 25-hour DST day differs by an hour. Rounding to the nearest whole day
    // absorbs both.
    return Math.round((cb.timeInMillis - ca.timeInMillis).toDouble() / (24 * 60 * 60 * 1000))
}

@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun AgeTool(onBack: () -> Unit) {
    var birthText by remember { mutableStateOf("1995-06-15") }
    val birth = parseDate(birthText)
    // Keyed on the parsed Date, which compares by its time value. The current date is therefore
    // read only when the birth date changes.
    val result = remember(birth) {
        birth?.let {
            val birthCal = Calendar.getInstance().apply { time = it }
            val now = Calendar.getInstance()
            // Example: birth 1995-06-15 and today 2026-03-10 give years 31, months 2 - 5 = -3 and
            // days -5. The day borrow makes days 23 and months -4. The month borrow then gives 30
            // years 8 months 23 days. Zero-based months cancel out in the subtraction.
            var years = now.get(Calendar.YEAR) - birthCal.get(Calendar.YEAR)
            var months = now.get(Calendar.MONTH) - birthCal.get(Calendar.MONTH)
            var days = now.get(Calendar.DAY_OF_MONTH) - birthCal.get(Calendar.DAY_OF_MONTH)
            if (days < 0) {
                months -= 1
                // The borrow adds the length of the month before this one, or the birth day where
                // that month is shorter: a 15th birth and the 10th of March give -5 + 28 = 23 days,
                // a 31st birth and the 1st of March give 1 day.
                val lastMonth = (now.clone() as Calendar).apply { add(Calendar.MONTH, -1) }
                days += maxOf(lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH), birthCal.get(Calendar.DAY_OF_MONTH))
            }
            // A negative month count borrows one year as 12 months.
            if (months < 0) {
                years -= 1
                months += 12
            }
            Triple(years, months, days)
        }
    }
    ToolScreen("年龄计算", onBack, subtitle = "AGE CALCULATOR") {
        SectionCard("出生日期") {
            DateField("yyyy-MM-dd", birthText) { birthText = it }
        }
        SectionCard("当前年龄") {
            val text = when {
                birth == null -> "请输入 yyyy-MM-dd 格式日期"
                result == null -> "无效日期"
                else -> "${result.first} 岁 ${result.second} 个月 ${result.third} 天"
            }
            ValueBlock(text, maxLines = 2)
        }
    }
}

@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun DaysUntilTool(onBack: () -> Unit) {
    var targetText by remember { mutableStateOf("2027-01-01") }
    val target = parseDate(targetText)
    // Not remembered, so today's date is reread on every recomposition.
    val days = target?.let {
        val now = Date()
        daysBetween(now, it)
    }
    ToolScreen("倒数日", onBack, subtitle = "COUNTDOWN DAYS") {
        SectionCard("目标日期") {
            DateField("yyyy-MM-dd", targetText) { targetText = it }
        }
        SectionCard("剩余") {
            ValueBlock(
                when {
                    days == null -> "请输入 yyyy-MM-dd 格式日期"
                    // A negative count means the target is before today.
                    days < 0 -> "已经过去 ${-days} 天"
                    days == 0L -> "就是今天！"
                    else -> "还有 $days 天"
                },
                maxLines = 2,
            )
        }
    }
}

@Composable
@Suppress("SpecifyJavaTimeZone")
private fun WorldClockTool(onBack: () -> Unit) {
    ToolScreen("世界时钟", onBack, subtitle = "LOCAL TIME · NO NETWORK") {
        var now by remember { mutableStateOf(System.currentTimeMillis()) }
        // Keyed on Unit, so one ticking loop runs while the screen is shown, and it is cancelled
        // at the delay when the screen leaves composition.
        LaunchedEffect(Unit) {
            while (true) { kotlinx.coroutines.delay(1000); now = System.currentTimeMillis() }
        }
        ZONES.forEach { (zoneId, label) ->
            val text = remember(now, zoneId) {
                // EEE with the Chinese locale gives a Chinese weekday abbreviation.
                SimpleDateFormat("yyyy-MM-dd EEE HH:mm:ss", Locale.CHINA).apply {
                    timeZone = TimeZone.getTimeZone(zoneId)
                }.format(Date(now))
            }
            SectionCard(label) {
                ValueBlock(text, maxLines = 1)
            }
        }
    }
}
