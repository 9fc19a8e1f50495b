package com.jalleren.app.tools.daily

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen
import kotlinx.coroutines.delay

@Composable
fun ExtraCalcToolScreen(mode: String, onBack: () -> Unit) {
    // A mode not listed here renders nothing.
    when (mode) {
        "bmi" -> BmiTool(onBack)
        "tip" -> TipTool(onBack)
        "fuel" -> FuelTool(onBack)
        "pomodoro" -> PomodoroTool(onBack)
    }
}

@Composable
private fun BmiTool(onBack: () -> Unit) {
    // Inputs stay as raw text, so a field can hold partial input. The result content receives the
    // same unparsed strings.
    var height by remember { mutableStateOf("170") }
    var weight by remember { mutableStateOf("65") }
    ToolScreen("BMI 计算", onBack) {
        SectionCard("输入", content = { BmiInputContent(height, { height = it }, weight, { weight = it }) })
        SectionCard("结果", content = { BmiResultContent(height, weight) })
    }
}

@Composable
private fun TipTool(onBack: () -> Unit) {
    var amount by remember { mutableStateOf("200") }
    var rate by remember { mutableStateOf("15") }
    var people by remember { mutableStateOf("2") }
    ToolScreen("小费计算", onBack) {
        SectionCard("输入", content = {
            TipInputContent(
                amount,
                { amount = it },
                rate,
                { rate = it },
                people,
                { people = it })
        })
        SectionCard("结果", content = { TipResultContent(amount, rate, people) })
    }
}

@Composable
private fun FuelTool(onBack: () -> Unit) {
    var distance by remember { mutableStateOf("500") }
    var liters by remember { mutableStateOf("35") }
    var price by remember { mutableStateOf("7.5") }
    ToolScreen("油耗计算", onBack) {
        SectionCard("输入", content = {
            FuelInputContent(
                distance,
                { distance = it },
                liters,
                { liters = it },
                price,
                { price = it })
        })
        SectionCard("结果", content = { FuelResultContent(distance, liters, price) })
    }
}

@Composable
private fun PomodoroTool(onBack: () -> Unit) {
    // Durations are kept in seconds: 25 * 60 = 1500.
    var total by remember { mutableIntStateOf(25 * 60) }
    // Seeded once from total; remember does not follow later changes to total, so the duration
    // picker also resets remaining.
    var remaining by remember { mutableLongStateOf(total.toLong()) }
    var running by remember { mutableStateOf(false) }
    var completed by remember { mutableIntStateOf(0) }
    // Ticks once per second while running; reaching zero stops the timer and counts a finished session.
    LaunchedEffect(running, remaining) {
        if (running && remaining > 0) {
            // Changing running or remaining cancels this pending delay, so pausing partway through
            // a second drops that partial second.
            delay(1000)
            remaining -= 1
        } else if (running && remaining == 0L) {
            running = false
            completed += 1
        }
    }
    ToolScreen("番茄钟", onBack) {
        SectionCard(
            "专注计时",
            content = {
                PomodoroTimerContent(
                    remaining,
                    total,
                    running,
                    completed,
                    { remaining = total.toLong() },
                    { running = !running },
                    { v ->
                        total = v * 60
                        remaining = total.toLong()
                        // A newly picked duration starts paused at its full length. For example,
                        // picking 5 gives total 300 and remaining 300.
                        running = false
                    })
            },
        )
    }
}
