/*
 * Draws the home screen: a scaffold whose bottom navigation switches among a tool catalogue,
 * favorites, recently used tools and a settings page. HomeScreen holds the tab index, search
 * query, category filter and two version counters. Tabs read favorite and recent ids from
 * ToolPrefs and resolve them through TOOL_BY_ID, silently dropping ids with no matching tool.
 * Every preference change goes through refresh(), which bumps both counters so lists and each
 * ToolRow's remembered star re-read ToolPrefs. ToolRow, SectionHeader and InfoLine are internal
 * rather than private, so other code in the module can reuse them.
 */
package com.jalleren.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jalleren.app.data.ALL_TOOLS
import com.jalleren.app.data.TOOL_BY_ID
import com.jalleren.app.data.ToolCategory
import com.jalleren.app.data.ToolMeta
import com.jalleren.app.data.ToolPrefs

@Composable
fun HomeScreen(onOpenTool: (String) -> Unit) {
    val context = LocalContext.current
    // The tab is stored as an index into Tab.entries. The query and category live here rather than
    // in ToolsTab, so leaving the tools tab and coming back keeps the search and filter.
    var tab by remember { mutableIntStateOf(0) }
    var query by remember { mutableStateOf("") }
    // Null means no category filter, so every category is listed.
    var category: ToolCategory? by remember { mutableStateOf(null) }
    var favoritesVersion by remember { mutableIntStateOf(0) }
    var recentVersion by remember { mutableIntStateOf(0) }

    // Bumping the versions makes the lists re-read favorites and recent tools.
    fun refresh() {
        favoritesVersion++
        recentVersion++
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { TopAppBarTitle(tab) },
                actions = { TopAppBarActions(tab, query) { query = it } },
            )
        },
        bottomBar = {
            NavigationBar {
                NavigationBarItems(tab, favoritesVersion, recentVersion) { tab = it }
            }
        },
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // The index comes only from the navigation bar callback. It must stay within
            // Tab.entries, or this lookup throws.
            when (Tab.entries[tab]) {
                Tab.TOOLS -> ToolsTab(
                    query, { query = it },
                    category, { category = it },
                    onOpenTool,
                    favoritesVersion = favoritesVersion,
                    onFavoriteChanged = { refresh() },
                )
                Tab.FAVORITES -> {
                    // The list is read straight from ToolPrefs on each recomposition, not
                    // remembered. Because favoritesVersion is read in this branch, refresh()
                    // recomposes it, and an unstarred tool disappears at once.
                    val favs = ToolPrefs.favorites(context).mapNotNull { TOOL_BY_ID[it] }
                    SimpleListTab(favs, favoritesVersion, onOpenTool, { refresh() },
                        "还没有收藏的工具", "在工具列表点击星标即可收藏。")
                }
                Tab.RECENT -> {
                    val recent = ToolPrefs.recent(context).mapNotNull { TOOL_BY_ID[it] }
                    Column {
                        // The clear button appears only when there is something to clear. After
                        // clearRecent, refresh() re-reads an empty list, so the empty state below
                        // replaces the rows.
                        if (recent.isNotEmpty()) {
                            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                                horizontalArrangement = Arrangement.End) {
                                TextButton(onClick = { ToolPrefs.clearRecent(context); refresh() }) {
                                    RecentClearLabel()
                                }
                            }
                        }
                        SimpleListTab(recent, recentVersion, onOpenTool, { refresh() },
                            "暂无使用记录", "打开任意工具后会自动记录在这里。")
                    }
                }
                Tab.SETTINGS -> SettingsTab { refresh() }
            }
        }
    }
}

@Composable
private fun ToolsTab(
    query: String, onQueryChange: (String) -> Unit,
    category: ToolCategory?, onCategoryChange: (ToolCategory?) -> Unit,
    onOpenTool: (String) -> Unit,
    favoritesVersion: Int,
    onFavoriteChanged: () -> Unit,
) {
    val context = LocalContext.current
    // Recomputed only when the query or category changes. A blank query lets every tool through.
    // Otherwise the trimmed query is matched case-insensitively against title, description and
    // keywords, so " JSON " becomes "json" and matches a title containing "Json".
    val filtered = remember(query, category) {
        ALL_TOOLS.filter { tool ->
            (category == null || tool.category == category) &&
                (query.isBlank() ||
                    tool.title.contains(query.trim(), true) ||
                    tool.description.contains(query.trim(), true) ||
                    tool.keywords.contains(query.trim(), true))
        }
    }
    LazyColumn(Modifier.fillMaxSize()) {
        item { ToolsSearchBar(query, onQueryChange, category, onCategoryChange) }
        // Recent shortcuts show only on the unfiltered view. take(4) runs before mapNotNull, so an
        // unknown id among the first four leaves fewer than four rows.
        if (query.isBlank() && category == null) {
            val recent = ToolPrefs.recent(context).take(4).mapNotNull { TOOL_BY_ID[it] }
            if (recent.isNotEmpty()) {
                item { RecentSectionHeader() }
                // The "r_" prefix keeps these keys distinct from the same tool's row in the
                // category sections below. LazyColumn requires keys to be unique across all its
                // items.
                items(recent.size, key = { "r_${recent[it].id}" }) { idx ->
                    ToolRow(recent[idx], onOpenTool, favoritesVersion, onFavoriteChanged)
                }
            }
        }
        // A non-blank query gives one flat list in ALL_TOOLS order, without category headers.
        // Without a query, tools are grouped in ToolCategory.entries order. A chosen category
        // leaves only its own group non-empty.
        if (query.isNotBlank()) {
            item { ToolsResultsHeader(filtered) }
            items(filtered.size, key = { filtered[it].id }) { idx ->
                ToolRow(filtered[idx], onOpenTool, favoritesVersion, onFavoriteChanged)
            }
        } else {
            ToolCategory.entries.forEach { cat ->
                val tools = filtered.filter { it.category == cat }
                // Categories with no matching tools get no header at all.
                if (tools.isNotEmpty()) {
                    item { ToolCategoryHeader(cat, tools) }
                    items(tools.size, key = { tools[it].id }) { idx ->
                        ToolRow(tools[idx], onOpenTool, favoritesVersion, onFavoriteChanged)
                    }
                }
            }
        }
        item { ToolsFooter() }
    }
}

@Composable
private fun SimpleListTab(
    tools: List<ToolMeta>, version: Int,
    onOpenTool: (String) -> Unit, onFavoriteChanged: () -> Unit,
    emptyTitle: String, emptyHint: String,
) {
    if (tools.isEmpty()) {
        Column(
            Modifier.fillMaxSize().padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // The empty-state icon is always the star outline, on the recent tab as well.
            Icon(Icons.Filled.StarBorder, null, modifier = Modifier.size(48.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant)
            Text(emptyTitle, style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(top = 16.dp))
            Text(emptyHint, color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.padding(top = 6.dp))
        }
    } else {
        LazyColumn(Modifier.fillMaxSize()) {
            items(tools.size, key = { tools[it].id }) { idx ->
                ToolRow(tools[idx], onOpenTool, version, onFavoriteChanged)
            }
        }
    }
}

@Composable
internal fun SectionHeader(text: String) {
    Text(text,
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.titleSmall)
}

@Composable
internal fun ToolRow(
    tool: ToolMeta,
    onOpenTool: (String) -> Unit,
    favoritesVersion: Int,
    onFavoriteChanged: () -> Unit,
) {
    val context = LocalContext.current
    // Reads ToolPrefs once, and again only when favoritesVersion changes. The row does not observe
    // ToolPrefs itself, so a toggle shows only after the counter is bumped.
    val fav = remember(favoritesVersion) { ToolPrefs.isFavorite(context, tool.id) }
    Row(
        Modifier.fillMaxWidth().clickable { onOpenTool(tool.id) }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 40dp circle with 8dp padding leaves 24dp inside, exactly the icon size.
        Box(Modifier.size(40.dp).clip(CircleShape)
            .padding(8.dp), contentAlignment = Alignment.Center) {
            Icon(tool.icon, null, tint = MaterialTheme.colorScheme.primary,
                modifier = Modifier.size(24.dp))
        }
        Column(Modifier.weight(1f).padding(start = 12.dp)) {
            Text(tool.title, style = MaterialTheme.typography.bodyLarge)
            Text(tool.description, color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall)
        }
        // The write happens before the callback bumps the counter, so the re-read in remember sees
        // the new favorite state.
        IconButton(onClick = {
            ToolPrefs.toggleFavorite(context, tool.id)
            onFavoriteChanged()
        }) {
            Icon(
                if (fav) Icons.Filled.Star else Icons.Filled.StarBorder,
                "收藏",
                tint = if (fav) MaterialTheme.colorScheme.primary
                       else MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
    // The 68dp inset is 16dp row padding plus the 40dp icon box plus 12dp text padding, so the
    // divider starts under the text column.
    HorizontalDivider(Modifier.padding(start = 68.dp),
        color = MaterialTheme.colorScheme.outlineVariant)
}

@Composable
private fun SettingsTab(onChange: () -> Unit) {
    val context = LocalContext.current
    LazyColumn(Modifier.fillMaxSize()) {
        item { AboutHeader() }
        item { AppNameLine() }
        item { AppSubtitleLine() }
        item { VersionLine() }
        item { ToolCountLine() }
        item { CategoriesLine() }
        item { PrivacyHeader() }
        item { NetworkLine() }
        item { LocalDataLine() }
        item { DataManagementSection(context, onChange) }
    }
}

@Composable
internal fun InfoLine(label: String, value: String) {
    // Both texts take weight 1f, so label and value split the row in half. Alignment.Top keeps the
    // label level with the first line when the value wraps.
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Text(label, Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, Modifier.weight(1f), fontWeight = FontWeight.Medium)
    }
}
