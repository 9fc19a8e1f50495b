package com.jalleren.app.tools.text

import android.text.Html
import android.util.Base64
import androidx.compose.runtime.MutableState
import java.net.URLDecoder
import java.net.URLEncoder

/** Encodes the input in [mode] (base64, htmlentity, unicode, morse, urlencode) into the output. */
internal fun encode(mode: String, input: MutableState<String>, output: MutableState<String>) {
    output.value = runCatching { encodeText(mode, input.value) }.getOrElse { "编码失败：${it.message}" }
}

/** Decodes the input; malformed input puts a message in the output instead. */
internal fun decode(mode: String, input: MutableState<String>, output: MutableState<String>) {
    output.value = runCatching { decodeText(mode, input.value) }.getOrElse { "解码失败：${it.message ?: "输入格式不正确"}" }
}

internal fun encodeText(mode: String, text: String): String = when (mode) {
    "base64" -> Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)
    "htmlentity" -> text.map { HTML_ENTITIES[it] ?: it.toString() }.joinToString("")
    "unicode" -> text.map { if (it.code < 128) it.toString() else "\\u%04x".format(it.code) }.joinToString("")
    "morse" -> text.uppercase().split(Regex("\\s+")).filter { it.isNotEmpty() }.joinToString(" / ") { word ->
        word.map { c -> MORSE[c] ?: throw IllegalArgumentException("无法编码的字符 $c") }.joinToString(" ")
    }
    "urlencode" -> URLEncoder.encode(text, "UTF-8")
    else -> throw IllegalArgumentException("未知模式 $mode")
}

internal fun decodeText(mode: String, text: String): String = when (mode) {
    "base64" -> String(Base64.decode(text.trim(), Base64.DEFAULT))
    "htmlentity" -> Regex("&(#x[0-9a-fA-F]+|#[0-9]+|[a-zA-Z][a-zA-Z0-9]*);").replace(text) { m ->
        val e = m.groupValues[1]
        when {
            // &#x41; and &#65; both give A. A code point over 0x10FFFF throws, and decode reports
            // it.
            e.startsWith("#x") -> String(Character.toChars(e.drop(2).toInt(16)))
            e.startsWith("#") -> String(Character.toChars(e.drop(1).toInt()))
            // Html knows every named entity and leaves an unknown name as typed.
            else -> Html.fromHtml(m.value, Html.FROM_HTML_MODE_LEGACY).toString()
        }
    }
    "unicode" -> Regex("\\\\u(.{0,4})").replace(text) { m ->
        val hex = m.groupValues[1]
        require(hex.length == 4 && hex.all { it.isDigit() || it.lowercaseChar() in 'a'..'f' }) { "转义 \\u$hex 不完整" }
        hex.toInt(16).toChar().toString()
    }
    "morse" -> text.trim().split(Regex("\\s*/\\s*")).joinToString(" ") { word ->
        word.split(Regex("\\s+")).filter { it.isNotEmpty() }.joinToString("") { code ->
            (MORSE_BACK[code] ?: throw IllegalArgumentException("未知的摩斯码 $code")).toString()
        }
    }
    "urlencode" -> URLDecoder.decode(text, "UTF-8")
    else -> throw IllegalArgumentException("未知模式 $mode")
}

private val HTML_ENTITIES = mapOf('&' to "&amp;", '<' to "&lt;", '>' to "&gt;", '"' to "&quot;", '\'' to "&#39;")

private val MORSE = mapOf(
    'A' to ".-", 'B' to "-...", 'C' to "-.-.", 'D' to "-..", 'E' to ".", 'F' to "..-.", 'G' to "--.",
    'H' to "....", 'I' to "..", 'J' to ".---", 'K' to "-.-", 'L' to ".-..", 'M' to "--", 'N' to "-.",
    'O' to "---", 'P' to ".--.", 'Q' to "--.-", 'R' to ".-.", 'S' to "...", 'T' to "-", 'U' to "..-",
    'V' to "...-", 'W' to ".--", 'X' to "-..-", 'Y' to "-.--", 'Z' to "--..",
    '0' to "-----", '1' to ".----", '2' to "..---", '3' to "...--", '4' to "....-", '5' to ".....",
    '6' to "-....", '7' to "--...", '8' to "---..", '9' to "----.",
    '.' to ".-.-.-", ',' to "--..--", '?' to "..--..", '!' to "-.-.--", '/' to "-..-.", '-' to "-....-",
    '(' to "-.--.", ')' to "-.--.-", ':' to "---...", '=' to "-...-", '+' to ".-.-.", '@' to ".--.-.",
)
private val MORSE_BACK = MORSE.entries.associate { (k, v) -> v to k }
