/*
 * Building blocks of the home screen: the tab set, the top bar title and actions, navigation items
 * with count badges, and the tool search bar with category chips. It also holds section headers
 * and the about, privacy and data-management entries. Tabs are passed as Int ordinals of Tab, so
 * callers and these functions must agree on its order. Favourite and recent counts come from
 * ToolPrefs and are re-read only when the caller bumps a version number. DataManagementSection
 * prompts that bump through onChange after clearing.
 */
package com.jalleren.app.ui

import android.content.Context
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalleren.app.R
import com.jalleren.app.data.ALL_TOOLS
import com.jalleren.app.data.ToolCategory
import com.jalleren.app.data.ToolMeta
import com.jalleren.app.data.ToolPrefs

/** The home screen's tabs, in the order of the navigation bar. */
enum class Tab(val label: String, val icon: ImageVector) {
    /**
     * Declaration order sets both the bar order and the ordinals used as tab indexes.
     */
    TOOLS("工具", Icons.Filled.Apps),
    FAVORITES("收藏", Icons.Filled.Star),
    RECENT("最近", Icons.Filled.History),
    SETTINGS("设置", Icons.Filled.Settings),
}

@Composable
internal fun TopAppBarTitle(tab: Int) {
    // The tools tab shows the app name and the other tabs show their label. tab must be 0 to 3, or
    // entries[tab] throws.
    Text(if (tab == Tab.TOOLS.ordinal) stringResource(R.string.app_name) else Tab.entries[tab].label)
}

/** On the tools tab, a button that clears the search while there is one. */
@Composable
internal fun TopAppBarActions(tab: Int, query: String, onQueryChange: (String) -> Unit) {
    // Shown only on the tools tab and only while there is text, so the button disappears once it
    // clears the query.
    if (tab == Tab.TOOLS.ordinal && query.isNotEmpty()) {
        IconButton(onClick = { onQueryChange("") }) { Icon(Icons.Filled.Clear, "清除搜索") }
    }
}

/** One item a tab; favourites and recent tools carry their count, re-read when a version changes. */
@Composable
internal fun RowScope.NavigationBarItems(
    tab: Int, favoritesVersion: Int, recentVersion: Int, onSelect: (Int) -> Unit,
) {
    val context = LocalContext.current
    // Counts are read from storage only when a version changes, so a store update without a bump
    // leaves the badges stale.
    val favorites = remember(favoritesVersion) { ToolPrefs.favorites(context).size }
    val recent = remember(recentVersion) { ToolPrefs.recent(context).size }
    Tab.entries.forEach { t ->
        val count = when (t) {
            Tab.FAVORITES -> favorites
            Tab.RECENT -> recent
            else -> 0
        }
        NavigationBarItem(
            selected = tab == t.ordinal,
            onClick = { onSelect(t.ordinal) },
            icon = {
                BadgedBox(badge = { if (count > 0) Badge { Text("$count") } }) { Icon(t.icon, null) }
            },
            label = { Text(t.label) },
        )
    }
}

@Composable
internal fun ToolsSearchBar(
    query: String, onQueryChange: (String) -> Unit,
    category: ToolCategory?, onCategoryChange: (ToolCategory?) -> Unit,
) {
    Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
        OutlinedTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("搜索工具") },
            leadingIcon = { Icon(Icons.Filled.Search, null) },
            singleLine = true,
        )
        Row(
            Modifier.horizontalScroll(rememberScrollState()).padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A null category stands for all, so exactly one chip is selected at a time.
            FilterChip(selected = category == null, onClick = { onCategoryChange(null) },
                label = { Text("全部") })
            // One chip per category, in declaration order.
            ToolCategory.entries.forEach { cat ->
                FilterChip(selected = category == cat, onClick = { onCategoryChange(cat) },
                    label = { Text(cat.label) })
            }
        }
    }
}

@Composable
internal fun RecentSectionHeader() = SectionHeader("最近使用")

/**
 * Shows the match count, for example "搜索结果 · 3 个" for three tools.
 */
@Composable
internal fun ToolsResultsHeader(filtered: List<ToolMeta>) = SectionHeader("搜索结果 · ${filtered.size} 个")

@Composable
internal fun ToolCategoryHeader(cat: ToolCategory, tools: List<ToolMeta>) =
    SectionHeader("${cat.label} · ${tools.size}")

@Composable
internal fun ToolsFooter() {
    // Counts every tool in ALL_TOOLS, not the filtered list.
    Text("共 ${ALL_TOOLS.size} 个工具，全部离线运行",
        Modifier.fillMaxWidth().padding(24.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodySmall)
}

@Composable
internal fun RecentClearLabel() = Text("清空记录")

@Composable internal fun AboutHeader() = SectionHeader("关于")
@Composable internal fun AppNameLine() = InfoLine("应用", stringResource(R.string.app_name))
@Composable internal fun AppSubtitleLine() = InfoLine("简介", stringResource(R.string.app_subtitle))
@Composable internal fun VersionLine() {
    val context = LocalContext.current
    // Flag 0 asks for basic package info, and a null versionName shows as empty.
    InfoLine("版本", context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "")
}
@Composable internal fun ToolCountLine() = InfoLine("工具数量", "${ALL_TOOLS.size}")
/**
 * Labels are joined with " · " in declaration order.
 */
@Composable internal fun CategoriesLine() = InfoLine("分类", ToolCategory.entries.joinToString(" · ") { it.label })
@Composable internal fun PrivacyHeader() = SectionHeader("隐私")
@Composable internal fun NetworkLine() = InfoLine("网络", "不联网，全部在本机运行")
@Composable internal fun LocalDataLine() = InfoLine("本地数据", "收藏与最近使用只存于本机")

/** Clears the favourite and recent stores; onChange makes the other tabs re-read them. */
@Composable
internal fun DataManagementSection(context: Context, onChange: () -> Unit) {
    Column(Modifier.fillMaxWidth()) {
        SectionHeader("数据管理")
        Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = {
                ToolPrefs.favorites(context).forEach { ToolPrefs.toggleFavorite(context, it) }
                onChange()
            }) { Text("清空收藏") }
            // Recent entries have their own clear call, and onChange follows for the same reason.
            OutlinedButton(onClick = { ToolPrefs.clearRecent(context); onChange() }) { Text("清空最近使用") }
        }
    }
}
