/*
 * Builds the app's single navigation graph: one "home" route plus one route per entry of
 * ALL_TOOLS, keyed by that entry's id. HomeScreen reports a chosen id through onOpenTool, and that
 * id is navigated to unchanged, so tool ids double as route strings. Each tool destination logs
 * the open through ToolPrefs.recordUse, builds a back callback that pops the stack, and picks a
 * screen composable by matching the id. Several ids can share one screen composable, which then
 * receives the id to choose which tool it shows.
 */
package com.jalleren.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.jalleren.app.data.ALL_TOOLS
import com.jalleren.app.data.ToolPrefs
import com.jalleren.app.tools.daily.AudioToolScreen
import com.jalleren.app.tools.daily.BarcodeScreen
import com.jalleren.app.tools.daily.BillSplitterScreen
import com.jalleren.app.tools.daily.CalculatorScreen
import com.jalleren.app.tools.daily.DateToolScreen
import com.jalleren.app.tools.daily.ExtraCalcToolScreen
import com.jalleren.app.tools.daily.GeneratorToolScreen
import com.jalleren.app.tools.daily.PasswordScreen
import com.jalleren.app.tools.daily.PwdCheckScreen
import com.jalleren.app.tools.daily.QrCodeScreen
import com.jalleren.app.tools.daily.RandomScreen
import com.jalleren.app.tools.daily.StopwatchScreen
import com.jalleren.app.tools.file.FileBrowserTool
import com.jalleren.app.tools.file.FileSearchTool
import com.jalleren.app.tools.file.ImageToolScreen
import com.jalleren.app.tools.file.QrScanTool
import com.jalleren.app.tools.file.RecorderTool
import com.jalleren.app.tools.file.ShareCodeToolScreen
import com.jalleren.app.tools.info.ClipboardScreen
import com.jalleren.app.tools.info.DeviceInfoScreen
import com.jalleren.app.tools.info.ExtraInfoToolScreen
import com.jalleren.app.tools.info.FormatScreen
import com.jalleren.app.tools.info.InfoToolScreen
import com.jalleren.app.tools.info.NotesScreen
import com.jalleren.app.tools.info.SensorsScreen
import com.jalleren.app.tools.measure.CompassScreen
import com.jalleren.app.tools.measure.FlashlightScreen
import com.jalleren.app.tools.measure.LevelScreen
import com.jalleren.app.tools.measure.RulerScreen
import com.jalleren.app.tools.measure.ScreenTestScreen
import com.jalleren.app.tools.measure.SensorToolScreen
import com.jalleren.app.tools.measure.SoundMeterScreen
import com.jalleren.app.tools.measure.VibrationScreen
import com.jalleren.app.tools.text.AesScreen
import com.jalleren.app.tools.text.Base64Screen
import com.jalleren.app.tools.text.CheckScreen
import com.jalleren.app.tools.text.ColorToolsScreen
import com.jalleren.app.tools.text.CsvScreen
import com.jalleren.app.tools.text.ExtraTextToolScreen
import com.jalleren.app.tools.text.FinanceScreen
import com.jalleren.app.tools.text.HashScreen
import com.jalleren.app.tools.text.IpCalcScreen
import com.jalleren.app.tools.text.JsonScreen
import com.jalleren.app.tools.text.MathToolScreen
import com.jalleren.app.tools.text.RadixScreen
import com.jalleren.app.tools.text.RegexScreen
import com.jalleren.app.tools.text.TextToolsScreen
import com.jalleren.app.tools.text.TextTransformScreen
import com.jalleren.app.tools.text.UnitConverterScreen

/**
 * Takes no parameters and creates its own NavController, so the back stack belongs to this
 * composable and is not shared with callers.
 */
@Composable
fun AppNavigation() {
    // rememberNavController returns the same controller across recompositions; creating a new one
    // on each pass would discard the back stack and the current destination.
    val navController = rememberNavController()
    // "home" is the only route not taken from ALL_TOOLS, and as the start destination it is the
    // first screen shown and sits at the bottom of the back stack.
    NavHost(navController = navController, startDestination = "home") {
        // The home destination never calls popBackStack itself, so leaving it is left to the
        // system back handling of NavHost.
        composable("home") {
            // The id from HomeScreen is used as the route as is, so it must equal a tool.id
            // registered in the loop below for navigate to find a destination; for example "hash"
            // opens the destination that shows HashScreen.
            HomeScreen(onOpenTool = { id -> navController.navigate(id) })
        }
        // Routes are declared while NavHost runs this builder. Each pass of the loop has its own
        // tool value, so every destination's lambda reads the id it was registered with rather
        // than the last one in the list.
        for (tool in ALL_TOOLS) {
            // The route is the bare id with no argument placeholders, so a screen learns which
            // tool to show only from the id passed to it directly in the when below. For example
            // "bmi" reaches ExtraCalcToolScreen("bmi", back).
            composable(tool.id) {
                // LocalContext is read here in composition because the coroutine body of
                // LaunchedEffect is not composable and cannot read CompositionLocals; the context
                // is captured for recordUse instead. Keying the effect on tool.id means it runs
                // each time this destination enters composition, so reopening a tool from home
                // records another use, while recompositions of the same entry do not.
                val ctx = LocalContext.current
                // Record that this tool was opened
                LaunchedEffect(tool.id) { ToolPrefs.recordUse(ctx, tool.id) }
                // Popping returns to whichever entry opened the tool, which is "home" when the
                // tool was reached through onOpenTool. The Boolean result is dropped to fit the
                // () -> Unit type.
                val back: () -> Unit = { navController.popBackStack() }
                // Dispatch is by id string only, so each id in ALL_TOOLS needs a branch here: an
                // id with no branch still gets a route, but this `when` has no else, so it would
                // show an empty screen. "countdown" shares the stopwatch screen, "pomodoro" is
                // routed to ExtraCalcToolScreen, and "timerconvert" to the world clock.
                when (tool.id) {
                    "base64" -> Base64Screen(back)
                    "password" -> PasswordScreen(back)
                    "calculator" -> CalculatorScreen(back)
                    "flashlight" -> FlashlightScreen(back)
                    "level" -> LevelScreen(back)
                    "qrcode" -> QrCodeScreen(back)
                    "barcode" -> BarcodeScreen(back)
                    "qrcodescan" -> QrScanTool(back)
                    "stopwatch", "countdown", "pomodoro" ->
                        if (tool.id == "pomodoro") ExtraCalcToolScreen(tool.id, back) else StopwatchScreen(back)
                    "notes" -> NotesScreen(back)
                    "clipboard" -> ClipboardScreen(back)
                    "compass" -> CompassScreen(back)
                    "random" -> RandomScreen(back)
                    "aes" -> AesScreen(back)
                    "hash" -> HashScreen(back)
                    "regex" -> RegexScreen(back)
                    "json" -> JsonScreen(back)
                    "text" -> TextToolsScreen(back)
                    "ruler" -> RulerScreen(back)
                    "recorder" -> RecorderTool(back)
                    "filebrowser" -> FileBrowserTool(back)
                    "soundmeter" -> SoundMeterScreen(back)
                    "sensors" -> SensorsScreen(back)
                    "color" -> ColorToolsScreen(back)
                    "unitconvert" -> UnitConverterScreen(back)
                    "format" -> FormatScreen(back)
                    "radix" -> RadixScreen(back)
                    "bill" -> BillSplitterScreen(back)
                    "screentest" -> ScreenTestScreen(back)
                    "vibration" -> VibrationScreen(back)
                    "filesearch" -> FileSearchTool(back)
                    "csv" -> CsvScreen(back)
                    "ipcalc" -> IpCalcScreen(back)
                    "pwdcheck" -> PwdCheckScreen(back)
                    "device" -> DeviceInfoScreen(back)
                    "finance" -> FinanceScreen(back)
                    "slugify", "numwords", "phonetic", "filesize", "percent", "caseconvert", "lorem", "markdown" -> ExtraTextToolScreen(tool.id, back)
                    "storage", "screeninfo", "network" -> ExtraInfoToolScreen(tool.id, back)
                    "fraction", "gcd", "prime", "permcomb" -> MathToolScreen(tool.id, back)
                    "imgmetadata", "imagetopdf", "imageresize", "imagerotate", "imagecrop", "imagecompress", "colorpick" -> ImageToolScreen(tool.id, back)
                    "htmlentity", "unicode", "morse", "urlencode" -> TextTransformScreen(tool.id, back)
                    "buildinfo", "battery", "apps", "audio", "permissions" -> InfoToolScreen(tool.id, back)
                    "idcard", "luhn" -> CheckScreen(tool.id, back)
                    "stepcounter", "thermometer", "proximity", "lightmeter", "accel", "heartrate", "magneto", "hygrometer", "barometer" -> SensorToolScreen(tool.id, back)
                    "bmi", "tip", "fuel" -> ExtraCalcToolScreen(tool.id, back)
                    "dice", "draw", "uuid", "lottery" -> GeneratorToolScreen(tool.id, back)
                    "vcard", "wifitxt" -> ShareCodeToolScreen(tool.id, back)
                    "toner", "whitenoise" -> AudioToolScreen(tool.id, back)
                    "loan", "discount" -> MathToolScreen(tool.id, back)
                    "age", "timestamp", "daysuntil", "worldclock", "datediff", "timerconvert" -> DateToolScreen(tool.id, back)
                }
            }
        }
    }
}
