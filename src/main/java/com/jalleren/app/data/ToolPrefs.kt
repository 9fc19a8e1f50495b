/*
 * Keeps favorite tool IDs as a string set and recent tool IDs as one comma-joined string in a
 * private SharedPreferences file. Every call reads fresh from storage, and writes use apply, so
 * they are saved asynchronously. Because recent keeps only IDs found in TOOL_BY_ID, recordUse also
 * drops unknown IDs when it rewrites the list.
 */
package com.jalleren.app.data

import android.content.Context
import android.content.SharedPreferences

/**
 * 本地偏好（收藏 / 最近使用）。
 *
 * 全部用 SharedPreferences 存储。
 * 仅存「收藏的工具 ID」与「最近打开的工具 ID」这类不含个人内容的导航状态。
 */
object ToolPrefs {
    private const val NAME = "jalleren_prefs"
    private const val FAVORITES = "favorites"
    private const val RECENT = "recent"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    // ── 收藏 ──

    fun favorites(context: Context): Set<String> =
        prefs(context).getStringSet(FAVORITES, emptySet()) ?: emptySet()

    /** 切换收藏，返回切换后是否为收藏状态。 */
    fun toggleFavorite(context: Context, id: String): Boolean {
        // Works on a mutable copy; a failed add means the id was already a favorite, so it is
        // removed instead.
        val current = favorites(context).toMutableSet()
        val added = current.add(id)
        if (!added) current.remove(id)
        prefs(context).edit().putStringSet(FAVORITES, current).apply()
        return added
    }

    fun isFavorite(context: Context, id: String): Boolean = id in favorites(context)

    // ── 最近使用 ──（逗号分隔，最多 12 条，最新在前）

    fun recent(context: Context): List<String> {
        val raw = prefs(context).getString(RECENT, "") ?: ""
        return raw.split(",").filter { it.isNotBlank() && it in TOOL_BY_ID }
    }

    fun recordUse(context: Context, id: String) {
        val list = recent(context).toMutableList()
        // Removing first keeps one entry per id, e.g. [b,a,c] after recording a becomes [a,b,c]
        // before the cut to 12.
        list.remove(id)
        list.add(0, id)
        prefs(context).edit()
            .putString(RECENT, list.take(12).joinToString(","))
            .apply()
    }

    fun clearRecent(context: Context) {
        prefs(context).edit().remove(RECENT).apply()
    }
}
