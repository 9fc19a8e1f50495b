/*
 * Compose screens for several offline text and data tools, each keeping its input in remembered
 * state and showing a result computed by private helpers here. The JSON and AES screens compute on
 * a button press, while the regex, checksum, subnet and CSV screens recompute through remember
 * keyed on their inputs, so results follow every edit. The AES helpers share one layout: a 12-byte
 * random IV followed by the GCM ciphertext, Base64-encoded without line breaks, which aesDecrypt
 * splits back apart. Helpers report failure as a readable message string or null rather than
 * throwing, so the screens can display whatever they return.
 */
package com.jalleren.app.tools.text

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen
import java.security.MessageDigest
import java.security.SecureRandom
import org.json.JSONArray
import org.json.JSONObject

/**
 * Per-position multipliers for the first 17 digits in checkIdCard; the weighted sum mod 11 picks
 * the expected check character from ID_CODES.
 */
private val ID_WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
/**
 * Indexed by sum % 11, so it must keep exactly 11 entries; a remainder of 2, for example, expects
 * 'X'.
 */
private val ID_CODES = charArrayOf('1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2')
/* ---------------- JSON 格式化 ---------------- */

@Composable
fun JsonScreen(onBack: () -> Unit) {
    var input by remember { mutableStateOf("{\"name\":\"PocketKit\",\"offline\":true}") }
    var output by remember { mutableStateOf("") }
    ToolScreen("JSON 格式化", onBack, subtitle = "ORG.JSON · LOCAL") {
        SectionCard("输入 JSON") {
            OutlinedTextField(
                value = input,
                onValueChange = { input = it },
                label = { Text("JSON") },
                minLines = 6,
                modifier = Modifier.fillMaxWidth()
            )
            Button(
                onClick = {
                    output = try {
                        // Only a leading '[' selects JSONArray; anything else, including bare
                        // scalars or empty text, goes to JSONObject and ends in the caught parse
                        // message if it is not an object. toString(2) re-serialises with two-space
                        // indentation.
                        val trimmed = input.trim()
                        if (trimmed.startsWith("[")) JSONArray(trimmed).toString(2)
                        else JSONObject(trimmed).toString(2)
                    } catch (e: Exception) {
                        "解析失败：${e.message}"
                    }
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("格式化")
            }
        }
        SectionCard("输出") {
            Text(output, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/* ---------------- 正则测试 ---------------- */

@Composable
fun RegexScreen(onBack: () -> Unit) {
    var pattern by remember { mutableStateOf("[A-Za-z]+") }
    var text by remember { mutableStateOf("JalleRen 2026 offline") }
    // Keyed on both pattern and text, so matches are recomputed on every keystroke; an incomplete
    // pattern such as "[a" throws while being typed and shows the error message until it becomes
    // valid.
    val result = remember(pattern, text) {
        try {
            val regex = Regex(pattern)
            val matches = regex.findAll(text).toList()
            // range.last is inclusive, so "abc" at the start shows 0-2, and a zero-length match,
            // e.g. from "x*", shows an end one below its start. groupValues[0] is the whole match,
            // so groups are listed only when the pattern has capture groups, unmatched ones as
            // empty strings.
            if (matches.isEmpty()) "无匹配"
            else matches.joinToString("\n") { match ->
                "「${match.value}」 位置 ${match.range.first}-${match.range.last}" +
                    if (match.groupValues.size > 1) "  组: ${match.groupValues.drop(1).joinToString("|")}" else ""
            }
        } catch (e: Exception) {
            "表达式错误：${e.message}"
        }
    }
    ToolScreen("正则测试", onBack, subtitle = "KOTLIN REGEX") {
        SectionCard("表达式") {
            OutlinedTextField(
                value = pattern,
                onValueChange = { pattern = it },
                label = { Text("正则表达式") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                label = { Text("测试文本") },
                minLines = 3,
                modifier = Modifier.fillMaxWidth()
            )
        }
        SectionCard("匹配结果") {
            Text(result, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/* ---------------- AES 加解密 ---------------- */

private fun aesKey(password: String): ByteArray =
    MessageDigest.getInstance("SHA-256").digest(password.toByteArray())

/**
 * aesKey hashes the password with SHA-256 into 32 bytes, so the same password always yields the
 * same AES-256 key. A fresh 12-byte IV is drawn on each call, so encrypting the same text twice
 * gives different output; the IV is prepended to the ciphertext and its 128-bit tag so aesDecrypt
 * can recover it.
 */
private fun aesEncrypt(text: String, password: String): String = try {
    val cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding")
    val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
    cipher.init(
        javax.crypto.Cipher.ENCRYPT_MODE,
        javax.crypto.spec.SecretKeySpec(aesKey(password), "AES"),
        javax.crypto.spec.GCMParameterSpec(128, iv)
    )
    val data = cipher.doFinal(text.toByteArray())
    android.util.Base64.encodeToString(iv + data, android.util.Base64.NO_WRAP)
} catch (e: Exception) {
    "加密失败：${e.message}"
}

/**
 * Same key derivation and IV-first layout as aesEncrypt, but seals arbitrary bytes; if any step
 * throws, the caller gets a failure message string in place of Base64.
 */
internal fun aesEncryptRaw(data: ByteArray, password: String): String = try {
    val cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding")
    val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
    cipher.init(
        javax.crypto.Cipher.ENCRYPT_MODE,
        javax.crypto.spec.SecretKeySpec(aesKey(password), "AES"),
        javax.crypto.spec.GCMParameterSpec(128, iv)
    )
    val sealed = cipher.doFinal(data)
    android.util.Base64.encodeToString(iv + sealed, android.util.Base64.NO_WRAP)
} catch (e: Exception) {
    "加密失败：${e.message}"
}

/**
 * Expects the layout written by the encrypt helpers: bytes 0 to 11 are the IV, the rest is
 * ciphertext with its tag. A wrong password fails GCM tag verification, while invalid Base64 or
 * input shorter than 12 bytes throws earlier; all of these collapse into the same fixed message.
 */
internal fun aesDecrypt(text: String, password: String): String = try {
    val bytes = android.util.Base64.decode(text, android.util.Base64.NO_WRAP)
    val cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding")
    cipher.init(
        javax.crypto.Cipher.DECRYPT_MODE,
        javax.crypto.spec.SecretKeySpec(aesKey(password), "AES"),
        javax.crypto.spec.GCMParameterSpec(128, bytes.copyOfRange(0, 12))
    )
    // Plaintext bytes are decoded as UTF-8, matching the default charset of toByteArray in
    // aesEncrypt.
    String(cipher.doFinal(bytes.copyOfRange(12, bytes.size)))
} catch (e: Exception) {
    "解密失败：密码错误或数据损坏"
}

@Composable
fun AesScreen(onBack: () -> Unit) {
    var text by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("jalleren") }
    var output by remember { mutableStateOf("") }
    var encrypt by remember { mutableStateOf(true) }
    ToolScreen("AES 加解密", onBack, subtitle = "AES-GCM · 256 BIT") {
        SectionCard("参数") {
            OutlinedTextField(
                value = password,
                onValueChange = { password = it },
                label = { Text("密码") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                label = { Text(if (encrypt) "明文" else "密文") },
                minLines = 3,
                modifier = Modifier.fillMaxWidth()
            )
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(if (encrypt) "加密" else "解密", modifier = Modifier.weight(1f))
                Switch(checked = encrypt, onCheckedChange = { encrypt = it })
            }
            // Ciphertext is trimmed before decryption so pasted surrounding whitespace does not
            // break Base64 decoding, while plaintext is encrypted exactly as typed. Flipping the
            // switch leaves the previous output in place until the button is pressed again.
            Button(
                onClick = { output = if (encrypt) aesEncrypt(text, password) else aesDecrypt(text.trim(), password) },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(if (encrypt) "加密" else "解密")
            }
        }
        SectionCard("输出") {
            Text(output, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/* ---------------- 身份证 / 银行卡校验 ---------------- */

private fun checkIdCard(id: String): String = when {
    // Conditions are checked in order, so the length test guarantees substring(0, 17) and id[17]
    // below stay in range.
    id.length != 18 -> "长度必须为 18 位"
    !id.substring(0, 17).all { it.isDigit() } -> "前 17 位必须为数字"
    else -> {
        // Example: a weighted sum of 189 gives 189 % 11 = 2, so the expected check character is
        // 'X'.
        val sum = (0 until 17).sumOf { (id[it] - '0') * ID_WEIGHTS[it] }
        val expected = ID_CODES[sum % 11]
        // Uppercasing lets a lowercase 'x' match; any other non-digit in the last position simply
        // fails the comparison.
        val actual = id[17].uppercaseChar()
        if (expected == actual) "校验通过" else "校验码错误，应为 $expected"
    }
}

private fun checkLuhn(number: String): String {
    // Non-digits such as spaces or dashes are dropped before the length check, so "4111 1111 1111
    // 1111" counts as 16 digits.
    val digits = number.filter { it.isDigit() }
    return if (digits.length !in 12..19) "卡号长度无效"
    else {
        var sum = 0
        var double = false
        // Walks from the rightmost digit, doubling every second one; a doubled value above 9 loses
        // 9, e.g. 8 becomes 16 and then 7, which equals the sum of its digits.
        for (c in digits.reversed()) {
            var d = c - '0'
            if (double) {
                d *= 2
                if (d > 9) d -= 9
            }
            sum += d
            double = !double
        }
        if (sum % 10 == 0) "Luhn 校验通过" else "Luhn 校验失败"
    }
}

@Composable
fun CheckScreen(mode: String, onBack: () -> Unit) {
    var input by remember { mutableStateOf("") }
    // Any mode other than "idcard" uses the Luhn check, and blank input yields an empty result
    // rather than an error message.
    val result = remember(input, mode) {
        if (input.isBlank()) ""
        else if (mode == "idcard") checkIdCard(input.trim()) else checkLuhn(input.trim())
    }
    ToolScreen(
        if (mode == "idcard") "身份证校验" else "银行卡校验", onBack,
        subtitle = if (mode == "idcard") "GB 11643 CHECKSUM" else "LUHN ALGORITHM"
    ) {
        SectionCard("输入号码") {
            OutlinedTextField(
                value = input,
                onValueChange = { input = it },
                label = { Text("号码") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
        }
        SectionCard("校验结果") {
            Text(result, style = MaterialTheme.typography.bodyMedium)
        }
        SectionCard {
            Text(
                text = "仅校验号码格式与校验位，本地离线计算。",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}

/* ---------------- IP 子网计算 ---------------- */

private fun calcIp(ip: String): IpInfo? = try {
    // Without a slash the prefix defaults to 24. A part that is not a number, such as an empty
    // prefix after a trailing slash, throws inside toInt and lands in the catch, so the result is
    // null.
    val parts = ip.split("/")
    val octets = parts[0].split(".").map { it.toInt() }
    if (octets.size != 4 || octets.any { it !in 0..255 }) null
    else {
        val prefix = if (parts.size > 1) parts[1].toInt() else 24
        if (prefix !in 0..32) null
        else {
            val ipInt = octets.fold(0) { acc, o -> (acc shl 8) or o }
            val mask = if (prefix == 0) 0 else 0xFFFFFFFF.toInt() shl (32 - prefix)
            val network = ipInt and mask
            val broadcast = network or mask.inv()
            // ushr keeps the top octet within 0..255 despite the sign bit; the lower three octets
            // are masked after shr.
            fun Int.toIp() = listOf(ushr(24), shr(16) and 0xFF, shr(8) and 0xFF, and(0xFF)).joinToString(".")
            // Arguments go in the order network, broadcast, first host, last host, host count. For
            // /31 and /32 nothing is reserved, so the range is the whole block and the count is 2
            // or 1; /24 gives 256 - 2 = 254 hosts, .1 to .254. The count uses Long so /0, which is
            // 2^32, does not overflow.
            IpInfo(
                network.toIp(), broadcast.toIp(),
                if (prefix >= 31) network.toIp() else (network + 1).toIp(),
                if (prefix >= 31) broadcast.toIp() else (broadcast - 1).toIp(),
                if (prefix >= 31) 1L shl (32 - prefix) else (1L shl (32 - prefix)) - 2
            )
        }
    }
} catch (e: Exception) {
    null
}

@Composable
fun IpCalcScreen(onBack: () -> Unit) {
    var input by remember { mutableStateOf("192.168.1.10/24") }
    val info = remember(input) { calcIp(input.trim()) }
    ToolScreen("IP 子网计算", onBack, subtitle = "CIDR · IPv4") {
        SectionCard("输入 CIDR") {
            OutlinedTextField(
                value = input,
                onValueChange = { input = it },
                label = { Text("IPv4 / 前缀") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            Text("输入格式 IP/前缀，如 127.0.0.1/12。计算网段、广播、可用 IP 范围。", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        SectionCard("结果") {
            if (info == null) {
                Text("输入无效", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.error)
            } else {
                Text("网络地址：${info.network}")
                Text("广播地址：${info.broadcast}")
                Text("可用地址：${info.hostCount} 个")
                Text("可用范围：${info.firstHost} - ${info.lastHost}")
            }
        }
    }
}

/* ---------------- CSV 预览 ---------------- */

@Composable
fun CsvScreen(onBack: () -> Unit) {
    var input by remember {
        mutableStateOf("名称,数量,备注\nJalleRen,70,离线工具箱\nTermux,1,终端")
    }
    // Blank lines are skipped so trailing newlines add no empty rows, and each row keeps however
    // many cells its own line splits into.
    val rows = remember(input) {
        // Commas inside a quoted field stay in it; the field loses its quotes and "" becomes ".
        input.lines().filter { it.isNotBlank() }.map { line -> line.split(Regex(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)"))
            .map { if (it.length > 1 && it.startsWith('"') && it.endsWith('"')) it.substring(1, it.length - 1).replace("\"\"", "\"") else it } }
    }
    ToolScreen("CSV 预览", onBack, subtitle = "COMMA SEPARATED VALUES") {
        SectionCard("CSV 文本") {
            OutlinedTextField(
                value = input,
                onValueChange = { input = it },
                label = { Text("CSV 内容") },
                minLines = 6,
                modifier = Modifier.fillMaxWidth()
            )
        }
        SectionCard("表格预览") {
            if (rows.isEmpty()) {
                Text("输入 CSV 内容后显示表格。", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            } else {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    // The column count comes from the first row only; later rows may hold more or
                    // fewer cells and are drawn with their own length.
                    Text("${rows.first().size} 列", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    Text("${rows.size} 行", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                HorizontalDivider()
                rows.forEachIndexed { index, row ->
                    val isHeader = index == 0
                    // Each row creates its own scroll state, so wide rows scroll independently of
                    // one another; every cell has a fixed 120 dp width and shows at most two
                    // lines, with the first row styled as the header.
                    Row(modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState())) {
                        row.forEach { cell ->
                            Box(modifier = Modifier.width(120.dp).border(0.5.dp, MaterialTheme.colorScheme.outlineVariant).background(if (isHeader) MaterialTheme.colorScheme.surfaceVariant else MaterialTheme.colorScheme.surface).padding(horizontal = 8.dp, vertical = 6.dp)) {
                                Text(cell, style = MaterialTheme.typography.bodySmall, maxLines = 2, color = if (isHeader) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface)
                            }
                        }
                    }
                }
            }
        }
    }
}
