/*
 * Shows one of four small calculator and timer screens, selected by a mode string. Each screen
 * keeps its inputs in remembered Compose state and builds a ToolScreen with an input card and a
 * result card. Both cards read that same state, so an edit in the inputs recomposes the results.
 * The pomodoro screen also runs a one-second countdown in an effect that restarts every time the
 * remaining time changes.
 */
package com.jalleren.app.tools.daily

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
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
    // A mode matching none of the four branches renders nothing, not even the back action.
    when (mode) {
        "bmi" -> BmiTool(onBack)
        "tip" -> TipTool(onBack)
        "fuel" -> FuelTool(onBack)
        "pomodoro" -> PomodoroTool(onBack)
    }
}

@Composable
private fun BmiTool(onBack: () -> Unit) {
    // The inputs are stored as raw text and passed as value plus setter pairs to the input
    // content, and as values only to the result content.
    var height by remember { mutableStateOf("170") }
    var weight by remember { mutableStateOf("65") }
    ToolScreen("BMI 计算", onBack) {
        SectionCard("输入", content = { BmiInputContent(height, { height = it }, weight, { weight = it }) })
        SectionCard("结果", content = { BmiResultContent(height, weight) })
    }
}

@Composable
private fun TipTool(onBack: () -> Unit) {
    // The state holders themselves are handed to both helper objects, so they read and write the
    // same values.
    val amount = remember { mutableStateOf("200") }
    val rate = remember { mutableStateOf("15") }
    val people = remember { mutableStateOf("2") }
    ToolScreen("小费计算", onBack) {
        SectionCard("输入", content = { with(TipToolInputFields(amount, rate, people)) { invoke() } })
        SectionCard("结果", content = { with(TipToolResults(amount, rate, people)) { invoke() } })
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
    // The total is in seconds, so the default of 25 minutes is 1500.
    val totalState = remember { mutableIntStateOf(25 * 60) }
    var total by totalState
    // The starting value is taken from total only once, so later changes to total reset it only
    // through onPick.
    val remainingState = remember { mutableLongStateOf(total.toLong()) }
    var remaining by remainingState
    val runningState = remember { mutableStateOf(false) }
    var running by runningState
    val completedState = remember { mutableIntStateOf(0) }
    var completed by completedState
    // Ticks once per second while running; reaching zero stops the timer and counts a finished session.
    LaunchedEffect(running, remaining) {
        // Each launch waits once, but lowering remaining changes a key and relaunches the effect,
        // which produces repeated ticks. Clearing running cancels a pending delay.
        if (running && remaining > 0) {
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
                PomodoroToolContent(
                    remainingState,
                    totalState,
                    runningState,
                    completedState,
                    onPick = { v ->
                        total = v * 60
                        remaining = total.toLong()
                        running = false
                    }).invoke(this)
            },
        )
    }
}
