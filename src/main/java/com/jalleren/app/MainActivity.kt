/*
 * Hosts the app's Compose UI: on creation it turns on edge-to-edge drawing, then shows JalleRenApp
 * wrapped in JalleRenTheme.
 */
package com.jalleren.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.jalleren.app.ui.theme.JalleRenTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            JalleRenTheme {
                JalleRenApp()
            }
        }
    }
}
