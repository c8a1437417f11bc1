package com.cytadex.feature

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import kotlin.coroutines.ContinuationInterceptor
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric drops the main looper's queued messages between tests, while Compose's main dispatcher keeps its flags
 * saying that a dispatch and a frame are already queued, and so never queues another: no later test would recompose.
 * Clearing the flags lets the next dispatch queue its message again, as in a fresh process.
 */
fun clearComposeDispatchFlagsLeftByAnEarlierTest() {
    val main = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
    for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")) {
        AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(main, false)
    }
}

/** The Compose root that [activity] shows, once it has set its content. */
fun composeRoot(activity: Activity): ViewRootForTest? = composeRoot(activity.window.decorView)

/** The Compose root under [view], such as a dialog window's. */
fun composeRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
    ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) } }

/** Every text that the root's merged semantics nodes show. */
fun ViewRootForTest.texts(): List<String> = semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { text -> text.text } }

/** The clickable node that shows [text], if any. */
fun ViewRootForTest.clickable(text: String): SemanticsNode? = semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    .firstOrNull { node ->
        node.config.getOrNull(SemanticsActions.OnClick) != null &&
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
    }

/** Clicks the node that shows [text] and runs the main looper. */
fun ViewRootForTest.click(text: String) {
    clickable(text)!!.config[SemanticsActions.OnClick].action!!.invoke()
    shadowOf(Looper.getMainLooper()).idle()
}
