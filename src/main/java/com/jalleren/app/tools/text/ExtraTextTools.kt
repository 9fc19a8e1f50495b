/*
 * Eight small text and number tools drawn as Compose screens, chosen by a string key in
 * ExtraTextToolScreen and each wrapped in the shared ToolScreen and SectionCard containers. Each
 * tool keeps its input in remembered state and derives its output from that state during
 * composition, so results follow every keystroke; the Lorem generator instead stores a result and
 * changes it only when its button is pressed. The Chinese amount conversion uses file-level
 * helpers: numberToChinese writes the integer part in groups of four digits, with pow10 picking
 * each digit, and decimalChinese adds jiao and fen. In the tools that parse numbers, unparsable
 * input falls back to a prompt, to zero or to an empty card.
 */
package com.jalleren.app.tools.text

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalleren.app.ui.components.PrimaryButton
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen
import com.jalleren.app.ui.theme.BodyText
import com.jalleren.app.ui.theme.MonoText
import com.jalleren.app.ui.theme.UiAccent
import kotlin.math.roundToInt

/** 统一入口：按 mode 分发到 Markdown 预览 / 文本生成 / 命名转换 / Slug / 数字转中文 / 拼音 / 百分比 / 文件大小 */
@Composable
fun ExtraTextToolScreen(mode: String, onBack: () -> Unit) {
    // A mode not listed here matches no branch, so nothing is composed; onBack is passed unchanged
    // to whichever tool is chosen.
    when (mode) {
        "markdown" -> MarkdownPreview(onBack)
        "lorem" -> LoremTool(onBack)
        "caseconvert" -> CaseConvertTool(onBack)
        "slugify" -> SlugifyTool(onBack)
        "numwords" -> NumWordsTool(onBack)
        "percent" -> PercentTool(onBack)
        "filesize" -> FileSizeTool(onBack)
        "phonetic" -> PhoneticTool(onBack)
    }
}

// ---------------------------------------------------------------------------
// 1. Markdown 预览（无 WebView 依赖：实时源码 + 结构化纯文本渲染）
// ---------------------------------------------------------------------------
@Composable
private fun MarkdownPreview(onBack: () -> Unit) {
    // The sample source uses each construct the renderer handles: a heading, bold, italic, two
    // list items and a link.
    var src by remember { mutableStateOf("# 标题\n\n**粗体** 和 *斜体*\n\n- 项目一\n- 项目二\n\n[链接](https://example.com)") }
    ToolScreen("Markdown 预览", onBack) {
        SectionCard("源码") {
            OutlinedTextField(value = src, onValueChange = { src = it }, modifier = Modifier.fillMaxWidth().height(200.dp), textStyle = MonoText)
        }
        // The preview is rebuilt on every recomposition, so it tracks each edit of the source
        // field.
        SectionCard("预览（纯文本渲染）") {
            // 行内标记脱壳：代码/链接/加粗/斜体
            fun inline(t: String): String {
                // Each substitution runs on the output of the previous one, so text inside
                // backticks is still stripped of later markup; "**粗体** 和 *斜体*" ends as "粗体 和 斜体".
                var s = t
                // 内联代码 `x`
                s = Regex("`([^`]*)`").replace(s) { it.groupValues[1] }
                // 链接 [文本](url) -> 文本
                s = Regex("\\[([^\\]]*)\\]\\([^)]*\\)").replace(s) { it.groupValues[1] }
                // 加粗 **x** / __x__
                s = s.replace(Regex("\\*\\*([^*]*)\\*\\*"), "$1")
                // As in the ** rule above, the content class excludes the marker character, so a
                // bold span that contains a lone _ is not matched by this rule.
                s = s.replace(Regex("__([^_]*)__"), "$1")
                // 斜体 *x* / _x_（单边。注意：先做加粗再做斜体，避免 ** 残留）
                s = s.replace(Regex("(?<![*])\\*([^*]*)\\*(?![*])"), "$1")
                // The lookarounds stop a single marker from pairing with one half of a doubled
                // marker: "_x_" becomes "x", but a lone _ next to another _ is not used as an
                // italic edge.
                s = s.replace(Regex("(?<![_])_([^_]*)_(?![_])"), "$1")
                return s
            }

            // 轻量 Markdown → 纯文本（标题/列表按行处理，行内标记交给 inline），输出无标记纯文本
            fun renderMarkdown(md: String): String {
                // Lines are handled one at a time and "\n" is added only between them, so the
                // output keeps the source's line count and gains no trailing newline.
                val lines = md.split("\n")
                val sb = StringBuilder()
                for ((i, ln) in lines.withIndex()) {
                    // 标题：1~3 个 '#' 后跟空格
                    val stripped = ln.trimStart()
                    // Detection uses the indentation-trimmed line, so "  # 标题" is also a heading.
                    if (stripped.startsWith("#")) {
                        val level = stripped.takeWhile { it == '#' }.length
                        // The run of '#' must be 1 to 3 long and be followed by a space: "# 标题"
                        // gives level 1 and the text "标题", while "#### x" or "#x" falls through
                        // and prints with its '#' characters kept.
                        if (level in 1..3 && stripped.length > level && stripped[level] == ' ') {
                            // Uppercasing is the only heading marker left in the output; CJK text
                            // has no case and comes out unchanged.
                            sb.append(inline(stripped.substring(level + 1)).uppercase())
                            if (i < lines.lastIndex) sb.append('\n')
                            continue
                        }
                    }
                    // 无序列表
                    if (stripped.startsWith("- ")) {
                        // The two-character "- " prefix is replaced by a space, a middle dot and a
                        // space: "- 项目一" becomes " · 项目一".
                        sb.append(' ').append('·').append(' ').append(inline(stripped.substring(2)))
                        if (i < lines.lastIndex) sb.append('\n')
                        continue
                    }
                    // Other lines keep their original indentation, because ln rather than stripped
                    // is passed to inline.
                    sb.append(inline(ln))
                    if (i < lines.lastIndex) sb.append('\n')
                }
                return sb.toString()
            }

            Text(renderMarkdown(src), style = BodyText.copy(lineHeight = 22.sp))
        }
    }
}

// ---------------------------------------------------------------------------
// 2. 占位文本生成（Lorem Ipsum）
// ---------------------------------------------------------------------------
@Composable
private fun LoremTool(onBack: () -> Unit) {
    var count by remember { mutableIntStateOf(3) }
    var result by remember { mutableStateOf("") }
    val words = listOf("lorem", "ipsum", "dolor", "sit", "amet", "consectetur", "adipiscing", "elit", "sed", "do", "eiusmod", "tempor", "incididunt", "labore", "magna", "aliqua")
    ToolScreen("占位文本生成", onBack) {
        SectionCard("生成参数") {
            Text(count.toString(), style = BodyText.copy(color = UiAccent))
            // A range of 1 to 10 with 8 steps gives ten stop positions, one per integer, and
            // roundToInt turns the dragged float into that integer.
            Slider(value = count.toFloat(), onValueChange = { count = it.roundToInt() }, valueRange = 1f..10f, steps = 8)
            PrimaryButton("生成 $count 段") {
                // Seeding with the current time gives a different word sequence for presses made
                // in different milliseconds.
                val rnd = java.util.Random(System.currentTimeMillis())
                // Each paragraph is 45 words drawn with replacement from the list and labelled
                // with its zero-based index, so three paragraphs are numbered 0, 1 and 2; only the
                // first letter of the word run is capitalised.
                result = (0 until count).joinToString("\n\n") { p ->
                    "段落$p: " + (0 until 45).joinToString(" ") { words[rnd.nextInt(words.size)] }.replaceFirstChar { it.uppercase() } + "。"
                }
            }
        }
        SectionCard("结果") {
            Text(result.ifEmpty { "（点击上方按钮生成）" }, style = BodyText.copy(lineHeight = 22.sp))
        }
    }
}

// ---------------------------------------------------------------------------
// 3. 命名风格转换（camelCase / snake_case / kebab-case / PascalCase）
// ---------------------------------------------------------------------------
@Composable
private fun CaseConvertTool(onBack: () -> Unit) {
    var input by remember { mutableStateOf("hello world example") }
    ToolScreen("命名法转换", onBack) {
        SectionCard("输入") {
            OutlinedTextField(value = input, onValueChange = { input = it }, modifier = Modifier.fillMaxWidth(), singleLine = true, textStyle = MonoText)
        }
        SectionCard("结果") {
            // kv lays out one result row: a fixed 96dp label column and a value that takes the
            // remaining width.
            @Composable
            fun kv(k: String, v: String) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(k, style = BodyText, modifier = Modifier.width(96.dp))
                    Text(v, style = MonoText.copy(color = UiAccent), modifier = Modifier.weight(1f))
                }
            }
            // 拆词：分隔符统一为空格，驼峰边界插入空格
            val words = input.replace("\r", "").replace("[_\\-\\s]+".toRegex(), " ")
                .replace("([a-z])([A-Z])".toRegex(), "$1 $2")
                .trim().split(" ").filter { it.isNotEmpty() }
            // Words come from turning each run of _, - or whitespace into one space and splitting
            // at lowercase-to-uppercase boundaries, so "helloWorld_foo-bar" yields hello, World,
            // foo, bar and camelCase gives "helloWorldFooBar"; runs of capitals are not split, so
            // "HTTPServer" stays one word.
            kv("camelCase", words.mapIndexed { i, w -> if (i == 0) w.lowercase() else w.replaceFirstChar { it.uppercase() } }.joinToString(""))
            // With empty or separator-only input the word list is empty and every row shows an
            // empty value.
            kv("snake_case", words.joinToString("_") { it.lowercase() })
            kv("kebab-case", words.joinToString("-") { it.lowercase() })
            // camelCase and PascalCase change only first letters and the rest of each word keeps
            // its case: "hello WORLD" gives "helloWORLD" and "HelloWORLD".
            kv("PascalCase", words.joinToString("") { it.replaceFirstChar { c -> c.uppercase() } })
            kv("CONSTANT_CASE", words.joinToString("_") { it.uppercase() })
        }
    }
}

// ---------------------------------------------------------------------------
// 4. Slug 生成
// ---------------------------------------------------------------------------
@Composable
private fun SlugifyTool(onBack: () -> Unit) {
    var input by remember { mutableStateOf("Hello World! 你好 测试 --- Foo_Bar") }
    ToolScreen("Slug 生成", onBack) {
        SectionCard("输入标题") {
            OutlinedTextField(value = input, onValueChange = { input = it }, modifier = Modifier.fillMaxWidth(), singleLine = true, textStyle = MonoText)
        }
        SectionCard("结果") {
            // After lowercasing, every run of characters outside a-z, 0-9 and the range U+4E00 to
            // U+9FA5 collapses to one hyphen, and hyphens at either end are removed; the default
            // title becomes "hello-world-你好-测试-foo-bar", and input made only of such characters
            // gives an empty slug.
            val slug = input.replace("\r", "").lowercase()
                .replace("[^a-z0-9\\u4e00-\\u9fa5]+".toRegex(), "-")
                .replace("^-+|-+$".toRegex(), "")
            Text(slug, style = MonoText.copy(color = UiAccent))
        }
    }
}

// ---------------------------------------------------------------------------
// 5. 数字转中文大写
// ---------------------------------------------------------------------------
@Composable
private fun NumWordsTool(onBack: () -> Unit) {
    var input by remember { mutableStateOf("12345.67") }
    ToolScreen("数字转中文", onBack) {
        SectionCard("输入数字") {
            OutlinedTextField(value = input, onValueChange = { input = it }, modifier = Modifier.fillMaxWidth(), singleLine = true, textStyle = MonoText)
        }
        SectionCard("结果") {
            // Text that does not parse as a Double shows the prompt instead of a conversion.
            val v = input.toDoubleOrNull()
            Text(if (v == null) "输入数字" else numberToChinese(v), style = BodyText.copy(color = UiAccent, lineHeight = 22.sp))
        }
    }
}

/**
 * For 12345.67 the integer part 12345 splits into groups [2345, 1]; the high group gives "壹" plus
 * "万", the low group "贰仟叁佰肆拾伍", and decimalChinese adds "陆角柒分", giving "壹万贰仟叁佰肆拾伍元陆角柒分".
 */
private fun numberToChinese(n: Double): String {
    val digits = arrayOf("零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖")
    val units = arrayOf("", "拾", "佰", "仟")
    val large = arrayOf("", "万", "亿", "兆", "京")
    // The sign is read once here and all later arithmetic uses the absolute value, so "负" is only
    // ever a prefix.
    val neg = n < 0
    // A fraction that rounds up to 100 fen carries into the yuan, so 8.999 gives 9.
    val intPart = Math.abs(n).toLong() + Math.round(Math.abs(n) % 1 * 100) / 100
    // A zero integer part skips the digit loop, which would write nothing: -0.5 gives "负零元伍角整" and
    // 0 gives "零元整".
    if (intPart == 0L) return (if (neg) "负" else "") + "零元" + decimalChinese(Math.abs(n))
    // 按万分组，低位在前
    val groups = mutableListOf<Long>()
    // Groups of four digits are stored lowest first, so the index gi is also the index into large:
    // 12345 becomes [2345, 1] and group 1 takes "万".
    var v = intPart; while (v > 0) { groups.add(v % 10000); v /= 10000 }
    val sb = StringBuilder()
    var zero = false
    // Groups are written from the highest down and zero carries across them, so leading zeros of a
    // lower group give one "零" after the group above: 10005 gives "壹万零伍".
    for (gi in groups.indices.reversed()) {
        val g = groups[gi]
        var s2 = ""
        for (i in 3 downTo 0) {
            // For i from 3 down to 0, pow10(i) selects the thousands, hundreds, tens and ones
            // digit of the group, and units[i] names that place.
            val d = (g / pow10(i) % 10).toInt()
            // `zero` is set by a zero after any digit written so far, and one "零" stands for the run
            // before the next digit: 1005 gives "壹仟零伍", 20503 "贰万零伍佰零叁", 100000005 "壹亿零伍".
            // Zeros at the end of a group are not read: 50001000 gives "伍仟万壹仟".
            if (d == 0) { if (s2.isNotEmpty() || sb.isNotEmpty()) zero = true }
            else { if (zero) { s2 += "零"; zero = false }; s2 += digits[d] + units[i] }
        }
        // A group that writes no digits also omits its unit from large, while a written group
        // clears zero after its unit so that its trailing zeros are not carried into the next
        // group.
        if (s2.isNotEmpty()) { sb.append(s2).append(large[gi]); zero = false }
    }
    return (if (neg) "负" else "") + sb.toString() + "元" + decimalChinese(Math.abs(n))
}
/**
 * Integer power of ten by repeated multiplication; callers here pass only 0 to 3, giving 1 to
 * 1000.
 */
private fun pow10(n: Int): Long { var r = 1L; repeat(n) { r *= 10 }; return r }
private fun decimalChinese(n: Double): String {
    // Rounds the fraction to the fen, which also corrects float error: 0.67000000000073 × 100
    // becomes 67, which gives "陆角柒分", and 8.999 gives "整".
    val dec = (Math.round(n % 1 * 100) % 100).toInt()
    // jiao is the tenths digit and fen the hundredths: 67 gives jiao 6 and fen 7.
    val jiao = dec / 10; val fen = dec % 10
    val digitsCn = arrayOf("零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖")
    // The case is chosen by which digits are zero: 0.05 gives "零伍分", 0.5 gives "伍角整", and no
    // fraction gives "整".
    return when { jiao == 0 && fen == 0 -> "整"; jiao == 0 -> "零${digitsCn[fen]}分"; fen == 0 -> "${digitsCn[jiao]}角整"; else -> "${digitsCn[jiao]}角${digitsCn[fen]}分" }
}

// ---------------------------------------------------------------------------
// 6. 汉字 → 拼音（内置常用字私有表，无词库依赖）
// ---------------------------------------------------------------------------
@Composable
private fun PhoneticTool(onBack: () -> Unit) {
    var input by remember { mutableStateOf("中文拼音测试") }
    // 常用字带声调拼音（内置小表，不引入第三方词库）
    val dict = mapOf(
        '中' to "zhōng", '文' to "wén", '拼' to "pīn", '音' to "yīn", '测' to "cè", '试' to "shì",
        '你' to "nǐ", '好' to "hǎo", '世' to "shì", '界' to "jiè", '工' to "gōng", '具' to "jù",
        '手' to "shǒu", '机' to "jī", '使' to "shǐ", '用' to "yòng",
    )
    ToolScreen("汉字转拼音", onBack) {
        SectionCard("输入中文") {
            OutlinedTextField(value = input, onValueChange = { input = it }, modifier = Modifier.fillMaxWidth(), singleLine = true, textStyle = MonoText)
        }
        SectionCard("结果（内置常用字表）") {
            // Each character is looked up on its own; a known one is followed directly by its
            // pinyin, and every character, known or not, is separated by a space: "你好!" gives "你nǐ
            // 好hǎo !".
            val pinyin = input.map { ch -> dict[ch]?.let { "$ch${it}" } ?: ch.toString() }.joinToString(" ")
            Text(pinyin, style = BodyText.copy(color = UiAccent, lineHeight = 22.sp))
            Text("尚未收录的汉字原样保留", style = BodyText.copy(color = Color.Gray))
        }
    }
}

// ---------------------------------------------------------------------------
// 7. 百分比计算
// ---------------------------------------------------------------------------
@Composable
private fun PercentTool(onBack: () -> Unit) {
    var a by remember { mutableStateOf("200") }
    var b by remember { mutableStateOf("250") }
    ToolScreen("百分比计算", onBack) {
        SectionCard("数值") {
            OutlinedTextField(value = a, onValueChange = { a = it }, label = { Text("A 值") }, modifier = Modifier.fillMaxWidth(), singleLine = true, textStyle = MonoText)
            OutlinedTextField(value = b, onValueChange = { b = it }, label = { Text("B 值") }, modifier = Modifier.fillMaxWidth(), singleLine = true, textStyle = MonoText)
        }
        SectionCard("结果") {
            // Unparsable fields count as 0.0, which makes the guarded ratios below show "—".
            val av = a.toDoubleOrNull() ?: 0.0; val bv = b.toDoubleOrNull() ?: 0.0
            @Composable
            fun line(label: String, value: String) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(label, style = BodyText, modifier = Modifier.width(110.dp)); Text(value, style = MonoText.copy(color = UiAccent), modifier = Modifier.weight(1f))
                }
            }
            // With the defaults 200 and 250, A of B is 80.00%, B of A is 125.00%, the growth rate
            // is 25.00% and the difference is 50.00.
            line("A 占 B", if (bv != 0.0) "${String.format("%.2f", av / bv * 100)}%" else "—")
            line("B 占 A", if (av != 0.0) "${String.format("%.2f", bv / av * 100)}%" else "—")
            // Growth is measured relative to A, so it needs the same nonzero guard on A as the
            // ratio above.
            line("A 增长率", if (av != 0.0) "${String.format("%.2f", (bv - av) / av * 100)}%" else "—")
            line("差值 B-A", String.format("%.2f", bv - av))
        }
    }
}

// ---------------------------------------------------------------------------
// 8. 文件大小转换（B/KB/MB/GB/TB）
// ---------------------------------------------------------------------------
@Composable
private fun FileSizeTool(onBack: () -> Unit) {
    var input by remember { mutableStateOf("1048576") }
    ToolScreen("文件大小", onBack) {
        SectionCard("字节数") {
            OutlinedTextField(value = input, onValueChange = { input = it }, modifier = Modifier.fillMaxWidth(), singleLine = true, textStyle = MonoText)
        }
        SectionCard("换算结果") {
            // Input that is not a number returns from the card's content early, leaving the result
            // card empty.
            val v = input.toDoubleOrNull() ?: return@SectionCard
            // Each unit is the one before divided by 1024: 1048576 bytes gives 1024 KB and 1 MB.
            val kb = v / 1024; val mb = kb / 1024; val gb = mb / 1024; val tb = gb / 1024
            // Values below 1 get four decimals and others two: for 1048576 bytes GB shows "0.0010
            // GB" and TB shows "0.0000 TB".
            fun f(x: Double, u: String): String = "${if (x < 1) String.format("%.4f", x) else String.format("%.2f", x)} $u"
            Text("KB   ${f(kb, "KB")}", style = BodyText)
            Text("MB   ${f(mb, "MB")}", style = BodyText)
            Text("GB   ${f(gb, "GB")}", style = BodyText)
            Text("TB   ${f(tb, "TB")}", style = BodyText)
            Text("二进制口径与 IEC 一致",
                style = BodyText.copy(color = Color.Gray))
        }
    }
}
