package com.jalleren.app

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.rules.ActivityScenarioRule

typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/** Searches the home list for a tool's title and opens it, as a user would. */
fun AppRule.openTool(title: String) {
    onNode(hasSetTextAction()).performTextInput(title)
    onAllNodes(hasText(title) and !hasSetTextAction()).onFirst().performClick()
    waitForIdle()
}

/** Types into the n-th text field on the screen, replacing what it held. */
fun AppRule.typeInto(index: Int, text: String) {
    val field = onAllNodes(hasSetTextAction())[index]
    runCatching { field.performScrollTo() }
    field.performTextClearance()
    field.performTextInput(text)
}

fun AppRule.click(text: String) = onAllNodes(hasText(text) and !hasSetTextAction()).onFirst().tap()

/** Clicks the last node showing [text], where a label and a button share it. */
fun AppRule.clickLast(text: String) = onAllNodes(hasText(text) and !hasSetTextAction()).onLast().tap()

/** Scrolls the node into view when it lies in a scrolling column, then clicks it. */
fun androidx.compose.ui.test.SemanticsNodeInteraction.tap() {
    runCatching { performScrollTo() }
    performClick()
}

fun AppRule.shows(text: String, substring: Boolean = true) =
    onAllNodes(hasText(text, substring = substring) and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty()

/** Scrolls the home list until a row holding [text] is composed; fails when none is. */
fun AppRule.scrollListTo(text: String) =
    onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text, substring = true))

fun androidx.compose.ui.test.SemanticsNodeInteraction.performTextClearanceAndInput(text: String) {
    performTextClearance()
    performTextInput(text)
}

/** Fails unless some text on the screen contains [text]. */
fun AppRule.see(text: String) {
    waitForIdle()
    if (!shows(text)) throw AssertionError("no text on screen contains '$text'")
}


/** Every text on the screen, in tree order. */
fun AppRule.texts(): List<String> = onAllNodes(hasText("", substring = true), useUnmergedTree = true).fetchSemanticsNodes()
    .flatMap { n -> n.config.getOrElseNullable(androidx.compose.ui.semantics.SemanticsProperties.Text) { null }.orEmpty().map { it.text } }

/** The text on the system clipboard. */
fun AppRule.clipboardText(): String? =
    activity.getSystemService(android.content.ClipboardManager::class.java)!!.primaryClip?.getItemAt(0)?.text?.toString()

/** What the window shows, drawn into a bitmap (needs @GraphicsMode(NATIVE) on the class). */
fun AppRule.screenBitmap(): android.graphics.Bitmap {
    waitForIdle()
    val view = activity.window.decorView
    return android.graphics.Bitmap.createBitmap(view.width, view.height, android.graphics.Bitmap.Config.ARGB_8888)
        .also { view.draw(android.graphics.Canvas(it)) }
}

/** Answers the activity that the screen started for a result, as the camera or a picker would. */
fun AppRule.answerStartedActivity(data: android.content.Intent?, resultCode: Int = android.app.Activity.RESULT_OK) {
    waitForIdle()
    val shadow = org.robolectric.Shadows.shadowOf(activity)
    val started = shadow.nextStartedActivityForResult ?: throw AssertionError("no activity was started for a result")
    runOnUiThread { shadow.receiveResult(started.intent, resultCode, data) }
    waitForIdle()
}

fun AppRule.grant(vararg permissions: String) =
    org.robolectric.Shadows.shadowOf(activity.application).grantPermissions(*permissions)

/** Fails unless the n-th text field holds exactly [text]. */
fun AppRule.fieldHas(index: Int, text: String) {
    val held = onAllNodes(hasSetTextAction())[index].fetchSemanticsNode().config[androidx.compose.ui.semantics.SemanticsProperties.EditableText].text
    if (held != text) throw AssertionError("field $index holds '$held', not '$text'")
}

/** The system back button, as a user presses it. */
fun AppRule.back() {
    androidx.test.espresso.Espresso.pressBack()
    waitForIdle()
}
