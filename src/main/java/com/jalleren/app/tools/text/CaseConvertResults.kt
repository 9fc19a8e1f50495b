/*
 * Splits the input into words, builds four casing styles from them, shows each under its label and
 * passes all four to CopyButton.
 */
package com.jalleren.app.tools.text

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.jalleren.app.ui.components.CopyButton

@Composable
private fun ColumnScope.CaseConvertResults(caseConvertInput: MutableState<String>) {
    // Words are separated by whitespace, underscores or hyphens
    val words = caseConvertInput.value.trim().split(Regex("[\\s_\\-]+")).filter { it.isNotEmpty() }
    // Only later words are capitalised, so "Hello world" gives "HelloWorld", not "helloWorld".
    val camel = words.mapIndexed { i, w ->
        if (i == 0) w else w.replaceFirstChar { it.uppercase() }
    }.joinToString("")
    val pascal = words.joinToString("") { it.replaceFirstChar { c -> c.uppercase() } }
    // Whole words are lowercased, so "XML parser" gives "xml_parser", while Pascal keeps
    // "XMLParser".
    val snake = words.joinToString("_") { it.lowercase() }
    val kebab = words.joinToString("-") { it.lowercase() }

    listOf("camelCase" to camel, "PascalCase" to pascal, "snake_case" to snake, "kebab-case" to kebab).forEach { (label, value) ->
        Column {
            Text(label, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.primary)
            Text(value, style = MaterialTheme.typography.bodyLarge)
        }
    }
    // Blank input filters down to no words, so every form is an empty string.
    CopyButton(listOf(camel, pascal, snake, kebab).joinToString("\n"))
}
