/*
 * Generates random values on one of four screens chosen by a mode string: UUID batches, a
 * lottery-style pick of six red numbers plus one blue, a six-sided die roll, or a pick from a
 * typed list. Each tool keeps its own remembered Compose state. It passes that state, with
 * callbacks that replace it, to its parameter and result composables. Dice, lottery and draw use
 * the shared SecureRandom, and UUIDs come from UUID.randomUUID.
 */
package com.jalleren.app.tools.daily

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.jalleren.app.ui.components.LocalCopyToClipboard
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen
import java.security.SecureRandom
import java.util.UUID

/**
 * One SecureRandom instance is shared by the dice, lottery and draw tools; being internal, it is
 * visible across the module.
 */
internal val secureRandom = SecureRandom()

/**
 * Any mode other than uuid, dice or lottery, including an empty one, opens the draw tool.
 */
@Composable
fun GeneratorToolScreen(mode: String, onBack: () -> Unit) =
    when (mode) {
        "uuid" -> UuidTool(onBack)
        "dice" -> DiceTool(onBack)
        "lottery" -> LotteryTool(onBack)
        else -> DrawTool(onBack)
    }

@Composable
private fun UuidTool(onBack: () -> Unit) {
    // The count is kept as a float; onGenerate truncates it and clamps it to 1..50, so 7.8 gives 7
    // UUIDs and 0.4 gives 1.
    var count by remember { mutableFloatStateOf(5f) }
    var results by remember { mutableStateOf<List<String>>(emptyList()) }
    val copyToClipboard = LocalCopyToClipboard.current
    ToolScreen("UUID 生成", onBack, subtitle = "SECURE RANDOM · V4") {
        SectionCard("生成参数") {
            UuidToolParams(count, onCountChange = { count = it }, results, onGenerate = {
                val n = count.toInt().coerceIn(1, 50)
                results = List(n) { UUID.randomUUID().toString() }
            })
        }
        SectionCard("结果") {
            UuidToolResults(results, onCopyAll = { copyToClipboard("uuids", results.joinToString("\n")) }, onClear = { results = emptyList() })
        }
    }
}

/** 双色球式随机号码：红球 6 选 1–33 不重复 + 蓝球 1–16 */
@Composable
private fun LotteryTool(onBack: () -> Unit) {
    var results by remember { mutableStateOf<List<String>>(emptyList()) }
    val copyToClipboard = LocalCopyToClipboard.current
    ToolScreen("彩票选号", onBack, subtitle = "RANDOM PICK · OFFLINE") {
        SectionCard("双色球式选号：6 红 + 1 蓝") {
            // Shuffling 1..33 and taking six guarantees distinct red numbers, sorting puts them in
            // order, and padStart turns 7 into 07.
            LotteryToolParams({
                // 红球：1-33 选 6（领域规则） ；蓝球：1-16 选 1（领域规则）
                val red = (1..33).shuffled(secureRandom).take(6).sorted()
                // The upper bound is exclusive, so blue is 1..16; a copy then reads like 03 07 12
                // 19 25 31 + 09.
                val blue = secureRandom.nextInt(1, 17)
                results = listOf(
                    red.joinToString(" ") { it.toString().padStart(2, '0') },
                    blue.toString().padStart(2, '0'),
                )
            })
        }
        SectionCard("结果") {
            // Redraw repeats the generate logic and replaces both strings in results.
            LotteryToolResults(results, onRedraw = {
                val red = (1..33).shuffled(secureRandom).take(6).sorted()
                val blue = secureRandom.nextInt(1, 17)
                results = listOf(
                    red.joinToString(" ") { it.toString().padStart(2, '0') },
                    blue.toString().padStart(2, '0'),
                )
            }, onCopy = { copyToClipboard("lottery", results.joinToString(" + ")) })
        }
    }
}

internal val DICE = arrayOf("⚀", "⚁", "⚂", "⚃", "⚄", "⚅")

@Composable
private fun DiceTool(onBack: () -> Unit) {
    var face by remember { mutableIntStateOf(3) }
    var history by remember { mutableStateOf<List<Int>>(emptyList()) }
    ToolScreen("骰子", onBack, subtitle = "1-6 DICE") {
        SectionCard("投掷") {
            DiceToolRoll({
                val n = secureRandom.nextInt(1, 7)
                face = n
                // Appends the roll and keeps only the latest 10 entries, dropping the oldest
                // first.
                history = (history + n).takeLast(10)
            }, { history = emptyList() }, face, history)
        }
    }
}

@Composable
private fun DrawTool(onBack: () -> Unit) {
    var text by remember { mutableStateOf("张三\n李四\n王五\n赵六\n钱七") }
    var picked: String? by remember { mutableStateOf<String?>(null) }
    ToolScreen("抽签", onBack, subtitle = "RANDOM PICK") {
        SectionCard("候选名单（每行一个）") {
            DrawToolEntries(text, { text = it }, picked, onPick = {
                val lines = text.lines().map { it.trim() }.filter { it.isNotEmpty() }
                if (lines.isEmpty()) {
                    // With no non-blank line, the previous pick stays as it was rather than being
                    // cleared.
                    return@DrawToolEntries
                }
                picked = lines[secureRandom.nextInt(lines.size)]
            })
        }
    }
}
