package com.jalleren.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import com.jalleren.app.ui.AppNavigation
import com.jalleren.app.ui.components.LocalCopyToClipboard
import com.jalleren.app.ui.components.copyText

@Composable
fun JalleRenApp() {
    val context = LocalContext.current
    CompositionLocalProvider(LocalCopyToClipboard provides { label, text -> copyText(context, label, text) }) {
        AppNavigation()
    }
}
