package com.jalleren.app

import android.Manifest
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Build
import android.provider.DocumentsContract
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.jalleren.stubs.FolderDocumentsProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class DeviceFileToolsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val context get() = rule.activity

    @Test
    fun deviceAndBuildInfoWithCopyAll() {
        rule.openTool("设备信息")
        rule.see(Build.MODEL)
        rule.click("复制全部信息")
        assertTrue(rule.clipboardText()!!.startsWith("品牌：${Build.BRAND}\n型号：${Build.MODEL}"))
        rule.back()
        rule.openTool("构建信息")
        rule.see("SDK_INT: ${Build.VERSION.SDK_INT}")
    }

    @Test
    fun batteryShowsTheStickyBroadcast() {
        context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
            .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB))
        rule.openTool("电池信息")
        rule.see("电量: 42%")
        rule.see("状态: 充电中")
        rule.see("供电方式: USB")
    }

    @Test
    fun appsAudioAndPermissions() {
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "org.example.notes"
            applicationInfo = ApplicationInfo().apply { packageName = "org.example.notes"; nonLocalizedLabel = "Example Notes" }
        })
        rule.openTool("应用列表")
        rule.see("Example Notes  ·  org.example.notes")
        rule.back()
        val audio = context.getSystemService(AudioManager::class.java)!!
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
        rule.openTool("音频信息")
        rule.see("媒体音量: 7/${audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)}")
        rule.back()
        rule.openTool("权限清单")
        rule.see("应用声明的权限（5）")
        rule.see("android.permission.RECORD_AUDIO")
    }

    @Test
    fun storageNetworkAndScreen() {
        ShadowStatFs.registerStats(context.filesDir, 1000, 400, 300)
        rule.openTool("存储占用")
        rule.see("3.91 MB")
        rule.see("1.17 MB")
        rule.see("70%")
        rule.back()
        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        rule.openTool("网络信息")
        rule.see("WiFi")
        rule.see("可用")
        rule.back()
        rule.openTool("屏幕信息")
        val dm = context.resources.displayMetrics
        rule.see("${dm.widthPixels} × ${dm.heightPixels}")
        rule.see("mdpi")
    }

    @Test
    fun clipboardAndNotesKeepTheirText() {
        rule.openTool("剪贴板暂存")
        rule.typeInto(0, "暂存 123")
        rule.back()
        rule.openTool("剪贴板暂存")
        rule.fieldHas(0, "暂存 123")
        rule.click("清空暂存区")
        rule.fieldHas(0, "")
        rule.back()
        rule.openTool("离线便签")
        rule.typeInto(0, "购物")
        rule.typeInto(1, "牛奶\n面包")
        rule.click("保存")
        rule.back()
        rule.openTool("离线便签")
        rule.fieldHas(0, "购物")
        rule.fieldHas(1, "牛奶\n面包")
    }

    @Test
    fun fileBrowserListsTheChosenFolderFoldersFirst() {
        val folder = File(context.cacheDir, "picked").apply { mkdirs() }
        File(folder, "sub").mkdirs()
        File(folder, "b.txt").writeText("hello")
        File(folder, "A.md").writeText("# a")
        FolderDocumentsProvider.root = folder
        Robolectric.buildContentProvider(FolderDocumentsProvider::class.java).create(FolderDocumentsProvider.AUTHORITY)
        rule.openTool("文件浏览")
        rule.clickLast("选择目录")
        rule.answerStartedActivity(Intent().setData(DocumentsContract.buildTreeDocumentUri(FolderDocumentsProvider.AUTHORITY, FolderDocumentsProvider.ROOT_ID)))
        rule.see("目录：picked")
        val texts = rule.texts()
        assertEquals(listOf("sub", "目录", "A.md", "3 B", "b.txt", "5 B"), texts.subList(texts.indexOf("sub"), texts.indexOf("sub") + 6))
    }

    @Test
    fun fileSearchFindsByPartOfTheName() {
        File(context.filesDir, "notes").mkdirs()
        File(context.filesDir, "notes/report_2026.txt").writeText("x")
        rule.openTool("文件搜索")
        rule.typeInto(0, "r")
        assertFalse(rule.shows("结果 · "))
        rule.typeInto(0, "REPORT")
        rule.see("结果 · 1")
        rule.see("report_2026.txt")
    }

    @Test
    fun recorderNeedsPermissionThenRecordsPlaysAndDeletes() {
        rule.openTool("录音机")
        rule.see("需要麦克风权限")
        assertFalse(rule.shows("我的录音"))
        rule.back()
        rule.grant(Manifest.permission.RECORD_AUDIO)
        val dir = File(context.filesDir, "recordings").apply { mkdirs() }
        val old = File(dir, "record_1.m4a").apply { writeBytes(ByteArray(3000)); setLastModified(1_000_000) }
        rule.openTool("录音机")
        rule.click("开始录音")
        rule.see("● 正在录音…")
        File(dir, "record_2.m4a").writeBytes(ByteArray(100))
        rule.click("停止")
        rule.see("准备就绪")
        rule.see("我的录音 · 2")
        val texts = rule.texts()
        assertTrue(texts.indexOf("record_2") < texts.indexOf("record_1"))
        rule.see("· 2 KB")
        ShadowMediaPlayer.addException(DataSource.toDataSource(File(dir, "record_2.m4a").absolutePath), IOException("无法读取"))
        rule.onAllNodes(androidx.compose.ui.test.hasText("播放 ▶"))[0].tap()
        assertEquals("播放失败：无法读取", ShadowToast.getTextOfLatestToast())
        assertFalse(rule.shows("停 ⏹"))
        val players = mutableListOf<ShadowMediaPlayer>()
        ShadowMediaPlayer.setCreateListener { _, player -> players += player }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(old.absolutePath), ShadowMediaPlayer.MediaInfo(1000, 0))
        rule.onAllNodes(androidx.compose.ui.test.hasText("播放 ▶"))[1].tap()
        rule.see("停 ⏹")
        rule.click("停 ⏹")
        assertFalse(rule.shows("停 ⏹"))
        rule.onAllNodes(androidx.compose.ui.test.hasText("播放 ▶"))[1].tap()
        rule.back()
        assertEquals(ShadowMediaPlayer.State.END, players.last().state)
        rule.openTool("录音机")
        rule.onAllNodes(androidx.compose.ui.test.hasText("删除"))[1].tap()
        rule.see("我的录音 · 1")
        assertFalse(old.exists())
    }
}
