package com.jalleren.app

import android.media.AudioTrack
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performSemanticsAction
import com.jalleren.app.tools.text.Fraction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.Period
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/** Robolectric's AudioTrack drops 16-bit writes; this one keeps them, with their track. */
@Implements(AudioTrack::class)
class RecordingAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack

    @Implementation
    protected fun native_write_short(data: ShortArray, offset: Int, size: Int, format: Int, blocking: Boolean): Int {
        written += track to data.copyOfRange(offset, offset + size)
        return size
    }

    companion object {
        val written = mutableListOf<Pair<AudioTrack, ShortArray>>()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingAudioTrack::class])
class DateMathToolsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val day = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    @Before
    fun utc() = TimeZone.setDefault(TimeZone.getTimeZone("UTC"))

    private fun daysFromToday(days: Int, years: Int = 0): String =
        day.format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days); add(Calendar.YEAR, years) }.time)

    @Test
    fun timestampConvertsBothWays() {
        rule.openTool("时间戳转换")
        rule.typeInto(0, "86400")
        rule.see("1970-01-02 00:00:00")
        rule.typeInto(0, "")
        rule.see("无效时间戳")
        rule.typeInto(1, "2026-01-01 00:00:00")
        rule.see("1767225600")
        rule.typeInto(1, "2026-01-01")
        assertTrue(!rule.shows("1767225600"))
    }

    @Test
    fun dateDifferenceAgeAndDaysUntil() {
        rule.openTool("日期间隔")
        rule.see("相差 333 天（47 周 4 天）")
        rule.typeInto(1, "2026-13-xx")
        rule.see("请输入 yyyy-MM-dd 格式日期")
        rule.back()
        rule.openTool("年龄计算")
        rule.typeInto(0, daysFromToday(0, years = -10))
        rule.see("10 岁 0 个月 0 天")
        // A day count below the birth day borrows the length of the month before this one.
        val birth = LocalDate.of(2001, 2, 28)
        rule.typeInto(0, birth.toString())
        val age = Period.between(birth, LocalDate.now())
        rule.see("${age.years} 岁 ${age.months} 个月 ${age.days} 天")
        rule.back()
        rule.openTool("倒数日")
        rule.typeInto(0, daysFromToday(5))
        rule.see("还有 5 天")
        rule.typeInto(0, daysFromToday(0))
        rule.see("就是今天！")
        rule.typeInto(0, daysFromToday(-3))
        rule.see("已经过去 3 天")
    }

    @Test
    fun worldClockShowsSixZonesAndTicks() {
        rule.openTool("世界时钟")
        listOf("北京", "东京", "伦敦", "纽约", "洛杉矶", "UTC").forEach { rule.see(it) }
        val format = SimpleDateFormat("yyyy-MM-dd EEE HH:mm:ss", Locale.CHINA)
        fun utcText() = rule.texts().dropWhile { it != "UTC" }.first { it.startsWith("20") }
        val first = utcText()
        assertTrue(Math.abs(format.parse(first)!!.time - System.currentTimeMillis()) < 5_000)
        Thread.sleep(1_100)
        rule.mainClock.advanceTimeBy(1_000)
        assertNotEquals(first, utcText())
    }

    @Test
    fun unitConverterCoversEveryCategory() {
        rule.openTool("单位换算")
        mapOf("长度" to "0.001", "重量" to "1000.0", "温度" to "33.8", "数据" to "9.765625E-4", "速度" to "3.6",
            "面积" to "1.0E-6", "时间" to "0.016666666666666666").forEach { (category, expected) ->
            rule.click(category)
            assertTrue(category, rule.shows(expected, substring = false))
        }
        rule.click("温度")
        rule.click("从：摄氏度")
        rule.click("华氏度")
        rule.click("到：华氏度")
        rule.click("开尔文")
        rule.typeInto(0, "100")
        assertTrue(rule.texts().any { it.startsWith("310.92") })
    }

    @Test
    fun discountInterestGcdPrimeFractionAndPermutations() {
        rule.openTool("折扣计算")
        rule.see("折后 ¥254.15")
        rule.see("¥44.85")
        rule.typeInto(1, "x")
        rule.see("299.00")
        rule.back()
        rule.openTool("利息计算")
        rule.see("本息合计：¥11876.86")
        rule.click("单利")
        rule.see("本息合计：¥11750.00")
        rule.back()
        rule.openTool("GCD / LCM")
        rule.typeInto(0, "-4x8")
        assertTrue(rule.shows("6", substring = false) && rule.shows("144", substring = false))
        rule.click("复制")
        assertEquals("GCD=6, LCM=144", rule.clipboardText())
        rule.back()
        rule.openTool("质数检测")
        rule.see("97 是质数")
        rule.typeInto(0, "84")
        rule.see("84 是合数，质因数：2 × 2 × 3 × 7")
        rule.typeInto(0, "1")
        rule.see("请输入大于 1 的整数")
        val started = System.nanoTime()
        rule.typeInto(0, "9223372036854775783")
        rule.see("9223372036854775783 是质数")
        assertTrue(System.nanoTime() - started < 2_000_000_000)
        rule.back()
        rule.openTool("分数计算")
        rule.see("5/6 = 0.8333")
        rule.typeInto(1, "1/0")
        rule.see("输入无效")
        rule.back()
        rule.openTool("排列组合")
        assertTrue(rule.shows("720", substring = false) && rule.shows("120", substring = false))
        rule.typeInto(1, "11")
        rule.see("请输入 N ≥ M ≥ 0（N ≤ 1000）")
    }

    @Test
    fun fractionArithmeticReducesAndKeepsTheSignOnTop() {
        assertEquals("5/6", Fraction(1, 2).add(Fraction(1, 3)).toString())
        assertEquals("1/6", Fraction(1, 2).sub(Fraction(1, 3)).toString())
        assertEquals("-1/3", Fraction(2, -3).mul(Fraction(1, 2)).toString())
        assertEquals("3/2", Fraction(1, 2).div(Fraction(1, 3)).toString())
    }

    @Test
    fun loanShowsRightFiguresInBothModes() {
        rule.openTool("房贷计算")
        rule.typeInto(0, "12000")
        rule.typeInto(1, "12")
        rule.typeInto(2, "1")
        rule.see("还款总额")
        rule.see("¥12794.23")
        rule.see("¥794.23")
        rule.click("等额本金")
        rule.see("¥1120.00")
        rule.see("¥12780.00")
        rule.see("¥780.00")
    }

    @Test
    fun colourHexRgbAndHsvAgree() {
        rule.openTool("颜色工具")
        rule.typeInto(0, "#FF8000")
        rule.see("RGB：(255, 128, 0)")
        rule.see("HSV：(30°, 1.00, 1.00)")
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))[0]
            .performSemanticsAction(SemanticsActions.SetProgress) { it(0f) }
        rule.see("#008000")
        rule.see("HSV：(120°, 1.00, 0.50)")
    }

    @Test
    fun toneAndNoisePlayThroughAudioTrack() {
        val written = RecordingAudioTrack.written.apply { clear() }
        rule.openTool("频率发声器")
        rule.click("880")
        rule.see("880 Hz")
        rule.click("播放")
        val pcm = written.last().second
        val crossings = (1 until pcm.size).count { pcm[it - 1] < 0 && pcm[it] >= 0 }
        assertEquals(880.0, crossings * 44100.0 / pcm.size, 2.0)
        rule.back()
        rule.openTool("白噪音")
        rule.click("播放")
        val noise = written.last().first
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, noise.playState)
        rule.click("停止")
        assertEquals(AudioTrack.STATE_UNINITIALIZED, noise.state)
        rule.click("播放")
        val again = written.last().first
        rule.back()
        assertEquals(AudioTrack.STATE_UNINITIALIZED, again.state)
    }
}
