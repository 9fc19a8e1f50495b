/*
 * Builds either a vCard or a Wi-Fi join string from form fields, then shows it as text with a copy
 * button and as a QR code. vCardText and wifiText only format strings. ShareCodeToolScreen picks
 * one of them by mode: "wifitxt" gives the two-field Wi-Fi form, and any other mode gives the
 * four-field card. Each keystroke updates one field state and the payload is rebuilt on
 * recomposition, but the QR bitmap is remade only when the payload or readiness changes.
 */
package com.jalleren.app.tools.file

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.zxing.BarcodeFormat
import com.jalleren.app.tools.daily.CodeImage
import com.jalleren.app.tools.daily.barcodeOf
import com.jalleren.app.ui.components.CopyButton
import com.jalleren.app.ui.components.SectionCard
import com.jalleren.app.ui.components.ToolScreen
import com.jalleren.app.ui.theme.MonoText

/** A vCard 3.0 with the fields that are filled. */
internal fun vCardText(name: String, phone: String, email: String, org: String): String = buildString {
    appendLine("BEGIN:VCARD")
    appendLine("VERSION:3.0")
    appendLine("FN:$name")
    // Blank phone, email and organisation lines are left out, but FN is always written. END:VCARD
    // ends the text with no trailing newline.
    if (phone.isNotBlank()) appendLine("TEL:$phone")
    if (email.isNotBlank()) appendLine("EMAIL:$email")
    if (org.isNotBlank()) appendLine("ORG:$org")
    append("END:VCARD")
}

/** The Wi-Fi join payload; \ ; , : " in the name and password are escaped with a backslash. */
internal fun wifiText(ssid: String, password: String, security: String): String {
    // The replacement puts a backslash before the matched character, so an SSID of a;b becomes
    // a\;b.
    fun esc(s: String) = s.replace(Regex("""([\\;,:"])"""), """\\$1""")
    // With nopass the P field is dropped, so a typed password never reaches the payload.
    return if (security == "nopass") "WIFI:T:nopass;S:${esc(ssid)};;" else "WIFI:T:$security;S:${esc(ssid)};P:${esc(password)};;"
}

@Composable
fun ShareCodeToolScreen(mode: String, onBack: () -> Unit) {
    val wifi = mode == "wifitxt"
    val fields = if (wifi) listOf("网络名称 (SSID)", "密码") else listOf("姓名", "电话", "邮箱", "公司")
    // Keyed on mode so the list is rebuilt at the right length when the mode changes. The indexes
    // below assume two states for Wi-Fi and four for the card.
    val values = remember(mode) { fields.map { mutableStateOf("") } }
    val security = remember { mutableStateOf("WPA") }
    val v = values.map { it.value }
    val payload = if (wifi) wifiText(v[0], v[1], security.value) else vCardText(v[0], v[1], v[2], v[3])
    // Only the first field, SSID or name, decides whether the text and QR code appear.
    val ready = v[0].isNotBlank()
    // The QR is recomputed only when the payload or readiness changes, not on every recomposition,
    // and is null while not ready.
    val code = remember(payload, ready) { if (ready) barcodeOf(payload, BarcodeFormat.QR_CODE, 512, 512) else null }
    ToolScreen(if (wifi) "WiFi 二维码" else "名片生成", onBack, subtitle = if (wifi) "WIFI:T:…;S:…;P:…;;" else "VCARD 3.0") {
        SectionCard("信息") {
            if (wifi) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    listOf("WPA", "WEP", "nopass").forEach { s ->
                        FilterChip(security.value == s, { security.value = s }, label = { Text(if (s == "nopass") "无密码" else s) })
                    }
                }
            }
            fields.forEachIndexed { i, label ->
                OutlinedTextField(values[i].value, { values[i].value = it }, modifier = Modifier.fillMaxWidth(), singleLine = true, label = { Text(label) })
            }
        }
        if (ready) {
            SectionCard("文本") {
                Text(payload, style = MonoText)
                CopyButton(payload)
            }
            SectionCard("二维码") { code?.let { CodeImage(it, "二维码") } }
        }
    }
}
