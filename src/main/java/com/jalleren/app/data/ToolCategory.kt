/*
 * Fixed set of tool categories, each carrying a Chinese display label.
 */
package com.jalleren.app.data

enum class ToolCategory(val label: String) {
    MEASURE("测量"),
    DAILY("日常"),
    TEXT("文本与数据"),
    FILE("文件与图片"),
    DEVICE("设备"),
}
