/*
 * Immutable description of one tool: its id, display text, category, icon and optional search
 * keywords.
 */
package com.jalleren.app.data

import androidx.compose.ui.graphics.vector.ImageVector

data class ToolMeta(
    val id: String,
    val title: String,
    val description: String,
    val category: ToolCategory,
    val icon: ImageVector,
    /** 附加搜索关键词。 */
    val keywords: String = "",
)
